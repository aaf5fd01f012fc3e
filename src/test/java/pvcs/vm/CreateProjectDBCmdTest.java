package pvcs.vm;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * pcli's CreateProjectDB makes a file-based project database: its root record and, in the
 * archive directory, its configuration file. pcli runs in its own process, as it is started,
 * since one process keeps the commands of every earlier pcliMain call.
 */
public class CreateProjectDBCmdTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void createsTheRootAndItsConfiguration() throws Exception
    {
        File db = new File(tmp.getRoot(), "db");
        File ws = tmp.newFolder("ws");
        Process pcli = new ProcessBuilder(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djava.library.path=" + System.getProperty("java.library.path"),
            "-cp", System.getProperty("java.class.path"), "pvcs.cmd.CmdProcessor",
            "CreateProjectDB", "-pr" + db, "-w" + ws, "-nTestDB")
            .redirectErrorStream(true).redirectOutput(tmp.newFile("pcli.log")).start();
        pcli.waitFor();
        assertTrue(new File(db, "pvcsroot.ser").length() > 0);
        String[] cfg = new File(db, "archives").list((dir, name) -> name.endsWith(".cfg"));
        assertTrue(cfg != null && cfg.length == 1);
    }
}
