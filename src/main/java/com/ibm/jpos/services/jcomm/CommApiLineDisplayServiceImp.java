/*
 * Abstract base for line display services reached over a serial communications link. The
 * constructor hands the DeviceServiceAbstraction to CommApiDeviceServiceImp and also keeps its own
 * reference. deleteImp only adds tracing around the superclass teardown. Every display operation
 * is declared abstract, so a concrete subclass must supply the device commands: text output,
 * scrolling, windows, descriptors, marquee timing, cursor position, brightness and character set.
 */
package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.LineDisplayServiceImp;
import com.ibm.jpos.util.Tracer;

import jpos.JposException;

abstract public class CommApiLineDisplayServiceImp extends CommApiDeviceServiceImp implements
        LineDisplayServiceImp
{

    protected CommApiLineDisplayServiceImp(DeviceServiceAbstraction sa)
            throws JposException
    {
        super(sa);
        Tracer.trace(4, className, "Constructor", "Entry");
        // The abstraction is kept in a package-visible field as well as passed to super, so
        // classes in this package can reach it directly.
        serviceAbstraction = sa;
        Tracer.trace(4, className, "Constructor", "Exit");
    }

    /**
     * Synchronized, so teardown cannot interleave with other synchronized calls on the same
     * service object; it adds nothing beyond tracing.
     */
    public synchronized void deleteImp() throws JposException
    {
        Tracer.trace(4, className, "deleteImp()", "Entry");
        super.deleteImp();
        Tracer.trace(4, className, "deleteImp()", "Exit");
    }

    public abstract void setDescriptor(int i, int j) throws JposException;

    public abstract void scrollText(int i, int j) throws JposException;

    public abstract void refreshWindow(int i) throws JposException;

    public abstract void displayTextAt(int i, int j, String s, int k) throws JposException;

    public abstract void displayText(String s, int i) throws JposException;

    public abstract void destroyWindow() throws JposException;

    public abstract void createWindow(int i, int j, int k, int l, int i1, int j1)
            throws JposException;

    public abstract void clearText() throws JposException;

    public abstract void clearDescriptors() throws JposException;

    public abstract void setMarqueeUnitWait(int i) throws JposException;

    public abstract void setMarqueeType(int i) throws JposException;

    public abstract void setMarqueeRepeatWait(int i) throws JposException;

    public abstract void setMarqueeFormat(int i) throws JposException;

    public abstract void setInterCharacterWait(int i) throws JposException;

    public abstract void setDeviceBrightness(int i) throws JposException;

    public abstract void setCursorUpdate(boolean flag) throws JposException;

    public abstract void setCursorRow(int i) throws JposException;

    public abstract void setCursorColumn(int i) throws JposException;

    public abstract void setCurrentWindow(int i) throws JposException;

    public abstract void setCharacterSet(int i) throws JposException;

    DeviceServiceAbstraction serviceAbstraction;

    private static final String className = "CommApiLineDisplayServiceImp";
}
