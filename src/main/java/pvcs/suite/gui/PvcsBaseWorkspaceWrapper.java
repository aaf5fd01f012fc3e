package pvcs.suite.gui;

import java.awt.Image;
import java.util.Vector;

import pvcs.gui.PvcsTreeNode;
import pvcs.i18n.I18n;
import pvcs.indius.common.ImageCache;
import pvcs.suite.CmdOptionsWorkspace;
import pvcs.suite.PvcsAdmin;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsUser;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.PvcsWorkspaceNotFoundException;
import pvcs.suite.SuiteCmdSet;
import pvcs.util.IndiusArray;

//a proxy class to PvcsWorkspace that wraps this up as being the top level pvcsNode in
//the PvcsProjectTree
public class PvcsBaseWorkspaceWrapper implements PvcsTreeNode
{
	//images for the root node in the tree
	protected static Image c_rootDefaultImage = null;
	protected static Image c_rootImage = null;
	//caches whether or not the default workspace has been created yet
	protected static boolean c_intializedDefaultWorkspace = false;
	protected static PvcsWorkspace c_defaultWorkspace = null;
	//the initial default workspace
	protected static PvcsWorkspace c_originalDefaultWorkspace = null;
	
	//the current user
	private PvcsUser m_user;

	//the current user id
	private String m_userId;
	
	//static block to initialize our images
	static
	{
		c_rootImage = ImageCache.getImage("workspace_root.gif");
		c_rootDefaultImage = ImageCache.getImage("workspace_root_s.gif");
	}
	
	//constructor
	public PvcsBaseWorkspaceWrapper()
	{
		//get the current user
		PvcsProjectRoot	projectRoot = PvcsApp.getApp().getActiveProjectRoot();
		PvcsAdmin admin = projectRoot.getLocator().getAdmin();
		m_userId = projectRoot.getLocator().getRootLogin().getUserId();
		m_user = admin.getUser(m_userId);
	}
		
	//called to cause the default workspace to be re-evaluated
	protected static void resetDefault()
	{
		c_intializedDefaultWorkspace = false;
		c_defaultWorkspace = null;
		c_originalDefaultWorkspace = null;
	}
	
	//set this node as being the default workspace
	protected void setAsDefault()
	{
		c_defaultWorkspace = getWorkspace();
		c_intializedDefaultWorkspace = true;
	}
	
	//rests things to be the old default
	protected void setOriginalAsDefault()
	{
		c_defaultWorkspace = c_originalDefaultWorkspace;
		c_intializedDefaultWorkspace = true;
	}
	
	//returns true if this is the original default workspace
	protected boolean isOriginalDefault()
	{
		//make sure we've actully calculated the default
		if(!c_intializedDefaultWorkspace)
		{
			isDefault();
		}
		
		//see if we match the default workspace
		if(c_originalDefaultWorkspace == null)
		{
			//we could have the default workspace if the current default workspace is null
			return (getWorkspace() == null);
		}
		else
		{
			//otherwise we have the default workspace if we represent the the same workspace
			//that is the default
			return  (getWorkspace() != null) && 
					(getWorkspace().getLogicalFullName().equals(c_originalDefaultWorkspace.getLogicalFullName()));
		}
	}
	
	//returns true if this is the default workspace
	protected boolean isDefault()
	{
		//make sure we have figured out the default yet
		if(!c_intializedDefaultWorkspace)
		{
			try
			{
				PvcsProjectRoot otherProject = PvcsApp.getApp().getActiveProjectRoot(); 
				if(otherProject != null)
				{
					//get the initial workspace
					CmdOptionsWorkspace options = new CmdOptionsWorkspace(otherProject, null, null);
					c_defaultWorkspace = SuiteCmdSet.getCmdSet().getInitWorkspace(options);
					
					//store the original default
					c_originalDefaultWorkspace = c_defaultWorkspace;
					
					c_intializedDefaultWorkspace = true;
				}					
			}
			catch(PvcsWorkspaceNotFoundException ex)
			{
				//ignore
			}
		}
		
		//see if we match the default workspace
		if(c_defaultWorkspace == null)
		{
			//we could have the default workspace if the current default workspace is null
			return (getWorkspace() == null);
		}
		else
		{
			//otherwise we have the default workspace if we represent the the same workspace
			//that is the default
			return  (getWorkspace() != null) && 
					(getWorkspace().getLogicalFullName().equals(c_defaultWorkspace.getLogicalFullName()));
		}
	}
	
	/**
	 * Returns the name of this container
	 * @return the name of the tree node.
	 */
	public String getName()
	{
		return I18n.getStr(setWorkspaceMenuItemClass == null ? (setWorkspaceMenuItemClass = classForName("pvcs.suite.gui.SetWorkspaceMenuItem")) : setWorkspaceMenuItemClass, "DOMAIN_WORKSPACE_NAME", "Root Workspace");
	}

	/**
	 * Returns true if this is an editable container
	 * @return true if this container is editable
	 */
	public boolean isEditable()
	{
		return false;
	}

	/**
	 * Gets the image associated with this tree node
	 * @param expanded true if this is a expanded tree node
	 * @return the image for the tree node
	 */
	public Image getImage(boolean expanded)
	{
		//determine which image to use
		if(isDefault())
		{
			//user default image
			return c_rootDefaultImage;
		}
		else
		{
			//use non-default image
			return c_rootImage;
		}
	}

	/**
	 * Returns true if this tree node is selectable
	 * @return true unless the flag is set
	 */
	public boolean isSelectable(boolean ctrl)
	{
		return !ctrl;
	}

	/**
	 * Returns true if this node is in sync with the currently selected workspace
	 * @return true if this workspace is insync with the current workspace
	 */
	public boolean isInSync()
	{
		return true;
	}

	/**
	 * Returns true if this tree node has children
	 * @return true if this node has children
	 */
	public boolean hasChildren()
	{
		//determine if the user has any top level workspaces
		return (m_user.getTopLevelWorkspaces().size() > 0);
	}
	
	//returns the array of children, null if no children
	public IndiusArray getChildren()
	{
		return buildChildList(m_user.getTopLevelWorkspaces());
	}
	
	/**
	 * Returns the owner of this node
	 * @return an empty string
	 */
	public String getOwner()
	{
		return "";
	}

	/**
	 * Returns the PvcsWorkspace that this node represents
	 * @return the PvcsWorkspace represented by this node
	 */
	public PvcsWorkspace getWorkspace()
	{
		return null;
	}

	//creates a list of PvcsWorkspaceWrappers from the list of PvcsWorkspaces
	protected IndiusArray buildChildList(Vector workspaces)
	{
		//create the array of wrapped children
		IndiusArray childList = null;
		
		//see if we have children
		if(workspaces.size() > 0)
		{
			//we have  children, create the array from the workspaces
			childList = new IndiusArray(workspaces.size());
			
			//add the wraped childe to the array
			for(int i =0; i < workspaces.size(); i++)
			{
				//get the i'th workspace
				PvcsWorkspace workspace = (PvcsWorkspace)workspaces.elementAt(i);
				
				//see if this is a foriegn workspace
				boolean foreignWorkspace = !workspace.getOwner().equals(m_userId);
				
				//add the wrapped child to the array
				childList.addElement(new PvcsWorkspaceWrapper(workspace, foreignWorkspace));
			}
		}
		
		//return the array
		return childList;
	}
	
	static Class setWorkspaceMenuItemClass;

	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
