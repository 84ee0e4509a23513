package com.ibm.jpos.services;

import jpos.JposException;

/**
 * JavaPOS Scanner Service Implementation Interface.
 * Implemented by the device specific code that the Scanner Device Service
 * forwards property changes and method calls to.
 */
public interface ScannerServiceImp
   extends DeviceServiceImp
{
   /**
    * Send AutoDisable property to the service.
    * [set method]
    *
    * @param  autoDisable The flag value to decide whether the device will disable
    *                     itself automatically. The true value indicates "Auto disable".
    * @throws JposException Returns code if errors occurred
    */
   public abstract void setAutoDisable( final boolean autoDisable )
      throws JposException;

   /**
    * Send DataEventEnabled property to the service.
    *
    * @param  dataEventEnabled Enable/disable data event.
    * @throws JposException Returns code if errors occurred
    */
   public abstract void setDataEventEnabled( final boolean dataEventEnabled )
      throws JposException;

   /**
    * Send DecodeData property to the service.
    * [set method]
    *
    * @param  decodeData The flag value that indicates whether the device will perform data decoding.
    *                    True indicates "Will decode." ,and False indicates "Will not decode."
    * @throws JposException Returns code if errors occurred
    */
   public abstract void setDecodeData( final boolean decodeData )
      throws JposException;

   /**
    * Called by a control when the <code>clearInput()</code>
    * method of the control is called.
    *
    * @throws JposException Returns code if errors occurred
    */
   public abstract void clearInput()
      throws JposException;

}
