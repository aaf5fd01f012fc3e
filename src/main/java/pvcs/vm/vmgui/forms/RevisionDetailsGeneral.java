/*
 * Lays out an AWT panel showing one revision's details: an icon and number row at the top, four
 * caption and value label pairs, and a description text area that fills the rest. The constructor
 * runs jbInit once to build and place every component. The value labels and the text area get
 * component names but no content, so other code must fill them after construction. This panel and
 * its nested top-row panel m_panel0 both use the one GridBagLayout held in m_layout.
 */
package pvcs.vm.vmgui.forms;

import java.awt.CheckboxGroup;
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
import pvcs.indius.common.ImageField;
import pvcs.util.PvcsBasePanel;

/**
 * GUI-specific class - has no appropriate business interface *
 */
public class RevisionDetailsGeneral extends PvcsBasePanel
{
	protected CheckboxGroup m_revisionInformation = new CheckboxGroup();
	protected Label m_revisionNumberValueLabel = new Label();
	protected Label m_checkInDateLabel = new Label();
	protected Label m_checkInDateValueLabel = new Label();
	protected Label m_dateLabel = new Label();
	protected Label m_dateValueLabel = new Label();
	protected Label m_authorLabel = new Label();
	protected Label m_authorValueLabel = new Label();
	protected Label m_lockedByLabel = new Label();
	protected Label m_lockedByValueLabel = new Label();
	protected Label m_descriptionLabel = new Label();
	protected TextArea m_descriptionTextArea = new TextArea("",1,1,TextArea.SCROLLBARS_VERTICAL_ONLY);
	/**
	 * Used by this panel and by m_panel0; GridBagLayout stores constraints per component, so each
	 * child keeps its own grid cell whichever container it sits in.
	 */
	protected GridBagLayout m_layout = new GridBagLayout();
	protected I18nBorland m_i18n = new I18nBorland(this);
	protected PvcsBasePanel m_panel0 = new PvcsBasePanel();
	protected ImageField m_revisionIcon = new ImageField(1);

	/**
	 * Any exception from jbInit is only printed, so a failed build still returns a panel, possibly
	 * with only some components added.
	 */
	public RevisionDetailsGeneral()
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
		// The base size of 400 by 300 goes through m_i18n; main's pack() and the minimum size both
		// rely on this value.
		return m_i18n.getPreferredSize(400, 300);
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
		setSize(getPreferredSize());
		setBackground(SystemColor.control);
		this.setLayout(m_layout);
		m_panel0.setLayout(m_layout);
		// The top-row panel spans all three columns and stretches only horizontally, with no
		// weight, so it never takes extra height.
		this.add(m_panel0, new GridBagConstraints2(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		m_revisionIcon.setName("REVISION_NUMBER_ICON");
		// The icon keeps its natural size in column 0, and the number label beside it spans
		// columns 1 and 2 with weightx 1.0, taking all spare width of the row.
		m_panel0.add(m_revisionIcon, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
		m_revisionNumberValueLabel.setName("REVISION_NUMBER_LABEL");
		m_panel0.add(m_revisionNumberValueLabel, new GridBagConstraints2(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));

		m_checkInDateLabel.setText(m_i18n.getString("CHECKED_IN_DATE", "Checked In:"));
		// Each caption sits in column 0 with zero weight and no fill, while its value spans
		// columns 1 and 2 with weightx 1.0; rows 1 to 4 follow this pattern, so captions keep
		// their natural width and values absorb the rest.
		this.add(m_checkInDateLabel, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 4, 0, 0), 0, 0));

		// The value label is only named here; its text is left empty for other code to set.
		m_checkInDateValueLabel.setName("CHECK_IN_DATE_LABEL");
		this.add(m_checkInDateValueLabel, new GridBagConstraints2(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 4), 0, 0));

		m_dateLabel.setText(m_i18n.getString("MODIFICATION_DATE", "Modified:"));
		this.add(m_dateLabel, new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 4, 0, 0), 0, 0));

		m_dateValueLabel.setName("MODIFICATION_DATE_LABEL");
		this.add(m_dateValueLabel, new GridBagConstraints2(1, 2, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 4), 0, 0));

        m_authorLabel.setText(m_i18n.getString("AUTHOR", "Author:"));
		this.add(m_authorLabel, new GridBagConstraints2(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 4, 0, 0), 0, 0));

		m_authorValueLabel.setName("AUTHOR_LABEL");
		this.add(m_authorValueLabel, new GridBagConstraints2(1, 3, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 4), 0, 0));

        m_lockedByLabel.setText(m_i18n.getString("LOCKED_BY_LABEL", "Locked By:"));
		this.add(m_lockedByLabel, new GridBagConstraints2(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 4, 0, 0), 0, 0));

		m_lockedByValueLabel.setName("LOCKED_BY_LABEL");
		this.add(m_lockedByValueLabel, new GridBagConstraints2(1, 4, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 4), 0, 0));

		m_descriptionLabel.setText(m_i18n.getString("DESCRIPTION_LABEL", "Description:"));
		// The extra top inset of 4 separates the description caption from the locked-by row above.
		this.add(m_descriptionLabel, new GridBagConstraints2(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

		m_descriptionTextArea.setName("CHANGEDESCRIPTION_MLE");
		// Only this component has weighty, so all spare height goes to the text area, and BOTH
		// fill makes it cover its whole cell.
		this.add(m_descriptionTextArea, new GridBagConstraints2(0, 6, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 4, 4, 4), 0, 0));
	}

	public static void main(String [ ] args)
	{
		// Standalone preview: pack() sizes the frame from getPreferredSize before it is shown.
		RevisionDetailsGeneral panel = new RevisionDetailsGeneral();
		Frame frame = new Frame();
		frame.add(panel);
		frame.pack();
		frame.setVisible(true);
	}

}
