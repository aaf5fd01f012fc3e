package pvcs.vm.vmgui;

import java.util.Vector;
import pvcs.exception.PvcsSecurityException;
import pvcs.gui.MenuSet;
import pvcs.gui.PvcsMenuItem;
import pvcs.gui.PvcsMenuItemLeaf;
import pvcs.gui.PvcsMenuMgr;
import pvcs.gui.PvcsSubMenu;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.gui.EntityRootNode;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsMenuBar;
import pvcs.vm.VmRevisionItem;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.VmPrivileges;

/**
 * Menu bar for the version manager GUI. It holds the menu items as fields and binds each one to
 * the privilege rule that decides whether it is enabled.
 */
public class VmGuiMenuBar extends VmGuiMenu
{
  /**
   * Returned from disableSet, so true means the item is disabled; NO_PRIVS is the value that greys
   * an item out.
   */
  public static boolean NO_PRIVS = true;
  /**
   * False from disableSet leaves the item enabled. Every set below returns one of these two
   * constants rather than a bare boolean, so the meaning stays in one place.
   */
  public static boolean HAS_PRIVS = false;

  /**
   * Supplies the menu manager and the shared Delete, Move, Copy, Set Working Folder and Sort
   * items. The same item objects are bound to different privilege rules per selected type below.
   */
  protected PvcsMenuBar m_menuBar;
  /* Project items */
  protected PvcsMenuItemLeaf m_newProjectMenuItem;
  /* Folder items */
  protected PvcsMenuItemLeaf m_newFolderMenuItem;
  protected PvcsMenuItemLeaf m_addFilesMenuItem;
  protected PvcsMenuItemLeaf m_addArchivesMenuItem;
  protected PvcsMenuItemLeaf m_renameMenuItem;
  protected PvcsMenuItemLeaf m_propertiesMenuItem;
  protected PvcsMenuItemLeaf m_changePasswordMenuItem;

  /* General archive items */
  protected PvcsMenuItemLeaf m_editFileMenuItem;
  protected PvcsMenuItemLeaf m_viewFileMenuItem;
  protected PvcsMenuItemLeaf m_lockMenuItem;
  protected PvcsMenuItemLeaf m_unlockMenuItem;
  protected PvcsMenuItemLeaf m_getRevisionMenuItem;
  protected PvcsMenuItemLeaf m_checkOutMenuItem;
  protected PvcsMenuItemLeaf m_checkInMenuItem;
  protected PvcsSubMenu      m_versionLabelSubMenu;
  protected PvcsMenuItemLeaf m_assignVersionLabelMenuItem;
  protected PvcsMenuItemLeaf m_renameVersionLabelMenuItem;
  protected PvcsMenuItemLeaf m_removeVersionLabelMenuItem;
  protected PvcsSubMenu      m_promotionGroupSubMenu;
  protected PvcsMenuItemLeaf m_assignPromotionGroupMenuItem;
  protected PvcsMenuItemLeaf m_renamePromotionGroupMenuItem;
  protected PvcsMenuItemLeaf m_removePromotionGroupMenuItem;
  protected PvcsMenuItemLeaf m_promotePromotionGroupMenuItem;
  protected PvcsMenuItemLeaf m_deleteRevisionMenuItem;
  protected PvcsMenuItemLeaf m_mergeMenuItem;
  protected PvcsMenuItemLeaf m_changeHistoryMenuItem;
  protected PvcsMenuItemLeaf m_differencesMenuItem;
  protected PvcsMenuItemLeaf m_configureProjectMenuItem;
  protected PvcsMenuItemLeaf m_vconfigMenuItem;
  protected PvcsMenuItemLeaf m_archiveAttributesMenuItem;
  protected PvcsMenuItemLeaf m_journalReportMenuItem;
  protected PvcsSubMenu      m_securitySubMenu;
  /* Toolbar options item */
  protected PvcsMenuItemLeaf m_toolbarConfigMenuItem;
  /* Deploy menu item */
  protected PvcsMenuItemLeaf m_deployMenuItem;
  /* Toolbar quick search item */
  protected ToolbarSearchMenuItem m_toolbarSearchMenuItem;
  protected PvcsSubMenu m_searchSubMenu;
  /* Update 5.3 project archives item */
  protected PvcsMenuItemLeaf m_update53ProjectArchivesMenuItem;
  protected PvcsMenuItem	m_trackerLinkSettingsMenuItem;
  protected PvcsMenuItemLeaf m_deploySettingsMenuItem;
  
