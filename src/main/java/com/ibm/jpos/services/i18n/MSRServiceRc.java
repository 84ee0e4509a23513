/*
 * Provides the default text for the magnetic stripe reader services as nine key/value pairs. The
 * nine pairs cover three readers, a generic one and two RS-232 variants tagged ISO and JUCC. Each
 * reader contributes a service description, a physical device description and a physical device
 * name. getContents returns the static table, and ListResourceBundle builds its key lookup from it
 * on first use. Unlike the MICR table, where key strings add a MICR_ prefix, each key string here
 * is spelled exactly like its constant's name.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

/**
 * With no locale suffix, this is the bundle that getBundle returns when no locale-specific
 * MSRServiceRc class matches, and it is the root parent for any that do.
 */
public class MSRServiceRc extends ListResourceBundle
{

   /**
    * Returns the static array itself, so every call gives the same object.
    */
   public Object[][] getContents()
   {
     return contents;
   }

    /* IBMMSR Definitions - Begin */
    /* Device Service Description */
    private static final String IBMMSR_DEVICE_SERVICE_DESCRIPTION_KEY =
    						"IBMMSR_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * The generic reader's service description. The two RS-232 sections below each have their own
     * wording, so no value is shared across the three sections.
     */
    private static final String IBMMSR_DEVICE_SERVICE_DESCRIPTION_VALUE =
    							"IBM MSR JavaPOS Device Service, (C) 1997-2000 IBM Corp.";
    /* Physical Device Description */
    private static final String IBMMSR_PHYSICAL_DEVICE_DESCRIPTION_KEY =
    						"IBMMSR_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * The generic description names no interface, unlike the RS-232 descriptions that follow.
     */
    private static final String IBMMSR_PHYSICAL_DEVICE_DESCRIPTION_VALUE =
    						"IBM Magnetic Stripe Reader";
    /* Physical Device Name */
    private static final String IBMMSR_PHYSICAL_DEVICE_NAME_KEY =
    						"IBMMSR_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * A short name for the generic reader; the RS-232 names add the interface and the ISO or JUCC
     * tag.
     */
    private static final String IBMMSR_PHYSICAL_DEVICE_NAME_VALUE =
    						"IBM MSR";
    /* IBMMSR Definitions - End */

    /* IBM4840ISOMSR Definitions - Begin */
    /* Device Service Description */
    private static final String IBM4840ISOMSR_DEVICE_SERVICE_DESCRIPTION_KEY =
    						"IBM4840ISOMSR_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * The constant and the key say 4840 while the value says RS-232. Callers match on the key, so
     * the value text can change without breaking lookups.
     */
    private static final String IBM4840ISOMSR_DEVICE_SERVICE_DESCRIPTION_VALUE =
								"IBM RS-232 ISO MSR JavaPOS Device Service, (C) 1997-2000 IBM Corp.";
    /* Physical Device Description */
    private static final String IBM4840ISOMSR_PHYSICAL_DEVICE_DESCRIPTION_KEY =
    						"IBM4840ISOMSR_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * The ISO description differs from the generic one only by the RS-232 ISO qualifier.
     */
    private static final String IBM4840ISOMSR_PHYSICAL_DEVICE_DESCRIPTION_VALUE =
    						"IBM RS-232 ISO Magnetic Stripe Reader";
    /* Physical Device Name */
    private static final String IBM4840ISOMSR_PHYSICAL_DEVICE_NAME_KEY =
    						"IBM4840ISOMSR_PHYSICAL_DEVICE_NAME_KEY";
    private static final String IBM4840ISOMSR_PHYSICAL_DEVICE_NAME_VALUE =
    						"IBM RS-232 ISO MSR";
    /* IBM4840ISOMSR Definitions - End */

    /* IBM4840JUCCMSR Definitions - Begin */
    /* Device Service Description */
    private static final String IBM4840JUCCMSR_DEVICE_SERVICE_DESCRIPTION_KEY =
								"IBM4840JUCCMSR_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * The JUCC section mirrors the ISO one, with JUCC in place of ISO in both keys and values. As
     * a result, each reader's keys are its prefix followed by one of the same three fixed
     * suffixes.
     */
    private static final String IBM4840JUCCMSR_DEVICE_SERVICE_DESCRIPTION_VALUE =
								"IBM RS-232 JUCC MSR JavaPOS Device Service, (C) 1997-2000 IBM Corp.";
    /* Physical Device Description */
    private static final String IBM4840JUCCMSR_PHYSICAL_DEVICE_DESCRIPTION_KEY =
								"IBM4840JUCCMSR_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * Follows the ISO description, with JUCC in place of ISO.
     */
    private static final String IBM4840JUCCMSR_PHYSICAL_DEVICE_DESCRIPTION_VALUE =
								"IBM RS-232 JUCC Magnetic Stripe Reader";
    /* Physical Device Name */
    private static final String IBM4840JUCCMSR_PHYSICAL_DEVICE_NAME_KEY =
								"IBM4840JUCCMSR_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * This is the last constant; the contents array below lists the three sections in the same
     * order. A new reader needs three rows there as well as its constants, because only rows in
     * that array can be looked up.
     */
    private static final String IBM4840JUCCMSR_PHYSICAL_DEVICE_NAME_VALUE =
								"IBM RS-232 JUCC MSR";
    /* IBM4840JUCCMSR Definitions - End */




   private static final Object[][] contents =
   {
      /* IBMMSR Definitions */
      { IBMMSR_DEVICE_SERVICE_DESCRIPTION_KEY, IBMMSR_DEVICE_SERVICE_DESCRIPTION_VALUE },
      { IBMMSR_PHYSICAL_DEVICE_DESCRIPTION_KEY, IBMMSR_PHYSICAL_DEVICE_DESCRIPTION_VALUE },
      { IBMMSR_PHYSICAL_DEVICE_NAME_KEY, IBMMSR_PHYSICAL_DEVICE_NAME_VALUE },
      /* IBM4840ISOMSR Definitions */
      { IBM4840ISOMSR_DEVICE_SERVICE_DESCRIPTION_KEY, IBM4840ISOMSR_DEVICE_SERVICE_DESCRIPTION_VALUE },
      { IBM4840ISOMSR_PHYSICAL_DEVICE_DESCRIPTION_KEY, IBM4840ISOMSR_PHYSICAL_DEVICE_DESCRIPTION_VALUE },
      { IBM4840ISOMSR_PHYSICAL_DEVICE_NAME_KEY, IBM4840ISOMSR_PHYSICAL_DEVICE_NAME_VALUE },
      /* IBM4840JUCCMSR Definitions */
      { IBM4840JUCCMSR_DEVICE_SERVICE_DESCRIPTION_KEY, IBM4840JUCCMSR_DEVICE_SERVICE_DESCRIPTION_VALUE },
      { IBM4840JUCCMSR_PHYSICAL_DEVICE_DESCRIPTION_KEY, IBM4840JUCCMSR_PHYSICAL_DEVICE_DESCRIPTION_VALUE },
      { IBM4840JUCCMSR_PHYSICAL_DEVICE_NAME_KEY, IBM4840JUCCMSR_PHYSICAL_DEVICE_NAME_VALUE }
   };
}
