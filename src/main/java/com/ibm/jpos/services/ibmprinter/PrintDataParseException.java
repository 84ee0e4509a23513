package com.ibm.jpos.services.ibmprinter;

/**
 * <P>This class implements a printer specific <CODE>Exception</CODE> which is used by the
 * {@link PrintDataParser} class in order to report an error which has occurred while
 * attempting to parse the print data.</P>
 */

public class PrintDataParseException extends Exception
{
    /**
     * <P>Creates an instance of this <CODE>Exception</CODE> with no argument message string.</P>
     */
    public PrintDataParseException() {
        // Passes an empty message so getMessage() returns an empty string rather than null.
        super("");
    }

    /**
     * <P>Creates an instance of this <CODE>Exception</CODE> with the specified message string.</P>
     *
     * @param msg Error description string.
     */
    public PrintDataParseException(String msg) {
        // The parser puts this message into the text of the JposException it raises.
        super(msg);
    }
}
