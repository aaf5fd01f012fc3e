package pvcs.vm.param;

/**
 * Store all the options for the View/Edit command.
 *
 */
public class ViewEditCmdOptions
	extends VmCmdOptions
	implements Cloneable
{
	private boolean viewFile;			/* if we are to view the file */
	private boolean viewFileAsHTML;		/* if we should view as html*/
	private boolean editFile;			/* if we are to edit the file */

	/**
	 * By default the file is viewed as plain text and not edited.
	 */
	public ViewEditCmdOptions()
	{
		viewFile = true;
		editFile = false;
		viewFileAsHTML = false;
	}
	
	/**
	 * Any combination of flags is accepted, including none or all three.
	 */
	public ViewEditCmdOptions(boolean view, boolean viewHtml, boolean edit)
	{
		setViewFile(view);
		setViewFileAsHTML(viewHtml);
		setEditFile(edit);
	}

	public ViewEditCmdOptions(ViewEditCmdOptions other)
	{
		// Copies the state held in the base class before the three flags.
		super(other);
		
		setViewFile(other.viewFile);
		setViewFileAsHTML(other.viewFileAsHTML);
		setEditFile(other.editFile);
	}

	/**
	 * Set the flag to view the document.
	 * @param view
	 */
	public void setViewFile(boolean view)
	{
		this.viewFile = view;
	}
	/**
	 *
	 * @return the viewFile flag.
	 */
	public boolean getViewFile()
	{
		return (viewFile);
	}
	
	/**
	 * Set the flag to view the document as HTML.
	 * @param viewHtml
	 */
	public void setViewFileAsHTML(boolean viewHtml)
	{
		this.viewFileAsHTML = viewHtml;
	}
	/**
	 *
	 * @return the viewFileAsHTML flag.
	 */
	public boolean getViewFileAsHTML()
	{
		return (viewFileAsHTML);
	}

	/**
	 * Set the flag to edit the document.
	 * @param edit
	 */
	public void setEditFile(boolean edit)
	{
		this.editFile= edit;
	}
	/**
	 *
	 * @return the editFile flag
	 */
	public boolean getEditFile()
	{
		return (editFile);
	}
	/**
	 * Returns a new object that is a copy of this one.
	 */
	public synchronized Object clone()
	{
		// Clones through the copy constructor, so the base class state is copied as well.
		return(new ViewEditCmdOptions(this));
	}

	/**
	 * Returns a string representation of the object.
	 */
	public String toString()
	{
		return(new StringBuffer()
			.append("ViewEditCmdOptions(")
			.append(super.toString())
			.append(" viewFile=")
			.append(viewFile)
			.append(" vieFileAsHTML=")
			.append(viewFileAsHTML)
			.append(" editFile=")
			.append(editFile)
			.append(")")
			.toString());
	}
}
