/*
 * Supplies strings for French locales to the POS keyboard services. Both its Java superclass and
 * its bundle parent are POSKeyboardServiceRc, so a French lookup for a key not listed here falls
 * back to the base table rather than to any English bundle.
 */
package com.ibm.jpos.services.i18n;

/**French resources for the POS Keyboard
 */
public class POSKeyboardServiceRc_fr extends POSKeyboardServiceRc {
  /**
   * All twelve keyboard keys appear here, so none of them reaches the base bundle for a French
   * locale.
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
  public Object [][]getContents() {
    // Loaded once by ListResourceBundle on the first key request.
    return contents;
  }
}
