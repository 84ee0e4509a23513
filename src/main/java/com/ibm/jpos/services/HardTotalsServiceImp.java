package com.ibm.jpos.services;

import jpos.JposException;

/** 
 * <p>Title: HardTotalsServiceImp</p>
 * <p>Description:
 * HardTotalsServiceImp defines the interface between a HardTotals Service
 * and its HardTotals Service Implementation. A HardTotals Imp object
 * provides the HardTotals service with the hardware depended code.
 * </p>
 */
public interface HardTotalsServiceImp extends DeviceServiceImp
{
    void beginTrans() throws JposException;
    void claimFile(int fileId, int timeout) throws JposException;
    void commitTrans() throws JposException;
    void create(String fileName, int[] fileId, int size, boolean validation)
    throws JposException;
    void delete(String fileName) throws JposException;
    void find(String fileName, int[] fileId, int[] size) throws JposException;
    void findByIndex(int fileId, String[] fileName) throws JposException;
    /**
     * The service uses this to refuse an operation when another caller holds the file; it matches
     * by fileId, or by fileName when fileId is -1.
     */
    boolean fileClaimedByOther(int fileId, String fileName) throws JposException;
    void read(int fileId, byte buffer[], int offset, int count) throws JposException;
    void recalculateValidationData(int fileId) throws JposException;
    void releaseFile(int fileId) throws JposException;
    void rename(int fileId, String fileName) throws JposException;
    void rollback() throws JposException;
    void setAll(int fileId, byte data) throws JposException;
    /**
     * Must leave the state's totals size set, since getTotalsSize reads it back right after the
     * call.
     */
    void setTotalsSize() throws JposException;
    void validateData(int fileId) throws JposException;
    void write(int fileId, byte buffer[], int offset, int count) throws JposException;
    /**
     * Called when the device is enabled, after setTotalsSize.
     */
    void getPersistentFile();
}
