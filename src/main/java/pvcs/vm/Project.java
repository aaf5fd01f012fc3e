/*
 * Extends Folder with a project's configuration attributes, its credentials and the service
 * contexts built from them. The configuration path, the master and inherit flags, and the default,
 * base and branch versions are kept as entity attributes. The recursive getConfigInfoList turns
 * these into ConfigInfo entries, with ancestor entries first, and each getVmsContext overload
 * joins that list with a user id and password. The credentials come from per-project
 * access-database info held on the suite user, found through getAccessDbInfo, and otherwise from
 * the suite user itself. Settings are then read by numeric item through VmSvcConfig, and the
 * user-id case state is cached in a field.
 */
package pvcs.vm;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchDirectoryException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsThreadDeath;
import pvcs.i18n.I18n;
import pvcs.suite.PvcsAttributeHelper;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCreationException;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.PvcsUser;
import pvcs.suite.RootLogin;
import pvcs.suite.SuiteClientContext;
import pvcs.suite.UserIdCaseState;
import pvcs.util.MixedFilePath;
import pvcs.vm.param.AccessDbInfo;
import pvcs.vm.param.BaseVmsContext;
import pvcs.vm.param.ConfigInfo;
import pvcs.vm.param.ConfigItemBoolValue;
import pvcs.vm.param.ConfigItemStringList;
import pvcs.vm.param.ConfigItemStringValue;
import pvcs.vm.param.ConfigItemValueFlags;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.vm.param.LoginSource;
import pvcs.vm.param.VmAccessDBNotSpecifiedException;
import pvcs.vm.param.VmAcdbLoginFailedEvent;
import pvcs.vm.param.VmCurrentUser;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmInvalidPasswordForUserInAccessDBException;
import pvcs.vm.param.VmNoSuchUserInAccessDBException;
import pvcs.vm.param.VmUnableToOpenConfigurationException;
import pvcs.vm.param.VmUserInAccessDBExpiredException;
import pvcs.vm.param.VmsContext;
import pvcs.vm.services.VmServices;
import pvcs.vm.services.VmSvcConfig;

/**
 * A project node whose settings live in attributes of the wrapped m_entity; most reads go back to
 * those attributes instead of caching them, so changes made through the setters show up at once.
 */
public class Project extends Folder implements VmProject {

    /**
     * Sentinel meaning "no login for this project"; code compares it by identity (==), so a
     * separately built AccessDbInfo with equal fields never counts as this state.
     */
    protected static final AccessDbInfo NOT_LOGGED_IN = new AccessDbInfo();

    // The single pass made when looking up the user's access
    // database info.
    private static final int ACCESS_INFO_VECTOR_SIZE = 1;
    /**
     * Start index for the loops in getUserId and getUserPassword; with a size of 1 those loops run
     * at most once and only give the code a breakable block.
     */
    private static final int PROJECT_USER = 0;

    /**
     * Case state cached by getUserIdCaseState; the no-argument getter returns it as is, which can
     * be null before the first lookup.
     */
    private UserIdCaseState m_oUserIdCaseState;


    //-----------------------------------------------------------------
    // VmProject interface methods

    public UserIdCaseState getUserIdCaseState() {
        return m_oUserIdCaseState;
    }

