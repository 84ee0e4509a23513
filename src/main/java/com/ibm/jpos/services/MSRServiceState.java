/*
 * Holds the MSR property values and the most recently read card fields for one service, with
 * synchronized accessors so that several threads can share one instance. MSRService reads through
 * the getters and changes configurable properties through the package-private setters, which
 * validate values or couple them. Public setters store card fields such as names and track bytes.
 * initProperties resets everything to its starting values through the same setters.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.MSRConst;

/**
 * Maintains the state of an MSR service.
 * <P>
 * Many of its methods may be invoked by different threads using the same
 * instance of the class, so methods that read or write mutable data
 * are <I>synchronized</I>.
 * </P>
 * <P>
 * The properties are set to their initial values in {@link #initProperties}.
 * </P>
 */
public class MSRServiceState extends DeviceServiceState implements InputDeviceServiceState
	{

	/**
	 * Package-private, so instances are created only inside this package, as MSRService's
	 * constructor does.
	 */
	MSRServiceState()
	{
	}

	public boolean getCapISO()
	{
		// Constant, and no setter exists, so this capability always reports false.
		return false;
	}

	public boolean getCapJISOne()
	{
		return false;
	}

	public boolean getCapJISTwo()
	{
		return false;
	}

	public synchronized String getAccountNumber()
	{
		return accountNumber;
	}

	public synchronized boolean getAutoDisable()
	{
		return autoDisable;
	}

	public synchronized int getDataCount()
	{
		return dataCount;
	}

	public synchronized boolean getDataEventEnabled()
	{
		return dataEventEnabled;
	}

	public synchronized boolean getDecodeData()
	{
		return decodeData;
	}

	public synchronized int getErrorReportingType()
	{
		return errorReportingType;
	}

	public synchronized String getExpirationDate()
	{
		return expirationDate;
	}

	public synchronized String getFirstName()
	{
		return firstName;
	}

	public synchronized String getMiddleInitial()
	{
		return middleInitial;
	}

	public synchronized boolean getParseDecodeData()
	{
		return parseDecodeData;
	}

	public synchronized String getServiceCode()
	{
		return serviceCode;
	}

	public synchronized String getSuffix()
	{
		return suffix;
	}

	public synchronized String getSurname()
	{
		return surname;
	}

	public synchronized String getTitle()
	{
		return title;
	}

	/**
	 * Returns the stored array itself; setTrack1Data keeps the caller's array without copying, so
	 * both sides share it.
	 */
	public synchronized byte[] getTrack1Data()
	{
		return track1Data;
	}

	public synchronized byte[] getTrack1DiscretionaryData()
	{
		return track1DiscretionaryData;
	}

	public synchronized byte[] getTrack2Data()
	{
		return track2Data;
	}

	public synchronized byte[] getTrack2DiscretionaryData()
	{
		return track2DiscretionaryData;
	}

	public synchronized byte[] getTrack3Data()
	{
		return track3Data;
	}

	public synchronized int getTracksToRead()
	{
		return tracksToRead;
	}

	public synchronized void setAccountNumber(String accountNumber)
	{
		this.accountNumber = accountNumber;
	}

	public synchronized void setAutoDisable(boolean autoDisable)
	{
		this.autoDisable = autoDisable;
	}

	/**
	 * The count passes through checkNegativeValue before it is stored, so if that check throws,
	 * the previous count is kept.
	 */
	public synchronized void setDataCount(int dataCount) throws JposException
	{
		checkNegativeValue(dataCount);
		this.dataCount = dataCount;
	}

	public synchronized void setDataEventEnabled(boolean dataEventEnabled)
	{
		this.dataEventEnabled = dataEventEnabled;
	}

	/**
	 * Turning decoding off forces ParseDecodeData off, so the two never read decode off and parse
	 * on. With both true, setDecodeData(false) leaves both false, while setDecodeData(true) leaves
	 * ParseDecodeData as it was.
	 */
	synchronized void setDecodeData(boolean decodeData)
	{
		if (!decodeData)
			parseDecodeData = false;

		this.decodeData = decodeData;
	}

	/**
	 * Validation comes before the write, so an illegal value throws JPOS_E_ILLEGAL and the stored
	 * type stays as it was; setTracksToRead works the same way.
	 */
	synchronized void setErrorReportingType(int errorReportingType) throws JposException
	{
		checkErrorReportingTypeValue(errorReportingType);
		this.errorReportingType = errorReportingType;
	}

	public synchronized void setExpirationDate(String expirationDate)
	{
		this.expirationDate = expirationDate;
	}

	public synchronized void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public synchronized void setMiddleInitial(String middleInitial)
	{
		this.middleInitial = middleInitial;
	}

	/**
	 * Turning parsing on forces decoding on, keeping the rule that ParseDecodeData true implies
	 * DecodeData true; setParseDecodeData(false) leaves DecodeData unchanged.
	 */
	synchronized void setParseDecodeData(boolean parseDecodeData)
	{
		if (parseDecodeData)
			decodeData = true;

		this.parseDecodeData = parseDecodeData;
	}

	public synchronized void setServiceCode(String serviceCode)
	{
		this.serviceCode = serviceCode;
	}

	public synchronized void setSuffix(String suffix)
	{
		this.suffix = suffix;
	}

	public synchronized void setSurname(String surname)
	{
		this.surname = surname;
	}

	public synchronized void setTitle(String title)
	{
		this.title = title;
	}

	public synchronized void setTrack1Data(byte[] track1Data)
	{
		this.track1Data = track1Data;
	}

	public synchronized void setTrack1DiscretionaryData(byte[] track1DiscretionaryData)
	{
		this.track1DiscretionaryData = track1DiscretionaryData;
	}

	public synchronized void setTrack2Data(byte[] track2Data)
	{
		this.track2Data = track2Data;
	}

	public synchronized void setTrack2DiscretionaryData(byte[] track2DiscretionaryData)
	{
		this.track2DiscretionaryData = track2DiscretionaryData;
	}

	public synchronized void setTrack3Data(byte[] track3Data)
	{
		this.track3Data = track3Data;
	}

	synchronized void setTracksToRead(int tracksToRead) throws JposException
	{
		checkTracksToReadValue(tracksToRead);
		this.tracksToRead = tracksToRead;
	}

	/**
	 * Accepts exactly the two MSR_ERT values and throws JPOS_E_ILLEGAL otherwise. It reads no
	 * fields, so it needs no lock and can run before anything is stored.
	 */
	public void checkErrorReportingTypeValue(int value) throws JposException
	{
		switch (value)
		{
		case MSRConst.MSR_ERT_CARD:
		case MSRConst.MSR_ERT_TRACK:
			break;

		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	/**
	 * Accepts the seven MSR_TR_* combinations of tracks 1, 2 and 3; any other value throws
	 * JPOS_E_ILLEGAL.
	 */
	public void checkTracksToReadValue(int value) throws JposException
	{
		switch (value)
		{
		case MSRConst.MSR_TR_1:
		case MSRConst.MSR_TR_2:
		case MSRConst.MSR_TR_1_2:
		case MSRConst.MSR_TR_3:
		case MSRConst.MSR_TR_1_3:
		case MSRConst.MSR_TR_2_3:
		case MSRConst.MSR_TR_1_2_3:
			break;

		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	/**
	 * Overrides only to run the superclass update while holding this object's lock.
	 */
	public synchronized void setDeviceEnabled(boolean enabled)
	{
		super.setDeviceEnabled(enabled);
	}

	/**
	 * Calls the superclass reset first, then sets each MSR property through its setter, so the
	 * same checks and couplings apply. DecodeData is set true before ParseDecodeData is set true,
	 * leaving both true. The field initializer instead starts ParseDecodeData false until this
	 * method runs.
	 */
	synchronized void initProperties() throws JposException
	{
		super.initProperties();
		setDeviceServiceVersion(MSR_SERVICE_VERSION);
		setAccountNumber("");
		setAutoDisable(false);
		setDataCount(0);
		setDataEventEnabled(false);
		setDecodeData(true);
		setErrorReportingType(MSRConst.MSR_ERT_CARD);
		setExpirationDate("");
		setFirstName("");
		setMiddleInitial("");
		setParseDecodeData(true);
		setServiceCode("");
		setSuffix("");
		setSurname("");
		setTitle("");
		// Each track gets a new empty array, so arrays handed out before the reset are no longer
		// the stored ones.
		setTrack1Data(new byte[0]);
		setTrack1DiscretionaryData(new byte[0]);
		setTrack2Data(new byte[0]);
		setTrack2DiscretionaryData(new byte[0]);
		setTrack3Data(new byte[0]);
		setTracksToRead(MSRConst.MSR_TR_1_2_3);

	}

	private String accountNumber = "";

	private boolean autoDisable = false;

	private int dataCount = 0;

	private boolean dataEventEnabled = false;

	private boolean decodeData = true;

	private int errorReportingType = MSRConst.MSR_ERT_CARD;

	private String expirationDate = "";

	private String firstName = "";

	private String middleInitial = "";

	private boolean parseDecodeData = false;

	private String serviceCode = "";

	private String suffix = "";

	private String surname = "";

	private String title = "";

	private byte[] track1Data = new byte[0];

	private byte[] track1DiscretionaryData = new byte[0];

	private byte[] track2Data = new byte[0];

	private byte[] track2DiscretionaryData = new byte[0];

	private byte[] track3Data = new byte[0];

	private int tracksToRead = MSRConst.MSR_TR_1_2_3;

	/**
	 * Version value recorded by initProperties through setDeviceServiceVersion.
	 */
	private static final int MSR_SERVICE_VERSION = 1004423;

}
