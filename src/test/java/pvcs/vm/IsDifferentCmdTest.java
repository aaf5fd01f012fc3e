/*
 * Runs the IsDifferent command in child JVMs on workfiles in a temporary folder, and checks its
 * exit codes and the message it prints when arguments are missing.
 */
package pvcs.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * pcli IsDifferent on two local workfiles, with no project database: exit code 0 when they
 * differ, 1 when they do not; without arguments it names what is missing. pcli runs in its own
 * process, as it is started.
 */
public class IsDifferentCmdTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a java command line with the current class path and native library path and runs it
     * in the temporary folder, so relative file names resolve there. Stderr is merged into the
     * log, and the process's exit code is returned.
     */
    private int pcli(File log, String... args) throws Exception
    {
        // Five fixed entries come before the arguments: the java binary, the library path option,
        // -cp, the class path and the main class.
        String[] cmd = new String[5 + args.length];
        cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
        cmd[1] = "-Djava.library.path=" + System.getProperty("java.library.path");
        cmd[2] = "-cp";
        cmd[3] = System.getProperty("java.class.path");
        cmd[4] = "pvcs.cmd.CmdProcessor";
        System.arraycopy(args, 0, cmd, 5, args.length);
        return new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true)
            .redirectOutput(log).start().waitFor();
    }

    private File text(String name, String s) throws Exception
    {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void comparesTwoWorkfiles() throws Exception
    {
        // a.c and c.c are byte for byte equal, while b.c differs in its second line.
        text("a.c", "int a;\nint b;\n");
        text("b.c", "int a;\nint c;\n");
        text("c.c", "int a;\nint b;\n");
        // a.c against b.c differ, so 0 is expected; a.c against c.c match, so the next call
        // expects 1.
        assertEquals(0, pcli(tmp.newFile("1.log"), "IsDifferent", "-wra.c", "-wtb.c"));
        assertEquals(1, pcli(tmp.newFile("2.log"), "IsDifferent", "-wra.c", "-wtc.c"));
    }

    @Test
    public void withoutArgumentsNamesWhatIsMissing() throws Exception
    {
        File log = tmp.newFile("3.log");
        // The exit code is ignored here; only the message written to the log is checked.
        pcli(log, "IsDifferent");
        String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(out, out.contains("A reference and a target must be specified"));
    }
}
