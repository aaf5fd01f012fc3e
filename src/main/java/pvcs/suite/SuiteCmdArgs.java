package pvcs.suite;

import pvcs.cmd.CmdArgs;
import pvcs.cmd.PvcsCmd;

/**
 * The arguments of one suite command: besides the options and selections of CmdArgs, the
 * project database (-pr or PCLI_PR), the current project path (-pp or PCLI_PP) and the user id
 * and password (-id or PCLI_ID) that the entities of the command are reached with.
 */
public class SuiteCmdArgs extends CmdArgs
{
    /** Location of the project database; null until -pr or PCLI_PR gave one. */
    public String m_pdbPath;
    /** The current project path; selections without a leading "/" are resolved below it. */
    public String m_projectPath;
    /** User id to log into the project database with. */
    public String m_userId;
    /** Password of m_userId. */
    public String m_userPwd;
    /** When set, selections that name no entity are skipped instead of reported. */
    public boolean m_ignoreMissingEntities;
    /** Set once the PCLI_PR, PCLI_PP and PCLI_ID variables have been read. */
    protected boolean m_variablesRead;
    /** The project root once it has been opened for this command. */
    protected PvcsProjectRoot m_projectRoot;

    public SuiteCmdArgs(PvcsCmd cmd)
    {
        super(cmd);
    }

    /**
     * @return the project database location given to the command.
     */
    public String getPDBPath()
    {
        return m_pdbPath;
    }

    /**
     * @return the current project path given to the command.
     */
    public String getProjectPath()
    {
        return m_projectPath;
    }

    /**
     * @return the user id given to the command.
     */
    public String getUserID()
    {
        return m_userId;
    }

    /**
     * @return the password given to the command.
     */
    public String getUserPassword()
    {
        return m_userPwd;
    }
}
