/*
 * A toolbar drop-down list that carries a tooltip for HasToolTip and the standard font from
 * PvcsSettings, and whose keyboard focus depends on the runtime and a traversable flag.
 */
package pvcs.gui;

import java.awt.Choice;
import java.awt.Cursor;

import pvcs.indius.command.HasToolTip;
import pvcs.util.JreVersion;

class ToolChoice extends Choice implements HasToolTip
{
    /** Holds the tooltip value */
    String m_toolTip;
    boolean m_traversable = false;

    public ToolChoice(int width, String toolTip) {
        this(width, toolTip, false);
    }

    public ToolChoice(int width, String toolTip, boolean traversable) {

        // Only the width is set here; the height is passed as -1.
        setSize(width, -1);
        m_toolTip = toolTip;
        setFont(PvcsSettings.getFont());

        m_traversable = traversable;
    }

    public String getToolTip() {
        return m_toolTip;
    }
    
    // cursor changes are ignored
    public synchronized void setCursor(Cursor c) {
    }

    /**
     * On a JRE 1.4.x runtime the flag is ignored and the list always takes focus.
     */
    public boolean isFocusTraversable() {
        if ( JreVersion.isJRE14X() )  {
            return true;
        } else {
            // traversable only if requested and enabled
            return (m_traversable && isEnabled());
        }
    }


}
