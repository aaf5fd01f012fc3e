package pvcs.vm.vmgui.forms;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pvcs.gui.CheckBoxItem;
import pvcs.gui.CheckBoxList;
import pvcs.gui.CheckBoxTreeView;
import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.IndiusBorder;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.vmgui.ConfigureProjectOwnerDialogOptions;

/**
 * Panel that lets the user pick exactly one owner for new archives from a check box tree over the
 * options' user list.
 */
public class ConfigureProjectOwnerDialog extends PvcsBasePanel
{
  protected ILayoutContainer m_treeContainer;
  protected CheckBoxList m_usersList;  // (CheckBoxItem)
  protected CheckBoxTreeView m_usersTree;
  protected Label m_label=new Label();
  protected GridBagLayout m_layout=new GridBagLayout();
  protected I18nBorland m_i18n=new I18nBorland(this);
  private ConfigureProjectOwnerDialogOptions m_options=null;

  public ConfigureProjectOwnerDialog()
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

  /**
   * Options must be stored before jbInit, which reads them to choose the list and the initial
   * selection.
   */
  public ConfigureProjectOwnerDialog(ConfigureProjectOwnerDialogOptions options)
  {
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
    // Base size of 300 by 340, passed through the i18n helper so localized text can scale it.
    return m_i18n.getPreferredSize(300,340);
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

    // Take the user list from the options, or create an empty one.

    if (m_options!=null)
      m_usersList=m_options.getList();
    else
      m_usersList=new CheckBoxList(3);

    // create controls

    m_label.setText(m_i18n.getString(
      "SELECT_THE_USER_TO_BE_THE_OWNER_OF_NEW_ARCHIVES",
      "Select the user to be the owner of new archives:"));
    // Label in row 0 with fill NONE and weight 0; the tree in row 1 takes weight 1.0 both ways, so
    // only the tree grows.
    this.add(m_label,new GridBagConstraints2(
      0,0,1,1,0.0,0.0,GridBagConstraints2.NORTHWEST,
      GridBagConstraints2.NONE,new Insets(8,8,0,8),0,0));

    m_treeContainer=new ILayoutContainer();
    m_treeContainer.setName("OWNER_LIST_CONTAINER");

    // Create the user tree on top of the user list.

    m_usersTree=new CheckBoxTreeView(m_usersList);
    m_usersTree.setName("OWNER_LIST_TREE");

    // create the layout control for the tree container

    ILayout treeLayout=new ILayout(m_treeContainer,new Dimension(240,0));

    treeLayout.setFrameWidth(2);
    // Column 0 spans 100 units, the full width used by the tree added on the next line.
    treeLayout.setColumnWidth(0,100,ILayout.PERCENT);
    treeLayout.add(0,0,100,ILayout.PERCENT,m_usersTree,IndiusBorder.loweredFrame());

    this.add(m_treeContainer,new GridBagConstraints2(
      0,1,1,1,1.0,1.0,GridBagConstraints2.NORTHWEST,
      GridBagConstraints2.BOTH,new Insets(4,8,8,8),0,0));

    // Ensure that at least one item is always selected.

    m_usersTree.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent event)
      {
        // Empty; item state changes need no action here.
      }
    });

    m_usersTree.addSelectionListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent event)
      {
        if (event.getStateChange()==ItemEvent.SELECTED)
        {
          // The listener on item DESELECTED re-checks item 0 of the list, so unchecking the last
          // checked user leaves the first user checked rather than none.
          m_usersTree.getSelectedIndex();

          // Only one user can own new archives: the newly selected item becomes the sole checked
          // entry after clearing the others.
          CheckBoxItem selectedItem=(CheckBoxItem)event.getItem();

          m_usersTree.clearSelection();
          m_usersTree.setState(selectedItem,1);
          m_usersTree.redraw();
        }
        else if (event.getStateChange()==ItemEvent.DESELECTED)
        {
          m_usersTree.getSelectedIndex();

          CheckBoxItem selectedItem=
            (CheckBoxItem)m_usersList.getItem(0);

          m_usersTree.setState(selectedItem,1);
          m_usersTree.redraw();
        }
      }
    });

    boolean selected=false;

    // select the input values

    if (m_options!=null)
    {
      // Use the selection from the options; the first item is selected
      // if there is none.

      CheckBoxItem selectedItems[]=m_options.getSelectedList();

      // Only the first entry is tested; an empty array would throw here, and a null first entry
      // falls through to checking item 0.
      if (selectedItems!=null && selectedItems[0]!=null)
      {
        m_usersTree.setSelection(selectedItems);
        selected=true;
      }
    }

    // Neither branch guards an empty list, so getItem(0) assumes the options or default list holds
    // at least one user.
    if (selected==false)
    {
      CheckBoxItem selectedItem=
        (CheckBoxItem)m_usersList.getItem(0);

      m_usersTree.setState(selectedItem,1);
      m_usersTree.redraw();
    }

    // select the first row

    m_usersTree.select(0);
  }

  public static void main(String args[])
  {
    // The no-argument constructor builds an empty three-column list, so this standalone frame
    // shows no users.
    ConfigureProjectOwnerDialog dialog=new ConfigureProjectOwnerDialog();

    Frame frame=new Frame();
    frame.add(dialog);
    frame.pack();
    frame.setVisible(true);
  }
}
