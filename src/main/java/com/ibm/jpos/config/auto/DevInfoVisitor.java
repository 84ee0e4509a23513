/*
 * Declares one visit method per device category. Each shown DevInfo subclass's accept calls its
 * matching method, so a concrete visitor such as EntryFactoryV or LogicalNameFactoryV picks
 * per-category behaviour without type checks or casts.
 */
package com.ibm.jpos.config.auto;

// Visitor
abstract class DevInfoVisitor {
    abstract void visitCashDrawer(CashDrawerDevInfo theDevInfo);
    abstract void visitLineDisplay(LineDisplayDevInfo theDevInfo);
    abstract void visitPOSKeyboard(POSKeyboardDevInfo theDevInfo);
    abstract void visitKeylock(KeylockDevInfo theDevInfo);
    abstract void visitPOSPrinter(POSPrinterDevInfo theDevInfo);
    abstract void visitMICR(MICRDevInfo theDevInfo);
    abstract void visitMSR(MSRDevInfo theDevInfo);
    abstract void visitScanner(ScannerDevInfo theDevInfo);
    abstract void visitScale(ScaleDevInfo theDevInfo);
    abstract void visitHardTotals(HardTotalsDevInfo theDevInfo);
    abstract void visitToneIndicator(ToneIndicatorDevInfo theDevInfo);
}
