package pvcs.vm;

/**
 * What a build target file tells: the build target, the build project it belongs to, the
 * operating system it is built on and the target's version.
 */
public class MB_TgtInfo
{
    private final String m_tgtName;
    private final String m_projectName;
    private final String m_osName;
    private final String m_omTgtVersion;

    public MB_TgtInfo(String tgtName, String projectName, String osName, String omTgtVersion)
    {
        m_tgtName = tgtName;
        m_projectName = projectName;
        m_osName = osName;
        m_omTgtVersion = omTgtVersion;
    }

    public String getTgtName()
    {
        return m_tgtName;
    }

    public String getProjectName()
    {
        return m_projectName;
    }

    public String getOsName()
    {
        return m_osName;
    }

    public String getOmTgtVersion()
    {
        return m_omTgtVersion;
    }
}
