/*
 * Turns keyboard messages from the POS device into JavaPOS data events by passing each virtual key
 * through a 256-entry translation table. The constructor registers a listener and marks every
 * table entry as unwanted. open() then installs an identity mapping and overrides it from a
 * translation file named by the KeyTranslationFile entry property. The listener looks up the key
 * and calls processKey, which may auto-disable the device and queues the events. Each queued data
 * event copies its key data and event type into the shared service state only when it is about to
 * fire. directIO commands 200 to 202 read and change keyboard lights through device ioctls.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.POSKeyboardServiceImp;
import com.ibm.jpos.services.POSKeyboardServiceState;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.poss.CapsLock;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosException;
import com.ibm.poss.PosmKbdWmCharListener;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.StringTokenizer;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSKeyboardConst;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.JposEvent;
import jpos.services.EventCallbacks;

/**
* POSSPOSKeyboardServiceImp
* This is the abstract POSKeyboard Service Implementation class
*/

public abstract class POSSPOSKeyboardServiceImp extends POSSDeviceServiceImp implements POSKeyboardServiceImp, POSKeyboardConst {
	// The service state object.
	protected POSKeyboardServiceState serviceState = null;

	/**
	 * Returns false only for a key-up when the service wants down events alone; otherwise it
	 * returns true even if posting fails. It queues count data events, then one DirectIOEvent
	 * carrying directIOData when that value is nonzero.
	 */
	public boolean processKey(int keyData, int keyEventType, int count, int directIOData) {
		if(keyEventType == KBD_KET_KEYUP && serviceState.getEventTypes() == KBD_ET_DOWN)
			return false;

		// Locks the same monitor that prepareToFire uses, so auto-disable is not mixed with a
		// firing event's state update.
		synchronized (serviceState) {
			if (serviceState.getAutoDisable()) {
				try {					
					// A JposException here is ignored, and the key events below are still queued.
					setDeviceEnabled(false);
					serviceState.setDeviceEnabled(false);
				} catch (JposException e) {
					// if we can't auto disable the device, then continue....
				}
			}
		}

		// Each event is posted separately, and a failed post is swallowed without stopping the
		// remaining copies.
		for(int i=0; i<count; i++)
		{
			try
			{
				// The key values reach serviceState only later, in prepareToFire, not at queue
				// time.
				POSSPOSKeyboardDataEvent event = new POSSPOSKeyboardDataEvent(keyData, keyEventType);
				this.getEventQueueManager().postEvent(event);
			} catch (Exception e) {
				}
		}

		if(directIOData != 0)
		{
			DirectIOEvent event = new DirectIOEvent(eventSource, 0, directIOData, null);
			try
			{
				this.getEventQueueManager().postEvent(event);
			} catch (Exception e) {
				}
		}
		return true;
	}

// Constructor
	protected POSSPOSKeyboardServiceImp(DeviceServiceAbstraction serviceAbstraction) throws JposException {
		super(serviceAbstraction);
		// Assumes the superclass state object is a POSKeyboardServiceState.
		serviceState = (POSKeyboardServiceState)getDeviceServiceState();

		// Add listener to pos keyboard.
		getPosDevice().setPosmKbdWmCharListener(new PosDeviceListener());

		// Until open runs, every key maps to NOT_WANTED, so the listener drops all keys.
		for(int i=0; i<keyTable.length; i++)
			keyTable[i] = NOT_WANTED;
	}

	public synchronized void deleteImp() throws JposException
	{
		super.deleteImp();
		// The listener is detached only after superclass cleanup succeeds.
		getPosDevice().setPosmKbdWmCharListener(null);
 	}

	public void setAutoDisable(boolean autoDisable) throws JposException {
	}

	public void setDataEventEnabled(boolean dataEventEnabled) throws JposException
	{
	}

	public void setEventTypes(int eventTypes) throws JposException {
	}

