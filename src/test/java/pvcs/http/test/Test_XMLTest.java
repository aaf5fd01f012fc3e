package pvcs.http.test;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Test_XML's delimited stream check, run as its main runs it, with a failed check thrown instead
 * of printed; and all of its checks, the request round trips among them, run by its main.
 */
public class Test_XMLTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void delimitedStreamGivesBackEachSegment() throws Exception
    {
        new Test_XML()
        {
            public void _assert(boolean assertion)
            {
                if (!assertion)
                    throw new AssertionError("Test_XML check failed");
            }
        }.testStream();
    }

    /** The checks write their files in the current folder, so main runs in a folder of its own. */
    @Test
    public void everyCheckOfMainPasses() throws Exception
    {
        File log = new File(tmp.getRoot(), "out.txt");
        Process p = new ProcessBuilder(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djava.library.path=" + new File(System.getProperty("java.library.path")).getAbsolutePath(),
            "-cp", System.getProperty("java.class.path"), Test_XML.class.getName())
            .directory(tmp.getRoot()).redirectErrorStream(true).redirectOutput(log).start();
        p.waitFor();

        String out = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(out, out.contains("\n0 of 42 tests failed."));
    }
}
