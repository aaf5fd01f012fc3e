/*
 * Builds the version-manager menu items on top of the suite menu items and registers the rules
 * that decide which of them are enabled for the current selection and session. createMenuItems
 * creates one PvcsMenuItem for each name constant and adds the always-enabled and single-selection
 * rules to the menu manager. init then calls enableByType, whose MenuSets test focus, selection
 * and entity kind, and enableByPrivilege, whose MenuSets ask PrivilegeHelper about the selected
 * entity. Nearly every set is keyed to an entity type id string. The sets share the selected
 * revision in m_revisionEntity and a MenuSetHelper cached for the first selected entity.
 */
package pvcs.vm.servlet;

import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsSecurityException;
import pvcs.servlet.MenuSet;
import pvcs.servlet.MenuSetEnable;
import pvcs.servlet.PvcsHttpSession;
import pvcs.servlet.PvcsMenuItem;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.servlet.SuiteMenuItems;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmRevisionItem;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.PromotionModel;
import pvcs.vm.param.VmPrivileges;

/**
 * Object representing all of the menu items.
 * This includes logic on enabling these menuItems.
 */
public class VmMenuItems extends SuiteMenuItems
{
    /**
     * Item names. Each constant is used twice, once in getMenuItemNames and once in
     * createMenuItems, so a new item needs both lines or its name and its item fall out of step.
     */
    public static final String NEW_PROJECT_MENU_ITEM = "NewProject";
    public static final String NEW_FOLDER_MENU_ITEM = "NewFolder";
    public static final String ADD_FILES_MENU_ITEM = "AddFiles";
    public static final String SWITCH_USER_MENU_ITEM = "SwitchUser";
    public static final String RENAME_MENU_ITEM = "Rename";
    public static final String PROPERTIES_MENU_ITEM = "Properties";
    public static final String CHANGE_PASSWORD_MENU_ITEM = "ChangePassword";
    public static final String LOCK_MENU_ITEM = "Lock";
    public static final String UNLOCK_MENU_ITEM = "Unlock";
    public static final String GET_MENU_ITEM = "Get";
    public static final String CHECKOUT_MENU_ITEM = "CheckOut";
    public static final String CHECKIN_MENU_ITEM = "CheckIn";
    
    /**
     * Revision-oriented item names: labels, promotion groups, history, differences and merge.
     */
    public static final String VERSION_LABEL_MENU_ITEM = "VersionLabel";
    public static final String PROMOTION_GROUP_MENU_ITEM = "PromotionGroup";
    public static final String SHOW_HISTORY_MENU_ITEM = "ShowHistory";
    public static final String SHOW_DIFF_MENU_ITEM = "ShowDifferences";
    public static final String SHOW_MERGE_MENU_ITEM = "ShowMerge";
    
    /**
     * Name of the item governed by updateProjectArchivesMenuSet and menuSetUpdateProject.
     */
    public static final String UPDATE_PROJECT_MENU_ITEM = "UpdateProject";
    
    /**
     * Names of the build and mover items; only groupC, groupB, groupE and menuSetMerantBuild
     * reference them.
     */
    public static final String MERANT_BUILD_MENU_ITEM = "MerantBuild";
    public static final String MERANT_MOVER_MENU_ITEM = "MerantMover";

    /**
     * Return values for disableSet overrides. NO_PRIVS is true, so returning it asks for the set's
     * items to be disabled. HAS_PRIVS is false, so returning it raises no objection. These names
     * are what the privilege sets below return instead of bare booleans.
     */
    public static boolean NO_PRIVS = true;
    public static boolean HAS_PRIVS = false;

    /**
     * Cached helper for the first navigation selection. getMenuSetHelper replaces it only when
     * that entity changes by reference, so several sets evaluated for the same selection share one
     * instance.
     */
    MenuSetHelper m_menuSetHelper = null;

    /**
     * Item references filled by createMenuItems; they stay null until it runs, and the MenuSets
     * built in init capture them, so creation has to come first.
     */
    protected PvcsMenuItem m_newProjectMenuItem;
    protected PvcsMenuItem m_newFolderMenuItem;
    protected PvcsMenuItem m_addFilesMenuItem;
    protected PvcsMenuItem m_switchUsersMenuItem;
    protected PvcsMenuItem m_renameMenuItem;
    protected PvcsMenuItem m_propertiesMenuItem;
    protected PvcsMenuItem m_changePasswordMenuItem;
    protected PvcsMenuItem m_lockMenuItem;
    protected PvcsMenuItem m_unlockMenuItem;
    protected PvcsMenuItem m_getRevisionMenuItem;
    protected PvcsMenuItem m_checkOutMenuItem;
    protected PvcsMenuItem m_checkInMenuItem;
    protected PvcsMenuItem m_versionLabelMenuItem;
    protected PvcsMenuItem m_promotionGroupMenuItem;
    protected PvcsMenuItem m_changeHistoryMenuItem;
    protected PvcsMenuItem m_differencesMenuItem;
    protected PvcsMenuItem m_mergeMenuItem;
    /**
     * Item for UPDATE_PROJECT_MENU_ITEM, gated by isIn53Root in updateProjectArchivesMenuSet and
     * by UPDATE_PROJECT_FOLDER in menuSetUpdateProject.
     */
    protected PvcsMenuItem m_update53ProjectArchivesMenuItem;
    /**
     * Revision picked in the file list, set through setRevisionSelection. It is reset to null
     * whenever navigation selections or the file count change, so a revision from an earlier view
     * is not reused. The tip or non-tip checks read it when the revision count is above zero.
     */
    protected PvcsEntity m_revisionEntity;
    protected PvcsMenuItem m_merantBuildMenuItem;
    protected PvcsMenuItem m_merantMoverMenuItem;

    /**
     * Enabled when the selected entity may contain children of the given type.
     */
    class NewEntityMenuSet extends MenuSet
    {
        /**
         * Child type that the selected container must accept for the item to be enabled.
         */
        PvcsTypeId m_typeId;
        
        /**
         * Registers the one item that this set governs and the child type to test against.
         */
        NewEntityMenuSet(PvcsMenuItem menuItem, PvcsTypeId typeId)
        {
            addMenuItem(menuItem);
            m_typeId = typeId;
        }

        /**
         * Enables only while the navigation tree has focus, then asks the first selected entity's
         * type whether m_typeId may be its child. For example, newFolder passes FOLDER_TYPEID, so
         * with a project selected the item is enabled only if the project type accepts folder
         * children.
         */
        public boolean enableSet(PvcsHttpSession pvcsSession)
        {
            if (!getNavigationHasFocus()) {
                return false;
            }
            Vector v = getNavigationSelections();
            PvcsEntity entity = (PvcsEntity) v.firstElement();
            // A Vector may hold null elements, so a null first selection disables rather than
            // failing on getType.
            if (entity == null) {
                return false;
            }

            return entity.getType().checkChildType(m_typeId);
        }
    }

    /**
     * Passes session and servlet to the suite base; this class adds no construction-time state.
     */
    public VmMenuItems(PvcsHttpSession pvcsSession, PvcsServlet pvcsServlet)
    {
        super(pvcsSession, pvcsServlet);
    }

    /**
     * Appends this layer's names to the list from the base class and returns that same Vector. The
     * base names come first, and the order below matches createMenuItems.
     */
    protected Vector getMenuItemNames()
    {
        Vector names = super.getMenuItemNames();

        names.addElement(NEW_PROJECT_MENU_ITEM);
        names.addElement(NEW_FOLDER_MENU_ITEM);
        names.addElement(ADD_FILES_MENU_ITEM);
        names.addElement(SWITCH_USER_MENU_ITEM);
        names.addElement(RENAME_MENU_ITEM);
        names.addElement(PROPERTIES_MENU_ITEM);
        names.addElement(CHANGE_PASSWORD_MENU_ITEM);
        names.addElement(LOCK_MENU_ITEM);
        names.addElement(UNLOCK_MENU_ITEM);
        names.addElement(GET_MENU_ITEM);
        names.addElement(CHECKOUT_MENU_ITEM);
        names.addElement(CHECKIN_MENU_ITEM);
        names.addElement(VERSION_LABEL_MENU_ITEM);
        names.addElement(PROMOTION_GROUP_MENU_ITEM);
        names.addElement(SHOW_HISTORY_MENU_ITEM);
        names.addElement(SHOW_DIFF_MENU_ITEM);
        names.addElement(SHOW_MERGE_MENU_ITEM);
        names.addElement(UPDATE_PROJECT_MENU_ITEM);
        names.addElement(MERANT_BUILD_MENU_ITEM);
        names.addElement(MERANT_MOVER_MENU_ITEM);

        return names;
    }

