package pvcs.applet.uibase;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;

import pvcs.indius.common.ComponentEx;

public class FocusChanger {

  /**
   * Perform a round-robin focus change on a container, by searching
   * for the next focus-able component. The component pointed to
   * be cursor is started with.
   */
  public static Component selectNextComponent(Container top, Component cursor) {
    return traverseForward(top, cursor, new SelectedCheckbox());
  }

  /**
   * Perform a round-robin focus change on a container, by searching
   * for the previous focus-able component . The component pointed to
   * be cursor is started with.
   */
  public static Component selectPreviousComponent(Container top, Component cursor) {
    return traverseBackward(top, cursor, new SelectedCheckbox());
  }

  /**
   * Perform a forward traversal of the checkboxes of a radio button group
   * in a container.
   */
  public static Component selectNextCheckbox(Container top, Checkbox cursor) {
    return traverseForward(top, cursor, new SameCheckboxGroup());
  }

  /**
   * Perform a backward traversal of the checkboxes of a radio button group
   * in a container.
   */
  public static Component selectPreviousCheckbox(Container top, Checkbox cursor) {
    return traverseBackward(top, cursor, new SameCheckboxGroup());
  }

  /**
   * Walks up from cursor through its ancestors, trying only siblings that come after the current
   * node at each level, so the search moves forward in container order. The loop stops at top or
   * at a parentless container; anything not found that way is left to the wrap-around search at
   * the end.
   */
  public static Component traverseForward(Container top, Component cursor, ComponentOperation op) {
    Component p = cursor;
    if (p != null && p.getParent() != null) {
      do {
        boolean selectNext = false;
        Container parent = p.getParent();
        Component[] comps = parent.getComponents();
        for (int i = 0; i < comps.length; i++) {
          Component comp = comps[i];
          if (!selectNext) {
            if (comp == p)
              selectNext = true;
          } else {
            Component next;
            if ((next = op.select(cursor, comp)) != null)
              return next;
            // Hidden or disabled containers are never descended into, so none of their children
            // can be chosen.
            if ((comp instanceof Container) && comp.isVisible() && comp.isEnabled())
              if ((next = selectForward(op, cursor, (Container) comp)) != null)
                return next;
          }
        }
        p = parent;
      } while (p != top && p.getParent() != null);
    }
    // If we get here, then either we couldn't find a current component, or we couldn't
    // find a focusable component after cursor, so search the entire top using a depth
    // first search.  Note that the round robin is maintained.
    Component next;
    // Wrap-around: a depth-first search over all of top from its first child. This also covers a
    // null or parentless cursor. If op accepts nothing, null is returned.
    if ((next = selectForward(op, cursor, top)) != null)
      return next;
    return null;
  }

  /**
   * Mirror of traverseForward. Children are scanned from last to first, and the wrap-around search
   * starts from top's last child.
   */
  public static Component traverseBackward(Container top, Component cursor, ComponentOperation op) {
    Component p = cursor;
    if (p != null && p.getParent() != null) {
      do {
        boolean selectNext = false;
        Container parent = p.getParent();
        Component[] comps = parent.getComponents();
        for (int i = comps.length - 1; i >= 0; i--) {
          Component comp = comps[i];
          if (!selectNext) {
            if (comp == p)
              selectNext = true;
          } else {
            Component next;
            if ((next = op.select(cursor, comp)) != null)
              return next;
            if ((comp instanceof Container) && comp.isVisible() && comp.isEnabled())
              if ((next = selectBackward(op, cursor, (Container) comp)) != null)
                return next;
          }
        }
        p = parent;
      } while (p != top && p.getParent() != null);
    }
    Component next;
    if ((next = selectBackward(op, cursor, top)) != null)
      return next;
    return null;
  }

  /**
   * Depth-first search in child order. A component accepted by op wins before its own children are
   * examined.
   */
  public static Component selectForward(ComponentOperation op, Component cursor, Container p) {
    Component[] comps = p.getComponents();
    for (int i = 0; i < comps.length; i++) {
      Component comp = comps[i];
      Component next;
      if ((next = op.select(cursor, comp)) != null)
        return next;
      if ((comp instanceof Container) && comp.isVisible() && comp.isEnabled())
        if ((next = selectForward(op, cursor, (Container) comp)) != null)
          return next;
    }
    return null;
  }

  /**
   * Same as selectForward, but each child list is scanned from last to first.
   */
  public static Component selectBackward(ComponentOperation op, Component cursor, Container p) {
    Component[] comps = p.getComponents();
    for (int i = comps.length - 1; i >= 0; i--) {
      Component comp = comps[i];
      Component next;
      if ((next = op.select(cursor, comp)) != null)
        return next;
      if ((comp instanceof Container) && comp.isVisible() && comp.isEnabled())
        if ((next = selectBackward(op, cursor, (Container) comp)) != null)
          return next;
    }
    return null;
  }

  // From this container top find the next component.
  public static Component selectForward(Container top) {
    // A null cursor skips the upward walk, so this returns the first component op accepts anywhere
    // in top.
    return selectNextComponent(top, null);
  }

  // From this container top find the previous component.
  public static Component selectBackward(Container top) {
    return selectPreviousComponent(top, null);
  }

  /**
   * Ensures that component has the focus by firing a FOCUS_GAINED event if the
   * component does not have the focus after requestFocus() has been called on
   * it.
   */
  public static void requestFocus(Component component) {
    component.requestFocus();
    if (!ComponentEx.hasFocus(component)) {
      // If requestFocus alone did not give focus, a synthetic FOCUS_GAINED is delivered first so
      // that listeners still run. Focus is then requested once more.
      component.dispatchEvent(new FocusEvent(component, FocusEvent.FOCUS_GAINED, false));
      component.requestFocus();
    }
  }
}
