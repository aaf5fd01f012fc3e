/*
 * Builds an AWT properties panel with a workfile location field, three version fields each with a
 * "..." button, a promotion group choice, and a workspace information box holding an icon and two
 * text lines. The constructor runs jbInit once. jbInit sizes the panel and nests sub-panels:
 * m_panel0 holds the label, field and button grid at the top, and m_infoPanel holds m_panel3 (the
 * icon) beside m_panel1 and m_panel2 (the text lines) at the bottom. No listeners are attached
 * here, and the fields, the choice and the workspace labels start empty. Because they are
 * protected, subclasses and classes in this package can fill and read them. main shows the panel
 * on its own in a Frame.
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

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.PvcsGroupBox;
import pvcs.gui.PvcsSettings;
import pvcs.i18n.I18nBorland;
import pvcs.indius.common.ImageCache;
import pvcs.indius.common.ImageField;
import pvcs.util.PvcsBasePanel;

public class PropertiesWorkPath extends PvcsBasePanel
{
  protected Label m_WORKPATH_LABEL = new Label();
  protected TextField m_WORKPATH_EDIT = new TextField();
  protected Button m_WORKPATH_BROWSE_BTN = new Button();
  protected Label m_LTEXT1 = new Label();
  protected Label m_CURRENT_WORKSPACE_TEXT = new Label();
  protected Label m_SETTINGS_STATIC_TEXT = new Label();
  protected TextField m_baseVer_edit = new TextField();
  protected Label m_baseVer_lb = new Label();
  protected Button m_baseVer_btn = new Button();
  protected TextField m_branchVer_edit = new TextField();
  protected Label m_branchVer_lb = new Label();
  protected Button m_branchVer_btn = new Button();
  protected TextField m_defaultVer_edit = new TextField();
  protected Label m_defaultVer_lb = new Label();
  protected Button m_defaultVer_btn = new Button();
  protected Choice m_defaultDevPromoGroup_choice = new Choice();
  protected Label m_defaultDevPromoGroup_label = new Label();
  /**
   * One GridBagLayout instance is the layout of this panel, m_panel0, m_infoPanel and m_panel1 to
   * m_panel3. GridBagLayout stores constraints per component, so the sharing works as long as no
   * component is added to two of these containers.
   */
  protected GridBagLayout m_layout = new GridBagLayout();
  /**
   * Built in a field initializer, which runs before the constructor body, so jbInit can already
   * use it for texts and sizes. Fields declared above it are initialized before it receives this.
   */
  protected I18nBorland m_i18n = new I18nBorland(this);
  protected PvcsBasePanel m_panel0 = new PvcsBasePanel();
  protected PvcsBasePanel m_panel1 = new PvcsBasePanel();
  protected PvcsBasePanel m_panel2 = new PvcsBasePanel();
  protected PvcsBasePanel m_panel3 = new PvcsBasePanel();
  protected PvcsGroupBox m_infoPanel = new PvcsGroupBox();
  /**
   * The icon image is fetched from ImageCache by file name when the panel is created.
   */
  protected ImageField m_infoIcon = new ImageField(1, ImageCache.getBitmap("Information Icon.gif"));
  
  public PropertiesWorkPath()
  {
    // An exception from jbInit is printed and not rethrown, so construction always completes,
    // possibly with a partly built panel.
    try
    {
      jbInit();
    } catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public Dimension getPreferredSize()
  {
    // The base size of 440 by 280 goes to m_i18n, which returns the final dimension.
    return m_i18n.getPreferredSize(440, 280);
  }
  
  public Dimension getMinimumSize()
  {
    // Minimum equals preferred, so layouts that honour minimum sizes never squeeze the panel below
    // its preferred size.
    return getPreferredSize();
  }
  
  public void jbInit() throws Exception
  {
    setSize(getPreferredSize());
    
    setBackground(SystemColor.control);
    
    setLayout(m_layout);
    
    m_panel0.setLayout(m_layout);
    // weightx 1.0 with horizontal fill stretches m_panel0 across the full width, while weighty 0.0
    // keeps it at its preferred height, pinned to the top left.
    add(m_panel0, new GridBagConstraints2(0,0,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(8,4,8,4),0,0));

    m_WORKPATH_LABEL.setText(m_i18n.getString("WORKING_FOLDER", "Workfile Location:"));
    m_WORKPATH_LABEL.setName("WORKPATH_LABEL");
    // Rows 0 to 3 of m_panel0 follow one pattern: a label in column 0, a field in column 1 that
    // takes all extra width because only it has weightx 1.0, and a button in column 2.
    m_panel0.add(m_WORKPATH_LABEL, new GridBagConstraints2(0,0,1,1,0.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));

    m_WORKPATH_EDIT.setName("WORKPATH_EDIT");
    m_panel0.add(m_WORKPATH_EDIT, new GridBagConstraints2(1,0,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(0,4,0,0),0,0));

    m_WORKPATH_BROWSE_BTN.setLabel(m_i18n.getString("BTN_DOTS", "..."));
    m_WORKPATH_BROWSE_BTN.setName("WORKPATH_BROWSE_BTN");
    m_panel0.add(m_WORKPATH_BROWSE_BTN, new GridBagConstraints2(2,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,4,0,0),0,0));

    m_defaultVer_lb.setText(m_i18n.getString("DEFAULT_VERSION", "Default Version:"));
    m_defaultVer_lb.setName("DEFAULT_VER_LABEL");
    // The top inset of 8 here, against 4 on the rows below, sets the version rows apart from the
    // workfile row.
    m_panel0.add(m_defaultVer_lb, new GridBagConstraints2(0,1,1,1,0.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(8,0,0,0),0,0));

    m_defaultVer_edit.setName("DEFAULT_VER_EDIT");
    m_panel0.add(m_defaultVer_edit, new GridBagConstraints2(1,1,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(8,4,0,0),0,0));

    m_defaultVer_btn.setLabel(m_i18n.getString("BTN_DOTS", "..."));
    m_defaultVer_btn.setName("DEFAULT_VER_BTN");
    m_panel0.add(m_defaultVer_btn, new GridBagConstraints2(2,1,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(8,4,0,4),0,0));

    m_branchVer_lb.setText(m_i18n.getString("BRANCH_VERSION", "Branch Version:"));
    m_branchVer_lb.setName("BRANCH_VER_LABEL");
    m_panel0.add(m_branchVer_lb, new GridBagConstraints2(0,2,1,1,0.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(4,0,0,0),0,0));

    m_branchVer_edit.setName("BRANCH_VER_EDIT");
    m_panel0.add(m_branchVer_edit, new GridBagConstraints2(1,2,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(4,4,0,0),0,0));

    m_branchVer_btn.setLabel(m_i18n.getString("BTN_DOTS", "..."));
    m_branchVer_btn.setName("BRANCH_VER_BTN");
    m_panel0.add(m_branchVer_btn, new GridBagConstraints2(2,2,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(4,4,0,4),0,0));

    m_baseVer_lb.setText(m_i18n.getString("BASE_VERSION", "Base Version:"));
    m_baseVer_lb.setName("BASE_VER_LABEL");
    m_panel0.add(m_baseVer_lb, new GridBagConstraints2(0,3,1,1,0.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(4,0,0,0),0,0));

    m_baseVer_edit.setName("BASE_VER_EDIT");
    m_panel0.add(m_baseVer_edit, new GridBagConstraints2(1,3,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(4,4,0,0),0,0));

    m_baseVer_btn.setLabel(m_i18n.getString("BTN_DOTS", "..."));
    m_baseVer_btn.setName("BASE_VER_BTN");
    m_panel0.add(m_baseVer_btn, new GridBagConstraints2(2,3,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(4,4,0,4),0,0));
    
    m_defaultDevPromoGroup_label.setText(m_i18n.getString("DEFAULT_PROMO_GROUP", "Default Promotion Group:"));
    m_defaultDevPromoGroup_label.setName("DEFAULT_PROMO_GROUP_LABEL");
    m_panel0.add(m_defaultDevPromoGroup_label, new GridBagConstraints2(0,4,1,1,0.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(4,0,0,0),0,0));

    m_defaultDevPromoGroup_choice.setName("DEFAULT_PROMO_GROUP_CHOICE");
    // gridwidth 2 lets the choice cover both the field column and the button column, since this
    // row has no button.
    m_panel0.add(m_defaultDevPromoGroup_choice, new GridBagConstraints2(1,4,2,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(4,4,4,4),0,0));

    m_infoPanel.setLayout(m_layout);
    m_infoPanel.setTitle(m_i18n.getString("WORKSPACE_INFO", "Workspace Information"));
    // The outer container has nothing in rows 1 to 3, and empty rows take no space, so gridy 4
    // simply places the box below m_panel0. weighty 1.0 gives this row all spare height, and the
    // SOUTHWEST anchor keeps the box at the bottom of it.
    add(m_infoPanel, new GridBagConstraints2(0,4,1,1,1.0,1.0,GridBagConstraints.SOUTHWEST,GridBagConstraints.HORIZONTAL,new Insets(4,4,4,4),0,0));

    m_panel1.setLayout(m_layout);
    m_infoPanel.add(m_panel1, new GridBagConstraints2(1,0,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(2,4,0,4),0,0));

    m_CURRENT_WORKSPACE_TEXT.setName("CURRENT_WORKSPACE_TEXT");
    // The workspace line uses the tab-selected font from PvcsSettings, which sets it apart from
    // the settings line below.
    m_CURRENT_WORKSPACE_TEXT.setFont(PvcsSettings.getTabSelectedFont());
    m_panel1.add(m_CURRENT_WORKSPACE_TEXT, new GridBagConstraints2(1,0,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(2,2,2,2),0,0));

    m_panel2.setLayout(m_layout);
    m_infoPanel.add(m_panel2, new GridBagConstraints2(1,1,1,1,1.0,0.0,GridBagConstraints.SOUTHWEST,GridBagConstraints.HORIZONTAL,new Insets(0,4,2,4),0,0));

    m_SETTINGS_STATIC_TEXT.setText("");
    m_SETTINGS_STATIC_TEXT.setName("SETTINGS_STATIC_TEXT");
    m_panel2.add(m_SETTINGS_STATIC_TEXT, new GridBagConstraints2(1,0,1,1,1.0,0.0,GridBagConstraints.SOUTHWEST,GridBagConstraints.NONE,new Insets(2,2,2,2),0,0));

    m_panel3.setLayout(m_layout);
    // gridheight 2 lets m_panel3 span both text rows, so the icon sits to the left of both lines.
    // weightx 0.0 keeps this column no wider than the icon.
    m_infoPanel.add(m_panel3, new GridBagConstraints2(0,0,1,2,0.0,1.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(2,4,2,4),0,0));

    m_infoIcon.setName("INFO_ICON");
    m_panel3.add(m_infoIcon, new GridBagConstraints2(0,0,1,1,0.0,1.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
  }
  
  public static void main(String[] args)
  {
    // Standalone preview: pack sizes the Frame from getPreferredSize.
    PropertiesWorkPath g = new PropertiesWorkPath();
    
    java.awt.Frame f = new Frame();
    
    f.add(g);
    
    f.pack();
    
    f.setVisible(true);
  }
}
