/*
 * Adds no French signature-capture strings, so lookups fall through to the base bundle.
 */
package com.ibm.jpos.services.i18n;

public class SignatureCaptureServiceRc_fr extends SignatureCaptureServiceRc
{
   public Object[][] getContents()
   {
      return contents;
   }

   private static final Object[][] contents = {

   };
}
