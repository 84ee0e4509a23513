package com.ibm.jpos.services.poss;

/** interface for Message Keys of POSSExceptionRc_x.java */
public interface POSSExceptionRcKeys {
}
