package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosArg;

import jpos.JposConst;
import jpos.JposException;
import jpos.LineDisplayConst;

/**
 * APA line display with 24 descriptors and double-byte character sets (LineDisplayApaJapan, also
 * used for LineDisplayApaKorean); text handling comes from POSSLineDisplayServiceImp.
 */
public class LineDisplayApaJapanImp extends POSSLineDisplayServiceImp
{

	protected LineDisplayApaJapanImp(DeviceServiceAbstraction abstraction) throws JposException
	{
		super(abstraction);
	}


	/**
	 * Read-modify-write of the light bit mask, as LineDisplayShopperImp does; only attribute 0
	 * (DISP_DT_OFF) clears the bit.
	 */
	public void setDescriptor(int descriptor, int attribute) throws JposException
	{
		Tracer.trace(4, "LineDisplayApaJapanImp", "setDescriptor(" + descriptor + ", " + attribute + ")", "Entry");

		PosArg[] posArgs = new PosArg[1];
		posArgs[0] = new PosArg("displayLightsOn", 0);

		try
		{
			getPosDevice().ioctl(302, posArgs);
			int descriptors = ((Integer)posArgs[0].getValue()).intValue();
			int bitToToggle = (1 << descriptor);
			posArgs[0] = new PosArg("displayLightsOn", (attribute == 0) ? descriptors & ~bitToToggle : descriptors | bitToToggle);
			getPosDevice().ioctl(305, posArgs);
		}
		catch (com.ibm.poss.PosException e)
		{
			if (e.getErrorCode() == 317)
			{
				throw new JposException(JposConst.JPOS_E_OFFLINE, e.getMessage(), e);
			}
			throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
		}

		Tracer.trace(4, "LineDisplayApaJapanImp", "setDescriptor()", "Exit");
	}


	/**
	 * Under a double-byte code page a lead byte and its trail byte are stored together and 1 is
	 * returned, so displayText steps over both. A pair that would straddle the right edge moves
	 * whole to the next row (or the text scrolls up on the last row).
	 */
	public int putDisplayBuffer(int[] row, int[] column, byte[] data, int row_column) throws JposException
	{
		if (!byteEncoder.isDBCSCodePage() || !byteEncoder.isDBCSLeadByte(data[row_column]))
		{
			return super.putDisplayBuffer(row, column, data, row_column);
		}

		if (column[0] + 1 >= serviceState.getColumns())
		{
			column[0] = 0;
			if (row[0] < serviceState.getRows() - 1)
				row[0] = row[0] + 1;
			else
				scrollText(LineDisplayConst.DISP_ST_UP, 1);
		}
		displayBuffer[row[0]][column[0]] = (char)data[row_column];
		displayBuffer[row[0]][column[0] + 1] = (char)data[row_column + 1];

		return 1;
	}

}
