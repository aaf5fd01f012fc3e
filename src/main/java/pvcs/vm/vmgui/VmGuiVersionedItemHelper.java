/*
 * Supplies the GUI behaviour for one versioned-item entity type: its names, its tree icon, the
 * children it shows, its advanced and detail views, what a double-click does, and the four grid
 * columns with their headings and sort rules. The constructor's type code decides whether an item
 * has children and which ones, so getContents and hasContents must agree on it. Icons come from
 * the item's lock count. Double-click first works out view and edit rights from privileges. It
 * then follows the user's stored preference, or asks the user.
 */
package pvcs.vm.vmgui;

import java.awt.Component;
import java.awt.Image;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsLoadException;
import pvcs.exception.PvcsSecurityException;
import pvcs.gui.PvcsDetailEditor;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.indius.common.ImageCache;
import pvcs.indius.grid.GridRowPainter;
import pvcs.indius.grid.GridView;
import pvcs.suite.CachedContainerContents;
import pvcs.suite.CopyCmdOptions;
import pvcs.suite.EntityTypeFilterPredicate;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityBinaryPredicate;
import pvcs.suite.PvcsEntityContents;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsCachedContainerContents;
import pvcs.suite.gui.PvcsEntityColumnHelper;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.suite.gui.PvcsEntityViewHelper;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.vm.EntityTimeStampPredicate;
import pvcs.vm.FileLockerPredicate;
import pvcs.vm.VersionedItemCmdOptions;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmUserSettingsCmdOptions;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.param.VmArchiveIOException;
import pvcs.vm.param.VmCorruptArchiveException;
import pvcs.vm.param.VmPrivileges;

public class VmGuiVersionedItemHelper implements PvcsEntityHelper, PvcsEntityViewHelper, PvcsEntityColumnHelper {

    /**
     * Type code passed to the constructor. Only the values 1 and 3 give the item any contents;
     * every other value makes it a leaf.
     */
    protected int m_type;
    protected static final int NAME_COLUMN = 0;
    protected static final int TIMESTAMP_COLUMN = 1;
    protected static final int LOCKEDBY_COLUMN = 2;
    protected static final int WORKPATH_COLUMN = 3;
    /**
     * Icons are loaded once, when the class loads, and shared by every instance.
     */
    protected static Image c_normalImage = ImageCache.getImage("file.gif");
    protected static Image c_selectedImage = ImageCache.getImage("file_s.gif");
    protected static Image c_lockedImage = ImageCache.getImage("file_lock.gif");
    protected static Image c_missingImage = ImageCache.getImage("file_missing.gif");

    /**
     * Column headings are localized, with the English text as the fallback when no translation is
     * found.
     */
    protected final static String c_nameColumnName = I18n.getStr(VmGuiVersionedItemHelper.class, "COLUMN_NAME", "Name");
    protected final static String c_timestampColumnName = I18n.getStr(VmGuiVersionedItemHelper.class, "COLUMN_DATE", "Date Checked In");
    protected final static String c_lockedByColumnName = I18n.getStr(VmGuiVersionedItemHelper.class, "COLUMN_LOCKED_BY", "Locked By");
    protected final static String c_workPathColumnName = I18n.getStr(VmGuiVersionedItemHelper.class, "COLUMN_CHECKOUT_LOCATION", "Checked Out to Location");

    public VmGuiVersionedItemHelper(int p_type) {
        m_type = p_type;
    }

    @Override
    public String getDisplayName(PvcsEntity p_entity) {
        return p_entity.getName();
    }

    @Override
    public String getContentsName(PvcsEntity p_entity) {
        return p_entity.getName();
    }

    @Override
    public Image getDisplayImage(PvcsEntity p_entity, boolean p_expanded) {
        // A failed load is mapped to -1 so that getImage shows the missing-file icon instead of
        // throwing to the tree renderer.
        VmVersionedItem vmItem = VmTypeManager.getVmVersionedItem(p_entity);
        int lockCount;
        try {
            lockCount = vmItem.getLockCount();
        } catch (PvcsLoadException e) {
            lockCount = -1;
        }
        
        return getImage(lockCount);
    }

