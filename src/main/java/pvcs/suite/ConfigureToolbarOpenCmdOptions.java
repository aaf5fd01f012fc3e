package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;

/**
 * ConfigureToolbarOpenCmdOptions is the error-checked argument between the GUI
 * and the Configure Toolbar Open command.
 *
*/
public class ConfigureToolbarOpenCmdOptions extends PvcsCmdOptions{

    //========================================================================
    // member variables
    //========================================================================

    protected boolean m_forWriting = false;

    //========================================================================
    // constructors
    //========================================================================

    public ConfigureToolbarOpenCmdOptions()
    {
        // The no-argument form opens the toolbar for viewing only.
        this( false );
    }

    /**
     * Constructor for the ConfigureToolbarOpenCmdOptions
     * forWriting determines whether we are opening the toolbar for
     * viewing or for configuring.
     */
    public ConfigureToolbarOpenCmdOptions( boolean forWriting )
    {
        // True means the toolbar is opened for configuring; false means viewing only.
        m_forWriting = forWriting;
    }

    //========================================================================
    // methods
    //========================================================================

    /**
     * Gets the value of m_forWriting
     * @return boolean - true if the toolbar is being opened for editing
     */
    public boolean getForWriting()
    {
        return( m_forWriting );
    }

    /**
     * Set set the value of m_forWriting
     * @param forWriting  - true if the toolbar is being opened for editing
     */
    public void setForWriting( boolean forWriting )
    {
        m_forWriting = forWriting;
    }

    //========================================================================
    // overrides
    //========================================================================

    public String toString()
    {
        // Uses the runtime class name, so a subclass prints its own name without overriding this
        // method.
        return( getClass().getName()   + "(\n" +
                "forWriting = "         + m_forWriting +
                ")" );
    }
}
