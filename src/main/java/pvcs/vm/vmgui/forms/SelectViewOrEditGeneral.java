/*
 * Builds a small AWT panel with View and Edit radio buttons in a titled group box, sharing a
 * CheckboxGroup so that at most one is selected. jbInit, called once from the constructor, reuses
 * one constraints object for every add. Before each add it adjusts fill, gridy and insets, and it
 * undoes each inset change afterwards. The group box sits in an inner panel, which is added to
 * this panel last.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.PvcsGroupBox;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

public class SelectViewOrEditGeneral extends PvcsBasePanel
{
  protected PvcsGroupBox m_groupBox1 = new PvcsGroupBox();

  protected CheckboxGroup m_select = new CheckboxGroup();
  protected Checkbox m_viewRadio = new Checkbox();
  protected Checkbox m_editRadio = new Checkbox();

  protected GridBagLayout m_layout = new GridBagLayout();
  protected GridBagLayout m_groupBox1Layout = new GridBagLayout();
  protected GridBagLayout m_groupBox2Layout = new GridBagLayout();

  protected I18nBorland m_i18n = new I18nBorland(this);
  protected PvcsBasePanel m_selectionPanel = new PvcsBasePanel(m_layout);

  public SelectViewOrEditGeneral()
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
  public void jbInit() throws Exception
  {
    // There is no getPreferredSize override here, so pack in main sizes the panel from its layout
    // and not from this setSize.
    this.setSize(m_i18n.getPreferredSize(270, 80));
    this.setBackground(SystemColor.control);
    this.setLayout(m_layout);

    Insets insets = new Insets(4, 4, 4, 4);
    GridBagConstraints constraints  = new GridBagConstraints2(0, 0, 1, 1,
      0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
      insets, 0, 0);

    // Gives the constraints their own Insets, so the += and -= steps below never touch the insets
    // variable. GridBagLayout copies constraints on add, so later edits do not move components
    // already placed.
    constraints.insets = (Insets)insets.clone();

    m_groupBox1.setTitle(I18n.getStr(this, "VIEW_OR_EDIT_DLG_SELECT", " Select "));
    m_groupBox1.setLayout(m_groupBox1Layout);
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    // Left inset goes from 4 to 8 for this add only, then back to 4.
    constraints.insets.left += 4;
    m_selectionPanel.add(m_groupBox1, constraints);
    constraints.insets.left -= 4;

    m_viewRadio.setLabel(I18n.getStr(this, "VIEW_OR_EDIT_DLG_VIEW", "View"));
    m_viewRadio.setName("VIEW_RADIO");
    // Neither radio is given a state, so both start unselected.
    m_viewRadio.setCheckboxGroup(m_select);
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets.left += 4;
    constraints.insets.top += 4;
    m_groupBox1.add(m_viewRadio, constraints);
    constraints.insets.left -= 4;
    constraints.insets.top -= 4;

    m_editRadio.setLabel(I18n.getStr(this, "VIEW_OR_EDIT_DLG_EDIT", "Edit"));
    m_editRadio.setName("EDIT_RADIO");
    m_editRadio.setCheckboxGroup(m_select);
    // The edit radio lands on row 1 with left and bottom insets of 8 and a top inset of 4.
    constraints.gridy++;
    constraints.insets.left += 4;
    constraints.insets.bottom += 4;
    m_groupBox1.add(m_editRadio, constraints);
    constraints.insets.left -= 4;
    constraints.insets.bottom -= 4;

    constraints.fill = GridBagConstraints.HORIZONTAL;
    // The final add uses HORIZONTAL fill on row 0, with weights still 1.0 from the group box step
    // and insets back to 4 on every side.
    constraints.gridy = 0;
    add(m_selectionPanel, constraints);
  }

  /**
   * for testing purposes only
   */
  public static void main(String[] args)
  {
    SelectViewOrEditGeneral form = new SelectViewOrEditGeneral();
    java.awt.Frame f = new java.awt.Frame();
    f.add(form);
    f.pack();
    f.setVisible(true);
  }

}
