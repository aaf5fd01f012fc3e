package pvcs.servlet;

import pvcs.cmd.PvcsOptions;
import pvcs.cmd.PvcsSelectionSet;

/**
 * Pairs the options with an optional selection set. The one-argument constructor leaves the
 * selection set null.
 */
public class CommandParameters
{
    protected PvcsOptions m_options;
    protected PvcsSelectionSet m_selectionSet;

    /////////////////////////////////////////////////////////////////////////
    public CommandParameters(PvcsOptions options)
    {
        // Used by getOptionsFromUser, so dialogs built from form input have no selection set
        // unless one is set later.
        m_options = options;
    }

    /////////////////////////////////////////////////////////////////////////
    public CommandParameters(PvcsOptions options, PvcsSelectionSet selectionSet)
    {
        m_options = options;
        m_selectionSet = selectionSet;
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * The options object associated with these parameters.
     *
     * @return PvcsOptions The options object set or null if not set.
     */
    public PvcsOptions getOptions()
    {
        return m_options;
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Sets the options object associated with these parameters.
     *
     * @param options PvcsOptions The options object.
     */
    public void setOptions(PvcsOptions options)
    {
        m_options = options;
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * The selection set associated with this command's parameters.
     *
     * @return PvcsSelectionSet The selection set or null if not set.
     */
    public PvcsSelectionSet getSelectionSet()
    {
        return m_selectionSet;
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Sets the selection set.
     *
     * @param selectionSet PvcsSelectionSet The selection set to associate
     * with the options.
     */
    public void setSelectionSet(PvcsSelectionSet selectionSet)
    {
        m_selectionSet = selectionSet;
    }
}
