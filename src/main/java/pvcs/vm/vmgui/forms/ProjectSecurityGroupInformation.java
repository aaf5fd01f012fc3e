/*
 * Lays out a small panel that puts a Name caption and a group-name text field on one row, using a
 * GridBagLayout in jbInit.
 */
package pvcs.vm.vmgui.forms;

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

public class ProjectSecurityGroupInformation extends PvcsBasePanel {
    protected Label         m_NAME_LABEL = new Label();
    protected TextField     m_GROUP_NAME_EDIT = new TextField(8);
    protected GridBagLayout m_layout = new GridBagLayout();
	protected I18nBorland   m_i18n = new I18nBorland(this);

    /**
     * Exceptions from jbInit are printed and swallowed, which can leave a partly built panel.
     */
    public ProjectSecurityGroupInformation() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Dimension getPreferredSize() {
        return m_i18n.getPreferredSize(290, 200);
    }

    public Dimension getMinimumSize() { return getPreferredSize(); }

    public void jbInit() throws Exception {
        setSize(getPreferredSize());
        setBackground(SystemColor.control);
        setLayout(m_layout);
        m_NAME_LABEL.setText(m_i18n.getString("NAME", "Name:"));
        add(m_NAME_LABEL, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 8, 0, 0), 0, 0));
        m_GROUP_NAME_EDIT.setName("GROUP_NAME_EDIT");
        // An ipadx of 150 makes the field 150 pixels wider than its 8-column minimum. Because fill
        // is NONE, its weights of 1.0 only hand the cell the spare space, and NORTHWEST anchoring
        // keeps the field at the cell's top-left.
        add(m_GROUP_NAME_EDIT, new GridBagConstraints2(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 8, 0, 8), 150, 0));

    }

    /**
     * Shows the panel alone in a Frame that pack sizes from getPreferredSize.
     */
    public static void main(String[] args) {
        ProjectSecurityGroupInformation projectSecurityGroupInformation = new ProjectSecurityGroupInformation();
        Frame f = new Frame();
        f.add(projectSecurityGroupInformation);
        f.pack();
        f.setVisible(true);
    }
}
