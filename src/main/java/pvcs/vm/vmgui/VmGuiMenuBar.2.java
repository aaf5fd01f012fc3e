package pvcs.vm.vmgui;
import java.util.Vector;
import pvcs.gui.PvcsMenuItemLeaf;
import pvcs.gui.PvcsMenuItemSeparator;
import pvcs.gui.PvcsPopupMenu;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.gui.EntityRootNode;
import pvcs.suite.gui.PvcsMenuBar;
import pvcs.vm.VmTypeManager;

/**
 * Builds the right-click menus for each kind of tree node, keyed by a type string, and reuses one
 * shared instance per menu item across every menu rather than creating copies.
 */
public class VmGuiMenuBar
	extends VmGuiMenu
{
	// Declarations
	protected PvcsMenuBar m_menuBar;
	
	protected PvcsMenuItemLeaf m_newDomainMenuItem;
	protected PvcsMenuItemLeaf m_newProjectMenuItem; 
	protected PvcsMenuItemLeaf m_openDomainMenuItem;
	protected PvcsMenuItemLeaf m_closeDomainMenuItem;
	protected PvcsMenuItemLeaf m_addFilesMenuItem;
	protected PvcsMenuItemLeaf m_renameMenuItem;
	protected PvcsMenuItemLeaf m_propertiesMenuItem;
	protected PvcsMenuItemLeaf m_editFileMenuItem;
	protected PvcsMenuItemLeaf m_viewFileMenuItem;
	protected PvcsMenuItemLeaf m_lockMenuItem;
	protected PvcsMenuItemLeaf m_unlockMenuItem;
	protected PvcsMenuItemLeaf m_getRevisionMenuItem;
	protected PvcsMenuItemLeaf m_checkOutMenuItem; 
	protected PvcsMenuItemLeaf m_checkInMenuItem;
	protected PvcsMenuItemLeaf m_assignVersionLabelMenuItem;
	protected PvcsMenuItemLeaf m_renameVersionLabelMenuItem;
	protected PvcsMenuItemLeaf m_removeVersionLabelMenuItem;
	protected PvcsMenuItemLeaf m_assignPromotionGroupMenuItem;
	protected PvcsMenuItemLeaf m_renamePromotionGroupMenuItem;
	protected PvcsMenuItemLeaf m_removePromotionGroupMenuItem;
	protected PvcsMenuItemLeaf m_promotePromotionGroupMenuItem;
	protected PvcsMenuItemLeaf m_changeHistoryMenuItem;
	protected PvcsMenuItemLeaf m_differencesMenuItem;

	protected PvcsMenuItemLeaf m_configureProjectMenuItem;
	protected PvcsMenuItemLeaf m_update53ProjectArchivesMenuItem;
	
	protected PvcsMenuItemLeaf m_merantBuildMenuItem;
	
	// Methods
	protected void initPopupMenu(
		)
	{
		PvcsPopupMenu pm;
		Vector items;

		// EntityRootNode
		pm = new PvcsPopupMenu();
		// Menus are registered under a type key, and two different key styles are used here: a
		// class name for this node, the VersionLabel and the PromotionGroup menus, and a numeric
		// type id string for the others. A lookup must use the same style the menu was registered
		// with, or it finds nothing.
		PvcsPopupMenu.setPopupMenuByType(pm, EntityRootNode.class.getName());
		items = pm.getPopupMenuItems();
		// Only open and new domain are offered here, since this menu is registered under the class
		// name of the node that sits above any open domain.
		items.addElement(m_openDomainMenuItem);
		items.addElement(m_newDomainMenuItem);
		
		// Root
		pm = new PvcsPopupMenu();
		// The Root menu is the only one with close domain, and it leads with it; it also has set
		// workspace, which the Project menu does not.
		PvcsPopupMenu.setPopupMenuByType(pm, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
		items = pm.getPopupMenuItems();
		items.addElement(m_closeDomainMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_newProjectMenuItem);
		items.addElement(m_addFilesMenuItem);
		// Working folder, workspace, delete, copy and move items come from the shared menu bar, so
		// m_menuBar must already be set before this runs, or these calls fail with a null pointer.
		items.addElement(m_menuBar.getSetWorkingFolderMenuItem());
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_menuBar.getSetWorkspaceMenuItem());
		items.addElement(m_configureProjectMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_getRevisionMenuItem);
		items.addElement(m_checkOutMenuItem);
		items.addElement(m_checkInMenuItem);	
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_assignVersionLabelMenuItem);
		items.addElement(m_promotePromotionGroupMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_changeHistoryMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		// The build item is placed near the end on Root and Project, but on Folder it comes after
		// properties and is followed by a trailing separator, so the Folder menu ends on a
		// separator.
		items.addElement(m_merantBuildMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		// Root offers rename and properties but no delete, unlike Project and Folder, which put
		// the shared delete item first in this group.
		items.addElement(m_renameMenuItem);
		items.addElement(m_propertiesMenuItem);
				
		// Project
		pm = new PvcsPopupMenu();
		PvcsPopupMenu.setPopupMenuByType(pm, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
		items = pm.getPopupMenuItems();
		items.addElement(m_newProjectMenuItem);
		items.addElement(m_addFilesMenuItem);
		items.addElement(m_menuBar.getSetWorkingFolderMenuItem());
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_configureProjectMenuItem);
		// The update item for older project archives is offered only on the Project menu.
		items.addElement(m_update53ProjectArchivesMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_getRevisionMenuItem);
		items.addElement(m_checkOutMenuItem);
		items.addElement(m_checkInMenuItem);	
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_assignVersionLabelMenuItem);
		items.addElement(m_promotePromotionGroupMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_changeHistoryMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_merantBuildMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_menuBar.getDeleteMenuItem());
		items.addElement(m_renameMenuItem);
		items.addElement(m_propertiesMenuItem);
		
		// Folder
		pm = new PvcsPopupMenu();
		PvcsPopupMenu.setPopupMenuByType(pm, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
		items = pm.getPopupMenuItems();
		items.addElement(m_addFilesMenuItem);
		items.addElement(m_menuBar.getSetWorkingFolderMenuItem());
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_getRevisionMenuItem);
		items.addElement(m_checkOutMenuItem);
		items.addElement(m_checkInMenuItem);	
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_assignVersionLabelMenuItem);
		items.addElement(m_promotePromotionGroupMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_changeHistoryMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_menuBar.getDeleteMenuItem());
		items.addElement(m_renameMenuItem);
		items.addElement(m_propertiesMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_merantBuildMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		
		// VersionedItem
		pm = new PvcsPopupMenu();
		// Versioned items are the only nodes that get copy and move; revision items differ from
		// them only in leaving those two out.
		PvcsPopupMenu.setPopupMenuByType(pm, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
		items = pm.getPopupMenuItems();
		items.addElement(m_viewFileMenuItem);
		items.addElement(m_editFileMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_getRevisionMenuItem);
		items.addElement(m_checkOutMenuItem);
		items.addElement(m_checkInMenuItem);	
		items.addElement(new PvcsMenuItemSeparator());
		// Unlock is listed before lock in every menu that has both.
		items.addElement(m_unlockMenuItem);
		items.addElement(m_lockMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_assignVersionLabelMenuItem);
		items.addElement(m_promotePromotionGroupMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_changeHistoryMenuItem);	
		items.addElement(m_differencesMenuItem);	
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_menuBar.getCopyMenuItem());
		items.addElement(m_menuBar.getMoveMenuItem());
		items.addElement(m_menuBar.getDeleteMenuItem());
		items.addElement(m_propertiesMenuItem);
		
		// RevisionItem
		pm = new PvcsPopupMenu();
		PvcsPopupMenu.setPopupMenuByType(pm, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
		items = pm.getPopupMenuItems();
		items.addElement(m_viewFileMenuItem);
		items.addElement(m_editFileMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_getRevisionMenuItem);
		items.addElement(m_checkOutMenuItem);
		items.addElement(m_checkInMenuItem);	
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_unlockMenuItem);
		items.addElement(m_lockMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_assignVersionLabelMenuItem);
		items.addElement(m_promotePromotionGroupMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_changeHistoryMenuItem);	
		items.addElement(m_differencesMenuItem);	
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_menuBar.getDeleteMenuItem());
		items.addElement(m_propertiesMenuItem);
		
		// VersionLabel
		pm = new PvcsPopupMenu();
		// Label nodes swap the promote item for rename and remove label items, and they have no
		// history, differences or delete items.
		PvcsPopupMenu.setPopupMenuByType(pm, VmGuiVersionLabel.class.getName());
		items = pm.getPopupMenuItems();
		items.addElement(m_viewFileMenuItem);
		items.addElement(m_editFileMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_getRevisionMenuItem);
		items.addElement(m_checkOutMenuItem);
		items.addElement(m_checkInMenuItem);	
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_unlockMenuItem);
		items.addElement(m_lockMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_assignVersionLabelMenuItem);
		items.addElement(m_renameVersionLabelMenuItem);
		items.addElement(m_removeVersionLabelMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_propertiesMenuItem);
		
		// PromotionGroup
		pm = new PvcsPopupMenu();
		// Promotion group nodes put assign, rename, remove and promote together in one group, so
		// this is the one menu that lists the promote item next to the other group actions instead
		// of next to assign label.
		PvcsPopupMenu.setPopupMenuByType(pm, VmGuiPromotionGroup.class.getName());
		items = pm.getPopupMenuItems();
		items.addElement(m_viewFileMenuItem);
		items.addElement(m_editFileMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_getRevisionMenuItem);
		items.addElement(m_checkOutMenuItem);
		items.addElement(m_checkInMenuItem);	
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_unlockMenuItem);
		items.addElement(m_lockMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_assignPromotionGroupMenuItem);
		items.addElement(m_renamePromotionGroupMenuItem);
		items.addElement(m_removePromotionGroupMenuItem);
		items.addElement(m_promotePromotionGroupMenuItem);
		items.addElement(new PvcsMenuItemSeparator());	
		items.addElement(m_propertiesMenuItem);
	}
}
