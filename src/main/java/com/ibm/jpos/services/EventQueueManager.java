package com.ibm.jpos.services;

import com.ibm.jpos.util.JposEventContainer;
import com.ibm.jpos.util.JposEventQueue;

import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;

/**
 * <p>Titel: EventQueueManager</p>
 * <p>Description:
 * This class is responsible for firing events to EventCallbacks's
 * implementation.
 * If events are frozen or no data event is enabled, all events remain enqueued.
 */
public class EventQueueManager implements Runnable
{
  /**
   * Name given to the dispatch thread, so it can be picked out in thread dumps.
   */
  public static final String EVENTQUEUEMANAGER_THREAD_NAME = "EventQueueManager.eventThread";
  
  /**
   * Constructor
   */
  public EventQueueManager(EventCallbacks eventCallbacks, EventProcessing eventProcessing)
  {
    this.eventCallbacks = eventCallbacks;
    this.eventProcessing = eventProcessing;
    // The dispatch thread starts inside the constructor, so run may begin before a subclass
    // finishes constructing; both collaborators are assigned first so the thread never sees them
    // as null.
    eventThread.start();
  }
    
    
    /**
     * Run
     */
    public void run()
    {
      // Loops until terminate sets the flag; the only exit is the terminated check, which is
      // reached only while the queue holds something, which is why terminate may post a
      // TerminateEvent.
      for(;;) {
          // Wait for a posted event.
          if (jposEventQueue.isEmpty()) {
              synchronized(eventPosted) {
                  try { // throws InterruptedException
                      // Interrupts are swallowed; the loop simply checks the queue again. The
                      // queue is checked again under the lock so that a post is not missed.
                      if (jposEventQueue.isEmpty())
                          eventPosted.wait();
                  } catch(InterruptedException e) {/*ignore*/}
              }
          }
          else {
              while (!jposEventQueue.isEmpty()) {
                  // Don't fire events while event are frozen.
                  while (freezeEvents) {
                      // The wait happens on a separate monitor from the manager's own lock, so
                      // setFreezeEvents can run while this thread sleeps.
                      synchronized(eventUnfrozen) {
                          try { // throws InterruptedException
                              if (freezeEvents)
                                  eventUnfrozen.wait();
                          } catch(InterruptedException e) {/*ignore*/}
                      }
                  }
                  // Checked after unfreezing so that terminate, which clears the freeze, stops
                  // dispatch before the next event is fired.
                  if (terminated) {
                      return;
                  }
                  fireJposEvent(jposEventQueue.dequeue());
              }
          }
      }
  }


  /**
   * Sets the freeze events property to match the argument and notifies
   * a thread waiting on unfrozen if the new value is false.
   *
   * @param   freezeEvents    new freeze events property
   */
  public synchronized void setFreezeEvents(boolean freezeEvents)
  {
      // The monitor of this manager is held, so posting and the freeze change never interleave;
      // the dispatch thread reads the field without that lock.
      this.freezeEvents = freezeEvents;
      if (!this.freezeEvents) {
          synchronized(eventUnfrozen) {
              // Only unfreezing wakes the waiters; freezing needs no signal because the dispatch
              // loop checks the flag before each event.
              eventUnfrozen.notifyAll();
          }
      }
  }

  /**
   * Gets the freeze events property.
   *
   * @return  current freeze events property
   */
  public boolean isFreezeEvents()
  {
      return freezeEvents;
  }

  /**
   * Sets the dataEventEnabled property.
   *
   * @param   dataEventEnabled    new dataEventEnabled property
   */
  public synchronized void setDataEventEnabled(boolean dataEventEnabled) {
      this.dataEventEnabled = dataEventEnabled;
      // Notify all threads waiting on dataEventEnabled
      if (this.dataEventEnabled) {
          synchronized(dataEventEnabledLock) {
              // Wakes a data or error event that is parked in fireJposEvent waiting for
              // enablement.
              dataEventEnabledLock.notifyAll();
          }
      }
  }

  /**
   * Gets the dataEventEnabled property.
   *
   * @return  current dataEventEnabled property
   */
  public boolean isDataEventEnabled() {
      return dataEventEnabled;
  }

  /**
   * Posts a JposEvent implementation.
   *
   * @param   jposEvent   jposEvent
   */
  public synchronized void postEvent(JposEvent jposEvent)
  {
      // The event is queued before the hooks run and before the thread is woken, so a hook already
      // sees it as enqueued.
      jposEventQueue.enqueue(jposEvent);
      if (jposEvent instanceof DataEvent) {
          eventProcessing.newDataEventPosted();
      }
      if (jposEvent instanceof ErrorEvent) {
          eventProcessing.newErrorEventPosted((ErrorEvent)jposEvent);
      }
      // Notify the thread waiting on posted event.
      synchronized(eventPosted) {
          // Uses notifyAll on the eventPosted monitor; this wakes the dispatch thread only when it
          // is idle on an empty queue.
          eventPosted.notifyAll();
      }
  }

