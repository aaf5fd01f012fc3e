package pvcs.tools.StringLiteralFinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StringLiteralFinderAppTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static void write(File f, String text) throws Exception
  {
    // Creates missing parent folders, which gen/B.java needs.
    f.getParentFile().mkdirs();
    FileWriter w = new FileWriter(f);
    w.write(text);
    w.close();
  }

  /**
   * Plain literals are reported; constants, I18n calls, NO I18N blocks and the directories on the
   * ignore list are not.
   */
  @Test
  public void reportsTheLiteralsLeftToTranslate() throws Exception
  {
    File src = tmp.newFolder("src");
    write(new File(src, "A.java"), "class A {\n  static final String K = \"constant\";\n"
          + "  String a = \"Hello world\";\n  String b = I18n.getStr(this, \"KEY\", \"Keyed\");\n"
          + "  // NO I18N START\n  String c = \"skipped\";\n  // NO I18N END\n}\n");
    write(new File(src, "gen/B.java"), "class B { String g = \"generated\"; }\n");
    File ignore = tmp.newFile("ignore.txt");
    write(ignore, "gen\n");
    File target = new File(tmp.getRoot(), "report.txt");

    // The program ends with System.exit, so it runs in a JVM of its own
    Process p = new ProcessBuilder(
      new File(System.getProperty("java.home"), "bin/java").getPath(),
      "-cp", System.getProperty("java.class.path"), StringLiteralFinderApp.class.getName(),
      "CodeDir=" + src, "TargetFile=" + target, "IgnoreList=" + ignore)
      .redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "log.txt")).start();
    // Exit code 0 is expected; the child's output goes to log.txt so a full pipe cannot stall it.
    assertEquals(0, p.waitFor());

    String out = new String(Files.readAllBytes(target.toPath()), "UTF-8");
    assertTrue(out, out.contains("A.java(3): \"Hello world\""));
    assertTrue(out, out.contains("gen   - IGNORED"));
    assertTrue(out, out.contains("Strings     : 1"));
    for (String quiet : new String[] {"constant", "Keyed", "skipped", "generated"})
      assertFalse(out, out.contains(quiet));
  }
}
