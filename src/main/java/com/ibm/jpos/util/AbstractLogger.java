/*
 * Queues log entries in memory and hands them to a LogStore from a never-ending background thread
 * that the constructor starts. add and save, both synchronized on the logger, wake that thread
 * through the wakeup lock; it writes only when entries exist and a save was requested, then
 * flushes and records the outcome for isLogSaved, isErrorSaving and getErrorException.
 */
package com.ibm.jpos.util;

import java.util.Vector;

// represents a generic log
public abstract class AbstractLogger implements Runnable
{
	private LogStore logStore=null;
	private Vector entries = new Vector();	
	private Thread logStoreThread = new Thread(this);
	private Object wakeup = new Object();
	private boolean saveLog = false;
	private boolean logSaved = false;
	private boolean errorSaving = false;
	private Exception errorException = null;	
	/**
	 * Static, so one value is shared by every logger.
	 */
	private static String terminalID = "Terminal X";

	protected AbstractLogger(LogStore store)
	{
		this.logStore = store;
		logStoreThread.start();		
	}
	
	public static void setTerminalID(String id)
	{
		terminalID = id;
	}
	
	public static String getTerminalID()
	{
		return terminalID;
	}
	
	public synchronized void add(DefaultLogEntry entry)
	{
		entries.addElement(entry);		
		// Only the empty-to-one step notifies: the worker sleeps on an empty list, and once
		// entries exist it is waiting only for save.
		if(entries.size() == 1)
		{
			synchronized(wakeup)
			{
				wakeup.notifyAll();
			}
		}
		logSaved = false;
	}
	
	public synchronized void save()
	{
		// A save requested while the list is empty stays pending, so the next add wakes the worker
		// and that entry is written at once.
		saveLog = true;
		synchronized(wakeup)
		{
			wakeup.notifyAll();
		}		
	}
	
	public void run()
	{
		while(true)
		{
			if(!entries.isEmpty() && saveLog == true)	
			{
				if(!entries.isEmpty())					
				{
					synchronized(this)
					{
						for(int i=0;i<entries.size();i++)
						{
							logStore.add((DefaultLogEntry)entries.elementAt(i));
						}
						// Entries cannot be added by another thread while this loop copies and
						// clears them.
						entries.removeAllElements();
						saveLog = false;
					}
				}
				try
				{						
					logStore.flush();
					errorSaving = false;
					errorException = null;
				}
				catch(Exception e)
				{
					errorSaving = true;
					errorException = e;
				}
				// Set only after the flush, so a failed flush leaves it false even though the
				// entries have already left the queue.
				logSaved = !errorSaving;
			}
			// wait for awaken signal
			else	
			{
				synchronized(wakeup)
				{
					try
					{
						if(entries.isEmpty() || saveLog == false)
							wakeup.wait();
					}
					catch(InterruptedException e){}
				}
			}
		}
	}
	
	public boolean isLogSaved()
	{
		return logSaved;
	}
	
	public boolean isErrorSaving()
	{
		return errorSaving;
	}
	
	public Exception getErrorException()
	{
		return errorException;
	}
	
	protected LogStore getLogStore()
	{
		return logStore;
	}
	
}
