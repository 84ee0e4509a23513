/*
 * Reads every localized LogEntry string once, when the interface initializes, from a bundle looked
 * up by base name for the default locale at that moment. The exception strings become the messages
 * of the IllegalArgumentException thrown by LogEntry's setters, and the block strings flow through
 * LogEntryConst into the LogEntryMsgHelper table that getMessageText reads.
 */
package com.ibm.jpos.util;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Localized LogEntry messages, loaded from the com.ibm.jpos.services.i18n.LogEntryRc
 * resource bundle for the default locale.
 */
public interface LogEntryMsg
{
  /**
   * The cast requires the bundle found to be a ListResourceBundle class, so a bundle loaded from a
   * properties file would fail it. A later change of the default locale does not alter strings
   * already read.
   */
  public static final ListResourceBundle lrb = (ListResourceBundle)ResourceBundle.getBundle("com.ibm.jpos.services.i18n.LogEntryRc", Locale.getDefault());
  // ===============================
	// Exceptions Messages
	// ===============================
  public static final String INVALID_LOGENTRY_MESSAGEGROUP_PROPERTY_MSG = lrb.getString(LogEntryRcKeys.INVALID_LOGENTRY_MESSAGEGROUP_PROPERTY_MSG_KEY);
  /**
   * getString throws MissingResourceException for an absent key, and inside a field initializer
   * that fails initialization of the whole interface, so every key used here must exist in the
   * bundle.
   */
  public static final String INVALID_LOGENTRY_STORECONTROLLERID_PROPERTY_MSG = lrb.getString(LogEntryRcKeys.INVALID_LOGENTRY_STORECONTROLLERID_PROPERTY_MSG_KEY);
  public static final String INVALID_LOGENTRY_UNIQUEDATA_PROPERTY_MSG = lrb.getString(LogEntryRcKeys.INVALID_LOGENTRY_UNIQUEDATA_PROPERTY_MSG_KEY);
  public static final String INVALID_LOGENTRY_SEVERITY_PROPERTY_MSG = lrb.getString(LogEntryRcKeys.INVALID_LOGENTRY_SEVERITY_PROPERTY_MSG_KEY);
  public static final String INVALID_LOGENTRY_TERMINALNUMBER_PROPERTY_MSG = lrb.getString(LogEntryRcKeys.INVALID_LOGENTRY_TERMINALNUMBER_PROPERTY_MSG_KEY);
  public static final String INVALID_LOGENTRY_MESSAGENUMBER_PROPERTY_MSG = lrb.getString(LogEntryRcKeys.INVALID_LOGENTRY_MESSAGENUMBER_PROPERTY_MSG_KEY);
  public static final String INVALID_LOGENTRY_LOGSECTION_PROPERTY_MSG = lrb.getString(LogEntryRcKeys.INVALID_LOGENTRY_LOGSECTION_PROPERTY_MSG_KEY);
  public static final String INVALID_LOGENTRY_SOURCE_PROPERTY_MSG = lrb.getString(LogEntryRcKeys.INVALID_LOGENTRY_SOURCE_PROPERTY_MSG_KEY);
  public static final String INVALID_LOGENTRY_EVENTCODE_PROPERTY_MSG = lrb.getString(LogEntryRcKeys.INVALID_LOGENTRY_EVENTCODE_PROPERTY_MSG_KEY);
  
  // ===============================
	// Block Messages
	// ===============================
  public static final String A000_MSG = lrb.getString(LogEntryRcKeys.A000_MSG_KEY);
  public static final String B000_MSG = lrb.getString(LogEntryRcKeys.B000_MSG_KEY);
  public static final String C000_MSG = lrb.getString(LogEntryRcKeys.C000_MSG_KEY);
  public static final String J000_MSG = lrb.getString(LogEntryRcKeys.J000_MSG_KEY);
  public static final String T000_MSG = lrb.getString(LogEntryRcKeys.T000_MSG_KEY);
  public static final String U000_MSG = lrb.getString(LogEntryRcKeys.U000_MSG_KEY);
  public static final String W000_MSG = lrb.getString(LogEntryRcKeys.W000_MSG_KEY);
  public static final String X000_MSG = lrb.getString(LogEntryRcKeys.X000_MSG_KEY);
  public static final String Y000_MSG = lrb.getString(LogEntryRcKeys.Y000_MSG_KEY);
  public static final String Z000_MSG = lrb.getString(LogEntryRcKeys.Z000_MSG_KEY);
}
