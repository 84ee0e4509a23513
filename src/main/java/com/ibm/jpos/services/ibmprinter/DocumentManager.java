package com.ibm.jpos.services.ibmprinter;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.Printer;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * class DocumentManager - manages JavaPOS events to provide document
 * processing semantics for passbook printers.
 * 
 * This class manages the flow of documents through the slip station
 * of the device (insertion and removal sequences).
 *
 */
public class DocumentManager implements JposConst, POSPrinterConst,Printer
{
    /**
     * impServiceState - the state object of the device service.  It is
     * used to query capabilities, state and cover status.
     */
	MicrPrinterState impServiceState = null;
	
	/**
	 * serviceAbstraction - contains a reference to the DeviceService
	 * implementation that is supported behind this Implementor.
	 */
	DeviceServiceAbstraction serviceAbstraction = null;
	
	/**
	 * documentImp - the reference to the specific document management
	 * services that will be performed by this class.
	 */
	DocumentManagementImplementor documentImp = null;
	
	/**
	 * printerManager - the reference to the PrinterCommunicationsManager
	 * object so I can query it for implementation specific data.  
	 */
	PrinterCommunicationsManager printerManager = null;
	
	/**
	 * Whether this manager serves a MICR device.
	 */
	boolean isMicrDevice = false;
	
	/**
	 * insertionMode - this flag is set to reflect whether or not this
	 * DocumentManager is in insertion mode.
	 */
	boolean insertionMode = false;
	
	/**
	 * removalMode - this flag is set to reflect whether or not this
	 * DocumentManager is in removal mode.
	 */
	boolean removalMode = false;
	
	
    /**
     * Keeps track of the last POSS station that was selected.
     */
    int lastPossStation;
    	
