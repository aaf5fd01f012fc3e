/*
 * Builds a HelpViewer from GUI settings backed by an empty temporary islv.ini and checks the
 * window options it leaves in BasicHelpBrowser's static state.
 */
package pvcs.suite.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pvcs.gui.BasicHelpBrowser;
import pvcs.gui.HelpCmdOptions;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.util.IslvIni;

public class HelpViewerTest
{
    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    /**
     * The system property and BasicHelpBrowser's static options both outlive the test, so they are
     * reset for later tests in the same JVM.
     */
    @After
    public void tearDown()
    {
        System.clearProperty("islv.ini");
        BasicHelpBrowser.setOptions(new HelpCmdOptions());
    }

    /**
     * The desktop program's help provider hands the help browser the help window's size and place
     * from the GUI settings, and a table of contents wide enough to show.
     */
    @Test
    public void helpBrowserGetsTheHelpWindowSettings() throws Exception
    {
        System.setProperty("islv.ini", m_folder.newFile("islv.ini").getPath());
        SuiteGuiSettingsCmdOptions gui = new SuiteGuiSettingsCmdOptions(new IslvIni());
        gui.getSettings().replaceEntry(SuiteGuiSettingsCmdOptions.HELP_WINDOW_X, new Integer(30));
        gui.getSettings().replaceEntry(SuiteGuiSettingsCmdOptions.HELP_WINDOW_Y, new Integer(40));

        new HelpViewer(gui);
        HelpCmdOptions options = BasicHelpBrowser.getOptions();
        // Width and height are not set in this test; only X and Y carry the values stored above.
        assertEquals(640, options.getWidth());
        assertEquals(480, options.getHeight());
        assertEquals(30, options.getX());
        assertEquals(40, options.getY());
        assertTrue(options.getSplitterX() > 0);
    }
}
