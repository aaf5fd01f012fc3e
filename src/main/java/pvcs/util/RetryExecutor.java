package pvcs.util;

/**
 * Version of RetryExecutor which updates the maxWaitTime parameter
 * upwards if the action to be retried takes longer than the previous
 * longest successful wait.
 * This class is useful for executing code where some external
 * entity is performing an action and passing control back based on the result
 * of that external action (e.g. polling an external directory).
 *
 */

public class RetryExecutor
{
    public static final boolean TIMED_OUT = false;
    public static final boolean OK = true;
    // 60 seconds
    public static final long DEFAULT_WAIT_TIME = 1000 * 60;
    // 15 milliseconds
    public static final long DEFAULT_SLEEP_TIME = 15;
    public static final boolean DEFAULT_LONGER_WAIT_OK = true;

    //instance variables
    private String m_name;
    private long   m_maxWaitTime;
    private long   m_sleepTime;
    private boolean m_longerWaitOK;
    private long   m_prevElapsed;

    // Note: For this constructor, everything is defaulted.
    public RetryExecutor(String name)
    {
        // name, maxwaittime, sleep time, longerWaitOK
        this(name, DEFAULT_WAIT_TIME, DEFAULT_SLEEP_TIME, DEFAULT_LONGER_WAIT_OK);
    }

    public RetryExecutor(String name, long maxWaitTime, long sleepTime, boolean longerWaitOK)
    {
        m_name = name;
        m_maxWaitTime = maxWaitTime;
        // Init to a value just over one tenth of the starting max wait.
        // This is to kick off the retry lengthening behavior.
        m_prevElapsed = (maxWaitTime/10)+1;
        m_sleepTime = sleepTime;
        m_longerWaitOK = longerWaitOK;
    }

    public boolean execute(Executor exec)
    {
        boolean retrying;
        long done;

        done = System.currentTimeMillis();
        // The first attempt runs with no sleep; the timeout is measured from just before it.
        retrying = !exec.execute();

        long elapsed = 0;
        while( retrying )
        {
            elapsed = System.currentTimeMillis() - done;
            if ( elapsed > m_maxWaitTime )
                return TIMED_OUT;
            try
            {
                Thread.currentThread().sleep(m_sleepTime);
            }
            catch(InterruptedException e)
            {
            }
            retrying = !exec.execute();
        }

        // If we executed, but it took a long time and we are OK with waiting longer,
        // then increase the length of the waits.
        if ( m_longerWaitOK & (elapsed > m_prevElapsed))
        {
        	long newMaxWait = elapsed * 10;
        	System.out.println("...Retry for " + m_name + " increasing max wait from " + m_maxWaitTime + " to " + newMaxWait);
        	m_maxWaitTime = newMaxWait;

        	m_prevElapsed = elapsed;
        }
        return OK;
    }
}
