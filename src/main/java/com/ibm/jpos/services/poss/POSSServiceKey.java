package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.ServiceKey;

/**
 * A hashable reference to a service. Contains enough information
 * to hash and/or identify a device service.
 */
public class POSSServiceKey extends ServiceKey {

    //-------------------------------------------------------------------------
    // Instance variables
    //-------------------------------------------------------------------------
    private int         portNumber = -1;
    /**
     * A value of -1 marks a field that has not been set; the constructor always overwrites all
     * four fields.
     */
    private int         slotNumber = -1;
    private int         deviceNumber = -1;
    private String      serviceCategory = "";

    //-------------------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------------------
    /**
     * Constructs a ServiceKey
     * @param i_portNumber Device port number
     * @param i_slotNumber Device slot number
     * @param i_deviceNumber Device number
     * @param i_serviceCategory Device service Category
     */
    public POSSServiceKey(
        int     i_portNumber,
        int     i_slotNumber,
        int     i_deviceNumber,
        String  i_serviceCategory)
    {
        portNumber      = i_portNumber;
        slotNumber      = i_slotNumber;
        deviceNumber    = i_deviceNumber;
        serviceCategory = i_serviceCategory;
    }
    
    //-------------------------------------------------------------------------
    // Instance methods
    //-------------------------------------------------------------------------
    /**
     * Gets this key's port number
     * @return int Port Number
     */
    public int getPortNumber()
    {
        return portNumber;
    }

    /**
     * Gets this key's slot number
     * @return int Slot Number
     */
    public int getSlotNumber()
    {
        return slotNumber;
    }

    /**
     * Gets this key's device number
     * @return int Device Number
     */
    public int getDeviceNumber()
    {
        return deviceNumber;
    }

    /**
     * Gets this key's service category
     * @return String Service Category
     */
    public String getServiceCategory()
    {
        return serviceCategory;
    }

    /**
     * Returns String representation of this ServiceKey
     * @return String representation of this ServiceKey
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        // The format is "<port = P, slot = S, device = D, category = C>", for example "<port = 1,
        // slot = 0, device = 2, category = Scanner>".
        buffer.append(new StringBuffer()
            .append("<port = ")
            .append(getPortNumber())
            .append(", slot = ")
            .append(getSlotNumber())
            .append(", device = ")
            .append(getDeviceNumber())
            .append(", category = ")
            .append(getServiceCategory())
            .append(">")
            .toString());

        return buffer.toString();
    }

    /**
     * Tests this object for equality with another ServiceKey object.
     * @param o An Object
     * @return boolean TRUE if the supplied object is equivalent to this ServiceKey
     */
    public boolean equals(Object o)
    {
        // This class overrides equals but not hashCode, so any hash behavior comes from
        // ServiceKey.
        boolean returnCode = false;
        
        // This test also returns false for null. A ServiceKey of another subclass is never equal
        // to this key, even if its fields match.
        if (!(o instanceof POSSServiceKey))   // If not POSSServiceKey do not go any further
        {
            return returnCode;
        }
        // A null serviceCategory on this key throws a NullPointerException here; a null category
        // on the other key makes the result false.
        if  ((getPortNumber() == ((POSSServiceKey)o).getPortNumber())
            && (getSlotNumber() == ((POSSServiceKey)o).getSlotNumber())
            && (getDeviceNumber() == ((POSSServiceKey)o).getDeviceNumber())
            && (getServiceCategory().equals(((POSSServiceKey)o).getServiceCategory())))
        {
            returnCode = true;
        }
        
        return returnCode;
    }

}
