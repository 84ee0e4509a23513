/*
 * Implements the common JavaPOS device-service rules: it checks state and arguments, delegates
 * device work to a DeviceServiceImp and records each outcome in a DeviceServiceState that a
 * subclass supplies through setDeviceServiceState. open must run first. It binds the state to this
 * service, builds an EventQueueManager whose DefaultEventProcessing routes queue callbacks back
 * into the pre/post/posted hooks below, opens the implementation and registers the service in
 * ServiceRegistry under the state's service key. close undoes this in reverse. Property reads and
 * event hooks lock the shared state object, while mutating calls lock the service itself.
 */
package com.ibm.jpos.services;

import com.ibm.jpos.util.Timer;
import com.ibm.jpos.util.Timerable;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.services.BaseService;
import jpos.services.EventCallbacks;

public abstract class DeviceService  implements BaseService, DeviceServiceAbstraction, jpos.loader.JposServiceInstance {

  // -----------------------------------------------
  // VARIABLES
  // -----------------------------------------------
  private DeviceServiceState deviceServiceState = null;
  /**
   * Null before open and after close; getEventQueueManager turns null into JPOS_E_CLOSED.
   */
  private EventQueueManager eventQueueManager = null;
  /**
   * Held from open until close; getEventSource answers JPOS_E_CLOSED while it is null.
   */
  private EventCallbacks eventCallbacks = null;
  /**
   * May be null, which isOnline treats as offline.
   */
  private DeviceServiceImp deviceServiceImp = null;

  // -----------------------------------------------
  // CONSTS
  // -----------------------------------------------
  public static final int CLAIM_POLLING_TIMEOUT = 200;
  /**
   * Returned by getDeviceCategory unless a subclass overrides it.
   */
  public static final String DEFAULT_DEVICESERVICE_DEVCAT = "com.ibm.jpos.services.DeviceService";

  // -----------------------------------------------
  // CONSTRUCTOR
  // -----------------------------------------------
  public DeviceService(DeviceServiceImp imp) {
    deviceServiceImp = imp;
  }

  // -----------------------------------------------
  // GETTERS/SETTERS/CHECKERS
  // -----------------------------------------------
  public int getCapPowerReporting() throws JposException {
    // Each property getter follows one pattern: lock the shared state object, run its isOpen()
    // check, then read a single property.
    DeviceServiceState state = getDeviceServiceState();
    synchronized (state) {
      state.isOpen();
      return state.getCapPowerReporting();
    }
  }

  public int getPowerNotify() throws JposException {
    DeviceServiceState state = getDeviceServiceState();
    synchronized (state) {
      state.isOpen();
      return state.getPowerNotify();
    }
  }

  /**
   * Allowed only while open, not enabled and when CapPowerReporting is not JPOS_PR_NONE. The
   * implementation is told first, so if it throws, the stored PowerNotify keeps its old value.
   */
  public void setPowerNotify(int value) throws JposException {
    DeviceServiceState state = getDeviceServiceState();
    state.isOpen();
    if (state.getDeviceEnabled())
      throw (new JposException(JposConst.JPOS_E_ILLEGAL));
    if (state.getCapPowerReporting() == JposConst.JPOS_PR_NONE)
      throw (new JposException(JposConst.JPOS_E_ILLEGAL));

    getDeviceServiceImp().setPowerNotify(
                                                          value);
    state.setPowerNotify(value);
  }

  public int getPowerState() throws JposException {
    DeviceServiceState state = getDeviceServiceState();
    synchronized (state) {
      state.isOpen();
      return state.getPowerState();
    }
  }

  public String getCheckHealthText() throws JposException {
    DeviceServiceState state = getDeviceServiceState();
    synchronized (state) {
      state.isOpen();
      return state.getCheckHealthText();
    }
  }

  public boolean getClaimed() throws JposException {
    DeviceServiceState state = getDeviceServiceState();
    synchronized (state) {
      state.isOpen();
      return state.getClaimed();
    }
  }

