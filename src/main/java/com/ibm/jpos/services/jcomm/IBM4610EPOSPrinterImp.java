/*
 * Extends the 4610 POS printer service with receipt features: a nine-entry font table, color mode,
 * letter quality, per-axis character scaling and rotated printing, all sent to the printer as
 * escape sequences through the shared ibm4610Connection. Color mode is read from the JposEntry by
 * performPostOpenConfiguration and only sent to the printer later, in
 * performPostClaimConfiguration, so open must run before claim. The two scale fields hold the last
 * horizontal and vertical factors sent, because each scaling command carries both axes in one
 * byte.
 */
package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.ibmprinter.PrintData;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.JposEntryInfo;
import com.ibm.jpos.util.Tracer;

import jpos.JposConst;
import jpos.JposException;

/**
 * EPOS Printer Imp class to interface with the Jcomm Api to the Printer.
 */
public class IBM4610EPOSPrinterImp extends IBM4610POSPrinterImp implements IBM4610EventListener  {

    private final static String className = "IBM4610EPOSPrinterImp";
    /**
     * False unless the JposEntry property colorMode is 2; it sets the Rec2Color capability and the
     * color escape sent at claim.
     */
    private boolean colorMode;
    /**
     * Last scale factors sent, each 1 to 8; doNormal resets both to 1.
     */
    private int  currentHorizontalScale;
    private int currentVerticalScale;

    protected IBM4610EPOSPrinterImp( DeviceServiceAbstraction dsa )  throws JposException  {
        super( dsa );

        Tracer.trace( 4, className, "Constructor", "Entry" );

        colorMode = false;

        currentHorizontalScale = 1;
        currentVerticalScale = 1;

        Tracer.trace( 4, className, "Constructor", "dsa = " + dsa );

        serviceAbstraction = dsa;

        // Update the printerFonts variable.
        printerFonts = new PrinterFont[9];
        // computeLineChars returns an index into this table, and setPOSSLineChars switches on the
        // chosen entry's fontType.
        printerFonts[0] = new PrinterFont( 0x02, 0x2C, 0x240, 1, 0, 0x22 );
        printerFonts[1] = new PrinterFont( 0x02, 0x22, 0x240, 2, 0, 0x22 );
        printerFonts[2] = new PrinterFont( 0x02, 0x30, 0x240, 3, 0, 0x22 );
        printerFonts[3] = new PrinterFont( 0x02, 0x39, 0x240, 4, 0, 0x22 );
        printerFonts[4] = new PrinterFont( 0x04, 0x2F, 0x1DA, 1, 1, 0x15 );
        printerFonts[5] = new PrinterFont( 0x04, 0x25, 0x1DA, 2, 1, 0x15 );
        printerFonts[6] = new PrinterFont( 0x04, 0x34, 0x1DA, 3, 1, 0x15 );
        printerFonts[7] = new PrinterFont( 0x04, 0x26, 0x180, 1, 2, 0x15 );
        printerFonts[8] = new PrinterFont( 0x04, 0x2A, 0x180, 3, 2, 0x15 );

        //--- Initial line spacing per station index.
        currentLineSpacing[2] = 0x22;
        currentLineSpacing[4] = 0x15;
    }

    void performPostOpenConfiguration()  {
        super.performPostOpenConfiguration();

        //--- read the color mode from the JposEntry
        JposEntryInfo jei = serviceState.getJposEntryInfo();
        if ( jei != null )  {
            // The property value must be an Integer; any value other than 2 turns color off, and a
            // missing property leaves the constructor default of false.
            Integer    result = (Integer)jei.getPropertyValue( "colorMode" );
            if ( result != null )
                colorMode = ( result.intValue() == 2 ) ? true : false;
        }
    }

    void performPostClaimConfiguration() throws JposException  {
        super.performPostClaimConfiguration();

        serviceState.setCapRec2Color( colorMode );
        Tracer.trace( 4, className, "claim()", "colorMode = " + colorMode );
        //--- Enable/Disable color printing
        StringBuffer       buf;
        // Runs after the base claim setup so the color escape follows whatever the superclass has
        // already written.
        if ( colorMode ) {
            buf = new StringBuffer( "\035;\001" );
        }
        else
            buf = new StringBuffer( "\035;\000" );

        ibm4610Connection.write( buf.toString() );
    }

    /**
     * Generates escape to turn quality printing on and off.
     */
    public synchronized void setRecLetterQuality( boolean flag ) throws JposException {
        Tracer.trace( 4, className, "setRecLetterQuality(" + flag + ")", "Entry");

        StringBuffer       buf;
        // Only the last byte differs: 1 turns letter quality on and 0 turns it off.
        if ( flag )
            buf = new StringBuffer( "\033/\001" );
        else
            buf = new StringBuffer( "\033/\000" );

        ibm4610Connection.write( buf.toString() );
        Tracer.trace( 4, className, "setRecLetterQuality()", "Exit");
    }

