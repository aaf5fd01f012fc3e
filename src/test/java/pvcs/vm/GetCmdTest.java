/*
 * Feeds the -r and -p arguments of Get to GetCmd one at a time, and reads the resulting check-out
 * options back from the context.
 */
package pvcs.vm;

import static org.junit.Assert.*;

import org.junit.Test;

import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdContext;
import pvcs.suite.SuiteCmdArgs;
import pvcs.vm.param.CheckOutCmdOptions;

/**
 * The flags of pcli Get as the command reads them.
 */
public class GetCmdTest
{
    @Test
    public void pipeKeepsTheRevisionGivenBeforeIt() throws Exception
    {
        GetCmd cmd = new GetCmd();
        CmdContext ctx = new CmdContext();
        // processArg records into the context's argument object, so that object must come from
        // getNewCmdArgs first.
        ctx.m_cmdArgs = cmd.getNewCmdArgs();
        // Get -r1.2 -p
        cmd.processArg(new CmdArgType("r", 1, GetCmd.REVISION), "1.2", ctx);
        // Processing -p after -r must leave the revision 1.2 in place.
        cmd.processArg(new CmdArgType("p", 0, GetCmd.PIPE), null, ctx);
        CheckOutCmdOptions options = (CheckOutCmdOptions) ((SuiteCmdArgs) ctx.m_cmdArgs).getOptions();
        assertEquals("1.2", options.getRevision());
        assertTrue(options.getPipeRevisionOut());
    }
}
