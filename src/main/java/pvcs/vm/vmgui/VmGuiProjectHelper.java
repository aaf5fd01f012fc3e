/*
 * Supplies the tree and grid behaviour for project entities: the name and icon shown, which
 * children are listed, whether a node can be selected, moved or dropped on, and the detail editor
 * to open. The int given to the constructor fixes which kind of contents getContents builds. Many
 * answers change when PvcsApp.isIn53Root reports the entity under that root: it gets other icons
 * and other child types, it cannot be moved, and it cannot be selected in the tree view. Copy and
 * move are handed to the VmDlgCmdSet singleton, and the detail editor is a VmGuiProjectDialogMgr
 * fed with ProjectPropertiesCmdOptions built from the entity's VmProject.
 */
package pvcs.vm.vmgui;

import java.awt.Component;
import java.awt.Image;
import java.util.Vector;

import pvcs.exception.PvcsSecurityException;
import pvcs.gui.PvcsDetailEditor;
import pvcs.indius.common.ImageCache;
import pvcs.suite.CachedContainerContents;
import pvcs.suite.CopyCmdOptions;
import pvcs.suite.EntityTypeFilterPredicate;
import pvcs.suite.PvcsCopyMoveInsufficientPrivilegesException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityContents;
import pvcs.suite.PvcsEntityRange;
import pvcs.suite.PvcsType;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.WorkPathCmdOptions;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsCachedContainerContents;
import pvcs.suite.gui.PvcsEntityColumnHelper;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.suite.gui.PvcsEntityViewHelper;
import pvcs.vm.ProjectRoot;
import pvcs.vm.PvcsProjectArchivesContents;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;

public class VmGuiProjectHelper implements PvcsEntityHelper, PvcsEntityViewHelper
{
    /**
     * Icons are loaded once, when the class loads, in normal/selected pairs for six cases (plain,
     * config and denied, each also in a 53 variant); getDisplayImage picks one of these twelve.
     */
    public static Image c_normalImage = ImageCache.getImage("project.gif");
    public static Image c_selectedImage = ImageCache.getImage("project_s.gif");

    public static Image c_normalConfigImage = ImageCache.getImage("project_cfg.gif");
    public static Image c_selectedConfigImage = ImageCache.getImage("project_cfg_s.gif");

    public static Image c_normal53Image = ImageCache.getImage("project53.gif");
    public static Image c_selected53Image = ImageCache.getImage("project53_s.gif");

    public static Image c_normal53ConfigImage = ImageCache.getImage("project53_cfg.gif");
    public static Image c_selected53ConfigImage = ImageCache.getImage("project53_cfg_s.gif");

    public static Image c_normalDeniedImage = ImageCache.getImage("project_x.gif");
    public static Image c_selectedDeniedImage = ImageCache.getImage("project_x_s.gif");

    public static Image c_normal53DeniedImage = ImageCache.getImage("project53_x.gif");
    public static Image c_selected53DeniedImage = ImageCache.getImage("project53_x_s.gif");


    /**
     * Selects the contents that getContents builds: 0, 3 and 4 get special handling there, and any
     * other value gets unfiltered cached contents without sub-objects.
     */
    protected int m_type;

    public VmGuiProjectHelper(int type)
    {
        m_type = type;
    }

    public String getDisplayName(PvcsEntity entity)
    {
        return entity.getName();
    }

    /**
     * Access is tested first, so a denied project gets the denied icon without its config being
     * looked up. Example: access allowed, under the 53 root, project has a config and is selected,
     * so the result is c_selected53ConfigImage.
     */
    public Image getDisplayImage(PvcsEntity entity, boolean isSelected)
    {
        // check if user is denied access to this object
        boolean accessOk = true;
        try
        {
            // A PvcsSecurityException from this check is the only sign of denial; it is caught
            // here and not passed on to the caller.
            entity.getPvcsContainer().checkAccessUnforced(65537);
        }
        catch(PvcsSecurityException se)
        {
            accessOk = false;
        }
        boolean isUnder53Root = PvcsApp.isIn53Root(entity);

        if (!accessOk)
        {
            return (isUnder53Root) ? (isSelected ? c_selected53DeniedImage : c_normal53DeniedImage)
                                   : (isSelected ? c_selectedDeniedImage : c_normalDeniedImage);
        }

        VmProject proj = VmTypeManager.getVmProject(entity);
        if (proj.hasConfig())
        {
            return (isUnder53Root)	? (isSelected ? c_selected53ConfigImage : c_normal53ConfigImage)
                                    : (isSelected ? c_selectedConfigImage : c_normalConfigImage);
        }
        else
        {
            return (isUnder53Root)	? (isSelected ? c_selected53Image : c_normal53Image)
                                    : (isSelected ? c_selectedImage : c_normalImage);
        }
    }

    public String getContentsName(PvcsEntity entity)
    {
        return entity.getName();
    }

