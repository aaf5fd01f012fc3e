/*
 * Holds the parameters of a version manager check-out as named properties and converts them to and
 * from a CheckOutCmdOptions object. setOptions copies a command object into properties and derives
 * the check-out-by-date flag and radio choice from which date is set. validate then keeps only the
 * date criterion that the radio choice selects and checks that the chosen date parses.
 * createCmdOptions builds a new command object from the properties, supplying a default for each
 * value read through a "Safe" getter.
 */
package pvcs.vm.param;

import java.text.ParseException;
import java.util.Date;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsMissingPropertyException;
import pvcs.util.BaseProperties;
import pvcs.workitem.PvcsWorkItem;

/**
 * A parameter set for a version manager Check Out command.
 *
 */
public class CheckOutOptions extends PvcsOptions
{
    public static final String AFTER_CHECKOUT_OPTION     = "AFTER_CHECKOUT_OPTION";
    public static final String LOCK_DESCRIPTION          = "LOCK_DESCRIPTION";
    public static final String OVERWRITE_WORKITEM        = "OVERWRITE_WORKITEM";
    public static final String REVISION                  = "REVISION";
    public static final String ON_OR_BEFORE_DATE         = "ON_OR_BEFORE_DATE";
    public static final String AFTER_DATE                = "AFTER_DATE";
    public static final String ONLY_IF_REVISION_NEWER    = "ONLY_IF_REVISION_NEWER";
    public static final String TO_PROMOTION_GROUP        = "TO_PROMOTION_GROUP";
    public static final String LOCK_OWNER                = "LOCK_OWNER";
    public static final String UPDATE_WORKITEM_TIMESTAMP = "UPDATE_WORKITEM_TIMESTAMP";
    public static final String BRANCH_PERMITTED          = "BRANCH_PERMITTED";
    public static final String MULTILOCK                 = "MULTILOCK";
    public static final String ALLOW_EOL_TRANSLATION     = "ALLOW_EOL_TRANSLATION";
    public static final String SHOW_DIALOG               = "SHOW_DIALOG";
    public static final String ERROR_COUNT               = "ERROR_COUNT";        //integer error count
    public static final String WORK_ITEM_OR_PATH         = "WORK_ITEM_OR_PATH";  //PvcsWorkItem
    public static final String RECURSIVE                 = "RECURSIVE";          //boolean
    public static final String USE_WORKPATH_ATTRIBUTE    = "USE_WORKPATH_ATTRIBUTE";//boolean
    public static final String BASE_PROJECT_PATH         = "BASE_PROJECT_PATH"; //String
    public static final String WORK_ITEM_IS_TARGET       = "WORK_ITEM_IS_TARGET";
    public static final String USE_DEFAULT_GROUP         = "USE_DEFAULT_GROUP";
    public static final String DIALOG_TITLE              = "DIALOG_TITLE";
    public static final String WORKING_FOLDER_ORIGINAL_VALUE
                                                         = "WORKING_FOLDER_ORIGINAL_VALUE";
    public static final String WORKING_FOLDER            = "WORKING_FOLDER";
    public static final String PROMOTION_GROUPS          = "PROMOTION_GROUPS";

    /**
     * Property used to control display of "Check Out by Label/Date" dialog.
     */
    public static final String CHECKOUT_BY_DATE          = "CHECKOUT_BY_DATE";
    /**
     * These values are the radio choices that setOptions writes and validate switches on; any
     * other integer in CHECKOUT_BY_DATE_RADIO_CHOICE matches no case in validate.
     */
    public static final int CHECKOUT_BY_DATE_RADIO_ON_OR_BEFORE_DATE = 0;
    public static final int CHECKOUT_BY_DATE_RADIO_AFTER_DATE = 1;
    public static final int CHECKOUT_BY_DATE_RADIO_ONLY_IF_REVISION_NEWER = 2;

    /**
     * User's choice in the checkout by date platform dialog.
     */
    public static final String CHECKOUT_BY_DATE_RADIO_CHOICE = "CHECKOUT_BY_DATE_RADIO_CHOICE";

