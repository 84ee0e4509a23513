/*
 * Describes a keylock device: its category name is Keylock, and accept hands it to the visitor's
 * visitKeylock, so each visitor applies its keylock-specific handling to it.
 */
package com.ibm.jpos.config.auto;

// ==============================================================================================================
// Keylock
// ==============================================================================================================
class KeylockDevInfo extends PosDevInfo {
    public KeylockDevInfo(PosDevId id) {
        super(id);
    }

    public String getDevCatName() {
        return "Keylock";
    }

    // Visitor/Visitable methods (double-dispatch)
    public void accept(DevInfoVisitor theDevInfoVisitor) {
        theDevInfoVisitor.visitKeylock(this);
    }
}
