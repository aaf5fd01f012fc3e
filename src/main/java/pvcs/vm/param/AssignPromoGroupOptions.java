/*
 * Holds the assign-promotion-group options as named properties and converts them both ways with
 * AssignToPromoGroupCmdOptions. setOptions clears the properties and copies in the command's four
 * fields, while createCmdOptions builds a fresh command object from the stored properties.
 * validate stores an explicit recursive value and rejects a missing group. getPropertyNames
 * exposes five keys; DIALOG_TITLE and SHOW_RECURSIVE_CHECKBOX are declared but not among them, and
 * PROMOTION_GROUPS is listed but never read or written by the conversion methods.
 */
package pvcs.vm.param;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.util.BaseProperties;

public class
AssignPromoGroupOptions
    extends PvcsOptions
{
    //***********************************************************
    //	Constants:
    //***********************************************************

    public static final String
    REVISION = "REVISION";

    public static final String
    ASSIGN_PROMOTION_GROUP = "ASSIGN_PROMOTION_GROUP";

    public static final String
    OK_TO_REPLACE_OTHER_REVISION = "OK_TO_REPLACE_OTHER_REVISION";

    public static final String
    RECURSIVE = "RECURSIVE";

    public static final String
    DIALOG_TITLE = "DIALOG_TITLE";

    public static final String
    PROMOTION_GROUPS = "PROMOTION_GROUPS";
    
    public static final String 
    SHOW_RECURSIVE_CHECKBOX = "SHOW_RECURSIVE_CHECKBOX";
    
    protected static final String[] c_keys =
	{REVISION, ASSIGN_PROMOTION_GROUP, OK_TO_REPLACE_OTHER_REVISION, PROMOTION_GROUPS,
    	RECURSIVE};

    //***********************************************************
    //	Constructors:
    //***********************************************************

    public
    AssignPromoGroupOptions()
    {
	super();
    }

    public
    AssignPromoGroupOptions(BaseProperties props)
    {
	super(props);
    }
	
    protected
    AssignPromoGroupOptions(PvcsCmdOptions options)
    {
	super(options);
    }

    //***********************************************************
    //	Overridden public methods:
    //***********************************************************

    public String[]
    getPropertyNames()
    {
	return c_keys;
    }

    //-----------------------------------------------------------
    // Validates each value in the property list and also
    // sets defaults when values are missing.
    //-----------------------------------------------------------

    public void
    validate()
	throws PvcsException
    {
    	// With false as the fallback, an unset RECURSIVE is written back as false, so later reads
    	// find an explicit value instead of relying on each caller's default.
    	boolean recursive = getBooleanPropertySafe(RECURSIVE, false);
    	setBooleanProperty(RECURSIVE, recursive);
        	
	String group = getStringPropertySafe(ASSIGN_PROMOTION_GROUP);
	// Only the group is checked: a null or zero-length name raises VmNoPromotionGroupException
	// after RECURSIVE has already been stored, and REVISION and OK_TO_REPLACE_OTHER_REVISION pass
	// unchecked.
	if(group == null || group.length() == 0)
	    throw new VmNoPromotionGroupException();
    }

    //***********************************************************
    //	Overridden protected methods:
    //***********************************************************

    //-----------------------------------------------------------
    // Sets the properties of this instance using the supplied
    // command options.
    //-----------------------------------------------------------

    protected void
    setOptions(PvcsCmdOptions pvcsCmdOptions)
    {
	// Clearing first drops any earlier property, including PROMOTION_GROUPS, which this method
	// does not set again.
	clear();

	// Passing any other PvcsCmdOptions subtype makes this cast throw ClassCastException.
	AssignToPromoGroupCmdOptions cmdOptions =
	    (AssignToPromoGroupCmdOptions)pvcsCmdOptions;

	setStringProperty(REVISION, cmdOptions.getRevision());
	setStringProperty(ASSIGN_PROMOTION_GROUP,
			  cmdOptions.getPromotionGroup());
			  
	// The int is stored as given; no range is checked here or in validate.
	setIntProperty(
	    OK_TO_REPLACE_OTHER_REVISION,
	     cmdOptions.getOkToReplaceOtherRevision());	
	setBooleanProperty(RECURSIVE, cmdOptions.getRecursive());
    }

    //-----------------------------------------------------------
    // Creates a command options instance using the properties
    // stored in this instance
    //-----------------------------------------------------------

    protected PvcsCmdOptions
    createCmdOptions()
    {
	AssignToPromoGroupCmdOptions cmdOptions =
	    new AssignToPromoGroupCmdOptions();

	cmdOptions.setRevision(getStringPropertySafe(REVISION));
	cmdOptions.setPromotionGroup(
			getStringPropertySafe(ASSIGN_PROMOTION_GROUP));
	// An unset OK_TO_REPLACE_OTHER_REVISION becomes 2, the same value the command class's
	// no-argument constructor uses.
	cmdOptions.setOkToReplaceOtherRevision(
		  getIntPropertySafe(OK_TO_REPLACE_OTHER_REVISION,
				     2));
	// An unset RECURSIVE becomes true here, whereas validate stores false when it is unset, so the
	// result depends on whether validate ran first.
	cmdOptions.setRecursive(getBooleanPropertySafe(RECURSIVE, true));

	return cmdOptions;
    }
}
