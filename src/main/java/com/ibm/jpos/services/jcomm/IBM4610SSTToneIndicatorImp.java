package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.ToneIndicatorServiceState;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.jpos.util.Tracer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.services.EventCallbacks;

public class IBM4610SSTToneIndicatorImp
		extends CommApiToneIndicatorServiceImp
{
	private CommApi4610Connection ibm4610Connection = null;
	protected ToneIndicatorServiceState serviceState = null;
	private Object eventSource = null;
	private ToneManager toneManager = null;
	private int outputIDCount = 0;
	private Object errorFlag = new Object();
	private static final int MAX_DURATION = 25400; //ms
	private static final int TONE_DURATION_PAD = 100; //ms
	private static final String className = "";

	/**
	 * Constructor
	 */
	protected IBM4610SSTToneIndicatorImp(DeviceServiceAbstraction instance)
							    throws JposException
	{
		super(instance);
		Tracer.trace(4, className, "Constructor", "Entry");
		serviceState = (ToneIndicatorServiceState)getDeviceServiceState();
		toneManager  = new ToneManager();
		Tracer.trace(4, className, "Constructor", "Exit");
	}

	/**
	 * This method enables system resources which are necessary to 
	 * complete I/O with the device.
	 *
	 * Note: All implementation-specific initialization should be 
	 * completed in the constructor so that the Device Instance object
	 * may be successfully constructed and configured before Open
	 * is performed. The Open call should do only that
	 * which is necessary to enable the Instance object for use.
	 *
	 * @param	logicalName
	 *			The logical name for a single Instance of a Device Service.
	 *			For example, "POSPrinter".
	 * @param	eventCallbacks
	 *			Contains a reference to the POS Control event dispatcher.
	 * @throws  JposException
	 *			if a system or configuration failure causes
	 *			the operation to fail.
	 */
	public void open(String logicalName, EventCallbacks eventCallbacks)
		throws JposException
	{
		String methodName = "open('" + logicalName + "', " + eventCallbacks + ")";
		Tracer.trace(4, className, methodName, "Entry");

		Hashtable posResourceHashtable = getPosResourceHashtable();

		// Look through the Jpos Registry Properties and copy over the comm properties

		try
		{
			if (getJposEntry() != null)
			{
				String[] prefixList = new String[1];
				String prefix = "";
				prefixList[0] = "comm";

				for (int i = 0; i < prefixList.length; i++)
				{
					Enumeration propertyEnumeration = getJposEntry().getPropertyNames();

					while (propertyEnumeration.hasMoreElements())
					{
						String propertyString = (String) propertyEnumeration.nextElement();
						if (propertyString.startsWith(prefixList[i]))
						{
							String realPropertyString = propertyString.substring(prefixList[i].length(), propertyString.length());
							posResourceHashtable.put(realPropertyString, getJposEntry().getPropertyValue(propertyString));
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			Tracer.trace(4, className, "open()", "JposEntry Exceptition is " + e);
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}

		// Grab the Com Port information

		if (posResourceHashtable.containsKey(""))
			comPort = posResourceHashtable.get("").toString();

		if (posResourceHashtable.containsKey("BaudRate"))
			baudRate = posResourceHashtable.get("BaudRate").toString();

		if (posResourceHashtable.containsKey("FlowControl"))
			flowControl = posResourceHashtable.get("FlowControl").toString();
		else if (posResourceHashtable.containsKey("ControlFlow"))
		         flowControl = posResourceHashtable.get("ControlFlow").toString();
		Tracer.trace(4, className, "open()", "Finished scanning JposEntry" + comPort + ", " + baudRate + ", " + flowControl);

		// Open the Com Port connection to the device

		try
		{
		    // Open a connection. Argument values are trapped internally.

		    ibm4610Connection = (CommApi4610Connection)CommApi4610Connection.open(
		                                 comPort,                            // Com port

                                         new Integer(baudRate),              // Baud rate
					flowControl,                        // Flow control

					8,                                  // Data bits
					1,                                  // Stop bits
					0                                   // Parity
					);
		}
		catch (NullPointerException npe)
		{
			Tracer.trace(1, className, "open()", "NullPointerException");
			throw new JposException(JposConst.JPOS_E_OFFLINE);
		}
 		catch (Exception e)
		{
			Tracer.trace(1, className, "open()", "exception is " + e);
			throw new JposException(JposConst.JPOS_E_OFFLINE);
		}

		eventSource = eventCallbacks.getEventSource();

		Tracer.trace(4, className, "open()", "Exit");
	}

	/**
	 * This method stops the tone processing and closes the
	 * connection to the device.
	 *
	 * @throws JposException
	 */
	public void close() throws JposException
	{
		String methodName = "close()";
		Tracer.trace(4, className, methodName, "Entry");

		try
		{
		    if (ibm4610Connection.isOpen())
		    {
  		        toneManager.stop();
			ibm4610Connection.close();
		    }
		}
 		catch (NullPointerException npe)
		{
			Tracer.trace(4, className, methodName, "NullPointerException");
		}
		catch (Exception jpe)
		{
			Tracer.trace(4, className, methodName, "exception is " + jpe);
		}

		Tracer.trace(4, className, methodName, "Exit");
	}

	/**
	 * This method disables system resources which are necessary to 
	 * complete I/O with the device, and facilitates garbage 
	 * collection by removing references to system resources.
	 * Note: For best results, the deleteImp method should always be 
	 * completed at the end of the deleteImp method in the derived class.
	 *
	 * @throws JposException
	 */
	public synchronized void deleteImp() throws JposException
	{
		// Super class's version should always be called.
		super.deleteImp();
	}

	/**
	 * This method enables or disables access to the device.
	 *
	 * @param enable
	 *		true to enable the device, false to disable it.
	 */
	public void setDeviceEnabled(boolean enable) throws JposException
	{
		// Super class's version should be called

		super.setDeviceEnabled(enable);
	}

	/**
	 * This method will stop all sound and remove all queued sounds.
	 *
	 * @throws JposException
	 *		if an error occurs.
	 */
	public void clearOutput() throws JposException
	{
		Tracer.trace(4, className, "clearOutput()", "Entry");
		toneManager.clear();
		Tracer.trace(4, className, "clearOutput()", "Exit");
	}

	/**
	 * This method starts a sequence of sounds.
	 *
	 * @param numberOfCycles
	 *		number of times to repeat the sequence.
	 * @param interSoundWait
	 *		the amount of time to pause between repetitions of the sequence.
	 * @throws JposException
	 *		if an error occurs.
	 */
	public void sound(int numberOfCycles, int interSoundWait) throws JposException
	{
		Tracer.trace(4, className, "sound()", "Entry");
		enqueueSound(numberOfCycles, interSoundWait, serviceState.getAsyncMode());
		Tracer.trace(4, className, "sound()", "Exit");
	}

	/**
	 * This method stops all sounds currently in progress and then immediately
	 * produces the currently configured tone for a single cycle.
	 *
	 * @throws JposException
	 *		if an error occurs.
	 */
	public void soundImmediate() throws JposException
	{
		Tracer.trace(4, className, "soundImmediate()", "Entry");
		clearOutput();
		enqueueSound(1, 0, false);
		Tracer.trace(4, className, "soundImmediate()", "Exit");
	}

	/**
	 * This method queues a sound request built from the current tone settings.
	 * A synchronous request waits until the request has been processed.
	 *
	 * @param numberOfCycles
	 *		number of times to repeat the sequence, -1 for endless.
	 * @param interSoundWait
	 *		the amount of time to pause between repetitions of the sequence.
	 * @param async
	 *		true if the request is processed asynchronously.
	 * @throws JposException
	 *		if an error occurs.
	 */
	protected void enqueueSound(int numberOfCycles, int interSoundWait, boolean async) throws JposException
	{
		Tracer.trace(4, className, "enqueueSound()", "Entry");

		// An endless sound is not allowed for synchronous output
		if (!async && numberOfCycles == -1)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}

		SoundRequest request = new SoundRequest(numberOfCycles,
							interSoundWait,
							async,
							serviceState.getTone1Duration(),
							serviceState.getTone1Pitch(),
							serviceState.getTone1Volume(),
							serviceState.getTone2Duration(),
							serviceState.getTone2Pitch(),
							serviceState.getTone2Volume(),
							serviceState.getInterToneWait());

		if (async)
		{
			serviceState.setOutputID(request.outputID);
			toneManager.add(request);
		}
		else
		{
			synchronized(request)
			{
				toneManager.add(request);
				try
				{
					request.wait();
				}
				catch (InterruptedException ie)
				{
				}
			}

			if (request.errorCode != JposConst.JPOS_SUCCESS)
			{
				throw new JposException(request.errorCode);
			}
		}

		Tracer.trace(4, className, "enqueueSound()", "Exit");
	}

	/**
	 * This class provides a request object used by the sound() method.
	 */
	private class SoundRequest
	{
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
		int errorCode = JposConst.JPOS_SUCCESS;

		private SoundRequest(int cycles,
				     int interSoundWait,
			             boolean async,
			             int tone1Duration,
                                     int tone1Pitch,
				     int tone1Volume,
			             int tone2Duration,
                                     int tone2Pitch,
				     int tone2Volume,
				     int interToneWait
			            )
		{
			this.cycles        = cycles;
			this.interSoundWait= interSoundWait;
			this.async         = async;
			this.tone1Duration = tone1Duration;
			this.tone1Pitch    = tone1Pitch;
			this.tone1Volume   = tone1Volume;
			this.tone2Duration = tone2Duration;
			this.tone2Pitch    = tone2Pitch;
			this.tone2Volume   = tone2Volume;
			this.interToneWait = interToneWait;

			outputID = ++outputIDCount;
		}
	}

 	/**
 	 * This class provides methods for dispatching, queueing, and
 	 * processing tones.
 	 */
 	private class ToneManager implements Runnable
 	{
		private Vector requestQueue = new Vector();

		private Thread toneThread = new Thread(this);

		private boolean clearProcessed = false;

		/**
		 * Constructor
		 */
		private ToneManager()
		{
			toneThread.start();
		}

		/**
		 * This method runs in a serial manner to process
		 * requests in the requestQueue.
		 */
		public void run()
		{
			final String methodName = "ToneManager.run()";
			Tracer.trace(4, className, methodName, "Entry");

			SoundRequest request = null;

			while (true)
			{
				Tracer.trace(4, className, methodName, "reading request queue");
				synchronized(requestQueue)
				{
					while (requestQueue.isEmpty())
					{
						try
						{
						    serviceState.setState(JposConst.JPOS_S_IDLE);
						}
						catch (JposException je)
						{
						}

						try
						{
							requestQueue.wait();
						}
						catch (InterruptedException ie)
						{
						}
					}

					request = (SoundRequest)requestQueue.elementAt(0);
					requestQueue.removeElementAt(0);
				}
				Tracer.trace(4, className, methodName, "request was read from queue");
				Tracer.trace(4, className, methodName, "request.errorCode == " + request.errorCode);

				if (request.errorCode == JposConst.JPOS_E_CLOSED)
				{
					Tracer.trace(4, className, methodName, "request.errorCode == JPOS_E_CLOSED; returning from run()");
					return;
				}
				else
				{
				        try
                			{
						serviceState.setState(JposConst.JPOS_S_BUSY);
					}
					catch (JposException je)
					{
					}
				}

				if (request.errorCode == JposConst.JPOS_SUCCESS)
				{
					Tracer.trace(4, className, methodName, "request.errorCode == JPOS_SUCCESS; processing...");

					try
					{
						clearProcessed = false;
						int i = 0;

						while (((request.cycles == -1) || (i < request.cycles)) && !clearProcessed)
						{
							generateTone(request.tone1Duration, request.tone1Pitch, request.tone1Volume);

							if (request.interToneWait > 0)
							{
								Thread.sleep(request.interToneWait);
							}

							generateTone(request.tone2Duration, request.tone2Pitch, request.tone2Volume);

							if (((request.cycles == -1) || (i < request.cycles - 1)) &&
							    (request.interSoundWait > 0))
							{
								Thread.sleep(request.interSoundWait);
							}

							i++;
						}
					}
					catch (InterruptedException ie)
					{
					}
					catch (JposException je)
					{
						request.errorCode = je.getErrorCode();
					}
					catch (Exception e)
					{
						Tracer.trace(4, className, methodName, "unexpected exception: " + e.getMessage());
					}

					if (clearProcessed)
					{
					}
				}

				// If output was synchronous, then one of the soundXxx() methods is waiting on the request
				// to be processed. We notify that method that the request has been processed, and that
				// it can complete. A JPOS_E_EXTENDED error is reported as JPOS_E_FAILURE.
				// If output was asynchronous, a request that failed with JPOS_E_EXTENDED is dropped;
				// otherwise a (JPOS_SUCCESS) OutputCompleteEvent is posted
				// or an ErrorEvent is posted, and subsequent action is taken based on the errorResponse
				// setting. If errorResponse == JPOS_ER_CLEAR, then the pending (and all other pending)
				// output on the outputQueue is discarded. If errorResponse == JPOS_ER_RETRY, then
				// the current outstanding output request is restarted.

				if (!request.async)
				{
					if (request.errorCode == JposConst.JPOS_E_EXTENDED)
					{
						request.errorCode = JposConst.JPOS_E_FAILURE;
					}

					Tracer.trace(4, className, methodName, "notifying of synchronous request completion");
					synchronized(request)
					{
						request.notify();
					}
					Tracer.trace(4, className, methodName, "notification complete");
				}
				else
				{
					if (request.errorCode == JposConst.JPOS_E_EXTENDED)
					{
						continue;
					}
					else if (request.errorCode == JposConst.JPOS_SUCCESS)
					{
						Tracer.trace(4, className, methodName, "posting OutputCompleteEvent");

						OutputCompleteEvent oce = new OutputCompleteEvent(eventSource, request.outputID);
						try
						{
							getEventQueueManager().postEvent(oce);
						}
						catch (JposException jpe)
						{
						}
					}
					else
					{
						JposEventContainer eventContainer = new POSSToneIndicatorErrorEvent(request.errorCode);
						Tracer.trace(4, className, methodName, "synchronizing on errorFlag");
						synchronized(errorFlag)
						{
							Tracer.trace(4, className, methodName, "posting ErrorEvent");
							try
							{
								getEventQueueManager().postEvent(eventContainer);
							}
							catch (JposException jpe)
							{
							}
							try
							{
								Tracer.trace(4, className, methodName, "waiting on errorFlag notification");
								errorFlag.wait();
								Tracer.trace(4, className, methodName, "wait satisfied");
							}
							catch (InterruptedException ie)
							{
							}
						}

						if ((((ErrorEvent)eventContainer.getJposEvent()).getErrorResponse()) == JposConst.JPOS_ER_CLEAR)
						{
							Tracer.trace(4, className, methodName, "errorResponse == JPOS_ER_CLEAR");
							try
							{
								clearOutput();
							}
							catch (JposException jpe)
							{
							}
						}
						else   // JPOS_ER_RETRY
						{
							Tracer.trace(4, className, methodName, "errorResponse == JPOS_ER_RETRY");
							request.errorCode = JposConst.JPOS_SUCCESS;
							addToFront(request);
						}
					}
				}
			}
		}

		/**
		 * This method will clear all the sound requests and put a request with error
		 * JPOS_E_CLOSED at the front of the queue, which ends the processing thread.
		 *
		 */
		void stop()
		{
			Tracer.trace(4, className, "ToneManager.stop()", "Entry");
			clear();
			SoundRequest request = new SoundRequest(0, 0, true, 0, 0, 0, 0, 0, 0, 0);
			request.errorCode = JposConst.JPOS_E_CLOSED;
			addToFront(request);
			Tracer.trace(4, className, "ToneManager.stop()", "Exit");
		}

		/**
		 * This method will add a request to the end of the requestQueue.
		 *
		 * param request       /* The request to be added to the end of the queue.
		 */
		void add(SoundRequest request)
		{
			Tracer.trace(4, className, "ToneManager.add()", "Entry");
			synchronized(requestQueue)
			{
				requestQueue.addElement(request);
				requestQueue.notify();
			}
			Tracer.trace(4, className, "ToneManager.add()", "Exit");
		}

		/**
		 * This method will add a request to the front of the requestQueue.
		 *
		 * param request       /* The request to be added to the front of the queue.
		 */
		void addToFront (SoundRequest request)
		{
			Tracer.trace(4, className, "ToneManager.addToFront()", "Entry");
			synchronized(requestQueue)
			{
				requestQueue.insertElementAt(request,0);
				requestQueue.notify();
			}
			Tracer.trace(4, className, "ToneManager.addToFront()", "Exit");
		}

		/**
		 * This method will clear the requestQueue.
		 *
		 */
		void clear()
		{
			Tracer.trace(4, className, "ToneManager.clear()", "Entry");
			Vector removed;
			synchronized(requestQueue)
			{
				removed = new Vector(requestQueue);
				requestQueue.removeAllElements();
			}
			for (int i = 0; i < removed.size(); i++)
			{
				SoundRequest removedRequest = (SoundRequest)removed.elementAt(i);
				if (!removedRequest.async)
					synchronized(removedRequest)
					{
						removedRequest.errorCode = JposConst.JPOS_E_FAILURE;
						removedRequest.notify();
					}
			}
			clearProcessed = true;
			Tracer.trace(4, className, "ToneManager.clear()", "Exit");
		}

		/**
		 * This method will generate the tone with the parameters passed.
		 */
		private void generateTone(int duration, int pitch, int volume)
					  throws JposException, InterruptedException
		{
			Tracer.trace(4, className, "ToneManager.generateTone()", "Entry");
			int durationSST;

			if (!isOnline())
			{
				throw new JposException(JposConst.JPOS_E_OFFLINE);
			}

			// If pitch or volume is not positive, then just sleep for specified duration
			if (pitch <= 0 || volume <= 0)
			{
				Thread.sleep(duration);
			}
			else
			{
				int durationLeft = duration;
				while (durationLeft > 0)
				{
					durationSST = calcDurationSST((durationLeft > MAX_DURATION) ? MAX_DURATION : durationLeft);
					StringBuffer toneDataBuffer = new StringBuffer("");
					toneDataBuffer.setCharAt(0x02, (char)durationSST);
					toneDataBuffer.setCharAt(0x03, (char)calcN2(calcFreqSST(pitch), volume));

					if (!isOnline())
					{
						throw new JposException(JposConst.JPOS_E_OFFLINE);
					}

					ibm4610Connection.write(toneDataBuffer.toString());

					//The current duration of the tone we are playing will be 100ms * durationSST.
					Thread.sleep((durationSST * 100) + TONE_DURATION_PAD);
					durationLeft -= MAX_DURATION;
				}
			}
			Tracer.trace(4, className, "ToneManager.generateTone()", "Exit");
		}

		/**
		 * This method stops any current tone output.
		 */
		private void stopTone() throws JposException
		{
			Tracer.trace(4, className, "ToneManager.stopTone()", "Entry");
			StringBuffer toneDataBuffer = new StringBuffer("");

			ibm4610Connection.write(toneDataBuffer.toString());
			Tracer.trace(4, className, "ToneManager.stopTone()", "Exit");
		}

		/**
		 * This method converts the parameter duration (in milliseconds) into
		 * the SST format of increments of 100ms.
		 */
		private int calcDurationSST(int durationMillisec)
		{
			return (durationMillisec < 100) ? 1 : durationMillisec / 100;
		}

		/**
		 * This method converts the parameter freq (in Herz) into the SST
		 * range of 261 to 3953 Hz.
		 */
		private int calcFreqSST(int freqHerz)
		{
			return (freqHerz < 261) ? 261 : (freqHerz > 3953) ? 3953 : freqHerz;
		}

		/**
		 * This method converts the parameter freq (in Herz) into the SST
		 * N2-level form.
		 */
		private int calcN2(int freqHerz, int volume)
		{
			double Cboundary = 261.7;
			double freqFactor = 1.0595;
			int    octave = 0;
			int    n = 0;

			double freq = (double) freqHerz;

			while (freq > Cboundary)
			{
			    freq = freq / freqFactor;
			    n++;
			}

			octave = n / 12;
			n = n % 12;

			return octave * 16 + n + ((volume < 50) ? 1 << 7 : 0);
		}
   }

	/**
	 * This class provides the POSSToneIndicatorErrorEvent interface.
	 */
	private class POSSToneIndicatorErrorEvent implements JposEventContainer
	{
		private ErrorEvent errorEvent;

		public POSSToneIndicatorErrorEvent(int errorCode)
		{
			errorEvent = new ErrorEvent(eventSource, errorCode, 0,
						    JposConst.JPOS_EL_OUTPUT, JposConst.JPOS_ER_RETRY);
		}

		public JposEvent getJposEvent()
		{
			return errorEvent;
		}

		public void prepareToFire()
		{
		}

		public void doneFiring()
		{
			Tracer.trace(4, className, "POSSToneIndicatorErrorEvent.doneFiring()", "notifying errorFlag");
			synchronized(errorFlag)
			{
				errorFlag.notify();
				Tracer.trace(4, className, "POSSToneIndicatorErrorEvent.doneFiring()", "notification complete");
			}
		}
	}

	/******************************************
	 * COMMAPI methods
	 *******************************************/

	/**
	 * This method returns the com.ibm.jpos.services.jcomm.CommApi4610Connection instance.
	 *
	 * @return a CommApi4610Connection object .
	 */
	protected CommApiDeviceConnection getDeviceConnection()
	{
		return ibm4610Connection;
	}
}
