package pvcs.jre;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/**
 * Project roots take their archive cache from JRESupport; pcli runs without a display.
 */
public class JRESupportTest
{
    @Test
    public void theArchiveCacheIsMadeWithoutADisplay()
    {
        assertNotNull(JRESupport.getWeakCache());
    }
}
