package com.ibm.jpos.util;

import java.io.Serializable;
import java.text.SimpleDateFormat;

/**
 * This class is a concrete extension of DefaultLogEntry.
 */
public class LogEntry extends DefaultLogEntry implements Serializable
{
  // ================================
	// Public interface
	// ================================
  
  /**
   * Constructs a new LogEntry.
   */
  public LogEntry()
  {
    super();
  }
  
  /**
   * Returns a copy of the given LogEntry object.
   * @param source LogEntry to be used as the source of the new LogEntry instance.
   * @return copy of the given LogEntry.
   */
  public static LogEntry copy(LogEntry source)
  {
    // Every setter below validates; a store controller id or unique data that is still null is
    // left unset in the copy. Log section, ID and date stamp are not
    // carried over.
    LogEntry copyEntry = new LogEntry();
    copyEntry.setMessage(source.getMessage());
    // The message and data values are passed through as returned, so the copy may share the same
    // objects with the source.
    copyEntry.setData(source.getData());
    if (source.getStoreControllerId() != null)
      copyEntry.setStoreControllerId(source.getStoreControllerId());
    copyEntry.setTerminalNumber(source.getTerminalNumber());
    copyEntry.setSeverity(source.getSeverity());
    copyEntry.setMessageGroup(source.getMessageGroup());
    copyEntry.setMessageNumber(source.getMessageNumber());
    copyEntry.setSource(source.getSource());
    copyEntry.setEventCode(source.getEventCode());
    // Unique data is re-copied into a fresh 18-character buffer, so the copy never shares that
    // array with the source.
    if (source.getUniqueData() != null)
      copyEntry.setUniqueData(source.getUniqueData());
    return copyEntry;
  }
  
  /**
   * Gets the Store Controller Id. 
   * @return the Store Controller Id, or null if not set.
   */
  public char[] getStoreControllerId()
  {
    // The internal array is returned directly, so a caller that changes it bypasses the 'C' to 'Z'
    // check.
    return storeControllerId;
  }
  
  /**
   * Gets the Terminal Number.
   * The default value is 0.
   * @return the terminal number.
   */
  public short getTerminalNumber()
  {
    return terminalNumber;
  }
  
  /**
   * Gets the Severity of the Log Entry. e.g. 1, 2, 3, 4, or 5
   * Valid values are 1 to 5, inclusive.
   * @return the severity
   */
  public short getSeverity()
  {
    return severity;
  }
  
  /**
   * Gets the Message Group, e.g. a 1 character A-Z.
   * Valid values are A to Z, inclusive. The default is 'J'.
   * @return the message group.
   */
  public char getMessageGroup()
  {
    return messageGroup;
  }
  
  /**
   * Gets the Message Number.
   * The default value is 0.
   * @return the message number.
   */
  public short getMessageNumber()
  {
    return messageNumber;
  }
  
  /**
   * Gets the Message Text registered for the message number.
   * Returns an empty string if no text is registered.
   * @return the message text.
   */
  public String getMessageText()
  {
    // The lookup uses the exact message number, so only block starts such as 3000 have text unless
    // more is added. 3001 gives "".
    return LogEntryMsgHelper.getMessageText(this.getMessageNumber());
  }
  
  /**
   * Gets the Log Section.
   * Valid values are 0 to 9, inclusive. The default Log Section value is 0.
   * @return the log section
   */
  public short getLogSection()
  {
    return logSection;
  }
  
  /**
   * Gets the Source of the Log Entry. e.g. module, object, or application
   * Valid values are 0 to 999, inclusive. The default is 0.
   * @return the source
   */
  public short getSource()
  {
    return source;
  }
  
  /**
   * Gets the Event Code.
   * Valid values are 0 to 999, inclusive. The default is 0.
   * @return the event code
   */
  public short getEventCode()
  {
    return eventCode;
  }
  
  /**
   * Gets the Unique Data, if any.
   * The default value is null.
   *
   * @return the unique data.
   */
  public char[] getUniqueData()
  {
    return uniqueData;
  }
  
  // ===============================
	// Set Methods
	// ===============================
  
