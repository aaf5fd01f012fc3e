/*
 * Holds the Unlock Revision settings as named properties and converts them to and from
 * UnlockRevisionCmdOptions. setOptions clears the property set and copies each field of a
 * command-options object into it. createCmdOptions reads the properties back into a new
 * command-options object and fills absent ones with defaults. validate turns the two choice
 * properties into concrete LOCK_OWNER and REMOVE_ALL_LOCKS values and rejects a per-user unlock
 * with no owner, so those two properties reflect the choices only after validate has run.
 */
package pvcs.vm.param;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.util.BaseProperties;

/**
 * Stores all the options for the Unlock Revision command.
 */
public class UnlockRevisionOptions extends PvcsOptions
{

	public final static String	REVISION = "REVISION";
	public final static String	REMOVE_ALL_LOCKS = "REMOVE_ALL_LOCKS";
	public final static String	LOCK_OWNER = "LOCK_OWNER";

	public final static String	RECURSIVE = "RECURSIVE";
	public final static String	SHOW_DIALOG = "SHOW_DIALOG";
	public final static String	DIALOG_TITLE = "DIALOG_TITLE";
	public final static String	SHOW_RECURSIVE_CHECKBOX = "SHOW_RECURSIVE_CHECKBOX";
	public final static String	USER_ID = "USER_ID";
	/**
	 * The two values UNLOCK_LOCKS_BY_CHIOCE may hold: 0 unlocks the locks of the owner in
	 * LOCK_OWNER, and 1 unlocks the locks of all users.
	 */
	public final static int UNLOCK_LOCKS_BY_USER = 0;
	public final static int UNLOCK_LOCKS_BY_ALL_USERS = 1;
	public final static String UNLOCK_LOCKS_BY_CHIOCE = "UNLOCK_LOCKS_BY_CHIOCE";
	/**
	 * The two values UNLOCK_REVISIONS_CHIOCE may hold, which validate maps onto REMOVE_ALL_LOCKS.
	 */
	public final static int UNLOCK_REVISIONS_FOR_REVISION = 0;
	public final static int UNLOCK_REVISIONS_FOR_ALL_REVISIONS = 1;
	public final static String UNLOCK_REVISIONS_CHIOCE = "UNLOCK_REVISIONS_CHIOCE";
	public final static String ENTITY_PATH_PREFIX = "ENTITY_PREFIX";
	public final static String ISSUELINK_INFO = "ISSUELINK_INFO";
	public final static String ISSUELINK_EXE = "ISSUELINK_EXE";

	/**
	 * The names getPropertyNames reports. DIALOG_TITLE, SHOW_RECURSIVE_CHECKBOX and USER_ID are
	 * defined above but are not in this list.
	 */
	protected final static String[] c_keys =
	{
		REVISION,
		REMOVE_ALL_LOCKS,
		LOCK_OWNER,
		RECURSIVE,
		UNLOCK_LOCKS_BY_CHIOCE,
		UNLOCK_REVISIONS_CHIOCE,
		SHOW_DIALOG,
		ENTITY_PATH_PREFIX,
		ISSUELINK_INFO,
		ISSUELINK_EXE
	};
	
	/**
	 * ctor
	 */
	public UnlockRevisionOptions()
	{
	}
	
	/**
	 * ctor from a property set.
	 */
	public UnlockRevisionOptions(BaseProperties properties)
	{
		super(properties);
	}
	
	/**
	 * ctor from command options.
	 */
	protected UnlockRevisionOptions(PvcsCmdOptions opt)
	{
		super(opt);
	}

	public String[] getPropertyNames()
	{
		return(c_keys);
	}
	
