/*
 * Static helpers over the AWT component tree, walking getParent. They find the enclosing Window or
 * Frame, ask a window to close, test ancestry and keyboard focus, and find the child under a
 * rectangle. They also run a two-step shutdown over nested containers: canShutdown asks every
 * ShutdownListener, deepest first, whether it can stop, and sendShutdownNotification then calls
 * onShutdown on each, also children before parents.
 */
package pvcs.indius.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowEvent;

// ----------------------------------------------------------------------------
// public class ComponentEx
//
//   This class has static extension methods for java.awt.Component
//
public class ComponentEx {
// ----------------------------------------------------------------------------
// public static Window getContainingWindow(Component)
//
  public static Window getContainingWindow(Component component) {
    // The search starts at the parent, so a component that is itself a Window gets its enclosing
    // window, not itself. It returns null when there is no window above.
    Container parent = component.getParent();

    while (parent != null) {
      if (parent instanceof Window)
        return (Window)parent;
      parent = parent.getParent();
    }
    return null;
  }
// ----------------------------------------------------------------------------
// public static void closeContainingWindow(Component)
//
  public static void closeContainingWindow(Component component) {
    Window w = getContainingWindow(component);

    // Dispatching WINDOW_CLOSING lets the window's own listeners decide what closing means.
    // Nothing happens when there is no containing window.
    if (w != null)
      w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
  }
// ----------------------------------------------------------------------------
// public static Frame getContainingFrame(Component)
//
  public static Frame getContainingFrame(Component component) {
    Container parent = component.getParent();

    while (parent != null) {
      if (parent instanceof Frame)
        return (Frame)parent;
      parent = parent.getParent();
    }
    return null;
  }
// ----------------------------------------------------------------------------
// public static boolean contains(Component, Component)
//
  public static boolean contains(Component component1, Component component2) {
    // See if component2 is contained by component1
    if (component2 == null) return false;
    // A component never contains itself. The loop walks up from component2 until it meets
    // component1 or runs out of parents.
    if (component2 == component1) return false;
    Component parent = component2;

    while (parent != component1) {
      parent = parent.getParent();
      if (parent == null) return false;
    }
    return true;
  }
// ----------------------------------------------------------------------------
// public static boolean isContainedBy(Component, Component)
//
  public static boolean isContainedBy(Component component1, Component component2) {
    // See if component2 contains component1
    if (component2 == null) return false;
    // Same test as contains with the arguments swapped: true only when component2 is a proper
    // ancestor of component1.
    if (component2 == component1) return false;
    Component parent = component1;

    while (parent != component2) {
      parent = parent.getParent();
      if (parent == null) return false;
    }
    return true;
  }
// ----------------------------------------------------------------------------
// public static boolean hasFocus
//
  public static boolean hasFocus(Component component) {
    Window w = getContainingWindow(component);
    // A component outside any window is never reported as having focus.
    return w != null ? w.getFocusOwner() == component : false;
  }
// ----------------------------------------------------------------------------
// public static boolean containsFocus
//
  public static boolean containsFocus(Component component) {
    Window w = getContainingWindow(component);
    if (w != null) {
      Component focusOwner = w.getFocusOwner();
      // True when focus is on the component itself or on any descendant of it.
      return (focusOwner == component) || contains(component, focusOwner);
    }
    else
      return false;
  }
// ----------------------------------------------------------------------------
// public static Component childComponentContaining(Container, Rectangle)
//
  public static Component
  childComponentContaining(Container container, Rectangle rect) {
    Component c1, c2;
    // Only two points are tested: the top-left corner and the point one past the bottom-right. For
    // example, rect (10,10,20,20) tests (10,10) and (30,30). A child is returned only when both
    // points land on the same direct child, and never the container itself.
    c1 = container.getComponentAt(rect.x, rect.y);
    c2 = container.getComponentAt(rect.x+rect.width, rect.y+rect.height);
    return (c1 == c2 && c1 != container && c1 != null) ? c1 : null;
  }
// ----------------------------------------------------------------------------
// public static boolean childComponentContains
//
  public static boolean
  childComponentContains(Container container, Rectangle rect) {
    return childComponentContaining(container, rect) != null;
  }
// ----------------------------------------------------------------------------
// public static boolean canShutdown
//
  public static boolean canShutdown(Container container) {
    Component[] components = container.getComponents();
    Component   c;

    // Children are asked before their container, depth first, and the first refusal stops the walk
    // and returns false.
    for (int i=0; i < components.length; i++) {
      c = components[i];
      if (c instanceof Container) {
        if (!canShutdown((Container)c))
          return false;
      }
    }
    if (container instanceof ShutdownListener)
      return ((ShutdownListener)container).canShutdown();
    else
      return true;
  }
// ----------------------------------------------------------------------------
// public static void sendShutdownNotification
//
  public static void sendShutdownNotification(Container container) {
    Component[] components = container.getComponents();
    Component   c;

    // Children are notified before their parents. Unlike canShutdown, every listener in the tree
    // is called.
    for (int i=0; i < components.length; i++) {
      c = components[i];
      if (c instanceof Container)
        sendShutdownNotification((Container)c);
    }
    if (container instanceof ShutdownListener)
      ((ShutdownListener)container).onShutdown();
  }
}
