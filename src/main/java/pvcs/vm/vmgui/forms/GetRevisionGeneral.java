/*
 * Builds the general page of a get-revision form. It has a target-folder field, a revision field,
 * an if-workfile-exists choice, a promotion-group choice, and checkboxes for hierarchy copy,
 * writable workfile, newer-than-workfile and subprojects. jbInit is called once from the
 * constructor; it fills in translated labels, component names and the three choice entries, then
 * places everything on one grid of eight rows and four columns. Column 0 holds captions, columns 1
 * and 2 the stretching fields, and column 3 the "..." buttons. main previews the panel in a Frame.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

public class GetRevisionGeneral extends PvcsBasePanel {
    protected Label m_ifWorkfileExists = new Label();
    protected Choice m_ifWorkfileExists_choice = new Choice();
    protected Label m_LTEXT2 = new Label();
    protected TextField m_REVISION_EDIT = new TextField();
    protected Button m_REVISION_BROWSE = new Button();
    protected Checkbox m_RECURSIVE_CB = new Checkbox();
    protected Label m_LTEXT3 = new Label();
    protected TextField m_WORKING_FOLDER_EDIT = new TextField();
    protected Button m_WORKING_FOLDER_BROWSE = new Button();
    protected Checkbox m_WORKING_FOLDER_CB = new Checkbox();
    protected Checkbox m_writableWorkfileCB = new Checkbox();
    protected GridBagLayout m_layout = new GridBagLayout();
    protected Label m_PROMOGROUP_LABEL = new Label();
    protected Choice m_PROMOGROUP_LB = new Choice();
    protected I18nBorland m_i18n = new I18nBorland(this);
    protected Checkbox m_NEWERTHANWORKFILE_CB = new Checkbox();

    public GetRevisionGeneral() {
	try {
	    jbInit();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public Dimension getPreferredSize() {
	return m_i18n.getPreferredSize(510, 200);
    }

    public Dimension getMinimumSize(){
	return getPreferredSize();
    }

    public void jbInit() throws Exception {
	// Sets 510 by 200 directly, the same numbers getPreferredSize passes to m_i18n, rather than
	// using the result of that call.
	setSize(510, 200);
	setBackground(SystemColor.control);
	setLayout(m_layout);
	m_LTEXT3.setText(m_i18n.getString("GET_LOCATION", "Copy To:"));
	add(m_LTEXT3, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
	m_WORKING_FOLDER_EDIT.setName("WORKING_FOLDER_EDIT");
	// Spans columns 1 and 2 with weightx 1.0, so this field takes the spare width and pushes the
	// browse button to the right edge.
	add(m_WORKING_FOLDER_EDIT, new GridBagConstraints2(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0));
	m_WORKING_FOLDER_BROWSE.setLabel(m_i18n.getString("WORKING_FOLDER_BROWSE", "..."));
	m_WORKING_FOLDER_BROWSE.setName("WORKING_FOLDER_BROWSE");
	// The last two arguments add one pixel of internal padding in width and height, making the
	// button slightly larger than its label needs.
	add(m_WORKING_FOLDER_BROWSE, new GridBagConstraints2(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 1, 1));
	m_WORKING_FOLDER_CB.setLabel(m_i18n.getString("WORKING_FOLDER_OVERRIDE", "Copy out using project hierarchy instead of workfile location(s)"));
	m_WORKING_FOLDER_CB.setName("WORKING_FOLDER_CB");
	// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the checkbox runs from column 1 to
	// the end of row 1 and its long label is not squeezed into one column.
	add(m_WORKING_FOLDER_CB, new GridBagConstraints2(1, 1, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
	m_LTEXT2.setText(m_i18n.getString("REVISION", "Revision:"));
	add(m_LTEXT2, new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
	m_REVISION_EDIT.setName("REVISION_EDIT");
	add(m_REVISION_EDIT, new GridBagConstraints2(1, 2, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0));
	m_REVISION_BROWSE.setLabel(m_i18n.getString("REVISION_BROWSE", "..."));
	m_REVISION_BROWSE.setName("REVISION_BROWSE");
	add(m_REVISION_BROWSE, new GridBagConstraints2(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 1, 1));
	m_ifWorkfileExists.setText(m_i18n.getString("WORKFILE_EXISTS", "If Workfile Exists:"));
	add(m_ifWorkfileExists, new GridBagConstraints2(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
	// Entries are added in this order, so index 0 is Prompt, 1 is Overwrite and 2 is Don't
	// Overwrite; code that reads or sets the choice by index depends on this order. The text comes
	// from the static I18n.getStr rather than from m_i18n.
	m_ifWorkfileExists_choice.add(I18n.getStr(this, "PROMPT_IF_WORKFILE_EXISTS", "Prompt"));
	m_ifWorkfileExists_choice.add(I18n.getStr(this, "OVERWRITE_IF_WORKFILE_EXISTS", "Overwrite"));
	m_ifWorkfileExists_choice.add(I18n.getStr(this, "DONT_OVERWRITE_IN_IF_WORKFILE_EXISTS", "Don't Overwrite"));
	m_ifWorkfileExists_choice.setName("WORKFILE_EXISTS_CHOICE");
	add(m_ifWorkfileExists_choice, new GridBagConstraints2(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
	m_PROMOGROUP_LABEL.setText(m_i18n.getString("PROMOTION_GROUP_LABEL", "Promotion Group:"));
	m_PROMOGROUP_LABEL.setName("PROMOGROUP_LABEL");
	add(m_PROMOGROUP_LABEL, new GridBagConstraints2(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
	m_PROMOGROUP_LB.setName("PROMOGROUP_LB");
	// No entries are added to this choice here, so it starts empty.
	add(m_PROMOGROUP_LB, new GridBagConstraints2(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
	m_writableWorkfileCB.setLabel(m_i18n.getString("WRITABLE_WORKFILE", "Make workfile writable"));
	m_writableWorkfileCB.setName("WRITABLE_WORKFILE_CB");
	add(m_writableWorkfileCB, new GridBagConstraints2(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
	m_NEWERTHANWORKFILE_CB.setLabel(m_i18n.getString("IF_NEWER_THAN_WORKFILE", "Get only if revision newer than workfile"));
	m_NEWERTHANWORKFILE_CB.setName("NEWERTHANWORKFILE_CB");
	// This is the only nonzero weighty in the grid. Spare height therefore opens below this
	// checkbox in row 6 and pushes the subprojects checkbox in row 7 to the bottom.
	add(m_NEWERTHANWORKFILE_CB, new GridBagConstraints2(0, 6, 4, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
	m_RECURSIVE_CB.setLabel(m_i18n.getString("RECURSIVE", "Include files in subprojects"));
	m_RECURSIVE_CB.setName("RECURSIVE_CB");
	// Spans all four columns, like the checkbox in the row above.
	add(m_RECURSIVE_CB, new GridBagConstraints2(0, 7, 4, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
    }

    public static void main( String [] args ) {
	GetRevisionGeneral panel = new GetRevisionGeneral();
	java.awt.Frame f = new java.awt.Frame();
	f.add(panel);
	f.pack();
	f.setVisible(true);
    }
}
