/*
 * Implements a JavaPOS scale service over a POSS device with two background threads. A ScaleReader
 * thread polls the device into the shared scdata buffer, sleeping sleepRead milliseconds between
 * reads. It hands a reading or device error to a waiting read only after setData has requested
 * one. readWeight waits on one of two WaitObjects for that hand-off and converts the result
 * through processRead and thrower. In async mode readWeight instead wakes an AsyncThread, which
 * runs the same read and posts a DataEvent or ScaleError.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.ScaleServiceImp;
import com.ibm.jpos.services.ScaleServiceState;
import com.ibm.jpos.util.Debug;
import com.ibm.jpos.util.JposEntryInfo;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.poss.Errno;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDef;
import com.ibm.poss.PosException;
import com.ibm.poss.PosScaleData;
import com.ibm.poss.Scale;

import jpos.JposConst;
import jpos.JposException;
import jpos.ScaleConst;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.services.EventCallbacks;

public abstract class POSSScaleServiceImp extends POSSDeviceServiceImp
    implements ScaleServiceImp, Errno, PosDef, Scale {
    /**
     * Set by the reader when a device read fails while a read is requested; cleared after each
     * reader pass.
     */
    private Exception posReadException = null;
    /**
     * Above 0 only between prepGoodRead and the reader's next reset after its sleep; processRead
     * uses scdata only then.
     */
    protected int posReadLen = -1;
    /**
     * Created with the service but started on the first enable in setDeviceEnabled.
     */
    ScaleReader posReadThread = new ScaleReader(this);
    private int sleepRead = 1000;
    private PosScaleData scdata = new PosScaleData();
    private Debug       debug = new Debug(false);
    /**
     * Last device error code; a successful read sets it to 0, and thrower clears it when reporting
     * it.
     */
    private int errorNo = 0;
    private Object eventSource;
    /**
     * Index 0 (ASYNC) serves reads run by the async thread, index 1 (REG) synchronous callers.
     */
    private WaitObject[] wObj = new WaitObject[2];
    protected boolean aMode = false;
    private AsyncThread athread = new AsyncThread(this);
    /**
     * Set by deleteImp; the async and reader threads end when they see it.
     */
    private boolean deleted = false;
    protected POSSScaleServiceImp(DeviceServiceAbstraction svcImp) 
	throws JposException {
	super(svcImp);
    }

    /**
     * Interrupting breaks the threads' waits and sleeps so their loops reach the deleted check.
     */
    public synchronized void deleteImp() throws JposException {
	super.deleteImp();
	deleted = true;
	athread.interrupt();
	posReadThread.interrupt();
    }

  public void open(String logicalname, EventCallbacks events)
      throws JposException
  {
      int weightmode = 0;
      JposEntryInfo props = getDeviceServiceState().getJposEntryInfo();
      super.open(logicalname,events);
      eventSource = events.getEventSource();
      if (System.getProperty("debugScale") != null)
	  debug.on();
      // posNweightMode must be an Integer when present; absent, the unit becomes pounds, and
      // values outside 0 to 3 leave it unchanged.
      if (props.hasPropertyWithName("posNweightMode"))
	  weightmode = ((Integer)props.getPropertyValue("posNweightMode")).intValue();
      if (wObj[0] == null) {
	  wObj[0] = new WaitObject("ASYNC");
	  wObj[1] = new WaitObject("REG");
      }
      ScaleServiceState state = (ScaleServiceState)getDeviceServiceState();
      switch(weightmode) {
          case 0 : state.setWeightUnit(ScaleConst.SCAL_WU_POUND); break;
          case 1 : state.setWeightUnit(ScaleConst.SCAL_WU_KILOGRAM); break;
          case 2 : state.setWeightUnit(ScaleConst.SCAL_WU_OUNCE); break;
          case 3 : state.setWeightUnit(ScaleConst.SCAL_WU_GRAM); break;
      }

  }

    protected String getPOSSDeviceClass() {
	return "PosScale";
    }

    public void clearInput() throws JposException {
	// aStop drops the reader's request, sets qIt false and wakes an async wait, so a pending async
	// read posts no event.
	athread.aStop();
    }

    public void setAutoDisable(boolean flag) throws JposException {
	// doesn't do anything...
    }

    public void setAsyncMode(boolean flag) throws JposException {
	if (posReadThread != null)
	    aMode = flag;
    }

    public void setTareWeight(int param1) throws JposException {
	// doesn't do anything...
    }

    public void setUnitPrice(long unitPrice) throws JposException {
	// doesn't do anything...
    }

    /**
     * Stores the weight mode the device reports via ioctl as the unit without the 0 to 3 mapping
     * open applies; on PosException the current unit is kept.
     */
    protected void setWeightUnit() throws JposException {
	ScaleServiceState state = (ScaleServiceState)getDeviceServiceState();
	PosArg args[] = new PosArg[1];
	int rc = 0;
	int realunit, unit = state.getWeightUnit();

	args[0] = new PosArg("weightMode",0);
	try {
	    getPosDevice().ioctl(305,args);
	} catch (PosException e) {
	    rc = -1;
	}
	if (rc == 0)
	    realunit = ((Integer)args[0].getValue()).intValue();
	else
	    realunit = unit;
	state.setWeightUnit(realunit);
    }

    public void setDeviceEnabled(boolean flag) throws JposException {
	super.setDeviceEnabled(flag);
	// A Thread can be started only once, so later enables unpause it; disabling only sets the
	// pause flag, checked at the top of the reader loop, so a device read under way still
	// finishes.
	if (flag) {
	    if (posReadThread.started)
		posReadThread.unpause();
	    else
		startThread();
	} else {
	    if (posReadThread != null)
		posReadThread.pause();
	}
    }

    public void zeroScale() throws JposException {

	try {
	    // Any exception from this ioctl is caught and dropped, so callers get no error from
	    // zeroScale.
	    getPosDevice().ioctl(6101);
	} catch (Exception e) {
	}
    }

    /**
     * Serves synchronous callers (result in weight[0]) and the async thread's reads (weight null,
     * result in athread.weight[0]); in async mode a caller's call only queues a read.
     */
    public void readWeight(int[] weight, int timeout) throws JposException {
	int index = 0;

	// A synchronous caller arriving during an async read first waits for it on wObj[1], then uses
	// the time left: timeout 3000 with the async read ending after 1200 ms leaves 1800.
	if ((athread.isRunning()) && (weight != null)) {
	    if (aMode) 
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	    try {
		debug.println("1st wait "+String.valueOf(timeout));
		synchronized(wObj[1]) {
		    wObj[1].doWait(timeout);
		    debug.print("1st wait leaving doWait ");
		    if (!wObj[1].notified())
			thrower(0,true);
		    timeout = wObj[1].getTimeLeft();
		}
	    } catch (InterruptedException e) {
		debug.println("Readweight wait() exception 1");
	    }
	}
	if (weight == null)
	    athread.weight[0] = 0;
	else
	    weight[0] = 0;
	// The assignments always yield true; through short-circuiting they reset the read state only
	// when no async read is running.
	if ((!athread.isRunning()) && ((posReadException = null) == null) &&
	    ((posReadLen = 0) == 0)) {
	    if (aMode) {
		if (errorNo != 0)
		    thrower(0,false);
		debug.println("Async Read");
		// Returns with the caller's weight[0] still 0; the result comes later as an event.
		athread.aStart(timeout);
		return;
	    }
	}
	
	// Index 0 serves the async thread's call, index 1 a synchronous caller.
	if (weight == null)
	    index = 0;
	else
	    index = 1;
	synchronized (wObj[index]) {
	    wObj[index].reset();
	    try {
		debug.println("2nd wait "+String.valueOf(timeout));
		// An async read stopped by clearInput (qIt false) does not wait; it ends as a timeout.
		if (weight != null || athread.qIt) {
		    // setData runs while this lock is held and the reader notifies under the same lock, so
		    // a reading cannot be signalled before doWait starts waiting.
		    posReadThread.setData(); // sorta flips a switch
		    wObj[index].doWait(timeout);
		}
		if (!wObj[index].notified())
		    thrower(0,true);
	    } catch (InterruptedException e) {
		debug.println("Readweight wait() exception 2");
	    }
	}
	// Paused while the result is taken; the finally block unpauses it even when processRead
	// throws.
	posReadThread.pause();
	try {
	if (weight == null) {
	    // forcing end of async mode
	    debug.println("ASYNC do notify");
	    synchronized(wObj[1]) {
		wObj[1].doNotify();
	    }
	    Thread.yield();
	    athread.weight[0] = processRead(!wObj[0].notified());

	} else
	    weight[0] = processRead(!wObj[1].notified());
	} finally {
	wObj[index].reset();
	posReadThread.unpause();
	}
    }

    protected void startThread() {
	posReadThread.start();
    }

    /**
     * Checks three sources in order: positive scale flags in exState, then timerExpired, then a
     * pending errorNo; if none applies it returns without throwing.
     */
    private void thrower(int exState, boolean timerExpired)
    throws JposException {
	    int temp;

	    debug.println(">thrower() flags timerExpired errorNo "+String.valueOf(exState)+
			  " "+String.valueOf(timerExpired)+" "+String.valueOf(errorNo));
	    if (exState > 0) {
		// Values above 1 are shifted down by one: flags 5 give case 4, overweight, reported as
		// JPOS_E_EXTENDED; flags 2 give case 1 like flags 1; flags 6 give 5, no case, so
		// JPOS_E_FAILURE.
		switch (exState == 1 ? 1 : exState-1) {
			case 1: // scale in motion
				throw new JposException(JposConst.JPOS_E_FAILURE,
						"POS_SCALE_IN_MOTION");
			case 2: // scale under zero
				throw new JposException(JposConst.JPOS_E_FAILURE,
						"POS_SCALE_UNDER_ZERO");
			case 4: // scale overweight
				throw new JposException(JposConst.JPOS_E_EXTENDED,
						ScaleConst.JPOS_ESCAL_OVERWEIGHT);
			case 8: // scale requires zeroing
				throw new JposException(JposConst.JPOS_E_FAILURE,
						"POS_SCALE_REQUIRES_ZEROING");
			case 0xa: // scale not ready
				throw new JposException(JposConst.JPOS_E_FAILURE,
						"POS_SCALE_NOT_READY");
			case 0x14: // duplicate weight
				throw new JposException(JposConst.JPOS_E_FAILURE,
						"POS_SCALE_DUPLICATE_WEIGHT");
			case 0x28: // scale h/w error
				throw new JposException(JposConst.JPOS_E_FAILURE,
						"POS_SCALE_HW_ERROR");
			default:
				throw new JposException(JposConst.JPOS_E_FAILURE,
						exState);
		}
	    } else if (timerExpired)
		throw new JposException(JposConst.JPOS_E_TIMEOUT, "Timer expired");
	    else if (errorNo > 0) {
		temp = errorNo;
		errorNo = 0;
		switch(temp) {
			case 6201 :
								    throw new JposException(JposConst.JPOS_E_FAILURE,"POSERR_SCALE_INVALID_OPERATIONS_MODE");
			case 6202 :
								    throw new JposException(JposConst.JPOS_E_FAILURE,"POSERR_SCALE_INVALID_REMOTE_DISPLAY_STATE");
			case 6203 :
								    throw new JposException(JposConst.JPOS_E_FAILURE,"POSERR_SCALE_INVALID_VIBRATION_FILTER");
			case 6204 :
								    throw new JposException(JposConst.JPOS_E_FAILURE,"POSERR_SCALE_INVALID_WEIGHT_MODE");
			case 6205 :
								    throw new JposException(JposConst.JPOS_E_FAILURE,"POSERR_SCALE_INVALID_ZERO_INDICATOR_STATE");
			case 6206 :
								    throw new JposException(JposConst.JPOS_E_FAILURE,"POSERR_SCALE_INVALID_ZERO_RETURN_STATE");
			case 6210 :
								    throw new JposException(JposConst.JPOS_E_FAILURE,"POSERR_SCALE_MSG_LENGTH_ERROR");
			case 6207 :
								    throw new JposException(JposConst.JPOS_E_FAILURE,"POSERR_SCALE_ZERO_SCALE_FAILED");
			case 317 :
								    throw new JposException(JposConst.JPOS_E_OFFLINE);
			case 6200 :
								    throw new JposException(JposConst.JPOS_E_ILLEGAL);
			case 6208 :
								    throw new JposException(JposConst.JPOS_E_FAILURE,"POSERR_SCALE_INVALID_CLEAR_SCREEN_REQUEST");
			case 6209 :
								    throw new JposException(JposConst.JPOS_E_FAILURE,"POSERR_SCALE_CONFIGURATION_ERROR");

								    default : throw new JposException(JposConst.JPOS_E_FAILURE);
								}
	    }
	}

    /**
     * Flags below 1 give the weight, others an exception via thrower; with no reading, -22 fails
     * thrower's positive check, so only a timeout or pending errorNo throws, else 0 is returned.
     */
    public int processRead(boolean timerExpired) throws JposException {
	debug.println(">processRead()");
        if (posReadLen > 0) {
	    short flags = scdata.getFlags();
	    if (flags < 1) {
		debug.println(scdata.getWtVal());
		// Pound weights are scaled by ten: a wtVal of 125 returns 1250.
		if (((ScaleServiceState)getDeviceServiceState()).getWeightUnit() == ScaleConst.SCAL_WU_POUND)
		    return scdata.getWtVal()*10;
		else
		    return scdata.getWtVal();
	    }
	    thrower(flags,false);
	} else
	    thrower(-22,timerExpired);
	return 0;
    }

    /**
     * Records whether a notify came, so after doWait callers can tell a notify from a timeout;
     * callers must hold this object's lock, and the flag stays set until reset.
     */
    private class WaitObject {
	private boolean wasNotified = false;
	private boolean waiting = false;
	private int timeleft = -1;
	private String tostring = null;

	WaitObject(String tostri) {
	    tostring = tostri;
	}
	WaitObject() {
	}
	public String toString() {
	    if (tostring != null) {
		return tostring;
	    }
	    return super.toString();
	}
	public void reset() {
	    wasNotified = false;
	    timeleft = -1;
	}
	/**
	 * A timeout of -1 waits without limit. A timeout of 0 becomes 1 ms, because wait(0) would also
	 * block forever. After a timed wait, timeleft holds the remaining milliseconds, or 0 if none
	 * remain.
	 */
	public void doWait(int timeout) 
	    throws InterruptedException {
		long startTime;

		waiting = true;
		startTime = System.currentTimeMillis();
		if (timeout != -1) {
		    super.wait((timeout>0)?timeout:1);
		    timeleft = timeout - (int) (System.currentTimeMillis()-startTime);
		    if (timeleft < 0)
			timeleft = 0;
		} else {
		    super.wait();
		    timeleft = timeout;
		}
		// Only a backward step of the system clock can make timeleft exceed timeout; it then
		// counts as none left.
		if (timeleft > timeout)
		    timeleft = 0;
	    }
	public int getTimeLeft() {
	    return timeleft;
	}
	public void doNotify() 
	    throws IllegalMonitorStateException {
		super.notifyAll();
		waiting = false;
		wasNotified = true;
		debug.print(toString()+" notified ");
	    }
	public boolean notified() {
	    return wasNotified;
	}
	public boolean isWaiting() {
	    return waiting;
	}
    }

    /**
     * Runs one asynchronous read per aStart through owner.readWeight with a null array and posts
     * the outcome; timeout, weight and qIt are shared with the owner.
     */
    private static class AsyncThread extends Thread {
	int weight[];
	int timeout;
	boolean running;
	Object waiter;
	boolean qIt;
	/**
	 * Set under waiter's lock so an aStart made before run reaches wait is not lost.
	 */
	boolean pending;
	private final POSSScaleServiceImp owner;

	AsyncThread(POSSScaleServiceImp _owner) {
		owner = _owner;
		weight = new int[1];
		running = false;
		waiter = new Object();
		qIt = true;
		start();
	    }
	void aStart(int timeout) {
	    this.timeout = timeout;
	    qIt = true;
	    try {
		synchronized(waiter) {
		    pending = true;
		    waiter.notify();
		}
	    } catch (Exception e) {
	    }
	}
	void aStop() {
	    owner.posReadThread.stopProcess();
	    synchronized(owner.wObj[0]) {
		qIt = false;
		owner.wObj[0].doNotify();
	    }
	}
	public boolean isRunning() { return running;}

	public void run() {
	    while (!owner.deleted) {
		try {
		    synchronized(waiter) {
			while (!pending)
			    waiter.wait();
			pending = false;
		    }
		    running = true;
		    // running is already true, so readWeight takes its index 0 path and stores the result
		    // in weight[0].
		    owner.readWeight(null,timeout);
		    try {
			if (qIt) {
			    owner.debug.println("Queueing up an event");
			    owner.getEventQueueManager().postEvent(new DataEvent(owner.eventSource,weight[0]));
			    if (((ScaleServiceState)owner.getDeviceServiceState()).getAutoDisable())
				((ScaleServiceState)owner.getDeviceServiceState()).setDeviceEnabled(false);
			}
		    } catch (Exception e) {
			if (owner.debug.isOn())
			    e.printStackTrace();
		    }
		} catch (InterruptedException e1) {
		} catch (JposException E) {
		    if (qIt) {
			// Built with locus 2 and default response 12, the value doneFiring treats as clear
			// input.
			Object error = owner.new ScaleError(E.getErrorCode(),E.getErrorCodeExtended(),2,12, timeout);
			owner.debug.println("Queueing up an ERROR "+E.toString());
			try {
			    owner.getEventQueueManager().postEvent((JposEventContainer)error);
			} catch (Exception ex) {
			    if (owner.debug.isOn())
				ex.printStackTrace();
			}
			if (((ScaleServiceState)owner.getDeviceServiceState()).getAutoDisable())
			    ((ScaleServiceState)owner.getDeviceServiceState()).setDeviceEnabled(false);
		    }
		}
		owner.posReadException = null;
		owner.posReadLen = 0;
		running = false;
	    }
	}
    }
    /**
     * Polls the device in a loop; a reading or error is passed on only while setData has set
     * inprocess.
     */
    protected static class ScaleReader extends Thread {
	boolean started;
	private boolean inprocess;
	private Object tPause;
	private boolean froze;
	private final POSSScaleServiceImp owner;
	protected ScaleReader(POSSScaleServiceImp _owner) {
	    owner = _owner;
	    started = false;
	    inprocess = false;
	    tPause = new Object();
	    froze = false;
	}
	public synchronized void start() {
	    started = true;
	    super.start();
	}
	public void pause() {
	    froze = true;
	}
	public void unpause() {
	    froze = false;
	    synchronized(tPause) {
		tPause.notify();
	    }
	}
	public void run() {
	    int temp = 0;

	    while(!owner.deleted) {
		try {
		    if (froze)
			try {
			    synchronized(tPause) {
				while (froze)
				    tPause.wait();
			    }
			} catch (Exception e) {
			}
		    temp = owner.getPosDevice().read(owner.scdata);
		    owner.errorNo = 0;

		    if (temp > 0) {
			if (inprocess) {
			    // While a read is requested, flags 1 and a zero weight without flags are dropped
			    // and the request stays open for the next pass.
			    if (owner.scdata.getFlags() == 1)
				temp = -1;
			    else if (owner.scdata.getWtVal() == 0 && 
				     owner.scdata.getFlags() <= 0)
				temp = -1;
			    else
				prepGoodRead(temp);
			}
			// not in a read
		    }

		} catch (PosException e) {
		    // Recorded even with no read requested, so a later async-mode readWeight throws it at
		    // once.
		    owner.errorNo = e.getErrorCode();
		    if (inprocess) {
			owner.posReadException = e;
			inprocess = false;
			owner.debug.println("Exception built in run "+
			    " about to Notify "+e.toString());
			WaitObject wobj = owner.athread.isRunning() ? owner.wObj[0] : owner.wObj[1];
			synchronized(wobj) {
			    wobj.doNotify();
			}
		    }
		    // not in a read
		}
		try {
			Thread.sleep(owner.sleepRead);
		} catch (InterruptedException e) {
		}
		// Each pass clears the stored length and exception, so a reading handed over by
		// prepGoodRead stays usable only until the sleep ends.
		owner.posReadLen = 0;
		owner.posReadException = null;
	    }
	}
	private void prepGoodRead(int temp) {
	    inprocess = false;
	    owner.posReadLen = temp;
	    owner.debug.println("Good read about to Notify");
	    synchronized(owner.athread.isRunning() ? owner.wObj[0] : owner.wObj[1]) {
		(owner.athread.isRunning() ? owner.wObj[0] : owner.wObj[1]).doNotify();
	    }
	}
	public boolean inProcess() {
	    return inprocess;
	}
	public void stopProcess() {
	    inprocess = false;
	}
	public void setData() {
	    inprocess = true;
	}
    }

    class ScaleError implements JposEventContainer {
	ErrorEvent jpe;
	int stime;

	ScaleError(int ecode, int ecodexd, int eType, int eResp, int timeout) {
	    stime = timeout;
	    jpe = new ErrorEvent(eventSource,ecode,ecodexd,eType,eResp);
	}
	public void prepareToFire() {
	}
	public void doneFiring() {
	    debug.println("DoneFiring "+jpe.getErrorResponse());
	    switch (jpe.getErrorResponse()) {
		case 11: // retry once
		    boolean oldMode = aMode;
		    int weight[] = new int[1];

		    try {
			// With aMode forced true and no async read running, readWeight queues a new async read
			// with the saved timeout and returns; a failure here is posted as a new ScaleError.
			setAsyncMode(true);
			readWeight(weight,stime);
			setAsyncMode(oldMode);
		    } catch (JposException ex) {
			Object error = new ScaleError(ex.getErrorCode(), ex.getErrorCodeExtended(),2,12,stime);
			debug.println("Queueing up an ERROR ");
			try {
			    getEventQueueManager().postEvent((JposEventContainer)error);
			} catch (Exception ex2) {
			}
		    }
		    break;
		case 13: // clear input
		case 12: // clear input retry
		    try {
			clearInput();
		    } catch (Exception ex) {
		    }
		    break;
	    }
	}
	public JposEvent getJposEvent() {
	    return jpe;
	}
    }
}
