/*
 * Loads, caches, edits and creates version-manager configuration files, mostly through native
 * calls, and serializes that work with a shared KeyResourceLock and the Mutex.mutex monitor. Most
 * public entry points wrap their work in a ConfigAction and pass it to configAction. That path
 * takes the resource lock, enters the monitor, calls lockConfig to set the client context and load
 * the context's config list through loadStatic, runs the action, then calls unlockConfig and
 * releases the lock. loadStatic keeps a static cache of the last list loaded and any exception
 * that load raised, so asking again for the same list returns or rethrows without reloading;
 * loadConfigInfoList does the actual load and records the access database paths. Editing a project
 * configuration runs open, save, close: open may take a semaphore (a local .lck file or a file
 * server semaphore), save compares modification times before writing, and close releases the
 * semaphore.
 */
package pvcs.vm.vms;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import pvcs.exception.FsApiException;
import pvcs.exception.FsLockedByOtherUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchDirectoryException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsResourceLockedException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.io.file.FileObjectCache;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.StatInfo;
import pvcs.system.KeyResourceLock;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsFileHelper;
import pvcs.system.PvcsSystem;
import pvcs.util.CachedThread;
import pvcs.util.MixedFilePath;
import pvcs.util.PvcsDateTimeFormat;
import pvcs.util.SetUID;
import pvcs.util.UniqueFiles;
import pvcs.util.VMVersion;
import pvcs.vm.param.ConfigAction;
import pvcs.vm.param.ConfigFlags;
import pvcs.vm.param.ConfigInfo;
import pvcs.vm.param.ConfigItemInfo;
import pvcs.vm.param.ConfigItemListFlags;
import pvcs.vm.param.ConfigItemStringValue;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.param.ConfigItemValue;
import pvcs.vm.param.ConfigItemValueFlags;
import pvcs.vm.param.ConfigurationError;
import pvcs.vm.param.ConfigureProject;
import pvcs.vm.param.ConfigureProjectOpenCmdOptions;
import pvcs.vm.param.ConfigureProjectSaveCloseCmdOptions;
import pvcs.vm.param.VmAccessDBNotSpecifiedException;
import pvcs.vm.param.VmConfigurationAlreadyLockedException;
import pvcs.vm.param.VmConfigurationDirectiveDisallowedException;
import pvcs.vm.param.VmConfigurationModifiedByOtherException;
import pvcs.vm.param.VmConfigurationOpenedReadOnlyException;
import pvcs.vm.param.VmCorruptVConfigException;
import pvcs.vm.param.VmCreateCmdOptions;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmSerialNumbersDoNotMatchException;
import pvcs.vm.param.VmUnableToGetVConfigException;
import pvcs.vm.param.VmUnableToOpenConfigurationException;
import pvcs.vm.param.VmUnableToOpenConfigurationWorkItemException;
import pvcs.vm.param.VmUnableToOpenVConfigException;
import pvcs.vm.param.VmUnableToSetVConfigException;
import pvcs.vm.param.VmsConfiguration;
import pvcs.vm.param.VmsContext;
import pvcs.vm.services.VmServices;

/**
 * Instances hold only a connection; the config cache, the access database paths and the resource
 * lock are static, so every instance shares them and loads through one instance are seen by all.
 */
