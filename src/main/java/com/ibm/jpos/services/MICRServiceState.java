/*
 * Stores the MICR properties that MICRService reads and writes, each behind a synchronized
 * accessor so that readers locking the state see a consistent value. String setters trim their
 * input, except raw data, which is lowercased instead. Check type and country code are validated
 * before being stored, and setting the transit number can also set the bank number. initProperties
 * restores the defaults after the base class has reset its own. The class also satisfies the
 * printer state interfaces, using unsynchronized slip and cover flags and error setters that do
 * nothing.
 */
package com.ibm.jpos.services;

import com.ibm.jpos.services.ibmprinter.MicrPrinterState;
import com.ibm.jpos.services.ibmprinter.PrintQueueManagerServiceState;

import jpos.JposException;

public class MICRServiceState
        extends DeviceServiceState
        implements InputDeviceServiceState, PrintQueueManagerServiceState, MicrPrinterState {

    MICRServiceState() {}

    /**
     * Fixed at false; no field backs it.
     */
    public synchronized boolean getCapValidationDevice()
    {
    	return false;
    }

    public synchronized boolean getAutoDisable()
    {
        return autoDisable;
    }

    public synchronized String getAccountNumber()
    {
        return accountNumber;
    }

    public synchronized String getAmount()
    {
        return amount;
    }

    public synchronized String getBankNumber()
    {
        return bankNumber;
    }

    public synchronized int getDataCount()
    {
        return dataCount;
    }

    public synchronized boolean getDataEventEnabled()
    {
        return dataEventEnabled;
    }

    public synchronized String getEPC()
    {
        return epc;
    }

    public synchronized String getRawData()
    {
        return rawData;
    }

    public synchronized String getSerialNumber()
    {
        return serialNumber;
    }

    public synchronized String getTransitNumber()
    {
        return transitNumber;
    }

    public synchronized int getCheckType()
    {
        return checkType;
    }

    public synchronized int getCountryCode()
    {
        return countryCode;
    }

    public synchronized void setAutoDisable(boolean flag)
    {
        autoDisable = flag;
    }

    public synchronized void setAccountNumber(String s)
    {
        // A null argument throws NullPointerException here and in the other trimming setters.
        accountNumber = s.trim();
    }

    public synchronized void setAmount(String s)
    {
        amount = s.trim();
    }

    public synchronized void setBankNumber(String s)
    {
        bankNumber = s.trim();
    }

    public synchronized void setDataCount(int i) throws JposException
    {
        checkNegativeValue(i);
        dataCount = i;
    }

    public synchronized void setDataEventEnabled(boolean flag)
    {
        dataEventEnabled = flag;
    }

    public synchronized void setEPC(String s)
    {
        epc = s.trim();
    }

    public synchronized void setRawData(String s)
    {
        // Not trimmed, unlike the other text properties: " AB12 " is stored as " ab12 ".
        rawData = s.toLowerCase();
    }

    public synchronized void setSerialNumber(String s)
    {
        serialNumber = s.trim();
    }

    public synchronized void setTransitNumber(String s)
    {
        // The bank number follows only when the trimmed transit number has at least 8 characters.
        // " 123456789 " trims to "123456789" and sets the bank number to "45678", while "1234567"
        // leaves the bank number unchanged.
        transitNumber = s.trim();
        // Bank number is taken from positions 3..7 of the transit number
        if(transitNumber.length() >= 8)
            setBankNumber(transitNumber.substring(3, 8));
    }

    public synchronized void setCheckType(int i) throws JposException
    {
        // Validated before the field changes, so a rejected value keeps the previous check type.
        checkCheckTypeValue(i);
        checkType = i;
    }

    public synchronized void setCountryCode(int i) throws JposException
    {
        checkCountryCodeValue(i);
        countryCode = i;
    }

    /**
     * Synchronizes on this state before delegating to the base class setter.
     */
    public synchronized void setDeviceEnabled(boolean flag)
    {
        super.setDeviceEnabled(flag);
    }

    public void checkCheckTypeValue(int i) throws JposException
    {
        // Accepts exactly 1, 2 and 99; any other value, for example 3, throws JposException with
        // code 106.
        switch(i)
        {
        case 1:
        case 2:
        case 99:
            return;

        default:
            throw new JposException(106);
        }
    }

    public void checkCountryCodeValue(int i)
            throws JposException {
        // Accepts 1, 2, 3 and 99, so unlike the check type, 3 is valid here.
        switch(i) { case 1: case 2: case 3:
        case 99:
        return;

        default:
            throw new JposException(106);
        }
    }

    /**
     * The base class properties are reset first. Setting the transit number to an empty string
     * leaves the bank number at the empty value set just before it, and 99 passes both validators,
     * so these defaults raise no validation error.
     */
    synchronized void initProperties() throws JposException
    {
        super.initProperties();
        setDeviceServiceVersion(MICR_SERVICE_VERSION);
        setAutoDisable(false);
        setDataCount(0);
        setDataEventEnabled(false);
        setAccountNumber("");
        setAmount("");
        setBankNumber("");
        setEPC("");
        setRawData("");
        setSerialNumber("");
        setTransitNumber("");
        setCheckType(99);
        setCountryCode(99);
    }
    
    /**
     * These field initializers hold the same defaults that initProperties applies.
     */
    private boolean autoDisable = false;

    private String accountNumber = "";

    private String amount = "";

    private String bankNumber = "";

    private int dataCount = 0;

    private boolean dataEventEnabled = false;

    private String epc = "";

    private String rawData = "";

    private String serialNumber = "";

    private String transitNumber = "";

    private int checkType = 99;

    private int countryCode = 99;

    private static final int MICR_SERVICE_VERSION = 1004423;
    
    /**
     * Printer-state flags with plain unsynchronized accessors; only the slip starts out present.
     */
    private boolean recPresent=false;
    private boolean jrnPresent=false;
    private boolean slpPresent=true;
    private boolean coverOpen=false;

    private boolean flagidle=false;
    private boolean slpend=false;
    private boolean slpempty=false;
    
    public void setCapRecPresent(boolean b) {
    	recPresent=b;
    }
    public void setCapJrnPresent(boolean b) {
    	jrnPresent=b;
    }
    public void setCapSlpPresent(boolean b) {
    	slpPresent=b;
    }
    public void setCoverOpen(boolean b) {
    	coverOpen=b;
    }
    public void setFlagWhenIdle(boolean b) {
    	flagidle=b;		 
    } 
    public void setSlpNearEnd(boolean b) {
    	slpend=b;
    }
    public void setSlpEmpty(boolean b) {
    	slpempty=b;
    }
    public boolean getSlpNearEnd() {
    	return slpend;
    }
    public boolean getSlpEmpty() {
    	return slpempty;
    }
    public boolean getFlagWhenIdle() {
    	return flagidle;
    }
    /**
     * Returns false in every case; no field backs it.
     */
    public boolean getAsyncMode()
        {
            return false;
        }
    public boolean getCapRecPresent()
    {
    return recPresent;
    }
    public boolean getCapJrnPresent()
    {
    return jrnPresent;
    }
    public boolean getCapSlpPresent()
    {
    return slpPresent;
    }
    public boolean getCoverOpen()
    {
    return coverOpen;
    }

    // The following printer error setters are no-ops for the MICR state
    public void setErrorStation(int i)
            throws JposException
        {
        }
   public void setErrorString(String s)
        {
        }
        public void setErrorLevel(int i)
            throws JposException
        {
        }
        public void setOutputID(int i)
            throws JposException
        {
        }

}
