/*
 * Runs HelpGen's -t option over two pages whose toc comments make one the parent of the other,
 * then counts the DL tags in the written table of contents.
 */
package pvcs.tools.HelpGen;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HelpGenTocTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Writes a minimal page whose toc tag sits inside an HTML comment at the top of the body.
   */
  private File page(String name, String toc) throws Exception
  {
    File f = tmp.newFile(name);
    FileWriter w = new FileWriter(f);
    w.write("<html><body><!-- " + toc + " -->\n<h1>" + name + "</h1></body></html>\n");
    w.close();
    return f;
  }

  /** The table of contents of a page and its child closes each DL it opens, and no more. */
  @Test
  public void tableOfContentsHasOneCloseForEachOpenList() throws Exception
  {
    File top = page("top.htm", "<toc name=\"top\" label=\"Guide\">");
    File child = page("child.htm", "<toc name=\"ch\" label=\"Chapter\" parent=\"top\">");
    File toc = new File(tmp.getRoot(), "toc.htm");

    HelpGen hg = new HelpGen();
    hg.getArgs(new String[] {"-t" + toc.getPath(), top.getPath(), child.getPath()});
    hg.process();

    String out = new String(Files.readAllBytes(toc.toPath()), "UTF-8");
    // The -1 limit keeps trailing empty pieces, so pieces minus one counts every tag even when one
    // ends the text.
    assertEquals(out, 2, out.split("<DL>", -1).length - 1);
    assertEquals(out, 2, out.split("</DL>", -1).length - 1);
  }
}
