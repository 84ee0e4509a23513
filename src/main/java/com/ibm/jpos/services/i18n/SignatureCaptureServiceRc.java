/*
 * Provides an empty default signature-capture bundle, so each key lookup throws
 * MissingResourceException.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

public class SignatureCaptureServiceRc extends ListResourceBundle
{
   public Object[][] getContents()
   {
      return contents;
   }

   private static final Object[][] contents = {};
}
