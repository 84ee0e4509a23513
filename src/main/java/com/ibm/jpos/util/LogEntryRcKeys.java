/*
 * Names the keys that LogEntryMsg passes to the bundle's getString, one for each exception message
 * and one for each message block. Each key is the string value itself, which must match an entry
 * in the bundle exactly.
 */
package com.ibm.jpos.util;

/**
 * Resource bundle keys for the LogEntry messages.
 */
public interface LogEntryRcKeys
{
  // ===============================
	// Exception Messages
	// ===============================
  public static final String INVALID_LOGENTRY_MESSAGEGROUP_PROPERTY_MSG_KEY = "INVALID_LOGENTRY_MESSAGEGROUP_PROPERTY_MSG_KEY";
  /**
   * Unlike its neighbours, this value has no _KEY ending, and the bundle entry must carry exactly
   * this name for the lookup to succeed.
   */
  public static final String INVALID_LOGENTRY_STORECONTROLLERID_PROPERTY_MSG_KEY = "INVALID_LOGENTRY_STORECONTROLLERID_PROPERTY_MSG";
  /**
   * The unique data message is the one setUniqueData uses when it is given null.
   */
  public static final String INVALID_LOGENTRY_UNIQUEDATA_PROPERTY_MSG_KEY = "INVALID_LOGENTRY_UNIQUEDATA_PROPERTY_MSG_KEY";
  public static final String INVALID_LOGENTRY_SEVERITY_PROPERTY_MSG_KEY = "INVALID_LOGENTRY_SEVERITY_PROPERTY_MSG_KEY";
  public static final String INVALID_LOGENTRY_TERMINALNUMBER_PROPERTY_MSG_KEY = "INVALID_LOGENTRY_TERMINALNUMBER_PROPERTY_MSG_KEY";
  public static final String INVALID_LOGENTRY_MESSAGENUMBER_PROPERTY_MSG_KEY = "INVALID_LOGENTRY_MESSAGENUMBER_PROPERTY_MSG_KEY";
  public static final String INVALID_LOGENTRY_LOGSECTION_PROPERTY_MSG_KEY = "INVALID_LOGENTRY_LOGSECTION_PROPERTY_MSG_KEY";
  public static final String INVALID_LOGENTRY_SOURCE_PROPERTY_MSG_KEY = "INVALID_LOGENTRY_SOURCE_PROPERTY_MSG_KEY";
  public static final String INVALID_LOGENTRY_EVENTCODE_PROPERTY_MSG_KEY = "INVALID_LOGENTRY_EVENTCODE_PROPERTY_MSG_KEY";
  
  // ===============================
	// Block Messages
	// ===============================
  public static final String A000_MSG_KEY = "A000_MSG_KEY";
  /**
   * These block keys, with A000_MSG_KEY above, pair with the ten block starts in LogEntryConst, 0
   * through 9000 in steps of 1000.
   */
  public static final String B000_MSG_KEY = "B000_MSG_KEY";
  public static final String C000_MSG_KEY = "C000_MSG_KEY";
  public static final String J000_MSG_KEY = "J000_MSG_KEY";
  public static final String T000_MSG_KEY = "T000_MSG_KEY";
  public static final String U000_MSG_KEY = "U000_MSG_KEY";
  public static final String W000_MSG_KEY = "W000_MSG_KEY";
  public static final String X000_MSG_KEY = "X000_MSG_KEY";
  public static final String Y000_MSG_KEY = "Y000_MSG_KEY";
  public static final String Z000_MSG_KEY = "Z000_MSG_KEY";
}
