/*
 * Defines the callback that receives each formatted trace line.
 */
package com.ibm.jpos.util;

public interface TracerListener {
	public void traceInfo(String message, String threadName, String callerClass, int level, String methodName, String comment);
}
