package pvcs.jre;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class JRESupportTest
{
    /**
     * A project root takes its archive cache from here when it opens, also inside the web
     * server, which runs without a display.
     */
    @Test
    public void weakCacheWithoutDisplay()
    {
        System.setProperty("java.awt.headless", "true");
        assertNotNull(JRESupport.getWeakCache());
    }
}