    /**
     * Adds nothing; the base does all the enabling work, which in turn evaluates the sets
     * registered by this class.
     */
    protected void enableDisableMenuItems(PvcsHttpSession pvcsSession, int countSelectedFiles, String password)
    {
        super.enableDisableMenuItems(pvcsSession, countSelectedFiles, password);
    }

    protected void setNavigationSelections(Vector navSelections)
    {
        // The base records the selections first. The revision is then cleared because it belonged
        // to the previous navigation target.
        super.setNavigationSelections(navSelections);
        m_revisionEntity = null;
    }

    protected void setFileSelectionCount(int fileSelectionCount)
    {
        // A change in the file count also makes the stored revision stale, so it is cleared the
        // same way.
        super.setFileSelectionCount(fileSelectionCount);
        m_revisionEntity = null;
    }

    /**
     * Only the count is passed on; the revision entity itself arrives separately through
     * setRevisionSelection and is not cleared here.
     */
    protected void setRevisionSelectionCount(int revisionSelectionCount)
    {
        super.setRevisionSelectionCount(revisionSelectionCount);
    }
    
    /**
     * Returns null until setRevisionSelection is called and again after any navigation or
     * file-count change.
     */
    public PvcsEntity getRevisionSelection()
    {
        return m_revisionEntity;
    }
    
    /**
     * Stores the revision used by the tip or non-tip checks. It should be set together with a
     * revision count above zero, since those checks read it only then.
     */
    protected void setRevisionSelection(PvcsEntity entity) 
    {
        m_revisionEntity = entity;
    }


