package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

/**This language independent class is used by the JavaPOS device
 * services as a foundation layer to present OPOSExceptions
 */

public class OPOSExceptionRc extends ListResourceBundle {
  /**
   * This table is empty, so any key lookup that reaches this root bundle throws
   * MissingResourceException.
   */
  private static final Object [][] contents = {
  
  };

  /**
   * {@inheritDoc}
    */
  public Object [][]getContents() {
    // An empty array is valid here and simply yields no keys.
    return contents;
  }
}
