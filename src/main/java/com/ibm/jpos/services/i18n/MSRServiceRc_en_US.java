/*
 * Supplies US English strings for the magnetic stripe reader services. For a US locale, getBundle
 * searches this bundle first, then MSRServiceRc_en, then MSRServiceRc, and because this class
 * repeats all nine keys, lookups for them stop here.
 */
package com.ibm.jpos.services.i18n;

/** US English resources for the MSR
 */
public class MSRServiceRc_en_US extends MSRServiceRc_en {
  /**
   * Same key set as the English bundle, so a key removed here is still found through the English
   * parent bundle.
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
  public Object [][]getContents() {
    // Handed to ListResourceBundle when it first builds its lookup table.
    return contents;
  }
}
