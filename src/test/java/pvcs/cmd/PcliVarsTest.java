package pvcs.cmd;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class PcliVarsTest
{
    /**
     * Unquoted values split into separate words, double quotes keep one word and keep the quotes,
     * single quotes stop expansion, and ${base} marks where a name ends, so "${base}s" becomes
     * "as".
     */
    @Test
    public void variablesExpandAndSplitLikeAShell() throws Exception
    {
        CmdContext ctx = new CmdContext();
        PcliVars.setVar("list", "one two", ctx);
        PcliVars.setVar("dir", "/tmp/ws", ctx);
        PcliVars.setVar("base", "a", ctx);
        PcliVars.setVar("ext", ".c", ctx);
        String[] argv = PcliVars.expandLine(
            new String[] { "echo", "$list", "\"$list\"", "$dir/$base$ext", "${base}s", "'$base'" }, ctx, false);
        assertEquals("[echo, one, two, \"one two\", /tmp/ws/a.c, as, '$base']", Arrays.asList(argv).toString());
    }

    @Test
    public void anEscapedDollarAndTheFirstEntryOfAnArray() throws Exception
    {
        CmdContext ctx = new CmdContext();
        PcliVars.setVar("a", "x", ctx);
        // Sets entry "1" of array a, alongside the plain value x. Plain $a and $a[$none], with
        // none unset, both still expand to x, and a backslash keeps "$a" literal.
        PcliVars.setVar("a", "1", "y", ctx);
        String[] argv = PcliVars.expandLine(
            new String[] { "echo", "\\$a", "$a", "$a[$none]" }, ctx, false);
        assertEquals("[echo, \\$a, x, x]", Arrays.asList(argv).toString());
        assertEquals("x", PcliVars.getVar("a", null, ctx));
    }
}
