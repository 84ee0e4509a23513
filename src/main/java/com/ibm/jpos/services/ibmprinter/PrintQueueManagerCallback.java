/*
 * Callbacks that a print queue consumer implements, one method for each kind of queued request.
 * Each process method receives the typed request and reports a failure by throwing JposException.
 */
package com.ibm.jpos.services.ibmprinter;

import jpos.JposException;

/**
 * This interface provides methods for classes
 * using the PrintQueueManager to process events
 * placed on the PrintQueue
 */
public interface PrintQueueManagerCallback
{
    /**
     * Takes no request and declares no exception, unlike every process method below.
     */
    public void clearPrinterError();
    
    public void processBeginInsertion(BeginInsertionData data) throws JposException;
    public void processBeginRemoval(BeginRemovalData data) throws JposException;
    public void processCutPaper(CutPaperData data) throws JposException;
    public void processDirectIO(DirectIOData data) throws JposException;
    public void processEndInsertion(EndInsertionData data) throws JposException;
    public void processEndRemoval(EndRemovalData data) throws JposException;
    public void processPrintBarCode(PrintBarCodeData data) throws JposException;
    public void processPrintBitmap(PrintBitmapData data) throws JposException;
    public void processPrintImmediate(PrintImmediateData data) throws JposException;
    public void processPrintNormal(PrintNormalData data) throws JposException;
    /**
     * Receives a plain Vector subclass, not a PrintQueueData element, so this request carries no
     * output id, error level or done monitor of its own.
     */
    public void processPrintNormalDataVector(PrintNormalDataVector data) throws JposException;
    public void processPrintTwoNormal(PrintTwoNormalData data) throws JposException;
    public void processRotatePrint(RotatePrintData data) throws JposException;
    public void processSetBitmap(SetBitmapData data) throws JposException;
    public void processSetLogo(SetLogoData data) throws JposException;
    public void processTransactionPrint(TransactionPrintData data) throws JposException;
    public void processValidateData(ValidateDataData data) throws JposException;
}
