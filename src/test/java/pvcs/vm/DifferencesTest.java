/*
 * Builds a delta command file by hand and loads it, with the two texts and the inserted-lines
 * file, into a Differences. It then checks the combined view its reader gives: the line order, the
 * change type of each line and where change and text searches land. setUp writes the shared
 * fixture and tearDown closes it. The second test builds and closes its own Differences for two
 * empty files.
 */
package pvcs.vm;

import static org.junit.Assert.*;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Shows the differences of two files from a delta command file (as the difference window does)
 * and searches them in each direction.
 */
public class DifferencesTest
{
    /**
     * Command codes, written as the first of the four ints in each delta row.
     */
    private static final int COPY = 0x63, SEEK = 0x73, INSERT = 0x69, END = 0x65;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Differences diffs;

    @Before
    public void setUp() throws Exception
    {
        // "two" is changed to "TWO" and "five" to "FIVE"
        File f1 = text("one\ntwo\nthree\nfour\nfive\n");
        File f2 = text("one\nTWO\nthree\nfour\nFIVE\n");
        File ins = text("TWO\nFIVE\n");
        File cmds = tmp.newFile();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(cmds));
        // Each row is four ints, and the second values line up with the texts: "one\n" and "TWO\n"
        // are 4 bytes, "two\n" ends at byte 8 and "three\nfour\n" is 11. "FIVE\n" starts at byte 4
        // of the inserted-lines file and is 5 bytes long, and all of f1 is 24 bytes.
        int[][] delta = {
            {COPY, 4, 1, 0},     // one
            {INSERT, 4, 1, 0},   // TWO
            {SEEK, 8, 2, 0},     // two deleted
            {COPY, 11, 2, 0},    // three, four
            {INSERT, 5, 1, 4},   // FIVE
            {SEEK, 24, 5, 0},    // five deleted
            {END, 0, 0, 0}};
        // DataOutputStream writes each int as four big-endian bytes, with nothing between rows.
        for (int[] cmd : delta)
            for (int v : cmd)
                out.writeInt(v);
        out.close();
        diffs = new Differences(cmds.getPath(), f1.getPath(), f2.getPath(), ins.getPath(), false, false, 0);
    }

    @After
    public void tearDown() throws Exception
    {
        diffs.close();
    }

    @Test
    public void combinedDisplayShowsChangesAndFindsThemInEachDirection() throws Exception
    {
        VmDifferences.VmDiffReader r = diffs.getDiffReader(VmDifferences.COMBINED_DISPLAY);
        String[] expected = {"one", "TWO", "two", "three", "four", "FIVE", "five"};
        // Seven displayed lines give a highest index of 6.
        assertEquals(expected.length - 1, r.getMaxDisplayIndex());
        for (int i = 0; i < expected.length; i++)
            assertEquals(expected[i], r.getLineText(i));
        // Each changed pair shows the new line before the old one: index 1 is TWO and index 2 is
        // two, and likewise FIVE at 5 and five at 6.
        assertEquals(VmDifferences.INSERT, r.getLineChangeType(1));
        assertEquals(VmDifferences.DELETE, r.getLineChangeType(2));

        // first change, next change after the unchanged block, last change
        assertEquals(1, r.findChange(4, true, true, VmDifferences.FORWARD_ALL));
        assertEquals(5, r.findChange(3, true, true, VmDifferences.FORWARD));
        assertEquals(6, r.findChange(0, true, true, VmDifferences.BACKWARD_ALL));
        // The third argument changes the answer inside the last changed pair: false gives 5, the
        // FIVE line that opens it, where true gives 6.
        assertEquals(5, r.findChange(0, true, false, VmDifferences.BACKWARD_ALL));

        assertEquals(6, r.findText(0, "five", VmDifferences.FORWARD_ALL));
        assertEquals(4, r.findText(5, "o", VmDifferences.BACKWARD));
        assertEquals(-1, r.findText(1, "TWO", VmDifferences.FORWARD));
        // Searching back from 3 passes index 2, which holds two, and stops on 1.
        assertEquals(1, r.findText(3, "TWO", VmDifferences.BACKWARD));
    }

    @Test
    public void twoEmptyFilesHaveNoChangeAndNoText() throws Exception
    {
        File empty = text("");
        File cmds = tmp.newFile();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(cmds));
        for (int v : new int[] {END, 0, 0, 0})
            out.writeInt(v);
        out.close();
        Differences none = new Differences(cmds.getPath(), empty.getPath(), empty.getPath(), text("").getPath(), false, false, 0);
        VmDifferences.VmDiffReader r = none.getDiffReader(VmDifferences.COMBINED_DISPLAY);
        // A delta holding only END yields no change to find, and index 0 still reads as an empty
        // string instead of failing.
        assertEquals(-1, r.findChange(0, true, true, VmDifferences.FORWARD));
        assertEquals("", r.getLineText(0));
        none.close();
    }

    private File text(String s) throws IOException
    {
        File f = tmp.newFile();
        FileOutputStream out = new FileOutputStream(f);
        out.write(s.getBytes("US-ASCII"));
        out.close();
        return f;
    }
}
