package pvcs.vm.param;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.util.BaseProperties;
import pvcs.workitem.WorkPath;

/**
 * LockRevision subcommand options.
 */
public class LockRevisionOptions extends PvcsOptions
{
    /**
     * Option name: lock revision
     */
    public static final String REVISION = "REVISION";

    /**
     * Option name: description of lock
     */
    public static final String LOCK_DESCRIPTION = "LOCK_DESCRIPTION";

    /**
     * Option name: promotion group
     */
    public static final String TO_PROMOTION_GROUP = "TO_PROMOTION_GROUP";

    /**
     * Option name: the lock owner
     */
    public static final String LOCK_OWNER = "LOCK_OWNER";

    /**
     * Option name: work item or work item path
     */
    public static final String WORK_ITEM_OR_PATH = "WORK_ITEM_OR_PATH";

    /**
     * Option name: branch permitted
     */
    public static final String BRANCH_PERMITTED = "BRANCH_PERMITTED";

    /**
     * Option name: multiple locks
     */
    public static final String MULTILOCK = "MULTILOCK";

    /**
     * Option name: recurse into sub-directories
     */
    public static final String RECURSIVE = "RECURSIVE";

    /**
     * Option name: store the work item or path
     */
    public static final String STORE_WORK_ITEM_OR_PATH = "STORE_WORK_ITEM_OR_PATH";

    /**
     * Option name: show options dialog
     */
    public static final String SHOW_DIALOG = "SHOW_DIALOG";

    /**
     * Option name: the title of the options dialog
     */
    public static final String DIALOG_TITLE = "DIALOG_TITLE";

    /**
     * Option name: show recursive checkbox
     */
    public static final String SHOW_RECURSIVE_CHECKBOX = "SHOW_RECURSIVE_CHECKBOX";

    /**
     * Option name: promotion groups
     */
    public static final String PROMOTION_GROUPS = "PROMOTION_GROUPS";

    /**
     * Option name: Entity Path Prefix
     */
    public static final String ENTITY_PATH_PREFIX = "ENTITY_PREFIX";

    /**
     * Option name: IssueLink information
     */
    public static final String ISSUELINK_INFO = "ISSUELINK_INFO";

    /**
     * Option name: IssueLink executable location
     */
    public static final String ISSUELINK_EXE = "ISSUELINK_EXE";



    /**
     * This key list drives getPropertyNames. DIALOG_TITLE and SHOW_RECURSIVE_CHECKBOX are defined
     * but not listed here.
     */
    protected static final String[] c_keys =
    {
        REVISION,
        LOCK_DESCRIPTION,
        TO_PROMOTION_GROUP,
        LOCK_OWNER,
        WORK_ITEM_OR_PATH,
        BRANCH_PERMITTED,
        MULTILOCK,
        RECURSIVE,
        STORE_WORK_ITEM_OR_PATH,
        SHOW_DIALOG,
        PROMOTION_GROUPS,
        ENTITY_PATH_PREFIX  ,
        ISSUELINK_INFO      ,
        ISSUELINK_EXE       
    };


    public LockRevisionOptions()
    {
        super();
    }

    public LockRevisionOptions(BaseProperties o)
    {
        super(o);
    }

    /**
     * Creates options from the given command options.
     */
    protected LockRevisionOptions(PvcsCmdOptions cmdOptions)
    {
        super(cmdOptions);
    }

    public String[] getPropertyNames()
    {
        return c_keys;
    }


    /**
     * Only RECURSIVE is normalised, to an explicit false when unset, so an unset value is never
     * later read with createCmdOptions' default of true.
     */
    public void validate() throws PvcsException
    {
        // force it to false if not set
        setBooleanProperty(RECURSIVE, getBooleanPropertySafe(RECURSIVE, false));
    }


    protected void setOptions(PvcsCmdOptions cmdOptions)
    {
        // Clears first so that properties from an earlier set of command options do not stay
        // behind.
        clear();

        // The cast throws ClassCastException for any other type of command options.
        LockRevisionCmdOptions options = (LockRevisionCmdOptions)cmdOptions;

        setStringProperty(REVISION, options.getRevision());
        setStringProperty(LOCK_DESCRIPTION, options.getLockDescription());
        setStringProperty(TO_PROMOTION_GROUP, options.getToPromotionGroup());
        setStringProperty(LOCK_OWNER, options.getLockOwner());
        setProperty(WORK_ITEM_OR_PATH, options.getWorkPath());
        setIntProperty(BRANCH_PERMITTED, options.getBranchPermitted());
        setIntProperty(MULTILOCK, options.getMultilock());
        setBooleanProperty(RECURSIVE, options.getRecursive());
        setBooleanProperty(STORE_WORK_ITEM_OR_PATH, options.getStoreWorkpath());
        setBooleanProperty(SHOW_DIALOG, options.getShowDialog());
        setStringProperty(ENTITY_PATH_PREFIX, options.getEntityPathPrefix());
        setStringProperty(ISSUELINK_INFO, options.getIssueLinkInfo());
        setStringProperty(ISSUELINK_EXE , options.getIssueLinkExe());
    }

    protected PvcsCmdOptions createCmdOptions()
    {
        // An unset work item becomes a null WorkPath in the command options.
        WorkPath workPath = (WorkPath)getPropertySafe(WORK_ITEM_OR_PATH);

        LockRevisionCmdOptions options = new LockRevisionCmdOptions();

        options.setRevision(getStringPropertySafe(REVISION));
        options.setLockDescription(getStringPropertySafe(LOCK_DESCRIPTION));
        options.setToPromotionGroup(getStringPropertySafe(TO_PROMOTION_GROUP));
        options.setLockOwner(getStringPropertySafe(LOCK_OWNER));
        options.setWorkPath(workPath);
        // Falls back to 2 when unset, matching the no-argument constructor of
        // LockRevisionCmdOptions.
        options.setBranchPermitted(getIntPropertySafe(BRANCH_PERMITTED, 2));
        options.setMultilock(getIntPropertySafe(MULTILOCK, 2));
        // Unset means true here. Store-workpath falls back to false although the command options
        // constructor defaults it to true.
        options.setRecursive(getBooleanPropertySafe(RECURSIVE, true));
        options.setStoreWorkpath(getBooleanPropertySafe(STORE_WORK_ITEM_OR_PATH, false));
        options.setShowDialog(getBooleanPropertySafe(SHOW_DIALOG, true));
        options.setEntityPathPrefix(getStringPropertySafe(ENTITY_PATH_PREFIX));
        options.setIssueLinkInfo(getStringPropertySafe(ISSUELINK_INFO));
        options.setIssueLinkExe(getStringPropertySafe(ISSUELINK_EXE));
        return options;
    }
}
