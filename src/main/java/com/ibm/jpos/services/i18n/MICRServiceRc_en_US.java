/*
 * Gives US English text for the six MICR keys. Every value matches MICRServiceRc_en, so a US
 * English lookup returns the same strings whether it stops here or at its parent.
 */
package com.ibm.jpos.services.i18n;

/**
 * Sits below MICRServiceRc_en in getBundle's en_US, en, base chain. Because it lists all six keys,
 * lookups for them are answered here.
 */
public class MICRServiceRc_en_US extends MICRServiceRc_en
{
/**
 * Returns the static array itself, not a copy.
 */
public Object[][] getContents()
{
    return contents;
}

/* MICR Definitions - Begin */
    /* Device Service Description */
    private static final String DEVICE_SERVICE_DESCRIPTION_KEY = "MICR_DEVICE_SERVICE_DESCRIPTION_KEY";
    private static final String DEVICE_SERVICE_DESCRIPTION_VALUE = "IBM Generic MICR JavaPOS Service Driver, (C) 1997-2000 IBM Corp.";
    /* Physical Device Description */
    private static final String PHYSICAL_DEVICE_DESCRIPTION_KEY = "MICR_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * Identical to the en value, so a change meant for all English users has to be made in both
     * classes.
     */
    private static final String PHYSICAL_DEVICE_DESCRIPTION_VALUE = "IBM Generic MICR, US English Version";
    /* Physical Device Name */
    private static final String PHYSICAL_DEVICE_NAME_KEY = "MICR_PHYSICAL_DEVICE_NAME_KEY";
    private static final String PHYSICAL_DEVICE_NAME_VALUE = "IBM Generic MICR";
/* MICR Definitions - End */

/* JCOMM Definitions - Begin */
    /* Device Service Description */
    private static final String JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY = "MICR_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY";
    private static final String JCOMM_DEVICE_SERVICE_DESCRIPTION_VALUE =
    						"IBM 4610 MICR - RS232 Connect JavaPOS Service Driver, (C) 1997-2000 IBM Corp.";
    /* Physical Device Description */
    private static final String JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY = "MICR_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * Still tagged English Version rather than US English, the same as the other English tables.
     */
    private static final String JCOMM_PHYSICAL_DEVICE_DESCRIPTION_VALUE =
    						"IBM 4610 Printer/MICR - RS232 Connect, English Version";
    /* Physical Device Name */
    private static final String JCOMM_PHYSICAL_DEVICE_NAME_KEY = "MICR_JCOMM_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * The name is unchanged from the base bundle.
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
