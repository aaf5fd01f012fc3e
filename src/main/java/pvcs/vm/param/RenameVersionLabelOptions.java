package pvcs.vm.param;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.util.BaseProperties;

/**
 * Defines the options that are specific to renaming a version label.
 */
public class RenameVersionLabelOptions extends PvcsOptions
{
    public static final String OLD_VERSION_LABEL = "OLD_VERSION_LABEL";
    public static final String NEW_VERSION_LABEL = "NEW_VERSION_LABEL";

    public static final String RECURSIVE     = "RECURSIVE";

    /**
     * DIALOG_TITLE and SHOW_RECURSIVE_CHECKBOX are not in c_keys, so getPropertyNames does not
     * report them.
     */
    public static final String DIALOG_TITLE  = "DIALOG_TITLE";
    public static final String SHOW_RECURSIVE_CHECKBOX = "SHOW_RECURSIVE_CHECKBOX";

    /**
     * Construct a RenameVersionLabelOptions object.
     */
    public RenameVersionLabelOptions()
    {
    }

    /**
     * Construct a RenameVersionLabelOptions object.
     *
     * @param p a properties object containing the relevant options
     */
    public RenameVersionLabelOptions(BaseProperties p)
    {
        super(p);
    }


    /**
     * Construct a RenameVersionLabelOptions object based on the specified generic object object.
     *
     * @param options the generic options object
     */
    protected RenameVersionLabelOptions(PvcsCmdOptions options)
    {
        super(options);
    }


    /**
     * Get the names of the relevant property keys.
     *
     * @return the array of relevant property key names
     */
    public String[] getPropertyNames()
    {
        return c_keys;
    }

    /**
     * Validate the options.  If the options are not valid, an exception will be thrown indicating what was incorrect.
     *
     * @exception PvcsException indicates an invalid option
     */
    public void validate()
            throws PvcsException
    {
        // Set the default values as necessary

        setBooleanProperty(RECURSIVE, getBooleanPropertySafe(RECURSIVE, false));


        // Madatory fields

        String oldLabel = getStringPropertySafe(OLD_VERSION_LABEL);
        
        // The old label is checked before the new one, and both failures throw the same exception
        // type, so the caller cannot tell which label was missing.
        if (oldLabel == null || oldLabel.length() == 0)
        {
            throw new VmNoVersionLabelException();
        }
        
        // An identical old and new label is not rejected here.
        String newLabel = getStringPropertySafe(NEW_VERSION_LABEL);
        
        if (newLabel == null || newLabel.length() == 0)
        {
            throw new VmNoVersionLabelException();
        }
    }


    /**
     * Set the input and output options from the specified generic object.
     *
     * @param options the generic options object
     */
    protected void setOptions(PvcsCmdOptions options)
    {
        // Clearing first means keys not set below do not survive from an earlier state.
        clear();


        // All properties become active upon setting

        RenameVersionLabelCmdOptions o = (RenameVersionLabelCmdOptions)options;

        setStringProperty(OLD_VERSION_LABEL, o.getOldLabel());
        setStringProperty(NEW_VERSION_LABEL, o.getNewLabel());
        setBooleanProperty(RECURSIVE,  o.getRecursive());
    }

    /**
     * Create the generic object object based on the specified input and output options.
     *
     * @return a new RenameVersionLabelCmdOptions object
     */
    protected PvcsCmdOptions createCmdOptions()
    {
        // When RECURSIVE is absent this falls back to true, while validate stores false, so the
        // result depends on whether validate ran first.
        RenameVersionLabelCmdOptions o = new RenameVersionLabelCmdOptions
                                  (getStringPropertySafe(OLD_VERSION_LABEL),
                                   getStringPropertySafe(NEW_VERSION_LABEL),
                                   getBooleanPropertySafe(RECURSIVE, true));

        return (PvcsCmdOptions)o;
    }

    protected static final String c_keys[] =
    {
        OLD_VERSION_LABEL,
        NEW_VERSION_LABEL,
        RECURSIVE
    };
}
