package pvcs.indius.command;

/**
 * A command is a named entity in the command set that determines what should
 * happen when a menu item is selected, a button is pressed, etc.
 * <p>
 * Application writers do not typically need to be aware of of the command
 * interface.  These methods exist so that infrastructure classes like the menu
 * bars can interact with these objects.
 * <p>
 */
public interface Command
{
	/**
	 * Check for a match with a command name.
	 * @param commandString The name of the command
	 * @return <code>true</code> if it matches
	 */
	boolean matches(String commandString);

	/**
	 * Tell whether this command object is enabled.  This method should return
	 * <code>true</code> when menu items and buttons should be enabled, and false
	 * when they should be disabled or grayed-out.
	 * @return <code>true</code> if the command is active
	 */
	boolean isEnabled();

	/**
	 * Tell whether this command object is "selected."  The precise meaning of
	 * "selected" depends upon the context.  For a menu bar item, "selected" might
	 * mean that the item is highlighted.  For a card deck, "selected" might mean
	 * that a particular card is turned face-up.  For a command object tied to a
	 * check box, "selected" should mean checked, and unchecked otherwise.
	 * @return <code>true</code> if the command is selected
	 */
	boolean isSelected();

	/**
	 * Perform the command
	 * @param modifiers	indicates which modifier keys (shift, ctrl, etc)
	 *			were down when the command was issued
	 */
	void perform(int modifiers);
}