  public boolean getDeviceEnabled() throws JposException {
    DeviceServiceState state = getDeviceServiceState();
    synchronized (state) {
      state.isOpen();
      return state.getDeviceEnabled();
    }
  }

  /**
   * Requires open and claimed. The implementation runs before the state is updated, so a failed
   * enable leaves DeviceEnabled unchanged.
   */
  public synchronized void setDeviceEnabled(boolean enable)
    throws JposException {
    DeviceServiceState state = getDeviceServiceState();
    state.isOpenClaim();
    getDeviceServiceImp().setDeviceEnabled(enable);
    getDeviceServiceState().setDeviceEnabled(enable);
  }

  public String getDeviceServiceDescription() throws JposException {
    DeviceServiceState state;
    state = getDeviceServiceState();
    synchronized (state) {
      state.isOpen();
      return state.getDeviceServiceDescription();
    }
  }

  /**
   * Unlike the other getters, no isOpen check runs here.
   */
  public int getDeviceServiceVersion() throws JposException {
    DeviceServiceState state = getDeviceServiceState();
    synchronized (state) {
      return state.getDeviceServiceVersion();
    }
  }

  public boolean getFreezeEvents() throws JposException {
    DeviceServiceState state;
    state = getDeviceServiceState();
    synchronized (state) {
      state.isOpen();
      return state.getFreezeEvents();
    }
  }

  public synchronized void setFreezeEvents(boolean freeze)
    throws JposException {
    DeviceServiceState state = getDeviceServiceState();
    state.isOpen();
    // Repeating the current value returns early, so neither the implementation nor the queue is
    // notified twice.
    if (state.getFreezeEvents() == freeze) {
      return;
    }

    // Order is implementation, then queue, then state; a throw from either of the first two leaves
    // FreezeEvents unchanged.
    getDeviceServiceImp().setFreezeEvents(freeze);
    getEventQueueManager().setFreezeEvents(freeze);
    state.setFreezeEvents(freeze);
  }

  public String getPhysicalDeviceDescription() throws JposException {
    DeviceServiceState state;
    state = getDeviceServiceState();
    synchronized (state) {
      state.isOpen();
      return state.getPhysicalDeviceDescription();
    }
  }

  public String getPhysicalDeviceName() throws JposException {
    DeviceServiceState state;
    state = getDeviceServiceState();
    synchronized (state) {
      state.isOpen();
      return state.getPhysicalDeviceName();
    }
  }

  /**
   * Reads without locking and without the open check.
   */
  public int getState() throws JposException {
    return getDeviceServiceState().getState();
  }

  // -----------------------------------------------
  // PUBLIC API
  // -----------------------------------------------

