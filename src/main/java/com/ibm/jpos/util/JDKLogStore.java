package com.ibm.jpos.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 *  Stores log entries of type DefaultLogEntry in memory and writes them
 *  to a serialized file and a text log file.
 *  <p>
 *
 */

public class JDKLogStore implements LogStore
{

      /** 
       * Constructs a new JDKLogStore.
       */  
      public JDKLogStore()
      {
          super();

          // Loading runs while logPathName and logFileName still hold their defaults, so the
          // constructor always reads ./Log.ser; any setter called later affects only flush.
          try {
              this.entries = getSerializedEntries();
          }
          catch (Exception e) {
              // Any failure, such as a missing file, a bad stream or a wrong class, starts an
              // empty store and leaves the ID counter as it was.
              this.entries = new Vector();
          }
      }


      /**
       * Returns the pathname of the directory where the log is stored.
       * 
       * @return the pathname of the directory where the log is stored.
       */
      public String getLogPathName() { return this.logPathName; }

      /**
       * Returns the filename of the log
       * 
       * @return the filename of the log
       */
      public String getLogFileName() { return this.logFileName; }

      /**
       * Returns the fully qualified pathname of the log
       * 
       * @return the fully qualified pathname of the log
       */
      public String getLogPathAndFileName() { return new StringBuffer().append(getLogPathName()).append(getLogFileName()).toString(); }

      /**
       * Returns the maximum number of log entries to be stored.
       * 
       * @return the maximum number of log entries to be stored.
       */
      public int getMaxEntries() { return this.maxEntries; }

      /**
       * Sets the pathname of the directory where the log is to be stored
       * 
       * @param pathName the pathname of the directory where the log is to be stored
       */
      public void setLogPathName(String pathName)
      {
          // Keeps the trailing separator, since getLogPathAndFileName joins path and name with no
          // separator between them; for example "logs" becomes "logs/" on Unix.
          this.logPathName = pathName.endsWith(File.separator) ? pathName : new StringBuffer().append(pathName).append(File.separator).toString();
      }

      /**
       * Sets the filename for the log
       * 
       * @param fileName the filename for the log without the extension.
       */
      public void setLogFileName(String fileName)
      {
          // Only the last extension is cut, so "a.b.txt" becomes "a.b"; flush then appends ".ser"
          // and ".log" itself.
          this.logFileName = (fileName.lastIndexOf(".") == -1) ? fileName : fileName.substring(0, fileName.lastIndexOf("."));
      }

      /**
       * Sets the maximum number of entries to be stored at one time
       * 
       * @param maxEntries the maximum number of entries to be stored at one time
       */
      public void setMaxEntries(int maxEntries)
      {
          // Zero or negative limits are ignored, leaving the store and its limit as they were.
          if (maxEntries <= 0)
              return;
              
          // Trimming happens only when the limit shrinks, so the oldest entries are dropped first;
          // for example 5 entries with a new limit of 3 leaves the newest 3.
          if (maxEntries < this.maxEntries)
          {
              // drop the oldest entries beyond the new limit
              while (this.entries.size() > maxEntries)
              {
                  this.entries.removeElementAt(0);
              }
          }

          this.maxEntries = maxEntries;
      }

      /**
       * Adds a new log entry to the DefaultLogEntry log store.
       * 
       * @param entry the new log entry to be added to the DefaultLogEntry log store.
       */
      public void add(DefaultLogEntry entry)
      {
          // Drops at most one entry per add, so the size stays at the limit once it is reached;
          // with a limit of 100 the 101st add removes the oldest entry.
          if (this.entries.size() >= this.maxEntries)
              entries.removeElementAt(0);

          this.entries.addElement(entry);
      }

      /**
       * Writes all log entries to the serialized file and to the text log file.
       */
      public void flush() throws IOException
      {
          // serialize ids and entries
          FileOutputStream fileOut = new FileOutputStream(new StringBuffer().append(getLogPathAndFileName()).append(LOG_SER_FILE_NAME_EXT).toString());
          ObjectOutputStream objectOut = new ObjectOutputStream(fileOut);

          // The ID counter is written before the entries because getSerializedEntries reads them
          // back in that same order.
          objectOut.writeInt(DefaultLogEntry.getIDCount());
          objectOut.writeObject(this.entries);

          // print in a human friendly format, the Log.log file
          FileOutputStream logOut = new FileOutputStream(new StringBuffer().append(getLogPathAndFileName()).append(LOG_TEXT_FILE_NAME_EXT).toString());
          // The text file starts with the terminal ID line, followed by one line per entry, oldest
          // first.
          logOut.write(new StringBuffer().append(AbstractLogger.getTerminalID()).append(NEW_LINE).toString().getBytes());

          for (int i = 0; i < this.entries.size(); i++)
          {
              logOut.write(new StringBuffer().append(((DefaultLogEntry)this.entries.elementAt(i)).toString()).append(NEW_LINE).toString().getBytes());
          }

          // Streams are closed only when every write succeeds; an IOException earlier leaves them
          // open.
          fileOut.close();
          objectOut.close();
          logOut.close();
      }

      /**
       * Reads the counter and then the Vector written by flush and restores the DefaultLogEntry ID
       * counter, so later entries carry on numbering from the saved value.
       */
      private Vector getSerializedEntries() throws Exception
      {
          FileInputStream fileIn = new FileInputStream(new StringBuffer().append(getLogPathAndFileName()).append(LOG_SER_FILE_NAME_EXT).toString());
          ObjectInputStream objectIn = new ObjectInputStream(fileIn);

          int idCount = objectIn.readInt();
          Vector vector = (Vector)objectIn.readObject();

          // The counter is set only after both reads succeed, so a file that fails partway through
          // leaves it unchanged.
          DefaultLogEntry.setIDCount(idCount);

          return vector;
      }

      /** log entries */
      private Vector entries = null;
      /** maximum number of log entries to be stored */
      private int maxEntries = 100;
      /** pathname of the directory where the log entries are stored */
      private java.lang.String logPathName = new StringBuffer().append(".").append(File.separator).toString();
      /** filename of the log entries without extension */
      private java.lang.String logFileName = DEFAULT_LOG_FILE_NAME;

      /** new line */
      public static final String NEW_LINE = "\n";
      /** the default name of the log file without extension */
      public static final String DEFAULT_LOG_FILE_NAME = "Log";
      /** the log entries file extension */
      public static final String LOG_TEXT_FILE_NAME_EXT = ".log";
      /** serialized log entries file extension */
      public static final String LOG_SER_FILE_NAME_EXT = ".ser";

}
