package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsSelectionSet;

/**
 * CopyCmdOptions - base class for command arguments used to
 * either copy or move a group of entities to a destination.
 * This class handles a table of cmd line arguments to the various
 * copying/moving modules within the suite.
 *
*/
public class CopyCmdOptions extends PvcsCmdOptions
{
    //========================================================================
    // member variables
    //========================================================================
    protected boolean m_recursive = true;

    /**
     * m_source, m_destination and m_newName stay null until their setters are called.
     */
    protected PvcsSelectionSet m_source;
    protected PvcsContainer    m_destination;
    protected String           m_newName;

    //========================================================================
    // constructors
    //========================================================================

    public CopyCmdOptions()
    {
    }

    /**
     * Constructor for copy.
     * @param recursive - true if we want to recusrively copy all children containers.
     */
    public CopyCmdOptions( boolean recursive )
    {
        // This overrides the default of true.
        m_recursive  = recursive;
    }

    //========================================================================
    // methods
    //========================================================================
    public boolean  getRecursive()
                            {   return m_recursive;                }

    /**
     * Recursion is on by default, so a caller wanting a one-level copy must pass false.
     */
    public void     setRecursive(boolean recursive)
                            {   m_recursive = recursive;           }

    public PvcsSelectionSet getSource()
                            {   return m_source;                    }
    public void             setSource(PvcsSelectionSet source)
                            {   m_source = source;                  }

    public PvcsContainer getDestination()
                            {   return m_destination;               }
    public void             setDestination(PvcsContainer destination)
                            {   m_destination = destination;        }

    public String getNewName()
                            {   return m_newName;                   }
    public void             setNewName(String newName)
                            {   m_newName = newName;                }

    /**
     * The text ends in a newline, unlike the other options classes.
     */
    public String toString()
    {
        return(  "CopyCmdOptions(\n" +
                 "recursive = " + m_recursive + ",\n" +
                 "source = "  + m_source   + ",\n" +
                 "destination = " + m_destination + ",\n" +
                 "new name = " + m_newName + ")\n"
             );
    }
}
