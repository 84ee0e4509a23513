package com.ibm.jpos.config.auto;

import jpos.config.JposEntry;

/**
 * The JposEntry factory.
 */

class EntryFactory {

    // The EntryFactory produces JposEntry objects using the DevInfo object passed-in.
    // Configurations for individual devices are done in visitors
    static public JposEntry createEntry(DevInfo theDevInfo, String logicalName)  {
        // set the logicalName to the entryFact
        entryFactoryV.setLogicalName(logicalName);
        // produce the jposentry
        theDevInfo.accept(entryFactoryV);
        // The entry is held in the shared visitor between accept and this read. Concurrent callers
        // could overwrite the logical name or the result, because nothing synchronizes the
        // visitor.
        return entryFactoryV.getLastEntry();
    }

    // A single shared visitor instance
    private static EntryFactoryV entryFactoryV = new EntryFactoryV();

}
