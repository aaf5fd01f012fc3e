/*
 * Lays out a small panel for entering a configuration file path. jbInit uses one GridBagLayout to
 * place a caption on the first row and, below it, a text field with a "..." button beside it.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

public class ProjectConfigurationFile extends PvcsBasePanel {
    protected Label         m_LTEXT1 = new Label();
    protected TextField     m_CFG_FILE_EDIT = new TextField();
    protected Button        m_CFG_FILE_BROWSE_BTN = new Button();
    protected GridBagLayout m_layout = new GridBagLayout();
	protected I18nBorland   m_i18n = new I18nBorland(this);

    /**
     * Exceptions from jbInit are printed and swallowed, which can leave a partly built panel.
     */
    public ProjectConfigurationFile() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Dimension getPreferredSize() {
        return m_i18n.getPreferredSize(290, 130);
    }

    public Dimension getMinimumSize() { return getPreferredSize(); }

    public void jbInit() throws Exception {
        setSize(getPreferredSize());
        setBackground(SystemColor.control);
        setLayout(m_layout);
        m_LTEXT1.setText(m_i18n.getString("CONFIGURATION_FILE", " Configuration File:"));
        add(m_LTEXT1, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));
        m_CFG_FILE_EDIT.setName("CFG_FILE_EDIT");
        // The field spans grid columns 0 to 2 and takes all extra width (weightx 1.0), which keeps
        // the button at the right in column 3.
        add(m_CFG_FILE_EDIT, new GridBagConstraints2(0, 1, 3, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 0, 0), 0, 0));
        m_CFG_FILE_BROWSE_BTN.setLabel(m_i18n.getString("BTN_DOTS", "..."));
        m_CFG_FILE_BROWSE_BTN.setName("CFG_FILE_BROWSE_BTN");
        // The button's weighty of 1.0 gives its row all spare height, and NORTHWEST anchoring
        // keeps the components at the top of their cells. An ipadx and ipady of 1 make the button
        // one pixel wider and taller than its minimum size.
        add(m_CFG_FILE_BROWSE_BTN, new GridBagConstraints2(3, 1, 1, 1, 0.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 1, 1));
    }

    public static void main(String[] args) {
        ProjectConfigurationFile projectConfigurationFile = new ProjectConfigurationFile();
        Frame f = new Frame();
        f.add(projectConfigurationFile);
        f.pack();
        f.setVisible(true);
    }
}