    /**
     * Recomputes the cached state only when there is none yet, or when fResetCache is set and the
     * cached state does not report isTempObject(); otherwise the cached object comes back
     * untouched. For example, with a cached non-temp state and fResetCache false, the loop is
     * skipped.
     */
    public UserIdCaseState getUserIdCaseState(String strUserId, boolean fResetCache) {
        // the configuration is consulted at most N times per call
        final int N = 1;
        int nLimit = 0;

        // either we don't have the expected kind of case state object, or we have to refresh it:
        while (nLimit < N && (m_oUserIdCaseState == null || !m_oUserIdCaseState.isTempObject())
                && (fResetCache || m_oUserIdCaseState == null)) {

            // A TEMP placeholder is stored first, so the field is never left holding the old state
            // while the configuration is read.
            m_oUserIdCaseState = new UserIdCaseState(strUserId, "pvcs.vm.Project.getUserIdCaseState.dummyProjectName", false, "TEMP");

            // The configuration class has all the stuff we need ...
            VmSvcConfig oConfigService = VmTypeManager.getVmServices(this).getVmSvcConfig();

            // The Context will tell us how to find stuff, we'll need that later ...
            VmsContext oContext = getVmsContext(false /*readonly*/);
            String strMyName = getName(); // this the project's name

            // An empty config list means there is nothing to read item 13 from, so the DEFAULT
            // state is kept and the loop ends.
            if (oContext.getConfigList().length == 0) {
                // no configuration: fall back to the default case state
                m_oUserIdCaseState = new UserIdCaseState(strUserId, strMyName, false, "DEFAULT");
                break;
            }

            ConfigItemBoolValue oConfigItemCaseIgnored = null;
            try {
                // Read config item 13 from the configuration only (fSearchDefaults = false);
                // a "TRUE" value means user ids are case sensitive.
                oConfigItemCaseIgnored = (ConfigItemBoolValue) oConfigService.getValue(oContext, 13, false);

                // at this point, store the correct info and go around again ...
                boolean fCaseIgnored = !oConfigItemCaseIgnored.getValue();
                m_oUserIdCaseState = new UserIdCaseState(strUserId, strMyName, fCaseIgnored);
                // Counting the successful read makes the loop condition fail, so one call reads
                // the configuration at most once.
                nLimit++;
            }
            catch (VmException eVme) {
                // the setting could not be read: use the default case state
                m_oUserIdCaseState = new UserIdCaseState(strUserId, "pvcs.vm.Project.getUserIdCaseState.VmException", false, "DEFAULT");
                break;
            }
            catch (PvcsThreadDeath eTd) {
                // leave no half-built state behind
                m_oUserIdCaseState = null;
                throw eTd;
            }
        }

        return m_oUserIdCaseState;
    }

    public boolean hasConfig() {
        // Null and "" both count as no configuration; getProjectHavingConfig tests only for null,
        // so an empty path counts there.
        return getConfigPath() != null && !getConfigPath().equals(""); //$NON-NLS-1$
    }

    public String getConfigPath() {
        return (String) m_entity.getPvcsAttributeHelper().getAttribute(
            VmTypeManager.CONFIG_PATH);
    }

    public boolean isConfigMaster() {
        Integer flags = (Integer) m_entity.getPvcsAttributeHelper().getAttribute(
            VmTypeManager.CONFIG_FLAGS);
        if (flags == null) {
            return false;
        }
        else {
            // Bit value 1 of CONFIG_FLAGS; for example, flags 3 gives true here and in
            // doesConfigInherit, while a missing attribute gives false.
            return (flags.intValue() & 1) != 0;
        }
    }

    public boolean doesConfigInherit() {
        Integer flags = (Integer) m_entity.getPvcsAttributeHelper().getAttribute(
            VmTypeManager.CONFIG_FLAGS);
        if (flags == null) {
            return false;
        }
        else {
            // Bit value 2 of CONFIG_FLAGS, as written by setConfig.
            return (flags.intValue() & 2) != 0;
        }
    }

    public ConfigInfo[] getConfigInfoList() {
        return getConfigInfoList(false /*dontInherit*/);
    }

    public ConfigInfo[] getConfigInfoList(boolean dontInherit) {
        return getConfigInfoList(this, dontInherit, 0);
    }

    /**
     * Gives this project's own entry count, 0 to 4. It must test the same four conditions, in step
     * with the private getConfigInfoList that fills the slots, or that method would write past or
     * short of its reserved range.
     */
    public int countConfigInfo() {
        int retval = 0;
        if (hasConfig()) {
            ++retval;
        }
        if (getDefaultVersion() != null) {
            ++retval;
        }
        if (getBaseVersion() != null) {
            ++retval;
        }
        if (getBranchVersion() != null) {
            ++retval;
        }
        return retval;
    }

    public void setConfig(String configPath, boolean isConfigMaster,
        boolean doesConfigInherit) throws PvcsLockedByOtherException {
        PvcsAttributeHelper helper = m_entity.getPvcsAttributeHelper();
        helper.setAttribute(VmTypeManager.CONFIG_PATH, configPath);
        // bit 1: master config, bit 2: config inherits
        int configFlags = isConfigMaster ? 1 : 0;
        if (doesConfigInherit) {
            configFlags |= 2;
        }
        // For example, master true and inherit false stores 1; both true stores 3.
        helper.setAttribute(VmTypeManager.CONFIG_FLAGS, new Integer(
                configFlags));
    }

