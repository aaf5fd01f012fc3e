package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;

/**
 * ConfigureToolbarSaveCloseCmdOptions is the error-checked argument between the GUI
 * and the ConfigureToolbarSaveClose command.
 *
*/
public class ConfigureToolbarSaveCloseCmdOptions extends PvcsCmdOptions{

    //========================================================================
    // member variables
    //========================================================================

    protected ConfigureToolbar m_configureToolbar = null;

    //========================================================================
    // constructors
    //========================================================================

    public ConfigureToolbarSaveCloseCmdOptions()
    {
        // The no-argument form leaves the toolbar null; setConfigureToolbar must be called before
        // the options hold anything to save.
        this( null );
    }

    /**
     * Constructor for the ConfigureToolbarSaveCloseCmdOptions
     * @param configureToolbar an interface for setting/getting the toolbar
     *                         contents and managing whether it is writable.
     */
    public ConfigureToolbarSaveCloseCmdOptions( ConfigureToolbar configureToolbar )
    {
        // The reference is stored as given, with no null check, so the caller and this object
        // share one ConfigureToolbar.
        m_configureToolbar = configureToolbar;
    }

    //========================================================================
    // methods
    //========================================================================

    /**
     * Get a configureToolbar
     * @return ConfigureToolbar under consideration
     */
    public ConfigureToolbar getConfigureToolbar()
    {
        return( m_configureToolbar );
    }

    /**
     * Set the configureToolbar
     * @param configureToolbar - the configureToolbar in question
     */
    public void setConfigureToolbar( ConfigureToolbar configureToolbar )
    {
        m_configureToolbar = configureToolbar;
    }

    /**
     * Get the String representation of the ConfigureToolbarSaveCloseCmdOptions
     * @return String description of the ConfigureToolbarSaveCloseCmdOptions
     */
    public String toString()
    {
        // The toolbar is printed through its own toString, which prints "null" when none is set.
        return( getClass().getName() + "(\n"              +
                "configureToolbar = " + m_configureToolbar +
                ")" );
    }
}
