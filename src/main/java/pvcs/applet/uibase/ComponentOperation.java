/*
 * Declares a package-private callback that takes two AWT Components and returns a Component.
 */
package pvcs.applet.uibase;

import java.awt.Component;

interface ComponentOperation {
  public Component select(Component node, Component node0);
}
