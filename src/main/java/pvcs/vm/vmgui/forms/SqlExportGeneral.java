/*
 * Builds a fixed AWT form of SQL export settings: a database-type list, an output base path with a
 * browse button, three column-type fields in a titled box, timestamp format and maximum line
 * length fields, and three option checkboxes. The constructor calls jbInit once, which sets size,
 * colour and a GridBagLayout and then adds the components row by row, each with its own
 * constraints. The path field and button share an inner panel with its own GridBagLayout, and the
 * column-type fields use a third layout inside the group box. Texts come from key-and-default i18n
 * lookups, and the form attaches no listeners.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.PvcsGroupBox;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.vmgui.SqlExportGeneralForm;

public class SqlExportGeneral extends PvcsBasePanel implements SqlExportGeneralForm
{
  protected Label m_dbTypeLabel = new Label();
  protected Choice m_dbTypeChoice = new Choice();
  protected Label m_baseNameLabel = new Label();

  protected PvcsBasePanel m_panel0 = new PvcsBasePanel();
  protected GridBagLayout m_panel0Layout = new GridBagLayout();

  protected TextField m_baseNameEdit = new TextField();
  protected Button m_baseNameBrowse = new Button();

  protected PvcsGroupBox m_columnDefGroup = new PvcsGroupBox();
  protected Label m_integerLabel = new Label();
  protected TextField m_integerField = new TextField();
  protected Label m_timestampLabel = new Label();
  protected TextField m_timestampField = new TextField();
  protected Label m_longVarLabel = new Label();
  protected TextField m_longVarField = new TextField();

  protected GridBagLayout m_columnDefLayout = new GridBagLayout();

  protected Label m_timestampFormatLabel = new Label();
  protected TextField m_timestampFormatField = new TextField();
  protected Label m_maxLineLengthLabel = new Label();
  protected TextField m_maxLineLengthField = new TextField();

  protected Checkbox m_genUpdateCB = new Checkbox();
  protected Checkbox m_genViewDropCB = new Checkbox();
  protected Checkbox m_recursiveCB = new Checkbox();

  protected GridBagLayout m_layout = new GridBagLayout();
  protected I18nBorland m_i18n = new I18nBorland(this);

  public SqlExportGeneral()
  {
    try
    {
      // A failure in jbInit is printed and swallowed, leaving the panel with only the components
      // added before it.
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public Dimension getPreferredSize()
  {
    // The base size is 400 by 360, passed through m_i18n, and getMinimumSize returns the same
    // value.
    return m_i18n.getPreferredSize(400, 360);
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  public void jbInit() throws Exception
  {
    this.setSize(getPreferredSize());
    this.setBackground(SystemColor.control);
    this.setLayout(m_layout);

    m_dbTypeLabel.setText(m_i18n.getString("DB_TYPE_LABEL", "Database Type:"));
    this.add(m_dbTypeLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
      new Insets(8, 8, 0, 0), 0, 0));

    // Item indexes follow add order: SQL Server 0, XDB 1, Oracle 2, Gupta 3, Other 4. Any code
    // that reads the selected index depends on this order.
    m_dbTypeChoice.add(I18n.getStr(this, "SQL_SERVER_CHOICE", "SQL Server"));
    m_dbTypeChoice.add(I18n.getStr(this, "XDB_CHOICE", "XDB"));
    m_dbTypeChoice.add(I18n.getStr(this, "ORACLE_CHOICE", "Oracle"));
    m_dbTypeChoice.add(I18n.getStr(this, "GUPTA_CHOICE", "Gupta"));
    m_dbTypeChoice.add(I18n.getStr(this, "OTHER_DB_CHOICE", "Other"));
    m_dbTypeChoice.setName("DB_TYPE_CHOICE");
    // weightx 1.0 gives column 1 the extra width, but fill NONE keeps the list at its natural
    // width.
    this.add(m_dbTypeChoice, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
      new Insets(8, 0, 0, 8), 0, 0));

    m_baseNameLabel.setText(m_i18n.getString("BASE_NAME_LABEL", "Base Pathname for Output:"));
    this.add(m_baseNameLabel, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
      new Insets(8, 8, 8, 0), 0, 0));

    m_panel0.setLayout(m_panel0Layout);

    // The inner panel has zero insets and HORIZONTAL fill, so the spacing around the path row
    // comes from its children's insets.
    this.add(m_panel0, new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
      new Insets(0, 0, 0, 0), 0, 0));

    m_baseNameEdit.setName("BASE_NAME_EDIT");
    // weightx 1.0 lets the field take all extra width in the inner panel, while the button keeps
    // its natural width plus a small internal padding.
    m_panel0.add(m_baseNameEdit, new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
      new Insets(8, 0, 8, 0), 0, 0));

    m_baseNameBrowse.setLabel(m_i18n.getString("BASE_NAME_BROWSE", "..."));
    m_baseNameBrowse.setName("BASE_NAME_BROWSE");
    // The right inset of 12 matches the timestamp format and line length fields, so their right
    // edges line up with this button.
    m_panel0.add(m_baseNameBrowse, new GridBagConstraints2(1, 0, 1, 1, 0.0, 0.0,
      GridBagConstraints2.CENTER, GridBagConstraints2.NONE,
      new Insets(8, 8, 8, 12), 1, 1));

    m_columnDefGroup.setLayout(m_columnDefLayout);
    m_columnDefGroup.setTitle(m_i18n.getString("COLUMN_TYPES_GROUP", "Column Types"));
    // Spans both columns of the main grid. The field rows inside use their own weights, so the
    // fields stretch within the box.
    this.add(m_columnDefGroup, new GridBagConstraints2(0, 2, 2, 1, 1.0, 0.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
      new Insets(4, 8, 0, 8), 0, 0));

    m_integerLabel.setText(m_i18n.getString("INT_COLUMN_LABEL", "Integer:"));
    m_columnDefGroup.add(m_integerLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
      new Insets(8, 4, 0, 0), 0, 0));

    m_integerField.setName("INTEGER_FIELD_EDIT");
    m_columnDefGroup.add(m_integerField, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
      new Insets(4, 4, 4, 8), 0, 0));

    m_timestampLabel.setText(m_i18n.getString("TIMESTAMP_COLUMN_LABEL", "Timestamp:"));
    m_columnDefGroup.add(m_timestampLabel, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
      new Insets(4, 4, 0, 0), 0, 0));

    m_timestampField.setName("TIMESTAMP_FIELD_EDIT");
    m_columnDefGroup.add(m_timestampField, new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
      new Insets(4, 4, 4, 8), 0, 0));

    m_longVarLabel.setText(m_i18n.getString("LONG_CHAR_COLUMN_LABEL", "Character String:"));
    m_columnDefGroup.add(m_longVarLabel, new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
      new Insets(4, 4, 0, 0), 0, 0));

    m_longVarField.setName("LONG_CHAR_FIELD_EDIT");
    // Bottom inset 8 on the last field pads the lower edge of the group box.
    m_columnDefGroup.add(m_longVarField, new GridBagConstraints2(1, 2, 1, 1, 1.0, 0.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
      new Insets(4, 4, 8, 8), 0, 0));

    m_timestampFormatLabel.setText(m_i18n.getString("TIMESTAMP_FORMAT_LABEL", "Timestamp Format:"));
    this.add(m_timestampFormatLabel, new GridBagConstraints2(0, 3, 1, 1, 0.0, 0.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
      new Insets(8, 8, 0, 0), 0, 0));

    m_timestampFormatField.setName("TIMESTAMP_FORMAT_EDIT");
    // The left inset of 4 here matches the column-type fields, and the right inset of 12 aligns
    // with the browse button.
    this.add(m_timestampFormatField, new GridBagConstraints2(1, 3, 1, 1, 1.0, 0.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
      new Insets(8, 4, 0, 12), 0, 0));

    m_maxLineLengthLabel.setText(m_i18n.getString("MAX_LINE_LENGTH_LABEL", "Maximum Line Length:"));
    this.add(m_maxLineLengthLabel, new GridBagConstraints2(0, 4, 1, 1, 0.0, 0.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
      new Insets(8, 8, 0, 0), 0, 0));

    m_maxLineLengthField.setName("MAX_LINE_LENGTH_EDIT");
    this.add(m_maxLineLengthField, new GridBagConstraints2(1, 4, 1, 1, 1.0, 0.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
      new Insets(8, 4, 8, 12), 0, 0));

    m_genUpdateCB.setLabel(I18n.getStr(this, "GENERATE_UPDATE_LABEL", "Generate Update Statements"));
    m_genUpdateCB.setName("GEN_UPDATE_CB");
    this.add(m_genUpdateCB, new GridBagConstraints2(0, 5, 2, 1, 1.0, 0.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
      new Insets(4, 8, 0, 0), 0, 0));

    m_genViewDropCB.setLabel(I18n.getStr(this, "GENERATE_VIEW_DROP_LABEL", "Generate SQL View and Drop Statements"));
    m_genViewDropCB.setName("GEN_VIEW_DROP_CB");
    // This is the only main-grid component with weighty 1.0, so any extra panel height goes to row
    // 6. The NORTHWEST anchor keeps this checkbox at the top of that space, which moves the
    // recursive checkbox on row 7 down toward the bottom edge.
    this.add(m_genViewDropCB, new GridBagConstraints2(0, 6, 2, 1, 1.0, 1.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
      new Insets(4, 8, 0, 0), 0, 0));

    m_recursiveCB.setLabel(I18n.getStr(this, "RECURSIVE", "Include files in subprojects"));
    m_recursiveCB.setName("RECURSIVE_CB");
    // Unlike the two checkboxes above, its top inset is 8, not 4.
    this.add(m_recursiveCB, new GridBagConstraints2(0, 7, 2, 1, 1.0, 0.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
      new Insets(8, 8, 0, 0), 0, 0));
  }

  /**
   * for testing purposes only
   */
  public static void main(String[] args)
  {
    SqlExportGeneral form = new SqlExportGeneral();
    Frame f = new Frame();
    f.add(form);
    // pack sizes the frame from getPreferredSize, so the window opens at the 400 by 360 base size
    // as adjusted by m_i18n.
    f.pack();
    f.setVisible(true);
  }
}
