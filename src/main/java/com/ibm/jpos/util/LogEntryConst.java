/*
 * Defines the numbers that LogEntry checks and prints: the inclusive message number range used by
 * setMessageNumber, the first number of each message block, and the log section, source and event
 * values. Block starts are the keys LogEntryMsgHelper uses for block text, and each *_MSG field is
 * taken from LogEntryMsg, so initializing this interface loads the resource bundle first.
 */
package com.ibm.jpos.util;

/**
 * Log Entry Constants.
 */
public interface LogEntryConst
{
  /**
   * LogEntry.setMessageNumber accepts 0 through 10000 inclusive and throws
   * IllegalArgumentException outside that range.
   */
  public static final short MIN_MESSAGENUMBER = 0;
  public static final short MAX_MESSAGENUMBER = 10000;
  /**
   * Block starts are spaced 1000 apart, and LogEntryMsgHelper stores each block's text under
   * String.valueOf(start), so getMessageText(3000) gives J000_MSG while 3001 gives an empty string
   * unless setMessageText registered it.
   */
  public static final short A000_BLOCK_START = 0;
  public static final short B000_BLOCK_START = 1000;
  public static final short C000_BLOCK_START = 2000;
  public static final short J000_BLOCK_START = 3000;
  public static final short T000_BLOCK_START = 4000;
  public static final short U000_BLOCK_START = 5000;
  public static final short W000_BLOCK_START = 6000;
  public static final short X000_BLOCK_START = 7000;
  public static final short Y000_BLOCK_START = 8000;
  public static final short Z000_BLOCK_START = 9000;
  
  // ===============================
	// A000 constants
	// ===============================
  public static final short A000 = A000_BLOCK_START;
  /**
   * Each *_MSG here is the same String that LogEntryMsg holds, read when LogEntryConst
   * initializes.
   */
  public static final String A000_MSG = LogEntryMsg.A000_MSG;
  
  // ===============================
	// B000 message constants
	// ===============================
  public static final short B000 = B000_BLOCK_START;
  public static final String B000_MSG = LogEntryMsg.B000_MSG;  

  // Log Section
  public static final short B0 = 0;
  /**
   * These B constants span the log section range 0 to 9 that setLogSection accepts; toString
   * prints section 3 as B3.
   */
  public static final short B1 = 1;
  public static final short B2 = 2;
  public static final short B3 = 3;
  public static final short B4 = 4;
  public static final short B5 = 5;
  public static final short B6 = 6;
  public static final short B7 = 7;
  public static final short B8 = 8;
  public static final short B9 = 9;
  
  /**
   * Source and event code both default to 0, which toString prints as S0 and E0.
   */
  public static final short S000 = 0;
  public static final short E000 = 0;
  
  // ===============================
	// C000 constants
	// ===============================
  public static final short C000 = C000_BLOCK_START;
  public static final String C000_MSG = LogEntryMsg.C000_MSG;
  
  // ===============================
  // J000 message constants
	// ===============================
  public static final short J000 = J000_BLOCK_START;
  public static final String J000_MSG = LogEntryMsg.J000_MSG;

  // ===============================
  // T000 message constants
	// ===============================
  public static final short T000 = T000_BLOCK_START;
  public static final String T000_MSG = LogEntryMsg.T000_MSG;
  
  // ===============================
  // U000 constants
	// ===============================
  public static final short U000 = U000_BLOCK_START;
  public static final String U000_MSG = LogEntryMsg.U000_MSG;
  
  // ===============================
  // W000 constants
	// ===============================
  public static final short W000 = W000_BLOCK_START;
  public static final String W000_MSG = LogEntryMsg.W000_MSG;
  
  // ===============================
  // X000 constants
	// ===============================
  public static final short X000 = X000_BLOCK_START;
  public static final String X000_MSG = LogEntryMsg.X000_MSG;
  
  // ===============================
  // Y000 constants
	// ===============================
  public static final short Y000 = Y000_BLOCK_START;
  public static final String Y000_MSG = LogEntryMsg.Y000_MSG;
  
  // ===============================
  // Z000 constants
	// ===============================
  public static final short Z000 = Z000_BLOCK_START;
  public static final String Z000_MSG = LogEntryMsg.Z000_MSG;
}
