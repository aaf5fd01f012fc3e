/*
 * Supplies tree behaviour for project root entities: display name, icon, filtered child contents,
 * drop checks, copy and move, and the project properties editor. The display name and the
 * failed-login icon both come from the entity's PvcsProjectRoot. m_type decides which child types
 * getContents keeps. Child rows use the column helper registered on the versioned-item type. A
 * drop is allowed only if every check in canDrop passes, and the copy and move that follow are
 * carried out by VmDlgCmdSet.
 */
package pvcs.vm.vmgui;

import java.awt.Component;
import java.awt.Image;
import java.text.MessageFormat;
import java.util.Vector;

import pvcs.gui.PvcsDetailEditor;
import pvcs.i18n.I18n;
import pvcs.indius.common.ImageCache;
import pvcs.suite.CachedContainerContents;
import pvcs.suite.CopyCmdOptions;
import pvcs.suite.EntityTypeFilterPredicate;
import pvcs.suite.PvcsCopyMoveInsufficientPrivilegesException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityContents;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsType;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.WorkPathCmdOptions;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsCachedContainerContents;
import pvcs.suite.gui.PvcsEntityColumnHelper;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.suite.gui.PvcsEntityViewHelper;
import pvcs.vm.ProjectRoot;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;

public class VmGuiRootHelper
    implements PvcsEntityHelper, PvcsEntityViewHelper {

    /**
     * The two X images replace the normal pair when the root's locator reports a failed login.
     */
    protected static Image c_normalImage =
       ImageCache.getImage("domain.gif");
    protected static Image c_selectedImage =
       ImageCache.getImage("domain_s.gif");
    protected static Image c_XnormalImage =
       ImageCache.getImage("domain_x.gif");
    protected static Image c_XselectedImage =
       ImageCache.getImage("domain_x_s.gif");

    /**
     * {0} is the entity name and {1} the root path, so a root named Proj at /repo shows as "Proj
     * (/repo)".
     */
    static final String c_displayNameFormat =
        I18n.getStr(VmGuiRootHelper.class.getName(), "PROJECT_DOMAIN_NAME_FORMAT",
                    "{0} ({1})");

    /**
     * 0 limits contents to projects, 3 limits them to versioned items with nested caching, and any
     * other value leaves contents unfiltered.
     */
    protected int m_type;

    public VmGuiRootHelper(int type) {
        m_type = type;
    }

    public String getDisplayName(PvcsEntity entity) {
        PvcsProjectRoot root =
            PvcsTypeManager.getPvcsProjectRoot(entity);

        // Roots for which PvcsApp.isIn53Root is true show only their root path.
        if (PvcsApp.isIn53Root(root))
        {
            return root.getRootPath();
        }
        else
        {
            return MessageFormat.format(c_displayNameFormat,
                                        entity.getName(),
                                        root.getRootPath());
        }
    }

    public Image getDisplayImage(PvcsEntity entity, boolean selected) {
        // The failed-login image is used only for root entities whose project root is not null;
        // everything else gets the normal pair.
        if (entity.isRoot()) {
            PvcsProjectRoot root =
                PvcsTypeManager.getPvcsProjectRoot(entity);

            if (root != null && root.getLocator().isLoginFailed()) {
                return (selected) ? c_XselectedImage : c_XnormalImage;
            }
        }

        return selected ? c_selectedImage : c_normalImage;
    }

    public String getContentsName(PvcsEntity entity) {
        return entity.getName();
    }

    public PvcsEntityContents getContents(PvcsEntity entity) {
        EntityTypeFilterPredicate filter = null;
        boolean nested = false;
        if (m_type == 0) {
            Vector types = new Vector(1);

            types.addElement(PvcsTypeManager.PROJECT_TYPEID);

            filter = new EntityTypeFilterPredicate(types);

        } else if (m_type == 3) {
            Vector types = new Vector(1);

            types.addElement(VmTypeManager.VERSIONEDITEM_TYPEID);

            filter = new EntityTypeFilterPredicate(types);

            nested = true;
        }

        CachedContainerContents contents =
            new PvcsCachedContainerContents(entity, nested);

        // With no filter set, every child of the entity is listed.
        if (filter != null) {
            contents.setFilter(filter);
        }

        return contents;
    }

    public int hasContents(PvcsEntity entity) {
        // Assume project root has contents!!!
        return 1;
    }

    public PvcsEntityColumnHelper getContentsColumnHelper(PvcsEntity entity) {
        // Takes the column helper from the versioned-item type's ENTITY_COLUMN_HELPER attribute,
        // looked up through the entity's type manager.
        PvcsType versionedItemType =
            entity.getType().getTypeMgr().getType(VmTypeManager.VERSIONEDITEM_TYPEID);

        PvcsEntityColumnHelper columnHelper =
           (PvcsEntityColumnHelper) versionedItemType.getAttribute(PvcsEntityColumnHelper.ENTITY_COLUMN_HELPER);

        return columnHelper;
    }

    public boolean isSelectable(PvcsEntity entity, boolean selected) {
        // An entity can be selected only while it is not already selected.
        return (selected) ? false : true;
    }

    public boolean isDraggable(PvcsEntity entity) {
        return false;
    }

    public boolean isMoveable(PvcsEntity entity) {
        return false;
    }

    public boolean canDrop(boolean isCopy, PvcsEntity target, PvcsEntity entity) {

        // Targets for which isIn53Root is true never accept drops.
        if (PvcsApp.isIn53Root(target))
        {
            return false;
        }

        // Cannot drop an entity on itself
        if (target.equals(entity)) {
            return false;
        }

        PvcsType type = entity.getType();

        // A folder is checked as though it were a project when the target is asked whether it
        // accepts the child type.
        if (type.equals(PvcsTypeManager.FOLDER_TYPEID) &&
            !PvcsApp.isIn53Root(target)) {
            type =
                type.getTypeMgr().getType(PvcsTypeManager.PROJECT_TYPEID);
        }

        boolean canDrop =
            target.getType().checkChildType(type.getTypeId());

        if (canDrop && isCopy)
        {
            // for copy, source and target must be in same repository
            canDrop = ProjectRoot.inSameDb(target, entity);
        }

        if (canDrop)
        {
            try
            {
                // must have privilege to copy or move from source to target
                canDrop = PrivilegeHelper.hasCopyMovePrivilege(isCopy,
                                                               entity,
                                                               target);
            }
            catch (PvcsCopyMoveInsufficientPrivilegesException e)
            {
                // Missing copy or move privileges refuse the drop instead of letting the exception
                // propagate.
                canDrop = false;
            }
        }

        return canDrop;
    }

    public int onCopy(CopyCmdOptions options) {
        // Copy and move both go to the shared VmDlgCmdSet, and its result code is returned
        // unchanged.
        return VmDlgCmdSet.getCmdSet().performCopy(options);
    }

    public int onMove(CopyCmdOptions options) {
        return VmDlgCmdSet.getCmdSet().performMove(options);
    }

    public Component createAdvancedView(PvcsEntity entity) {
        return null;
    }

    public void initAdvancedView(PvcsEntity entity, Component component) {
    }

    public void stopAdvancedView() {
    }

    public PvcsDetailEditor createDetailEditor(PvcsEntity entity) {

        // returns dialog mgr handling detail display and editing of the entity
        VmProject project =
            VmTypeManager.getVmProject(entity);

        // The work path options start with an empty string and the entity.
        ProjectPropertiesCmdOptions options =
            new ProjectPropertiesCmdOptions(project,
                                            new WorkPathCmdOptions("",
                                                                   entity));


        VmGuiProjectDialogMgr dlgMgr =
            new VmGuiProjectDialogMgr(options);

        return dlgMgr;
    }

    public void initDetailEditor(PvcsEntity entity,
                                 PvcsDetailEditor detailEditor)  {

        // initializes dialog mgr handling detail display and editing of the
        // entity
        VmProject project =
            VmTypeManager.getVmProject(entity);

        ProjectPropertiesCmdOptions options =
            new ProjectPropertiesCmdOptions(project,
                                            new WorkPathCmdOptions("",
                                                                   entity));


        VmGuiProjectDialogMgr dlgMgr =
            (VmGuiProjectDialogMgr) detailEditor;

        dlgMgr.setOptions(options);

        dlgMgr.initState();
    }

    /**
     * Double-clicking a project root does nothing.
     */
    public void doubleClickAction(PvcsEntity entity, int selectionSetIndex) {
    }
}
