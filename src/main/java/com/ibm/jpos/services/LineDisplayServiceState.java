package com.ibm.jpos.services;

import jpos.JposException;

/**
 * <p>
 * This class represents the state for all LineDisplay services.
 * Subclasses provide service specific state.
 *
 */
public class LineDisplayServiceState extends DeviceServiceState
{

  /**
   * Our constructor.
   */
  LineDisplayServiceState()
  {
    super();
  }

  // Capabilities
  /**
   * Can the display blink?
   */
  public int getCapBlink()
  {
    // Base default reports no blink support. Subclasses override this to advertise the capability.
    return 0;
  }

  /**
   * Can the display modify the brightness?
   */
  public boolean getCapBrightness()
  {
    return false;
  }

  /**
   * What characters sets are available?
   */
  public int getCapCharacterSet()
  {
    // Base default of 0. setCapCharacterSet stores into capCharSet, but this getter never reads
    // that field, so subclasses must override this to report a value.
    return 0;
  }

  /**
   * Can the display use descriptors?
   */
  public boolean getCapDescriptors()
  {
    return false;
  }

  /**
   * Can the display do a horizontal marquee?
   */
  public boolean getCapHMarquee()
  {
    return false;
  }

  /**
   * Can we do an inter character wait?
   */
  public boolean getCapICharWait()
  {
    return false;
  }

  /**
   * Can the display do a vertical marquee?
   */
  public boolean getCapVMarquee()
  {
    return false;
  }

  // Each service specific property has a getter, setter and initializer
  /*
   * Standard property getters
   */

  /**
   * Return the property.
   * @return the property.
   */
  public synchronized int getCharacterSet()
  {
    return characterSet;
  }

  /**
   * Return the property.
   * @return the property.
   */
  public synchronized String getCharacterSetList()
  {
    return characterSetList;
  }

  /**
   * Return the property.
   * @return the property.
   */
  public synchronized int getColumns()
  {
    return columns;
  }

  /**
   * Return the property.
   * @return the property.
   */
  public synchronized int getCurrentWindow()
  {
    return currentWindow;
  }

  /**
   * Return the property.
   * @return the property.
   */
  public synchronized int getCursorColumn()
  {
    return cursorColumn;
  }

  /**
   * Return the property.
   * @return the property.
   */
  public synchronized int getCursorRow()
  {
    return cursorRow;
  }

  /**
   * Return the property.
   * @return the property.
   */
  public synchronized boolean getCursorUpdate()
  {
    return cursorUpdate;
  }

  /**
   * Return the property.
   * @return the property.
   */
  public synchronized int getDeviceBrightness()
  {
    return deviceBrightness;
  }

  /**
   * Return the property.
   * @return the property.
   */
  public synchronized int getDeviceColumns()
  {
    return deviceColumns;
  }

  /**
   * Return the property.
   * @return the property.
   */
  public synchronized int getDeviceDescriptors()
  {
    return deviceDescriptors;
  }

  /**
   * Return the property.
   * @return the property.
   */
  public synchronized int getDeviceRows()
  {
    return deviceRows;
  }

  /**
   * Return the property.
   * @return the property.
   */
  public synchronized int getDeviceWindows()
  {
    return deviceWindows;
  }

  /**
   * Return the property.
   * @return the property.
   */
  public synchronized int getInterCharacterWait()
  {
    return interCharacterWait;
  }

  /**
   * Return the property.
   * @return the property.
   */
  public synchronized int getMarqueeFormat()
  {
    return marqueeFormat;
  }

  /**
   * Return the property.
   * @return the property.
   */
  public synchronized int getMarqueeRepeatWait()
  {
    return marqueeRepeatWait;
  }

  /**
   * Return the property.
   * @return the property.
   */
  public synchronized int getMarqueeType()
  {
    return marqueeType;
  }

  /**
   * Return the property.
   * @return the property.
   */
  public synchronized int getMarqueeUnitWait()
  {
    return marqueeUnitWait;
  }

  /**
   * Return the property.
   * @return the property.
   */
  public synchronized int getRows()
  {
    return rows;
  }

