package com.ibm.poss;

/**
* Touch interface defines constant needed to access the Touch POS device.
* <p>
* POSMgr class should be used to open, configure, read and close  the Touch 
* device.
*/
public interface Touch {

    /**
     * Sub Type for the A type Touch
     */
    public static final byte PosTOUCH_SUBTYPE_4695_A = (byte) 0x01;

    /**
     * Sub Type for the B type Touch
     */
    public static final byte PosTOUCH_SUBTYPE_4695_B = (byte) 0x02;

    /**
     * Sub Type for the M type Touch
     */
    public static final byte PosTOUCH_SUBTYPE_4695_104_M = (byte) 0x01;

    /**
     * Sub Type for the 95C3 type Touch
     */
    public static final byte PosTOUCH_SUBTYPE_4695_95_C = (byte) 0x02;

    /**
     * Sub Type for the 104C3 type Touch
     */
    public static final byte PosTOUCH_SUBTYPE_4695_104_C = (byte) 0x03;

    /**
     * Sub Type for the 121C3 type Touch
     */
    public static final byte PosTOUCH_SUBTYPE_4695_121_C = (byte) 0x04;

    /**
     * Class Id for Sure point 95M type Touch
     */
    public static final byte PosTOUCH_SUBTYPE_SUREPOINT_95_M = (byte) 0xA;

    /**
     * Class Id for Sure point 95C type Touch
     */
    public static final byte PosTOUCH_SUBTYPE_SUREPOINT_95_C = (byte) 0xB;

    /**
     * Class Id for Sure point 104C type Touch
     */
    public static final byte PosTOUCH_SUBTYPE_SUREPOINT_104_C = (byte) 0xC;

    
	/**
	 * The backlight display timer in 10ths of a second. Any display keypad 
	 * event will start the timer. If this timer expires without any further 
	 * events, the touch display backlight is turned off. The timer is reset 
	 * on any touch event.
	 * <p>
	 * This option is valid only for 125-key and 4695 touch displays.
	 */
	public static final String PosNtouchBackLightOnEvent = "touchBackLightOnEvent"; 
	
    
    /**
	 * The brightness option specifies the touch display back light brightness.
	 * Brightness is specified as values between 0 and 100, with 100 being the 
	 * brightest. The default is system specific.
	 * <p>
	 * This option is valid only for 125-key and 4695 touch displays.
	 */
	public static final String PosNtouchBrightness = "touchBrightness";
	
    
    /**
	 * The clickVolume option specifies the speaker volume of a keypad key click.
	 * Volume is specified as values between 0 and 100, with 100 being the
	 * loudest. The default is system specific.
	 * <p>
	 * This option is valid only for those touch displays that have a speaker.
	 */
	public static final String PosNtouchClickVolume = "touchClickVolume";
	
    
    /**
	 * The contrast option specifies the touch display contrast.
	 * Contrast is specified as values between 0 and 100, with 100 being the
	 * highest contrast. The default is system specific.
	 * <p>
	 * This option is valid only for 4695 touch displays.
	 */
	public static final String PosNtouchContrast = "touchContrast";
	
    
    /**
	 * The touchEntryClick option specifies if a click is played when a touched 
	 * key is initiated via touch screen.
	 * <p>
	 * This option is valid only for 125-key touch displays.
	 */
	public static final String PosNtouchEntryClick = "touchEntryClick";
	
    
    /**
	 * The touchExitClick option specifies if a click is played when a touched 
	 * key is released.
	 * <p>
	 * This option is valid only for 125-key touch displays.
	 */
	public static final String PosNtouchExitClick = "touchExitClick";
	
    
    /**
	 * The touchMaxX field is a read only field that specifies the maximum X 
	 * position on the touch screen. Combined with the touchMaxY, these fields 
	 * specify the resolution of the touch screen. The origin (0,0) is at the 
	 * top-left corner of the screen.
	 */
	public static final String PosNtouchMaxX = "touchMaxX";
	
    
    /**
	 * The touchMaxY field is a read only field that specifies the maximum Y 
	 * position on the touch screen. Combined with the touchMaxX, these fields 
	 * specify the resolution of the touch screen. The origin (0,0) is at the 
	 * top-left corner of the screen.
	 */
	public static final String PosNtouchMaxY= "touchMaxY";
	
    
    /**
	 * The touchMode option specifies what events are to be generated. Refer to 
	 * the posEventTouch for more information.
	 */
	public static final String PosNtouchMode= "touchMode";
	
    
    /**
	 * The touchScreenSaverTime option specifies the length of time before the 
	 * backlight is turned off. The backlight is turned off after no touch 
	 * events occur within this period of time. Setting this option to 0 will 
	 * disable the screen save feature.
	 * <p>
	 * Value has a 1-second resolution.
	 * <p>
	 * This option is valid only for 4695 touch displays.
	 */
	public static final String PosNtouchScreenSaverTime = "touchScreenSaverTime"; 
	
    
    /**
	 * The touchToneDuration option specifies the duration of a touchTone during 
	 * charged entries. The option value is rounded off to the nearest supported 
	 * duration.
	 * <p>
	 * This option is valid only for 125-key touch displays.
	 */
	public static final String PosNtouchToneDuration= "touchToneDuration"; 
	
    
    /**
	 * The touchToneFreq option specifies the frequency of a touchTone during 
	 * charged entries. The option value is rounded off to the nearest supported 
	 * frequency.
	 * <p>
	 * This option has no ranges and the auxilary tone frequencies cannot be 
	 * determined.
	 * <p>
	 * This option is valid only for 125-key touch displays.
	 */
	public static final String PosNtouchToneFreq= "touchToneFreq"; 
	
    
    /**
	 * The touchToneVolume option specifies the speaker volume of a touchTone 
	 * entry. Volume is specified as values between 0 and 100, with 100 being 
	 * the loudest. The default is system specific.
	 * <p>
	 * This option is valid only for those touch displays that have a speaker.
	 */
	public static final String PosNtouchToneVolume= "touchToneVolume";

	
	
