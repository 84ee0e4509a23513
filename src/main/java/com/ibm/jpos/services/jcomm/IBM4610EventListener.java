package com.ibm.jpos.services.jcomm;

import java.util.EventListener;

/**
 * An interface class for handling IBM4610 Event Objects. Users of the
 * IBM4610 Printer class should implement it in order to receive notification
 * of events that may occur on the given Physical Printer.
 *
 */

public interface IBM4610EventListener extends EventListener {

     /**
      * Called on the connection's notifying thread, once for every event, whatever its type.
      */
     public void IBM4610EventOccurred( IBM4610Event pe );

}
