package com.ibm.jpos.services.ibmprinter;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

public class MapModeCalculator implements JposConst, POSPrinterConst 
{
	
	/**
	 * public int convertToPrinterDots(int, int, int)
	 * 
	 * Coverts units (twips, inches, etc.) to printer dots, given a printer
	 * resolution (DPI).
	 */
	public int convertToPrinterDots(int MapMode, int unit, int resolution) throws JposException
	{
		// convert to printer dots
		switch ( MapMode )
		{
			case PTR_MM_TWIPS:   
				// Integer math truncates here and the product can overflow for large values. For
				// example, 1440 twips at 200 DPI gives 200 dots.
				unit = unit * resolution / 1440;
				break;
				
			case PTR_MM_ENGLISH:  
				// For example, 500 thousandths of an inch at 200 DPI gives 100 dots.
				unit = unit * resolution / 1000;
				break;
				
			case PTR_MM_METRIC:   
				// 2540 hundredths of a millimetre make one inch. For example,
				// 1000 units at 200 DPI gives 78 dots.
				unit = unit * resolution / 2540;
				break;
				
			case PTR_MM_DOTS:
				break;
				
			// Unknown map modes give 0 instead of throwing an exception.
			default:
				// unsupported map modes yield zero
				unit = 0;
		}
		
		return ( unit );
	}
	
	
	/**
	 * public int convertFromMicronsToMapMode(int, int, int, int)
	 * 
	 * Converts a value to the given map mode and divides the result
	 * by the given multiple.
	 */
	public int convertFromMicronsToMapMode(int MapMode, int unit, int resolution, int multipleValue) throws JposException
	{
		float tmpFloat;
		
		// convert to the map mode units
		switch ( MapMode )
		{
			case PTR_MM_TWIPS:   
				tmpFloat = (float)1440;
				// This rounds half up. For example, 100 at 200 DPI gives 720 twips.
				unit = (int)((tmpFloat * unit/(float)resolution) + 0.5);
				break;
				
			case PTR_MM_ENGLISH:  
				tmpFloat = (float)1000;
				unit = (int)((tmpFloat * unit/(float)resolution) + 0.5);
				break;
				
			case PTR_MM_METRIC:   
				tmpFloat = (float)2540;
				// For example, 100 at 200 DPI gives 1270.
				unit = (int)((tmpFloat * unit/(float)resolution) + 0.5);
				break;
				
			case PTR_MM_DOTS:
				break;
				
			default:
				// unsupported map modes yield zero
				unit = 0;
		}  // end-switch
		
		// scale down by the multiple
		unit /= multipleValue;
		
		return( unit );
	}
	
	
	/**
	 * public int convertFromMapModeToMicrons(int, int, int, int)
	 * 
	 * Converts a value given in the map mode and multiplies the result
	 * by the given multiple.
	 */
	public int convertFromMapModeToMicrons(int MapMode, int unit, int resolution, int multipleValue) throws JposException
	{
		float tmpFloat;

		// convert from the map mode units
		switch ( MapMode )
		{
			case PTR_MM_TWIPS:   
				tmpFloat = ((float)resolution * unit);
				// This rounds half up. For example, 720 twips at 200 DPI gives 100.
				unit = (int)((tmpFloat / (float)1440.0) + 0.5);
				break;
				
			case PTR_MM_ENGLISH:  
				tmpFloat = ((float)resolution * unit);
				unit = (int)((tmpFloat / (float)1000.0) + 0.5);
				break;
				
			case PTR_MM_METRIC:   
				tmpFloat = ((float)resolution * unit);
				// For example, 1270 at 200 DPI gives 100.
				unit = (int)((tmpFloat / (float) 2540.0) + 0.5);
				break;
				
			case PTR_MM_DOTS:
				break;     
				
			default:
				// unsupported map modes yield zero
				unit = 0;
				
		}  // end-switch
		
		// The multiple is applied after rounding, so the rounding error grows by the same factor.
		unit = unit * multipleValue;
		
		return( unit );
	}
	
};