    /**
     * These CXXX strings correspond to their respective POSN properties.
     */
	public static final String PosCTouchBackLightOnEvent = "TouchBackLightOnEvent"; 
	/**
	 * Pairs with PosNtouchBrightness, documented as 0 to 100. Each value is the PosN string with
	 * its first letter upper-cased.
	 */
	public static final String PosCTouchBrightness = "TouchBrightness";
	/**
	 * Pairs with PosNtouchClickVolume, documented as 0 to 100.
	 */
	public static final String PosCTouchClickVolume = "TouchClickVolume";
	/**
	 * Pairs with PosNtouchContrast, valid only for 4695 touch displays.
	 */
	public static final String PosCTouchContrast = "TouchContrast";
	/**
	 * Pairs with PosNtouchEntryClick, valid only for 125-key touch displays.
	 */
	public static final String PosCTouchEntryClick ="TouchEntryClick";
	/**
	 * Pairs with PosNtouchExitClick, valid only for 125-key touch displays.
	 */
	public static final String PosCTouchExitClick = "TouchExitClick";
	/**
	 * Pairs with PosNtouchMaxX, a read-only field. Together with TouchMaxY it gives the screen
	 * resolution, with the origin at the top-left corner.
	 */
	public static final String PosCTouchMaxX = "TouchMaxX";
	/**
	 * Pairs with PosNtouchMaxY, a read-only field.
	 */
	public static final String PosCTouchMaxY= "TouchMaxY";
	/**
	 * Pairs with PosNtouchMode. The value "TouchMode" is distinct from Scanner.PosCDTouchMode
	 * ("DTouchMode").
	 */
	public static final String PosCTouchMode= "TouchMode";
	/**
	 * Pairs with PosNtouchScreenSaverTime. Its value has 1-second resolution, and 0 disables the
	 * screen saver.
	 */
	public static final String PosCTouchScreenSaverTime = "TouchScreenSaverTime"; 
	/**
	 * Pairs with PosNtouchToneDuration, whose value is rounded to the nearest supported duration.
	 */
	public static final String PosCTouchToneDuration= "TouchToneDuration"; 
	/**
	 * Pairs with PosNtouchToneFreq, whose value is rounded to the nearest supported frequency.
	 */
	public static final String PosCTouchToneFreq= "TouchToneFreq"; 
	/**
	 * Pairs with PosNtouchToneVolume, documented as 0 to 100.
	 */
	public static final String PosCTouchToneVolume= "TouchToneVolume";

	/**
	 * Coordinate entries are passed and returned
	 */
	public static final int PosTOUCH_MODE_TRACKING   	= 0x00000001;

	/**
	 * Events are raised for initial entry of an UPOS valid hotspot
	 */
	public static final int PosTOUCH_MODE_ENTER      	= 0x00000002;

	/**
	 * Events are raised for exiting of an UPOS valid hotspot
	 */
	public static final int PosTOUCH_MODE_EXIT       	= 0x00000004;

	/**
	 * Touch button event - UPOS button #1 was pressed
	 */
	public static final short PosTOUCH_BUTTON1_DOWN        	= 0x0001;

	/**
	 * Touch error event
	 */
	public static final short PosTOUCH_ERROR       	 	= 0x0010;
}
