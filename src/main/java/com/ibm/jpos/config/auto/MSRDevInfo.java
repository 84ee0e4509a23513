/*
 * Describes an MSR device: its category name is MSR, and accept hands it to the visitor's
 * visitMSR, so each visitor applies its MSR-specific handling to it.
 */
package com.ibm.jpos.config.auto;

// ==============================================================================================================
// MSR
// ==============================================================================================================
class MSRDevInfo extends PosDevInfo {
    public MSRDevInfo(PosDevId id) {
        super(id);
    }

    public String getDevCatName() {
        return "MSR";
    }

    // Visitor/Visitable methods (double-dispatch)
    public void accept(DevInfoVisitor theDevInfoVisitor) {
        theDevInfoVisitor.visitMSR(this);
    }
}
