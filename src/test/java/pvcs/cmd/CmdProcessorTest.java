package pvcs.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * pcli started the way its main starts it, with the native library on the library path.
 */
public class CmdProcessorTest
{
    @Test
    public void pcliStartsAndFindsAVmCommand() throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int rc;
        System.setOut(new PrintStream(buf, true));
        try
        {
            rc = CmdProcessor.pcliMain(new String[] { "Vlog", "-h" });
        }
        finally
        {
            System.setOut(out);
        }
        assertEquals(0, rc);
        assertTrue(buf.toString(), buf.toString().indexOf("Syntax: Vlog [<options>] [<entity>]") >= 0);
    }
}
