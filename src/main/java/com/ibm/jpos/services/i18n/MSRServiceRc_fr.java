/*
 * Supplies strings for French locales to the magnetic stripe reader services. Its bundle parent is
 * the base MSRServiceRc, not an English bundle, so a key absent here falls back to the base
 * strings.
 */
package com.ibm.jpos.services.i18n;

/** French resources for the MSR
 */
public class MSRServiceRc_fr extends MSRServiceRc
{
   /**
    * Keys must exactly match the ones the services request. A null key or value makes
    * ListResourceBundle throw NullPointerException when it loads this table.
    */
   private final static Object [][]contents= {
        {"IBMMSR_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM MSR JavaPOS Device Service, (C) 1997-2000 IBM Corp."},
        {"IBMMSR_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM Magnetic Stripe Reader"},
        {"IBMMSR_PHYSICAL_DEVICE_NAME_KEY", "IBM MSR"},
        {"IBM4840ISOMSR_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM RS-232 ISO MSR JavaPOS Device Service, (C) 1997-2000 IBM Corp."},
        {"IBM4840ISOMSR_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM RS-232 ISO Magnetic Stripe Reader"},
        {"IBM4840ISOMSR_PHYSICAL_DEVICE_NAME_KEY", "IBM RS-232 ISO MSR"},
        {"IBM4840JUCCMSR_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM RS-232 JUCC MSR JavaPOS Device Service, (C) 1997-2000 IBM Corp."},
        {"IBM4840JUCCMSR_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM RS-232 JUCC Magnetic Stripe Reader"},
        {"IBM4840JUCCMSR_PHYSICAL_DEVICE_NAME_KEY", "IBM RS-232 JUCC MSR"},
   };

   /**
    * {@inheritDoc}
    */
   public Object [][]getContents()
   {
      // Called by ListResourceBundle on the first lookup; the array itself is returned, not a
      // copy.
      return contents;
   }
}
