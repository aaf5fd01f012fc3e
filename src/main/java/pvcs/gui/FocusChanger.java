package pvcs.gui;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;

import pvcs.indius.common.ComponentEx;

import pvcs.util.JreVersion;

/**
 * Finds the component to move the focus to, traversing a container
 * hierarchy forward or backward.  Returns the found component.
 */
public class FocusChanger {

    /**
     * Change the focus to the next component, defined as the next component
     * of forward-tabbing order in this container.
     * @param container to start searching from
     * @param component the current component
     * @return the component that receives focus, or null
     */
    public static Component selectNextComponent(Container container,
                                                Component component) {
        return traverseForward(container, component, new SelectedCheckbox());
    }

    /**
     * Change the focus to the prevous component, defined as the previous
     * component in backward-tabbing order in this container.
     * @param container to start searching from
     * @param component the current component
     * @return the component that receives focus, or null
     */
    public static Component selectPreviousComponent(Container container,
                                                    Component component) {
        return traverseBackward(container, component, new SelectedCheckbox());
    }

    /**
     * Change the focus to the next component, defined as the next component
     * of forward-tabbing order in this container.
     * @param container to start searching from
     * @param checkbox the currently selected checkbox
     * @return the component that receives focus, or null
     */
    public static Component selectNextCheckbox(Container container,
                                               Checkbox checkbox) {
        return traverseForward(container, checkbox, new SameCheckboxGroup());
    }

    /**
     * Change the focus to the prevous component, defined as the previous
     * component in backward-tabbing order in this container.
     * @param container to start searching from
     * @param checkbox the currently selected checkbox
     * @return the component that receives focus, or null
     */
    public static Component selectPreviousCheckbox(Container container,
                                                   Checkbox checkbox) {
        return traverseBackward(container, checkbox, new SameCheckboxGroup());
    }

    /**
     * Perform an operation while traversing a hierarchy forward.
     * @param container to start searching from
     * @param component the components's previous component (or null)
     * @param operation to perform
     * @return a Component selected by operation, or null
     */
    public static Component traverseForward(Container container,
                                            Component component,
                                            ComponentOperation operation) {
        // Try to find the next component by traversing the hierarchy
        // forward
        Component ancestor = component;
        // A component without a parent cannot be a starting point, so the search goes straight to
        // the container scan below.
        if (ancestor != null && ancestor.getParent() != null) {
            do {
                Container parent = ancestor.getParent();
                Component[] comps = parent.getComponents();
                boolean last = false;
                for (int i = 0; i < comps.length; ++i) {
                    Component comp = comps[i];
                    // Only siblings after the current ancestor are tried, which gives the next tab
                    // position at this level.
                    if (last) {
                        // Before attempting to recurse, first try this
                        // component
                        Component picked = operation.select(component, comp);
                        if (picked != null) {
                            return picked;
                        }
                        // If not picked, recurse
                        if (comp instanceof Container) {
                            // Hidden or disabled containers are skipped, although the operation
                            // still sees the container itself.
                            if (comp.isVisible() && comp.isEnabled()) {
                                picked = selectForward(operation, component,
                                                       (Container)comp);
                                if (picked != null) {
                                    return picked;
                                }
                            }
                        }
                    } else if (comp == ancestor) {
                        last = true;
                    }
                }
                // The walk climbs one level at a time and stops at the given container or at the
                // top of the hierarchy.
                ancestor = parent;
            } while (ancestor != container && ancestor.getParent() != null);
        }

        // If nothing follows the component, the search wraps around to the start of the container.
        Component picked = selectForward(operation, component, container);
        if (picked != null) {
            return picked;
        }
        return null;
    }

