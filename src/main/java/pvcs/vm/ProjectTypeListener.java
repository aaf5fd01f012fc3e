/*
 * Handles the project type's lifecycle events: recording the work path, skipping one named
 * project, and setting up a new project created from another entity. creatingChildFrom runs in
 * stages. It sets the archive and work attributes and creates the archive directory. If copy
 * options are given, it picks the configuration file and the user, then the access database, and
 * may then write settings back into the configuration. All file work under the effective UID is
 * done while holding Mutex.mutex, and the real UID is restored in a finally block. Class objects
 * for option and service lookups are loaded lazily into static fields.
 */
package pvcs.vm;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsCmdSet;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsLoginException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.I18n;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileLib;
import pvcs.suite.BaseTypeListener;
import pvcs.suite.CopyCmdOptions;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsEntityCreationException;
import pvcs.suite.PvcsSkipEntityException;
import pvcs.suite.PvcsTypeEvent;
import pvcs.suite.WorkPathAttribute;
import pvcs.system.PvcsConnection;
import pvcs.util.MixedFilePath;
import pvcs.util.SetUID;
import pvcs.vm.param.ConfigInfo;
import pvcs.vm.param.ConfigureProject;
import pvcs.vm.param.ConfigureProjectOpenCmdOptions;
import pvcs.vm.param.ConfigureProjectSaveCloseCmdOptions;
import pvcs.vm.param.VmConfigurationException;
import pvcs.vm.param.VmCreateCmdOptions;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmsContext;
import pvcs.vm.services.VmServices;
import pvcs.vm.services.VmSvcAccessDb;
import pvcs.vm.services.VmSvcConfig;
import pvcs.vm.vms.Mutex;

/**
 * PVCS type entry points
 */
