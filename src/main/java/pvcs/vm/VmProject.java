package pvcs.vm;

import java.io.IOException;
import java.util.Hashtable;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchDirectoryException;
import pvcs.exception.PvcsIoException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCreationException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.UserIdCaseState;
import pvcs.vm.param.ConfigInfo;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmUnableToOpenConfigurationException;
import pvcs.vm.param.VmsContext;

/**
 * A project stored as a folder in the VM hierarchy: besides the folder operations it carries a
 * directory configuration (its own or inherited from a parent), a default user account, access
 * database settings and the default version settings for its archives. Methods that read
 * configuration settings may have to open the configuration file, which is why they declare the
 * file system and configuration exceptions.
 */
public interface VmProject
    extends VmFolder
{
    /**
     * Upper limit, in characters, for a project name. Only the value is fixed here; this interface
     * does not check names against it.
     */
    public static final int MAX_PROJECT_NAME_LENGTH = 64;

    /**
     * Returns the <code>UserIdCaseState</code> for the Vm project. It
     * represents the handling of case sensitivity of user IDs in this
     * Vm project.
     *
     * @return an <code>UserIdCaseState</code> value representing the
     * handling of case sensitivity of user IDs.
     */
    public UserIdCaseState getUserIdCaseState();


    /**
     * Returns the <code>UserIdCaseState</code> for the Vm project using
     * the given user ID. It represents how the given user ID should
     * be treated with regards to case sensitivity in this Vm project.
     *
     * @param userId the user ID whose case sensitivity is looked up.
     * @param doCreate determines whether the information should be
     * created if not existing.
     * @return a <code>UserIdCaseState</code> value representing the
     * handling of case sensitivity of user IDs, accounting for the
     * given user ID.
     */
    public UserIdCaseState getUserIdCaseState(String userId,
                                              boolean doCreate);


    /**
     * Determines whether the VM Project has a directory configuration.
     *
     * @return a <code>boolean</code> indicating whether the VM Project
     * has a directory configuration.
     */
    public boolean hasConfig();


    /**
     * Retrieves the location of the directory configuration of the VM Project.
     *
     * @return the path of the configuration of the VM Project.
     */
    public String getConfigPath();


    /**
     * Determines whether the directory configuration of the VM Project is the
     * master configuration.
     *
     * @return a <code>boolean</code> indicating whether the directory
     * configuration is the master configuration.
     */
    public boolean isConfigMaster();


    /**
     * Determines whether the configuration of the VM Project is
     * inherited from its parent.
     *
     * @return a <code>boolean</code> indicating whether the configuration
     * that applies to the VM Project is inherited from its parent.
     */
    public boolean doesConfigInherit();


    /**
     * Retrieves the list of configurations that apply to this VM Project.
     *
     * @return a list of <code>ConfigInfo</code>.
     * @see #getConfigInfoList(boolean)
     */
    public ConfigInfo[] getConfigInfoList();


    /**
     * Retrieves the list of configurations that apply to this VM Project.
     *
     * @param includeParents turns on the inclusion of configurations that
     * apply through inheritance.
     * @return a list of <code>ConfigInfo</code>.
     * @see #getConfigInfoList()
     */
    public ConfigInfo[] getConfigInfoList(boolean includeParents);


    /**
     * Retrieves the number of configurations that apply to the VM
     * Project.
     *
     * @return an <code>int</code> which is the number of configurations
     * that apply to the VM Project.
     */
    public int countConfigInfo();


    /**
     * Retrieves the nearest VM Project up the VM hierarchy that has a
     * directory configuration.
     *
     * @return the nearest VM Project up the VM hierarchy that has a
     * directory configuration.
     */
    public VmProject getParentHavingConfig();


    /**
     * Retrieves the <B>default</B> user account name in this VM Project.
     *
     * @return the default user account name in this VM Project.
     */
    public String getUserId();


    /**
     * Determines whether the user is logged onto this VM Project.
     *
     * @return <code>true</code> if the user is logged onto this VM
     * Project, and <code>false</code> otherwise.
     */
    public boolean isLoggedIn();


    /**
     * Retrieves the password for the <B>default</B> user account name
     * in this VM Project.
     *
     * @return the password for the default user account name in this
     * VM Project.
     * @see #getUserId()
     * @see #isUserValid(String, String)
     */
    public String getUserPassword();


    /**
     * Sets the <B>default</B> user password for this VM Project.
     *
     * @param password the password for the default user account name
     * in this VM Project.
     * @exception PvcsLockedByOtherException if the lock for this
     * VM Project could not be obtained.
     * @exception PvcsIoException if an I/O error occurs.
     * @throws IOException if an I/O exception occurs.
     */
    public void setUserPassword(String password)
        throws PvcsLockedByOtherException, PvcsIoException, IOException;


    /**
     * Retrieves the value for the specified setting as defined in the
     * Vm configuration that applies to the current Vm project.
     *
     * @param name a <code>String</code> which is the name of the
     * setting whose value should be retrieved.
     * @return an <code>Object</code> which is the value for the
     * specified setting.
     * @exception VmInvalidParameterException if the parameter is invalid.
     * @exception VmUnableToOpenConfigurationException if the Vm
     * configuration could not be opened.
     * @exception PvcsException if an error occurs.
     */
    public Object getConfigSetting(String name)
        throws VmInvalidParameterException,
               VmUnableToOpenConfigurationException,
               VmException,
               PvcsFileSystemAccessDeniedException,
               PvcsFileSystemInvalidFilenameException,
               PvcsFileSystemNoSuchDirectoryException,
               PvcsException;


    /**
     * Retrieves the value for the specified setting as defined in the
     * Vm configuration that applies to the current Vm project.
     *
     * @param name a <code>String</code> which is the name of the
     * setting whose value should be retrieved.
     * @param lookupParents a <code>boolean</code> instructing to also
     * check possible upper levels configurations.
     * @return an <code>Object</code> which is the value for the
     * specified setting.
     * @exception VmInvalidParameterException if the parameter is invalid.
     * @exception VmUnableToOpenConfigurationException if the Vm
     * configuration could not be opened.
     * @exception PvcsException if an error occurs.
     */
    public Object getConfigSetting(String name, boolean lookupParents)
        throws VmInvalidParameterException,
               VmUnableToOpenConfigurationException,
               VmException,
               PvcsFileSystemAccessDeniedException,
               PvcsFileSystemInvalidFilenameException,
               PvcsFileSystemNoSuchDirectoryException,
               PvcsException;


    /**
     * Sets the configuration for the VM Project.
     *
     * @param filename a <code>String</code> which is the name of the
     * configuration file.
     * @param master a <code>boolean</code> which indicates whether
     * the configuration will be the master configuration.
     * @param inherit a <code>boolean</code> which indicates whether the
     * configuration will be inherited from the parent of the VM Project.
     * @exception PvcsLockedByOtherException if the lock for this
     * VM Project could not be obtained.
     */
    public void setConfig(String filename, boolean master, boolean inherit)
        throws PvcsLockedByOtherException;


    /**
     * Computes the full name of the archive that would apply to the
     * given file in the current VM project.
     *
     * @param filename the file whose archive name is computed.
     * @return the name of the archive that would apply.
     * @exception VmInvalidParameterException if the parameter is invalid.
     * @exception PvcsException if an error occurs.
     */
    public String computeArchiveName(String filename)
        throws VmInvalidParameterException,
               PvcsFileSystemInvalidFilenameException,
               PvcsException;


    /**
     * Computes the leaf name of the archive that would apply to the
     * given file in the current VM project.
     *
     * @param filename the file whose archive name is computed.
     * @param modelItems a <code>java.util.Hashtable</code> of model
     * items related to the given file.
     * @return the leaf name of the archive that would apply.
     */
    public String computeArchiveLeafName(String filename,
                                         Hashtable modelItems);


    /**
     * Retrieves a boolean value indicating whether this VM Project
     * has an access database.
     *
     * @return true if this VM Project has an access database.
     */
    public boolean hasAccessDb()
        throws
        VmInvalidParameterException,
        VmUnableToOpenConfigurationException,
        VmException,
        PvcsFileSystemAccessDeniedException,
        PvcsFileSystemInvalidFilenameException,
        PvcsFileSystemNoSuchDirectoryException,
        PvcsException;


    /**
     * Retrieves a boolean value indicating whether this VM Project
     * has an access database.
     *
     * @param mustBeAuthentic whether this VM Project needs to have
     * its own access database.
     * @return true if this VM Project has an access database.
     */
    public boolean hasAccessDb(boolean mustBeAuthentic)
        throws
        VmInvalidParameterException,
        VmUnableToOpenConfigurationException,
        VmException,
        PvcsFileSystemAccessDeniedException,
        PvcsFileSystemInvalidFilenameException,
        PvcsFileSystemNoSuchDirectoryException,
        PvcsException;


    /**
     * Determines whether this VM Project is subject to access control.
     *
     * @return <code>true</code> if this VM Project is subject to access
     * control, and <code>false</code> otherwise.
     */
    public boolean isAccessControlEnabled()
        throws
        VmInvalidParameterException,
        VmUnableToOpenConfigurationException,
        VmException,
        PvcsFileSystemAccessDeniedException,
        PvcsFileSystemInvalidFilenameException,
        PvcsFileSystemNoSuchDirectoryException,
        PvcsException;


    /**
     * Retrieves the full path name of the access database.
     *
     * @return the path of the access database of this VM Project.
     */
    public String getAccessDbPath()
        throws
        VmInvalidParameterException,
        VmUnableToOpenConfigurationException,
        VmException,
        PvcsFileSystemAccessDeniedException,
        PvcsFileSystemInvalidFilenameException,
        PvcsFileSystemNoSuchDirectoryException,
        PvcsException;


    /**
     * Retrieves the full path name of the access database.
     *
     * @param mustBeAuthentic whether this VM Project needs to have
     * its own access database.
     * @return the path of the access database of this VM Project.
     */
    public String getAccessDbPath(boolean mustBeAuthentic)
        throws
        VmInvalidParameterException,
        VmUnableToOpenConfigurationException,
        VmException,
        PvcsFileSystemAccessDeniedException,
        PvcsFileSystemInvalidFilenameException,
        PvcsFileSystemNoSuchDirectoryException,
        PvcsException;


    /**
     * Determines whether the given user ID and password combination
     * represent an existing user of the VM project with the proper
     * password.
     *
     * @param userId the user ID to match.
     * @param password the password to match.
     * @return <code>true</code> if there is a user of the specified user ID
     * and password, <code>false</code> otherwise.
     * @exception PvcsException if an error occurs.
     */
    public boolean isUserValid(String userId,
                               String password)
        throws PvcsException;


    /**
     * Retrieves the server configuration file of this VM Project.
     *
     * @return a <code>String</code> containing the server configuration
     * file for this VM Project.
     * @exception VmInvalidParameterException on invalid parameters.
     * @exception VmUnableToOpenConfigurationException when there is
     * an error opening the configuration.
     * @exception VmException on error retrieval.
     * @exception PvcsException if an error occurs.
     */
    public String getServerConfigFile()
        throws
        VmInvalidParameterException,
        VmUnableToOpenConfigurationException,
        VmException,
        PvcsFileSystemAccessDeniedException,
        PvcsFileSystemInvalidFilenameException,
        PvcsFileSystemNoSuchDirectoryException,
        PvcsException;

    /**
     * Creates a new archive within the VM project.
     */
    public VmArchive newArchive(CreateArchiveCmdOptions cmdOptions)
        throws PvcsException, PvcsTypeNotFoundException, PvcsEntityCreationException,
        Exception;


    /**
     * Retrieves a boolean value indicating whether the VM Project is
     * locked or not.
     *
     * @return true if the VM Project is locked.
     */
    public boolean isProjectLocked();


    /**
     * Retrieves the name of the work item associated with the given
     * archive in the VM Project.
     *
     * @param archive the VmArchive whose work item name is retrieved.
     * @return the name of the work item.
     * @exception PvcsException if an error occurs.
     */
    public String getWorkItemName(VmArchive archive)
        throws PvcsException;


    /**
     * Sets the name of the work item associated with the given
     * archive in the VM Project.
     *
     * @param archive the VmArchive whose work item name is set.
     * @param workItem the name of the work item.
     * @exception PvcsException if an error occurs.
     */
    public void setWorkItemName(VmArchive archive,
                                String workItem)
        throws PvcsException;


    /**
     * Retrieves the current archives folder setting.
     *
     * @return the current archives folder.
     * @see #setArchiveDir(String)
     */
    public String getArchiveDir();


    /**
     * Sets the archives folder.
     *
     * @param path the archives folder.
     * @exception PvcsLockedByOtherException if the lock for this
     * VM Project could not be obtained.
     * @see #getArchiveDir()
     */
    public void setArchiveDir(String path)
        throws PvcsLockedByOtherException;


    /**
     * Retrieves the current default version of this VM Project.
     *
     * @return the default version of this VM Project.
     * @see #setDefaultVersion(java.lang.String)
     */
    public String getDefaultVersion();


    /**
     * Retrieves the current base version for this VM Project.
     *
     * @return the current base version of this VM Project.
     * @see #setBaseVersion(java.lang.String)
     */
    public String getBaseVersion();


    /**
     * Sets the base version for this VM Project.
     *
     * @param version the base version for this VM Project.
     * @exception PvcsLockedByOtherException if the lock for this
     * VM Project could not be obtained.
     * @see #getBaseVersion()
     */
    public void setBaseVersion(String version)
        throws PvcsLockedByOtherException;


    /**
     * Retrieves the current branch version.
     *
     * @return the branch version of this VM Project.
     * @see #setBranchVersion(java.lang.String)
     */
    public String getBranchVersion();


    /**
     * Sets the branch version for this VM Project.
     *
     * @param version the branch version for this VM Project.
     * @exception PvcsLockedByOtherException if the lock for this
     * VM Project could not be obtained.
     * @see #getBranchVersion()
     */
    public void setBranchVersion(String version)
        throws PvcsLockedByOtherException;


    /**
     * Sets the default version setting for this VM Project.
     *
     * @param version the default version for this VM Project.
     * @exception PvcsLockedByOtherException if the lock for this
     * VM Project could not be obtained.
     * @see #getDefaultVersion()
     */
    public void setDefaultVersion(String version)
        throws PvcsLockedByOtherException;


    /**
     * Retrieves the default development promotion group of this VM Project.
     *
     * @return the default development promotion group of this VM Project.
     * @see #setDefaultDevPromoGroup(java.lang.String)
     */
    public String getDefaultDevPromoGroup();


    /**
     * Sets the default development promotion group for this VM Project.
     *
     * @param promoGroup the default development promotion group for
     * this VM Project.
     * @exception PvcsLockedByOtherException if the lock for this
     * VM Project could not be obtained.
     * @see #getDefaultDevPromoGroup()
     */
    public void setDefaultDevPromoGroup(String promoGroup)
        throws PvcsLockedByOtherException;


    /**
     * Retrieves the workspace configuration properties for the
     * current VM Project.
     *
     * @return the properties for this VM Project workspace.
     */
    public WorkspaceConfigProperties getWorkspaceConfigProperties()
        throws PvcsException;


    /**
     * Deletes the archives directory of the VM Project.
     */
    public void deleteArchiveDir()
        throws PvcsException;


    /**
     * Retrieves a <code>VmsContext</code> for this entity.
     *
     * @param doCreate a <code>boolean</code> determining whether to create a
     * <code>VmsContext</code> when it was not previously created.
     * @return a <code>VmsContext</code> for this entity.
     * @see #getVmsContext(PvcsEntity, boolean)
     */
    public VmsContext getVmsContext(boolean doCreate);


    /**
     * Retrieves a <code>VmsContext</code> for the given selection of
     * this entity.
     *
     * @param currentSelection a <code>PvcsEntity</code> representing the
     * current selection of this entity.
     * @param doCreate a <code>boolean</code> determining whether to create a
     * <code>VmsContext</code> when it was not previously created.
     * @return a <code>VmsContext</code> for this entity.
     * @see #getVmsContext(boolean)
     */
    public VmsContext getVmsContext(PvcsEntity currentSelection,
                                    boolean doCreate);


    /**
     * Retrieves a <code>VmsContext</code> for this entity.
     *
     * @param doCreate a <code>boolean</code> determining whether to create a
     * <code>VmsContext</code> when it was not previously created.
     * @param inherits a <code>boolean</code> determining whether the
     * context should account for a parent that also has a
     * <code>VmsContext</code>.
     * @return a <code>VmsContext</code> for this entity.
     * @see #getVmsContext(PvcsEntity, boolean)
     */
    public VmsContext getVmsContext(boolean doCreate,
                                    boolean inherits);


    /**
     * Retrieves a <code>VmsContext</code> for the given selection of
     * this entity.
     *
     * @param currentSelection a <code>PvcsEntity</code> representing the
     * current selection of this entity.
     * @param doCreate a <code>boolean</code> determining whether to create a
     * <code>VmsContext</code> when it was not previously created.
     * @param inherits a <code>boolean</code> determining whether the
     * context should account for a parent that also has a
     * <code>VmsContext</code>.
     * @return a <code>VmsContext</code> for this entity.
     * @see #getVmsContext(boolean)
     */
    public VmsContext getVmsContext(PvcsEntity currentSelection,
                                    boolean doCreate,
                                    boolean inherits);


    /**
     * Names of configuration directives.
     */
    public final static String DEFVERS_DIRECTIVE = "DEFAULTVERSION";
    /**
     * Each of these constants holds a directive name exactly as it is spelled in a configuration
     * file. The spelling is part of the file format, so changing a value changes which directive
     * is read or written, not just a name in code.
     */
    public final static String DELWORK_DIRECTIVE = "DELETEWORK";
    public final static String BRANCHWARN_DIRECTIVE = "BRANCHWARN";
    public final static String MULTILOCKREV_DIRECTIVE = "MULTILOCK";
    public final static String OWNER_DIRECTIVE = "OWNER";
    public final static String ACCESSLIST_DIRECTIVE = "ACCESSLIST";
    public final static String ACCESSDB_DIRECTIVE = "ACCESSDB";
    public final static String DATEFORMAT_DIRECTIVE = "DATEFORMAT";
    public final static String EXPKEYWORDS_DIRECTIVE = "EXPANDKEYWORDS";
    public final static String PROMOTE_DIRECTIVE = "PROMOTE";
    public final static String TRANSLATE_DIRECTIVE = "TRANSLATE";
    public final static String VCSDIR_DIRECTIVE = "VCSDIR";

    /**
     * Directive name for the journal setting; it follows the same spelling rule as the directives
     * above.
     */
    public final static String JOURNAL_DIRECTIVE = "JOURNAL";

    /**
     * Directive names for access control and for disallowing directives. Like the others, the
     * string values must match the configuration file spelling exactly.
     */
    public final static String ACCESSCONTROL_DIRECTIVE = "ACCESSCONTROL";
    public final static String DISALLOW_DIRECTIVE = "DISALLOW";

    /**
     * Configuration flags.
     */
    public final static int IS_MASTER = 0x00000001;
    /**
     * Bit flags meant to be combined with bitwise OR, so each one must keep a distinct single bit.
     * For example, a master configuration that also inherits has the value IS_MASTER |
     * INHERIT_FROM_PARENT = 0x3, and a test of (flags & INHERIT_FROM_PARENT) != 0 stays true for
     * that value.
     */
    public final static int INHERIT_FROM_PARENT = 0x00000002;
}
