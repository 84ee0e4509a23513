package com.ibm.jpos.config.auto;

// This is implemented using the visitor pattern
public interface LogicalNameFactory {
    /**
     * Each call may change the factory's state, so asking twice for the same device can give
     * different names.
     */
    public String createLogicalName(DevInfo theDevInfo) ;
}
