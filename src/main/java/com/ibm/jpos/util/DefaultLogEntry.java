/*
 * Serializable log record holding a creation time, a sequence id taken from a class-wide counter,
 * a message that starts empty, and an optional data object. toString renders the id, message and
 * formatted date after a separator line; the data object is left out of it.
 */
package com.ibm.jpos.util;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DefaultLogEntry 
	implements Serializable
{
	private Date dateStamp;
	private int id;
	private String message;
	private Object data;
	/**
	 * Static, so it is shared by all entries and is not written out when an entry is serialized.
	 */
	private static int idCount = 0;
	
	public static final String ID_FIELD = "ID: ";
	public static final String MESSAGE_FIELD = "message: ";
	public static final String DATESTAMP_FIELD = "date stamp: ";
	public static final String FIELD_SEPARATOR = ", ";
	public static final String LOGENTRY_SEPARATOR = "-------------------------------------------------";
	
	
	public DefaultLogEntry()
	{
		dateStamp = new Date(System.currentTimeMillis());
		// Takes the current counter, then increments it: after setIDCount(100), the next two
		// entries get ids 100 and 101.
		id = idCount++;
		message = "";
		data = null;
	}
	
	/**
	 * Lowering the counter makes later entries reuse ids that were already handed out.
	 */
	public static void setIDCount(int idCount)
	{
		DefaultLogEntry.idCount = idCount;
	}
	
	public static int getIDCount()
	{
		return idCount;
	}
	
	public int getID()
	{
		return id;
	}
	
	public String getMessage()
	{
		return message;
	}
	
	public Object getData()
	{
		return data;
	}
	
	public Date getDateStamp()
	{
		return dateStamp;
	}
	
	protected void setDateStamp(Date ds)
	{
		dateStamp = ds;
	}
	
	public void setMessage(String m)
	{
		message = m;
	}
	
	public void setData(Object d)
	{
		data = d;
	}
	
	public String toString()
	{
		String logString = "";
		logString += "\n";	
		logString += LOGENTRY_SEPARATOR + "\n";	
		logString += ID_FIELD + String.valueOf(getID()) + FIELD_SEPARATOR;			
		logString += MESSAGE_FIELD + getMessage() + "\n\n";
		// SimpleDateFormat with no arguments uses the default pattern and locale, so the date text
		// varies between environments.
		logString += new SimpleDateFormat().format(dateStamp)+ " ";
		return logString;	
	}
}
