/*
 * Supplies the French-locale text for the line display services as one fixed table of key/value
 * pairs. Each of eleven display setups contributes three strings under its own key prefix: a
 * service description, a physical device description and a physical device name, giving 33 pairs.
 * getContents hands back the whole table, and callers look values up by the IBMDISPLAY_ key
 * strings. The private constant names play no part at runtime. Most values stay in English; only
 * the two RS-232 sections at the end carry a French version tag.
 */
package com.ibm.jpos.services.i18n;

/**
 * Overrides getContents without calling super, so the table below replaces the superclass's table
 * for this class rather than adding to it. Every key this locale must answer is therefore restated
 * here in full.
 */
public class LineDisplayServiceRc_fr extends LineDisplayServiceRc
{
/**
 * Returns the same static array on every call, not a copy, so anything written into the returned
 * rows changes what every later lookup sees.
 */
public Object[][] getContents()
{
    return contents;
}

/* A.NOP20 Definitions - Begin */
    /* Device Service Description */
    private static final String ANOP20_DEVICE_SERVICE_DESCRIPTION_KEY =
    						"IBMDISPLAY_ANOP20_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * This service description text is repeated word for word in nine of the eleven sections. Only
     * the two RS-232 sections near the end use their own driver wording.
     */
    private static final String ANOP20_DEVICE_SERVICE_DESCRIPTION_VALUE =
    						"IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp.";
    /* Physical Device Description */
    private static final String ANOP20_PHYSICAL_DEVICE_DESCRIPTION_KEY =
    						"IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * The value stays in English with an English-French tag even in this French table, so a French
     * caller gets exactly this text.
     */
    private static final String ANOP20_PHYSICAL_DEVICE_DESCRIPTION_VALUE =
    						"IBM VFD Display - 20 Descriptors, English-French Version";
    /* Physical Device Name */
    private static final String ANOP20_PHYSICAL_DEVICE_NAME_KEY = "IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * The same name value is used by the LCVFD section below. The two entries stay independent
     * because their keys differ, so editing one value leaves the other unchanged.
     */
    private static final String ANOP20_PHYSICAL_DEVICE_NAME_VALUE = "ANOP_DISPLAY_A/B";
/* A.NOP20 Definitions - End */

/* LCVFD Definitions - Begin */
    /* Device Service Description */
    private static final String LCVFD_DEVICE_SERVICE_DESCRIPTION_KEY = "IBMDISPLAY_LCVFD_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * The key string differs from the ANOP20 key only in the LCVFD part, which is enough to keep
     * the three LCVFD rows from colliding with the ANOP20 rows.
     */
    private static final String LCVFD_DEVICE_SERVICE_DESCRIPTION_VALUE =
    						"IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp.";
    /* Physical Device Description */
    private static final String LCVFD_PHYSICAL_DEVICE_DESCRIPTION_KEY = "IBMDISPLAY_LCVFD_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * This section is tagged English Version, unlike the English-French tag of its neighbours, so
     * the French table returns English-only text for this device.
     */
    private static final String LCVFD_PHYSICAL_DEVICE_DESCRIPTION_VALUE =
    							"IBM VFD Display - 20 Descriptors (LCVFD), English Version";
    /* Physical Device Name */
    private static final String LCVFD_PHYSICAL_DEVICE_NAME_KEY = "IBMDISPLAY_LCVFD_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * The text is identical to the ANOP20 name but is reached through a separate key. Repeated
     * values are harmless; only the keys have to be unique across the table.
     */
    private static final String LCVFD_PHYSICAL_DEVICE_NAME_VALUE = "ANOP_DISPLAY_A/B";
/* LCVFD Definitions - End */

/* A.NOP0 Definitions - Begin */
    /* Device Service Description */
    private static final String ANOP0_DEVICE_SERVICE_DESCRIPTION_KEY = "IBMDISPLAY_ANOP0_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * The ANOP0 section follows the same three-key pattern as ANOP20. Its key strings use ANOP0,
     * so they cannot clash with the ANOP20 keys.
     */
    private static final String ANOP0_DEVICE_SERVICE_DESCRIPTION_VALUE =
    						"IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp.";
    /* Physical Device Description */
    private static final String ANOP0_PHYSICAL_DEVICE_DESCRIPTION_KEY =
    						"IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * The description covers both an LCD and an operator display, which matches the two names
     * combined in the name value below.
     */
    private static final String ANOP0_PHYSICAL_DEVICE_DESCRIPTION_VALUE =
    						"IBM LCD Display and Operator Display - 0 Descriptors, English-French Version";
    /* Physical Device Name */
    private static final String ANOP0_PHYSICAL_DEVICE_NAME_KEY = "IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * Two device names are joined with " - " into a single string. This class returns it as one
     * value and does not split it.
     */
    private static final String ANOP0_PHYSICAL_DEVICE_NAME_VALUE = "ANOP_DISPLAY_A/B - OPERATOR_DISPLAY_A/B";
/* A.NOP0 Definitions - End */

/* APA Definitions - Begin */
    /* Device Service Description */
    private static final String APA_DEVICE_SERVICE_DESCRIPTION_KEY = "IBMDISPLAY_APA_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * The base APA section, whose service description is the same generic text as the ANOP and
     * LCVFD sections.
     */
    private static final String APA_DEVICE_SERVICE_DESCRIPTION_VALUE =
    						"IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp.";
    /* Physical Device Description */
    private static final String APA_PHYSICAL_DEVICE_DESCRIPTION_KEY =
    						"IBMDISPLAY_APA_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * The base APA description carries an English-French tag, while each regional APA section
     * below is tagged English only.
     */
    private static final String APA_PHYSICAL_DEVICE_DESCRIPTION_VALUE =
    						"IBM Character/Graphics Display, English-French Version";
    /* Physical Device Name */
    private static final String APA_PHYSICAL_DEVICE_NAME_KEY = "IBMDISPLAY_APA_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * APA_DISPLAY_A/B/C/D is reused as the name for this section and for each of the four regional
     * APA sections that follow, each time under its own key.
     */
    private static final String APA_PHYSICAL_DEVICE_NAME_VALUE = "APA_DISPLAY_A/B/C/D";
/* APA Definitions - End */

/* APA for China Simplified Definitions - Begin */
    /* Device Service Description */
    private static final String APA_CHINA_SIMP_DEVICE_SERVICE_DESCRIPTION_KEY =
    						"IBMDISPLAY_APA_CHINA_SIMP_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * The China Simplified, China Traditional, Japan and Korean sections differ from the base APA
     * section only in their key prefix and in the region named inside the physical device
     * description.
     */
    private static final String APA_CHINA_SIMP_DEVICE_SERVICE_DESCRIPTION_VALUE =
    						"IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp.";
    /* Physical Device Description */
    private static final String APA_CHINA_SIMP_PHYSICAL_DEVICE_DESCRIPTION_KEY =
    						"IBMDISPLAY_APA_CHINA_SIMP_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * The region-specific description is kept in English in this French table.
     */
    private static final String APA_CHINA_SIMP_PHYSICAL_DEVICE_DESCRIPTION_VALUE =
    						"IBM Character/Graphics Display (China Simplified), English Version";
    /* Physical Device Name */
    private static final String APA_CHINA_SIMP_PHYSICAL_DEVICE_NAME_KEY =
    						"IBMDISPLAY_APA_CHINA_SIMP_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * This section shares the name value of the base APA section.
     */
    private static final String APA_CHINA_SIMP_PHYSICAL_DEVICE_NAME_VALUE = "APA_DISPLAY_A/B/C/D";
/* APA for China Simplified Definitions - End */

/* APA for China Traditional Definitions - Begin */
    /* Device Service Description */
    private static final String APA_CHINA_TRAD_DEVICE_SERVICE_DESCRIPTION_KEY =
    						"IBMDISPLAY_APA_CHINA_TRAD_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * Same pattern as China Simplified, with CHINA_TRAD in the key prefix; the service description
     * is again the shared generic text.
     */
    private static final String APA_CHINA_TRAD_DEVICE_SERVICE_DESCRIPTION_VALUE =
    						"IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp.";
    /* Physical Device Description */
    private static final String APA_CHINA_TRAD_PHYSICAL_DEVICE_DESCRIPTION_KEY =
    						"IBMDISPLAY_APA_CHINA_TRAD_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * The only difference from the China Simplified value is the region in parentheses.
     */
    private static final String APA_CHINA_TRAD_PHYSICAL_DEVICE_DESCRIPTION_VALUE =
    						"IBM Character/Graphics Display (China Traditional), English Version";
    /* Physical Device Name */
    private static final String APA_CHINA_TRAD_PHYSICAL_DEVICE_NAME_KEY =
    						"IBMDISPLAY_APA_CHINA_TRAD_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * This section also resolves to the shared APA name.
     */
    private static final String APA_CHINA_TRAD_PHYSICAL_DEVICE_NAME_VALUE = "APA_DISPLAY_A/B/C/D";
/* APA for China Traditional Definitions - End */

/* APA for Japan Definitions - Begin */
    /* Device Service Description */
    private static final String APA_JAPAN_DEVICE_SERVICE_DESCRIPTION_KEY =
    						"IBMDISPLAY_APA_JAPAN_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * In the Japan section only the key prefix and the region in the description change.
     */
    private static final String APA_JAPAN_DEVICE_SERVICE_DESCRIPTION_VALUE =
    						"IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp.";
    /* Physical Device Description */
    private static final String APA_JAPAN_PHYSICAL_DEVICE_DESCRIPTION_KEY =
    						"IBMDISPLAY_APA_JAPAN_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    private static final String APA_JAPAN_PHYSICAL_DEVICE_DESCRIPTION_VALUE =
    						"IBM Character/Graphics Display (Japan), English Version";
    /* Physical Device Name */
    private static final String APA_JAPAN_PHYSICAL_DEVICE_NAME_KEY = "IBMDISPLAY_APA_JAPAN_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * This section also resolves to the shared APA name.
     */
    private static final String APA_JAPAN_PHYSICAL_DEVICE_NAME_VALUE = "APA_DISPLAY_A/B/C/D";
/* APA for Japan Definitions - End */

/* APA for Korean Definitions - Begin */
    /* Device Service Description */
    private static final String APA_KOREAN_DEVICE_SERVICE_DESCRIPTION_KEY =
    						"IBMDISPLAY_APA_KOREAN_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * The Korean section completes the four regional APA variants; its keys use the KOREAN prefix.
     */
    private static final String APA_KOREAN_DEVICE_SERVICE_DESCRIPTION_VALUE =
    						"IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp.";
    /* Physical Device Description */
    private static final String APA_KOREAN_PHYSICAL_DEVICE_DESCRIPTION_KEY =
    						"IBMDISPLAY_APA_KOREAN_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    private static final String APA_KOREAN_PHYSICAL_DEVICE_DESCRIPTION_VALUE =
    						"IBM Character/Graphics Display (KOREAN), English Version";
    /* Physical Device Name */
    private static final String APA_KOREAN_PHYSICAL_DEVICE_NAME_KEY = "IBMDISPLAY_APA_KOREAN_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * This section also resolves to the shared APA name, the last of the five sections that use
     * it.
     */
    private static final String APA_KOREAN_PHYSICAL_DEVICE_NAME_VALUE = "APA_DISPLAY_A/B/C/D";
/* APA for Korean Definitions - End */

/* SHOPPER Definitions - Begin */
    /* Device Service Description */
    private static final String SHOPPER_DEVICE_SERVICE_DESCRIPTION_KEY =
    						"IBMDISPLAY_SHOPPER_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * The Shopper section still uses the shared generic service description.
     */
    private static final String SHOPPER_DEVICE_SERVICE_DESCRIPTION_VALUE =
    						"IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp.";
    /* Physical Device Description */
    private static final String SHOPPER_PHYSICAL_DEVICE_DESCRIPTION_KEY =
    						"IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * The Shopper description carries an English-French tag like the ANOP20, ANOP0 and base APA
     * sections.
     */
    private static final String SHOPPER_PHYSICAL_DEVICE_DESCRIPTION_VALUE =
    						"IBM Shopper Display, English-French Version";
    /* Physical Device Name */
    private static final String SHOPPER_PHYSICAL_DEVICE_NAME_KEY = "IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * A name used by no other section, so this device is the only one that resolves to it.
     */
    private static final String SHOPPER_PHYSICAL_DEVICE_NAME_VALUE = "SHOPPER_DISPLAY_A/B";
/* SHOPPER Definitions - End */

/* IBM 4840 VFD over RS-232 Definitions - Begin */
    /* Device Service Description */
    private static final String IBM4840VFDJCOMM_DEVICE_SERVICE_DESCRIPTION_KEY = "IBMDISPLAY_4840_VFD_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * The key text spells 4840_VFD_JCOMM, not the constant's IBM4840VFDJCOMM, so callers must ask
     * for IBMDISPLAY_4840_VFD_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY exactly. This is the first
     * section whose service description differs from the generic driver text.
     */
    private static final String IBM4840VFDJCOMM_DEVICE_SERVICE_DESCRIPTION_VALUE =
    						"IBM 4840 VFD (RS-232) JavaPOS Service Driver, (C) 1997-2000 IBM Corp.";
    /* Physical Device Description */
    private static final String IBM4840VFDJCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY =
    						"IBMDISPLAY_4840_VFD_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    private static final String IBM4840VFDJCOMM_PHYSICAL_DEVICE_DESCRIPTION_VALUE =
    						"IBM 4840 VFD (RS-232), Version Fran\u00e7aise";
    /* Physical Device Name */
    private static final String IBM4840VFDJCOMM_PHYSICAL_DEVICE_NAME_KEY =  "IBMDISPLAY_4840_VFD_JCOMM_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * Unlike the upper-case identifiers used as names in the earlier sections, this name is a
     * readable label that repeats the description's device wording.
     */
    private static final String IBM4840VFDJCOMM_PHYSICAL_DEVICE_NAME_VALUE = "IBM 4840 VFD (RS-232)";
/* IBM 4840 VFD over RS-232 Definitions - End */

/* IBM 4840 APA Display over RS-232 Definitions - Begin */
    /* Device Service Description */
    private static final String IBM4840APAJCOMM_DEVICE_SERVICE_DESCRIPTION_KEY =
			"IBMDISPLAY_4840_APA_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * The RS-232 APA section follows the same key pattern as the RS-232 VFD section, with APA in
     * place of VFD, and it also has its own service description.
     */
    private static final String IBM4840APAJCOMM_DEVICE_SERVICE_DESCRIPTION_VALUE =
			"IBM 4840 APA Display (RS-232) JavaPOS Service Driver, (C) 1997-2000 IBM Corp.";
    /* Physical Device Description */
    private static final String IBM4840APAJCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY =
			"IBMDISPLAY_4840_APA_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    private static final String IBM4840APAJCOMM_PHYSICAL_DEVICE_DESCRIPTION_VALUE =
			"IBM 4840 APA Display (RS-232), Version Fran\u00e7aise";
    /* Physical Device Name */
    private static final String IBM4840APAJCOMM_PHYSICAL_DEVICE_NAME_KEY =
			"IBMDISPLAY_4840_APA_JCOMM_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * This is the last of the 33 values. The contents table below lists the sections in the same
     * order as these constants. A new section needs both its constants and its three rows there,
     * because this bundle answers only keys that appear as rows.
     */
    private static final String IBM4840APAJCOMM_PHYSICAL_DEVICE_NAME_VALUE =
			"IBM 4840 APA Display (RS-232)";
/* IBM 4840 APA Display over RS-232 Definitions - End */

private static final Object[][] contents =
{
    /* A.NOP20 */
    { ANOP20_DEVICE_SERVICE_DESCRIPTION_KEY, ANOP20_DEVICE_SERVICE_DESCRIPTION_VALUE },
    { ANOP20_PHYSICAL_DEVICE_DESCRIPTION_KEY, ANOP20_PHYSICAL_DEVICE_DESCRIPTION_VALUE },
    { ANOP20_PHYSICAL_DEVICE_NAME_KEY, ANOP20_PHYSICAL_DEVICE_NAME_VALUE },
    /* LCVFD display */
    { LCVFD_DEVICE_SERVICE_DESCRIPTION_KEY, LCVFD_DEVICE_SERVICE_DESCRIPTION_VALUE },
    { LCVFD_PHYSICAL_DEVICE_DESCRIPTION_KEY, LCVFD_PHYSICAL_DEVICE_DESCRIPTION_VALUE },
    { LCVFD_PHYSICAL_DEVICE_NAME_KEY, LCVFD_PHYSICAL_DEVICE_NAME_VALUE },
    /* A.NOP0 */
    { ANOP0_DEVICE_SERVICE_DESCRIPTION_KEY, ANOP0_DEVICE_SERVICE_DESCRIPTION_VALUE },
    { ANOP0_PHYSICAL_DEVICE_DESCRIPTION_KEY, ANOP0_PHYSICAL_DEVICE_DESCRIPTION_VALUE },
    { ANOP0_PHYSICAL_DEVICE_NAME_KEY, ANOP0_PHYSICAL_DEVICE_NAME_VALUE },
    /* APA */
    { APA_DEVICE_SERVICE_DESCRIPTION_KEY, APA_DEVICE_SERVICE_DESCRIPTION_VALUE },
    { APA_PHYSICAL_DEVICE_DESCRIPTION_KEY, APA_PHYSICAL_DEVICE_DESCRIPTION_VALUE },
    { APA_PHYSICAL_DEVICE_NAME_KEY, APA_PHYSICAL_DEVICE_NAME_VALUE },
    /* APA for China Simplified */
    { APA_CHINA_SIMP_DEVICE_SERVICE_DESCRIPTION_KEY, APA_CHINA_SIMP_DEVICE_SERVICE_DESCRIPTION_VALUE },
    { APA_CHINA_SIMP_PHYSICAL_DEVICE_DESCRIPTION_KEY, APA_CHINA_SIMP_PHYSICAL_DEVICE_DESCRIPTION_VALUE },
    { APA_CHINA_SIMP_PHYSICAL_DEVICE_NAME_KEY, APA_CHINA_SIMP_PHYSICAL_DEVICE_NAME_VALUE },
    /* APA for China Traditional */
    { APA_CHINA_TRAD_DEVICE_SERVICE_DESCRIPTION_KEY, APA_CHINA_TRAD_DEVICE_SERVICE_DESCRIPTION_VALUE },
    { APA_CHINA_TRAD_PHYSICAL_DEVICE_DESCRIPTION_KEY, APA_CHINA_TRAD_PHYSICAL_DEVICE_DESCRIPTION_VALUE },
    { APA_CHINA_TRAD_PHYSICAL_DEVICE_NAME_KEY, APA_CHINA_TRAD_PHYSICAL_DEVICE_NAME_VALUE },
    /* APA for Japan */
    { APA_JAPAN_DEVICE_SERVICE_DESCRIPTION_KEY, APA_JAPAN_DEVICE_SERVICE_DESCRIPTION_VALUE },
    { APA_JAPAN_PHYSICAL_DEVICE_DESCRIPTION_KEY, APA_JAPAN_PHYSICAL_DEVICE_DESCRIPTION_VALUE },
    { APA_JAPAN_PHYSICAL_DEVICE_NAME_KEY, APA_JAPAN_PHYSICAL_DEVICE_NAME_VALUE },
    /* APA for Korea */
    { APA_KOREAN_DEVICE_SERVICE_DESCRIPTION_KEY, APA_KOREAN_DEVICE_SERVICE_DESCRIPTION_VALUE },
    { APA_KOREAN_PHYSICAL_DEVICE_DESCRIPTION_KEY, APA_KOREAN_PHYSICAL_DEVICE_DESCRIPTION_VALUE },
    { APA_KOREAN_PHYSICAL_DEVICE_NAME_KEY, APA_KOREAN_PHYSICAL_DEVICE_NAME_VALUE },
    /* SHOPPER display */
    { SHOPPER_DEVICE_SERVICE_DESCRIPTION_KEY, SHOPPER_DEVICE_SERVICE_DESCRIPTION_VALUE },
    { SHOPPER_PHYSICAL_DEVICE_DESCRIPTION_KEY, SHOPPER_PHYSICAL_DEVICE_DESCRIPTION_VALUE },
    { SHOPPER_PHYSICAL_DEVICE_NAME_KEY, SHOPPER_PHYSICAL_DEVICE_NAME_VALUE },
    /* IBM 4840 VFD */
    { IBM4840VFDJCOMM_DEVICE_SERVICE_DESCRIPTION_KEY, IBM4840VFDJCOMM_DEVICE_SERVICE_DESCRIPTION_VALUE },
    { IBM4840VFDJCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY, IBM4840VFDJCOMM_PHYSICAL_DEVICE_DESCRIPTION_VALUE },
    { IBM4840VFDJCOMM_PHYSICAL_DEVICE_NAME_KEY, IBM4840VFDJCOMM_PHYSICAL_DEVICE_NAME_VALUE },

    /* IBM 4840 APA Display */
    { IBM4840APAJCOMM_DEVICE_SERVICE_DESCRIPTION_KEY, IBM4840APAJCOMM_DEVICE_SERVICE_DESCRIPTION_VALUE },
    { IBM4840APAJCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY, IBM4840APAJCOMM_PHYSICAL_DEVICE_DESCRIPTION_VALUE },
    { IBM4840APAJCOMM_PHYSICAL_DEVICE_NAME_KEY, IBM4840APAJCOMM_PHYSICAL_DEVICE_NAME_VALUE }
};

}