	public void validate() throws PvcsException
	{
		boolean bVal;
		int lockVal;
		int value;

		// RECURSIVE is read with a default of false and written back, so after validate it holds
		// an explicit boolean.
		bVal = getBooleanPropertySafe(UnlockRevisionOptions.RECURSIVE, false);
		setBooleanProperty(UnlockRevisionOptions.RECURSIVE, bVal);

		lockVal = getIntProperty(UnlockRevisionOptions.UNLOCK_LOCKS_BY_CHIOCE);
		// A choice value other than 0 or 1 matches no case and leaves LOCK_OWNER as it is. A value
		// of 1 overwrites any owner with the asterisk.
		switch(lockVal)
		{
			case UNLOCK_LOCKS_BY_USER:
			{
				String user;
				user = getStringProperty(UnlockRevisionOptions.LOCK_OWNER);
				if (user == null || user.length() == 0)
				{
					throw new VmNoLockOwnerException();
				}
				break;
			}
			case UNLOCK_LOCKS_BY_ALL_USERS:
			{
				setStringProperty(UnlockRevisionOptions.LOCK_OWNER, "*");
			}
		}
		
		// The same pattern applies to revisions: 0 stores REMOVE_ALL_LOCKS as false, 1 stores it
		// as true, and any other value leaves it unchanged.
		value = getIntProperty(UnlockRevisionOptions.UNLOCK_REVISIONS_CHIOCE);
		switch(value)
		{
			case UNLOCK_REVISIONS_FOR_REVISION:
			{
				bVal = false;
				setBooleanProperty(UnlockRevisionOptions.REMOVE_ALL_LOCKS, bVal);
				break;
			}
			case UNLOCK_REVISIONS_FOR_ALL_REVISIONS:
			{
				bVal = true;
				setBooleanProperty(UnlockRevisionOptions.REMOVE_ALL_LOCKS, bVal);
				break;
			}
		}
	}

	/**
	 * Copy the given command options into the properties.
	 */
	protected void setOptions(PvcsCmdOptions opt)
	{
		// Clearing first drops every key not rewritten below, including the two choice properties.
		// The cast throws ClassCastException for any other options type.
		clear();
		UnlockRevisionCmdOptions unlockOpts = (UnlockRevisionCmdOptions) opt;

		setStringProperty(UnlockRevisionOptions.REVISION, unlockOpts.getRevision());
		setBooleanProperty(UnlockRevisionOptions.REMOVE_ALL_LOCKS, unlockOpts.getRemoveAllLocks());
		setStringProperty(UnlockRevisionOptions.LOCK_OWNER, unlockOpts.getLockOwner());
		setBooleanProperty(UnlockRevisionOptions.RECURSIVE, unlockOpts.getRecursive());
		setBooleanProperty(UnlockRevisionOptions.SHOW_DIALOG, unlockOpts.getShowDialog());
		setStringProperty(UnlockRevisionOptions.ENTITY_PATH_PREFIX, unlockOpts.getEntityPathPrefix());
		setStringProperty(UnlockRevisionOptions.ISSUELINK_INFO, unlockOpts.getIssueLinkInfo());
		setStringProperty(UnlockRevisionOptions.ISSUELINK_EXE, unlockOpts.getIssueLinkExe());
	}

	/**
	 * Create a properly filled out command options class.
	 */
	protected PvcsCmdOptions createCmdOptions()
	{
		boolean bVal;
		
		UnlockRevisionCmdOptions opts = new UnlockRevisionCmdOptions();

		opts.setRevision(getStringPropertySafe(UnlockRevisionOptions.REVISION));
		// The defaults used here are false for REMOVE_ALL_LOCKS and true for RECURSIVE and
		// SHOW_DIALOG, the same values the no-argument UnlockRevisionCmdOptions constructor sets.
		bVal = getBooleanPropertySafe(UnlockRevisionOptions.REMOVE_ALL_LOCKS, 
			false);
		opts.setRemoveAllLocks(bVal);
		
		opts.setLockOwner(getStringPropertySafe(UnlockRevisionOptions.LOCK_OWNER));
		bVal = getBooleanPropertySafe(UnlockRevisionOptions.RECURSIVE, true);
		opts.setRecursive(bVal);
		bVal = getBooleanPropertySafe(UnlockRevisionOptions.SHOW_DIALOG, true);
		opts.setShowDialog(bVal);
		
		opts.setEntityPathPrefix(getStringPropertySafe(UnlockRevisionOptions.ENTITY_PATH_PREFIX));
		opts.setIssueLinkInfo(getStringPropertySafe(UnlockRevisionOptions.ISSUELINK_INFO));
		opts.setIssueLinkExe(getStringPropertySafe(UnlockRevisionOptions.ISSUELINK_EXE));		

		return(opts);
	}
}
