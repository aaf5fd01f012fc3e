package pvcs.cmd;

/**
 * Options for the test command; only case sensitivity is added here.
 */
public class TestCmdOptions extends PvcsCmdOptions
{

    /**
     * true if string compares ignore case
     */
    private boolean m_caseInsensitive;

    public TestCmdOptions()
    {
            // String compares are case-sensitive unless -i is given.
            m_caseInsensitive = false;
    }

    /**
     * @return boolean
     */
    public boolean isCaseInsensitive()
    {
        return m_caseInsensitive;
    }

    /**
     * @param b boolean
     */
    public void setCaseInsensitive(boolean b)
    {
        m_caseInsensitive = b;
    }

}
