package pvcs.vm.vmgui;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.vm.VmRevisionItem;

/**
 * Defines parameters for RevisionDetailsDialog.
 */
public class RevisionCmdOptions extends PvcsCmdOptions
{
	/**
	 * The revisionItem associated with this RevisionCmdOptions.
	 */
	protected VmRevisionItem m_revisionItem;
	
	/**
	 * The revision's change description.
	 */
	protected String m_description = null;
	
	/**
	 * Creates a new RevisionCmdOptions.
	 */
	public RevisionCmdOptions( )
	{
		// The revision item stays null until setRevisionItem is called. RevisionDetailsDialog
		// dereferences it in its constructor, so it must be set first.
		this(null);
	}
	
	/**
	 * Creates a new RevisionCmdOptions.
	 *
	 * @param revisionItem The revisionItem associated with these RevisionCmdOptions.
	 */
	public RevisionCmdOptions( VmRevisionItem revisionItem )
	{
		m_revisionItem = revisionItem;
	}

	/**
	 * Answers the revisionItem associated with these <code>RevisionCmdOptions</code>.
	 * 
	 * @return The revisionItem associated with these <code>RevisionCmdOptions</code>.
	 */ 
	public VmRevisionItem getRevisionItem( )
	{
		return m_revisionItem;
	}

	/**
	 * Sets the revisionItem for the RevisionDetailsDialog. 
	 *
	 * @param newRevisionItem The new revisionItem associated with this RevisionCmdOptions.
	 */ 
	public void setRevisionItem( VmRevisionItem newRevisionItem )
	{
		m_revisionItem = newRevisionItem;
	}

	/**
	 * Answers the value of description.
	 */
	public String getChangeDescription( )
	{
		// Stays null unless set. RevisionDetailsDialog.onOK sets it only when the user holds both
		// the edit and view-archive privileges.
		return m_description;
	}
	
	/**
	 * Sets the value of description.
	 *
	 * @param newDescription The new value for description.
	 */
	public void setChangeDescription( String newDescription )
	{
		m_description = newDescription;
	}
	
	/**
	 * Returns the string representation of this RevisionCmdOptions.
	 * @return A string representation of this RevisionCmdOptions.
	 */
	public String toString()
	{
        // Multi-line debug form, for example "ClassName(\nrevisionItem = ...,\ndescription =
        // ...)\n".
        StringBuffer sb = new StringBuffer();        
		sb.append( getClass().getName() ).append("(\n");
		sb.append("revisionItem = ").append( m_revisionItem ).append( ",\n");
		sb.append("description = ").append( m_description ).append(")\n");
		return sb.toString();
	}
}
