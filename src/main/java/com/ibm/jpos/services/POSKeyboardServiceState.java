/*
 * Holds the cached POS keyboard properties that POSKeyboardService reads and writes, with each
 * getter and setter synchronized on the state object. The setters for DataCount, EventTypes and
 * POSKeyEventType validate their argument and throw JposException before storing a rejected value;
 * the boolean and key data setters store whatever they are given. initProperties resets the
 * keyboard fields to their defaults after the superclass properties are initialized.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public class POSKeyboardServiceState
    extends DeviceServiceState implements InputDeviceServiceState
{

	POSKeyboardServiceState()
	{
	}

	/**
	 * CapKeyUp is a constant false with no backing field, so nothing can change it.
	 */
	public synchronized boolean getCapKeyUp()
	{
		return false;
	}

	public synchronized boolean getAutoDisable()
	{
		return autoDisable;
	}

	public synchronized int getDataCount()
	{
		return dataCount;
	}
  
	public synchronized boolean getDataEventEnabled()
	{
		return dataEventEnabled;
	}                   

	public synchronized int getEventTypes()
	{
		return eventTypes;
	}
  
	public synchronized int getPOSKeyData()
	{
		return posKeyData;
	}
  
	public synchronized int getPOSKeyEventType()
	{
		return posKeyEventType;
	}

	public synchronized void setAutoDisable(boolean autoDisable)
	{
		this.autoDisable = autoDisable;
	}

	public synchronized void setDataCount(int dataCount)
	  throws JposException
	{
    // checkNegativeValue is inherited; the field is written only if that check returns normally.
    checkNegativeValue(dataCount);
		this.dataCount = dataCount;
	}

	public synchronized void setDataEventEnabled(boolean dataEventEnabled)
	{
		this.dataEventEnabled = dataEventEnabled;
	}  
  
	/**
	 * Package-private, unlike the other setters; it repeats the check that
	 * POSKeyboardService.setEventTypes already made before calling it.
	 */
	synchronized void setEventTypes(int eventTypes)
		throws JposException
	{
		checkEventTypesValue(eventTypes);
		this.eventTypes = eventTypes;
	}

	public synchronized void setPOSKeyData(int posKeyData)
	{
		this.posKeyData = posKeyData;
	}

	public synchronized void setPOSKeyEventType(int posKeyEventType)
	  throws JposException
	{
		chekPOSKeyEventTypeValue(posKeyEventType);
		this.posKeyEventType = posKeyEventType;
	}
	
	/**
	 * Only 1 and 2 pass; any other value, including 0 or a negative number, throws
	 * JposException(106).
	 */
	public void checkEventTypesValue(int eventTypes) throws JposException
	{
		switch(eventTypes) {
	        case 1:
            case 2:
                break;
            default: 
                throw new JposException(106);
		}
	}

	/**
	 * Applies the same accepted range as checkEventTypesValue, 1 and 2 only.
	 */
	public void chekPOSKeyEventTypeValue(int posKeyEventType) throws JposException
	{
		switch(posKeyEventType) {
	        case 1:
            case 2:
                break;
            default: 
                throw new JposException(106);
		}
	}
  
	synchronized void initProperties()
		throws JposException
	{
		// The superclass runs first, then the version and keyboard defaults are written through
		// the validating setters, so the defaults of 1 for EventTypes and POSKeyEventType must
		// stay within the accepted 1 to 2 range or initialization throws.
		super.initProperties();
    setDeviceServiceVersion(POSKEYBOARD_SERVICE_VERSION);
		setAutoDisable(false);
		setDataCount(0);
		setDataEventEnabled(false);
		
		setEventTypes(1);
		setPOSKeyData(0);
		setPOSKeyEventType(1);
	}

	private boolean autoDisable = false;
	private int dataCount = 0;
	private boolean dataEventEnabled = false;                   
	private int eventTypes = 1;
	private int posKeyData = 0;
	private int posKeyEventType = 0;
  
  private static final int POSKEYBOARD_SERVICE_VERSION = 1004423;
}
