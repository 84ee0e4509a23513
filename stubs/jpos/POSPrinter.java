package jpos;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.loader.JposServiceConnection;
import jpos.loader.JposServiceLoader;
import jpos.services.BaseService;
import jpos.services.EventCallbacks;

/**
 * Stand-in for the JavaPOS POSPrinter control (javapos-controls), which no registry serves. It has
 * only the members com.ibm.jpos.config.auto.PosDevInfoFactory calls. As a control does, it finds the
 * service through the JavaPOS config loader, connects it, opens it with callbacks whose event source
 * stands for this control, passes each call on to it and disconnects on close. It has no event
 * listeners, so the events the service fires are dropped.
 */
public class POSPrinter
{
	/////////////////////////////////////////////////////////////////////
	public POSPrinter()
	{
	}

	/////////////////////////////////////////////////////////////////////
	public void open(String logicalName) throws JposException
	{
		if (service != null)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Device control already open");
		}

		JposServiceConnection conn = JposServiceLoader.findService(logicalName);
		conn.connect();

		try
		{
			// Unlike the JavaPOS control, this stub does not check the service's version or that
			// it is a POSPrinter service; any BaseService is opened.
			BaseService svc = (BaseService)conn.getService();
			svc.open(logicalName, new Callbacks());
			connection = conn;
			service = svc;
		}
		catch (JposException e)
		{
			conn.disconnect();
			throw e;
		}
	}

	/////////////////////////////////////////////////////////////////////
	public void claim(int timeout) throws JposException
	{
		getService().claim(timeout);
	}

	/////////////////////////////////////////////////////////////////////
	public void setDeviceEnabled(boolean deviceEnabled) throws JposException
	{
		getService().setDeviceEnabled(deviceEnabled);
	}

	/////////////////////////////////////////////////////////////////////
	public void directIO(int command, int[] data, Object object) throws JposException
	{
		getService().directIO(command, data, object);
	}

	/////////////////////////////////////////////////////////////////////
	public void release() throws JposException
	{
		getService().release();
	}

	/////////////////////////////////////////////////////////////////////
	public void close() throws JposException
	{
		try
		{
			getService().close();
		}
		finally
		{
			if (connection != null)
			{
				JposServiceConnection conn = connection;
				connection = null;
				service = null;
				conn.disconnect();
			}
		}
	}

	/////////////////////////////////////////////////////////////////////
	private BaseService getService() throws JposException
	{
		if (service == null)
		{
			throw new JposException(JposConst.JPOS_E_CLOSED, "Control not opened");
		}
		return service;
	}

	/////////////////////////////////////////////////////////////////////
	private class Callbacks implements EventCallbacks
	{
		public void fireDataEvent(DataEvent e) {}
		public void fireDirectIOEvent(DirectIOEvent e) {}
		public void fireErrorEvent(ErrorEvent e) {}
		public void fireOutputCompleteEvent(OutputCompleteEvent e) {}
		public void fireStatusUpdateEvent(StatusUpdateEvent e) {}

		public BaseControl getEventSource()
		{
			return eventSource;
		}
	}

	// Events name this control as their source; BaseControl is only an interface in the contracts,
	// so a proxy stands for it.
	private final BaseControl eventSource = (BaseControl)Proxy.newProxyInstance(
		BaseControl.class.getClassLoader(), new Class[]{ BaseControl.class },
		new InvocationHandler()
		{
			public Object invoke(Object proxy, Method method, Object[] args)
			{
				return method.getName().equals("toString") ? "POSPrinter" : null;
			}
		});

	private JposServiceConnection connection = null;
	private BaseService service = null;
}