    /**
     * Walks up through the project parents of this project, not counting this project itself, and
     * returns the first one with a configuration. If none has one, it tries the root project, and
     * returns null when that has none either. A root project always gets null.
     */
    public VmProject getParentHavingConfig() {
        if (isRoot())
        {
            return null;
        }
        PvcsContainer parent;
        VmProject nearest = this;
        while ((parent = nearest.getParent(VmTypeManager.VM_PROJECT_ATTRID)) != null) {
            nearest = VmTypeManager.getVmProject(parent);
            if (nearest.hasConfig()) {
                return nearest;
            }
        }
        VmProject rootproj = VmTypeManager.getVmProject(getId().getLocator().getRoot());
        if(rootproj.hasConfig())
            return rootproj;
        return null;
    }

    /**
     * Three cases decide the id. A null access entry uses the suite user's name, or null when
     * there is no suite user. The NOT_LOGGED_IN sentinel gives null, and any other entry gives its
     * stored m_userId. Because maybeLogin is true, the call may fire the login event.
     */
    public String getUserId() {
        String retval = null;
        AccessDbInfo accessInfo = getAccessDbInfo(true /* maybeLogin */);
        for (int i = PROJECT_USER; i < ACCESS_INFO_VECTOR_SIZE; ++i) {
            if (accessInfo == null) {
                PvcsEntity currUser = getCurrentUser();
                if (currUser == null) {
                    retval = null;
                }
                else {
                    retval = currUser.getName();
                }
            }
            else if (accessInfo == NOT_LOGGED_IN) {
                retval = null;
            }
            else {
                retval = accessInfo.m_userId;
            }
            break;
        }
        return retval;
    }

    public boolean isLoggedIn() {
        AccessDbInfo accessInfo = getAccessDbInfo(false /* maybeLogin */);
        // A null result counts as logged in here, because only the sentinel means "not logged in";
        // getUserId and getUserPassword then fall back to the suite user.
        return (NOT_LOGGED_IN != accessInfo);
    }

    /**
     * Any non-null access entry supplies m_password, the NOT_LOGGED_IN sentinel included; only a
     * null entry falls through to the suite user's password. Null is returned when neither exists.
     */
    public String getUserPassword() {
        String retval = null;
        AccessDbInfo accessInfo = getAccessDbInfo(true /* maybeLogin */);
        for (int i = PROJECT_USER; i < ACCESS_INFO_VECTOR_SIZE; ++i) {
            if (accessInfo != null) {
                retval = accessInfo.m_password;
                break;
            }
            PvcsUser currUser = getCurrentUser();
            if (currUser != null) {
                retval = currUser.getUserPassword();
                break;
            }
        }
        return retval;
    }

    public void setUserPassword(String newPassword)
        throws PvcsLockedByOtherException, PvcsIoException, IOException {
        AccessDbInfo accessInfo = getAccessDbInfo(true /* maybeLogin */);
        PvcsUser currUser = getCurrentUser();
        // With no access entry, or no project login, the suite user's password (if any) is changed;
        // otherwise the new password is saved as persistent per-project info.
        if (accessInfo == null || accessInfo == NOT_LOGGED_IN) {
            if (currUser != null) {
                currUser.setUserPassword(newPassword);
            }
        }
        else {
            // Both the access entry and its stored copy change here: the object is updated in
            // place and then saved for this container, so later lookups through getExistingDbInfo
            // see the new password.
            accessInfo.m_password = newPassword;
            VmUser vmUser = VmTypeManager.getVmUser(currUser);
            vmUser.setPersistentAccessDbInfo(getPvcsContainer(), accessInfo);
        }
    }

    public Object getConfigSetting(String configSettingName)
        throws VmInvalidParameterException,
        VmUnableToOpenConfigurationException, VmException,
        PvcsFileSystemAccessDeniedException,
        PvcsFileSystemInvalidFilenameException,
        PvcsFileSystemNoSuchDirectoryException, PvcsException {
        return getConfigSetting(configSettingName, false /* forWrite */);
    }

