/*
 * Holds the options for moving files from one promotion group to another as named properties, and
 * converts them to and from a MoveToPromoGroupCmdOptions object. setOptions clears the properties
 * and copies each command option in, while createCmdOptions builds a fresh command object from the
 * properties. validate requires non-empty source and target groups and makes the recursive flag
 * explicit.
 */
package pvcs.vm.param;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.util.BaseProperties;

public class ChangePromoGroupOptions extends PvcsOptions
{
    public final static String CHANGE_FROM_GROUP         = "CHANGE_FROM_GROUP";
    public final static String CHANGE_TO_GROUP           = "CHANGE_TO_GROUP";
    public final static String OK_TO_CHANGE_OTHER_REVISION = "OK_TO_CHANGE_OTHER_REVISION";
    public final static String RECURSIVE                 = "RECURSIVE";

    public final static String DIALOG_TITLE              = "DIALOG_TITLE";
    public final static String PROMOTION_GROUPS          = "PROMOTION_GROUPS";
    public final static String SHOW_RECURSIVE_CHECKBOX   = "SHOW_RECURSIVE_CHECKBOX";

    /**
     * Names returned by getPropertyNames; DIALOG_TITLE and SHOW_RECURSIVE_CHECKBOX are declared
     * above but are not in this list.
     */
    protected final static String c_keys[] = 
    {
	                            CHANGE_FROM_GROUP,
				    CHANGE_TO_GROUP,
				    OK_TO_CHANGE_OTHER_REVISION,
	                            PROMOTION_GROUPS,
				    RECURSIVE
	
    };

    public ChangePromoGroupOptions()
    {
	super();
    }

    public ChangePromoGroupOptions(BaseProperties props)
    {
	super(props);
    }

    protected ChangePromoGroupOptions(PvcsCmdOptions cmdOpts)
    {
	super(cmdOpts);
    }
    
    // override
    public String[] getPropertyNames()
    {
	return c_keys;
    }

    public void validate() throws PvcsException
    {
	// Writes the recursive value back, using false when absent, so after validate the property is
	// always explicitly set.
	setBooleanProperty(RECURSIVE, getBooleanPropertySafe(RECURSIVE, false));

	Object val = null;

	String fromGroup = getStringPropertySafe(CHANGE_FROM_GROUP);
	// An empty string is rejected the same as null, so both groups must name something before the
	// move can run.
	if (fromGroup == null || fromGroup.length() == 0)
	    throw new VmNoPromotionGroupException();

	String toGroup = getStringPropertySafe(CHANGE_TO_GROUP);
	if (toGroup == null || toGroup.length() == 0)
	    throw new VmNoPromotionGroupException();
    }

    protected void setOptions(PvcsCmdOptions cmdOpts)
    {
	// Clearing first keeps properties from an earlier state from surviving alongside the new
	// options.
	clear();

	// The cast throws ClassCastException if any other PvcsCmdOptions subtype is passed.
	MoveToPromoGroupCmdOptions moveOptions = (MoveToPromoGroupCmdOptions) cmdOpts;
	setStringProperty(CHANGE_FROM_GROUP,            moveOptions.getFromGroup());
	setStringProperty(CHANGE_TO_GROUP,              moveOptions.getToGroup());
	setIntProperty   (OK_TO_CHANGE_OTHER_REVISION,  moveOptions.getOkToReplaceOtherRevision());
	setBooleanProperty(RECURSIVE,                   moveOptions.getRecursive());
    }

    protected PvcsCmdOptions createCmdOptions()
    {
	MoveToPromoGroupCmdOptions moveOptions = new MoveToPromoGroupCmdOptions();
	moveOptions.setFromGroup(                    getStringPropertySafe(CHANGE_FROM_GROUP));
	moveOptions.setToGroup(                      getStringPropertySafe(CHANGE_TO_GROUP));
	// Passes 2 as the fallback for the revision option and true for recursion when those
	// properties are absent.
	moveOptions.setOkToReplaceOtherRevision(     getIntPropertySafe   (OK_TO_CHANGE_OTHER_REVISION, 2));
	moveOptions.setRecursive(                    getBooleanPropertySafe(RECURSIVE, true));

	return moveOptions;
    }
}
