package com.ibm.jpos.services.i18n;

/**French resources for the OPOSException Rc
 */
public class OPOSExceptionRc_fr extends OPOSExceptionRc {
  /**
   * This table is empty, so French lookups fall back to the root bundle.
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