    /**
     * Date format to be used when entering date strings.
     */
    public static final String DATE_FORMAT               = "DATE_FORMAT";

    public static final String SHOW_RECURSIVE_CHECKBOX   = "SHOW_RECURSIVE_CHECKBOX";
    public static final String ONE_VERSIONED_FILE        = "ONE_VERSIONED_FILE";
    public static final String WRITABLE                  = "WRITABLE";
    public static final String RECURSE_MESSAGE           = "RECURSE_MESSAGE";
    public static final String ENTITY_PATH_PREFIX        = "ENTITY_PREFIX";
    public static final String ISSUELINK_INFO            = "ISSUELINK_INFO";
    public static final String ISSUELINK_EXE             = "ISSUELINK_EXE";
    public static final String REVISION_PIPE             = "REVISION_PIPE";

    /**
     * getPropertyNames returns these names; DATE_FORMAT, DIALOG_TITLE, SHOW_RECURSIVE_CHECKBOX and
     * REVISION_PIPE are declared above but not listed here.
     */
    protected static final String[] c_keys = {
        AFTER_CHECKOUT_OPTION, LOCK_DESCRIPTION,  OVERWRITE_WORKITEM,   REVISION,
        ON_OR_BEFORE_DATE, AFTER_DATE, ONLY_IF_REVISION_NEWER, TO_PROMOTION_GROUP,
        LOCK_OWNER, UPDATE_WORKITEM_TIMESTAMP,  BRANCH_PERMITTED,    MULTILOCK,
        ALLOW_EOL_TRANSLATION,
        SHOW_DIALOG,  ERROR_COUNT,     WORK_ITEM_OR_PATH, RECURSIVE,
        USE_WORKPATH_ATTRIBUTE, BASE_PROJECT_PATH,
        WORK_ITEM_IS_TARGET, WORKING_FOLDER,
        WORKING_FOLDER_ORIGINAL_VALUE,
        PROMOTION_GROUPS, CHECKOUT_BY_DATE, CHECKOUT_BY_DATE_RADIO_CHOICE,

        ONE_VERSIONED_FILE, WRITABLE,USE_DEFAULT_GROUP, RECURSE_MESSAGE,
        ENTITY_PATH_PREFIX, ISSUELINK_INFO,ISSUELINK_EXE};

    public CheckOutOptions()
    {
        super();
    }

    public CheckOutOptions(BaseProperties p)
    {
        super(p);
    }

    protected CheckOutOptions(PvcsCmdOptions orig)
    {
        super(orig);
    }

    /**
     * Returns the shared static array itself, so a caller that writes into it changes the names
     * reported by every instance.
     */
    public String[] getPropertyNames()
    {
        return c_keys;
    }

    public void validate() throws PvcsException
    {
        // Rewrites RECURSIVE with false when it is absent, so after validate a missing value no
        // longer reaches the default of true used in createCmdOptions.
        setBooleanProperty(RECURSIVE,
            getBooleanPropertySafe(RECURSIVE, false));

        // validate dates, etc.
        boolean checkOutByDate=false;

        // An absent flag raises PvcsMissingPropertyException, which is caught so the flag stays
        // false and the dates are cleared in the else branch.
        try {
            checkOutByDate = getBooleanProperty(CHECKOUT_BY_DATE);
        }
        catch (PvcsMissingPropertyException e) {
            // Default value ok
        }

        if (checkOutByDate)
        {
            switch (getIntProperty(CHECKOUT_BY_DATE_RADIO_CHOICE))
            {
                // Keeps only the on-or-before date and then requires it to be present and
                // parsable, otherwise VmInvalidDateException is thrown.
                case CHECKOUT_BY_DATE_RADIO_ON_OR_BEFORE_DATE:
                {
                    clearProperty(AFTER_DATE);
                    clearProperty(ONLY_IF_REVISION_NEWER);
					validateDate(ON_OR_BEFORE_DATE);

                    break;
                }
                // Mirror of the previous case: only the after date survives and must parse.
                case CHECKOUT_BY_DATE_RADIO_AFTER_DATE:
                {
                    clearProperty(ON_OR_BEFORE_DATE);
                    clearProperty(ONLY_IF_REVISION_NEWER);
					validateDate(AFTER_DATE);

                    break;
                }
                // This choice needs no date, so the flag is forced true and both dates are
                // removed.
                case CHECKOUT_BY_DATE_RADIO_ONLY_IF_REVISION_NEWER:
                {
                    setBooleanProperty(ONLY_IF_REVISION_NEWER, true);
                    clearProperty(AFTER_DATE);
                    clearProperty(ON_OR_BEFORE_DATE);
                    break;
                }
            }
        }
        else
        {
            // Without date filtering all three criteria are removed, so createCmdOptions passes
            // its defaults for them instead of stale values.
            clearProperty(AFTER_DATE);
            clearProperty(ON_OR_BEFORE_DATE);
            clearProperty(ONLY_IF_REVISION_NEWER);
        }
    }

