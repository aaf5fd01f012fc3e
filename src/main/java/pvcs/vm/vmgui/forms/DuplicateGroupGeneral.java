/*
 * Lays out the general page of a duplicate-group dialog as a two-column AWT panel. It holds a
 * group name label and field, a "Duplicate from" label with a value label beside it, and two
 * checkboxes for copying members and privileges. Each component gets its own GridBagConstraints2
 * and Insets in jbInit. Both minimum and preferred size come from m_i18n.getPreferredSize with a
 * 300 by 110 base.
 */
package pvcs.vm.vmgui.forms;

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
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

/**
 * <p>Title: DuplicateGroupGeneral</p>
 * <p>Description: Duplicate Group dialog General Page</p>
 */

public class DuplicateGroupGeneral extends PvcsBasePanel {
  protected Label m_GROUP_NAME_LABEL = new Label();
  protected TextField m_GROUP_NAME_EDIT = new TextField();
  protected Label m_DUP_STATIC_LABEL = new Label();
  protected Label m_DUPLICATE_FROM_LABEL = new Label();
  protected Checkbox m_COPY_MEMBERS_CB = new Checkbox();
  protected Checkbox m_COPY_PRIVILEGES_CB = new Checkbox();

  protected GridBagLayout m_layout = new GridBagLayout();
  protected I18nBorland m_i18n = new I18nBorland(this);

  /**
   * Exceptions from jbInit are printed and not rethrown.
   */
  public DuplicateGroupGeneral() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * @return minimum dimension
   */
  public Dimension getMinimumSize() {
    // Tying minimum to preferred size keeps a layout manager from shrinking the page below the
    // size it asks for.
    return getPreferredSize();
  }

  /**
   * initialize UI components
   */
  public void jbInit() throws Exception {
    // m_i18n is set by a field initializer, so it exists before the constructor body calls jbInit
    // and this getPreferredSize call.
    this.setSize(getPreferredSize());
    this.setBackground(SystemColor.control);
    this.setLayout(m_layout);

    m_GROUP_NAME_LABEL.setText(m_i18n.getString("NAME", "Name:"));
    add(m_GROUP_NAME_LABEL, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.NONE, new Insets(8, 8, 0, 0), 0, 0));

    m_GROUP_NAME_EDIT.setName("GROUP_NAME_EDIT");
    // Column 1 entries with weightx 1.0 take all extra width and stretch horizontally, while the
    // column 0 labels stay at their natural width.
    add(m_GROUP_NAME_EDIT, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.HORIZONTAL, new Insets(8, 8, 0, 8), 0, 0));

    m_DUP_STATIC_LABEL.setText(m_i18n.getString("DUPLICATE_FROM", "Duplicate from:"));
    add(m_DUP_STATIC_LABEL, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));

    m_DUPLICATE_FROM_LABEL.setName("DUPLICATE_FROM_LABEL");
    add(m_DUPLICATE_FROM_LABEL, new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.HORIZONTAL, new Insets(4, 8, 0, 8), 0, 0));

    m_COPY_MEMBERS_CB.setLabel(m_i18n.getString("COPY_MEMBERS", "Copy group members"));
    m_COPY_MEMBERS_CB.setName("COPY_MEMBERS_CB");
    // The checkboxes sit in column 1 under the value label, leaving column 0 empty on their rows.
    add(m_COPY_MEMBERS_CB, new GridBagConstraints2(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));

    m_COPY_PRIVILEGES_CB.setLabel(m_i18n.getString("COPY_PRIVILEGES", "Copy privileges"));
    m_COPY_PRIVILEGES_CB.setName("COPY_PRIVILEGES_CB");
    // weighty 1.0 on the last row takes all extra height, so with NORTHWEST anchoring the rows
    // stay at the top.
    add(m_COPY_PRIVILEGES_CB, new GridBagConstraints2(1, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));
  }

  /**
   * @return preferred dimension
   */
  public Dimension getPreferredSize() {
    return m_i18n.getPreferredSize(300, 110);
  }



  /**
   * Shows the panel alone in a packed Frame to view the layout.
   */
  public static void main(String[] args) {
    DuplicateGroupGeneral test = new DuplicateGroupGeneral();
    Frame f = new Frame();
    f.add(test);
    f.pack();
    f.setVisible(true);
  }


}
