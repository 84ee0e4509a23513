package com.ibm.jpos.services;

import jpos.events.DataEvent;
import jpos.events.ErrorEvent;

/**
 * Hooks the event queue manager calls around firing; data and error events get pre and post calls,
 * and the "posted" hooks run synchronously inside postEvent while the manager's lock is held.
 */
interface EventProcessing
{ 
    /**
     *  Actions to be taken before firing an error event. StatusUpdate or OutputComplete isn't supported.
     *
     *  @param    event   ErrorEvent
     */
    void preEventProcessing(ErrorEvent event);
        

    /**
     *  Actions to be taken after firing an error event. StatusUpdate or OutputComplete isn't supported.
     *
     *  @param    event   ErrorEvent
     */
    void postEventProcessing(ErrorEvent event);
        

    /**
     *  Actions to be taken before firing a data event.
     *
     *  @param    event   DataEvent
     */
    void preEventProcessing(DataEvent event);
        

    /**
     *  Actions to be taken after firing a data event.
     *
     *  @param    event   DataEvent
     */
    void postEventProcessing(DataEvent event);
        

    /**
     *  Actions to be taken when a new data event is posted.
     *  <P>This method may be a method for a timer service of a specific device service.
     */
    void newDataEventPosted();


    /**
     *  Actions to be taken when a new error event is posted.<BR>
     *  <P>This method may be a method for a timer service of a specific device service.
     *
     *  @param    event   The posted error event.
     */
    void newErrorEventPosted(ErrorEvent event);
}
