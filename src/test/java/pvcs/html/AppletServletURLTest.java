package pvcs.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AppletServletURLTest
{
    /** A query that holds a '/' and follows the host directly leaves host, port and query apart. */
    @Test
    public void queryWithSlashRightAfterTheHost()
    {
        AppletServletURL url = new AppletServletURL("http://host:8080?path=/a", AppletServletURL.FULL_URL, true);
        assertEquals("host", url.getServerName());
        assertEquals(8080, url.getServerPort());
        assertNull(url.getServletPath());
        assertEquals("/a", url.getQueryValue("path"));
    }
}
