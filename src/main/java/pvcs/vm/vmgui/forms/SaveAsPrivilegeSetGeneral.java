/*
 * Lays out an AWT panel for naming a privilege set to save, with a name row, a text area for the
 * selected privileges, and a restrict-by row holding a field and a browse button. jbInit places
 * three components on the outer GridBagLayout, one per row, while the two row panels hold their
 * own children in whatever layout PvcsBasePanel gives them. No listeners are attached here, so
 * none of the fields or the button does anything in this class.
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
import java.awt.TextArea;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

/**
 * GUI-specific class - has no appropriate business interface *
 */

public class SaveAsPrivilegeSetGeneral extends PvcsBasePanel
{
	protected PvcsBasePanel m_NAME_PANEL = new PvcsBasePanel();
	protected Label m_NAME_LABEL = new Label();
	protected TextField m_PRIVILEGE_SET_NAME_EDIT = new TextField(20);
	/**
	 * Two rows by 40 columns is only the starting size; the grid constraints let it grow in both
	 * directions.
	 */
	protected TextArea m_SELECTED_PRIVILEGES_TEXTAREA = new TextArea("", 2, 40, TextArea.SCROLLBARS_VERTICAL_ONLY);
	protected PvcsBasePanel m_RESTRICT_BY_PANEL = new PvcsBasePanel();
	protected Label m_RESTRICT_BY_LABEL = new Label();
	protected TextField m_RESTRICT_BY_EDIT = new TextField(20);
	protected Button m_PROMOTION_GROUP_BROWSE = new Button();
	protected GridBagLayout gridBagLayout = new GridBagLayout();
	protected I18nBorland m_i18n = new I18nBorland(this);

	public SaveAsPrivilegeSetGeneral() 
	{
		try
		{
			jbInit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/** Returns preferred size of the panel. */
	public Dimension getPreferredSize()
	{
		// The base size of 400 by 175 goes through m_i18n and also serves as the minimum size.
		return m_i18n.getPreferredSize(400, 175);
	}
	
	/** Returns minimum size of the panel. */
	public Dimension getMinimumSize()
	{
		// Making the minimum equal the preferred size stops layouts that honour minimum sizes from
		// shrinking the panel below it.
		return getPreferredSize();
	}

	public void jbInit() throws Exception 
	{
		this.setSize(getPreferredSize());
		this.setBackground(SystemColor.control);

		// Row 0 holds the name panel at its natural size, row 1 the text area spanning three
		// columns with both weights 1.0, and row 2 the restrict-by panel; the text area is the
		// only component with weight, so all spare space goes to it.
		GridBagConstraints2 gridBagConstraints17 = new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0);
		GridBagConstraints2 gridBagConstraints13 = new GridBagConstraints2(0, 1, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(8, 8, 0, 0), 0, 0);
		GridBagConstraints2 gridBagConstraints16 = new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 4, 0), 0, 0);

		this.setLayout(gridBagLayout);

		m_NAME_PANEL.setName("PRIVILEGE_SET_NAME_PANEL");
		this.add(m_NAME_PANEL, gridBagConstraints17);

		m_NAME_LABEL.setText(m_i18n.getString("NAME", "Name:"));
		// The caption and the edit field are added to the row panel, not to the grid, so they
		// follow the row panel's own layout.
		m_NAME_PANEL.add(m_NAME_LABEL);

		m_PRIVILEGE_SET_NAME_EDIT.setName("PRIVILEGE_SET_NAME_EDIT");
		m_NAME_PANEL.add(m_PRIVILEGE_SET_NAME_EDIT);

		m_SELECTED_PRIVILEGES_TEXTAREA.setName("SELECTED_PRIVILEGES_TEXTAREA");
		this.add(m_SELECTED_PRIVILEGES_TEXTAREA, gridBagConstraints13);

		m_RESTRICT_BY_PANEL.setName("RESTRICT_BY_PANEL");
		this.add(m_RESTRICT_BY_PANEL, gridBagConstraints16);

		m_RESTRICT_BY_LABEL.setText(m_i18n.getString("RESTRICT_BY", "Restrict by promotion group:"));
		m_RESTRICT_BY_PANEL.add(m_RESTRICT_BY_LABEL);

		m_RESTRICT_BY_EDIT.setName("RESTRICT_BY_EDIT");
		m_RESTRICT_BY_PANEL.add(m_RESTRICT_BY_EDIT);

		m_PROMOTION_GROUP_BROWSE.setLabel(m_i18n.getString("PROMOTION_GROUP_BROWSE", "..."));
		m_PROMOTION_GROUP_BROWSE.setName("PROMOTION_GROUP_BROWSE");
		// The browse button is added after the edit field, so in the restrict-by row it comes
		// after the field.
		m_RESTRICT_BY_PANEL.add(m_PROMOTION_GROUP_BROWSE);
	}

	public static void main(String [ ] args) 
	{
		// Standalone preview: pack() sizes the frame from getPreferredSize before it is shown.
		SaveAsPrivilegeSetGeneral panel = new SaveAsPrivilegeSetGeneral();
		Frame frame = new Frame();
		frame.add(panel);
		frame.pack();
		frame.setVisible(true);
	}
}
