package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;
import jpos.LineDisplayConst;

/**
 * APA line display with 24 descriptors and double-byte character sets (LineDisplayApaJapan, also
 * used for LineDisplayApaKorean). The descriptors are set as LineDisplayShopperImp sets them; text
 * handling comes from POSSLineDisplayServiceImp.
 */
public class LineDisplayApaJapanImp extends LineDisplayShopperImp
{

	protected LineDisplayApaJapanImp(DeviceServiceAbstraction abstraction) throws JposException
	{
		super(abstraction);
	}


	/**
	 * Under a double-byte code page a lead byte and its trail byte are stored together and 1 is
	 * returned, so displayText steps over both. A pair that would straddle the right edge moves
	 * whole to the next row (or the text scrolls up on the last row).
	 */
	public int putDisplayBuffer(int[] row, int[] column, byte[] data, int row_column) throws JposException
	{
		// Single bytes, and every byte under a single-byte code page, take the parent's one-column
		// path.
		if (!byteEncoder.isDBCSCodePage() || !byteEncoder.isDBCSLeadByte(data[row_column]))
		{
			return super.putDisplayBuffer(row, column, data, row_column);
		}

		// A pair needs two columns. With 20 columns, a lead byte at column 19 moves with its trail
		// to column 0 of the next row.
		if (column[0] + 1 >= serviceState.getColumns())
		{
			column[0] = 0;
			// On the last row the text scrolls up one line and the pair starts at column 0 of that
			// row.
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
