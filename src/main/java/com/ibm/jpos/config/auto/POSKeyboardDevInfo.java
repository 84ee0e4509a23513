/*
 * Describes a POS keyboard device: its category name is POSKeyboard, and accept hands it to the
 * visitor's visitPOSKeyboard, so each visitor applies its keyboard-specific handling to it.
 */
package com.ibm.jpos.config.auto;

// ==============================================================================================================
// POS Keyboard
// ==============================================================================================================
class POSKeyboardDevInfo extends PosDevInfo {
    public POSKeyboardDevInfo(PosDevId id) {
        super(id);
    }

    public String getDevCatName() {
        return "POSKeyboard";
    }

    // Visitor/Visitable methods (double-dispatch)
    public void accept(DevInfoVisitor theDevInfoVisitor) {
        theDevInfoVisitor.visitPOSKeyboard(this);
    }
}
