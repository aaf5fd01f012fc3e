package pvcs.vm;

import pvcs.cmd.PvcsCmdOptions;

/**
 * VM options for creating a project root (project database), added as extended option to the
 * CmdOptionsRoot of the create-root command and read by the root type listener after the root
 * is created: where the archives go, and how the configuration file and the access database
 * are had (use the given file, copy it into the archive directory, or create one from the
 * default).
 */
public class VmCmdOptionsRoot extends PvcsCmdOptions implements Cloneable {

    public static final short USE_EXISTING  = 1;
    public static final short COPY          = 2;
    public static final short CREATE_NEW    = 3;

    protected short  m_configOption;
    protected String m_configPath;
    protected short  m_accessDbOption;
    protected String m_accessDbPath;
    protected String m_archivePath;

    /**
     * Creates the options with their defaults: configuration and access database are created
     * from the default ones, the archive path is left to the project.
     */
    public VmCmdOptionsRoot() {
        this(CREATE_NEW, null, CREATE_NEW, null, null);
    }

    public VmCmdOptionsRoot(short configOption,
                            String configPath,
                            short accessDbOption,
                            String accessDbPath,
                            String archivePath) {
        m_configOption   = configOption;
        m_configPath     = configPath;
        m_accessDbOption = accessDbOption;
        m_accessDbPath   = accessDbPath;
        m_archivePath    = archivePath;
    }

    public int getConfigurationOption() {
        return m_configOption;
    }

    public void setConfigurationOption(short configOption) {
        if ((configOption < USE_EXISTING) || (configOption > CREATE_NEW))
            throw new IllegalArgumentException();
        m_configOption = configOption;
    }

    public String getConfigurationPath() {
        return m_configPath;
    }

    public void setConfigurationPath(String configPath) {
        m_configPath = configPath;
    }

    public int getAccessDbOption() {
        return m_accessDbOption;
    }

    public void setAccessDbOption(short accessDbOption) {
        if ((accessDbOption < USE_EXISTING) || (accessDbOption > CREATE_NEW))
            throw new IllegalArgumentException();
        m_accessDbOption = accessDbOption;
    }

    public String getAccessDbPath() {
        return m_accessDbPath;
    }

    public void setAccessDbPath(String accessDbPath) {
        m_accessDbPath = accessDbPath;
    }

    public String getArchivePath() {
        return m_archivePath;
    }

    public void setArchivePath(String archivePath) {
        m_archivePath = archivePath;
    }

    public Object clone() {
        return new VmCmdOptionsRoot(m_configOption, m_configPath, m_accessDbOption,
                                    m_accessDbPath, m_archivePath);
    }

    public String toString() {
        StringBuffer buff = new StringBuffer(256);
        buff.append("VmCmdOptionsRoot(\n");
        buff.append("configOption = ").append(m_configOption).append(",\n");
        buff.append("configPath = ").append(m_configPath).append(",\n");
        buff.append("accessDbOption = ").append(m_accessDbOption).append(",\n");
        buff.append("accessDbPath = ").append(m_accessDbPath).append(",\n");
        buff.append("archivePath = ").append(m_archivePath).append(")\n");
        return new String(buff);
    }
}
