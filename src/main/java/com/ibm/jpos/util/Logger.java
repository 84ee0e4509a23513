package com.ibm.jpos.util;

public class Logger extends AbstractLogger
{
  // ================================
	// Public interface
	// ================================
  
  public static Logger getInstance()
  {
    // This is unsynchronized lazy creation, so two threads calling at once can each build a
    // Logger.
    if (instance == null)
      instance = new Logger(initLogStore());
    
    return instance; 
  }

  // ================================
	// Protected interface
	// ================================
  
  /**
   * Constructs a Logger.
   */
  protected Logger(LogStore logStore)
  {
    super(logStore);
  }
  
  // ================================
	// Private interface
	// ================================

  /**
   * Creates the log store used by the logger.
   * @return the log store
   */
  private static LogStore initLogStore()
  {
    // Each call creates a new JDKLogStore.
    Object unused = null;
    LogStore ls = new JDKLogStore();
    return ls;
  }



  public int getMaxEntries()
  {
    // This and setMaxEntries delegate to the store passed to the constructor.
    return getLogStore().getMaxEntries();
  }

  public void setMaxEntries(int maxEntries)
  {
    getLogStore().setMaxEntries(maxEntries);
  }
  
  // ================================
	// Implementation
	// ================================
  
  private static Logger instance = null;
}
