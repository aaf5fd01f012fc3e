package pvcs.vm.param;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.util.BaseProperties;

/**
 * Defines the options that are specific to removing a version label.
 */
public class RemoveVersionLabelOptions extends PvcsOptions
{
    public static final String VERSION_LABEL = "VERSION_LABEL";

    public static final String RECURSIVE     = "RECURSIVE";

    /**
     * DIALOG_TITLE and SHOW_RECURSIVE_CHECKBOX are not in c_keys, so getPropertyNames does not
     * report them.
     */
    public static final String DIALOG_TITLE  = "DIALOG_TITLE";
    public static final String SHOW_RECURSIVE_CHECKBOX = "SHOW_RECURSIVE_CHECKBOX";

    /**
     * Construct a RemoveVersionLabelOptions object.
     */
    public RemoveVersionLabelOptions()
    {
    }

    /**
     * Construct a RemoveVersionLabelOptions object.
     *
     * @param p a properties object containing the relevant options
     */
    public RemoveVersionLabelOptions(BaseProperties p)
    {
        super(p);
    }


    /**
     * Construct a RemoveVersionLabelOptions object based on the specified generic object object.
     *
     * @param options the generic options object
     */
    protected RemoveVersionLabelOptions(PvcsCmdOptions options)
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

        String oldLabel = getStringPropertySafe(VERSION_LABEL);
        
        // A missing label and an empty label are both rejected with the same exception.
        if (oldLabel == null || oldLabel.length() == 0)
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

        RemoveVersionLabelCmdOptions o = (RemoveVersionLabelCmdOptions)options;

        setStringProperty(VERSION_LABEL, o.getVersionLabel());
        setBooleanProperty(RECURSIVE,  o.getRecursive());
    }

    /**
     * Create the generic object object based on the specified input and output options.
     *
     * @return a new RemoveVersionLabelCmdOptions object
     */
    protected PvcsCmdOptions createCmdOptions()
    {
        // When RECURSIVE is absent this falls back to true, while validate stores false, so the
        // result depends on whether validate ran first.
        RemoveVersionLabelCmdOptions o = new RemoveVersionLabelCmdOptions
                                  (getStringPropertySafe(VERSION_LABEL), getBooleanPropertySafe(RECURSIVE, true));

        return (PvcsCmdOptions)o;
    }

    /**
     * Only these keys are reported as relevant, and the dialog-only keys are left out.
     */
    protected static final String c_keys[] =
    {
        VERSION_LABEL,
        RECURSIVE
    };
}
