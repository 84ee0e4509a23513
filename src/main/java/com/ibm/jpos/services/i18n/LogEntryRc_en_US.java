/*
 * Supplies the US English copy of the log entry messages; its 19 pairs match the en and base
 * tables word for word.
 */
package com.ibm.jpos.services.i18n;

/**
 * getBundle tries en_US, then en, then the base class. Because this class defines every key, a US
 * English lookup for these keys is answered here and never consults the other two tables.
 */
public class LogEntryRc_en_US extends LogEntryRc_en
{
   /**
    * Hands back the shared array, not a copy.
    */
   public Object[][] getContents()
   {
     return contents;
   }


   /**
    * Uses the same key spellings as the parent tables, including the StoreControllerId key that
    * ends in _MSG. Editing a value in only one of the three English tables makes locales disagree.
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
