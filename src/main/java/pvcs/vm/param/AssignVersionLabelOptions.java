/*
 * Holds the assign-version-label options as named properties and converts them to and from
 * AssignVersionLabelCmdOptions. setOptions clears the properties and copies in the five command
 * fields, and createCmdOptions builds a new command object through its five-argument constructor.
 * validate stores explicit defaults for RECURSIVE, MAKE_FLOATING and OK_TO_MOVE_EXISTING_LABEL
 * when they are unset, then requires a non-empty label. DIALOG_TITLE and SHOW_RECURSIVE_CHECKBOX
 * are declared but are not among the names getPropertyNames returns.
 */
package pvcs.vm.param;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.util.BaseProperties;

public class
AssignVersionLabelOptions
    extends PvcsOptions
{
    //***********************************************************
    //	Constants:
    //***********************************************************

    public static final String
    VERSION_LABEL = "VERSION_LABEL";

    public static final String
    REVISION = "REVISION";

    public static final String
    MAKE_FLOATING = "MAKE_FLOATING";

    public static final String
    OK_TO_MOVE_EXISTING_LABEL = "OK_TO_MOVE_EXISTING_LABEL";

    public static final String
    RECURSIVE = "RECURSIVE";

    public static final String
    DIALOG_TITLE = "DIALOG_TITLE";

    public static final String
    SHOW_RECURSIVE_CHECKBOX = "SHOW_RECURSIVE_CHECKBOX";

    protected static final String[] c_keys =
	{VERSION_LABEL, REVISION, MAKE_FLOATING,
	 OK_TO_MOVE_EXISTING_LABEL, RECURSIVE};

    //***********************************************************
    //	Constructors:
    //***********************************************************

    public
    AssignVersionLabelOptions()
    {
	super();
    }

    public
    AssignVersionLabelOptions(BaseProperties props)
    {
	super(props);
    }

    protected
    AssignVersionLabelOptions(PvcsCmdOptions options)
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
	// Each read-then-write pair turns a missing value into a stored default, here false, so later
	// reads find an explicit value.
	boolean recursive =
		getBooleanPropertySafe(RECURSIVE, false);
	setBooleanProperty(RECURSIVE, recursive);

	boolean makeFloating =
		getBooleanPropertySafe(MAKE_FLOATING, false);
	setBooleanProperty(MAKE_FLOATING, makeFloating);

	// A missing OK_TO_MOVE_EXISTING_LABEL is stored as 2, matching the command class's no-argument
	// default; no range is checked.
	int okToMoveExistingLabel =
	 getIntPropertySafe(OK_TO_MOVE_EXISTING_LABEL,
			    2);
	setIntProperty(OK_TO_MOVE_EXISTING_LABEL,
		       okToMoveExistingLabel);

	String label = getStringPropertySafe(VERSION_LABEL);
	// The label is the only required value; a null or empty one raises VmNoVersionLabelException
	// after the three defaults above have already been stored.
	if(label == null || label.length() == 0)
	    throw new VmNoVersionLabelException();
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
	// Clearing first discards any properties from an earlier state before the command's values are
	// copied in.
	clear();

	// Passing any other PvcsCmdOptions subtype makes this cast throw ClassCastException.
	AssignVersionLabelCmdOptions cmdOptions =
	    (AssignVersionLabelCmdOptions)pvcsCmdOptions;

	setStringProperty(VERSION_LABEL, cmdOptions.getVersionLabel());
	setStringProperty(REVISION, cmdOptions.getRevision());
	setBooleanProperty(MAKE_FLOATING,
			   cmdOptions.getMakeFloating());
	setIntProperty(OK_TO_MOVE_EXISTING_LABEL,
		       cmdOptions.getOkToMoveExistingLabel());
	setBooleanProperty(RECURSIVE, cmdOptions.getRecursive());
    }

    //-----------------------------------------------------------
    // Creates a command options instance using the properties
    // stored in this instance
    //-----------------------------------------------------------

    protected PvcsCmdOptions
    createCmdOptions()
    {
	// Arguments follow the constructor's order, with revision before label, unlike the order of
	// c_keys; an unset RECURSIVE becomes true here while validate would store false, so the result
	// depends on whether validate ran first.
	AssignVersionLabelCmdOptions cmdOptions =
	    new AssignVersionLabelCmdOptions(
			getStringPropertySafe(REVISION),
			getStringPropertySafe(VERSION_LABEL),
			getBooleanPropertySafe(MAKE_FLOATING, false),
			getIntPropertySafe(OK_TO_MOVE_EXISTING_LABEL,
					   2),
			getBooleanPropertySafe(RECURSIVE, true));

	return cmdOptions;
    }
}
