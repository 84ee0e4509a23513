package com.ibm.jpos.util;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

/**
 * Encodes text for a JavaPOS character set with the JDK charset of its code page.
 * Character sets 400 to 990 are code pages; 998 (ASCII) is encoded with code page 437,
 * 999 (Windows) with 1252 and 103 (Simplified Chinese) with 1381. Code page 897 (single byte
 * Katakana) is JIS X0201; every other code page is the JDK's "Cp" charset of that number.
 * A set with no such charset is unsupported.
 */
public class ByteEncoder {

    private int characterSet;
    private int codePage;
    private String encoding;
    private Charset charset;
    private boolean leadBytes[] = new boolean[256];

    public ByteEncoder(int characterSet) throws UnsupportedEncodingException
    {
        this.characterSet = characterSet;
        codePage = getCodePage(characterSet);
        encoding = getEncoding(codePage);
        charset = Charset.forName(encoding);
        // Only the five DBCS code pages get a lead-byte table; for the others every entry stays
        // false.
        if (isDBCSCodePage(codePage))
        {
            // A lead byte is one the decoder keeps back, waiting for its trail byte.
            CharsetDecoder decoder = charset.newDecoder();
            for (int i = 0; i < 256; i++)
            {
                ByteBuffer in = ByteBuffer.wrap(new byte[] { (byte) i });
                decoder.reset();
                // endOfInput false lets the decoder keep back an incomplete byte. Underflow with
                // the byte still unread marks a lead byte. Room for 2 chars keeps a single byte
                // from overflowing.
                leadBytes[i] = decoder.decode(in, CharBuffer.allocate(2), false).isUnderflow()
                    && in.hasRemaining();
            }
        }
    }

    public byte[] getBytes(String s)
    {
        return s.getBytes(charset);
    }

    public String getEncoding()
    {
        return encoding;
    }

    public int getCharacterSet()
    {
        return characterSet;
    }

    public int getCodePage()
    {
        return codePage;
    }

    public boolean isDBCSCodePage()
    {
        return isDBCSCodePage(codePage);
    }

    public boolean isDBCSLeadByte(byte b)
    {
        // & 0xFF maps negative bytes to 128..255; for example (byte)0x81 becomes index 129.
        return leadBytes[b & 0xFF];
    }

    public static int getCodePage(int characterSet)
    {
        switch (characterSet)
        {
            case 998: return 437;   // PTR_CS_ASCII, DISP_CS_ASCII
            case 999: return 1252;  // PTR_CS_WINDOWS, DISP_CS_WINDOWS
            case 103: return 1381;  // Simplified Chinese
            default:  return characterSet;
        }
    }

    /**
     * Returns the JavaPOS character set of a device code page, which is the code page number.
     */
    public static int getCharacterSet(int codePage) throws UnsupportedEncodingException
    {
        // Called only to throw for a code page with no charset; the result is unused.
        getEncoding(codePage);
        return codePage;
    }

    /**
     * Returns the POSPrinter CapCharacterSet of a character set: 10 (Kanji) for a DBCS code page,
     * 11 (Kana) for 897, else 998 (ASCII).
     */
    public static int getCapCharacterSet(int characterSet) throws UnsupportedEncodingException
    {
        int codePage = getCodePage(characterSet);
        // Called only so an unsupported set throws before a capability is returned.
        getEncoding(codePage);
        if (isDBCSCodePage(codePage))
            return 10;
        // For example, 932 gives 10, 897 gives 11, and 437 gives 998.
        return (codePage == 897) ? 11 : 998;
    }

    public static boolean isDBCSCodePage(int codePage)
    {
        switch (codePage)
        {
            case 932:   // Japanese
            case 936:   // Simplified Chinese (GBK)
            case 949:   // Korean
            case 950:   // Traditional Chinese (Big 5)
            case 1381:  // Simplified Chinese
                return true;
            default:
                return false;
        }
    }

    private static String getEncoding(int codePage) throws UnsupportedEncodingException
    {
        String name = (codePage == 897) ? "JIS_X0201" : "Cp" + codePage;
        // Zero and negative numbers are rejected, even if a "Cp" charset of that name existed.
        if (codePage > 0 && Charset.isSupported(name))
            return name;
        throw new UnsupportedEncodingException("Unsupported code page: " + codePage);
    }
}
