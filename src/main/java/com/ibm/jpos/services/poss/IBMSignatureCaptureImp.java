package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.SignatureCaptureServiceState;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDevice;
import com.ibm.poss.PosException;
import com.ibm.poss.PosmTouchDataListener;
import com.ibm.poss.Touch;

import java.awt.Point;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.JposEvent;
import jpos.services.EventCallbacks;

/**
 * Signature capture service implementation on top of the POSS touch device.
 * <P>
 * Between beginCapture and endCapture each touch report with button 1 down becomes a point of
 * the signature; a report without it ends the stroke, marked by the point (0xFFFF, 0xFFFF).
 * RawData holds the reports as received: x, y and touch state, each a big-endian short.
 */
public class IBMSignatureCaptureImp
    extends POSSSignatureCaptureServiceImp
    implements Touch
{
    //-------------------------------------------------------------------------
    // Instance variables
    //-------------------------------------------------------------------------
    private SignatureCaptureServiceState serviceState = null;
    private Object eventSource = null;
    private PosDevice posDevice = null;
    /**
     * Points and raw reports gathered and not yet posted; points is null while no capture runs.
     * Both are guarded by this object's lock.
     */
    private Vector points = null;
    private ByteArrayOutputStream rawData = null;
    /**
     * True while points were added since the last stroke end marker; stops a series of button-up
     * reports from adding more than one marker.
     */
    private boolean strokeOpen = false;

    //-------------------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------------------
    protected IBMSignatureCaptureImp(DeviceServiceAbstraction deviceServiceAbstraction)
        throws JposException
    {
        // Initialize base class
        super(deviceServiceAbstraction);

        // Get a reference to the service state object
        this.serviceState = (SignatureCaptureServiceState)getDeviceServiceState();

        // Get a reference to the PosDevice and register the listener
        this.posDevice = getPosDevice();
        // Registered once for the object's life, not per open; reports outside a capture are
        // dropped because points is null.
        posDevice.setPosmTouchDataListener(new PosDeviceListener());
    }

    /**
     * Empty body: the value is read from the service state when a capture ends.
     */
    public void setAutoDisable(boolean autoDisableNew) throws JposException
    {
    }

    public void setDataEventEnabled(boolean dataEventEnabledNew)
        throws JposException
    {
    }

    /**
     * Empty body: the value is read from the service state at each stroke end.
     */
    public void setRealTimeDataEnabled(boolean realTimeDataEnabledNew)
        throws JposException
    {
    }

    /**
     * Opens the touch device and reads its resolution into MaximumX and MaximumY.
     */
    public void open(String deviceServiceName, EventCallbacks eventCallbacks)
        throws JposException
    {
        // Initialize base class
        super.open(deviceServiceName, eventCallbacks);
        this.eventSource = eventCallbacks.getEventSource();

        // The ioctl fills in both values; each must come back as an Integer, or the casts below
        // throw ClassCastException.
        PosArg[] args = { new PosArg(PosNtouchMaxX, 0), new PosArg(PosNtouchMaxY, 0) };
        try
        {
            posDevice.ioctl(302, args);
        }
        catch (PosException posException)
        {
            throw new JposException(JposConst.JPOS_E_FAILURE, posException.getMessage(), posException);
        }
        serviceState.setMaximumX(((Integer)args[0].getValue()).intValue());
        serviceState.setMaximumY(((Integer)args[1].getValue()).intValue());
    }

    /**
     * A capture still running is dropped with the device.
     */
    public synchronized void close() throws JposException
    {
        super.close();
        // After close, touch reports are dropped and endCapture throws JPOS_E_ILLEGAL until the
        // next beginCapture.
        points = null;
    }

    /**
     * Unregisters the PosDevice listener registered by the constructor.
     */
    public synchronized void deleteImp() throws JposException
    {
        super.deleteImp();
        posDevice.setPosmTouchDataListener(null);
    }

    /**
     * Starts gathering points; the form name is not used, as there is no display.
     */
    public synchronized void beginCapture(String formName) throws JposException
    {
        // A second beginCapture drops whatever the running capture gathered and had not posted.
        points = new Vector();
        rawData = new ByteArrayOutputStream();
        strokeOpen = false;
    }

    /**
     * Ends the capture and posts the points not yet posted: all of them, or with
     * RealTimeDataEnabled those of the last open stroke, if any. AutoDisable then disables the
     * device.
     */
    public synchronized void endCapture() throws JposException
    {
        if (points == null)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        if (strokeOpen)
        {
            // Closes a stroke still held down, so every stroke ends with a marker. Example: points
            // (10,20), (11,21) get (65535,65535) appended.
            points.addElement(new Point(0xFFFF, 0xFFFF));
        }
        // Without RealTimeDataEnabled a capture with no points still posts an event with status 0,
        // meaning no signature. With it, strokes were already posted, so an empty rest posts
        // nothing.
        if (!serviceState.getRealTimeDataEnabled() || !points.isEmpty())
        {
            postData();
        }
        points = null;

        synchronized (serviceState)
        {
            if (serviceState.getAutoDisable())
            {
                try
                {
                    // A failing ioctl is ignored; DeviceEnabled is set false anyway.
                    posDevice.ioctl(303);
                }
                catch (PosException posException)
                {
                    // No code necessary
                }
                serviceState.setDeviceEnabled(false);
            }
        }
    }

    /**
     * Drops the points gathered and those delivered; a running capture goes on.
     */
    public synchronized void clearInput() throws JposException
    {
        if (points != null)
        {
            points = new Vector();
            rawData = new ByteArrayOutputStream();
            strokeOpen = false;
        }
        // Also empties what earlier events delivered, even when no capture runs.
        serviceState.setPointArray(new Point[0]);
        serviceState.setRawData(new byte[0]);
    }

    /**
     * Posts the gathered points as one DataEvent and starts a new batch.
     */
    private void postData() throws JposException
    {
        // Callers hold this object's lock, which guards points and rawData.
        Point[] pointArray = new Point[points.size()];
        points.copyInto(pointArray);
        getEventQueueManager().postEvent(
            new POSSSignatureDataEvent(pointArray, rawData.toByteArray()));
        // New containers so that the next batch starts empty.
        points = new Vector();
        rawData = new ByteArrayOutputStream();
    }

    //-------------------------------------------------------------------------
    // ********** POSSDeviceServiceImp method *************
    //-------------------------------------------------------------------------

    /**
     * The POSS device class name.
     *
     * @return  A String containing the POSS device class name
     */
    protected String getPOSSDeviceClass()
    {
        return PosTouch;
    }

    /**
     * Asks the touch device for coordinate reports rather than hotspot events.
     */
    protected void confirmPosResources(Hashtable tmpHashtable)
    {
        tmpHashtable.put(PosNtouchMode, new Integer(PosTOUCH_MODE_TRACKING));
    }

    protected final boolean isLockableDevice()
    {
        return true;
    }

    //-------------------------------------------------------------------------
    // Inner classes
    //-------------------------------------------------------------------------

    /**
     * This is the PosDevice listener class.
     */
    private class PosDeviceListener implements PosmTouchDataListener
    {
        /**
         * Runs on the POSS notification thread; reports outside a capture and error reports are
         * dropped.
         */
        public void posmTouchData(short x, short y, short touch)
        {
            synchronized (IBMSignatureCaptureImp.this)
            {
                // Error reports are kept out of both the points and the raw data.
                if (points == null || (touch & PosTOUCH_ERROR) != 0)
                {
                    return;
                }
                try
                {
                    // Every report in a capture goes into the raw data, button down or not, six
                    // bytes each. Example: x 100, y 50, touch 1 gives 00 64 00 32 00 01.
                    DataOutputStream out = new DataOutputStream(rawData);
                    out.writeShort(x);
                    out.writeShort(y);
                    out.writeShort(touch);
                }
                catch (IOException ioException)
                {
                    // Not thrown by a ByteArrayOutputStream
                }
                if ((touch & PosTOUCH_BUTTON1_DOWN) != 0)
                {
                    // Masking undoes sign extension: a short of -2 becomes 65534, so coordinates
                    // above 32767 stay positive.
                    points.addElement(new Point(x & 0xFFFF, y & 0xFFFF));
                    strokeOpen = true;
                }
                else if (strokeOpen)
                {
                    points.addElement(new Point(0xFFFF, 0xFFFF));
                    strokeOpen = false;
                    if (serviceState.getRealTimeDataEnabled())
                    {
                        try
                        {
                            // With RealTimeDataEnabled each finished stroke is posted at once; a
                            // posting failure loses that stroke.
                            postData();
                        }
                        catch (JposException jposException)
                        {
                            // No code necessary
                        }
                    }
                }
            }
        }
    }

    /**
     * The JavaPOS wrapper for a batch of signature points; its status is the number of points, so
     * 0 means no signature. PointArray and RawData are set when the event is fired.
     */
    private class POSSSignatureDataEvent implements JposEventContainer
    {
        private DataEvent dataEvent = null;
        private Point[] pointArray = null;
        private byte[] raw = null;

        public POSSSignatureDataEvent(Point[] pointArray, byte[] raw)
        {
            // The stroke end markers count as points: one stroke of 3 points gives a status of 4.
            this.dataEvent = new DataEvent(eventSource, pointArray.length);
            this.pointArray = pointArray;
            this.raw = raw;
        }

        public JposEvent getJposEvent()
        {
            return this.dataEvent;
        }

        public void prepareToFire()
        {
            // Both are set under the state lock, so a reader never sees the points of one batch
            // with the raw data of another.
            synchronized (serviceState)
            {
                try
                {
                    serviceState.setPointArray(this.pointArray);
                    serviceState.setRawData(this.raw);
                }
                catch (Exception exp)
                {
                    // No code necessary
                }
            }
        }

        public void doneFiring()
        {
        }
    }
}
