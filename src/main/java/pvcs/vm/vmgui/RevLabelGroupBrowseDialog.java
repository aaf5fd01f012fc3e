/*
 * Provides a browse dialog for picking revisions, version labels or promotion groups of a
 * versioned item. The constructor reduces the options' browse-type mask to three cached flags. It
 * drops promotion groups when the selected entity has no promotion model, and drops revisions when
 * the user lacks the view privilege. init builds a project tree from the selection set and hides
 * the tab-view tabs whose flag is off. Picking a versioned item in the tree swaps the tab view
 * into the form, while any other entity shows an info panel. onOK writes the chosen items and a
 * single browse type back into the shared options object.
 */
package pvcs.vm.vmgui;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsSecurityException;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsHelp;
import pvcs.gui.PvcsSettings;
import pvcs.gui.PvcsUtility;
import pvcs.gui.PvcsViewEvent;
import pvcs.gui.PvcsViewListener;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.tree.TreeOutline;
import pvcs.suite.PvcsEntity;
import pvcs.suite.gui.EntityTreeDialog;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.param.VmPrivileges;

public class RevLabelGroupBrowseDialog extends EntityTreeDialog
                                       implements PvcsViewListener
{
  private static final String GENERAL_FORM = "RevLabelGroupBrowseGeneral";
  private static final String DIALOG_NAME = "RevLabelGroupBrowseDialog";

  /**
   * Container of the General form; its layout slot is swapped between m_infoPanel and the active
   * tab view.
   */
  protected ILayoutContainer    m_view            = null;
  protected RevLabelGroupBrowseCmdOptions
                                m_options         = null;
  protected PvcsSelectionSet    m_selectionSet    = null;
  protected RevisionTabView     m_tabView         = new RevisionTabView(null, false, true);
  /**
   * Tab currently shown for a versioned item; it starts null and is set on first use or by the
   * type choice.
   */
  protected Component           m_activeView      = null;

  // VM Cmd Gui page objects.
  protected BrowseLabelSelectFile
                                m_infoPanel       = new BrowseLabelSelectFile();

  protected Label               m_fillerLabel     = new Label();
  /**
   * Type switcher that is placed in the button panel only when more than one browse type is
   * enabled.
   */
  protected Choice              m_activeType      = new Choice();

  // The following are cached from the browse type mask of m_options.
  protected boolean             m_revisionType = false;
  protected boolean             m_labelType    = false;
  protected boolean             m_promoGroupType = false;

  /**
   * True only while the tab view, not the info panel, is in the form; onOK and onTypeChange rely
   * on it.
   */
  protected boolean             m_tabViewActive   = false;

  public RevLabelGroupBrowseDialog(RevLabelGroupBrowseCmdOptions options
                                  ,PvcsSelectionSet selectionSet )
  {
    this(PvcsFocus.getActiveFrame(), options, selectionSet);
  }

  public RevLabelGroupBrowseDialog(Frame owner
                                  ,RevLabelGroupBrowseCmdOptions options
                                  ,PvcsSelectionSet selectionSet )
  {
    super(owner);
    setName(DIALOG_NAME);
    m_options       = options;
    m_selectionSet  = selectionSet;
    int browseType  = m_options.getBrowseType();

    // Each flag is set when its bit is present in the mask, so a mask with several bits enables
    // several tabs.
    m_revisionType = ((browseType & RevLabelGroupBrowseCmdOptions.BROWSE_REVISION) > 0);
    m_labelType    = ((browseType & RevLabelGroupBrowseCmdOptions.BROWSE_VERSION_LABEL) > 0);
    m_promoGroupType = ((browseType & RevLabelGroupBrowseCmdOptions.BROWSE_PROMOTION_GROUP) > 0);
    // Promotion groups stay enabled only if a promotion model exists for the first preselected
    // item, or failing that the first selection-set entry; a missing entity or a PvcsException
    // turns them off.
    if (m_promoGroupType)
    {
      PvcsEntity selectedEntity = null;
      Vector selections = m_options.getSelectedItems();
      if (selections != null) {
        selectedEntity = (PvcsEntity)selections.elementAt(0);
      } else if (m_selectionSet != null) {
        selectedEntity = (PvcsEntity)m_selectionSet.getFirst();
      }
      if (selectedEntity != null)
      {
        try
        {
          m_promoGroupType = VmCmdSet.getCmdSet().getPromotionModel(selectedEntity) != null;
        } catch (PvcsException promoModelEx) {
          m_promoGroupType = false;
        }
      } else {
        m_promoGroupType = false;
      }
    }
    // Must have priv to see Revisions.
    PvcsEntity selectedEntity =
                    (PvcsEntity)m_selectionSet.getFirst();
    // The revision flag is ANDed with the privilege check on the first selection-set entity, so it
    // can only be cleared here, never set.
    m_revisionType &= PrivilegeHelper.hasPrivilege( selectedEntity,
                         VmPrivileges.VIEW_ARCHIVE_REVISION );
    
    setTitle(buildMessageString(true));
    setResizable(true);
    initDialog();
  }

  /**
   * Builds the title (title true) or the warning text (title false) from the three flags. With the
   * default strings, single selection, and revisions plus labels only, the warning is "Please
   * select a revision or version label.", while all three with multiple selection give the title
   * "Select one or more revisions, version labels or promotion groups".
   */
  private String buildMessageString(boolean title)
  { StringBuffer sb = new StringBuffer();
    if (title) {
      if (m_options.getSingleSelection()) {
        sb.append(I18n.getStr(this,
                     "BROWSE_LABEL_DIALOG_BASE_TITLE"
                     ,"Select a "));
      } else {
        sb.append(I18n.getStr(this,
                     "BROWSE_MULTIPLE_LABEL_DIALOG_BASE_TITLE"
                     ,"Select one or more "));
      }
    } else {
      if (m_options.getSingleSelection()) {
        sb.append(I18n.getStr(this,
                     "BROWSE_LABEL_DIALOG_BASE_SELECT"
                     ,"Please select a "));
      } else {
        sb.append(I18n.getStr(this,
                     "BROWSE_MULTIPLE_LABEL_DIALOG_BASE_SELECT"
                     ,"Please select one or more "));
      }
    }
    if (m_revisionType) {
      if (m_options.getSingleSelection()) {
        sb.append(I18n.getStr(this,"REVISION","revision"));
      } else {
        sb.append(I18n.getStr(this,"REVISIONS","revisions"));
      }
    }
    // When all three types are on, revisions and labels are joined by a comma so that only the
    // final item gets " or ".
    if (m_labelType) {
      if (m_revisionType) {
        if (m_promoGroupType)
        {
          sb.append(",");
          sb.append(" ");
        } else {
          sb.append(I18n.getStr(this,"OR_WITH_SPACES"," or "));
        }
      }
      if (m_options.getSingleSelection()) {
        sb.append(I18n.getStr(this,"VERSION_LABEL","version label"));
      } else {
        sb.append(I18n.getStr(this,"VERSION_LABELS","version labels"));
      }
    }
    if (m_promoGroupType)
    {
      if (m_revisionType || m_labelType)
      {
        sb.append(I18n.getStr(this,"OR_WITH_SPACES"," or "));
      }
      if (m_options.getSingleSelection()) {
        sb.append(I18n.getStr(this, "PROMOTION_GROUP", "promotion group"));
      } else {
        sb.append(I18n.getStr(this, "PROMOTION_GROUPS", "promotion groups"));
      }
    }
    if (!title)
    {
      sb.append(".");
    }
    return sb.toString();
  }

  public void selectionChanging(PvcsViewEvent pve) {}
  /**
   * Runs on each tree selection and shows the selected item's revisions, labels or groups in the
   * tab view. Entities that are not versioned items get the info panel instead.
   */
  public void selectionChange(PvcsViewEvent pve)
  {
    ILayout layout = (ILayout)m_view.getLayout();
    PvcsEntity entity = m_treeView.getSelectedEntity();
    if(entity.isA(VmTypeManager.VERSIONEDITEM_TYPEID)) {
      try {
        PvcsUtility.setMouseCursorToHourglass();
        VmVersionedItem versionedItem =
                     VmTypeManager.getVmVersionedItem(entity);
        // A security failure while loading the item is logged as a warning, and the info panel is
        // shown instead. The finally block still restores the arrow cursor on this early return.
        try {
          m_tabView.setVersionedItem(versionedItem);
        }
        catch(PvcsSecurityException pse)
        {
          MsgProcessor msgProc = MsgProcessor.getMsgProcessor();
          msgProc.log(pse, MsgProcessor.WARNING);
          
          layout.replace(0,1,m_infoPanel);
          m_tabViewActive   = false;

          return;
        }
        // On the first versioned item shown, this defaults to visible tab 0; later selections keep
        // whatever tab the type choice picked.
        if (m_activeView == null) {
          m_activeView = m_tabView.getVisibleTab(0, true);
        }

        layout.replace(0,1,m_activeView);
        m_tabViewActive = true;
      } finally {
        PvcsUtility.setMouseCursorToArrow();
      }
    }
    else
    {
      layout.replace(0,1,m_infoPanel);
      m_tabViewActive = false;
    }
  }

  /**
   * Choice items are added in tab order (revisions, labels, groups), skipping disabled types, so a
   * choice index lines up with a visible-tab index.
   */
  protected void createDialogButtons()
  { if (m_revisionType) {
      m_activeType.add(I18n.getStr(this,"SHOW_REVISIONS","Show Revisions"));
    }

    if (m_labelType) {
      m_activeType.add(I18n.getStr(this
                                    ,"SHOW_VERSION_LABELS"
                                    ,"Show Version Labels"));
    }

    if (m_promoGroupType)
    {
      m_activeType.add(I18n.getStr(this, "SHOW_PROMOTION_GROUPS", "Show Promotion Groups"));
    }

    // With zero or one type, no switcher is needed and only the standard buttons are created.
    if (m_activeType.getItemCount() <= 1) {
      super.createDialogButtons();
      return;
    }

    m_activeType.addItemListener(new ItemListener()
                                  { public void itemStateChanged(ItemEvent e)
                                    { onTypeChange(e);  }
                                  });

    Dimension dim = m_fillerLabel.getSize();
    dim.width = 80;
    m_fillerLabel.setSize(dim);

    dim = m_activeType.getSize();
    // The choice is sized to the width of a padded version of the longest label, so every entry
    // fits.
    dim.width = getFontMetrics(PvcsSettings.getFont()).stringWidth(
                        I18n.getStr(this, "SHOW_PROMOTION_GROUPS_PADDED",
                                    "Show Promotion Groups       "));
    m_activeType.setSize(dim);

    m_activeType.setName("ACTIVE_TYPE_CHOICE");
    m_buttonPanel.add(m_activeType);
    m_buttonPanel.add(m_fillerLabel);
    super.createDialogButtons();
  }

  /**
   * Switches the tab shown for the current item. The layout is replaced only while the tab view is
   * active; otherwise the choice is just remembered in m_activeView for the next versioned-item
   * selection.
   */
  protected void onTypeChange(ItemEvent e)
  { if (e.getItemSelectable() == m_activeType
        && e.getStateChange() == ItemEvent.SELECTED)
    { // ItemEvent.DESELECTED isn't supported with Choices.
      int selectedIndex = m_activeType.getSelectedIndex();
      m_activeView = m_tabView.getVisibleTab(selectedIndex, true);
      if (m_tabViewActive) {
        ILayout layout = (ILayout)m_view.getLayout();
        layout.replace(0,1,m_activeView);
      }
    }
  }

  /**
   * Accepts only when the tab view is active and has a selection. The first selected element's
   * class decides which single browse type is written back. For example, a VmGuiVersionLabel with
   * labels enabled sets BROWSE_VERSION_LABEL. Any other case shows the warning and keeps the
   * dialog open.
   */
  protected boolean onOK()
  { if (!m_tabViewActive) {
      return itemNotSelected();
    }
    Vector selectedItems = m_tabView.getSelectedItems();
    if (selectedItems==null || selectedItems.size()==0)
      return itemNotSelected();
    Object element = selectedItems.elementAt(0);
    if (m_revisionType && element instanceof PvcsEntity) {
      m_options.setBrowseType(
                        RevLabelGroupBrowseCmdOptions.BROWSE_REVISION);
      m_options.setSelectedItems(selectedItems);
      return super.onOK();
    }
    if (m_labelType && element instanceof VmGuiVersionLabel) {
      m_options.setBrowseType(
                        RevLabelGroupBrowseCmdOptions.BROWSE_VERSION_LABEL);
      m_options.setSelectedItems(selectedItems);
      return super.onOK();
    } 

    if (m_promoGroupType && element instanceof VmGuiPromotionGroup)
    {
      m_options.setBrowseType(RevLabelGroupBrowseCmdOptions.BROWSE_PROMOTION_GROUP);
      m_options.setSelectedItems(selectedItems);
      return super.onOK();
    }

    return itemNotSelected();
  }

  /**
   * The help topic is the class name plus a single- or multi-select suffix.
   */
  protected void onHelp()
  { if (m_options.getSingleSelection()) {
      PvcsHelp.getHelp().getProvider().getDialogHelp(
                  getClass().getName()
                + I18n.getStr(this,"SingleSelect",".SingleSelect"));
    } else {
      PvcsHelp.getHelp().getProvider().getDialogHelp(
                  getClass().getName()
                + I18n.getStr(this
                               ,"MultiSelect.Version"
                               ,".MultiSelect.Version"));
    }
  }

  /**
   * Shows the "Please select ..." text from buildMessageString and returns false, so the caller of
   * onOK does not close the dialog.
   */
  protected boolean itemNotSelected()
  { MsgProcessor.getMsgProcessor().show(buildMessageString(false),MsgProcessor.WARNING);
    return false;
  }

  /**
   * Builds the General form and the entity tree from the selection set, then configures the tab
   * view from the cached flags. The first tree item is selected, which fires selectionChange,
   * before the components and help IDs are registered.
   */
  public void init()
  {
    m_view = (ILayoutContainer)appendView(
      GENERAL_FORM
      ,I18n.getStr(this, "GeneralTabLabel", "General")
      ,I18n.getStr(this,"RevLabelGroupBrowseGeneral"
                    ,"pvcs.vm.vmgui.forms.RevLabelGroupBrowseGeneral") );

    initEntityTree( m_selectionSet.getSelections()
          ,PvcsEntityHelper.BROWSE_PROJECT_TREE_HELPER,GENERAL_FORM
                    ,RevLabelGroupBrowseGeneralForm.ENTITY_TREE,true);
    m_treeModel.setShowSelection(true);
    // When several entities are selected, each tree row is indented one extra level.
    if (m_selectionSet.getSize() > 1) {
      m_treeView.setOutline(
                    new TreeOutline(m_treeModel)
                    { public int getIndentLevel(int treePosition)
                      { return super.getIndentLevel(treePosition) + 1; }
                    });
    }
    // Selected items are cleared, so they hold a value only after a successful onOK.
    m_options.setSelectedItems(null);

    if (m_options.getSingleSelection()) m_tabView.setSingleSelect();

    // Tabs: 0 = revisions, 1 = version labels, 2 = promotion groups
    m_tabView.setTabVisibility(
                    0,
                    m_revisionType);
    m_tabView.setTabVisibility(
                    1,
                    m_labelType);
    m_tabView.setTabVisibility(
                    2,
                    m_promoGroupType);
    
    // expandToVersionedFile returns 0 here, so the first tree item is refreshed and selected; an
    // empty tree skips this.
    if (m_treeView.getItemCount() > 0)
    {
      int topIndex = expandToVersionedFile();
      m_treeView.refreshItem(topIndex);
      m_treeView.select(topIndex);
    }

    initComponent(m_view, m_activeType);

    registerHelpIds(HELP_ID_LIST);
    super.init();
  }

  public int expandToVersionedFile()
  { return 0; }

  /**
   * Maps the General form name to the help IDs of RevLabelGroupBrowseGeneralForm, and is
   * registered in init.
   */
  public static final HelpIdContainer []
                              HELP_ID_LIST = 
  { new HelpIdContainer( GENERAL_FORM
                       ,RevLabelGroupBrowseGeneralForm.HELPIDS)
  };
}
