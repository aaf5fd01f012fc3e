package pvcs.vm.vmgui;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.i18n.I18n;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.WorkPathCmdOptions;
import pvcs.util.MixedFilePath;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;

/**
 *  Creates an instance of a ProjectPropertiesCmdOptions.  These are the
 * project properties that can be set or changed.
 *
 */
public class ProjectPropertiesCmdOptions extends PvcsCmdOptions
{
    /**
     *  The current project.
     */
    protected VmProject m_project;


    /**
     *  The work path options.
     */
    protected WorkPathCmdOptions m_workPathOptions;


    /**
     *  The path to the archive directory.
     */
    protected String m_archiveDir;


    /**
     *  The path to the configuration file.
     */
    protected String m_configPath;


    /**
     *  The path to the toolbar Configuration file.
     */
    protected String m_toolConfigPath;


    /**
     *  Flag to determine whether the project database fields were initialized.
     */
    protected boolean m_isProjDbInitialized;


    /**
     *  The flag that when set indicates whether the project is a root project.
     */
    protected boolean m_isProjDb;


    /**
     *  Constructe of ProjectPropertiesCmdOptions.
     */
    public ProjectPropertiesCmdOptions()
    {
        this(null, null);
    }


    /**
     *  Construction of a ProjectPropertiesCmdOptions.
     */
    public ProjectPropertiesCmdOptions(VmProject project, WorkPathCmdOptions options)
    {
        m_project = null;
        m_workPathOptions = null;
        m_archiveDir = null;
        m_configPath = null;
        m_toolConfigPath = null;
        m_isProjDbInitialized = false;

        m_project = project;
        m_workPathOptions = options;
    }


    /**
     *  Returns the project.
     */
    public VmProject getProject()
    {
        return m_project;
    }


    /**
     *  Returns the project name.
     */
    public String getProjectName()
    {
        return m_project.getName();
    }


    /**
     *  Returns a warning prompt to inform the user if the archive directory
     * path matches the parent project's archive directory only when case is ignored.
     */
    public String caseSensitiveParentCheck()
    {
        // VM specific:
        // Case sensitive parent check for Archive Directory
        PvcsContainer parent = m_project.getParent();
        // A project without a parent, or whose parent has no archive directory, needs no warning.
        if (parent == null)
            return null;

        VmProject parentProj = VmTypeManager.getVmProject(parent);
        String archiveDir = parentProj.getArchiveDir();

        if (archiveDir == null)
            return null;

        String parentPath = MixedFilePath.getCanonicalPath(archiveDir);
        int parentLen = parentPath.length();
        String userPath = MixedFilePath.getCanonicalPath(getArchiveDir());

        // Warn only when the user path is strictly longer than the parent path plus a separator,
        // has a slash right where the parent path ends, and keeps the same length after
        // canonicalization. For example, with parent "/a/b" (length 4), "/A/B/c" qualifies because
        // its character at index 4 is '/'.
        if (userPath.length() <= parentLen + 1 || userPath.charAt(parentLen) != '/'
                || userPath.length() != getArchiveDir().length())
            return null;

        // An exact case match means a relative path can be stored, so there is nothing to warn
        // about.
        if (userPath.startsWith(parentPath))
            return null;
        else if (userPath.toUpperCase().startsWith(parentPath.toUpperCase()))
        {
            // relative, and case insensitive but case sensitive mismatch
            // the archive directory path should be fine - prompt
            Object objs[] = new Object[4];
            objs[0] = parentPath;
            // Arguments: the parent path, the user's parent part, the remaining relative part, and
            // the full path that will be stored.
            objs[1] = userPath.substring(0, parentLen);
            objs[2] = userPath.substring(parentLen + 1);
            objs[3] = userPath;
            return I18n.getStr(this,
                               "CASE_SENSITIVE_PATH_CHECK",
                               "CASE SENSITIVITY WARNING\nIf you had entered \"{0}\" instead of \"{1}\" as the parent path, then a relative path \"{2}\" would be stored as the archive directory.  Instead, the absolute path \"{3}\" will be stored.",
                               objs);
        }

        return null;
    }


    /**
     *  Gets the archive directory of the project.
     */
    public String getArchiveDir()
    {
        // Loaded lazily from the project; a null value set through setArchiveDir causes a reload
        // from the project on the next call.
        if (m_archiveDir == null)
            m_archiveDir = m_project.getArchiveDir();

        return m_archiveDir;
    }


    /**
     *  Sets the archive directory of the project.
     */
    public void setArchiveDir(String archiveDir)
    {
        m_archiveDir = archiveDir;
    }


    /**
     *  Gets the path to the project configuration file.
     */
    public String getConfigFilePath()
    {
        // Like getArchiveDir, a null cached value is fetched again from the project.
        if (m_configPath == null)
            m_configPath = m_project.getConfigPath();

        return m_configPath;
    }


    /**
     *  Sets the project configuration file path.
     */
    public void setConfigFilePath(String configPath)
    {
        m_configPath = configPath;
    }


    /**
     *  Gets the path to the toolbar configuration file.
     */
    public String getToolConfigFilePath()
    {
        // Only root projects look up a toolbar configuration path; for other projects this returns
        // whatever was set, possibly null.
        if (isProjectDatabase() && m_toolConfigPath == null)
        {
            PvcsSelectionSet selectionSet = new PvcsSelectionSet();
            selectionSet.appendSelection(m_project);
            m_toolConfigPath = SuiteCmdSet.getCmdSet().getToolbarConfigurationPath(selectionSet);
        }

        return m_toolConfigPath;
    }


    /**
     *  Sets the path to the toolbar configuration file.
     */
    public void setToolConfigFilePath(String toolConfigPath)
    {
        m_toolConfigPath = toolConfigPath;
    }


    /**
     *  Determines whether the project is a root project.
     */
    public boolean isProjectDatabase()
    {
        if (!m_isProjDbInitialized)
        {
            // The flag is marked as initialized before the type check, so the project is queried
            // at most once unless setProjectDatabase overrides it.
            m_isProjDbInitialized = true;
            m_isProjDb = getProject().isA(PvcsTypeManager.ROOT_TYPEID);
        }

        return m_isProjDb;
    }


    /**
     *  Sets a flag indicating that the project is a root project.
     */
    public void setProjectDatabase(boolean used)
    {
        // Marking the flag as initialized stops isProjectDatabase from querying the project again,
        // so the set value sticks.
        m_isProjDbInitialized = true;
        m_isProjDb = used;
    }


    /**
     *  Gets the work path command options.
     */
    public WorkPathCmdOptions getWorkPathCmdOptions()
    {
        return m_workPathOptions;
    }


    /**
     *  Sets the work path command options.
     */
    public void setWorkPathCmdOptions(WorkPathCmdOptions workPathOptions)
    {
        m_workPathOptions = workPathOptions;
    }


    /**
     *  Returns a string representation of the object.
     */
    public String toString()
    {
        // Calling toString can trigger the lazy loads of the configuration and toolbar paths,
        // which need a non-null project.
        return getClass().getName() + "(\n" +
                "project = " + m_project + ",\n" +
                "work path options = " + m_workPathOptions + ",\n" +
                "cfg path = " + getConfigFilePath() + ",\n" +
                "tool cfg path = " + getToolConfigFilePath() + ")\n";
    }
}
