/*
 * Exercises ToolbarItemFileIo's lock and unlock against a tools.cfg in a temporary folder, with a
 * tools.lck made beside it to act as another process's lock. newToolbarIo fills the protected
 * connection and resource lock fields in an instance initializer and points the configuration path
 * at the temporary file. One test checks that a refused lock leaves the shared ResourceLock
 * unlocked; the other checks that an unlock after a refused lock leaves the other process's lock
 * file in place.
 */
package pvcs.suite.io.file;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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

    private ToolbarItemFileIo newToolbarIo(final ResourceLock dataLock) throws Exception
    {
        // A configuration with zero tools, written fresh in each test's own folder.
        final File cfg = new File(m_tmp.getRoot(), "tools.cfg");
        FileWriter w = new FileWriter(cfg);
        w.write("[NumberOfTools]\ncount=0\n");
        w.close();
        return new ToolbarItemFileIo()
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
    }

    @Test
    public void aFailedLockLeavesTheToolbarDataUnlocked() throws Exception
    {
        // Kept in a variable so its state can be checked after the refused lock.
        ResourceLock dataLock = new ResourceLock(PvcsSystem.getSystem());
        ToolbarItemFileIo io = newToolbarIo(dataLock);
        // another process holds the toolbar lock file
        new File(m_tmp.getRoot(), "tools.lck").createNewFile();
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

    @Test
    public void anUnlockAfterAFailedLockKeepsTheLockFileOfAnotherProcess() throws Exception
    {
        ToolbarItemFileIo io = newToolbarIo(new ResourceLock(PvcsSystem.getSystem()));
        // The session id is the owner passed to unlock.
        Long id = PvcsSystem.getSystem().getSession().getId();
        // A full lock and unlock first, so the refusal below comes after this process released its
        // own lock.
        io.lock();
        io.unlock(id);
        // another process takes the toolbar lock file after it was released
        File held = new File(m_tmp.getRoot(), "tools.lck");
        held.createNewFile();
        try
        {
            io.lock();
            fail("the toolbar was locked while another process held tools.lck");
        }
        catch (PvcsLockedByOtherException expected)
        {
        }
        // as setToolbarConfigurationPath does in its finally block
        io.unlock(id);
        assertTrue(held.exists());
    }
}
