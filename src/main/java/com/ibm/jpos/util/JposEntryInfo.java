package com.ibm.jpos.util;

import jpos.config.JposEntry;

/**
 * A JposEntryInfo class encapsulates a JposEntry object which is
 * associated to a logical device name.
 * It facilitates the manipulation of JposEntry objects and provides
 * quick access to included properties.
 * <p> 
 *
 */

public final class JposEntryInfo
{
    /** 
     * JposEntryInfo constructor. 
     */
    public JposEntryInfo(String logicalName, JposEntry jposEntry)
    {
        // The entry is held as given and is not copied, so later changes to it show through this
        // object.
        this.jposEntry = jposEntry;
        this.logicalName = logicalName;
    }

    /**
     * Returns the value this JposEntryInfo object's JposEntry.
     *
     * @return the JposEntry value associated to this object at creation.
     */
    public JposEntry getJposEntry() { return this.jposEntry; }

    /**
     * Returns the logical device name associated to this object at creation. 
     * 
     * @return the logical name
     */
    public String getLogicalName() { return this.logicalName; }

    /**
     * Returns the implementation class defined in the JposEntry enclosed in this JposEntryInfo
     * object.
     * 
     * @return the classname of the actual implementation associated with this
     *          JPOS device implementation.
     */
    public String getImpClassName() 
    {
        // The lookup result is cached, but a missing property leaves the field null, so the search
        // is repeated on every call until the property appears.
        if (this.impClassName == null)
            searchForImpClassName();
        return this.impClassName; 
    }

    /**
     * Returns the abstraction class included in the JposEntry enclosed in this JposEntryInfo
     * object.
     * 
     * @return the classname of the actual abstraction associated with this
     *          JPOS device implementation.
     */
    public String getAbstractionClassName() 
    {
        // Like getImpClassName, a null result is not cached and the search runs again on each
        // call.
        if (this.abstractionClassName == null)
            searchForAbstractionClassName();
        return this.abstractionClassName; 
    }

    /**
     * Returns the property's value specified in the JposEntry enclosed in this JposEntryInfo
     * object.
     * The lookup for the property value will be based on either the logical name value associated
     * to this object or explicitly on propertyName.
     * 
     * @param propertyName the name of the property whose value will be returned
     * @return the value of the propertyName
     */
    public Object getPropertyValue(String propertyName) 
    {
        // A key qualified by the logical name, such as "Printer1.impClass", takes precedence over
        // the bare key "impClass"; null is returned when neither exists.
        Object value = null;

        // does anything  match with logical name for a key?
        if (this.jposEntry.hasPropertyWithName(new StringBuffer().append(this.logicalName).append(".").append(propertyName).toString()))
            value = this.jposEntry.getPropertyValue(new StringBuffer().append(this.logicalName).append(".").append(propertyName).toString());
        else if (this.jposEntry.hasPropertyWithName(propertyName))
            value = this.jposEntry.getPropertyValue(propertyName);

        return value;
    }

    /**
     * Unlike getPropertyValue, this checks only the exact name and never the logical-name prefix.
     */
    public boolean hasPropertyWithName(String propertyName)
    {
        return this.jposEntry.hasPropertyWithName(propertyName);
    }
    
    /**
     * Uses the same precedence as getPropertyValue; the value is cast to String, so a property of
     * any other type throws ClassCastException.
     */
    private void searchForImpClassName() 
    {
        this.impClassName = null;
        // get impclass from the jpos entry
        if (this.jposEntry.hasPropertyWithName(new StringBuffer().append(this.logicalName).append(".").append(IMPCLASS_BC_ENTRY_NAME).toString()))
            this.impClassName = (String)this.jposEntry.getPropertyValue(new StringBuffer().append(this.logicalName).append(".").append(IMPCLASS_BC_ENTRY_NAME).toString()); 
        else if (this.jposEntry.hasPropertyWithName(IMPCLASS_BC_ENTRY_NAME))
            this.impClassName = (String)this.jposEntry.getPropertyValue(IMPCLASS_BC_ENTRY_NAME);
    }

    private void searchForAbstractionClassName() 
    {
        this.abstractionClassName = null;
        // get abstractionClass from the jpos entry
        if (this.jposEntry.hasPropertyWithName(new StringBuffer().append(this.logicalName).append(".").append(ABSTRACTIONCLASS_BC_ENTRY_NAME).toString()))
            this.abstractionClassName = (String)this.jposEntry.getPropertyValue(new StringBuffer().append(this.logicalName).append(".").append(ABSTRACTIONCLASS_BC_ENTRY_NAME).toString());
        else if (this.jposEntry.hasPropertyWithName(ABSTRACTIONCLASS_BC_ENTRY_NAME))
            this.abstractionClassName = (String)this.jposEntry.getPropertyValue(ABSTRACTIONCLASS_BC_ENTRY_NAME);
    }


    private JposEntry jposEntry = null;
    private String logicalName = null;
    private String impClassName = null;
    private String abstractionClassName = null;

    public static final String IMPCLASS_BC_ENTRY_NAME = "impClass";
    public static final String ABSTRACTIONCLASS_BC_ENTRY_NAME = "abstractionClass"; 
}
