package com.ibm.jpos.config.auto;

import java.util.EventListener;

/**
 * Told by PosAutoConfig when a device comes online, goes offline, or gets a JCL entry.
 */
public interface PosAutoConfigListener extends EventListener
{
	public void deviceOnline(PosAutoConfigEvent e);

	public void deviceOffline(PosAutoConfigEvent e);

	/**
	 * Called when a device gets a JCL entry, apart from coming online.
	 */
	public void deviceConfigured(PosAutoConfigEvent e);
}
