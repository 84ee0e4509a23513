/*
 * Maps description keys of the line display services to English texts, as key and text pairs of a
 * ListResourceBundle. Each display type has three keys: its device service description, its
 * physical device description and its physical device name. A caller passes the key string to the
 * bundle and gets the text back; a key held neither here nor in a parent bundle makes getString
 * throw MissingResourceException. Every generic display shares one service description text, while
 * the two RS-232 displays each have their own.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

/**
 * Resource bundle containing system properties for LineDisplay JavaPOS
 * Service, English. Every key that LineDisplayServiceMsg reads is here.
 * This entity may be translated, but keys shall NOT be modified.
 **/

public class LineDisplayServiceRc extends ListResourceBundle {

    // System properties for LineDisplay JavaPOS Service
    public Object[][] getContents() {
       // Returns the static array itself, not a copy; ListResourceBundle builds its lookup table
       // from it on the first call, where a later duplicate key replaces an earlier one and a null
       // key or value throws NullPointerException.
       return contents;
    }
    // **************************************************************************
    // All non-translatable constants
    // **************************************************************************
    // LineDisplay device service description keys.
    private static final String ANOP20_DEVICE_SERVICE_DESCRIPTION_KEY =
                                            "IBMDISPLAY_ANOP20_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * Key strings carry a prefix that the constant names lack, so a caller must ask for the string
     * shown here, not for the constant's name.
     */
    private static final String ANOP20_PHYSICAL_DEVICE_DESCRIPTION_KEY =
                                            "IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * The ANOP20 name text, ANOP_DISPLAY_A/B, is the same as the LCVFD one, so the name alone does
     * not tell these two displays apart.
     */
    private static final String ANOP20_PHYSICAL_DEVICE_NAME_KEY =
                                            "IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * LCVFD differs from ANOP20 only in its physical device description, which adds (LCVFD); its
     * other two texts repeat those of ANOP20.
     */
    private static final String LCVFD_DEVICE_SERVICE_DESCRIPTION_KEY =
                                            "IBMDISPLAY_LCVFD_DEVICE_SERVICE_DESCRIPTION_KEY";
    private static final String LCVFD_PHYSICAL_DEVICE_DESCRIPTION_KEY =
                                            "IBMDISPLAY_LCVFD_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    private static final String LCVFD_PHYSICAL_DEVICE_NAME_KEY =
                                            "IBMDISPLAY_LCVFD_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * ANOP0 covers two display kinds in one entry: its name text joins the ANOP and operator
     * display names with a hyphen.
     */
    private static final String ANOP0_DEVICE_SERVICE_DESCRIPTION_KEY =
                                            "IBMDISPLAY_ANOP0_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * Its physical description names 0 descriptors, against the 20 of the ANOP20 and LCVFD texts.
     */
    private static final String ANOP0_PHYSICAL_DEVICE_DESCRIPTION_KEY =
                                            "IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * The ANOP0 service description is the same generic text as ANOP20 and LCVFD, so only the
     * physical texts mark this type.
     */
    private static final String ANOP0_PHYSICAL_DEVICE_NAME_KEY =
                                            "IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * Each APA entry pairs with the same name text, APA_DISPLAY_A/B/C/D, whatever the language
     * variant.
     */
    private static final String APA_DEVICE_SERVICE_DESCRIPTION_KEY =
                                            "IBMDISPLAY_APA_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * The plain APA description has no region in brackets; the simplified Chinese, traditional
     * Chinese, Japanese and Korean variants below add one.
     */
    private static final String APA_PHYSICAL_DEVICE_DESCRIPTION_KEY =
                                            "IBMDISPLAY_APA_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    /**
     * Since every APA variant resolves to one name text, a caller cannot learn the language
     * variant from this name alone; the physical description carries it.
     */
    private static final String APA_PHYSICAL_DEVICE_NAME_KEY =
                                            "IBMDISPLAY_APA_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * Each variant triple follows the APA pattern: the generic service description, a bracketed
     * region in the physical description, and the shared APA name.
     */
    private static final String APA_CHINA_SIMP_DEVICE_SERVICE_DESCRIPTION_KEY =
                                            "IBMDISPLAY_APA_CHINA_SIMP_DEVICE_SERVICE_DESCRIPTION_KEY";
    private static final String APA_CHINA_SIMP_PHYSICAL_DEVICE_DESCRIPTION_KEY =
                                            "IBMDISPLAY_APA_CHINA_SIMP_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    private static final String APA_CHINA_SIMP_PHYSICAL_DEVICE_NAME_KEY =
                                            "IBMDISPLAY_APA_CHINA_SIMP_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * Traditional Chinese keys end in CHINA_TRAD, the simplified ones in CHINA_SIMP; mixing them
     * up returns the other variant's text.
     */
    private static final String APA_CHINA_TRAD_DEVICE_SERVICE_DESCRIPTION_KEY =
                                            "IBMDISPLAY_APA_CHINA_TRAD_DEVICE_SERVICE_DESCRIPTION_KEY";
    private static final String APA_CHINA_TRAD_PHYSICAL_DEVICE_DESCRIPTION_KEY =
                                            "IBMDISPLAY_APA_CHINA_TRAD_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    private static final String APA_CHINA_TRAD_PHYSICAL_DEVICE_NAME_KEY =
                                            "IBMDISPLAY_APA_CHINA_TRAD_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * The Japan variant keeps the suffix English Version, like every physical description in this
     * bundle.
     */
    private static final String APA_JAPAN_DEVICE_SERVICE_DESCRIPTION_KEY =
                                            "IBMDISPLAY_APA_JAPAN_DEVICE_SERVICE_DESCRIPTION_KEY";
    private static final String APA_JAPAN_PHYSICAL_DEVICE_DESCRIPTION_KEY =
                                            "IBMDISPLAY_APA_JAPAN_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    private static final String APA_JAPAN_PHYSICAL_DEVICE_NAME_KEY =
                                            "IBMDISPLAY_APA_JAPAN_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * The Korean description writes the region as KOREAN in capitals, unlike the other bracketed
     * regions.
     */
    private static final String APA_KOREAN_DEVICE_SERVICE_DESCRIPTION_KEY =
                                            "IBMDISPLAY_APA_KOREAN_DEVICE_SERVICE_DESCRIPTION_KEY";
    private static final String APA_KOREAN_PHYSICAL_DEVICE_DESCRIPTION_KEY =
                                            "IBMDISPLAY_APA_KOREAN_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    private static final String APA_KOREAN_PHYSICAL_DEVICE_NAME_KEY =
                                            "IBMDISPLAY_APA_KOREAN_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * The shopper display has its own name text, SHOPPER_DISPLAY_A/B, shared with no other type.
     */
    private static final String SHOPPER_DEVICE_SERVICE_DESCRIPTION_KEY =
                                            "IBMDISPLAY_SHOPPER_DEVICE_SERVICE_DESCRIPTION_KEY";
    private static final String SHOPPER_PHYSICAL_DEVICE_DESCRIPTION_KEY =
                                            "IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    private static final String SHOPPER_PHYSICAL_DEVICE_NAME_KEY =
                                            "IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * For the two RS-232 displays the key strings split the type into parts joined by underscores
     * that the constant names run together; lookups must use the strings.
     */
    private static final String IBM4840VFDJCOMM_DEVICE_SERVICE_DESCRIPTION_KEY =
                                            "IBMDISPLAY_4840_VFD_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY";
    /**
     * Its physical description and name are the same text, with English Version appended only to
     * the description.
     */
    private static final String IBM4840VFDJCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY =
                                            "IBMDISPLAY_4840_VFD_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    private static final String IBM4840VFDJCOMM_PHYSICAL_DEVICE_NAME_KEY =
                                            "IBMDISPLAY_4840_VFD_JCOMM_PHYSICAL_DEVICE_NAME_KEY";
    /**
     * The second RS-232 display follows the same pattern, with APA_JCOMM in the key strings and
     * its own service description naming an APA display over RS-232.
     */
    private static final String IBM4840APAJCOMM_DEVICE_SERVICE_DESCRIPTION_KEY =
                                            "IBMDISPLAY_4840_APA_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY";
    private static final String IBM4840APAJCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY =
                                            "IBMDISPLAY_4840_APA_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    private static final String IBM4840APAJCOMM_PHYSICAL_DEVICE_NAME_KEY =
                                            "IBMDISPLAY_4840_APA_JCOMM_PHYSICAL_DEVICE_NAME_KEY";

