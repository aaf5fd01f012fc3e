/*
 * Holds the inputs of a user AccessDB privilege command: a project, an optional privilege name and
 * an optional archive work path. The four constructors cover each combination of privilege and
 * work path, with any value not given starting as null. The setters later replace any of the three
 * without checks, and the getters return them as stored.
 */
package pvcs.vm;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.workitem.WorkPath;

public class UserAccessDbPrivCmdOptions extends PvcsCmdOptions
{
    /**
     * Set by every constructor from default_project, and replaceable through setVmProject.
     */
    private VmProject   m_project;
    /**
     * Null unless a constructor taking priv or setPrivilege supplied it.
     */
    private String      m_privilege;
    private WorkPath    m_archiveWorkPath;   // May be null


//========================================================================
//
//  Construction
//
//------------------------------------------------------------------------
// 
    public UserAccessDbPrivCmdOptions(VmProject default_project) {
        super();
        m_project = default_project;
        m_privilege = null;
        m_archiveWorkPath = null;
    }


//------------------------------------------------------------------------
//
    public UserAccessDbPrivCmdOptions(VmProject default_project, String priv) {
        super();
        m_project = default_project;
        m_privilege = priv;
        m_archiveWorkPath = null;
    }


//------------------------------------------------------------------------
//  WorkPath may be null
//
    public UserAccessDbPrivCmdOptions(VmProject default_project, String priv, WorkPath arch_wp) {
        // Passing null for arch_wp gives the same state as the project-and-privilege constructor.
        super();
        m_project = default_project;
        m_privilege = priv;
        m_archiveWorkPath = arch_wp; // May be null
    }


//------------------------------------------------------------------------
//  WorkPath may be null
//
    public UserAccessDbPrivCmdOptions(VmProject default_project, WorkPath arch_wp) {
        // Leaves the privilege null, so a caller that needs one must call setPrivilege.
        super();
        m_project = default_project;
        m_privilege = null;
        m_archiveWorkPath = arch_wp; // May be null
    }

//========================================================================
//
//  Accessors
//

//------------------------------------------------------------------------
//
    public void setVmProject(VmProject project) {
        // Accepts any value, null included; nothing here checks it.
        m_project = project;
    }

//------------------------------------------------------------------------
//
    public VmProject getVmProject() {
        return m_project;
    }


//------------------------------------------------------------------------
//
    public String getPrivilege() {
        return m_privilege;
    }

//------------------------------------------------------------------------
//
    public void setPrivilege(String priv) {
        m_privilege = priv;
    }


//------------------------------------------------------------------------
//
    public WorkPath getArchiveWorkPath() {
        return m_archiveWorkPath;
    }

//------------------------------------------------------------------------
//
    public void setArchiveWorkPath(WorkPath archive_wp) {
        // Null clears the work path again.
        m_archiveWorkPath = archive_wp;
    }

}  // End UserAccessDbPrivCmdOptions