  /*
  *  Class specific property setters
  */

  /**
   * CapCharacterSet
   * @param serviceCapCharacterSet int
   */
  public synchronized void setCapCharacterSet(int serviceCapCharacterSet)
  {
    // Stored only. Nothing shown here reads capCharSet back.
    capCharSet = serviceCapCharacterSet;
  }

  /**
   * Set the valid character sets
   * @param val a character set number
   * @throw JposException 106
   */
  public synchronized void setCharacterSet(int val) throws JposException
  {
    // Presumably inherited and rejecting negative input before the list lookup. Its behaviour is
    // not visible in this class.
    checkNegativeValue(val);
    // Matching is by substring of the decimal text, not by whole list entries. With a list of
    // "998", the values 9, 99 and 998 all pass. With "101,998", the values 1, 0 and 10 pass as
    // well. The list must be set before this call, or every value fails against the initial empty
    // list.
    String compare = val+"";
    // An absent value is reported with JposException code 106. This check does not use
    // validCharacterSets; only characterSetList decides acceptance.
    if (characterSetList.indexOf(compare) < 0)
      throw new JposException(106);
    // The field is only assigned after both checks pass, so a rejected call leaves the previous
    // character set in place.
    characterSet = val;
  }

  /**
   * Set the list of valid character sets.
   */
  public synchronized void setCharacterSetList(String newList) throws JposException
  {
    // No validation happens here. A null list would make the next setCharacterSet fail with
    // NullPointerException rather than code 106.
    characterSetList = newList;
  }

  /**
   * Set the column property.
   * @param val the value to set.
   */
  public synchronized void setColumns(int val) throws JposException
  {
    columns = val;
  }

  /**
   * Set the currentWindow.
   * @param val the value to set.
   */
  synchronized void setCurrentWindow(int val) throws JposException
  {
    currentWindow = val;
  }

  /**
   * Set the cursorColumn property.
   * @param val the value to set.
   */
  public synchronized void setCursorColumn(int val) throws JposException
  {
    cursorColumn = val;
  }

  /**
   * Set the cursorRow property.
   * @param val the value to set.
   */
  public synchronized void setCursorRow(int val) throws JposException
  {
    cursorRow = val;
  }

  /**
   * Set the cursorUpdate property.
   * @param val the value to set.
   */
  synchronized void setCursorUpdate(boolean val) throws JposException
  {
    cursorUpdate = val;
  }

  /**
   * Set the deviceBrightness property.
   * @param val the value to set.
   */
  public synchronized void setDeviceBrightness(int val) throws JposException
  {
    this.deviceBrightness = val;
  }

  /**
   * Set the deviceColumns property.
   * @param val the value to set.
   */
  public synchronized void setDeviceColumns(int val) throws JposException
  {
    deviceColumns = val;
  }

  /**
   * Set the deviceDescriptors property.
   * @param val the value to set.
   */
  public synchronized void setDeviceDescriptors(int val) throws JposException
  {
    deviceDescriptors = val;
  }

  /**
   * Set the deviceRows property.
   * @param val the value to set.
   */
  public synchronized void setDeviceRows(int val) throws JposException
  {
    deviceRows = val;
  }

  /**
   * Set the deviceWindows property.
   * @param val the value to set.
   */
  public synchronized void setDeviceWindows(int val) throws JposException
  {
    deviceWindows = val;
  }

  /**
   * Set the interCharacterWait property.
   * @param val the value to set.
   */
  synchronized void setInterCharacterWait(int val) throws JposException
  {
    interCharacterWait = val;
  }

  /**
   * Set the marqueeFormat property.
   * @param val the value to set.
   */
  synchronized void setMarqueeFormat(int val) throws JposException
  {
    marqueeFormat = val;
  }

  /**
   * Set the marqueeRepeatWait property.
   * @param val the value to set.
   */
  synchronized void setMarqueeRepeatWait(int val) throws JposException
  {
    marqueeRepeatWait = val;
  }

