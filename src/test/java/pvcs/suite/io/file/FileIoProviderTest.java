package pvcs.suite.io.file;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pvcs.suite.PvcsRootExistsException;

/**
 * The file-based project database is created on disk through the file access layer (pvcsjfs),
 * its lock file (pvcsjlib) and the id generator, and a second database is refused there.
 */
public class FileIoProviderTest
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
    public void createsTheProjectDatabaseOnceAndRefusesASecond() throws Exception
    {
        String root = new File(m_tmp.getRoot(), "pdb").getPath();
        FileIoProvider provider = new FileIoProvider();
        assertFalse(provider.isRootHandler(root));

        provider.createRoot(root);

        assertTrue(provider.isRootHandler(root));
        assertTrue(new File(root, "pvcsid.ser").length() > 0);
        assertTrue(new File(root, "pvcsproj.pub").exists());
        // the root lock is released once the database is made
        assertFalse(new File(root, "pvcsroot.lck").exists());
        try
        {
            provider.createRoot(root);
            fail("a second project database was created in the same place");
        }
        catch (PvcsRootExistsException expected)
        {
        }
    }
}
