/*
 * Describes a hard totals device: its category name is HardTotals, and accept hands it to the
 * visitor's visitHardTotals, so each visitor applies its hard-totals handling.
 */
package com.ibm.jpos.config.auto;

// ==============================================================================================================
// HardTotals
// ==============================================================================================================
class HardTotalsDevInfo extends PosDevInfo {
    public HardTotalsDevInfo(PosDevId id) {
        super(id);
    }

    public String getDevCatName() {
        return "HardTotals";
    }

    // Visitor/Visitable methods (double-dispatch)
    public void accept(DevInfoVisitor theDevInfoVisitor) {
        theDevInfoVisitor.visitHardTotals(this);
    }
}