    /**
     * The name is matched without regard to case against InitializeDirectives.c_directivesTable;
     * for example, "accesscontrol" is looked up as "ACCESSCONTROL". An unknown name, or an item
     * missing both from the configuration and from the defaults, yields a plain new Object(), so
     * callers detect "no value" by its type and not by null.
     */
    public Object getConfigSetting(String configSettingName, boolean forWrite)
        throws VmInvalidParameterException,
        VmUnableToOpenConfigurationException, VmException,
        PvcsFileSystemAccessDeniedException,
        PvcsFileSystemInvalidFilenameException,
        PvcsFileSystemNoSuchDirectoryException, PvcsException {

        Object retval = null;
        String upCaseConfigSettingName = configSettingName.toUpperCase();
        Object configIndex = InitializeDirectives.c_directivesTable.get(upCaseConfigSettingName);
        if (configIndex == null) {
            retval = new Object();
        }
        else {
            VmSvcConfig configService = getVmServices().getVmSvcConfig();
            int configId = ((Integer) configIndex).intValue();
            // Credentials and the inherited config list come from getVmsContext; forWrite is
            // passed as that method's dontInherit argument.
            VmsContext context = getVmsContext(false /* readonly */, forWrite);
            try {
                retval = configService.getValue(context, configId, false
                        /* fSearchDefaults */);
            }
            catch (VmException ignore1) {
                // The first read ignores defaults; only when it throws is the read repeated with
                // defaults included.
                try {
                    retval = configService.getValue(context, configId,
                            true /* fSearchDefaults */);
                }
                catch (VmException ignore2) {
                    retval = new Object();
                }
            }
        }

        return retval;
    }

    public String computeArchiveName(String archivePath)
        throws VmInvalidParameterException,
        PvcsFileSystemInvalidFilenameException, PvcsException {
        return null;
    }

    public String computeArchiveLeafName(String archivePath, Hashtable context) {
        return null;
    }

    public boolean hasAccessDb() throws VmInvalidParameterException,
        VmUnableToOpenConfigurationException, VmException,
        PvcsFileSystemAccessDeniedException,
        PvcsFileSystemInvalidFilenameException,
        PvcsFileSystemNoSuchDirectoryException, PvcsException {
        return false;
    }


    /**
     * A value that is not a ConfigItemBoolValue, such as the placeholder Object from
     * getConfigSetting, is treated as enabled. The three access-database user errors also count as
     * enabled, and an unspecified access database counts as disabled. Any other exception
     * propagates to the caller.
     */
    public boolean isAccessControlEnabled()
        throws VmInvalidParameterException,
        VmUnableToOpenConfigurationException, VmException,
        PvcsFileSystemAccessDeniedException,
        PvcsFileSystemInvalidFilenameException,
        PvcsFileSystemNoSuchDirectoryException, PvcsException {
        boolean retval = false;
        Object accessControlObj;
        try {
            accessControlObj = getConfigSetting("AccessControl");
            if (!(accessControlObj instanceof ConfigItemBoolValue)) {
                retval = true;
            }
            else {
                retval = ((ConfigItemBoolValue) accessControlObj).getValue();
            }
        }
        catch (VmAccessDBNotSpecifiedException ignore1) {
            // If the accessdb isn't specified, return false

        }
        catch (VmNoSuchUserInAccessDBException ignore2) {
            retval = true;
        }
        catch (VmInvalidPasswordForUserInAccessDBException ignore3) {
            retval = true;
        }
        catch (VmUserInAccessDBExpiredException ignore4) {
            retval = true;
        }
        return retval;
    }

    public boolean hasAccessDb(boolean mightHoldWriteLock)
        throws VmInvalidParameterException,
        VmUnableToOpenConfigurationException, VmException,
        PvcsFileSystemAccessDeniedException,
        PvcsFileSystemInvalidFilenameException,
        PvcsFileSystemNoSuchDirectoryException, PvcsException {
        return false;
    }

    public String getAccessDbPath() throws VmInvalidParameterException,
        VmUnableToOpenConfigurationException, VmException,
        PvcsFileSystemAccessDeniedException,
        PvcsFileSystemInvalidFilenameException,
        PvcsFileSystemNoSuchDirectoryException, PvcsException {
        return null;
    }

    public String getAccessDbPath(boolean mightHoldWriteLock)
        throws VmInvalidParameterException,
        VmUnableToOpenConfigurationException, VmException,
        PvcsFileSystemAccessDeniedException,
        PvcsFileSystemInvalidFilenameException,
        PvcsFileSystemNoSuchDirectoryException, PvcsException {
        return null;
    }

    public String getServerConfigFile()
        throws VmInvalidParameterException,
        VmUnableToOpenConfigurationException, VmException,
        PvcsFileSystemAccessDeniedException,
        PvcsFileSystemInvalidFilenameException,
        PvcsFileSystemNoSuchDirectoryException, PvcsException {
        return null;
    }

    public boolean isUserValid(String userId, String password)
        throws PvcsException {
        return false;
    }

