/*
 * Runs the string extraction program on one generated source file and checks the properties file
 * it writes. A Java source with two I18n.getStr calls is written under a src tree. The program is
 * then started in a child JVM with name=value arguments that point at that tree, a classes folder
 * and the target file. The test waits for exit code 0 before it reads the target as UTF-8.
 */
package pvcs.tools.i18nStringExtraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class i18nStringExtractionAppTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** The keys and default strings of the I18n calls in the sources end up in the target file. */
  @Test
  public void extractsTheI18nStringsOfTheSources() throws Exception
  {
    File src = tmp.newFolder("src");
    File pkg = new File(src, "pvcs/demo");
    pkg.mkdirs();
    FileWriter w = new FileWriter(new File(pkg, "Hello.java"));
    // The second call passes an extra argument after the default string; the target is expected to
    // hold only the key and the default text, with the placeholder {0} kept as written.
    w.write("package pvcs.demo;\nimport pvcs.i18n.I18n;\npublic class Hello {\n"
            + "  String a = I18n.getStr(this, \"GREETING\", \"Hello there\");\n"
            + "  String b = I18n.getStr(Hello.class, \"BYE\", \"Good bye {0}\", \"x\");\n}\n");
    w.close();
    File target = new File(tmp.getRoot(), "out.properties");

    // The program ends with System.exit, so it runs in a JVM of its own
    Process p = new ProcessBuilder(
      new File(System.getProperty("java.home"), "bin/java").getPath(),
      "-cp", System.getProperty("java.class.path"), i18nStringExtractionApp.class.getName(),
      "CodeDir=" + src, "SourcesDir=" + src, "ClassesDir=" + tmp.newFolder("classes"),
      "TargetFile=" + target, "DoSubDirs=TRUE", "Reporting=OFF")
      .redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "log.txt")).start();
    // The child's output goes to log.txt in the temporary folder; a nonzero exit fails the test
    // before the target is read.
    assertEquals(0, p.waitFor());

    String out = new String(Files.readAllBytes(target.toPath()), "UTF-8");
    assertTrue(out, out.contains("GREETING=Hello there"));
    assertTrue(out, out.contains("BYE=Good bye {0}"));
  }
}
