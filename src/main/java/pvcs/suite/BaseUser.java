/*
 * Holds a user's password and initial workspace as attributes through the attribute helper, and
 * builds the user's list of top-level workspaces. That list joins the user's own workspaces that
 * have no public parent with every child of the "Public" group, sorted by name. Public-workspace
 * rights are checked as privileges on the user's root. The user-management checks here always
 * answer false, and canBeDeleted always answers true.
 */
package pvcs.suite;

import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.util.Vector;

/**
 * BaseUser is a simple implementation of the extensionalized generic
 * PvcsUser interface.
 */

public class BaseUser extends BaseEntity implements PvcsUser
{
    // Inherited comment
    public String getUserPassword()
    {
        return (String)getPvcsAttributeHelper().getAttribute(
                PvcsTypeManager.PASSWORDID);
    }

    // Inherited comment
    public void setUserPassword(String userPassword)
            throws PvcsLockedByOtherException
    {
        getPvcsAttributeHelper().setAttribute(
                PvcsTypeManager.PASSWORDID, userPassword);
    }

    // Inherited comment
    public void setInitWorkspace(PvcsWorkspace ppdWorkspace)
            throws PvcsLockedByOtherException
    {
        // A null workspace is stored as an empty string rather than a path, so getInitWorkspace
        // then passes that empty path to the admin lookup.
        if (ppdWorkspace == null)
        {
            getPvcsAttributeHelper().setAttribute(
                PvcsTypeManager.INIT_WORKSPACE,"");
        }
        else
        {
            getPvcsAttributeHelper().setAttribute(
                PvcsTypeManager.INIT_WORKSPACE,ppdWorkspace.getEntityPath());
        }
    }

    // Inherited comment
    public PvcsWorkspace getInitWorkspace()
            throws PvcsWorkspaceNotFoundException
    {
        String path = (String)getPvcsAttributeHelper().getAttribute(
                PvcsTypeManager.INIT_WORKSPACE);

        // The stored entity path is resolved through the admin of this user's locator, which may
        // raise PvcsWorkspaceNotFoundException as declared.
        return getId().getLocator().getAdmin().getWorkspace(path);
    }

    // Inherited comment
    public Vector getTopLevelWorkspaces()
    {
        Vector vecWorkspaces = new Vector();
        PvcsEntityArray children = getPvcsContainer().getChildren();
        for (int i = 0; i < children.size(); i++)
        {
            // Each child of the user's container is cast to PvcsWorkspace, so a child of any other
            // type makes this cast throw ClassCastException.
            PvcsWorkspace child = (PvcsWorkspace)children.elementAt(i);
            // Workspaces that have a public parent are left out here.
            if (child.getPublicParent() == null)
                vecWorkspaces.addElement(child);
        }

        // now, find the public workspaces
        PvcsAdmin admin = getId().getLocator().getAdmin();
        PvcsEntity ppe = admin.getGroup("Public");
        PvcsContainer ppc = ppe.getPvcsContainer();
        // Every child of the Public group is added without filtering, so the result holds both the
        // user's own and the shared workspaces.
        PvcsEntityArray publics = ppc.getChildren();
        for (int i = 0; i < publics.size(); i++)
        {
            PvcsWorkspace child = (PvcsWorkspace)publics.elementAt(i);
            vecWorkspaces.addElement(child);
        }

        // sort the workspaces by name
        Sorting.sort(new VectorArray(vecWorkspaces),new LessEntityByName());

        // Once sorting is done, the collation keys of the sorted entities are reset only when this
        // flag is set.
        if ( MemoryMonitor.POST_SORT_RESET ) {
            MemoryMonitor.resetCollationKeys(vecWorkspaces);
        }

        return vecWorkspaces;
    }

    // Inherited comment.
    public boolean canBeDeleted()
    {
        return true;
    }


    // Inherited comment.
    public boolean canDeletePublicWorkspace()
    {
        return hasPrivilege(SuitePrivileges.DELETE_WORKSPACE_PUBLIC);
    }


    // Inherited comment.
    public boolean canCreatePublicWorkspace()
    {
        return hasPrivilege(SuitePrivileges.CREATE_WORKSPACE_PUBLIC);
    }


    // Inherited comment.
    public boolean canModifyPublicWorkspace()
    {
        return hasPrivilege(SuitePrivileges.MODIFY_WORKSPACE_PUBLIC);
    }

    // Inherited comment.
    public boolean canDeleteUser()
    {
        return false;
    }


    // Inherited comment.
    public boolean canCreateUser()
    {
        return false;
    }


    // Inherited comment.
    public boolean canChangeUserPassword()
    {
        return false;
    }

    /**
     * Check to see if the indicated privilege is held on the root of
     * this user.
     *
     * @param priv Privilege
     * @return true if user has access
     */
    protected boolean hasPrivilege(Integer priv)
    {
        // The privilege is checked on this user's root ancestor, not on the user entity itself.
        return SuitePrivileges.hasPrivilege(getParent(PvcsTypeManager.ROOT_ATTRID),priv);
    }

}
