package pvcs.vm;

import pvcs.cmd.PvcsCmdOptions;

/**
 * Container for all options for the <code>ListPromotionModelCmd</code> command.
 */
public class ListPromotionModelCmdOptions extends PvcsCmdOptions
        implements Cloneable
{

// Instance variables ---------------------------------------------------------
    /**
     * List development level groups only
     */
    private boolean m_developmentOnly = false;


// Constructors ---------------------------------------------------------------

    /**
     * Creates a new, empty <code>ListPromotionModelCmdOptions</code> object.
     */
    public ListPromotionModelCmdOptions()
    {
      this(false);
    }


    /**
     * Creates a new <code>ListPromotionModelCmdOptions</code> object,
     * assigning the specified values to each of the options.
     */
    public ListPromotionModelCmdOptions(boolean developmentOnly)
    {
        m_developmentOnly = developmentOnly;
    }

// Instance methods

    /**
     * Accessor method for the developmentOnly option.
     */
    public boolean getDevelopmentOnly()
    {
        return m_developmentOnly;
    }


    /**
     * Accessor method for the developmentOnly option.
     */
    public void setDevelopmentOnly(boolean developmentOnly)
    {
        m_developmentOnly = developmentOnly;
    }


    /**
     * Returns a new object that copies the one flag, so the options taken for the command run are
     * not affected by later setDevelopmentOnly calls on the original. The cast to
     * ListPromotionModelCmdOptions in listPromotionModel relies on this return type.
     */
    public synchronized Object clone()
    {
        return new ListPromotionModelCmdOptions(m_developmentOnly);
    }


    public String toString()
    {
        StringBuffer buf = new StringBuffer();

        // super.getClass() gives the runtime class name. The opening parenthesis is never closed,
        // and a trailing comma and newline follow the only option.
        buf.append(super.getClass().getName()).append("(\n");
        buf.append("developmentOnly = ").append(m_developmentOnly).append(",\n");

        return buf.toString();
    }

}