  public synchronized void claim(int timeout) throws JposException {
    // Claim tries once immediately, unless another instance holds the claim in the registry, then
    // waits or polls according to the timeout. Only JPOS_E_OFFLINE escapes early; other failures
    // are kept as the cause of the final JPOS_E_TIMEOUT.
    DeviceService claimedDeviceService;
    DeviceServiceState state;
    Exception polledException = null;

    state = getDeviceServiceState();
    state.isOpen();

    // Accepts -1 (JPOS_FOREVER) and any value from 0 up; -2 is rejected with JPOS_E_ILLEGAL.
    checkTimeoutArg(timeout);
    checkOnline();

    // Already claimed by this instance: no implementation call is made.
    if (state.getClaimed()) {
      return;
    }

    // A non-null holder skips the immediate attempt, so a timeout of 0 then fails with a null
    // cause.
    claimedDeviceService = getClaimedService();

    if (claimedDeviceService == null) {
      try {
        getDeviceServiceImp().claim(timeout);
        state.setClaimed(true);
        return;
      } catch (JposException e) {
        if (e.getErrorCode() == JposConst.JPOS_E_OFFLINE) {
          throw e;
        }
        polledException = e;
      }
    }

    // Zero means at most the single attempt above.
    if (timeout == 0) {
      throw new JposException(JposConst.JPOS_E_TIMEOUT, String
                              .valueOf(JposConst.JPOS_E_TIMEOUT),
                              polledException);
    }

    // Retries every getClaimPollingWait() milliseconds (200 by default) until success.
    // Interruptions during the sleep are swallowed, so only success or an offline error ends the
    // loop.
    if (timeout == JposConst.JPOS_FOREVER) {
      while (true) {
        try {
          getDeviceServiceImp().claim(timeout);
          state.setClaimed(true);
        } catch (JposException e) {
          if (e.getErrorCode() == JposConst.JPOS_E_OFFLINE) {
            throw e;
          }
          polledException = e;
        } catch (Exception e) {
          polledException = e;
        }
        if (state.getClaimed()) {
          return;
        }
        try {
          Thread.currentThread().sleep(getClaimPollingWait());
        } catch (InterruptedException ignore) {}
      }
    }

    // Timeout > 0
    // The timer only raises a flag; the loop checks it between attempts. Each attempt still passes
    // the full timeout to the implementation.
    final boolean[] expired = new boolean[1];
    Timer timer = new Timer(new Timerable() {
      public void timerExpired() {
        expired[0] = true;
      }
    });
    timer.setTime(timeout);
    timer.start();

    // Expiry is only noticed between attempts. With timeout 1000 and a 200 ms wait, roughly five
    // attempts fit, fewer if each claim call itself blocks.
    while (!expired[0]) {
      try {
        getDeviceServiceImp().claim(timeout);
        state.setClaimed(true);
      } catch (JposException e) {
        if (e.getErrorCode() == JposConst.JPOS_E_OFFLINE) {
          throw e;
        }
        polledException = e;
      } catch (Exception e) {
        polledException = e;
      }
      if (state.getClaimed()) {
        return;
      }
      try {
        Thread.currentThread().sleep(getClaimPollingWait());
      } catch (InterruptedException ignore) {}
    }

    // Reached only after expiry with no successful claim, so the timeout exception always carries
    // the last recorded failure.
    if (expired[0] && !state.getClaimed()) {
      throw new JposException(JposConst.JPOS_E_TIMEOUT, String
                              .valueOf(JposConst.JPOS_E_TIMEOUT),
                              polledException);
    }
  }

  public synchronized void open(String logicalName, EventCallbacks event)
    throws JposException {
    // The state must be bound and initialised before the queue is built, because the input branch
    // below reads DataEventEnabled from it.
    getDeviceServiceState().setDeviceService(this);
    getDeviceServiceState().initProperties();
    eventCallbacks = event;

    eventQueueManager = new EventQueueManager(eventCallbacks,
                                                  newEventProcessing());
    if (this instanceof InputDeviceService) {
      // Input services copy DataEventEnabled from state; output services always enable it; any
      // other subclass keeps the queue's own default.
      eventQueueManager.setDataEventEnabled(((InputDeviceServiceState)getDeviceServiceState()).getDataEventEnabled());
    } else if (this instanceof OutputDeviceService) {
      eventQueueManager.setDataEventEnabled(true);
    }

    // If the implementation's open throws, the state stays un-idled and the service is not
    // registered.
    getDeviceServiceImp().open(logicalName, event);
    getDeviceServiceState().setState(JposConst.JPOS_S_IDLE);
    ServiceRegistry.getInstance().addDeviceService(
            getDeviceServiceState().getServiceKey(), this);
  }

  /**
   * A claimed device is disabled before release, and release is the subclass's choice of sharable
   * or exclusive. After this method, getEventQueueManager and getEventSource throw JPOS_E_CLOSED.
   */
  public synchronized void close() throws JposException {
    DeviceServiceState state;

    state = getDeviceServiceState();
    state.isOpen();
    if (getClaimed()) {
      if (getDeviceEnabled()) {
        setDeviceEnabled(false);
      }

      release();
    }

    getDeviceServiceImp().close();

    eventCallbacks = null;
    eventQueueManager.terminate();
    eventQueueManager = null;
    state.setState(JposConst.JPOS_S_CLOSED);
    ServiceRegistry.getInstance().removeDeviceService(state.getServiceKey(), this);
  }

