/*
 * Holds the settings of a check-in as named properties and converts them to and from a
 * CheckInCmdOptions. setOptions clears every property and copies each field of a CheckInCmdOptions
 * into its key. createCmdOptions reads the keys back and builds a new CheckInCmdOptions, filling a
 * fixed default for any key that is absent. validate makes RECURSIVE an explicit boolean and
 * rejects a missing change description, so it is best called before createCmdOptions. Property
 * names are plain strings, and c_keys is the list reported through getPropertyNames.
 */
package pvcs.vm.param;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.util.BaseProperties;
import pvcs.workitem.PvcsWorkItem;

public class CheckInOptions extends PvcsOptions {

    public final static String WORK_ITEM_OR_PATH = "WORK_ITEM_OR_PATH";
    public final static String CHANGE_DESCRIPTION = "CHANGE_DESCRIPTION";
    public final static String USE_CHANGE_DESCRIPTION_FOR_ALL = "USE_CHANGE_DESCRIPTION_FOR_ALL";
    public final static String PROMOTION_GROUP = "PROMOTION_GROUP";
    public final static String REVISION_NUMBER = "REVISION_NUMBER";
    public final static String FORCE_BRANCH = "FORCE_BRANCH";
    public final static String VERSION_LABEL = "VERSION_LABEL";
    public final static String FLOATING_LABEL = "FLOATING_LABEL";
    public final static String REASSIGN_EXISTING_LABEL = "REASSIGN_EXISTING_LABEL";
    public final static String DELETE_WORK_ITEM = "DELETE_WORK_ITEM";
    public final static String KEEP_LOCKED = "KEEP_LOCKED";
    public final static String LOCK_DESCRIPTION = "LOCK_DESCRIPTION";
    public final static String CHECK_IN_IF_UNCHANGED = "CHECK_IN_IF_UNCHANGED";
    public final static String NO_PROMPTING = "NO_PROMPTING";
    public final static String LOCK_OWNER = "LOCK_OWNER";
    public final static String IGNORE_WHITESPACE = "IGNORE_WHITESPACE";
    public final static String ALLOW_EOL_TRANSLATION = "ALLOW_EOL_TRANSLATION";
    public final static String RECURSIVE = "RECURSIVE";
    public final static String USE_WORKPATH_ATTRIBUTE = "USE_WORKPATH_ATTRIBUTE";
    public final static String COLUMN_MASK = "COLUMN_MASK";
    public final static String BASE_PROJECT_PATH = "BASE_PROJECT_PATH";
    public final static String WORK_ITEM_IS_TARGET = "WORK_ITEM_IS_TARGET";
    public final static String TRACKER_LINK = "TRACKER_LINK";
    public final static String TRACKER_DESCRIPTION = "TRACKER_DESCRIPTION";
    public final static String TRACKER_PREPEND_DESCRIPTION = "TRACKER_PREPEND_DESCRIPTION";
    public final static String NO_WORKFILE_UPDATE = "NO_WORKFILE_UPDATE";
    public final static String USE_DEFAULT_GROUP = "USE_DEFAULT_GROUP";
    public final static String USE_CHECKOUT_LOC = "USE_CHECKOUT_LOC";
    public final static String DIALOG_TITLE = "DIALOG_TITLE";
    public final static String WORKING_FOLDER_ORIGINAL_VALUE = "WORKING_FOLDER_ORIGINAL_VALUE";
    public final static String WORKING_FOLDER = "WORKING_FOLDER";
    public final static String SHOW_RECURSIVE_CHECKBOX = "SHOW_RECURSIVE_CHECKBOX";
    public final static String ONE_VERSIONED_FILE = "ONE_VERSIONED_FILE";

    public final static String RECURSE_MESSAGE = "RECURSE_MESSAGE";

    public final static String ENTITY_PATH_PREFIX = "ENTITY_PREFIX";
    public final static String ISSUELINK_INFO = "ISSUELINK_INFO";
    public final static String ISSUELINK_EXE = "ISSUELINK_EXE";

