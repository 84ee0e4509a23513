/*
 * Turns a PosDevId into the device infos it stands for, choosing by the id's type byte and, for
 * some types, by subtype or device number. Most types give one info. Type 9 gives two or three
 * infos sharing the id, and type 3 on device number 53 opens the printer through JavaPOS to decide
 * whether a MICR info is added. Unmapped types give an empty array.
 */
package com.ibm.jpos.config.auto;

import jpos.JposException;
import jpos.POSPrinter;

/**
 * A factory that create device info.
 */
final class PosDevInfoFactory
{
	/**
	 * Claim timeout passed to the JavaPOS claim call, in milliseconds.
	 */
	public final static int CLAIM_TIMEOUT = 1000;

	/////////////////////////////////////////////////////////////////////
	private PosDevInfoFactory()
	{
	}

	/////////////////////////////////////////////////////////////////////
	static PosDevInfo[] createPosDevInfos(PosDevId posDevId)
	{
		PosDevInfo[] pdi = null;

		switch (posDevId.getType())
		{
			case 8:
			{
				pdi = new PosDevInfo[]{new HardTotalsDevInfo(posDevId)};
			}
			break;

			case 9:
			{
				pdi = createPOSKeyboardPosDevInfos(posDevId);
			}
			break;

			case 6:
			{
				pdi = new PosDevInfo[]{new CashDrawerDevInfo(posDevId)};
			}
			break;

			case 5:
			{
				pdi = new PosDevInfo[]{new MSRDevInfo(posDevId)};
			}
			break;

			case 3:
			{
				pdi = createPOSPrinterPosDevInfos(posDevId);
			}
			break;

			case 4:
			{
				pdi = new PosDevInfo[]{new ScannerDevInfo(posDevId)};
			}
			break;

			case 11:
			{
				pdi = new PosDevInfo[]{new ScaleDevInfo(posDevId)};
			}
			break;

			case 2:
			{
				pdi = new PosDevInfo[]{new LineDisplayDevInfo(posDevId)};
			}
			break;

			default:
			{
				// An empty array rather than null, so callers simply loop zero times.
				pdi = new PosDevInfo[]{};
			}
		}
		return pdi;
	}

	/////////////////////////////////////////////////////////////////////
	private static PosDevInfo[] createPOSKeyboardPosDevInfos(PosDevId posDevId)
	{
		PosDevInfo[] pdi = null;

		// Subtype 6 leaves out the keylock, subtype 12 leaves out the keyboard, and any other
		// subtype gets all three; array order is the order of later events.
		if (posDevId.getSubtype() == 6)
		{
			pdi = new PosDevInfo[]{new ToneIndicatorDevInfo(posDevId), new POSKeyboardDevInfo(posDevId)};
		}
		else if (posDevId.getSubtype() == 12)
		{
			pdi = new PosDevInfo[]{new KeylockDevInfo(posDevId), new ToneIndicatorDevInfo(posDevId)};
		}
		else
		{
			pdi = new PosDevInfo[]{new KeylockDevInfo(posDevId), new ToneIndicatorDevInfo(posDevId), new POSKeyboardDevInfo(posDevId)};
		}

		return pdi;
	}

	/////////////////////////////////////////////////////////////////////
	private static PosDevInfo[] createPOSPrinterPosDevInfos(PosDevId posDevId)
	{
		PosDevInfo[] pdi = null;

		// device number 53 may carry a MICR, so ask the printer
		if (posDevId.getDeviceNumber() == 53)
		{
			// The probe gets its own POSPrinterDevInfo, so its temporary name never appears on the
			// infos returned; both returned infos share the id.
			if (isPOSPrinter4610WithMICR(new POSPrinterDevInfo(posDevId)) == true)
			{
				pdi = new PosDevInfo[]{new POSPrinterDevInfo(posDevId), new MICRDevInfo(posDevId)};
			}
			else
			{
				pdi = new PosDevInfo[]{new POSPrinterDevInfo(posDevId)};
			}
		}
		else
		{
			pdi = new PosDevInfo[]{new POSPrinterDevInfo(posDevId)};
		}

		return pdi;
	}

	/////////////////////////////////////////////////////////////////////
	private static boolean isPOSPrinter4610WithMICR(POSPrinterDevInfo dInfo)
	{
		POSPrinter printer;
		String logicalName = "";
		boolean rtn = false;

		// Without an entry, a temporary one is made so the printer can be opened by name; device
		// 53 gives "POSPrinter461053_Temp".
		if (JposEntryRegUtility.hasJposEntryFor(dInfo) == false)
		{
			StringBuffer buf = new StringBuffer();

			buf.append("POSPrinter4610");
			buf.append(dInfo.getDeviceNumber());
			buf.append("_Temp");

			logicalName = buf.toString();
			dInfo.setLogicalName(logicalName);
			JposEntryRegUtility.addJposEntryToRegistry(EntryFactory.createEntry(dInfo, dInfo.getLogicalName()));
		}
		else
		{
			logicalName = JposEntryRegUtility.getLogicalNameFor(dInfo);
		}

		printer = new POSPrinter();

		try
		{

			// Open, claim and enable must run in this order; any failure skips to the catch, so
			// the result is false and no MICR info is added.
			printer.open(logicalName);
			printer.claim(CLAIM_TIMEOUT);
			printer.setDeviceEnabled(true);

			boolean[] isPowered = new boolean[1];

			printer.directIO(17, null, isPowered);
			// The result is the single boolean the directIO call writes into the one-element
			// array.
			rtn = isPowered[0];
		}
		catch (Exception e)
		{
			rtn = false;
		}
		finally
		{
			try
			{
				// Runs even when open failed; a JposException here is ignored so removal of the
				// temporary entry still happens.
				printer.release();
				printer.close();
			}
			catch (JposException e)
			{
			}

			// Only the temporary entry is removed (the probe info has a name only then); an entry that
			// existed before the probe stays.
			if (dInfo.getLogicalName().length() > 0)
				JposEntryRegUtility.removeJposEntryInRegistry(logicalName);

			return rtn;
		}
	}
}
