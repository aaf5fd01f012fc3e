/*
 * Checks that DirReturnSorter.sort orders a DirReturn's names with a Collator and moves each
 * BriefStatInfo along with its name, so the name and stat arrays stay paired by index.
 */
package pvcs.fsclientapi;

import static org.junit.Assert.*;

import java.text.Collator;
import java.util.Arrays;

import org.junit.Test;

import pvcs.io.file.BriefStatInfo;

public class DirReturnSorterTest
{
    @Test
    public void namesSortIgnoringCaseAndStatsFollowThem()
    {
        BriefStatInfo b = new BriefStatInfo(BriefStatInfo.DIRECTORY, 2, null);
        BriefStatInfo a = new BriefStatInfo(BriefStatInfo.DIRECTORY, 1, null);
        BriefStatInfo c = new BriefStatInfo(BriefStatInfo.DIRECTORY, 3, null);
        DirReturn in = new DirReturn(new String[] {"beta", "Alpha", "gamma"},
                                     new BriefStatInfo[] {b, a, c});

        DirReturn out = DirReturnSorter.sort(in, Collator.getInstance());

        assertEquals(Arrays.asList("Alpha", "beta", "gamma"), Arrays.asList(out.getPathNames()));
        // assertSame checks identity: stat a, given second beside "Alpha", must come out first.
        assertSame(a, out.getStats()[0]);
        assertSame(b, out.getStats()[1]);
        assertSame(c, out.getStats()[2]);
    }
}
