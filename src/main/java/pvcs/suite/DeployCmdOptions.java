/*
 * Holds the deploy command's settings, some in its own fields and the rest in a wrapped
 * DeployOptions object. The accessors for mover id, mover password, server, mover project, mover
 * URL, user, password, project and context delegate to that object. DeployCmd fills this object
 * while parsing arguments (map, task, mover id and password, server, port, mover project). It then
 * sets the project root, which also records the project database name and path. toString builds on
 * toParsableString, which prints the local fields and the DeployOptions object one per line.
 */
package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.deploy.DeployOptions;
import pvcs.i18n.S;

/**
 * Options of the deploy command.
 */
public class DeployCmdOptions extends PvcsCmdOptions
{
    /**
     * Set only through setRoot, which fills m_pdbName and m_pdbPath from it in the same call.
     */
    protected PvcsProjectRoot m_root = null;

    // Project database name and path, taken from the project root.
    protected String          m_pdbName = null;
    /**
     * setPdbPath can later replace this path without changing m_root.
     */
    protected String          m_pdbPath = null;

    /**
     * Receives the mover and login values through the delegating accessors; the constructors
     * decide whether it is built here or supplied by the caller.
     */
    protected DeployOptions   m_deployOptions;
    protected String          m_map      = null;
    protected String          m_schedule = null;
    protected String          m_task     = null;
    protected String          m_selections   = null;
    protected String          m_subview      = null;
    protected String          m_sidebar      = null;
    protected String          m_function     = null;
    protected boolean         m_addaction    = true;
    protected String          m_build        = "";
    protected String          m_version      = "";
    protected String          m_servletURL   = "";
    /**
     * The mover URL, id, password, server and project accessors read and write m_deployOptions
     * rather than these local fields; the port alone among the mover settings is kept locally.
     */
    protected String          m_moverURL     = "";
    protected String          m_moverId      = "";
    protected String          m_moverPassword= "";
    protected String          m_server       = "";
    protected String          m_port         = "";
    protected String          m_project      = "";

    public DeployCmdOptions()
    {
        // Same as DeployCmdOptions(false): the wrapped options are built with the access
        // preference off.
        m_deployOptions = new DeployOptions(false);
    }//ctor

    public DeployCmdOptions(boolean access_preference_on)
    {
        m_deployOptions = new DeployOptions(access_preference_on);
    }

    /**
     * The given object is kept by reference, not copied, so changes made through these setters are
     * visible through the caller's DeployOptions and the other way round. A null argument makes
     * every delegating accessor throw NullPointerException.
     */
    public DeployCmdOptions(DeployOptions deployOptions)
    {
        m_deployOptions = deployOptions;
    }

    /**
     * projectRoot must not be null, because its name and path are read at once.
     */
    public void setRoot(PvcsProjectRoot projectRoot)
    {
        m_root     = projectRoot;
        m_pdbName  = projectRoot.getName();
        m_pdbPath  = projectRoot.getRootPath();
    }

    public PvcsProjectRoot getRoot()
    {
        return m_root;
    }

    public String getPdbName()
    {
        return m_pdbName;
    }

    public void setPdbPath(String pdbPath)
    {
        m_pdbPath = pdbPath;
    }

    public String getPdbPath()
    {
        return m_pdbPath;
    }

    public void setMap(String map)
    {
        m_map = map;
    }

    public String getMap()
    {
        return m_map;
    }

    public void setSchedule(String schedule)
    {
        m_schedule = schedule;
    }

    public String getSchedule()
    {
        return m_schedule;
    }

    public void setTask(String task)
    {
        m_task = task;
    }

    public String getTask()
    {
        return m_task;
    }

    public void setSelections(String selections)
    {
        m_selections = selections;
    }

    public String getSelections()
    {
        return m_selections;
    }

    public void setDeployOptions(DeployOptions options)
    {
        m_deployOptions = options;
    }

    public DeployOptions getDeployOptions()
    {
        return m_deployOptions;
    }

    public String getSubView()
    {
        return m_subview;
    }

    public void setSubView(String viewURL)
    {
        m_subview = viewURL;
    }

    public String getSideBar()
    {
        return m_sidebar;
    }

