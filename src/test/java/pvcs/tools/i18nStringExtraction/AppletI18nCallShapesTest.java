package pvcs.tools.i18nStringExtraction;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppletI18nCallShapesTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * A call whose first argument is not a single word gives its key=value line: a qualified key
   * with its default, and a class expression followed by the key and a default made of parts.
   */
  @Test
  public void callsWhoseFirstArgumentIsNotThisGiveTheirLines() throws Exception
  {
    File src = tmp.newFile("Shapes.java");
    FileWriter w = new FileWriter(src);
    w.write("package pvcs.demo;\npublic class Shapes {\n"
            + "  String a = I18n.getStr(S.KEY, \"Text\");\n"
            + "  String b = I18n.getStr( c==null? c = loadClass(\"pvcs.demo.X\") : c, \"OK_LABEL\", \"OK\" + \" now\");\n"
            + "  String d = I18n.getStr(Shapes.class.getName(), \"GONE\", \"Not found: {0}\", name);\n}\n");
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
    assertTrue(text, text.contains("pvcs.demo.Shapes.KEY=Text"));
    assertTrue(text, text.contains("pvcs.demo.Shapes.OK_LABEL=OK"));
    assertTrue(text, text.contains("pvcs.demo.Shapes.GONE=Not found: {0}"));
  }
}
