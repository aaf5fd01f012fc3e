package pvcs.test;

/**
 * Command line options used to customizing a run of the ThreadedValidate class.
 * The command line options are parsed by the ThreadedValidate class,
 * this is just a data structure.
 */
class ThreadedValidateOptions
    extends ValidateOptions
    implements Cloneable
{
    /**
     * Scenario ids match the -scenario values listed in displayHelp.
     */
    protected static final int SCENARIO_UNIQUE_DIRS      = 1;
    protected static final int SCENARIO_EXISTING_ITEMS   = 2;

    /**
     * Defaults give one thread adding one revision in scenario 1 when no flag is given.
     */
    protected int m_threads   = 1;
    protected int m_revisions = 1;
    protected int m_scenario  = SCENARIO_UNIQUE_DIRS;

    public ThreadedValidateOptions()
    {
    }

    public int getThreads()
    {
        return m_threads;
    }

    public void setThreads( int threads )
    {
        m_threads = threads;
    }

    public int getRevisions()
    {
        return m_revisions;
    }

    public void setRevisions( int revisions )
    {
        m_revisions = revisions;
    }

    public int getScenario()
    {
        return m_scenario;
    }

    public void setScenario( int scenario )
    {
        m_scenario = scenario;
    }

    public Object clone()
    throws CloneNotSupportedException
    {
        // This is the shallow copy from Object.clone, so any mutable fields of ValidateOptions are
        // shared with the clone.
        return super.clone();
    }
}
