/*
 * Checks the property comparison report end to end. Two small property files are written to a
 * temporary folder, and the report's main method runs on their paths while System.out is swapped
 * for an in-memory buffer. The captured text is then searched for the column of unmatched keys and
 * for the two counts.
 */
package pvcs.tools.i18nStringExtraction;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertyDifferenceReportTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Writes the text in the platform's default encoding to a new file in the temporary folder; the
   * rule deletes the folder after each test.
   */
  private File props(String name, String text) throws Exception
  {
    File f = tmp.newFile(name);
    FileWriter w = new FileWriter(f);
    w.write(text);
    w.close();
    return f;
  }

  /** Keys found in one file only are listed under that file's column and counted. */
  @Test
  public void reportsTheKeysThatOnlyOneFileHolds() throws Exception
  {
    File a = props("a.properties", "a=1\nb=2\nd=4\n");
    File b = props("b.properties", "b=2\nc=3\nd=5\ne=6\n");
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    PrintStream old = System.out;
    // The autoflush stream makes each println reach the buffer, and the finally block puts the
    // real stdout back even if main throws.
    System.setOut(new PrintStream(buf, true));
    try
    {
      PropertyDifferenceReport.main(new String[] {a.getPath(), b.getPath()});
    }
    finally
    {
      System.setOut(old);
    }
    // Line endings are normalised so the expected layout matches on Windows as well.
    String out = buf.toString().replace("\r\n", "\n");
    // Keys a, b, d against b, c, d, e: a is only in the first file and c and e only in the second,
    // so there are 3 unmatched keys; b and d are in both, so 2 match even though d has different
    // values.
    assertTrue(out, out.contains("-\na\n                    c\n                    e\n"));
    assertTrue(out, out.contains("3 unmatched keys"));
    assertTrue(out, out.contains("2 matching keys"));
  }
}
