package com.ibm.jpos.services;

import java.awt.Point;

import jpos.JposException;
import jpos.services.SignatureCaptureService14;

/**
 * Base for signature capture services: each property read checks the open state under the state
 * object's lock, and each setter updates the implementation before the cached state.
 */
public abstract class SignatureCaptureService extends DeviceService implements InputDeviceService, SignatureCaptureService14
{
	/**
	 * ServiceCategory name - every SignatureCapture Service's ServiceKey contains this string 
	 */
	public static final String SIGNATURECAPTURE_DEVCAT = "com.ibm.jpos.services.SignatureCaptureService";

	/**
	 * Constructor for the service class.
	 * @param	siCapureServiceImp	Implementation for this Service
	 */
	public SignatureCaptureService(	SignatureCaptureServiceImp siCapureServiceImp )
	{
		// The implementation is handed to DeviceService; getSignatureCaptureServiceImp casts it
		// back.
		super( siCapureServiceImp );

		// Set the DeviceServiceState implementation for this DeviceService
		setDeviceServiceState( new SignatureCaptureServiceState() );
	}

	public boolean getCapDisplay() throws JposException
	{
		SignatureCaptureServiceState scss = getSignatureCaptureServiceState();

		// Locking the state object makes the open check and the read happen together with no state
		// change in between.
		synchronized ( scss )
		{
			// isOpen() will check for JPOS_E_CLOSED and JPOS_E_FAILURE
			scss.isOpen();

			return scss.getCapDisplay();
		}
	}


	public boolean getCapRealTimeData() throws JposException
	{
		SignatureCaptureServiceState scss = getSignatureCaptureServiceState();

		synchronized ( scss )
		{
			// isOpen() will check for JPOS_E_CLOSED and JPOS_E_FAILURE
			scss.isOpen();

			return scss.getCapRealTimeData();
		}
	}


	public boolean getCapUserTerminated() throws JposException
	{
		SignatureCaptureServiceState scss = getSignatureCaptureServiceState();

		synchronized ( scss )
		{
			// isOpen() will check for JPOS_E_CLOSED and JPOS_E_FAILURE
			scss.isOpen();

			return scss.getCapUserTerminated();
		}
	}


	public boolean getAutoDisable() throws JposException
	{
		SignatureCaptureServiceState scss = getSignatureCaptureServiceState();

		synchronized ( scss )
		{
			// isOpen() will check for JPOS_E_CLOSED and JPOS_E_FAILURE
			scss.isOpen();

			return scss.getAutoDisable();
		}
	}


	/**
	 * The implementation is updated first, so if it throws, the cached property keeps its old
	 * value.
	 */
	synchronized public void setAutoDisable( boolean autoDisable ) throws JposException
	{
		SignatureCaptureServiceState scss = getSignatureCaptureServiceState();
		SignatureCaptureServiceImp scsi = getSignatureCaptureServiceImp();

		// isOpen() will check for JPOS_E_CLOSED and JPOS_E_FAILURE
		scss.isOpen();

		scsi.setAutoDisable( autoDisable );
		scss.setAutoDisable( autoDisable );

		return;
	}


	public int getDataCount() throws JposException
	{
		SignatureCaptureServiceState scss = getSignatureCaptureServiceState();

		synchronized ( scss )
		{
			// isOpen() will check for JPOS_E_CLOSED and JPOS_E_FAILURE
			scss.isOpen();

			return scss.getDataCount();
		}
	}


	public boolean getDataEventEnabled() throws JposException
	{
		SignatureCaptureServiceState scss = getSignatureCaptureServiceState();

		synchronized ( scss )
		{
			// isOpen() will check for JPOS_E_CLOSED and JPOS_E_FAILURE
			scss.isOpen();

			return scss.getDataEventEnabled();
		}
	}


	/**
	 * The stored flag is still returned as false by the state while CapRealTimeData is false.
	 */
	synchronized public void setDataEventEnabled( boolean dataEventEnabled ) throws JposException
	{
		SignatureCaptureServiceState scss = getSignatureCaptureServiceState();
		SignatureCaptureServiceImp scsi = getSignatureCaptureServiceImp();

		// isOpen() will check for JPOS_E_CLOSED and JPOS_E_FAILURE
		scss.isOpen();

		scsi.setDataEventEnabled( dataEventEnabled );
		getEventQueueManager().setDataEventEnabled( dataEventEnabled );
		scss.setDataEventEnabled( dataEventEnabled );

		return;
	}


	public int getMaximumX() throws JposException
	{
		SignatureCaptureServiceState scss = getSignatureCaptureServiceState();

		synchronized ( scss )
		{
			// isOpen() will check for JPOS_E_CLOSED and JPOS_E_FAILURE
			scss.isOpen();

			return scss.getMaximumX();
		}
	}


