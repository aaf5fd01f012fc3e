/*
 * Builds a one-row AWT search criterion for version labels: a caption, a text field and a browse
 * button, all in one GridBagLayout. The constructor runs jbInit once, and the caption and button
 * label come from m_i18n with English fallbacks. main previews the panel in a Frame.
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
import pvcs.vm.vmgui.SearchVersionLabelGeneralForm;

public class SearchVersionLabelGeneral extends PvcsBasePanel implements SearchVersionLabelGeneralForm
{
	protected Label m_versionLabelLabel = new Label();
	protected TextField m_versionLabelField = new TextField();
	protected Button m_versionLabelBrowse = new Button();
	protected GridBagLayout m_layout = new GridBagLayout();
	protected I18nBorland m_i18n = new I18nBorland(this);

	public SearchVersionLabelGeneral()
	{
		try
		{
			jbInit();
		}
		catch(Exception ex)
		{
			// A failure in jbInit is only printed, which leaves a panel built up to the failing
			// step.
			ex.printStackTrace();
		}
	}

	/** Returns preferred size of the panel. */	
	public Dimension getPreferredSize()
	{
		// The base size of 300 by 60 is converted by the i18n helper.
		return m_i18n.getPreferredSize(300, 60);
	}

	/** Returns minimum size of the panel. */
	public Dimension getMinimumSize()
	{
		// Returning the preferred size keeps parent layouts from shrinking the panel below it.
		return getPreferredSize();
	}
	
	public void jbInit() throws Exception
	{
		this.setSize(getPreferredSize());
		this.setBackground(SystemColor.control);
		this.setLayout(m_layout);
		m_versionLabelLabel.setText(m_i18n.getString("VERSION_LABEL_LABEL", "Version Label(s):"));
		// The caption sits in column 0 with a 16-pixel top inset and no fill.
		this.add(m_versionLabelLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(16, 8, 0, 0), 0, 0));

		m_versionLabelField.setName("VERSION_LABEL_EDIT");
		// weightx 1.0 with horizontal fill makes the field absorb all the extra width of the row.
		this.add(m_versionLabelField, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(16, 0, 8, 0), 0, 0));

		m_versionLabelBrowse.setLabel(m_i18n.getString("VERSION_LABEL_BROWSE", "..."));
		m_versionLabelBrowse.setName("VERSION_LABEL_BROWSE");
		// weighty 1.0 puts all spare height into this single row. The NORTHWEST anchors pin the
		// components to its top, and the button gets 1 pixel of internal padding.
		this.add(m_versionLabelBrowse, new GridBagConstraints2(2, 0, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(16, 8, 8, 8), 1, 1));
	}

	public static void main(String [ ] args)
	{
		SearchVersionLabelGeneral panel = new SearchVersionLabelGeneral();
		Frame frame = new Frame();
		frame.add(panel);
		frame.pack();
		frame.setVisible(true);
	}
}
