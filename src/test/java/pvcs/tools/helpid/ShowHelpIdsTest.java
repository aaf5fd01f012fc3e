package pvcs.tools.helpid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ShowHelpIdsTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** The classes named in a properties file have their help ids listed as class.form.id. */
  @Test
  public void listsTheHelpIdsOfTheNamedDialogs() throws Exception
  {
    File list = tmp.newFile("dialogs.properties");
    FileWriter w = new FileWriter(list);
    w.write("pvcs.gui.NewDirectoryDialog=\nno.such.Dialog=\n");
    w.close();
    File log = new File(tmp.getRoot(), "log.txt");

    // The program ends with System.exit, so it runs in a JVM of its own
    Process p = new ProcessBuilder(
      new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true",
      "-cp", System.getProperty("java.class.path"), ShowHelpIds.class.getName(), list.getPath())
      .redirectErrorStream(true).redirectOutput(log).start();
    assertEquals(0, p.waitFor());

    String out = new String(Files.readAllBytes(log.toPath()), "UTF-8");
    assertTrue(out, out.contains("pvcs.gui.NewDirectoryDialog.NewDirectoryGeneral.NAME_EDIT"));
    assertTrue(out, out.contains("I can't find class no.such.Dialog"));
  }
}
