/*
 * Shows a caption above a read-only text area for granted privileges, in a panel whose size is
 * reported through m_i18n. jbInit runs once from the constructor; it sets the caption and places
 * both parts. The text area starts empty, and nothing here fills it. main previews the panel alone
 * in a Frame.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextArea;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

public class GrantedPrivileges extends PvcsBasePanel {
    protected Label m_textLabel = new Label();
    /**
     * Starts empty, with 10 rows and 40 columns as its size hint, and shows only a vertical
     * scrollbar.
     */
    protected TextArea m_privilegeText = new TextArea("",10,40,TextArea.SCROLLBARS_VERTICAL_ONLY);
    protected GridBagLayout m_layout = new GridBagLayout();
    protected I18nBorland m_i18n = new I18nBorland(this);

    public GrantedPrivileges() {
	try {
	    jbInit();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public Dimension getPreferredSize() {
	return m_i18n.getPreferredSize(420, 160);
    }

    public Dimension getMinimumSize(){
	return getPreferredSize();
    }

    public void jbInit() throws Exception {
	setSize(getPreferredSize());
	setBackground(SystemColor.control);
	setLayout(m_layout);
	m_textLabel.setText(m_i18n.getString("GRANTED_PRIVILEGES", "Granted Privileges:"));
	add(m_textLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 8, 0, 8), 0, 0));
	m_privilegeText.setName("PRIVILEGES_TEXT");
	m_privilegeText.setEditable(false);
	// Fill BOTH with weights of 1.0 lets the text area take all the space left under the caption
	// when the panel grows.
	add(m_privilegeText, new GridBagConstraints2(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(4, 8, 8, 8), 0, 0));
    }

    public static void main( String [] args ) {
	GrantedPrivileges panel = new GrantedPrivileges();
	java.awt.Frame f = new java.awt.Frame();
	f.add(panel);
	f.pack();
	f.setVisible(true);
    }
}
