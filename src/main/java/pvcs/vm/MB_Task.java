package pvcs.vm;

import pvcs.exception.PvcsMBAPIException;

/**
 * A task of a build job: the build machine it runs on and its command text, parsed into an
 * MB_CmdSet (the VMMBI environment lines, the bldmake and om lines and the other commands).
 */
public class MB_Task
{
    private final String m_machineName;
    private final MB_CmdSet m_cmdSet;

    public MB_Task(MB_Job job, String machineName, String command) throws PvcsMBAPIException
    {
        m_machineName = machineName;
        m_cmdSet = new MB_CmdSet(command, job, this);
    }

    public String getMachineName()
    {
        return m_machineName;
    }

    public MB_CmdSet getMB_CmdSet()
    {
        return m_cmdSet;
    }

    public String toString()
    {
        return "MB_Task(" + m_machineName + ")\n" + m_cmdSet;
    }
}
