package com.ibm.jpos.services;

import java.awt.Point;

import jpos.JposConst;
import jpos.JposException;

public class SignatureCaptureServiceState extends DeviceServiceState
                                       implements InputDeviceServiceState
{

	/**
	 * Package-private, so only classes in this package can create the state.
	 */
	SignatureCaptureServiceState()
	{
	}

	/**
	 * The capabilities are fixed at false here; a subclass must override them to report support.
	 */
	public boolean getCapDisplay()
	{
		return false;
	}

	public boolean getCapRealTimeData()
	{
		return false;
	}

	public boolean getCapUserTerminated()
	{
		return false;
	}

	/**
	 * AutoDisable property (default = false)
	 */
	private boolean autoDisable = false;

	public synchronized boolean getAutoDisable()
	{
		return autoDisable;
	}

	synchronized public void setAutoDisable( boolean autoDisable )
	{
		this.autoDisable = autoDisable;
	}


	/**
	 * DataCount property (default = 0)
	 */
	private int dataCount = 0;

	public synchronized int getDataCount()
	{
		return dataCount;
	}

	/**
	 * Negative counts are rejected and the old value is kept.
	 */
	synchronized public void setDataCount( int dataCount ) throws JposException
	{
		// Either this method will return successfully or throw an exception
		checkNegativeValue( dataCount );

		this.dataCount = dataCount;
	}


	/**
	 * DataEventEnabled property (default = false; always false without CapRealTimeData)
	 */
	private boolean dataEventEnabled = false;

	public synchronized boolean getDataEventEnabled()
	{
		// Reports false whenever CapRealTimeData is false, whatever value was stored.
		return !getCapRealTimeData() ? false : dataEventEnabled;
	}

	synchronized public void setDataEventEnabled( boolean dataEventEnabled )
	{
		this.dataEventEnabled = dataEventEnabled;
	}


	/**
	 * MaximumX property (default = 0)
	 */
	private int maximumX = 0;

	public synchronized int getMaximumX()
	{
		return maximumX;
	}

	synchronized public void setMaximumX( int maximumX ) throws JposException
	{
		// Either this method will return successfully or throw 
		// an appropriate JposException.
		checkMaximumXValue( maximumX );

		this.maximumX = maximumX;
	}


	/**
	 * Inclusive upper bound: 65536 is accepted and 65537 is rejected.
	 */
	private static final int MAX_MAXIMUMX = 65536;


	/**
	 * MaximumY property (default = 0)
	 */
	private int maximumY = 0;

	public synchronized int getMaximumY()
	{
		return maximumY;
	}

	synchronized public void setMaximumY( int maximumY ) throws JposException
	{
		// Either this method will return successfully or throw 
		// an appropriate JposException.
		checkMaximumYValue( maximumY );

		this.maximumY = maximumY;
	}


	private static final int MAX_MAXIMUMY = 65536;


	/**
	 * RawData property (default = new byte[0])
	 */
	private byte[]	rawData	= null;

	public synchronized byte[] getRawData()
	{
		return rawData;
	}

	synchronized public void setRawData( byte[] rawData ) throws JposException
	{
		// Either this method will return successfully or throw 
		// an appropriate JposException.
		checkNullValue( rawData );

		this.rawData = rawData;
	}


	/**
	 * RealTimeDataEnabled property (default = false)
	 */
	private boolean realTimeDataEnabled = false;

	public synchronized boolean getRealTimeDataEnabled()
	{
		return realTimeDataEnabled;
	}

	/**
	 * Package-private, so code outside this package can change the flag only through the service
	 * setter.
	 */
	synchronized void setRealTimeDataEnabled( boolean realTimeDataEnabled )
	{
		this.realTimeDataEnabled = realTimeDataEnabled;
	}


	/**
	 * PointArray property (default = new Point[0])
	 */
	private Point[] pointArray = null;

	public synchronized Point[] getPointArray()
	{
		return pointArray;
	}

	synchronized public void setPointArray( Point[] pointArray ) throws JposException
	{
		// Either this method will return successfully or throw 
		// an appropriate JposException.
		checkNullValue( pointArray );

		this.pointArray = pointArray;
	}


	public synchronized void setDeviceEnabled( boolean deviceEnabled )
	{
		super.setDeviceEnabled( deviceEnabled );
	}

	/**
	 * Test whether the MaximumX value is valid.
	 * @param maximumX 
	 *
	 * @exception JposException
	 *		Raised if the MaximumX value has one of the following errors:
	 *		<UL>
	 *		<LI>JPOS_E_ILLEGAL - MaximumX value is smaller than 0
	 *		<LI>JPOS_E_ILLEGAL - MaximumX value greater than 65536
	 *		</UL>
	 */
	public void checkMaximumXValue( int maximumX )
		throws JposException
	{
		// Test against maximumX(0, 65536)
		checkNegativeValue( maximumX );

		// Together with the negative check, the accepted range is 0 to 65536 inclusive.
		if ( maximumX > MAX_MAXIMUMX )
		{
			throw	new JposException( JposConst.JPOS_E_ILLEGAL );
		}
	}

	/**
	 * Test whether the MaximumY value is valid.
	 * @param maximumY 
	 *
	 * @exception JposException
	 *		Raised if the MaximumY value has one of the following errors:
	 *		<UL>
	 *		<LI>JPOS_E_ILLEGAL - MaximumY value is smaller than 0
	 *		<LI>JPOS_E_ILLEGAL - MaximumY value greater than 65536
	 *		</UL>
	 */
	public void checkMaximumYValue( int maximumY )
		throws JposException
	{
		// Test against maximumY(0, 65536)
		checkNegativeValue( maximumY );

		if ( maximumY > MAX_MAXIMUMY )
		{
			throw	new JposException( JposConst.JPOS_E_ILLEGAL );
		}
	}

	private static final int  SIGNATURECAPTURE_SERVICE_VERSION = 1004423;

	/*
     * Initialize all properties to their default values.
     */
	synchronized void initProperties() throws JposException
	{
		// Base defaults are set first, then the version and signature capture defaults; the empty
		// arrays pass the null checks, so this does not throw for these values.
		super.initProperties();
		setDeviceServiceVersion( SIGNATURECAPTURE_SERVICE_VERSION );
		setAutoDisable( false );
		setDataCount( 0 );
		setDataEventEnabled( false );
		setMaximumX( 0 );
		setMaximumY( 0 );
		setRawData( new byte[] {} );
		setRealTimeDataEnabled( false );
		setPointArray( new Point[] {} );
	}

}