    protected void setOptions(PvcsCmdOptions opts)
    {
        // Clearing first stops properties from an earlier command from surviving next to the new
        // ones.
        clear();

        // The cast throws ClassCastException when opts is any other PvcsCmdOptions subclass.
        CheckOutCmdOptions co = (CheckOutCmdOptions) opts;
        Date onOrBeforeDate = co.getOnOrBeforeDate();
        Date afterDate = co.getAfterDate();

        setIntProperty(AFTER_CHECKOUT_OPTION, co.getAfterCheckOutOption());
        setStringProperty(LOCK_DESCRIPTION,   co.getLockDescription());
        setIntProperty(OVERWRITE_WORKITEM,    co.getOverwriteWorkItem());
        setStringProperty(REVISION,           co.getRevision());

        setDateProperty(ON_OR_BEFORE_DATE,    onOrBeforeDate);
        setDateProperty(AFTER_DATE,           afterDate);

        setBooleanProperty(ONLY_IF_REVISION_NEWER, co.getOnlyIfRevNewer());
        setStringProperty(TO_PROMOTION_GROUP, co.getTargetPromotionGroup());
        setStringProperty(LOCK_OWNER,         co.getLockOwner());
        setBooleanProperty(UPDATE_WORKITEM_TIMESTAMP,
                                              co.getUpdateWorkItemTimestamp());
        setIntProperty(BRANCH_PERMITTED,      co.getBranchPermitted());
        setIntProperty(MULTILOCK,             co.getMultilock());
        setBooleanProperty(ALLOW_EOL_TRANSLATION, co.getAllowEOLTranslation());
        setBooleanProperty(SHOW_DIALOG,       co.getShowDialog());
        setIntProperty(ERROR_COUNT,           co.getErrorCount());
        // The work item object is stored as is, not as a string, because createCmdOptions casts
        // this property back to PvcsWorkItem.
        setProperty(WORK_ITEM_OR_PATH,        co.getWorkItem());

        setBooleanProperty(RECURSIVE, co.getRecursive());
        setBooleanProperty(USE_WORKPATH_ATTRIBUTE, co.getUseWorkpathAttribute());
        setStringProperty(BASE_PROJECT_PATH, co.getBaseProjectPath());
        setBooleanProperty(WORK_ITEM_IS_TARGET, co.getWorkItemTarget());
        setBooleanProperty(USE_DEFAULT_GROUP, co.useDefaultPromoGroup());
        setStringProperty(ENTITY_PATH_PREFIX, co.getEntityPathPrefix());
        setStringProperty(ISSUELINK_INFO, co.getIssueLinkInfo());
        setStringProperty(ISSUELINK_EXE, co.getIssueLinkExe());

        // getWorkItem must not return null here or this line throws NullPointerException; both
        // working folder keys start out equal to the work item's path.
        String workitem = co.getWorkItem().getPath();
        setStringProperty(WORKING_FOLDER_ORIGINAL_VALUE, workitem);
        setStringProperty(WORKING_FOLDER, workitem);

        // The on-or-before date takes priority: if both dates are set the choice becomes 0, and a
        // later validate clears AFTER_DATE.
        if (onOrBeforeDate != null) {
         setBooleanProperty(CHECKOUT_BY_DATE, true);
         setIntProperty(CHECKOUT_BY_DATE_RADIO_CHOICE,
                       CHECKOUT_BY_DATE_RADIO_ON_OR_BEFORE_DATE);
        }
        else if (afterDate != null) {
         setBooleanProperty(CHECKOUT_BY_DATE, true);
         setIntProperty(CHECKOUT_BY_DATE_RADIO_CHOICE,
                       CHECKOUT_BY_DATE_RADIO_AFTER_DATE);
        }
        else {
         // With no date the flag is false and the choice is 2, which validate only acts on if
         // CHECKOUT_BY_DATE is later set to true.
         setBooleanProperty(CHECKOUT_BY_DATE, false);
         setIntProperty(CHECKOUT_BY_DATE_RADIO_CHOICE,
                       CHECKOUT_BY_DATE_RADIO_ONLY_IF_REVISION_NEWER);
        }
    }

