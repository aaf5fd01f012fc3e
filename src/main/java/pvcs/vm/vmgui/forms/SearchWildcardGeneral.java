/*
 * Builds a fixed AWT form for entering a filename pattern. It has a text field, an ignore-case
 * checkbox and a titled legend that pairs four pattern symbols with short descriptions. The
 * constructor calls jbInit once, which sets the panel's size, colour and GridBagLayout and then
 * adds each component with its own constraints. The legend labels are laid out by a second
 * GridBagLayout inside the group box. All texts come from i18n lookups that pass a key and default
 * text, and the panel registers no listeners.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Checkbox;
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
import pvcs.vm.vmgui.SearchWildcardGeneralForm;

public class SearchWildcardGeneral extends PvcsBasePanel implements SearchWildcardGeneralForm
{
  protected Label m_wildcardLabel = new Label();
  protected TextField m_wildcardField = new TextField();
  protected Checkbox m_ignoreCaseCheckBox = new Checkbox();

  /**
   * Holds the legend rows, each a symbol label followed by its matching "b" description label,
   * laid out with m_infoGroupLayout rather than m_layout.
   */
  protected PvcsGroupBox m_infoGroup = new PvcsGroupBox();
  protected Label m_infoLabel1 = new Label();
  protected Label m_infoLabel1b = new Label();
  protected Label m_infoLabel2 = new Label();
  protected Label m_infoLabel2b = new Label();
  protected Label m_infoLabel3 = new Label();
  protected Label m_infoLabel3b = new Label();
  protected Label m_infoLabel4 = new Label();
  protected Label m_infoLabel4b = new Label();

  protected GridBagLayout m_infoGroupLayout = new GridBagLayout();
  protected GridBagLayout m_layout = new GridBagLayout();
  /**
   * Built with this panel and used both for label texts and for the preferred size below.
   */
  protected I18nBorland m_i18n = new I18nBorland(this);

  public SearchWildcardGeneral()
  {
    try
    {
      // If jbInit throws, the stack trace is printed and construction still completes, keeping
      // whatever components were added before the failure.
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public Dimension getPreferredSize()
  {
    // The base size of 300 by 250 goes through m_i18n, and getMinimumSize returns the same value,
    // so a parent layout is asked for no less than this.
    return m_i18n.getPreferredSize(300, 250);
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

    m_wildcardLabel.setText(m_i18n.getString("WILDCARD_LABEL", "Filename pattern:"));
    add(m_wildcardLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
      new Insets(16, 8, 0, 0), 0, 0));

    m_wildcardField.setName("WILDCARD_EDIT");
    add(m_wildcardField, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
      new Insets(16, 0, 4, 8), 0, 0));

    // Unlike the other texts, which use m_i18n.getString, this one uses I18n.getStr with the panel
    // passed in; both take a key and default text.
    m_ignoreCaseCheckBox.setLabel(I18n.getStr(this, "IGNORE_CASE_CHECKBOX", "Ignore case"));
    m_ignoreCaseCheckBox.setName("IGNORE_CASE_CB");
    // Spans both columns, and the left inset of 32 indents it relative to the pattern label above.
    add(m_ignoreCaseCheckBox, new GridBagConstraints2(0, 1, 2, 1, 1.0, 0.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
      new Insets(8, 32, 4, 8), 0, 0));

    m_infoGroup.setLayout(m_infoGroupLayout);
    m_infoGroup.setTitle(m_i18n.getString("WILDCARD_INFO_GROUP", "Pattern matching characters"));
    // This is the only main-grid component with weighty 1.0, so extra height goes to this row.
    // HORIZONTAL fill with a NORTHWEST anchor keeps the box at its natural height, pinned to the
    // top.
    add(m_infoGroup, new GridBagConstraints2(0, 2, 2, 1, 1.0, 1.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
      new Insets(8, 8, 8, 7), 0, 0));

    m_infoLabel1.setText(m_i18n.getString("WILDCARD_INFO1_LABEL", "*"));
    m_infoGroup.add(m_infoLabel1, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
      new Insets(4, 8, 0, 0), 0, 0));
    m_infoLabel1b.setText(m_i18n.getString("WILDCARD_INFO1B_LABEL", "Matches zero or more characters"));
    m_infoGroup.add(m_infoLabel1b, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
      new Insets(4, 0, 0, 0), 0, 0));

    m_infoLabel2.setText(m_i18n.getString("WILDCARD_INFO2_LABEL", "?"));
    m_infoGroup.add(m_infoLabel2, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
      new Insets(4, 8, 0, 0), 0, 0));
    m_infoLabel2b.setText(m_i18n.getString("WILDCARD_INFO2B_LABEL", "Matches one character"));
    m_infoGroup.add(m_infoLabel2b, new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
      new Insets(4, 0, 0, 0), 0, 0));

    m_infoLabel3.setText(m_i18n.getString("WILDCARD_INFO3_LABEL", "[a-z]"));
    // With weightx 1.0 here and on row 3, column 0 gets the same weight as the description column,
    // so extra width is split between the two columns.
    m_infoGroup.add(m_infoLabel3, new GridBagConstraints2(0, 2, 1, 1, 1.0, 0.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
      new Insets(4, 8, 0, 0), 0, 0));
    m_infoLabel3b.setText(m_i18n.getString("WILDCARD_INFO3B_LABEL", "Matches a range of characters"));
    m_infoGroup.add(m_infoLabel3b, new GridBagConstraints2(1, 2, 1, 1, 1.0, 0.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
      new Insets(4, 0, 0, 0), 0, 0));

    m_infoLabel4.setText(m_i18n.getString("WILDCARD_INFO4_LABEL", "[^a-d]"));
    // On the last row, weighty 1.0 sends any extra box height below the rows, and the bottom inset
    // of 8 pads the box's lower edge.
    m_infoGroup.add(m_infoLabel4, new GridBagConstraints2(0, 3, 1, 1, 1.0, 1.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
      new Insets(4, 8, 8, 8), 0, 0));
    m_infoLabel4b.setText(m_i18n.getString("WILDCARD_INFO4B_LABEL", "Matches inverse of pattern"));
    m_infoGroup.add(m_infoLabel4b, new GridBagConstraints2(1, 3, 1, 1, 1.0, 1.0,
      GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
      new Insets(4, 0, 8, 8), 0, 0));
  }

  /**
   * for testing purposes only
   */
  public static void main(String[] args)
  {
    SearchWildcardGeneral form = new SearchWildcardGeneral();
    Frame f = new Frame();
    f.add(form);
    // pack sizes the frame from getPreferredSize, so the window opens at the 300 by 250 base size
    // as adjusted by m_i18n.
    f.pack();
    f.setVisible(true);
  }
}
