package com.ibm.jpos.util;

/**
 * This class, used in conjunction with the Timerable interface, provides methods for utilizing 
 * timers. The methods are designed similar to threads.
 */
public final class Timer implements Runnable
{
	/**
	 * Constructs a timer.
	 * @param timerable the object's Timerable.timerExpired method which is called when the timer expires
	 */
	public Timer(Timerable timerable)
	{
    setTimerable(timerable);

    // The thread is started by start() and ends once the timer is stopped or has expired without
    // being started again, so a Timer holds no thread while it is idle.
	}

	/**
	 * Constructs a timer with an initial time setting. This is the time it takes for Timerable.timerExpired
	 * to be called after the timer is started.
	 * @param timerable the object's Timerable.timerExpired method which is called when the timer expires
	 * @param millis the initial time setting
	 */
	public Timer(Timerable timerable, int millis) throws IllegalArgumentException
	{
		this(timerable);
		setTime(millis);
	}

	public void run()
	{
		while (true)
		{
			long startTime = 0;
			long lastTime = 0;
			boolean interrupted = false;

      // This is cleared on each loop pass so that a reset only affects the sleep it interrupted.
      timerReset = false;

      //not started: the thread ends, and start() makes a new one
			synchronized (waitObj)
			{
				 if (!started)
				 {
					timerThread = null;
					return;
				 }
			}//not started

			try
			{
				//remember when sleeping started, so an interrupt can compute the time left
				lastTime = startTime = System.currentTimeMillis();
				// timeLeft is read unsynchronized. A setTime made during a sleep only applies to
				// the next cycle.
				Thread.sleep(timeLeft);
			}
			catch (InterruptedException e)
			{
				//interrupted by stop() or reset()

        if (timerReset)
        {
          //need to reset the time, we were terminated via reset()
          timeLeft = time;
        }
        else
        {
          //set timeleft
				  lastTime = System.currentTimeMillis();
				  // Example: with 5000 left and 2000 ms slept before stop(), 3000 remain for the
				  // next start().
				  timeLeft = timeLeft - (lastTime - startTime);
        }

        // stop() and reset() clear started, so the thread ends until start(); after reset() the
        // full time is restored.
        interrupted = true;

			}

			if (!interrupted)
			{
				//restore timeleft to the full time and set to not started, since we finished normally
				timeLeft = time;
				// This is cleared before the callback so that a start() made inside timerExpired()
				// takes effect.
				started = false;

				//call subscriber (they may call start() again)
				timerable.timerExpired();
			}

		}//while (true)

	}//method run()

	/**
	 * Starts or re-starts the timer object with the time settings from the previous 'stop' call.
	 */
	public synchronized void start()
	{
		//and start a timer thread unless one is still running
			synchronized (waitObj)
			{
				//set to started
				started = true;
				if (timerThread == null)
				{
					timerThread = new Thread(this);
					timerThread.setPriority(Thread.MAX_PRIORITY);
					timerThread.start();
				}
			}
	}

	/**
	 * Temporarily stops the timer. The time elapsed up to this point is subtracted from the 
	 * time remaining.
	 */
	public synchronized void stop() 
	{
		synchronized (waitObj)
		{
			started = false;

			//stop sleeping
			if (timerThread != null)
			{
				timerThread.interrupt();
			}
		}
	}

	/**
	 * Resets the timer.
	 */
	public synchronized void reset() 
	{
    // The flag must be set before interrupting so that the catch block restores the full time.
    timerReset = true;
		stop();
	}

	/**
	 * Will set the time that the timer should count for prior to expiring. Note that if the timer
	 * is currently running, it will expire at the previous time.
	 */
	public synchronized void setTime(int millis) throws IllegalArgumentException
	{
    // 0 is allowed, which makes the timer expire at once after start().
    if (millis < 0)
      throw new IllegalArgumentException();
    
    time = millis;
    timeLeft = time;
	}

	/**
	 * Will return true if a timer is started and false if it is stopped.
	 * @return true if a timer is started and false if it is stopped.
	 */
	public synchronized boolean getStarted() 
	{
		return started;
	}

	/**
	 * Will return the amount of time left before the timer expires.
	 * @return the amount of time left before the timer expires.
	 */
	public synchronized long getTimeLeft()
  {
		return timeLeft;
	}

	/**
	 * Will return the time setting for the timer.
	 * @return the time setting for the timer.
	 */
	public synchronized long getTime() 
	{
		return time;
	}

  // ================================
	// Private interface
	// ================================

  private void setTimerable(Timerable timerable)
  {
    this.timerable = timerable;
  }

  // ================================
	// Implementation
	// ================================

	private Thread timerThread = null;
	private Timerable timerable = null;

	private long time = 0;
	private long timeLeft = 0;
	private boolean started = false;
  private boolean timerReset = false; //used to differentiate reset calls from a simple stop
	private Object waitObj = new Object();

}
