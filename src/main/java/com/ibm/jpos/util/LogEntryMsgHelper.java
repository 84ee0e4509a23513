package com.ibm.jpos.util;

import java.util.Hashtable;

/**
 * Available to provide an interface from the LogEntry
 * to the message hash table.
 */
final class LogEntryMsgHelper
{
  /**
   * Keys are decimal strings of the message number, such as "3000", not Short or Integer objects.
   * Any lookup must use the same String.valueOf form.
   */
  private static Hashtable msgHashtable = new Hashtable();
  
  /**
   * Only the ten block starts get text here; other numbers need setMessageText.
   */
  static
  {
    msgHashtable.put(String.valueOf(LogEntryConst.A000_BLOCK_START), LogEntryConst.A000_MSG);
    msgHashtable.put(String.valueOf(LogEntryConst.B000_BLOCK_START), LogEntryConst.B000_MSG);
    msgHashtable.put(String.valueOf(LogEntryConst.C000_BLOCK_START), LogEntryConst.C000_MSG);
    msgHashtable.put(String.valueOf(LogEntryConst.J000_BLOCK_START), LogEntryConst.J000_MSG); 
    msgHashtable.put(String.valueOf(LogEntryConst.T000_BLOCK_START), LogEntryConst.T000_MSG);
    msgHashtable.put(String.valueOf(LogEntryConst.U000_BLOCK_START), LogEntryConst.U000_MSG);
    msgHashtable.put(String.valueOf(LogEntryConst.W000_BLOCK_START), LogEntryConst.W000_MSG);
    msgHashtable.put(String.valueOf(LogEntryConst.X000_BLOCK_START), LogEntryConst.X000_MSG);
    msgHashtable.put(String.valueOf(LogEntryConst.Y000_BLOCK_START), LogEntryConst.Y000_MSG);
    msgHashtable.put(String.valueOf(LogEntryConst.Z000_BLOCK_START), LogEntryConst.Z000_MSG);
  }
  
  /**
   * Inserts or replaces a message text in the hashtable lookup dictionary
   * @param number the message number
   * @param text the message text
   */
  static void setMessageText(int number, String text)
  {
    // A null text throws NullPointerException from Hashtable. Putting an existing number replaces
    // its text.
    msgHashtable.put(String.valueOf(number), text);                 
  }
    
  /**
   * Gets a message text from the hashtable based on message number
   * @param number the message number
   * @return message text
   */
  static String getMessageText(int number)
  {
    String key = String.valueOf(number);
    String text = (String)msgHashtable.get(key);
    // An unknown number yields "" rather than null, so callers can concatenate the result
    // directly.
    if (text==null)
      text="";
    return text;
  }
}
