/*
 * Builds a CompositeGrid from a trunk grid and a nested branch grid, then checks row numbering,
 * expansion, event forwarding, sorting and collapse against the composite's own row indexes.
 * Listener events are recorded as strings so the test can compare the row and delta the composite
 * reports.
 */
package pvcs.indius.grid;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import pvcs.indius.common.Expandable;

public class CompositeGridTest
{
    /** Records the events a grid sends, one string each. */
    static class Recorder implements GridListener
    {
        /**
         * Events are kept in arrival order; transaction and column events are dropped.
         */
        Vector events = new Vector();
        public void transaction(boolean batched) {}
        public void valueChanged(int row, int col) { events.addElement("value " + row + "," + col); }
        public void rowChanged(int row) { events.addElement("row " + row); }
        public void columnChanged(int col) {}
        public void rowCountChanged(int delta, int row) { events.addElement("count " + delta + "@" + row); }
        public void columnCountChanged(int delta, int col) {}
        public void totallyChanged() { events.addElement("total"); }
    }

    /**
     * Row i of column 0 gets names[i].
     */
    private static SimpleGrid grid(String[] names)
    {
        SimpleGrid grid = new SimpleGrid();
        for (int i = 0; i < names.length; i++)
            grid.setValue(i, 0, names[i]);
        return grid;
    }

    @Test
    public void nestedRowsFollowTheirParentRowAndMoveWhenExpanded()
    {
        SimpleGrid trunk = grid(new String[] { "1.1", "1.2" });
        SimpleGrid branch = grid(new String[] { "1.1.1", "1.1.2", "1.1.3" });
        CompositeGrid composite = new CompositeGrid();
        composite.addGrid(trunk, "1.*", null, true, false);
        composite.addGrid(branch, "1.1.*", null, false, true);

        // parent, 2 trunk rows, collapsed branch parent
        assertEquals(4, composite.getRows());
        assertTrue(composite.isParentRow(0));
        assertEquals("1.2", composite.getValue(2, 0));
        assertTrue(composite.isParentRow(3));
        assertSame(branch, composite.getGrid(3));

        Recorder recorder = new Recorder();
        composite.addGridListener(recorder);
        Expandable branchRow = (Expandable) composite.getValue(3, 0);
        branchRow.toggle();
        // Expanding inserts the branch's three rows after its parent row 3, so rows 4 to 6 hold
        // them, the count goes from 4 to 7, and the event reports a delta of 3 at row 4.
        assertEquals(7, composite.getRows());
        assertEquals("1.1.3", composite.getValue(6, 0));
        assertEquals("count 3@4", recorder.events.elementAt(0));

        // A change inside a nested grid reaches the listeners at the composite's row.
        recorder.events.clear();
        // Branch row 1 sits at composite row 4 + 1 = 5, the row the forwarded event names.
        branch.setValue(1, 0, "1.1.2a");
        assertTrue(recorder.events.contains("value 5,0"));

        // Sorting orders each nested grid within its own rows.
        composite.setSortColumn(0, false);
        // With false the order comes out descending: "1.2" rises above the trunk's other row, and
        // "1.1.3" now leads the branch's rows.
        assertEquals("1.2", composite.getValue(1, 0));
        assertEquals("1.1.3", composite.getValue(4, 0));
        assertTrue(composite.isParentRow(3));

        branchRow.collapse();
        assertEquals(4, composite.getRows());
        // Row 4 lies past the four rows left after collapsing, so it reads as null.
        assertNull(composite.getValue(4, 0));
    }
}
