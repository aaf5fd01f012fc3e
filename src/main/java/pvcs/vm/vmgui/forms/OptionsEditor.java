/*
 * Builds an options panel with a checkbox for default Windows associations, an editor path field
 * with a browse button, a double-click action choice, and a report viewer group holding two radio
 * buttons. When WhichOS.isWindows() is false, it also adds the m_acrobatPath_edit row and a
 * browser path row, each with a browse button. The outer components share one GridBagLayout across
 * rows 0 to 7 and three columns: captions, stretching fields and buttons. main shows the panel in
 * a frame.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pvcs.gui.GridBagConstraints2;

public class OptionsEditor extends pvcs.util.PvcsBasePanel
{

	public OptionsEditor()
	{
		super();
		try {
			// Exceptions from jbInit are printed rather than thrown, so construction always
			// returns a panel.
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public Dimension getPreferredSize()
	{
		// getMinimumSize returns the same value, so the panel is not laid out smaller than the
		// size m_i18n derives from 400 by 240.
		return m_i18n.getPreferredSize(400, 240);
	}

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	protected Label m_LTEXT1 = new Label();

	protected pvcs.gui.PvcsGroupBox m_editor_group
	 = new pvcs.gui.PvcsGroupBox();

	protected TextField m_editorPath_edit = new TextField();

	protected Button m_path_browse = new Button();

	protected Checkbox m_useWinDefault_cb = new Checkbox();

	protected Choice m_doubleclick_action_choice = new Choice();

	protected Label m_LTEXT2 = new Label();

	protected pvcs.gui.PvcsGroupBox m_reportOutput_group
	 = new pvcs.gui.PvcsGroupBox();

	/**
	 * Putting m_text_rb and m_html_rb into this group makes them radio buttons: selecting one
	 * clears the other.
	 */
	protected CheckboxGroup m_reportOutput_rbGroup = new CheckboxGroup();

	protected Checkbox m_text_rb = new Checkbox();

	protected Checkbox m_html_rb = new Checkbox();

	protected Label m_LTEXT3 = new Label();

	protected TextField m_browserPath_edit = new TextField();

	protected Button m_browserPath_browse = new Button();

	protected TextField m_acrobatPath_edit = new TextField();

	protected Button m_acrobatPath_browse = new Button();

	protected Label m_acrobat_lb = new Label();

	protected GridBagLayout m_gbOneLayout = new GridBagLayout();

	protected GridBagLayout m_layout = new GridBagLayout();

	protected pvcs.i18n.I18nBorland m_i18n = new pvcs.i18n.I18nBorland(this);

	public void jbInit() throws Exception
	{
		// This is only the starting size; pack in main sizes the frame from getPreferredSize
		// instead.
		this.setSize(new Dimension(508, 323));
		this.setBackground(java.awt.SystemColor.control);
		this.setLayout(m_layout);
		m_useWinDefault_cb.setLabel(m_i18n.getString("USE_WINDOWS_ASSOC",
		 "Use default Windows associations"));
		m_useWinDefault_cb.setName("USEWINDEFAULT_CB");
		// Clicks on m_browserPath_browse are routed to m_browserPath_browse_actionPerformed; the
		// button itself is added to the panel only on non-Windows systems.
		m_browserPath_browse.addActionListener(new ActionListener()
		 {

			public void actionPerformed(ActionEvent e)
			{
				m_browserPath_browse_actionPerformed(e);
			}

		});
		// Spans all three columns so the checkbox is not squeezed into the caption column.
		add(m_useWinDefault_cb, new GridBagConstraints2(0, 0, 3, 1, 0.0,
		 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
		 new Insets(4, 8, 0, 0), 0, 0));
		m_LTEXT1.setText(m_i18n.getString("EDITOR_LOCATION",
		 "Editor Location:"));
		add(m_LTEXT1, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0,
		 GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(
		 4, 8, 0, 0), 0, 0));
		m_editorPath_edit.setName("EDITORPATH_EDIT");
		add(m_editorPath_edit, new GridBagConstraints2(1, 1, 1, 1, 1.0,
		 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
		 new Insets(4, 4, 8, 0), 0, 0));
		m_path_browse.setLabel(m_i18n.getString("BUTTON_DOTS", "..."));
		m_path_browse.setName("PATH_BROWSE");
		// ipadx and ipady of 1 add a pixel of internal padding to the button's width and height.
		add(m_path_browse, new GridBagConstraints2(2, 1, 1, 1, 0.0, 0.0,
		 GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(
		 4, 4, 0, 8), 1, 1));
		m_LTEXT2.setText(m_i18n.getString("DOUBLE_CLICK_ACTION",
		 "Default Double-Click Action:"));
		add(m_LTEXT2, new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0,
		 GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(
		 4, 8, 0, 0), 0, 0));
		m_doubleclick_action_choice.setName("DOUBLECLICK_ACTION_CHOICE");
		// Fill NONE keeps the choice at its natural width even though column 1 stretches.
		add(m_doubleclick_action_choice, new GridBagConstraints2(1, 2, 1,
		 1, 1.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
		 new Insets(4, 4, 4, 8), 0, 0));
		// Non-Windows only: the caption spans rows 3 and 4, and the edit field takes row 3; the
		// browse button set up here is added in the second non-Windows block.
		if(!(pvcs.util.WhichOS.isWindows()))
		{
			m_acrobat_lb.setText(m_i18n.getString("ACROBAT_LOCATION",
			 "Adobe\u00AE Acrobat\u00AE Reader Location:"));
			add(m_acrobat_lb, new GridBagConstraints2(0, 3, 1, 2, 0.0, 0.0,
			 GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
			 new Insets(4, 8, 0, 0), 0, 0));
			m_acrobatPath_edit.setName("ACROBATPATH_EDIT");
			add(m_acrobatPath_edit, new GridBagConstraints2(1, 3, 1, 1, 1.0,
			 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
			 new Insets(4, 0, 0, 0), 0, 0));
			m_acrobatPath_browse.setLabel(m_i18n.getString("BUTTON_DOTS",
			 "..."));
			m_acrobatPath_browse.setName("ACROBATPATH_BROWSE");
		}
		// On Windows rows 3 to 6 hold nothing, and GridBagLayout gives empty rows no height, so
		// the group follows the double-click row directly.
		m_reportOutput_group.setTitle(m_i18n.getString("REPORT_OUTPUT_PROPERTIES"
		, " Report Viewer "));
		m_reportOutput_group.setLayout(m_layout);
		add(m_reportOutput_group, new GridBagConstraints2(0, 7, 3, 1, 1.0,
		 1.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
		 new Insets(12, 8, 8, 8), 0, 0));
		m_text_rb.setLabel(m_i18n.getString("USE_TEXT_EDITOR",
		 "Use text editor"));
		m_text_rb.setName("TEXT_RB");
		m_text_rb.setCheckboxGroup(m_reportOutput_rbGroup);
		m_reportOutput_group.add(m_text_rb, new GridBagConstraints2(0, 0,
		 1, 1, 1.0, 0.0, GridBagConstraints2.NORTHWEST,
		 GridBagConstraints2.NONE, new Insets(0, 8, 4, 8), 0, 0));
		m_html_rb.setLabel(m_i18n.getString("USE_HTML_OTHER_DIRECTORY",
		 "Use default HTML browser"));
		m_html_rb.setName("HTML_RB");
		m_html_rb.setCheckboxGroup(m_reportOutput_rbGroup);
		// Vertical weight on the second button sends spare height in the group below it, while
		// NORTHWEST keeps both buttons at the top.
		m_reportOutput_group.add(m_html_rb, new GridBagConstraints2(0, 1,
		 1, 1, 1.0, 1.0, GridBagConstraints2.NORTHWEST,
		 GridBagConstraints2.NONE, new Insets(0, 8, 8, 8), 0, 0));
		
		if(!(pvcs.util.WhichOS.isWindows()))
		{
	        m_LTEXT3.setText(m_i18n.getString("BROWSER_LOCATION",
	            "Browser Location:"));
	        m_browserPath_edit.setName("BROWSERPATH_EDIT");
	        m_browserPath_browse.setLabel(m_i18n.getString("BUTTON_DOTS", "..."));
	        m_browserPath_browse.setName("BROWSERPATH_BROWSE");
	        // Fill NONE with ipadx 246 gives the browser path field a fixed width 246 pixels
	        // beyond its natural size, anchored to the right of column 1.
	        add(m_browserPath_edit, new GridBagConstraints2(1, 6, 1, 1, 1.0,
	            0.0, GridBagConstraints2.NORTHEAST,
	            GridBagConstraints2.NONE, new Insets(4, 2, 4, 0), 246, 0));
	        // Vertical weight 1.0 lets row 6 share spare height with the report group row.
	        add(m_LTEXT3, new GridBagConstraints2(0, 6, 1, 1, 0.0, 1.0,
	            GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(
	            5, 7, 3, 1), 0, 0));
	        // Spans rows 3 to 5 in column 2, beside the m_acrobatPath_edit row, and anchors WEST.
	        add(m_acrobatPath_browse, new GridBagConstraints2(2, 3, 1, 3, 0.0, 0.0,
                 GridBagConstraints2.WEST, GridBagConstraints2.NONE, 
                 new Insets(4, 4, 7, 8), 1, 1));
	        add(m_browserPath_browse, new GridBagConstraints2(2, 6, 1, 1, 0.0,
	            0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
	            new Insets(3, 4, 0, 0), 1, 1));
		}
	}

	public static void main(String[] args)
	{
		OptionsEditor panel = new OptionsEditor();
		Frame parent = new Frame();
		parent.add(panel);
		parent.pack();
		parent.setVisible(true);
	}

	void m_browserPath_browse_actionPerformed(ActionEvent e)
	{
		
	}

}