  /**
   * Needs open, claimed and enabled; the level is validated before the implementation sees it.
   */
  public synchronized void checkHealth(int level) throws JposException {
    getDeviceServiceState().isOpenClaimEnable();
    checkCheckHealthArg(level);
    getDeviceServiceImp().checkHealth(level);
  }

  /**
   * Only the open check applies; command, data and object reach the implementation unchecked.
   */
  public synchronized void directIO(int command, int[] data, Object object)
    throws JposException {
    getDeviceServiceState().isOpen();
    getDeviceServiceImp().directIO(command, data, object);
  }

  /**
   * Subclasses implement this with releaseSharable or releaseExclusive.
   */
  public abstract void release() throws JposException;

  // -----------------------------------------------
  // PROTECTED & PRIVATE API
  // -----------------------------------------------

  protected boolean isOnline() {
    // A missing implementation reports offline rather than failing.
    return getDeviceServiceImp() == null ? false : getDeviceServiceImp()
            .isOnline();
  }

  protected void checkOnline() throws JposException {
    if (!isOnline()) {
      throw (new JposException(JposConst.JPOS_E_OFFLINE));
    }
  }

  /**
   * Drops only the claim: unlike releaseExclusive it neither disables the device nor purges queued
   * events.
   */
  protected synchronized void releaseSharable() throws JposException {
    DeviceServiceState state;

    state = getDeviceServiceState();
    state.isOpen();

    if (!state.getClaimed()) {
      throw (new JposException(JposConst.JPOS_E_ILLEGAL));
    }

    getDeviceServiceImp().release();
    state.setClaimed(false);
  }

  /**
   * Disables the device first, then releases, clears the claim, purges every queued event and, for
   * input services, resets DataCount to 0.
   */
  protected synchronized void releaseExclusive() throws JposException {
    DeviceServiceState state;

    state = getDeviceServiceState();
    state.isOpen();

    if (!state.getClaimed()) {
      throw (new JposException(JposConst.JPOS_E_ILLEGAL));
    }

    if (getDeviceEnabled()) {
      setDeviceEnabled(false);
    }

    getDeviceServiceImp().release();
    state.setClaimed(false);
    getEventQueueManager().removeAllEvents();
    if (this instanceof InputDeviceService) {
      ((InputDeviceServiceState)state).setDataCount(0);
    }
  }

  public String getDeviceCategory() {
    return DEFAULT_DEVICESERVICE_DEVCAT;
  }

  // -----------------------------------------------
  // SPI
  // -----------------------------------------------

  synchronized DeviceServiceImp getDeviceServiceImp() {
    // Package-private so only classes in this package reach the implementation directly.
    return deviceServiceImp;
  }

  protected synchronized void setDeviceServiceImp(DeviceServiceImp di) {
    deviceServiceImp = di;
  }

  /**
   * Not synchronized, and null until setDeviceServiceState is called; open dereferences it at
   * once.
   */
  public DeviceServiceState getDeviceServiceState() {
    return deviceServiceState;
  }

  protected synchronized void setDeviceServiceState(DeviceServiceState s) {
    deviceServiceState = s;
  }

  /**
   * Called once per open; override to give the queue different event processing.
   */
  protected EventProcessing newEventProcessing() {
    return new DefaultEventProcessing();
  }

  public EventQueueManager getEventQueueManager() throws JposException {
    if (eventQueueManager == null) {
      throw (new JposException(JposConst.JPOS_E_CLOSED));
    }

    return eventQueueManager;
  }

  public Object getEventSource() throws JposException {
    if (eventCallbacks == null) {
      throw (new JposException(JposConst.JPOS_E_CLOSED));
    }

    return eventCallbacks.getEventSource();
  }

