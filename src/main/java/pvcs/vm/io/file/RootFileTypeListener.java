/*
 * Sets up a newly created project root from VM-specific create options: makes sure the archive
 * directory exists, then places or generates the configuration file and access database according
 * to numbered options. Next it records a user and password in the project's context through
 * setUser, writes the archive search path and access database into the config, and copies a
 * bundled tools.cfg into the root. Each file-system block holds Mutex.mutex while switching to the
 * effective UID, and switches back to the real UID in a finally block. setUser briefly points the
 * context at one config file and always restores the previous config list. The Class objects used
 * for option and interface lookups are loaded on first use and cached in static fields.
 */
package pvcs.vm.io.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import pvcs.exception.FsApiException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsLoginException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileLib;
import pvcs.io.file.PvcsFileOutputStream;
import pvcs.suite.BaseTypeListener;
import pvcs.suite.CmdOptionsRoot;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsTypeEvent;
import pvcs.suite.SuiteSystem;
import pvcs.system.PvcsConnection;
import pvcs.util.DelimitedStringList;
import pvcs.util.MixedFilePath;
import pvcs.util.SetUID;
import pvcs.vm.VmCmdOptionsRoot;
import pvcs.vm.VmLoginAdaptor;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.ConfigInfo;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.param.ConfigureProject;
import pvcs.vm.param.ConfigureProjectOpenCmdOptions;
import pvcs.vm.param.ConfigureProjectSaveCloseCmdOptions;
import pvcs.vm.param.VmCreateCmdOptions;
import pvcs.vm.param.VmsContext;
import pvcs.vm.services.VmServices;
import pvcs.vm.services.VmSvcConfig;
import pvcs.vm.vms.Mutex;

/**
 * Type listener whose postCreate hook finishes setting up a project; postInit does nothing.
 */
public class RootFileTypeListener extends BaseTypeListener
{
    /**
     * Handed to setUser; in the code shown it stays null, so setUser looks the connection up from
     * the new project's root path.
     */
    protected PvcsConnection m_connection = null;

    public void postInit(PvcsTypeEvent tevent)
    {
    }

    /**
     * Filled lazily by classForName on first use and reused afterwards; the check-then-assign is
     * not synchronized.
     */
    static Class vmCmdOptionsRootClass;
    static Class vmServicesClass;

