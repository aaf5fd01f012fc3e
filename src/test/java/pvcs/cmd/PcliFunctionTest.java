/*
 * Feeds a short script through PcliFunction's tokenizer and parser and records each non-empty
 * line's words together with the tokenizer's line number.
 */
package pvcs.cmd;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Vector;

import org.junit.Test;

import pvcs.util.FixedStreamTokenizer;

public class PcliFunctionTest
{
    @Test
    public void scriptLinesAreSplitIntoWordsWithAliasesExpanded() throws Exception
    {
        CmdContext ctx = new CmdContext();
        ctx.addAlias("say", "echo -n");
        final Vector lines = new Vector();
        PcliFunction f = new PcliFunction();
        // The alias say becomes "echo -n" and quotes stay in the words. The comment is dropped,
        // the blank line yields no words, and the backslash joins "y" onto the set line. The \r\n
        // ending is accepted.
        String script = "say \"a b\" c # comment\n\nset x=$(calc 1 + 2) \\\n  y\r\nexit\n";
        f.parse(f.getTokenizer(new BufferedReader(new StringReader(script)), ctx),
            new PcliParsedLine()
            {
                public boolean parsedLine(Vector args, FixedStreamTokenizer st)
                {
                    if (args.size() > 0)
                        lines.addElement(args.toString() + "@" + st.lineno());
                    return false;
                }
            }, ctx);
        assertEquals("[[echo, -n, \"a b\", c]@2, [set, x=$(calc 1 + 2), y]@5, [exit]@6]", lines.toString());
    }
}
