package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.poss.Printer;

import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * Print data compiler for the 4610 SST printers.
 */
public class POSPrinter4610SSTPOSSPrintDataCompiler extends POSPrinter4610EPOSSPrintDataCompiler
  implements POSPrinterConst, Printer
{
 private static final String className = "POSPrinter4610SSTPOSSPrintDataCompiler";


 /**
  * Constructor.
  *
  * @param serviceState A POSPrinterServiceState reference.
  */
 POSPrinter4610SSTPOSSPrintDataCompiler(POSPrinterServiceState serviceState) throws JposException
 {
  // This compiler adds no behavior of its own and inherits everything from the 4610E compiler.
  super(serviceState);
 }


}
