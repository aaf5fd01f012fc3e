/*
 * A toolbar text field with starting text, a given width and a tooltip, which takes keyboard focus
 * only when asked to.
 */
package pvcs.gui;

import java.awt.TextField;

import pvcs.indius.command.HasToolTip;

class ToolTextField extends TextField implements HasToolTip
{
    /** Holds the tooltip value */
    String m_toolTip;

    boolean m_traversable = false;
    
    public ToolTextField(String string, int width, String toolTip) {
        this(string, width, toolTip, false);
    }

    public ToolTextField(String string, int width, String toolTip, boolean traversable) {
        super(string);
        setSize(width, -1);
        m_toolTip = toolTip;
        m_traversable = traversable;
    }

    public String getToolTip() {
        return m_toolTip;
    }

    /**
     * Both the traversable flag and the enabled state must hold, so a disabled field is always
     * skipped.
     */
    public boolean isFocusTraversable() {
        return (m_traversable && isEnabled());
    }


}
