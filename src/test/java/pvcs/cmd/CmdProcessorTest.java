/*
 * Exercises the pcli command processor in two ways: in-process through CmdProcessor.pcliMain with
 * System.out captured, and as a separate JVM through pcli(), which feeds commands on standard
 * input and collects stdout and the exit status. The child JVM gets the parent's java.library.path
 * and class path, so it finds the same native library and classes. Expected outputs drop the
 * "RemoteOp enabled" line first. Several tests run external programs such as printf, sleep and
 * printenv.
 */
package pvcs.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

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
        // The buffer auto-flushes, and the finally block puts the real System.out back even if
        // pcliMain throws.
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

    @Test
    public void interactivePcliRunsTheLinesOfItsInputUntilExit() throws Exception
    {
        // exit 3 ends the session, so "echo not run" is never executed: output is one and two, and
        // the status is 3.
        String[] got = pcli("echo one\nset X=two\necho $X\nexit 3\necho not run\n", "-i");
        // (the file server API prints a debug line of its own on stdout)
        assertEquals("one\ntwo\n", got[0].replace("RemoteOp enabled\n", ""));
        assertEquals("3", got[1]);
    }

    @Test
    public void pcliDashDSetsAVariableForTheCommandsThatFollow() throws Exception
    {
        File script = File.createTempFile("pcli", ".pcli");
        script.deleteOnExit();
        Files.write(script.toPath(), "echo FOO is $FOO\n".getBytes());
        // -dFOO=bar defines FOO before "run -s" executes the script; standard input is empty.
        String[] got = pcli("", "-dFOO=bar", "run", "-s" + script);
        assertEquals("FOO is bar\n", got[0].replace("RemoteOp enabled\n", ""));
        assertEquals("0", got[1]);
    }

    @Test
    public void runDashXeSendsTheScriptsErrorsToTheFile() throws Exception
    {
        File script = File.createTempFile("pcli", ".pcli");
        File err = File.createTempFile("pcli", ".err");
        script.deleteOnExit();
        err.deleteOnExit();
        Files.write(script.toPath(), "nosuchcmd\n".getBytes());
        // The errors file must name the unknown command in quotes with an [Error] tag, and stdout
        // must not mention it at all.
        String[] got = pcli("", "run", "-xe" + err, "-s" + script);
        String errors = new String(Files.readAllBytes(err.toPath()));
        assertTrue(errors, errors.indexOf("[Error]") >= 0 && errors.indexOf("\"nosuchcmd\"") >= 0);
        assertTrue(got[0], got[0].indexOf("nosuchcmd") < 0);
    }

    @Test
    public void runDashVoKeepsTheProgramsNonAsciiOutput() throws Exception
    {
        // -voOUT captures printf's non-ASCII output into OUT, and echo must print it back
        // unchanged.
        String[] got = pcli("run -voOUT -e printf gr\u00fc\u00dfe\necho $OUT\n", "-i");
        assertEquals("gr\u00fc\u00dfe\n", got[0].replace("RemoteOp enabled\n", ""));
    }

    @Test
    public void aBackgroundRunThatEndsLeavesTheForegroundRunsDashVoInPlace() throws Exception
    {
        File script = File.createTempFile("pcli", ".pcli");
        script.deleteOnExit();
        // waits for the background run to end, then runs a program inside the -vo run
        Files.write(script.toPath(), "while test \"x$RES\" = \"x\"\n{\nset J=1\n}\nrun -e printf hi\n".getBytes());
        // The background run sets RES after two seconds; the script loops until RES is set and
        // then runs printf inside the -vo run, so "[hi]" shows that OUT still captures after the
        // background run ends.
        String[] got = pcli("run -bRES -e sleep 2\nrun -e sleep 1\nrun -voOUT -s\"" + script + "\"\necho [$OUT]\n", "-i");
        assertEquals("[hi]\n", got[0].replace("RemoteOp enabled\n", ""));
    }

    @Test
    public void runDashDGivesTheVariableToTheProgram() throws Exception
    {
        String[] got = pcli("run -dHOME=bar -e printenv HOME\n", "-i");
        assertEquals("bar\n", got[0].replace("RemoteOp enabled\n", ""));
    }

    @Test
    public void runDashEWithAVariableStillGivesTheProgramThePcliIdCredentials() throws Exception
    {
        // PCLI_ID is "bob:pw", and the program must see EVENTUSERID as "bob" even when -d adds a
        // variable.
        String[] got = pcli("set PCLI_ID=bob:pw\nrun -voOUT -dA=1 -e printenv EVENTUSERID\necho [$OUT]\n", "-i");
        assertEquals("[bob]\n", got[0].replace("RemoteOp enabled\n", ""));
    }

    /** Runs pcli as its own process on the given standard input; returns its output and exit status. */
    private static String[] pcli(String input, String... args) throws Exception
    {
        // Five fixed entries (java, library path, -cp, class path, main class), followed by the
        // pcli arguments from index 5 on.
        String[] cmd = new String[args.length + 5];
        cmd[0] = System.getProperty("java.home") + "/bin/java";
        cmd[1] = "-Djava.library.path=" + System.getProperty("java.library.path");
        cmd[2] = "-cp";
        cmd[3] = System.getProperty("java.class.path");
        cmd[4] = CmdProcessor.class.getName();
        System.arraycopy(args, 0, cmd, 5, args.length);
        // stderr is discarded, so only stdout and the exit status are checked.
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Closing the child's stdin after the input is written gives it end of input, so an
        // interactive pcli stops reading.
        try (OutputStream in = p.getOutputStream())
        {
            in.write(input.getBytes());
        }
        // Platform line separators are turned into "\n" so the expected strings work on any
        // system.
        String out = new String(p.getInputStream().readAllBytes()).replace(System.lineSeparator(), "\n");
        return new String[] { out, Integer.toString(p.waitFor()) };
    }
}