    protected PvcsCmdOptions createCmdOptions()
    {
        // The cast requires the stored value to be a PvcsWorkItem, as setOptions stores it.
        PvcsWorkItem workitem = (PvcsWorkItem)getPropertySafe(WORK_ITEM_OR_PATH);

        // Arguments are positional and must keep the constructor's order. EOL translation defaults
        // to true only where the platform line separator is a bare "\n"; with "\r\n" it defaults
        // to false. Overwrite, branch and multilock default to 2, and both dialog display and
        // recursion default to true.
        CheckOutCmdOptions co = new CheckOutCmdOptions(workitem,
            getIntPropertySafe(AFTER_CHECKOUT_OPTION, 0),
            getStringPropertySafe(LOCK_DESCRIPTION),
            getIntPropertySafe(OVERWRITE_WORKITEM, 2),
            getStringPropertySafe(REVISION),
            getDatePropertySafe(ON_OR_BEFORE_DATE),
            getDatePropertySafe(AFTER_DATE),
            getBooleanPropertySafe(ONLY_IF_REVISION_NEWER, false),
            getStringPropertySafe(TO_PROMOTION_GROUP),
            getStringPropertySafe(LOCK_OWNER),
            getBooleanPropertySafe(UPDATE_WORKITEM_TIMESTAMP, false),
            getIntPropertySafe(BRANCH_PERMITTED, 2),
            getIntPropertySafe(MULTILOCK, 2),
            getBooleanPropertySafe(ALLOW_EOL_TRANSLATION,
                "\n".equals(System.getProperty("line.separator"))),
            getBooleanPropertySafe(SHOW_DIALOG, true),
            getBooleanPropertySafe(RECURSIVE, true),
            getBooleanPropertySafe(USE_WORKPATH_ATTRIBUTE, true),
            getStringPropertySafe(BASE_PROJECT_PATH),
            getBooleanPropertySafe(WORK_ITEM_IS_TARGET, false),
            getBooleanPropertySafe(USE_DEFAULT_GROUP, false),
            getStringPropertySafe(ENTITY_PATH_PREFIX),
            getStringPropertySafe(ISSUELINK_INFO),
            getStringPropertySafe(ISSUELINK_EXE),
			getBooleanPropertySafe(REVISION_PIPE,false));

        // The error count is not a constructor argument and is applied afterwards, with -1 used
        // when ERROR_COUNT is absent.
        co.setErrorCount(getIntPropertySafe(ERROR_COUNT, -1));

        return co;
    }

    // Rejects a missing, empty or unparsable date property
    protected void validateDate(String propertyName) throws VmInvalidDateException
    {
        String dateString = getStringPropertySafe(propertyName);

        // The rejected value, null or empty, is passed to the exception as is.
        if (dateString == null || dateString.length() == 0)
            throw new VmInvalidDateException(dateString);

        try
        {
            // The parsed Date is discarded; the call runs only so that a ParseException can be
            // turned into VmInvalidDateException carrying the raw string.
            getDateProperty(propertyName);
        }
        catch (ParseException pe)
        {
            throw new VmInvalidDateException(dateString);
        }
    }
}
