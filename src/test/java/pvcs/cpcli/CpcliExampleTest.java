package pvcs.cpcli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the example native host of src/example/cpcli: a C program that starts a JVM and drives
 * Cpcli, with the natives of pvcs.cpcli in its own library.
 */
public class CpcliExampleTest
{
    private static final String OUT = "target/example/cpcli";

    @BeforeClass
    public static void make() throws Exception
    {
        Process p = new ProcessBuilder("make", "-s", "-C", "src/example/cpcli", "OUT=" + new File(OUT).getAbsolutePath())
            .inheritIO().start();
        assertEquals(0, p.waitFor());
    }

    @Test
    public void theHostRunsACommandAndAScript() throws Exception
    {
        File script = File.createTempFile("cpcli", ".pcli");
        script.deleteOnExit();
        Files.write(script.toPath(), "echo from the script\n".getBytes());
        String[] got = cpcli("", "echo hello", "run -s" + script);
        // (the file server API prints a debug line of its own on stdout)
        assertEquals("hello\nfrom the script\n", got[0].replace("RemoteOp enabled\n", ""));
        assertEquals("0", got[2]);
    }

    @Test
    public void aProjectDatabaseCommandEndsInTheLicenceRefusal() throws Exception
    {
        File db = Files.createTempDirectory("cpcli").toFile();
        // the login prompts are answered with a user id from standard input
        String[] got = cpcli("root\nroot\nroot\n", "CreateProjectDB -pr" + db + "/pdb -w" + db + "/work");
        assertTrue(got[0], got[0].indexOf("login 1 1") >= 0);
        assertTrue(got[1], got[1].indexOf("event 9 | pvcs.exception.PvcsLicensingException") >= 0);
        assertTrue(got[1], got[1].indexOf("unable to obtain a license") >= 0);
        assertEquals(Integer.toString(-3 & 0xff), got[2]);
    }

    @Test
    public void exitGivesItsCodeAsTheExitStatus() throws Exception
    {
        assertEquals("3", cpcli("", "exit 3")[2]);
    }

    /** Runs the example's program on the given commands; returns its stdout, stderr and exit status. */
    private static String[] cpcli(String input, String... commands) throws Exception
    {
        String[] cmd = new String[commands.length + 4];
        cmd[0] = OUT + "/cpcli";
        cmd[1] = "-cp";
        cmd[2] = System.getProperty("java.class.path");
        cmd[3] = "-Djava.library.path=" + System.getProperty("java.library.path");
        System.arraycopy(commands, 0, cmd, 4, commands.length);
        File err = File.createTempFile("cpcli", ".err");
        err.deleteOnExit();
        Process p = new ProcessBuilder(cmd).redirectError(err).start();
        try (OutputStream in = p.getOutputStream())
        {
            in.write(input.getBytes());
        }
        String out = new String(p.getInputStream().readAllBytes());
        int rc = p.waitFor();
        return new String[] { out, new String(Files.readAllBytes(err.toPath())), Integer.toString(rc) };
    }
}
