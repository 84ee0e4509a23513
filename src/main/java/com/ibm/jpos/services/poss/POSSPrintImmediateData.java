package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.ibmprinter.PrintImmediateData;
import com.ibm.jpos.services.ibmprinter.PrinterFont;

/**
 * <code>POSSPrintImmediateData</code> is a specialized
 * <code>PrintImmediateData</code> object that can contain native
 * command data and can reference a <code>PrinterFont</code> object.
 */
 
public class POSSPrintImmediateData extends PrintImmediateData {    
	
	/**
	 * Holds the raw print text for the parent class together with its compiled device bytes and
	 * the font to apply when printing it.
	 */
	public POSSPrintImmediateData(
		int station,
		String data,
		boolean resetStatusFields,
		byte[] compiledData,
		PrinterFont printerFont) {
	
		super(station, data, resetStatusFields);
		
		// The array is stored as given, so later changes by the caller show through
		// getCompiledData.
		this.compiledData = compiledData;
		this.printerFont = printerFont;
	}

	public byte[] getCompiledData() {
		return compiledData;
	}
	
	public PrinterFont getPrinterFont() {
		return printerFont;
	}

	/**
	 * A pointer to the compiled data.
	 */
	private byte[] compiledData;
	
	/**
	 * A pointer to the <code>PrinterFont</code> object for this data.
	 */
	private PrinterFont printerFont;
}