  /**
   * Set the marqueeType property.
   * @param val the value to set.
   */
  synchronized void setMarqueeType(int val) throws JposException
  {
    marqueeType = val;
  }

  /**
   * Set the marqueeUnitWait property.
   * @param val the value to set.
   */
  synchronized void setMarqueeUnitWait(int val) throws JposException
  {
    marqueeUnitWait = val;
  }

  /**
   * Set the row property.
   * @param val the value to set.
   */
  public synchronized void setRows(int val) throws JposException
  {
    rows = val;
  }

  /**
   * Set the valid char set array.
   * @param val the array to set.
   */
  public synchronized void setValidCharacterSets( int[] val) throws JposException
  {
    // The caller's array is kept by reference, so later changes to it are seen here. A null array
    // is accepted.
    validCharacterSets = val;
  }

  // Getter for array
  /**
   * Get the valid char set array.
   * @return the validCharacterSets array.
   */
  public synchronized int[] getValidCharacterSets() throws JposException
  {
    // Returns the internal array itself, or null if it was never set.
    return validCharacterSets;
  }

  /**
   * Initialize properties.
   */
  synchronized void initProperties() throws JposException
  {
    // Seed our properties - exceptions ARE terminal
    super.initProperties();
    // Runs after super.initProperties so these line display defaults replace any generic ones. Any
    // exception thrown aborts the remaining steps.
    setDeviceServiceVersion(LINEDISPLAY_SERVICE_VERSION);
    setColumns(0);
    setCurrentWindow(0);
    setCursorColumn(0);
    setCursorRow(0);
    // Cursor updating starts enabled here, although the field defaults to false.
    setCursorUpdate(true);
    // Starts at 100 brightness, while the field's own initializer is 0.
    setDeviceBrightness(100);
    setDeviceColumns(0);
    setDeviceDescriptors(0);
    setDeviceRows(0);
    setDeviceWindows(0);
    setMarqueeFormat(0);
    setMarqueeRepeatWait(0);
    setMarqueeType(0);
    setMarqueeUnitWait(0);
    // characterSet, characterSetList and validCharacterSets are not reset here. Subclasses that
    // need them must set them after calling this method.
    setRows(0);
  }
  // Set up 'shadow' properties
  /**
   * Set up 'shadow' properties
   */
  private int characterSet = 0;

  /**
   * Set up 'shadow' properties
   */
  private String characterSetList = "";

  /**
   * Set up 'shadow' properties
   */
  private int columns = 0;

  /**
   * Set up 'shadow' properties
   */
  private int currentWindow = 0;

  /**
   * Set up 'shadow' properties
   */
  private int cursorColumn = 0;

  /**
   * Set up 'shadow' properties
   */
  private int cursorRow = 0;

  /**
   * Set up 'shadow' properties
   */
  private boolean cursorUpdate = false;

  /**
   * Set up 'shadow' properties
   */
  private int deviceBrightness = 0;

  /**
   * Set up 'shadow' properties
   */
  private int deviceColumns = 0;

  /**
   * Set up 'shadow' properties
   */
  private int deviceDescriptors = 0;

  /**
   * Set up 'shadow' properties
   */
  private int deviceRows = 0;

  /**
   * Set up 'shadow' properties
   */
  private int deviceWindows = 0;

  /**
   * Set up 'shadow' properties
   */
  private int interCharacterWait = 0;

  /**
   * Set up 'shadow' properties
   */
  private int marqueeFormat = 0;

  /**
   * Set up 'shadow' properties
   */
  private int marqueeRepeatWait = 0;

  /**
   * Set up 'shadow' properties
   */
  private int marqueeType = 0;

  /**
   * Set up 'shadow' properties
   */
  private int marqueeUnitWait = 0;

  /**
   * Set up 'shadow' properties
   */
  private int rows = 0;

  /**
   * Set up 'shadow' properties
   */
  private int  capCharSet = 0;

  /**
   * Service version.
   */
  private static final int LINEDISPLAY_SERVICE_VERSION = 1004423;

  /**
   * Set up 'shadow' properties.
   */
  private int[] validCharacterSets;
}