    /**
     * Order here does not affect lookup, since every access goes through the key string; the array
     * only tells the base class which names this options set uses.
     */
    protected final static String[] c_keys = new String[]
            {
            WORK_ITEM_OR_PATH,
            CHANGE_DESCRIPTION,
            USE_CHANGE_DESCRIPTION_FOR_ALL,
            PROMOTION_GROUP,
            REVISION_NUMBER,
            FORCE_BRANCH,
            VERSION_LABEL,
            FLOATING_LABEL,
            REASSIGN_EXISTING_LABEL,
            DELETE_WORK_ITEM,
            KEEP_LOCKED,
            LOCK_DESCRIPTION,
            CHECK_IN_IF_UNCHANGED,
            NO_PROMPTING,
            LOCK_OWNER,
            IGNORE_WHITESPACE,
            ALLOW_EOL_TRANSLATION,
            RECURSIVE,
            USE_WORKPATH_ATTRIBUTE,
            COLUMN_MASK,
            BASE_PROJECT_PATH,
            WORK_ITEM_IS_TARGET,
            TRACKER_LINK,
            TRACKER_DESCRIPTION,
            TRACKER_PREPEND_DESCRIPTION,
            NO_WORKFILE_UPDATE,
            WORKING_FOLDER_ORIGINAL_VALUE,
            WORKING_FOLDER,
            ONE_VERSIONED_FILE,
            USE_DEFAULT_GROUP,
            RECURSE_MESSAGE,
            // for getting entity path prefix
            ENTITY_PATH_PREFIX,
            // for getting issue link info
            ISSUELINK_INFO,
            ISSUELINK_EXE,
            USE_CHECKOUT_LOC
            };

    /**  Constructor for the CheckInOptions object */
    public CheckInOptions() {
    }

    /**
     * Constructor for the CheckInOptions object
     */
    public CheckInOptions( BaseProperties properties ) {
        // Loads the settings from an existing property set held by the base class.
        super( properties );
    }

    /**
     * Constructor for the CheckInOptions object
     */
    protected CheckInOptions( PvcsCmdOptions options ) {
        super( options );
    }

    /**
     * Gets the propertyNames attribute of the CheckInOptions object
     *
     * @return The propertyNames value
     */
    public String[] getPropertyNames() {
        // Returns the shared static array itself, so every instance reports the same list.
        return c_keys;
    }

    /**
     * RECURSIVE is written back as an explicit value that defaults to false when absent. After
     * this call the true default in createCmdOptions no longer applies.
     */
    public void validate() throws PvcsException {

        setBooleanProperty( RECURSIVE, getBooleanPropertySafe( RECURSIVE, false ));

        String changeDescription = getStringPropertySafe( CHANGE_DESCRIPTION );
        // A null and an empty description are treated the same, and both stop the check-in with
        // VmNoDescriptionException.
        if ( changeDescription == null || changeDescription.length() == 0 ) {
            throw new VmNoDescriptionException();
        }
    }

    /**
     * Sets the options attribute of the CheckInOptions object
     *
     * @param options The new options value
     */
    protected void setOptions( PvcsCmdOptions options ) {
        // Clearing first means no value from an earlier call survives, so any key that is not
        // written below reads as absent afterwards.
        clear();
        // The cast fails with ClassCastException for any options object that is not a
        // CheckInCmdOptions.
        CheckInCmdOptions opt = ( CheckInCmdOptions )options;
        // The work item is stored as the object itself rather than as a string, and
        // createCmdOptions casts it back to PvcsWorkItem.
        setProperty( WORK_ITEM_OR_PATH, ( ( CheckInCmdOptions )options ).getWorkItem() );
        setStringProperty( CHANGE_DESCRIPTION, opt.getChangeDescription() );
        setBooleanProperty( USE_CHANGE_DESCRIPTION_FOR_ALL, opt.getUseChangeDescriptionForAll() );
        setStringProperty( PROMOTION_GROUP, opt.getPromotionGroup() );
        setStringProperty( REVISION_NUMBER, opt.getRevisionNumber() );
        setBooleanProperty( FORCE_BRANCH, opt.getForceBranch() );
        setStringProperty( VERSION_LABEL, opt.getVersionLabel() );
        setBooleanProperty( FLOATING_LABEL, opt.getFloatingLabel() );
        setIntProperty( REASSIGN_EXISTING_LABEL, opt.getReassignExistingLabel() );
        setIntProperty( DELETE_WORK_ITEM, opt.getDeleteWorkItem() );
        setBooleanProperty( KEEP_LOCKED, opt.getKeepLocked() );
        setStringProperty( LOCK_DESCRIPTION, opt.getLockDescription() );
        setIntProperty( CHECK_IN_IF_UNCHANGED, opt.getCheckInIfUnchanged() );
        setBooleanProperty( NO_PROMPTING, opt.getNoPrompts() );
        setStringProperty( LOCK_OWNER, opt.getLockOwner() );
        setBooleanProperty( IGNORE_WHITESPACE, opt.getIgnoreWhiteSpace() );
        setBooleanProperty( ALLOW_EOL_TRANSLATION, opt.getAllowEOLTranslation() );
        setBooleanProperty( RECURSIVE, opt.getRecursive() );
        setBooleanProperty( USE_WORKPATH_ATTRIBUTE, opt.getUseWorkpathAttribute() );
        setStringProperty( COLUMN_MASK, opt.getColumnMask() );
        setStringProperty( BASE_PROJECT_PATH, opt.getBaseProjectPath() );
        setBooleanProperty( WORK_ITEM_IS_TARGET, opt.getWorkItemTarget() );
        setProperty( TRACKER_LINK, opt.getTrackerLink() );
        setStringProperty( TRACKER_DESCRIPTION, opt.getTrackerDescription() );
        setBooleanProperty( TRACKER_PREPEND_DESCRIPTION, opt.getTrackerPrepend() );
        setBooleanProperty( NO_WORKFILE_UPDATE, opt.getNoWorkfileUpdate() );
        setBooleanProperty( USE_DEFAULT_GROUP, opt.useDefaultPromoGroup() );
        setStringProperty( ENTITY_PATH_PREFIX, opt.getEntityPathPrefix() );
        setStringProperty( ISSUELINK_INFO, opt.getIssueLinkInfo() );
        setStringProperty( ISSUELINK_EXE, opt.getIssueLinkExe() );
        setBooleanProperty( USE_CHECKOUT_LOC, opt.getUseCheckoutLoc() );
        // Requires a non-null work item, or this line throws NullPointerException. Both folder
        // keys start from the same path, so WORKING_FOLDER can be changed later while the original
        // stays available for comparison.
        String path = opt.getWorkItem().getPath();
        setStringProperty( WORKING_FOLDER_ORIGINAL_VALUE, path );
        setStringProperty( WORKING_FOLDER, path );
    }

