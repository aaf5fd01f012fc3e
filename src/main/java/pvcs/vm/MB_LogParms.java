package pvcs.vm;

/**
 * The log options that a build task's bldmake and om command lines get: the output goes to a
 * log file named after the build job and the build machine of the task.
 */
public class MB_LogParms
{
    /** Option that names the log file on the bldmake and om command lines. */
    public static final String LOG_OPTION = "-lo";

    private final MB_Job m_job;
    private final MB_Task m_task;

    public MB_LogParms(MB_Job job, MB_Task task)
    {
        m_job = job;
        m_task = task;
    }

    /**
     * The log options, e.g. -lo "job_machine.log".
     */
    public String getLogParms()
    {
        StringBuffer name = new StringBuffer();
        if (m_job != null && m_job.getName() != null)
            name.append(m_job.getName());
        if (m_task != null && m_task.getMachineName() != null)
            name.append(name.length() > 0 ? "_" : "").append(m_task.getMachineName());
        if (name.length() == 0)
            name.append("build");
        return LOG_OPTION + " \"" + name.toString().replace(' ', '_') + ".log\"";
    }

    /**
     * Removes the log option (with its value) from the command line and appends the current
     * log options.
     */
    public String stripNaddLogParms(String cmdLine)
    {
        String line = (cmdLine == null) ? "" : cmdLine;
        int pos = indexOfOption(line);
        if (pos >= 0)
        {
            int end = pos + LOG_OPTION.length();
            while (end < line.length() && line.charAt(end) == ' ')
                end++;
            if (end < line.length() && line.charAt(end) == '"')
            {
                int close = line.indexOf('"', end + 1);
                end = (close < 0) ? line.length() : close + 1;
            }
            else
            {
                while (end < line.length() && line.charAt(end) != ' ')
                    end++;
            }
            line = (line.substring(0, pos) + line.substring(end)).trim();
        }
        line = line.trim();
        return line.length() == 0 ? getLogParms() : line + " " + getLogParms();
    }

    private static int indexOfOption(String line)
    {
        int from = 0;
        while (true)
        {
            int pos = line.indexOf(LOG_OPTION, from);
            if (pos < 0)
                return -1;
            boolean startOk = pos == 0 || line.charAt(pos - 1) == ' ';
            int after = pos + LOG_OPTION.length();
            boolean endOk = after == line.length() || line.charAt(after) == ' ' || line.charAt(after) == '"';
            if (startOk && endOk)
                return pos;
            from = pos + 1;
        }
    }
}
