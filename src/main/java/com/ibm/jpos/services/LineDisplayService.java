/*
 * Provides a line display service on top of a generic device service, where property reads answer
 * from a cached LineDisplayServiceState and property writes and methods are checked and then
 * forwarded to a LineDisplayServiceImp backend. The constructor hands the backend to the
 * superclass and installs a new line display state, and two protected accessors cast these back
 * for use. Every property setter calls the backend before updating the cache, so a backend
 * exception leaves the cached value unchanged. Argument range checks read the device dimensions
 * from the cached state: rows, columns, windows and descriptors. Property reads lock the state
 * object, while setters and methods are synchronized on the service instance.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.LineDisplayService14;

public abstract class LineDisplayService extends DeviceService
implements LineDisplayService14
{
    /**
     * Category string returned by getDeviceCategory; its text matches this class's fully qualified
     * name.
     */
    public static final String LINEDISPLAY_DEVCAT =
        "com.ibm.jpos.services.LineDisplayService";

    /**
     * Passes the backend to the superclass, then installs a new LineDisplayServiceState; every
     * getter, range check and the protected state accessor read from that object.
     */
    public LineDisplayService(LineDisplayServiceImp imp)
    {
        super(imp);
        setDeviceServiceState(new LineDisplayServiceState());
    }

    public int getCapBlink()
    throws JposException
    {
        // Capability reads and most property reads follow this pattern: lock the state, require
        // only that the device be open, and return the cached value. The result of isOpen is
        // discarded, so it acts only through any exception it raises.
        synchronized (getLineDisplayServiceState()) {
            getLineDisplayServiceState().isOpen();
            return getLineDisplayServiceState().getCapBlink();
       }
    }

    public boolean getCapBrightness()
    throws JposException
    {
        synchronized (getLineDisplayServiceState()) {
            getLineDisplayServiceState().isOpen();
            return getLineDisplayServiceState().getCapBrightness();
        }
    }

    public int getCapCharacterSet()
    throws JposException
    {
        synchronized (getLineDisplayServiceState()) {
            getLineDisplayServiceState().isOpen();
            return getLineDisplayServiceState().getCapCharacterSet();
        }
    }

    public boolean getCapDescriptors()
    throws JposException
    {
        synchronized (getLineDisplayServiceState()) {
            getLineDisplayServiceState().isOpen();
            return getLineDisplayServiceState().getCapDescriptors();
        }
    }

    public boolean getCapHMarquee()
    throws JposException
    {
        synchronized (getLineDisplayServiceState()) {
            getLineDisplayServiceState().isOpen();
            return getLineDisplayServiceState().getCapHMarquee();
        }
    }

    public boolean getCapICharWait()
    throws JposException
    {
        synchronized (getLineDisplayServiceState()) {
            getLineDisplayServiceState().isOpen();
            return getLineDisplayServiceState().getCapICharWait();
        }
    }

    public boolean getCapVMarquee()
    throws JposException
    {
        synchronized (getLineDisplayServiceState()) {
            getLineDisplayServiceState().isOpen();
            return getLineDisplayServiceState().getCapVMarquee();
        }
    }

    public int getCharacterSet()
    throws JposException
    {
        // Unlike most reads, CharacterSet needs the device to be open, claimed and enabled.
        synchronized (getLineDisplayServiceState()) {
            getLineDisplayServiceState().isOpenClaimEnable();
            return getLineDisplayServiceState().getCharacterSet();
        }
    }

    public synchronized void setCharacterSet(int charset)
    throws JposException
    {
        // The backend is called before the cache is updated, so if it throws, getCharacterSet
        // still reports the old set. This setter needs claim and enable, where most other setters
        // need only open.
        getLineDisplayServiceState().isOpenClaimEnable();
        getLineDisplayServiceImp().setCharacterSet(charset);
        getLineDisplayServiceState().setCharacterSet(charset);
    }

    public String getCharacterSetList()
    throws JposException
    {
        synchronized (getLineDisplayServiceState()) {
            getLineDisplayServiceState().isOpen();
            return getLineDisplayServiceState().getCharacterSetList();
        }
    }

    public int getColumns()
    throws JposException
    {
        synchronized (getLineDisplayServiceState()) {
            getLineDisplayServiceState().isOpen();
            return getLineDisplayServiceState().getColumns();
        }
    }

    public int getCurrentWindow()
    throws JposException
    {
        synchronized (getLineDisplayServiceState()) {
            getLineDisplayServiceState().isOpen();
            return getLineDisplayServiceState().getCurrentWindow();
        }
    }

    public synchronized void setCurrentWindow(int currentwindow)
    throws JposException
    {
        // CurrentWindow is not range-checked here; the value goes straight to the backend and then
        // into the cache.
        getLineDisplayServiceState().isOpen();
        getLineDisplayServiceImp().setCurrentWindow(currentwindow);
        getLineDisplayServiceState().setCurrentWindow(currentwindow);
    }

    public int getCursorColumn()
    throws JposException
    {
        synchronized (getLineDisplayServiceState()) {
            getLineDisplayServiceState().isOpen();
            return getLineDisplayServiceState().getCursorColumn();
        }
    }

    public synchronized void setCursorColumn(int cursorcolumn)
    throws JposException
    {
        getLineDisplayServiceState().isOpen();
        // The column is checked against DeviceColumns before the backend sees it, so an
        // out-of-range value never reaches the cache.
        checkColumnArg(cursorcolumn);
        getLineDisplayServiceImp().setCursorColumn(cursorcolumn);
        getLineDisplayServiceState().setCursorColumn(cursorcolumn);
    }

    public int getCursorRow()
    throws JposException
    {
        synchronized (getLineDisplayServiceState()) {
            getLineDisplayServiceState().isOpen();
            return getLineDisplayServiceState().getCursorRow();
        }
    }

    public synchronized void setCursorRow(int cursorrow)
    throws JposException
    {
        getLineDisplayServiceState().isOpen();
        // Rows must be below DeviceRows; with 2 rows, 0 and 1 pass and 2 is rejected.
        checkRowArg(cursorrow);
        getLineDisplayServiceImp().setCursorRow(cursorrow);
        getLineDisplayServiceState().setCursorRow(cursorrow);
    }

    public boolean getCursorUpdate()
    throws JposException
    {
        synchronized (getLineDisplayServiceState()) {
            getLineDisplayServiceState().isOpen();
            return getLineDisplayServiceState().getCursorUpdate();
       }
    }

    public synchronized void setCursorUpdate(boolean cursor)
    throws JposException
    {
        getLineDisplayServiceState().isOpen();
        getLineDisplayServiceImp().setCursorUpdate(cursor);
        getLineDisplayServiceState().setCursorUpdate(cursor);
    }

    public int getDeviceBrightness()
    throws JposException
    {
        synchronized (getLineDisplayServiceState()) {
            // DeviceBrightness, like CharacterSet, can be read only when the device is open,
            // claimed and enabled.
            getLineDisplayServiceState().isOpenClaimEnable();
            return getLineDisplayServiceState().getDeviceBrightness();
        }
    }

    public synchronized void setDeviceBrightness(int brightness)
    throws JposException
    {
        getLineDisplayServiceState().isOpenClaimEnable();
        // Values outside 0 to 100 are rejected before the backend call, so this setter never
        // caches them.
        checkBrightnessArg(brightness);
        getLineDisplayServiceImp().setDeviceBrightness(brightness);
        getLineDisplayServiceState().setDeviceBrightness(brightness);
    }

    public int getDeviceColumns()
    throws JposException
    {
        synchronized (getLineDisplayServiceState()) {
           getLineDisplayServiceState().isOpen();
           return getLineDisplayServiceState().getDeviceColumns();
        }
    }

    public int getDeviceDescriptors()
    throws JposException
    {
        synchronized (getLineDisplayServiceState()) {
            getLineDisplayServiceState().isOpen();
            return getLineDisplayServiceState().getDeviceDescriptors();
        }
    }

    public int getDeviceRows()
    throws JposException
    {
        synchronized (getLineDisplayServiceState()) {
            getLineDisplayServiceState().isOpen();
            return getLineDisplayServiceState().getDeviceRows();
        }
    }

    public int getDeviceWindows()
    throws JposException
    {
        synchronized (getLineDisplayServiceState()) {
            getLineDisplayServiceState().isOpen();
            return getLineDisplayServiceState().getDeviceWindows();
        }
    }

    public int getInterCharacterWait()
    throws JposException
    {
        synchronized (getLineDisplayServiceState()) {
            getLineDisplayServiceState().isOpen();
            return getLineDisplayServiceState().getInterCharacterWait();
        }
    }

    public synchronized void setInterCharacterWait(int intercharacterwait)
    throws JposException
    {
        getLineDisplayServiceState().isOpen();
        // The wait and marquee setters pass their values to the backend without range checks; only
        // the open check guards them.
        getLineDisplayServiceImp().setInterCharacterWait(intercharacterwait);
        getLineDisplayServiceState().setInterCharacterWait(intercharacterwait);
    }

    public int getMarqueeFormat()
    throws JposException
    {
        synchronized (getLineDisplayServiceState()) {
            getLineDisplayServiceState().isOpen();
            return getLineDisplayServiceState().getMarqueeFormat();
       }
    }

    public synchronized void setMarqueeFormat(int marqueeformat)
    throws JposException
    {
        getLineDisplayServiceState().isOpen();
        getLineDisplayServiceImp().setMarqueeFormat(marqueeformat);
        getLineDisplayServiceState().setMarqueeFormat(marqueeformat);
    }

    public int getMarqueeRepeatWait()
    throws JposException
    {
        synchronized (getLineDisplayServiceState()) {
            getLineDisplayServiceState().isOpen();
            return getLineDisplayServiceState().getMarqueeRepeatWait();
       }
    }

    public synchronized void setMarqueeRepeatWait(int marqueerepeatwait)
    throws JposException
    {
        getLineDisplayServiceState().isOpen();
        getLineDisplayServiceImp().setMarqueeRepeatWait(marqueerepeatwait);
        getLineDisplayServiceState().setMarqueeRepeatWait(marqueerepeatwait);
    }

    public int getMarqueeType()
    throws JposException
    {
        synchronized (getLineDisplayServiceState()) {
            getLineDisplayServiceState().isOpen();
            return getLineDisplayServiceState().getMarqueeType();
        }
    }

    public synchronized void setMarqueeType(int marqueetype)
    throws JposException
    {
        getLineDisplayServiceState().isOpen();
        getLineDisplayServiceImp().setMarqueeType(marqueetype);
        getLineDisplayServiceState().setMarqueeType(marqueetype);
    }

    public int getMarqueeUnitWait()
    throws JposException
    {
        synchronized (getLineDisplayServiceState()) {
            getLineDisplayServiceState().isOpen();
            return getLineDisplayServiceState().getMarqueeUnitWait();
        }
    }

    public synchronized void setMarqueeUnitWait(int marqueeunitwait)
    throws JposException
    {
        getLineDisplayServiceState().isOpen();
        getLineDisplayServiceImp().setMarqueeUnitWait(marqueeunitwait);
        getLineDisplayServiceState().setMarqueeUnitWait(marqueeunitwait);
    }

    public int getRows()
    throws JposException
    {
        synchronized (getLineDisplayServiceState()) {
            getLineDisplayServiceState().isOpen();
            return getLineDisplayServiceState().getRows();
        }
    }

    public synchronized void release()
    throws JposException
    {
        // Release is handled entirely by the superclass's releaseExclusive; no line display state
        // is changed here.
        super.releaseExclusive();
    }

    public synchronized void clearDescriptors()
    throws JposException
    {
        getLineDisplayServiceState().isOpenClaimEnable();
        // Clearing is allowed only when the cached descriptor capability is set; otherwise
        // JPOS_E_ILLEGAL is thrown and the backend is not called.
        if (!getLineDisplayServiceState().getCapDescriptors()) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        getLineDisplayServiceImp().clearDescriptors();
    }

    public synchronized void clearText()
    throws JposException
    {
        getLineDisplayServiceState().isOpenClaimEnable();
        getLineDisplayServiceImp().clearText();
        // After the backend clears the display, the cached cursor is reset to row 0, column 0;
        // this happens only if the backend call returned normally.
        getLineDisplayServiceState().setCursorRow(0);
        getLineDisplayServiceState().setCursorColumn(0);
    }

    public synchronized void createWindow(int int1, int int2, int int3, int int4, int int5, int int6)
    throws JposException
    {
        getLineDisplayServiceState().isOpenClaimEnable();
        // The six arguments reach the backend without range checks, and the cached CurrentWindow
        // is left as it was.
        getLineDisplayServiceImp().createWindow(int1, int2, int3, int4, int5, int6);
    }

    public synchronized void destroyWindow()
    throws JposException
    {
        getLineDisplayServiceState().isOpenClaimEnable();
        getLineDisplayServiceImp().destroyWindow();
    }

    public synchronized void displayText(String data, int attribute)
    throws JposException
    {
        LineDisplayServiceState state = getLineDisplayServiceState();
        // The argument checks run before the open, claim and enable check, so their errors are
        // raised before any state error.
        checkNullArg(data);
        checkAttributeArg(attribute);
        state.isOpenClaimEnable();
        getLineDisplayServiceImp().displayText(data, attribute);
    }

    public synchronized void displayTextAt(int row, int column, String data, int attribute)
    throws JposException
    {
        LineDisplayServiceState state = getLineDisplayServiceState();
        checkRowArg(row);
        checkColumnArg(column);
        checkNullArg(data);
        checkAttributeArg(attribute);
        state.isOpenClaimEnable();
        // The cached cursor is saved so it can be put back when CursorUpdate is off.
        int r = state.getCursorRow();
        int c = state.getCursorColumn();
        // The cached cursor is moved to the target and the text is shown through this class's
        // displayText. That call repeats the data and attribute checks and then calls the
        // backend's displayText, not its displayTextAt.
        state.setCursorRow(row);
        state.setCursorColumn(column);
        displayText(data, attribute);
        // Example: the cursor is at row 1, column 5, and the call targets row 0, column 2. With
        // CursorUpdate false the cache returns to (1, 5); with it true the cache stays at (0, 2),
        // because nothing here advances it by the text length.
        if (!state.getCursorUpdate()) {
            state.setCursorRow(r);
            state.setCursorColumn(c);
        }
    }
    
    public synchronized void refreshWindow(int viewport)
    throws JposException
    {
        LineDisplayServiceState lds = getLineDisplayServiceState();
        // The viewport is checked against DeviceWindows before the state check.
        checkWindowArg(viewport);
        lds.isOpenClaimEnable();
        getLineDisplayServiceImp().refreshWindow(viewport);
    }

    public synchronized void scrollText(int direction, int units)
    throws JposException
    {
        // Only isOpenClaimEnable is needed, so the base state type is enough. Direction must be 1
        // to 4, and units goes through checkNegativeArg before the backend call.
        DeviceServiceState state = getLineDisplayServiceState();
        checkDirectionArg(direction);
        checkNegativeArg(units);
        state.isOpenClaimEnable();
        getLineDisplayServiceImp().scrollText(direction,units);
    }

    public synchronized void setDescriptor(int descriptor, int attribute)
    throws JposException
    {
        getLineDisplayServiceState().isOpenClaimEnable();
        // Here the descriptor and attribute checks follow the state check, the reverse of the
        // order in displayText.
        checkDescriptorArg(descriptor);
        checkDescriptorAttributeArg(attribute);
        getLineDisplayServiceImp().setDescriptor(descriptor, attribute);
    }

    //0  <= attribute <= 1
    //DISP_DT_NORMAL = 0
    //DISP_DT_BLINK = 1
    public void checkAttributeArg(int attribute) 
    throws JposException {
        // Default and cases 2 to 16 all fall through to the throw. Only 0 and 1 reach the empty
        // arm, so -1 or 17 fail just as 5 does.
        switch (attribute) {
            default:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:        
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
            case 0:
            case 1:
                // Arg ok
           }
    }
    
    //0 <= brightness <= 100
    public void checkBrightnessArg(int brightness) throws JposException {
        // Both bounds are inclusive: 0 and 100 pass, while -1 and 101 throw.
        if (brightness < 0 || brightness > 100)
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }
    
    //0 <= attribute <= 2
    public void checkDescriptorAttributeArg(int attribute) 
    throws JposException 
    {
        // Only 0, 1 and 2 pass; default and the listed cases 3 to 16 share the throw.
        switch (attribute) {
            default:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:        
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
            case 0:
            case 1:
            case 2:
                // arg ok
           }
    }
    
    //0 <= descriptor <= DeviceDescriptors - 1
    public void checkDescriptorArg(int descriptor) throws JposException {
        LineDisplayServiceState lds = getLineDisplayServiceState();
        // The upper bound is DeviceDescriptors - 1. With 4 descriptors, 0 to 3 pass; with 0
        // descriptors, every value is rejected.
        if (descriptor < 0 || descriptor > lds.getDeviceDescriptors() - 1)
           throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }
    
    //0 <= viewport <= DeviceWindows
    public synchronized void checkWindowArg(int viewport) throws JposException {
        LineDisplayServiceState lds = getLineDisplayServiceState();
        // Both ends are inclusive: with DeviceWindows of 2, viewports 0, 1 and 2 pass and 3
        // throws.
        if (viewport < 0 || viewport > lds.getDeviceWindows())
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    //1 <= direction <= 4
    public void checkDirectionArg(int direction) throws JposException {
        // Only 1 to 4 pass; 0, 5 to 15 and every other value throw.
        switch (direction) {
            default:
            case 0:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:        
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
            case 1:
            case 2:
            case 3:
            case 4:
                // direction ok
           }
    }

    //0 <= row < DeviceRows
    public void checkRowArg(int row) throws JposException {
        LineDisplayServiceState lds = getLineDisplayServiceState();
        // The upper bound is exclusive: with 2 device rows, only rows 0 and 1 are valid.
        if (row < 0 || row >= lds.getDeviceRows())
           throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }
    
    //0 <= column <= DeviceColumns
    public void checkColumnArg(int column) throws JposException {
        LineDisplayServiceState lds = getLineDisplayServiceState();
        // Unlike rows, the upper bound is inclusive: with 20 device columns, 0 through 20 pass and
        // 21 throws.
        if (column < 0 || column > lds.getDeviceColumns())
           throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }
    
    protected LineDisplayServiceImp getLineDisplayServiceImp()
    {
        // Casts the backend held by the superclass; the constructor supplies a
        // LineDisplayServiceImp, so the cast holds while the superclass returns that object.
        return (LineDisplayServiceImp) getDeviceServiceImp();
    }

    protected LineDisplayServiceState getLineDisplayServiceState()
    {
        // Casts the current device state, which the constructor set to a LineDisplayServiceState.
        return (LineDisplayServiceState) getDeviceServiceState();
    }

    public final String getDeviceCategory() {
        // Final, so subclasses cannot report a different category.
        return LINEDISPLAY_DEVCAT;
    }
}
