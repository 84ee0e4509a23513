package com.ibm.jpos.services.jcomm;

/**
 * Keys defined to index the array in CommApiExceptionRc.java
 */
public interface CommApiExceptionRcKeys {}