    /**
     * Refuses to create an archive while isProjectLocked reports a lock. Otherwise the work goes
     * to the root project, with a write-ready context built from this project's configuration and
     * credentials.
     */
    public VmArchive newArchive(CreateArchiveCmdOptions options)
        throws PvcsException, PvcsTypeNotFoundException,
        PvcsEntityCreationException, Exception {

        if (isProjectLocked()) {
            throw new PvcsLockedByOtherException(
                this,
                I18n.getStr(this, "MSG_PROJECT_HAS_PROJECTSEMAPHORE_LOCK",
                        "The Project has been locked with a ProjectSemaphore!")); //$NON-NLS-1$ //$NON-NLS-2$
        }

        VmProjectRoot rootProj = VmTypeManager.getVmProjectRoot(m_entity.getId().getLocator().getRoot());

        return rootProj.newArchive(options, getVmsContext(true));
    }

    public boolean isProjectLocked() {
        return false;
    }

    public String getWorkItemName(VmArchive archive) throws PvcsException {
        // The context is write-ready even though this only reads the name.
        VmsContext context = getVmsContext(true /* forWrite */);
        return archive.getWorkItemName(context);
    }

    public void setWorkItemName(VmArchive archive, String newWorkItemName)
        throws PvcsException {
        VmsContext context = getVmsContext(true /* forWrite */);
        archive.setWorkItemName(newWorkItemName, context);
    }

    /**
     * Read with computeAttribute, unlike the version getters, which use getAttribute.
     */
    public String getArchiveDir() {
        return (String) getPvcsAttributeHelper().computeAttribute(ArchiveDirAttribute.ARCHIVEDIRID);
    }

    /**
     * If the new path's parent equals the parent project's archive directory, only its leaf is
     * stored. For example, with the parent project at "A/p" and the new value "A/p/q", the stored
     * value is "q"; with "B/q", the full path is kept.
     */
    public void setArchiveDir(String archiveDir) throws PvcsLockedByOtherException {
        String parent = MixedFilePath.getParent(archiveDir);
        if (parent != null) {
            PvcsContainer parentProject;
            parentProject = getParent();

            // store only the leaf when the directory lies in the parent's archive directory
            if (parentProject != null) {
                String parentArchiveDir = VmTypeManager
                        .getVmProject(parentProject).getArchiveDir();
                if (parent.equals(parentArchiveDir)) {
                    archiveDir = MixedFilePath.getLeaf(archiveDir);
                }
            }
        }
        getPvcsAttributeHelper().setAttribute(ArchiveDirAttribute.ARCHIVEDIRID, archiveDir);
    }

    public void deleteArchiveDir() throws PvcsException {
        VmServices services = getVmServices();
        // Deletes whatever path getArchiveDir currently returns, so any change through
        // setArchiveDir must happen before this call.
        services.getVmSvcArchive().delete(getArchiveDir());
    }

    /**
     * These three version values each add one ConfigInfo entry (items 34, 35, 36) when they are
     * non-null.
     */
    public String getDefaultVersion() {
        return (String) getPvcsAttributeHelper().getAttribute(VmTypeManager.DEFAULT_VERSION);
    }

    public void setDefaultVersion(String defaultVersion)
        throws PvcsLockedByOtherException {
        getPvcsAttributeHelper().setAttribute(VmTypeManager.DEFAULT_VERSION, defaultVersion);
    }

    public String getBaseVersion() {
        return (String) getPvcsAttributeHelper().getAttribute(VmTypeManager.BASE_VERSION);
    }

    public void setBaseVersion(String baseVersion)
        throws PvcsLockedByOtherException {
        getPvcsAttributeHelper().setAttribute(VmTypeManager.BASE_VERSION, baseVersion);
    }

    public String getBranchVersion() {
        return (String) getPvcsAttributeHelper().getAttribute(VmTypeManager.BRANCH_VERSION);
    }

    public void setBranchVersion(String branchVersion)
        throws PvcsLockedByOtherException {
        getPvcsAttributeHelper().setAttribute(VmTypeManager.BRANCH_VERSION, branchVersion);
    }

    public String getDefaultDevPromoGroup() {
        return (String) getPvcsAttributeHelper().computeAttribute(
            VmTypeManager.DEFAULT_PROMO_GROUP);
    }

    public void setDefaultDevPromoGroup(String defaultPromoGroup)
        throws PvcsLockedByOtherException {
        getPvcsAttributeHelper().setAttribute(
            VmTypeManager.DEFAULT_PROMO_GROUP, defaultPromoGroup);
    }

    public WorkspaceConfigProperties getWorkspaceConfigProperties()
        throws PvcsException {
        return null;
    }
    

