/*
 * Supplies tree and view behavior for branch entities. Each branch is shown with a fixed image and
 * its name followed by ".*", and the type code passed to the constructor decides whether and how
 * its contents are listed. getContents() and hasContents() branch on the same codes, 1 and 3, so
 * they must be changed together. Drag, drop, copy and move requests are all refused, and the
 * view-helper methods create nothing and do nothing. The column layout for contents comes from the
 * revision item type.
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
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityContents;
import pvcs.suite.gui.PvcsCachedContainerContents;
import pvcs.suite.gui.PvcsEntityColumnHelper;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.suite.gui.PvcsEntityViewHelper;
import pvcs.vm.VmTypeManager;

public class VmGuiBranchHelper implements PvcsEntityHelper, PvcsEntityViewHelper
{

	//-----------------------------------------------------------------------------

	protected int         m_type;

	//-----------------------------------------------------------------------------

	protected static String c_branchSuffix = ".*";

	//-----------------------------------------------------------------------------

	protected static Image c_normalImage = ImageCache.getImage("branch.gif"); // NO I18N

	//-----------------------------------------------------------------------------

	public VmGuiBranchHelper(int type)
	{
		m_type = type;
	}

	//-----------------------------------------------------------------------------

	public String getDisplayName(PvcsEntity entity)
	{
		return entity.getName() + c_branchSuffix;
	}

	//-----------------------------------------------------------------------------

	public Image getDisplayImage(PvcsEntity entity, boolean isOpen)
	{
		return c_normalImage;
	}

	//-----------------------------------------------------------------------------

	public String getContentsName(PvcsEntity entity)
	{
		return entity.getName();
	}

	//-----------------------------------------------------------------------------

	public PvcsEntityContents getContents(PvcsEntity entity)
	{
		// Type 1 lists every contained entity with no filter.
		if (m_type == 1)
			return new PvcsCachedContainerContents(entity, false);
		// Type 3 uses the same cached contents but adds a filter that keeps only entities of the
		// revision item type.
		if (m_type == 3)
		{
			// Show only revision items
			Vector vec = new Vector (1);
			vec.addElement (VmTypeManager.REVISIONITEM_TYPEID);
			EntityTypeFilterPredicate filter = new EntityTypeFilterPredicate (vec);

			CachedContainerContents rval = new PvcsCachedContainerContents(entity, false);
			if (filter != null)
				rval.setFilter(filter);

			return rval;
		}

		// Any other type code has no contents object.
		return null;
	}

	//-----------------------------------------------------------------------------

	public int hasContents(PvcsEntity entity)
	{
		// Mirrors getContents(): returns -1 for type 1, 1 for type 3 and 0 for anything else.
		if (m_type == 1)
			return -1;
		if (m_type == 3)
			return 1;
		return 0;
	}

	//-----------------------------------------------------------------------------

	public PvcsEntityColumnHelper getContentsColumnHelper(PvcsEntity entity)
	{
		// Looks up the revision item type through the entity's own type manager and returns that
		// type's column-helper attribute, whatever the type code.
		return (PvcsEntityColumnHelper)entity.getType().getTypeMgr().getType(VmTypeManager.REVISIONITEM_TYPEID)
				.getAttribute(PvcsEntityColumnHelper.ENTITY_COLUMN_HELPER);
	}

	//-----------------------------------------------------------------------------

	public boolean isSelectable(PvcsEntity entity, boolean unknown)
	{
		// Every branch may be selected; the second argument is not consulted.
		return true;
	}

	//-----------------------------------------------------------------------------

	public boolean isDraggable(PvcsEntity entity)
	{
		return false;
	}

	//-----------------------------------------------------------------------------

	public boolean isMoveable(PvcsEntity entity)
	{
		return false;
	}

	//-----------------------------------------------------------------------------

	public boolean canDrop(boolean move, PvcsEntity target, PvcsEntity source)
	{
		return false;
	}

	//-----------------------------------------------------------------------------

	public int onCopy(CopyCmdOptions options)
	{
		// Copy and move both return -1 without acting on the options.
		return -1;
	}

	//-----------------------------------------------------------------------------

	public int onMove(CopyCmdOptions options)
	{
		return -1;
	}

	//-----------------------------------------------------------------------------
	// implement PvcsEntityViewHelper methods

	public Component createAdvancedView(PvcsEntity entity)
	{
		// No advanced view or detail editor is supplied, and the matching init, stop and
		// double-click methods do nothing.
		return null;
	}

	//-----------------------------------------------------------------------------

	public void initAdvancedView(PvcsEntity entity, Component component)
	{
	}

	//-----------------------------------------------------------------------------

	public void stopAdvancedView()
	{
	}

	//-----------------------------------------------------------------------------

	public PvcsDetailEditor createDetailEditor(PvcsEntity theItem)
	{
		return null;
	}

	//-----------------------------------------------------------------------------

	public void initDetailEditor(PvcsEntity theItem, PvcsDetailEditor editor)
	{
	}

	//-----------------------------------------------------------------------------

	public void doubleClickAction(PvcsEntity theItem, int mode)
	{
	}

	//-----------------------------------------------------------------------------

}
