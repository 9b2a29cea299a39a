/**
 * Timing thread for distinguishing interactive
 * from non-interactive programs. They force a timeout in case of 
 * idleness.
 */

class RunTimer extends Thread
{
  /* class static information */
  static long timeout = 5;
  /**
   * time and timeout are static, so all timers share one countdown.
   */
  boolean active = false;
  static long time = 0;		// Seconds left until timeout

  /* Constructor */
  public RunTimer()
  {
    /* Start thread */
    start();
  }

  /**
   * Set new timeout
   * @return Old timeout
   */
  public static long setTimeout(long n)
  {
    long prev = timeout;

    timeout = n;
    // Also restarts the running countdown with the new value.
    time = n;
    return prev;
  }

  /**
   * Activate (reset time)
   */
  public synchronized boolean activate()
  {
    // Returns false if already active, leaving the countdown untouched.
    if (!active)
    {
      time = timeout;
      active = true;
      return true;
    }
    return false;
  }

  /**
   * deactivate
   */
  public synchronized void deactivate()
  {
    active = false;
  }


  /**
   * Activated, go: tick, tick, BANG!
   */
  public void run()
  {
    // The thread never ends; it is started by its own constructor.
    while(true)
    {
      try
      {
        sleep(1000);
        // Ticks once a second; with timeout 5 the first call comes after about 5 seconds. Because
        // time is then reset to 1, the call repeats every second until deactivated.
        if (active && (--time)<=0)
        {
          time = 1;
          Expression.timeout();
        }
      }
      catch(Exception e) {}
    }
  }
}
