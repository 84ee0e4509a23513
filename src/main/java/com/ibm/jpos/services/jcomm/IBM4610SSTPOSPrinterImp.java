/*
 * Configures a POSPrinter service for the SST model of the 4610 on top of the EPOS printer
 * service. The constructor installs a four-entry receipt font table and a receipt line spacing.
 * After open, if the connection reports narrow paper, the per-font line character counts, receipt
 * line chars and width, and spacing are all reduced.
 */
package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.Tracer;

import jpos.JposException;

/**
 * POSPrinter service for the 4610 SST printer.
 *
 */
public class IBM4610SSTPOSPrinterImp extends IBM4610EPOSPrinterImp implements IBM4610EventListener
{
    private static final String className = "";
	
	
    /**
     * The fonts and spacing are assigned after super(...) returns, so they replace any values set
     * while the superclass was being built.
     */
    protected IBM4610SSTPOSPrinterImp (DeviceServiceAbstraction serviceAbstraction) throws JposException
    {
        super(serviceAbstraction);
        Tracer.trace(4,className, "Constructor", "Entry");
        Tracer.trace(4,className,"Constructor","dsa = "+serviceAbstraction);

        super.serviceAbstraction = serviceAbstraction;

		/*
		 * Set up an array containing character width and the font type value
		 * associated with the width.
		 */
        printerFonts = new PrinterFont[4];
        printerFonts[0] = new PrinterFont ((byte)0x02, 44, 576, 1,  0,  34);
        printerFonts[1] = new PrinterFont ((byte)0x02, 34, 576, 2,  0,  34);
        printerFonts[2] = new PrinterFont ((byte)0x02, 48, 576, 3,  0,  34);
        printerFonts[3] = new PrinterFont ((byte)0x02, 57, 576, 4,  0,  34);

        // Slot 2 gets the same 34 passed as each font's last argument; narrow paper lowers it to
        // 30.
        currentLineSpacing[2] = 34;
    }

    void performPostOpenConfiguration()
    {
        super.performPostOpenConfiguration();

        if (ibm4610Connection.useNarrowPaper())
        {
            // Set printerFonts[3].lineChars before we set the serviceState recLineChars.
            printerFonts[0].lineChars = (byte)(12 * 2 + (12/2));                          // 12 cpi
            // Narrow-paper counts work out to 30, 22, 32 and 40, all of which fit in the byte
            // cast.
            printerFonts[1].lineChars = (byte)22;                                         // 17 cpi
            printerFonts[2].lineChars = (byte)(16 * 2);                                   // 10 cpi
            printerFonts[3].lineChars = (byte)(16 * 2 + (16/2));                          // 8 cpi

            serviceState.setRecLineCharsList("");
            try
            {
                // 30 matches printerFonts[0].lineChars; if either setter throws, the exception is
                // dropped and open goes on.
                serviceState.setRecLineChars((int)(12 * 2 + (12/2)));
                serviceState.setRecLineWidth(400);
            }
            catch (JposException e)
            {
            }

            currentLineSpacing[2] = 30;
        }

    }

    void performPostClaimConfiguration() throws JposException
    {
        super.performPostClaimConfiguration();
    }

}
