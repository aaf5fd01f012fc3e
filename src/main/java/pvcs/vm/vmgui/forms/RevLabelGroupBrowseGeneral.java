/*
 * Builds a two-column form with ILayout: an entity tree view at 35 percent width and an empty base
 * panel in the remaining width, each with a lowered frame. Its size comes from the i18n helper,
 * starting from a 510 by 320 base.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Dimension;
import java.awt.SystemColor;

import pvcs.i18n.I18nBorland;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.IndiusBorder;
import pvcs.suite.gui.EntityTreeView;
import pvcs.suite.gui.PvcsEntityTreeModel;
import pvcs.util.PvcsBasePanel;

public class RevLabelGroupBrowseGeneral extends ILayoutContainer
{
  protected EntityTreeView m_entityTree;
  protected I18nBorland m_i18n = new I18nBorland(this);
  
  public RevLabelGroupBrowseGeneral()
  {
    try
    {
      // Any exception from building the layout is only printed, so a failed init leaves the form
      // partly built.
      jbInit();
    } catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public Dimension getPreferredSize()
  {
    return m_i18n.getPreferredSize(510, 320);
  }
  
  public Dimension getMinimumSize()
  {
    // Minimum matches preferred, so the form is never sized below its scaled base size.
    return getPreferredSize();
  }
  
  public void jbInit() throws Exception
  {
    setSize(getPreferredSize());
    
    setBackground(SystemColor.control);
    
    ILayout layout = new ILayout(this);
    
    layout.setFrameWidth(2);
    layout.setSpacing(4);
    layout.setColumnWidth(0, 35, ILayout.PERCENT);
    layout.setColumnWidth(1, 100, ILayout.REMAINING);
    
    // The tree starts with a null model, and the cast selects the constructor overload.
    m_entityTree = new EntityTreeView((PvcsEntityTreeModel)null);
    m_entityTree.setName("ENTITY_TREE");
    layout.add(0,0,100,ILayout.REMAINING,m_entityTree, IndiusBorder.loweredFrame());
    
    layout.add(0,1,100,ILayout.REMAINING,new PvcsBasePanel(), IndiusBorder.loweredFrame());
    
    enableLayoutAdjustment(true);
  }
  

}
