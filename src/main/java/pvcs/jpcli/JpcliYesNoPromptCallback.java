/*
 * Defines the callback used to ask the user a confirmation question. An implementer gets an error
 * code, a subcode, a message and an extra parameter, and answers with one of the reply codes. The
 * constants hold the reply values and a numbered list of situations.
 */
package pvcs.jpcli;

public interface JpcliYesNoPromptCallback
{
	/**
	 * Reply values run from 0 to 4, with cancel at 0. These five are the only returns the
	 * YesNoPrompt documentation allows.
	 */
	public static final int JPCLI_CANCEL = 0;
	public static final int JPCLI_YES = 1;
	public static final int JPCLI_NO = 2;
	public static final int JPCLI_YES_ALL = 3;
	public static final int JPCLI_NO_ALL = 4;
	
	/**
	 * Situation codes start at 1, so values 1 to 4 also appear among the reply codes. A bare
	 * number cannot tell the two groups apart.
	 */
	public static final int JPCLI_VM_BREAK_LOCK = 1;
	public static final int JPCLI_VM_CHECKIN_LOCATION = 2;
	public static final int JPCLI_VM_CHECKIN_OLDER = 3;
	public static final int JPCLI_VM_CHECKIN_UNCHANGED = 4;
	public static final int JPCLI_VM_DELETE_BRANCH = 5;
	public static final int JPCLI_VM_DELETE_REVISION = 6;
	public static final int JPCLI_VM_DELETE_REVISIONS = 7;
	public static final int JPCLI_VM_CREATE_BRANCH = 8;
	public static final int JPCLI_VM_MOVE_EXISTING_LABEL = 9;
	public static final int JPCLI_VM_MULTILOCK_REVISION = 10;
	public static final int JPCLI_VM_OVERWRITE_ARCHIVE = 11;
	public static final int JPCLI_VM_OVERWRITE_WORKITEM = 12;
	public static final int JPCLI_VM_PROMOTE_ACROSS_BRANCH = 13;
	public static final int JPCLI_VM_REASSIGN_PROMOTION_GROUP = 14;
	public static final int JPCLI_VM_REUSE_DESCRIPTION = 15;
	public static final int JPCLI_VM_SKIP_NONUNIQUE_ADDITIONS = 16;
	public static final int JPCLI_VM_OVERWRITE_EXISTING_ENTITIES = 17;
	public static final int JPCLI_VM_OVERWRITE_EXISTING_WORKFILES = 18;
	public static final int JPCLI_VM_OVERWRITE_EXISTING_ARCHIVEFILES = 19;
	public static final int JPCLI_VM_ACCEPT_UNDEFINED_ARCHIVESUFFIX = 20;
	/**
	 * This is the highest situation code; the group runs contiguously from 1.
	 */
	public static final int JPCLI_VM_CREATE_NEW_USER = 21;
	/**
	 * @return JPCLI_CANCEL, JPCLI_YES, JPCLI_NO, JPCLI_YES_ALL, or JPCLI_NO_ALL
	 */
	public int YesNoPrompt(int errorcode, int subcode, String message, Object prompt_param);
}
