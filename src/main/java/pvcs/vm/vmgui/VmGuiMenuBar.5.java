package pvcs.vm.vmgui;
import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.gui.MenuSet;
import pvcs.gui.MenuSetEnable;
import pvcs.gui.PvcsMenuItem;
import pvcs.gui.PvcsMenuItemLeaf;
import pvcs.gui.PvcsMenuMgr;
import pvcs.gui.PvcsSubMenu;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsType;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsEntityWrapper;
import pvcs.suite.gui.PvcsMenuBar;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.VmPrivileges;

public class VmGuiMenuBar extends VmGuiMenu
{
  protected PvcsMenuBar           m_menuBar;
  protected boolean               m_toolsMenuEnabled = false;

  protected PvcsMenuItemLeaf        m_newProjectMenuItem;
  protected PvcsMenuItemLeaf        m_newFolderMenuItem;
  protected PvcsMenuItemLeaf        m_closeDomainMenuItem;
  protected PvcsMenuItemLeaf        m_addFilesMenuItem;
  protected PvcsMenuItemLeaf        m_addArchivesMenuItem;
  protected PvcsMenuItemLeaf        m_switchUsersMenuItem;
  protected PvcsMenuItemLeaf        m_renameMenuItem;
  protected PvcsMenuItemLeaf        m_propertiesMenuItem;
  protected PvcsMenuItemLeaf        m_changePasswordMenuItem;
  protected PvcsMenuItemLeaf        m_editFileMenuItem;
  protected PvcsMenuItemLeaf        m_viewFileMenuItem;
  protected PvcsMenuItemLeaf        m_lockMenuItem;
  protected PvcsMenuItemLeaf        m_unlockMenuItem;
  protected PvcsMenuItemLeaf        m_getRevisionMenuItem;
  protected PvcsMenuItemLeaf        m_checkOutMenuItem;
  protected PvcsMenuItemLeaf        m_checkInMenuItem;
  protected PvcsSubMenu           m_versionLabelSubMenu;
  protected PvcsMenuItemLeaf        m_assignVersionLabelMenuItem;
  protected PvcsMenuItemLeaf        m_renameVersionLabelMenuItem;
  protected PvcsMenuItemLeaf        m_removeVersionLabelMenuItem;
  protected PvcsSubMenu           m_promotionGroupSubMenu;
  protected PvcsMenuItemLeaf        m_assignPromotionGroupMenuItem;
  protected PvcsMenuItemLeaf        m_renamePromotionGroupMenuItem;
  protected PvcsMenuItemLeaf        m_removePromotionGroupMenuItem;
  protected PvcsMenuItemLeaf        m_promotePromotionGroupMenuItem;
  protected PvcsMenuItemLeaf        m_deleteRevisionMenuItem;
  protected PvcsMenuItemLeaf        m_mergeMenuItem;
  protected PvcsMenuItemLeaf        m_changeHistoryMenuItem;
  protected PvcsMenuItemLeaf        m_differencesMenuItem;
  protected PvcsMenuItemLeaf        m_configureProjectMenuItem;
  protected PvcsMenuItemLeaf        m_vconfigMenuItem;
  protected PvcsMenuItemLeaf        m_archiveAttributesMenuItem;
  protected PvcsMenuItemLeaf        m_journalReportMenuItem;
  protected PvcsSubMenu           m_securitySubMenu;
  protected PvcsMenuItemLeaf        m_usersMenuItem;
  protected PvcsMenuItemLeaf        m_groupsMenuItem;
  protected PvcsMenuItemLeaf        m_privilegeSetsMenuItem;
  protected PvcsMenuItemLeaf        m_showReportMenuItem;
  protected PvcsMenuItemLeaf        m_searchPromoGroupMenuItem;
  protected PvcsMenuItemLeaf        m_update53ProjectArchivesMenuItem;
  protected PvcsMenuItemLeaf        m_merantBuildMenuItem;


