/*
 * Runs suite commands through CmdProcessor with a scope holding only SuiteCmdSet and the command
 * output captured in m_out, and checks how each run ends. Help ends in a cancel after printing the
 * usage, a command without -pr is refused with a wrapped required-argument error, and a mover
 * server given without a port is a bad argument.
 */
package pvcs.suite;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

import pvcs.cmd.CmdContext;
import pvcs.cmd.CmdProcessor;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdScope;
import pvcs.exception.PvcsWrappedException;
import pvcs.system.PvcsSystem;

/**
 * A suite command found in the suite command set and run the way pcli runs it.
 */
public class SuiteCmdTest
{
    private StringWriter m_out = new StringWriter();

    private void run(String[] line) throws Exception
    {
        CmdProcessor processor = CmdProcessor.getCmdProcessor();
        CmdContext context = new CmdContext();
        context.m_cmdProcessor = processor;
        context.m_scope = new PvcsCmdScope();
        context.m_scope.addCmdSet(SuiteCmdSet.getCmdSet());
        context.setOut(new PrintWriter(m_out, true));
        // Commands find the context of the command they run on the session.
        CmdContext.setCmdContext(PvcsSystem.getSystem().getSession(), context);
        processor.invokeCmd(line, context);
    }

    @Test
    public void helpShowsTheCommandAndTheSuiteOptions() throws Exception
    {
        try
        {
            // Help prints the usage and then cancels the command, so the exception is the expected
            // end of the run.
            run(new String[] { "WhoAmI", "-h" });
            fail("help did not end the command");
        }
        catch (PvcsCmdCancelledException e)
        {
        }
        // Read after the cancel, so the test sees the usage that was written before it.
        String out = m_out.toString();
        assertTrue(out, out.indexOf("WhoAmI - Reports the active userId") >= 0);
        assertTrue(out, out.indexOf("-pr<project_database>") >= 0);
        assertTrue(out, out.indexOf("-id<user id>") >= 0);
    }

    @Test
    public void aCommandWithoutAProjectDatabaseIsRefused() throws Exception
    {
        try
        {
            // The lower-case name is found just as WhoAmI is above; a user id is given but no -pr,
            // and the required-argument error arrives inside PvcsWrappedException.
            run(new String[] { "whoami", "-idAdmin" });
            fail("ran without a project database");
        }
        catch (PvcsWrappedException e)
        {
            assertTrue(String.valueOf(e.getCaughtException()),
                       e.getCaughtException() instanceof PvcsCmdArgRequiredException);
        }
    }

    @Test
    public void aMoverServerWithoutAPortIsABadArgument() throws Exception
    {
        try
        {
            // The -ms value build01 names a server with no port, which must be refused outright
            // rather than wrapped.
            run(new String[] { "Deploy", "-msbuild01" });
            fail("a server without a port was taken");
        }
        catch (PvcsCmdBadArgException e)
        {
        }
    }
}
