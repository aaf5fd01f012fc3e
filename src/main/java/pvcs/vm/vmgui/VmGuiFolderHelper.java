/*
 * Supplies tree and list behaviour for VM folders: names and icons, contents, drag-and-drop rules,
 * copy and move, and a work-path detail editor. The m_type value chosen at construction controls
 * contents. A value of 0 means none, 3 shows only versioned items, and any other value shows
 * unfiltered cached contents. Copy and move are delegated to the shared VmDlgCmdSet command set.
 */
package pvcs.vm.vmgui;

import java.awt.Component;
import java.awt.Image;
import java.util.Vector;

import pvcs.gui.PvcsDetailEditor;
import pvcs.indius.common.ImageCache;
import pvcs.suite.CachedContainerContents;
import pvcs.suite.CopyCmdOptions;
import pvcs.suite.EntityTypeFilterPredicate;
import pvcs.suite.PvcsCopyMoveInsufficientPrivilegesException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityContents;
import pvcs.suite.WorkPathCmdOptions;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsCachedContainerContents;
import pvcs.suite.gui.PvcsEntityColumnHelper;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.suite.gui.PvcsEntityViewHelper;
import pvcs.vm.ProjectRoot;
import pvcs.vm.VmTypeManager;

/** This class implements the VM version of the PvcsEntityHelper interface for folders.
  */
public class VmGuiFolderHelper implements PvcsEntityHelper, PvcsEntityViewHelper
{
  /**
   * Both icons are loaded once when the class loads and are shared by every instance.
   */
  public static Image c_normalImage = ImageCache.getImage("folder53.gif");
  public static Image c_selectedImage = ImageCache.getImage("folder53_s.gif");

  protected int m_type;

  /** Construct using the specified show contents type */
  public VmGuiFolderHelper(int type) {
    m_type = type;
  }

  public String getDisplayName(PvcsEntity entity) {
    return entity.getName();
  }

  public Image getDisplayImage(PvcsEntity entity, boolean selected) {
    return selected?c_selectedImage:c_normalImage;
  }

  public String getContentsName(PvcsEntity entity) {
    return entity.getName();
  }
  
  /**
   * Type 0 returns null before any contents object is made. For type 3, a one-element type list
   * builds a filter that is set on the cached contents.
   */
  public PvcsEntityContents getContents(PvcsEntity entity)
  {
    if(m_type == 0)
      return null;
    EntityTypeFilterPredicate filter = null;
    /* Type 3 shows only versioned items */
    if(m_type == 3)
    {
      Vector typeVector = new Vector(1);
      typeVector.addElement(VmTypeManager.VERSIONEDITEM_TYPEID);
      filter = new EntityTypeFilterPredicate(typeVector);
    }
    CachedContainerContents cachedContents = new PvcsCachedContainerContents(entity, false);
    if(filter != null)
    {
      cachedContents.setFilter(filter);
    }
    return cachedContents;
  }
  
  /**
   * Returns 0 only for type 0; every other type, including the filtered type 3, reports 1.
   */
  public int hasContents(PvcsEntity entity) {
    if(m_type == 0)
      return 0;
    else
      return 1;
  }

  /**
   * The column helper is taken from the versioned-item type registered with this entity's type
   * manager, not from the folder type, so folder contents are shown with item columns.
   */
  public PvcsEntityColumnHelper getContentsColumnHelper(PvcsEntity entity)
  {
    return (PvcsEntityColumnHelper)entity.getType().getTypeMgr().getType(VmTypeManager.VERSIONEDITEM_TYPEID)
      .getAttribute(PvcsEntityColumnHelper.ENTITY_COLUMN_HELPER);
  }

  public boolean isSelectable(PvcsEntity entity, boolean multiselect) {
    return true;
  }

  public boolean isDraggable(PvcsEntity entity) {
    return true;
  }

  public boolean isMoveable(PvcsEntity entity) {
    return true;
  }

  /**
   * dropEntity is the target, since its type must accept canDropEntity's type as a child. A drop
   * is refused onto the same entity, or across databases when defaultMoveCanCopy is set. It is
   * also refused when PvcsApp.isIn53Root holds for the target but not for the dragged entity. The
   * privilege check runs only if the type checks passed, and an insufficient-privileges exception
   * also yields false.
   */
  public boolean canDrop(boolean defaultMoveCanCopy, PvcsEntity dropEntity, PvcsEntity canDropEntity) {
    if(dropEntity.equals(canDropEntity))
      return false;
    boolean dropType = dropEntity.getType().checkChildType(canDropEntity.getType().getTypeId());
    if(dropType && defaultMoveCanCopy)
      dropType = ProjectRoot.inSameDb(dropEntity, canDropEntity);
    /* Prevent items in 5.3 directory from being copies to anything else */
    if(PvcsApp.isIn53Root(dropEntity) && !PvcsApp.isIn53Root(canDropEntity))
      return false;
    if(dropType)
    {
      try
      {
        dropType = PrivilegeHelper.hasCopyMovePrivilege(defaultMoveCanCopy, canDropEntity, dropEntity);
      }
      catch(PvcsCopyMoveInsufficientPrivilegesException ex)
      {
        dropType = false;
      }
    }    
    return dropType;
  }
  
  public int onCopy(CopyCmdOptions options) {
    return VmDlgCmdSet.getCmdSet().performCopy(options);
  }

  public int onMove(CopyCmdOptions options) {
    return VmDlgCmdSet.getCmdSet().performMove(options);
  }

  public Component createAdvancedView(PvcsEntity entity)
  {
    return null;
  }

  public void initAdvancedView(PvcsEntity entity, Component component) {
  }

  public void stopAdvancedView() {
  }
  
  /**
   * The detail editor is a work-path dialog manager for the entity, and initDetailEditor relies on
   * receiving that type.
   */
  public PvcsDetailEditor createDetailEditor(PvcsEntity entity)
  {
    return WorkPathDialogMgr.create(null, null, new WorkPathCmdOptions("", entity));
  }
  
  /**
   * The cast requires an editor made by createDetailEditor. New options are set before initState
   * so the editor shows the given entity.
   */
  public void initDetailEditor(PvcsEntity entity, PvcsDetailEditor detailEditor)
  {
    ((WorkPathDialogMgr)detailEditor).setOptions(new WorkPathCmdOptions("", entity));
    detailEditor.initState();
  }
  
  public void doubleClickAction(PvcsEntity entity, int actionType)
  {
    
  }
}