  /**
   * A menu set that holds a single "new" item. It enables that item only when the selected
   * entity's type accepts m_typeId as a child type.
   */
  class NewEntityMenuSet extends MenuSet
  {
    PvcsTypeId m_typeId;

    NewEntityMenuSet(PvcsMenuItem item, PvcsTypeId typeId)
    {
      addMenuItem(item);
      m_typeId = typeId;
    }

    /**
     * Only the first selected element is checked. An empty vector makes firstElement throw
     * NoSuchElementException. An element that is neither a PvcsEntity nor a VmGuiEntityWrapper
     * makes the cast throw ClassCastException.
     */
    public boolean enableSet(Vector e)
    {
      Object o = e.firstElement();
      // A null first element disables the item before any type lookup is done.
      if (o == null) {
        return false;
      }
      PvcsType pt = null;
      if (o instanceof PvcsEntity) {
        pt = ((PvcsEntity)o).getType();
      }
      else {
        pt = ((VmGuiEntityWrapper)o).getEntity().getType();
      }

      return pt.checkChildType(m_typeId);
    }
  }

  /**
   * Registers every menu set with the menu manager, keyed by entity type id string or by GUI class
   * name. Several sets are registered under more than one key and share one instance, so a change
   * to a shared set's predicate applies to every type it is registered under.
   */
  protected void enableByType()
  {
    PvcsMenuMgr mm = m_menuBar.getMenuManager();

    // The tools submenu does not depend on the selection at all. It follows only
    // m_toolsMenuEnabled, which is read each time the set is evaluated.
    MenuSet toolsMenu = new MenuSet()
    {
      public boolean enableSet(Vector e)
      {
        return m_toolsMenuEnabled;
      }
    };
    toolsMenu.addMenuItem(m_menuBar.getToolButtonSubMenu());
    mm.addMenuSet(toolsMenu);

    NewEntityMenuSet newFolderSet = new NewEntityMenuSet(m_newFolderMenuItem, PvcsTypeManager.FOLDER_TYPEID);
    NewEntityMenuSet newVIPSet = new NewEntityMenuSet(m_newProjectMenuItem, PvcsTypeManager.PROJECT_TYPEID);

    MenuSet promoGroupSet = new MenuSet()
    {
      public boolean enableSet(Vector e)
      {
        return VmGuiPromotionModelReader.isPromotionModelActive();
      }
    };
    promoGroupSet.addMenuItem(m_promotionGroupSubMenu);
    promoGroupSet.addMenuItem(m_assignPromotionGroupMenuItem);
    promoGroupSet.addMenuItem(m_renamePromotionGroupMenuItem);
    promoGroupSet.addMenuItem(m_removePromotionGroupMenuItem);
    promoGroupSet.addMenuItem(m_promotePromotionGroupMenuItem);
    promoGroupSet.addMenuItem(m_searchPromoGroupMenuItem);

    // update 5.3 project archives: only for 5.3 roots
    MenuSet in53DisableSet = new MenuSet()
    {
      public boolean disableSet(Vector entityV)
      {
        if (!PrivilegeHelper.isLoggedIn(entityV)) {
          return true;
        }
        MenuSetHelper msh = VmGuiMenuBar.getMenuSetHelper(entityV);
        // in 5.3 root and don't have privileges
        if (msh.isIn53Root() && !PrivilegeHelper.hasPrivilege(msh.getEntity(), VmPrivileges.UPDATE_PROJECT_FOLDER)) {
          return true;
        }
        return false;
      }

      public boolean enableSet(Vector entityV)
      {
        return VmGuiMenuBar.getMenuSetHelper(entityV).isIn53Root();
      }
    };
    in53DisableSet.addMenuItem(m_update53ProjectArchivesMenuItem);

    // not53EnableSet and non53Set use the same predicate but hold different items and are
    // registered under different types. The first is registered for roots, the second for
    // projects, so each type gets its own item list.
    MenuSet not53EnableSet = new MenuSet()
    {
      public boolean enableSet(Vector e)
      {
        return (!VmGuiMenuBar.getMenuSetHelper(e).isIn53Root());
      }
    };
    not53EnableSet.addMenuItem(m_renameMenuItem);
    not53EnableSet.addMenuItem(m_newProjectMenuItem);
    not53EnableSet.addMenuItem(m_addFilesMenuItem);
    not53EnableSet.addMenuItem(m_addArchivesMenuItem);
    not53EnableSet.addMenuItem(m_menuBar.getSetWorkingFolderMenuItem());

    MenuSet non53Set = new MenuSet()
    {
      public boolean enableSet(Vector e)
      {
        return (!VmGuiMenuBar.getMenuSetHelper(e).isIn53Root());
      }
    };
    non53Set.addMenuItem(m_menuBar.getDeleteMenuItem());
    non53Set.addMenuItem(m_renameMenuItem);
    non53Set.addMenuItem(m_menuBar.getMoveMenuItem());

    // Move/delete stay disabled with no entity and for an entity without a parent. They are also
    // disabled for a direct child of a project inside a 5.3 root. This set is registered only for
    // versioned items.
    MenuSet movableEntityEnableSet = new MenuSet() // move/delete
    {
      public boolean enableSet(Vector e)
      {
        MenuSetHelper msh = VmGuiMenuBar.getMenuSetHelper(e);
        PvcsEntity entity = msh.getEntity();
        if (entity == null) {
          return false;
        }
        PvcsEntity parent = entity.getParent();
        if (parent == null) {
          return false;
        }
        if (msh.isIn53Root() && parent.isA(PvcsTypeManager.PROJECT_TYPEID)) {
          return false;
        }
        return true;
      }
    };
    movableEntityEnableSet.addMenuItem(m_menuBar.getMoveMenuItem());
    movableEntityEnableSet.addMenuItem(m_menuBar.getDeleteMenuItem());

    // Configure is never offered inside a 5.3 root, even when a configuration exists.
    MenuSet configSet = new MenuSet()
    {
      public boolean enableSet(Vector e)
      {
        MenuSetHelper msh = VmGuiMenuBar.getMenuSetHelper(e);
        if (msh.isIn53Root()) {
          return false;
        }
        return msh.hasConfig();
      }
    };
    configSet.addMenuItem(m_configureProjectMenuItem);

    // The first element is unwrapped from a PvcsEntityWrapper when it is not an entity itself. An
    // empty vector throws NoSuchElementException, and any other element type throws
    // ClassCastException.
    MenuSet securitySet = new MenuSet()
    {
      public boolean enableSet(Vector e)
      {
        Object po = null;
        Object o = e.firstElement();
        if (o instanceof PvcsEntity) {
          po = (PvcsEntity)o;
        }
        else {
          po = ((PvcsEntityWrapper)o).getEntity();
        }
        if (po != null && PvcsApp.isIn53Root((PvcsEntity)po)) // don't enable for entities in a 5.3 root
        {
          return false;
        }
        VmProject vp = null;
        boolean enableFlag = false;
        // Only root and project entities can enable security. A root calls hasAccessDb(false) and
        // a project calls hasAccessDb(true). A PvcsException during that check leaves the items
        // disabled instead of propagating.
        if(po != null && (((PvcsEntity)po).isA(VmTypeManager.VM_ROOT_ATTRID) || ((PvcsEntity)po).isA(VmTypeManager.VM_PROJECT_ATTRID))){
            vp = VmTypeManager.getVmProject((PvcsEntity)po);
            try{
                if(((PvcsEntity)po).isA(VmTypeManager.VM_ROOT_ATTRID)){
                    enableFlag = vp.hasAccessDb(false);
                }else{
                    enableFlag = vp.hasAccessDb(true);
                }
            }catch(PvcsException e1){
                enableFlag = false;
            }
        }
        return enableFlag;
      }
    };
    securitySet.addMenuItem(m_securitySubMenu);
    securitySet.addMenuItem(m_usersMenuItem);
    securitySet.addMenuItem(m_privilegeSetsMenuItem);
    securitySet.addMenuItem(m_groupsMenuItem);
    securitySet.addMenuItem(m_showReportMenuItem);
    securitySet.addMenuItem(m_changePasswordMenuItem);

    // Switch Users is enabled only when the login source is exactly "VLOGIN" or "LDAP". The
    // comparison is case-sensitive, and a null source disables the item.
    MenuSet loginSwitchSet = new MenuSet()
    {
      public boolean enableSet(Vector e)
      {
        String loginSource = getLoginSource(e);
        return loginSource != null && (loginSource.equals("VLOGIN") || loginSource.equals("LDAP"));
      }
    };
    loginSwitchSet.addMenuItem(m_switchUsersMenuItem);

    // The vconfig item can be enabled only for a VM root outside a 5.3 root that has a
    // configuration. Every other entity type gets false.
    MenuSet vconfigSet = new MenuSet()
    {
      public boolean enableSet(Vector e)
      {
        MenuSetHelper msh = VmGuiMenuBar.getMenuSetHelper(e);
        if (msh.isIn53Root()) {
          return false;
        }
        if (msh.getEntity() != null && msh.getEntity().isA(VmTypeManager.VM_ROOT_ATTRID)) {
          return msh.hasConfig();
        }
        return false;
      }
    };
    vconfigSet.addMenuItem(m_vconfigMenuItem);

    // The root type combines the unconditional item list with the conditional sets registered
    // right after it.
    MenuSet rootMenuSet = new MenuSetEnable();
    rootMenuSet.addMenuItem(m_closeDomainMenuItem);
    rootMenuSet.addMenuItem(m_getRevisionMenuItem);
    rootMenuSet.addMenuItem(m_checkOutMenuItem);
    rootMenuSet.addMenuItem(m_checkInMenuItem);
    rootMenuSet.addMenuItem(m_getRevisionMenuItem);
    rootMenuSet.addMenuItem(m_checkOutMenuItem);
    rootMenuSet.addMenuItem(m_checkInMenuItem);
    rootMenuSet.addMenuItem(m_lockMenuItem);
    rootMenuSet.addMenuItem(m_unlockMenuItem);
    rootMenuSet.addMenuItem(m_versionLabelSubMenu);
    rootMenuSet.addMenuItem(m_assignVersionLabelMenuItem);
    rootMenuSet.addMenuItem(m_renameVersionLabelMenuItem);
    rootMenuSet.addMenuItem(m_removeVersionLabelMenuItem);
    rootMenuSet.addMenuItem(m_changeHistoryMenuItem);
    rootMenuSet.addMenuItem(m_differencesMenuItem);
    rootMenuSet.addMenuItem(m_mergeMenuItem);
    rootMenuSet.addMenuItem(m_propertiesMenuItem);
    rootMenuSet.addMenuItem(m_archiveAttributesMenuItem);
    rootMenuSet.addMenuItem(m_merantBuildMenuItem);
    rootMenuSet.addMenuItem(m_journalReportMenuItem);
    rootMenuSet.addMenuItem(m_menuBar.getCopyMenuItem());

    mm.addMenuSetByType(rootMenuSet, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    mm.addMenuSetByType(not53EnableSet, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    mm.addMenuSetByType(promoGroupSet, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    mm.addMenuSetByType(configSet, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    mm.addMenuSetByType(securitySet, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    mm.addMenuSetByType(loginSwitchSet, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    mm.addMenuSetByType(vconfigSet, PvcsTypeManager.ROOT_TYPEID.toIntIdString());

    // Projects also get the "new project" and "new folder" sets, which are checked against the
    // project type's allowed child types.
    MenuSet projectMenuSet = new MenuSetEnable();
    projectMenuSet.addMenuItem(m_closeDomainMenuItem);
    projectMenuSet.addMenuItem(m_addFilesMenuItem);
    projectMenuSet.addMenuItem(m_addArchivesMenuItem);
    projectMenuSet.addMenuItem(m_menuBar.getSetWorkingFolderMenuItem());
    projectMenuSet.addMenuItem(m_menuBar.getCopyMenuItem());
    projectMenuSet.addMenuItem(m_getRevisionMenuItem);
    projectMenuSet.addMenuItem(m_checkOutMenuItem);
    projectMenuSet.addMenuItem(m_checkInMenuItem);
    projectMenuSet.addMenuItem(m_lockMenuItem);
    projectMenuSet.addMenuItem(m_unlockMenuItem);
    projectMenuSet.addMenuItem(m_versionLabelSubMenu);
    projectMenuSet.addMenuItem(m_assignVersionLabelMenuItem);
    projectMenuSet.addMenuItem(m_renameVersionLabelMenuItem);
    projectMenuSet.addMenuItem(m_removeVersionLabelMenuItem);
    projectMenuSet.addMenuItem(m_changeHistoryMenuItem);
    projectMenuSet.addMenuItem(m_differencesMenuItem);
    projectMenuSet.addMenuItem(m_mergeMenuItem);
    projectMenuSet.addMenuItem(m_propertiesMenuItem);
    projectMenuSet.addMenuItem(m_archiveAttributesMenuItem);
    projectMenuSet.addMenuItem(m_merantBuildMenuItem);
    projectMenuSet.addMenuItem(m_journalReportMenuItem);
    mm.addMenuSetByType(projectMenuSet, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    mm.addMenuSetByType(newVIPSet, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    mm.addMenuSetByType(newFolderSet, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    mm.addMenuSetByType(in53DisableSet, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    mm.addMenuSetByType(non53Set, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    mm.addMenuSetByType(promoGroupSet, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    mm.addMenuSetByType(configSet, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    mm.addMenuSetByType(securitySet, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    mm.addMenuSetByType(loginSwitchSet, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());

    // Folders register no config, security or 5.3 sets. Their delete, rename and move come only
    // from this unconditional list.
    MenuSet folderMenuSet = new MenuSetEnable();
    folderMenuSet.addMenuItem(m_closeDomainMenuItem);
    folderMenuSet.addMenuItem(m_menuBar.getDeleteMenuItem());
    folderMenuSet.addMenuItem(m_renameMenuItem);
    folderMenuSet.addMenuItem(m_addFilesMenuItem);
    folderMenuSet.addMenuItem(m_addArchivesMenuItem);
    folderMenuSet.addMenuItem(m_menuBar.getSetWorkingFolderMenuItem());
    folderMenuSet.addMenuItem(m_menuBar.getCopyMenuItem());
    folderMenuSet.addMenuItem(m_menuBar.getMoveMenuItem());
    folderMenuSet.addMenuItem(m_lockMenuItem);
    folderMenuSet.addMenuItem(m_unlockMenuItem);
    folderMenuSet.addMenuItem(m_getRevisionMenuItem);
    folderMenuSet.addMenuItem(m_checkOutMenuItem);
    folderMenuSet.addMenuItem(m_checkInMenuItem);
    folderMenuSet.addMenuItem(m_versionLabelSubMenu);
    folderMenuSet.addMenuItem(m_assignVersionLabelMenuItem);
    folderMenuSet.addMenuItem(m_merantBuildMenuItem);
    folderMenuSet.addMenuItem(m_renameVersionLabelMenuItem);
    folderMenuSet.addMenuItem(m_removeVersionLabelMenuItem);
    folderMenuSet.addMenuItem(m_changeHistoryMenuItem);
    folderMenuSet.addMenuItem(m_differencesMenuItem);
    folderMenuSet.addMenuItem(m_mergeMenuItem);
    folderMenuSet.addMenuItem(m_propertiesMenuItem);
    folderMenuSet.addMenuItem(m_archiveAttributesMenuItem);
    folderMenuSet.addMenuItem(m_journalReportMenuItem);
    mm.addMenuSetByType(folderMenuSet, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    mm.addMenuSetByType(promoGroupSet, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    mm.addMenuSetByType(loginSwitchSet, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());

    MenuSet versionEditItemSet = new MenuSetEnable();
    versionEditItemSet.addMenuItem(m_closeDomainMenuItem);
    versionEditItemSet.addMenuItem(m_menuBar.getSetWorkingFolderMenuItem());
    versionEditItemSet.addMenuItem(m_menuBar.getCopyMenuItem());
    versionEditItemSet.addMenuItem(m_viewFileMenuItem);
    versionEditItemSet.addMenuItem(m_addFilesMenuItem);
    versionEditItemSet.addMenuItem(m_editFileMenuItem);
    versionEditItemSet.addMenuItem(m_lockMenuItem);
    versionEditItemSet.addMenuItem(m_unlockMenuItem);
    versionEditItemSet.addMenuItem(m_getRevisionMenuItem);
    versionEditItemSet.addMenuItem(m_checkOutMenuItem);
    versionEditItemSet.addMenuItem(m_checkInMenuItem);
    versionEditItemSet.addMenuItem(m_versionLabelSubMenu);
    versionEditItemSet.addMenuItem(m_assignVersionLabelMenuItem); // move/delete added below
    versionEditItemSet.addMenuItem(m_renameVersionLabelMenuItem);
    versionEditItemSet.addMenuItem(m_removeVersionLabelMenuItem);
    versionEditItemSet.addMenuItem(m_changeHistoryMenuItem);
    versionEditItemSet.addMenuItem(m_differencesMenuItem);
    versionEditItemSet.addMenuItem(m_mergeMenuItem);
    versionEditItemSet.addMenuItem(m_propertiesMenuItem);
    versionEditItemSet.addMenuItem(m_deleteRevisionMenuItem);
    versionEditItemSet.addMenuItem(m_archiveAttributesMenuItem);
    versionEditItemSet.addMenuItem(m_journalReportMenuItem);
    mm.addMenuSetByType(versionEditItemSet, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    mm.addMenuSetByType(movableEntityEnableSet, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    mm.addMenuSetByType(promoGroupSet, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    mm.addMenuSetByType(loginSwitchSet, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());

    // For versioned items, Add Archives is enabled only outside a 5.3 root.
    MenuSet versionEditItemAddArchivesEnableSet = new MenuSet()
    {
      public boolean enableSet(Vector v)
      {
        return (!VmGuiMenuBar.getMenuSetHelper(v).isIn53Root());
      }
    };
    versionEditItemAddArchivesEnableSet.addMenuItem(m_addArchivesMenuItem);

    mm.addMenuSetByType(versionEditItemAddArchivesEnableSet, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());

    MenuSet revisionItemSet = new MenuSetEnable();
    revisionItemSet.addMenuItem(m_closeDomainMenuItem);
    revisionItemSet.addMenuItem(m_differencesMenuItem);
    revisionItemSet.addMenuItem(m_mergeMenuItem);
    revisionItemSet.addMenuItem(m_propertiesMenuItem);
    mm.addMenuSetByType(revisionItemSet, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());

    // These actions on revisions need exactly one selected revision. Selecting none or several
    // disables them.
    MenuSet revisionItemActionSet = new MenuSet()
    {
      public boolean enableSet(Vector v)
      {
        return v.size() == 1;
      }
    };
    revisionItemActionSet.addMenuItem(m_viewFileMenuItem);
    revisionItemActionSet.addMenuItem(m_editFileMenuItem);
    revisionItemActionSet.addMenuItem(m_deleteRevisionMenuItem);
    revisionItemActionSet.addMenuItem(m_menuBar.getDeleteMenuItem());
    revisionItemActionSet.addMenuItem(m_lockMenuItem);
    revisionItemActionSet.addMenuItem(m_unlockMenuItem);
    revisionItemActionSet.addMenuItem(m_getRevisionMenuItem);
    revisionItemActionSet.addMenuItem(m_checkOutMenuItem);
    revisionItemActionSet.addMenuItem(m_checkInMenuItem);
    revisionItemActionSet.addMenuItem(m_versionLabelSubMenu);
    revisionItemActionSet.addMenuItem(m_assignVersionLabelMenuItem);
    revisionItemActionSet.addMenuItem(m_renameVersionLabelMenuItem);
    revisionItemActionSet.addMenuItem(m_removeVersionLabelMenuItem);
    revisionItemActionSet.addMenuItem(m_changeHistoryMenuItem);
    mm.addMenuSetByType(revisionItemActionSet, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());

    // Promotion group actions on a revision need both a single selection and an active promotion
    // model. Both conditions are checked on every evaluation.
    MenuSet revisionPromotionGroupSet = new MenuSet()
    {
      public boolean enableSet(Vector selectedEntitiesV)
      {
        if (selectedEntitiesV.size() != 1) {
          return false;
        }
        return VmGuiPromotionModelReader.isPromotionModelActive();
      }
    };
    revisionPromotionGroupSet.addMenuItem(m_promotionGroupSubMenu);
    revisionPromotionGroupSet.addMenuItem(m_assignPromotionGroupMenuItem);
    revisionPromotionGroupSet.addMenuItem(m_renamePromotionGroupMenuItem);
    revisionPromotionGroupSet.addMenuItem(m_removePromotionGroupMenuItem);
    revisionPromotionGroupSet.addMenuItem(m_promotePromotionGroupMenuItem);
    revisionPromotionGroupSet.addMenuItem(m_searchPromoGroupMenuItem);

    mm.addMenuSetByType(revisionPromotionGroupSet, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    mm.addMenuSetByType(loginSwitchSet, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());

    MenuSet branchItemSet = new MenuSetEnable();
    branchItemSet.addMenuItem(m_closeDomainMenuItem);
    branchItemSet.addMenuItem(m_menuBar.getDeleteMenuItem());
    mm.addMenuSetByType(branchItemSet, VmTypeManager.BRANCHITEM_TYPEID.toIntIdString());

    MenuSet versionLabelTypeSet = new MenuSetEnable();
    versionLabelTypeSet.addMenuItem(m_closeDomainMenuItem);
    versionLabelTypeSet.addMenuItem(m_differencesMenuItem);
    versionLabelTypeSet.addMenuItem(m_mergeMenuItem);
    versionLabelTypeSet.addMenuItem(m_propertiesMenuItem);
    // Version labels and promotion groups are keyed by their GUI class name, not by a type id
    // string. Renaming or moving those classes changes the key.
    mm.addMenuSetByType(versionLabelTypeSet, VmGuiVersionLabel.class.getName());
    mm.addMenuSetByType(loginSwitchSet, VmGuiVersionLabel.class.getName());

    MenuSet versionLabelItemSet = new MenuSet()
    {
      public boolean enableSet(Vector v)
      {
        return v.size() == 1;
      }
    };
    versionLabelItemSet.addMenuItem(m_viewFileMenuItem);
    versionLabelItemSet.addMenuItem(m_editFileMenuItem);
    versionLabelItemSet.addMenuItem(m_lockMenuItem);
    versionLabelItemSet.addMenuItem(m_unlockMenuItem);
    versionLabelItemSet.addMenuItem(m_getRevisionMenuItem);
    versionLabelItemSet.addMenuItem(m_checkOutMenuItem);
    versionLabelItemSet.addMenuItem(m_checkInMenuItem);
    versionLabelItemSet.addMenuItem(m_versionLabelSubMenu);
    versionLabelItemSet.addMenuItem(m_assignVersionLabelMenuItem);
    versionLabelItemSet.addMenuItem(m_renameVersionLabelMenuItem);
    versionLabelItemSet.addMenuItem(m_removeVersionLabelMenuItem);
    versionLabelItemSet.addMenuItem(m_changeHistoryMenuItem);
    versionLabelItemSet.addMenuItem(m_menuBar.getDeleteMenuItem());
    mm.addMenuSetByType(versionLabelItemSet, VmGuiVersionLabel.class.getName());

    // Only assign and search are offered for a version label. Rename, remove and promote are not
    // in this set.
    MenuSet versionLabelPromotionGroupSet = new MenuSet()
    {
      public boolean enableSet(Vector selectedEntitiesV)
      {
        if (selectedEntitiesV.size() != 1) {
          return false;
        }
        return VmGuiPromotionModelReader.isPromotionModelActive();
      }
    };
    versionLabelPromotionGroupSet.addMenuItem(m_promotionGroupSubMenu);
    versionLabelPromotionGroupSet.addMenuItem(m_assignPromotionGroupMenuItem);
    versionLabelPromotionGroupSet.addMenuItem(m_searchPromoGroupMenuItem);
    mm.addMenuSetByType(versionLabelPromotionGroupSet, VmGuiVersionLabel.class.getName());

    MenuSet promotionGroupTypeSet = new MenuSetEnable();
    promotionGroupTypeSet.addMenuItem(m_closeDomainMenuItem);
    promotionGroupTypeSet.addMenuItem(m_differencesMenuItem);
    promotionGroupTypeSet.addMenuItem(m_mergeMenuItem);
    promotionGroupTypeSet.addMenuItem(m_propertiesMenuItem);
    promotionGroupTypeSet.addMenuItem(m_searchPromoGroupMenuItem);
    mm.addMenuSetByType(promotionGroupTypeSet, VmGuiPromotionGroup.class.getName());
    mm.addMenuSetByType(loginSwitchSet, VmGuiPromotionGroup.class.getName());

    // Promotion group members need exactly one selection for their file, label, promotion and
    // delete actions.
    MenuSet promotionGroupItemSet = new MenuSet()
    {
      public boolean enableSet(Vector v)
      {
        return v.size() == 1;
      }
    };
    promotionGroupItemSet.addMenuItem(m_viewFileMenuItem);
    promotionGroupItemSet.addMenuItem(m_editFileMenuItem);
    promotionGroupItemSet.addMenuItem(m_lockMenuItem);
    promotionGroupItemSet.addMenuItem(m_unlockMenuItem);
    promotionGroupItemSet.addMenuItem(m_getRevisionMenuItem);
    promotionGroupItemSet.addMenuItem(m_checkOutMenuItem);
    promotionGroupItemSet.addMenuItem(m_checkInMenuItem);
    promotionGroupItemSet.addMenuItem(m_versionLabelSubMenu);
    promotionGroupItemSet.addMenuItem(m_assignVersionLabelMenuItem);
    promotionGroupItemSet.addMenuItem(m_promotionGroupSubMenu);
    promotionGroupItemSet.addMenuItem(m_assignPromotionGroupMenuItem);
    promotionGroupItemSet.addMenuItem(m_renamePromotionGroupMenuItem);
    promotionGroupItemSet.addMenuItem(m_removePromotionGroupMenuItem);
    promotionGroupItemSet.addMenuItem(m_promotePromotionGroupMenuItem);
    promotionGroupItemSet.addMenuItem(m_changeHistoryMenuItem);
    promotionGroupItemSet.addMenuItem(m_menuBar.getDeleteMenuItem());
    mm.addMenuSetByType(promotionGroupItemSet, VmGuiPromotionGroup.class.getName());
  }
}
