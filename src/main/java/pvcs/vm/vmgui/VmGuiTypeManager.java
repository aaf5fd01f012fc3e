/*
 * Attaches GUI helper objects to six entity types fetched from a PvcsTypeManager. Each helper is
 * stored under an attribute key naming a view role: entity view, property tree, project tree,
 * selected file tree, contents grid, browse project tree, or entity column. For each type, one
 * helper built with 1 is shared by the entity view and property tree keys, and separate instances
 * built with other numbers fill the remaining roles. initTypes does nothing, so all registration
 * happens in initHelpers.
 */
package pvcs.vm.vmgui;

import pvcs.suite.PvcsType;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.gui.PvcsEntityColumnHelper;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.suite.gui.PvcsEntityViewHelper;
import pvcs.vm.VmTypeManager;

/**
 * Registers the VM GUI helpers on the PVCS entity types. <br>
 *
 * @see VmGuiRootHelper
 * @see VmGuiProjectHelper
 * @see VmGuiFolderHelper
 * @see VmGuiVersionedItemHelper
 * @see VmGuiRevisionHelper
 * @see VmGuiBranchHelper
 */
public class VmGuiTypeManager {

   //
   //  CONSTANTS
   //
   protected static final int ATTR_PKG_ID = 196608;

   /**
    * ATTR_PKG_ID is 196608, whose low sixteen bits are zero, so OR-ing in 1 gives the id 196609.
    */
   static final PvcsTypeId GUI_WRAPPER = new PvcsTypeId(ATTR_PKG_ID | 1);

   /**
    * Hook for initializing the VM GUI types; currently does nothing.<br>
    *
    * @throws  PvcsTypeNotFoundException  Thrown if any required type is not found.
    */
   public static void initTypes(PvcsTypeManager typeManager) throws PvcsTypeNotFoundException {
   }