  protected void checkZeroArg(int arg) throws JposException {
    if (arg == 0) {
      throw (new JposException(JposConst.JPOS_E_ILLEGAL));
    }
  }

  protected void checkNullArg(Object arg) throws JposException {
    if (arg == null) {
      throw (new JposException(JposConst.JPOS_E_ILLEGAL));
    }
  }

  protected void checkNegativeArg(int arg) throws JposException {
    if (arg < 0) {
      throw (new JposException(JposConst.JPOS_E_ILLEGAL));
    }
  }

  /**
   * JPOS_FOREVER (-1) is the only negative value that passes.
   */
  protected void checkTimeoutArg(int timeout) throws JposException {
    if (timeout < -1) {
      throw (new JposException(JposConst.JPOS_E_ILLEGAL));
    }
  }

  protected void checkIntArrayArg(int[] arg) throws JposException {
    // A one-element array passes; null or empty throws JPOS_E_ILLEGAL.
    if ((arg == null) || (arg.length < 1)) {
      throw (new JposException(JposConst.JPOS_E_ILLEGAL));
    }
  }

  protected void checkCheckHealthArg(int level) throws JposException {
    // Only the three JavaPOS health levels are accepted.
    switch (level) {
      case JposConst.JPOS_CH_INTERNAL:
      case JposConst.JPOS_CH_EXTERNAL:
      case JposConst.JPOS_CH_INTERACTIVE:
        break;

      default:
        throw (new JposException(JposConst.JPOS_E_ILLEGAL));
    }
  }

 protected void checkClaimedService() throws JposException {
 DeviceServiceState state;
 DeviceService claimedDeviceService;

 state = getDeviceServiceState();
 claimedDeviceService = ServiceRegistry.getInstance().getClaimedService(state.getServiceKey());
 // Passes when nobody holds the claim or this very instance does; only another instance triggers
 // JPOS_E_CLAIMED.
 if ((claimedDeviceService != null) && (claimedDeviceService != this)) {
 throw (new JposException(JposConst.JPOS_E_CLAIMED));
 }
 }

protected DeviceService getClaimedService() {
DeviceServiceState state;
	
	   state = getDeviceServiceState();
	   // May return null, this instance or another one; claim only tests for null.
	   return ServiceRegistry.getInstance().getClaimedService(state.getServiceKey());
	 }
	
	  protected int getClaimPollingWait() {
		   // Override to change the sleep between claim attempts.
		   return CLAIM_POLLING_TIMEOUT;
		 }

	 public synchronized void deleteInstance() throws JposException {
		 // The implementation is deleted before the state is marked zombified.
		 getDeviceServiceImp().deleteImp();
		 getDeviceServiceState().setZombified(true);
	  }
	
	 protected void preEventProcessing(ErrorEvent errorEvent) {
		 // no-op
	  }	
	 
	 /**
	  * For input-locus errors the state returns to idle. CLEAR then drops queued error events, and
	  * for input services also data events and DataCount; CONTINUEINPUT puts the state back to
	  * error. Example: an input error answered with CONTINUEINPUT sets idle, then error, so it
	  * ends in error. Exceptions from a closed queue are printed and swallowed.
	  */
	 protected void postEventProcessing(ErrorEvent errorEvent) {
		 DeviceServiceState state;

		 try {
			 state = getDeviceServiceState();
			 if (errorEvent.getErrorLocus() == JposConst.JPOS_EL_INPUT) {
				 synchronized( state ) {
					 state.setState(JposConst.JPOS_S_IDLE);
				 }
			 }
			 if (errorEvent.getErrorResponse() == JposConst.JPOS_ER_CLEAR) {
				 getEventQueueManager().removeAllErrorEvent();
				 if (this instanceof InputDeviceService) {
					 getEventQueueManager().removeAllDataEvent();
					 ((InputDeviceServiceState)state).setDataCount(0);
				 }
				 // Output-related events stay queued; only the state goes back to idle.
				 synchronized( state ) {
					 state.setState(JposConst.JPOS_S_IDLE);
				 }
			 } else if (errorEvent.getErrorResponse() == JposConst.JPOS_ER_CONTINUEINPUT) {
				 synchronized( state ) {
					 state.setState(JposConst.JPOS_S_ERROR);
				 }
			 }
		 } catch (JposException e) {
			 e.printStackTrace();
		 }
	  }
	 
