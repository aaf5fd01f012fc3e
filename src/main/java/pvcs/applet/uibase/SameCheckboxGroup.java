/*
 * Decides during focus traversal whether a target component is accepted. The target must be a
 * visible, enabled, focus-traversable Checkbox. Coming from a checkbox in the same non-null group,
 * it selects and focuses the target. Coming from anywhere else, it focuses only a grouped checkbox
 * that is not yet selected. It returns the target when accepted and null otherwise.
 */
package pvcs.applet.uibase;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;

class SameCheckboxGroup implements ComponentOperation {
  public Component select(Component fromComponent, Component toComponent) {
    if (!toComponent.isVisible() || !toComponent.isEnabled() || !toComponent.isFocusTraversable()) return null;
    if (!(toComponent instanceof Checkbox)) return null;
    Checkbox toCheckbox = (Checkbox)toComponent;
      CheckboxGroup toCheckboxGroup = toCheckbox.getCheckboxGroup();
      if (fromComponent != null && fromComponent instanceof Checkbox) {
        Checkbox fromCheckbox = (Checkbox)fromComponent;
        CheckboxGroup fromCheckboxGroup = fromCheckbox.getCheckboxGroup();
        // A different group, or no group at all, rejects the move, so arrow-style stepping stays
        // within one group.
        if (toCheckboxGroup != null && toCheckboxGroup == fromCheckboxGroup) {
          toCheckbox.setState(true);
          FocusChanger.requestFocus(toCheckbox);
        }
        else
          return null;
      }
      else {
        // An ungrouped checkbox or an already selected one is rejected here.
        if (!(toCheckboxGroup != null && !toCheckbox.getState())) return null;
        FocusChanger.requestFocus(toComponent);
      }
    return toComponent;
  }

}
