/*
 * Supplies English display strings for the magnetic stripe reader device services as a
 * ListResourceBundle of key/value pairs. ResourceBundle.getBundle picks this class for English
 * locales and, for any key missing here, falls through to the parent bundle MSRServiceRc.
 */
package com.ibm.jpos.services.i18n;

/** English resources for the MSR
 */
public class MSRServiceRc_en extends MSRServiceRc {
  /**
   * Nine pairs, three for each reader type: service description, physical device description and
   * device name. Each key is a String, as ListResourceBundle requires.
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
    // ListResourceBundle reads this once to build its key lookup table.
    return contents;
  }
}
