/*
 * Describes a MICR device: its category name is MICR, and accept hands it to the visitor's
 * visitMICR, so each visitor applies its MICR-specific handling to it.
 */
package com.ibm.jpos.config.auto;

// ==============================================================================================================
// MICR
// ==============================================================================================================
class MICRDevInfo extends PosDevInfo {
    public MICRDevInfo(PosDevId id) {
        super(id);
    }

    public String getDevCatName() {
        return "MICR";
    }

    // Visitor/Visitable methods (double-dispatch)
    public void accept(DevInfoVisitor theDevInfoVisitor) {
        theDevInfoVisitor.visitMICR(this);
    }
}
