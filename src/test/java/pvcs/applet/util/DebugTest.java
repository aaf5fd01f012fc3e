package pvcs.applet.util;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The applets' debug output sent to a file.
 */
public class DebugTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileThatCannotBeOpenedKeepsPrintingToTheConsole()
    {
        Debug.setFile(new File(tmp.getRoot(), "missing/debug.log").getPath());
        // Printed to the console, where it went before, not to a writer that was never opened
        Debug.println("still printed", Debug.ALWAYS);
    }
}