	public void open(String logicalName, EventCallbacks eventCallbacks) throws JposException {
		super.open(logicalName, eventCallbacks);
		// Later data and DirectIO events use this source; events built before open carry null.
		eventSource = eventCallbacks.getEventSource();
		String filename;

		// Without the property the filename is empty, so FileReader fails, the outer catch runs,
		// and the identity mapping stays.
		if(getJposEntry().hasPropertyWithName(TRANSLATION_FILENAME_PROPERTY))
			filename = (String)getJposEntry().getPropertyValue(TRANSLATION_FILENAME_PROPERTY);
		else
			filename = "";

		// set up a default mapping (same code as virtual key)
		for(int i=0; i<keyTable.length; i++)
			keyTable[i] = i;

		try
		{
			// if we didnt get a file name, an exception will happen, and the default mapping is used
			BufferedReader file = new BufferedReader(new FileReader(filename));
			String line;
			String firstToken, secondToken;
			StringTokenizer tokenizer;
			int virtualKey, screenID;
			// Each line holds two whitespace-separated numbers, a virtual key and its key data, in
			// decimal or 0x hex. For example, "0x1B 200" sets keyTable[27] to 200. Extra tokens
			// are ignored, and a line with too few or unparsable tokens is skipped by the inner
			// catch.
			while((line = file.readLine()) != null)
			{
				tokenizer = new StringTokenizer(line);
				try
				{
					firstToken = tokenizer.nextToken();
					secondToken = tokenizer.nextToken();
					if(firstToken.toLowerCase().startsWith("0x"))
						virtualKey = Integer.parseInt(firstToken.substring(2), 16);
					else
						virtualKey = Integer.parseInt(firstToken);
					if(secondToken.toLowerCase().startsWith("0x"))
						screenID = Integer.parseInt(secondToken.substring(2), 16);
					else
						screenID = Integer.parseInt(secondToken);
					// The bounds match the 256-entry table, so out-of-range keys are skipped
					// silently.
					if(virtualKey >= 0 && virtualKey < 256 ) {
						keyTable[virtualKey] = screenID;
						System.out.println(virtualKey + " " + screenID);
					}
				}
				catch(Exception e)
				{
				}
			}
			file.close();
		}
		catch(Exception e)
		{
		}
	}
	
	//Check if the device can support this call.
    public void directIO(int command, int[] data, Object object) throws JposException
    {
    	// 200 reads the light mask, 201 turns a light on, 202 turns one off, and any other command
    	// is rejected as illegal.
    	switch(command)
    	{
	    	case 200:
	    		directIOGetKbdLightStatus(data, object);
	    		break;
	    	case 202:
	    		directIOTurnKbdLightOff(data, object);
	    		break;
	    	case 201:
	    		directIOTurnKbdLightOn(data, object);
	    		break;
	    	default:
	    		throw new JposException(JposConst.JPOS_E_ILLEGAL);
    	}
    }

    /**
     * Sends ioctl 302 four times through one PosArg, setting its value to 1, 2, 4 and 8 before
     * each call and reading the reply back after it. Error code 317 becomes JPOS_E_NOHARDWARE, and
     * any other PosException becomes JPOS_E_FAILURE.
     */
    protected void  directIOGetKbdLightStatus(int[] data, Object object) throws JposException
    {
    	int keyBoardLightStatus = 0;
    	try {    		
			PosArg[] posArgs = new PosArg[1];
			posArgs[0] = new PosArg ();
			posArgs[0].setName("keyboardLightsOn");
			posArgs[0].setValue(1);
			getPosDevice().ioctl(302, posArgs);
			int capLockMask = ((Integer)posArgs[0].getValue()).intValue();
			posArgs[0].setValue(2);
			getPosDevice().ioctl(302, posArgs);
			int numLockMask = ((Integer)posArgs[0].getValue()).intValue();
			posArgs[0].setValue(4);
			getPosDevice().ioctl(302, posArgs);
			int scrollLockMask = ((Integer)posArgs[0].getValue()).intValue();
			posArgs[0].setValue(8);
			getPosDevice().ioctl(302, posArgs);
			int alphaLockMask = ((Integer)posArgs[0].getValue()).intValue();
			
			// A bit survives only if it is set in all four replies; for example, replies 1, 3, 7
			// and 15 give 1.
			keyBoardLightStatus = capLockMask & numLockMask & scrollLockMask & alphaLockMask;
    	} catch (PosException e) {
			if (e.getErrorCode () == 317)
				throw new JposException(JposConst.JPOS_E_NOHARDWARE);
			else
				throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
		};
    	// data needs at least one element; the mask is returned in data[0].
    	data[0] = keyBoardLightStatus;
    }

