/*
 * Focuses and returns candidate c when it is visible, enabled and focus-traversable, otherwise
 * returns null.
 */
package pvcs.gui;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Label;
import java.awt.Panel;

import pvcs.util.JreVersion;

class SelectedCheckbox implements ComponentOperation
{
    public Component select(Component currentCmp, Component c)
    {
        if (!c.isVisible() || !c.isEnabled() || !c.isFocusTraversable())
            return null;

        if (JreVersion.isJRE14X() && (c instanceof Label || c instanceof Panel))
            return null;

        if (c instanceof Checkbox)
        {
            Checkbox cb = (Checkbox)c;
            // In a radio group only the selected checkbox qualifies, so focus lands on the group's
            // current choice.
            if (cb.getCheckboxGroup() != null && !cb.getState())
                return null;
        }

        FocusChanger.requestFocus(c);

        return c;
    }
}
