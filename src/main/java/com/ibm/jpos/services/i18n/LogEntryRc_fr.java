/*
 * Supplies French text for the log entry messages under the same 19 keys as the base table, so a
 * French locale gets these strings instead of the English ones.
 */
package com.ibm.jpos.services.i18n;

/**
 * The base bundle is this class's parent in getBundle's chain and would answer any key this table
 * lacks. Every key here has a value, so that fallback is not used.
 */
public class LogEntryRc_fr extends LogEntryRc
{
   /**
    * Returns the static table itself.
    */
   public Object[][] getContents()
   {
     return contents;
   }


   /**
    * The U000, X000 and Y000 labels keep their English text. Only the values change between
    * locales, so the keys must stay spelled exactly as in the base table, including the _MSG
    * ending of the StoreControllerId key.
    */
   private static final Object[][] contents =
   {
      { "INVALID_LOGENTRY_MESSAGEGROUP_PROPERTY_MSG_KEY", 
   								"La valeur LogEntry.MessageGroup n'est pas valide!"},
      { "INVALID_LOGENTRY_STORECONTROLLERID_PROPERTY_MSG",
									"La valeur LogEntry.StoreControllerId n'est pas valide!"},
      { "INVALID_LOGENTRY_UNIQUEDATA_PROPERTY_MSG_KEY",
									"La valeur LogEntry.UniqueData n'est pas valide!"},
      { "INVALID_LOGENTRY_SEVERITY_PROPERTY_MSG_KEY",   
   									"La valeur LogEntry.Severity n'est pas valide!"},
      { "INVALID_LOGENTRY_TERMINALNUMBER_PROPERTY_MSG_KEY",
									"La valeur LogEntry.TerminalNumber n'est pas valide!"},
      { "INVALID_LOGENTRY_MESSAGENUMBER_PROPERTY_MSG_KEY",
									"La valeur LogEntry.MessageNumber n'est pas valide!"},
      { "INVALID_LOGENTRY_LOGSECTION_PROPERTY_MSG_KEY",
    	  							"La valeur LogEntry.LogSection n'est pas valide!"},
      { "INVALID_LOGENTRY_SOURCE_PROPERTY_MSG_KEY",
  									"La valeur LogEntry.Source n'est pas valide!"},
      { "INVALID_LOGENTRY_EVENTCODE_PROPERTY_MSG_KEY",  
  									"La valeur LogEntry.EventCode n'est pas valide!"},
      { "A000_MSG_KEY",              "IBM 4680 ou 4680-4690 Logicielle Generale de Vente"},
      { "B000_MSG_KEY",              "IBM 4680 or 4680-4690 Logicielle de Supermarche"},
      { "C000_MSG_KEY",              "IBM 4680 Logicielle pour Pharmacie"},
      { "J000_MSG_KEY",              "IBM JavaPOS 1.2 Service pour SIO"},
	  {	"T000_MSG_KEY",              "Test pour Hardware"},
	  {	"U000_MSG_KEY",              "IPL"},
	  {	"W000_MSG_KEY",              "IBM 4690 System Operationel"},
      {	"X000_MSG_KEY",              "Debug"},
      {	"Y000_MSG_KEY",              "System utilities"},
      {	"Z000_MSG_KEY",              "Characteristiques pour terminaux"}
   };
}
