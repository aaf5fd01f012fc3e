/*
 * Holds the vmcopy command's user choices as plain fields: archive, configuration and
 * access-database handling codes, a structure code, a baseline revision, a destination string and
 * two flags. VmCopyCmd attaches one instance to the general copy options as an extended option.
 * Its argument handler fills the fields through the setters. Its copy method reads the structure
 * code and the project-archives flag to choose how the copy runs. The code setters reject values
 * outside their allowed range, while the constructors store whatever they are given.
 */
package pvcs.vm;

import pvcs.cmd.PvcsCmdOptions;

/**
 * User-specified options to be used by the vmcopy command.
 *
 */
public class VmCopyCmdOptions extends PvcsCmdOptions implements Cloneable {

    /**
     * Codes 1 to 3 serve the archive, configuration and access-database options; codes 5 and 6
     * serve only the structure option.
     */
    public static final short USE_EXISTING  = 1;
    public static final short COPY          = 2;
    public static final short CREATE_NEW    = 3;
    public static final short PROJECT_STRUCTURE = 5;
    public static final short WORKFILE_HIERARCHY = 6;


    protected short  m_archiveOption;
    protected boolean m_latestRevOnly;
    protected short  m_configOption;
    protected short  m_accessDbOption;
    protected String m_destination;
    protected String m_revision;
    protected short  m_structureOption;
    protected boolean m_copyProjectArchives = false;

	protected boolean m_migrateSccOrFrontPageProject = false;

	/**
	 * Creates an instance setting options to their defaults.
	 */
	public VmCopyCmdOptions() {
      // Defaults are: reuse the existing archives, configuration and access database, empty
      // destination and revision, project structure, and both flags off.
      this(USE_EXISTING, false, USE_EXISTING, USE_EXISTING, "", "", PROJECT_STRUCTURE, false, false);
	}

	public VmCopyCmdOptions(short archiveOption,
                            boolean latestRevOnly,
							short configOption,
                            short accessDbOption,
                            String destination,
                            String revision,
                            short structureOption,
                            boolean copyProjectArchives,
							boolean migrateSccOrFrontPageProject) {
        // Values are stored as given, without the range checks the setters apply, so clone and
        // callers can carry any short.
        m_archiveOption     = archiveOption;
        m_latestRevOnly     = latestRevOnly;
        m_configOption      = configOption;
        m_accessDbOption    = accessDbOption;
        m_destination       = destination;
        m_revision          = revision;
        m_structureOption   = structureOption;
        m_copyProjectArchives = copyProjectArchives;
		m_migrateSccOrFrontPageProject = migrateSccOrFrontPageProject;
	}


    /**
     * The short field widens to int here, so callers compare against the short constants by
     * numeric value.
     */
    public int getArchiveOption() {
        return m_archiveOption;
    }

    public void setArchiveOption(short archiveOption) {
        // The allowed range stops at COPY, so CREATE_NEW (3) throws IllegalArgumentException:
        // archives can only be reused or copied.
        if ((archiveOption < USE_EXISTING) || (archiveOption > COPY))
            throw new IllegalArgumentException();
        m_archiveOption = archiveOption;
    }

    public boolean getCopyLatestRevOnly() {
        return m_latestRevOnly;
    }

    public void setCopyLatestRevOnly(boolean latestRevOnly) {
        m_latestRevOnly = latestRevOnly;
    }


    public int getConfigurationOption() {
        return m_configOption;
    }

    public void setConfigurationOption(short configOption) {
        // Accepts USE_EXISTING through CREATE_NEW, that is 1 to 3; for example 4 throws.
        if ((configOption < USE_EXISTING) || (configOption > CREATE_NEW))
            throw new IllegalArgumentException();
        m_configOption = configOption;
    }


    public int getAccessDbOption() {
        return m_accessDbOption;
    }

    public void setAccessDbOption(short accessDbOption) {
        if ((accessDbOption < USE_EXISTING) || (accessDbOption > CREATE_NEW))
            throw new IllegalArgumentException();
        m_accessDbOption = accessDbOption;
    }


    public String getDestination() {
        return m_destination;
    }

    public void setDestination(String destination) {
        m_destination = destination;
    }


    public String getBaselineRevision() {
        return m_revision;
    }

    public void setBaselineRevision(String revision) {
        m_revision = revision;
    }


    public int getStructureOption() {
        return m_structureOption;
    }

    public void setStructureOption(short structureOption) {
        // Only 5 and 6 pass, so passing USE_EXISTING (1) here throws even though it is valid for
        // the other options.
        if ((structureOption < PROJECT_STRUCTURE) || (structureOption > WORKFILE_HIERARCHY))
            throw new IllegalArgumentException();
        m_structureOption = structureOption;
    }


    /**
     * VmCopyCmd.copy checks the structure code first, so WORKFILE_HIERARCHY wins even when this
     * flag is true.
     */
    public boolean getCopyProjectArchives() {
        return m_copyProjectArchives;
    }

    public void setCopyProjectArchives(boolean copyProjectArchives) {
        m_copyProjectArchives = copyProjectArchives;
    }


	public boolean getMigrateSccOrFrontPageProject() {
		return m_migrateSccOrFrontPageProject;
	}

	public void setMigrateSccOrFrontPageProject(boolean migrateSccOrFrontPageProject) {
		m_migrateSccOrFrontPageProject = migrateSccOrFrontPageProject;
	}

    /**
     * Builds the copy through the full constructor, so no setter check runs and the two strings
     * are shared references.
     */
    public Object clone() {
        return new VmCopyCmdOptions( m_archiveOption, m_latestRevOnly, m_configOption, m_accessDbOption,
                                     m_destination, m_revision, m_structureOption, m_copyProjectArchives,
									 m_migrateSccOrFrontPageProject);
    }


    /*
     * Creates a string representation of this object.
     */
    public String toString() {
        // 256 is only the starting capacity; the buffer grows if the fields need more room.
        StringBuffer buff = new StringBuffer(256);
        buff.append("VmCopyCmdOptions(\n");
        buff.append("archiveOption = ").append(m_archiveOption).append(",\n");
        buff.append("latestRevOnly = ").append(m_latestRevOnly).append(",\n");
        buff.append("configOption = ").append(m_configOption).append(",\n");
        buff.append("accessDbOption = ").append(m_accessDbOption).append(",\n");
        buff.append("destination = ").append(m_destination).append(",\n");
        buff.append("revision = ").append(m_revision).append(",\n");
        buff.append("structureOption = ").append(m_structureOption).append(",\n");
        buff.append("copyProjectArchives = ").append(m_copyProjectArchives).append(",\n");
		buff.append("migrateSccOrFrontPageProject = ").append(m_migrateSccOrFrontPageProject).append(")\n");
		return new String(buff);
    }

}