public class Configuration implements VmsConfiguration
    {
    /**
     * The default configuration file name to use for copying the configuration file
     */
    protected static final String DEFAULT_CFG = "default.cfg";
    /**
     * Resource name used in place of DEFAULT_CFG when ProjectFileAPI.shouldUseFileServer reports
     * that the new file's path goes through the file server.
     */
    protected static final String DEFAULT_FS_CFG = "defaultfs.cfg";
    /**
     * Prefix put before the resource name in createFromDefault, giving for example
     * "pvcs/vm/default.cfg" or "pvcs/vm/defaultfs.cfg".
     */
    protected static final String DEFAULT_CFG_PKG = "pvcs/vm/";
    /**
     * Semaphore type returned by createConfigFileSemaphore when it made a local lock file;
     * releaseConfigFileSemaphore compares against it to choose between deleting that file and
     * unlocking through the file server.
     */
    protected static final String LOCAL = "local";

    /**
     * The config list last loaded by loadStatic: the c_invalidCacheValue sentinel after
     * invalidateCacheStatic, null after an empty or null list was loaded, or the caller's own
     * array after a successful or failed load.
     */
    private static ConfigInfo[] c_cachedInfo;
    /**
     * Failure recorded by loadConfigInfoList together with the list that caused it, so loadStatic
     * can rethrow it for an identical list instead of loading again; null when the cached load
     * succeeded.
     */
    private static PvcsException c_cachedException;
    /**
     * One-element array built once in the static initializer; it is a distinct object from any
     * array a caller passes in.
     */
    private static ConfigInfo[] c_invalidCacheValue;
    /**
     * Used by lockConfig to set the client context and to build the AccessDatabase for the SAM
     * bypass login.
     */
    private PvcsConnection m_connection;
    /**
     * Static, so the lock passed to the two-argument constructor replaces the one used by every
     * instance and by the static lock and unlock methods.
     */
    private static KeyResourceLock m_resourceLock;
    /**
     * Access database path from the last config file of the most recent load, or from the default
     * configuration after an empty list was loaded.
     */
    private static String c_accessDbPath;
    /**
     * Holds the last config file's access database only when it differs from the one in effect
     * just before that file was loaded; null when they match or no list is loaded.
     */
    private static String c_lastConfigAccessDbPath;

/**
 * Creates a configuration and sets the KeyResourceLock used for locking.
 */
    public Configuration(PvcsConnection connection, KeyResourceLock k)
        {
        m_connection = connection;
        // Each call replaces the shared lock, so instances made earlier start using this lock as
        // well.
        m_resourceLock = k;
        }
/**
 * Creates a configuration using the previously set KeyResourceLock.
 */
    public Configuration(PvcsConnection connection)
        {
        m_connection = connection;
        // The one-argument constructor relies on an earlier two-argument construction having set
        // the shared lock; without it, it prints a message and throws NullPointerException.
        if ( m_resourceLock == null )
            {
            System.out.println("Configuration class has not yet been initialized with a KeyResourceLock to use");
            throw new NullPointerException();
            }
        }
    /**
     * Hook of VmsConfiguration; no work is done here before or after a command.
     */
    public void beginCommand(VmsContext context)
        {
        }
    public void endCommand(VmsContext context)
        {
        }
    /**
     * Both context values are ignored and the exception is rethrown unchanged to the caller.
     */
    public void handleCallbackException(Long initialContext, Long finalContext, Exception e)
                throws Exception
        {
        throw e;
        }
    public Object configAction(VmsContext context, ConfigAction action)
        throws PvcsException
        {
        // Every action runs under the resource lock and Mutex.mutex, after lockConfig has loaded
        // the context's config list.
        return configActionMutex(context, action);
        }
    public ConfigureProject configureProjectOpen(final VmsContext vmsContext, final ConfigureProjectOpenCmdOptions options)
        throws IllegalArgumentException, PvcsFileSystemAccessDeniedException, PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemNoSuchDirectoryException, VmConfigurationAlreadyLockedException,
            VmConfigurationOpenedReadOnlyException, VmInvalidParameterException,
            VmUnableToOpenConfigurationException, VmUnableToOpenConfigurationWorkItemException, VmException,
            PvcsException
        {
        // The anonymous action runs inside configActionMutex, so the context's list is already
        // loaded and no other config action can run at the same time.
        return (ConfigureProject)configAction(vmsContext, new ConfigAction()
                {
                public Object performAction(VmsConfiguration config) throws PvcsException
                    {
                    // Verify that the VmsContext has a config file in it's config file list.
                    ConfigInfo[] configList = vmsContext.getConfigList();
                    // getLastConfigFile picks the last config-file entry of the list; a list with
                    // none gives null, which is rejected here before any semaphore is taken.
                    ConfigInfo configInfo = ConfigInfo.getLastConfigFile(configList);
                    if ( configInfo == null )
                        {
                        throw new IllegalArgumentException(
                            I18n.getStr(this, "CFGPROJ_OPEN_BADCONTEXT", "VmsContext should have a ConfigList containing at least one config file for the configureProjectOpen method."));
                        }
                    String configPath = configInfo.m_configPath;
                    // Get semaphore
                    String semaphoreType = null;
                    // A semaphore is taken only for write opens; for a read open semaphoreType
                    // stays null, and releaseConfigFileSemaphore returns at once on null, so every
                    // release call below does nothing in that case.
                    if ( options.isForWriting() )
                        {
                        semaphoreType = createConfigFileSemaphore(configPath, vmsContext.getUserId());
                        }
                    // Temporarily load the config list. Use updateConfigFile flag since we may be modifying the file.
                    try
                        {
                        // With true the load skips the cache, opens the last config file for
                        // update and leaves the cache invalidated; with false it may be satisfied
                        // from the cache. A busy file means another user is updating it, so it
                        // becomes VmConfigurationAlreadyLockedException.
                        loadStatic(configList, options.isForWriting());
                        }
                    catch ( PvcsFileSystemFileBusyException e )
                        {
                        // The configuration was already being modified by someone else.
                        releaseConfigFileSemaphore(configPath, semaphoreType);
                        throw new VmConfigurationAlreadyLockedException(configPath);
                        }
                    catch ( VmException e )
                        {
                        // Release semaphore and rethrow.
                        releaseConfigFileSemaphore(configPath, semaphoreType);
                        throw e;
                        }
                    catch ( Exception e )
                        {
                        // Release semaphore and wrap and throw
                        releaseConfigFileSemaphore(configPath, semaphoreType);
                        // Any other exception from the load is wrapped in a runtime exception
                        // after the semaphore is dropped.
                        throw new PvcsWrappedRuntimeException(e);
                        }
                    // The try/catch/finally is not in order to catch the exception but to ensure that
                    // that the configuration gets unloaded and the semaphore gets released.
                    ConfigureProjectClass configureProject = null;
                    try
                        {
                        // canWrite is true exactly when a semaphore was obtained, and the
                        // modification time captured now is what configureProjectSave later
                        // compares to detect changes by someone else.
                        configureProject = new ConfigureProjectClass(
                            semaphoreType != null, // True if configuration opened for write
                            vmsContext,
                            getConfigStats(configPath).getModTime(), // For detecting config file modification
                            Configuration.this);
                        // The semaphore is handed to the project object and stays held after a
                        // successful return; configureProjectClose reads it back to release it.
                        configureProject.setSemaphore(semaphoreType);
                        return configureProject;
                        }
                    catch ( VmException e )
                        {
                        // Unlock the file before throwing the exception
                        releaseConfigFileSemaphore(configPath, semaphoreType);
                        // Nulling the local prevents the finally block's error path from releasing
                        // the same semaphore a second time.
                        semaphoreType = null; // Do not unlock the file again.
                        throw e; // Rethrow unmodified exception
                        }
                    catch ( Exception e )
                        {
                        // Unlock the file before throwing the exception
                        releaseConfigFileSemaphore(configPath, semaphoreType);
                        semaphoreType = null; // Do not unlock the file again.
                        throw new PvcsWrappedRuntimeException(e); // Wrap and throw
                        }
                    finally
                        {
                        // If the config file was opened for write, then unload the configuration.
                        if ( options.isForWriting() )
                            {
                            // For write opens the update begun by loadStatic is ended with an
                            // ABORT write on both the success and the failure path, so the file is
                            // not held open for update between open and save; the semaphore alone
                            // marks the session as editing.
                            try
                                {
        		                // Abort the configuration write operation.
                                ConfigFlags configFlags = new ConfigFlags();
                                configFlags.setFlag(ConfigFlags.ABORT);
            	                doPvcsWriteConfiguration(configPath, configFlags);
                                }
                            catch ( VmException e )
                                {
                                // Unlock the file before throwing the exception
                                releaseConfigFileSemaphore(configPath, semaphoreType);
                                // If the abort write fails, the semaphore is released (a no-op
                                // when it was already nulled above) and this exception replaces
                                // the return value or any earlier exception.
                                throw e; // Rethrow unmodified exception
                                }
                            catch ( Exception e )
                                {
                                // Unlock the file before throwing the exception
                                releaseConfigFileSemaphore(configPath, semaphoreType);
                                throw new PvcsWrappedRuntimeException(e); // Wrap and throw
                                }
                            }
                        }
                    }
                });
        }
    public Date configureProjectSave(final ConfigureProjectSaveCloseCmdOptions options)
        throws IllegalArgumentException, PvcsFileSystemAccessDeniedException, PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemNoSuchDirectoryException, VmConfigurationOpenedReadOnlyException,
            VmInvalidParameterException, VmUnableToOpenConfigurationException,
            VmUnableToOpenConfigurationWorkItemException, VmConfigurationModifiedByOtherException, VmException,
            PvcsException
        {
        // The cast expects the object that configureProjectOpen of this class returned.
        final ConfigureProjectClass configureProject = (ConfigureProjectClass)options.getConfigureProject();
        ConfigAction configAction = new ConfigAction()
            {
            public Object performAction(VmsConfiguration config) throws PvcsException
                {
                // Verify that the VmsContext has a config file in it's config file list.
                ConfigInfo[] configList = configureProject.getVmsContext().getConfigList();
                ConfigInfo configInfo = ConfigInfo.getLastConfigFile(configList);
                if ( configInfo == null )
                    {
                    throw new IllegalArgumentException(
                        I18n.getStr(this, "CFGPROJ_SAVE_BADCONTEXT", "Internal error: VmsContext should have a ConfigList containing at least one config file for the configureProjectSave method."));
                    }
                String configPath = configInfo.m_configPath;
                try
                    {
                    // Reopens the last config file for update; a busy file at this point means
                    // another user is writing it, reported as modified by another.
                    loadStatic(configList, true); // Force updateLastConfig flag.  File will be modified.
                    }
                catch ( PvcsFileSystemFileBusyException e )
                    {
                    throw new VmConfigurationModifiedByOtherException(
                        I18n.getStr(this, "CFGPROJ_SAVE_BEING_MOD_BY_OTHER", "The config file <{0}> is being modified by another user.", configPath),
                        configPath);
                    }
                // See if the configuration file has been modified.
                if ( !getConfigStats(configPath).getModTime().equals(configureProject.getConfigFileModTime()) )
                    {
                    // The configuration file has been modified by someone else.
                    // Abort the configuration write operation.
                    ConfigFlags configFlags = new ConfigFlags();
                    // The modification time differs from the one captured at open or at the last
                    // save, so the update opened above is aborted before throwing, leaving the
                    // file unchanged.
                    configFlags.setFlag(ConfigFlags.ABORT);
                    doPvcsWriteConfiguration(configPath, configFlags);
                    throw new VmConfigurationModifiedByOtherException(
                        I18n.getStr(this, "CFGPROJ_SAVE_MOD_BY_OTHER", "The config file <{0}> has been modified by another user.", configPath), configPath);
                    }
                try
                    {
                    // The project object applies its pending edits to the loaded configuration; a
                    // VmException or RuntimeException aborts the pending write before being
                    // rethrown.
                    configureProject.saveChanges(Configuration.this);
                    }
                catch ( VmException e )
                    {
                    // Abort the config file write
                    ConfigFlags configFlags = new ConfigFlags();
                    configFlags.setFlag(ConfigFlags.ABORT);
                    doPvcsWriteConfiguration(configPath, configFlags);
                    throw e;
                    }
                catch ( RuntimeException e )
                    {
                    // Abort the config file write
                    ConfigFlags configFlags = new ConfigFlags();
                    configFlags.setFlag(ConfigFlags.ABORT);
                    doPvcsWriteConfiguration(configPath, configFlags);
                    throw e;
                    }
                // Save the configuration file.
                ConfigFlags configFlags = new ConfigFlags();
                // Clearing ABORT makes this write commit the configuration to the file rather than
                // discard it.
                configFlags.clearFlag(ConfigFlags.ABORT);
                doPvcsWriteConfiguration(configPath, configFlags);
                // Update the modification state of the configuration file.
                configureProject.setConfigFileModTime(getConfigStats(configPath).getModTime());
                // The new time is stored on the project before returning it, so a second save in
                // the same session compares against it: open at time T1, a save writes the file
                // and stores T2, and the next save passes only if the file still shows T2.
                return getConfigStats(configPath).getModTime();
                }
            };
        // The cast matches the Date the action returns.
        return (Date)configAction(configureProject.getVmsContext(), configAction);
        }
    /**
     * Not run through configAction, so it takes neither the resource lock nor a config load; it
     * only releases the semaphore and closes the project object.
     */
    public void configureProjectClose(final ConfigureProjectSaveCloseCmdOptions options)
        throws IllegalArgumentException, PvcsException
        {
        ConfigureProjectClass configureProject = (ConfigureProjectClass)options.getConfigureProject();
        // The finally block closes the project object even when the context check or the semaphore
        // release throws.
        try
            {
            // Only write opens hold a semaphore, so read opens skip straight to close.
            if ( configureProject.canWrite() )
                {
                // Need to release the semaphore. Semaphores are only created if the config file
                // was opened for write.
                // Verify that the VmsContext has a config file in it's config file list.
                ConfigInfo[] configList = configureProject.getVmsContext().getConfigList();
                ConfigInfo configInfo = ConfigInfo.getLastConfigFile(configList);
                if ( configInfo == null )
                    {
                    throw new IllegalArgumentException(
                        I18n.getStr(this, "CFGPROJ_CLOSE_BADCONTEXT", "Internal error: VmsContext should have a ConfigList containing at least one config file for the configureProjectClose method."));
                    }
                String configPath = configInfo.m_configPath;
                // Releases the semaphore type stored by configureProjectOpen; releasing null does
                // nothing.
                releaseConfigFileSemaphore(configPath, configureProject.getSemaphore());
                }
            }
        finally
            {
            // Make the configure project unusable.
            configureProject.close();
            }
        }
    /**
     * Reads the static paths directly with no lock or load, so it reports whatever the most recent
     * load left behind.
     */
    static String getAccessDbPath(boolean forLastConfig)
        {
        if ( forLastConfig )
            {
            return c_lastConfigAccessDbPath;
            }
        else
            {
            return c_accessDbPath;
            }
        }
    public String getAccessDbPath(VmsContext vmsCxt, final boolean forLastConfig) throws PvcsException
        {
        // Same values as the static form, but read under the lock after lockConfig has loaded this
        // context's list, so they belong to that list.
        return (String)configAction(vmsCxt, new ConfigAction()
            {
            public Object performAction(VmsConfiguration config) throws PvcsException
                {
                if ( forLastConfig )
                    {
                    return c_lastConfigAccessDbPath;
                    }
                else
                    {
                    return c_accessDbPath;
                    }
                }
            });
        }
    public void lockConfig(VmsContext vmsCxt)
        throws PvcsException
        {
        // The whole setup holds Mutex.mutex; configActionMutex already holds it when calling here,
        // and Java monitors are re-entrant, so the nested entry does not block.
        synchronized (Mutex.mutex) {
            // Set the connection to the current clientId
            ClientContext.setClientContext(m_connection, vmsCxt.getClientContext());

            // Make sure the correct configuration is loaded
            loadStatic(vmsCxt.getConfigList());

            // Use the global user source list for authentication instead of the local one.
            GlobalItems.setUseUserIdSourceListFlagStatic(false);

            // Set the userId and password that will be used for the Access Control Evaluation.
            GlobalItems.setUserIdAndPassword(vmsCxt);

            // Apply the access control mode from the VmsContext unless it is 2.
            int accessControlFlag = vmsCxt.getIgnoreAccessControl();
            // A value of 2 leaves the current access control mode as it is; any other value is
            // applied here, and unlockConfig later sets the mode back to 2.
            if (accessControlFlag != 2)
            {
                GlobalItems.setAccessControlMode(accessControlFlag);
            }

            // call the SAMbypass
            if (vmsCxt.isSAMbypass() && vmsCxt.getConfigList() != null) {
                // The login runs against the access database of the list just loaded; a
                // VmAccessDBNotSpecifiedException, which the catch treats as no access control
                // configuration being loaded, is ignored.
                try {
                    // A new AccessDatabase is built for each bypass login, sharing this instance's
                    // connection and resource lock.
                    AccessDatabase DB = new AccessDatabase("", m_connection, m_resourceLock);
                    DB.login(vmsCxt.getUserId(), vmsCxt.getPassword(), vmsCxt);
                } catch (VmAccessDBNotSpecifiedException e) {
                    // in case if there is no ACM config loaded then ignore the situation
                }
            }
        }
        }
    public void unlockConfig(VmsContext vmsCxt)
        throws VmException
    	{
	    	// Restore the access control mode 2 if lockConfig changed it.
	    	if (vmsCxt.getIgnoreAccessControl() != 2)
	    	{
	    		// Sets the mode to 2 whenever lockConfig applied a different one, so the mode
	    		// between config actions is 2 rather than the value held before lockConfig ran.
	    		GlobalItems.setAccessControlMode( 2);
	    	}
	    }
    public StatInfo getConfigStats(String configName) throws PvcsIoException
        {
        try
            {
            // stat(true) supplies the StatInfo whose modification time the open and save steps
            // compare.
            return new PvcsFile(configName).stat(true);
            }
        catch ( IOException e )
            {
            // Only the message of the IOException is kept in the PvcsIoException.
            throw new PvcsIoException(e.getMessage());
            }
        }
/**
 * This method invalidates the cached configuration information.
 */
    public void invalidateCache()
        {
        // Delegates to the static form because the cache is shared by every instance.
        invalidateCacheStatic();
        }

    /**
     * Runs once when the class is loaded, before any native method here can be called, and leaves
     * the cache holding the sentinel.
     */
    static
        {
        // Load the VM library.
        Init.loadOrExit(true);
        // Allocate our invalid singleton value (used for lastConfigInfoList cache invalidation).
        c_invalidCacheValue = new ConfigInfo[1];
        // The sentinel's single entry is built from fixed arguments; only its identity as a
        // distinct array matters to the cache.
        c_invalidCacheValue[0] = new ConfigInfo(0, null);
        // Invalidate the cache
        invalidateCacheStatic();
        }
/**
 * This method invalidates the cached configuration information.
 */
    public static void invalidateCacheStatic()
        {
        // Replaces any cached list with the sentinel and drops the stored failure, so the next
        // loadStatic no longer finds the previous load's list in the cache.
        c_cachedInfo = c_invalidCacheValue;
        c_cachedException = null;
        }
    public void load(ConfigInfo[] configList) throws PvcsFileSystemAccessDeniedException, VmUnableToOpenConfigurationException,
        PvcsFileSystemInvalidFilenameException, VmInvalidParameterException, PvcsFileSystemNoSuchDirectoryException,
        PvcsFileSystemFileBusyException, VmException
        {
        // The instance form never opens the last file for update.
        loadStatic(configList, false);
        }
    public static void loadStatic(ConfigInfo[] configList) throws PvcsFileSystemAccessDeniedException, VmUnableToOpenConfigurationException,
        PvcsFileSystemInvalidFilenameException, VmInvalidParameterException, PvcsFileSystemNoSuchDirectoryException,
        PvcsFileSystemFileBusyException, VmException
        {
        loadStatic(configList, false);
        }
    /**
     * Ensures the native configuration matches configList. An empty or null list resets to
     * defaults; a list equal element by element to the cached one returns or rethrows the cached
     * failure without native work; otherwise the list is loaded and either cached or, after an
     * update load, the cache is invalidated. The caller must hold the monitor or be inside a
     * config action, since the cache fields are plain statics.
     */
    public static void loadStatic(ConfigInfo[] configList, boolean updateLastConfigFile) throws PvcsFileSystemAccessDeniedException, VmUnableToOpenConfigurationException,
        PvcsFileSystemInvalidFilenameException, VmInvalidParameterException, PvcsFileSystemNoSuchDirectoryException,
        PvcsFileSystemFileBusyException, VmException
        {
        // If the config list is invalid ...
        if ( configList == null || configList.length == 0 )
            {
            // An update load needs a last config file to open for update, so an empty list is
            // rejected here.
            if ( updateLastConfigFile )
                {
                // Generate an exception if updateLastConfigFile was specified.
                throw new IllegalArgumentException(
                    I18n.getStr(Configuration.class.getName(), "CFG_LOAD_UPD_NOCFG", "The configList should have at least one element when loadStatic is invoked with updateLastConfig true."));
                }
            // If no config list and we currently don't have a config list loaded ...
            if ( c_cachedInfo == null )
                {
                // ... then the configList parameter is valid and we've been requested to ensure that
                // no config list is loaded. Since there isn't one loaded, return satisfied.
                return;
                }
            // If no config list and we currently have a config list loaded ...
            else
                {
                // ... then the configList parameter is valid and we've been requested to ensure that
                // no config list is loaded. So reset the config.
                resetConfig(true);
                // Save a null config info list and no exception.
                c_cachedInfo = null;
                // Default the access database to the one specified in the default configuration.
                c_accessDbPath = ((ConfigItemStringValue)getValueStatic(ConfigItemType.ACCESSDB, false)).getValue();
                // The access database for the "last" configuration file will be null.
                c_lastConfigAccessDbPath = null;
                // c_cachedInfo is now null, so later calls with an empty list return at once until
                // another list is loaded; the sentinel is not null, so the first empty-list call
                // after class load or invalidation always resets.
                return; // The configuration file has been loaded.
                }
            }
        // If we're not forcing the update and the list matches what's cached ...
        if ( !updateLastConfigFile
          && c_cachedInfo != null
          && c_cachedInfo.length == configList.length )
            {
            // Entries are compared pairwise in order: a cached [A, B] against a request [A, C]
            // misses at index 1, and lists of different lengths never reach this loop.
            boolean cacheMiss = false;
            for ( int i = 0; i < c_cachedInfo.length; ++i )
                {
                if ( !c_cachedInfo[i].matches(configList[i]) )
                    {
                    cacheMiss = true;
                    break;
                    }
                }
            if ( !cacheMiss )
                {
                // ... then re-throw the cached exception if there is one.
                if ( c_cachedException != null )
                    {
                    // Each cached failure is rethrown with its own type, so a repeated request
                    // fails exactly as the original load did.
                    if ( c_cachedException instanceof PvcsFileSystemAccessDeniedException )
                        {
                        throw (PvcsFileSystemAccessDeniedException)c_cachedException;
                        }
                    if ( c_cachedException instanceof VmUnableToOpenConfigurationException )
                        {
                        throw (VmUnableToOpenConfigurationException)c_cachedException;
                        }
                    if ( c_cachedException instanceof PvcsFileSystemInvalidFilenameException )
                        {
                        throw (PvcsFileSystemInvalidFilenameException)c_cachedException;
                        }
                    if ( c_cachedException instanceof VmInvalidParameterException )
                        {
                        throw (VmInvalidParameterException)c_cachedException;
                        }
                    if ( c_cachedException instanceof PvcsFileSystemNoSuchDirectoryException )
                        {
                        throw (PvcsFileSystemNoSuchDirectoryException)c_cachedException;
                        }
                    if ( c_cachedException instanceof PvcsFileSystemFileBusyException )
                        {
                        throw (PvcsFileSystemFileBusyException)c_cachedException;
                        }
                    if ( c_cachedException instanceof VmException )
                        {
                        throw (VmException)c_cachedException;
                        }
                    // Reached only by a cached exception that matches none of the types checked
                    // above.
                    throw new PvcsWrappedRuntimeException(c_cachedException); // This can't happen
                    }
                // If no exception cached then return success.
                return;
                }
            }
        // Before we perform any VCS operations, ensure that we're not running in a cached thread.
        CachedThread.checkThread();
        // Configure the file.
        loadConfigInfoList(configList, updateLastConfigFile);
        // If we have updated the last config file in the list, then invalidate the cached config.
        if ( updateLastConfigFile )
            {
            // The last file was opened for update during this load, so the list is not cached and
            // the next non-update call loads afresh.
            invalidateCacheStatic();
            }
        // Otherwise try to cache the list we got.
        else
            {
            // Save particulars of this load for caching.
            c_cachedInfo = configList;
            // The caller's array is stored by reference, not copied, and a successful load clears
            // any earlier failure.
            c_cachedException = null;
            }
        }
    public void load(String configName, ConfigFlags configFlags) throws PvcsFileSystemAccessDeniedException, VmUnableToOpenConfigurationException,
        PvcsFileSystemInvalidFilenameException, VmInvalidParameterException, PvcsFileSystemNoSuchDirectoryException,
        PvcsFileSystemFileBusyException, VmException
        {
        // Goes straight to the native loader, without the cache, the monitor or the resource lock,
        // and leaves the cached list unchanged.
        PvcsLoadConfiguration(configName, configFlags);
        }
    /**
     * Writes a two-line comment header as the entire new file, overwriting nothing else in the
     * configuration.
     */
    public void create(String configName) throws IOException
        {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        PrintWriter writer = new PrintWriter(outputStream, true);

        // The header records the running VM version from VMVersion.Version.
        writer.println("# VERSION Examplesoft VM_" + VMVersion.Version);
        writer.println("# Automatically Generated");
        writer.flush();
        // Closing the writer before toByteArray makes sure all text has reached the byte stream.
        writer.close();

        PvcsFileHelper helper = (PvcsFileHelper)PvcsSystem.getSystem().getInterface(PvcsFileHelper.class);

        // The file is written through the PvcsFileHelper registered with PvcsSystem rather than
        // java.io directly.
        helper.createFile(configName, outputStream.toByteArray());
        }

    /**
     * Creates a new configuration file by copying the source file named in the options.
     * If the source is the default configuration and cannot be found, a built-in
     * configuration is written instead.
     *
     * @param vmsCxt The context used to run the configuration action.
     * @param vmcreateOpts Holds the source and new file names; neither may be null or empty.
     */
    public void createFromExisting(final VmsContext vmsCxt, final VmCreateCmdOptions vmcreateOpts)
        throws PvcsException
        {
        // The action is built first, but the file names are checked below before it runs, so bad
        // names fail without taking the lock or loading a configuration.
        ConfigAction configAction = new ConfigAction()
            {
            public Object performAction(VmsConfiguration config)
                throws PvcsException
                {
                try
                    {
                    PvcsFileHelper helper = (PvcsFileHelper)PvcsSystem.getSystem().getInterface(PvcsFileHelper.class);

                    // Copies the named source to the new name; a missing source raises
                    // FileNotFoundException, handled below.
                    helper.createFileFromResource(vmcreateOpts.getSourceFileName(), vmcreateOpts.getNewFileName());
                    }
                catch ( FileNotFoundException fnf ) // handle default config failure
                    {
                    // A missing source falls back to the built-in configuration only when the
                    // source is DEFAULT_CFG. Otherwise the FileNotFoundException is wrapped and
                    // passed on.
                    if ( vmcreateOpts.getSourceFileName().equals(DEFAULT_CFG) )
                        {
                        // Logs the missing default at level 2 before writing the built-in text in
                        // its place.
                        MsgProcessor.getMsgProcessor().log(I18n.getStr(this, "NO_DEFAULT_CONFIG", "Unable to find Default.cfg.  Unable to copy it to <{0}>.", vmcreateOpts.getNewFileName()), 2);
                        createSafeConfig(vmcreateOpts.getNewFileName());
                        }
                    else
                        {
                        // The RuntimeException carries only the text of the FileNotFoundException.
                        throw new RuntimeException(fnf.toString());
                        }
                    }
                catch ( IOException ioe )
                    {
                    // Wrap the exception and pass it on.
                    throw new RuntimeException(ioe.toString());
                    }
                // The action's return value is unused by this method.
                return (Object)null; // Required by interface specification.
                }
            };

        // Both names are required; the same message is used for either missing name.
        if ( vmcreateOpts.getNewFileName() == null || vmcreateOpts.getNewFileName().equals("") )
            {
            throw new IllegalArgumentException("Can't have a null or empty filename");
            }

        if ( vmcreateOpts.getSourceFileName() == null || vmcreateOpts.getSourceFileName().equals("") )
            {
            throw new IllegalArgumentException("Can't have a null or empty filename");
            }

        // Perform the work in the config action.
        configAction(vmsCxt, configAction);
        }
    /**
     * Copies a configuration file from the default configuration in the pvcs.vm package.  If the new file
     * name ends with a separator, a unique file name in that directory is used.
     *
     * @param vmsCxt Used to specify the client context for this operation.
     * @param vmcreateOpts Parameters used for the create operation.
     *
     * @return The name of the created configuration file.
     */
    public String createFromDefault(final VmsContext vmsCxt, final VmCreateCmdOptions vmcreateOpts)
        throws PvcsException
        {
            // Not run through configAction, so this copy takes neither the resource lock nor a
            // config load.
            String strNewFileFullPath = vmcreateOpts.getNewFileName();
            // A name ending in the platform separator is treated as a directory: a unique name
            // with prefix "c" and suffix ".cfg" from UniqueFiles is appended, and the options are
            // updated so the copy and the return value use the full path.
            if ( strNewFileFullPath.endsWith(File.separatorChar + "") )
                {
                strNewFileFullPath = strNewFileFullPath + UniqueFiles.uniqueName(strNewFileFullPath, "c", ".cfg");
                vmcreateOpts.setNewFileName(strNewFileFullPath);
                }

            // Populate the temp object with DEFAULT_CFG.
            String strSourceName = DEFAULT_CFG;
            try
                {
                PvcsFileHelper helper = (PvcsFileHelper)PvcsSystem.getSystem().getInterface(PvcsFileHelper.class);

                    {
                    // Determine if we have a reason to want to use the linked version
                    boolean bUseFileServer = false;
                    try
                        {
                        // A file server lookup that fails with FsApiException is treated as not
                        // using the file server, so the plain default is copied.
                        bUseFileServer = ProjectFileAPI.shouldUseFileServer(vmcreateOpts.getNewFileName());
                        }
                    catch ( FsApiException fsae )
                        {
                        bUseFileServer = false;
                        }
                    if ( bUseFileServer )
                        {
                        // Use the file server default configuration file
                        strSourceName = DEFAULT_FS_CFG;
                        }
                    // Copies the packaged resource, for example "pvcs/vm/defaultfs.cfg" when the
                    // file server is used, to the new path.
                    helper.createFileFromResource(DEFAULT_CFG_PKG + strSourceName, vmcreateOpts.getNewFileName());
                    }
                }
            catch ( FileNotFoundException fnf ) // handle default config failure
                {
                // The message names both the target path and whichever resource was missing.
                MsgProcessor.getMsgProcessor().log(
                        I18n.getStr(this, "NO_DEFAULT_NAMED_CONFIG", "Unable to find {1}.  Unable to copy it to <{0}>.",
                                new Object[] { vmcreateOpts.getNewFileName(), strSourceName }),
                        2);
                // createSafeConfig makes its own file server check, so the fallback text matches
                // the same choice made above.
                createSafeConfig(vmcreateOpts.getNewFileName());
                }
            catch ( IOException ioe )
                {
                // Wrap the exception and pass it on.
                throw new RuntimeException(ioe.toString());
                }

            // Returns the possibly extended name so callers learn the generated file name in the
            // directory case.
            return vmcreateOpts.getNewFileName(); // Return the parameter passed in to the method.
        }
    public boolean exists(String configFileName)
        {
        // A plain existence check with no lock and no load.
        return new PvcsFile(configFileName).exists();
        }
    public void write(String configName, ConfigFlags configFlags) throws PvcsFileSystemAccessDeniedException,
        VmUnableToOpenConfigurationWorkItemException, VmConfigurationOpenedReadOnlyException,
        VmInvalidParameterException, PvcsFileSystemNoSuchDirectoryException, VmException
        {
        // Goes through doPvcsWriteConfiguration so cached file objects for the path are dropped
        // before the native write.
        doPvcsWriteConfiguration(configName, configFlags);
        }
    public ConfigItemValue getValue(int itemId, boolean initialValue) throws VmException
        {
        // Delegates to the static form, which serializes on Mutex.mutex.
        return getValueStatic(itemId, initialValue);
        }
    public static ConfigItemValue getValueStatic(int itemId, boolean initialValue) throws VmException
        {
        synchronized (Mutex.mutex) {
            // Native item access is serialized with every other native call on Mutex.mutex.
            return PvcsGetConfigItemValue(itemId, initialValue);
        }
        }
    public static void TestLdapConnection(String server, int ldapPort,
                                          String searchUid, String searchPassword,
                                          String baseDN, String filterLdap) throws VmException
        {
        // Serialized on Mutex.mutex like the other native calls, though it does not go through the
        // resource lock.
        synchronized (Mutex.mutex)
            {
            System.out.println("Test Connection");
            // The LDAP security mode is always passed as 0.
            PvcsTestLdapConnection(server, 0, ldapPort, searchUid, searchPassword,
                                      baseDN, filterLdap);
            }

        }
    public void setValue(int itemId, ConfigItemValue value, ConfigItemValueFlags flags) throws VmException
        {
        synchronized (Mutex.mutex) {
            // Sets the item in the configuration currently loaded natively; persisting it needs a
            // later write.
            PvcsSetConfigItemValue(itemId, value, flags);
        }
        }
    public void setValue(int itemId, ConfigItemValue value, ConfigItemValue addlInfo, ConfigItemValueFlags flags) throws VmException
        {
        synchronized (Mutex.mutex) {
            // Both values are set for the same item with the same flags, value first and addlInfo
            // second, inside one hold of the monitor so no other native call runs between them.
            PvcsSetConfigItemValue(itemId, value, flags);
            PvcsSetConfigItemValue(itemId, addlInfo, flags);
        }
        }
    public ConfigItemInfo getInfo(int itemId) throws VmException
        {
        synchronized (Mutex.mutex) {
            // Returns the native description of one configuration item.
            return PvcsGetConfigItemInfo(itemId);
        }
        }
    public short[] list(ConfigItemListFlags flags) throws VmException
        {
        synchronized (Mutex.mutex) {
            // Returns the item identifiers chosen by the native list call for the given flags.
            return PvcsListConfigItems(flags);
        }
        }
    public ConfigurationError queryError() throws VmException
        {
        synchronized (Mutex.mutex) {
            // Reports the native configuration error state.
            return PvcsQueryConfigurationError();
        }
        }

    /**
     * Writes a complete built-in configuration to fName, used when a default source cannot be
     * found. The text is fixed except three directive pairs chosen by whether the path goes
     * through the file server; an IOException is rethrown as a RuntimeException carrying only its
     * message.
     */
    private void createSafeConfig(String fName)
        {
        try
            {
            // The same file server test as in createFromDefault; a failure of the test means the
            // non-file-server text.
            boolean bUseFileServer = false;
            try
                {
                bUseFileServer = ProjectFileAPI.shouldUseFileServer(fName);
                }
            catch ( FsApiException fsae )
                {
                bUseFileServer = false;
                }

            // Text is built in memory first, so the file is written in one createFile call at the
            // end.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            PrintWriter writer = new PrintWriter(outputStream, true);

            // The header line carries the running VM version, as in create.
            writer.println("# VERSION Examplesoft VM_" + VMVersion.Version);
            writer.println("# Automatically Generated");
            writer.println("# $Revision:   1.125  $");
            writer.println("");
            writer.println("#####################");
            writer.println("# Branching & Locking");
            writer.println("#####################");
            writer.println("");
            writer.println("BaseVersion =");
            writer.println("BranchVersion =");
            writer.println("DefaultVersion =");
            writer.println("BranchWarn");
            writer.println("MultiLock User");
            writer.println("NoMultiLock Revision");
            writer.println("ForceUnlock");
            writer.println("");
            writer.println("#########################");
            writer.println("# Access Control Database");
            writer.println("#########################");
            writer.println("");
            // The version-conditional %if block is copied into the file as is and is evaluated
            // when the configuration is read, not here.
            writer.println("%if \"$(MerantVer)\" >= \"v6.5.00\"");
            // File server paths get access control enabled; other paths get it disabled.
            if ( bUseFileServer )
                {
                writer.println("AccessControl");
                }
            else
                {
                writer.println("NoAccessControl");
                }
            writer.println("%endif");
            writer.println("");
            writer.println("##############");
            writer.println("# Journal File");
            writer.println("##############");
            writer.println("");
            writer.println("NoJournal");
            writer.println("");
            writer.println("###############");
            writer.println("# Login Sources");
            writer.println("###############");
            writer.println("");
            writer.println("%if \"$(MerantVer)\" >= \"v6.5.00\"");
            // The login source also follows the file server choice, with a plain host login in the
            // %else branch for older versions.
            if ( bUseFileServer )
                {
                writer.println("Login VLOGIN");
                }
            else
                {
                writer.println("LogIn Host(Unlimited)");
                }
            writer.println("%else");
            writer.println("LogIn Host");
            writer.println("%endif");
            // Case sensitivity of the VCS id is switched on only for file server paths.
            if ( bUseFileServer )
                {
                writer.println("Case = VCSId");
                }
            else
                {
                writer.println("NoCase = VCSId");
                }
            writer.println("");
            writer.println("#####################");
            writer.println("# Workfile Attributes");
            writer.println("#####################");
            writer.println("");
            writer.println("NoDeleteWork");
            writer.println("");
            writer.println("###################");
            writer.println("# Keyword Expansion");
            writer.println("###################");
            writer.println("");
            // The trailing space on the separator is written as part of the line.
            writer.println("PathSeparator = / ");
            writer.println("ExpandKeywords NoTouch");
            writer.println("");
            writer.println("#####################");
            writer.println("# Reference Directory");
            writer.println("#####################");
            writer.println("");
            writer.println("ReferenceDir =");
            writer.println("");
            writer.println("#############################");
            writer.println("# Command-line interface only");
            writer.println("#############################");
            writer.println("");
            writer.println("VCSDir =");
            writer.println("NoIgnorePath");
            writer.println("SignOn");
            writer.println("Verbose");
            writer.println("Diagnostic = 0");
            writer.println("VCSEdit =");
            // The date format and month names are written as literal directive values.
            writer.println("DateFormat = mm/dd/yyyy hh:mm:ss");
            writer.println("MonthNames = January February March April May June July August September October November December AM PM");
            writer.println("MessageSuffix = +-msg");
            writer.println("NoDeleteMessageFile");
            writer.println("");
            writer.println("############");
            writer.println("# Semaphores");
            writer.println("############");
            writer.println("");
            // Semaphore settings written for the new configuration; these are directives in the
            // file and not the lock files made by createConfigFileSemaphore.
            writer.println("SemSuffix = +-sem");
            writer.println("SemaphoreDir =");
            writer.println("Semaphore Network = File ");
            writer.println("Semaphore Local = File ");
            writer.println("SemaphoreRetry = 6");
            writer.println("SemaphoreDelay = 30");
            writer.println("");
            writer.println("################");
            writer.println("# Event Triggers");
            writer.println("################");
            writer.println("");
            // Trigger lines are written with no program attached.
            writer.println("EventTrigger AllEvents ");
            writer.println("EventTrigger PrePut ");
            writer.println("EventTrigger PostPut ");
            writer.println("EventTrigger PreGet ");
            writer.println("EventTrigger PostGet ");
            writer.println("EventTrigger PostJournal ");
            writer.println("EventTrigger PrePromote");
            writer.println("EventTrigger PreVersionLabel ");
            writer.println("EventTrigger UnconditionalPrePut ");
            writer.println("EventTrigger PostPromote ");
            writer.println("EventTrigger PostVersionLabel ");
            writer.println("EventTrigger PreLock ");
            writer.println("EventTrigger PostLock ");
            writer.println("EventTrigger PreUnLock ");
            writer.println("EventTrigger PostUnLock ");
            writer.println("EventTrigger PreCreateArchive ");
            writer.println("EventTrigger PostCreateArchive ");
            writer.println("");
            writer.println("###############");
            writer.println("# Archive Files");
            writer.println("###############");
            writer.println("");
            // Two archive suffix rules are written, one general and one for names containing a
            // dot.
            writer.println("ArchiveSuffix +-arc");
            writer.println("ArchiveSuffix . +.-arc");
            writer.println("AutoCreate");
            writer.println("NoCtrlZ");
            writer.println("");
            // The banner text below is written into the file as comments explaining the defaults
            // that follow.
            writer.println("############################################################################");
            writer.println("# Default Archive Attributes - The following values are used to determine an");
            writer.println("# archive's attributes when the archive is created and are not used at any ");
            writer.println("# other time.");
            writer.println("############################################################################");
            writer.println("");
            writer.println("NoExclusiveLock");
            writer.println("CheckLock");
            writer.println("Owner=");
            writer.println("AccessList=");
            writer.println("WriteProtect");
            writer.println("NoCompressDelta");
            writer.println("NoCompressWorkImage");
            writer.println("NoCompress");
            writer.println("NoGenerateDelta");
            writer.println("NoTranslate");
            writer.println("NoExpandKeywords");
            writer.println("");
            writer.println("###############################################################################");
            writer.println("# Suffix settings for text files.  We assume that a file with an unknown suffix");
            writer.println("# is a binary file and the above default values are safe for binary files.");
            writer.println("###############################################################################");
            writer.println("");
            // The Java escapes produce a literal backslash followed by r and another by n in the
            // file, not actual carriage-return and line-feed characters.
            writer.println("NewLine=\\r\\n");
            writer.println("CommentPrefix=");
            writer.println("RecordLength=");
            writer.println("");
            writer.println("######################");
            writer.println("# Source Code Suffixes");
            writer.println("######################");
            writer.println("");
            writer.println("# C, C++ ");
            // Each language block pairs its suffix list with delta, translate and keyword
            // directives and, for most, a comment prefix.
            writer.println("GenerateDelta .c .cc .cpp .cxx .h .hh .hpp");
            writer.println("Translate .c .cc .cpp .cxx .h .hh .hpp");
            writer.println("ExpandKeywords .c .cc .cpp .cxx .h .hh .hpp");
            writer.println("CommentPrefix .c .cc .cpp .cxx .h .hh .hpp = \" * \"");
            writer.println("");
            writer.println("# Objective C");
            writer.println("GenerateDelta .m");
            writer.println("Translate .m");
            writer.println("ExpandKeywords .m");
            writer.println("CommentPrefix .m = \" * \"");
            writer.println("");
            writer.println("# Lex");
            writer.println("GenerateDelta .l");
            writer.println("Translate .l");
            writer.println("ExpandKeywords .l");
            writer.println("CommentPrefix .l = \" * \"");
            writer.println("");
            writer.println("# YACC");
            writer.println("GenerateDelta .y");
            writer.println("Translate .y");
            writer.println("ExpandKeywords .y");
            writer.println("CommentPrefix .y = \" * \"");
            writer.println("");
            writer.println("# Java");
            writer.println("GenerateDelta .jav .java");
            writer.println("Translate .jav .java");
            writer.println("ExpandKeywords .jav .java");
            writer.println("CommentPrefix .jav .java = \" * \"");
            writer.println("");
            writer.println("# Fortran");
            writer.println("GenerateDelta .f .for .f77 .f90");
            writer.println("Translate .f .for .f77 .f90");
            writer.println("ExpandKeywords .f .for .f77 .f90");
            writer.println("CommentPrefix .f .for .f77 .f90 = \"C  \"");
            writer.println("");
            writer.println("# Pascal");
            writer.println("GenerateDelta .pas");
            writer.println("Translate .pas");
            writer.println("ExpandKeywords .pas");
            writer.println("CommentPrefix .pas = \" * \"");
            writer.println("");
            writer.println("# BASIC ");
            writer.println("GenerateDelta .bas .frm .vbp .pag .dsr");
            writer.println("Translate .bas .frm .vbp .pag .dsr");
            writer.println("ExpandKeywords .bas .frm .vbp .pag .dsr ");
            writer.println("CommentPrefix .bas .frm .pag .dsr = \"rem \" ");
            writer.println("CommentPrefix .vbp = \"; \"");
            writer.println("");
            writer.println("# Visual Studio ");
            writer.println("GenerateDelta .rc");
            writer.println("Translate .rc");
            writer.println("ExpandKeywords .rc");
            writer.println("CommentPrefix .rc = \"// \"");
            writer.println("");
            writer.println("# Assembly ");
            writer.println("GenerateDelta .asm .s");
            writer.println("Translate .asm .s");
            writer.println("ExpandKeywords .asm .s");
            writer.println("CommentPrefix .asm .s = \"; \"");
            writer.println("");
            writer.println("# Scheme");
            writer.println("GenerateDelta .scm");
            writer.println("Translate .scm");
            writer.println("ExpandKeywords .scm");
            writer.println("CommentPrefix .scm = \"; \"");
            writer.println("");
            writer.println("# Lisp");
            writer.println("GenerateDelta .lisp");
            writer.println("Translate .lisp");
            writer.println("ExpandKeywords .lisp");
            writer.println("CommentPrefix .lisp = \";;; \"");
            writer.println("");
            writer.println("# COBOL");
            writer.println("GenerateDelta .cbl .cob .cpb .cpf .cpy .cpv .eco .pco .sas");
            writer.println("Translate .cbl .cob .cpb .cpf .cpy .cpv .eco .pco .sas");
            writer.println("ExpandKeywords .cbl .cob .cpb .cpf .cpy .cpv .eco .pco .sas");
            writer.println("CommentPrefix .cbl .cob .cpb .cpf .cpy .cpv .eco .pco .sas = \"      *\"");
            // COBOL suffixes also get a column mask and a renumbering rule.
            writer.println("ColumnMask .cbl .cob .cpb .cpf .cpy .cpv .eco .pco .sas COBOL");
            writer.println("Renumber .cbl .cob .cpb .cpf .cpy .cpv .eco .pco .sas 1-6 from 10 by 10");
            writer.println("");
            writer.println("###################");
            writer.println("# Makefile Suffixes");
            writer.println("###################");
            writer.println("");
            writer.println("# Configuration Builder");
            writer.println("GenerateDelta .bld");
            writer.println("Translate .bld");
            writer.println("ExpandKeywords .bld");
            writer.println("CommentPrefix .bld = \"# \"");
            writer.println("");
            writer.println("# Make");
            writer.println("GenerateDelta .mk .mak");
            writer.println("Translate .mk .mak");
            writer.println("ExpandKeywords .mk .mak");
            writer.println("CommentPrefix .mk .mak = \"# \"");
            writer.println("");
            writer.println("#########");
            writer.println("# Scripts");
            writer.println("#########");
            writer.println("");
            writer.println("# DOS batch");
            writer.println("GenerateDelta .bat");
            writer.println("Translate .bat");
            writer.println("ExpandKeywords .bat");
            writer.println("CommentPrefix .bat = \"rem \"");
            writer.println("");
            writer.println("# Shell");
            writer.println("GenerateDelta .sh .csh");
            writer.println("Translate .sh .csh");
            writer.println("ExpandKeywords .sh .csh");
            writer.println("CommentPrefix .sh .csh = \"# \"");
            writer.println("");
            writer.println("# REXX and NT");
            writer.println("GenerateDelta .cmd");
            writer.println("Translate .cmd");
            writer.println("ExpandKeywords .cmd");
            writer.println("");
            writer.println("# TCL");
            writer.println("GenerateDelta .tcl");
            writer.println("Translate .tcl");
            writer.println("ExpandKeywords .tcl");
            writer.println("CommentPrefix .tcl = \"# \"");
            writer.println("");
            writer.println("#Perl");
            writer.println("GenerateDelta .pl");
            writer.println("Translate .pl");
            writer.println("ExpandKeywords .pl");
            writer.println("CommentPrefix .pl = \"# \"");
            writer.println("");
            writer.println("# AWK");
            writer.println("GenerateDelta .awk");
            writer.println("Translate .awk");
            writer.println("ExpandKeywords .awk");
            writer.println("CommentPrefix .awk = \"# \"");
            writer.println("");
            writer.println("# SED");
            writer.println("GenerateDelta .sed");
            writer.println("Translate .sed");
            writer.println("ExpandKeywords .sed");
            writer.println("CommentPrefix .sed = \"# \"");
            writer.println("");
            writer.println("###################");
            writer.println("# Development Tools");
            writer.println("###################");
            writer.println("");
            writer.println("# FoxPro");
            writer.println("GenerateDelta .prg");
            writer.println("Translate .prg");
            writer.println("ExpandKeywords .prg");
            writer.println("CommentPrefix .prg = \"* \"");
            writer.println("");
            writer.println("################");
            writer.println("# Internet Files");
            writer.println("################");
            writer.println("");
            writer.println("# JavaScript");
            writer.println("GenerateDelta .js");
            writer.println("Translate .js");
            writer.println("ExpandKeywords .js");
            writer.println("");
            writer.println("# CGI");
            writer.println("GenerateDelta .cgi");
            writer.println("Translate .cgi");
            writer.println("ExpandKeywords .cgi");
            writer.println("");
            writer.println("# HTML");
            writer.println("GenerateDelta .htm .html .shtml .asp");
            writer.println("Translate .htm .html .shtml .asp");
            writer.println("ExpandKeywords .htm .html .shtml .asp");
            writer.println("");
            writer.println("# Virtual Reality Model");
            writer.println("GenerateDelta .wrl");
            writer.println("Translate .wrl");
            writer.println("ExpandKeywords .wrl");
            writer.println("CommentPrefix .wrl = \"# \"");
            writer.println("");
            writer.println("###########");
            writer.println("# Documents");
            writer.println("###########");
            writer.println("");
            writer.println("# Text");
            writer.println("GenerateDelta .txt .text .etext");
            writer.println("Translate .txt .text .etext");
            writer.println("");
            writer.println("# PostScript");
            writer.println("GenerateDelta .ps .eps .ai");
            writer.println("Translate .ps .eps .ai");
            writer.println("");
            writer.println("# Rich Text Format");
            writer.println("GenerateDelta .rtf");
            writer.println("Translate .rtf");
            writer.println("");
            writer.println("# Troff");
            writer.println("GenerateDelta .t .tr .roff .troff .roff .man .me .ms");
            writer.println("Translate .t .tr .roff .troff .man .me .ms");
            writer.println("");
            writer.println("# TeX");
            writer.println("GenerateDelta .tex");
            writer.println("Translate .tex");
            writer.println("");
            writer.println("# LaTeX");
            writer.println("GenerateDelta .latex");
            writer.println("Translate .latex");
            writer.println("");
            writer.println("# Texinfo");
            writer.println("GenerateDelta .txi .texi .texinfo");
            writer.println("Translate .txi .texi .texinfo");
            writer.println("");
            writer.println("######");
            writer.println("# Data");
            writer.println("######");
            writer.println("");
            writer.println("# UU-Encoded");
            writer.println("Translate .uu .uue");
            writer.println("");
            writer.println("# Shell Archive");
            writer.println("Translate .sha .shar");
            writer.println("");
            writer.println("# Windows INI");
            writer.println("GenerateDelta .ini");
            writer.println("Translate .ini");
            writer.println("");
            writer.println("# Windows INF");
            writer.println("GenerateDelta .inf");
            writer.println("Translate .inf");
            writer.println("");
            writer.println("# Tab Separated Values");
            writer.println("Translate .tsv");
            writer.println("");
            writer.println("# Comma Separated Values");
            writer.println("Translate .csv");
            writer.println("");
            writer.println("# Comma-Delimited");
            writer.println("Translate .cas");
            // Flushing and closing before toByteArray makes sure every line is in the byte stream.
            writer.flush();
            writer.close();

            PvcsFileHelper helper = (PvcsFileHelper)PvcsSystem.getSystem().getInterface(PvcsFileHelper.class);

            // Written through PvcsFileHelper, the same path used by create.
            helper.createFile(fName, outputStream.toByteArray());
            }
        catch ( IOException e )
            {
            // Only the message of the IOException is kept.
            throw new RuntimeException(e.getMessage());
            }
        }

    /**
     * The resource lock is taken before Mutex.mutex and released after it, and unlockConfig runs
     * in finally, so the access control mode is reset even when lockConfig or the action throws.
     * If lock() itself throws, l is still 0 and unlock(0) runs in the outer finally.
     */
    private Object configActionMutex(VmsContext vmsCxt, ConfigAction action)
        throws PvcsException
        {
        Object ret;
        long l = 0;
        try
            {
            l = lock();
            synchronized (Mutex.mutex)
                {
                try
                    {
                    lockConfig(vmsCxt);
                    ret = action.performAction(this);
                    }
                finally
                    {
                    unlockConfig(vmsCxt);
                    }
                }
            }
        finally
            {
            unlock(l);
            }
        return ret;
        }
    public static long lock() throws PvcsResourceLockedException
        {
        // Delegates to the shared KeyResourceLock; the returned value must be passed back to
        // unlock.
        return m_resourceLock.lock();
        }
    public static void unlock(long l)
        {
        // Releases the hold identified by the value lock() returned.
        m_resourceLock.unlock(l);
        }
    /**
     * Rebuilds the native configuration from configInfoList: it resets to defaults (reading the
     * master file there), appends each config file in order, applies directives unless updating,
     * and samples the access database after the second-to-last and last config files. A load
     * failure is cached with the list before being rethrown, and disallowed directives are
     * reported through a callback at the end.
     */
    private static void loadConfigInfoList(ConfigInfo[] configInfoList, boolean updateLastConfigFile)
        throws PvcsFileSystemAccessDeniedException, VmUnableToOpenConfigurationException, PvcsFileSystemInvalidFilenameException,
            VmInvalidParameterException, PvcsFileSystemNoSuchDirectoryException, PvcsFileSystemFileBusyException,
            VmException
        {
        // Reset the access database to the default
        c_accessDbPath = null;
        // Both paths start null, so a failure part-way leaves no stale value from a previous list.
        c_lastConfigAccessDbPath = null;
        // Get rid of intermediate config files
        int lastConfig = configInfoList.length - 1;
        // Scans back for the last config-file entry, stopping at index 0 even if that entry is not
        // one: types [FILE, DIRECTIVE, FILE, DIRECTIVE] give 2, and [DIRECTIVE] gives 0.
        while ( lastConfig > 0 && configInfoList[lastConfig].m_type != ConfigInfo.CONFIG_FILE )
            {
            --lastConfig; // These intermediate lines have no effect on the configuration
            }
        // Now we have the index of the last configuration file.
            {
            // Reset the configuration to the defaults.
            resetConfig(true);
            //now we're ready to do the configs
            String accessDbPath = null;
            String secondToLastAccessDbPath = null;
            // cache the access DB path for later use
            secondToLastAccessDbPath = ((ConfigItemStringValue)getValueStatic(ConfigItemType.ACCESSDB, false)).getValue();
            ConfigFlags configFlags = new ConfigFlags(); // use this for most config calls
            // Each file is appended onto what is already loaded rather than replacing it.
            configFlags.setFlag(ConfigFlags.APPEND);
            // Make sure we only load the master file once!
            configFlags.clearFlag(ConfigFlags.READ_MASTER_FILE);
            // The master file was already read by resetConfig, so later loads are told not to read
            // it again.
            configFlags.setFlag(ConfigFlags.NO_MASTER_FILE);
            ConfigItemValueFlags ivFlags = new ConfigItemValueFlags();
            Hashtable disallowedConfigDirectives = null;
            // Remembered so the error report can put the master entry first.
            ConfigInfo masterConfig = null;
            for ( int i = 0; i < configInfoList.length; ++i )
                {
                ConfigInfo configInfo = configInfoList[i];

                switch ( configInfo.m_type )
                    {
                case ConfigInfo.CONFIG_FILE: // configuration file
                    {
                    // If this config file is the master config file ...
                    if ( configInfo.m_isMaster )
                        {
                        // See if the user was previously editing this config file and it is still
                        // named as the master config file...
                        String masterConfigFileName = ((VmServices)PvcsSystem.getSystem().getInterface(VmServices.class)).getVmSvcVConfig().getMasterConfigFileName();
                        // A master entry whose canonical path matches the service's master config
                        // file name has already been loaded by resetConfig, so it is not appended
                        // again; only its file stats and the access database samples are recorded.
                        if ( masterConfigFileName != null && masterConfigFileName.length() > 0
                          && MixedFilePath.sameCanonicalPath(configInfo.m_configPath, masterConfigFileName, true) )
                            {
                            // ... then get the config dialog to lock the last configuration file being
                            // re-loaded.
                            if ( updateLastConfigFile && i == lastConfig )
                                {
                                // When that master file is also the last config file of an update
                                // load, it is loaded on its own with UPDATE and IS_MASTER_FILE so
                                // it can be written back.
                                ConfigFlags configMaster = new ConfigFlags();
                                configMaster.clearFlag(ConfigFlags.APPEND);
                                configMaster.clearFlag(ConfigFlags.NO_MASTER_FILE);
                                configMaster.clearFlag(ConfigFlags.READ_MASTER_FILE);
                                configMaster.setFlag(ConfigFlags.IS_MASTER_FILE);
                                configMaster.setFlag(ConfigFlags.UPDATE);
                                // Load the master config file
                                try
                                    {
                                    PvcsLoadConfiguration(configInfo.m_configPath, configMaster);
                                    }
                                catch ( PvcsFileSystemAccessDeniedException e )
                                    {
                                    // Each failure stores the list and the exception before
                                    // rethrowing, so loadStatic can rethrow it for the same list
                                    // without loading again.
                                    c_cachedInfo = configInfoList;
                                    c_cachedException = e;
                                    throw e;
                                    }
                                catch ( VmUnableToOpenConfigurationException e )
                                    {
                                    c_cachedInfo = configInfoList;
                                    c_cachedException = e;
                                    throw e;
                                    }
                                catch ( PvcsFileSystemInvalidFilenameException e )
                                    {
                                    c_cachedInfo = configInfoList;
                                    c_cachedException = e;
                                    throw e;
                                    }
                                catch ( VmInvalidParameterException e )
                                    {
                                    c_cachedInfo = configInfoList;
                                    c_cachedException = e;
                                    throw e;
                                    }
                                catch ( PvcsFileSystemNoSuchDirectoryException e )
                                    {
                                    c_cachedInfo = configInfoList;
                                    c_cachedException = e;
                                    throw e;
                                    }
                                catch ( PvcsFileSystemFileBusyException e )
                                    {
                                    c_cachedInfo = configInfoList;
                                    c_cachedException = e;
                                    throw e;
                                    }
                                catch ( VmException e )
                                    {
                                    c_cachedInfo = configInfoList;
                                    c_cachedException = e;
                                    throw e;
                                    }
                                }
                            PvcsFile configFile = new PvcsFile(configInfo.m_configPath);
                            configInfo.m_file = configFile;
                            // The file's modification time and the time of this check are stored
                            // on the entry.
                            configInfo.m_modTime = configFile.lastModified(); // save the date of the config file
                            configInfo.m_lastCheck = System.currentTimeMillis();
                            // The samples are taken even on this path, so the access database
                            // comparison still works when the master file sits at one of the last
                            // two positions.
                            if ( i == lastConfig - 1 )
                                {
                                // Save the "secondToLast" access database
                                secondToLastAccessDbPath = ((ConfigItemStringValue)getValueStatic(ConfigItemType.ACCESSDB, false)).getValue();
                                }
                            if ( i == lastConfig )
                                {
                                // Save the "last" access database path.
                                accessDbPath = ((ConfigItemStringValue)getValueStatic(ConfigItemType.ACCESSDB, false)).getValue();
                                }
                            break; // don't reprocess repeat of master configuration file
                            }
                        // A master entry not matching the service name is loaded normally below
                        // with IS_MASTER_FILE set.
                        masterConfig = configInfo;
                        // Set IS_MASTER flag
                        configFlags.setFlag(ConfigFlags.IS_MASTER_FILE);
                        }
                    // If this config file is NOT the master config file ...
                    else
                        {
                        // ... then clear the IS_MASTER flag
                        configFlags.clearFlag(ConfigFlags.IS_MASTER_FILE);
                        }
                    // UPDATE is set only when the last config file is reached, so earlier files in
                    // an update load are appended without it.
                    if ( updateLastConfigFile )
                        {
                        if ( i == lastConfig )
                            {
                            configFlags.setFlag(ConfigFlags.UPDATE);
                            }
                        }
                    // cache the file and modTime on the configInfo object
                    PvcsFile configFile = new PvcsFile(configInfo.m_configPath);
                    // Stats are recorded before the load, so a failed load still leaves the file
                    // object and time on the entry.
                    configInfo.m_file = configFile;
                    configInfo.m_modTime = configFile.lastModified();
                    configInfo.m_lastCheck = System.currentTimeMillis();

                    try
                        {
                        // Loaded with the shared flags, carrying APPEND, NO_MASTER_FILE and the
                        // per-file master and update bits set above.
                        PvcsLoadConfiguration(configInfo.m_configPath, configFlags);
                        }
                    catch ( PvcsFileSystemAccessDeniedException e )
                        {
                        // Same caching as in the master path: the list and the failure are kept
                        // for loadStatic to rethrow.
                        c_cachedInfo = configInfoList;
                        c_cachedException = e;
                        throw e;
                        }
                    catch ( VmUnableToOpenConfigurationException e )
                        {
                        c_cachedInfo = configInfoList;
                        c_cachedException = e;
                        throw e;
                        }
                    catch ( PvcsFileSystemInvalidFilenameException e )
                        {
                        c_cachedInfo = configInfoList;
                        c_cachedException = e;
                        throw e;
                        }
                    catch ( VmInvalidParameterException e )
                        {
                        c_cachedInfo = configInfoList;
                        c_cachedException = e;
                        throw e;
                        }
                    catch ( PvcsFileSystemNoSuchDirectoryException e )
                        {
                        c_cachedInfo = configInfoList;
                        c_cachedException = e;
                        throw e;
                        }
                    catch ( PvcsFileSystemFileBusyException e )
                        {
                        c_cachedInfo = configInfoList;
                        c_cachedException = e;
                        throw e;
                        }
                    catch ( VmException e )
                        {
                        c_cachedInfo = configInfoList;
                        c_cachedException = e;
                        throw e;
                        }

                    // Sampled right after the file at that position loads, so it includes every
                    // directive and file before it in the list.
                    if ( i == lastConfig - 1 )
                        {
                        // Save the "secondToLast" access database
                        secondToLastAccessDbPath = ((ConfigItemStringValue)getValueStatic(ConfigItemType.ACCESSDB, false)).getValue();
                        }
                    if ( i == lastConfig )
                        {
                        // Save the "last" access database path.
                        accessDbPath = ((ConfigItemStringValue)getValueStatic(ConfigItemType.ACCESSDB, false)).getValue();
                        }
                    // Directives after the last config file are still applied, since the loop runs
                    // over the whole list.
                    break;
                    }
                // Directives are applied in list order on top of whatever files precede them, and
                // skipped entirely during an update load so they are not written into the file
                // being edited.
                case ConfigInfo.DIRECTIVE: // config property
                    {
                    // Set the config property
                    if ( !updateLastConfigFile )
                        {
                        try
                            {
                            PvcsSetConfigItemValue(configInfo.m_configItemType, configInfo.m_configItemValue, ivFlags);
                            }
                        catch ( VmConfigurationDirectiveDisallowedException e )
                            {
                            if ( disallowedConfigDirectives == null )
                                {
                                disallowedConfigDirectives = new Hashtable();
                                }
                            // Keyed by directive, so a directive rejected twice keeps only the
                            // entry of its later occurrence.
                            disallowedConfigDirectives.put(e.getConfigurationDirective(), configInfo);
                            }
                        }
                    break;
                    }
                default:
                    // Other entry types have no effect on the load.
                    break; // Ignore unrecognized configuration info
                    }
                }
            // Builds parallel arrays for the callback: directives[i] pairs with errorConfigList[i
            // + offset], since both enumerations walk the same unmodified Hashtable. With a master
            // and two rejections, num is 3, offset 1, and the list is [master, e1, e2]; without a
            // master, index 0 is overwritten by the first entry.
            if ( disallowedConfigDirectives != null )
                {
                // We have a "set" of error messages and their config info. Build
                // a String array of messages and a ConfigInfo array.
                int num = disallowedConfigDirectives.size();
                String[] directives = new String[num];
                Enumeration key = disallowedConfigDirectives.keys();
                for ( int i = 0; i < directives.length; ++i )
                    {
                    directives[i] = (String)key.nextElement();
                    }
                int offset = 0;
                if ( masterConfig != null )
                    {
                    ++num;
                    ++offset;
                    }
                ConfigInfo[] errorConfigList = new ConfigInfo[num];
                errorConfigList[0] = masterConfig; // Overwritten below if there is no master config
                Enumeration en = disallowedConfigDirectives.elements();
                for ( int i = 0; i < directives.length; ++i )
                    {
                    errorConfigList[i + offset] = (ConfigInfo)en.nextElement();
                    }
                // Tell the world that we have error info to report
                Callbacks.m_configDirectiveErrorCallback.call(directives, errorConfigList);
                }
            // Example: with defaults giving X, a second-to-last sample of X and a last sample of
            // X, the last path is null; if the last gives Y, it becomes Y; if either sample is
            // null, the last path is the last sample itself.
            c_accessDbPath = accessDbPath;
            // If the "secondToLast" access is different from "last" then remember that
            // "last".
            if ( (c_accessDbPath != null && secondToLastAccessDbPath != null)
                  && c_accessDbPath.equals(secondToLastAccessDbPath) ) // not different
                {
                c_lastConfigAccessDbPath = null;
                }
            else // different access database used by last config file.
                {
                c_lastConfigAccessDbPath = accessDbPath;
                }
            }

        //set the loaded configuration globally
        AccessDatabase.setLoadedConfiguration();
        // invalidate the priv cache
        AccessDatabase.invalidatePrivCache();
        }

    /**
     * Reloads the native configuration from defaults with APPEND cleared, reading the master file
     * when bSetDefaultFlags is true, then applies the archive and work directory overrides from
     * PvcsSystem values when they are set.
     */
    private static void resetConfig(boolean bSetDefaultFlags) throws VmUnableToOpenVConfigException, VmUnableToGetVConfigException,
        VmUnableToSetVConfigException, VmSerialNumbersDoNotMatchException, VmCorruptVConfigException,
        PvcsFileSystemAccessDeniedException, VmUnableToOpenConfigurationException, PvcsFileSystemInvalidFilenameException,
        VmInvalidParameterException, PvcsFileSystemNoSuchDirectoryException, PvcsFileSystemFileBusyException,
        VmException
        {
                ConfigFlags configFlags = new ConfigFlags();

                //reset the configuration always
                configFlags.clearFlag(ConfigFlags.APPEND);
                // If we are to take the config file settings from the master config file ...
                if ( bSetDefaultFlags )
                {
                    // ... then indicate this
                    configFlags.setFlag(ConfigFlags.READ_MASTER_FILE);
                }
                // The load runs with only the flags set above, so nothing from the previous
                // configuration is appended onto.
                PvcsLoadConfiguration("", configFlags);

                ConfigItemValueFlags ivFlags = new ConfigItemValueFlags();

                // See if the default working directories have been set.  If so use them,
                // otherwise use the existing defaults.
                String arcWorkDir = (String)PvcsSystem.getSystem().getValue("pvcs.vm.defaultArchiveWorkDir");

                // A null system value leaves the native default in place.
                if ( arcWorkDir != null )
                {
                    try
                        {
                        // A disallowed directive is skipped silently, leaving the native default.
                        PvcsSetConfigItemValue(ConfigItemType.ARCHIVEWORKDIR, new ConfigItemStringValue(arcWorkDir, ivFlags), ivFlags );
                        }
                    catch ( VmConfigurationDirectiveDisallowedException e )
                        {
                        // we ignore the exception
                        }
                }

                String wrkDir = (String)PvcsSystem.getSystem().getValue("pvcs.vm.defaultWorkDir");

                if ( wrkDir != null )
                {
                    try
                        {
                        PvcsSetConfigItemValue(ConfigItemType.WORKDIR, new ConfigItemStringValue(wrkDir, ivFlags), ivFlags );
                        }
                    catch ( VmConfigurationDirectiveDisallowedException e )
                        {
                        // we ignore the exception
                        }
                }

                //set the loaded configuration globally
                AccessDatabase.setLoadedConfiguration();
                // invalidate the priv cache
                AccessDatabase.invalidatePrivCache();
        }
    // Returns the file server semaphore, or LOCAL when a local lock file was created.
    private static String createConfigFileSemaphore(String configFileName, String userId) throws VmConfigurationAlreadyLockedException
        {
        // Takes an editing semaphore for the config file under Mutex.mutex with the effective user
        // ID active, switching back to the real ID in finally on every path. File server paths
        // return the first semaphore name from the server; local paths create a .lck file and
        // return LOCAL.
        synchronized (Mutex.mutex)
            {
            String semaphoreType;
            try
                {
                SetUID.switchToEffectiveUID();
                String semaphorePath = makeSemaphorePath(configFileName);
                if ( ProjectFileAPI.shouldUseFileServer(configFileName) )
                    {
                    // The file server request uses the .fake path and the .lck path; an empty or
                    // null semaphore list is reported as an unexpected runtime error.
                    String semaphores[] = ProjectFileAPI.getFile(makeConfigFakePath(configFileName), null, semaphorePath, 1, 0, 0).getSemaphores();
                    if ( semaphores == null || semaphores.length == 0 )
                        {
                        throw new PvcsRuntimeException("Unexpected error obtaining semaphore");
                        }
                    return semaphores[0];
                    }
                else
                    {
                    // An existing .lck file means another session is editing this config file.
                    if ( new File(semaphorePath).exists() )
                        {
                        throw new VmConfigurationAlreadyLockedException(configFileName);
                        }
                    try
                        {
                        PvcsFileHelper helper = (PvcsFileHelper)PvcsSystem.getSystem().getInterface(PvcsFileHelper.class);
                        Date now = new Date();
                        // The lock file records the current time and the user ID as readable text.
                        helper.createFile(semaphorePath,
                            I18n.getStr(Configuration.class, "CFGPROJ_CSEMAPHORE_TEXT", "This config file semaphore was created at {0} for user {1}.\n", new Object[] { PvcsDateTimeFormat.format(now), userId }));
                        semaphoreType = LOCAL;
                        }
                    catch ( Exception e )
                        {
                        // Any failure to create the lock file is reported as the configuration
                        // already being locked.
                        throw new VmConfigurationAlreadyLockedException(configFileName);
                        }
                    }
                }
            catch ( FsLockedByOtherUserException e )
                {
                // A file server lock held by another user is reported the same way as an existing
                // local lock file.
                throw new VmConfigurationAlreadyLockedException(configFileName);
                }
            catch ( FsApiException e )
                {
                throw new PvcsWrappedRuntimeException(e);
                }
            finally
                {
                SetUID.switchToRealUID();
                }
            // Reached only from the local branch, since the file server branch returns from inside
            // the try.
            return semaphoreType;
            }
        }
    private static void releaseConfigFileSemaphore(String configFileName, String semaphoreType)
        {
        // Null means no semaphore was taken, as for read-only opens or after a caller cleared it.
        if ( semaphoreType == null )
            {
            return; // There are no semaphores to release
            }
        synchronized (Mutex.mutex)
            {
            try
                {
                SetUID.switchToEffectiveUID();
                // Any value other than LOCAL is taken as a file server semaphore and unlocked
                // against the .fake path.
                if ( !semaphoreType.equals(LOCAL) )
                    {
                    ProjectFileAPI.unlockFile(makeConfigFakePath(configFileName), semaphoreType);
                    }
                else
                    {
                    String semaphorePath = makeSemaphorePath(configFileName);
                    PvcsFileHelper helper = (PvcsFileHelper)PvcsSystem.getSystem().getInterface(PvcsFileHelper.class);
                    // The local lock is the .lck file created by createConfigFileSemaphore, so
                    // deleting it ends the editing session.
                    helper.delete(semaphorePath);
                    }
                }
            catch ( FsApiException e )
                {
                // File server failures surface as a runtime exception; the real user ID is still
                // restored by finally.
                throw new PvcsWrappedRuntimeException(e);
                }
            finally
                {
                SetUID.switchToRealUID();
                }
            }
        }
    private static String makeSemaphorePath(String configFileName)
        {
        // Replaces the text after the last dot with ".lck": "proj/a.cfg" gives "proj/a.lck", and
        // "proj/a" with no dot gives "proj/a.lck". The dot is searched over the whole path, so
        // "dir.x/cfg" gives "dir.lck".
        int dot = configFileName.lastIndexOf('.');
        if ( dot < 0 )
            {
            dot = configFileName.length();
            }
        return configFileName.substring(0, dot) + ".lck";
        }
    private static String makeConfigFakePath(String configFileName)
        {
        // Same derivation as makeSemaphorePath with ".fake": "proj/a.cfg" gives "proj/a.fake".
        int dot = configFileName.lastIndexOf('.');
        if ( dot < 0 )
            {
            dot = configFileName.length();
            }
        return configFileName.substring(0, dot) + ".fake";
        }
    private static void doPvcsWriteConfiguration(String configFileName, ConfigFlags configFlags) throws PvcsFileSystemAccessDeniedException, VmUnableToOpenConfigurationWorkItemException,
        VmConfigurationOpenedReadOnlyException, VmInvalidParameterException, PvcsFileSystemNoSuchDirectoryException,
        VmException
        {
        // Clears FileObjectCache entries for the path before the native write.
        FileObjectCache.removeAll(configFileName);
        PvcsWriteConfiguration(configFileName, configFlags);
        }
    /**
     * Native methods backed by the library loaded in the static initializer; each is called while
     * Mutex.mutex is held by the code in this class or by its callers.
     */
    private static native void PvcsLoadConfiguration(String configPath, ConfigFlags flags) throws PvcsFileSystemAccessDeniedException, VmUnableToOpenConfigurationException,
        PvcsFileSystemInvalidFilenameException, VmInvalidParameterException, PvcsFileSystemNoSuchDirectoryException, PvcsFileSystemFileBusyException,
        VmException;
    private static native void PvcsWriteConfiguration(String configName, ConfigFlags configFlags) throws PvcsFileSystemAccessDeniedException, VmUnableToOpenConfigurationWorkItemException,
        VmConfigurationOpenedReadOnlyException, VmInvalidParameterException, PvcsFileSystemNoSuchDirectoryException, VmException;
    /**
     * initialValue is passed through to the native call unchanged.
     */
    private static native ConfigItemValue PvcsGetConfigItemValue(int itemId, boolean initialValue) throws VmException;
    private static native void PvcsSetConfigItemValue(int itemId, ConfigItemValue value, ConfigItemValueFlags flags) throws VmException;
    private static native ConfigItemInfo PvcsGetConfigItemInfo(int itemId) throws VmException;
    private static native short[] PvcsListConfigItems(ConfigItemListFlags flags) throws VmException;
    private static native ConfigurationError PvcsQueryConfigurationError() throws VmException;

    /**
     * ldapSecurity is always 0 when called from TestLdapConnection.
     */
    private static native void PvcsTestLdapConnection(String server, int ldapSecurity, int ldapPort,
                                                       String searchUid, String searchPassword,
                                                       String baseDN, String filterLdap) throws VmException;
    }
