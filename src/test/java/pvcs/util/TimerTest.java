/*
 * Checks that a repeating pvcs.util.Timer keeps firing until it is stopped, and that a one-shot
 * timer fires once and then reports that it is not running. It also checks that
 * AsynchInvocationDaemon still runs queued Runnables after one of them throws.
 */
package pvcs.util;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class TimerTest
{
    @Test
    public void timersFireUntilStoppedAndOneShotsFireOnce() throws Exception
    {
        // The latch waits for three firings of the 20 ms timer, with a five-second limit, instead
        // of sleeping for a fixed time.
        final CountDownLatch three = new CountDownLatch(3);
        final AtomicInteger once = new AtomicInteger();
        Timer repeating = new Timer(20, new TimerListener()
        {
            public void timerFired(TimerEvent e)
            {
                three.countDown();
            }
        });
        Timer oneShot = new Timer(10, new TimerListener()
        {
            public void timerFired(TimerEvent e)
            {
                once.incrementAndGet();
            }
        });
        oneShot.setRepeats(false);
        repeating.start();
        oneShot.start();
        assertTrue(repeating.isRunning());
        assertTrue(three.await(5, TimeUnit.SECONDS));
        repeating.stop();
        assertFalse(repeating.isRunning());
        // The 100 ms pause gives the 10 ms one-shot timer about ten periods in which it would fire
        // again if setRepeats(false) had no effect.
        Thread.sleep(100);
        assertEquals(1, once.get());
        assertFalse(oneShot.isRunning());
    }

    @Test
    public void queuedWorkRunsAfterOneRunnableThrows() throws Exception
    {
        final CountDownLatch ran = new CountDownLatch(1);
        AsynchInvocationDaemon.invokeLater(new Runnable()
        {
            public void run()
            {
                throw new IllegalStateException("thrown on purpose");
            }
        });
        // The pause lets the throwing Runnable run first, so the second Runnable is queued only
        // after the failure.
        Thread.sleep(100);
        AsynchInvocationDaemon.invokeLater(new Runnable()
        {
            public void run()
            {
                ran.countDown();
            }
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
