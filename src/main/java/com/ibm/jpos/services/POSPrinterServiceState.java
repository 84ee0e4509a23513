/*
 * Holds the property values of a POS printer service covering journal, receipt and slip stations,
 * with getters, validating setters and the check methods those setters call. Most capability
 * getters return a literal false, while getCapRec2Color, getCapSlpLeft90 and getCapCharacterSet
 * instead read fields that only their own setters change. The sensor status getters (cover, empty,
 * near end) and the sideways-limit getters consult the matching capability getter first and report
 * false or 0 when it is false, so the stored values stay hidden. initProperties rewrites every
 * non-capability property through its setter, and isNotRotatedSideways tests a station code
 * against the current receipt and slip rotate modes.
 */
package com.ibm.jpos.services;

import com.ibm.jpos.services.ibmprinter.MicrPrinterState;
import com.ibm.jpos.services.ibmprinter.PrintQueueManagerServiceState;

import jpos.JposException;

/**
 * The JPOS_E_ILLEGAL and PTR_* constants used below are not declared in this class and have no
 * static import, so they reach it through its superclass or the implemented interfaces.
 */
public class POSPrinterServiceState extends DeviceServiceState
implements OutputDeviceServiceState, MicrPrinterState, PrintQueueManagerServiceState {

    /**
     * Package-private, so only classes in com.ibm.jpos.services can construct or extend this
     * state. A new instance reports its field initializer values until initProperties is called.
     */
    POSPrinterServiceState() {
    }

    /**
     * This and most getCap methods below return a literal false that no field or setter can
     * change; a subclass would have to override one to report that capability.
     */
    public boolean getCapConcurrentJrnRec() {
		return false;
	}

	public boolean getCapConcurrentJrnSlp() {
		return false;
	}

	public boolean getCapConcurrentRecSlp() {
		return false;
	}

	public boolean getCapCoverSensor() {
		return false;
	}

	public boolean getCapJrn2Color() {
		return false;
	}

	public boolean getCapJrnBold() {
		return false;
	}

	public boolean getCapJrnDhigh() {
		return false;
	}

	public boolean getCapJrnDwide() {
		return false;
	}

	public boolean getCapJrnDwideDhigh() {
		return false;
	}

	public boolean getCapJrnEmptySensor() {
		return false;
	}

	public boolean getCapJrnItalic() {
		return false;
	}

	public boolean getCapJrnNearEndSensor() {
		return false;
	}

	public boolean getCapJrnPresent() {
		return false;
	}

	public boolean getCapJrnUnderline() {
		return false;
	}

	/**
	 * One of only two boolean capability getters backed by a field: setCapRec2Color changes its
	 * answer, and initProperties does not reset it.
	 */
	public boolean getCapRec2Color() {
		return capRec2Color;
	}

	public boolean getCapRecBarCode() {
		return false;
	}

	public boolean getCapRecBitmap() {
		return false;
	}

	public boolean getCapRecBold() {
		return false;
	}

	public boolean getCapRecDhigh() {
		return false;
	}

	public boolean getCapRecDwide() {
		return false;
	}

	public boolean getCapRecDwideDhigh() {
		return false;
	}

	public boolean getCapRecEmptySensor() {
		return false;
	}

	public boolean getCapRecItalic() {
		return false;
	}

	/**
	 * Together with getCapRecRight90, which also returns false, this gates getRecSidewaysMaxChars
	 * and getRecSidewaysMaxLines, so both of those report 0 in this class.
	 */
	public boolean getCapRecLeft90() {
		return false;
	}

	public boolean getCapRecNearEndSensor() {
		return false;
	}

	public boolean getCapRecPapercut() {
		return false;
	}

	public boolean getCapRecPresent() {
		return false;
	}

	public boolean getCapRecRight90() {
		return false;
	}

	public boolean getCapRecRotate180() {
		return false;
	}

	public boolean getCapRecStamp() {
		return false;
	}

	public boolean getCapRecUnderline() {
		return false;
	}

	public boolean getCapSlp2Color() {
		return false;
	}

	public boolean getCapSlpBarCode() {
		return false;
	}

	public boolean getCapSlpBitmap() {
		return false;
	}

	public boolean getCapSlpBold() {
		return false;
	}

	public boolean getCapSlpDhigh() {
		return false;
	}

	public boolean getCapSlpDwide() {
		return false;
	}

	public boolean getCapSlpDwideDhigh() {
		return false;
	}

	public boolean getCapSlpEmptySensor() {
		return false;
	}

	public boolean getCapSlpFullslip() {
		return false;
	}

	public boolean getCapSlpItalic() {
		return false;
	}

	/**
	 * Backed by capSlpLeft90, so calling setCapSlpLeft90(true) is what lets getSlpSidewaysMaxChars
	 * and getSlpSidewaysMaxLines return their stored values instead of 0.
	 */
	public boolean getCapSlpLeft90() {
		return capSlpLeft90;
	}

	public boolean getCapSlpNearEndSensor() {
		return false;
	}

	public boolean getCapSlpPresent() {
		return false;
	}

	public boolean getCapSlpRight90() {
		return false;
	}

	public boolean getCapSlpRotate180() {
		return false;
	}

	public boolean getCapSlpUnderline() {
		return false;
	}

	public boolean getCapTransaction() {
		return false;
	}
	
    /**
     * Returns 998 from the field initializer until setCapCharacterSet runs, and keeps any set
     * value across initProperties.
     */
    public int getCapCharacterSet() {
        return capCharacterSet;
    }
    
    public synchronized boolean getAsyncMode() {
        return asyncMode;
    }
    
    public synchronized int getCharacterSet() {
        return characterSet;
    }
    
    public synchronized String getCharacterSetList() {
        return characterSetList;
    }
    
    /**
     * Gated on getCapCoverSensor, which returns false here, so this answers false whatever
     * setCoverOpen stored. The empty and near-end getters of each station follow the same pattern
     * with their own sensor capability.
     */
    public synchronized boolean getCoverOpen() {
        return getCapCoverSensor() ? coverOpen : false;
    }
    
    public synchronized int getErrorLevel() {
        return errorLevel;
    }
    
    public synchronized int getErrorStation() {
        return errorStation;
    }
    
    public synchronized String getErrorString() {
        return errorString;
    }
    
    public synchronized boolean getFlagWhenIdle() {
        return flagWhenIdle;
    }
    
    public synchronized String getFontTypefaceList() {
        return fontTypefaceList;
    }
    
    public synchronized int getMapMode() {
        return mapMode;
    }
    
    public synchronized int getOutputID() {
        return outputID;
    }
    
    public synchronized int getRotateSpecial() {
        return rotateSpecial;
    }
    
    public synchronized boolean getJrnEmpty() {
        return getCapJrnEmptySensor() ? jrnEmpty : false;
    }
    
    public synchronized boolean getJrnLetterQuality() {
        return jrnLetterQuality;
    }
    
    public synchronized int getJrnLineChars() {
        return jrnLineChars;
    }
    
    public synchronized String getJrnLineCharsList() {
        return jrnLineCharsList;
    }
    
    public synchronized int getJrnLineHeight() {
        return jrnLineHeight;
    }
    
    public synchronized int getJrnLineSpacing() {
        return jrnLineSpacing;
    }
    
    public synchronized int getJrnLineWidth() {
        return jrnLineWidth;
    }
    
    public synchronized boolean getJrnNearEnd() {
        return getCapJrnNearEndSensor() ? jrnNearEnd : false;
    }
    
    public synchronized String getRecBarCodeRotationList() {
        return recBarCodeRotationList;
    }
    
    public synchronized boolean getRecEmpty() {
        return getCapRecEmptySensor() ? recEmpty : false;
    }
    
    public synchronized boolean getRecLetterQuality() {
        return recLetterQuality;
    }
    
    public synchronized int getRecLineChars() {
        return recLineChars;
    }
    
    public synchronized String getRecLineCharsList() {
        return recLineCharsList;
    }
    
    public synchronized int getRecLineHeight() {
        return recLineHeight;
    }
    
    public synchronized int getRecLineSpacing() {
        return recLineSpacing;
    }
    
    public synchronized int getRecLinesToPaperCut() {
        return recLinesToPaperCut;
    }
    
    public synchronized int getRecLineWidth() {
        return recLineWidth;
    }
    
    public synchronized boolean getRecNearEnd() {
        return getCapRecNearEndSensor() ? recNearEnd : false;
    }
    
    /**
     * Reports the stored limit only when getCapRecLeft90 or getCapRecRight90 is true. Both are
     * false here, so the result is 0 even after initProperties stores 1.
     */
    public synchronized int getRecSidewaysMaxChars() {
        return ((getCapRecLeft90() || getCapRecRight90()) ? recSidewaysMaxChars : 0);
    }
    
    public synchronized int getRecSidewaysMaxLines() {
        return ((getCapRecLeft90() || getCapRecRight90()) ? recSidewaysMaxLines : 0);
    }
    
    public synchronized int getRecRotateMode() {
        return recRotateMode;
    }
    
    public synchronized String getSlpBarCodeRotationList() {
        return slpBarCodeRotationList;
    }
    
    public synchronized boolean getSlpEmpty() {
        return getCapSlpEmptySensor() ? slpEmpty : false;
    }
    
    public synchronized boolean getSlpLetterQuality() {
        return slpLetterQuality;
    }
    
    public synchronized int getSlpLineChars() {
        return slpLineChars;
    }
    
    public synchronized String getSlpLineCharsList() {
        return slpLineCharsList;
    }
    
    public synchronized int getSlpLineHeight() {
        return slpLineHeight;
    }
    
    public synchronized int getSlpLinesNearEndToEnd() {
        return slpLinesNearEndToEnd;
    }
    
    public synchronized int getSlpLineSpacing() {
        return slpLineSpacing;
    }
    
    public synchronized int getSlpLineWidth() {
        return slpLineWidth;
    }
    
    public synchronized int getSlpMaxLines() {
        return slpMaxLines;
    }
    
    public synchronized boolean getSlpNearEnd() {
        return getCapSlpNearEndSensor() ? slpNearEnd : false;
    }
    
    /**
     * Example: after initProperties, slpSidewaysMaxChars is 1. With capSlpLeft90 false this
     * returns 0, and after setCapSlpLeft90(true) it returns 1, because getCapSlpRight90 stays
     * false.
     */
    public synchronized int getSlpSidewaysMaxChars() {
        return ((getCapSlpLeft90() || getCapSlpRight90()) ? slpSidewaysMaxChars : 0);
    }
    
    public synchronized int getSlpSidewaysMaxLines() {
        return ((getCapSlpLeft90() || getCapSlpRight90()) ? slpSidewaysMaxLines : 0);
    }
    
    public synchronized int getSlpRotateMode() {
        return slpRotateMode;
    }

    /**
     * Package-private, like setMapMode, setRotateSpecial and the three letter-quality setters, so
     * only code in this package can change these properties.
     */
    synchronized void setAsyncMode(boolean asyncMode) {
        this.asyncMode = asyncMode;
    }

    /**
     * Takes effect on the next getSlpSidewaysMaxChars or getSlpSidewaysMaxLines call, and is not
     * undone by initProperties.
     */
    public synchronized void setCapSlpLeft90(boolean capSlpLeft90) throws JposException {
        this.capSlpLeft90 = capSlpLeft90;
    }

    /**
     * The check runs before the assignment, so a rejected value such as 200, which lies outside
     * every accepted range, throws JPOS_E_ILLEGAL and leaves the previous character set in place.
     * Every validating setter below uses this check-then-store order.
     */
    public synchronized void setCharacterSet(int characterSet) throws JposException {
        checkCharacterSetValue(characterSet);
        this.characterSet = characterSet;
    }

    /**
     * Changes what getCapRec2Color returns, and survives later initProperties calls.
     */
    public synchronized void setCapRec2Color(boolean capRec2Color) throws JposException {
        this.capRec2Color = capRec2Color;
    }
    
    public synchronized void setCapCharacterSet(int capCharacterSet) throws JposException {
        this.capCharacterSet = capCharacterSet;
    }
        
    public synchronized void setCharacterSetList(String characterSetList) {
        this.characterSetList = characterSetList;
    }
    
    public synchronized void setCoverOpen(boolean coverOpen) {
        this.coverOpen = coverOpen;
    }
    
    public synchronized void setErrorLevel(int errorLevel) throws JposException {
        checkErrorLevelValue(errorLevel);
        this.errorLevel = errorLevel;
    }
    
    /**
     * Only the station codes listed in checkErrorStationValue get through, so the field
     * initializer's 0 can never be stored by this setter.
     */
    public synchronized void setErrorStation(int errorStation) throws JposException {
        checkErrorStationValue(errorStation);
        this.errorStation = errorStation;
    }
    
    public synchronized void setErrorString(String errorString) {
        this.errorString = errorString;
    }
    
    public synchronized void setFlagWhenIdle(boolean flagWhenIdle) {
        this.flagWhenIdle = flagWhenIdle;
    }
    
    public synchronized void setFontTypefaceList(String fontTypefaceList) {
        this.fontTypefaceList = fontTypefaceList;
    }
    
    synchronized void setMapMode(int mapMode) throws JposException {
        checkMapModeValue(mapMode);
        this.mapMode = mapMode;
    }
    
    public synchronized void setOutputID(int outputID) throws JposException {
        checkNegativeValue(outputID);
        this.outputID = outputID;
    }
    
    /**
     * checkRotateSpecialValue admits only PTR_RP_NORMAL, so this setter can only ever store that
     * one value.
     */
    synchronized void setRotateSpecial(int rotateSpecial)  throws JposException {
        checkRotateSpecialValue(rotateSpecial);
        this.rotateSpecial = rotateSpecial;
    }
    
    public synchronized void setJrnEmpty(boolean jrnEmpty) {
        this.jrnEmpty = jrnEmpty;
    }
    
    public synchronized void setJrnLineChars(int jrnLineChars) throws JposException {
        checkNegativeValue(jrnLineChars);
        this.jrnLineChars = jrnLineChars;
    }
    
    public synchronized void setJrnLineCharsList(String jrnLineCharsList) {
        this.jrnLineCharsList = jrnLineCharsList;
    }
    
    public synchronized void setJrnLineHeight(int jrnLineHeight) throws JposException {
        checkNegativeOrZeroValue(jrnLineHeight);
        this.jrnLineHeight = jrnLineHeight;
    }
    
    public synchronized void setJrnLineSpacing(int jrnLineSpacing) throws JposException {
        checkNegativeValue(jrnLineSpacing);
        this.jrnLineSpacing = jrnLineSpacing;
    }
    
    public synchronized void setJrnLineWidth(int jrnLineWidth) throws JposException {
        checkNegativeOrZeroValue(jrnLineWidth);
        this.jrnLineWidth = jrnLineWidth;
    }
    
    synchronized void setJrnLetterQuality(boolean jrnLetterQuality) {
        this.jrnLetterQuality = jrnLetterQuality;
    }
    
    public synchronized void setJrnNearEnd(boolean jrnNearEnd) {
        this.jrnNearEnd = jrnNearEnd;
    }
    
    public synchronized void setRecBarCodeRotationList(String recBarCodeRotationList) {
        this.recBarCodeRotationList = recBarCodeRotationList;
    }
    
    public synchronized void setRecEmpty(boolean recEmpty) {
        this.recEmpty = recEmpty;
    }
    
    synchronized void setRecLetterQuality(boolean recLetterQuality) {
        this.recLetterQuality = recLetterQuality;
    }
    
    public synchronized void setRecLineChars(int recLineChars) throws JposException {
        checkNegativeValue(recLineChars);
        this.recLineChars = recLineChars;
    }
    
    public synchronized void setRecLineCharsList(String recLineCharsList) {
        this.recLineCharsList = recLineCharsList;
    }
    
    public synchronized void setRecLinesToPaperCut(int recLinesToPaperCut) throws JposException {
        checkNegativeValue(recLinesToPaperCut);
        this.recLinesToPaperCut = recLinesToPaperCut;
    }
    
    public synchronized void setRecLineWidth(int recLineWidth) throws JposException {
        checkNegativeOrZeroValue(recLineWidth);
        this.recLineWidth = recLineWidth;
    }
    
    public synchronized void setRecNearEnd(boolean recNearEnd) {
        this.recNearEnd = recNearEnd;
    }
    
    public synchronized void setRecSidewaysMaxChars(int recSidewaysMaxChars) throws JposException {
        checkNegativeOrZeroValue(recSidewaysMaxChars);
        this.recSidewaysMaxChars = recSidewaysMaxChars;
    }
    
    public synchronized void setRecSidewaysMaxLines(int recSidewaysMaxLines) throws JposException {
        checkNegativeOrZeroValue(recSidewaysMaxLines);
        this.recSidewaysMaxLines = recSidewaysMaxLines;
    }
    
    /**
     * Accepts the normal, right-90, left-90 and rotate-180 modes. The two 90 values are the ones
     * isNotRotatedSideways later refuses for stations that include the receipt.
     */
    public synchronized void setRecRotateMode(int recRotateMode) throws JposException {
        checkRotatePrintValue(recRotateMode);
        this.recRotateMode = recRotateMode;
    }
    
    public synchronized void setRecLineHeight(int recLineHeight) throws JposException {
        checkNegativeOrZeroValue(recLineHeight);
        this.recLineHeight = recLineHeight;
    }
    
    public synchronized void setRecLineSpacing(int recLineSpacing) throws JposException {
        checkNegativeValue(recLineSpacing);
        this.recLineSpacing = recLineSpacing;
    }
    
    public synchronized void setSlpBarCodeRotationList(String slpBarCodeRotationList) {
        this.slpBarCodeRotationList = slpBarCodeRotationList;
    }
    
    public synchronized void setSlpEmpty(boolean slpEmpty) {
        this.slpEmpty = slpEmpty;
    }
    
    synchronized void setSlpLetterQuality(boolean slpLetterQuality) {
        this.slpLetterQuality = slpLetterQuality;
    }
    
    public synchronized void setSlpLineChars(int slpLineChars) throws JposException {
        checkNegativeValue(slpLineChars);
        this.slpLineChars = slpLineChars;
    }
    
    public synchronized void setSlpLineCharsList(String slpLineCharsList) {
        this.slpLineCharsList = slpLineCharsList;
    }
    
    public synchronized void setSlpLineHeight(int slpLineHeight) throws JposException {
        checkNegativeOrZeroValue(slpLineHeight);
        this.slpLineHeight = slpLineHeight;
    }
    
    public synchronized void setSlpLinesNearEndToEnd(int slpLinesNearEndToEnd) throws JposException {
        checkNegativeValue(slpLinesNearEndToEnd);
        this.slpLinesNearEndToEnd = slpLinesNearEndToEnd;
    }
    
    public synchronized void setSlpLineSpacing(int slpLineSpacing) throws JposException {
        checkNegativeValue(slpLineSpacing);
        this.slpLineSpacing = slpLineSpacing;
    }
    
    public synchronized void setSlpLineWidth(int slpLineWidth) throws JposException {
        checkNegativeOrZeroValue(slpLineWidth);
        this.slpLineWidth = slpLineWidth;
    }
    
    public synchronized void setSlpMaxLines(int slpMaxLines) throws JposException {
        checkNegativeValue(slpMaxLines);
        this.slpMaxLines = slpMaxLines;
    }
    
    public synchronized void setSlpNearEnd(boolean slpNearEnd) {
        this.slpNearEnd = slpNearEnd;
    }
    
    public synchronized void setSlpSidewaysMaxChars(int slpSidewaysMaxChars) throws JposException {
        checkNegativeValue(slpSidewaysMaxChars);
        this.slpSidewaysMaxChars = slpSidewaysMaxChars;
    }
    
    public synchronized void setSlpSidewaysMaxLines(int slpSidewaysMaxLines) throws JposException {
        checkNegativeValue(slpSidewaysMaxLines);
        this.slpSidewaysMaxLines = slpSidewaysMaxLines;
    }
    
    public synchronized void setSlpRotateMode(int slpRotateMode) throws JposException {
        checkRotatePrintValue(slpRotateMode);
        this.slpRotateMode = slpRotateMode;
    }
    
    /**
     * Accepts three kinds of value in turn: the inclusive range PTR_CS_NO_ASCII_OR_ANSI_LOW to
     * HIGH (101 to 199), the inclusive range PTR_CS_CODEPAGE_LOW to HIGH (400 to 990), and then
     * the single values 998 and 999. Anything else throws JPOS_E_ILLEGAL. Examples: 150 and 500
     * pass, while 200, 995 and 1000 fail. It reads no field, so it can be called without the lock.
     */
    public void checkCharacterSetValue(int cs) throws JposException {
        // try no ASCII or ansi first
        if (cs >= PTR_CS_NO_ASCII_OR_ANSI_LOW
            && cs <= PTR_CS_NO_ASCII_OR_ANSI_HIGH) {
            return;
        }
        
        // try codepages
        if (cs >= PTR_CS_CODEPAGE_LOW
            && cs <= PTR_CS_CODEPAGE_HIGH) {
            return;
        }
        
        switch( cs ) {
        case 998:
        case 999:
            return;
        default:
            throw new JposException(JPOS_E_ILLEGAL);
        }
    }
    
    /**
     * Accepts only 1, 10, 11 and 998. 998 is also the initial capCharacterSet and is accepted by
     * checkCharacterSetValue as well.
     */
    public void checkCapCharacterSetValue(int cs) throws JposException {
        switch (cs)
        {
            case 1:
            case 10:
            case 11:
            case 998:
                return;

            default:
                throw new JposException(JPOS_E_ILLEGAL);
        }
    }
    
    /**
     * Used by setErrorLevel; initProperties passes PTR_EL_NONE, one of the three accepted values.
     */
    public void checkErrorLevelValue(int el) throws JposException {
        switch( el ) {
        case PTR_EL_NONE:
        case PTR_EL_RECOVERABLE:
        case PTR_EL_FATAL:
            return;
        default:   
            throw new JposException(JPOS_E_ILLEGAL);
        }
    }
    
    /**
     * Accepts 1 plus the codes that isNotRotatedSideways groups by station; 1 is a code that
     * method lets through without a rotation test. Example: 32772 falls between listed codes and
     * is rejected.
     */
    public void checkErrorStationValue(int es) throws JposException {
        switch( es ) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 32771:
        case 32773:
        case 32774:
            return;
        default:   
            throw new JposException(JPOS_E_ILLEGAL);
        }
    }
    
    /**
     * Admits the four mapping modes; initProperties uses PTR_MM_DOTS.
     */
    public void checkMapModeValue(int mm) throws JposException {
        switch( mm ) {
        case PTR_MM_DOTS:
        case PTR_MM_TWIPS:
        case PTR_MM_ENGLISH:
        case PTR_MM_METRIC:
            return;
        default:    
            throw new JposException(JPOS_E_ILLEGAL);
        }

    }

    public void checkRotateSpecialValue(int rs) throws JposException {
        switch( rs )
        {
            case PTR_RP_NORMAL:
                return;

            default:    
                throw new JposException(JPOS_E_ILLEGAL);
        }
        
    }
    
    /**
     * Wider than checkRotateSpecialValue: four modes are accepted, and this check backs both
     * setRecRotateMode and setSlpRotateMode.
     */
    public void checkRotatePrintValue(int rp) throws JposException {
        switch( rp )
        {
            case PTR_RP_NORMAL:
            case PTR_RP_RIGHT90:
            case PTR_RP_LEFT90:
            case PTR_RP_ROTATE180:
                return;

            default:    
                throw new JposException(JPOS_E_ILLEGAL);
        }
    }

    // Rejects stations whose receipt and/or slip is currently rotated sideways.
    public synchronized void isNotRotatedSideways(int station)  throws JposException {
        // Only the two 90 modes are refused, so PTR_RP_ROTATE180 and PTR_RP_NORMAL pass. Example:
        // with recRotateMode = PTR_RP_LEFT90 and slpRotateMode normal, station 3 or 6 throws
        // JPOS_E_ILLEGAL, while station 4 returns normally.
        switch( station )
        {
            // stations that include the receipt
            case 2:
            case 3:
            case 32771:
                if ((recRotateMode == PTR_RP_RIGHT90) ||
                    (recRotateMode == PTR_RP_LEFT90))
                    throw new JposException(JPOS_E_ILLEGAL);
                break;

            // stations that include the slip
            case 4:
            case 5:
            case 32773:
                if ((slpRotateMode == PTR_RP_RIGHT90) ||
                    (slpRotateMode == PTR_RP_LEFT90))
                    throw new JposException(JPOS_E_ILLEGAL);
                break;

            // stations that include both receipt and slip
            case 6:
            case 32774:
                if (((recRotateMode == PTR_RP_RIGHT90) ||
                     (recRotateMode == PTR_RP_LEFT90)) || 
                    ((slpRotateMode == PTR_RP_RIGHT90) ||
                     (slpRotateMode == PTR_RP_LEFT90)))   
                    throw new JposException(JPOS_E_ILLEGAL);
                break;

            // Station codes not listed, including 1, skip the rotation test and return without
            // error.
            default:
                break;
        }
    }

    /**
     * The superclass state is initialized first, then every non-capability property is written
     * through its setter, so each default passes the same validation as a caller's value. If one
     * setter throws, the properties after it keep their earlier values. capCharacterSet,
     * capSlpLeft90 and capRec2Color are not touched.
     */
    synchronized void initProperties() throws JposException {
        super.initProperties();
        setDeviceServiceVersion(POSPRINTER_SERVICE_VERSION);
        setAsyncMode(false);
        // 998 passes checkCharacterSetValue through its single-value case. It replaces the field
        // initializer's 0, which that check would reject.
        setCharacterSet(998);
        setCharacterSetList("");
        setCoverOpen(false);
        setErrorLevel(PTR_EL_NONE);
        // Moves errorStation from its initial 0 to 1, the smallest code checkErrorStationValue
        // accepts.
        setErrorStation(1);
        setErrorString("");
        setFlagWhenIdle(false);
        setFontTypefaceList("");
        setMapMode(PTR_MM_DOTS);
        setOutputID(0);
        setRotateSpecial(PTR_RP_NORMAL);
        setJrnEmpty(false);
        setJrnLetterQuality(false);
        // Each station metric starts at 1 instead of the 0 its field initializer holds; the
        // receipt and slip metrics below do the same.
        setJrnLineChars(1);
        setJrnLineCharsList("");
        setJrnLineHeight(1);
        setJrnLineSpacing(1);
        setJrnLineWidth(1);
        setJrnNearEnd(false);
        setRecBarCodeRotationList("");
        setRecEmpty(false);
        setRecLetterQuality(false);
        setRecLineChars(1);
        setRecLineCharsList("");
        setRecLineHeight(1);
        setRecLineSpacing(1);
        setRecLinesToPaperCut(1);
        setRecLineWidth(1);
        setRecNearEnd(false);
        // Stored as 1, but getRecSidewaysMaxChars and getRecSidewaysMaxLines still report 0,
        // because neither receipt 90 capability getter returns true.
        setRecSidewaysMaxChars(1);
        setRecSidewaysMaxLines(1);
        setRecRotateMode(PTR_RP_NORMAL);
        setSlpBarCodeRotationList("");
        setSlpEmpty(false);
        setSlpLetterQuality(false);
        setSlpLineChars(1);
        setSlpLineCharsList("");
        setSlpLineHeight(1);
        setSlpLinesNearEndToEnd(1);
        setSlpLineSpacing(1);
        setSlpLineWidth(1);
        setSlpMaxLines(1);
        setSlpNearEnd(false);
        setSlpSidewaysMaxChars(1);
        setSlpSidewaysMaxLines(1);
        setSlpRotateMode(PTR_RP_NORMAL);        
    }
    // 'version' of the POSPrinter service
    public static final int POSPRINTER_SERVICE_VERSION = 1004423;

    // POSPrinter service additional character set range constants.
    public static final int PTR_CS_NO_ASCII_OR_ANSI_LOW = 101;
    /**
     * Inclusive bounds used by checkCharacterSetValue. Values between the two ranges (200 to 399,
     * 991 to 997) and values above 999 are rejected; 998 and 999 are accepted only as single
     * values.
     */
    public static final int PTR_CS_NO_ASCII_OR_ANSI_HIGH = 199;
    public static final int PTR_CS_CODEPAGE_LOW = 400;
    public static final int PTR_CS_CODEPAGE_HIGH = 990;
    
    // POSPrinter service property state variables.
    private boolean asyncMode = false;
    /**
     * initProperties leaves the capability fields alone, so these initializers (998 here, false
     * for capSlpLeft90 and capRec2Color) hold until their setters run.
     */
    private int capCharacterSet = 998;
    private boolean capSlpLeft90 = false;
    /**
     * The remaining initializers hold only until initProperties runs, and several differ from what
     * it sets: for example, characterSet goes from 0 to 998 and errorStation from 0 to 1.
     */
    private int characterSet = 0;
    private String characterSetList = "";
    private boolean coverOpen = false;
    private int errorLevel = 1;
    private int errorStation = 0;
    private String errorString = "";
    private boolean flagWhenIdle = false;
    private String fontTypefaceList = "";
    private int mapMode = 1;
    private int outputID = 0;
    private int rotateSpecial = 1;

    private boolean jrnEmpty = false;
    private boolean jrnLetterQuality = false;
    private int jrnLineChars = 0;
    private String jrnLineCharsList = "";
    private int jrnLineHeight = 0;
    private int jrnLineSpacing = 0;
    private int jrnLineWidth = 0;
    private boolean jrnNearEnd = false;

    private boolean capRec2Color = false;
    private String recBarCodeRotationList = "";
    private boolean recEmpty = false;
    private boolean recLetterQuality = false;
    private int recLineChars = 0;
    private String recLineCharsList = "";
    private int recLineHeight = 0;
    private int recLineSpacing = 0;
    private int recLinesToPaperCut = 0;
    private int recLineWidth = 0;
    private boolean recNearEnd = false;
    private int recSidewaysMaxChars = 0;
    private int recSidewaysMaxLines = 0;
    /**
     * recRotateMode and slpRotateMode are the two fields isNotRotatedSideways reads;
     * initProperties sets both to PTR_RP_NORMAL.
     */
    private int recRotateMode = 1;

    private String slpBarCodeRotationList = "";
    /**
     * Starts true, but getSlpEmpty still reports false because getCapSlpEmptySensor returns false;
     * initProperties then sets it to false.
     */
    private boolean slpEmpty = true;
    private boolean slpLetterQuality = false;
    private int slpLineChars = 0;
    private String slpLineCharsList = "";
    private int slpLineHeight = 0;
    private int slpLinesNearEndToEnd = 0;
    private int slpLineSpacing = 0;
    private int slpLineWidth = 0;
    private int slpMaxLines = 0;
    private boolean slpNearEnd = false;
    private int slpSidewaysMaxChars = 0;
    private int slpSidewaysMaxLines = 0;
    private int slpRotateMode = 1;
}
