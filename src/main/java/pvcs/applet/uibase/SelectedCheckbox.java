/*
 * Focus-traversal test that accepts any visible, enabled, traversable component, except a grouped
 * checkbox that is not selected. Traversal therefore lands on only the selected member of a radio
 * group, which it focuses and returns. Rejected targets give null.
 */
package pvcs.applet.uibase;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;

class SelectedCheckbox implements ComponentOperation {
  public Component select(Component fromComponent, Component toComponent) {
    if (!toComponent.isVisible() || !toComponent.isEnabled() || !toComponent.isFocusTraversable()) return null;
    if (toComponent instanceof Checkbox) {
      Checkbox toCheckbox = (Checkbox)toComponent;
      CheckboxGroup toCheckboxGroup = toCheckbox.getCheckboxGroup();
      if (toCheckboxGroup != null && !toCheckbox.getState()) return null;
    }
    FocusChanger.requestFocus(toComponent);
    return toComponent;
  }

}