    /**
     * Construct a VmsContext specific to this Project
     * 
     * @param readyForWrite
     *            Specifies if we're setting up for write access
     * @return VmContext
     */
    public VmsContext getVmsContext(boolean readyForWrite) {
        return getVmsContext(readyForWrite, false);
    }

    public VmsContext getVmsContext(PvcsEntity entity, boolean readyForWrite) {
        return getVmsContext(entity, readyForWrite, false);
    }

    /**
     * Construct a VmsContext specific to this Project, set up with the
     * logged in user and password, or else those of the current suite user
     * 
     * @param readyForWrite
     *            Specifies if we're setting up for write access
     * @param dontInherit
     *            if true then only config items directly referenced by this VM
     *            Project will be used, if false the all config items will be
     *            used
     * @return VmContext
     */
    public VmsContext getVmsContext(boolean readyForWrite, boolean dontInherit) {
        // The credentials start as empty strings and are replaced below; if the project has no
        // login and no suite user, the context keeps "".
        String user = ""; //$NON-NLS-1$
        String password = ""; //$NON-NLS-1$

        // dontInherit true limits the list to this project's own entries; false adds all
        // ancestors' entries first.
        ConfigInfo[] configInfoList = dontInherit ? getConfigInfoList(true)
                : getConfigInfoList();
        // The context is built before the credentials are known and filled in later with setUserId
        // and setPassword.
        BaseVmsContext context = new BaseVmsContext(user, password,
                configInfoList, readyForWrite, new SuiteClientContext(this));

        // isLoggedIn never fires the login event. getUserId is reached only when an entry or null
        // exists, so building a context here does not call back into login handling.
        if (isLoggedIn()) {
            user = getUserId();
            password = getUserPassword();
        }
        else {
            PvcsUser currentUser = getCurrentUser();
            if (currentUser != null) {
                user = currentUser.getName();
                password = currentUser.getUserPassword();
            }
        }
        context.setUserId(user);
        context.setPassword(password);

        return context;
    }

    /**
     * Construct a VmsContext specific to this Project, set up with the
     * logged in user and password, or else those of the current suite user
     * 
     * 
     * @param entity
     *            entity to be accesed through the context
     * @param readyForWrite
     *            Specifies if we're setting up for write access
     * @param dontInherit
     *            if true then only config items directly referenced by this VM
     *            Project will be used, if false the all config items will be
     *            used
     * @return VmContext
     */
    public VmsContext getVmsContext(PvcsEntity entity, boolean readyForWrite,
        boolean dontInherit) {
        // Same steps as the three-argument overload; the only difference is that the given entity
        // goes into the SuiteClientContext.
        String user = ""; //$NON-NLS-1$
        String password = ""; //$NON-NLS-1$
        ConfigInfo[] configInfoList = dontInherit ? getConfigInfoList(true)
                : getConfigInfoList();
        SuiteClientContext clientContext = new SuiteClientContext(this, entity);
        BaseVmsContext context = new BaseVmsContext(user, password,
                configInfoList, readyForWrite, clientContext);

        if (isLoggedIn()) {
            user = getUserId();
            password = getUserPassword();
        }
        else {
            PvcsUser currentUser = getCurrentUser();
            if (currentUser != null) {
                user = currentUser.getName();
                password = currentUser.getUserPassword();
            }
        }
        context.setUserId(user);
        context.setPassword(password);

        return context;
    }


