package pvcs.indius.common;

/**
  * Interface that provides information about whether a object is in an expanded state (it can be collapsed or is expansible).
  *
  */
public interface Expandable
{
	// Types of expanded states
	public static final int NONE = -1;		// Not expandable
	public static final int COLLAPSED = 0;	// State is collapsed
	public static final int EXPANDED = 1;	// State is expanded

	/**
	  * Returns the expanded state.
	  *
	  * @return	an integer representing the expanded state (NONE, COLLAPSED, OR EXPANDED).
	  */
	int getExpandedState();

	/**
	  * Expands the item.
	  *
	  */
	void expand();

	/**
	  * Collapses the item.
	  *
	  */
	void collapse();

	/**
	  * Toggles the expanded state of the item.
	  *
	  */
	void toggle();
}
