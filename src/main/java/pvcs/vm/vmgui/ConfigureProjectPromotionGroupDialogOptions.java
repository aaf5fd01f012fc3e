package pvcs.vm.vmgui;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.gui.TreeItemList;

/**
 * This class stores information that is passed to ConfigureProjectPromotionGroupDialog when
 * it is invoked.
 */
public class ConfigureProjectPromotionGroupDialogOptions extends PvcsCmdOptions
{
  /**
   * Pointer to the dialog's title.
   */
  private String m_title = null;

  /**
   * Pointer to the list that the dialog displays.
   */
  private TreeItemList m_list = null;

  /**
   * Pointer to the promotion group that the user selected in ConfigureProjectPromotionGroupDialog.
   */
  private String m_group = null;

  /**
   * Flag that specifies whether the help button is displayed in ConfigureProjectPromotionGroupDialog.
   */
  private boolean m_showHelpButton = true;

  /**
   * Constructor.
   *
   * @param title String that gives the title of the dialog.
   * @param list  TreeItemList that gives the promotion groups that the dialog will display.
   * @param showHelpButton  Flag that specifies whether the help button is displayed in the
   *                        ConfigureProjectPromotionGroupDialog.
   */
  public ConfigureProjectPromotionGroupDialogOptions(String title, TreeItemList list,
                                                     boolean showHelpButton)
  {
    // The dialog fills in the selected group later through setPromotionGroup, so it starts as null
    // and a caller reading it before the dialog closes sees null.
    m_title          = title;
    m_list           = list;
    m_group          = null;
    m_showHelpButton = showHelpButton;
  }

  /**
   * Constructor.
   *
   * @param title String that gives the title of the dialog.
   * @param list  TreeItemList that gives the promotion groups that the dialog will display.
   */
  public ConfigureProjectPromotionGroupDialogOptions(String title, TreeItemList list)
  {
    // This constructor leaves m_showHelpButton at its field default of true, so the help button is
    // shown unless the three-argument form passes false.
    m_title = title;
    m_list  = list;
    m_group = null;
  }

  /** Returns title */
  public String         getTitle()          {return(m_title);}
  /** Returns list */
  public TreeItemList   getList()           {return(m_list);}
  /** Returns promotion group selected by user */
  public String         getPromotionGroup() {return(m_group);}
  /** Set promotion group selected by user */
  public void           setPromotionGroup(String group) {m_group = group;}
  /** Returns flag specifying whether help button is displayed */
  public boolean        showHelpButton()    {return(m_showHelpButton);}
}
