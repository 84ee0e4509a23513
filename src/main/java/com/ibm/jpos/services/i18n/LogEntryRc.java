/*
 * Holds the default message text for log entries as 19 key/value pairs. Nine entries are
 * validation messages for LogEntry properties and ten are labels keyed by a letter followed by
 * 000.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

/**
 * As the base ListResourceBundle with no locale suffix, this is the bundle that getBundle falls
 * back to when no matching locale class exists. It is also the parent that the suffixed classes
 * chain to.
 */
public class LogEntryRc extends ListResourceBundle
{
   /**
    * Returns the shared static array itself; ListResourceBundle reads it once to build its lookup
    * table.
    */
   public Object[][] getContents()
   {
     return contents;
   }


   /**
    * Keys must match exactly. The StoreControllerId key ends in _MSG rather than _MSG_KEY like the
    * others, so asking with the _KEY form makes getString throw MissingResourceException unless
    * some bundle in the chain defines that form.
    */
   private static final Object[][] contents =
   {
      { "INVALID_LOGENTRY_MESSAGEGROUP_PROPERTY_MSG_KEY", 
									"Invalid LogEntry.MessageGroup property!"},
      { "INVALID_LOGENTRY_STORECONTROLLERID_PROPERTY_MSG",
									"Invalid LogEntry.StoreControllerId property!"},
      { "INVALID_LOGENTRY_UNIQUEDATA_PROPERTY_MSG_KEY",
									"Invalid LogEntry.UniqueData property!"},
      { "INVALID_LOGENTRY_SEVERITY_PROPERTY_MSG_KEY",   
									"Invalid LogEntry.Severity property!"},
      { "INVALID_LOGENTRY_TERMINALNUMBER_PROPERTY_MSG_KEY",
									"Invalid LogEntry.TerminalNumber property!"},
      { "INVALID_LOGENTRY_MESSAGENUMBER_PROPERTY_MSG_KEY",
									"Invalid LogEntry.MesssageNumber property!"},
      { "INVALID_LOGENTRY_LOGSECTION_PROPERTY_MSG_KEY",
									"Invalid LogEntry.LogSection property!"},
      { "INVALID_LOGENTRY_SOURCE_PROPERTY_MSG_KEY",
									"Invalid LogEntry.Source property!"},
      { "INVALID_LOGENTRY_EVENTCODE_PROPERTY_MSG_KEY",  
									"Invalid LogEntry.EventCode property!"},
      { "A000_MSG_KEY",                                 "IBM 4680 or 4680-4690 General Sales Application"},
      { "B000_MSG_KEY",                                 "IBM 4680 or 4680-4690 Supermarket Application"},
      { "C000_MSG_KEY",                                 "IBM 4680 Chain Drug Sales Application"},
      { "J000_MSG_KEY",                                 "IBM JavaPOS 1.2 SIO Device Services"},
	  {	"T000_MSG_KEY",                                 "Hardware tests"},
	  {	"U000_MSG_KEY",                                 "IPL"},
	  {	"W000_MSG_KEY",                                 "IBM 4690 Operating System"},
      {	"X000_MSG_KEY",                                 "Debug"},
      {	"Y000_MSG_KEY",                                 "System utilities"},
      {	"Z000_MSG_KEY",                                 "Set terminal characteristics"}

   };
}
