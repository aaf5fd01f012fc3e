package pvcs.gui;

import java.awt.Dimension;

import pvcs.indius.command.Command;
import pvcs.indius.command.HasToolTip;
import pvcs.indius.common.Bitmap;

/**
 * ToolButton is an implementation of a button that is used in the
 * tool bar.
 */
public class ToolButton extends PvcsPushButton implements HasToolTip
{
    String m_toolTip;
    /**
     * Only the text constructors clear this flag; both bitmap constructors leave it true and so
     * use the fixed size.
     */
    boolean imageButton = true;
    Dimension m_labelSize = null;
    /**
     * Shared by every image button and returned directly, so a caller that modifies the returned
     * Dimension changes the size of all image buttons.
     */
    static Dimension m_size = new Dimension(24, 22);

    // ToolButtons are not focus traversable by default.
    public ToolButton(String text, Command cmd, String toolTip) 
    {
        this(text, cmd, toolTip, false);
    }
    public ToolButton(Bitmap background, Command cmd, String toolTip)
    {
        this(background, cmd, toolTip, false);
    }
    public ToolButton(Bitmap background, Bitmap disabledBitmap, Command cmd, String toolTip)
    {
        this(background, disabledBitmap, cmd, toolTip, false);
    }

    public ToolButton(String text, Command cmd, String toolTip, boolean traversable) 
    {
        super(text, cmd);
        m_toolTip = toolTip;
        imageButton = false;
        m_traversable = traversable;
    }

    public ToolButton(Bitmap background, Command cmd, String toolTip, boolean traversable)
    {
        super(background, cmd);
        m_toolTip = toolTip;
        m_traversable = traversable;
    }
    public ToolButton(Bitmap background, Bitmap disabledBitmap, Command cmd, String toolTip, boolean traversable)
    {
        super(background, disabledBitmap, cmd);
        m_toolTip = toolTip;
        m_traversable = traversable;
    }

    public Dimension getPreferredSize() 
	{
        if (imageButton) {
            return m_size;
        }
        // The text size is computed once and cached; later changes to the label text do not change
        // the preferred size.
        if (m_labelSize != null) {
            return m_labelSize;
        }
        // compute the width, from the text
        m_labelSize = super.getPreferredSize();
        // take off 8 pixels from the width
        m_labelSize.width -= 8;
        m_labelSize.height = 22;
        return m_labelSize;
    }

    /**
     * Minimum equals preferred so the tool bar never squeezes a button below its fixed size.
     */
    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }
    
    /** 
     * Sets the tooltip associated with the control
     *
     * @param toolTip tooltip value
     */
    public void setToolTip(String toolTip){
        m_toolTip = toolTip;
    }
    
    /** 
     * Gets the text used for tooltip for control
     *
     * @return tooltip text
     */
    public String getToolTip(){
        return m_toolTip;
    }
}