    /**
     * className - used for Tracing
     */
	private final static String className = "DocumentManager";
	
	
	/**
	 * DocumentManager(DeviceServiceAbstraction, DocumentManagementImplementor, boolean) - 
	 * constructs a DocumentManager object.
	 */
	public DocumentManager(DeviceServiceAbstraction serviceAbstraction, DocumentManagementImplementor documentImp,
							boolean isMicrDevice)
	{
		// trace entry to the constructor
		Tracer.trace(4, className, "Constructor", "Entry");
		
		// The cast below fails with a ClassCastException unless the service's state object
		// implements MicrPrinterState.
		this.isMicrDevice = isMicrDevice;
		
		// copy the necessary references
		this.serviceAbstraction = serviceAbstraction;
		impServiceState = (MicrPrinterState) serviceAbstraction.getDeviceServiceState();
		this.documentImp = documentImp;
		
		try
		{
			// If this call fails, printerManager stays null, and the later busy checks then throw
			// a NullPointerException.
			printerManager = documentImp.getPrinterManager();
		}
		catch (JposException je)
		{
			// ignored; printerManager stays null
		}
		
		// trace exit from the constructor
		Tracer.trace(4, className, "Constructor", "Exit");
	}
	
	
	/**
	 * DocumentManager(DeviceServiceAbstraction, DocumentManagementImplementor) - 
	 * constructs a DocumentManager object for a non-MICR device.
	 */
	public DocumentManager(DeviceServiceAbstraction serviceAbstraction, DocumentManagementImplementor documentImp)
	{
		// trace entry to the constructor
		Tracer.trace(4, className, "Constructor", "Entry");
		
		isMicrDevice = false;
		
		// copy the necessary references
		this.serviceAbstraction = serviceAbstraction;
		impServiceState = (MicrPrinterState) serviceAbstraction.getDeviceServiceState();
		this.documentImp = documentImp;
		
		try
		{
			printerManager = documentImp.getPrinterManager();
		}
		catch (JposException je)
		{
			// ignored; printerManager stays null
		}
		
		// trace exit from the constructor
		Tracer.trace(4, className, "Constructor", "Exit");
	}
	
	
	/**
	 * public void beginInsertion(int) - implements an entry point for the
	 * beginInsertion functionality required for the passbook printers.
	 */
	public void beginInsertion(int timeout) throws JposException
	{
		Tracer.trace(4, className, "beginInsertion(" + timeout + ")", "Entry");
		
		// the slip station is required
		if (impServiceState.getCapSlpPresent() == false) 
		{
			// This check runs before the online and busy checks, so a missing slip station always
			// reports JPOS_E_ILLEGAL.
			throw( new JposException(JPOS_E_ILLEGAL) );
		}
		
		// verify that the device is online
		if (documentImp.isOnline() == false)
		{
			// throw a "device is offline" exception.
			throw( new JposException(JPOS_E_OFFLINE) );
		}
		
		// throw a "busy" exception unless the printer is currently available.
		// (e.g. not busy and no slip output pending outside a transaction)
		if ((impServiceState.getState() == JPOS_S_BUSY) || (printerManager.outputPending(4) && !printerManager.getTransactionMode(4)))
		{
			// Slip output that is still pending counts as busy only outside a transaction, so
			// insertion is allowed in the middle of a transaction.
			throw( new JposException(JPOS_E_BUSY) );
		}
		
		// set the mode to printing from the slip station.
		documentImp.setStation(4, true);
		// The flag is set before the slip is detected, so it stays true even when a zero-timeout
		// attempt then throws JPOS_E_TIMEOUT.
		insertionMode = true;
		
		// perform the actual "begin insertion"
		if (timeout != 0)
		{
			// if we have a non-zero timeout value, then we will wait up to 
			// this value for them to insert a slip.
			documentImp.waitForSlipInserted(timeout);
			// An extra half second is always added after the slip is inserted, before this method
			// returns.
			sleep(500);
		}
		else
		{
			// if the timeout is zero, then we will trivially either indicate 
			// success or failure to the caller.
			if (documentImp.isSlipInserted() == false)
			{
				// if no slip has been inserted, we need to throw a "timed out"
				// exception.
				throw( new JposException(JPOS_E_TIMEOUT) );
			}
		}
		
		Tracer.trace(4, className, "beginInsertion(" + timeout + ")", "Exit");
	}
	
	
	/**
	 * public void endInsertion() - allows an application to indicate the
	 * completion of the document insert sequence and to move the document
	 * to an outpost position.
	 */
	public void endInsertion() throws JposException
	{
		Tracer.trace(4, className, "endInsertion()", "Entry");
		
		// if we are not currently in an insertion sequence, then throw
		// an exception.
		if (insertionMode == false)
		{
			// This needs a beginInsertion call that got past its station selection step; after
			// this point, any exception leaves the flag cleared.
			throw( new JposException(JPOS_E_ILLEGAL) );
		}
		
		// the 'insertion' is over
		insertionMode = false;
		
		// verify that the device is online
		if (documentImp.isOnline() == false)
		{
			// throw a "device is offline" exception.
			throw( new JposException(JPOS_E_OFFLINE) );
		}
		
		// throw a "busy" exception unless the printer is currently available.
		// (e.g. not busy and no slip output pending outside a transaction)
		if ((impServiceState.getState() == JPOS_S_BUSY) || (printerManager.outputPending(4) && !printerManager.getTransactionMode(4)))
		{
			throw( new JposException(JPOS_E_BUSY) );
		}
		
		// verify that the printer's covers are closed
		if (impServiceState.getCoverOpen() == true)
		{
			// report extended error so that calling program can 
			// better explain what to do about this exception.
			throw( new JposException(JPOS_E_EXTENDED, 201));
		}
		
		// throw an extended exception if there is no slip currently inserted
		if (documentImp.isSlipInserted() == false)
		{
			// Extended codes: 201 means the cover is open, and 204 means no slip is inserted.
			throw( new JposException(JPOS_E_EXTENDED, 204));
		}
		
		//We need to select the slip station in order to see if the slip is ready on the slip station.
		documentImp.setStation(4, true);
		
		// if the slip is not already "ready", then let's issue
		// a document register and wait for it to become ready.
		if (documentImp.isSlipReady() == false)
		{
			try
			{
				// perform an actual document register
				
				documentImp.doRegisterDocument();
				
				// wait up to two seconds for the document to be ready.
				documentImp.waitForSlipReady(2000);
			}
			catch (JposException je)
			{
				// Return to station 1 before reporting, so a failed registration does not leave
				// the slip station selected.
				try
				{
					// switch back to station 1
					documentImp.setStation(1, true);
				}
				catch (Exception e)
				{
					// ignored
				}
				
				// When the slip is gone, the error is reported as 204 rather than a general
				// failure.
				if (documentImp.isSlipInserted() == false )
				{
					// if there is no slip inserted, and they are calling
					// endInsertion, then that's the problem that we should 
					// mention in the extended error type exception.
					throw( new JposException(JPOS_E_EXTENDED, 204));
				}
				else
				{
					// if there is a slip inserted, the slip could not be
					// registered.
					throw( new JposException( JPOS_E_FAILURE ) );
				}
			}
		}
		
		Tracer.trace(4, className, "endInsertion()", "Exit");
	}
	
	
	/**
	 * public void beginRemoval(int) - implements an entry point for the
	 * beginRemoval functionality required for the passbook printers.
	 */
	public void beginRemoval(int timeout) throws JposException
	{
		// insertionMode is cleared before it is tested, so the insertionMode part of the check
		// below can never be true.
		Tracer.trace(4, className, "beginRemoval(" + timeout + ")", "Entry");
		
		// indicate that we are not in insertion mode
		insertionMode = false;
		
		// the slip station is required
		if ((impServiceState.getCapSlpPresent() == false) || (insertionMode == true))
		{
			throw( new JposException(JPOS_E_ILLEGAL) );
		}
		
		// verify that the device is online
		if (documentImp.isOnline() == false)
		{
			// throw a "device is offline" exception.
			throw( new JposException(JPOS_E_OFFLINE) );
		}
		
		// throw a "busy" exception unless the printer is currently available.
		// (e.g. not busy, no slip output pending and no transaction in progress)
		if ((impServiceState.getState() == JPOS_S_BUSY) || (printerManager.outputPending(4)) ||
			(printerManager.getTransactionMode(4)))
		{
			// Unlike the insertion checks, an open transaction alone is enough to count as busy
			// here.
			throw( new JposException(JPOS_E_BUSY) );
		}
		
		// mark the removal mode flag
		removalMode = true;
		
		// set the mode to printing from the slip station.
		if (documentImp.isSlipInserted() == true)
		{
			// The document is ejected only when a slip is present; otherwise the method goes
			// straight to waiting for removal.
			documentImp.setStation(4, true);
			
			// dispatch it so that the next removal-related transaction
			// has a "clear target".
			documentImp.doEjectDocument();
		}
		
		// perform the actual "begin removal"
		
		// always wait for the slip to be removed.  If the timeout value
		// is zero, then we do expect this to be suitably quick.  If the
		// timeout value is non-zero, then at the very least this will ensure
		// that this call won't return until the operation is complete.
		documentImp.waitForSlipRemoved(timeout);
		
		Tracer.trace(4, className, "beginRemoval(" + timeout + ")", "Exit");
	}
	
	
	/**
	 * public void endRemoval() - allows an application to indicate the
	 * completion of the document removal sequence.
	 */
	public void endRemoval() throws JposException
	{
		Tracer.trace(4, className, "endRemoval()", "Entry");
		
		// if we are not currently in a removal sequence, then throw
		// an exception.
		if (removalMode == false)
		{
			// This needs a beginRemoval call that got past its busy checks; the flag is cleared
			// even when the checks below throw.
			throw( new JposException(JPOS_E_ILLEGAL) );
		}
		
		removalMode = false;
		
		// verify that the device is online
		if (documentImp.isOnline() == false)
		{
			// throw a "device is offline" exception.
			throw( new JposException(JPOS_E_OFFLINE) );
		}
		
		// throw an exception if the slip is still inserted
		try
		{
			// A short fixed wait of half a second; if it fails, the error is told apart by whether
			// the slip is still there, where 205 means still inserted.
			documentImp.waitForSlipRemoved(500);
		}
		catch (JposException jpose)
		{
			if (documentImp.isSlipInserted() == true)
			{
				// indicate to the caller that the slip is still inserted,
				// with an extended error code.
				throw( new JposException(JPOS_E_EXTENDED, 205) );
			}
			else
			{
				// if the slip is out, then something else failed internally.
				 throw( new JposException(JPOS_E_FAILURE) );
			}
		}
		
		Tracer.trace(4, className, "endRemoval()", "Exit");
	}
	
	
	/**
	 * void sleep(int) - simple wrapper around Thread.sleep so callers
	 * don't have to handle InterruptedExceptions.
	 */
	void sleep(int milliseconds)
	{
		try
		{
			// sleep is a static method, so it always pauses the calling thread. An interrupt cuts
			// the pause short, and the interrupt is dropped.
			Thread.currentThread().sleep(milliseconds);
		}
		catch (InterruptedException ie) {}
	}

    /**
     * sets the last possStation
     */
	public void setCurrentStation(int whichStation) {
		this.lastPossStation = whichStation;
	}
	
	/**
	 * getCurrentStation
	 * @return int - returns the POSS printer station currently selected.  The
	 * return value should not be trusted to always be accurate.
	 */
	public int getCurrentStation(){
		try
		{
			// If the query fails, the last stored value is returned. That value is 0 until a
			// station has been recorded.
			lastPossStation = documentImp.getCurrentStation();
		}
		catch(Exception e)
		{
			// keep the last known station
		}
		return lastPossStation;
	}
	
};
