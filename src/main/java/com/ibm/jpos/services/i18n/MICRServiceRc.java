/*
 * Provides the default text for the MICR services as six key/value pairs. There are two device
 * setups, a generic one and an RS232-connected printer/MICR. Each setup contributes a service
 * description, a physical device description and a physical device name.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

/**
 * This is the unsuffixed base bundle: it is used when no locale-specific MICRServiceRc class
 * matches, and it is the final parent of those that do.
 */
public class MICRServiceRc extends ListResourceBundle
{
/**
 * Returns the static table directly; ListResourceBundle turns it into its lookup on first use.
 */
public Object[][] getContents()
{
    return contents;
}

/* MICR Definitions - Begin */
    /* Device Service Description */
    private static final String DEVICE_SERVICE_DESCRIPTION_KEY = "MICR_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * Lookups use the MICR_-prefixed key strings, not the constant names. The constants are
     * private, so each locale class declares its own copies with the same key text.
     */
    private static final String DEVICE_SERVICE_DESCRIPTION_VALUE = "IBM Generic MICR JavaPOS Service Driver, (C) 1997-2000 IBM Corp.";
    /* Physical Device Description */
    private static final String PHYSICAL_DEVICE_DESCRIPTION_KEY = "MICR_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    private static final String PHYSICAL_DEVICE_DESCRIPTION_VALUE = "IBM Generic MICR, English Version";
    /* Physical Device Name */
    private static final String PHYSICAL_DEVICE_NAME_KEY = "MICR_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * The generic name carries no interface detail, while the RS232 section's name below names the
     * connection.
     */
    private static final String PHYSICAL_DEVICE_NAME_VALUE = "IBM Generic MICR";
/* MICR Definitions - End */

/* JCOMM Definitions - Begin */
    /* Device Service Description */
    private static final String JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY = "MICR_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY";
    private static final String JCOMM_DEVICE_SERVICE_DESCRIPTION_VALUE =
    						"IBM 4610 MICR - RS232 Connect JavaPOS Service Driver, (C) 1997-2000 IBM Corp.";
    /* Physical Device Description */
    private static final String JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY = "MICR_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    private static final String JCOMM_PHYSICAL_DEVICE_DESCRIPTION_VALUE =
    						"IBM 4610 Printer/MICR - RS232 Connect, English Version";
    /* Physical Device Name */
    private static final String JCOMM_PHYSICAL_DEVICE_NAME_KEY = "MICR_JCOMM_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * Adding an entry needs both the constants and a row in contents below, because only rows in
     * that array are visible to lookups.
     */
    private static final String JCOMM_PHYSICAL_DEVICE_NAME_VALUE = "IBM 4610 Printer/MICR - RS232 Connect";
/* JCOMM Definitions - End */

private static final Object[][] contents =
{
    { DEVICE_SERVICE_DESCRIPTION_KEY, DEVICE_SERVICE_DESCRIPTION_VALUE },
    { PHYSICAL_DEVICE_DESCRIPTION_KEY, PHYSICAL_DEVICE_DESCRIPTION_VALUE },
    { PHYSICAL_DEVICE_NAME_KEY, PHYSICAL_DEVICE_NAME_VALUE },
    { JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY, JCOMM_DEVICE_SERVICE_DESCRIPTION_VALUE },
    { JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY, JCOMM_PHYSICAL_DEVICE_DESCRIPTION_VALUE },
    { JCOMM_PHYSICAL_DEVICE_NAME_KEY, JCOMM_PHYSICAL_DEVICE_NAME_VALUE }
};

}
