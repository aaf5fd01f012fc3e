package pvcs.vm.vmgui;
import java.util.Vector;
import pvcs.exception.PvcsLoginException;
import pvcs.gui.MenuSet;
import pvcs.gui.PvcsMenuItem;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsType;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.gui.PvcsEntityWrapper;
import pvcs.vm.VmLoginAdaptor;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.VmPrivileges;
import pvcs.vm.services.VmServices;

public class VmGuiMenuBar extends VmGuiMenu
{
	/**
	 * Meant as the return of disableSet: true disables the menu item, so "no privileges" maps to
	 * true.
	 */
	public static boolean NO_PRIVS = true;

	public static boolean HAS_PRIVS = false;

	/**
	 * Single cached helper shared by every menu bar; it is rebuilt only when the first selected
	 * object changes.
	 */
	static MenuSetHelper c_menuSetHelper = null;

	// Returns the login source name of the project that owns the first selected item, or null
	private String getLoginSource(Vector selection)
	{
		// firstElement throws on an empty selection, so callers must pass at least one item.
		Object first = selection.firstElement();
		PvcsEntity entity;
		if (first instanceof PvcsEntity)
		{
			entity = (PvcsEntity) first;
		} else
		{
			if (!(first instanceof VmGuiChildWrapper))
			{
				return null;
			}
			entity = ((VmGuiChildWrapper) first).getParentEntity();
		}
		// Without a login there is no services connection to query, so null is returned before any
		// lookup.
		if (!PrivilegeHelper.isLoggedIn(selection))
		{
			return null;
		}
		if (!entity.isA(VmTypeManager.VM_PROJECT_ATTRID))
		{
			entity = entity.getParent(VmTypeManager.VM_PROJECT_ATTRID);
		}
		if (entity != null && entity.isA(VmTypeManager.VM_PROJECT_ATTRID))
		{
			VmServices services = (VmServices) entity.getId().getLocator().getConnection()
					.getInterface(VmServices.class);
			VmProject vmProject = VmTypeManager.getVmProject(entity);
			try
			{
				return VmLoginAdaptor.getLoginSourceName(services, vmProject.getVmsContext(false));
			} catch (PvcsLoginException e)
			{
				return null;
			}
		}
		return null;
	}

	protected static MenuSetHelper getMenuSetHelper(Vector selection)
	{
		Object first = selection.firstElement();
		// Compares by identity, so an equal but distinct entity still rebuilds the helper.
		if (c_menuSetHelper == null || c_menuSetHelper.getEntity() != first)
		{
			Object obj = null;
			if (first instanceof PvcsEntity)
			{
				obj = (PvcsEntity) first;
			} else
			{
				// Any first element that is not an entity must be a PvcsEntityWrapper, or the cast
				// throws.
				obj = ((PvcsEntityWrapper) first).getEntity();
			}
			c_menuSetHelper = new MenuSetHelper((PvcsEntity) obj);
		}
		return c_menuSetHelper;
	}

	protected static void resetMenuSetHelper()
	{
		// Reloads the cached helper in place instead of dropping it, so the next lookup for the
		// same entity reuses it.
		if (c_menuSetHelper != null)
		{
			c_menuSetHelper.reload();
		}
	}

	class NewEntityMenuSet extends MenuSet
	{
		PvcsTypeId m_typeId;

		NewEntityMenuSet(PvcsMenuItem item, PvcsTypeId typeId)
		{
			super.addMenuItem(item);
			this.m_typeId = typeId;
		}

		public boolean enableSet(Vector selection)
		{
			Object first = selection.firstElement();
			if (first == null)
			{
				return false;
			}
			Object obj = null;
			if (first instanceof PvcsEntity)
			{
				obj = ((PvcsEntity) first).getType();
			} else
			{
				obj = ((VmGuiEntityWrapper) first).getEntity().getType();
			}
			return ((PvcsType) obj).checkChildType(this.m_typeId) ? true : false;
		}
	}

	class SinglePrivilegeMenuSet extends MenuSet
	{
		Integer m_privilege;

		SinglePrivilegeMenuSet(PvcsMenuItem item, Integer privilege)
		{
			super.addMenuItem(item);
			this.m_privilege = privilege;
		}

		public boolean disableSet(Vector selection)
		{
			// The logged-out check comes first; with no access database every item stays enabled.
			if (!PrivilegeHelper.isLoggedIn(selection))
			{
				return NO_PRIVS;
			} else if (!PrivilegeHelper.hasAccessDb())
			{
				return HAS_PRIVS;
			}
			PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(selection);
			// With several projects or folders selected, these privileges, or none at all, enable
			// the item without a per-entity check.
			if (selection.size() > 1 && (entity.isA(PvcsTypeManager.PROJECT_TYPEID) || entity.isA(
					PvcsTypeManager.FOLDER_TYPEID)) && (this.m_privilege == null
					|| this.m_privilege.equals(VmPrivileges.DELETE_PROJECT)
					|| this.m_privilege.equals(VmPrivileges.DELETE_FOLDER)
					|| this.m_privilege.equals(VmPrivileges.COPY_PROJECT)
					|| this.m_privilege.equals(VmPrivileges.VIEW_JOURNAL_REPORT)
					|| this.m_privilege.equals(VmPrivileges.COPY_FOLDER)))
			{
				return HAS_PRIVS;
			} else if (this.m_privilege != null)
			{
				if (PrivilegeHelper.hasPrivilege(entity, this.m_privilege))
				{
					return HAS_PRIVS;
				} else
				{
					return NO_PRIVS;
				}
			}
			return HAS_PRIVS;
		}
	}
}