    /**
     * Creates cmd options
     *
     * @return new cmd options object
     */
    protected PvcsCmdOptions createCmdOptions() {
        // A missing entry gives a null work item here; any other object stored under this key
        // would fail the cast.
        PvcsWorkItem workItem = ( PvcsWorkItem )getPropertySafe( WORK_ITEM_OR_PATH );
        // Each absent key takes the default passed beside it. ALLOW_EOL_TRANSLATION defaults to
        // true when line.separator is "\n" and to false when it is "\r\n". The other defaults are
        // fixed: REASSIGN_EXISTING_LABEL 2, DELETE_WORK_ITEM 1 and CHECK_IN_IF_UNCHANGED 2, with
        // RECURSIVE and USE_WORKPATH_ATTRIBUTE true. The tracker keys are not read here.
        CheckInCmdOptions options =
                new CheckInCmdOptions( workItem,
                getStringPropertySafe( CHANGE_DESCRIPTION ),
                getBooleanPropertySafe( USE_CHANGE_DESCRIPTION_FOR_ALL, false ),
                getStringPropertySafe( PROMOTION_GROUP ),
                getStringPropertySafe( REVISION_NUMBER ),
                getBooleanPropertySafe( FORCE_BRANCH, false ),
                getStringPropertySafe( VERSION_LABEL ),
                getBooleanPropertySafe( FLOATING_LABEL, false ),
                getIntPropertySafe( REASSIGN_EXISTING_LABEL, 2 ),
                getIntPropertySafe( DELETE_WORK_ITEM, 1 ),
                getBooleanPropertySafe( KEEP_LOCKED, false ),
                getStringPropertySafe( LOCK_DESCRIPTION ),
                getIntPropertySafe( CHECK_IN_IF_UNCHANGED, 2 ),
                getBooleanPropertySafe( NO_PROMPTING, false ),
                getStringPropertySafe( LOCK_OWNER ),
                getBooleanPropertySafe( IGNORE_WHITESPACE, false ),
                getBooleanPropertySafe( ALLOW_EOL_TRANSLATION, "\n".equals( System.getProperty( "line.separator" ) ) ),
                null,
                getBooleanPropertySafe( RECURSIVE, true ),
                getBooleanPropertySafe( USE_WORKPATH_ATTRIBUTE, true ),
                getStringPropertySafe( COLUMN_MASK ),
                getStringPropertySafe( BASE_PROJECT_PATH ),
                getBooleanPropertySafe( WORK_ITEM_IS_TARGET, false ),
                getBooleanPropertySafe( USE_DEFAULT_GROUP, false ),
                getStringPropertySafe( ENTITY_PATH_PREFIX ),
                getStringPropertySafe( ISSUELINK_INFO ),
                getStringPropertySafe( ISSUELINK_EXE ) );
        // USE_CHECKOUT_LOC goes through a setter because the constructor does not take it, and it
        // defaults to true when the key is absent.
        options.setUseCheckoutLoc( getBooleanPropertySafe( USE_CHECKOUT_LOC, true));
        return options;
    }
}
