/*
 * Builds the AWT panel for configuring user tools. The left side holds a list of tools with add,
 * remove, reorder and change-image buttons beside it, and below them a group box holds name,
 * command, arguments and tool tip fields plus two checkboxes. Every control is created as a field.
 * The constructor then calls jbInit, which sets each control's localized text, fixed name and
 * grid-bag position; no listeners are attached here. Size requests go through the I18nBorland
 * helper, and a main method shows the panel alone in a bare Frame.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.ImageNameGridView;
import pvcs.gui.PvcsGroupBox;
import pvcs.gui.ToolButton;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.ImageCache;
import pvcs.indius.common.IndiusBorder;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.vmgui.ToolbarConfigGeneralForm;

public class ToolbarConfigGeneral extends PvcsBasePanel implements ToolbarConfigGeneralForm
{
	/**
	 * Field initializers run in declaration order, so this image is loaded before m_argsButton
	 * below passes it to its ToolButton constructor.
	 */
	protected	Bitmap					c_args_image = ImageCache.getBitmap("tool_args.gif");

	protected		Label					m_userToolsLabel = new Label();
	protected		ImageNameGridView		m_userToolsList = new ImageNameGridView();
	protected		Button					m_addButton = new Button();
	protected		Button					m_removeButton = new Button();
	protected		Button					m_moveUpButton = new Button();
	protected		Button					m_moveDownButton = new Button();
	protected		Button					m_imageBrowse = new Button();
	protected		PvcsGroupBox			m_toolPropertiesGroup = new PvcsGroupBox();
	protected		Label					m_toolDescriptionLabel = new Label();
	protected		TextField					m_toolDescriptionField = new TextField();
	protected		Label					m_executableLabel = new Label();
	protected		TextField					m_executableField = new TextField();
	protected			Button					m_executableBrowse = new Button();
	protected		Label					m_argsLabel = new Label();
	protected		TextField					m_argsField = new TextField();
	/**
	 * The tip text is looked up through I18n keyed on this class, with the English text as
	 * fallback; the second constructor argument is null.
	 */
	protected			ToolButton				m_argsButton = new ToolButton(c_args_image, null, I18n.getStr(ToolbarConfigGeneral.class, "CHOOSE_ARGS_TIP", "Select arguments..."));
	protected		Label					m_toolTipLabel = new Label();
	protected		TextField					m_toolTipField = new TextField();
	protected			Checkbox				m_showOnToolbarCB = new Checkbox();
	protected		Checkbox				m_showOnMenuCB = new Checkbox();
	protected			GridBagLayout			m_toolPropertiesLayout = new GridBagLayout();
	protected		GridBagLayout			m_layout = new GridBagLayout();

	/**
	 * Bound to this panel and, as a field initializer, ready before the constructor body runs
	 * jbInit, which uses it for every label string and for the panel size.
	 */
	protected	I18nBorland				m_i18n = new I18nBorland(this);

	public ToolbarConfigGeneral()
	{
		// Any exception from jbInit is printed and swallowed, so the panel is still constructed,
		// possibly with only part of its layout built.
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public Dimension getPreferredSize()
	{
		// Passes the base size of 420 by 422 to the i18n helper, which produces the dimension that
		// is returned.
		return m_i18n.getPreferredSize(420, 422);
	}

	public Dimension getMinimumSize()
	{
		// Minimum equals preferred, so a parent layout that honours minimum size will not squeeze
		// the panel below that size.
		return getPreferredSize();
	}

	/**Builds and lays out the panel's components*/
	public void jbInit()
		throws Exception
	{
		// The size is set from getPreferredSize before any component is added, so it relies on
		// m_i18n already being set.
		this.setSize(getPreferredSize());
		this.setBackground(SystemColor.control);
		this.setLayout(m_layout);
		m_userToolsLabel.setText(m_i18n.getString("USER_TOOLS_LABEL", "User Tools:"));
		// Outer grid: column 0 holds this label in row 0 and the tool list in rows 1 to 6, column
		// 1 holds the buttons in rows 1 to 5, and row 7 holds the property group across both
		// columns.
		this.add(m_userToolsLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 8, 0, 0), 0, 0));

		// the tool list sits in a bordered container filling the left column
		ILayoutContainer		container = new ILayoutContainer();
		ILayout				layout = new ILayout(container);
		layout.setFrameWidth(2);
		layout.setSpacing(4);
		// Column 0 is set to 100 percent so the single list fills the container's width inside the
		// 2-pixel frame and 4-pixel spacing.
		layout.setColumnWidth(0, 100, ILayout.PERCENT);
		// The fixed name identifies the control independently of its localized label; the same
		// pattern applies to every setName call below.
		m_userToolsList.setName("USER_TOOLS_LIST");
		layout.add(0, 0, 100, ILayout.PERCENT, m_userToolsList, IndiusBorder.loweredFrame());
		// Weights of 1.0 in both directions make the list take the extra space when the panel
		// grows, and gridheight 6 lets it run one row past the last button.
		this.add(container, new GridBagConstraints2(0, 1, 1, 6, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(8, 8, 0, 0), 0, 0));

		m_addButton.setLabel(m_i18n.getString("ADD_BUTTON_LABEL", "Add"));
		m_addButton.setName("ADD_BUTTON");
		// ipady of 5 makes each button 5 pixels taller than its natural height, and the right
		// inset of 8 keeps the button column off the panel edge.
		this.add(m_addButton, new GridBagConstraints2(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 4, 0, 8), 0, 5));
		m_removeButton.setLabel(m_i18n.getString("REMOVE_BUTTON_LABEL", "Remove"));
		m_removeButton.setName("REMOVE_BUTTON");
		this.add(m_removeButton, new GridBagConstraints2(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 4, 0, 8), 0, 5));
		m_moveUpButton.setLabel(m_i18n.getString("MOVE_UP_BUTTON_LABEL", "Move Up"));
		m_moveUpButton.setName("MOVE_UP_BUTTON");
		this.add(m_moveUpButton, new GridBagConstraints2(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 4, 0, 8), 0, 5));
		m_moveDownButton.setLabel(m_i18n.getString("MOVE_DOWN_BUTTON_LABEL", "Move Down"));
		m_moveDownButton.setName("MOVE_DOWN_BUTTON");
		this.add(m_moveDownButton, new GridBagConstraints2(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 4, 0, 8), 0, 5));
		m_imageBrowse.setLabel(m_i18n.getString("IMAGE_BROWSE", "Change Image..."));
		m_imageBrowse.setName("IMAGE_BROWSE");
		// Only this button row has weighty 1.0 among the buttons, so spare height in rows 1 to 5
		// goes below it with NORTHWEST anchoring, keeping the buttons stacked at the top.
		this.add(m_imageBrowse, new GridBagConstraints2(1, 5, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 4, 0, 8), 0, 5));
		m_toolPropertiesGroup.setLayout(m_toolPropertiesLayout);
		m_toolPropertiesGroup.setTitle(m_i18n.getString("TOOL_PROPERTIES_GROUP", "Tool Properties"));
		// The group fills horizontally only, so it keeps its natural height while the list above
		// absorbs vertical growth.
		this.add(m_toolPropertiesGroup, new GridBagConstraints2(0, 7, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 0, 8), 0, 0));
		m_toolDescriptionLabel.setText(m_i18n.getString("TOOL_DESCRIPTION_LABEL", "Name:"));
		// Inner grid: labels in column 0, fields in column 1 with weightx 1.0 so they take the
		// spare width, and browse controls in column 2 only on the command and arguments rows.
		m_toolPropertiesGroup.add(m_toolDescriptionLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 8, 0, 0), 0, 0));
		m_toolDescriptionField.setName("TOOL_DESCRIPTION_EDIT");
		m_toolPropertiesGroup.add(m_toolDescriptionField, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 0), 0, 0));
		m_executableLabel.setText(m_i18n.getString("ASSOCIATED_EXECUTABLE_LABEL", "Command:"));
		m_toolPropertiesGroup.add(m_executableLabel, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 8, 0, 0), 0, 0));
		m_executableField.setName("EXECUTABLE_EDIT");
		m_toolPropertiesGroup.add(m_executableField, new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 0), 0, 0));
		m_executableBrowse.setLabel(m_i18n.getString("EXECUTABLE_BROWSE", "..."));
		m_executableBrowse.setName("EXECUTABLE_BROWSE");
		m_toolPropertiesGroup.add(m_executableBrowse, new GridBagConstraints2(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 8, 0, 8), 0, 0));
		m_argsLabel.setText(m_i18n.getString("ARGS_LABEL", "Arguments:"));
		m_toolPropertiesGroup.add(m_argsLabel, new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 8, 0, 0), 0, 0));
		m_argsField.setName("ARGUMENTS_EDIT");
		m_toolPropertiesGroup.add(m_argsField, new GridBagConstraints2(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 0), 0, 0));
		m_argsButton.setName("ARGS_BROWSE");
		// Internal padding of 1 adds a pixel on each axis to the image button's natural size.
		m_toolPropertiesGroup.add(m_argsButton, new GridBagConstraints2(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 8, 0, 8), 1, 1));
		m_toolTipLabel.setText(m_i18n.getString("TOOLTIP_LABEL", "Tool Tip:"));
		m_toolPropertiesGroup.add(m_toolTipLabel, new GridBagConstraints2(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 8, 0, 0), 0, 0));
		m_toolTipField.setName("TOOLTIP_EDIT");
		m_toolPropertiesGroup.add(m_toolTipField, new GridBagConstraints2(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 0), 0, 0));
		m_showOnToolbarCB.setLabel(m_i18n.getString("SHOW_ON_TOOLBAR_CHECKBOX", "Show on tool bar"));
		m_showOnToolbarCB.setName("SHOW_ON_TOOLBAR_CHECKBOX");
		// Both checkboxes span all three inner columns and use a 32-pixel left inset, so they sit
		// indented under the fields.
		m_toolPropertiesGroup.add(m_showOnToolbarCB, new GridBagConstraints2(0, 4, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 32, 0, 8), 0, 0));
		m_showOnMenuCB.setLabel(m_i18n.getString("SHOW_ON_ACTIONS_MENU_CHECKBOX", "Show on Tools menu"));
		m_showOnMenuCB.setName("SHOW_ON_ACTIONS_MENU_CHECKBOX");
		// Being the last row, this checkbox gets weighty 1.0 so leftover height in the group falls
		// below it and the rows above stay packed at the top.
		m_toolPropertiesGroup.add(m_showOnMenuCB, new GridBagConstraints2(0, 5, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 32, 4, 8), 0, 0));
	}

	public static void main( String [] args)
	{
		// Standalone preview: pack sizes the frame from the panel's preferred size before it is
		// shown.
		ToolbarConfigGeneral form = new ToolbarConfigGeneral();
		Frame f = new Frame();
		f.add( form );
		f.pack();
		f.setVisible(true);
	}
}
