/*
 * Identifies a comm-port device service by port, unit identifier and category, all stored as the
 * strings given. equals treats two keys as the same only when all three strings match, and
 * toString prints them for tracing.
 */
package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.ServiceKey;

public class CommApiServiceKey extends ServiceKey
{
    public CommApiServiceKey(String portNumber, String unitIdentifier, String serviceCategory)
    {
        this.portNumber = portNumber;        
        this.unitIdentifier = unitIdentifier;
        this.serviceCategory = serviceCategory;
    }
   
    
    public String getPortNumber()
    {
        return portNumber;
    }    
    
    public String getServiceCategory() 
    {
        return serviceCategory;
    }

    public String getUnitIdentifier()
    {
        return unitIdentifier;
    }

    public String toString()
    {
        // For example, port "3", unit "0" and category "MICR" give "<port = 3, unit = 0, category
        // = MICR>".
        StringBuffer sb = new StringBuffer();
        sb.append( "<port = " + getPortNumber() +
                   ", unit = " + getUnitIdentifier() +
                   ", category = " + getServiceCategory() + ">" );
        return sb.toString();
    }

    public boolean equals( Object o )
    {
        // Any object that is not a CommApiServiceKey, null included, is unequal. For a matching
        // type, this key's three fields must be non-null, because equals is called on each of
        // them.
        if( !(o instanceof CommApiServiceKey) )
        {
            return false;
        }
        else if( this.getPortNumber().equals( ((CommApiServiceKey) o).getPortNumber() ) 
                 && this.getUnitIdentifier().equals( ((CommApiServiceKey) o).getUnitIdentifier() )
                 && this.getServiceCategory().equals( ((CommApiServiceKey) o).getServiceCategory() )
                )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    private String portNumber = "";

    private String unitIdentifier = "";

    private String serviceCategory = "";

}