    public PvcsEntityContents getContents(PvcsEntity entity)
    {
        EntityTypeFilterPredicate filterPred = null;
        PvcsEntityRange range = null;
        boolean useArchives = false;
        boolean includeSubObjs = false;

        // Type 0 lists child folders under the 53 root and child projects elsewhere, and the
        // project listing is also limited by the range created below.
        if (m_type == 0)
        {
            Vector acceptTypes = new Vector(1);
            if(PvcsApp.isIn53Root(entity))
            {
                acceptTypes.addElement(PvcsTypeManager.FOLDER_TYPEID);
            }
            else
            {
                acceptTypes.addElement(PvcsTypeManager.PROJECT_TYPEID);
                range = new PvcsEntityRange(0, -1);
            }
            filterPred = new EntityTypeFilterPredicate(acceptTypes);
        }
        else if (m_type == 3)
        {
            Vector acceptTypes = new Vector(1);
            acceptTypes.addElement(VmTypeManager.VERSIONEDITEM_TYPEID);
            filterPred = new EntityTypeFilterPredicate(acceptTypes);
            if(PvcsApp.isIn53Root(entity))
            {
                useArchives = true;
            }
            includeSubObjs = true;
        }
        else if (m_type == 4 &&
                 PvcsApp.isIn53Root(entity))
        {
            // Returned at once, so no filter or range is applied to this contents object.
            return new PvcsProjectArchivesAndFoldersContents(entity);
        }

        CachedContainerContents contents = null;
        if (useArchives)
        {
            contents = new PvcsProjectArchivesContents(entity);
        }
        else
        {
            contents = new PvcsCachedContainerContents(entity, includeSubObjs);
        }

        // Filter and range are applied only when a branch above set them.
        if (filterPred != null)
        {
            contents.setFilter(filterPred);
        }
        if (range != null)
        {
            contents.setRange(range);
        }
        return contents;
    }

    /**
     * Only type 0 outside the 53 root is checked for real children: it returns 1 when the
     * container has at least one project child and 0 when it has none. Every other case returns 1
     * without looking.
     */
    public int hasContents(PvcsEntity entity)
    {
        if(m_type == 0 &&
           !PvcsApp.isIn53Root(entity))
        {
            return (entity.getPvcsContainer().getChildCount(PvcsTypeManager.PROJECT_TYPEID) > 0) ? 1 : 0;
        }
        return 1;
    }

    public PvcsEntityColumnHelper getContentsColumnHelper(PvcsEntity entity)
    {
        // Uses the column helper registered on the versioned-item type, found through the entity's
        // own type manager, whatever type the entity itself has.
        return (PvcsEntityColumnHelper) entity.getType().getTypeMgr().getType(VmTypeManager.VERSIONEDITEM_TYPEID).getAttribute(PvcsEntityColumnHelper.ENTITY_COLUMN_HELPER);
    }

    /**
     * Entities under the 53 root can be selected in list views but not in the tree view.
     */
    public boolean isSelectable(PvcsEntity entity, boolean inTreeView)
    {
        if (PvcsApp.isIn53Root(entity))
        {
            return !inTreeView;
        }
        return true;
    }

    public boolean isDraggable(PvcsEntity entity)
    {
        return true;
    }

    public boolean isMoveable(PvcsEntity entity)
    {
        return !PvcsApp.isIn53Root(entity);
    }

    /**
     * Dropping an entity onto itself is refused. A folder target is treated as a project when the
     * dragged entity is outside the 53 root, so the child-type check asks whether a project may go
     * there. A move also needs both ends in the same database. The last step is the copy/move
     * privilege check, and an insufficient-privilege exception counts as a refusal.
     */
    public boolean canDrop(boolean isMove, PvcsEntity entity, PvcsEntity targetEntity)
    {
        if (entity.equals(targetEntity))
        {
            return false;
        }
        boolean canDrop = false;
        PvcsType	dropType = targetEntity.getType();
        if (dropType.equals(PvcsTypeManager.FOLDER_TYPEID)  &&
                !PvcsApp.isIn53Root(entity))
        {
            dropType = dropType.getTypeMgr().getType(PvcsTypeManager.PROJECT_TYPEID);
        }
        canDrop = (entity.getType().checkChildType(dropType.getTypeId()));
        if(canDrop && isMove)
        {
            // for move operations for target to be acceptable
            // source and target must be from the same VPDB
            canDrop = ProjectRoot.inSameDb(entity, targetEntity);
        }
        if(canDrop)
        {
            try
            {
                canDrop = PrivilegeHelper.hasCopyMovePrivilege(isMove, targetEntity, entity);
            }
            catch(PvcsCopyMoveInsufficientPrivilegesException se)
            {
                canDrop = false;
            }
        }
        return canDrop;
    }

    public int onCopy(CopyCmdOptions options)
    {
        return VmDlgCmdSet.getCmdSet().performCopy(options);
    }

    public int onMove(CopyCmdOptions options)
    {
        return VmDlgCmdSet.getCmdSet().performMove(options);
    }

    /**
     * No advanced view is offered, so the init and stop methods below have nothing to act on.
     */
    public Component createAdvancedView(PvcsEntity entity)
    {
        return null; // unsupported
    }

    public void initAdvancedView(PvcsEntity entity, Component view)
    {
    }

    public void stopAdvancedView()
    {
    }

    /**
     * The options carry an empty work path; initDetailEditor rebuilds them the same way when the
     * editor is reused for another entity.
     */
    public PvcsDetailEditor createDetailEditor(PvcsEntity entity)
    {
        VmProject theProj = VmTypeManager.getVmProject(entity);
        ProjectPropertiesCmdOptions projOptions =
                new ProjectPropertiesCmdOptions(theProj, new WorkPathCmdOptions("", entity));
        return new VmGuiProjectDialogMgr(projOptions);
    }

    public void initDetailEditor(PvcsEntity entity, PvcsDetailEditor detailEditor)
    {
        VmProject theProj = VmTypeManager.getVmProject(entity);
        ProjectPropertiesCmdOptions projOptions =
                new ProjectPropertiesCmdOptions(theProj, new WorkPathCmdOptions("", entity));
        ((VmGuiProjectDialogMgr)detailEditor).setOptions(projOptions);
        detailEditor.initState();
    }

    public void doubleClickAction(PvcsEntity entity, int button)
    {
    }
}
