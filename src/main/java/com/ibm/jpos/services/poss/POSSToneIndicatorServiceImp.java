/*
 * Plays tone-indicator sounds on a POS device by queueing sound requests to one background thread,
 * which drives the device through ioctl calls. sound and soundImmediate take a snapshot of the
 * current tone settings from serviceState into a SoundRequest and hand it to ToneManager.
 * Synchronous callers block on their request until the thread notifies them. Asynchronous requests
 * report back through an OutputCompleteEvent, or through an ErrorEvent whose response decides
 * between retry and clear. The device state is IDLE while the queue is empty and BUSY while a
 * request is handled. posNdeviceNumber, read in open, selects the device class, the ioctl codes
 * and how tone values are converted.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.ToneIndicatorServiceImp;
import com.ibm.jpos.services.ToneIndicatorServiceState;
import com.ibm.jpos.util.JposEntryInfo;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosException;

import java.util.Vector;

import jpos.JposException;
import jpos.JposConst;
import jpos.ToneIndicatorConst;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.services.EventCallbacks;

public class POSSToneIndicatorServiceImp extends POSSDeviceServiceImp implements ToneIndicatorServiceImp, ToneIndicatorConst
{
	private static final String className = "POSSToneIndicatorServiceImp";
	
	// subclasses will have to downcast this attribute to their specific ToneIndicatorServiceState implementation
	// to access functionality that is not exposed via the ToneIndicatorServiceState interface
	protected ToneIndicatorServiceState serviceState = null;
	private Object eventSource = null;
	/**
	 * Created in the constructor, so its thread is already running and waiting for requests before
	 * open is called.
	 */
	private ToneManager toneManager;
	/**
	 * Incremented by every SoundRequest constructor, including the closing sentinel built in stop,
	 * so the first real request gets ID 1.
	 */
	private int outputIDCount = 0;
	/**
	 * Stays -1 if the entry has no posNdeviceNumber property; -1 then takes the keyboard path in
	 * every device-number test.
	 */
	private int posNdeviceNumber = -1;
	/**
	 * Monitor the tone thread waits on after posting an asynchronous ErrorEvent;
	 * POSSToneIndicatorErrorEvent.doneFiring notifies it once the event has been delivered.
	 */
	private Object errorFlag = new Object();
	/**
	 * Milliseconds added to every sleep after a tone chunk, on top of the duration sent to the
	 * device.
	 */
	private static final int TONE_DURATION_PAD = 100;
	
	protected POSSToneIndicatorServiceImp(DeviceServiceAbstraction abstraction)  throws JposException
	{
		super(abstraction);
		Tracer.trace(4, className, "Constructor", "Entry");
		serviceState = (ToneIndicatorServiceState)getDeviceServiceState();
		toneManager = new ToneManager();
		Tracer.trace(4, className, "Constructor", "Exit");
	}
	
	public void setAsyncMode(boolean asyncMode) throws JposException
	{
	}
	
	public void setInterToneWait(int interToneWait) throws JposException
	{
	}
	
	public void setTone1Duration(int i) throws JposException
	{
	}
	
	public void setTone1Pitch(int i) throws JposException
	{
	}
	
	public void setTone1Volume(int i) throws JposException
	{
	}
	
	public void setTone2Duration(int i) throws JposException
	{
	}
	
	public void setTone2Pitch(int i) throws JposException
	{
	}
	
	public void setTone2Volume(int i) throws JposException
	{
	}

	public void open(String s, EventCallbacks eventcallbacks) throws JposException
	{
		Tracer.trace(4, className, "open()", "Entry");
		JposEntryInfo jei = getDeviceServiceState().getJposEntryInfo();
		// Read before super.open so the device number is already set when the base open runs.
		if (jei.hasPropertyWithName("posNdeviceNumber"))
			posNdeviceNumber = ((Integer)jei.getPropertyValue("posNdeviceNumber")).intValue();
		super.open(s, eventcallbacks);
		// Every OutputCompleteEvent and ErrorEvent uses this as its source.
		this.eventSource = eventcallbacks.getEventSource();
		Tracer.trace(4, className, "open()", "Exit");
	}
	
	public void close() throws JposException
	{
		Tracer.trace(4, className, "close()", "Entry");
		// Stopping first empties the queue, fails any waiting synchronous callers and queues the
		// sentinel that ends the tone thread.
		toneManager.stop();
		super.close();
		Tracer.trace(4, className, "close()", "Exit");
	}

	public void clearOutput() throws JposException
	{
		Tracer.trace(4, className, "clearOutput()", "Entry");
		toneManager.clear();
		Tracer.trace(4, className, "clearOutput()", "Exit");
	}

	public void sound(int numberOfCycles, int interSoundWait) throws JposException
	{
		Tracer.trace(4, className, "sound()", "Entry");
		// The async mode is read now and stored in the request, so changing it later does not
		// affect sounds already queued.
		enqueueSound(numberOfCycles, interSoundWait, serviceState.getAsyncMode());
		Tracer.trace(4, className, "sound()", "Exit");
	}

	public void soundImmediate() throws JposException
	{
		Tracer.trace(4, className, "soundImmediate()", "Entry");
		// Clearing first fails any queued synchronous callers with E_FAILURE and drops queued
		// asynchronous requests. A single cycle is then played synchronously, whatever AsyncMode
		// is.
		clearOutput();
		enqueueSound(1, 0, false);
		Tracer.trace(4, className, "soundImmediate()", "Exit");
	}

	protected final String getPOSSDeviceClass()
	{
		// 92 or 93 gives "PosTouch", 53 gives "PosPrinter", and any other value, including the
		// default -1, gives "PosKeyboard".
		if ( (posNdeviceNumber == 92) ||
		    (posNdeviceNumber == 93) )
			return "PosTouch";
		else
			if (posNdeviceNumber == 53)
				return "PosPrinter";
			else
				return "PosKeyboard";
	}

	protected final boolean isCompositeDevice()
	{
		if ( (posNdeviceNumber == 92) ||
		    (posNdeviceNumber == 93) )
			return false;
		else
			return true;
	}

	protected final boolean isShareableDevice()
	{
		return true;
	}

	protected void enqueueSound(int numberOfCycles, int interSoundWait, boolean asyncMode) throws JposException
	{
		Tracer.trace(4, className, "enqueueSound()", "Entry");
		// A synchronous call with JPOS_FOREVER could never return, so it is rejected before
		// anything is queued.
		if (!asyncMode && (numberOfCycles == JPOS_FOREVER))
			throw new JposException(JPOS_E_ILLEGAL);
		// Tone settings are copied now, so setter calls made after this point do not change a
		// request that is already queued.
		SoundRequest sr = new SoundRequest(numberOfCycles, interSoundWait,
		    asyncMode, serviceState.getTone1Duration(), serviceState.getTone1Pitch(), serviceState.getTone1Volume(),
		    serviceState.getTone2Duration(), serviceState.getTone2Pitch(), serviceState.getTone2Volume(), serviceState.getInterToneWait());
		if (asyncMode)
		{
			// OutputID is set before the request is queued, so it already matches the ID carried
			// by the later OutputCompleteEvent.
			serviceState.setOutputID(sr.outputID);
			toneManager.add(sr);
		}
		else
		{
			// Holding sr's lock while adding stops the tone thread from notifying before wait
			// starts, because its notify needs the same lock and wait is what releases it.
			synchronized (sr)
			{
				toneManager.add(sr);
				try { sr.wait(); } catch (InterruptedException ie) { }
			}
			// errorCode is set either by the tone thread or by clear, which sets E_FAILURE for a
			// request removed before it was played.
			if (sr.errorCode != JPOS_SUCCESS)
				throw new JposException(sr.errorCode);
		}
		Tracer.trace(4, className, "enqueueSound()", "Exit");
	}

	/**
	 * Holds one sound's settings plus its result. An errorCode of JPOS_E_CLOSED marks the sentinel
	 * that ends the tone thread.
	 */
	private class SoundRequest
	{
		// stuff set by client...
		int cycles;
		int interSoundWait;
		boolean async;
		int tone1Duration;
		int tone1Pitch;
		int tone1Volume;
		int tone2Duration;
		int tone2Pitch;
		int tone2Volume;
		int interToneWait;
		int outputID;

		// stuff set by ToneManager...
		int errorCode = JPOS_SUCCESS;

		private SoundRequest(int cycles, int interSoundWait, boolean async,
		    int tone1Duration, int tone1Pitch, int tone1Volume, int tone2Duration, int tone2Pitch, int tone2Volume,
		    int interToneWait)
		{
			this.cycles = cycles;
			this.interSoundWait = interSoundWait;
			this.async = async;
			this.tone1Duration = tone1Duration;
			this.tone1Pitch = tone1Pitch;
			this.tone1Volume = tone1Volume;
			this.tone2Duration = tone2Duration;
			this.tone2Pitch = tone2Pitch;
			this.tone2Volume = tone2Volume;
			this.interToneWait = interToneWait;
			outputID = ++outputIDCount;
		}
	}

	/**
	 * Runs a single thread that plays requests in FIFO order; addToFront is used for retries and
	 * for the closing sentinel.
	 */
	private class ToneManager implements Runnable
	{
		private Vector requestQueue = new Vector();
		private Thread toneThread = new Thread(this);
		/**
		 * Set by clear from a caller's thread and tested once per cycle, so an in-progress request
		 * stops after its current cycle; reset when each request starts.
		 */
		private boolean clearProcessed = false;

		private ToneManager()
		{
			toneThread.start();
		}

		public void run()
		{
			Tracer.trace(4, className, "ToneManager.run()", "Entry");
			while (true)
			{
				Tracer.trace(4, className, "ToneManager.run()", "reading request queue");
				SoundRequest sr;
				synchronized (requestQueue)
				{
					while (requestQueue.isEmpty())
					{
						try
						{
							// Set to IDLE on every pass through an empty queue, so the state is
							// IDLE whenever the thread waits.
							serviceState.setState(JposConst.JPOS_S_IDLE);
						}
						catch (JposException je) { }
						try
						{
							requestQueue.wait();
						}
						catch (InterruptedException ie) { }
					}
					sr = (SoundRequest)requestQueue.elementAt(0);
					requestQueue.removeElementAt(0);
				}
				Tracer.trace(4, className, "ToneManager.run()", "request was read from queue");
				Tracer.trace(4, className, "ToneManager.run()", "request.errorCode == " + sr.errorCode);
				// The sentinel from stop ends the thread without changing state or notifying
				// anyone.
				if (sr.errorCode == JPOS_E_CLOSED)
				{
					Tracer.trace(4, className, "ToneManager.run()", "request.errorCode == JPOS_E_CLOSED; returning from run()");
					return;
				}
				try
				{
					serviceState.setState(JposConst.JPOS_S_BUSY);
				}
				catch (JposException je)
				{
				}
				if (sr.errorCode == JPOS_SUCCESS)
				{
					Tracer.trace(4, className, "ToneManager.run()", "request.errorCode == JPOS_SUCCESS; processing...");
					try
					{
						clearProcessed = false;
						// With cycles 3 this plays tone1 and tone2 three times; with JPOS_FOREVER
						// it repeats until clear sets clearProcessed or a tone fails.
						for (int i = 0; ((sr.cycles == JPOS_FOREVER) || (i < sr.cycles)) && !clearProcessed; i++)
						{
							generateTone(sr.tone1Duration, sr.tone1Pitch, sr.tone1Volume);
							if (sr.interToneWait > 0)
								Thread.sleep(sr.interToneWait);
							generateTone(sr.tone2Duration, sr.tone2Pitch, sr.tone2Volume);
							// No wait follows the last cycle: with cycles 3 the inter-sound sleep
							// happens after i 0 and i 1 but not after i 2.
							if (((sr.cycles == JPOS_FOREVER) || (i < (sr.cycles - 1))) && (sr.interSoundWait > 0))
								Thread.sleep(sr.interSoundWait);
						}
					}
					catch (InterruptedException ie)
					{
					}
					catch (JposException je)
					{
						// The first failing tone ends the request, and its code, such as E_OFFLINE
						// from generateTone, decides the reply below.
						sr.errorCode = je.getErrorCode();
					}
					catch (Exception e)
					{
						Tracer.trace(4, className, "ToneManager.run()",
						    "unexpected exception: " + e.getMessage());
					}
					if (clearProcessed) // a no-op...
					{
					}
				}
				if (!sr.async)
				{
					if (sr.errorCode == JPOS_E_EXTENDED) // can't have E_EXTENDED for synchronous method
						sr.errorCode = JPOS_E_FAILURE;
					Tracer.trace(4, className, "ToneManager.run()", "notifying of synchronous request completion");
					synchronized (sr)
					{
						sr.notify();
					}
					Tracer.trace(4, className, "ToneManager.run()", "notification complete");
				}
				else
				{
					// An asynchronous E_EXTENDED result is dropped without posting any event.
					if (sr.errorCode == JPOS_E_EXTENDED)
						continue;
					if (sr.errorCode == JPOS_SUCCESS)
					{
						Tracer.trace(4, className, "ToneManager.run()", "posting OutputCompleteEvent");
						OutputCompleteEvent oce = new OutputCompleteEvent(eventSource, sr.outputID);
						try
						{
							getEventQueueManager().postEvent(oce);
						}
						catch (JposException je)
						{
						}
						continue;
					}
					// The error event starts with JPOS_ER_RETRY as its response, and the
					// application may change it while the event fires.
					JposEventContainer jec = new POSSToneIndicatorErrorEvent(sr.errorCode);
					Tracer.trace(4, className, "ToneManager.run()", "synchronizing on errorFlag");
					// Posting while holding errorFlag means doneFiring cannot notify until this
					// thread is already waiting, so the notify is not lost.
					synchronized (errorFlag)
					{
						Tracer.trace(4, className, "ToneManager.run()", "posting ErrorEvent");
						try
						{
							getEventQueueManager().postEvent(jec);
						}
						catch (JposException je) { }
						try
						{
							Tracer.trace(4, className, "ToneManager.run()", "waiting on errorFlag notification");
							errorFlag.wait();
							Tracer.trace(4, className, "ToneManager.run()", "wait satisfied");
						}
						catch (InterruptedException ie)
						{
						}
					}
					// Any response other than JPOS_ER_CLEAR is treated as a retry.
					if (((ErrorEvent)jec.getJposEvent()).getErrorResponse() == JPOS_ER_CLEAR)
					{
						Tracer.trace(4, className, "ToneManager.run()", "errorResponse == JPOS_ER_CLEAR");
						try
						{
							// Runs on the tone thread, so it drops every request still queued and
							// fails any waiting synchronous callers.
							clearOutput();
						}
						catch (JposException je) { }
					}
					else
					{
						Tracer.trace(4, className, "ToneManager.run()", "errorResponse == JPOS_ER_RETRY");
						// The request is reset and put back at the head, so it plays again before
						// any request queued after it.
						sr.errorCode = JPOS_SUCCESS;
						addToFront(sr);
					}
				}
			}
		}

		/**
		 * clear runs first, so the sentinel is alone in the queue; the thread exits after the
		 * request it is playing, which stops after its current cycle.
		 */
		void stop()
		{
			Tracer.trace(4, className, "ToneManager.stop()", "Entry");
			clear();
			SoundRequest sr = new SoundRequest(0, 0, true, 0, 0, 0, 0, 0, 0, 0);
			sr.errorCode = JPOS_E_CLOSED;
			addToFront(sr);
			Tracer.trace(4, className, "ToneManager.stop()", "Exit");
		}

		/**
		 * notify wakes the tone thread if it is waiting on an empty queue.
		 */
		void add(SoundRequest sr)
		{
			Tracer.trace(4, className, "ToneManager.add()", "Entry");
			synchronized (requestQueue)
			{
				requestQueue.addElement(sr);
				requestQueue.notify();
			}
			Tracer.trace(4, className, "ToneManager.add()", "Exit");
		}

		void addToFront(SoundRequest sr)
		{
			Tracer.trace(4, className, "ToneManager.addToFront()", "Entry");
			synchronized (requestQueue)
			{
				requestQueue.insertElementAt(sr, 0);
				requestQueue.notify();
			}
			Tracer.trace(4, className, "ToneManager.addToFront()", "Exit");
		}

		/**
		 * The queue is copied and emptied under its lock, but waiting callers are woken
		 * afterwards, so requestQueue is never held while taking a request's lock.
		 */
		void clear()
		{
			Tracer.trace(4, className, "ToneManager.clear()", "Entry");
			Vector removed;
			synchronized (requestQueue)
			{
				removed = new Vector(requestQueue);
				requestQueue.removeAllElements();
			}
			for (int i = 0; i < removed.size(); i++)
			{
				SoundRequest removedRequest = (SoundRequest)removed.elementAt(i);
				if (!removedRequest.async)
				{
					synchronized (removedRequest)
					{
						// The code is set while holding the request's lock, so the caller sees
						// E_FAILURE once it returns from wait in enqueueSound.
						removedRequest.errorCode = JPOS_E_FAILURE;
						removedRequest.notify();
					}
				}
			}
			// Breaks the cycle loop of a request already being played.
			clearProcessed = true;
			Tracer.trace(4, className, "ToneManager.clear()", "Exit");
		}

		/**
		 * Plays one tone for duration ms, split into device-sized chunks, and sleeps through each
		 * chunk so the calls run in time with the sound.
		 */
		private void generateTone(int duration, int tonePitch, int toneVolume) throws
		    JposException, InterruptedException
		{
			Tracer.trace(4, className, "ToneManager.generateTone()", "Entry");
			if (!isOnline())
				throw new JposException(JPOS_E_OFFLINE);
			int maxDuration;
			// A chunk can be at most 25400 ms for device 53 and 25500 ms for every other device.
			if (posNdeviceNumber == 53)
				maxDuration = 254 * 100;
			else
				maxDuration = 255 * 100;
			// A pitch or volume of zero or less makes no sound and only waits out the duration.
			if ( (tonePitch <= 0) || (toneVolume <= 0) ) // just sleep during a 'NULL' tone...
				Thread.sleep(duration);
			else
				for (int i = duration; i > 0; i -= maxDuration)
				{
					int curDuration = (i > maxDuration ? maxDuration : i);
					int jposDuration = calcDuration(curDuration);
					PosArg[] args = new PosArg[3];
					try
					{
						if ( (posNdeviceNumber == 92) ||
						  (posNdeviceNumber == 93) )
						{
							args[0] = new PosArg("touchToneDuration", jposDuration);
							args[1] = new PosArg("touchToneFreq", calcFreq(tonePitch));
							args[2] = new PosArg("touchToneVolume", calcVolume(toneVolume));
							// Online is checked again before each ioctl, so going offline between
							// the two calls ends the request with E_OFFLINE.
							if (!isOnline())
								throw new JposException(JPOS_E_OFFLINE);
							getPosDevice().ioctl(305, args);
							if (!isOnline())
								throw new JposException(JPOS_E_OFFLINE);
							getPosDevice().ioctl(6702);
						}
						else
							if (posNdeviceNumber == 53)
							{
								args[0] = new PosArg("printToneDuration", calcDurationSST(
								    curDuration));
								args[1] = new PosArg("printToneFrequency", calcFreqSST(
								    tonePitch));
								args[2] = new PosArg("toneVolume", calcVolumeSST(toneVolume));
								if (!isOnline())
									throw new JposException(JPOS_E_OFFLINE);
								getPosDevice().ioctl(305, args);
								if (!isOnline())
									throw new JposException(JPOS_E_OFFLINE);
								getPosDevice().ioctl(4914);
							}
							else
							{
								args[0] = new PosArg("toneDuration", jposDuration);
								args[1] = new PosArg("toneFreq", calcFreq(tonePitch));
								args[2] = new PosArg("toneVolume", calcVolume(toneVolume));
								if (!isOnline())
									throw new JposException(JPOS_E_OFFLINE);
								getPosDevice().ioctl(305, args);
								if (!isOnline())
									throw new JposException(JPOS_E_OFFLINE);
								getPosDevice().ioctl(4705);
							}
					}
					catch (PosException pe)
					{
						// Device error 317 is reported as E_OFFLINE; every other PosException
						// becomes E_FAILURE with the original as its cause.
						if (pe.getErrorCode() == 317)
							throw new JposException(JPOS_E_OFFLINE, pe.getMessage(), pe);
						throw new JposException(JPOS_E_FAILURE, pe.getMessage(), pe);
					}
					// The sleep uses the calcDuration value in all branches, including device 53.
					Thread.sleep( (jposDuration * 100) + TONE_DURATION_PAD);
				}
			Tracer.trace(4, className, "ToneManager.generateTone()", "Exit");
		}
			
		/**
		 * Uses the same device-number split as generateTone to choose the ioctl code, and ignores
		 * any PosException.
		 */
		private void stopTone()
		{
			Tracer.trace(4, className, "ToneManager.stopTone()", "Entry");
			try
			{
				if ( (posNdeviceNumber == 92) ||
				  (posNdeviceNumber == 93) )
				{
					getPosDevice().ioctl(6701);
				}
				else
					if (posNdeviceNumber == 53)
					{
						getPosDevice().ioctl(4915);
					}
					else
					{
						getPosDevice().ioctl(4704);
					}
			}
			catch (PosException pe)
			{
			}
			Tracer.trace(4, className, "ToneManager.stopTone()", "Exit");
		}

		/**
		 * Turns milliseconds into 100 ms units with a floor of 2: 150 gives 2 and 1234 gives 12.
		 */
		private int calcDuration(int javaDuration)
		{
			int posDuration;
			if (javaDuration < 200)
				posDuration = 2;
			else
				posDuration = javaDuration / 100;
			return posDuration;
		}

		/**
		 * Same conversion with a floor of 1: 50 gives 1 and 250 gives 2.
		 */
		private int calcDurationSST(int javaDuration)
		{
			int posDuration;
			if (javaDuration < 100)
				posDuration = 1;
			else
				posDuration = javaDuration / 100;
			return posDuration;
		}

		/**
		 * Maps a pitch to one of three levels: 1000 gives 1, 1200 gives 2 and 2000 gives 3.
		 */
		private int calcFreq(int javaPitch)
		{
			int posPitch;
			if (javaPitch < 1088)
				posPitch = 1;
			else
			{
				if (javaPitch < 1650)
					posPitch = 2;
				else
					posPitch = 3;
			}
			return posPitch;
		}
			
		/**
		 * Passes the pitch through, clamped to 261..3953: 100 becomes 261 and 5000 becomes 3953.
		 */
		private int calcFreqSST(int javaPitch)
		{
			int posPitch = javaPitch;
			if (javaPitch < 261)
				posPitch = 261;
			else if (javaPitch > 3953)
				posPitch = 3953;
			return posPitch;
		}

		/**
		 * Below 50 gives level 1; 50 and above gives level 3.
		 */
		private int calcVolume(int javaVolume)
		{
			int posVolume;
			if (javaVolume < 50)
				posVolume = 1;
			else
				posVolume = 3;
			return posVolume;
		}

		/**
		 * Below 50 gives 0; 50 and above gives 1.
		 */
		private int calcVolumeSST(int javaVolume)
		{
			int posVolume;
			if (javaVolume < 50)
				posVolume = 0;
			else
				posVolume = 1;
			return posVolume;
		}
	}

	/**
	 * Wraps the ErrorEvent so the tone thread can block until delivery finishes and then read the
	 * response chosen by the application.
	 */
	private class POSSToneIndicatorErrorEvent implements JposEventContainer
	{
		private ErrorEvent errorEvent;

		public POSSToneIndicatorErrorEvent(int errorCode)
		{
			this.errorEvent = new ErrorEvent(eventSource, errorCode, 0, JPOS_EL_OUTPUT, JPOS_ER_RETRY);
		}

		public JposEvent getJposEvent()
		{
			return errorEvent;
		}

		public void prepareToFire()
		{
		}

		/**
		 * Wakes the tone thread waiting on errorFlag in run.
		 */
		public void doneFiring()
		{
			Tracer.trace(4, className, "POSSToneIndicatorErrorEvent.doneFiring()", "notifying errorFlag");
			synchronized (errorFlag)
			{
				errorFlag.notify();
				Tracer.trace(4, className, "POSSToneIndicatorErrorEvent.doneFiring()", "notification complete");
			}
		}
	}
}
