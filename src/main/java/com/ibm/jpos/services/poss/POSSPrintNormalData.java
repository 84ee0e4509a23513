/*
 * Carries one print request: the superclass gets the station, text, wrap and cut flags, and this
 * class keeps a rotation, a compiledData byte array and a PrinterFont, all stored as given and
 * returned unchanged by the getters.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.ibmprinter.PrintNormalData;
import com.ibm.jpos.services.ibmprinter.PrinterFont;

public class POSSPrintNormalData extends PrintNormalData {
  private int rotation;
  private byte[] compiledData;
  private PrinterFont printerFont;
    
  public POSSPrintNormalData(int station, String text, boolean wrapLine,
      boolean cut, int rotation, byte[] compiledData, PrinterFont printerFont)  
  {
    super(station, text, wrapLine, cut);
    this.rotation = rotation;
    this.compiledData = compiledData;
    this.printerFont = printerFont;
  }
  
  public int getRotation() {
      return rotation;
  }
  
  public byte[] getCompiledData() {
      return compiledData;
  }
  
  public PrinterFont getPrinterFont() {
      return printerFont;
  }
}
