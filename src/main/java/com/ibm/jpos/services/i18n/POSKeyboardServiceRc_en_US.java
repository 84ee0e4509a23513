/*
 * Supplies US English strings for the POS keyboard services. A US locale lookup walks
 * POSKeyboardServiceRc_en_US, then POSKeyboardServiceRc_en, then POSKeyboardServiceRc, and stops
 * at the first bundle that holds the key. Every key here is also in both parents, so these values
 * shadow theirs.
 */
package com.ibm.jpos.services.i18n;

/**US English resources for the POS Keyboard Service Driver
 */
public class POSKeyboardServiceRc_en_US extends POSKeyboardServiceRc_en {
  /**
   * Editing text here changes only US locales; other English locales keep reading
   * POSKeyboardServiceRc_en.
   */
  private final static Object [][]contents={
    {"IBMPOSKEYBOARD_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM Generic POS Keyboard JavaPOS Service Driver, (C) 1997-2000 IBM Corp."},
    {"IBMPOSKEYBOARD_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM Generic POS Keyboard, English Version"},
    {"IBMPOSKEYBOARD_PHYSICAL_DEVICE_NAME_KEY", "IBM Generic POS Keyboard"},
    {"IBMKEYBOARDV_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM DBCS POS Keyboard V JavaPOS Service Driver, (C) 1997-2000 IBM Corp."},
    {"IBMKEYBOARDV_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM DBCS POS Keyboard V, English Version"},
    {"IBMKEYBOARDV_PHYSICAL_DEVICE_NAME_KEY", "IBM DBCS POS Keyboard V"},
    {"IBMKEYBOARDVI_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM DBCS POS Keyboard VI JavaPOS Service Driver, (C) 1997-2000 IBM Corp."},
    {"IBMKEYBOARDVI_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM DBCS POS Keyboard VI, English Version"},
    {"IBMKEYBOARDVI_PHYSICAL_DEVICE_NAME_KEY", "IBM DBCS POS Keyboard VI"},
    {"IBMKEYBOARDPLU_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM DBCS POS PLU Keyboard JavaPOS Service Driver, (C) 1997-2000 IBM Corp."},
    {"IBMKEYBOARDPLU_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM DBCS POS PLU Keyboard, English Version"},
    {"IBMKEYBOARDPLU_PHYSICAL_DEVICE_NAME_KEY", "IBM DBCS POS PLU Keyboard"},
  };

  /**
   * {@inheritDoc}
    */
  public Object [][]getContents()
  {
    // ListResourceBundle calls this once to fill its lookup table.
    return contents;
  }
}