  /**
   * Posts a JposEventContainer implementation.
   *
   * @param   jposEventContainer   jposEventContainer
   */
  public synchronized void postEvent(JposEventContainer jposEventContainer) {
      // Same as posting a bare event, but the container's own callbacks bracket the firing.
      jposEventQueue.enqueue(jposEventContainer);
      if (jposEventContainer.getJposEvent() instanceof DataEvent) {
          eventProcessing.newDataEventPosted();
      }
      if (jposEventContainer.getJposEvent() instanceof ErrorEvent) {
          eventProcessing.newErrorEventPosted((ErrorEvent)jposEventContainer.getJposEvent());
      }
      // Notify the thread waiting on posted event.
      synchronized(eventPosted) {
          eventPosted.notifyAll();
      }
  }


    /**
     * Terminates the event manager.
     */
    synchronized void terminate()
    {
        // The flag is set first so that every later check in run and fireJposEvent stops firing.
        terminated = true;
        // Unfreeze events.
        if (freezeEvents) {
            freezeEvents = false;
            synchronized(eventUnfrozen) {
                eventUnfrozen.notifyAll();
            }
        }
        // Enable data events.
        if (!dataEventEnabled) {
            // Forcing enablement releases a parked data or error event so its thread can reach
            // the terminated check and return.
            dataEventEnabled = true;
            // Notify all threads waiting on dataEventEnabled
            synchronized(dataEventEnabledLock) {
                dataEventEnabledLock.notifyAll();
            }
        }
        // Wakes up the event thread so that it terminates.
        if (jposEventQueue.isEmpty()) {
            // The dispatch thread sleeps only on an empty queue, so a dummy event is needed to
            // wake it; fireJposEvent discards it.
            postEvent(new TerminateEvent(this, this));
        }
    }

  /**
   * Removes all error events.
   */
  public synchronized void removeAllErrorEvent() {
      jposEventQueue.removeAllErrorEvent();
  }

  /**
   * Removes all data events.
   */
  synchronized void removeAllDataEvent() {
      jposEventQueue.removeAllDataEvent();
  }

  /**
   * Removes all events.
   */
  synchronized void removeAllEvents() {
      jposEventQueue.removeAllEvents();
  }

  /**
   * Is a dataEvent enqueued?
   * 
   * @return  Returns <B>true</B> if at least one dataEvent is enqueued.
   */
  synchronized boolean isEnqueuedDataEvent() {
      return jposEventQueue.isEnqueuedDataEvent();
  }

  /**
   * Enqueues an event in front of the queue.
   */
  synchronized void enqueueInFront(JposEvent jposEvent) {
      // Used to put back a data event that could not be fired yet, keeping its original place in
      // the order.
      jposEventQueue.enqueueInFront(jposEvent);
  }

  /**
   * Enqueues an event container in front of the queue.
   */
  synchronized void enqueueInFront(JposEventContainer jposEventContainer) {
      jposEventQueue.enqueueInFront(jposEventContainer);
  }