public class ProjectTypeListener extends BaseTypeListener {

    
    // ================================================================
    // Override BaseTypeListener
    // ================================================================

    
    public void initEntity(PvcsTypeEvent t) {
        PvcsEntityCore core = t.getPvcsEntity().getCore();
        
        // The first event argument must be a Hashtable; a missing WORKPATHID key passes null on to
        // storeWorkPath.
        Hashtable workPathArgs = (Hashtable)t.getArgs()[0];
        String workPath = (String)workPathArgs.get(WorkPathAttribute.WORKPATHID);
        storeWorkPath(t.getPvcsEntity(), workPath);
    }


    
    public void creatingChildFrom(PvcsTypeEvent t) throws PvcsIoException, IOException {
        // The base class runs first, so its setup is done before the project-specific attributes
        // below are loaded.
        super.creatingChildFrom(t);
        
        Object[] args = t.getArgs(); // thread-safe b/c stack confined
        // The first argument is the source entity and the second is the copy options, which may be
        // null when nothing is being copied.
        PvcsEntity srcObj = (PvcsEntity)args[0];
        CopyCmdOptions opt = (CopyCmdOptions)args[1];
        
        VmProject prj = VmTypeManager.getVmProject(t.getPvcsEntity());
        VmProject srcPrj = null;
        // srcPrj stays null when the source is not a VM project. Later this makes oldAcdPath null,
        // so the access database step is skipped entirely.
        if (srcObj.isA(VmTypeManager.VM_PROJECT_ATTRID)) {
            srcPrj = VmTypeManager.getVmProject(srcObj);
        }
        
        PvcsEntityCore core = prj.getCore();
        VmsContext ctx = prj.getVmsContext(false);
        
        // set archive and work directories
        String prjName = prj.getName();
        String relDir = prjName;

        // Setup some additional attributes.
        core.loadAttribute(ArchiveDirAttribute.ARCHIVEDIRID, relDir);
        // The project name serves as the relative directory for both the archive and the work path
        // attributes.
        core.loadAttribute(WorkPathAttribute.WORKPATHID, relDir);
        String fullDir = prj.getArchiveDir();
        // create archive directory in setuid
        synchronized (Mutex.mutex) {
            // The UID switch happens while holding Mutex.mutex, so code that locks the same
            // monitor cannot interleave its own switches. The finally block restores the real UID
            // even if mkdirs throws.
            try{
                SetUID.switchToEffectiveUID();
                PvcsFile archiveDir = new PvcsFile(fullDir);
                if (!archiveDir.exists()) {
                    archiveDir.mkdirs();
                }
            } finally {
                SetUID.switchToRealUID();
            }
        }
        
        // If copying, determine the access db and config options
        if (opt == null) return;
        // The extended options are looked up by Class. The Class is cached in
        // vmCopyCmdOptionsClass the first time and reused on later calls.
        VmCopyCmdOptions vmOpt = (VmCopyCmdOptions)opt.getExtendedOption(
                vmCopyCmdOptionsClass==null ? vmCopyCmdOptionsClass=
                loadClass("pvcs.vm.VmCopyCmdOptions") : vmCopyCmdOptionsClass);
        // Without VM-specific copy options, the project keeps only the directories and attributes
        // set above.
        if (vmOpt == null) return;                                                                            
        
        VmServices services = getVmServices(prj);
        VmSvcConfig cfgService = null;
        String cfgPath = null;  // absolute path
        String origCfgPath = prj.getConfigPath();
        // Configuration and access database handling only happen when the new project already has
        // a non-empty config path.
        if (origCfgPath != null && origCfgPath.length()>0) {
            cfgService = services.getVmSvcConfig();
            String srcCfgPath = origCfgPath;
            switch (vmOpt.getConfigurationOption()) {
                case VmCopyCmdOptions.USE_EXISTING: // reference the source configuration file
                    cfgPath = srcCfgPath;
                    break;
                case VmCopyCmdOptions.COPY: // copy the source configuration file
                    // With COPY, the new file keeps the source file's leaf name but lives under
                    // this project's archive directory.
                    cfgPath = MixedFilePath.addLeaf(fullDir, MixedFilePath.getLeaf(srcCfgPath));
                    synchronized (Mutex.mutex) {
                        // copy in setuid
                        try{
                            SetUID.switchToEffectiveUID();
                            PvcsFileLib.copyFile(srcCfgPath, cfgPath);
                        } finally {
                            SetUID.switchToRealUID();
                        }
                    }
                    break;                                                                           
                case VmCopyCmdOptions.CREATE_NEW: // create a default configuration file
                    synchronized(Mutex.mutex) {
                        // create in setuid
                        SetUID.switchToEffectiveUID();
                        try{
                            // With CREATE_NEW, the service decides the file name inside fullDir
                            // (passed with a trailing separator) and returns the absolute path it
                            // created. A checked PvcsException is rethrown as an unchecked
                            // wrapper.
                            cfgPath = cfgService.createFromDefault(
                                ctx, new VmCreateCmdOptions(fullDir+File.separatorChar, null, null));
                        } catch (PvcsException exc){
                            throw new PvcsWrappedRuntimeException(exc);
                        } finally {
                            SetUID.switchToRealUID();
                        }
                    }
                    break;
                default:
                    throw new IllegalArgumentException("Unknown copy option "+vmOpt.getConfigurationOption());
            }
            
            // The chosen path is loaded before getVmsContext(true) is called, so the new context
            // is fetched only once the new path is in the core.
            prj.getCore().loadAttribute(VmTypeManager.CONFIG_PATH, cfgPath);
            
            // Determine user from configuration
            VmsContext newCtx = prj.getVmsContext(true);
            // This only adjusts the user ID and password in newCtx; a failed login lookup leaves
            // them unchanged.
            setUser(m_connection, prj, newCtx, cfgPath);
            
            // Handle the accessdb copy option
            try {
                boolean forceAccessDb = true;
                String oldAcdPath = (srcPrj!=null) ?
                    srcPrj.getAccessDbPath(forceAccessDb) : null;
                if (oldAcdPath != null) {
                    VmSvcAccessDb acdService = services.getVmSvcAccessDb();
                    // By default the new access database sits beside the new project files under
                    // the source file's leaf name. USE_EXISTING replaces this with the source
                    // path.
                    String newAcdPath = MixedFilePath.addLeaf(fullDir, MixedFilePath.getLeaf(oldAcdPath));
                    switch (vmOpt.getAccessDbOption()) {
                        case VmCopyCmdOptions.USE_EXISTING: // reference the source access db
                            newAcdPath = oldAcdPath;
                            break;
                        case VmCopyCmdOptions.COPY: // copy the source access db
                            synchronized (Mutex.mutex) {
                                // copy in setuid
                                try {
                                    SetUID.switchToEffectiveUID();
                                    PvcsFileLib.copyFile(oldAcdPath, newAcdPath);
                                } finally {
                                    SetUID.switchToRealUID();
                                }
                            }
                            break;
                        case VmCopyCmdOptions.CREATE_NEW: // create a default access db
                            // An access database already at the target path is kept as is and not
                            // recreated.
                            if (!acdService.exists(newAcdPath)) {
                                synchronized (Mutex.mutex) {
                                    // create in setuid
                                    SetUID.switchToEffectiveUID();
                                    try {
                                        acdService.createFromDefault(
                                            newCtx, new VmCreateCmdOptions(newAcdPath, null, null));
                                    } catch (PvcsException exc){
                                        throw new PvcsWrappedRuntimeException(exc);
                                    } finally {
                                        SetUID.switchToRealUID();
                                    }
                                }
                            }
                            break;
                        default:
                            throw new IllegalArgumentException("Unknown copy option "+vmOpt.getAccessDbOption());
                    }
                    
                    // now set the new accessDb in configuration file
                    boolean hasDifferentAcdPath = (vmOpt.getConfigurationOption()) == VmCopyCmdOptions.CREATE_NEW
                        || (vmOpt.getConfigurationOption() == VmCopyCmdOptions.COPY
                            && ((vmOpt.getAccessDbOption() == VmCopyCmdOptions.CREATE_NEW)
                                || (vmOpt.getAccessDbOption() == VmCopyCmdOptions.COPY)));
                    
                    // Example: a "file53" root type with config COPY and access db USE_EXISTING
                    // gives true even though hasDifferentAcdPath is false.
                    boolean hasFile53AccessDb = srcObj.getType().getTypeMgr().getRootType().equals("file53")
                        && (hasDifferentAcdPath || (vmOpt.getConfigurationOption() == VmCopyCmdOptions.COPY
                        && (vmOpt.getAccessDbOption() == VmCopyCmdOptions.USE_EXISTING)));
                    
                    if (hasDifferentAcdPath || hasFile53AccessDb) {
                        // Access control is turned off on the context before the configuration is
                        // opened for editing.
                        newCtx.setIgnoreAccessControl(0);
                        
                        VmSvcConfig config = null;
                        ConfigureProjectSaveCloseCmdOptions modOpt = null;
                        try {
                            config = services.getVmSvcConfig();
                            ConfigureProject cfg = config.configureProjectOpen(newCtx,
                                new ConfigureProjectOpenCmdOptions(true));
                            // set access db location
                            if (hasDifferentAcdPath) {
                                // Item 46 receives the new access database path only when that
                                // path differs from what the configuration would otherwise use.
                                cfg.setItemValue(46, newAcdPath);
                            }
                            
                            // enable the file53 access db setting
                            if (hasFile53AccessDb) {
                                cfg.setItemValue(86, new Boolean(true));    
                            }

                            // save these changes
                            modOpt = 
                                new ConfigureProjectSaveCloseCmdOptions(cfg);
                            // Both edits are saved together in one save call on the open
                            // configuration session.
                            config.configureProjectSave(modOpt);
                        } catch (VmConfigurationException e){
                            // This failure does not abort the copy; it is reported as a result
                            // event and the method goes on to close the session.
                            PvcsCmdSet.fireCmdResultEvent(
                            new PvcsCmdResultEvent(
                                    I18n.getStr(this, "SET_ACDB_PATH_FAILED", "Unable to set AccessDB directive in configuration file : \"{0}\" because Disallow AccessDB is set.", cfgPath),
                                    e,
                                    0));                            
                        } catch (VmException e) {
                            // Only a VmException whose trimmed message ends in "109." is reported
                            // and ends the method early; any other VmException propagates.
                            if (!e.getMessage().trim().endsWith("109.")) {
                                throw e;
                            } else {
                                PvcsCmdSet.fireCmdResultEvent(
                                    new PvcsCmdResultEvent(
                                        I18n.getStr(this, "SET_ACDB_PATH_FAILED", "Unable to set AccessDB directive in configuration file : \"{0}\" because Disallow AccessDB is set.", cfgPath),
                                        e,
                                        0));
                                return;
                            }
                        } finally {
                            // close the session if there is any
                            if (config != null) {
                                // Runs whenever the service was obtained, including after a
                                // failure. modOpt is still null if the failure came before the
                                // save options were built.
                                config.configureProjectClose(modOpt);
                            }
                        }
                    }
                }
            } catch (PvcsException e) {
                // Checked failures from the access database block leave this method as an
                // unchecked PvcsWrappedRuntimeException.
                throw new PvcsWrappedRuntimeException(e);
            }
        }
    }
    
    
    public void preCreateChildFrom(PvcsTypeEvent t) throws PvcsEntityCreationException {
        VmProject prj = VmTypeManager.getVmProject(t.getPvcsEntity());
        // The comparison is exact and case-sensitive. For this name, throwing
        // PvcsSkipEntityException stops preCreateChildFrom at this point.
        if (prj.getName().equals("Master Project")) {
            throw new PvcsSkipEntityException();
        }
    }

    
    // ================================================================
    // Helper methods
    // ================================================================

    
    protected static VmServices getVmServices(PvcsEntity pvcsObj) {
        // The services interface is fetched from the connection of the entity's type manager,
        // keyed by a lazily cached Class object.
        return (VmServices)
            pvcsObj.getType().getTypeMgr().getConnection().getInterface(
                vmServicesClass==null ? vmServicesClass=
                loadClass("pvcs.vm.services.VmServices") : vmServicesClass);
    }

    
    protected static void setUser(PvcsConnection conn, PvcsEntity src, VmsContext ctx, String configPath) {
        Object requester = null;
        
        String lclPrjRoot = src.getId().getLocator().getRootPath();
        if (conn == null) {
            src.getType().getTypeMgr().getConnection();
        }
        // The current config list is saved here so the finally block can put it back after the
        // temporary single-file list below.
        ConfigInfo[] configInfo = ctx.getConfigList();

        // setup context to use this configuration file
        ctx.setConfigList(new ConfigInfo[]{ new ConfigInfo(configPath, true) });
        String user = null;
        try{
            VmServices services = getVmServices(src);
            // The login source is resolved against the temporary context, so the user comes from
            // the given configuration file only.
            String srcName = VmLoginAdaptor.getLoginSourceName(services, ctx);
            user = VmLoginAdaptor.getUser(srcName, services, ctx);
            if ((user == null) || (user.length()==0)) {
                // A null or empty user from the configuration falls back to the JVM's user.name
                // property.
                user = System.getProperty("user.name");
            }

            // First login with UID as the account
            ctx.setUserId(user);
            // The user is set with an empty password, as the account name alone.
            ctx.setPassword("");
        } catch (PvcsLoginException le){
            // A login failure returns without changing the user ID or password; the finally block
            // still restores the config list.
            return;
        } finally {
            // Only the user ID and password changes remain on ctx; the config list is always the
            // original one afterwards.
            ctx.setConfigList(configInfo);
        }
    }
    
    
    // ================================================================
    // Data members
    // ================================================================

    protected PvcsConnection m_connection;
    
    // lazily loaded class references
    static Class vmCopyCmdOptionsClass;
    /**
     * Both class fields start null and are filled on first use. Their reads and writes are not
     * synchronized, so two threads may each call Class.forName, and both get the same Class.
     */
    static Class vmServicesClass;

    static Class loadClass(String className) {
        try {
            // Class.forName uses the caller's class loader to load and initialize the named class.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // ClassNotFoundException is turned into an Error, so callers need no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
