package pvcs.suite;

/**
 * Runs one forced memory sweep on its own thread, so that a thread that ran out of memory can
 * wait for the cached children to be freed and then retry.
 */
class ThreadSweep extends Thread
{
    ThreadSweep()
    {
        super("ThreadSweep");
        setDaemon(true);
    }

    public void run()
    {
        try
        {
            MemoryMonitor.forceSweep();
        }
        catch (OutOfMemoryError e)
        {
            // Already reported by the memory monitor; the waiting thread decides whether to retry.
        }
    }
}
