/*
 * Holds the locale-independent base strings for the POS keyboard device services and sits at the
 * root of the POSKeyboardServiceRc bundle family. The locale bundles such as _en, _en_US and _fr
 * are searched first, and any key none of them defines is resolved from this table. A key that is
 * missing here too makes getString throw MissingResourceException.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

/**This language independent class is used by the JavaPOS device
 * services as a foundation layer to present a JavaPOS device.
 * parent of all other resource bundles.
 */

public class POSKeyboardServiceRc extends ListResourceBundle {
  /**
   * Twelve pairs, three for each of four keyboard types: service description, physical device
   * description and device name.
   */
  private static final Object [][] contents = {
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
    // ListResourceBundle turns this array into a map the first time a key is looked up.
    return contents;
  }
}
