package pvcs.vm.vmgui.forms;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.TreeItemList;
import pvcs.gui.TreeItemView;
import pvcs.i18n.I18nBorland;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.IndiusBorder;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.vmgui.ConfigureProjectPromotionGroupDialogOptions;

/**
 * Panel for choosing the new parent promotion group from a tree over the options' promotion model.
 */
public class ConfigureProjectPromotionGroupDialog extends PvcsBasePanel
{
  protected ILayoutContainer m_treeContainer;
  protected TreeItemList m_promotionModel;  // (TreeItem)
  protected TreeItemView m_promotionModelTree;
  protected Label m_label=new Label();
  protected GridBagLayout m_layout=new GridBagLayout();
  protected I18nBorland m_i18n=new I18nBorland(this);
  private ConfigureProjectPromotionGroupDialogOptions m_options=null;

  public ConfigureProjectPromotionGroupDialog()
  {
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public ConfigureProjectPromotionGroupDialog(
    ConfigureProjectPromotionGroupDialogOptions options)
  {
    // Set before jbInit, which takes the model from these options.
    m_options=options;

    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /*
   * Return the window's preferred size.
   */
  public Dimension getPreferredSize()
  {
    // Base size of 260 by 240, scaled by the i18n helper.
    return m_i18n.getPreferredSize(260,240);
  }

  /*
   * Return the window's minimum size, which is the preferred size.
   */
  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  public void jbInit() throws Exception
  {
    setSize(getPreferredSize());
    setBackground(SystemColor.control);
    setLayout(m_layout);

    // Take the promotion model from the options, or create an empty one.

    if (m_options!=null)
      m_promotionModel=m_options.getList();
    else
      m_promotionModel=new TreeItemList(101);

    // create controls

    m_label.setText(m_i18n.getString(
      "SELECT_THE_NEW_PARENT_PROMOTION_GROUP",
      "Select the new parent promotion group."));
    this.add(m_label,new GridBagConstraints2(
      0,0,1,1,0.0,0.0,GridBagConstraints2.NORTHWEST,
      GridBagConstraints2.NONE,new Insets(8,8,0,8),0,0));

    m_treeContainer=new ILayoutContainer();
    m_treeContainer.setName("PROMOTION_GROUP_CONTAINER");

    // Create the promotion group tree on top of the promotion model.

    m_promotionModelTree=new TreeItemView(m_promotionModel);
    m_promotionModelTree.setName("PROMOTION_GROUP_TREE");

    // create the layout control for the tree container

    ILayout treeLayout=new ILayout(m_treeContainer,new Dimension(240,0));

    treeLayout.setFrameWidth(2);
    // Column 0 spans the 100 units used by the tree below.
    treeLayout.setColumnWidth(0,100,ILayout.PERCENT);
    treeLayout.add(0,0,100,ILayout.PERCENT,m_promotionModelTree,
      IndiusBorder.loweredFrame());
    // Row 1 with weights 1.0 and fill BOTH, so the tree takes all extra space while the label stays
    // fixed.
    this.add(m_treeContainer,new GridBagConstraints2(
      0,1,1,1,1.0,1.0,GridBagConstraints2.NORTHWEST,
      GridBagConstraints2.BOTH,new Insets(4,8,8,8),0,0));

    // Item state changes need no action here.

    m_promotionModelTree.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent event)
      {
      }
    });

    // select the first row, if there is one

    int val=m_promotionModel.getRows() > 0 ? 0 : -1;
    // An empty model passes -1 so that no row is selected instead of row 0.
    m_promotionModelTree.select(val);
  }

  public static void main(String args[])
  {
    // Built without options, so the model is a new TreeItemList and the tree opens empty.
    ConfigureProjectPromotionGroupDialog dialog=
      new ConfigureProjectPromotionGroupDialog();

    Frame frame=new Frame();
    frame.add(dialog);
    frame.pack();
    frame.setVisible(true);
  }
}
