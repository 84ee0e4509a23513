/*
 * Turns a single display light on or off by reading the device's current light mask, changing one
 * bit and writing the whole mask back. setDescriptor does this read-modify-write through two ioctl
 * calls on getPosDevice(), both passing a PosArg named "displayLightsOn". A PosException with
 * error code 317 becomes JPOS_E_OFFLINE and any other code becomes JPOS_E_FAILURE, so the caller
 * only ever sees a JposException.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.LineDisplayServiceImp;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.Display;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDef;
import com.ibm.poss.PosException;

import jpos.JposException;
import jpos.LineDisplayConst;

/**
 * Line display service that maps descriptors onto the display lights of the device.
 */

public class LineDisplayShopperImp extends POSSLineDisplayServiceImp 
                                   implements com.ibm.poss.PosDef,
										      com.ibm.poss.Display,
                                              com.ibm.jpos.services.LineDisplayServiceImp,
                                              LineDisplayConst
{


	protected LineDisplayShopperImp(DeviceServiceAbstraction abstraction)
		throws JposException
	{
		super(abstraction);
	}


	public void setDescriptor(int descriptor, int state)
		throws  JposException
	{
		Tracer.trace(4, "LineDisplayShopperImp", "setDescriptor(" + descriptor + ", " + state + ")", "Entry");

		// read the display lights
		int descriptors = 0;

		PosArg[] posArgs = new PosArg[1];
		posArgs[0] = new PosArg("displayLightsOn", descriptors);

		try
		{
			// The value read back from posArgs[0] after this call is taken as the current light
			// mask; the zero put in beforehand is not used for the result.
			getPosDevice().ioctl(302, posArgs);
		}
		catch (com.ibm.poss.PosException e)
		{
			if (e.getErrorCode() == 317)
			{
				throw new JposException(JPOS_E_OFFLINE, e.getMessage(), e);
			}
			throw new JposException(JPOS_E_FAILURE, e.getMessage(), e);
		}


		descriptors = ((Integer)posArgs[0].getValue()).intValue();
		// descriptor is a bit position: descriptor 3 gives mask 8, so with a current mask of 5,
		// state 1 yields 13 and state 0 leaves 5. Any nonzero state turns the light on.
		int bitToToggle = (1 << descriptor);
		int newDescriptors = 0;
		if (state == 0x00)
		{
			newDescriptors = descriptors & ~bitToToggle;	
		}
		else
		{
			newDescriptors = descriptors | bitToToggle;	
		}

		// write the display lights back
		posArgs[0] = new PosArg("displayLightsOn", newDescriptors);

		try
		{
			// The whole mask is written, so every light other than descriptor keeps the state that
			// was just read.
			getPosDevice().ioctl(305, posArgs);
		}
		catch (com.ibm.poss.PosException e)
		{
			if (e.getErrorCode() == 317)
			{
				throw new JposException(JPOS_E_OFFLINE, e.getMessage(), e);
			}
			throw new JposException(JPOS_E_FAILURE, e.getMessage(), e);
		}
		
		Tracer.trace(4, "LineDisplayShopperImp", "setDescriptor()", "Exit");
	}



}
