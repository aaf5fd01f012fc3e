/*
 * Callback with one method that takes two components and returns a component.
 */
package pvcs.gui;

import java.awt.Component;

public interface ComponentOperation
{
	Component select( Component c, Component node );
}
