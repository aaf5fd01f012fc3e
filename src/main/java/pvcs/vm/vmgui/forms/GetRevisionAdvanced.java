/*
 * Lays out an AWT panel of get-revision options chosen by date. It holds a "Check out by date"
 * checkbox, an indented subpanel with two radio choices (each with a text field and a "..."
 * button), and a checkbox that sets the workfile time. jbInit is called once from the constructor;
 * it labels the controls through m_i18n, names them and places them. jbInit registers no
 * listeners. main previews the panel in a Frame.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

public class GetRevisionAdvanced extends PvcsBasePanel {
    protected PvcsBasePanel m_panel0 = new PvcsBasePanel();
    /**
     * Both radio buttons join this group, so at most one can be selected at a time; neither is set
     * selected here, so the group starts with no selection.
     */
    protected CheckboxGroup m_checkOutByDate = new CheckboxGroup();
    protected Checkbox m_LASTREVISION_RB = new Checkbox();
    protected Checkbox m_NEWERTHAN_RB = new Checkbox();
    protected TextField m_LASTREVISION_EDIT = new TextField();
    protected TextField m_NEWERTHAN_EDIT = new TextField();
    protected Button m_newerThanBrowse = new Button();
    protected Button m_lastRevisionBrowse = new Button();
    protected Checkbox m_UPDATE_CB = new Checkbox();
    protected Checkbox m_CHECK_OUT_BY_DATE_CB = new Checkbox();
    protected GridBagLayout m_layout = new GridBagLayout();
    /**
     * A separate layout for m_panel0, so its rows and columns are counted apart from the outer
     * grid.
     */
    protected GridBagLayout m_gbOneLayout = new GridBagLayout();
    protected I18nBorland m_i18n = new I18nBorland(this);

    public GetRevisionAdvanced() {
	try {
	    jbInit();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public Dimension getPreferredSize() {
	return m_i18n.getPreferredSize(424, 196);
    }

    public Dimension getMinimumSize(){
	return getPreferredSize();
    }

    public void jbInit() throws Exception {
	setSize(getPreferredSize());
	setBackground(SystemColor.control);
	setLayout(m_layout);
	m_CHECK_OUT_BY_DATE_CB.setLabel(m_i18n.getString("CHECK_OUT_BY_DATE", "Check out by date"));
	m_CHECK_OUT_BY_DATE_CB.setName("CHECK_OUT_BY_DATE_CB");
	add(m_CHECK_OUT_BY_DATE_CB, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));
	m_panel0.setLayout(m_gbOneLayout);
	// Spans five columns and is indented 24 pixels on the left, which places the radio rows under
	// the checkbox above.
	add(m_panel0, new GridBagConstraints2(0, 1, 5, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 24, 0, 8), 0, 0));
	m_NEWERTHAN_RB.setLabel(m_i18n.getString("IF_REVISION_NEWER_THAN", "Revision newer than:"));
	m_NEWERTHAN_RB.setCheckboxGroup(m_checkOutByDate);
	m_NEWERTHAN_RB.setName("NEWERTHAN_RB");
	// Radio rows start at gridy 1 inside the subpanel; row 0 has no component and so takes no
	// height.
	m_panel0.add(m_NEWERTHAN_RB, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
	m_NEWERTHAN_EDIT.setName("NEWERTHAN_EDIT");
	m_panel0.add(m_NEWERTHAN_EDIT, new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 0));
	m_newerThanBrowse.setLabel(m_i18n.getString("BROWSE_BUTTON", "..."));
	m_newerThanBrowse.setName("NEWERTHAN_BROWSE");
	m_panel0.add(m_newerThanBrowse, new GridBagConstraints2(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 0, 0));
	m_LASTREVISION_RB.setLabel(m_i18n.getString("LAST_REVISION_ON", "Revision checked in before:"));
	m_LASTREVISION_RB.setCheckboxGroup(m_checkOutByDate);
	m_LASTREVISION_RB.setName("LASTREVISION_RB");
	m_panel0.add(m_LASTREVISION_RB, new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
	m_LASTREVISION_EDIT.setName("LASTREVISION_EDIT");
	m_panel0.add(m_LASTREVISION_EDIT, new GridBagConstraints2(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
	// Uses the same key and default text as the other browse button, so both buttons read alike.
	m_lastRevisionBrowse.setLabel(m_i18n.getString("BROWSE_BUTTON", "..."));
	m_lastRevisionBrowse.setName("LASTREVISION_BROWSE");
	m_panel0.add(m_lastRevisionBrowse, new GridBagConstraints2(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 0, 0));
	m_UPDATE_CB.setLabel(m_i18n.getString("UPDATE_TIMESTAMP", "Set workfile time to current time"));
	m_UPDATE_CB.setName("UPDATE_CB");
	// Outer row 2 is empty. With weights of 1.0 both ways, this checkbox takes all spare space,
	// and its northwest anchor keeps every control at the top left.
	add(m_UPDATE_CB, new GridBagConstraints2(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 8, 4, 0), 0, 0));
    }

    public static void main( String [] args ) {
	GetRevisionAdvanced panel = new GetRevisionAdvanced();
	java.awt.Frame f = new java.awt.Frame();
	f.add(panel);
	f.pack();
	f.setVisible(true);
    }
}
