/*
 * Declares the backend operations LineDisplayService calls: property setters, which run before a
 * value is cached, and display methods, which run after the service's checks.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public interface LineDisplayServiceImp extends DeviceServiceImp
{
    void setCharacterSet(int charset)
    throws JposException;

    void setCurrentWindow(int currentwindow)
    throws JposException;

    /**
     * Receives columns already checked against DeviceColumns by the service.
     */
    void setCursorColumn(int cursorcolumn)
    throws JposException;

    void setCursorRow(int cursorrow)
    throws JposException;

    void setCursorUpdate(boolean cursor)
    throws JposException;

    void setDeviceBrightness(int brightness)
    throws JposException;

    void setInterCharacterWait(int intercharacterwait)
    throws JposException;

    void setMarqueeFormat(int marqueeformat)
    throws JposException;

    void setMarqueeRepeatWait(int marqueerepeatwait)
    throws JposException;

    void setMarqueeType(int marqueetype)
    throws JposException;

    void setMarqueeUnitWait(int marqueeunitwait)
    throws JposException;

    /**
     * The service calls this only when the cached descriptor capability is set.
     */
    void clearDescriptors()
    throws JposException;

    void clearText()
    throws JposException;

    /**
     * The service passes these six values without validating them.
     */
    void createWindow(int int1, int int2, int int3, int int4, int int5, int int6)
    throws JposException;

    void destroyWindow()
    throws JposException;

    void displayText(String data, int attribute)
    throws JposException;

    /**
     * The service's displayTextAt does not call this; it moves the cached cursor and calls
     * displayText instead.
     */
    void displayTextAt(int row, int column, String data, int attribute)
    throws JposException;

    void refreshWindow(int viewport)
    throws JposException;
    
    void scrollText(int direction, int units)
    throws JposException;

    void setDescriptor(int descriptor, int attribute)
    throws JposException;
}
