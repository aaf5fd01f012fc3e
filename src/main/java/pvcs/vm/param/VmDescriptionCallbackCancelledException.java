/*
 * Signals a cancelled description callback and carries the description, archive name and work item
 * name in a PvcsExceptionInfo under the DESCRIPTION, ARCHIVE and WORKITEM keys. Every constructor
 * is protected, so only subclasses or code in this package create it. The getters read the stored
 * entries back and cast them to String.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;

/**
 * Signals that a user cancelled a description callback.
 */
public class VmDescriptionCallbackCancelledException extends VmException
{
	protected static final String DESCRIPTION = "DESCRIPTION";

	protected static final String ARCHIVE = "ARCHIVE";

	protected static final String WORKITEM = "WORKITEM";


	/*** Construct a VmDescriptionCallbackCancelledException ***/
	protected VmDescriptionCallbackCancelledException(String message)
	{
		super(message);
		m_info = new PvcsExceptionInfo();
	}

	/*** Construct a VmDescriptionCallbackCancelledException ***/
	protected VmDescriptionCallbackCancelledException(
			String message, PvcsExceptionInfo info)
	{
		super(message);
		// The caller's info is kept as given, so the getters return whatever it holds under the
		// three keys.
		m_info = info;
	}

	/*** Construct a VmDescriptionCallbackCancelledException ***/
	protected VmDescriptionCallbackCancelledException(
			String message,
			String description,
			String archiveName,
			String workItemName)
	{
		super(message);
		m_info = new PvcsExceptionInfo();
		m_info.setInfo(DESCRIPTION, description);
		m_info.setInfo(ARCHIVE, archiveName);
		m_info.setInfo(WORKITEM, workItemName);
	}

	/*** Provides exception info ***/
	public String getDescription()
	{
		// The cast throws ClassCastException if a supplied info holds a non-String under
		// DESCRIPTION.
		return (String)m_info.getInfo(DESCRIPTION);
	}

	/*** Provides exception info ***/
	public String getArchiveName()
	{
		return (String)m_info.getInfo(ARCHIVE);
	}

	/*** Provides exception info ***/
	public String getWorkItemName()
	{
		return (String)m_info.getInfo(WORKITEM);
	}

	/**
	 * A null here comes only from passing null info to the two-argument constructor, and then each
	 * getter throws NullPointerException.
	 */
	private PvcsExceptionInfo m_info;
}
