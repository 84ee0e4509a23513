/*
 * Declares one callback per print or formatting action on validated data, such as paper cuts,
 * stamps, logos, bitmaps, feeds, text styles, sizes, alignment and scaling. Every method takes a
 * StringBuffer named escapeString and may throw JposException. Some also take an int data value,
 * and doPrintBitmap alone also takes a station. The interface fixes no call order and holds no
 * state, so any sequencing is left to the implementing class and its caller.
 */
package com.ibm.jpos.services.ibmprinter;

import jpos.JposException;

/**
 * Operations carried out for validated print data.
 */
public interface ValidateImplementor
{
    public void doPapercut(int data, StringBuffer escapeString) throws JposException;
    public void doFeedAndPapercut(int data, StringBuffer escapeString) throws JposException;
    public void doFeedPapercutAndStamp(int data, StringBuffer escapeString) throws JposException;
    public void doFireStamp(StringBuffer escapeString) throws JposException;
    public void doPrintBitmap(int data, int station, StringBuffer escapeString) throws JposException;
    public void doPrintTopLogo(StringBuffer escapeString) throws JposException;
    public void doPrintBottomLogo(StringBuffer escapeString) throws JposException;
    public void doBold(StringBuffer escapeString) throws JposException;
    public void doUnderline(StringBuffer escapeString) throws JposException;
    /**
     * doFeedReverse and the two scaling methods are the three that carry an isLogical flag
     * alongside their int data.
     */
    public void doFeedReverse(int data, StringBuffer escapeString, boolean isLogical) throws JposException;
    public void doReverseVideo(StringBuffer escapeString) throws JposException;
    public void doShading(int data, StringBuffer escapeString) throws JposException;
    public void doSizeNormal(StringBuffer escapeString) throws JposException;
    public void doSizeDoubleWide(StringBuffer escapeString) throws JposException;
    public void doSizeDoubleHigh(StringBuffer escapeString) throws JposException;
    public void doSizeDoubleHighDoubleWide(StringBuffer escapeString) throws JposException;
    public void doNormal(StringBuffer escapeString) throws JposException;
    public void doAlignRight(StringBuffer escapeString) throws JposException;
    public void doAlignCenter(StringBuffer escapeString) throws JposException;
    public void doAlignLeft(StringBuffer escapeString) throws JposException;
    /**
     * The only method with a swap flag.
     */
    public void doAlternateColor(StringBuffer escapeString, boolean swap) throws JposException;
    public void doScaleHorizontally(int data, StringBuffer escapeString, boolean isLogical) throws JposException;
    public void doScaleVertically(int data, StringBuffer escapeString, boolean isLogical) throws JposException;
}