    public void postCreate(PvcsTypeEvent tevent)
    {
        // get the create options from the tevent
        // find out if vm or tx and what the access options are
        CmdOptionsRoot opts = (CmdOptionsRoot)tevent.getArgs()[1];
        // Index 1 of the event arguments holds the create options; without a VM extension (or with
        // no options at all) the method returns at once and creates nothing.
        VmCmdOptionsRoot vopts = null;
        if (opts != null)
            vopts = (VmCmdOptionsRoot)opts.getExtendedOption(vmCmdOptionsRootClass == null ? vmCmdOptionsRootClass = classForName("pvcs.vm.VmCmdOptionsRoot") : vmCmdOptionsRootClass);
        if (vopts == null) return;

        // make sure we have the directory where we are putting the archive
        PvcsEntity pent = tevent.getPvcsEntity();
        VmProject vp = VmTypeManager.getVmProject(pent);
        VmServices vms = VmTypeManager.getVmServices(pent);
        VmsContext vc = vp.getVmsContext(true);

        // get the archive path of the new project
        String apath = vopts.getArchivePath();
        // A non-empty archive path from the options becomes the project's archive dir; otherwise
        // the project's existing archive dir is used, so apath is set in both branches.
        if (apath != null && !apath.equals(""))
        {
            try
            {
                vp.setArchiveDir(apath);
            }
            catch (PvcsException pe)
            {
                // Checked PvcsExceptions are wrapped in a runtime exception because the listener
                // method declares none.
                throw new PvcsWrappedRuntimeException(pe);
            }
        }
        else
            apath = vp.getArchiveDir();
        PvcsFile afile = new PvcsFile(apath);
        if (!afile.exists())
        {
            // The directory is created as the effective user while holding the shared mutex; the
            // finally block restores the real UID even if mkdirs throws.
            synchronized (Mutex.mutex)
            {
                try
                {
                    SetUID.switchToEffectiveUID();
                    afile.mkdirs();
                }
                finally
                {
                    SetUID.switchToRealUID();
                }
            }
        }

        VmSvcConfig conf = vms.getVmSvcConfig();
        // create the config from the default if it is missing
        if (vp.hasConfig() && !conf.exists(vp.getConfigPath()))
        {
            try
            {
                conf.createFromDefault(vp.getVmsContext(false), new VmCreateCmdOptions(apath+File.separatorChar, null, null));
            }
            catch (PvcsException pe)
            {
                throw new PvcsWrappedRuntimeException(pe);
            }
        }

        // we need to copy the config file and access db sometimes so we can deal with that now
        String configPath = null;
        synchronized ( Mutex.mutex )
        {
            try
            {
                SetUID.switchToEffectiveUID();
                // Option 1 keeps the given config in place and stores its path plus flags 3
                // straight into the core attributes; 2 copies it into the archive dir under its
                // own leaf name; 3 generates a default config there. Any other value throws, and
                // the finally still restores the real UID.
                switch (vopts.getConfigurationOption())
                {
                    case 1:
                        {
                            // use the given config file where it is
                            configPath = vopts.getConfigurationPath();
                            vp.getCore().loadAttribute(VmTypeManager.CONFIG_PATH, configPath);
                            vp.getCore().loadAttribute(VmTypeManager.CONFIG_FLAGS, new Integer(3));
                            break;
                        }
                    case 2:
                        {
                            // copy the config file into the archive directory
                            configPath = MixedFilePath.addLeaf(apath, MixedFilePath.getLeaf(vopts.getConfigurationPath()));
                            // Re-checks the archive dir before copying, since it may have been
                            // created earlier in a separate lock or not at all.
                            PvcsFile nfile = new PvcsFile(apath);
                            if (!nfile.exists())
                                nfile.mkdirs();
                            try
                            {
                                PvcsFileLib.copyFile(vopts.getConfigurationPath(), configPath);
                                // Only after the copy succeeds is the project pointed at the new
                                // config file.
                                vp.setConfig(configPath, true, true);
                            }
                            catch (PvcsIoException pe)
                            {
                                throw new PvcsWrappedRuntimeException(pe);
                            }
                            catch (PvcsLockedByOtherException pe)
                            {
                                throw new PvcsWrappedRuntimeException(pe);
                            }
                            catch (FileNotFoundException pe)
                            {
                                throw new PvcsWrappedRuntimeException(pe);
                            }
                            catch (IOException pe)
                            {
                                throw new PvcsWrappedRuntimeException(pe);
                            }
                            break;
                        }
                    case 3:
                        {
                            try
                            {
                                configPath = conf.createFromDefault(vc, new VmCreateCmdOptions(apath+File.separatorChar, null, null));
                                vp.setConfig(configPath, true, true);
                            }
                            catch (PvcsException pe)
                            {
                                throw new PvcsWrappedRuntimeException(pe);
                            }
                            break;
                        }
                    default:
                        throw new IllegalArgumentException("Unknown create option " + vopts.getConfigurationOption());
                }
            }
            finally
            {
                SetUID.switchToRealUID();
            }
        }

        // set up the user and password for the new project
        setUser(m_connection, pent, vc, configPath);

        // also, we need to create the access.db file
        String accessPath = null;
        synchronized ( Mutex.mutex )
        {
            SetUID.switchToEffectiveUID();
            try
            {
                accessPath = null;
                String vopath = vopts.getAccessDbPath();
                // Access db option 1 uses the given path as is, 2 copies it into the archive dir
                // (leaving accessPath null when no path was given), 3 asks the access db service
                // for a default file in the archive dir.
                switch (vopts.getAccessDbOption())
                {
                    case 1:
                        {
                            accessPath = vopath;
                            break;
                        }
                    case 2:
                        {
                            if (vopath != null)
                            {
                                accessPath = MixedFilePath.addLeaf(apath, MixedFilePath.getLeaf(vopath));
                                PvcsFile nfile = new PvcsFile(apath);
                                if (!nfile.exists())
                                    nfile.mkdirs();
                                try
                                {
                                    PvcsFileLib.copyFile(vopath, accessPath);
                                }
                                catch (PvcsIoException pe)
                                {
                                    throw new PvcsWrappedRuntimeException(pe);
                                }
                                catch (FileNotFoundException pe)
                                {
                                    throw new PvcsWrappedRuntimeException(pe);
                                }
                                catch (IOException pe)
                                {
                                    throw new PvcsWrappedRuntimeException(pe);
                                }
                            }
                            break;
                        }
                    case 3:
                        {
                            accessPath = vms.getVmSvcAccessDb().createFromDefault(vc, new VmCreateCmdOptions(apath+File.separatorChar, null, null));
                            break;
                        }
                    default:
                        throw new IllegalArgumentException("Unknown create option " + vopts.getAccessDbOption());
                }

                // Add the archive to the config's search paths and store the access db spec.
                // This is done after the user is set up.
                int action = vopts.getConfigurationOption();
                if(action == 3|| action == 2)
                {
                    // Points the context at just the new config so configureProjectOpen works on
                    // that file.
                    vc.setConfigList(new ConfigInfo[] {new ConfigInfo(configPath, true)});
                    vc.setIgnoreAccessControl(0);
                    ConfigureProject conproj = conf.configureProjectOpen(vc, new ConfigureProjectOpenCmdOptions(true));
                    DelimitedStringList sp = (DelimitedStringList)conproj.getItemValue(ConfigItemType.VCSDIR);
                    String rapath = MixedFilePath.addLeaf(apath, "*");
                    // The archive dir with a "*" leaf becomes the search path only when no VCSDIR
                    // entries exist; existing entries are kept.
                    if (sp == null || sp.toStringVector().size() == 0)
                       conproj.setItemValue(ConfigItemType.VCSDIR, new DelimitedStringList(rapath, ";"));
                    // ACCESSDB is written only when an access path was produced, e.g. not for
                    // option 2 with no path given.
                    if (accessPath != null)
                       conproj.setItemValue(ConfigItemType.ACCESSDB,accessPath);
                    ConfigureProjectSaveCloseCmdOptions conopt = new ConfigureProjectSaveCloseCmdOptions(conproj);
                    // Save must come before close so the changes reach the file.
                    conf.configureProjectSave(conopt);
                    conf.configureProjectClose(conopt);
                }
            }
            catch (PvcsException pe)
            {
                pe.getMessage();
                // The trace is printed here, then the error is rethrown wrapped.
                pe.printStackTrace();
                throw new PvcsWrappedRuntimeException(pe);
            }
            finally
            {
                SetUID.switchToRealUID();
            }
        }

        // now we are going to create the default tools.cfg
        try
        {
            SetUID.switchToEffectiveUID();

            String cfgWanted = "tools.cfg";
            String localCfg = opts.getRootPath() + File.separator + cfgWanted;
            InputStream is = ClassLoader.getSystemResourceAsStream("pvcs/vm/" + cfgWanted);

            // The output is opened before checking the resource, so when the bundled file is
            // missing an empty tools.cfg is still created at localCfg and a warning is logged.
            PvcsFileOutputStream pos = new PvcsFileOutputStream(localCfg);

            if (is == null)
            {
                // {0} in the message is replaced by localCfg.
                String strMsg = I18n.getStr(this,"NO_DEFAULT_TOOLS_CFG_FILE","Unable to locate default tools config file.  Unable to copy it to {0}.",localCfg);
                MsgProcessor.getMsgProcessor().log(strMsg,2);
            }
            else
            {
                byte[] buf = new byte[ 1024 ];
                // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the
                // loop.
                for (int cnt = is.read( buf ); cnt > 0; cnt = is.read( buf ) )
                    pos.write( buf, 0, cnt );
            }
            pos.close();
        }
        catch (IOException ioe)
        {
            // Only IOException is wrapped here; the finally still restores the real UID.
            throw new PvcsWrappedRuntimeException(ioe);
        }
        finally
        {
            SetUID.switchToRealUID();
        }
    }

