/*
 * Carries five independent boolean choices for the WELCOME_TO_VM command on top of the state
 * inherited from PvcsCmdOptions, with getters and setters that read and write them directly. The
 * no-argument constructor turns every choice on. clone copies the five flags into a new instance,
 * and toString prints them one per line.
 */
package pvcs.vm.vmgui;

import pvcs.cmd.PvcsCmdOptions;

/**
 * Options for the WELCOME_TO_VM command
 * <p>
 */

public class WelcomeToVmCmdOptions extends PvcsCmdOptions implements Cloneable {

    /**
     * The fields are protected, so subclasses may read and change them without going through the
     * setters.
     */
    protected boolean m_open53Project;
    protected boolean m_openSampleProject;
    protected boolean m_openNewProject;
    protected boolean m_openPreviousProjectDbs;
    protected boolean m_showWelcome;

    //--------------------------------------------------=[ Constructors ]=----

    public WelcomeToVmCmdOptions() {
        // Defaults every flag to true, so a caller has to switch off the choices it does not want.
        this(true, true, true, true, true);
    }

    /**
     * The five booleans are positional and follow the field order; swapping two arguments still
     * compiles but crosses the options.
     */
    public WelcomeToVmCmdOptions(boolean open53Project,
                                 boolean openSampleProject,
                                 boolean openNewProject,
                                 boolean openPreviousProjectDbs,
                                 boolean showWelcome) {

        m_open53Project          = open53Project;
        m_openSampleProject      = openSampleProject;
        m_openNewProject         = openNewProject;
        m_openPreviousProjectDbs = openPreviousProjectDbs;
        m_showWelcome            = showWelcome;
    }

    //---------------------------------------------------------=[ Methods ]=----

    public boolean
    getOpen53Project() {
        return m_open53Project;
    }

    public void
    setOpen53Project(boolean open53Project) {
        m_open53Project = open53Project;
    }

    public boolean
    getOpenSampleProject() {
        return m_openSampleProject;
    }

    public void
    setOpenSampleProject(boolean openSampleProject) {
        m_openSampleProject = openSampleProject;
    }

    public boolean
    getOpenNewProject() {
        return m_openNewProject;
    }

    public void
    setOpenNewProject(boolean openNewProject) {
        m_openNewProject = openNewProject;
    }

    public boolean
    getOpenPreviousProjectDbs() {
        return m_openPreviousProjectDbs;
    }

    public void
    setOpenPreviousProjectDbs(boolean openPreviousProjectDbs) {
        m_openPreviousProjectDbs = openPreviousProjectDbs;
    }

    public boolean
    getShowWelcome() {
        return m_showWelcome;
    }

    public void
    setShowWelcome(boolean showWelcome) {
        m_showWelcome = showWelcome;
    }

    //---------------------------------------------------------=[ Methods ]=----

    public synchronized Object clone() {

        // Builds the copy through the constructor rather than super.clone. Only these five flags
        // come from this instance, and any state held in PvcsCmdOptions is whatever its
        // no-argument constructor sets.
        return new WelcomeToVmCmdOptions(m_open53Project,
                                         m_openSampleProject,
                                         m_openNewProject,
                                         m_openPreviousProjectDbs,
                                         m_showWelcome);
    }

    public String toString() {
        // Produces the class name, an opening parenthesis, then one "name = value" line per flag
        // with commas between them. With the defaults the text ends in "showWelcome    = true)"
        // followed by a newline.
        return new StringBuffer(getClass().getName())
                       .append("(\n")
                       .append("open53Project     = ").append(m_open53Project)
                         .append(",\n")
                       .append("openSampleProject = ").append(m_openSampleProject)
                         .append(",\n")
                       .append("openNewProject    = ").append(m_openNewProject)
                         .append(",\n")
                       .append("openPreviousProjectDbs = ").append(m_openPreviousProjectDbs)
                         .append(",\n")
                       .append("showWelcome    = ").append(m_showWelcome)
                       .append(")\n")
                       .toString();
    }

} // End of class WelcomeToVmCmdOptions
