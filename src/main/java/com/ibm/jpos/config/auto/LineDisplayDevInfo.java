/*
 * Describes a line display device: its category name is LineDisplay, and accept hands it to the
 * visitor's visitLineDisplay, so each visitor applies its line-display handling to it.
 */
package com.ibm.jpos.config.auto;

// ==============================================================================================================
// Line Display
// ==============================================================================================================
class LineDisplayDevInfo extends PosDevInfo {
    public LineDisplayDevInfo(PosDevId id) {
        super(id);
    }

    public String getDevCatName() {
        return "LineDisplay";
    }

    // Visitor/Visitable methods (double-dispatch)
    public void accept(DevInfoVisitor theDevInfoVisitor) {
        theDevInfoVisitor.visitLineDisplay(this);
    }
}