    /**
     * Create all menu items.
     * Overrides method in base class
     */
    protected void createMenuItems()
    {
        // Base items, such as delete, copy, move and set-working-folder, are created first; this
        // class reaches them through their getters later in init.
        super.createMenuItems();

        // Each item is created from its name constant and kept in a field so that several MenuSets
        // can share the same item reference.
        m_newProjectMenuItem = createMenuItem(NEW_PROJECT_MENU_ITEM);
        m_newFolderMenuItem = createMenuItem(NEW_FOLDER_MENU_ITEM);
        m_addFilesMenuItem = createMenuItem(ADD_FILES_MENU_ITEM);
        m_switchUsersMenuItem = createMenuItem(SWITCH_USER_MENU_ITEM);
        m_renameMenuItem = createMenuItem(RENAME_MENU_ITEM);
        m_propertiesMenuItem = createMenuItem(PROPERTIES_MENU_ITEM);
        m_changePasswordMenuItem = createMenuItem(CHANGE_PASSWORD_MENU_ITEM);
        m_lockMenuItem = createMenuItem(LOCK_MENU_ITEM);
        m_unlockMenuItem = createMenuItem(UNLOCK_MENU_ITEM);
        m_getRevisionMenuItem = createMenuItem(GET_MENU_ITEM);
        m_checkOutMenuItem = createMenuItem(CHECKOUT_MENU_ITEM);
        m_checkInMenuItem = createMenuItem(CHECKIN_MENU_ITEM);
        m_versionLabelMenuItem = createMenuItem(VERSION_LABEL_MENU_ITEM);
        m_promotionGroupMenuItem = createMenuItem(PROMOTION_GROUP_MENU_ITEM);
        m_changeHistoryMenuItem = createMenuItem(SHOW_HISTORY_MENU_ITEM);
        m_differencesMenuItem = createMenuItem(SHOW_DIFF_MENU_ITEM);
        m_mergeMenuItem = createMenuItem(SHOW_MERGE_MENU_ITEM);
        m_update53ProjectArchivesMenuItem = createMenuItem(UPDATE_PROJECT_MENU_ITEM);
        m_merantBuildMenuItem = createMenuItem(MERANT_BUILD_MENU_ITEM);
        m_merantMoverMenuItem = createMenuItem(MERANT_MOVER_MENU_ITEM);

        // Always enabled
        m_menuMgr.addAlwaysEnable(m_switchUsersMenuItem);
        m_menuMgr.addAlwaysEnable(m_changePasswordMenuItem);
        
        // Items to be enabled based on the navigation
        m_menuMgr.addSingleSelection(m_addFilesMenuItem);
        // The switch-user item is registered here as well as in the always-enable list above.
        m_menuMgr.addSingleSelection(m_switchUsersMenuItem);
        m_menuMgr.addSingleSelection(m_newProjectMenuItem);
        m_menuMgr.addSingleSelection(m_newFolderMenuItem);
        m_menuMgr.addSingleSelection(m_update53ProjectArchivesMenuItem);
        // Properties is tied to single selection for four kinds: root, project, folder and
        // versioned item. Each addSingleSelectionByType call adds one type id string.
        m_menuMgr.addSingleSelectionByType(m_propertiesMenuItem, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
        m_menuMgr.addSingleSelectionByType(m_propertiesMenuItem, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
        m_menuMgr.addSingleSelectionByType(m_propertiesMenuItem, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
        m_menuMgr.addSingleSelectionByType(m_propertiesMenuItem, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());

        // Rename uses the same single-selection rule, but only for root, project and folder;
        // versioned items are not included.
        m_menuMgr.addSingleSelectionByType(m_renameMenuItem, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
        m_menuMgr.addSingleSelectionByType(m_renameMenuItem, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
        m_menuMgr.addSingleSelectionByType(m_renameMenuItem, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());

        // Differences and merge use the same three container types as rename.
        m_menuMgr.addSingleSelectionByType(m_differencesMenuItem, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
        m_menuMgr.addSingleSelectionByType(m_differencesMenuItem, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
        m_menuMgr.addSingleSelectionByType(m_differencesMenuItem, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());

        m_menuMgr.addSingleSelectionByType(m_mergeMenuItem, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
        m_menuMgr.addSingleSelectionByType(m_mergeMenuItem, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
        m_menuMgr.addSingleSelectionByType(m_mergeMenuItem, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    }

    /**
     * set up the menuSets
     */
    protected void init()
    {
        // Base sets are registered first, then the type and selection rules, then the privilege
        // rules; all of them use item fields filled in by createMenuItems.
        super.init();

        enableByType();
        enableByPrivilege();
    }

    protected void enableByType()
    {
        // Each set owns one item and tests whether the selected container accepts a child of the
        // given type. They are registered only for the project type further down.
        NewEntityMenuSet newFolder = new NewEntityMenuSet(m_newFolderMenuItem, PvcsTypeManager.FOLDER_TYPEID);
        NewEntityMenuSet newProject = new NewEntityMenuSet(m_newProjectMenuItem, PvcsTypeManager.PROJECT_TYPEID);

        // Enables the promotion-group item when the first navigation selection has a promotion
        // model. An empty or null selection list disables it. The same instance is registered for
        // root, project, folder and versioned-item types.
        MenuSet promotionGroupMenuSet = new MenuSet()
        {
            public boolean enableSet(PvcsHttpSession pvcsSession)
            {
                Vector navigationSelections = getNavigationSelections();
                if (navigationSelections == null || navigationSelections.size() == 0) {
                    return false;
                }
                PvcsEntity entity = (PvcsEntity)navigationSelections.firstElement();
                PromotionModel promoModel = null;
                try {
                    // A PvcsException from the lookup leaves promoModel null, so a failed lookup
                    // disables the item instead of propagating.
                    promoModel = VmCmdSet.getCmdSet().getPromotionModel(entity);
                }
                catch (PvcsException pe) {
                    // fall through
                }
                return promoModel != null;
            }
        };
        promotionGroupMenuSet.addMenuItem(m_promotionGroupMenuItem);

        // Governs the update-project item for projects. disableSet objects when the tree lacks
        // focus, or when the selection is in a 53 root and the user lacks UPDATE_PROJECT_FOLDER.
        // enableSet turns the item on only inside a 53 root.
        MenuSet updateProjectArchivesMenuSet = new MenuSet()
        {
            public boolean disableSet(PvcsHttpSession pvcsSession)
            {
                if (!getNavigationHasFocus()) {
                    return true;
                }
                Vector navigationSelections = getNavigationSelections();
                // Both methods fetch the helper through getMenuSetHelper, so the cached instance
                // is reused while the first selection stays the same.
                MenuSetHelper helper = getMenuSetHelper(pvcsSession, navigationSelections);

                if (helper.isIn53Root() && !PrivilegeHelper.hasPrivilege(pvcsSession, helper.getEntity(), VmPrivileges.UPDATE_PROJECT_FOLDER)) {
                    return true;
                }
                return false;
            }

            public boolean enableSet(PvcsHttpSession pvcsSession)
            {
                Vector navigationSelections = getNavigationSelections();
                MenuSetHelper helper = getMenuSetHelper(pvcsSession, navigationSelections);
                return helper.isIn53Root();
            }
        };
        updateProjectArchivesMenuSet.addMenuItem(m_update53ProjectArchivesMenuItem);

        // Enables rename, new project, add files and set working folder only when the selection is
        // not in a 53 root. It is registered for the root type only.
        MenuSet rootOnlyRenameGroup = new MenuSet()
        {
            public boolean enableSet(PvcsHttpSession pvcsSession)
            {
                Vector navigationSelections = getNavigationSelections();
                MenuSetHelper helper = getMenuSetHelper(pvcsSession, navigationSelections);
                return !helper.isIn53Root();
            }
        };
        rootOnlyRenameGroup.addMenuItem(m_renameMenuItem);
        rootOnlyRenameGroup.addMenuItem(m_newProjectMenuItem);
        rootOnlyRenameGroup.addMenuItem(m_addFilesMenuItem);
        rootOnlyRenameGroup.addMenuItem(getSetWorkingFolderMenuItem());

        // Uses the same not-in-53-root test for delete and rename, registered for the project type
        // only.
        MenuSet rootOnlyDeleteGroup = new MenuSet()
        {
            public boolean enableSet(PvcsHttpSession pvcsSession)
            {
                Vector navigationSelections = getNavigationSelections();
                MenuSetHelper helper = getMenuSetHelper(pvcsSession, navigationSelections);
                return !helper.isIn53Root();
            }
        };
        rootOnlyDeleteGroup.addMenuItem(getDeleteMenuItem());
        rootOnlyDeleteGroup.addMenuItem(m_renameMenuItem);

        // Move and delete for versioned items, decided in the file list. Example: with the list
        // focused and a file whose parent is a folder inside a 53 root, the isA(FOLDER_TYPEID)
        // test on the file decides. Outside such a root, any entity with a parent passes.
        MenuSet moveDeleteGroup = new MenuSet()
        {
            public boolean enableSet(PvcsHttpSession pvcsSession)
            {
                // only applies when the navigation tree does not have focus
                if (getNavigationHasFocus()) {
                    return false;
                }
                Vector navigationSelections = getNavigationSelections();
                MenuSetHelper helper = getMenuSetHelper(pvcsSession, navigationSelections);
                PvcsEntity entity = helper.getEntity();
                if (entity == null) {
                    return false;
                }
                // An entity with no parent is treated as the top of the tree and never gets move
                // or delete from this set.
                if (entity.getParent() == null) {
                    return false;
                }
                if (!helper.isIn53Root()) {
                    return true;
                }
                if (entity.isA(PvcsTypeManager.FOLDER_TYPEID)) {
                    return true;
                }
                return false;
            }
        };
        moveDeleteGroup.addMenuItem(getMoveMenuItem());
        moveDeleteGroup.addMenuItem(getDeleteMenuItem());

        // MenuSetEnable groups collect the items offered for one entity type. groupC lists what
        // root selections may use before the finer rules apply.
        MenuSet groupC = new MenuSetEnable();
        groupC.addMenuItem(m_getRevisionMenuItem);
        groupC.addMenuItem(m_checkOutMenuItem);
        groupC.addMenuItem(m_checkInMenuItem);
        groupC.addMenuItem(m_lockMenuItem);
        groupC.addMenuItem(m_unlockMenuItem);
        groupC.addMenuItem(m_versionLabelMenuItem);
        groupC.addMenuItem(m_changeHistoryMenuItem);
        groupC.addMenuItem(m_differencesMenuItem);
        groupC.addMenuItem(m_mergeMenuItem);
        groupC.addMenuItem(m_propertiesMenuItem);
        groupC.addMenuItem(m_merantBuildMenuItem);
        groupC.addMenuItem(m_merantMoverMenuItem);

        // The trailing comments name the type each registration targets; the same pattern repeats
        // below.
        m_menuMgr.addMenuSetByType(groupC, PvcsTypeManager.ROOT_TYPEID.toIntIdString());        // ROOT

        m_menuMgr.addMenuSetByType(rootOnlyRenameGroup, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
        m_menuMgr.addMenuSetByType(promotionGroupMenuSet, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
        groupC.addMenuItem(m_merantMoverMenuItem);

        // Project items add add-files and set-working-folder to the root list. Delete and rename
        // reach projects through rootOnlyDeleteGroup instead.
        MenuSet groupB = new MenuSetEnable();
        groupB.addMenuItem(m_addFilesMenuItem);
        groupB.addMenuItem(getSetWorkingFolderMenuItem());
        groupB.addMenuItem(m_getRevisionMenuItem);
        groupB.addMenuItem(m_checkOutMenuItem);
        groupB.addMenuItem(m_checkInMenuItem);
        groupB.addMenuItem(m_lockMenuItem);
        groupB.addMenuItem(m_unlockMenuItem);
        groupB.addMenuItem(m_versionLabelMenuItem);
        groupB.addMenuItem(m_changeHistoryMenuItem);
        groupB.addMenuItem(m_differencesMenuItem);
        groupB.addMenuItem(m_mergeMenuItem);
        groupB.addMenuItem(m_propertiesMenuItem);
        groupB.addMenuItem(m_merantBuildMenuItem);

        m_menuMgr.addMenuSetByType(groupB, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());      // PROJECT
        // New project and new folder for a project depend on its type accepting that child type
        // (NewEntityMenuSet), on top of the CREATE_PROJECT and CREATE_FOLDER privilege sets added
        // later.
        m_menuMgr.addMenuSetByType(newProject, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
        m_menuMgr.addMenuSetByType(newFolder, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
        // updateProjectArchivesMenuSet is keyed to projects; the folder type gets the update item
        // only through menuSetUpdateProject.
        m_menuMgr.addMenuSetByType(updateProjectArchivesMenuSet, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());    // check for 5.3 project
        m_menuMgr.addMenuSetByType(rootOnlyDeleteGroup, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
        m_menuMgr.addMenuSetByType(promotionGroupMenuSet, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());

        // Folder items include delete and rename directly, with no 53-root test here.
        MenuSet groupE = new MenuSetEnable();
        groupE.addMenuItem(getDeleteMenuItem());
        groupE.addMenuItem(m_renameMenuItem);
        groupE.addMenuItem(m_addFilesMenuItem);
        groupE.addMenuItem(getSetWorkingFolderMenuItem());
        groupE.addMenuItem(m_lockMenuItem);
        groupE.addMenuItem(m_unlockMenuItem);
        groupE.addMenuItem(m_getRevisionMenuItem);
        groupE.addMenuItem(m_checkOutMenuItem);
        groupE.addMenuItem(m_checkInMenuItem);
        groupE.addMenuItem(m_versionLabelMenuItem);
        groupE.addMenuItem(m_changeHistoryMenuItem);
        groupE.addMenuItem(m_differencesMenuItem);
        groupE.addMenuItem(m_mergeMenuItem);
        groupE.addMenuItem(m_propertiesMenuItem);
        groupE.addMenuItem(m_merantBuildMenuItem);

        m_menuMgr.addMenuSetByType(groupE, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());      // FOLDER
        m_menuMgr.addMenuSetByType(promotionGroupMenuSet, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());

        // Versioned items are the only type given copy and move in an enabling group.
        // moveDeleteGroup then narrows move and delete by focus, parent and root kind.
        MenuSet groupF = new MenuSetEnable();
        groupF.addMenuItem(getDeleteMenuItem());
        groupF.addMenuItem(getSetWorkingFolderMenuItem());
        groupF.addMenuItem(getCopyMenuItem());
        groupF.addMenuItem(getMoveMenuItem());
        groupF.addMenuItem(m_addFilesMenuItem);
        groupF.addMenuItem(m_lockMenuItem);
        groupF.addMenuItem(m_unlockMenuItem);
        groupF.addMenuItem(m_getRevisionMenuItem);
        groupF.addMenuItem(m_checkOutMenuItem);
        groupF.addMenuItem(m_checkInMenuItem);
        groupF.addMenuItem(m_versionLabelMenuItem);
        groupF.addMenuItem(m_changeHistoryMenuItem);
        groupF.addMenuItem(m_differencesMenuItem);
        groupF.addMenuItem(m_mergeMenuItem);
        groupF.addMenuItem(m_propertiesMenuItem);
        
        m_menuMgr.addMenuSetByType(groupF, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());  // VERSIONEDITEM
        m_menuMgr.addMenuSetByType(moveDeleteGroup, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
        m_menuMgr.addMenuSetByType(promotionGroupMenuSet, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());

        // For a revision row, differences, merge and properties are listed without extra
        // conditions in this group.
        MenuSet groupF4 = new MenuSetEnable();
        groupF4.addMenuItem(m_differencesMenuItem);
        groupF4.addMenuItem(m_mergeMenuItem);
        groupF4.addMenuItem(m_propertiesMenuItem);
        m_menuMgr.addMenuSetByType(groupF4, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());        // REVISIONITEM

        // Enables the revision-level actions only while the file list has focus and exactly one
        // revision is selected. For example, a count of 2 returns false, and so does any count
        // when the navigation tree has focus.
        MenuSet groupF3 = new MenuSet()
        {
            public boolean enableSet(PvcsHttpSession pvcsSession)
            {
                if (getNavigationHasFocus()) {
                    return false;
                }
                if (getRevisionSelectionCount() == 1) {
                    return true;
                }
                return false;
            }
        };
        groupF3.addMenuItem(getDeleteMenuItem());
        groupF3.addMenuItem(getSetWorkingFolderMenuItem());
        groupF3.addMenuItem(m_lockMenuItem);
        groupF3.addMenuItem(m_unlockMenuItem);
        groupF3.addMenuItem(m_getRevisionMenuItem);
        groupF3.addMenuItem(m_checkOutMenuItem);
        groupF3.addMenuItem(m_checkInMenuItem);
        groupF3.addMenuItem(m_versionLabelMenuItem);
        groupF3.addMenuItem(m_changeHistoryMenuItem);
        m_menuMgr.addMenuSetByType(groupF3, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());

        // Promotion group on a revision needs list focus, exactly one revision and a promotion
        // model for the first navigation selection. A lookup exception counts as no model.
        MenuSet promotionGroupRevisions = new MenuSet()
        {
            public boolean enableSet(PvcsHttpSession pvcsSession)
            {
                if (getNavigationHasFocus()) {
                    return false;
                }
                if (getRevisionSelectionCount() != 1) {
                    return false;
                }
                Vector navigationSelections = getNavigationSelections();
                if (navigationSelections == null || navigationSelections.size() == 0) {
                    return false;
                }
                PvcsEntity entity = (PvcsEntity) navigationSelections.firstElement();
                PromotionModel promoModel = null;
                try {
                    promoModel = VmCmdSet.getCmdSet().getPromotionModel(entity);
                }
                catch (PvcsException pe) {
                    // fall through
                }
                return promoModel != null;
            }
        };

        promotionGroupRevisions.addMenuItem(m_promotionGroupMenuItem);
        m_menuMgr.addMenuSetByType(promotionGroupRevisions, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    }

    /**
     * Privilege gate for one item and one privilege. It does not enable anything; its disableSet
     * only objects when the privilege is missing.
     */
    class SinglePrivilegeMenuSet extends MenuSet
    {
        Integer m_privilege;
        SinglePrivilegeMenuSet(PvcsMenuItem menuItem, Integer privilege)
        {
            addMenuItem(menuItem);
            m_privilege = privilege;
        }

        /**
         * Returns NO_PRIVS (disable) only when a non-null privilege is missing for the selected
         * entity. Without an access database, for multi-selection of some privileges, or with a
         * null privilege, it returns HAS_PRIVS.
         */
        public boolean disableSet(PvcsHttpSession pvcsSession)
        {
            // With no access database there is nothing to check against, so the privilege rules
            // raise no objection; every privilege set below starts with this test.
            if (!PrivilegeHelper.hasAccessDb(pvcsSession)) {
                return HAS_PRIVS;
            }

            boolean navigationHasFocus = getNavigationHasFocus();
            Vector selections = getNavigationSelections();
            // The entity to check comes from PrivilegeHelper and the navigation selections. The
            // tree-focus flag only matters for the multi-selection test.
            PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(selections);

            // With the tree focused and more than one project or folder selected, the listed
            // privileges are not checked per entity. For example, DELETE_PROJECT with two projects
            // selected yields HAS_PRIVS; CREATE_FOLDER still falls through to the check below.
            if (navigationHasFocus && selections.size() > 1 &&
                    (entity.isA(PvcsTypeManager.PROJECT_TYPEID) ||
                    entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
            {
                // MULTIPLE SOURCE PROJECT OPERATIONS
                if (m_privilege == null || m_privilege.equals(VmPrivileges.DELETE_PROJECT) ||
                        m_privilege.equals(VmPrivileges.DELETE_FOLDER) || m_privilege.equals(VmPrivileges.COPY_PROJECT) ||
                        m_privilege.equals(VmPrivileges.VIEW_JOURNAL_REPORT) || m_privilege.equals(VmPrivileges.COPY_FOLDER))
                {
                    return HAS_PRIVS;
                }
            }
            // Single-entity case: the user's privilege on the chosen entity decides.
            if (m_privilege != null) {
                if (PrivilegeHelper.hasPrivilege(pvcsSession, entity, m_privilege)) {
                    return HAS_PRIVS;
                }
                else {
                    return NO_PRIVS;
                }
            }
            else {
                return HAS_PRIVS;
            }
        }
    }

    /**
     * Each set here returns NO_PRIVS from disableSet when the user lacks the privileges for the
     * action, and is registered for the types where the action can appear.
     */
    protected void enableByPrivilege()
    {
        //this code is the actual handler for user privileges
        MenuSet checkOutMenuSet = new MenuSet()
        {
            // Check out needs both get and lock rights for the kind of revision involved. A tip
            // revision needs GET_TIP and LOCK_TIP; any other revision needs GET_NON_TIP and
            // LOCK_NON_TIP.
            public boolean disableSet(PvcsHttpSession pvcsSession)
            {
                if (!PrivilegeHelper.hasAccessDb(pvcsSession)) {
                    return HAS_PRIVS;
                }

                boolean navigationHasFocus = getNavigationHasFocus();
                Vector selections = getNavigationSelections();
                PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(selections);

                // Multiple projects or folders selected in the focused tree skip the per-revision
                // checks entirely and return HAS_PRIVS.
                if (navigationHasFocus && selections.size() > 1 &&
                        (entity.isA(PvcsTypeManager.PROJECT_TYPEID) ||
                        entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
                {
                    // MULTIPLE SOURCE PROJECT OPERATIONS
                    return HAS_PRIVS;
                }

                // privTip and privNonTip each combine a get right with a lock right; holding only
                // one of the pair counts as not having it.
                boolean privTip = PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.GET_TIP);
                privTip = privTip && PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.LOCK_TIP);
                boolean privNonTip = PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.GET_NON_TIP);
                privNonTip = privNonTip && PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.LOCK_NON_TIP);

                // With a revision selected, tip status is decided by comparing the revision's name
                // to its versioned item's tip name. Example: tip "1.3" and selected "1.2" are not
                // equal, so privNonTip decides; selecting "1.3" makes privTip decide.
                if (getRevisionSelectionCount() > 0) {
                    PvcsEntity revisionEntity = getRevisionSelection();
                    VmRevisionItem revision = VmTypeManager.getVmRevisionItem(revisionEntity);
                    String tipName = revision.getVmVersionedItem().getTip();
                    String entityRevisionName = revision.getName();
                    if ((!privTip && tipName.equals(entityRevisionName)) ||
                            (!privNonTip && !tipName.equals(entityRevisionName))) {
                        return NO_PRIVS;
                    }
                }
                else {
                    // Without a selected revision it is not known which kind applies, so either
                    // combined right is enough.
                    if (!privTip && !privNonTip) {
                        return NO_PRIVS;
                    }
                }
                return HAS_PRIVS;
            }
        };

        checkOutMenuSet.addMenuItem(m_checkOutMenuItem);
        m_menuMgr.addMenuSetByType(checkOutMenuSet, PvcsTypeManager.ROOT_TYPEID.toIntIdString());       // ROOT
        m_menuMgr.addMenuSetByType(checkOutMenuSet, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());       // PROJECT
        m_menuMgr.addMenuSetByType(checkOutMenuSet, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());       // FOLDER
        m_menuMgr.addMenuSetByType(checkOutMenuSet, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());           // VERSIONEDITEM
        m_menuMgr.addMenuSetByType(checkOutMenuSet, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());        // REVISIONITEM

        // Get follows the check-out rule with get rights only: GET_TIP for the tip revision,
        // GET_NON_TIP for others, and either one when no revision is selected.
        MenuSet getRevisionMenuSet = new MenuSet()
        {
            public boolean disableSet(PvcsHttpSession pvcsSession)
            {
                if (!PrivilegeHelper.hasAccessDb(pvcsSession)) {
                    return HAS_PRIVS;
                }

                boolean navigationHasFocus = getNavigationHasFocus();
                Vector selections = getNavigationSelections();
                PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(selections);

                if (navigationHasFocus && selections.size() > 1 &&
                        (entity.isA(PvcsTypeManager.PROJECT_TYPEID) ||
                        entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
                {
                    // MULTIPLE SOURCE PROJECT OPERATIONS
                    return HAS_PRIVS;
                }

                boolean privTip = PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.GET_TIP);
                boolean privNonTip = PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.GET_NON_TIP);

                if (getRevisionSelectionCount() > 0) {
                    PvcsEntity revisionEntity = getRevisionSelection();
                    VmRevisionItem revision = VmTypeManager.getVmRevisionItem(revisionEntity);
                    String tipName = revision.getVmVersionedItem().getTip();
                    String entityRevisionName = revision.getName();

                    if ((!privTip && tipName.equals(entityRevisionName)) ||
                            (!privNonTip && !tipName.equals(entityRevisionName)))
                    {
                        return NO_PRIVS;
                    }
                }
                else {
                    if (!privTip && !privNonTip) {
                        return NO_PRIVS;
                    }
                }
                return HAS_PRIVS;
            }
        };

        getRevisionMenuSet.addMenuItem(m_getRevisionMenuItem);
        m_menuMgr.addMenuSetByType(getRevisionMenuSet, PvcsTypeManager.ROOT_TYPEID.toIntIdString());       // ROOT
        m_menuMgr.addMenuSetByType(getRevisionMenuSet, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());       // PROJECT
        m_menuMgr.addMenuSetByType(getRevisionMenuSet, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());       // FOLDER
        m_menuMgr.addMenuSetByType(getRevisionMenuSet, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());           // VERSIONEDITEM
        m_menuMgr.addMenuSetByType(getRevisionMenuSet, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());     // REVISIONITEM

        // Differences requires DIFF on the entity first; without it, the result is NO_PRIVS. With
        // DIFF, the get-right tip or non-tip rule of the get set applies. There is no
        // multi-selection shortcut in this set.
        MenuSet diffsMenuSet = new MenuSet()
        {
            public boolean disableSet(PvcsHttpSession pvcsSession)
            {
                if (!PrivilegeHelper.hasAccessDb(pvcsSession)) {
                    return HAS_PRIVS;
                }

                boolean navigationHasFocus = getNavigationHasFocus();
                Vector selections = getNavigationSelections();
                PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(selections);

                boolean privTip = PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.GET_TIP);
                boolean privNonTip = PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.GET_NON_TIP);

                if (PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.DIFF)) {
                    if (getRevisionSelectionCount() > 0) {
                        PvcsEntity revisionEntity = getRevisionSelection();
                        VmRevisionItem revision = VmTypeManager.getVmRevisionItem(revisionEntity);
                        String tipName = revision.getVmVersionedItem().getTip();
                        String entityRevisionName = revision.getName();
                        if ((!privTip && tipName.equals(entityRevisionName)) ||
                                (!privNonTip && !tipName.equals(entityRevisionName)))
                        {
                            return NO_PRIVS;
                        }
                    }
                    else {
                        if (!privTip && !privNonTip) {
                            return NO_PRIVS;
                        }
                    }
                }
                else {
                    return NO_PRIVS;
                }
                return HAS_PRIVS;
            }
        };

        diffsMenuSet.addMenuItem(m_differencesMenuItem);
        m_menuMgr.addMenuSetByType(diffsMenuSet, PvcsTypeManager.ROOT_TYPEID.toIntIdString());       // ROOT
        m_menuMgr.addMenuSetByType(diffsMenuSet, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());       // PROJECT
        m_menuMgr.addMenuSetByType(diffsMenuSet, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());        // FOLDER
        m_menuMgr.addMenuSetByType(diffsMenuSet, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());   // VERSIONEDITEM
        m_menuMgr.addMenuSetByType(diffsMenuSet, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());    // REVISIONITEM

        // Merge applies the same test as differences: DIFF plus the matching get right. It uses no
        // merge-specific privilege.
        MenuSet mergeMenuSet = new MenuSet()
        {
            public boolean disableSet(PvcsHttpSession pvcsSession)
            {
                if (!PrivilegeHelper.hasAccessDb(pvcsSession)) {
                    return HAS_PRIVS;
                }

                boolean navigationHasFocus = getNavigationHasFocus();
                Vector selections = getNavigationSelections();
                PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(selections);

                boolean privTip = PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.GET_TIP);
                boolean privNonTip = PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.GET_NON_TIP);

                if (PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.DIFF)) {
                    if (getRevisionSelectionCount() > 0) {
                        PvcsEntity revisionEntity = getRevisionSelection();
                        VmRevisionItem revision = VmTypeManager.getVmRevisionItem(revisionEntity);
                        String tipName = revision.getVmVersionedItem().getTip();
                        String entityRevisionName = revision.getName();
                        if ((!privTip && tipName.equals(entityRevisionName)) ||
                                (!privNonTip && !tipName.equals(entityRevisionName)))
                        {
                            return NO_PRIVS;
                        }
                    }
                    else {
                        if (!privTip && !privNonTip) {
                            return NO_PRIVS;
                        }
                    }
                }
                else {
                    return NO_PRIVS;
                }
                return HAS_PRIVS;
            }
        };

        mergeMenuSet.addMenuItem(m_mergeMenuItem);
        m_menuMgr.addMenuSetByType(mergeMenuSet, PvcsTypeManager.ROOT_TYPEID.toIntIdString());       // ROOT
        m_menuMgr.addMenuSetByType(mergeMenuSet, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());       // PROJECT
        m_menuMgr.addMenuSetByType(mergeMenuSet, PvcsTypeManager.FOLDER_TYPEID.toIntIdString()); 
        m_menuMgr.addMenuSetByType(mergeMenuSet, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());       // VERSIONEDITEM
        m_menuMgr.addMenuSetByType(mergeMenuSet, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());        //  REVISIONITEM

        // Check in needs PUT_TRUNK or PUT_BRANCH; no revision tip test is made, since either put
        // right is enough.
        MenuSet checkInMenuSet = new MenuSet()
        {
            public boolean disableSet(PvcsHttpSession pvcsSession)
            {
                if (!PrivilegeHelper.hasAccessDb(pvcsSession)) {
                    return HAS_PRIVS;
                }

                int countFileSelections = 0;
                boolean navigationHasFocus = getNavigationHasFocus();
                Vector selections = getNavigationSelections();
                PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(selections);

                if (navigationHasFocus && selections.size() > 1 &&
                        (entity.isA(PvcsTypeManager.PROJECT_TYPEID) ||
                        entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
                {
                    // MULTIPLE SOURCE PROJECT OPERATIONS
                    return HAS_PRIVS;
                }

                boolean privTrunk = PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.PUT_TRUNK);
                boolean privBranch = PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.PUT_BRANCH);

                if (!privTrunk && !privBranch) {
                    return NO_PRIVS;
                }
                return HAS_PRIVS;
            }
        };

        checkInMenuSet.addMenuItem(m_checkInMenuItem);
        m_menuMgr.addMenuSetByType(checkInMenuSet, PvcsTypeManager.ROOT_TYPEID.toIntIdString());       // ROOT
        m_menuMgr.addMenuSetByType(checkInMenuSet, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());       // PROJECT
        m_menuMgr.addMenuSetByType(checkInMenuSet, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());       // FOLDER
        m_menuMgr.addMenuSetByType(checkInMenuSet, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());           // VERSIONEDITEM
        m_menuMgr.addMenuSetByType(checkInMenuSet, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());       // REVISIONITEM

        // Lock mirrors the get rule with LOCK_TIP and LOCK_NON_TIP, including the tip-name
        // comparison when a revision is selected.
        MenuSet lockMenuSet = new MenuSet()
        {
            public boolean disableSet(PvcsHttpSession pvcsSession)
            {
                if (!PrivilegeHelper.hasAccessDb(pvcsSession)) {
                    return HAS_PRIVS;
                }

                boolean navigationHasFocus = getNavigationHasFocus();
                Vector selections = getNavigationSelections();
                PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(selections);

                if (navigationHasFocus && selections.size() > 1 &&
                        (entity.isA(PvcsTypeManager.PROJECT_TYPEID) ||
                        entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
                {
                    // MULTIPLE SOURCE PROJECT OPERATIONS
                    return HAS_PRIVS;
                }

                boolean privTip = PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.LOCK_TIP);
                boolean privNonTip = PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.LOCK_NON_TIP);

                if (getRevisionSelectionCount() > 0) {
                    PvcsEntity revisionEntity = getRevisionSelection();
                    VmRevisionItem revision = VmTypeManager.getVmRevisionItem(revisionEntity);
                    String tipName = revision.getVmVersionedItem().getTip();
                    String entityRevisionName = revision.getName();
                    if ((!privTip && tipName.equals(entityRevisionName)) ||
                            (!privNonTip && !tipName.equals(entityRevisionName)))
                    {
                        return NO_PRIVS;
                    }
                }
                else {
                    if (!privTip && !privNonTip) {
                        return NO_PRIVS;
                    }
                }
                return HAS_PRIVS;
            }
        };

        lockMenuSet.addMenuItem(m_lockMenuItem);
        m_menuMgr.addMenuSetByType(lockMenuSet, PvcsTypeManager.ROOT_TYPEID.toIntIdString());       // ROOT
        m_menuMgr.addMenuSetByType(lockMenuSet, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());       // PROJECT
        m_menuMgr.addMenuSetByType(lockMenuSet, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());       // FOLDER
        m_menuMgr.addMenuSetByType(lockMenuSet, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());           // VERSIONEDITEM
        m_menuMgr.addMenuSetByType(lockMenuSet, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());       // REVISIONITEM

        // Unlock is allowed with either UNLOCK or BREAK_LOCK on the selected entity.
        MenuSet unlockMenuSet = new MenuSet()
        {
            public boolean disableSet(PvcsHttpSession pvcsSession)
            {
                if (!PrivilegeHelper.hasAccessDb(pvcsSession)) {
                    return HAS_PRIVS;
                }

                boolean navigationHasFocus = getNavigationHasFocus();
                Vector selections = getNavigationSelections();
                PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(selections);

                if (navigationHasFocus && selections.size() > 1 &&
                        (entity.isA(PvcsTypeManager.PROJECT_TYPEID) ||
                        entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
                {
                    // MULTIPLE SOURCE PROJECT OPERATIONS
                    return HAS_PRIVS;
                }

                if (PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.UNLOCK) ||
                        PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.BREAK_LOCK)) {
                    return HAS_PRIVS;
                }
                return NO_PRIVS;
            }
        };

        unlockMenuSet.addMenuItem(m_unlockMenuItem);
        m_menuMgr.addMenuSetByType(unlockMenuSet, PvcsTypeManager.ROOT_TYPEID.toIntIdString());       // ROOT
        m_menuMgr.addMenuSetByType(unlockMenuSet, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());       // PROJECT
        m_menuMgr.addMenuSetByType(unlockMenuSet, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());       // FOLDER
        m_menuMgr.addMenuSetByType(unlockMenuSet, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());           // VERSIONEDITEM
        m_menuMgr.addMenuSetByType(unlockMenuSet, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());       // REVISIONITEM

        // The version-label item stays available if the user may assign, rename or delete labels;
        // the checks run in that order and the first granted one returns.
        MenuSet menuSetAssignLabel = new MenuSet()
        {
            public boolean disableSet(PvcsHttpSession pvcsSession)
            {
                if (!PrivilegeHelper.hasAccessDb(pvcsSession)) {
                    return HAS_PRIVS;
                }

                boolean navigationHasFocus = getNavigationHasFocus();
                Vector selections = getNavigationSelections();
                PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(selections);

                if (navigationHasFocus && selections.size() > 1 &&
                        (entity.isA(PvcsTypeManager.PROJECT_TYPEID) ||
                        entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
                {
                    // MULTIPLE SOURCE PROJECT OPERATIONS
                    return HAS_PRIVS;
                }

                if (PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.ASSIGN_LABEL)) {
                    return HAS_PRIVS;
                }
                if (PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.RENAME_LABEL)) {
                    return HAS_PRIVS;
                }
                if (PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.DELETE_LABEL)) {
                    return HAS_PRIVS;
                }
                return NO_PRIVS;
            }
        };

        menuSetAssignLabel.addMenuItem(m_versionLabelMenuItem);
        m_menuMgr.addMenuSetByType(menuSetAssignLabel, PvcsTypeManager.ROOT_TYPEID.toIntIdString());       // ROOT
        m_menuMgr.addMenuSetByType(menuSetAssignLabel, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());       // PROJECT
        m_menuMgr.addMenuSetByType(menuSetAssignLabel, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());       // FOLDER
        m_menuMgr.addMenuSetByType(menuSetAssignLabel, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());       // VERSIONEDITEM
        m_menuMgr.addMenuSetByType(menuSetAssignLabel, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());        // REVISIONITEM

        // The promotion-group item stays available with any one of the four promotion-group
        // privileges, tested in sequence.
        MenuSet assignPromogroupSet = new MenuSet()
        {
            public boolean disableSet(PvcsHttpSession pvcsSession)
            {
                 if (!PrivilegeHelper.hasAccessDb(pvcsSession)) {
                    return HAS_PRIVS;
                }

                boolean navigationHasFocus = getNavigationHasFocus();
                Vector selections = getNavigationSelections();
                PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(selections);

                if (navigationHasFocus && selections.size() > 1 &&
                        (entity.isA(PvcsTypeManager.PROJECT_TYPEID) ||
                        entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
                {
                    // MULTIPLE SOURCE PROJECT OPERATIONS
                    return HAS_PRIVS;
                }

                if (PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.ASSIGN_PROMOGROUP)) {
                    return HAS_PRIVS;
                }
                if (PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.CHANGE_PROMOGROUP)) {
                    return HAS_PRIVS;
                }
                if (PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.REMOVE_PROMOGROUP)) {
                    return HAS_PRIVS;
                }
                if (PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.PROMOTE_TO_NEXT_PROMOGROUP)) {
                    return HAS_PRIVS;
                }
                return NO_PRIVS;
            }
        };

        assignPromogroupSet.addMenuItem(m_promotionGroupMenuItem);

        m_menuMgr.addMenuSetByType(assignPromogroupSet, PvcsTypeManager.ROOT_TYPEID.toIntIdString());       // ROOT
        m_menuMgr.addMenuSetByType(assignPromogroupSet, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());       // PROJECT
        m_menuMgr.addMenuSetByType(assignPromogroupSet, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());       // FOLDER
        m_menuMgr.addMenuSetByType(assignPromogroupSet, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());           // VERSIONEDITEM
        m_menuMgr.addMenuSetByType(assignPromogroupSet, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());       // REVISIONITEM

        // Adding files needs CREATE_ARCHIVE together with at least one put right. CREATE_ARCHIVE
        // alone yields NO_PRIVS.
        MenuSet addFilesSet = new MenuSet()
        {
            public boolean disableSet(PvcsHttpSession pvcsSession)
            {
                if (!PrivilegeHelper.hasAccessDb(pvcsSession)) {
                    return HAS_PRIVS;
                }

                boolean navigationHasFocus = getNavigationHasFocus();
                Vector selections = getNavigationSelections();
                PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(selections);

                if (navigationHasFocus && selections.size() > 1 &&
                        (entity.isA(PvcsTypeManager.PROJECT_TYPEID) ||
                        entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
                {
                    // MULTIPLE SOURCE PROJECT OPERATIONS
                    return HAS_PRIVS;
                }

                if (PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.CREATE_ARCHIVE) &&
                        (PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.PUT_TRUNK) ||
                        PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.PUT_BRANCH))) {
                    return HAS_PRIVS;
                }
                return NO_PRIVS;
            }
        };

        addFilesSet.addMenuItem(m_addFilesMenuItem);
        m_menuMgr.addMenuSetByType(addFilesSet, PvcsTypeManager.ROOT_TYPEID.toIntIdString());       // ROOT
        m_menuMgr.addMenuSetByType(addFilesSet, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());       // PROJECT
        m_menuMgr.addMenuSetByType(addFilesSet, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());       // FOLDER
        m_menuMgr.addMenuSetByType(addFilesSet, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());    // VERSIONEDITEM
        m_menuMgr.addMenuSetByType(addFilesSet, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());     // REVISIONITEM

        // Delete for a revision uses DELETE_REVISION_TIP or DELETE_REVISION_NON_TIP through the
        // same tip-name comparison. It is registered only for the revision type and has no
        // multi-selection shortcut.
        MenuSet deleteRevisionMenuSet = new MenuSet()
        {
            public boolean disableSet(PvcsHttpSession pvcsSession)
            {
                if (!PrivilegeHelper.hasAccessDb(pvcsSession)) {
                    return HAS_PRIVS;
                }

                boolean navigationHasFocus = getNavigationHasFocus();
                Vector selections = getNavigationSelections();
                PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(selections);

                boolean privTip = PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.DELETE_REVISION_TIP);
                boolean privNonTip = PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.DELETE_REVISION_NON_TIP);

                if (getRevisionSelectionCount() > 0) {
                    PvcsEntity revisionEntity = getRevisionSelection();
                    VmRevisionItem revision = VmTypeManager.getVmRevisionItem(revisionEntity);
                    String tipName = revision.getVmVersionedItem().getTip();
                    String entityRevisionName = revision.getName();
                    if ((!privTip && tipName.equals(entityRevisionName)) ||
                            (!privNonTip && !tipName.equals(entityRevisionName)))
                    {
                        return NO_PRIVS;
                    }
                }
                else {
                    if (!privTip && !privNonTip) {
                        return NO_PRIVS;
                    }
                }
                return HAS_PRIVS;
            }
        };

        deleteRevisionMenuSet.addMenuItem(getDeleteMenuItem());
        m_menuMgr.addMenuSetByType(deleteRevisionMenuSet, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());     // REVISIONITEM

        // Delete on projects and folders is gated by the matching single privilege; each set is
        // registered for its own type.
        SinglePrivilegeMenuSet menuSetDeleteProject = new SinglePrivilegeMenuSet(getDeleteMenuItem(), VmPrivileges.DELETE_PROJECT);
        m_menuMgr.addMenuSetByType(menuSetDeleteProject, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());       // PROJECT

        SinglePrivilegeMenuSet menuSetDeleteFolder = new SinglePrivilegeMenuSet(getDeleteMenuItem(), VmPrivileges.DELETE_FOLDER);
        m_menuMgr.addMenuSetByType(menuSetDeleteFolder, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());       // FOLDER

        // One SinglePrivilegeMenuSet governs both delete and move for versioned items, so
        // REMOVE_FILES_FROM_FOLDER controls both actions together.
        MenuSet menuSetRemoveFiles = new SinglePrivilegeMenuSet(getDeleteMenuItem(), VmPrivileges.REMOVE_FILES_FROM_FOLDER);
        menuSetRemoveFiles.addMenuItem(getMoveMenuItem());
        m_menuMgr.addMenuSetByType(menuSetRemoveFiles, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());    // VERSIONEDITEM

        // The history item needs VIEW_ARCHIVE_HEADER or VIEW_ARCHIVE_REVISION.
        MenuSet menuSetViewHistory = new MenuSet()
        {
            public boolean disableSet(PvcsHttpSession pvcsSession)
            {
                if (!PrivilegeHelper.hasAccessDb(pvcsSession)) {
                    return HAS_PRIVS;
                }

                boolean navigationHasFocus = getNavigationHasFocus();
                Vector selections = getNavigationSelections();
                PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(selections);

                if (navigationHasFocus && selections.size() > 1 &&
                        (entity.isA(PvcsTypeManager.PROJECT_TYPEID) ||
                        entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
                {
                    // MULTIPLE SOURCE PROJECT OPERATIONS
                    return HAS_PRIVS;
                }

                if (PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.VIEW_ARCHIVE_HEADER) ||
                        PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.VIEW_ARCHIVE_REVISION)) {
                    return HAS_PRIVS;
                }
                return NO_PRIVS;
            }
        };

        menuSetViewHistory.addMenuItem(m_changeHistoryMenuItem);
        m_menuMgr.addMenuSetByType(menuSetViewHistory, PvcsTypeManager.ROOT_TYPEID.toIntIdString());       // ROOT
        m_menuMgr.addMenuSetByType(menuSetViewHistory, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());       // PROJECT
        m_menuMgr.addMenuSetByType(menuSetViewHistory, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());       // FOLDER
        m_menuMgr.addMenuSetByType(menuSetViewHistory, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());       // VERSIONEDITEM
        m_menuMgr.addMenuSetByType(menuSetViewHistory, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());        // REVISIONITEM

        // New project needs CREATE_PROJECT, checked on root and project selections.
        SinglePrivilegeMenuSet menuSetCreateProject = new SinglePrivilegeMenuSet(m_newProjectMenuItem, VmPrivileges.CREATE_PROJECT);
        m_menuMgr.addMenuSetByType(menuSetCreateProject, PvcsTypeManager.ROOT_TYPEID.toIntIdString());       // ROOT
        m_menuMgr.addMenuSetByType(menuSetCreateProject, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());       // PROJECT

        // Rename needs MODIFY_FOLDER on projects and folders, while rename on the root needs
        // SUPERUSER.
        SinglePrivilegeMenuSet menuSetRenameProject = new SinglePrivilegeMenuSet(m_renameMenuItem, VmPrivileges.MODIFY_FOLDER);
        m_menuMgr.addMenuSetByType(menuSetRenameProject, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());       // PROJECT
        m_menuMgr.addMenuSetByType(menuSetRenameProject, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());       // FOLDER

        SinglePrivilegeMenuSet menuSetRenameRoot = new SinglePrivilegeMenuSet(m_renameMenuItem, VmPrivileges.SUPERUSER);
        m_menuMgr.addMenuSetByType(menuSetRenameRoot, PvcsTypeManager.ROOT_TYPEID.toIntIdString());       // ROOT

        SinglePrivilegeMenuSet menuSetNewFolder = new SinglePrivilegeMenuSet(m_newFolderMenuItem, VmPrivileges.CREATE_FOLDER);
        m_menuMgr.addMenuSetByType(menuSetNewFolder, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());    // PROJECT

        // Copy for versioned items is gated by COPY_FOLDER, the same privilege the multi-selection
        // shortcut in SinglePrivilegeMenuSet lists.
        SinglePrivilegeMenuSet menuSetCopy = new SinglePrivilegeMenuSet(getCopyMenuItem(), VmPrivileges.COPY_FOLDER);
        m_menuMgr.addMenuSetByType(menuSetCopy, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());    // VERSIONEDITEM

        // For folders the update item is gated by UPDATE_PROJECT_FOLDER; for projects that check
        // happens in updateProjectArchivesMenuSet.
        SinglePrivilegeMenuSet menuSetUpdateProject = new SinglePrivilegeMenuSet(m_update53ProjectArchivesMenuItem, VmPrivileges.UPDATE_PROJECT_FOLDER);
        m_menuMgr.addMenuSetByType(menuSetUpdateProject, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());    // FOLDER

        // Set working folder passes with MODIFY_FOLDER. Without it, the item is disabled only when
        // the root login has no workspace or a workspace owned by "Public"; any other workspace
        // owner passes.
        MenuSet menuSetWorkingFolder = new MenuSet()
        {
            public boolean disableSet(PvcsHttpSession pvcsSession)
            {
                if (!PrivilegeHelper.hasAccessDb(pvcsSession)) {
                    return HAS_PRIVS;
                }

                boolean navigationHasFocus = getNavigationHasFocus();
                Vector selections = getNavigationSelections();
                PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(selections);

                if (PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.MODIFY_FOLDER)) {
                    return HAS_PRIVS;
                }

                // worry about log in state
                PvcsWorkspace workspace = ((VmHttpSession) pvcsSession).getVmServletContext().getProjectRoot()
                        .getLocator().getRootLogin().getWorkspace();
                boolean nullWorkspace = (workspace == null);
                // The owner is compared with the exact string "Public" using case-sensitive
                // equals.
                boolean pubWorkspace = (workspace != null && workspace.getOwner().equals("Public"));

                // null workspace is the same case as working as a public user 
                if (nullWorkspace || pubWorkspace) {
                    return NO_PRIVS;
                }
                return HAS_PRIVS;
            }
        };
        menuSetWorkingFolder.addMenuItem(getSetWorkingFolderMenuItem());
        m_menuMgr.addMenuSetByType(menuSetWorkingFolder, PvcsTypeManager.ROOT_TYPEID.toIntIdString());       // ROOT
        m_menuMgr.addMenuSetByType(menuSetWorkingFolder, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());       // PROJECT
        m_menuMgr.addMenuSetByType(menuSetWorkingFolder, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());       // FOLDER
        m_menuMgr.addMenuSetByType(menuSetWorkingFolder, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());       // VERSIONEDITEM
        m_menuMgr.addMenuSetByType(menuSetWorkingFolder, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());       // REVISIONITEM

        // Applies across all types because it is added with addMenuSet. enableSet always returns
        // false, so this set never enables anything by itself; it can only object through
        // disableSet.
        MenuSet disableInvalidWorkspace = new MenuSet()
        {
            public boolean enableSet(PvcsHttpSession pvcsSession)
            {
                return false;
            }
            public boolean disableSet(PvcsHttpSession pvcsSession)
            {
                Vector navigationSelections = getNavigationSelections();
                // No selection means nothing to check, so the set raises no objection.
                if (navigationSelections == null || navigationSelections.size() <= 0) {
                    return HAS_PRIVS;
                }

                PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(navigationSelections);
                // only project entities are checked for container access
                if (entity == null || !entity.isA(VmTypeManager.VM_PROJECT_ATTRID)) {
                    return HAS_PRIVS;
                }
                try {
                    // Asks the entity's container for the fixed access code passed here. Only a
                    // PvcsSecurityException disables the items; a normal return keeps them.
                    entity.getPvcsContainer().checkAccessUnforced(65537);
                }
                catch (PvcsSecurityException se) {
                    return NO_PRIVS;
                }
                return HAS_PRIVS;
            }
        };

        // The build item uses the check-in rule: PUT_TRUNK or PUT_BRANCH, with the same
        // multi-selection shortcut. It is registered for root, project and folder.
        MenuSet menuSetMerantBuild = new MenuSet()
        {
            public boolean disableSet(PvcsHttpSession pvcsSession)
            {
                if (!PrivilegeHelper.hasAccessDb(pvcsSession)) {
                    return HAS_PRIVS;
                }

                int countFileSelections = 0;
                boolean navigationHasFocus = getNavigationHasFocus();
                Vector selections = getNavigationSelections();
                PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(selections);

                if (navigationHasFocus && selections.size() > 1 &&
                        (entity.isA(PvcsTypeManager.PROJECT_TYPEID) ||
                        entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
                {
                    // MULTIPLE SOURCE PROJECT OPERATIONS
                    return HAS_PRIVS;
                }

                boolean privTrunk = PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.PUT_TRUNK);
                boolean privBranch = PrivilegeHelper.hasPrivilege(pvcsSession, entity, VmPrivileges.PUT_BRANCH);

                if (!privTrunk && !privBranch) {
                    return NO_PRIVS;
                }
                return HAS_PRIVS;
            }
        };
        menuSetMerantBuild.addMenuItem(m_merantBuildMenuItem);

        m_menuMgr.addMenuSetByType(menuSetMerantBuild, PvcsTypeManager.ROOT_TYPEID.toIntIdString());       // ROOT
        m_menuMgr.addMenuSetByType(menuSetMerantBuild, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());       // PROJECT
        m_menuMgr.addMenuSetByType(menuSetMerantBuild, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());       // FOLDER
        menuSetMerantBuild.addMenuItem(m_merantBuildMenuItem);

        // These items are the ones withdrawn when the container access check fails.
        disableInvalidWorkspace.addMenuItem(m_propertiesMenuItem);
        disableInvalidWorkspace.addMenuItem(m_versionLabelMenuItem);
        disableInvalidWorkspace.addMenuItem(m_promotionGroupMenuItem);
        disableInvalidWorkspace.addMenuItem(m_newProjectMenuItem);
        disableInvalidWorkspace.addMenuItem(m_addFilesMenuItem);
        disableInvalidWorkspace.addMenuItem(m_renameMenuItem);
        disableInvalidWorkspace.addMenuItem(m_lockMenuItem);
        disableInvalidWorkspace.addMenuItem(m_unlockMenuItem);
        disableInvalidWorkspace.addMenuItem(m_checkOutMenuItem);
        disableInvalidWorkspace.addMenuItem(m_checkInMenuItem);
        disableInvalidWorkspace.addMenuItem(m_changeHistoryMenuItem);
        disableInvalidWorkspace.addMenuItem(m_differencesMenuItem);
        disableInvalidWorkspace.addMenuItem(m_mergeMenuItem);
        m_menuMgr.addMenuSet(disableInvalidWorkspace);
    }
    /**
     * Returns the cached helper when the first navigation selection is the same object as last
     * time; otherwise it builds a new one for that entity. Example: two sets evaluated for one
     * selected project share one helper, while selecting another project replaces it.
     */
    protected MenuSetHelper getMenuSetHelper(PvcsHttpSession pvcsSession, Vector navigationSelections)
    {
        PvcsEntity entity = (PvcsEntity)navigationSelections.firstElement();
        if (m_menuSetHelper == null || m_menuSetHelper.getEntity() != entity) {
            m_menuSetHelper = new MenuSetHelper((VmHttpSession) pvcsSession, entity);
        }
        return m_menuSetHelper;
    }
    /**
     * Refreshes the cached helper in place instead of dropping it; with no helper cached yet, it
     * does nothing.
     */
    protected void resetMenuSetHelper()
    {
        if (m_menuSetHelper != null) {
            m_menuSetHelper.reload();
        }
    }
}
