/*
 * Service info that adds an online flag, false until setOnLine changes it, to the ServiceInfo
 * built from a CommApiServiceKey.
 */
package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.ServiceInfo;

public class CommApiServiceInfo extends ServiceInfo
{
    public CommApiServiceInfo(CommApiServiceKey serviceKey)
    {
        super( serviceKey );
    }

    public boolean isOnLine()
    {
        return onLine;
    }

    public void setOnLine( boolean onLine )
    {
        this.onLine = onLine;
    }

    private boolean onLine = false;
}
