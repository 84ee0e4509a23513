/*
 * Names a device by running one held LogicalNameFactoryV over it through accept, then reading back
 * the name that visit stored.
 */
package com.ibm.jpos.config.auto;

// Use visitors
class DefaultLogicalNameFactory implements LogicalNameFactory {
    private LogicalNameFactoryV logicalNameFactoryV = new LogicalNameFactoryV();

    // Visitor/Visitable calls (double-dispatch)
    public String createLogicalName(DevInfo theDevInfo) {
        theDevInfo.accept(logicalNameFactoryV);
        return(logicalNameFactoryV.getLastLogicalName());
    }
}
