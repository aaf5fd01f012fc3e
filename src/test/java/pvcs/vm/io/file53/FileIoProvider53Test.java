package pvcs.vm.io.file53;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileIoProvider53Test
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
    public void aRootWhoseHeaderCannotBeWrittenLeavesNoLockBehind() throws Exception
    {
        File root = m_tmp.newFolder("root");
        // The header's name leads nowhere, so it cannot be opened for writing.
        Files.createSymbolicLink(new File(root, "pvcsproj.pub").toPath(),
                                 new File(m_tmp.getRoot(), "missing/pvcsproj.pub").toPath());
        try
        {
            FileIoProvider53.createRootStatic(root.getPath());
            fail("the root was made without its header");
        }
        catch (IOException expected)
        {
        }
        assertFalse(new File(root, "pvcsproj.lck").exists());
    }
}