    /**
     * Returns the first entry in configuration item 54's list that can be used, or null. VLOGIN
     * needs a non-empty item 46 string, which is read only when item 86 is true. HOST is always
     * accepted. Any other legal name needs the current user's login source to match. Names that
     * fail the legal check are skipped. For example, with ["VLOGIN","HOST"] and no item 46 value,
     * "HOST" is returned.
     */
    public String getLoginSource() {
        String bestBet = null;
        VmServices oVmServices = getVmServices();
        try {
            VmsContext vmsContext = getVmsContext(false);

            VmSvcConfig configService = oVmServices.getVmSvcConfig();
            // VLOGIN only counts when an encrypted admin password is configured
            boolean isEncryptedAdminPassword = false;
            boolean useEncryptedAdminPassword = ((ConfigItemBoolValue) configService
                    .getValue(vmsContext, 86, false /* fSearchDefaults */))
                    .getValue();
            if (useEncryptedAdminPassword) {
                ConfigItemStringValue configItemEncryptPassword = (ConfigItemStringValue) configService.getValue(
                        vmsContext, 46, false /* fSearchDefaults */);
                isEncryptedAdminPassword = (null != configItemEncryptPassword);
                String passwd = null;
                if (isEncryptedAdminPassword) {
                    passwd = configItemEncryptPassword.getValue();
                    isEncryptedAdminPassword = (passwd != null && passwd.length() > 0);
                }
            }

            ConfigItemStringList configItemLoginSourceList = (ConfigItemStringList) configService.getValue(vmsContext,
                    54, false /* fSearchDefaults */);
            Enumeration loginSourceListIterator = configItemLoginSourceList.getValues();
            VmCurrentUser curUser = null;

            // the first usable login source in the configured list wins
            while (loginSourceListIterator.hasMoreElements()) {
                String hardcodedLoginSourceUnformatted = (String) loginSourceListIterator.nextElement();
                String hardcodedLoginSourceName = new LoginSource(hardcodedLoginSourceUnformatted)
                        .getLoginSourceName();
                if (hardcodedLoginSourceName.equals("VLOGIN")) {
                    if (isEncryptedAdminPassword) {
                        bestBet = hardcodedLoginSourceName;
                        break;
                    }
                }
                else if (hardcodedLoginSourceName.equals("HOST")) {
                    bestBet = hardcodedLoginSourceName;
                    break;
                }
                else if (VmLoginAdaptor.legalLoginSourceName(hardcodedLoginSourceName)) {
                    // The current user is fetched only when first needed; if the fetch fails, it
                    // stays null and is tried again for the next legal name.
                    if (curUser == null) {
                        try {
                            curUser = oVmServices.getCurrentUser(vmsContext);
                        }
                        catch (PvcsException eVme) {
                            // ignore
                            // user might not yet be logged on ...
                        }
                    }

                    if (curUser != null && curUser.getLoginSource().equals(hardcodedLoginSourceName)) {
                        bestBet = hardcodedLoginSourceName;
                        break;
                    }
                }
            }
        }
        catch (VmException eVme) {
            // ignore
            // configuration not readable: no login source
        }
        return bestBet;
    }

    /**
     * Projects and folders are the only entity kinds accepted here.
     */
    protected static boolean isEntityPathEntity(PvcsEntity e) {
        return e.isA(VmTypeManager.VM_PROJECT_ATTRID) || e.isA(VmTypeManager.VM_FOLDER_ATTRID);
    }

    /**
     * Finds the configured project for any entity. A project entity starts from itself and any
     * other entity starts from its nearest project parent; the search then climbs the project
     * parents and ends at the tree's root project. Only a non-null config path counts, so ""
     * qualifies. When even the chosen project has no path, VmNoConfigurationFoundException is
     * thrown.
     */
    public static VmProject getProjectHavingConfig(PvcsEntity entity) {
        VmProject retval;
        if (entity.isRoot()) {
            retval = VmTypeManager.getVmProject(entity);
            if (retval.getConfigPath() == null) {
                retval.getPvcsContainer().getChildren();
            }
        }
        else {
            VmProject nearest = null;
            if (entity.isA(VmTypeManager.VM_PROJECT_ATTRID)) {
                nearest = VmTypeManager.getVmProject(entity);
            }
            else {
                nearest = VmTypeManager.getVmProject(entity
                        .getParent(VmTypeManager.VM_PROJECT_ATTRID));
            }

            while (nearest != null) {
                if (nearest.getConfigPath() != null) {
                    return nearest;
                }
                PvcsContainer parent = nearest.getParent(VmTypeManager.VM_PROJECT_ATTRID);
                nearest = (parent == null) ? null : VmTypeManager
                        .getVmProject(parent);
            }
            // no project on the path has a config, fall back to the root
            PvcsLocator loc = entity.getId().getLocator();
            VmProject rootproj = VmTypeManager.getVmProject(loc.getRoot());
            retval = rootproj;
        }
        if (retval.getConfigPath() == null) {
            throw new VmNoConfigurationFoundException(entity);
        }
        return retval;
    }

    protected VmServices getVmServices() {
        return VmTypeManager.getVmServices(m_entity);
    }

    //-----------------------------------------------------------------
    // Private methods

