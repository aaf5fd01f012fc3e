/*
 * Lays out a fixed AWT panel with details of an existing versioned item's archive. The top row is
 * a nested panel with an icon and the item name. Below it, each row pairs a translated caption
 * with a value: archive path, creation date, owner and locker. A description text area at the
 * bottom takes all spare space. The constructor builds everything through jbInit, and main shows
 * the panel alone in a frame.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.util.PvcsBasePanel;

public class NewVersionedItemArchive extends pvcs.util.PvcsBasePanel
{

	public NewVersionedItemArchive()
	{
		super();
		// An exception from jbInit is only printed, so the panel can come back partly built
		// instead of the constructor failing.
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public Dimension getPreferredSize()
	{
		// The base size of 456 by 208 is passed to the i18n helper, which supplies the actual
		// dimension.
		return m_i18n.getPreferredSize(456, 208);
	}

	public Dimension getMinimumSize()
	{
		// Minimum equals preferred, so a layout manager will not shrink the panel below its
		// designed size.
		return getPreferredSize();
	}

	protected Label m_itemNameLabel = new Label();

	/**
	 * A read-only text field, unlike the other values, which are labels.
	 */
	protected TextField m_archiveValueField = new TextField();

	protected Label m_dateLabel = new Label();

	/**
	 * The value components (date, owner, locked by) are given only a name here; their text is left
	 * empty.
	 */
	protected Label m_dateValueLabel = new Label();

	protected Label m_ownerLabel = new Label();

	protected Label m_ownerValueLabel = new Label();

	protected Label m_lockedByLabel = new Label();

	protected Label m_lockedByValueLabel = new Label();

	protected Label m_LTEXT0 = new Label();

	protected Label m_LTEXT1 = new Label();

	/**
	 * The 1 by 1 row and column counts are a token size, since the grid bag fill decides the real
	 * size. With no horizontal scrollbar, AWT wraps long lines.
	 */
	protected java.awt.TextArea m_DESCRIPTION_MLE
	 = new java.awt.TextArea("",
	 1, 1, java.awt.TextArea.SCROLLBARS_VERTICAL_ONLY);

	protected GridBagLayout m_layout = new GridBagLayout();

	/**
	 * Created in the field initializer, before the constructor body, because jbInit and
	 * getPreferredSize both read it.
	 */
	protected pvcs.i18n.I18nBorland m_i18n = new pvcs.i18n.I18nBorland(this);

	protected PvcsBasePanel m_panel0 = new PvcsBasePanel();

	protected pvcs.indius.common.ImageField m_itemIcon
	 = new pvcs.indius.common.ImageField(1);

	public void jbInit() throws Exception
	{
		// The same GridBagLayout object is set on both this panel and m_panel0. Each add call
		// records constraints for its own child. Column 0 holds captions with weightx 0, and
		// column 1 holds values with weightx 1.0 and horizontal fill, so only the values widen
		// when the panel grows.
		this.setSize(getPreferredSize());
		this.setBackground(java.awt.SystemColor.control);
		this.setLayout(m_layout);
		m_panel0.setLayout(m_layout);
		// The nested panel spans both columns in row 0, so the icon and name line up independently
		// of the caption column below.
		add(m_panel0, new GridBagConstraints2(0, 0, 2, 1, 0.0, 0.0,
		 GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
		 new Insets(0, 0, 0, 0), 0, 0));
		m_itemIcon.setName("VERSIONED_ITEM_ICON");
		m_panel0.add(m_itemIcon, new GridBagConstraints2(0, 0, 1, 1, 0.0,
		 0.0, GridBagConstraints2.CENTER, GridBagConstraints2.NONE,
		 new Insets(4, 4, 4, 4), 0, 0));
		m_itemNameLabel.setName("VERSIONED_ITEM_LABEL");
		m_panel0.add(m_itemNameLabel, new GridBagConstraints2(1, 0, 1, 1,
		 1.0, 0.0, GridBagConstraints2.NORTHWEST,
		 GridBagConstraints2.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
		m_LTEXT0.setText(m_i18n.getString("ARCHIVE_LABEL", "Archive:"));
		add(m_LTEXT0, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0,
		 GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(
		 0, 4, 0, 0), 0, 0));
		m_archiveValueField.setName("ARCHIVE_FIELD");
		m_archiveValueField.setEditable(false);
		add(m_archiveValueField, new GridBagConstraints2(1, 1, 1, 1, 1.0,
		 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
		 new Insets(0, 4, 0, 4), 0, 0));
		m_dateLabel.setText(m_i18n.getString("CREATION_DATE", "Created:"));
		add(m_dateLabel, new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0,
		 GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(
		 0, 4, 0, 0), 0, 0));
		m_dateValueLabel.setName("CREATION_DATE_LABEL");
		add(m_dateValueLabel, new GridBagConstraints2(1, 2, 1, 1, 1.0, 0.0,
		 GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
		 new Insets(0, 4, 0, 4), 0, 0));
		m_ownerLabel.setText(m_i18n.getString("OWNER", "Owner:"));
		add(m_ownerLabel, new GridBagConstraints2(0, 3, 1, 1, 0.0, 0.0,
		 GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(
		 0, 4, 0, 0), 0, 0));
		m_ownerValueLabel.setName("OWNER_LABEL");
		add(m_ownerValueLabel, new GridBagConstraints2(1, 3, 1, 1, 1.0,
		 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
		 new Insets(0, 4, 0, 4), 0, 0));
		m_lockedByLabel.setText(m_i18n.getString("LOCKED_BY_LABEL",
		 "Locked By:"));
		add(m_lockedByLabel, new GridBagConstraints2(0, 4, 1, 1, 0.0, 0.0,
		 GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(
		 0, 4, 0, 0), 0, 0));
		m_lockedByValueLabel.setName("LOCKED_BY_LABEL");
		add(m_lockedByValueLabel, new GridBagConstraints2(1, 4, 1, 1, 1.0,
		 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
		 new Insets(0, 4, 0, 4), 0, 0));
		m_LTEXT1.setText(m_i18n.getString("ARCHIVE_DESCRIPTION_EXISTING",
		 "Description:"));
		// The description caption spans both columns, and the text area below has weight 1.0 in
		// both directions with BOTH fill, so it takes all extra width and height.
		add(m_LTEXT1, new GridBagConstraints2(0, 5, 2, 1, 0.0, 0.0,
		 GridBagConstraints2.WEST, GridBagConstraints2.NONE,
		 new Insets(4, 4, 0, 0), 0, 0));
		m_DESCRIPTION_MLE.setName("DESCRIPTION_MLE");
		add(m_DESCRIPTION_MLE, new GridBagConstraints2(0, 6, 2, 1, 1.0,
		 1.0, GridBagConstraints2.NORTHWEST,
		 GridBagConstraints2.BOTH, new Insets(0, 4, 4,
		 4), 0, 0));
	}

	/**
	 * Shows the panel alone in a new frame sized by pack, which uses the preferred size above. No
	 * close handler is added here.
	 */
	public static void main(String[] args)
	{
		NewVersionedItemArchive panel = new NewVersionedItemArchive();
		Frame parent = new Frame();
		parent.add(panel);
		parent.pack();
		parent.setVisible(true);
	}

}
