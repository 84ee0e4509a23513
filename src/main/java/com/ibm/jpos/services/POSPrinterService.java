/*
 * Puts argument and device-state checks in front of a POS printer implementation object, and
 * answers property reads from a separate state object. Property getters lock the state object, run
 * isOpen or isOpenClaimEnable on it and return the value it stores. Setters and printing methods
 * are synchronized on the service instance. They check arguments and device state, call the
 * implementation, and for several properties then record the new value in the state. The
 * constructor installs a fresh POSPrinterServiceState, which every other method reads back through
 * getPOSPrinterServiceState. Slip insertion and removal each keep a flag, so an end call is
 * accepted only after its begin call.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.POSPrinterService14;

/**
 * Implements the JavaPOS 1.4 POS printer service interface on top of DeviceService. The superclass
 * holds both the implementation and the state object, and the two casting accessors near the end
 * reach them.
 */
public class POSPrinterService extends DeviceService
	implements OutputDeviceService, POSPrinterService14 {
	/**
	 * Raised by beginInsertion after its checks pass but before the implementation is called, so
	 * it stays true even if that call throws. A later endInsertion then still passes its flag
	 * check.
	 */
	private boolean inInsertionMode = false;
	/**
	 * Works the same way as inInsertionMode, for the beginRemoval and endRemoval pair.
	 */
	private boolean inRemovalMode = false;

	/**
	 * The implementation goes to the superclass first, and then a new POSPrinterServiceState is
	 * created and installed for this service alone. getPOSPrinterServiceState casts to that type,
	 * so the installed state must stay a POSPrinterServiceState.
	 */
	public POSPrinterService(POSPrinterServiceImp impObj) {
		super(impObj);
		DeviceServiceState state = new POSPrinterServiceState();
		super.setDeviceServiceState(state);
	}
	/**
	 * Every capability getter has this shape. Locking the state object keeps the open check and
	 * the read together. isOpen is called only for its check, and any value it returns is ignored.
	 * The check helpers at the end reuse these getters, so each capability test there also goes
	 * through isOpen.
	 */
	public boolean getCapConcurrentJrnRec() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapConcurrentJrnRec();
		}
	}
	public boolean getCapConcurrentJrnSlp() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapConcurrentJrnSlp();
		}
	}
	public boolean getCapConcurrentRecSlp() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapConcurrentRecSlp();
		}
	}
	public boolean getCapCoverSensor() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapCoverSensor();
		}
	}
	public boolean getCapJrn2Color() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapJrn2Color();
		}
	}
	public boolean getCapJrnBold() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapJrnBold();
		}
	}
	public boolean getCapJrnDhigh() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapJrnDhigh();
		}
	}
	public boolean getCapJrnDwide() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapJrnDwide();
		}
	}
	public boolean getCapJrnDwideDhigh() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapJrnDwideDhigh();
		}
	}
	public boolean getCapJrnEmptySensor() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapJrnEmptySensor();
		}
	}
	public boolean getCapJrnItalic() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapJrnItalic();
		}
	}
	public boolean getCapJrnNearEndSensor() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapJrnNearEndSensor();
		}
	}
	public boolean getCapJrnPresent() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapJrnPresent();
		}
	}
	public boolean getCapJrnUnderline() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapJrnUnderline();
		}
	}
	public boolean getCapRec2Color() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapRec2Color();
		}
	}
	public boolean getCapRecBarCode() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapRecBarCode();
		}
	}
	public boolean getCapRecBitmap() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapRecBitmap();
		}
	}
	public boolean getCapRecBold() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapRecBold();
		}
	}
	public boolean getCapRecDhigh() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapRecDhigh();
		}
	}
	public boolean getCapRecDwide() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapRecDwide();
		}
	}
	public boolean getCapRecDwideDhigh() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapRecDwideDhigh();
		}
	}
	public boolean getCapRecEmptySensor() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapRecEmptySensor();
		}
	}
	public boolean getCapRecItalic() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapRecItalic();
		}
	}
	public boolean getCapRecLeft90() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapRecLeft90();
		}
	}
	public boolean getCapRecNearEndSensor() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapRecNearEndSensor();
		}
	}
	public boolean getCapRecPapercut() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapRecPapercut();
		}
	}
	public boolean getCapRecPresent() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapRecPresent();
		}
	}
	public boolean getCapRecRight90() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapRecRight90();
		}
	}
	public boolean getCapRecRotate180() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapRecRotate180();
		}
	}
	public boolean getCapRecStamp() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapRecStamp();
		}
	}
	public boolean getCapRecUnderline() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapRecUnderline();
		}
	}
	public boolean getCapSlp2Color() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapSlp2Color();
		}
	}
	public boolean getCapSlpBarCode() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapSlpBarCode();
		}
	}
	public boolean getCapSlpBitmap() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapSlpBitmap();
		}
	}
	public boolean getCapSlpBold() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapSlpBold();
		}
	}
	public boolean getCapSlpDhigh() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapSlpDhigh();
		}
	}
	public boolean getCapSlpDwide() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapSlpDwide();
		}
	}
	public boolean getCapSlpDwideDhigh() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapSlpDwideDhigh();
		}
	}
	public boolean getCapSlpEmptySensor() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapSlpEmptySensor();
		}
	}
	public boolean getCapSlpFullslip() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapSlpFullslip();
		}
	}
	public boolean getCapSlpItalic() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapSlpItalic();
		}
	}
	public boolean getCapSlpLeft90() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapSlpLeft90();
		}
	}
	public boolean getCapSlpNearEndSensor() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapSlpNearEndSensor();
		}
	}
	public boolean getCapSlpPresent() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapSlpPresent();
		}
	}
	public boolean getCapSlpRight90() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapSlpRight90();
		}
	}
	public boolean getCapSlpRotate180() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapSlpRotate180();
		}
	}
	public boolean getCapSlpUnderline() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapSlpUnderline();
		}
	}
	public boolean getCapTransaction() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapTransaction();
		}
	}
	public int getCapCharacterSet() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCapCharacterSet();
		}
	}
	/**
	 * Reads asyncMode from the state. setAsyncMode keeps that stored value in step after each
	 * successful change.
	 */
	public boolean getAsyncMode() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getAsyncMode();
		}
	}
	/**
	 * This method locks the service instance, not the state object that the getters lock. The
	 * implementation is told first and the state is updated second. If the implementation throws,
	 * the state keeps the previous mode.
	 */
	public synchronized void setAsyncMode(boolean asyncModeIn)
		throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		state.isOpen();
		getPOSPrinterServiceImp().setAsyncMode(asyncModeIn);
		state.setAsyncMode(asyncModeIn);
	}
	/**
	 * Current-value properties such as this one use isOpenClaimEnable. Capability and list getters
	 * use only isOpen. So this value can be read only when the stronger check passes.
	 */
	public int getCharacterSet() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getCharacterSet();
		}
	}
	/**
	 * Validates against the device's own list before anything changes. If the value is rejected,
	 * neither the implementation nor the state sees it.
	 */
	public synchronized void setCharacterSet(int charSetIn)
		throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		state.isOpenClaimEnable();

		// The number becomes its decimal text and is searched for in CharacterSetList with
		// indexOf. For example, 850 becomes "850", which is found at index 4 in a list "437,850"
		// and so is accepted. A value absent from the list gives -1 and JPOS_E_ILLEGAL.
		String charSetString = String.valueOf(charSetIn);
		if (state.getCharacterSetList().indexOf(charSetString) < 0)
			{ throw new JposException(JposConst.JPOS_E_ILLEGAL); }

		// The state is written only after the implementation accepts the new character set, so a
		// failing call leaves getCharacterSet returning the old value.
		getPOSPrinterServiceImp().setCharacterSet(charSetIn);
		state.setCharacterSet(charSetIn);
	}
	public String getCharacterSetList() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getCharacterSetList();
		}
	}
	public boolean getCoverOpen() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getCoverOpen();
		}
	}
	public int getErrorLevel() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getErrorLevel();
		}
	}
	public int getErrorStation() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getErrorStation();
		}
	}
	public String getErrorString() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getErrorString();
		}
	}
	public boolean getFlagWhenIdle() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getFlagWhenIdle();
		}
	}
	public synchronized void setFlagWhenIdle(boolean flagWhenIdleIn)
		throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		state.isOpen();
		getPOSPrinterServiceImp().setFlagWhenIdle(flagWhenIdleIn);
	}
	public String getFontTypefaceList() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getFontTypefaceList();
		}
	}
	public int getMapMode() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getMapMode();
		}
	}
	/**
	 * checkMapModeValue runs before isOpen. An invalid mode is therefore reported even when the
	 * device is not open. A valid mode goes to the implementation, then into the state.
	 */
	public synchronized void setMapMode(int mapModeIn) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		state.checkMapModeValue(mapModeIn);
		state.isOpen();
		getPOSPrinterServiceImp().setMapMode(mapModeIn);
		state.setMapMode(mapModeIn);
	}
	public int getOutputID() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getOutputID();
		}
	}
	public int getRotateSpecial() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getRotateSpecial();
		}
	}
	/**
	 * The value reaches the implementation after only the open check. It is stored in the state
	 * only if that call returns normally.
	 */
	public synchronized void setRotateSpecial(int rotateSpecialIn)
		throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		state.isOpen();
		getPOSPrinterServiceImp().setRotateSpecial(rotateSpecialIn);
		state.setRotateSpecial(rotateSpecialIn);
	}
	public boolean getJrnEmpty() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getJrnEmpty();
		}
	}
	public boolean getJrnLetterQuality() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getJrnLetterQuality();
		}
	}
	/**
	 * Letter-quality setters for all three stations follow this order: claim and enable check,
	 * implementation, then state. So the state reflects only settings the implementation accepted.
	 */
	public synchronized void setJrnLetterQuality(boolean letterQualityIn)
		throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		state.isOpenClaimEnable();
		getPOSPrinterServiceImp().setJrnLetterQuality(letterQualityIn);
		state.setJrnLetterQuality(letterQualityIn);
	}
	public int getJrnLineChars() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getJrnLineChars();
		}
	}
	public synchronized void setJrnLineChars(int lineCharsIn)
		throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		state.isOpenClaimEnable();
		getPOSPrinterServiceImp().setJrnLineChars(lineCharsIn);
	}
	/**
	 * List getters describe fixed device options and need only isOpen. The matching current value,
	 * getJrnLineChars, needs the claim and enable check.
	 */
	public String getJrnLineCharsList() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getJrnLineCharsList();
		}
	}
	public int getJrnLineHeight() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getJrnLineHeight();
		}
	}
	public synchronized void setJrnLineHeight(int lineHeightIn)
		throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		state.isOpenClaimEnable();
		this.checkNegativeArg(lineHeightIn);
	}
	public int getJrnLineSpacing() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getJrnLineSpacing();
		}
	}
	/**
	 * A negative spacing is rejected after the device-state check and before the implementation is
	 * called. The receipt and slip spacing setters use the same order.
	 */
	public synchronized void setJrnLineSpacing(int lineSpacingIn)
		throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		state.isOpenClaimEnable();
		this.checkNegativeArg(lineSpacingIn);
		getPOSPrinterServiceImp().setJrnLineSpacing(lineSpacingIn);
	}
	public int getJrnLineWidth() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getJrnLineWidth();
		}
	}
	public boolean getJrnNearEnd() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getJrnNearEnd();
		}
	}
	public String getRecBarCodeRotationList() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getRecBarCodeRotationList();
		}
	}
	public boolean getRecEmpty() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getRecEmpty();
		}
	}
	public boolean getRecLetterQuality() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getRecLetterQuality();
		}
	}
	public synchronized void setRecLetterQuality(boolean letterQualityIn)
		throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		state.isOpenClaimEnable();
		getPOSPrinterServiceImp().setRecLetterQuality(letterQualityIn);
		state.setRecLetterQuality(letterQualityIn);
	}
	public int getRecLineChars() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getRecLineChars();
		}
	}
	public synchronized void setRecLineChars(int lineCharsIn)
		throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		state.isOpenClaimEnable();
		getPOSPrinterServiceImp().setRecLineChars(lineCharsIn);
	}
	public String getRecLineCharsList() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getRecLineCharsList();
		}
	}
	public int getRecLineHeight() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getRecLineHeight();
		}
	}
	public synchronized void setRecLineHeight(int lineHeightIn)
		throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		state.isOpenClaimEnable();
		this.checkNegativeArg(lineHeightIn);
	}
	public int getRecLineSpacing() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getRecLineSpacing();
		}
	}
	public synchronized void setRecLineSpacing(int lineSpacingIn)
		throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		state.isOpenClaimEnable();
		this.checkNegativeArg(lineSpacingIn);
		getPOSPrinterServiceImp().setRecLineSpacing(lineSpacingIn);
	}
	public int getRecLinesToPaperCut() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getRecLinesToPaperCut();
		}
	}
	public int getRecLineWidth() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getRecLineWidth();
		}
	}
	public boolean getRecNearEnd() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getRecNearEnd();
		}
	}
	public int getRecSidewaysMaxChars() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getRecSidewaysMaxChars();
		}
	}
	public int getRecSidewaysMaxLines() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getRecSidewaysMaxLines();
		}
	}
	public String getSlpBarCodeRotationList() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getSlpBarCodeRotationList();
		}
	}
	public boolean getSlpEmpty() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getSlpEmpty();
		}
	}
	public boolean getSlpLetterQuality() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getSlpLetterQuality();
		}
	}
	public synchronized void setSlpLetterQuality(boolean letterQualityIn)
		throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		state.isOpenClaimEnable();
		getPOSPrinterServiceImp().setSlpLetterQuality(letterQualityIn);
		state.setSlpLetterQuality(letterQualityIn);
	}
	public int getSlpLineChars() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getSlpLineChars();
		}
	}
	public synchronized void setSlpLineChars(int lineCharsIn)
		throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		state.isOpenClaimEnable();
		getPOSPrinterServiceImp().setSlpLineChars(lineCharsIn);
	}
	public String getSlpLineCharsList() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			return state.getSlpLineCharsList();
		}
	}
	public int getSlpLineHeight() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getSlpLineHeight();
		}
	}
	public synchronized void setSlpLineHeight(int lineHeightIn)
		throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		state.isOpenClaimEnable();
		this.checkNegativeArg(lineHeightIn);
	}
	public int getSlpLinesNearEndToEnd() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getSlpLinesNearEndToEnd();
		}
	}
	public int getSlpLineSpacing() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getSlpLineSpacing();
		}
	}
	public synchronized void setSlpLineSpacing(int lineSpacingIn)
		throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		state.isOpenClaimEnable();
		this.checkNegativeArg(lineSpacingIn);
		getPOSPrinterServiceImp().setSlpLineSpacing(lineSpacingIn);
	}
	public int getSlpLineWidth() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getSlpLineWidth();
		}
	}
	public int getSlpMaxLines() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getSlpMaxLines();
		}
	}
	public boolean getSlpNearEnd() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getSlpNearEnd();
		}
	}
	public int getSlpSidewaysMaxChars() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getSlpSidewaysMaxChars();
		}
	}
	public int getSlpSidewaysMaxLines() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getSlpSidewaysMaxLines();
		}
	}
	/**
	 * Release is handed to the superclass's releaseExclusive. This service keeps no
	 * printer-specific claim state of its own to undo here.
	 */
	public synchronized void release() throws JposException {
		super.releaseExclusive();
	}
	/**
	 * The slip station must be present and the timeout must pass checkTimeoutArg before
	 * isOpenClaimEnable runs. The presence check already goes through isOpen inside
	 * getCapSlpPresent. The insertion flag is raised only after all checks pass.
	 */
	public synchronized void beginInsertion(int timeout)
		throws JposException {
		DeviceServiceState state = getPOSPrinterServiceState();
		this.checkStationArg(POSPrinterConst.PTR_S_SLIP);
		this.checkTimeoutArg(timeout);
		state.isOpenClaimEnable();
		inInsertionMode = true;
		getPOSPrinterServiceImp().beginInsertion(timeout);
	}
	/**
	 * A call without an earlier beginInsertion fails with JPOS_E_ILLEGAL. The flag is cleared
	 * before the implementation runs. A second endInsertion therefore fails the same way, even if
	 * the first one threw from the implementation.
	 */
	public synchronized void endInsertion()
		throws JposException {
		DeviceServiceState state = getPOSPrinterServiceState();
		this.checkStationArg(POSPrinterConst.PTR_S_SLIP);
		state.isOpenClaimEnable();
		if (!inInsertionMode) throw new JposException(JposConst.JPOS_E_ILLEGAL);
		inInsertionMode = false;
		getPOSPrinterServiceImp().endInsertion();
	}
	/**
	 * Mirrors beginInsertion for removal. The slip must be present and the timeout valid before
	 * the device-state check and before inRemovalMode is raised.
	 */
	public synchronized void beginRemoval(int timeout)
		throws JposException {
		DeviceServiceState state = getPOSPrinterServiceState();
		this.checkStationArg(POSPrinterConst.PTR_S_SLIP);
		this.checkTimeoutArg(timeout);
		state.isOpenClaimEnable();
		inRemovalMode = true;
		getPOSPrinterServiceImp().beginRemoval(timeout);
	}
	/**
	 * Accepted only after beginRemoval. The flag is cleared before the implementation call, so
	 * each beginRemoval allows one endRemoval.
	 */
	public synchronized void endRemoval()
		throws JposException {
		DeviceServiceState state = getPOSPrinterServiceState();
		this.checkStationArg(POSPrinterConst.PTR_S_SLIP);
		state.isOpenClaimEnable();
		if (!inRemovalMode) throw new JposException(JposConst.JPOS_E_ILLEGAL);
		inRemovalMode = false;
		getPOSPrinterServiceImp().endRemoval();
	}
	/**
	 * Error events are removed from the event queue only after the implementation's clearOutput
	 * returns. If that call throws, the queued error events remain.
	 */
	public synchronized void clearOutput()
		throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		state.isOpenClaimEnable();
		getPOSPrinterServiceImp().clearOutput();
		this.getEventQueueManager().removeAllErrorEvent();

	}
	/**
	 * The receipt station must be present and the percentage must lie from 0 to PTR_CP_FULLCUT.
	 * Both checks run before the device-state check.
	 */
	public synchronized void cutPaper(int percentage)
		throws JposException {
		DeviceServiceState state = getPOSPrinterServiceState();
		this.checkStationArg(POSPrinterConst.PTR_S_RECEIPT);
		this.checkPercentageArg(percentage);
		state.isOpenClaimEnable();
		getPOSPrinterServiceImp().cutPaper(percentage);
	}
	/**
	 * Checks run in a fixed order. First come the arguments: receipt or slip station and present,
	 * data through checkNullArg, a listed symbology, height and width through both the zero and
	 * negative checks, alignment and text position. Then come isOpenClaimEnable, the
	 * sideways-rotation check for that station, and last the barcode capability. An illegal
	 * argument is therefore reported ahead of a device-state failure.
	 */
	public synchronized void printBarCode(int station,
		String data,
		int symbology,
		int height,
		int width,
		int alignment,
		int textPosition)
		throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		this.checkStationRecSlpArg(station);
		this.checkNullArg(data);
		this.checkSymbologyArg(symbology);
		this.checkZeroArg(height);
		this.checkNegativeArg(height);
		this.checkZeroArg(width);
		this.checkNegativeArg(width);
		this.checkAlignmentArg(alignment);
		this.checkTextPositionArg(textPosition);
		state.isOpenClaimEnable();
		state.isNotRotatedSideways(station);
		checkCapBarCode(station);
		getPOSPrinterServiceImp().printBarCode(station,
			data,
			symbology,
			height,
			width,
			alignment,
			textPosition);

	}
	/**
	 * The file name must be non-null and non-empty. The width must be the as-is marker or
	 * positive. The alignment must pass the bitmap alignment check. The station's bitmap
	 * capability is checked last, after the device-state and rotation checks.
	 */
	public synchronized void printBitmap(int station,
		String fileName,
		int width,
		int alignment)
		throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		this.checkStationRecSlpArg(station);
		this.checkFileNameArg(fileName);
		this.checkBitmapWidthArg(width);
		this.checkBitmapAlignmentArg(alignment);
		state.isOpenClaimEnable();
		state.isNotRotatedSideways(station);
		checkCapBitmap(station);
		getPOSPrinterServiceImp().printBitmap(station, fileName, width, alignment);
	}
	/**
	 * Any present single station is accepted. The station must also pass isNotRotatedSideways
	 * before the implementation receives the data.
	 */
	public synchronized void printImmediate(int station, String data)
		throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		this.checkStationArg(station);
		this.checkNullArg(data);
		state.isOpenClaimEnable();
		state.isNotRotatedSideways(station);
		getPOSPrinterServiceImp().printImmediate(station, data);

	}
	/**
	 * Accepts any present single station and data that passes checkNullArg. The only device-state
	 * check made here is isOpenClaimEnable.
	 */
	public synchronized void printNormal(int station, String data)
		throws JposException {
		DeviceServiceState state = getPOSPrinterServiceState();
		this.checkStationArg(station);
		this.checkNullArg(data);
		state.isOpenClaimEnable();
		getPOSPrinterServiceImp().printNormal(station, data);

	}
	/**
	 * The station argument here is a pair value checked by checkStationsArg, not a single station.
	 * Each pair needs both of its stations present.
	 */
	public synchronized void printTwoNormal(int station, String data1, String data2)
		throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		this.checkStationsArg(station);
		this.checkNullArg(data1);
		// An empty second string is replaced by a copy of the first, so ("12.50", "") sends
		// "12.50" to both stations. A null data2 is not replaced and still fails the following
		// check.
		if ("".equals(data2)) data2 = new String(data1);
		this.checkNullArg(data2);
		state.isOpenClaimEnable();
		state.isNotRotatedSideways(station);
		getPOSPrinterServiceImp().printTwoNormal(station, data1, data2);
	}
	/**
	 * The rotation must be normal or supported by the chosen station's capability. The new mode is
	 * written to the receipt or slip state before the implementation is called. If that call
	 * throws, the state already holds the requested rotation.
	 */
	public synchronized void rotatePrint(int station, int rotation)
		throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		this.checkStationRecSlpArg(station);
		this.checkRotationArg(station, rotation);
		state.isOpenClaimEnable();
		if (station == POSPrinterConst.PTR_S_RECEIPT)
			state.setRecRotateMode(rotation);
		if (station == POSPrinterConst.PTR_S_SLIP)
			state.setSlpRotateMode(rotation);
		getPOSPrinterServiceImp().rotatePrint(station, rotation);
	}
	/**
	 * The bitmap number must be 1 or 2 and the station receipt or slip and present. The bitmap
	 * capability is checked after the device-state check.
	 */
	public synchronized void setBitmap(int bitmapNumber,
		int station,
		String fileName,
		int width,
		int alignment)
		throws JposException {
		DeviceServiceState state = getPOSPrinterServiceState();
		this.checkBitmapNumberArg(bitmapNumber);
		this.checkStationRecSlpArg(station);
		// Only null is rejected here, so an empty file name reaches the implementation.
		// printBitmap's checkFileNameArg rejects both.
		if (fileName == null) throw new JposException(JposConst.JPOS_E_ILLEGAL);
		this.checkBitmapWidthArg(width);
		this.checkBitmapAlignmentArg(alignment);
		state.isOpenClaimEnable();
		checkCapBitmap(station);
		getPOSPrinterServiceImp().setBitmap(bitmapNumber,
			station,
			fileName,
			width,
			alignment);
	}
	/**
	 * The location must be PTR_L_TOP or PTR_L_BOTTOM and the data must pass checkNullArg before
	 * the device-state check.
	 */
	public synchronized void setLogo(int location, String data) throws JposException {
		DeviceServiceState state = getPOSPrinterServiceState();
		this.checkLocationArg(location);
		this.checkNullArg(data);
		state.isOpenClaimEnable();
		getPOSPrinterServiceImp().setLogo(location, data);
	}
	/**
	 * Any present single station is accepted, with control either PTR_TP_TRANSACTION or
	 * PTR_TP_NORMAL.
	 */
	public synchronized void transactionPrint(int station, int control)
		throws JposException {
		DeviceServiceState state = getPOSPrinterServiceState();
		this.checkStationArg(station);
		this.checkControlArg(control);
		state.isOpenClaimEnable();
		getPOSPrinterServiceImp().transactionPrint(station, control);
	}
	public synchronized void validateData(int station, String data)
		throws JposException {
		DeviceServiceState state = getPOSPrinterServiceState();
		// Any JposException from the station check is replaced by JPOS_E_FAILURE, and its own
		// error code is not kept. This covers an unknown station, an absent station, and an error
		// from the isOpen check inside the capability getters. Null data is still reported by
		// checkNullArg.
		try {
			this.checkStationArg(station);
		}
		catch (JposException e) {
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}
		this.checkNullArg(data);
		state.isOpenClaimEnable();
		getPOSPrinterServiceImp().validateData(station, data);
	}

	/**
	 * Only the three single stations get past the switch. A pair value such as 3 falls to the
	 * throw. Presence is then confirmed through the capability getters, so the device must also
	 * pass isOpen.
	 */
	public void checkStationArg(int station) throws JposException {
		switch (station) {
			case POSPrinterConst.PTR_S_JOURNAL :
			case POSPrinterConst.PTR_S_RECEIPT :
			case POSPrinterConst.PTR_S_SLIP :
				checkStationPresent(station);
				return;
		}
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	/**
	 * Only receipt and slip have a barcode capability to consult. Journal or any other value ends
	 * at the throw, as does a station whose capability is false.
	 */
	public void checkCapBarCode(int station) throws JposException {
		switch (station) {
			case POSPrinterConst.PTR_S_RECEIPT :
				if (getCapRecBarCode())
					return;
				break;
			case POSPrinterConst.PTR_S_SLIP :
				if (getCapSlpBarCode())
					return;
				break;
			default :
				break;
		}
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	/**
	 * Same structure as checkCapBarCode, using the bitmap capabilities. Journal and unknown
	 * stations always fail.
	 */
	public void checkCapBitmap(int station) throws JposException {
		switch (station) {
			case POSPrinterConst.PTR_S_RECEIPT :
				if (getCapRecBitmap())
					return;
				break;
			case POSPrinterConst.PTR_S_SLIP :
				if (getCapSlpBitmap())
					return;
				break;
			default :
				break;
		}
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	/**
	 * Narrower than checkStationArg. Journal is rejected outright, and receipt or slip must also
	 * be present.
	 */
	public void checkStationRecSlpArg(int station) throws JposException {
		switch (station) {
			case POSPrinterConst.PTR_S_RECEIPT :
			case POSPrinterConst.PTR_S_SLIP :
				checkStationPresent(station);
				return;
		}
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	// Station pairs: 3, 5, 6 and the same pairs with bit 0x8000 set
	public void checkStationsArg(int station) throws JposException {
		// checkStationPresent treats each value and its 0x8000 form the same way. For example, 3
		// and 32771 (32768 + 3) both need receipt and journal present. Single stations are
		// rejected here.
		switch (station) {
			case 3 :
			case 5 :
			case 6 :
			case 32771 :
			case 32773 :
			case 32774 :
				checkStationPresent(station);
				return;
		}
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	/**
	 * Each single station needs its own presence capability, and a pair needs both of its
	 * stations. 5 or 32773 needs slip and journal. 6 or 32774 needs slip and receipt. 3 or 32771
	 * needs receipt and journal. Values outside the listed cases go straight to the throw.
	 */
	public void checkStationPresent(int station) throws JposException {
		switch (station) {
			case POSPrinterConst.PTR_S_SLIP :
				if (getCapSlpPresent())
					return;
				break;
			case POSPrinterConst.PTR_S_JOURNAL :
				if (getCapJrnPresent())
					return;
				break;
			case POSPrinterConst.PTR_S_RECEIPT :
				if (getCapRecPresent())
					return;
				break;
			case 5 :
			case 32773 :
				if (getCapSlpPresent() &&
					getCapJrnPresent())
					return;
				break;
			case 6 :
			case 32774 :
				if (getCapSlpPresent() &&
					getCapRecPresent())
					return;
				break;
			case 3 :
			case 32771 :
				if (getCapRecPresent() &&
					getCapJrnPresent())
					return;
				break;
		}
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	/**
	 * Accepts exactly 25 codes: 101 through 122, 201, 202 and 501. Any other value, including 100
	 * or 123, is illegal.
	 */
	public void checkSymbologyArg(int symbology) throws JposException {
		switch (symbology) {
			case 101 :
			case 102 :
			case 103 :
			case 104 :
			case 105 :
			case 106 :
			case 107 :
			case 108 :
			case 109 :
			case 110 :
			case 111 :
			case 112 :
			case 113 :
			case 114 :
			case 115 :
			case 116 :
			case 117 :
			case 118 :
			case 119 :
			case 120 :
			case 121 :
			case 122 :

			case 201 :
			case 202 :
			case 501 :
				return;
		}
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	/**
	 * The range is inclusive at both ends. 0 and PTR_CP_FULLCUT pass, while -1 and PTR_CP_FULLCUT
	 * + 1 fail.
	 */
	public void checkPercentageArg(int percentage) throws JposException {
		if (percentage < 0 ||
			percentage > POSPrinterConst.PTR_CP_FULLCUT)
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	/**
	 * Barcode alignment takes only the three PTR_BC constants. Bitmaps use
	 * checkBitmapAlignmentArg, which accepts a different set.
	 */
	public void checkAlignmentArg(int alignment) throws JposException {
		switch (alignment) {
			case POSPrinterConst.PTR_BC_LEFT :
			case POSPrinterConst.PTR_BC_CENTER :
			case POSPrinterConst.PTR_BC_RIGHT :
				return;
		}
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	/**
	 * Besides the three PTR_BM alignment constants, 0 is also accepted.
	 */
	public void checkBitmapAlignmentArg(int alignment)
		throws JposException {
		switch (alignment) {
			case POSPrinterConst.PTR_BM_LEFT :
			case POSPrinterConst.PTR_BM_CENTER :
			case POSPrinterConst.PTR_BM_RIGHT :
			case 0 :
				return;
		}
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	public void checkBitmapWidthArg(int width) throws JposException {
		// PTR_BM_ASIS is tested before the sign test, so it passes whatever its value. Every other
		// width must be at least 1, so 0 and -5 both fail.
		if (width == POSPrinterConst.PTR_BM_ASIS)
			return;
		if (width <= 0)
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	/**
	 * Only bitmap numbers 1 and 2 are valid. 0, 3 and negatives are illegal.
	 */
	public void checkBitmapNumberArg(int number) throws JposException {
		if (number == 1 || number == 2)
			return;
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	public void checkTextPositionArg(int textPositionIn)
		throws JposException {
		// Only the three PTR_BC_TEXT positions are accepted for barcode text.
		switch (textPositionIn) {
			case POSPrinterConst.PTR_BC_TEXT_NONE :
			case POSPrinterConst.PTR_BC_TEXT_ABOVE :
			case POSPrinterConst.PTR_BC_TEXT_BELOW :
				return;
		}
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	public void checkFileNameArg(String data) throws JposException {
		// The null test comes first, so equals is never called on a null reference. An empty name
		// is illegal too.
		if (data == null || data.equals(""))
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	/**
	 * This one-argument form checks only that the value is one of the four rotation constants and
	 * looks at no capability. rotatePrint calls the two-argument overload.
	 */
	public void checkRotationArg(int rotation)
		throws JposException {
		switch (rotation) {
			case POSPrinterConst.PTR_RP_NORMAL :
			case POSPrinterConst.PTR_RP_RIGHT90 :
			case POSPrinterConst.PTR_RP_LEFT90 :
			case POSPrinterConst.PTR_RP_ROTATE180 :
				return;
			default :
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	public void checkRotationArg(int station, int rotation)
		throws JposException {
		// PTR_RP_NORMAL passes for any station. Each other rotation needs the matching capability
		// of the receipt or slip station. For example, PTR_RP_RIGHT90 on the slip with
		// getCapSlpRight90 false breaks out of both switches and reaches the throw. Journal has no
		// case in the inner switches, so any non-normal rotation fails for it.
		switch (rotation) {
			case POSPrinterConst.PTR_RP_NORMAL :
				return;
			case POSPrinterConst.PTR_RP_RIGHT90 :
				switch (station) {
					case POSPrinterConst.PTR_S_RECEIPT :
						if (getCapRecRight90())
							return;
						break;
					case POSPrinterConst.PTR_S_SLIP :
						if (getCapSlpRight90())
							return;
						break;
				}
				break;
			case POSPrinterConst.PTR_RP_LEFT90 :
				switch (station) {
					case POSPrinterConst.PTR_S_RECEIPT :
						if (getCapRecLeft90())
							return;
						break;
					case POSPrinterConst.PTR_S_SLIP :
						if (getCapSlpLeft90())
							return;
						break;
				}
				break;
			case POSPrinterConst.PTR_RP_ROTATE180 :
				switch (station) {
					case POSPrinterConst.PTR_S_RECEIPT :
						if (getCapRecRotate180())
							return;
						break;
					case POSPrinterConst.PTR_S_SLIP :
						if (getCapSlpRotate180())
							return;
						break;
				}
				break;
			default :
				break;
		}
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	/**
	 * Logo location must be PTR_L_TOP or PTR_L_BOTTOM.
	 */
	public void checkLocationArg(int location) throws JposException {
		switch (location) {
			case POSPrinterConst.PTR_L_TOP :
			case POSPrinterConst.PTR_L_BOTTOM :
				return;
		}
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	/**
	 * Transaction control must be PTR_TP_TRANSACTION or PTR_TP_NORMAL.
	 */
	public void checkControlArg(int control) throws JposException {
		switch (control) {
			case POSPrinterConst.PTR_TP_TRANSACTION :
			case POSPrinterConst.PTR_TP_NORMAL :
				return;
		}
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	/**
	 * The constructor hands a POSPrinterServiceImp to the superclass, and every printer call goes
	 * through this cast. It would fail with ClassCastException if the superclass held another
	 * implementation type.
	 */
	protected POSPrinterServiceImp getPOSPrinterServiceImp() {
		return (POSPrinterServiceImp) super.getDeviceServiceImp();
	}

	/**
	 * The constructor installs a POSPrinterServiceState, and each getter and check depends on this
	 * cast to reach the printer-specific fields.
	 */
	protected POSPrinterServiceState getPOSPrinterServiceState() {
		return (POSPrinterServiceState) super.getDeviceServiceState();
	}

	/**
	 * Category name returned by getDeviceCategory; it is the fully qualified name of this class
	 * written out as text.
	 */
	public static final String POSPRINTER_DEVCAT = "com.ibm.jpos.services.POSPrinterService";

	/**
	 * Declared final, so subclasses keep reporting the same category string.
	 */
	public final String getDeviceCategory() {
		return POSPRINTER_DEVCAT;
	}
}
