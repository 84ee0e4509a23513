/*
 * Declares what a POS printer service must support on top of DeviceServiceImp: setters for its
 * writable properties and the printing, insertion/removal and output-control operations. Every
 * method can throw JposException. Implementations are expected to reject invalid values or device
 * states this way rather than return error codes.
 */
package com.ibm.jpos.services;

import jpos.JposException;

/**
 * <P>Interface for methods specific to PosPrinter Services.
 * 
 */
public interface POSPrinterServiceImp extends DeviceServiceImp
{
    /**
     * @param flag    <TT>true</TT> to indicate that the method should
     *                be asynchronous; <TT>false</TT> otherwise.
     */
    void setAsyncMode(boolean flag) throws JposException;
     
    /**
     * Takes a numeric code like the 998 that the device states seed, and the set the device
     * advertises bounds the valid codes.
     */
    void setCharacterSet(int jposConstant) throws JposException;
    
    void setFlagWhenIdle(boolean flag) throws JposException;
    
    void setMapMode(int mode) throws JposException;
    
    void setRotateSpecial(int rotation) throws JposException;

    /**
     * The letter-quality, line-chars, line-height and line-spacing setters repeat for the journal,
     * receipt and slip stations; a station a device lacks has no valid values for its setters.
     */
    void setJrnLetterQuality(boolean flag) throws JposException;
    
    void setJrnLineChars(int chars) throws JposException;

    void setJrnLineHeight(int height) throws JposException;
    
    void setJrnLineSpacing(int spacing) throws JposException;

    void setRecLetterQuality(boolean flag) throws JposException;
    
    void setRecLineChars(int chars) throws JposException;
    
    void setRecLineHeight(int height) throws JposException;
    
    void setRecLineSpacing(int spacing) throws JposException;
    
    void setSlpLetterQuality(boolean flag) throws JposException;
    
    void setSlpLineChars(int chars) throws JposException;

    void setSlpLineHeight(int height) throws JposException;
    
    void setSlpLineSpacing(int spacing) throws JposException;

    /**
     * @param timeout    Timeout in milliseconds.
     */
    void beginInsertion(int timeout) throws JposException;

    /**
     * Completes a slip insertion started by beginInsertion, so the two are called as a pair.
     */
    void endInsertion() throws JposException;

    /**
     * @param timeout    Timeout in milliseconds.
     */
    void beginRemoval(int timeout) throws JposException;

    /**
     * Completes a removal started by beginRemoval, in the same paired way.
     */
    void endRemoval() throws JposException;

    void clearOutput() throws JposException;
    
    void cutPaper(int percentage) throws JposException;

    /**
     * The station argument picks where the code prints. The remaining integers pass symbology,
     * size, alignment and text position through unchanged.
     */
    void printBarCode(int station, String data, int symbology, int height, int width, int alignment, int textPosition) throws JposException;

    void printBitmap(int station, String fileName, int width, int alignment) throws JposException;

    void printImmediate(int station, String data) throws JposException;

    void printNormal(int station, String data) throws JposException;

    /**
     * Prints two strings in one call and takes the same station selector as printNormal.
     */
    void printTwoNormal(int station, String data1, String data2) throws JposException;

    void rotatePrint(int station, int rotation) throws JposException;
    
    void setBitmap(int bitmapNumber, int station, String fileName, int width, int alignment) throws JposException;

    void setLogo(int location, String data) throws JposException;

    /**
     * The control value tells the implementation whether to start or end a grouped transaction on
     * the given station.
     */
    void transactionPrint(int station, int control) throws JposException;

    void validateData(int station, String data) throws JposException;
}
