package pvcs.indius.tree;

import static org.junit.Assert.*;

import org.junit.Test;

public class MultiTreeSelectionModelTest
{
    /** Removing a row's selection removes every selection of that row, also when it was added twice. */
    @Test
    public void removingAnIndexRemovesEverySelectionOfIt()
    {
        MultiTreeSelectionModel model =
            new MultiTreeSelectionModel(TreeSelectionModel.TREE_MULTIPLE_SELECT, null);
        model.addSelection(new TreeSelection(3, 1));
        model.addSelection(new TreeSelection(3, 1));
        model.addSelection(new TreeSelection(5, 1));

        model.removeSelectionIndex(3);

        assertFalse(model.isSelected(3));
        assertEquals(1, model.getSelectionCount());
    }
}
