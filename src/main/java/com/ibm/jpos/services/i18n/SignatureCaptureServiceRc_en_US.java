/*
 * Adds no en_US strings, so lookups continue down to the English and then the base bundles.
 */
package com.ibm.jpos.services.i18n;

public class SignatureCaptureServiceRc_en_US extends
   SignatureCaptureServiceRc_en
{
   public Object[][] getContents()
   {
      return contents;
   }

   private static final Object[][] contents = {

   };
}