  /**
   * Sets the Store Controller Id.
   * The first two characters of the value are used; each must be between 'C' and 'Z'.
   * @exception IllegalArgumentException if the id value is invalid
   */
  public void setStoreControllerId(char[] value)
    throws IllegalArgumentException
  {
    // Only the first two characters are checked and kept; the rest are ignored. For example,
    // "CDXY" is stored as "CD".
    if (value != null && value.length >= STORE_CONTROLLER_ID_SIZE)
    {
      // A new array is allocated before validation, so a bad second character throws after the
      // field is already replaced. The entry is then left holding a partly filled id.
      storeControllerId = new char[STORE_CONTROLLER_ID_SIZE];
      for (int i=0; i<STORE_CONTROLLER_ID_SIZE; i++)
      {
        if (value[i] >= 'C' && value[i] <= 'Z')
          storeControllerId[i] = value[i];
        else
          throw new IllegalArgumentException(LogEntryMsg.INVALID_LOGENTRY_STORECONTROLLERID_PROPERTY_MSG);
      }
    }
    else
      throw new IllegalArgumentException(LogEntryMsg.INVALID_LOGENTRY_STORECONTROLLERID_PROPERTY_MSG);
  }
  
  /**
   * Sets the Terminal Number for this Log Entry.
   * Valid values are 0 to 999, inclusive. The default is 0.
   * @exception IllegalArgumentException if the terminal number is invalid
   */
  public void setTerminalNumber(short terminalNumber)
    throws IllegalArgumentException
  {
    if (terminalNumber >= MIN_TERMINALNUMBER && terminalNumber <= MAX_TERMINALNUMBER)
      this.terminalNumber = terminalNumber;
    else
      throw new IllegalArgumentException(LogEntryMsg.INVALID_LOGENTRY_TERMINALNUMBER_PROPERTY_MSG);
  }

  /**
   * Sets the Severity of the Log Entry.
   * Valid values are MIN_SEVERITY (1) to MAX_SEVERITY (5), inclusive. The default is 1.
   * @exception IllegalArgumentException if the severity value is invalid
   */
  public void setSeverity(short severity)
  {
    if (severity >= MIN_SEVERITY && severity <= MAX_SEVERITY)
      this.severity = severity;
    else
      throw new IllegalArgumentException(LogEntryMsg.INVALID_LOGENTRY_SEVERITY_PROPERTY_MSG);
  }
 
  /**
   * Sets the Message Group, e.g. a 1 character A-Z.
   * The default is 'J'.
   * @param messageGroup 
   * @exception IllegalArgumentException if messageGroup is not between 'A' and 'Z'
   */
  public void setMessageGroup(char messageGroup)
    throws IllegalArgumentException
  {
    if (messageGroup >= 'A' && messageGroup <= 'Z')
      this.messageGroup = messageGroup;
    else 
      throw new IllegalArgumentException(LogEntryMsg.INVALID_LOGENTRY_MESSAGEGROUP_PROPERTY_MSG);
  }

  /**
   * Sets the Message Number.
   * Valid values are 0 to 10000, inclusive. The default is 0.
   * @exception IllegalArgumentException if the message number is invalid
   */
  public void setMessageNumber(short messageNumber)
  {
    // Both bounds are shorts, and 10000 fits in a short, so every number from 0 to 10000 is
    // accepted.
    if (messageNumber >= LogEntryConst.MIN_MESSAGENUMBER && messageNumber <= LogEntryConst.MAX_MESSAGENUMBER)
     this.messageNumber = messageNumber;
    else
      throw new IllegalArgumentException(LogEntryMsg.INVALID_LOGENTRY_MESSAGENUMBER_PROPERTY_MSG);
  }

  /**
   * Sets the Log Section.
   * Valid values are MIN_LOGSECTION(0) to MAX_LOGSECTION(9), inclusive. The default is 0.
   * @exception IllegalArgumentException if the log section value is invalid
   */
  public void setLogSection(short logSection)
  {
    if (logSection >= MIN_LOGSECTION && logSection <= MAX_LOGSECTION)
      this.logSection = logSection;
    else
      throw new IllegalArgumentException(LogEntryMsg.INVALID_LOGENTRY_LOGSECTION_PROPERTY_MSG);
  }

  /**
   * Sets the Source.
   * Valid values are MIN_SOURCE(0) to MAX_SOURCE(999), inclusive. The default is 0.
   * @exception IllegalArgumentException if the source value is invalid
   */
  public void setSource(short source)
  {
    if (source >= MIN_SOURCE && source <= MAX_SOURCE)
      this.source = source;
    else 
      throw new IllegalArgumentException(LogEntryMsg.INVALID_LOGENTRY_SOURCE_PROPERTY_MSG);
  }

