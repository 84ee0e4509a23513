/*
 * Describes a cash drawer device: it reports the category name CashDrawer, and accept hands the
 * device to the visitor's visitCashDrawer, so each visitor applies its cash-drawer handling.
 */
package com.ibm.jpos.config.auto;

// ==============================================================================================================
// CashDrawer
// ==============================================================================================================
class CashDrawerDevInfo extends PosDevInfo {
    public CashDrawerDevInfo(PosDevId id) {
        super(id);
    }

    public String getDevCatName() {
        return "CashDrawer";
    }

    // Visitor/Visitable methods (double-dispatch)
    public void accept(DevInfoVisitor theDevInfoVisitor) {
        theDevInfoVisitor.visitCashDrawer(this);
    }
}
