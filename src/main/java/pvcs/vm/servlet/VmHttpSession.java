/*
 * Extends the suite HTTP session with VM state: a content URL, a project-access-checking flag, a
 * status-pane reload flag and an entity validate listener. Its main work is finding the user id
 * and password that apply to the current selection. It walks from the selected entity up through
 * its parents to the first project for which the VM user has access database info, and falls back
 * to the plain user's name or password. Both results are cached until a selection change clears
 * them.
 */
package pvcs.vm.servlet;

import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.servlet.PvcsServlet;
import pvcs.servlet.PvcsServletContext;
import pvcs.suite.CmdOptionsUser;
import pvcs.suite.ItemBean;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsUser;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.servlet.ServletItemBean;
import pvcs.suite.servlet.SuiteHttpSession;
import pvcs.vm.VmEntityValidateListener;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmUser;
import pvcs.vm.param.AccessDbInfo;

public class VmHttpSession extends SuiteHttpSession
{
	protected String		m_contentUrl;
	protected String    	m_currentUser;
	protected String    	m_currentPassword;
	protected boolean	m_isCheckingProjectAccess = false;
	protected boolean	m_statusPaneNeedsReload = false;
	protected VmEntityValidateListener	m_vmEntityValidateListener;

	public VmHttpSession (HttpSession session, PvcsServlet servlet, Hashtable urlParams)
	{
		super(session, servlet, urlParams);
		m_vmEntityValidateListener = new VmEntityValidateListener();
	}

	public void setPvcsServletContext(PvcsServletContext pvcsServletContext)
	{
		super.setPvcsServletContext (pvcsServletContext);
		// Replaces the menu items the superclass holds; getVmMenuItems casts this field to
		// VmMenuItems, so it depends on this method having run.
		m_suiteMenuItems = new VmMenuItems(this, m_servlet);
	}

	public VmMenuItems getVmMenuItems()
	{
		return (VmMenuItems)m_suiteMenuItems;
	}

	public VmEntityValidateListener getVmEntityValidateListener()
	{
		return m_vmEntityValidateListener;
	}


	public VmServletContext getVmServletContext()
	{
		return (VmServletContext) getPvcsServletContext();
	}


	////////////////////////////////////////////////////////////////////////////
	// accessor methods
	////////////////////////////////////////////////////////////////////////////



	public String getContentUrl()
	{
		return m_contentUrl;
	}

	protected void setContentUrl(String contentUrl)
	{
		m_contentUrl = contentUrl;
	}

	protected boolean isCheckingProjectAccess()
	{
		return m_isCheckingProjectAccess;
	}

	protected void setIsCheckingProjectAccess(boolean isChecking)
	{
		m_isCheckingProjectAccess = isChecking;
	}

	public boolean statusPaneNeedsReload()
	{
		return m_statusPaneNeedsReload;
	}

	public void setStatusPaneNeedsReload(boolean needsReload)
	{
		m_statusPaneNeedsReload = needsReload;
	}

	public String getCurrentUserId()
	{
		// The cached id is cleared by either selectionChanged overload and can be overwritten by
		// setCurrentUser.
		if (m_currentUser != null)
			return m_currentUser;

		VmServletContext vmcontext = getVmServletContext ();

		PvcsEntity root = vmcontext.getProjectRoot();

		CmdOptionsUser userOpts = new CmdOptionsUser(root, null, null, null);
		PvcsUser u = SuiteCmdSet.getCmdSet().getUser(userOpts);

		VmUser vmuser = VmTypeManager.getVmUser(u);

		String retval = u.getName();	// fall back to regular user, like
										// when viewing /vm/access topmost folder


		// find subproject or project that contains current selection
		// (or root folder if nothing selected), and try to get the user
		// information for that location.

		PvcsEntity p;
		int selCount = getSelectionCount ();
		ItemBean item = getSingleSelection ();
		PvcsEntity selectedEntity = root;

		if (item != null)
		{
			selectedEntity = item.getEntity();
		}
		// With more than one item selected, the walk starts one level above the entity chosen so
		// far.
		if (selCount > 1)
			selectedEntity = selectedEntity.getParent();

		p = selectedEntity;

		// The loop stops only at an entity of root type or at a project with access info, so the
		// nearest such project wins. For example, a file in subproject S under project P gets P's
		// user id when S has no access info but P has.
		while (true)
		{
			if (p.isA(VmTypeManager.VM_ROOT_ATTRID))
			{
				break;
			}
			if (p.isA(VmTypeManager.VM_PROJECT_ATTRID))
			{
				VmTypeManager.getVmProject(p);

				AccessDbInfo ai;
				ai = vmuser.getAccessDbInfo(p.getPvcsContainer());

				if (ai != null)
				{
					retval = ai.m_userId;
					break;
				}
			}
			p = p.getParent();
		}

		// The fallback name is cached too, so later calls return it without walking the parents
		// again.
		m_currentUser = retval;
		return retval;
	}

	public String getCurrentUserPasswd()
	{
		// Same caching and parent walk as getCurrentUserId, but it reads the password instead of
		// the id.
		if (m_currentPassword != null)
			return m_currentPassword;

		VmServletContext vmcontext = getVmServletContext ();

		PvcsEntity root = vmcontext.getProjectRoot();

		CmdOptionsUser userOpts = new CmdOptionsUser(root, null, null, null);
		PvcsUser u = SuiteCmdSet.getCmdSet().getUser(userOpts);

		VmUser vmuser = VmTypeManager.getVmUser(u);

		String retval = u.getUserPassword();	// fall back to regular password, like
												// when viewing /vm/access topmost folder

		// find subproject or project that contains current selection
		// (or root folder if nothing selected), and try to get the password
		// information for that location.

		PvcsEntity p;
		int selCount = getSelectionCount ();
		ItemBean item = getSingleSelection ();
		PvcsEntity selectedEntity = root;

		if (item != null)
		{
			selectedEntity = item.getEntity();
		}
		// As for the user id, a multi-item selection starts the walk from the parent.
		if (selCount > 1)
			selectedEntity = selectedEntity.getParent();

		p = selectedEntity;

		while (true)
		{
			if (p.isA(VmTypeManager.VM_ROOT_ATTRID))
			{
				break;
			}
			if (p.isA(VmTypeManager.VM_PROJECT_ATTRID))
			{
				VmTypeManager.getVmProject(p);

				AccessDbInfo ai;
				ai = vmuser.getAccessDbInfo(p.getPvcsContainer());

				if (ai != null)
				{
					retval = ai.m_password;	// could be null
					break;
				}
			}
			p = p.getParent();
		}

		// A null password from the access info is stored as null, so the next call finds no cached
		// value and walks the parents again.
		m_currentPassword = retval;
		return retval;
	}

	public void setCurrentUser (String u)
	{
		// Only the cached id is replaced; the cached password is kept, and the next selection
		// change clears both.
		m_currentUser = u;
	}


	protected void setSelectionSet (PvcsSelectionSet selSet)
	{
		super.setSelectionSet (selSet);
	}


	protected void selectionChanged (ServletItemBean item)
	{
		// Clearing both caches before the superclass call makes the next getter calls resolve
		// again for the new selection.
		m_currentUser = null;
		m_currentPassword = null;
		super.selectionChanged (item);
		// Only this single-item overload resets the menu set helper.
		getVmMenuItems().resetMenuSetHelper();
	}



	protected void selectionChanged (Vector v)
	{
		// This overload clears the same caches but leaves the menu set helper as it is.
		m_currentUser = null;
		m_currentPassword = null;
		super.selectionChanged (v);
	}
}
