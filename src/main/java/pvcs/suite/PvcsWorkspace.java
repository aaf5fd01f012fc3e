package pvcs.suite;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.i18n.I18n;

/**
 * Definition of a Configuration Management workspace
 *
 */
public interface PvcsWorkspace extends PvcsEntity
{
	/**
	 * The display name is localized when the interface is loaded; the second constant is a fixed
	 * path form.
	 */
	public final static String BASE_PUBLIC_WORKSPACE = I18n.getStr("pvcs.suite.PvcsWorkspace", "BASE_PUBLIC_WORKSPACE", "Root Workspace");
	public final static String BASE_PUBLIC_WORKSPACE2 = "/@/RootWorkspace";

    /**
    *   Return the workspace name.
    *
    *   @return The name of the workspace
    **/
    public String getName();

    /**
     * Returns the logical parent of this workspace
	 * optional operation
     */
    public PvcsWorkspace getParentWorkspace();

    /**
     * Get an extended attribute value of an entity in this
     * workspace.
	 * optional operation
     */
    public Object      getWorkspaceAttribute(PvcsEntity base, PvcsTypeId typeId);

    /**
     * Get an extended attribute value of an entity in this
     * workspace.
	 *
	 * optional operation
     */
    public Object      getWorkspaceAttribute(PvcsEntity base, PvcsTypeId typeId,
                            boolean force);

    /** 
	 * Get a value from the client.  Does not ask server.
	 * Must be calculated.
	 */
    public Object      computeWorkspaceAttribute(PvcsEntity base,
							PvcsTypeId typeId);
    
    /**
     * Set an extended attribute value of an entity in this
     * workspace.  
	 *
	 * optional operation
     */
    public void      setWorkspaceAttribute(PvcsTypeId typeId,
                            PvcsEntity entity, Object value)
							throws PvcsLockedByOtherException;

	/**
	 * Returns the nearest public parent of this
     * workspace.  If this is public, returns itself.
	 *
	 * optional operation
	 */
	public PvcsWorkspace getPublicParent();

	/**
	 * Returns the full public path of the public
	 * parent this workspace.  Must start with "/".  
	 * optional operation; should be lazy
	 */
	public String getPublicParentPath();

	/**
	 * Get the workspace that the attribute for the
	 * entity is within.  Returns null if no attribute.
	 *
	 * optional operation
	 */
	public PvcsWorkspace getAttributeWorkspace(PvcsEntity base, 
							PvcsTypeId typeId);

	/**
	 * Returns last time this workspace's properties were 
	 * modified.
	 *
	 * optional operation
	 */
	public long lastModifiedWorkspaceAttributes();

	/**
	 * Returns last time this workspace's properties were 
	 * modified. This method does not contact the server.
	 *
	 * optional operation
	 */
	public long lastModifiedWorkspaceAttributesUnforced();

	/**
	 * Preloads attribute for this workspace
	 *
	 * optional operation, may do nothing
	 */
	public void loadWorkspaceAttributes();

	/**
	 * Tests of the client's attributes are the same version
	 * as the server's
	 */
	public boolean	inSyncWorkspaceAttributes();

	/**
	 * Tests of the client's attributes are the same version
	 * as the most recently read data
	 */
	public boolean	inSyncWorkspaceAttributesUnforced();

	/**
	 * Returns last time this workspace's properties were 
	 * read from the server.
	 *
	 * optional operation
	 */
	public long lastCachedWorkspaceAttributes();

	/**
	 * Flush the cached values, forcing a reload.  
	 *
	 * optional operation.
	 */
	public void	refreshWorkspaceAttributes();

	/**
	 * Invalidates the client cache.
	 */
	public void invalidateWorkspaceAttributes();

    //
    // Users
    //

    /**
    *   Get the owner of this workspace
    *
    *   @return The user name of the owner of this workspace
    **/
    public String      getOwner();
//
// Logical structure
//

    /**
    *   Returns the children of this workspace.
    *	optional operation--may return nothing
	*   @return A Vector
    **/
    public Vector getLogicalChildren();

    /**
     * Returns the children of this workspace for the given user.
     */
    public Vector      getLogicalChildren(PvcsUser user);

    /**
    *   Gets the containing workspace
    *
    *   @return The workspace containing this workspace.
    **/
    public PvcsContainer getLogicalParent();
/**
*   Constructs the full path name from root of this workspace
*
*   @return A String containing the full path name of this workspace
**/
	public String getLogicalFullName();

    /**
    *   Return an enumeration of the entities in the assigned cache.
    *   The names are qualified PvcsEntity.getFullName() returned as a string.
    *
    *   @return An Enumeration of the PvcsEntity elements of the assigned list.
    **/
    public Enumeration getAssignedEntityIds();

}