    protected void  directIOTurnKbdLightOn(int[] data, Object object) throws JposException
    {
    	// data[0] selects the action, so an empty array is rejected before it is read.
    	if(data == null || data.length < 1)
			throw new JposException(JposConst.JPOS_E_ILLEGAL);

    	try {
	    	int action = data[0];
	    	// 205 switches the caps lock directly
	    	if (action == 205) {
				CapsLock.setCapsLock(true);
				return;
	    	}
	    	// 203 and 204 send argument-less ioctls and return without reading the light mask.
	    	if (action == 203 || action == 204) {
	    		if (action == 203)
	    			getPosDevice().ioctl(4716);
	    		else
	    			getPosDevice().ioctl(4718);
	    		return;
	    	}
	    	
	    	// Retrieve the current keyboard light bitmask from the service.
	    	int[] currentKbdLightStatus = new int[1];
	    	currentKbdLightStatus[0] = 0;
	    	// The current mask is read first so that setting one bit keeps the others.
	    	directIOGetKbdLightStatus(currentKbdLightStatus, null);
	    	int keyBoardLightIDs = currentKbdLightStatus[0];

	    	// Determine what Id the app wants us to set.
	    	
			PosArg[] posArgs = new PosArg[1];
			posArgs[0] = new PosArg();
	    	// Only the single-bit actions 1, 2, 4 and 8 are accepted, and each is ORed into the
	    	// current mask. For example, a current mask of 2 with action 4 writes 6.
	    	switch (action) {
		    	case 1:
		    		posArgs[0].setName("keyboardLightsOn");
		    		posArgs[0].setValue(1|keyBoardLightIDs);
		    		break;
		    	case 2:
		    		posArgs[0].setName("keyboardLightsOn");
		    		posArgs[0].setValue(2|keyBoardLightIDs);
		    		break;
	    		case 4:
		    		posArgs[0].setName("keyboardLightsOn");
		    		posArgs[0].setValue(4|keyBoardLightIDs);
		    		break;
		    	case 8:
		    		posArgs[0].setName("keyboardLightsOn");
		    		posArgs[0].setValue(8|keyBoardLightIDs);
		    		break;
		    	default:
	    			throw new JposException(JposConst.JPOS_E_ILLEGAL);
	    	}
			// ioctl 305 writes the whole mask, not just the changed bit.
			getPosDevice().ioctl(305, posArgs);
    	} catch (PosException e) {
			if (e.getErrorCode() == 317)
				throw new JposException(JposConst.JPOS_E_NOHARDWARE);
			else
				throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
		};
    }

