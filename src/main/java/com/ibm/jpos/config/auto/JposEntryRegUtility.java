package com.ibm.jpos.config.auto;

import java.util.Enumeration;
import java.util.Hashtable;

import jpos.config.JposEntry;
import jpos.loader.JposServiceLoader;

/**
 * The JposEntryRegUtility provides basic utilities to check whether
 * a DevInfo object already has an associated JposEntry in the JposEntryRegistry.
 */

class JposEntryRegUtility {

    private JposEntryRegUtility() {
    // this is a collection of utilities -- prevent instances from being created
    }

    // Notes:
    // - the slotnum, portnum and devnum should exist as property values in JposEntry
    
    /**
     * Determines if a JposEntry exists in the JposEntryRegistery for a given DevInfo object
     * @param theDevInfo DevInfo object used to search for a JposEntry matching its values
     * @returns true if a matching JposEntry is found; otherwise false
     */
    public static boolean hasJposEntryFor(DevInfo theDevInfo) {
        // Every registry entry is scanned with no early exit. If several entries match, the table
        // keeps the last match's logical name.
        Enumeration enumeration   = JposServiceLoader.getManager().getEntryRegistry().getEntries();
        boolean     hasJposEntry = false;
        while (enumeration.hasMoreElements()) {
            JposEntry jposEntry = (JposEntry) enumeration.nextElement();
            // get the slot/port/device info from the config entry
            int slotNumber   = -1;
            int portNumber   = -1;
            int deviceNumber = -1;
            String devCat = "";
            if (jposEntry.hasPropertyWithName("posNslotNumber"))
                slotNumber = ((Integer)jposEntry.getPropertyValue("posNslotNumber")).intValue();
            if (jposEntry.hasPropertyWithName("posNportNumber"))
                portNumber = ((Integer)jposEntry.getPropertyValue("posNportNumber")).intValue();
            if (jposEntry.hasPropertyWithName("posNdeviceNumber"))
                deviceNumber = ((Integer)jposEntry.getPropertyValue("posNdeviceNumber")).intValue();
            if (jposEntry.hasPropertyWithName("devCat"))
                devCat = (String)jposEntry.getPropertyValue("devCat");
            // A match needs all four values to be equal. Two devices of different categories can
            // therefore share slot, port and device numbers.
            if (slotNumber == theDevInfo.getSlotNumber() &&
                portNumber == theDevInfo.getPortNumber() &&
                deviceNumber == theDevInfo.getDeviceNumber() &&
                devCat.equals(theDevInfo.getDevCatName())) {
                // We've found a device with these same slot/port/device info
                // Remember its logicalName under the device's unique key
                if (jposEntry.hasPropertyWithName("logicalName")) {
                    String lname = (String)jposEntry.getPropertyValue("logicalName");
                    // The match is recorded in a static table that is never cleared, so the name
                    // remains available from getLogicalNameFor afterwards.
                    logicalNamesTable.put(theDevInfo.getUniqueKey(), lname);
                }
                // Flag that we found one
                hasJposEntry = true;
            }
        } // end while loop
        return hasJposEntry;
    }

    public static void addJposEntryToRegistry(JposEntry jposEntry) {
        // An entry without a "logicalName" is silently not added, since the registry is keyed by
        // that name.
        if (jposEntry.hasPropertyWithName("logicalName")) {
            String logicalName = (String)jposEntry.getPropertyValue("logicalName");
            JposServiceLoader.getManager().getEntryRegistry().addJposEntry(logicalName, jposEntry);
        }
    }
    
    public static void removeJposEntryInRegistry(JposEntry jposEntry) {
        if (jposEntry.hasPropertyWithName("logicalName")) {
            String logicalName = (String)jposEntry.getPropertyValue("logicalName");
            JposServiceLoader.getManager().getEntryRegistry().removeJposEntry(logicalName);
        }
    }

    public static void removeJposEntryInRegistry(String logicalName) {
        JposServiceLoader.getManager().getEntryRegistry().removeJposEntry(logicalName);
    }

    public static String getLogicalNameFor(DevInfo theDevInfo) {
        // This returns "" rather than null for devices with no recorded match, so callers should
        // test for empty.
        if (logicalNamesTable.containsKey(theDevInfo.getUniqueKey())) {
            return (String)logicalNamesTable.get(theDevInfo.getUniqueKey());
        }
        else {
            return "";
        }
    }

    /**
     * Hashtable is synchronized, but the loop that fills it in hasJposEntryFor does not lock the
     * registry scan.
     */
    private static Hashtable logicalNamesTable = new Hashtable();

}
