package pvcs.system;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KeyResourceLockTest
{
    /** A lock freed before the waiter queued up is seen at once, not after the whole wait. */
    @Test(timeout = 3000)
    public void aWaiterFindsALockThatIsAlreadyFree()
    {
        KeyResourceLock lock = new KeyResourceLock(null);
        assertTrue(lock.waitForLock(5000));
    }
}
