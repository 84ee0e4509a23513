/*
 * Checks how ByteEncoder maps character-set numbers to code pages, how it marks DBCS lead bytes in
 * encoded text, and that it refuses a set that has no Java charset.
 */
package com.ibm.jpos.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.UnsupportedEncodingException;

import org.junit.Test;

/** The character set rules the printer and display services rest on (ByteEncoder). */
public class CharacterSetRulesTest
{
    @Test
    public void asciiDbcsAndUnsupportedSets() throws Exception
    {
        ByteEncoder ascii = new ByteEncoder(998);              // a printer's starting set
        // Set 998 is printed through code page 437, yet getCharacterSet and getCapCharacterSet
        // still give back 998 itself.
        assertEquals(437, ascii.getCodePage());
        assertEquals(998, ascii.getCharacterSet());
        assertEquals(998, ByteEncoder.getCapCharacterSet(998));

        ByteEncoder kanji = new ByteEncoder(932);               // wrapping keeps DBCS pairs whole
        byte[] bytes = kanji.getBytes("A\u3042");
        // "A" encodes to one byte and U+3042 to two, which makes 3, and only the second byte is a
        // lead byte.
        assertEquals(3, bytes.length);
        assertFalse(kanji.isDBCSLeadByte(bytes[0]));
        assertTrue(kanji.isDBCSLeadByte(bytes[1]));
        // The cap value reported for 932 is 10, not 932.
        assertEquals(10, ByteEncoder.getCapCharacterSet(932));

        ByteEncoder simplified = new ByteEncoder(103);          // LineDisplayApaChinaSimple's set
        assertEquals(1381, simplified.getCodePage());
        assertTrue(simplified.isDBCSCodePage());
        bytes = simplified.getBytes("\u4e2d\u6587");
        // Under code page 1381, each of the two characters takes two bytes, which makes 4, and the
        // first byte is a lead byte.
        assertEquals(4, bytes.length);
        assertTrue(simplified.isDBCSLeadByte(bytes[0]));

        try {
            // The constructor must throw UnsupportedEncodingException here, and fail() is reached
            // only if it does not.
            new ByteEncoder(808);                               // in the 4840 VFD list, no charset
            fail();
        } catch (UnsupportedEncodingException expected) {
        }
    }
}
