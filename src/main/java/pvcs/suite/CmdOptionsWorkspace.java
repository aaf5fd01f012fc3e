/*
 * Holds the arguments of a workspace operation as plain, mutable fields on top of PvcsCmdOptions:
 * project root, workspace name, leaf name, parent, workspace type, an "as initial" flag, a
 * workspace object and an owner id. The constructor fixes project root, name and parent. Every
 * other value is set through its setter before the options are handed on, and each getter returns
 * what was last stored.
 */
package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;

public class CmdOptionsWorkspace extends PvcsCmdOptions
{
    /**
     * Values for m_workspaceType; toString prints any value other than PUBLIC_WORKSPACE as
     * USER_WORKSPACE.
     */
    public static final int PUBLIC_WORKSPACE = 0;
    public static final int USER_WORKSPACE = 1;
    private String m_name;
    private String m_leafName;
    private String m_parent;
    /**
     * The constructor does not set this, so it starts as 0, which is PUBLIC_WORKSPACE, until
     * setWorkspaceType is called; m_setAsInitial likewise starts false.
     */
    private int m_workspaceType;
    private boolean m_setAsInitial;
    private PvcsWorkspace m_workspace;

    /**
     * Protected, unlike the other fields, so subclasses can read it directly; getProjRoot and
     * getProjectRoot both return it.
     */
    protected PvcsProjectRoot m_projectRoot;
    private String m_ownerId;

    /**
     * Leaf name, workspace and owner id start null and must be filled in through their setters if
     * the command needs them.
     */
    public CmdOptionsWorkspace(PvcsProjectRoot projRoot, String name, String parent)
    {
        m_projectRoot = projRoot;
        m_name = name;
        m_leafName = null;
        m_parent = parent;
        m_workspace = null;
        m_ownerId = null;
    }

    public PvcsProjectRoot getProjRoot()
                            {   return m_projectRoot;                }

    public void setProjRoot(PvcsProjectRoot p)
                            {   m_projectRoot = p;                 }

    public String getLeafName()
                            {   return m_leafName;              }

    public void setLeafName(String leafName)
                            {   m_leafName = leafName;          }

    public String getName()
                            {   return m_name;                  }

    public void setName(String name)
                            {   m_name = name;                  }

    public String getParent()
                            {   return m_parent;                }

    public void setParent(String parent)
                            {   m_parent = parent;              }

    public int getWorkspaceType()
                           {   return m_workspaceType;          }

    public void setWorkspaceType(int workspaceType)
                            {   m_workspaceType = workspaceType;     }

    public boolean getAsInitial()
                            {   return m_setAsInitial;          }

    public void setAsInitial(boolean setAsInitial)
                            {   m_setAsInitial = setAsInitial;  }

    public PvcsWorkspace getWorkspace()
                            {   return m_workspace;             }

    public void setWorkspace(PvcsWorkspace workspace)
                            {   m_workspace = workspace;        }

    public String getOwnerId()
                            {   return m_ownerId;               }

    public void setOwnerId(String ownerId)
                            {   m_ownerId = ownerId;            }

    public PvcsProjectRoot getProjectRoot()
                            {   return m_projectRoot;            }

    /**
     * Multi-line dump of every option for tracing; null fields print as "null" through string
     * concatenation.
     */
    public String  toString()
    {
       return "CmdOptionsWorkspace(\n" +
                            "name = " + getName() + ",\n" +
                            "leafName = " + getLeafName() + ",\n" +
                            "parent = " + getParent() + ",\n" +
                            "workspaceType = " +
                            (getWorkspaceType() == PUBLIC_WORKSPACE ? "PUBLIC_WORKSPACE" : "USER_WORKSPACE") + ",\n" +
                            "setAsInitial = " + getAsInitial() + ",\n" +
                            "workspace = " + getWorkspace() + ",\n" +
                            "ownerId = " + getOwnerId() + ")";

    }

} // end class CmdOptionsWorkspace