    private static ConfigInfo[] getConfigInfoList(VmProject project,
        boolean dontInherit, int indexAtEnd) {
        int myLength = project.countConfigInfo();
        ConfigInfo[] retval;
        if (dontInherit || project.getParent() == null) {
            retval = new ConfigInfo[myLength + indexAtEnd];
        }
        else {
            // Ancestors are always asked with dontInherit false, so the chain runs on to the first
            // project without a parent.
            retval = getConfigInfoList(
                VmTypeManager.getVmProject(project.getParent()), false,
                myLength + indexAtEnd);
        }
        // Where this level starts; for the parent in the example, 3 - 1 - 2 = 0, and for the
        // child, 3 - 0 - 1 = 2.
        int index = retval.length - indexAtEnd - myLength;
        if (project.hasConfig()) {
            // The order here decides the order of entries within one project: path first, then
            // items 34, 35 and 36.
            retval[index++] = new ConfigInfo(project.getConfigPath(),
                project.isConfigMaster());
        }
        if (project.getDefaultVersion() != null) {
            retval[index++] = new ConfigInfo(34,
                new ConfigItemStringValue(project.getDefaultVersion(),
                    new ConfigItemValueFlags()));
        }
        if (project.getBaseVersion() != null) {
            retval[index++] = new ConfigInfo(35,
                new ConfigItemStringValue(project.getBaseVersion(),
                    new ConfigItemValueFlags()));
        }
        if (project.getBranchVersion() != null) {
            retval[index++] = new ConfigInfo(36,
                new ConfigItemStringValue(project.getBranchVersion(),
                    new ConfigItemValueFlags()));
        }
        return retval;
    }

    /**
     * Returns NOT_LOGGED_IN when there is no suite user. A configured project looks up the
     * in-memory ACCESSDB_INFO table by its PvcsId, then the persistent table, and either lookup
     * may give null. An unconfigured project asks the VmUser for the container's entry.
     */
    private AccessDbInfo getExistingDbInfo() {
        AccessDbInfo retval = NOT_LOGGED_IN;
        PvcsContainer pvcsProject = getPvcsContainer();
        PvcsUser user = getCurrentUser();
        // there should always be a user but return not logged in if this is
        // not the case
        if (user != null) {
            VmUser vmUser = VmTypeManager.getVmUser(user);
            if (hasConfig()) {
                // retrieve per project accessInfo
                PvcsId projectId = pvcsProject.getId();
                // first try the in-memory accessInfo and if this fails
                // try persistent info
                retval = (AccessDbInfo) ((Hashtable) vmUser.getPvcsAttributeHelper().getAttribute(
                    VmTypeManager.ACCESSDB_INFO)).get(projectId);
                if (retval == null) {
                    retval = (AccessDbInfo) ((Hashtable) vmUser.getPvcsAttributeHelper().getAttribute(
                            VmTypeManager.PERSISTENT_ACCESSDB_INFO)).get(projectId);
                }

            }
            else {
                // no project specific accessdb info, using project log in as
                // default
                retval = vmUser.getAccessDbInfo(pvcsProject);
            }
        }
        return retval;
    }

    /**
     * A null entry on a configured non-root project counts as a missing login. With
     * loginIfPossible false, this gives the sentinel. With it true, a VmAcdbLoginFailedEvent is
     * fired once, and the entry is then read again without login, so the result is whatever the
     * event's handling stored, or else the sentinel. Other null results are returned as null.
     */
    private AccessDbInfo getAccessDbInfo(boolean loginIfPossible) {
        AccessDbInfo retval = getExistingDbInfo();
        if (retval == null && !isRoot() && hasConfig()) {
            if (!loginIfPossible) {
                return NOT_LOGGED_IN;
            }

            // getVmsContext(false) cannot re-enter this path with login allowed, because it checks
            // isLoggedIn, which passes false.
            VmAcdbLoginFailedEvent ev = new VmAcdbLoginFailedEvent(
                getVmsContext(false), 0);

            try {
                PvcsLocator remote = getId().getLocator();
                // Any failure while firing the event is swallowed; the re-read below then decides
                // the result.
                remote.getConnection().getSys().fireEvent(ev);
            }
            catch (Exception ignore) {
            }

            // Passing false limits the recursion to one level, so a handler that stores nothing
            // does not fire the event again.
            retval = getAccessDbInfo(false);

        }

        return retval;
    }

    /**
     * The suite user is the one named by the locator's root login and fetched through its admin;
     * when there is no root login, the result is null.
     */
    private PvcsUser getCurrentUser() {
        String firstUser = ""; //$NON-NLS-1$
        PvcsUser retval = null;
        PvcsLocator loc = getId().getLocator();
        if (loc.getRootLogin() != null) {
            RootLogin login = loc.getRootLogin();
            if (login != null) {
                firstUser = login.getUserId();
            }
            retval = loc.getAdmin().getUser(firstUser);
        }
        return retval;
    } 
}
