/*
 * Builds a panel of three stacked multi-line text blocks that describe the attribute, branching
 * and locking settings, using localized strings with English defaults. It has no owner, listeners
 * or controls to disable. jbInit only sets each block's text, colour and font, asks it to
 * calculate its height, and places it in one column.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.MultiLineCanvas;
import pvcs.gui.PvcsPanel;
import pvcs.gui.PvcsSettings;
import pvcs.i18n.I18nBorland;

public class ConfigureProjectArchiveOptions extends PvcsPanel
{
    /**
     * All three blocks are created with the same arguments and empty text; jbInit supplies the
     * text.
     */
    protected MultiLineCanvas m_attributesText   = new MultiLineCanvas("", 0, 0, 332);

    protected MultiLineCanvas m_branchingText    = new MultiLineCanvas("", 0, 0, 332);

    protected MultiLineCanvas m_lockingText      = new MultiLineCanvas("", 0, 0, 332);

    protected GridBagLayout m_layout             = new GridBagLayout();

    protected I18nBorland   m_i18n               = new I18nBorland(this);

    public ConfigureProjectArchiveOptions()
    {
        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public Dimension getPreferredSize()
    {
        return m_i18n.getPreferredSize(350, 280);
    }

    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    public void jbInit() throws Exception
    {
        this.setSize(getPreferredSize());
        this.setBackground(SystemColor.control);
        this.setLayout(m_layout);

        m_attributesText.setName("ATTRIBUTES_TEXT");
        m_attributesText.setLabel(m_i18n.getString("ARCHIVE_ATTRIBUTES_TEXT",
                                                   "Select Creation Attributes to change new archive attributes."));
        m_attributesText.setForeground(SystemColor.controlText);
        m_attributesText.setFont(PvcsSettings.getFont());
        // Runs after setLabel and setFont, the same order used for each block below.
        m_attributesText.calculateRequiredHeight();

        // An ipady of 30 adds 30 pixels of internal height to the block, and horizontal fill
        // stretches it across the panel.
        GridBagConstraints2 gbc = new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
                             new Insets(8, 8, 8, 8), 0, 30);

        this.add(m_attributesText, gbc);

        m_branchingText.setName("BRANCHING_TEXT");
        m_branchingText.setLabel(m_i18n.getString("ARCHIVE_BRANCHING_TEXT",
                                                  "Select Branching to change archive branch version labels."));
        m_branchingText.setForeground(SystemColor.controlText);
        m_branchingText.setFont(PvcsSettings.getFont());
        m_branchingText.calculateRequiredHeight();

        gbc = new GridBagConstraints2(0, 1, 1, 1, 1.0, 0.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
                             new Insets(8, 8, 8, 8), 0, 30);

        this.add(m_branchingText, gbc);

        m_lockingText.setName("LOCKING_TEXT");
        m_lockingText.setLabel(m_i18n.getString("ARCHIVE_LOCKING_TEXT",
                                                "Select Locking to change the number of locks "+
                                                "allowed on each archive."));
        m_lockingText.setForeground(SystemColor.controlText);
        m_lockingText.setFont(PvcsSettings.getFont());
        m_lockingText.calculateRequiredHeight();

        // Only this last block has vertical weight 1.0, so spare height goes to its row and the
        // blocks stay at the top.
        gbc = new GridBagConstraints2(0, 2, 1, 1, 1.0, 1.0,
                             GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
                             new Insets(8, 8, 8, 8), 0, 30);

        this.add(m_lockingText, gbc);
    }

    //  Test
    public static void main(String[] args)
    {
        // Shows the panel in a bare frame, packed to its preferred size.
        ConfigureProjectArchiveOptions pan = new ConfigureProjectArchiveOptions();
        Frame f = new Frame();
        f.add(pan);
        f.pack();
        f.setVisible(true);
    }

}