    protected void  directIOTurnKbdLightOff(int[] data, Object object) throws JposException {
		if(data == null || data.length < 1)
			throw new JposException(JposConst.JPOS_E_ILLEGAL);

    	try {
    		int action = data[0];
    		// 205 switches the caps lock directly
    		if (action == 205) {
				CapsLock.setCapsLock(false);
				return;
    		}
    		if (action == 203 || action == 204) {
    			if (action == 203)
    				getPosDevice().ioctl(4715);
    			else
    				getPosDevice().ioctl(4717);
    			return;
    		}
    		
	    	// Retrieve the current keyboard light bitmask from the service.
	    	int[] currentKbdLightStatus = new int[1];
	    	currentKbdLightStatus[0] = 0;
	    	directIOGetKbdLightStatus(currentKbdLightStatus, null);
	    	int keyBoardLightIDs = currentKbdLightStatus[0];

	    	// Determine what Id the app wants us to set.
			PosArg[] posArgs = new PosArg[1];
			posArgs[0] = new PosArg();
	    	// Action 0 writes 0 and clears every light; for example, a current mask of 6 with
	    	// action 2 writes 4.
	    	switch (action) {
	    		case 0:
	    			posArgs[0].setName("keyboardLightsOn");
	    			posArgs[0].setValue(0);
	    			break;
		    	case 1:
		    		posArgs[0].setName("keyboardLightsOn");
		    		// Masking out the requested bit clears that light and keeps the others from
		    		// the mask read above.
		    		posArgs[0].setValue(keyBoardLightIDs & ~1);
		    		break;
		    	case 2:
		    		posArgs[0].setName("keyboardLightsOn");
		    		posArgs[0].setValue(keyBoardLightIDs & ~2);
		    		break;
	    		case 4:
		    		posArgs[0].setName("keyboardLightsOn");
		    		posArgs[0].setValue(keyBoardLightIDs & ~4);
		    		break;
		    	case 8:
		    		posArgs[0].setName("keyboardLightsOn");
		    		posArgs[0].setValue(keyBoardLightIDs & ~8);
		    		break;
		    	default:
	    			throw new JposException(JposConst.JPOS_E_ILLEGAL);
	    	}
			getPosDevice().ioctl(305, posArgs);
    	} catch (PosException e) {
			if (e.getErrorCode() == 317)
				throw new JposException(JposConst.JPOS_E_NOHARDWARE);
			else
				throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
		};
    }

	public void clearInput() throws JposException
	{
	}
	

	protected final String getPOSSDeviceClass() { 
		return "PosKeyboard"; 
	}

	protected final boolean isCompositeDevice() {
		return true;
	}

	protected final boolean isLockableDevice() {
		return true;	
	}

	private class PosDeviceListener implements PosmKbdWmCharListener
	{

		public void posmKbdWmChar(short deviceID, short msg, byte virtualKey) {
			// Messages without bit 4 are ignored; among the rest, bit 0x40 marks a key-up and its
			// absence a key-down.
			if ((msg & 4) != 4) {
				return;
			}

			int i = virtualKey;
			// Java bytes are signed, so adding 256 maps -128..-1 to 128..255; for example,
			// (byte)0xC8 is -56 and becomes index 200.
			if(virtualKey < 0) i = virtualKey + 256;

			int data = keyTable[i];
			int eventType = KBD_KET_KEYDOWN;

			if ((msg & 0x40) == 0x40)
				eventType = KBD_KET_KEYUP;

			// Entries equal to -1, including ones set that way by the translation file, suppress
			// the key.
			if(data != NOT_WANTED) processKey(data, eventType, 1, 0);
		}
	}

	/**
	 * Holds one key's values until firing, so each queued event delivers its own key rather than
	 * the latest one.
	 */
	private class POSSPOSKeyboardDataEvent implements JposEventContainer, POSKeyboardConst
		{
			private DataEvent dataEvent;
			private int keyData;
			private int keyEventType;

			public POSSPOSKeyboardDataEvent(int keyData, int keyEventType)
			{
				// eventSource is read when the event is built, not when it fires.
				dataEvent = new DataEvent(eventSource, 0);
				this.keyData = keyData;
				this.keyEventType = keyEventType;
			}

			public JposEvent getJposEvent()
			{
				return dataEvent;
			}

			public void prepareToFire() {
				// Writing under the serviceState lock just before firing lets listeners reading
				// the state properties see this event's values; failures are swallowed.
				synchronized(serviceState) {
					try
					{
						serviceState.setPOSKeyData(keyData);
						serviceState.setPOSKeyEventType(keyEventType);
					} catch (Exception e) {
					}
				}
			}

			public void doneFiring() {
			}


		}

	private Object eventSource = null;

	/**
	 * Indexed by the unsigned virtual key 0..255; each value is the key data sent in events, or
	 * NOT_WANTED.
	 */
	protected int[] keyTable = new int[256];

	private final static String TRANSLATION_FILENAME_PROPERTY = "KeyTranslationFile";
	private final static int NOT_WANTED = -1;
}
