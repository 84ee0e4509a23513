package com.ibm.jpos.services.jcomm;

import java.util.EventObject;

/**
 * The IBM4610Event class represents an asynchronous notification by
 * the IBM4610 that something has occurred. The event types are:
 *
 * MICR Data Available    characters are sitting in Pos-side buffer.
 * Cover Opened
 * Cover Closed
 * Receipt Empty
 * Receipt Not Empty
 * Slip Removed
 * Slip Inserted
 * Slip Ready
 * Cash Drawer Opened
 * Cash Drawer Closed
 *
 */

public class IBM4610Event extends EventObject {
    /**
     * Event type codes carried in eventType; listeners switch on these values.
     */
    public final static int    SM_MICR_DATA_AVAIL  =   1;
    public final static int    SM_COVER_OPENED     =   2;
    public final static int    SM_COVER_CLOSED     =   3;
    public final static int    SM_REC_EMPTY        =   4;
    public final static int    SM_REC_NOT_EMPTY    =   5;
    public final static int    SM_SLIP_REMOVED     =   6;
    public final static int    SM_SLIP_INSERTED    =   7;
    public final static int    SM_SLIP_READY       =   8;
    public final static int    SM_DRAWER_OPENED    =   9;
    public final static int    SM_DRAWER_CLOSED    =  10;

    protected int eventType;

    /**
     * The type is stored unchecked; values outside the constants above are kept unchanged.
     */
    public IBM4610Event( Object src, int type ) {
        super( src );
        eventType = type;
    }

    public int getEventType() {
        return this.eventType;
    }
}
