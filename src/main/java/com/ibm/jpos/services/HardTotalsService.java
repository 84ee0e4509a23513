/*
 * Validates JavaPOS HardTotals calls and forwards them to a HardTotalsServiceImp that holds the
 * device code, while a HardTotalsServiceState holds capabilities, sizes and transaction status.
 * Each operation checks its arguments first, then the open and enabled state, and then, where
 * needed, the service claim and online status. Per-file operations also ask the implementation
 * whether someone else holds the file before delegating. Device operations serialize on the
 * service's own monitor, while property getters lock the state object instead. The totals size is
 * filled in lazily, either when the device is enabled or on the first getTotalsSize read.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.HardTotalsService14;

/**
 * <p>Title: HardTotalsService</p>
 * <p>Description:
 *  HardTotalService implements the HardTotals interface of JavaPOS. A HardTotalService
 *  object wraps a HardTotalImp object which contains the device dependent code and provides
 *  default values for states and capabilities.
 * </p>
 * <B>Category:</B> {@link #HARDTOTALS_DEVCAT com.ibm.jpos.services.HardTotalsService}
 */
public abstract class HardTotalsService
    extends    DeviceService
    implements HardTotalsService14
{
    /**
     * Device category.
     */
    public static final String HARDTOTALS_DEVCAT
            = "com.ibm.jpos.services.HardTotalsService";
    

    /**
     * Class Constructor.<BR>
     *
     * @param    hardTotalsServiceImp    imp
     */
    public HardTotalsService(HardTotalsServiceImp hardTotalsServiceImp) {
        super(hardTotalsServiceImp);
        // Installs the state object that every getHardTotalsServiceState cast in this class relies
        // on, so it must be in place before any other method runs.
        setDeviceServiceState(new HardTotalsServiceState());
    }


    /**
     * Sets the device enabled state of the service.<BR>
     * When enabled and the totals size is not yet known, the totals size
     * is set and the persistent file is loaded by the implementation.
     *
     * @param    deviceEnabled   new state
     * @throws   JposException
     */
    public synchronized void setDeviceEnabled(boolean deviceEnabled)
    throws JposException {
        getDeviceServiceState().isOpen();
        // The implementation is switched first and the state is updated only after it returns, so
        // a device call that throws leaves the recorded enabled flag unchanged.
        getDeviceServiceImp().setDeviceEnabled(deviceEnabled);
        getDeviceServiceState().setDeviceEnabled(deviceEnabled);
        HardTotalsServiceState hardTotalsServiceState
                = (HardTotalsServiceState) getHardTotalsServiceState();
        // Totals size not yet known
        if (deviceEnabled && hardTotalsServiceState.getTotalsSize() <= 0) {
            // Runs only when enabling while the state holds no positive size, such as -1 or 0. The
            // size is set before the persistent file is loaded, and disabling never reaches this.
            HardTotalsServiceImp hardTotalsServiceImp
                    = (HardTotalsServiceImp) getDeviceServiceImp();
            hardTotalsServiceImp.setTotalsSize();
            hardTotalsServiceImp.getPersistentFile();
        }
    }


    /**
     * Releases the service.
     *
     * @throws   JposException
     */
    public synchronized void release()
    throws JposException {
        // Release goes through the base class's releaseSharable path; nothing HardTotals-specific
        // is undone here.
        super.releaseSharable();
    }

    public boolean getCapErrorDetection()
    throws JposException {
        HardTotalsServiceState hardTotalsServiceState
                = (HardTotalsServiceState) getHardTotalsServiceState();
        // Capability getters lock the state object rather than the service, so they need only an
        // open device, not an enabled one, and do not take the service's monitor.
        synchronized(hardTotalsServiceState) {
            hardTotalsServiceState.isOpen();
            return hardTotalsServiceState.getCapErrorDetection();
        }
    }

    public boolean getCapSingleFile()
    throws JposException {
        HardTotalsServiceState hardTotalsServiceState
                = (HardTotalsServiceState) getHardTotalsServiceState();
        synchronized(hardTotalsServiceState) {
            hardTotalsServiceState.isOpen();
            return hardTotalsServiceState.getCapSingleFile();
        }
    }

    public boolean getCapTransactions()
    throws JposException {
        HardTotalsServiceState hardTotalsServiceState
                = (HardTotalsServiceState) getHardTotalsServiceState();
        synchronized(hardTotalsServiceState) {
            hardTotalsServiceState.isOpen();
            return hardTotalsServiceState.getCapTransactions();
        }
    }

    public synchronized void beginTrans()
    throws JposException {
        // Transaction calls check only open and enabled. Unlike the file operations, they do not
        // require a claimed service or an online device here; the same holds for commitTrans and
        // rollback.
        getHardTotalsServiceState().isOpenEnable();
        getHardTotalsServiceImp().beginTrans();
    }

    public synchronized void checkHealth(int level)
    throws JposException {
        getDeviceServiceState().isOpenEnable();
        // The claim is checked after open and enabled and before the level, so an unclaimed
        // service fails before a bad level is examined.
        checkClaimedService();
        checkCheckHealthArg(level);
        getDeviceServiceImp().checkHealth(level);
    }

    public synchronized void claimFile(int fileId, int timeout)
    throws JposException {
        DeviceServiceState deviceServiceState
                = (DeviceServiceState) getHardTotalsServiceState();
        // The arguments are validated before the state, so a negative fileId or a bad timeout is
        // reported even on a closed device. claimFile does not require the service itself to be
        // claimed.
        checkNegativeArg(fileId);
        checkTimeoutArg(timeout);
        deviceServiceState.isOpenEnable();
        getHardTotalsServiceImp().claimFile(fileId, timeout);
    }

    public synchronized void commitTrans()
    throws JposException {
        getHardTotalsServiceState().isOpenEnable();
        getHardTotalsServiceImp().commitTrans();
    }

    public synchronized void create(String fileName, int[] fileIds, int size, boolean validation)
    throws JposException {
        DeviceServiceState deviceServiceState
                = (DeviceServiceState) getHardTotalsServiceState();
        // The checks run in this order: null and negative arguments, open and enabled, claim, name
        // format, online. The first one that fails decides the error.
        checkNullArg(fileName);
        checkNullArg(fileIds);
        checkNegativeArg(size);
        deviceServiceState.isOpenEnable();
        checkClaimedService();
        checkName(fileName);
        checkOnline();
        getHardTotalsServiceImp().create(fileName, fileIds, size, validation);
    }

    public synchronized void delete(String fileName)
    throws JposException {
        DeviceServiceState deviceServiceState
                = (DeviceServiceState) getHardTotalsServiceState();
        checkNullArg(fileName);
        deviceServiceState.isOpenEnable();
        checkClaimedService();
        checkName(fileName);
        checkOnline();
        // The file is identified by name only, so -1 is passed as the id. A file held by another
        // claimant yields E_CLAIMED and nothing is deleted.
        if (getHardTotalsServiceImp()
                .fileClaimedByOther(-1, fileName)) {
            throw new JposException(JposConst.JPOS_E_CLAIMED);
        }
        getHardTotalsServiceImp().delete(fileName);
    }

    public synchronized void find(String fileName, int[] fileId, int[] size)
    throws JposException {
        DeviceServiceState deviceServiceState
                = (DeviceServiceState) getHardTotalsServiceState();
        checkNullArg(fileName);
        checkNullArg(fileId);
        checkNullArg(size);
        deviceServiceState.isOpenEnable();
        checkClaimedService();
        checkName(fileName);
        // Unlike create and delete, find has no online check, so it reaches the implementation
        // while the device is offline.
        getHardTotalsServiceImp().find(fileName, fileId, size);
    }

    public synchronized void findByIndex(int fileId, String[] name)
    throws JposException {
        DeviceServiceState deviceServiceState
                = (DeviceServiceState) getHardTotalsServiceState();
        checkNegativeArg(fileId);
        checkNullArg(name);
        deviceServiceState.isOpenEnable();
        checkClaimedService();
        getHardTotalsServiceImp().findByIndex(fileId, name);
    }

    public int getFreeData()
    throws JposException {
        HardTotalsServiceState hardTotalsServiceState
                = (HardTotalsServiceState) getHardTotalsServiceState();
        synchronized(hardTotalsServiceState) {
            // Free data and the file count need the device enabled, whereas the capability getters
            // need it only open.
            hardTotalsServiceState.isOpenEnable();
            return hardTotalsServiceState.getFreeData();
        }
    }

    public int getNumberOfFiles()
    throws JposException {
        HardTotalsServiceState hardTotalsServiceState
                = (HardTotalsServiceState) getHardTotalsServiceState();
        synchronized(hardTotalsServiceState) {
            hardTotalsServiceState.isOpenEnable();
            return hardTotalsServiceState.getNumberOfFiles();
        }
    }

    public int getTotalsSize()
    throws JposException {
        HardTotalsServiceImp hardTotalsServiceImp
                = (HardTotalsServiceImp) getHardTotalsServiceImp();
        HardTotalsServiceState hardTotalsServiceState
                = (HardTotalsServiceState) getHardTotalsServiceState();
        synchronized(hardTotalsServiceState) {
            // Check state
            hardTotalsServiceState.isOpenEnable();
            // If not set by service then set in hardware.
            int totalsSize = 0;
            // A state value of -1 means the size has not been read yet. The implementation is then
            // asked to set it, and the result is read back from the state, so it relies on
            // setTotalsSize having stored it there. For example, if the state then holds 4096,
            // free data is also set to 4096 and 4096 is returned. Any other value, including 0, is
            // returned as it is.
            if ((totalsSize = hardTotalsServiceState.getTotalsSize()) == -1) {
                hardTotalsServiceImp.setTotalsSize();
                totalsSize = hardTotalsServiceState.getTotalsSize();
                hardTotalsServiceState.setFreeData(totalsSize);
            }
            return totalsSize;
        }
    }

    public boolean getTransactionInProgress()
    throws JposException {
        HardTotalsServiceState hardTotalsServiceState
                = (HardTotalsServiceState) getHardTotalsServiceState();
        synchronized(hardTotalsServiceState) {
            hardTotalsServiceState.isOpen();
            return hardTotalsServiceState.getTransactionInProgress();
        }
    }

    public synchronized void read(int fileId, byte[] data, int offset, int count)
    throws JposException {
        DeviceServiceState deviceServiceState
                = (DeviceServiceState) getHardTotalsServiceState();
        checkNegativeArg(fileId);
        checkNullArg(data);
        checkNegativeArg(offset);
        checkNegativeArg(count);
        deviceServiceState.isOpenEnable();
        checkClaimedService();
        checkOnline();
        // For per-file checks the id identifies the file, so the name argument is passed empty.
        if (getHardTotalsServiceImp()
                .fileClaimedByOther(fileId, "")) {
            throw new JposException(JposConst.JPOS_E_CLAIMED);
        }
        getHardTotalsServiceImp().read(fileId, data, offset, count);
    }

    public synchronized void recalculateValidationData(int fileId)
    throws JposException {
        DeviceServiceState deviceServiceState
                = (DeviceServiceState) getHardTotalsServiceState();
        checkNegativeArg(fileId);
        deviceServiceState.isOpenEnable();
        checkClaimedService();
        if (getHardTotalsServiceImp()
                .fileClaimedByOther(fileId, "")) {
            throw new JposException(JposConst.JPOS_E_CLAIMED);
        }
        getHardTotalsServiceImp().recalculateValidationData(fileId);
    }

    public synchronized void releaseFile(int fileId)
    throws JposException {
        DeviceServiceState deviceServiceState
                = (DeviceServiceState) getHardTotalsServiceState();
        checkNegativeArg(fileId);
        deviceServiceState.isOpenEnable();
        if (getHardTotalsServiceImp()
                .fileClaimedByOther(fileId, "")) {
            // Here a file held by someone else gives E_ILLEGAL rather than E_CLAIMED, and no
            // service claim is required before releasing a file.
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        getHardTotalsServiceImp().releaseFile(fileId);
    }

    public synchronized void rename(int fileId, String fileName)
    throws JposException {
        DeviceServiceState deviceServiceState
                = (DeviceServiceState) getHardTotalsServiceState();
        checkNegativeArg(fileId);
        checkNullArg(fileName);
        deviceServiceState.isOpenEnable();
        checkClaimedService();
        checkName(fileName);
        checkOnline();
        if (getHardTotalsServiceImp()
                .fileClaimedByOther(fileId, "")) {
            throw new JposException(JposConst.JPOS_E_CLAIMED);
        }
        getHardTotalsServiceImp().rename(fileId, fileName);
    }

    public synchronized void rollback()
    throws JposException {
        getHardTotalsServiceState().isOpenEnable();
        getHardTotalsServiceImp().rollback();
    }

    public synchronized void setAll(int fileId, byte data)
    throws JposException {
        DeviceServiceState deviceServiceState
                = (DeviceServiceState) getHardTotalsServiceState();
        checkNegativeArg(fileId);
        deviceServiceState.isOpenEnable();
        checkClaimedService();
        checkOnline();
        if (getHardTotalsServiceImp()
                .fileClaimedByOther(fileId, "")) {
            throw new JposException(JposConst.JPOS_E_CLAIMED);
        }
        getHardTotalsServiceImp().setAll(fileId, data);
    }

    public synchronized void validateData(int fileId)
    throws JposException {
        DeviceServiceState deviceServiceState
                = (DeviceServiceState) getHardTotalsServiceState();
        checkNegativeArg(fileId);
        deviceServiceState.isOpenEnable();
        checkClaimedService();
        if (getHardTotalsServiceImp()
                .fileClaimedByOther(fileId, "")) {
            throw new JposException(JposConst.JPOS_E_CLAIMED);
        }
        getHardTotalsServiceImp().validateData(fileId);
    }

    public synchronized void write(int fileId, byte[] data, int offset, int count)
    throws JposException {
        DeviceServiceState deviceServiceState
                = (DeviceServiceState) getHardTotalsServiceState();
        checkNegativeArg(fileId);
        checkNullArg(data);
        checkNegativeArg(offset);
        checkNegativeArg(count);
        deviceServiceState.isOpenEnable();
        checkClaimedService();
        checkOnline();
        if (getHardTotalsServiceImp()
                .fileClaimedByOther(fileId, "")) {
            throw new JposException(JposConst.JPOS_E_CLAIMED);
        }
        getHardTotalsServiceImp().write(fileId, data, offset, count);
    }

    // A file name must have at most 10 printable ASCII characters.
    private void checkName(String name) throws JposException {
        // The empty name passes the length test, and the loop below runs zero times for it. Any
        // name of 11 or more characters is rejected, so "TOTALS_0001" fails.
        if (!name.equals("") && name.length() > 10) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        for(int i = 0; i < name.length(); i++) {
            // Characters from 0x20 through 0x7F inclusive pass, because the upper bound uses
            // greater-than. A tab or any non-ASCII character raises E_ILLEGAL.
            if (name.charAt(i) < (char)0x20 || name.charAt(i) > (char)0x7F) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
        }
    }
    
    protected HardTotalsServiceState getHardTotalsServiceState() {
        // This cast succeeds only because the constructor installed a HardTotalsServiceState.
        return (HardTotalsServiceState)getDeviceServiceState();
    }

    protected HardTotalsServiceImp getHardTotalsServiceImp() {
        return (HardTotalsServiceImp) getDeviceServiceImp();
    }

    /**
     * The method is final, so subclasses cannot report a different category than the one the
     * Javadoc links.
     */
    public final String getDeviceCategory() {
        return HARDTOTALS_DEVCAT;
    }
}
