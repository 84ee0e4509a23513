/*
 * Each visit overwrites logicalName, which getLastLogicalName returns, so a caller has to visit
 * and then read before the next visit; DefaultLogicalNameFactory.createLogicalName does both in
 * one call. Counters belong to the instance, so numbering continues across every device visited by
 * the same object and restarts only with a new instance.
 */
package com.ibm.jpos.config.auto;

// Builds logical names as the device category followed by a per-category counter
class LogicalNameFactoryV extends DevInfoVisitor {
    // Default name for logicalName
    private String logicalName = "";

    /**
     * One counter per category, each starting at zero and holding the number the next device of
     * that category will get; categories count independently, so the first line display is
     * LineDisplay0 even after three cash drawers.
     */
    private int cashDrawerCount     = 0;
    private int lineDisplayCount    = 0;
    private int posKeyboardCount    = 0;
    private int keylockCount        = 0;
    private int toneIndicatorCount  = 0;
    private int posPrinterCount     = 0;
    private int micrCount           = 0;
    private int msrCount            = 0;
    private int scannerCount        = 0;
    private int scaleCount          = 0;
    private int hardTotalsCount     = 0;

    public LogicalNameFactoryV() {
    }

    /**
     * Returns the name from the most recent visit, or the initial value if nothing has been
     * visited yet.
     */
    public String getLastLogicalName() {
        return(logicalName);
    }

    // ==============================================================================================================
    // Create logicalName for Cash Drawer
    // ==============================================================================================================
    void visitCashDrawer(CashDrawerDevInfo theDevInfo) {
        // Uses the current count before incrementing it: the first cash drawer is named
        // CashDrawer0, the second CashDrawer1.
        logicalName = theDevInfo.getDevCatName() + String.valueOf(cashDrawerCount);
        cashDrawerCount++;
    }

    // ==============================================================================================================
    // Create logicalName for Line Display
    // ==============================================================================================================
    void visitLineDisplay(LineDisplayDevInfo theDevInfo) {
        // Same pattern with its own counter: LineDisplay0, then LineDisplay1 and so on.
        logicalName = theDevInfo.getDevCatName() + String.valueOf(lineDisplayCount);
        lineDisplayCount++;
    }

    // ==============================================================================================================
    // Create logicalName for POS Keyboard
    // ==============================================================================================================
    void visitPOSKeyboard(POSKeyboardDevInfo theDevInfo) {
        // Keyboards come out as POSKeyboard0, POSKeyboard1 and so on.
        logicalName = theDevInfo.getDevCatName() + String.valueOf(posKeyboardCount);
        posKeyboardCount++;
    }

    // ==============================================================================================================
    // Create logicalName for Keylock
    // ==============================================================================================================
    void visitKeylock(KeylockDevInfo theDevInfo) {
        // Keylocks come out as Keylock0, Keylock1 and so on.
        logicalName = theDevInfo.getDevCatName() + String.valueOf(keylockCount);
        keylockCount++;
    }

    // ==============================================================================================================
    // Create logicalName for POS Printer
    // ==============================================================================================================
    void visitPOSPrinter(POSPrinterDevInfo theDevInfo) {
        // Tag the new PosPrinter entry
        logicalName = theDevInfo.getDevCatName() + String.valueOf(posPrinterCount);
        // Incremented after the name is formed, so the next printer visited gets the next number.
        posPrinterCount++;
    }

    // ==============================================================================================================
    // Create logicalName for MICR
    // ==============================================================================================================
    void visitMICR(MICRDevInfo theDevInfo) {
        // MICR devices come out as MICR0, MICR1 and so on.
        logicalName = theDevInfo.getDevCatName() + String.valueOf(micrCount);
        micrCount++;
    }

    // ==============================================================================================================
    // Create logicalName for MSR
    // ==============================================================================================================
    void visitMSR(MSRDevInfo theDevInfo) {
        // MSR devices come out as MSR0, MSR1 and so on.
        logicalName = theDevInfo.getDevCatName() + String.valueOf(msrCount);
        msrCount++;
    }

    // ==============================================================================================================
    // Create logicalName for Scanner
    // ==============================================================================================================
    void visitScanner(ScannerDevInfo theDevInfo) {
        // Scanners use their own counter, separate from every other category's.
        logicalName = theDevInfo.getDevCatName() + String.valueOf(scannerCount);
        scannerCount++;
    }

    // ==============================================================================================================
    // Create logicalName for Scale
    // ==============================================================================================================
    void visitScale(ScaleDevInfo theDevInfo) {
        logicalName = theDevInfo.getDevCatName() + String.valueOf(scaleCount);
        // The counter advances on every visit, whether or not the caller ends up using the name.
        scaleCount++;
    }

    // ==============================================================================================================
    // Create logicalName for Hard Totals
    // ==============================================================================================================
    void visitHardTotals(HardTotalsDevInfo theDevInfo) {
        // Hard totals devices come out as HardTotals0, HardTotals1 and so on.
        logicalName = theDevInfo.getDevCatName() + String.valueOf(hardTotalsCount);
        hardTotalsCount++;
    }

    // ==============================================================================================================
    // Create logicalName for Tone Indicator
    // ==============================================================================================================
    void visitToneIndicator(ToneIndicatorDevInfo theDevInfo) {
        logicalName = theDevInfo.getDevCatName() + String.valueOf(toneIndicatorCount);
        // The tone indicator counter is advanced last, matching every other category.
        toneIndicatorCount++;
    }

}
