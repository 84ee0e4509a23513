package com.ibm.jpos.services;

import jpos.JposException;

/**
 *
 * This interface defines methods for controlling input devices.
 *
 **/
public interface InputDeviceService
{
    /**
     * This method obtains the value of the AutoDisable property.
     * Return value: The value of the AutoDisable property.
     *
     **/
    public boolean getAutoDisable()
                throws JposException;

    /**
     * This method obtains the value of the DataEventEnabled property.
     * Return value: The value of the DataEventEnabled property.
     *
     **/
    public boolean getDataEventEnabled()
                throws JposException;

    /**
     * This method obtains the value of the DataCount property.
     * Return value: The value of the DataCount property.
     *
     **/
    public int getDataCount()
                throws JposException;

    /**
     * This method changes the AutoDisable property.
     * Parameters: true: AutoDisable is set to true, false: AutoDisable is set to false.
     * The AutoDisable property is to be set to the value of this parameter.
     *
     **/
    public void setAutoDisable(boolean autoDisable)
                throws JposException;

    /**
     * This method changes the DataEventEnabled property.
     * Parameters: true: DataEventEnabled is set to true,
     * false: DataEventEnabled is set to false.
     * The DataEventEnabled property is to be set to the value of this parameter.
     *
     **/
    public void setDataEventEnabled(boolean dataEventEnabled)
                throws JposException;

    /**
     * This method empties the data in the input queue.
     *
     **/
    public void clearInput()
                throws JposException;

}
