package com.ibm.jpos.services.i18n;

/**US English resources for the OPOSException Rc
 */
public class OPOSExceptionRc_en_US extends OPOSExceptionRc_en {
  /**
   * This table is empty, so lookups fall back to en, then to the root bundle.
   */
  private final static Object [][]contents={
  };

  /** 
   * {@inheritDoc}
   */
  public Object [][]getContents() {
    // An empty table adds no keys to the bundle.
    return contents;
  }
}
