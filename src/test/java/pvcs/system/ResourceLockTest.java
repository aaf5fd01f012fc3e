package pvcs.system;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResourceLockTest
{
    /** A slot freed before the waiter queued up is seen at once, not after the whole wait. */
    @Test(timeout = 3000)
    public void aWaiterFindsASlotThatIsAlreadyFree()
    {
        ResourceLock lock = new ResourceLock(null, 2);
        assertTrue(lock.waitForLock(5000));
    }
}