    /**
    * Fires a JPOS event and before and after firing, informs
    * the DeviceService.
    * <p>If a data event or an error event is fired, the
    * preEventProcessing and postEventProcessing methods are called.
    *
    * @param   o   fire this event or event container
    */
    private void fireJposEvent(Object o) {
        // Don't fire the terminate event.
        if (o instanceof TerminateEvent) {
            // Only a wake-up marker, never delivered to the application.
            return;
        }
        // Extract the JposEvent.
        JposEvent jposEvent = null;
        // Indicates if a JposEventContainer is used.
        JposEventContainer jposEventContainer = null;
        if (o instanceof JposEventContainer) {
            jposEventContainer = (JposEventContainer)o;
            jposEvent = jposEventContainer.getJposEvent();
        }
        else {
            jposEvent = (JposEvent)o;
        }
        if (jposEvent instanceof DataEvent) {
            // Don't fire events while data events are disabled and events
            // are frozen until they are enabled.
            while (!dataEventEnabled || freezeEvents) {
                // Enqueue in front of the event queue and wait until data events
                // are enabled and no events are frozen and a new event occurs.
                if (o instanceof JposEventContainer) {
                    enqueueInFront((JposEventContainer)o);
                }
                else {
                    enqueueInFront((JposEvent)o);
                }
                // The flags are checked again under each lock so that a change is not missed.
                if (!dataEventEnabled) {
                        synchronized(dataEventEnabledLock) {
                        try { // throws InterruptedException
                            if (!dataEventEnabled)
                                dataEventEnabledLock.wait();
                        }
                        catch (InterruptedException ie) {/*ignore*/}
                    }
                }
                else {
                    synchronized(eventUnfrozen) {
                        try {
                            if (freezeEvents)
                                eventUnfrozen.wait();
                        }
                        catch (InterruptedException ie) {/*ignore*/}
                    }
                }
                // After the wake-up, and outside the locks (firing takes the service's lock, which
                // close holds while it terminates this manager), the head of the queue (normally
                // the event just requeued) is fired recursively and this call returns; each pause
                // while still blocked deepens the recursion.
                // Fire some enqueued event if not empty. If empty, a new event arrived for firing
                if (!jposEventQueue.isEmpty()) {
                    fireJposEvent(jposEventQueue.dequeue());
                }
                return;
            }
            // No events are fired if terminated.
            if (terminated) {
                return;
            }
            // Fire data event
            DataEvent dataEvent = (DataEvent)jposEvent;
            if (jposEventContainer != null) {
                // The container's prepare and done callbacks bracket the hooks and the callback,
                // in that order.
                jposEventContainer.prepareToFire();
            }
            eventProcessing.preEventProcessing(dataEvent);
            eventCallbacks.fireDataEvent(dataEvent);
            eventProcessing.postEventProcessing(dataEvent);
            if (jposEventContainer != null) {
                jposEventContainer.doneFiring();
            }
            return;
        }
        else {
            // Fire all other events
            // No events are fired if terminated.
            if (terminated) {
                return;
            }
            // Fire direct IO event
            if (jposEvent instanceof DirectIOEvent) {
                if (jposEventContainer != null) {
                    jposEventContainer.prepareToFire();
                }
                // DirectIO events bypass the enable and freeze gate and are fired straight away.
                eventCallbacks.fireDirectIOEvent((DirectIOEvent) jposEvent);
            }
            if (jposEvent instanceof ErrorEvent) {
                // An error event can only be fired when data events are
                // enabled and events are not frozen.
                while (!dataEventEnabled || freezeEvents) {
                    if (!dataEventEnabled) {
                            synchronized(dataEventEnabledLock) {
                            try { // throws InterruptedException
                                if (!dataEventEnabled)
                                    dataEventEnabledLock.wait();
                            }
                            catch (InterruptedException ie) {/*ignore*/}
                        }
                    }
                    else {
                        synchronized(eventUnfrozen) {
                            try { // throws InterruptedException
                                if (freezeEvents)
                                    eventUnfrozen.wait();
                            }
                            catch (InterruptedException ie) {/*ignore*/}
                        }
                    }
                }
                // No events are fired if terminated.
                if (terminated) {
                    return;
                }
                ErrorEvent errorEvent = (ErrorEvent)jposEvent;
                if (jposEventContainer != null) {
                    jposEventContainer.prepareToFire();
                }
                eventProcessing.preEventProcessing(errorEvent);
                eventCallbacks.fireErrorEvent(errorEvent);
                eventProcessing.postEventProcessing(errorEvent);
            }
            // No events are fired if terminated.
            if (terminated) {
                return;
            }
            if (jposEvent instanceof OutputCompleteEvent) {
                eventCallbacks.fireOutputCompleteEvent((OutputCompleteEvent) jposEvent);
            }
            if (jposEvent instanceof StatusUpdateEvent) {
                eventCallbacks.fireStatusUpdateEvent((StatusUpdateEvent) jposEvent);
            }
            if (jposEventContainer != null) {
                jposEventContainer.doneFiring();
            }
        }
    }
    
    
    /**
     * TerminateEvent causes the termination of the event manager
     */
    private static class TerminateEvent extends JposEvent
    {
        // Reference to the terminated event queue manager.
        private final EventQueueManager eventQueueManager;
        

        /**
         * Constructor<BR>
         *
         * @param    eventQueueManager    terminated event queue manager
         * @param    source         source of the event
         */
        public TerminateEvent(EventQueueManager eventQueueManager, Object source)
        {
            super(source);
            this.eventQueueManager = eventQueueManager;
        }
    }
    
    
    /**
     * Event Manager instance.
     */
    private EventCallbacks eventCallbacks = null;
    private EventProcessing eventProcessing = null;
    
    
    /**
     * JPOS event queue is used to enqueue fired JPOS events.
     */
    private JposEventQueue jposEventQueue = new JposEventQueue();

    /**
     * Indication if all events are frozen (not fired).
     */
     private boolean freezeEvents = false;

     /**
      * Indication if any data event is enabled.
      */
     private boolean dataEventEnabled = false;
    
    
    /**
     * Indication if Event Manager is terminated.
     */
    private boolean terminated = false;

    
    /**
     * Event Manager thread
     */
    private Thread eventThread = new Thread(this, EVENTQUEUEMANAGER_THREAD_NAME);

    /**
     * Object used to notify thread of a new event.
     */
    private Object eventPosted = new Object();
    /**
     * Object used to notify thread of unfrozen event
     */
    private Object eventUnfrozen = new Object();
    /**
     * Object used to notify threads of enabled data events.
     */
    private Object dataEventEnabledLock = new Object();
}
