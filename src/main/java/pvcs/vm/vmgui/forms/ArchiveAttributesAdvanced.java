/*
 * An AWT panel lays out a five-row grid for editing advanced archive attributes: newline
 * character, EOL translation, owner, access list and record length. jbInit is called once from the
 * constructor and builds every row. Each row holds a label and a choice, and most rows also hold a
 * text field, sometimes with a browse button. On those rows an item listener shows or hides the
 * extra controls based on the selected index. Because of that, the order in which items are added
 * to a choice must match the listener's switch cases.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.vmgui.ArchiveAttributesAdvancedForm;

public class ArchiveAttributesAdvanced 
extends PvcsBasePanel
implements ArchiveAttributesAdvancedForm
{
	/**
	 * Newline row: the one-column field stays hidden unless the modify choice is set to Modify.
	 */
	protected Label m_newlineCharLabel = new Label();
	protected Choice m_newlineModifyChoice = new Choice();
	protected TextField m_newlineCharField = new TextField(1);

	protected Label m_translateLabel = new Label();
	protected Choice m_translateChoice = new Choice();

	protected Label m_ownerLabel = new Label();
	protected Choice m_ownerModifyChoice = new Choice();
	protected TextField m_ownerEdit = new TextField(1);
	protected Button m_ownerBrowse = new Button();

	protected Label m_accessListLabel = new Label();
	protected Choice m_accessModifyChoice = new Choice();
	protected TextField m_accessListEdit = new TextField(1);
	protected Button m_accessListBrowse = new Button();

	protected Label m_recordLengthLabel = new Label();
	protected Choice m_recordLengthChoice = new Choice();
	protected TextField m_recordLengthField = new TextField(1);

	/**
	 * One GridBagLayout is shared by all rows, and each add call passes the cell, weights, anchor,
	 * fill and insets through GridBagConstraints2.
	 */
	protected GridBagLayout m_layout = new GridBagLayout(); 

	/**
	 * Bound to this panel, this helper supplies the localized label text and the scaled preferred
	 * size.
	 */
	protected I18nBorland m_i18n = new I18nBorland(this);

	public ArchiveAttributesAdvanced()
	{
		try
		{
			// Exceptions thrown while building are printed rather than rethrown, so a failure part
			// way through leaves a partly built panel.
			jbInit();
		}
		catch(Exception e)
		{ 
			e.printStackTrace();
		}
	}

	public Dimension getPreferredSize() 
	{ 
		// The base size of 450 by 330 is passed to the i18n helper, which returns the Dimension
		// actually used.
		return m_i18n.getPreferredSize(450, 330); 
	}

	/**
	 * Minimum size equals preferred size, so a layout manager that respects minimums will not
	 * shrink the panel below it.
	 */
	public Dimension getMinimumSize() { return getPreferredSize(); }

	public void jbInit() 
	throws Exception
	{
		this.setSize(getPreferredSize());
		this.setBackground(SystemColor.control);
		this.setLayout(m_layout);

		m_newlineCharLabel.setText(
			m_i18n.getString("NEWLINE_CHAR_LABEL", 
			"Newline Character:"));

		this.add(m_newlineCharLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, 
		GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
		new Insets(16, 8, 0, 0), 0, 0));

		// Adds No Change, Modify and Delete at indices 0, 1 and 2, which are the cases the
		// listener below switches on.
		initModifyChoice(m_newlineModifyChoice);

		m_newlineModifyChoice.setName("NEWLINE_MODIFY_CHOICE");
		
		this.add(m_newlineModifyChoice, new GridBagConstraints2(1, 0, 1, 1, 0.0, 0.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
			new Insets(16, 4, 0, 0), 0, 0));

		m_newlineModifyChoice.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent event)
			{
				// Only SELECTED events from this choice are acted on, so the matching deselection
				// event is ignored.
				if(event.getItemSelectable() == m_newlineModifyChoice
				   && event.getStateChange() == ItemEvent.SELECTED)
				{
					switch(m_newlineModifyChoice.getSelectedIndex())
					{
					case 0:		// No Change
					case 2:		// Delete
						m_newlineCharField.setVisible(false);
						break;
					case 1:		// Modify
						m_newlineCharField.setVisible(true);
						// validate re-runs the grid bag layout so the newly visible field is given
						// space in column 2.
						validate();
						break;
					}
				}
			}

		});

		m_newlineCharField.setName("NEWLINE_CHAR_EDIT");

		// Column 2 has weightx 1.0 and horizontal fill, so the field takes the row's spare width.
		// Its top inset of 18 sits 2 below the label's 16.
		this.add(m_newlineCharField, new GridBagConstraints2(2, 0, 1, 1, 1.0, 0.0, 
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
			new Insets(18, 8, 0, 8), 0, 0));

		// Starts hidden to match the choice's initial index 0, No Change.
		m_newlineCharField.setVisible(false);

		m_translateLabel.setText(m_i18n.getString(
			"TRANSLATE_LABEL", "Translate EOL:"));
		
		this.add(m_translateLabel, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
			new Insets(8, 8, 0, 0), 0, 0));

		// The translate row has no listener and no extra field, and initChoice gives it No Change,
		// Yes and No at indices 0 to 2.
		initChoice(m_translateChoice);
		m_translateChoice.setName("TRANSLATE_CHOICE");

		this.add(m_translateChoice, new GridBagConstraints2(1, 1, 1, 1, 0.0, 0.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
			new Insets(8, 4, 0, 0), 0, 0));

		m_ownerLabel.setText(m_i18n.getString("OWNER_LABEL", 
			"Owner:"));

		m_ownerLabel.setName("OWNER_LABEL");

		this.add(m_ownerLabel, new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
			new Insets(8, 8, 0, 0), 0, 0));

		m_ownerModifyChoice.setName("OWNER_MODIFY_CHOICE");

		initModifyChoice(m_ownerModifyChoice);

		this.add(m_ownerModifyChoice, new GridBagConstraints2(1, 2, 1, 1, 0.0, 0.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
			new Insets(8, 4, 0, 0), 0, 0));

		m_ownerModifyChoice.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent event)
			{
				if(event.getItemSelectable() == m_ownerModifyChoice
					&& event.getStateChange() == ItemEvent.SELECTED)
				{
					switch(m_ownerModifyChoice.getSelectedIndex())
					{
					case 0:	// No Change
					case 2:	// Delete
						m_ownerEdit.setVisible(false);
						// The owner field and its browse button are always shown or hidden
						// together.
						m_ownerBrowse.setVisible(false);
						break;
					case 1:	// Modify
						m_ownerEdit.setVisible(true);
						m_ownerBrowse.setVisible(true);
						validate();
						break;
					}
				}
			}
		});
									
		m_ownerEdit.setName("OWNER_EDIT");
		
		this.add(m_ownerEdit, new GridBagConstraints2(2, 2, 1, 1, 1.0, 0.0, 
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
			new Insets(10, 8, 0, 8), 0, 0));

		m_ownerEdit.setVisible(false);

		m_ownerBrowse.setLabel(m_i18n.getString("OWNER_BROWSE", 
			"..."));
		m_ownerBrowse.setName("OWNER_BROWSE");
		
		// The browse button sits in column 3 with no fill, right of the stretching field, with a
		// 10-pixel right inset.
		this.add(m_ownerBrowse, new GridBagConstraints2(3, 2, 1, 1, 0.0, 0.0, 
			GridBagConstraints.WEST, GridBagConstraints.NONE, 
			new Insets(10, 0, 0, 10), 0, 0));

		m_ownerBrowse.setVisible(false);

		m_accessListLabel.setText(m_i18n.getString(
			"NEW_ACCESS_LIST_LABEL", "Access List:"));
		m_accessListLabel.setName("NEW_ACCESS_LIST_LABEL");
		
		this.add(m_accessListLabel, new GridBagConstraints2(0, 3, 1, 1, 0.0, 0.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
			new Insets(8, 8, 0, 0), 0, 0));

		// This choice is filled inline instead of through initModifyChoice because Append is
		// inserted at index 2, which moves Delete to index 3, and the listener's cases follow this
		// order.
		m_accessModifyChoice.add(I18n.getStr(
			ArchiveAttributesAdvanced.class, "NO_CHANGE_OPTION", 
			"[No Change]"));


		m_accessModifyChoice.add(I18n.getStr(
			ArchiveAttributesAdvanced.class, "MODIFY_OPTION", "Modify"));

		m_accessModifyChoice.add(I18n.getStr(
			ArchiveAttributesAdvanced.class, "APPEND_OPTION", "Append"));	

		m_accessModifyChoice.add(I18n.getStr(
			ArchiveAttributesAdvanced.class, "DELETE_OPTION", "Delete"));

		m_accessModifyChoice.setName("ACCESS_MODIFY_CHOICE");

		this.add(m_accessModifyChoice, new GridBagConstraints2(1, 3, 1, 1, 0.0, 0.0, 
			 GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
			 new Insets(8, 4, 0, 0), 0, 0));

		m_accessModifyChoice.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent event)
			{
				if(event.getItemSelectable() == m_accessModifyChoice
					&& event.getStateChange() == ItemEvent.SELECTED)
				{
					switch(m_accessModifyChoice.getSelectedIndex())
					{
					case 0:	// No Change
					// Delete is index 3 here, not 2 as in the other modify choices, so selecting
					// it hides the list field and browse button.
					case 3:	// Delete
						m_accessListEdit.setVisible(false);
						m_accessListBrowse.setVisible(false);
						break;
					case 1:	// Modify
					// Both Modify and Append need an access list entered, so both show the field
					// and button.
					case 2:	// Append
						m_accessListEdit.setVisible(true);
						m_accessListBrowse.setVisible(true);
						validate();
						break;
					}
				}
			}
		});
										
		m_accessListEdit.setName("NEW_ACCESS_LIST_EDIT");

		this.add(m_accessListEdit, new GridBagConstraints2(2, 3, 1, 1, 1.0, 0.0, 
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
			new Insets(10, 8, 0, 8), 0, 0));

		m_accessListEdit.setVisible(false);

		m_accessListBrowse.setLabel(m_i18n.getString(
			"NEW_ACCESS_LIST_BROWSE", "..."));
		m_accessListBrowse.setName("NEW_ACCESS_LIST_BROWSE");

		this.add(m_accessListBrowse, new GridBagConstraints2(3, 3, 1, 1, 0.0, 0.0, 
			GridBagConstraints.WEST, GridBagConstraints.NONE, 
			new Insets(10, 0, 0, 10), 0, 0));

		m_accessListBrowse.setVisible(false);

		m_recordLengthLabel.setText(m_i18n.getString("RECORD_LENGTH_LABEL",
			 "Record Length:"));

		this.add(m_recordLengthLabel, new GridBagConstraints2(0, 4, 1, 1, 0.0, 0.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
			new Insets(8, 8, 0, 0), 0, 0));

		// The record-length options are No Change, Variable and Fixed Length at indices 0, 1 and
		// 2.
		m_recordLengthChoice.add(I18n.getStr(ArchiveAttributesAdvanced.class,
			"NO_CHANGE_OPTION", "[No Change]"));

		m_recordLengthChoice.add(I18n.getStr(ArchiveAttributesAdvanced.class,
			"VARIABLE_OPTION", "Variable"));

		m_recordLengthChoice.add(I18n.getStr(ArchiveAttributesAdvanced.class,
			"FIXED_LENGTH_OPTION", "Fixed Length"));

		m_recordLengthChoice.setName("RECORD_LENGTH_CHOICE");

		this.add(m_recordLengthChoice, new GridBagConstraints2(1, 4, 1, 1, 0.0, 0.0, 
			 GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
			 new Insets(8, 4, 0, 0), 0, 0));

		m_recordLengthChoice.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent event)
			{
				if(event.getItemSelectable() == m_recordLengthChoice
					&& event.getStateChange() == ItemEvent.SELECTED)
				{
					switch(m_recordLengthChoice.getSelectedIndex())
					{
						case 0:	// No Change
						// A variable length takes no value, so only Fixed Length (index 2) shows
						// the field.
						case 1:	// Variable
							m_recordLengthField.setVisible(false);
							break;
						case 2: // Fixed Length
							m_recordLengthField.setVisible(true);
							validate();
							break;
					}
				}
			}
		});

		m_recordLengthField.setName("RECORD_LENGTH_EDIT");

		// As the last visible row, this field gets a bottom inset of 8.
		this.add(m_recordLengthField, new GridBagConstraints2(2, 4, 1, 1, 1.0, 0.0, 
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
			new Insets(10, 8, 8, 8), 0, 0));

		m_recordLengthField.setVisible(false);

		// This empty panel spans all four columns in row 5 with weighty 1.0. It absorbs leftover
		// vertical space, so the attribute rows stay packed at the top-left.
		this.add(new PvcsBasePanel(), new GridBagConstraints2(0, 5, 4, 1, 1.0, 1.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8,8,0,0), 0, 0));
	}

	/**
	 * Appends No Change, Modify and Delete at indices 0 to 2, the order the newline and owner
	 * listeners depend on. Calling it on a choice that already has items shifts those indices.
	 */
	public static void initModifyChoice(Choice choice)
	{
		choice.add(I18n.getStr(ArchiveAttributesAdvanced.class,
			"NO_CHANGE_OPTION", "[No Change]"));

		choice.add(I18n.getStr(ArchiveAttributesAdvanced.class,
			"MODIFY_OPTION", "Modify"));

		choice.add(I18n.getStr(ArchiveAttributesAdvanced.class,
			"DELETE_OPTION", "Delete"));
	}

	/**
	 * Appends No Change, Yes and No. Like initModifyChoice it only appends, so it assumes an empty
	 * choice.
	 */
	public static void initChoice(Choice choice)
	{
		choice.add(I18n.getStr(ArchiveAttributesAdvanced.class,
			"NO_CHANGE_OPTION", "[No Change]"));
		choice.add(I18n.getStr(ArchiveAttributesAdvanced.class,
			"YES_OPTION", "Yes"));
		choice.add(I18n.getStr(ArchiveAttributesAdvanced.class,
			"NO_OPTION", "No"));
	}

	/**
	 * Shows the panel alone in a frame so it can be viewed on its own. pack sizes the frame from
	 * the panel's getPreferredSize.
	 */
	public static void main(String[] args)
	{
		ArchiveAttributesAdvanced aSection = new ArchiveAttributesAdvanced();
		Frame parentFrame = new Frame();
		parentFrame.add(aSection);
		parentFrame.pack();
		parentFrame.setVisible(true);
	}

}
