package pvcs.suite.io.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pvcs.cmd.CmdProcessor;
import pvcs.vm.vms.Init;

/**
 * The command line job: a file-based project database is created, a project added to it and
 * listed, each by a pcli command line. It needs the version manager engine's native stand-in
 * (pvcsjvms) and is skipped while that library lacks the engine.
 */
public class ProjectDatabaseCmdTest
{
    @Rule
    public TemporaryFolder m_tmp = new TemporaryFolder();

    private static boolean engineLoads()
    {
        try
        {
            Init.load(true);
            return true;
        }
        catch (UnsatisfiedLinkError e)
        {
            return false;
        }
    }

    @Test
    public void createsAProjectDatabaseAddsAProjectAndListsIt() throws Exception
    {
        Assume.assumeTrue("the pvcsjvms stand-in has no engine yet", engineLoads());
        String pdb = new File(m_tmp.getRoot(), "pdb").getPath();
        String work = new File(m_tmp.getRoot(), "work").getPath();
        CmdProcessor processor = CmdProcessor.getCmdProcessor();
        assertEquals(0, processor.pcliInit());
        StringWriter out = new StringWriter();
        processor.getCmdContext().setOut(new PrintWriter(out, true));

        processor.runCmds(new String[] { "CreateProjectDB", "-pr" + pdb, "-w" + work, "-nTestDB" });
        assertTrue(out.toString(), new File(pdb, "pvcsroot.ser").exists());
        processor.runCmds(new String[] { "CreateProject", "-pr" + pdb, "-idAdmin", "/Alpha" });
        processor.runCmds(new String[] { "List", "-pr" + pdb, "-idAdmin", "/" });
        // the listing shows the project added to the database
        assertTrue(out.toString(), out.toString().contains("Alpha"));
    }
}
