package pvcs.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import pvcs.http.CancelCmdResponse;
import pvcs.http.ListChildrenCmdRequest;
import pvcs.servlet.VmInetServiceLauncherTest.WebSide;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An applet's command sent to the version manager servlet as a tree node sends it, with the
 * answer read back through the command's own response handling.
 */
public class CommandTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 120000)
    public void listChildrenBeforeLoginIsCancelledByTheServlet() throws Exception
    {
        try (WebSide web = new WebSide(tmp.getRoot()))
        {
            ListChildren cmd = new ListChildren(new ListChildrenCmdRequest("/", 1, false),
                                                new URL(web.url + "/servlet/vm/"));
            List<String> reasons = new ArrayList<>();
            cmd.addCmdCancelListener(e -> reasons.add(((CancelCmdResponse) e.getResponse()).getReason()));
            // The loop itself, not run(), which would print an EOFException and return
            cmd.mainCommandLoop();
            assertEquals(List.of("User not logged in!"), reasons);
            assertTrue(cmd.isCancelReceivedFromServlet());
            assertTrue(cmd.getChildList().isEmpty());
        }
    }
}
