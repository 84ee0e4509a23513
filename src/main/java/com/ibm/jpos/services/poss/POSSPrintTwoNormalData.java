/*
 * Carries a request that prints two pieces of data: the superclass gets the expected output ID,
 * both strings and the cut flag, and this class adds a station, a compiledData byte array and a
 * PrinterFont for each piece. The constructor stores every argument as given and each getter
 * returns its field unchanged, so the arrays stay shared with the caller.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.ibmprinter.PrintTwoNormalData;
import com.ibm.jpos.services.ibmprinter.PrinterFont;

public class POSSPrintTwoNormalData extends PrintTwoNormalData {
  int station1;                 
  int station2;                 
  private byte[] compiledData1; 
  private byte[] compiledData2;
  private PrinterFont printerFont1;
  private PrinterFont printerFont2;
  
  public POSSPrintTwoNormalData(int expectedOutputID, String data1, String data2,
      boolean cut, int station1, int station2, byte[] compiledData1, byte[] compiledData2,
      PrinterFont printerFont1, PrinterFont printerFont2) {
      super(expectedOutputID, data1, data2, cut);
      this.station1 = station1;
      this.station2 = station2;
      this.compiledData1 = compiledData1;
      this.compiledData2 = compiledData2;
      this.printerFont1 = printerFont1;
      this.printerFont2 = printerFont2;
  }
  
  public int getStation1() {
      return station1;
  }
  
  public int getStation2() {
      return station2;
  }
  
  public byte[] getCompiledData1() {
      return compiledData1;
  }
  
  public byte[] getCompiledData2() {
      return compiledData2;
  }
  
  public PrinterFont getPrinterFont1() {
      return printerFont1;
  }
  
  public PrinterFont getPrinterFont2() {
      return printerFont2;
  }
}
