package pvcs.tools.i18nStringExtraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppletI18nExtractorTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * With -r the I18n calls of every source below the directory are listed under class names, a
   * newline in a default string as the newline token.
   */
  @Test
  public void listsTheI18nCallsOfTheSourcesBelowADirectory() throws Exception
  {
    File pkg = new File(tmp.newFolder("src"), "pvcs/demo");
    pkg.mkdirs();
    FileWriter w = new FileWriter(new File(pkg, "Demo.java"));
    w.write("package pvcs.demo;\npublic class Demo {\n"
            + "  String a = I18n.getStr(this, \"TITLE\", \"Demo title\");\n"
            + "  class Inner {\n    String b = I18n.getStr(this, \"LINE\", \"Two\\nlines\");\n  }\n}\n");
    w.close();
    File log = new File(tmp.getRoot(), "out.txt");

    // The program ends with System.exit, so it runs in a JVM of its own
    Process p = new ProcessBuilder(
      new File(System.getProperty("java.home"), "bin/java").getPath(),
      "-cp", System.getProperty("java.class.path"), AppletI18nExtractor.class.getName(),
      "-r", new File(tmp.getRoot(), "src").getPath())
      .redirectErrorStream(true).redirectOutput(log).start();
    assertEquals(0, p.waitFor());

    String out = new String(Files.readAllBytes(log.toPath()), "UTF-8");
    assertTrue(out, out.contains("pvcs.demo.Demo.TITLE=Demo title"));
    assertTrue(out, out.contains("# Class: Demo.Inner"));
    assertTrue(out, out.contains("pvcs.demo.Demo.Inner.LINE=Two<NEWLINE_TOKEN>lines"));
  }

  /** After an inner class closes, its sibling and the outer class's later calls get their own names. */
  @Test
  public void theOuterNameComesBackAfterAnInnerClass() throws Exception
  {
    File src = tmp.newFile("Outer.java");
    FileWriter w = new FileWriter(src);
    w.write("package pvcs.demo;\npublic class Outer {\n"
            + "  class One { String a = I18n.getStr(this, \"A\", \"a\"); }\n"
            + "  class Two { String b = I18n.getStr(this, \"B\", \"b\"); }\n"
            + "  String c = I18n.getStr(this, \"C\", \"c\");\n}\n");
    w.close();

    PrintStream saved = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true, "UTF-8"));
    try {
      AppletI18nExtractor ex = new AppletI18nExtractor();
      ex.getArgs(new String[] {src.getPath()});
      ex.process();
    } finally {
      System.setOut(saved);
    }

    String text = out.toString("UTF-8");
    assertTrue(text, text.contains("pvcs.demo.Outer.Two.B=b"));
    assertTrue(text, text.contains("pvcs.demo.Outer.C=c"));
  }
}
