/*
 * Checks HelpGen end to end: each test writes a small help page into a temporary folder, passes
 * switches and page paths to getArgs, runs process, and then reads the file HelpGen wrote as UTF-8
 * text. Each test builds its own HelpGen, so no state carries from one test to the next.
 */
package pvcs.tools.HelpGen;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HelpGenTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** The glossary is gathered from the help pages' comment tags, with no -v switch given. */
  @Test
  public void glossaryIsWrittenFromTheHelpPages() throws Exception
  {
    // The page holds one glossary term, Archive, whose definition sits between the opening and
    // closing glossary comment tags.
    File page = tmp.newFile("archive.htm");
    FileWriter w = new FileWriter(page);
    w.write("<html><body>\n<!-- <glossary term=\"Archive\"> -->The file that holds every revision."
            + "<!-- </glossary> -->\n</body></html>\n");
    w.close();
    File glossary = new File(tmp.getRoot(), "glossary.htm");

    HelpGen hg = new HelpGen();
    // The output path is joined to the switch letter with no space, as "-g" followed by the path;
    // the page paths then follow as plain arguments.
    hg.getArgs(new String[] {"-g" + glossary.getPath(), page.getPath()});
    hg.process();

    String out = new String(Files.readAllBytes(glossary.toPath()), "UTF-8");
    assertTrue(out, out.contains("<A NAME=\"Archive\"><B>Archive</B></A>"));
    assertTrue(out, out.contains("The file that holds every revision."));
  }

  /** A missing page among the inputs is reported and skipped; the other pages still make the glossary. */
  @Test
  public void aMissingPageDoesNotStopTheOthers() throws Exception
  {
    File page = tmp.newFile("archive.htm");
    FileWriter w = new FileWriter(page);
    w.write("<html><body>\n<!-- <glossary term=\"Archive\"> -->The file that holds every revision."
            + "<!-- </glossary> -->\n</body></html>\n");
    w.close();
    File glossary = new File(tmp.getRoot(), "glossary.htm");

    HelpGen hg = new HelpGen();
    // gone.htm is never created, and it is listed before the real page, so the real page is still
    // read after the missing one has been reported.
    hg.getArgs(new String[] {"-g" + glossary.getPath(), new File(tmp.getRoot(), "gone.htm").getPath(),
                             page.getPath()});
    hg.process();

    String out = new String(Files.readAllBytes(glossary.toPath()), "UTF-8");
    assertTrue(out, out.contains("<A NAME=\"Archive\"><B>Archive</B></A>"));
  }

  /** An entry that its page marks with noindex is left out of the generated index. */
  @Test
  public void noindexEntryIsLeftOutOfTheIndex() throws Exception
  {
    File page = tmp.newFile("fruit.htm");
    FileWriter w = new FileWriter(page);
    // The comment tags build a tree of top, then fruit, then Apple and Pear; the noindex tag names
    // Pear by the same label and anchor as its index tag.
    w.write("<html><body>\n<!-- <index name=\"top\" label=\"Index\"> -->\n"
            + "<!-- <index name=\"fruit\" parent=\"top\" label=\"Fruit\"> -->\n"
            + "<!-- <index parent=\"fruit\" label=\"Apple\" anchor=\"a\"> -->\n"
            + "<!-- <index parent=\"fruit\" label=\"Pear\" anchor=\"p\"> -->\n"
            + "<!-- <noindex label=\"Pear\" anchor=\"p\"> -->\n</body></html>\n");
    w.close();
    File index = new File(tmp.getRoot(), "index.htm");

    HelpGen hg = new HelpGen();
    hg.getArgs(new String[] {"-i" + index.getPath(), page.getPath()});
    hg.process();

    String out = new String(Files.readAllBytes(index.toPath()), "UTF-8");
    assertTrue(out, out.contains(">Apple</a>"));
    // Pear must be absent from the whole output, not only from the link text.
    assertTrue(out, !out.contains("Pear"));
  }
}
