package pvcs.vm;

import com.openmake.generated.TaskList;
import com.openmake.integration.ServerInterfaceException;

import pvcs.exception.PvcsMBAPIException;
import pvcs.exception.PvcsMBConnectionException;
import pvcs.exception.PvcsMBServerInterfaceException;
import pvcs.i18n.I18n;

/**
 * Stand-in for the client of the build server (build jobs, build machines, build projects and
 * targets). The build server and its client library are outside this product and are not
 * part of this build, so no connection can be made: creating an MB_API throws
 * PvcsMBConnectionException, which the build command, wizard and web page already report.
 * The members are those that the callers use.
 */
public class MB_API
{
    private final String m_user;

    /**
     * Connects to the build server as the current operating system user.
     */
    public MB_API()
        throws PvcsMBConnectionException, PvcsMBServerInterfaceException, PvcsMBAPIException
    {
        this(System.getProperty("user.name"));
    }

    /**
     * Connects to the build server as the given user.
     */
    public MB_API(String user)
        throws PvcsMBConnectionException, PvcsMBServerInterfaceException, PvcsMBAPIException
    {
        m_user = user;
        throw new PvcsMBConnectionException(I18n.getStr(MB_API.class, "MB_API_NO_BUILD_SERVER",
            "No build server is available."));
    }

    public String getUser()
    {
        return m_user;
    }

    /**
     * Forgets the values read from the build server before.
     */
    public void flushCache()
    {
    }

    /**
     * The build job of the given name with its tasks, or null if the server has none.
     */
    public MB_Job getBuildJob(String jobName, boolean withTasks)
        throws PvcsMBConnectionException, PvcsMBServerInterfaceException, PvcsMBAPIException
    {
        return null;
    }

    /**
     * The build job of the given name as the build server's task list, or null if the server
     * has none.
     */
    public TaskList getBuildJob(String jobName)
        throws PvcsMBServerInterfaceException, PvcsMBAPIException
    {
        return null;
    }

    /**
     * Makes the build job private to its owner.
     */
    public void setPrivateBuildJob(TaskList job)
        throws PvcsMBServerInterfaceException
    {
        throw new PvcsMBServerInterfaceException(I18n.getStr(MB_API.class, "MB_API_NO_BUILD_SERVER",
            "No build server is available."));
    }

    /**
     * The client that runs build jobs on the build server.
     */
    public BuildClient getOMClient()
    {
        return new BuildClient();
    }

    /**
     * Runs build jobs on the build server; without a build server every run fails.
     */
    public static class BuildClient
    {
        /**
         * Runs the job and returns the names of its log files.
         */
        public String[] executeBuildJob(TaskList job, boolean option1, boolean option2)
            throws ServerInterfaceException
        {
            throw new ServerInterfaceException(I18n.getStr(MB_API.class, "MB_API_NO_BUILD_SERVER",
                "No build server is available."));
        }
    }

    public void submitBuildJob(MB_Job job)
        throws PvcsMBConnectionException, PvcsMBServerInterfaceException, PvcsMBAPIException
    {
        throw new PvcsMBConnectionException(I18n.getStr(MB_API.class, "MB_API_NO_BUILD_SERVER",
            "No build server is available."));
    }

    public boolean isBuildJobName(String jobName)
    {
        return false;
    }

    public String[] getAllBuildJobNames()
        throws PvcsMBServerInterfaceException
    {
        return new String[0];
    }

    public String[] getAllBuildMachineNames()
        throws PvcsMBServerInterfaceException
    {
        return new String[0];
    }

    /**
     * The operating system name of a build machine, or null if the server doesn't know it.
     */
    public String getBuildMachineOS(String machineName)
        throws PvcsMBConnectionException, PvcsMBServerInterfaceException, PvcsMBAPIException
    {
        return null;
    }

    public String[] getProjectNames()
        throws PvcsMBServerInterfaceException
    {
        return new String[0];
    }

    public String[] getProjectSearchPathNames(String projectName)
        throws PvcsMBServerInterfaceException, PvcsMBAPIException
    {
        return new String[0];
    }

    /**
     * The target information stored in a build target file.
     */
    public MB_TgtInfo getTgtInfo(String targetFileName)
        throws PvcsMBAPIException
    {
        throw new PvcsMBAPIException(I18n.getStr(MB_API.class, "MB_API_NO_BUILD_SERVER",
            "No build server is available."));
    }
}
