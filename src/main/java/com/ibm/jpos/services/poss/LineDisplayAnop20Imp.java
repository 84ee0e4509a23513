package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosArg;

import jpos.JposConst;
import jpos.JposException;

/**
 * Line display with 20 descriptors (LineDisplayAnop20), kept as the display light bit mask of the
 * device; text handling comes from POSSLineDisplayServiceImp.
 */
public class LineDisplayAnop20Imp extends POSSLineDisplayServiceImp
{

	protected LineDisplayAnop20Imp(DeviceServiceAbstraction abstraction) throws JposException
	{
		super(abstraction);
	}


	/**
	 * Read-modify-write of the light bit mask, as LineDisplayShopperImp does; only attribute 0
	 * (DISP_DT_OFF) clears the bit.
	 */
	public void setDescriptor(int descriptor, int attribute) throws JposException
	{
		Tracer.trace(4, "LineDisplayAnop20Imp", "setDescriptor(" + descriptor + ", " + attribute + ")", "Entry");

		PosArg[] posArgs = new PosArg[1];
		posArgs[0] = new PosArg("displayLightsOn", 0);

		try
		{
			getPosDevice().ioctl(302, posArgs);
			int descriptors = ((Integer)posArgs[0].getValue()).intValue();
			int bitToToggle = (1 << descriptor);
			posArgs[0] = new PosArg("displayLightsOn", (attribute == 0) ? descriptors & ~bitToToggle : descriptors | bitToToggle);
			getPosDevice().ioctl(305, posArgs);
		}
		catch (com.ibm.poss.PosException e)
		{
			if (e.getErrorCode() == 317)
			{
				throw new JposException(JposConst.JPOS_E_OFFLINE, e.getMessage(), e);
			}
			throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
		}

		Tracer.trace(4, "LineDisplayAnop20Imp", "setDescriptor()", "Exit");
	}

}
