package pvcs.suite.io.file;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pvcs.suite.PvcsLockedByOtherException;
import pvcs.system.PvcsSystem;
import pvcs.system.ResourceLock;

public class ToolbarItemFileIoTest
{
    @Rule
    public TemporaryFolder m_tmp = new TemporaryFolder();

    @BeforeClass
    public static void startCommandLine() throws Exception
    {
        // The command line loads the library that switches user ids (SetUID) as it starts.
        Class.forName("pvcs.cmd.CmdProcessor");
    }

    @Test
    public void aFailedLockLeavesTheToolbarDataUnlocked() throws Exception
    {
        final File cfg = new File(m_tmp.getRoot(), "tools.cfg");
        FileWriter w = new FileWriter(cfg);
        w.write("[NumberOfTools]\ncount=0\n");
        w.close();
        // another process holds the toolbar lock file
        new File(m_tmp.getRoot(), "tools.lck").createNewFile();
        final ResourceLock dataLock = new ResourceLock(PvcsSystem.getSystem());
        ToolbarItemFileIo io = new ToolbarItemFileIo()
        {
            {
                m_connection = PvcsSystem.getSystem();
                m_resourceLock = dataLock;
            }

            public String getToolbarConfigurationPath()
            {
                return cfg.getPath();
            }
        };
        try
        {
            io.lock();
            fail("the toolbar was locked while another process held tools.lck");
        }
        catch (PvcsLockedByOtherException expected)
        {
        }
        assertFalse(dataLock.isLocked());
    }
}