	public int getMaximumY() throws JposException
	{
		SignatureCaptureServiceState scss = getSignatureCaptureServiceState();

		synchronized ( scss )
		{
			// isOpen() will check for JPOS_E_CLOSED and JPOS_E_FAILURE
			scss.isOpen();

			return scss.getMaximumY();
		}
	}


	/**
	 * Reading captured points requires the device to be open, claimed and enabled, unlike the
	 * capability reads.
	 */
	public Point[] getPointArray() throws JposException
	{
		SignatureCaptureServiceState scss = getSignatureCaptureServiceState();

		synchronized ( scss )
		{
			// isOpenClaimEnable() will check for JPOS_E_CLOSED, 
			// JPOS_E_CLAIMED, JPOS_E_ILLEGAL and JPOS_E_DISABLED.
			scss.isOpenClaimEnable();

			return scss.getPointArray();
		}
	}


	public byte[] getRawData() throws JposException
	{
		SignatureCaptureServiceState scss = getSignatureCaptureServiceState();

		synchronized ( scss )
		{
			// isOpenClaimEnable() will check for JPOS_E_CLOSED, 
			// JPOS_E_CLAIMED, JPOS_E_ILLEGAL and JPOS_E_DISABLED.
			scss.isOpenClaimEnable();

			return scss.getRawData();
		}
	}


	public boolean getRealTimeDataEnabled() throws JposException
	{
		SignatureCaptureServiceState scss = getSignatureCaptureServiceState();

		synchronized ( scss )
		{
			// isOpen() will check for JPOS_E_CLOSED and JPOS_E_FAILURE
			scss.isOpen();

			return scss.getRealTimeDataEnabled();
		}
	}


	synchronized public void setRealTimeDataEnabled( boolean realTimeDataEnabled ) throws JposException
	{
		SignatureCaptureServiceState scss = getSignatureCaptureServiceState();
		SignatureCaptureServiceImp scsi = getSignatureCaptureServiceImp();

		// isOpen() will check for JPOS_E_CLOSED and JPOS_E_FAILURE
		scss.isOpen();

		scsi.setRealTimeDataEnabled( realTimeDataEnabled );
		scss.setRealTimeDataEnabled( realTimeDataEnabled );

		return;
	}


	synchronized public void release() throws JposException
	{
		super.releaseExclusive();
	}

	/**
	 * The null check runs before the state check, so a null form name fails even on a closed
	 * device.
	 */
	synchronized public void beginCapture( String formName ) throws JposException
	{
		SignatureCaptureServiceState scss = getSignatureCaptureServiceState();
		scss.checkNullValue( formName );

		// isOpenClaimEnable() will check for JPOS_E_CLOSED, 
		// JPOS_E_CLAIMED, JPOS_E_ILLEGAL and JPOS_E_DISABLED.
		scss.isOpenClaimEnable();

		getSignatureCaptureServiceImp().beginCapture( formName );
	}


	/**
	 * Only open and claimed is required; the device may be disabled.
	 */
	synchronized public void clearInput() throws JposException
	{
		SignatureCaptureServiceState scss = getSignatureCaptureServiceState();

		// isOpenClaim() will check for JPOS_E_CLOSED, 
		// JPOS_E_CLAIMED and JPOS_E_ILLEGAL.
		scss.isOpenClaim();

		getSignatureCaptureServiceImp().clearInput();

		// Remove pending events from Event Queue
		getEventQueueManager().removeAllDataEvent();
		// Queued data and error events are dropped after the implementation clears its input, and
		// DataCount goes back to 0 to match the emptied queue.
		getEventQueueManager().removeAllErrorEvent();

		getSignatureCaptureServiceState().setDataCount( 0 );
	}


	synchronized public void endCapture() throws JposException
	{
		SignatureCaptureServiceState scss = getSignatureCaptureServiceState();

		// isOpenClaimEnable() will check for JPOS_E_CLOSED, 
		// JPOS_E_CLAIMED, JPOS_E_ILLEGAL and JPOS_E_DISABLED.
		scss.isOpenClaimEnable();

		getSignatureCaptureServiceImp().endCapture();
	}



	/**
	 * Gets the DeviceServiceState object for the instance of this DeviceService
	 * @return	DeviceServiceState object
	 */
	protected SignatureCaptureServiceState getSignatureCaptureServiceState()
	{
		return (SignatureCaptureServiceState)getDeviceServiceState();
	}

	
	/**
	 * Gets the DeviceServiceImp object for the instance of this DeviceService
	 * @return	DeviceServiceImp object
	 */
	protected SignatureCaptureServiceImp getSignatureCaptureServiceImp()
	{
		return (SignatureCaptureServiceImp)getDeviceServiceImp();
	}


	/**
	 * Gets the SIGNATURECAPTURE_DEVCAT service category for this DeviceService.
	 * This method provides an alternative to the 'instanceof' operator to
	 * determine the service category of this DeviceService.
	 */
	public final	String getDeviceCategory()
	{
		return SIGNATURECAPTURE_DEVCAT;
	}

}
