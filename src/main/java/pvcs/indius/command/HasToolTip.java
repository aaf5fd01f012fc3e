package pvcs.indius.command;

/**
 * Indicates that a component has a tool tip.
 * <p>
 */
public interface HasToolTip
{
    /**
     * Read by the tool tip manager each time a tip is shown.
     */
    public String getToolTip();
}
