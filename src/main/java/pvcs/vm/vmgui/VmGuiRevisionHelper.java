/*
 * Supplies the display, contents, column and action behaviour for revision entities in the version
 * manager GUI. The icon comes from combining label, lock and promotion-group flags into an index
 * from 0 to 7 into c_images. The column methods share the column constants, which fix each
 * column's header, sort predicate and reverse flag. initDetailEditor expects the editor built by
 * createDetailEditor and gives it fresh options for the entity. On double-click the helper works
 * out view and edit rights from privileges and from whether the revision is the tip, then views,
 * edits or prompts according to the user's double-click setting.
 */
package pvcs.vm.vmgui;

import java.awt.Component;
import java.awt.Image;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.PvcsDetailEditor;
import pvcs.i18n.I18n;
import pvcs.indius.common.ImageCache;
import pvcs.indius.grid.GridRowPainter;
import pvcs.indius.grid.GridView;
import pvcs.suite.CopyCmdOptions;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityBinaryPredicate;
import pvcs.suite.PvcsEntityContents;
import pvcs.suite.gui.PvcsCachedContainerContents;
import pvcs.suite.gui.PvcsEntityColumnHelper;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.suite.gui.PvcsEntityViewHelper;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.vm.RevisionAuthorPredicate;
import pvcs.vm.RevisionDescriptionPredicate;
import pvcs.vm.RevisionLockerPredicate;
import pvcs.vm.RevisionTimeStampPredicate;
import pvcs.vm.VmRevisionItem;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmUserSettingsCmdOptions;
import pvcs.vm.param.VmPrivileges;