  /**
   * Builds one MenuSet per privilege rule and registers it either for specific selection types
   * (type id strings or GUI class names) or for every selection. Every item field and m_menuBar
   * must already be assigned when this runs, because the sets store the item references as they
   * are at this moment.
   */
  protected void enableByPrivilege()
  {
    // Registers the menu sets; the actual privilege checks run when
    // a selection is made.
    PvcsMenuMgr menuManager = m_menuBar.getMenuManager();
    // enableByPrivilege Check out menu item
    MenuSet mset = new MenuSet(){
      // Check Out and Edit need both the get and the lock privilege for the kind of revision
      // selected. For example, with GET_TIP and LOCK_TIP held but LOCK_NON_TIP missing, a revision
      // named "1.2" whose tip is "1.3" is disabled, while selecting "1.3" itself is enabled.
      public boolean disableSet(Vector vec)
      {
        // Not being logged in always disables, before any privilege lookup.
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        // Without the access database no privileges are enforced, so the item stays enabled.
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        // A multi-item selection of projects or folders is enabled without per-entity checks; the
        // per-item check is left to when the action runs.
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {
          // Tip access requires both privileges, so holding LOCK_TIP alone does not enable
          // checking out the tip.
          boolean lockTipAllowed = 
            PrivilegeHelper.hasPrivilege(entity, VmPrivileges.GET_TIP) && 
            PrivilegeHelper.hasPrivilege(entity, VmPrivileges.LOCK_TIP);
          boolean lockAnyoldAllowed = 
            PrivilegeHelper.hasPrivilege(entity, VmPrivileges.GET_NON_TIP) && 
            PrivilegeHelper.hasPrivilege(entity, VmPrivileges.LOCK_NON_TIP);
          // For a single revision, the revision's name is compared with its versioned item's tip
          // to pick which privilege pair applies.
          if (entity != null && entity.isA(VmTypeManager.REVISIONITEM_ATTRID))
          {
            VmRevisionItem rev = VmTypeManager.getVmRevisionItem(entity);
            String tip = rev.getVmVersionedItem().getTip();
            String selectedItem = rev.getName();
            // The selected revision is the tip exactly when its name equals getTip(); every other
            // revision counts as non-tip.
            if (((lockTipAllowed == false) && tip.equals(selectedItem))
                || ((lockAnyoldAllowed == false) && !tip.equals(selectedItem)))
            {
              return NO_PRIVS;
            }
            else
            {
              return HAS_PRIVS;
            }
          }
        
          // For anything other than a revision (an archive, folder or label node), either the tip
          // pair or the non-tip pair is enough to enable.
          if (lockTipAllowed == false && lockAnyoldAllowed == false)
            return NO_PRIVS;
          
          return HAS_PRIVS;
        }
      }
    };
    // One set drives both items, so Check Out and Edit are always enabled or disabled together.
    mset.addMenuItem(m_checkOutMenuItem);
    mset.addMenuItem(m_editFileMenuItem);
    // The same set is registered for each selection type, including the label and promotion group
    // nodes, which are keyed by GUI class name rather than type id.
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Set Get Revision and View menu items
    mset = new MenuSet(){
      // Get Revision and View follow the same rule as Check Out, but only the get privileges are
      // checked, with no lock privilege.
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {
          // GET_TIP covers the tip revision and GET_NON_TIP covers every other revision; the
          // tip/non-tip split below picks the one that applies.
          boolean getTipAllowed = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.GET_TIP);
          boolean getAnyoldAllowed = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.GET_NON_TIP);
          if (entity != null && entity.isA(VmTypeManager.REVISIONITEM_ATTRID))
          {
            VmRevisionItem rev = VmTypeManager.getVmRevisionItem(entity);
            String tip = rev.getVmVersionedItem().getTip();
            String selectedItem = rev.getName();
            if (((getTipAllowed == false) && tip.equals(selectedItem))
                || ((getAnyoldAllowed == false) && !tip.equals(selectedItem)))
            {
              return NO_PRIVS;
            }
            else
            {
              return HAS_PRIVS;
            }
          }
        
          // Outside a revision selection, holding either get privilege is enough to enable.
          if (getTipAllowed == false && getAnyoldAllowed == false)
            return NO_PRIVS;
          
          return HAS_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_getRevisionMenuItem);
    mset.addMenuItem(m_viewFileMenuItem);    
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Differences menu item
    mset = new MenuSet(){
      // Differences requires DIFF first, then read access to the selected revision. Without DIFF
      // it is always disabled, whatever get privileges are held.
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        boolean getTipAllowed = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.GET_TIP);
        boolean getAnyoldAllowed = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.GET_NON_TIP);
        // The get privileges computed above only matter once DIFF is held; every path that lacks
        // DIFF falls through to the final NO_PRIVS.
        if (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.DIFF))
        {
          if (entity != null && entity.isA(VmTypeManager.REVISIONITEM_ATTRID))
          {
            VmRevisionItem rev = VmTypeManager.getVmRevisionItem(entity);
            String tip = rev.getVmVersionedItem().getTip();
            String selectedItem = rev.getName();
            if (((getTipAllowed == false) && tip.equals(selectedItem))
                || ((getAnyoldAllowed == false) && !tip.equals(selectedItem)))
            {
              return NO_PRIVS;
            }
            else
            {
              return HAS_PRIVS;
            }
          }
        
          // With DIFF but neither get privilege, control reaches the final NO_PRIVS.
          if (getTipAllowed || getAnyoldAllowed)
          {
            return HAS_PRIVS;
          }
        }
        return NO_PRIVS;
      }
    };
    mset.addMenuItem(m_differencesMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Merge menu item
    mset = new MenuSet(){
      // Merge uses the get-privilege rule. Unlike Check Out, it has no multi-selection shortcut,
      // so the first selected entity decides.
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
          boolean getTipAllowed = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.GET_TIP);
          boolean getAnyoldAllowed = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.GET_NON_TIP);
          if (entity != null && entity.isA(VmTypeManager.REVISIONITEM_ATTRID))
          {
            VmRevisionItem rev = VmTypeManager.getVmRevisionItem(entity);
            String tip = rev.getVmVersionedItem().getTip();
            String selectedItem = rev.getName();
            if (((getTipAllowed == false) && tip.equals(selectedItem))
                || ((getAnyoldAllowed == false) && !tip.equals(selectedItem)))
            {
              return NO_PRIVS;
            }
            else
            {
              return HAS_PRIVS;
            }
          }
          if (getTipAllowed == false && getAnyoldAllowed == false)
            return NO_PRIVS;
          
          return HAS_PRIVS;
        }
    };
    mset.addMenuItem(m_mergeMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Check In menu item
    mset = new MenuSet(){
      // Check In only needs permission to put a revision, either on the trunk or on a branch. The
      // tip is not considered.
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        // This value is not read anywhere in the set.
        int privsResult = 0;
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {
          // Despite the "get" names, these hold the PUT_TRUNK and PUT_BRANCH privileges.
          boolean getTrunkAllowed =  PrivilegeHelper.hasPrivilege(entity, VmPrivileges.PUT_TRUNK);
          boolean getBranchAllowed = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.PUT_BRANCH);
          // Disabled only when both put privileges are missing; either one alone enables Check In.
          if (getTrunkAllowed == false && getBranchAllowed == false)
            return NO_PRIVS;
      
          return HAS_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_checkInMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Lock menu item
    mset = new MenuSet(){
      // Lock uses the tip/non-tip split on LOCK_TIP and LOCK_NON_TIP alone, without the get
      // privileges that Check Out also requires.
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {
          boolean lockTipAllowed = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.LOCK_TIP);
          boolean lockAnyoldAllowed = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.LOCK_NON_TIP);
          if (entity != null && entity.isA(VmTypeManager.REVISIONITEM_ATTRID))
          {
            VmRevisionItem rev = VmTypeManager.getVmRevisionItem(entity);
            String tip = rev.getVmVersionedItem().getTip();
            String selectedItem = rev.getName();
            // For example, a user with LOCK_NON_TIP only can lock "1.2" but not the tip "1.3".
            if (((lockTipAllowed == false) && tip.equals(selectedItem))
                || ((lockAnyoldAllowed == false) && !tip.equals(selectedItem)))
            {
              return NO_PRIVS;
            }
            else
            {
              return HAS_PRIVS;
            }
          }
          if (lockTipAllowed == false && lockAnyoldAllowed == false)
            return NO_PRIVS;
          
          return HAS_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_lockMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Unlock menu item
    mset = new MenuSet(){
      // Unlock is enabled when either UNLOCK or BREAK_LOCK is held.
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {
          // Either the unlock or the break-lock privilege is enough; whether
          // the selected revision is the tip is not checked here.
          boolean privsResult = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.UNLOCK) 
              || PrivilegeHelper.hasPrivilege(entity, VmPrivileges.BREAK_LOCK);
          
          if (privsResult == false)
            return NO_PRIVS;
          
          return HAS_PRIVS;        
        }
      }
    };
    mset.addMenuItem(m_unlockMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Version Lable Sub Menu
    mset = new SinglePrivilegeMenuSet(m_versionLabelSubMenu, null);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Version Lable assign menu item
    mset = new MenuSet(){
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {      
          // ASSIGN_LABEL alone decides the single-selection case; no get or lock privilege is
          // involved.
          if (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.ASSIGN_LABEL))
            return HAS_PRIVS;
          
          return NO_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_assignVersionLabelMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Version Lable rename menu item
    mset = new MenuSet(){
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {      
          // RENAME_LABEL alone decides this item.
          if (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.RENAME_LABEL))
            return HAS_PRIVS;
          
          return NO_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_renameVersionLabelMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Version Lable remove menu item
    mset = new MenuSet(){
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {      
          // DELETE_LABEL alone decides this item.
          if (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.DELETE_LABEL))
            return HAS_PRIVS;
          
          return NO_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_removeVersionLabelMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Promotion Group Sub Menu
    mset = new SinglePrivilegeMenuSet(m_promotionGroupSubMenu, null);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Promotion group assign menu item
    mset = new MenuSet(){
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {      
          if (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.ASSIGN_PROMOGROUP))
            return HAS_PRIVS;
          
          return NO_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_assignPromotionGroupMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Promotion group rename menu item
    mset = new MenuSet(){
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {      
          // Renaming a promotion group is governed by CHANGE_PROMOGROUP, not by a rename-specific
          // privilege.
          if (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.CHANGE_PROMOGROUP))
            return HAS_PRIVS;
          
          return NO_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_renamePromotionGroupMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Promotion group remove menu item
    mset = new MenuSet(){
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {      
          if (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.REMOVE_PROMOGROUP))
            return HAS_PRIVS;
          
          return NO_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_removePromotionGroupMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Promotion group promote menu item
    mset = new MenuSet(){
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {      
          // Promote needs PROMOTE_TO_NEXT_PROMOGROUP on the selected entity.
          if (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.PROMOTE_TO_NEXT_PROMOGROUP))
            return HAS_PRIVS;
          
          return NO_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_promotePromotionGroupMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Add files menu item
    mset = new MenuSet(){
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {      
          // CREATE_ARCHIVE alone is not enough: without PUT_TRUNK or PUT_BRANCH the item stays
          // disabled.
          if (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.CREATE_ARCHIVE)
              && (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.PUT_TRUNK)
                  || PrivilegeHelper.hasPrivilege(entity, VmPrivileges.PUT_BRANCH)))
          {
            return HAS_PRIVS;
          }
          
          return NO_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_addFilesMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Access archive attributes menu item
    mset = new MenuSet(){
      // Archive Attributes is enabled if any single attribute-changing privilege is held; the
      // dialog covers access list, comment delimiter, owner, protection and workfile name.
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {      
          if (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.CHANGE_ACCESS_LIST)
              || PrivilegeHelper.hasPrivilege(entity, VmPrivileges.CHANGE_COMMENT_DELIMITER)
              || PrivilegeHelper.hasPrivilege(entity, VmPrivileges.CHANGE_OWNER)
              || PrivilegeHelper.hasPrivilege(entity, VmPrivileges.CHANGE_PROTECTION)
              || PrivilegeHelper.hasPrivilege(entity, VmPrivileges.CHANGE_WORKFILE_NAME))
          {
            return HAS_PRIVS;
          }
          
          return NO_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_archiveAttributesMenuItem);
    // Registered only for root, project, folder and versioned item selections; revisions, labels
    // and promotion groups get no rule for this item here.
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());

    // Enable Delete Revision menu item
    mset = new MenuSet(){
      // Delete Revision uses DELETE_REVISION_TIP and DELETE_REVISION_NON_TIP in the same
      // tip/non-tip pattern. The "get" variable names are reused from the get-privilege sets.
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
          boolean getTipAllowed = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.DELETE_REVISION_TIP);
          boolean getAnyoldAllowed = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.DELETE_REVISION_NON_TIP);
          if (entity != null && entity.isA(VmTypeManager.REVISIONITEM_ATTRID))
          {
            VmRevisionItem rev = VmTypeManager.getVmRevisionItem(entity);
            String tip = rev.getVmVersionedItem().getTip();
            String selectedItem = rev.getName();
            if (((getTipAllowed == false) && tip.equals(selectedItem))
                || ((getAnyoldAllowed == false) && !tip.equals(selectedItem)))
            {
              return NO_PRIVS;
            }
            else
            {
              return HAS_PRIVS;
            }
          }
          else
          {
            // For an archive, label or promotion group selection, either delete privilege enables
            // the item.
            if (getTipAllowed || getAnyoldAllowed)
              return HAS_PRIVS;
            else
              return NO_PRIVS;
          }
      }
    };
    mset.addMenuItem(m_deleteRevisionMenuItem);
    // Not registered for root, project or folder, so those selections get no rule for this item
    // from here.
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable delete for revision items
    mset = new MenuSet(){
      // The shared Delete item takes a different rule per selected type. This set applies it to
      // revisions with the same tip/non-tip delete rule as Delete Revision.
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        boolean getTipAllowed = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.DELETE_REVISION_TIP);
        boolean getAnyoldAllowed = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.DELETE_REVISION_NON_TIP);
        if (entity != null && entity.isA(VmTypeManager.REVISIONITEM_ATTRID))
        {
          VmRevisionItem rev = VmTypeManager.getVmRevisionItem(entity);
          String tip = rev.getVmVersionedItem().getTip();
          String selectedItem = rev.getName();
          if (((getTipAllowed == false) && tip.equals(selectedItem))
              || ((getAnyoldAllowed == false) && !tip.equals(selectedItem)))
          {
            return NO_PRIVS;
          }
          else
          {
            return HAS_PRIVS;
          }
        }
        else
        {
          if (getTipAllowed || getAnyoldAllowed)
            return HAS_PRIVS;
          else
            return NO_PRIVS;
        }
      }
    };
    // getDeleteMenuItem is bound by several sets below, each registered for a different type, so
    // the selected type picks the privilege that governs Delete.
    mset.addMenuItem(m_menuBar.getDeleteMenuItem());
    // Registered for revision items only; other types use the sets that follow.
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());

    //Enable Delete and Move Menu Items for Projects
    mset = new SinglePrivilegeMenuSet(m_menuBar.getDeleteMenuItem(), VmPrivileges.DELETE_PROJECT);
    mset.addMenuItem(m_menuBar.getMoveMenuItem());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());

    //Enable Delete Folder
    mset = new SinglePrivilegeMenuSet(m_menuBar.getDeleteMenuItem(), VmPrivileges.DELETE_FOLDER);
    mset.addMenuItem(m_menuBar.getMoveMenuItem());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());

    // For an archive inside a folder, Delete and Move both need REMOVE_FILES_FROM_FOLDER.
    mset = new SinglePrivilegeMenuSet(m_menuBar.getDeleteMenuItem(), VmPrivileges.REMOVE_FILES_FROM_FOLDER);
    mset.addMenuItem(m_menuBar.getMoveMenuItem());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    
    // Enable delete label
    mset = new MenuSet(){
      // Delete on a version label node needs DELETE_LABEL. There is no multi-selection shortcut.
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.DELETE_LABEL))
          return HAS_PRIVS;
        else
          return NO_PRIVS;
      }
    };
    mset.addMenuItem(m_menuBar.getDeleteMenuItem());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());

    // Enable remove promotiongroup
    mset = new MenuSet(){
      // Delete on a promotion group node needs REMOVE_PROMOGROUP, the same privilege as the
      // submenu's remove item.
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.REMOVE_PROMOGROUP))
          return HAS_PRIVS;
        else
          return NO_PRIVS;
      }
    };
    mset.addMenuItem(m_menuBar.getDeleteMenuItem());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Change History Sub Menu
    mset = new MenuSet(){
      // Change History is enabled when either the archive header or the archive revisions may be
      // viewed.
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {      
          if (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.VIEW_ARCHIVE_HEADER)
              || PrivilegeHelper.hasPrivilege(entity, VmPrivileges.VIEW_ARCHIVE_REVISION))
          {
            return HAS_PRIVS;
          }
          
          return NO_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_changeHistoryMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    //Enable New Project Menu Item
    mset = new SinglePrivilegeMenuSet(m_newProjectMenuItem,VmPrivileges.CREATE_PROJECT);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());

    //Enable Rename Folder Menu Item
    mset = new SinglePrivilegeMenuSet(m_renameMenuItem,VmPrivileges.MODIFY_FOLDER);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    
    // Enable Rename Root
    mset = new SinglePrivilegeMenuSet(m_renameMenuItem, VmPrivileges.SUPERUSER);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());    

    // Enable Re-Configure TrackerLink connection 
    mset = new SinglePrivilegeMenuSet(m_trackerLinkSettingsMenuItem, VmPrivileges.SUPERUSER);
    menuManager.addMenuSet(mset);   
     
    //Enable Deploy Settings 
    mset = new SinglePrivilegeMenuSet(m_deploySettingsMenuItem, VmPrivileges.SUPERUSER);
    menuManager.addMenuSet(mset);   
     
    // Enable Deploy Menu Item
    mset = new SinglePrivilegeMenuSet(m_deployMenuItem, VmPrivileges.GET_TIP);
    mset.addMenuItem(m_deployMenuItem);
    menuManager.addMenuSet(mset);

    // Enable Copy Root Menu Item
    mset = new SinglePrivilegeMenuSet(m_menuBar.getCopyMenuItem(), VmPrivileges.SUPERUSER);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());

    //Enable Copy Project Menu Item
    mset = new SinglePrivilegeMenuSet(m_menuBar.getCopyMenuItem(), VmPrivileges.COPY_PROJECT);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());

    //Enable Configure Project Menu Item
    mset = new SinglePrivilegeMenuSet(m_configureProjectMenuItem, VmPrivileges.CONFIGURE_PROJECT);
    mset.addMenuItem(m_vconfigMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());

    //Enable Security Menu Item
    mset = 
    new MenuSet()
    {
      // Unlike the other sets, this one first checks for a null selection. It disables on an empty
      // selection and on the root node before any login or privilege check.
      public boolean disableSet(Vector selectedItems)
      {
        // Disabled for an empty selection or when the root node is selected
        if ((selectedItems != null) && (selectedItems.size() != 0))
        {
          // Only the first selected element is tested for being the root node.
          if (!(selectedItems.firstElement() instanceof EntityRootNode))
          {
            if (!PrivilegeHelper.isLoggedIn(selectedItems))
              return VmGuiMenuBar.NO_PRIVS;
            
            if (!PrivilegeHelper.hasAccessDb())
              return VmGuiMenuBar.HAS_PRIVS;
            PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(selectedItems);
            if (PrivilegeHelper.hasPrivilege(entity,VmPrivileges.CONFIGURE_SECURITY))
            {
              return VmGuiMenuBar.HAS_PRIVS;
            }
            else
            {
              return VmGuiMenuBar.NO_PRIVS;
            }
          }
        }
        return VmGuiMenuBar.NO_PRIVS;
      }
    };
    mset.addMenuItem(m_securitySubMenu);
    menuManager.addMenuSet(mset);

    //Enable Create Journal Report Menu Item
    mset = new SinglePrivilegeMenuSet(m_journalReportMenuItem, VmPrivileges.VIEW_JOURNAL_REPORT);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    
    //Enable New Folder Menu Item
    mset = new SinglePrivilegeMenuSet(m_newFolderMenuItem, VmPrivileges.CREATE_FOLDER);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());

    //Enable Copy Folder Menu Item
    mset = new SinglePrivilegeMenuSet(m_menuBar.getCopyMenuItem(), VmPrivileges.COPY_FOLDER);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());

    //Enable Update 5.3 Project Archives Menu Item
    mset = new SinglePrivilegeMenuSet(m_update53ProjectArchivesMenuItem, VmPrivileges.UPDATE_PROJECT_FOLDER);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());    

    //Enable Add Archives Menu Item
    mset = new SinglePrivilegeMenuSet(m_addArchivesMenuItem, VmPrivileges.ADD_FILES_TO_FOLDER);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());

    //Enable Set Working Folder Menu Item
    mset = new MenuSet() {
      /**
       * Test whether anything special about the specified type needs to be
       * checked and test for permission.
       * 
       * @param selList List of selected items.
       * @return True if user does not have permission; otherwise false.
       */
      public boolean disableSet(Vector selList)
      {
        if (!PrivilegeHelper.isLoggedIn(selList))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(selList);
        if (!PrivilegeHelper.hasPrivilege(entity, VmPrivileges.MODIFY_FOLDER))
        {
          // Without the privilege only a private workspace is allowed
          PvcsWorkspace ws = PvcsApp.getProjectRoot(entity).getLocator().getRootLogin().getWorkspace();
          // No workspace counts the same as the public workspace: both disable the item for a user
          // without MODIFY_FOLDER.
          boolean isNull = ws == null;
          // The owner name is compared case-sensitively with the literal "Public".
          boolean isPublic = (ws != null) && (ws.getOwner().equals("Public"));
          if (!isNull && !isPublic)
            return HAS_PRIVS;

          return NO_PRIVS;
        }
        return HAS_PRIVS;
      }
    };
    mset.addMenuItem(m_menuBar.getSetWorkingFolderMenuItem());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());

    //Enable Projects Folders Properties menu item
    mset=
    new MenuSet() {
      /**
       * Always returns false.
       * 
       * @param selList List of selected items.
       * @return False.
       */
      public boolean enableSet(Vector selList)
      {
        return false;
      }
      /**
       * Test whether anything special about the specified type needs to be
       * checked and test for permission.
       * 
       * @param selList List of selected items.
       * @return True if user does not have permission; otherwise false.
       */
      public boolean disableSet(Vector selList)
      {
        if (!PrivilegeHelper.isLoggedIn(selList))
          return VmGuiMenuBar.NO_PRIVS;
        
        // An empty or null selection skips the project check and leaves the items enabled.
        if (selList != null && selList.size() > 0)
        {
          PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(selList);
          // Only project entities get the access check; every other entity type leaves these items
          // enabled.
          if (entity != null && entity.isA(VmTypeManager.VM_PROJECT_ATTRID))
          {
            try
            {
              // checkAccessUnforced signals missing access by throwing PvcsSecurityException;
              // returning normally means access is granted, and the exception is turned into a
              // disabled state.
              entity.getPvcsContainer().checkAccessUnforced(0x10001);
            }
            catch(PvcsSecurityException s)
            {
              return VmGuiMenuBar.NO_PRIVS;
            }
          }          
        }
        return VmGuiMenuBar.HAS_PRIVS;
      }
    };
    // Properties, Change Password, the label and promotion group submenus, the toolbar items,
    // search and sort are all governed by this one rule for every selection.
    mset.addMenuItem(m_propertiesMenuItem);
    // Change Password is also in the LDAP set below, so it is governed by both this project access
    // rule and the login source rule.
    mset.addMenuItem(m_changePasswordMenuItem);
    mset.addMenuItem(m_versionLabelSubMenu);
    mset.addMenuItem(m_promotionGroupSubMenu);
    mset.addMenuItem(m_toolbarConfigMenuItem);
    mset.addMenuItem(m_toolbarSearchMenuItem);
    mset.addMenuItem(m_searchSubMenu);
    mset.addMenuItem(m_menuBar.getSortSubMenu());
    menuManager.addMenuSet(mset);

    //Users authenticated through LDAP cannot change their password here.
    mset =
    new MenuSet() {
      /**
       * Always returns false.
       * 
       * @param selList List of selected items.
       * @return False.
       */
      public boolean enableSet(Vector selList)
      {
        return false;
      }
      /**
       * Test whether anything special about the specified type needs to be
       * checked and test for permission.
       * 
       * @param selList List of selected items.
       * @return True if user does not have permission; otherwise false.
       */
      public boolean disableSet(Vector selList)
      {
        // A login source of "LDAP" disables Change Password. A null source or any other value
        // leaves it enabled.
        String resultString = getLoginSource(selList);
        // The comparison is exact and case-sensitive against "LDAP".
        if (resultString != null && resultString.equals("LDAP"))
        {
          return VmGuiMenuBar.NO_PRIVS;
        }
        else
        {
          return VmGuiMenuBar.HAS_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_changePasswordMenuItem);
    menuManager.addMenuSet(mset);  
  }
}
