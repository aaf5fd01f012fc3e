package pvcs.vm;

/**
 * A build job of the build server: its name and its tasks, one per build machine.
 */
public class MB_Job
{
    private final String m_name;
    private final MB_Task[] m_tasks;

    public MB_Job(String name, MB_Task[] tasks)
    {
        m_name = name;
        m_tasks = (tasks == null) ? new MB_Task[0] : tasks;
    }

    public String getName()
    {
        return m_name;
    }

    public MB_Task[] getTaskList()
    {
        return m_tasks;
    }

    /**
     * The first task, or null if the job has none.
     */
    public MB_Task getFirstTask()
    {
        return m_tasks.length == 0 ? null : m_tasks[0];
    }

    public String toString()
    {
        StringBuffer buff = new StringBuffer("MB_Job(").append(m_name).append(")\n");
        for (int i = 0; i < m_tasks.length; i++)
            buff.append(m_tasks[i]).append('\n');
        return buff.toString();
    }
}
