/*
 * Holds rename settings as named properties and converts them to and from CmdOptionsRename. Only
 * NEW_NAME crosses that conversion in either direction; DIALOG_TITLE and ENTITY appear among the
 * property names but are never copied.
 */
package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.util.BaseProperties;

public class RenameOptions extends PvcsOptions
{

    public static final String NEW_NAME = "NEW_NAME";
    public static final String DIALOG_TITLE = "DIALOG_TITLE";
    public static final String ENTITY = "ENTITY";
    protected static final String c_keys[] = {
        "DIALOG_TITLE", "ENTITY", "NEW_NAME"
    };

    public RenameOptions()
    {
    }

    public RenameOptions(BaseProperties baseProperties)
    {
        super(baseProperties);
    }

    protected RenameOptions(PvcsCmdOptions cmdOptions)
    {
        super(cmdOptions);
    }

    public String[] getPropertyNames()
    {
        return c_keys;
    }

    public void validate()
        throws PvcsException
    {
        // An empty string is rejected the same way as a missing value.
        String newName = getStringPropertySafe("NEW_NAME");
        if(null == newName || newName.length() == 0)
            throw new RenameNoNewNameException();
        else
            return;
    }

    protected void setOptions(PvcsCmdOptions pvcsCmdOptions)
    {
        // Clearing first drops DIALOG_TITLE, ENTITY and any earlier value, so after this call only
        // NEW_NAME is set.
        clear();
        setStringProperty("NEW_NAME", ((CmdOptionsRename)pvcsCmdOptions).getNewName());
    }

    protected PvcsCmdOptions createCmdOptions()
    {
        CmdOptionsRename cmdOptions = new CmdOptionsRename();
        cmdOptions.setNewName(getStringPropertySafe("NEW_NAME"));
        return cmdOptions;
    }
}
