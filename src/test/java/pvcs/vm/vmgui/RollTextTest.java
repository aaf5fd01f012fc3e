package pvcs.vm.vmgui;

import static org.junit.Assert.assertFalse;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.Test;

public class RollTextTest
{
    /**
     * Closing the credits before the canvas ever gets a size must end the animation thread, so
     * quit() returns.
     */
    @Test
    public void quitBeforeSizedReturns() throws Exception
    {
        final RollText rt = new RollText(new BufferedReader(new StringReader("Credits\n")));
        Thread quitter = new Thread(new Runnable()
        {
            public void run()
            {
                rt.quit();
            }
        });
        quitter.setDaemon(true);
        quitter.start();
        quitter.join(5000);
        assertFalse("quit() did not return", quitter.isAlive());
    }
}