   /**
    * Initializes the VM entity type helpers.<br>
    *
    * @throws  PvcsTypeNotFoundException  Thrown if any required type is not found.
    */
   public static void initHelpers(PvcsTypeManager typeManager) throws PvcsTypeNotFoundException {

      // ROOT
      PvcsType rootType = typeManager.getType(PvcsTypeManager.ROOT_TYPEID);
      // The entity view and property tree keys refer to this same object rather than to two
      // instances.
      VmGuiRootHelper rootHelper = new VmGuiRootHelper(1);
      rootType.setAttribute(PvcsEntityViewHelper.ENTITY_VIEW_HELPER, rootHelper);
      rootType.setAttribute(PvcsEntityHelper.PROPERTY_TREE_HELPER, rootHelper);
      // Across these blocks the constructor number matches the role: 0 for project tree, 2 for
      // selected file tree, 3 for contents grid and 4 for browse project tree.
      rootType.setAttribute(PvcsEntityHelper.PROJECT_TREE_HELPER, new VmGuiRootHelper(0));
      rootType.setAttribute(PvcsEntityHelper.SELECTED_FILE_TREE_HELPER, new VmGuiRootHelper(2));
      rootType.setAttribute(PvcsEntityHelper.CONTENTS_GRID_HELPER, new VmGuiRootHelper(3));
      rootType.setAttribute(PvcsEntityHelper.BROWSE_PROJECT_TREE_HELPER, new VmGuiRootHelper(4));

      // PROJECT
      PvcsType projectType = typeManager.getType(PvcsTypeManager.PROJECT_TYPEID);
      // Types are handled in order; if a getType call throws, the types before it keep their
      // helpers and the later ones get none. Project and folder use the same six-key layout as the
      // root.
      VmGuiProjectHelper projectHelper = new VmGuiProjectHelper(1);
      projectType.setAttribute(PvcsEntityViewHelper.ENTITY_VIEW_HELPER, projectHelper);
      projectType.setAttribute(PvcsEntityHelper.PROPERTY_TREE_HELPER, projectHelper);
      projectType.setAttribute(PvcsEntityHelper.PROJECT_TREE_HELPER, new VmGuiProjectHelper(0));
      projectType.setAttribute(PvcsEntityHelper.SELECTED_FILE_TREE_HELPER, new VmGuiProjectHelper(2));
      projectType.setAttribute(PvcsEntityHelper.CONTENTS_GRID_HELPER, new VmGuiProjectHelper(3));
      projectType.setAttribute(PvcsEntityHelper.BROWSE_PROJECT_TREE_HELPER, new VmGuiProjectHelper(4));

      // FOLDER
      PvcsType containerType = typeManager.getType(PvcsTypeManager.FOLDER_TYPEID);
      VmGuiFolderHelper containerHelper = new VmGuiFolderHelper(1);
      containerType.setAttribute(PvcsEntityViewHelper.ENTITY_VIEW_HELPER, containerHelper);
      containerType.setAttribute(PvcsEntityHelper.PROPERTY_TREE_HELPER, containerHelper);
      containerType.setAttribute(PvcsEntityHelper.PROJECT_TREE_HELPER, new VmGuiFolderHelper(0));
      containerType.setAttribute(PvcsEntityHelper.SELECTED_FILE_TREE_HELPER, new VmGuiFolderHelper(2));
      containerType.setAttribute(PvcsEntityHelper.CONTENTS_GRID_HELPER, new VmGuiFolderHelper(3));
      containerType.setAttribute(PvcsEntityHelper.BROWSE_PROJECT_TREE_HELPER, new VmGuiFolderHelper(4));

      // VersionedItem
      PvcsType versionedItemType = typeManager.getType(VmTypeManager.VERSIONEDITEM_TYPEID);
      // Versioned items also register the shared instance as their column helper and have no
      // project tree entry.
      VmGuiVersionedItemHelper versionedItemHelper = new VmGuiVersionedItemHelper(1);
      versionedItemType.setAttribute(PvcsEntityViewHelper.ENTITY_VIEW_HELPER, versionedItemHelper);
      versionedItemType.setAttribute(PvcsEntityColumnHelper.ENTITY_COLUMN_HELPER, versionedItemHelper);
      versionedItemType.setAttribute(PvcsEntityHelper.PROPERTY_TREE_HELPER, versionedItemHelper);
      versionedItemType.setAttribute(PvcsEntityHelper.SELECTED_FILE_TREE_HELPER, new VmGuiVersionedItemHelper(2));
      versionedItemType.setAttribute(PvcsEntityHelper.CONTENTS_GRID_HELPER, new VmGuiVersionedItemHelper(3));
      versionedItemType.setAttribute(PvcsEntityHelper.BROWSE_PROJECT_TREE_HELPER, new VmGuiVersionedItemHelper(4));

      // Revision Item
      PvcsType versionType = typeManager.getType(VmTypeManager.REVISIONITEM_TYPEID);
      // Revisions reuse the single instance built with 1 for all four keys, contents grid
      // included, and get no project tree, selected file tree or browse entries.
      VmGuiRevisionHelper versionHelper = new VmGuiRevisionHelper(1);
      versionType.setAttribute(PvcsEntityViewHelper.ENTITY_VIEW_HELPER, versionHelper);
      versionType.setAttribute(PvcsEntityHelper.PROPERTY_TREE_HELPER, versionHelper);
      versionType.setAttribute(PvcsEntityColumnHelper.ENTITY_COLUMN_HELPER, versionHelper);
      versionType.setAttribute(PvcsEntityHelper.CONTENTS_GRID_HELPER, versionHelper);

      // Branch Item
      PvcsType branchType = typeManager.getType(VmTypeManager.BRANCHITEM_TYPEID);
      // Branches get only entity view, property tree and contents grid entries.
      VmGuiBranchHelper branchHelper = new VmGuiBranchHelper(1);
      branchType.setAttribute(PvcsEntityViewHelper.ENTITY_VIEW_HELPER, branchHelper);
      branchType.setAttribute(PvcsEntityHelper.PROPERTY_TREE_HELPER, branchHelper);
      // Unlike the revision case, the contents grid gets its own instance built with 3 rather than
      // the shared one.
      branchType.setAttribute(PvcsEntityHelper.CONTENTS_GRID_HELPER, new VmGuiBranchHelper(3));
   }
}
