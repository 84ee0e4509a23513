/*
 * Supplies the default tone-indicator strings as a ListResourceBundle for three device variants: a
 * generic indicator, an SST printer indicator and the RS232Connect form of the SST printer
 * indicator. Each variant has a service description key, a device description key and a device
 * name key.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

public class ToneIndicatorServiceRc extends ListResourceBundle
{
   public Object[][] getContents()
   {
      return contents;
   }

   /**
    * The prefixes IBMTONEINDICATOR, IBMSSTTONEINDICATOR and IBMSSTTONEINDICATOR_JCOMM select the
    * variant. The JCOMM keys begin with the SST prefix but are separate entries, so each lookup
    * must use the full key.
    */
   private static final Object[][] contents =
   {
      { "IBMTONEINDICATOR_DEVICE_SERVICE_DESCRIPTION_KEY",
          "IBM Generic Tone Indicator JavaPOS Service Driver, (C) 1997-2000 IBM Corp."
      },
      { "IBMTONEINDICATOR_PHYSICAL_DEVICE_DESCRIPTION_KEY",
          "IBM Generic Tone Indicator, English Version"
      },
      { "IBMTONEINDICATOR_PHYSICAL_DEVICE_NAME_KEY",
          "IBM Generic Tone Indicator"
      },
      { "IBMSSTTONEINDICATOR_DEVICE_SERVICE_DESCRIPTION_KEY",
          "IBM SST Printer Tone Indicator JavaPOS Service Driver, (C) 1997-2000 IBM Corp."
      },
      { "IBMSSTTONEINDICATOR_PHYSICAL_DEVICE_DESCRIPTION_KEY",
          "IBM SST Printer Tone Indicator, English Version"
      },
      { "IBMSSTTONEINDICATOR_PHYSICAL_DEVICE_NAME_KEY",
          "IBM SST Printer Tone Indicator"
      },
      { "IBMSSTTONEINDICATOR_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",
          "IBM SST Printer Tone Indicator - RS232Connect, JavaPOS Service Driver, (C) 1997-2000 IBM Corp."
      },
      { "IBMSSTTONEINDICATOR_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",
          "IBM SST Printer Tone Indicator - RS232Connect, English Version"
      },
      { "IBMSSTTONEINDICATOR_JCOMM_PHYSICAL_DEVICE_NAME_KEY",
          "IBM SST Printer Tone Indicator - RS232Connect"
      },
   };
}