    public void setSideBar(String barURL)
    {
        m_sidebar = barURL;
    }

    public String getFunction()
    {
        return m_function;
    }

    public void setFunction(String function)
    {
        m_function = function;
    }

    public boolean getAddAction()
    {
        return m_addaction;
    }

    public void setAddAction(boolean addaction)
    {
        m_addaction = addaction;
    }

    public String getVersion()
    {
        return m_version;
    }

    public void setVersion(String version)
    {
        m_version = version;
    }

    public String getBuild()
    {
        return m_build;
    }

    public void setBuild(String build)
    {
        m_build = build;
    }

    public String  getServletURL()
    {
        return m_servletURL;
    }

    public void setServletURL(String servletURL)
    {
        m_servletURL =  servletURL;
    }

    public String  getMoverURL()
    {
        // The value comes from m_deployOptions; m_moverURL is not consulted.
        return m_deployOptions.getMoverUrl();
    }

    public void  setMoverURL(String moverURL)
    {
        m_deployOptions.setMoverUrl(moverURL);
    }

    public String  getUser()
    {
        return m_deployOptions.getUser();
    }

    public void setPassword(String pwd)
    {
        m_deployOptions.setPassword(pwd);
    }

    public String getPassword()
    {
        return m_deployOptions.getPassword();
    }

    public String getProject()
    {
        return m_deployOptions.getProject();
    }

    public void setProject(String project)
    {
       m_deployOptions.setProject(project);
    }

    public String getContext()
    {
       return (m_deployOptions.getContext());
    }

    public void setContext(String cxt)
    {
       m_deployOptions.setContext(cxt);
    }

    public void setUser(String user)
    {
        m_deployOptions.setUser(user);
    }

    public String getMoverId()
    {
        return m_deployOptions.getMoverId();
    }

    public void setMoverId(String moverId)
    {
        m_deployOptions.setMoverId(moverId);
    }

    /**
     * The port is stored only here, unlike the server, which goes to DeployOptions; DeployCmd sets
     * both from one -ms value.
     */
    public String getPort()
    {
        return m_port;
    }

    public void setPort(String port)
    {
        m_port = port;
    }

    public String getServer()
    {
        return m_deployOptions.getMoverServer();
    }

    public void setServer(String server)
    {
        m_deployOptions.setMoverServer(server);
    }

    public String getMoverProject()
    {
        return m_deployOptions.getMoverProject();
    }

    public void setMoverProject(String project)
    {
        m_deployOptions.setMoverProject(project);
    }

    public String getMoverPassword()
    {
        return m_deployOptions.getMoverPassword();
    }

    public void setMoverPassword(String password)
    {
        m_deployOptions.setMoverPassword(password);
    }

    protected String toParsableString()
    {
        // Each entry becomes one "label= value" line, joined by S.CR with nothing after the last,
        // and null fields print as "null". The mover URL, id, server and project lines show the
        // local fields; the values held in m_deployOptions appear only through its own string form
        // on the first line.
        return (
        "DeployOptions= " + m_deployOptions + S.CR +
        "PvcsProjectRoot= " + m_root  + S.CR +
        "PdbName= " + m_pdbName + S.CR +
        "PdbPath= " + m_pdbPath + S.CR +
        "Map= " + m_map + S.CR +
        "Location= " + m_schedule + S.CR +
        "Schedule= " + m_task + S.CR +
        "Selections= " + m_selections + S.CR +
        "SubView= " + m_subview + S.CR +
        "SideBar= " + m_sidebar + S.CR +
        "Function= " + m_function + S.CR +
        "SetAction=" + m_addaction + S.CR +
        "Build=" + m_build + S.CR +
        "Version=" + m_version + S.CR +
        "ServletURL=" + m_servletURL + S.CR +
        "MoverURL="+m_moverURL + S.CR +
        "MoverId="+m_moverId + S.CR +
        "server=" + m_server + S.CR +
        "port=" + m_port + S.CR +
        "project=" + m_project
                );
    }

    public String toString()
    {
        // A subclass override of toParsableString also changes this output.
        return("<DeployCmdOptions: " + toParsableString() + ">");
    }
}//endclass DeployCmdOptions
