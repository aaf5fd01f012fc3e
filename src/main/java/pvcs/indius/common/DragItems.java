package pvcs.indius.common;

import java.awt.Font;
import java.awt.Image;
import java.util.Vector;

/**
  * Interface that provides information about a item being dragged.
  * This information is used to supply information to the drag source and drop targets.
  *
  */
public interface DragItems
{
	/**
	  * Returns number of item beingf dragged
	  *
	  * @return	The number of item being dragged.
	  */
	int getCount();	

	/**
	  * Returns first item beingf dragged
	  *
	  * @return	The first item being dragged.
	  */
	Object getFirst();

	/**
	  * Returns all the items being dragged as a vector.
	  *
	  * @return	The items being dragged.
	  */
	Vector getAll();

	/**
	  * Returns an image representing the items being dragged.
	  *
	  * @return	The image representing the items being dragged.
	  */
	Image getDragImage();

	/**
	  * Returns the drag text.
	  *
	  * @return	The string containing the text.
	  */
	String getDragText();

	/**
	  * Returns the text font.
	  *
	  * @return	The drag text font.
	  */
	Font getDragTextFont();

	/**
	  * Tells whether the items being dragged may be moved.
	  *
	  * @return	true if the items can be moved, false otherwise.
	  */
	boolean isMoveable();
}
