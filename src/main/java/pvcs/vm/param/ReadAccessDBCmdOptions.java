package pvcs.vm.param;

/**
 * This class contains the options that are used when reading an archive's
 * access database file.
 */
public class ReadAccessDBCmdOptions extends VmCmdOptions
	{
    private AccessDatabaseReadFlags  m_flags;
    private String m_accessDbPath;

    public ReadAccessDBCmdOptions()
        {
        m_flags = new AccessDatabaseReadFlags();
        // A null path means no access database path has been set.
        m_accessDbPath = null;
        }
    public ReadAccessDBCmdOptions(AccessDatabaseReadFlags flags, String accessDbPath)
        {
        m_flags = flags;
        m_accessDbPath = accessDbPath;
        }
    /**
     * Gets the access database path, or null if none was set.
     */
    public String getAccessDbPath()
        {
        return m_accessDbPath;
        }
    public void setAccessDbPath(String path)
        {
        m_accessDbPath = path;
        }
    public void setFlags(AccessDatabaseReadFlags flags)
    	{
    	m_flags = flags;
    	}
    public AccessDatabaseReadFlags getFlags()
        {
        return m_flags;
        }
    public String toString()
        {
        // Throws NullPointerException if flags were set to null.
        return ("ReadAccssDBCmdOptions(\n" + 
                "accessDbPath = " + m_accessDbPath + 
                "flags = " + m_flags.toString() + ")");
        }
	}
