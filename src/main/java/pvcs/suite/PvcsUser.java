package pvcs.suite;

import java.util.Vector;

/**
 * Definition of a Configuration Management user in a
 * server-side archive based repository
 *
 */
public interface PvcsUser extends PvcsEntity
{
//
// Password
//
    /**
    *   Returns the users password
    *
    *
    *   @return A String holding  the users password
    **/
    public String      getUserPassword();

    /**
    *   Sets the users password
    *
    *   @param password A String holding  the users password
    *   @exception PvcsLockedByOtherException
    **/
    public void      setUserPassword(String password)
                        throws PvcsLockedByOtherException;

//
// Initial workspace
//
    /**
    *   Sets the users initial workspace
    *   
    *   @param workspace The PvcsWorkspace for this user
    *
    **/
    public void      setInitWorkspace(PvcsWorkspace workspace)
						throws PvcsLockedByOtherException;

    /**
    *   Gets the users initial workspace
    *
    *   @return The PvcsWorkspace for this user
    *   @exception PvcsWorkspaceNotFoundException
    *
    **/
    public PvcsWorkspace    getInitWorkspace()
                                throws PvcsWorkspaceNotFoundException;

//
// Other stuff
//  
    /**
     * Returns the top-level logical workspaces for this user.
     */
    public Vector		 getTopLevelWorkspaces();

    /**
     * Returns true if the user is deleteable.
     */
    public boolean       canBeDeleted();

    /**
     * Returns true if user can delete a public workspace.
     */
    public boolean     canDeletePublicWorkspace();

    /**
     * Returns true if user can create a public workspace.
     */
    public boolean     canCreatePublicWorkspace();

    /**
     * Returns true if user can modify a public workspace.
     */
    public boolean     canModifyPublicWorkspace();

    /**
     * Returns true if user can delete a user.
     */
    public boolean     canDeleteUser();

    /**
     * Returns true if user can create a new user.
     */
    public boolean     canCreateUser();

    /**
     * Returns true if user can change the user password.
     */
    public boolean     canChangeUserPassword();

}