    /**
     * Selects the font matching the requested line characters and sends
     * the matching print mode to the printer.
     * @param chars Characters per line.
     * @param j Second argument passed to computeLineChars.
     * @exception jpos.JposException  jpos.JposConst.JPOS_E_ILLEGAL  - unsupported font type
     */
    public void setPOSSLineChars( int chars, int j )  throws JposException  {
        Tracer.trace( 4, className, "setPOSSLineChars(" + chars + ", " + j + ")", "Entry" );

        int     fontId;
        StringBuffer       buf = new StringBuffer( "\033 " );
        // The returned fontId picks the printerFonts entry; its fontType picks both the byte
        // appended after the ESC space prefix and the printer mode bits to set or clear. Any
        // fontType outside 1 to 4 throws JPOS_E_ILLEGAL before anything is written.
        fontId = computeLineChars ( chars, j );

        switch ( printerFonts[ fontId ].fontType )  {
        case 0x01:
            buf.append( '\003' );
            setPrinterMode( 0x03, false );
            break;
        case 0x02:
            buf.append( '\003' );
            setPrinterMode( 0x01, true );
            setPrinterMode( 0x02, false );
            break;

        case 0x03:
            buf.append( '\002' );
            setPrinterMode( 0x03, false );
            break;

        case 0x04:
            buf.append( '\002' );
            setPrinterMode( 0x01, false );
            setPrinterMode( 0x02, true );
            break;

        default:
            throw new JposException( JposConst.JPOS_E_ILLEGAL );
        }

        // The updated printer mode goes out in the same write as the font byte, so the font change
        // and the mode change reach the printer together.
        buf.append( "\033!" + getPrinterMode() );

        ibm4610Connection.write( new String( buf ) );

        Tracer.trace( 4, className, "setPOSSLineChars()", "Exit" );
    }

    //-----------------------------------------------------------
    //     EPOSPrinter base class virtual method overrides
    //-----------------------------------------------------------
    public void doAlternateColor( StringBuffer buf, boolean setAlternateColor ) throws JposException    {
        buf.append( "\033r\001" );
    }

    public void doScaleHorizontally( int horizontalScale, StringBuffer buf, boolean fromAttrib ) throws JposException {
        // Out-of-range factors are clamped to 1..8 when the call does not come from an attribute,
        // and rejected with JPOS_E_ILLEGAL when it does. For example, 12 becomes 8, but 12 from an
        // attribute throws.
        if ( ( horizontalScale > 8 ) || ( horizontalScale < 1 ) ) {
            if ( !fromAttrib ) {
                if ( horizontalScale < 1 )
                    horizontalScale = 1;
                if ( horizontalScale > 8 )
                    horizontalScale = 8;
            }
            else throw new JposException( JposConst.JPOS_E_ILLEGAL );
        }

        byte[] b = new byte[3];
        b[0] = (byte)29;                                      //   GS
        b[1] = (byte)33;                                      //   !
        // The vertical factor stays at its last value, so changing one axis keeps the other.
        b[2] = scaleByte( horizontalScale, currentVerticalScale );

        buf.append( new String( b ) );
    }

    public void doScaleVertically( int verticalScale, StringBuffer buf, boolean fromAttrib ) throws JposException   {
        if ( ( verticalScale > 8 ) || ( verticalScale < 1 ) ) {
            if ( !fromAttrib ) {
                if ( verticalScale < 1 )
                    verticalScale = 1;
                if ( verticalScale > 8 )
                    verticalScale = 8;
            }
            else throw new JposException( JposConst.JPOS_E_ILLEGAL );
        }
        byte[] b = new byte[3];
        b[0] = (byte)29;                                        //   GS
        b[1] = (byte)33;                                        //   !
        // Mirrors doScaleHorizontally: the stored horizontal factor is reused, so only the
        // vertical axis changes.
        b[2] = scaleByte( currentHorizontalScale, verticalScale );

        buf.append( new String( b ) );
    }

    /**
     * Records both factors as current and then packs them as (h-1) in the high nibble and (v-1) in
     * the low nibble. For example, h=2 and v=3 give (1<<4)+2 = 0x12, and h=v=1 give 0.
     */
    private byte scaleByte( int horizontalScale, int verticalScale )  {
        currentHorizontalScale = horizontalScale;
        currentVerticalScale = verticalScale;

        horizontalScale--;
        verticalScale--;

        return (byte)( ( horizontalScale << 4 ) + verticalScale );
    }

    public void doNormal( StringBuffer buf ) throws JposException    {
        super.doNormal( buf );

        // After the base reset the next scaling command starts again from 1x on both axes.
        currentHorizontalScale = 1;
        currentVerticalScale = 1;
    }

    void setReceiptRotations( PrintData pd ) throws JposException {
        Tracer.trace( 4, className, "setReceiptRotations(" + pd.rotate + ")", "Entry" );

        // The 257 case also saves the current line spacing in currentNormalSpacing before
        // switching to spacing 0x0f. The 259 case leaves spacing alone.
        if ( pd.rotate == 257 )  {
            ibm4610Connection.write( "\033V\001", 3 );      //--- Select rotated printing
            //--- Save the normal spacing and change the line spacing
            currentNormalSpacing = serviceState.getRecLineSpacing();
            setRecLineSpacing( 0x0f );
        }
        else if ( pd.rotate == 259 ) {
            ibm4610Connection.write( "\033{\001", 3 );    //--- Select rotated printing
        }
        else {
            // Any other rotate value sends both the ESC V and ESC { forms with 0, clearing either
            // kind of rotation.
            ibm4610Connection.write( "\033V\000", 3 );      //--- Rotation off
            ibm4610Connection.write( "\033{\000", 3 );      //--- Rotation off
        }

        // Stored even for the "off" case, so the recorded rotation always matches the last
        // sequence written.
        currentRotateCR = pd.rotate;

        Tracer.trace( 4, className, "setReceiptRotations()", "Exit" );
    }
}