    @Override
    public PvcsEntityContents getContents(PvcsEntity p_entity) {
        // For type 1, every child of the entity is listed unfiltered.
        if (m_type == 1) {
            return new PvcsCachedContainerContents(p_entity, false);
        } else if (m_type == 3) {
            // For type 3, a type filter holding one type id limits the cached contents to revision
            // items.
            Vector types = new Vector(1);
            types.addElement(VmTypeManager.REVISIONITEM_TYPEID);
            EntityTypeFilterPredicate filter = new EntityTypeFilterPredicate(types);
            CachedContainerContents contents = new PvcsCachedContainerContents(p_entity, false);
            if (filter != null) {
                contents.setFilter(filter);
            }
            return contents;
        } else {
            return null;
        }
    }
    
    @Override
    public int hasContents(PvcsEntity p_entity) {
        // Must stay in step with getContents: 1 for the type codes that return contents, 0 where
        // it returns null.
        if (m_type == 1) {
            return 1;
        } else if (m_type == 3) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public PvcsEntityColumnHelper getContentsColumnHelper(PvcsEntity p_parent) {
        // Children are shown with whatever column helper is registered as an attribute on the
        // revision-item type of the parent's type manager. The cast assumes that attribute is a
        // PvcsEntityColumnHelper.
        return (PvcsEntityColumnHelper) p_parent.getType().getTypeMgr().getType(VmTypeManager.REVISIONITEM_TYPEID)
                .getAttribute(PvcsEntityColumnHelper.ENTITY_COLUMN_HELPER);
    }

    @Override
    public boolean isSelectable(PvcsEntity p_entity, boolean p_selected) {
        return true;
    }

    @Override
    public boolean isDraggable(PvcsEntity p_entity) {
        return true;
    }
    
    @Override
    public boolean isMoveable(PvcsEntity p_entity) {
        PvcsEntity parent = p_entity.getParent();
        // An item cannot be moved when its parent is a project and PvcsApp.isIn53Root reports that
        // parent; otherwise moving is allowed.
        return !(PvcsApp.isIn53Root(parent) && parent.isA(PvcsTypeManager.PROJECT_TYPEID));
    }

    @Override
    public boolean canDrop(boolean p_move, PvcsEntity p_entity, PvcsEntity p_parent) {
        // Nothing can be dropped onto a versioned item.
        return false;
    }


    @Override
    public int onCopy(CopyCmdOptions p_options) {
        return VmDlgCmdSet.getCmdSet().performCopy(p_options);
    }

    @Override
    public int onMove(CopyCmdOptions p_options) {
        return VmDlgCmdSet.getCmdSet().performMove(p_options);
    }

    @Override
    public Component createAdvancedView(PvcsEntity p_entity) {
        try {
            // Any failure returns null and shows no view. An archive I/O cause, or a
            // NoSuchMethodError, is dropped silently. A security error is only logged as a
            // warning, and other errors are shown to the user.
            return new RevisionTabView(VmTypeManager.getVmVersionedItem(p_entity), false, false);
        } catch (PvcsLoadException p_exc) {
            if (!(p_exc.getCaughtException() instanceof VmArchiveIOException)) {
                MsgProcessor.getMsgProcessor().show(p_exc, MsgProcessor.ERROR);
            }
        } catch (NoSuchMethodError e) {
        } catch (PvcsSecurityException p_exc) {
            MsgProcessor.getMsgProcessor().log(p_exc, MsgProcessor.WARNING);
        } catch (ThreadDeath e) {
            // ThreadDeath is rethrown so a stopped thread still ends, rather than being swallowed
            // by the Throwable catch below.
            throw e;
        } catch (Throwable p_exc) {
            MsgProcessor.getMsgProcessor().show(p_exc, MsgProcessor.ERROR);
        }
        
        return null;
    }

    @Override
    public void initAdvancedView(PvcsEntity p_entity, java.awt.Component p_component) {
        // Assumes the component came from createAdvancedView. If the item cannot be loaded, the
        // view is cleared with null instead of keeping the previous item.
        try {
            ((RevisionTabView) p_component).setVersionedItem(VmTypeManager.getVmVersionedItem(p_entity));
        } catch (ThreadDeath e) {
            throw e;
        } catch (Throwable p_exc) {
            ((RevisionTabView) p_component).setVersionedItem(null);
        }
    }

    public void stopAdvancedView() {
        RevisionGridThread.stopThread();
    }
    
    @Override
    public PvcsDetailEditor createDetailEditor(PvcsEntity p_entity) {
        // The editor is built from options that carry only the entity, with no parent component or
        // extra arguments.
        VersionedItemCmdOptions options = new VersionedItemCmdOptions();
        options.setEntity(p_entity);
        return VmGuiVersionedItemDialogMgr.create(null, null, options);
    }

    @Override
    public void initDetailEditor(PvcsEntity p_entity, PvcsDetailEditor p_editor) {
        // Set the options on this editor

        VersionedItemCmdOptions options = new VersionedItemCmdOptions();
        options.setEntity(p_entity);

        // The cast assumes the editor came from createDetailEditor. The options must be set before
        // initState runs.
        VmGuiVersionedItemDialogMgr itemEditor = (VmGuiVersionedItemDialogMgr) p_editor;
        itemEditor.setOptions(options);
        itemEditor.initState();
    }
    
    @Override
    public void doubleClickAction(PvcsEntity p_entity, int p_entityIndex) {
        VmGuiMenuCmds cmds = new VmGuiMenuCmds();
        
        // Permissions
        int canEdit = 0;
        int canView = 0;
        
        // Without an access database, no privilege checks are made and both viewing and editing
        // are allowed.
        if (!PrivilegeHelper.hasAccessDb()) {
            canEdit = 1;
            canView = 1;
        } else {
            boolean canGetTip = PrivilegeHelper.hasPrivilege(p_entity, VmPrivileges.GET_TIP);
            boolean canLockTip = PrivilegeHelper.hasPrivilege(p_entity, VmPrivileges.LOCK_TIP);

            boolean canGetNonTip = PrivilegeHelper.hasPrivilege(p_entity, VmPrivileges.GET_NON_TIP);
            boolean canLockNonTip = PrivilegeHelper.hasPrivilege(p_entity, VmPrivileges.LOCK_NON_TIP);

            // Editing needs both get and lock rights on the same revision kind. For example,
            // getting the tip plus locking a non-tip grants edit only if non-tip get is also held.
            if ((canGetTip && canLockTip) || (canGetNonTip && canLockNonTip)) {
                canEdit = 1;
            }

            // Viewing needs only a get right, on either the tip or a non-tip revision.
            if (canGetTip || canGetNonTip) {
                canView = 1;
            }
        }
        
        String defaultAction = VmGuiApp.getApp().getGuiSettings().getSettings().getStringEntry(VmUserSettingsCmdOptions.DOUBLECLICK_ACTION);
        // With a fixed view or edit preference, the action runs silently when the right is held.
        // When it is not, the double-click does nothing.
        if (defaultAction.equals(VmUserSettingsCmdOptions.DOUBLECLICK_ACTION_VIEW)) {
            
            if (canView != 0) {
                cmds.onViewFile(p_entityIndex);
            }
            
        } else if (defaultAction.equals(VmUserSettingsCmdOptions.DOUBLECLICK_ACTION_EDIT)) {

            if (canEdit != 0) {
                cmds.onEditFile(p_entityIndex);
            }
        } else if (canEdit != 0 || canView != 0) {
            // When the default is to-be-asked, show the select view or edit dialog
            
            int result = 0;

            // See if we have the file locked, then default the select view
            // or edit dialog to edit mode
            boolean lockedByMe = false;
            // Read errors only mean the dialog does not preselect edit; they are absorbed so the
            // prompt still appears.
            try {
                if (VmTypeManager.getVmVersionable(p_entity).isLockedByUser()) {
                    lockedByMe = true;
                }
            } catch (VmCorruptArchiveException e) {
                // Absorb
            } catch (VmArchiveIOException e) {
                // Absorb
            } catch (PvcsException p_exc) {
                // Absorb
            }

            PvcsSelectionSet selSet = PvcsMenuCmds.getSelectedEntities();
            VmSelectViewOrEditOptions selViewEditOptions = new VmSelectViewOrEditOptions();
            // Users without edit rights get a view-only dialog.
            selViewEditOptions.setViewOnlyFlag(canEdit == 0);
            if (lockedByMe) {
                selViewEditOptions.setEdit();
            }
            VmGuiSelectViewOrEditDialog selViewEditDlg = new VmGuiSelectViewOrEditDialog(selViewEditOptions, selSet);
            result = selViewEditDlg.doModal();

            // The chosen action runs only when the dialog returns 0. The rights are checked again,
            // so the dialog's edit choice cannot bypass a missing edit right.
            if (result == 0) {
                if (selViewEditOptions.isEdit()) {
                    if (canEdit != 0) {
                        cmds.onEditFile(p_entityIndex);
                    }
                } else {
                    if (canView != 0) {
                        cmds.onViewFile(p_entityIndex);
                    }
                }
            }
        }
    }
    
    @Override
    public int getColumnCount() {
        // Must match the number of cases handled by getColumnName and getColumnSort.
        return 4;
    }

    @Override
    public String getColumnName(int p_column) {
        Object columnName = null;
        // Cases 0 to 3 correspond to NAME_COLUMN through WORKPATH_COLUMN. Any other index gives an
        // empty heading.
        switch (p_column) {
            case 0:
                columnName = c_nameColumnName;
                break;
            case 1:
                columnName = c_timestampColumnName;
                break;
            case 2:
                columnName = c_lockedByColumnName;
                break;
            case 3:
                columnName = c_workPathColumnName;
                break;
            default:
                columnName = "";
        }

        return (String) columnName;
    }

    @Override
    public PvcsEntityBinaryPredicate getColumnSort(int p_column) {
        PvcsEntityBinaryPredicate sorter = null;
        switch (p_column) {
            // The name column and any unknown index get no sort predicate. The other three columns
            // build their predicate with the flag true.
            case 0:
                sorter = null;
                break;
            case 1:
                sorter = new EntityTimeStampPredicate(true);
                break;
            case 2:
                sorter = new FileLockerPredicate(true);
                break;
            case 3:
                sorter = new CheckOutPathPredicate(true);
                break;
            default:
                sorter = null;
        }
        return sorter;
    }

    
    @Override
    public boolean isColumnSortReversed(int p_column) {
        boolean reversed = false;
        // Every column, including unknown indexes, reports a non-reversed sort.
        switch (p_column) {
            case 0:
                reversed = false;
                break;
            case 1:
                reversed = false;
                break;
            case 2:
                reversed = false;
                break;
            case 3:
                reversed = false;
                break;
            default:
                reversed = false;
        }
        return reversed;
    }

    @Override
    public GridRowPainter getRowPainter(GridView p_grid) {
        // Each call builds a new painter tied to the given grid and to this helper.
        return new VersionedItemRowPainter(p_grid, this);
    }


    @Override
    public Object getColumnValue(PvcsEntity p_entity, int p_column) {
        // Always returns null for every column.
        return null;
    }

    Image getImage(int lockCount) {
        // -1 marks an item whose lock count could not be loaded. 0 gives the plain icon, and any
        // other count gives the locked icon. For example, 2 locks shows file_lock.gif.
        if (lockCount == -1) {
            return c_missingImage;
        } else {
            if (lockCount == 0) {
                return c_normalImage;
            } else {
                return c_lockedImage;
            }
        }
    }
    
}
