package com.ibm.jpos.services.i18n;

/**English resources for the OPOSException Rc
 */
public class OPOSExceptionRc_en extends OPOSExceptionRc {
  /**
   * This table is empty, so every lookup falls through to the OPOSExceptionRc parent.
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
