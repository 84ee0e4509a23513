package com.ibm.jpos.services;

import jpos.JposException;

/**
 * Defines the interface that must be implemented by each service 
 * implementing an MSR device.
 * {@link MSRService} expects all of the methods listed in this interface
 * in addition to those of {@link DeviceServiceImp}.
 */
public interface MSRServiceImp extends DeviceServiceImp
{
	/**
	 * Value of the AutoDisable property is being set.
	 * Called before the new value is stored in the {@link MSRServiceState}.
	 * @param autoDisable The new value.
	 * @throws JposException If an error occurs.
	 */
	void setAutoDisable(boolean autoDisable) throws JposException;

	/**
	 * Value of the DataEventEnabled property is being changed.
	 * Called only when the new value differs from the current one,
	 * before it is stored in the {@link MSRServiceState}.
	 * @param dataEventEnabled The new value.
	 * @throws JposException If an error occurs.
	 */
	void setDataEventEnabled(boolean dataEventEnabled) throws JposException;

	/**
	 * Value of the DecodeData property is being set.
	 * Called before the new value is stored in the {@link MSRServiceState};
	 * storing false there also sets ParseDecodeData to false.
	 * @param decodeData The new value.
	 * @throws JposException If an error occurs.
	 */
	void setDecodeData(boolean decodeData) throws JposException;

	/**
	 * Value of the ErrorReportingType property is being set.
	 * Called before the value is checked and stored in the {@link MSRServiceState}.
	 * @param errorReportingType The new value.
	 * @throws JposException If an error occurs.
	 */
	void setErrorReportingType(int errorReportingType) throws JposException;

	/**
	 * Value of the ParseDecodeData property is being set.
	 * Called before the new value is stored in the {@link MSRServiceState};
	 * storing true there also sets DecodeData to true.
	 * @param parseDecodeData The new value.
	 * @throws JposException If an error occurs.
	 */
	void setParseDecodeData(boolean parseDecodeData) throws JposException;

	/**
	 * Value of the TracksToRead property is being set.
	 * Called before the value is checked and stored in the {@link MSRServiceState}.
	 * @param tracksToRead The new value.
	 * @throws JposException If an error occurs.
	 */
	void setTracksToRead(int tracksToRead) throws JposException;
	
	/**
	 * The ClearInput method has been called.
	 * This method should flush the input buffers.
	 * @throws JposException If an error occurs.
	 */
	void clearInput() throws JposException;
}
