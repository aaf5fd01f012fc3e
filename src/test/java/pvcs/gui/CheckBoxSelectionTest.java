package pvcs.gui;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class CheckBoxSelectionTest
{
    /**
     * Only the checked items are returned; a mixed item leaves no empty slot in the result.
     */
    @Test
    public void selectionHoldsOnlyCheckedItems()
    {
        CheckBoxSelection selection = new CheckBoxSelection();
        selection.setState("checked", 1);
        selection.setState("mixed", 2);

        assertArrayEquals(new Object[] { "checked" }, selection.getSelection());
    }
}
