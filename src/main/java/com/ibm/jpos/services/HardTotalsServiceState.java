/*
 * Holds the property values of a hard-totals device service. The capability getters give fixed
 * answers: no error detection, a single file and no transactions. Free space, file count, totals
 * size and the transaction flag are plain fields. The numeric setters are synchronized and run
 * checkNegativeValue before storing. initProperties chains to the parent, stamps the service
 * version, zeroes the file count and transaction flag, and creates the shared file Vector once.
 */
package com.ibm.jpos.services;

import java.util.Vector;

import jpos.JposException;

public class HardTotalsServiceState extends DeviceServiceState
{
	private static final int HARDTOTALS_SERVICE_VERSION = 1004423;

	private int freeData = 0; // The number of free bytes in memory

	/**
	 * Starts at -1, and initProperties does not reset it, so it reads -1 until setTotalsSize is
	 * called.
	 */
	private int totalsSize = -1;

	private int numberOfFiles = 0;

	private boolean transactionInProgress = false;

	private static Vector vFiles = null;

	// Package level constructor so that only Service can create me
	HardTotalsServiceState()
	{
	}

	public boolean getCapErrorDetection()
	{
		return false;
	}

	public boolean getCapSingleFile()
	{
		return true;
	}

	public boolean getCapTransactions()
	{
		return false;
	}

	public int getFreeData()
	{
		return freeData;
	}

	public int getNumberOfFiles()
	{
		return numberOfFiles;
	}

	public int getTotalsSize()
	{

		return totalsSize;
	}

	public boolean getTransactionInProgress()
	{
		return transactionInProgress;
	}

	public void setClaimed(boolean claimed)
	{

		super.setClaimed(claimed);
	}

	public synchronized void setFreeData(int freeData) throws JposException
	{

		// The check runs before the assignment, so a value it rejects with JposException leaves
		// the previous count in place.
		checkNegativeValue(freeData);

		this.freeData = freeData;
	}

	public synchronized void setNumberOfFiles(int numberOfFiles) throws JposException
	{

		checkNegativeValue(numberOfFiles);

		this.numberOfFiles = numberOfFiles;

	}

	public synchronized void setTotalsSize(int totalsSize) throws JposException
	{

		checkNegativeValue(totalsSize);

		this.totalsSize = totalsSize;
	}

	public synchronized void setTransactionInProgress(boolean txinprog)
	{
		this.transactionInProgress = txinprog;
	}

	// Initializes properties readable from within.
	synchronized void initProperties() throws JposException
	{

		super.initProperties();

		setDeviceServiceVersion(HARDTOTALS_SERVICE_VERSION);

		// initialize our properties
		setNumberOfFiles(0);
		setTransactionInProgress(false);

		// vFiles is static, so all instances share one Vector; the first initProperties creates it
		// and later calls keep it.
		if (vFiles == null)
		{
			vFiles = new Vector();
		}
	}

}