    /**
     * Works out which user and password the new project's context should carry. It saves the
     * context's config list, narrows it to fullPath, finds the login source through the VM
     * services interface of the connection, and picks credentials from it. A PvcsLoginException
     * makes it return quietly with the user unchanged, and the finally restores the saved config
     * list on every path.
     */
    protected static void setUser(PvcsConnection conn, PvcsEntity tent, VmsContext vc, String fullPath)
    {
        // Both start empty, so when the login source supplies only a user, an empty password is
        // stored.
        String user = "",password = "";
        VmServices vms = null;
        String rootPath = tent.getId().getLocator().getRootPath(); // get the root path of the new tx

        // get our connection to the newly typed TX
        if (conn == null)  // if we aren't creating this project from the api, we have to get the connection here
            conn = SuiteSystem.getSuiteSystem().getConnection( rootPath );

        ConfigInfo[] info = vc.getConfigList();
        vc.setConfigList(new ConfigInfo[] {new ConfigInfo(fullPath, true)});
        try
        {

            // The services interface is looked up by its Class, cached in vmServicesClass after
            // the first call.
            vms = (VmServices)conn.getInterface(vmServicesClass == null ? vmServicesClass = classForName("pvcs.vm.services.VmServices") : vmServicesClass);

            // determine the login source used for the new project
            String vlogSrc = VmLoginAdaptor.getLoginSourceName(vms, vc);

            // now we need to see if the file server is used
            boolean fileServer = false;
            try
            {
                // File-server credentials apply only to the VLOGIN source when the file API says
                // the config path uses a file server; an FsApiException counts as false.
                fileServer = "VLOGIN".equals(vlogSrc) && ProjectFileAPI.shouldUseFileServer(fullPath);
            }
            catch (FsApiException fe)
            {
                // treated as not using the file server
            }

            // set the user and password if we are using file server
            if (fileServer)
            {
                user = vc.getUserId();
                password = vc.getPassword();
            }
            else // otherwise get the user from the login source
                user = VmLoginAdaptor.getUser(vlogSrc, vms, vc);

            // A null or empty user falls back to the OS user.name property, with an empty
            // password.
            if (user == null || user.length() == 0)
            {
                user = System.getProperty("user.name");
                password = "";
            }

            vc.setUserId(user);
            vc.setPassword(password);
        }
        catch (PvcsLoginException pe)
        {
            return;
        }
        finally
        {
            vc.setConfigList(info);
        }
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so a missing class surfaces as an
     * Error and callers need no checked handling.
     */
    static
    Class classForName(String s)
    {

        try
        {
            return Class.forName(s);
        } catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError( ex.getMessage());
        }
    }

}
