/*
 * Operations a signature capture device implementation must supply: setters for AutoDisable,
 * DataEventEnabled and RealTimeDataEnabled, plus begin, clear and end capture calls, each able to
 * throw JposException.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public interface SignatureCaptureServiceImp 
		extends  DeviceServiceImp
{

	public abstract void setAutoDisable( boolean autoDisable ) throws JposException;

	public abstract void setDataEventEnabled( boolean dataEventEnabled ) throws JposException;

	public abstract void setRealTimeDataEnabled( boolean realTimeDataEnabled ) throws JposException;

	public abstract void beginCapture( String formName ) throws JposException;

	public abstract void clearInput() throws JposException;

	public abstract void endCapture() throws JposException;

}
