/*
 * Adapts a PvcsWorkspace for display in the GUI. It supplies the name, the owner, an icon and the
 * child entries, delegating each to the wrapped workspace. The icon is picked from four cached
 * images, according to whether the workspace is public and whether isDefault() reports it as the
 * default one.
 */
package pvcs.suite.gui;

import java.awt.Image;

import pvcs.indius.common.ImageCache;
import pvcs.suite.PvcsWorkspace;
import pvcs.util.IndiusArray;

public class PvcsWorkspaceWrapper extends PvcsBaseWorkspaceWrapper
{
	/**
	 * The four icons are loaded once per class and shared by every wrapper.
	 */
	protected static Image c_publicImage = ImageCache.getImage("workspace_public.gif");
	protected static Image c_publicDefaultImage = ImageCache.getImage("workspace_public_s.gif");
	protected static Image c_userImage = ImageCache.getImage("workspace_private.gif");
	protected static Image c_userDefaultImage = ImageCache.getImage("workspace_private_s.gif");

	PvcsWorkspace m_workspace = null;
	boolean m_isPublicWorkspace = false;

	public PvcsWorkspaceWrapper (PvcsWorkspace workspace, boolean isPublicWorkspace)
	{
		m_workspace = workspace;
		m_isPublicWorkspace = isPublicWorkspace;
	}

	public String getName()
	{
		return m_workspace.getName();
	}

	/**
	 * The open flag is ignored. For example, a public default workspace gets c_publicDefaultImage,
	 * while a non-public, non-default one gets c_userImage.
	 */
	public Image getImage(boolean open)
	{
		if(m_isPublicWorkspace)
		{
			if(isDefault())
				return c_publicDefaultImage;

			return c_publicImage;
		}

		if(isDefault())
			return c_userDefaultImage;

		return c_userImage;
	}

	/**
	 * Workspaces are always reported as in sync.
	 */
	public boolean isInSync()
	{
		return true;
	}

	/**
	 * Both this method and getChildren use the workspace's logical children. An empty list
	 * therefore means no expand handle and an empty child list.
	 */
	public boolean hasChildren()
	{
		return (m_workspace.getLogicalChildren().size() > 0);
	}

	public IndiusArray getChildren()
	{
		return buildChildList(m_workspace.getLogicalChildren());
	}

	public String getOwner()
	{
		return m_workspace.getOwner();
	}

	public PvcsWorkspace getWorkspace()
	{
		return m_workspace;
	}
}
