/*
 * Supplies the scale device-service strings for French-locale lookups as key/value rows returned
 * from getContents. The rows cover scale models 4696, 4698 and 4687, with three keys for each
 * model.
 */
package com.ibm.jpos.services.i18n;

public class ScaleServiceRc_fr extends ScaleServiceRc
{
   public Object[][] getContents()
   {
      return contents;
   }

   /**
    * Each row pairs a lookup key with its text, and the three key suffixes repeat for every model.
    * A key left out of this table is looked up in the parent bundle, when one is set.
    */
   private static final Object[][] contents =
   {
      { "SCALE_4696_DEVICE_SERVICE_DESCRIPTION_KEY",
          "IBM Scale JavaPOS Device Service, (C) 1997-2000 IBM Corp."
      },
      { "SCALE_4696_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM Scale Model 4696" },
      { "SCALE_4696_PHYSICAL_DEVICE_NAME_KEY", "IBM Scale Model 4696" },
      { "SCALE_4698_DEVICE_SERVICE_DESCRIPTION_KEY",
          "IBM Scale JavaPOS Device Service, (C) 1997-2000 IBM Corp."
      },
      { "SCALE_4698_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM Scale Model 4698" },
      { "SCALE_4698_PHYSICAL_DEVICE_NAME_KEY", "IBM Scale Model 4698" },
      { "SCALE_4687_DEVICE_SERVICE_DESCRIPTION_KEY",
          "IBM Scale JavaPOS Device Service, (C) 1997-2000 IBM Corp."
      },
      { "SCALE_4687_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM Scale Model 4687" },
      { "SCALE_4687_PHYSICAL_DEVICE_NAME_KEY", "IBM Scale Model 4687" },
   };
}