    // **************************************************************************
    // All translatable constants
    // **************************************************************************
    // LineDisplay device service description values.
    private static final Object[][] contents = {
          {ANOP20_DEVICE_SERVICE_DESCRIPTION_KEY,
           "IBM Generic Line Display JavaPOS Service Driver, "+CommonMsg.COPYRIGHT_STRING},
          {ANOP20_PHYSICAL_DEVICE_DESCRIPTION_KEY,
           "IBM VFD Display - 20 Descriptors, English Version"},
          {ANOP20_PHYSICAL_DEVICE_NAME_KEY,
           "ANOP_DISPLAY_A/B"},
          {LCVFD_DEVICE_SERVICE_DESCRIPTION_KEY,
           "IBM Generic Line Display JavaPOS Service Driver, "+CommonMsg.COPYRIGHT_STRING},
          {LCVFD_PHYSICAL_DEVICE_DESCRIPTION_KEY,
           "IBM VFD Display - 20 Descriptors (LCVFD), English Version"},
          {LCVFD_PHYSICAL_DEVICE_NAME_KEY,
           "ANOP_DISPLAY_A/B"},
          {ANOP0_DEVICE_SERVICE_DESCRIPTION_KEY,
           "IBM Generic Line Display JavaPOS Service Driver, "+CommonMsg.COPYRIGHT_STRING},
          {ANOP0_PHYSICAL_DEVICE_DESCRIPTION_KEY,
           "IBM LCD Display and Operator Display - 0 Descriptors, English Version"},
          {ANOP0_PHYSICAL_DEVICE_NAME_KEY,
           "ANOP_DISPLAY_A/B - OPERATOR_DISPLAY_A/B"},
          {APA_DEVICE_SERVICE_DESCRIPTION_KEY,
           "IBM Generic Line Display JavaPOS Service Driver, "+CommonMsg.COPYRIGHT_STRING},
          {APA_PHYSICAL_DEVICE_DESCRIPTION_KEY,
           "IBM Character/Graphics Display, English Version"},
          {APA_PHYSICAL_DEVICE_NAME_KEY,
           "APA_DISPLAY_A/B/C/D"},
          {APA_CHINA_SIMP_DEVICE_SERVICE_DESCRIPTION_KEY,
           "IBM Generic Line Display JavaPOS Service Driver, "+CommonMsg.COPYRIGHT_STRING},
          {APA_CHINA_SIMP_PHYSICAL_DEVICE_DESCRIPTION_KEY,
           "IBM Character/Graphics Display (China Simplified), English Version"},
          {APA_CHINA_SIMP_PHYSICAL_DEVICE_NAME_KEY,
           "APA_DISPLAY_A/B/C/D"},
          {APA_CHINA_TRAD_DEVICE_SERVICE_DESCRIPTION_KEY,
           "IBM Generic Line Display JavaPOS Service Driver, "+CommonMsg.COPYRIGHT_STRING},
          {APA_CHINA_TRAD_PHYSICAL_DEVICE_DESCRIPTION_KEY,
           "IBM Character/Graphics Display (China Traditional), English Version"},
          {APA_CHINA_TRAD_PHYSICAL_DEVICE_NAME_KEY,
           "APA_DISPLAY_A/B/C/D"},
          {APA_JAPAN_DEVICE_SERVICE_DESCRIPTION_KEY,
           "IBM Generic Line Display JavaPOS Service Driver, "+CommonMsg.COPYRIGHT_STRING},
          {APA_JAPAN_PHYSICAL_DEVICE_DESCRIPTION_KEY,
           "IBM Character/Graphics Display (Japan), English Version"},
          {APA_JAPAN_PHYSICAL_DEVICE_NAME_KEY,
           "APA_DISPLAY_A/B/C/D"},
          {APA_KOREAN_DEVICE_SERVICE_DESCRIPTION_KEY,
           "IBM Generic Line Display JavaPOS Service Driver, "+CommonMsg.COPYRIGHT_STRING},
          {APA_KOREAN_PHYSICAL_DEVICE_DESCRIPTION_KEY,
           "IBM Character/Graphics Display (KOREAN), English Version"},
          {APA_KOREAN_PHYSICAL_DEVICE_NAME_KEY,
           "APA_DISPLAY_A/B/C/D"},
          {SHOPPER_DEVICE_SERVICE_DESCRIPTION_KEY,
           "IBM Generic Line Display JavaPOS Service Driver, "+CommonMsg.COPYRIGHT_STRING},
          {SHOPPER_PHYSICAL_DEVICE_DESCRIPTION_KEY,
           "IBM Shopper Display, English Version"},
          {SHOPPER_PHYSICAL_DEVICE_NAME_KEY,
           "SHOPPER_DISPLAY_A/B"},
          {IBM4840VFDJCOMM_DEVICE_SERVICE_DESCRIPTION_KEY,
           "IBM 4840 VFD (RS-232) JavaPOS Service Driver, "+CommonMsg.COPYRIGHT_STRING},
          {IBM4840VFDJCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY,
           "IBM 4840 VFD (RS-232), English Version"},
          {IBM4840VFDJCOMM_PHYSICAL_DEVICE_NAME_KEY,
           "IBM 4840 VFD (RS-232)"},
          {IBM4840APAJCOMM_DEVICE_SERVICE_DESCRIPTION_KEY,
           "IBM 4840 APA Display (RS-232) JavaPOS Service Driver, "+CommonMsg.COPYRIGHT_STRING},
          {IBM4840APAJCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY,
           "IBM 4840 APA Display (RS-232), English Version"},
          {IBM4840APAJCOMM_PHYSICAL_DEVICE_NAME_KEY,
           "IBM 4840 APA Display (RS-232)"}
    };
}