  /**
   * Sets the Event Code.
   * Valid values are MIN_EVENTCODE(0) to MAX_EVENTCODE(999), inclusive. The default is 0.
   * @exception IllegalArgumentException if the event code value is invalid
   */
  public void setEventCode(short eventCode)
  {
    if (eventCode >= MIN_EVENTCODE && eventCode <= MAX_EVENTCODE)
      this.eventCode = eventCode;
    else
      throw new IllegalArgumentException(LogEntryMsg.INVALID_LOGENTRY_EVENTCODE_PROPERTY_MSG);
  }
  
  /**
   * Sets the Unique Data, which is stored with the log data.
   * The value is copied into an 18 character buffer; longer values are truncated.
   * @exception IllegalArgumentException if the value is null
   */
  public void setUniqueData(char[] value)
    throws IllegalArgumentException
  {
    if (value != null)
    {
      int len = (value.length > UNIQUEDATA_SIZE) ? UNIQUEDATA_SIZE : value.length;
      // The buffer is always 18 long whatever the input length, so toString prints trailing NUL
      // characters for short values.
      uniqueData = new char[UNIQUEDATA_SIZE];
      for (int i=0; i < len; i++)
      {
        uniqueData[i] = value[i];
      }
    }
    else
      throw new IllegalArgumentException(LogEntryMsg.INVALID_LOGENTRY_UNIQUEDATA_PROPERTY_MSG);
  }
  
  /**
   * Returns String version of this LogEntry.
   * @return String version of this LogEntry.
   */
  public String toString()
  {
    String s = "";
    s = s + "\n-------------------------------------------------\n";
    s = s + "ID: " + String.valueOf(this.getID()) + ", ";
    s = s + "message: " + this.getMessage() + "\n\n";
    // SimpleDateFormat() uses the default locale's pattern, so the date text varies by locale.
    s = s + new SimpleDateFormat().format(this.getDateStamp()) + " ";
    s = s + ((this.getStoreControllerId() == null) ? "" : String.copyValueOf(this.getStoreControllerId())) + " ";
    s = s + String.valueOf(this.getTerminalNumber()) + " ";
    s = s + String.valueOf(this.getSeverity()) + " ";
    // The group and number are joined with no padding, e.g. 'J' and 3000 give "J3000", but 5 gives
    // "J5".
    s = s + String.valueOf(this.getMessageGroup()) + String.valueOf(this.getMessageNumber()) + " ";    
    s = s + this.getMessageText() + " ";
    // This prints the section, source and event code in a "B<section>/S<source>/E<event>" form,
    // e.g. "B0/S0/E0" with the defaults.
    s = s + "B" + String.valueOf(this.getLogSection()) + "/";
    s = s + "S" + String.valueOf(this.getSource()) + "/";
    s = s + "E" + String.valueOf(this.getEventCode()) + " ";
    s = s + ((this.getUniqueData() == null) ? "" : String.copyValueOf(this.getUniqueData()));
    s = s + "\n-------------------------------------------------";   
    return s;
  }
	
  // ================================
	// Implementation
	// ================================
  
  private char[] storeControllerId = null;
  private short terminalNumber = 0;
  /**
   * Severity starts at 1 because 0 is outside MIN_SEVERITY to MAX_SEVERITY. The other shorts
   * default to 0, which is within their ranges.
   */
  private short severity = 1;
  private char messageGroup = 'J';
  private short messageNumber = 0;
  private short logSection = 0; 
  private short source = 0;
  private short eventCode = 0;
  private char[] uniqueData = null;

  // size and range limits
  private static final int MESSAGEGROUP_SIZE = 2;
  private static final int UNIQUEDATA_SIZE = 18;
  /**
   * Two characters are kept, matching the copy loop in setStoreControllerId.
   */
  private static final int STORE_CONTROLLER_ID_SIZE = 2;
  private static final short MIN_TERMINALNUMBER = 0;
  private static final short MAX_TERMINALNUMBER = 999;
  public static final short MIN_SEVERITY = 1;
  public static final short MAX_SEVERITY = 5;
  public static final short MIN_LOGSECTION = 0;
  public static final short MAX_LOGSECTION = 9;
  public static final short MIN_SOURCE = 0;
  public static final short MAX_SOURCE = 999;
  public static final short MIN_EVENTCODE = 0;
  public static final short MAX_EVENTCODE = 999;
}
