/*
 * Tests `POSSMSRDataParser` directly with track strings. A dynamic proxy stands in for
 * `MSRParsedData` and records each value the parser sets, keyed by field name, in a shared table.
 * One parser is reused through `ReInit`, so stale fields would show up in the assertions.
 */
package com.ibm.jpos.services.poss;

import static org.junit.Assert.*;

import com.ibm.jpos.services.MSRParsedData;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import org.junit.Test;

/**
 * The track rules of POSSMSRDataParser that a swipe through the native stand-in cannot reach
 * (its input line splits tracks at blanks, so no name with a middle initial).
 */
public class MsrDataParserTest
{
    /**
     * Shared across the `start` calls of one test, so a field the parser does not set again keeps
     * its old value.
     */
    private final Hashtable fields = new Hashtable();
    private final MSRParsedData parsed = (MSRParsedData)Proxy.newProxyInstance(
        MSRParsedData.class.getClassLoader(), new Class[]{ MSRParsedData.class },
        (proxy, method, args) -> {
            Object value = args[0];
            // The key is the method name minus its first three characters; for example
            // `setSurname` stores under "Surname". Byte arrays become strings in the default
            // charset so they compare with string literals.
            fields.put(method.getName().substring(3), value instanceof byte[] ? new String((byte[])value) : value);
            return null;
        });

    private static ByteArrayInputStream in(String track)
    {
        return new ByteArrayInputStream(track.getBytes());
    }

    @Test
    public void track1NamePartsThenTrack2() throws Exception
    {
        // The name field splits as surname before '/', first name, middle initial after the blank,
        // title after '.', and suffix after ','. Trailing blanks are dropped, and "0912101" gives
        // expiration "0912" and service code "101".
        POSSMSRDataParser parser = new POSSMSRDataParser(in("A12^VAN DER BERG/ANNA M.MS,III    ^0912101 x"));
        parser.start(1, parsed);
        assertEquals("VAN DER BERG|ANNA|M|MS|III|12|0912|101| x", fields.get("Surname") + "|" + fields.get("FirstName")
            + "|" + fields.get("MiddleInitial") + "|" + fields.get("Title") + "|" + fields.get("Suffix") + "|"
            + fields.get("AccountNumber") + "|" + fields.get("ExpirationDate") + "|" + fields.get("ServiceCode")
            + "|" + fields.get("Track1DiscretionaryData"));
        parser.ReInit(in("B1^DOE/JOHN            ^0912101"));
        parser.start(1, parsed);
        // MiddleInitial is empty and not the "M" left over from the first track, so the parser
        // sets it even when there is none.
        assertEquals("DOE|JOHN||", fields.get("Surname") + "|" + fields.get("FirstName") + "|"
            + fields.get("MiddleInitial") + "|" + fields.get("Track1DiscretionaryData"));
        parser.ReInit(in("5411=2601999"));
        parser.start(2, parsed);
        assertEquals("5411|2601|999|", fields.get("AccountNumber") + "|" + fields.get("ExpirationDate") + "|"
            + fields.get("ServiceCode") + "|" + fields.get("Track2DiscretionaryData"));
    }

    @Test
    public void malformedTracksThrow() throws Exception
    {
        // Each row is the track number and a track with one rule broken: wrong first letter, empty
        // account, no third field, a letter in the account, six digits in place of seven, track 2
        // without '=', and a letter in the date.
        String[][] bad = { { "1", "C12^DOE^0912101" }, { "1", "B^DOE^0912101" }, { "1", "B12^DOE/JOHN" },
            { "1", "B1X^DOE^0912101" }, { "1", "B12^DOE^091210" }, { "2", "12^0912101" }, { "2", "12=09A2101" } };
        for (int i = 0; i < bad.length; i++) {
            try {
                new POSSMSRDataParser(in(bad[i][1])).start(Integer.parseInt(bad[i][0]), parsed);
                fail(bad[i][1]);
            } catch (ParseException e) {
                assertTrue(e.getMessage(), e.getMessage().startsWith("Encountered"));
            }
        }
    }
}