public class VmGuiRevisionHelper
    implements PvcsEntityHelper, PvcsEntityViewHelper,
               PvcsEntityColumnHelper {

    /**
     * Column indices. getColumnName and getColumnSort switch on these values, and COLUMN_COUNT is
     * the number that getColumnCount reports.
     */
    protected static final int REVISION_COLUMN = 0;
    protected static final int AUTHOR_COLUMN = 1;
    protected static final int TIMESTAMP_COLUMN = 2;
    protected static final int LOCKEDBY_COLUMN = 3;
    protected static final int DESCRIPTION_COLUMN = 4;
    protected static final int COLUMN_COUNT = 5;

    /**
     * Bit flags that getDisplayImage ORs together. The sum is an index into c_images, so
     * LABEL|LOCKED gives 3.
     */
    static final int LABEL = 1;
    static final int LOCKED = 2;
    static final int PROMOGROUP = 4;

    /**
     * Eight entries, one for each combination of the three flag bits. The order must follow the
     * bit values: index 3 is label plus lock, 6 is group plus lock and 7 has all three.
     */
    public static Image c_images[] = new Image[8];
    static {
        c_images[0] = ImageCache.getImage("revision.gif");
        c_images[1] = ImageCache.getImage("revision_label.gif");
        c_images[2] = ImageCache.getImage("revision_lock.gif");
        c_images[3] = ImageCache.getImage("revision_label_lock.gif");
        c_images[4] = ImageCache.getImage("revision_group.gif");
        c_images[5] = ImageCache.getImage("revision_label_group.gif");
        c_images[6] = ImageCache.getImage("revision_group_lock.gif");
        c_images[7] = ImageCache.getImage("revision_label_group_lock.gif");
    }

    /**
     * Header text is looked up once, when the class loads. The third argument is the text used
     * when there is no localized entry.
     */
    protected static String c_revisionColumnName =
        I18n.getStr(VmGuiRevisionHelper.class, "REVISION_COLUMN", "Revision");
    protected static String c_authorColumnName =
        I18n.getStr(VmGuiRevisionHelper.class, "AUTHOR_COLUMN", "Author");
    protected static String c_timestampColumnName =
        I18n.getStr(VmGuiRevisionHelper.class, "MODIFIED_COLUMN",
                    "Date Checked In");
    protected static String c_lockedByColumnName =
        I18n.getStr(VmGuiRevisionHelper.class, "LOCKED_BY_COLUMN",
                    "Locked By");
    protected static String c_descriptionColumnName =
        I18n.getStr(VmGuiRevisionHelper.class, "CHANGE_DESCRIPTION_COLUMN",
                    "Change Description");

    /**
     * Only the value 1 changes behaviour here: it makes getContents and hasContents report cached
     * child contents.
     */
    protected int m_type;

    public VmGuiRevisionHelper(int type) {
        m_type = type;
    }


    //----------------------------------------------------------------------
    // PvcsEntityHelper
    //----------------------------------------------------------------------
    public String getDisplayName(PvcsEntity entity) {
        return entity.getName();
    }

    /**
     * Builds the image index from the three flags. For example, a revision that has a label and a
     * promotion group but no lock gives 1|4 = 5, which selects revision_label_group.gif.
     */
    public Image getDisplayImage(PvcsEntity entity, boolean selected) {
        int key = 0;
        VmRevisionItem revisionItem =
            VmTypeManager.getVmRevisionItem(entity);
        boolean hasVersionLabel =
            revisionItem.hasVersionLabel(3);
        boolean hasPromotionGroup = revisionItem.hasPromotionGroup();

        if (hasVersionLabel) {
            key = key | LABEL;
        }
        // A lock count above zero marks the revision as locked, however many locks it has.
        if (revisionItem.getLockCount() > 0) {
            key = key | LOCKED;
        }
        if (hasPromotionGroup) {
            key = key | PROMOGROUP;
        }

        return getImage(key);
    }

    public String getContentsName(PvcsEntity entity) {
        return entity.getName();
    }

    public PvcsEntityContents getContents(PvcsEntity entity) {
        if (m_type == 1) {
            // Type 1 returns cached container contents built with false as the second argument;
            // any other type has no contents.
            return new PvcsCachedContainerContents(entity, false);
        }

        // else return null
        return null;
    }

    public int hasContents(PvcsEntity entity) {
        if (m_type == 1) {
            // Type 1 reports -1 and every other type reports 0, which matches getContents
            // returning null for those types.
            return -1;
        }

        // else return no contents
        return 0;
    }

    public PvcsEntityColumnHelper getContentsColumnHelper(PvcsEntity entity) {
        // has no children
        return null;
    }

    public boolean isSelectable(PvcsEntity entity, boolean selected) {
        return true;
    }

    public boolean isDraggable(PvcsEntity entity) {
        return false;
    }

    public boolean isMoveable(PvcsEntity entity) {
        return false;
    }

    public boolean canDrop(boolean isCopy,
                           PvcsEntity target, PvcsEntity entity) {
        return false;
    }

    /**
     * Copy and move are not supported for revisions and return -1 without doing anything, which
     * fits isDraggable and isMoveable returning false.
     */
    public int onCopy(CopyCmdOptions options) {
        return -1;
    }

    public int onMove(CopyCmdOptions options) {
        return -1;
    }

    public Component createAdvancedView(PvcsEntity entity) {
        return null;
    }

    public void initAdvancedView(PvcsEntity entity, Component component) {
    }

    public void stopAdvancedView() {
    }

    /**
     * Builds a RevisionDetailsDialogMgr from the entity's revision item, passing null for the
     * first two constructor arguments.
     */
    public PvcsDetailEditor createDetailEditor(PvcsEntity entity) {

        // returns dialog mgr handling detail display and editing of the entity
        VmRevisionItem item =
            VmTypeManager.getVmRevisionItem(entity);

        RevisionCmdOptions options =
            new RevisionCmdOptions(item);

        RevisionDetailsDialogMgr dlgMgr =
            new RevisionDetailsDialogMgr(null, null, options);

        return dlgMgr;
    }

    public void initDetailEditor(PvcsEntity entity,
                                 PvcsDetailEditor detailEditor)  {

        // initializes dialog mgr handling detail display and editing of the
        // entity
        VmRevisionItem item =
            VmTypeManager.getVmRevisionItem(entity);
        RevisionCmdOptions options =
            new RevisionCmdOptions(item);

        // The editor must be the RevisionDetailsDialogMgr made by createDetailEditor, or this cast
        // throws ClassCastException. New options for the given entity are set before initState
        // runs.
        RevisionDetailsDialogMgr dlgMgr =
            (RevisionDetailsDialogMgr) detailEditor;

        dlgMgr.setOptions(options);

        dlgMgr.initState();
    }

    public void doubleClickAction(PvcsEntity entity, int selectionSetIndex) {
        // performs default click action for entity (e.g. view or edit file
        // in package or revision)

        VmGuiMenuCmds vmGuiMenuCmds = new VmGuiMenuCmds();

        boolean canEditTip = false;
        boolean canEditNonTip = false;
        boolean canViewTip = false;
        boolean canViewNonTip = false;
        boolean lockedByUser = false;

        // When PrivilegeHelper reports no access database, no privileges are checked and all four
        // view and edit flags are granted.
        if (!PrivilegeHelper.hasAccessDb()) {
            canEditTip = true;
            canEditNonTip = true;
            canViewTip = true;
            canViewNonTip = true;
        } else {
            boolean getTip = PrivilegeHelper.hasPrivilege(entity,
                                                          VmPrivileges.GET_TIP);
            boolean lockTip = PrivilegeHelper.hasPrivilege(entity,
                                                           VmPrivileges.LOCK_TIP);
            boolean getNonTip = PrivilegeHelper.hasPrivilege(entity,
                                                             VmPrivileges.GET_NON_TIP);
            boolean lockNonTip = PrivilegeHelper.hasPrivilege(entity,
                                                              VmPrivileges.LOCK_NON_TIP);

            VmRevisionItem item =
                VmTypeManager.getVmRevisionItem(entity);

            String tip = item.getVmVersionedItem().getTip();
            String revision = item.getName();

            // A revision counts as the tip when its name equals the versioned item's tip. Editing
            // needs both the get and the lock privilege for that kind of revision; viewing needs
            // only get. For example, a user with GET_TIP alone on the tip revision may view it but
            // not edit it.
            if (getTip && lockTip && tip.equals(revision))
            {
                canEditTip = true;
            }

            if (getNonTip && lockNonTip && !tip.equals(revision))
            {
                canEditNonTip = true;
            }

            if (getTip && tip.equals(revision))
            {
                canViewTip = true;
            }

            if (getNonTip && !tip.equals(revision))
            {
                canViewNonTip = true;
            }
        }

        // The stored setting picks one of three branches: always view, always edit, or anything
        // else, which prompts the user.
        String action = VmGuiApp.getApp().getGuiSettings().getSettings()
            .getStringEntry(VmUserSettingsCmdOptions.DOUBLECLICK_ACTION);

        if (action.equals(VmUserSettingsCmdOptions.DOUBLECLICK_ACTION_VIEW))
        {
            // default to View
            if (canViewTip || canViewNonTip)
            {
                // If the user may not view, the double-click does nothing.
                vmGuiMenuCmds.onViewFile(selectionSetIndex);
            }
        }
        else if (action.equals(VmUserSettingsCmdOptions.DOUBLECLICK_ACTION_EDIT))
        {
            // default to Edit
            if (canEditTip || canEditNonTip)
            {
                vmGuiMenuCmds.onEditFile(selectionSetIndex);
            }
        }
        else
        {
            // user wants to be prompted

            if (canViewTip || canViewNonTip)
            {
                // The prompt is shown only when viewing is allowed; a user who may edit but not
                // view gets no action.
                boolean doEdit = false;
                try
                {
                    VmRevisionItem item =
                        VmTypeManager.getVmRevisionItem(entity);

                    lockedByUser = item.getVmVersionedItem().isLockedByUser();
                }
                catch (Exception e)
                {
                    // If the lock owner cannot be read, the revision is treated as not locked by
                    // the user, so the dialog opens without edit preselected.
                    lockedByUser = false;
                }

                PvcsSelectionSet selectionSet =
                    PvcsMenuCmds.getSelectedEntities();

                VmSelectViewOrEditOptions viewOrEditCmdOptions =
                    new VmSelectViewOrEditOptions();

                // With no edit right, the dialog is limited to viewing.
                boolean viewOnly = (!canEditTip) && (!canEditNonTip);
                viewOrEditCmdOptions.setViewOnlyFlag(viewOnly);

                if (lockedByUser)
                {
                    // A revision the user already holds a lock on starts with edit selected.
                    viewOrEditCmdOptions.setEdit();
                }

                VmGuiSelectViewOrEditDialog viewOrEditDialog =
                    new VmGuiSelectViewOrEditDialog(viewOrEditCmdOptions,
                                                    selectionSet);

                // nothing is opened when the dialog is cancelled
                if (viewOrEditDialog.doModal() == 0)
                {
                    doEdit = viewOrEditCmdOptions.isEdit();

                    // Edit is still checked against the edit flags here, so choosing edit without
                    // those rights opens nothing.
                    if (doEdit)
                    {
                        if (canEditTip || canEditNonTip)
                        {
                            vmGuiMenuCmds.onEditFile(selectionSetIndex);
                        }
                    }
                    else
                    {
                        vmGuiMenuCmds.onViewFile(selectionSetIndex);
                    }
                }
            }
        }
    }


    //----------------------------------------------------------------------
    // PvcsEntityColumnHelper
    //----------------------------------------------------------------------
    public int getColumnCount() {
        return COLUMN_COUNT;
    }

    public String getColumnName(int column) {
        // An unknown column index returns the empty string.
        String columnName = "";

        switch(column) {
        case REVISION_COLUMN:
            columnName = c_revisionColumnName;
            break;
        case AUTHOR_COLUMN:
            columnName = c_authorColumnName;
            break;
        case TIMESTAMP_COLUMN:
            columnName = c_timestampColumnName;
            break;
        case LOCKEDBY_COLUMN:
            columnName = c_lockedByColumnName;
            break;
        case DESCRIPTION_COLUMN:
            columnName = c_descriptionColumnName;
            break;
        }

        return columnName;
    }

    public PvcsEntityBinaryPredicate getColumnSort(int column) {
        PvcsEntityBinaryPredicate sort = null;

        switch (column) {
        // The revision column has no sort predicate; an unknown index also gives null. Each
        // predicate for the other columns is built with true.
        case REVISION_COLUMN:
            sort = (PvcsEntityBinaryPredicate) null;
            break;
        case AUTHOR_COLUMN:
            sort = new RevisionAuthorPredicate(true);
            break;
        case TIMESTAMP_COLUMN:
            sort = new RevisionTimeStampPredicate(true);
            break;
        case LOCKEDBY_COLUMN:
            sort = new RevisionLockerPredicate(true);
            break;
        case DESCRIPTION_COLUMN:
            sort = new RevisionDescriptionPredicate(true);
            break;
        }

        return sort;
    }

    public boolean isColumnSortReversed(int column) {
        // Only the revision column is reported as reverse sorted.
        if (column == REVISION_COLUMN) {
            return true;
        } else {
            return false;
        }
    }

    public GridRowPainter getRowPainter(GridView gridView) {
        // The painter is given this helper, so it can use the helper's methods when painting rows.
        return new RevisionRowPainter(gridView, this);
    }

    public java.lang.Object getColumnValue(PvcsEntity entity,
                                                         int column) {
        // Returns null for every column and entity.
        return null;
    }

    /**
     * index must be between 0 and 7, or the array access throws.
     */
    Image getImage(int index) {
        return c_images[index];
    }

}
