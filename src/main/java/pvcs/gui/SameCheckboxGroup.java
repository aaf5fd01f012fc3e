/*
 * Decides whether candidate c should take focus, given the focused component; only a visible,
 * enabled, focus-traversable checkbox can qualify, and it is returned after focusing, otherwise
 * null.
 */
package pvcs.gui;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;

class SameCheckboxGroup implements ComponentOperation
{
    public Component select(Component currentCmp, Component c)
    {
        if (!c.isVisible() || !c.isEnabled() || !c.isFocusTraversable())
            return null;

        if (!(c instanceof Checkbox))
        {
            return null;
        }
        Checkbox cb = (Checkbox)c;
        CheckboxGroup cbg1 = cb.getCheckboxGroup();


        // without a current checkbox, only an unselected grouped checkbox takes the focus
        if  (!(currentCmp instanceof Checkbox))
        {
            if (cbg1 != null && !cb.getState())
            {
                FocusChanger.requestFocus(c);

                return c;
            }
        }
        else
        {
            Checkbox currCb = (Checkbox)currentCmp;
            CheckboxGroup cbg2 = currCb.getCheckboxGroup();

            // A checkbox in the focused checkbox's own group is selected as well as focused; a
            // null group never matches, so ungrouped checkboxes are skipped here.
            if (cbg2 != null && cbg2 == cbg1)
            {
                cb.setState(true);
                FocusChanger.requestFocus(cb);
                return cb;
            }

        }
        return null;
    }
}
