/*
 * Lays out a general-information panel for a project. A header row holds an icon and a name label,
 * followed by a file-count row. Three more rows each pair a caption with a text field and a "..."
 * button, for the configuration file, the new archive location and the toolbar configuration file.
 * jbInit places everything with GridBagLayout, putting the header in the nested panel m_panel0 and
 * a blank filler panel in the last row. Only layout, captions and component names are set here;
 * the value labels and fields get no text in this code.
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
import pvcs.indius.common.ImageField;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.vmgui.VmGuiProjectHelper;

public class ProjectGeneral extends PvcsBasePanel {
	protected Label m_projectName_label = new Label();

	protected Label m_projectNameValue_label = new Label();

	protected Label m_fileCount_label = new Label();

	protected Label m_fileCountValue_label = new Label();

	protected Label m_configFile_label = new Label();

	protected TextField m_configFile_edit = new TextField();

	protected Button m_configFile_browse = new Button();

	protected Label m_archiveDir_label = new Label();

	protected TextField m_archiveDir_edit = new TextField();

	protected Button m_archiveDir_browse = new Button();

	protected Label m_toolConfigFile_label = new Label();

	protected TextField m_toolConfigFile_edit = new TextField();

	protected Button m_toolConfigFile_browse = new Button();

	/**
	 * Holds the icon and the project name so they share a row of their own, outside the
	 * three-column grid below.
	 */
	protected PvcsBasePanel m_panel0 = new PvcsBasePanel();

	/**
	 * This one instance lays out both this panel and m_panel0.
	 */
	protected GridBagLayout m_layout = new GridBagLayout();

	protected I18nBorland m_i18n = new I18nBorland(this);

	protected ImageField m_containerIcon =
		new ImageField(1, VmGuiProjectHelper.c_normalImage);

	/**
	 * Exceptions from jbInit are printed and swallowed, which can leave a partly built panel.
	 */
	public ProjectGeneral() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Dimension getPreferredSize() {
		return m_i18n.getPreferredSize(300, 250);
	}

	/**
	 * Using the preferred size as the minimum keeps layouts from shrinking the panel below the
	 * size m_i18n derives from 300 by 250.
	 */
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public void jbInit() throws Exception {
		setSize(getPreferredSize());
		setBackground(SystemColor.control);
		setLayout(m_layout);
		// m_panel0 reuses the outer m_layout instance, so any change to m_layout's settings
		// affects both containers; each component still gets its own constraints from its add
		// call.
		m_panel0.setLayout(m_layout);
		// The header spans only columns 0 and 1, so it does not reach over browse-button column 2,
		// and it stretches horizontally with weightx 1.0.
		add(
			m_panel0,
			new pvcs.gui.GridBagConstraints2(
				0,
				0,
				2,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0),
				0,
				0));
		m_containerIcon.setName("CONTAINER_ICON");
		// Inside m_panel0 the icon sits centered in column 0, and its weighty of 1.0 keeps it
		// vertically centered if the header grows taller.
		m_panel0.add(
			m_containerIcon,
			new pvcs.gui.GridBagConstraints2(
				0,
				0,
				1,
				1,
				0.0,
				1.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(8, 4, 4, 0),
				0,
				0));
		m_projectNameValue_label.setName("PROJECT_NAME_TEXT");
		// The name label takes all spare header width (weightx 1.0), so the icon stays at its
		// preferred width on the left.
		m_panel0.add(
			m_projectNameValue_label,
			new pvcs.gui.GridBagConstraints2(
				1,
				0,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(8, 4, 4, 8),
				0,
				0));
		m_fileCount_label.setText(m_i18n.getString("FILE_COUNT_LABEL", "Contains:"));
		// Rows 1 to 4 share one pattern. The caption sits in column 0 at its preferred width, and
		// the value or text field in column 1 takes all extra width with weightx 1.0. Rows 2 to 4
		// add a browse button in column 2.
		add(
			m_fileCount_label,
			new pvcs.gui.GridBagConstraints2(
				0,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(4, 4, 0, 0),
				0,
				0));
		m_fileCountValue_label.setName("FILE_COUNT_TEXT");
		add(
			m_fileCountValue_label,
			new pvcs.gui.GridBagConstraints2(
				1,
				1,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(4, 4, 0, 0),
				0,
				0));
		// Row 2 uses an 8-pixel top inset instead of the 4 used on rows 1, 3 and 4, which opens a
		// wider gap above the file entries.
		m_configFile_label.setText(m_i18n.getString("CONFIGURATION_FILE_LABEL", "Configuration File:"));
		add(
			m_configFile_label,
			new pvcs.gui.GridBagConstraints2(
				0,
				2,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(8, 4, 0, 0),
				0,
				0));
		m_configFile_edit.setName("CONFIG_FILE_EDIT");
		add(
			m_configFile_edit,
			new pvcs.gui.GridBagConstraints2(
				1,
				2,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(8, 4, 0, 0),
				0,
				0));
		m_configFile_browse.setLabel(m_i18n.getString("CONFIG_FILE_BROWSE", "..."));
		m_configFile_browse.setName("CONFIG_FILE_BROWSE");
		// Browse buttons get an ipadx and ipady of 1, so each is one pixel wider and taller than
		// its minimum size.
		add(
			m_configFile_browse,
			new pvcs.gui.GridBagConstraints2(
				2,
				2,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(8, 4, 0, 8),
				1,
				1));
		m_archiveDir_label.setText(m_i18n.getString("ARCHIVE_DIRECTORY_LABEL", "New Archive Location:"));
		m_archiveDir_label.setName("ARCHIVE_DIR_LABEL");
		add(
			m_archiveDir_label,
			new pvcs.gui.GridBagConstraints2(
				0,
				3,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(4, 4, 4, 0),
				0,
				0));
		m_archiveDir_edit.setName("ARCHIVE_DIRECTORY_EDIT");
		add(
			m_archiveDir_edit,
			new pvcs.gui.GridBagConstraints2(
				1,
				3,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(4, 4, 4, 0),
				0,
				0));
		m_archiveDir_browse.setLabel(m_i18n.getString("ARCHIVE_DIR_BROWSE", "..."));
		m_archiveDir_browse.setName("ARCHIVE_DIR_BROWSE");
		add(
			m_archiveDir_browse,
			new pvcs.gui.GridBagConstraints2(
				2,
				3,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(4, 4, 4, 4),
				1,
				1));
		m_toolConfigFile_label.setText(m_i18n.getString("TOOL_CONFIG_LABEL", "Toolbar Configuration File:"));
		m_toolConfigFile_label.setName("TOOL_CONFIG_LABEL");
		add(
			m_toolConfigFile_label,
			new pvcs.gui.GridBagConstraints2(
				0,
				4,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(4, 4, 4, 0),
				0,
				0));
		m_toolConfigFile_edit.setName("TOOL_CONFIG_EDIT");
		add(
			m_toolConfigFile_edit,
			new pvcs.gui.GridBagConstraints2(
				1,
				4,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(4, 4, 4, 0),
				0,
				0));
		m_toolConfigFile_browse.setLabel(m_i18n.getString("TOOL_CONFIG_BROWSE", "..."));
		m_toolConfigFile_browse.setName("TOOL_CONFIG_BROWSE");
		add(
			m_toolConfigFile_browse,
			new pvcs.gui.GridBagConstraints2(
				2,
				4,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(4, 4, 4, 4),
				1,
				1));
		// An empty filler panel spans all three columns with weighty 1.0. It absorbs the leftover
		// height, keeping rows 0 to 4 packed at the top, since no other outer row has vertical
		// weight.
		add(
			new PvcsBasePanel(),
			new pvcs.gui.GridBagConstraints2(
				0,
				5,
				3,
				1,
				1.0,
				1.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0),
				0,
				0));
	}

	/**
	 * Shows the panel alone in a Frame that pack sizes from getPreferredSize.
	 */
	public static void main(String[] args) {
		ProjectGeneral projectGeneral = new ProjectGeneral();
		Frame f = new Frame();
		f.add(projectGeneral);
		f.pack();
		f.setVisible(true);
	}
}
