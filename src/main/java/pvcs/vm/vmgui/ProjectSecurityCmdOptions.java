package pvcs.vm.vmgui;

import pvcs.cmd.PvcsCmdOptions;

/**
 *  Create an instance of a ProjectSecurityCmdOptions.
 *
 */
public class ProjectSecurityCmdOptions extends PvcsCmdOptions
{

    /**
     *  Constant value of users category of Project Security Manager.
     */
    protected static final int SHOW_USERS = 0;


    /**
     *  Constant value of privilege set category of Project Security Manager.
     */
    protected static final int SHOW_PRIVILEGE_SETS = 1;


    /**
     *  Constant value of group category of Project Security Manager.
     */
    protected static final int SHOW_GROUPS = 2;


    /**
     *  The current category.
     */
    protected int m_currentCategory;


    /**
     *  The current project name.
     */
    protected String m_projectName;


    /**
     *  Consturctor of ProjectSecurityCmdOptions.
     */
    public ProjectSecurityCmdOptions()
    {
        // Opens on the users category with editing allowed.
        this(SHOW_USERS);
    }


    /**
     *  Consturctor of ProjectSecurityCmdOptions.
     */
    public ProjectSecurityCmdOptions(int category)
    {
        // The category is stored as given and is not checked against the three SHOW constants.
        m_currentCategory = category;
        // Assigned here even though the field is declared further down; field placement does not
        // matter for assignment in a constructor.
        m_readOnly = false;
    }


    /**
     *  Gets the current category.
     */
    public int getCategory()
    {
        return m_currentCategory;
    }


    /**
     *  Sets the current category.
     */
    public void setCategory(int category)
    {
        m_currentCategory = category;
    }


    /**
     *  Sets the current category to the users category.
     */
    public void setCategoryToUsers()
    {
        m_currentCategory = SHOW_USERS;
    }


    /**
     *  Sets the current category to the group category.
     */
    public void setCategoryToGroups()
    {
        m_currentCategory = SHOW_GROUPS;
    }


    /**
     *  Sets the current category to the privilege set category.
     */
    public void setCategoryToPrivilegeSets()
    {
        m_currentCategory = SHOW_PRIVILEGE_SETS;
    }


    /**
     *  Sets the current project name.
     */
    public void setProjectName(String name)
    {
        m_projectName = name;
    }


    /**
     *  Gets the current project name.
     */
    public String getProjectName()
    {
        return m_projectName;
    }

    protected boolean          m_readOnly;

    public boolean getReadOnlyState() { return m_readOnly; }
    
    public void setReadOnlyState( boolean value ) { m_readOnly = value; }

     /**
     *  Returns a string representation of the ProjectSecurityCmdOptions.
     */
    public String toString()
    {
        // Only the category is printed; the project name and the read-only state are left out.
        return getClass().getName() + "(\n" +
                "currentCategory = " + m_currentCategory + ")\n";
    }
}
