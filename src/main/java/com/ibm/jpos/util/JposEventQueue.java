package com.ibm.jpos.util;

import java.util.Enumeration;

import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;

/**
 * The JposEventQueue class is used to manipulate a queue strictly of JposEvents
 * or JposEventContainers.
 * <p>
 *
 */
public class JposEventQueue
{
  /**
   * Constructs a JposEvent Queue
   */
  public JposEventQueue()
  {
  }

  /**
   * Adds a new JposEvent to the JposEvent Queue
   * 
   * @param event the event added to the JposEvent Queue.
   */
  public synchronized void enqueue( JposEvent event )
  {
    getQueue().enqueue( event );
  }

  /**
   * Adds a new JposEventContainer to the JposEvent Queue
   * 
   * @param event the event added to the JposEvent Queue.
   */
  public synchronized void enqueue( JposEventContainer event )
  {
    getQueue().enqueue( event );
  }

  /**
   * Adds a new JposEvent to the JposEvent Queue in front of previous JposEvents
   * 
   * @param event the event added in front of the JposEvent Queue.
   */
  public synchronized void enqueueInFront( JposEvent event )
  {
    getQueue().enqueueInFront( event );

  }

  /**
   * Adds a new JposEventContainer to the JposEvent Queue in front of previous JposEvents
   * 
   * @param event the event added in front of the JposEvent Queue.
   */
  public synchronized void enqueueInFront( JposEventContainer event )
  {
    getQueue().enqueueInFront( event );

  }

  /**
   * Returns the first object in the JposEvent Queue and removes that object from the queue.
   * The object may be a JposEvent or a JposEventContainer.
   * 
   * @return Object value of the first object in the queue.
   */
  public synchronized Object dequeue()
  {
    return getQueue().dequeue();
  }

  /**
   * Returns a boolean value of whether the queue contains objects or not.
   * 
   * @return boolean value of whether the queue contains objects or not.
   */
  public synchronized boolean isEmpty()
  {
    return getQueue().isEmpty();
  }

  /**
   * Returns the number of objects currently in the queue.
   * 
   * @return integer size of the number of object in the queue.
   */
  public synchronized int size()
  {
    return getQueue().size();
  }

  /** Returns a boolean value of whether any enqueued events 
    * implement the jpos.events.DataEvent interface 
    */
  public synchronized boolean isEnqueuedDataEvent()
  {
    JposEvent event = null;
    boolean found = false;

    // queue
    Enumeration e = getQueue().elements();
    // Every element is either a JposEventContainer, whose wrapped event is checked, or a JposEvent
    // itself; any other type fails the cast.
    while ( !found && e.hasMoreElements() )
    {
      Object o = e.nextElement();

      if ( o instanceof JposEventContainer )
        event = ( (JposEventContainer)o ).getJposEvent();
      else
        event = (JposEvent)o;

      // Scanning stops at the first DataEvent found.
      found = event instanceof DataEvent;
    }

    return found;
  }

  /** Removes all enqueued events that implement the jpos.events.ErrorEvent 
    * interface 
    */
  public synchronized void removeAllErrorEvent()
  {
    // The filtered events are built into a new Queue and then swapped in, so the events that stay
    // keep their order and containers stay wrapped.
    Queue q = new Queue();
    JposEvent event = null;

    // queue
    Enumeration e = getQueue().elements();
    while ( e.hasMoreElements() )
    {
      Object o = e.nextElement();

      if ( o instanceof JposEventContainer )
        event = ( (JposEventContainer)o ).getJposEvent();
      else
        event = (JposEvent)o;

      if ( !( event instanceof ErrorEvent ) )
      {
        q.enqueue( o );
      }
    }

    // All of this runs under this object's lock, so no enqueue can slip in between the scan and
    // the swap.
    setQueue( q );
  }

  /** Removes all enqueued events that implement the jpos.events.DataEvent 
    * interface 
    */
  public synchronized void removeAllDataEvent()
  {
    // Same rebuild-and-swap approach as removeAllErrorEvent, keeping every event that is not a
    // DataEvent.
    Queue q = new Queue();
    JposEvent event = null;

    // queue
    Enumeration e = getQueue().elements();
    while ( e.hasMoreElements() )
    {
      Object o = e.nextElement();

      if ( o instanceof JposEventContainer )
        event = ( (JposEventContainer)o ).getJposEvent();
      else
        event = (JposEvent)o;

      if ( !( event instanceof DataEvent ) )
      {
        q.enqueue( o );
      }
    }

    setQueue( q );
  }

  /**
   * Removes all enqueued events in the queue
   */
  public synchronized void removeAllEvents()
  {
    getQueue().removeAll();
  }

  /** Method for displaying the queue in a meaningful String format
    * 
    * @return String value that displays the number of objects in the queue
    *           as well as all remaining objects in the queue.
    */
  public String toString()
  {
    // Not synchronized, so it can observe the queue while another thread is changing it.
    StringBuffer buffer = new StringBuffer();

    buffer.append( "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" ).append( "\n" );
    buffer.append( "Queue size = " ).append( getQueue().size() ).append( "\n" );

    Enumeration e = getQueue().elements();
    int i = 0;
    while ( e.hasMoreElements() )
    {
      buffer.append( "#" ).append( i++ ).append( " " ).append( e.nextElement().toString() ).append( "\n" );
    }

    buffer.append( "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" ).append( "\n" );

    return buffer.toString();
  }

  //-------------------------------------------------
  // Getters/setters for members
  //-------------------------------------------------
  /**
   * gets the queue used in the JposEventQueue
   */
  protected Queue getQueue()
  {
    // Not synchronized itself; the public methods call it while already holding the lock.
    return queue;
  }

  /**
   * sets the queue used in the JposEventQueue
   * @param q  the queue set in the JposEventQueue
   */
  protected synchronized void setQueue( Queue q )
  {
    queue = q;
  }

  //-------------------------------------------------
  // Data Members
  //-------------------------------------------------
  /**
   * the queue object used in the JposEventQueue
   */
  private Queue queue = new Queue();

}
