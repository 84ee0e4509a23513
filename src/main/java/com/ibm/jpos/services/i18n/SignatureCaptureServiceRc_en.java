/*
 * Adds no English signature-capture strings, so every lookup falls through to the base bundle.
 */
package com.ibm.jpos.services.i18n;

public class SignatureCaptureServiceRc_en extends SignatureCaptureServiceRc
{
   public Object[][] getContents()
   {
      return contents;
   }

   private static final Object[][] contents = {

   };
}
