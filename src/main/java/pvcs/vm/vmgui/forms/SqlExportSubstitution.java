/*
 * Builds an AWT panel for the SQL export substitution settings, with text fields for the string
 * delimiter, field separator, line continuation, newline and SQL termination. Each field has a
 * label whose text comes from m_i18n by key, with an English default given at the call. The
 * constructor runs jbInit once; it builds every component and places it with GridBagLayout
 * constraints. The panel holds no values or event handling of its own, so other code reads and
 * writes the named text fields. main shows the form alone in a Frame.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.PvcsGroupBox;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.vmgui.SqlExportSubstitutionForm;

public class SqlExportSubstitution
	extends PvcsBasePanel
	implements SqlExportSubstitutionForm
{
	/**
	 * Each of the four group boxes that follow has its own GridBagLayout and two rows. The first
	 * row is the value, and the second is its replacement "When Embedded". The newline group shows
	 * a fixed label in place of a value field.
	 */
	protected 	PvcsGroupBox 		m_stringGroup = new PvcsGroupBox();
	protected 	Label			m_delimiterLabel = new Label();
	protected 	TextField		m_delimiterField = new TextField();
	protected 	Label			m_delimiterEmbeddedLabel = new Label();
	protected 	TextField		m_delimiterEmbeddedField = new TextField();
	protected 	GridBagLayout		m_stringGroupLayout = new GridBagLayout();
	protected 	PvcsGroupBox 		m_fieldGroup = new PvcsGroupBox();
	protected 	Label			m_separatorLabel = new Label();
	protected 	TextField		m_separatorField = new TextField();
	protected 	Label			m_separatorEmbeddedLabel = new Label();
	protected 	TextField		m_separatorEmbeddedField = new TextField();
	protected 	GridBagLayout		m_fieldGroupLayout = new GridBagLayout();
	protected 	PvcsGroupBox 		m_continuationGroup = new PvcsGroupBox();
	protected 	Label			m_continuationLabel = new Label();
	protected 	TextField		m_continuationField = new TextField();
	protected 	Label			m_continuationEmbeddedLabel = new Label();
	protected 	TextField		m_continuationEmbeddedField = new TextField();
	protected 	GridBagLayout		m_continuationGroupLayout = new GridBagLayout();
	protected 	PvcsGroupBox 		m_newlineGroup = new PvcsGroupBox();
	protected 	Label			m_newlineLabel = new Label();
	protected 	Label			m_newlineCharLabel = new Label();
	protected 	Label			m_newlineEmbeddedLabel = new Label();
	protected 	TextField		m_newlineEmbeddedField = new TextField();
	protected 	GridBagLayout		m_newlineGroupLayout = new GridBagLayout();
	/**
	 * Holds the SQL termination row that sits below the four groups.
	 */
	protected 	PvcsBasePanel 		m_panel0 = new PvcsBasePanel();
	protected 	GridBagLayout		m_panel0Layout = new GridBagLayout();
	protected 	Label			m_sqlTerminationLabel = new Label();
	protected 	TextField		m_sqlTerminationField = new TextField();
	protected 	GridBagLayout		m_layout = new GridBagLayout();
	/**
	 * Supplies both the display strings and the preferred size; it is created with this panel as
	 * its argument.
	 */
	protected 	I18nBorland		m_i18n = new I18nBorland(this);

	/**
	 * Any exception from jbInit is printed and swallowed, so construction always returns, even if
	 * the panel is only partly built.
	 */
	public SqlExportSubstitution()
	{
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * The size is asked of m_i18n with a base of 400 by 250; jbInit also applies it through
	 * setSize.
	 */
	public Dimension getPreferredSize()
	{
		return m_i18n.getPreferredSize(400, 250);
	}

	/**
	 * Because minimum equals preferred, a parent layout that honours minimum sizes will not shrink
	 * this panel below its preferred size.
	 */
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	/**Builds and lays out the panel's components*/
	public void jbInit()
		throws Exception
	{
		this.setSize(getPreferredSize());
		this.setBackground(SystemColor.control);
		// The main grid puts the groups in a two by two layout: string delimiter at (0,0), field
		// separator at (1,0), continuation at (0,1) and newline at (1,1). Every group has weightx
		// 1.0, so the two columns share spare width equally.
		this.setLayout(m_layout);
		m_stringGroup.setLayout(m_stringGroupLayout);
		// getString is given a resource key and the English text used as its default.
		m_stringGroup.setTitle(m_i18n.getString("STRING_DELIMITER_GROUP", "String Delimiter"));
		this.add(m_stringGroup, new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 0, 8), 0, 0));
		m_delimiterLabel.setText(m_i18n.getString("STRING_DELIMITER_LABEL", "Delimiter:"));
		// In every group, column 0 holds labels with no weight and no fill. Column 1 holds fields
		// with weightx 1.0 and horizontal fill, so the fields take all the spare width. The first
		// row has a top inset of 8 and the second row 4.
		m_stringGroup.add(m_delimiterLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 4, 0, 0), 0, 0));
		// Each field gets a distinct AWT component name, so code elsewhere can find it by name
		// rather than by this field.
		m_delimiterField.setName("STRING_DELIMITER_EDIT");
		m_stringGroup.add(m_delimiterField, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 4, 4, 8), 0, 0));
		m_delimiterEmbeddedLabel.setText(m_i18n.getString("STRING_DELIMITER_EMBEDDED_LABEL", "When Embedded:"));
		m_stringGroup.add(m_delimiterEmbeddedLabel, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
		m_delimiterEmbeddedField.setName("STRING_DELIMITER_EMBEDDED_EDIT");
		m_stringGroup.add(m_delimiterEmbeddedField, new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 8), 0, 0));
		m_fieldGroup.setLayout(m_fieldGroupLayout);
		m_fieldGroup.setTitle(m_i18n.getString("FIELD_SEPARATOR_GROUP", "Field Separator"));
		this.add(m_fieldGroup, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 0, 8), 0, 0));
		m_separatorLabel.setText(m_i18n.getString("FIELD_SEPARATOR_LABEL", "Separator:"));
		m_fieldGroup.add(m_separatorLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 4, 0, 0), 0, 0));
		m_separatorField.setName("FIELD_SEPARATOR_EDIT");
		m_fieldGroup.add(m_separatorField, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 4, 4, 8), 0, 0));
		m_separatorEmbeddedLabel.setText(m_i18n.getString("FIELD_SEPARATOR_EMBEDDED_LABEL", "When Embedded:"));
		m_fieldGroup.add(m_separatorEmbeddedLabel, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
		m_separatorEmbeddedField.setName("FIELD_SEPARATOR_EMBEDDED_EDIT");
		m_fieldGroup.add(m_separatorEmbeddedField, new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 8), 0, 0));
		m_continuationGroup.setLayout(m_continuationGroupLayout);
		m_continuationGroup.setTitle(m_i18n.getString("LINE_CONTINUATION_GROUP", "Line Continuation"));
		this.add(m_continuationGroup, new GridBagConstraints2(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 0, 8), 0, 0));
		m_continuationLabel.setText(m_i18n.getString("LINE_CONTINUATION_LABEL", "Continuation:"));
		m_continuationGroup.add(m_continuationLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 4, 0, 0), 0, 0));
		m_continuationField.setName("LINE_CONTINUATION_EDIT");
		m_continuationGroup.add(m_continuationField, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 4, 4, 8), 0, 0));
		m_continuationEmbeddedLabel.setText(m_i18n.getString("LINE_CONTINUATION_EMBEDDED_LABEL", "When Embedded:"));
		m_continuationGroup.add(m_continuationEmbeddedLabel, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
		m_continuationEmbeddedField.setName("LINE_CONTINUATION_EMBEDDED_EDIT");
		m_continuationGroup.add(m_continuationEmbeddedField, new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 8), 0, 0));
		m_newlineGroup.setLayout(m_newlineGroupLayout);
		m_newlineGroup.setTitle(m_i18n.getString("NEWLINE_GROUP", "Newline"));
		this.add(m_newlineGroup, new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 0, 8), 0, 0));
		m_newlineLabel.setText(m_i18n.getString("NEWLINE_LABEL", "Newline:"));
		m_newlineGroup.add(m_newlineLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 4, 0, 0), 0, 0));
		// The Java literal "\\n" is a backslash followed by n, so the label shows those two
		// characters. The newline itself is not editable; only its embedded replacement is.
		m_newlineCharLabel.setText("\\n");
		m_newlineGroup.add(m_newlineCharLabel, new GridBagConstraints2(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 8, 4, 8), 0, 0));
		m_newlineEmbeddedLabel.setText(m_i18n.getString("NEWLINE_EMBEDDED_LABEL", "When Embedded:"));
		m_newlineGroup.add(m_newlineEmbeddedLabel, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
		m_newlineEmbeddedField.setName("NEWLINE_EMBEDDED_EDIT");
		m_newlineGroup.add(m_newlineEmbeddedField, new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 8), 0, 0));
		m_panel0.setLayout(m_panel0Layout);
		// Spans both columns and is the only row of the main grid with weighty 1.0. It takes all
		// the extra height, which keeps the four groups packed at the top.
		this.add(m_panel0, new GridBagConstraints2(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		m_sqlTerminationLabel.setText(m_i18n.getString("SQL_TERMINATION_LABEL", "SQL Termination:"));
		m_panel0.add(m_sqlTerminationLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 8, 0, 0), 0, 0));
		m_sqlTerminationField.setName("SQL_TERMINATION_EDIT");
		// Fill is NONE with ipadx 100, so the field keeps its preferred width plus 100 pixels
		// rather than stretching. Its weightx 1.0 only shares out space within the cell.
		m_panel0.add(m_sqlTerminationField, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 4, 0, 10), 100, 0));
	}

	/**
	 * Shows the form alone in a Frame packed to its preferred size, so the layout can be viewed
	 * without the rest of the application.
	 */
	public static void main( String [] args)
	{
		SqlExportSubstitution form = new SqlExportSubstitution();
		Frame f = new Frame();
		f.add( form );
		f.pack();
		f.setVisible(true);
	}

}
