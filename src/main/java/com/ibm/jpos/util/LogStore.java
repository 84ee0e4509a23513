package com.ibm.jpos.util;

import java.io.IOException;

/**
 * Interface implemented by data stores used to store log entries.
 */
public interface LogStore
{
  // ================================
  // Public interface
  // ================================
  
  public static final int DEFAULT_MAX_ENTRIES = 100;

  /**
   * Returns the number of entries that the store 
   * will hold.
   * @return number of entries to hold
   */
  int getMaxEntries();
    
  /**
   * Sets the max number of entries that the store will hold.
   * @param maxEntries number of entries store should hold
   */
  void setMaxEntries(int maxEntries);
  
  /**
   * Set the pathname where log file is stored.
   * @param pathName path to write log file
   */
  void setLogPathName(String pathName);
  
  /**
   * Gets the pathname where log file is stored.
   * @return pathname to log file
   */
  String getLogPathName();
  
  /**
   * Sets the name of the log file.
   * @param fileName log file name
   */
  void setLogFileName(String fileName);
  
  /**
   * Returns the name of the log file.
   * @return log file name
   */
  String getLogFileName();

  /**
   * Add a log entry to the log.
   * @param logEntry the log entry to add to the log
   */
  void add(DefaultLogEntry logEntry);
  
  /**
   * Store log entries to persistent store.
   * @exception IOException if the entries cannot be stored
   **/
  void flush() throws IOException;

}
