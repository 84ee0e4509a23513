package com.ibm.jpos.services.ibmprinter;

import java.util.Vector;

/**
 * The bitmaps and logo messages sent to the printer, as CacheVectorEntry elements in the order
 * they were added. An entry is found by type, station and number.
 */
public class CacheVector extends Vector
{
    public static final int BITMAP  = 1;
    public static final int MESSAGE = 2;

    /** The entry of this type, station and number, or null. */
    public synchronized CacheVectorEntry get(int type, int station, int number)
    {
        // Linear search in insertion order; if a triple was added twice, the first entry wins.
        for (int i = 0; i < elementCount; i++)
        {
            CacheVectorEntry entry = (CacheVectorEntry) elementAt(i);
            if (entry.type == type && entry.station == station && entry.number == number)
            {
                return entry;
            }
        }
        return null;
    }

    public boolean exists(int type, int station, int number)
    {
        return get(type, station, number) != null;
    }

    /**
     * Removes only the first matching entry.
     */
    public synchronized void remove(int type, int station, int number)
    {
        CacheVectorEntry entry = get(type, station, number);
        if (entry != null)
        {
            removeElement(entry);
        }
    }

    /** Removes every entry of this type; the others keep their order. */
    public synchronized void removeAllElements(int type)
    {
        // Walks backwards so removing an entry does not shift the ones still to visit.
        for (int i = elementCount - 1; i >= 0; i--)
        {
            if (((CacheVectorEntry) elementAt(i)).type == type)
            {
                removeElementAt(i);
            }
        }
    }

    /**
     * Entries stay in the vector; only their downloaded flag is cleared.
     */
    public synchronized void clearAllDownloaded(int type)
    {
        for (int i = 0; i < elementCount; i++)
        {
            CacheVectorEntry entry = (CacheVectorEntry) elementAt(i);
            if (entry.type == type)
            {
                entry.downloaded = false;
            }
        }
    }

    public synchronized void setDownloaded(int type, int station, int number, boolean downloaded)
    {
        // An unknown triple changes nothing.
        CacheVectorEntry entry = get(type, station, number);
        if (entry != null)
        {
            entry.downloaded = downloaded;
        }
    }
}