    /**
     * Perform an operation while traversing a hierarchy backward.
     * @param container to start searching from
     * @param component the components's next component (or null)
     * @param operation to perform
     * @return a Component selected by operation, or null
     */
    public static Component traverseBackward(Container container,
                                             Component component,
                                             ComponentOperation operation) {
        // Try to find the previous component by traversing the hierarchy
        // backward
        Component ancestor = component;
        if (ancestor != null && ancestor.getParent() != null) {
            do {
                Container parent = ancestor.getParent();
                Component[] comps = parent.getComponents();
                boolean last = false;
                // The same walk as traverseForward, mirrored to scan siblings from last to first.
                for (int i = comps.length - 1; i >= 0; --i) {
                    Component comp = comps[i];
                    if (last) {
                        // Before attempting to recurse, first try this
                        // component
                        Component picked = operation.select(component, comp);
                        if (picked != null) {
                            return picked;
                        }
                        // If not picked, recurse
                        if (comp instanceof Container) {
                            if (comp.isVisible() && comp.isEnabled()) {
                                picked = selectBackward(operation, component,
                                                        (Container)comp);
                                if (picked != null) {
                                    return picked;
                                }
                            }
                        }
                    } else if (comp == ancestor) {
                        last = true;
                    }
                }
                ancestor = parent;
            } while (ancestor != container && ancestor.getParent() != null);
        }
        // If nothing comes before the component, the search wraps around to the end of the
        // container.
        Component picked = selectBackward(operation, component, container);
        if (picked != null) {
            return picked;
        }
        return null;
    }

    /**
     * Performs the specified operation on a container hierarchy, using a
     * preorder depth-first-search algorithm.  Ends immediately when
     * and object is picked.
     * @param operation to perform
     * @param component which previously had focus
     * @param container that we are selecting forward from
     * @return the selected object or null
     */
    public static Component selectForward(ComponentOperation operation,
                                          Component component,
                                          Container container) {
        Component[] comps = container.getComponents();
        for (int i = 0; i < comps.length; ++i) {
                Component comp = comps[i];

                // Let the operation be the first judge of whether this
                // component is selectable
                Component picked = operation.select(component, comp);
                if (picked != null) {
                    return picked;
                }
                if (comp instanceof Container) {
                    if (comp.isVisible() && comp.isEnabled()) {
                        picked = selectForward(operation, component,
                                               (Container)comp);
                        if (picked != null) {
                            return picked;
                        }
                    }
                }
            }
        return null;
    }

    /**
     * Performs the specified operation on a container hierarchy, using a
     * preorder depth-first-search algorithm.  Ends immediately when
     * and object is picked.
     * @param operation to perform
     * @param component which previously had focus
     * @param container that we are selecting backward from
     * @return the selected object or null
     */
    public static Component selectBackward(ComponentOperation operation,
                                           Component component,
                                           Container container) {
        Component[] comps = container.getComponents();
        for (int i = comps.length - 1; i >= 0; --i) {
            Component comp = comps[i];

            // Let the operation be the first judge of whether this
            // component is selectable
            Component picked = operation.select(component, comp);
            if (picked != null) {
                return picked;
            }
            if (comp instanceof Container) {
                if (comp.isVisible() && comp.isEnabled()) {
                    picked = selectBackward(operation, component,
                                            (Container)comp);
                    if (picked != null) {
                        return picked;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Finds the first selectable component in forward order.
     * @param container to select from
     * @return the selected object or null
     */
    public static Component selectForward(Container container) {
        // With a null component, the walk up is skipped and this finds the first match in the
        // container.
        return selectNextComponent(container, null);
    }

    /**
     * Finds the first selectable component in backward order.
     * @param container to select from
     * @return the selected object or null
     */
    public static Component selectBackward(Container container) {
        return selectPreviousComponent(container, null);
    }

    /**
     * Calls aComponent.requestFocus(), and if that fails, sends
     * a FOCUSGAINED message.
     * @param aComponent to focus
     */
    public static void requestFocus(Component aComponent) {
        aComponent.requestFocus();

        // The fallback is only used on non-1.4 JREs: a synthetic FOCUS_GAINED event is sent, then
        // focus is asked for again.
        if (!ComponentEx.hasFocus(aComponent) && !JreVersion.isJRE14X()) {
            // Focus was not taken; force a focus-gained event and retry
            aComponent.dispatchEvent(new java.awt.event.FocusEvent(aComponent,
                FocusEvent.FOCUS_GAINED, false));
            aComponent.requestFocus();
        }
    }
}
