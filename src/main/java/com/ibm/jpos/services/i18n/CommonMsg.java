package com.ibm.jpos.services.i18n;

/**
 * Constants common to the resource bundles.
 * This entity shall NOT be translated.
 **/

public interface CommonMsg {

    // **************************************************************************
    // All common constants
    // **************************************************************************
    public static final String COPYRIGHT_STRING="(C) 1997-2000 IBM Corp.";
    
}