	 /**
	  * Before each data event is delivered, input services turn DataEventEnabled off and decrement
	  * DataCount, never below zero, for example 3 to 2.
	  */
	 protected synchronized void preEventProcessing(DataEvent dataEvent) {
		 if (this instanceof InputDeviceService) {
			 try {
				 InputDeviceServiceState state = (InputDeviceServiceState)getDeviceServiceState();
				 ((InputDeviceService)this).setDataEventEnabled(false);
				 if (state.getDataCount() > 0) {
					 state.setDataCount(state.getDataCount()-1);
				 }
			 } catch (JposException e) {
				 e.printStackTrace();            
			 }
		 }
	  }	
	 
	 protected synchronized void postEventProcessing(DataEvent dataEvent) {
		 // no-op
	  }
	 
	 /**
	  * Counterpart of the decrement above: each posted data event raises DataCount by one, under
	  * the state lock.
	  */
	 protected void newDataEventPosted() {
		 if (this instanceof InputDeviceService) {
			 InputDeviceServiceState state = (InputDeviceServiceState)getDeviceServiceState();
			 synchronized(state) {
				 try {
					 state.setDataCount(state.getDataCount()+1);
				 } catch (JposException e) {
					 e.printStackTrace();
				 }
			 }
		 }
	  }
	 
	 /**
	  * A posted error first sets the state to error. For input-locus errors with data still
	  * queued, a copy re-labelled JPOS_EL_INPUT_DATA with response CONTINUEINPUT is handed to
	  * enqueueInFront. The original event is left as it is.
	  */
	 protected void newErrorEventPosted(ErrorEvent errorEvent) {
		 ErrorEvent newEvent = null;
		 DeviceServiceState state;
		 try {
			 state = getDeviceServiceState();
			 synchronized( state ) {
				 state.setState(JposConst.JPOS_S_ERROR);
			 }
			 if (errorEvent.getErrorLocus() == JposConst.JPOS_EL_INPUT) {
				 if (getEventQueueManager().isEnqueuedDataEvent()) {
					 newEvent = new ErrorEvent(errorEvent.getSource(), 
							 errorEvent.getErrorCode(),
							 errorEvent.getErrorCodeExtended(),
							 JposConst.JPOS_EL_INPUT_DATA,
							 JposConst.JPOS_ER_CONTINUEINPUT);
					 getEventQueueManager().enqueueInFront(newEvent);
				 }
			 }
		 } catch (JposException e) {
			 e.printStackTrace();
		 }
	  }
	
	
	 /**
	  * Forwards each queue callback to the matching protected hook of the enclosing instance, so
	  * subclasses customise event handling by overriding those hooks.
	  */
	 protected class DefaultEventProcessing implements EventProcessing {
		 public void preEventProcessing(ErrorEvent errorEvent) {
			 DeviceService.this.preEventProcessing(errorEvent);
		 }

		 public void postEventProcessing(ErrorEvent errorEvent) {
			 DeviceService.this.postEventProcessing(errorEvent);
		 }

		 public void preEventProcessing(DataEvent dataEvent) {
			 DeviceService.this.preEventProcessing(dataEvent);
		 }

		 public void postEventProcessing(DataEvent dataEvent) {
			 DeviceService.this.postEventProcessing(dataEvent);
		 }

		 public void newDataEventPosted() {
			 DeviceService.this.newDataEventPosted();
		 }

		 public void newErrorEventPosted(ErrorEvent errorEvent) {
			 DeviceService.this.newErrorEventPosted(errorEvent);
	  }
	 }
}
