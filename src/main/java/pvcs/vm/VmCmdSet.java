/*
 * Central command facade for version-manager work: check-in and check-out, locks, labels,
 * promotion groups, differences and merges, journals, and creating projects, folders and versioned
 * items. It also covers configuration and access-database administration and workspace path
 * settings. Many public methods follow one pattern: clone the caller's options, open a command
 * event with beginCommand, do the work inside try, and close it with endCommand in finally. The
 * simplest commands resolve the selection with VmSelectionHelper and hand off to a command object
 * obtained from getCmd; the rest call VM services reached through the project's or the
 * connection's VmServices. Entity changes run inside the entity's PvcsTransactionIo, and
 * saveChanges is called only when no transaction was open before the call. Trigger data for events
 * is assembled by extractProjectData and getEventTriggerArgs, which climb from a revision, label,
 * group or item up to its project database.
 */
package pvcs.vm;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdEvent;
import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsCmdResultAction;
import pvcs.cmd.PvcsCmdSet;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.cmd.PvcsUserIo;
import pvcs.cmd.RunCmdOptions;
import pvcs.event.ProgressListener;
import pvcs.event.ProjectLogEvent;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileAlreadyExistsException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchDirectoryException;
import pvcs.exception.PvcsFileSystemNoSuchFileException;
import pvcs.exception.PvcsFileSystemNoSuchWorkItemException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsListenerException;
import pvcs.exception.PvcsNotSupportedException;
import pvcs.exception.PvcsRepeatActionRuntimeException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.exception.PvcsSecurityException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.io.file.PvcsFile;
import pvcs.suite.BaseCmdEvent;
import pvcs.suite.BaseEntity;
import pvcs.suite.CmdOptionsWorkspace;
import pvcs.suite.ContainerIterator;
import pvcs.suite.EntityIterator;
import pvcs.suite.EntitySearchIterator;
import pvcs.suite.EntityTypeFilterPredicate;
import pvcs.suite.FolderCmdOptions;
import pvcs.suite.ProjectCmdOptions;
import pvcs.suite.ProjectLog;
import pvcs.suite.PvcsAdmin;
import pvcs.suite.PvcsAttributeHelper;
import pvcs.suite.PvcsBadCharInNameException;
import pvcs.suite.PvcsBadCharInNameRuntimeException;
import pvcs.suite.PvcsBadChildTypeException;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCreationException;
import pvcs.suite.PvcsEntityIterator;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsNonUniqueNameException;
import pvcs.suite.PvcsProjectNotFoundException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTransactionIo;
import pvcs.suite.PvcsType;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.PvcsUser;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.PvcsWorkspaceNotFoundException;
import pvcs.suite.RecursiveContainerIterator;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.SuiteSystem;
import pvcs.suite.WorkPathAttribute;
import pvcs.suite.WorkPathCmdOptions;
import pvcs.system.KeyResourceLock;
import pvcs.system.PvcsSystem;
import pvcs.trackerlink.TrackerLinkUserInfo;
import pvcs.util.IllegalRegularExprException;
import pvcs.util.MixedFilePath;
import pvcs.util.Password;
import pvcs.util.StringUtil;
import pvcs.util.UniqueFiles;
import pvcs.util.VectorUtils;
import pvcs.vm.param.AccessDatabaseCreateUserFlags;
import pvcs.vm.param.AccessDatabaseUserInfo;
import pvcs.vm.param.AccessDbInfo;
import pvcs.vm.param.AccessDbUserInfoCmdOptions;
import pvcs.vm.param.AssignToPromoGroupCmdOptions;
import pvcs.vm.param.AssignVersionLabelCmdOptions;
import pvcs.vm.param.BaseVmsContext;
import pvcs.vm.param.ButtonTriggerCmdOptions;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CheckInOutCmdOptions;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.ChooseDevGroupPromptListener;
import pvcs.vm.param.ChooseLockPromptListener;
import pvcs.vm.param.ConfigInfo;
import pvcs.vm.param.ConfigItemStringList;
import pvcs.vm.param.ConfigItemStringValue;
import pvcs.vm.param.ConfigItemSuffixValueList;
import pvcs.vm.param.ConfigItemValue;
import pvcs.vm.param.ConfigListener;
import pvcs.vm.param.ConfigureProject;
import pvcs.vm.param.ConfigureProjectAlreadyClosedException;
import pvcs.vm.param.ConfigureProjectOpenCmdOptions;
import pvcs.vm.param.ConfigureProjectSaveCloseCmdOptions;
import pvcs.vm.param.ConfigureSecurity;
import pvcs.vm.param.ConfigureSecurityCmdOptions;
import pvcs.vm.param.ConfigureSecurityOpenCmdOptions;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.vm.param.DeleteRevisionCmdOptions;
import pvcs.vm.param.DescriptionPromptListener;
import pvcs.vm.param.DiffFlags;
import pvcs.vm.param.EventTriggerData;
import pvcs.vm.param.GeneratedFiles;
import pvcs.vm.param.JournalCmdOptions;
import pvcs.vm.param.JournalInfo;
import pvcs.vm.param.LockRevisionCmdOptions;
import pvcs.vm.param.LogCmdOptions;
import pvcs.vm.param.MergeListener;
import pvcs.vm.param.MergePromptListener;
import pvcs.vm.param.ModifyArchivesCmdOptions;
import pvcs.vm.param.MoveToPromoGroupCmdOptions;
import pvcs.vm.param.PromoteCmdOptions;
import pvcs.vm.param.PromotionModel;
import pvcs.vm.param.PromotionModelPair;
import pvcs.vm.param.QueryAccessCmdOptions;
import pvcs.vm.param.ReadAccessDBCmdOptions;
import pvcs.vm.param.RemoveFromPromoGroupCmdOptions;
import pvcs.vm.param.RemoveVersionLabelCmdOptions;
import pvcs.vm.param.RenameVersionLabelCmdOptions;
import pvcs.vm.param.SetChangeDescriptionCmdOptions;
import pvcs.vm.param.SetWorkItemDescriptionCmdOptions;
import pvcs.vm.param.TrackerLinkSettingsCmdOptions;
import pvcs.vm.param.UnlockRevisionCmdOptions;
import pvcs.vm.param.UserInfo;
import pvcs.vm.param.VConfigCmdOptions;
import pvcs.vm.param.VConfigInfo;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmAcdbLoginFailedListener;
import pvcs.vm.param.VmArchiveIOException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmCmdOptions;
import pvcs.vm.param.VmConfigurationDirectiveDisallowedException;
import pvcs.vm.param.VmConflictingArchiveException;
import pvcs.vm.param.VmCorruptArchiveException;
import pvcs.vm.param.VmCorruptJournalException;
import pvcs.vm.param.VmCorruptVConfigException;
import pvcs.vm.param.VmCreateCmdOptions;
import pvcs.vm.param.VmEmptyArchiveException;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmInvalidDateException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmInvalidPromotionException;
import pvcs.vm.param.VmInvalidRedirectionSpecificationException;
import pvcs.vm.param.VmJournalNotFoundException;
import pvcs.vm.param.VmNoSuchArchiveException;
import pvcs.vm.param.VmNoSuchPrivilegeInAccessDBException;
import pvcs.vm.param.VmNoSuchPromotionGroupInArchiveException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmNoSuchUserInAccessDBException;
import pvcs.vm.param.VmNoSuchVersionLabelInArchiveException;
import pvcs.vm.param.VmPromotionAcrossBranchesException;
import pvcs.vm.param.VmPromotionGroupAlreadyExistsException;
import pvcs.vm.param.VmPromotionGroupAlreadyLockedInArchiveException;
import pvcs.vm.param.VmPromotionGroupIsNotADevelopmentGroupException;
import pvcs.vm.param.VmRevisionContainsABranchException;
import pvcs.vm.param.VmRevisionIsAlreadyLockedException;
import pvcs.vm.param.VmRevisionIsNotLockedException;
import pvcs.vm.param.VmSameNameArchiveException;
import pvcs.vm.param.VmSerialNumbersDoNotMatchException;
import pvcs.vm.param.VmUnableToGetVConfigException;
import pvcs.vm.param.VmUnableToOpenConfigurationException;
import pvcs.vm.param.VmUnableToOpenVConfigException;
import pvcs.vm.param.VmUnableToSetVConfigException;
import pvcs.vm.param.VmUnknownUserIdSourceException;
import pvcs.vm.param.VmVersionLabelAlreadyExistsInArchiveException;
import pvcs.vm.param.VmsContext;
import pvcs.vm.param.YesNoPromptListener;
import pvcs.vm.services.VmServices;
import pvcs.vm.services.VmSvcAccessDb;
import pvcs.vm.services.VmSvcArchive;
import pvcs.vm.services.VmSvcConfig;
import pvcs.vm.services.VmSvcVConfig;
import pvcs.vm.vms.UserFunction;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.WorkPath;

public class VmCmdSet extends pvcs.cmd.PvcsCmdSet {
    /**
     * Class name used as the resource key for I18n.getStr lookups, both here and in the nested
     * diff and merge helpers.
     */
    static final public String INTERFACE = VmCmdSet.class.getName();
    /**
     * The string constants that follow name commands. Some are keys for getCmd lookups; all serve
     * as event names for beginCommand. Changing a value changes the lookup key and the logged name
     * at the same time.
     */
    static public final String CHECK_OUT = "Get";
    static public final String CHECK_IN = "Put";
    static public final String LOCK = "Lock";
    static public final String UNLOCK = "Unlock";
    static public final String DELETE_REVISION = "Vdel";
    static public final String IS_DIFFERENT = "isDifferent";
    static public final String REPORT_DIFFERENCES = "reportDifferences";
    static public final String GENERATE_DELTA_FILE = "generateDeltaFile";
    static public final String COMPUTE_DIFFERENCES = "computeDifferences";
    static public final String MERGE = "merge";
    static public final String REPORT_MERGE = "reportMerge";
    static public final String ASSIGN_VERSION_LABEL = "Label";
    static public final String RENAME_VERSION_LABEL = "RenameLabel";
    static public final String REMOVE_VERSION_LABEL = "DeleteLabel";
    static public final String PROMOTE = "promote";
    static public final String ASSIGN_TO_PROMO_GROUP = "assignToPromoGroup";
    static public final String MOVE_TO_PROMO_GROUP = "moveToPromoGroup";
    static public final String REMOVE_FROM_PROMO_GROUP = "removeFromPromoGroup";
    static public final String SET_WORK_ITEM_DESCRIPTION = "setWorkItemDescription";
    static public final String SET_CHANGE_DESCRIPTION = "setChangeDescription";
    static public final String COMPUTE_ARCHIVE_NAME = "computeArchiveName";
    static public final String GET_ACCESSDB_INFO = "getAccessDbInfo";
    static public final String ADD_ACCESSDB_INFO = "addAccessDbInfo";
    static public final String REMOVE_ACCESSDB_INFO = "removeAccessDbInfo";
    static public final String HAS_ACCESSDB = "hasAccessDb";
    static public final String GET_ACCESSDB_USER_ID = "getAccessDbUserId";
    static public final String IS_ACCESSCONTROL_ENABLED = "isAccessControlEnabled";
    static public final String QUERY_ACCESS = "queryAccess";
    static public final String IS_LOCKED_BY_USER = "isLockedByUser";
    static public final String IS_REVISION_LOCKED_BY_USER = "isRevisionLockedByUser";
    static public final String LOG = "Vlog";
    static public final String JOURNAL = "journal";
    static public final String NEW_PROJECT = "newProject";
    static public final String NEW_FOLDER = "newFolder";
    static public final String NEW_VERSIONED_ITEM = "newVersionedItem";
    static public final String NEW_VERSIONED_ITEM_FROM_ARCHIVE = "newVersionedItemFromArchive";
    static public final String ADD_WORKFILES = "addWorkfiles";
    static public final String IMPORT_ARCHIVEFILES = "importArchivefiles";
    static public final String GET_VCONFIG_INFO = "getVConfigInfo";
    static public final String SET_VCONFIG_INFO = "setVConfigInfo";
    static public final String CONFIGURE_PROJECT_OPEN = "configureProjectOpen";
    static public final String CONFIGURE_PROJECT_SAVE = "configureProjectSave";
    static public final String CONFIGURE_PROJECT_CLOSE = "configureProjectClose";
    static public final String CONFIGURE_SECURITY_OPEN = "configureSecurityOpen";
    static public final String CONFIGURE_SECURITY_SAVE = "configureSecuritySave";
    static public final String CONFIGURE_SECURITY_CLOSE = "configureSecurityClose";
    static public final String READ_ACCESSDB = "readDb";
    static public final String DOES_USER_HAVE_PRIVILEGE = "doesUserHavePrivilege";
    static public final String GET_USER_CORE_PRIVILEGES = "getUserCorePrivileges";
    static public final String GET_USER_PRIVILEGES = "getUserPrivileges";
    static public final String GET_USER_ARCHIVE_PRIVILEGES = "getUserArchivePrivileges";
    static public final String MODIFY_ARCHIVE_ATTRIBUTES = "SetArchiveInfo";
    static public final String CREATE_ACDB_FROM_DEFAULT = "createAcdbFromDefault";
    static public final String CREATE_CONFIG_FROM_DEFAULT = "createConfigFromDefault";
    static public final String REPLACE_IN_ARCHIVE_PATH = "replaceInArchivePath";
    static public final String REPLACE_IN_WORKPATH = "replaceInWorkpath";
    static public final String GET_WORKSPACE_CONFIG_PROPERTIES = "getWorkspaceConfigProperties";
    static public final String SET_WORKSPACE_CONFIG_PROPERTIES = "setWorkspaceConfigProperties";
	static public final String SET_REVISION_SELECTION_PROPERTIES = "setRevisionSelectionProperties";
	static public final String CHANGE_PASSWORD = "changePassword";
    static public final String SET_TRACKERLINK_SETTINGS = "setTrackerLinkSettings";
    static public final String GET_TRACKERLINK_USERINFO = "getTrackerLinkUserInfo";
    static public final String SET_TRACKERLINK_USERINFO = "setTrackerLinkUserInfo";

	/**
	 * Singleton slot. The constructor assigns it, so the first VmCmdSet constructed becomes the
	 * instance getCmdSet returns from then on.
	 */
	static protected VmCmdSet c_vmCmdSet = null;
    /**
     * 60 * 60 * 24 = 86400. executeButtonTrigger adds this to the current epoch seconds to build
     * an expiry stamp one day ahead.
     */
    static public final long ONE_DAY_IN_SECONDS = 60L * 60L * 24L; // one day in seconds

    /** Convenience constructor. */
    public VmCmdSet() {
        // Registers with the superclass under the name looked up with key VM_CMD_SET. The literal
        // vm is used when no translation exists.
        super(false, I18n.getStr(INTERFACE, "VM_CMD_SET", "vm"));
		// Stored before the listeners are wired, so a getCmdSet call made from here on returns
		// this instance instead of building another.
		c_vmCmdSet = this;

        // A single VmLoginAdaptor over the inherited connection is registered in two places. It
        // serves as the access-database login-failure listener and as the suite login listener, so
        // both kinds of login events reach the same object.
        VmLoginAdaptor listener = new VmLoginAdaptor(m_connection);
        addVmAcdbLoginFailedListener(listener);
        SuiteSystem suiteSys = SuiteSystem.getSuiteSystem();
        suiteSys.addLoginListener(listener);
    } // VmCmdSet()

	/**
	 * Convenience method that encapsulates the singleton.
	 */
    static public VmCmdSet getCmdSet() {
		// Unsynchronized fast path. Once an instance exists, callers never take the class lock.
		if (c_vmCmdSet != null) {
			return c_vmCmdSet;
		}
		return createCmdSet();
    } // getCmdSet()

	/**
	 * Second check under the class lock. Two threads that both saw null in getCmdSet serialize
	 * here, and the second finds the instance the first created, because the constructor stores
	 * itself in c_vmCmdSet.
	 */
	static private synchronized VmCmdSet createCmdSet() {
		if (c_vmCmdSet != null) {
			return c_vmCmdSet;
		}

		// new VmCmdSet() should be called only once...
		return new VmCmdSet();
	} // createCmdSet()

    /** Used for beginning log events. endCommand() should be called. */
	public PvcsCmdEvent beginCommand(String cmdName, PvcsCmdOptions options,
														PvcsSelectionSet selections) {
		// Builds the event with this command set as its source and opens it through the inherited
		// beginCommand(event). The same object is returned so the caller can pass it to
		// endCommand.
		BaseCmdEvent cmdEvent = new BaseCmdEvent(this, cmdName, options, selections);
        beginCommand(cmdEvent);
		return cmdEvent;
	} // beginCommand()

    /**
     * Reads the system value pvcs.vm.vmcmdset.propfile. The path pvcs/vm/vmcmdset.properties is
     * passed as the default for when that value is not set.
     */
    protected String getPropertyFile() {
        return (String) getSystem().getValue("pvcs.vm.vmcmdset.propfile",
                                              "pvcs/vm/vmcmdset.properties");
    } // getPropertyFile()

    /** Get revisions, based upon the specified set of criteria. */
    public void get(CheckOutCmdOptions options, PvcsSelectionSet selections)
        throws PvcsFileSystemAccessDeniedException,
                VmAccessViolationException,
                PvcsFileSystemFileAlreadyExistsException,
                VmNoSuchArchiveException,
                PvcsFileSystemInvalidFilenameException,
                PvcsFileSystemFileBusyException,
                VmRevisionIsAlreadyLockedException,
                VmNoSuchRevisionException,
                PvcsActionCancelledByUserException,
                VmArchiveOpenedReadOnlyException,
                PvcsException{

        // The selection is replaced by the set VmSelectionHelper resolves under the recursive
        // flag, so the GetCmd works on the expanded selection rather than the caller's raw one.
        selections = VmSelectionHelper.resolveSelectionSet(selections, options.getRecursive());

        // The command registered under CHECK_OUT must be a GetCmd. Any other registration fails at
        // this cast with ClassCastException; the same rule holds for every getCmd cast below.
        GetCmd c = (GetCmd) getCmd(CHECK_OUT);
        c.get(options, selections);

    } // get()

    /** Put a new revision in archive. */
    public void put(CheckInCmdOptions options, PvcsSelectionSet selections)
        throws PvcsFileSystemAccessDeniedException,
                VmAccessViolationException,
                VmNoSuchArchiveException,
                PvcsFileSystemInvalidFilenameException,
                PvcsFileSystemFileBusyException,
                PvcsActionCancelledByUserException,
                VmVersionLabelAlreadyExistsInArchiveException,
                PvcsFileSystemNoSuchWorkItemException,
                VmArchiveOpenedReadOnlyException,
                PvcsException{

        // As in get, the selection is resolved with the options' recursive flag before the PutCmd
        // receives it.
        selections = VmSelectionHelper.resolveSelectionSet(selections, options.getRecursive());

        PutCmd c = (PutCmd) getCmd(CHECK_IN);
        c.put(options, selections);

    } // put()

    /** Modify the Archive location, Archive name, or Description */
    public void modifyArchiveAttributes(ModifyArchivesCmdOptions options, PvcsSelectionSet selections)
        throws PvcsFileSystemAccessDeniedException,
                VmAccessViolationException,
                VmNoSuchArchiveException,
                PvcsFileSystemInvalidFilenameException,
                PvcsFileSystemFileBusyException,
                PvcsActionCancelledByUserException,
                VmVersionLabelAlreadyExistsInArchiveException,
                PvcsFileSystemNoSuchWorkItemException,
                VmArchiveOpenedReadOnlyException,
                PvcsException{

        selections = VmSelectionHelper.resolveSelectionSet(selections, options.getRecursive());

        // Archive location, name and description changes all go through the command object
        // registered under the SetArchiveInfo name.
        ModifyArchiveAttributesCmd c = (ModifyArchiveAttributesCmd) getCmd(MODIFY_ARCHIVE_ATTRIBUTES);
        c.modifyArchiveAttributes(options, selections);

    } // modifyArchiveAttributes()

	/** perform any button trigger associated with the current selection **/
	public void executeButtonTrigger(ButtonTriggerCmdOptions options1, PvcsSelectionSet selections)
        throws PvcsException,
               java.lang.reflect.InvocationTargetException{
        // The clone keeps the EventTriggerData attached below off the caller's object. The
        // untouched options1 still supplies the command line and arguments for the external run at
        // the end.
        ButtonTriggerCmdOptions options= (ButtonTriggerCmdOptions)options1.clone();

        // Filled from the first selection whose trigger lookup yields a project. It stays null
        // when no selection reaches one, which later drops the config, user and password
        // arguments.
        VmsContext vmsContext = null;
        boolean firstSel = true;
        boolean done = false;
        String selDesc = null;
        VmProject curProj = null;

    	// One trigger-data object collects arguments from every selection visited, since each
    	// getEventTriggerArgs call below adds into it.
    	EventTriggerData etData = new EventTriggerData();
    	options.setEventTriggerData(etData);

        // The loop ends once a project database, project, folder or versioned item has been
        // handled. Revisions, labels and promotion groups leave done false, so the selections
        // after them are still visited.
        for (Enumeration e = selections.getSelections(); !done && e.hasMoreElements(); ) {
    		VmSelection sel = (VmSelection)e.nextElement();
    		if (sel.isProjectDatabase()) {
                // The literal id selects the switch case where getEventTriggerArgs starts.
                // firstSel is passed as its climb flag, so only the first selection adds arguments
                // for every level above it, while later ones stop at their own level. The final
                // true also adds the archive path and workfile name.
                curProj = getEventTriggerArgs(22, sel, etData, firstSel, true);
    			// selDesc is set only from the first selection that matches a kind, so it
    			// describes what the user clicked first.
    			if (selDesc == null) {
                    selDesc = I18n.getStr(this, "EVENT_PROJECT_DB", "ProjectDB");
                }
    			done = true; // nothing can equal or exceed this object
    		} else if (sel.isProject()) {
                curProj = getEventTriggerArgs(23, sel, etData, firstSel, true);
    			if (selDesc == null) {
                    selDesc = I18n.getStr(this, "EVENT_PROJECT_NAME", "Project");
                }
    			done = true; // nothing can equal or exceed this object
    		} else if (sel.isFolder()) {
                curProj = getEventTriggerArgs(26, sel, etData, firstSel, true);
    			if (selDesc == null) {
                    selDesc = I18n.getStr(this, "EVENT_FOLDER_PATH", "Folder");
                }
    			done = true; // nothing can equal or exceed this object
    		} else if (sel.isRevision()) {
                curProj = getEventTriggerArgs(7, sel, etData, firstSel, true);
    			if (selDesc == null) {
                    selDesc = I18n.getStr(this, "EVENT_REVISION", "Revision");
                }
    		} else if (sel.isVersionLabel()) {
                curProj = getEventTriggerArgs(8, sel, etData, firstSel, true);
    			if (selDesc == null) {
                    selDesc = I18n.getStr(this, "EVENT_VERSION", "VersionLabel");
                }
    		} else if (sel.isPromotionGroup()) {
                curProj = getEventTriggerArgs(9, sel, etData, firstSel, true);
    			if (selDesc == null) {
                    selDesc = I18n.getStr(this, "EVENT_GROUP", "Group");
                }
    		} else if (sel.isVersionedItem()) {
                curProj = getEventTriggerArgs(19, sel, etData, firstSel, true);
    			if (selDesc == null) {
    				selDesc = I18n.getStr(this, "EVENT_ARCHIVE_NAME", "File");
                }
    			done = true; // nothing can equal or exceed this object
    		}
    		// Only the first project found supplies the VM context. Later results are ignored, and
    		// a selection that stops early in getEventTriggerArgs returns null here.
    		if (curProj != null && vmsContext == null) {
                vmsContext = curProj.getVmsContext(false);
            }
    		firstSel = false;
        }   // for-more-elements
		// The following is required if there is no selection
		if (selDesc == null) {
			selDesc = "None"; // no translation replaces this string
		}

		// The selection-type argument is always present, holding the literal None when nothing
		// matched.
		etData.addArg(EventTriggerData.EVENT_ITEM_SELECTION_TYPE, selDesc); // descriptor
        etData.addArg(EventTriggerData.EVENT_NAME, "ButtonEvent"); // event
        etData.addDateTime();
        // With no VM context, the configuration arguments, user id and password are not added, and
        // no credentials are handed to UserFunction.
        if (vmsContext != null) {
            etData.addConfigArgs(vmsContext.getConfigList());
    		etData.addArg(EventTriggerData.EVENT_USERID, vmsContext.getUserId()); // user name
            // pass userid/password to user function call the pvcsev function
            final long expireTime = (System.currentTimeMillis()/1000L) + ONE_DAY_IN_SECONDS;

            String cpw = Long.toHexString(expireTime).toUpperCase();
            // The expiry hex is appended to the project password, so the encoded value carries
            // both the password and its one-day limit.
            String ncpw = vmsContext.getPassword() + cpw;

            // Password.getEncryptedHex turns the concatenation into hex, and a fixed marker prefix
            // is added before it becomes the password argument.
            String epw = "__PwEnc__MM" + Password.getEncryptedHex(ncpw);
    		etData.addArg(EventTriggerData.EVENT_PASSWORD, epw); // password
            // A failure to publish the credentials through UserFunction is printed to standard
            // output and does not stop the trigger from running.
            try {
                UserFunction.PvcsSetEnvCredentialsExternal(vmsContext.getUserId(), vmsContext.getPassword());
            } catch (Exception exc) {
                System.out.println(exc.getMessage());
            }
        }

    	String [] cmdInput = etData.processCommand(options.getCmdLine(), options.getCmdArgs());
        // processCommand combines the configured command line and arguments with the collected
        // trigger data. A null result is treated as a missing command line: runComplete(null,
        // null) is still reported to the trigger data before the InvocationTargetException is
        // thrown.
        if (cmdInput == null) {
            InvocationTargetException excep = new InvocationTargetException(null,
                    I18n.getStr(INTERFACE, "TOOLCMD_CMD_MISSING", "Tool Command line must be specified"));
    	    etData.runComplete(null, null);
            throw excep;
        } else {
            // issue run to execute a pcli command
            RunCmdOptions runOpt = new RunCmdOptions();
	    	// The run always goes to the background, and etData is its run listener, so completion
	    	// is reported back to the trigger data.
	    	runOpt.setBackground(true);
    		runOpt.setRunCmdListener(etData);
    		runOpt.setExternal(true);
            int startElement = 0;
            // A first token of pcli, in any letter case, switches to an internal run and skips
            // that token. For example, input {"pcli", "get", "x"} gives the selection {"get",
            // "x"}, while {"tool.exe", "x"} stays external with both tokens.
            if (cmdInput[0] != null && cmdInput[0].equalsIgnoreCase("pcli")) {
        		runOpt.setExternal(false);
                startElement = 1;
            }

            // Every remaining token becomes one selection entry for the internal run.
            PvcsSelectionSet commandSel = new PvcsSelectionSet();
            for (int ii=startElement; ii < cmdInput.length; ii++) {
                commandSel.appendSelection(cmdInput[ii]);
            }

            // Get name/values from ETD then compile into a env map for external
            String [] etDataNV = etData.getEventTriggerParms();
            // Each name/value string from the trigger data becomes a variable on the run options.
            for (int ii=0; ii < etDataNV.length; ii++) {
        		runOpt.addVar(etDataNV[ii]);
            }

            // Only the internal path uses runOpt and commandSel, passing them to the connection's
            // PvcsUserIo. The external path builds fresh ButtonTriggerCmdOptions from etData and
            // the caller's original command line and arguments, and runs them through a new
            // UserFunction.
            if (!runOpt.isExternal()) {
        		PvcsUserIo cmdUserIO = (PvcsUserIo)m_connection.getInterface(PvcsUserIo.class);
        		cmdUserIO.run(runOpt, commandSel);
            } else {
                // run the trigger command externally
                UserFunction userFunctionUsr = new UserFunction(PvcsSystem.getSystem(), new KeyResourceLock(PvcsSystem.getSystem()));
                userFunctionUsr.executeButtonTrigger(new ButtonTriggerCmdOptions(etData, options1.getCmdLine(), options1.getCmdArgs(), true));
            }
        }
    }

    /** Lock a specified revision in an archive. */
    public void lockRevision(LockRevisionCmdOptions options,
                             PvcsSelectionSet selections)
        throws VmInvalidParameterException,
                PvcsFileSystemAccessDeniedException,
                VmAccessViolationException,
                VmArchiveOpenedReadOnlyException,
                VmNoSuchRevisionException,
                VmPromotionGroupAlreadyLockedInArchiveException,
                VmPromotionGroupIsNotADevelopmentGroupException,
                PvcsFileSystemFileBusyException,
                PvcsActionCancelledByUserException,
                PvcsException{

        // Selection resolved with the recursive flag, then handed to the LockRevisionCmd
        // registered under the Lock name.
        selections = VmSelectionHelper.resolveSelectionSet(selections, options.getRecursive());
        LockRevisionCmd c = (LockRevisionCmd) getCmd(LOCK);
        c.lockRevision(options, selections);

    } // lockRevision()

    /** Unlock a specified revision in an archive. */
    public void unlockRevision(UnlockRevisionCmdOptions options,
                             PvcsSelectionSet selections)
      throws VmInvalidParameterException,
              PvcsFileSystemAccessDeniedException,
              VmAccessViolationException,
              VmArchiveOpenedReadOnlyException,
              VmRevisionIsNotLockedException,
              VmRevisionIsAlreadyLockedException,
              PvcsFileSystemFileBusyException,
              PvcsActionCancelledByUserException,
              PvcsException{

        // Same flow as lockRevision, delegating to the command registered under the Unlock name.
        selections = VmSelectionHelper.resolveSelectionSet(selections, options.getRecursive());
        UnlockRevisionCmd c = (UnlockRevisionCmd) getCmd(UNLOCK);
        c.unlockRevision(options, selections);

    } // unlockRevision()

    /** Delete a specified revision from an archive. */
    public void deleteRevision(DeleteRevisionCmdOptions options,
                             PvcsSelectionSet selections)
      throws VmInvalidParameterException,
              PvcsFileSystemAccessDeniedException,
              VmAccessViolationException,
              VmArchiveOpenedReadOnlyException,
              VmRevisionContainsABranchException,
              VmRevisionIsAlreadyLockedException,
              PvcsFileSystemFileBusyException,
              PvcsActionCancelledByUserException,
              PvcsException{

        // Unlike lock and unlock, the selection is passed on exactly as given, without
        // VmSelectionHelper resolution.
        DeleteRevisionCmd c = (DeleteRevisionCmd) getCmd(DELETE_REVISION);
        c.deleteRevision(options, selections);

    } // deleteRevision()

    /**
     * Determines whether the objects being compared are different.
     */
    public void isDifferent(VmIsDifferentCmdOptions options,
                            PvcsSelectionSet selections)
      throws IllegalArgumentException,
              PvcsCmdArgRequiredException,
              PvcsFileSystemAccessDeniedException,
              VmAccessViolationException,
              PvcsFileSystemInvalidFilenameException,
              PvcsFileSystemFileBusyException,
              VmNoSuchRevisionException,
              PvcsActionCancelledByUserException,
              VmArchiveOpenedReadOnlyException,
              PvcsException{

        // The selection goes to IsDifferentCmd unresolved; recursion and expansion are left to
        // that command.
        IsDifferentCmd c = (IsDifferentCmd) getCmd(IS_DIFFERENT);
        c.isDifferent(options, selections);

    } // isDifferent()

    /**
     * Set TrackerLink options in the VM Project Root entity.
     * Only users with the SUPERUSER privilege may do this.
     * @param options the command options pvcs.vm.param.TrackerLinkSettingsCmdOptions
     * @param selections the selection pvcs.cmd.PvcsSelectionSet whose first
     *         entity must be the VM root entity
     */
    public void setTrackerLinkSettings(TrackerLinkSettingsCmdOptions options,
		                      PvcsSelectionSet selections)
	throws PvcsLockedByOtherException, PvcsIoException, java.io.IOException  {
		// Only the first selection counts. A null first entry, or one that is not the VM root,
		// returns with no error and no change.
		PvcsEntity ent = (PvcsEntity) selections.getFirst();
		if (ent == null) {
			return;
        }
        if (!ent.isA(VmTypeManager.VM_ROOT_ATTRID)) {
			return;
        }

        PvcsProjectRoot vmr = VmTypeManager.getVmProjectRoot(ent);
        // The SUPERUSER check runs before any transaction opens, so a refused user gets
        // PvcsSecurityException with nothing written.
        if (!VmPrivHelper.hasPrivilegeDirect(vmr, "SUPERUSER")) {
            String emsg = I18n.getStr(this, "SET_TL_SETTINGS_NO_PRIV",
                    "Only users with SUPERUSER privilege may use this command.");
            throw new PvcsSecurityException(emsg);
        }

        // inTrans records whether a transaction was already open before this call begins its own.
        // Only when none was does this method save, leaving the commit to the caller that opened
        // the outer transaction.
        final PvcsTransactionIo io = ent.getTransaction();
        final boolean inTrans = io.inTransaction();
        io.beginTransaction();
        try {
            vmr.setTrackerLinkOptions(options.getTrackerLinkOptions());   // Throws PvcsLockedByOtherException;
            if (!inTrans) {
                io.saveChanges();
            }
        }
        finally {
            // endTransaction in finally balances beginTransaction even when setTrackerLinkOptions
            // throws; in that case saveChanges is skipped.
            io.endTransaction();
        }
    } // setTrackerLinkSettings()

	/**
     * Sets the TrackerLinkUserInfo in the VmUser.
	 * @param options the VM command options
	 * @throws PvcsLockedByOtherException is locked by another user
	 * @throws PvcsIoException if a general exception occurs
	 * @throws java.io.IOException
	 */
	public void setTrackerLinkUserInfo(TrackerLinkUserInfoCmdOptions options)
	    throws PvcsLockedByOtherException, PvcsIoException, java.io.IOException {
		// Same transaction rule as setTrackerLinkSettings, applied to the user entity's
		// transaction. No privilege check is made, and the work is wrapped in a command event.
		PvcsCmdEvent cmdEvent = beginCommand(SET_TRACKERLINK_USERINFO, options);
		try {
            VmUser usr = options.getVmUser();
            TrackerLinkUserInfo tli = options.getTrackerLinkUserInfo();

            final PvcsTransactionIo io = usr.getTransaction();
            final boolean inTrans = io.inTransaction();
            io.beginTransaction();
            try {
                usr.setTrackerLinkUserInfo(tli);
                // save the changes if necessary
                if (!inTrans) {
                    io.saveChanges();
                }
            }
            finally {
                io.endTransaction();
            }
		}
		finally {
			endCommand(cmdEvent);
        }
	} // setTrackerLinkUserInfo()

	/**
	 * Gets the TrackerLinkUserInfo for the VmUser.
	 * @param options the VM command options
     * @return TrackerLinkUserInfo; maybe null
	 */
    public TrackerLinkUserInfo getTrackerLinkUserInfo(TrackerLinkUserInfoCmdOptions options) {
		// Read-only lookup on the options' user. The value may be null when no TrackerLink info
		// was stored.
		PvcsCmdEvent cmdEvent = beginCommand(GET_TRACKERLINK_USERINFO, options);
		try {
            VmUser usr = options.getVmUser();
            return usr.getTrackerLinkUserInfo();
		} finally {
			endCommand(cmdEvent);
        }
	} // getTrackerLinkUserInfo()

    /**
     * Prints the differences between two revisions or a
     * workfile-archive revision pair to a report.
     */
    public void reportDifferences(VmReportDifferencesCmdOptions options1,
                                  PvcsSelectionSet selections)
        throws IllegalArgumentException,
                IOException,
                PvcsFileSystemAccessDeniedException,
                VmAccessViolationException,
                PvcsFileSystemInvalidFilenameException,
                PvcsFileSystemFileBusyException,
                VmNoSuchRevisionException,
                PvcsActionCancelledByUserException,
                VmArchiveOpenedReadOnlyException,
                VmInvalidRedirectionSpecificationException,
                PvcsException{

        // The clone's reference and target revisions are overwritten below with resolved values,
        // so the caller's options keep what they passed in.
        VmReportDifferencesCmdOptions  options= (VmReportDifferencesCmdOptions)options1.clone();

		// It is more interesting to log the actual parameters that were used
		// in the command...
        PvcsCmdEvent beginCmd = beginCommand(REPORT_DIFFERENCES, options, selections);
        try {

            // map Items to Vms Args
    		DiffCmdHelper cmdHelper = new DiffCmdHelper();
    		// The four buffers are output parameters filled by mapItemsToVmsArgs: archive and
    		// revision for the reference side, and archive and revision for the target side.
    		StringBuffer referenceArchive = new StringBuffer();
    		StringBuffer targetArchive = new StringBuffer();
    		StringBuffer referenceRevision = new StringBuffer();
    		StringBuffer targetRevision = new StringBuffer();
    		// At most two selections are accepted. The first maps to the reference side and the
    		// second to the target side. A side without a selection keeps only the revision taken
    		// from the options.
    		DiffCmdHelper.mapItemsToVmsArgs(selections, options.getReferenceRevision(),
                                                        options.getTargetRevision(),
                                            referenceArchive, referenceRevision,
                                            targetArchive, targetRevision);
    		// The revisions written back are the resolved ones; for a revision-item selection,
    		// that is the revision item's own name.
    		options.setReferenceRevision(referenceRevision.toString());
    		options.setTargetRevision(targetRevision.toString());

    		//  Construct Vms Args
    		PvcsEntity contextEntity = cmdHelper.computeContextEntity(options.getContextEntity(), null/*root*/, selections);
    		VmsContext vmsContext = DiffMergeCmdHelper.constructVmsContext(contextEntity, selections);
    		// The archive service comes from the same context entity as the VmsContext, so both
    		// refer to the same project's services.
    		VmSvcArchive vmSvcArchive = getVmServicesFromContext(contextEntity).getVmSvcArchive();
    		//  Call VM Service
	    	vmSvcArchive.reportDifferences(vmsContext,
                                          referenceArchive.toString(),
                                          targetArchive.toString(),
                                          options);
        } finally {
            endCommand(beginCmd);   // Finish the command...
        }
    } // reportDifferences()

    /**
     * A null context entity falls back to the VmServices interface of the PvcsSystem. Otherwise
     * the services of the entity's project are returned through VmTypeManager.
     */
    protected VmServices getVmServicesFromContext(PvcsEntity contextEntity) {
        VmServices vmServices = null;
        if (contextEntity == null) {
            PvcsSystem sys = PvcsSystem.getSystem();
            vmServices = (VmServices)sys.getInterface(VmServices.class);
        } else {
            vmServices = VmTypeManager.getVmServices(contextEntity);
        }
        return vmServices;
    } // getVmServicesFromContext()

    /**
     * Logs the generateDeltaFile command; no delta file is produced here.
     */
    public void generateDeltaFile(VmGenerateDeltaFileCmdOptions options1,
                                  PvcsSelectionSet selections)
        throws IllegalArgumentException{

        PvcsCmdEvent beginCmd = beginCommand(GENERATE_DELTA_FILE, (VmGenerateDeltaFileCmdOptions)options1.clone(), selections);
        endCommand(beginCmd);

    } // generateDeltaFile()

    /**
     * Returns a VmDifferences object, representing the logical structure
     * of the difference results.
     */
    public VmDifferences computeDifferences(VmComputeDifferencesCmdOptions options1,
                                            PvcsSelectionSet selections)
        throws IllegalArgumentException,
                IOException,
                PvcsFileSystemAccessDeniedException,
                VmAccessViolationException,
                PvcsFileSystemInvalidFilenameException,
                PvcsFileSystemFileBusyException,
                VmNoSuchRevisionException,
                PvcsActionCancelledByUserException,
                VmArchiveOpenedReadOnlyException,
                VmInvalidRedirectionSpecificationException,
                PvcsException{

        // The clone receives the resolved revisions, and genGuiDelta reads them back from it, so
        // the caller's options stay untouched.
        VmComputeDifferencesCmdOptions  options= (VmComputeDifferencesCmdOptions)options1.clone();
        Differences diffs = null;
        PvcsCmdEvent beginCmd = beginCommand(COMPUTE_DIFFERENCES, options, selections);
        try {

		    DiffCmdHelper cmdHelper = new DiffCmdHelper();
		    StringBuffer referenceArchive = new StringBuffer();
		    StringBuffer targetArchive = new StringBuffer();
		    StringBuffer referenceRevision = new StringBuffer();
		    StringBuffer targetRevision = new StringBuffer();
		    DiffCmdHelper.mapItemsToVmsArgs(selections, options.getReferenceRevision(),
                                                        options.getTargetRevision(),
                                            referenceArchive, referenceRevision,
                                            targetArchive, targetRevision);
		    options.setReferenceRevision(referenceRevision.toString());
		    options.setTargetRevision(targetRevision.toString());

		    // Generate a unique delta file name for the GUI to read in
		    String deltaFileName = UniqueFiles.uniqueName(".", "D_", ".dlt");

		    DiffFlags diffFlags = new DiffFlags();
		    // Moved text is always ignored. White space is ignored only when the options request
		    // it.
		    diffFlags.setFlag(DiffFlags.IGNORE_MOVED_TEXT);
			if (options.getIgnoreWhitespace()) {
			    diffFlags.setFlag(DiffFlags.IGNORE_WHITE_SPACE);
		    }

    		//  Construct VmsContext
    		PvcsEntity contextEntity = cmdHelper.computeContextEntity(options.getContextEntity(), null/*root*/, selections);
    		VmsContext vmsContext = DiffMergeCmdHelper.constructVmsContext(contextEntity, selections);
    		VmSvcArchive vmSvcArchive = getVmServicesFromContext(contextEntity).getVmSvcArchive();

		    // genGuiDelta receives the resolved archive names and revisions, the record length and
		    // column mask. Per the inline note, no insert file is passed.
		    GeneratedFiles args =
                            vmSvcArchive.genGuiDelta(vmsContext,
                                                     referenceArchive.toString(),
                                                     options.getReferenceRevision(),
                                                     targetArchive.toString(),
                                                     options.getTargetRevision(),
                                                     options.getRecordLength(),
                                                     options.getColumnMask(),
                                                     deltaFileName,
                                                     null/*insert file*/,
                                                     diffFlags);

		    // a returned file name denotes a temporary file
		    String refName = args.getReferenceFilename();
		    // A non-empty returned name means the service produced that side as a temporary file.
		    // A null or empty name falls back to the archive or workfile path mapped from the
		    // selection. Example: a returned reference name with an empty target name gives
		    // refIsTemp true, tarIsTemp false, and tarName set to the mapped target path.
		    String tarName = args.getTargetFilename();
		    boolean refIsTemp = false;
		    boolean tarIsTemp = false;
		    if (refName != null && refName.length() > 0) {
			    refIsTemp = true;
		    } else {
			    refName = referenceArchive.toString();
		    }
		    if (tarName != null && tarName.length() > 0) {
			    tarIsTemp = true;
		    } else {
			    tarName = targetArchive.toString();
		    }
		    // The temp flags travel with the names, so whoever consumes the Differences can tell
		    // which files were generated for this comparison.
		    diffs = new Differences(deltaFileName, refName, tarName, args.getInsertFilename(), refIsTemp, tarIsTemp, options.getRecordLength());

        }
        finally {
            endCommand(beginCmd);
        }
        return diffs;

    } // computeDifferences()

    /** Merges changes between archives. */
    public VmMerge merge(VmMergeCmdOptions options1, PvcsSelectionSet selections)
        throws IllegalArgumentException,
               IOException,
               PvcsFileSystemAccessDeniedException,
               VmAccessViolationException,
               PvcsFileSystemInvalidFilenameException,
               PvcsFileSystemFileBusyException,
               VmNoSuchRevisionException,
               PvcsActionCancelledByUserException,
               VmArchiveOpenedReadOnlyException,
               VmInvalidRedirectionSpecificationException,
               PvcsException {

        Merge mergeInfo = null;
        // The clone receives the resolved base and branch revisions and the temporary report path,
        // keeping the caller's merge options unchanged.
        VmMergeCmdOptions  options= (VmMergeCmdOptions)options1.clone();
        PvcsCmdEvent beginCmd = beginCommand(MERGE, options, selections);
        try {

            // Prepare for call to VmsContextService
            //  Construct base.
    		MergeCmdHelper cmdHelper = new MergeCmdHelper();
    		StringBuffer baseArchive = new StringBuffer();
    		StringBuffer branch1Archive = new StringBuffer();
    		StringBuffer branch2Archive = new StringBuffer();
    		StringBuffer baseRevision = new StringBuffer();
    		StringBuffer branch1Revision = new StringBuffer();
    		StringBuffer branch2Revision = new StringBuffer();
    		// Up to three selections map in order to base, first branch and second branch; a
    		// fourth causes IllegalArgumentException. Missing positions keep only the revision
    		// given in the options.
    		MergeCmdHelper.mapItemsToVmsArgs(selections, options.getBaseRevision(), options.getBranch1Revision(), options.getBranch2Revision(),
                                        baseArchive, baseRevision, branch1Archive, branch1Revision, branch2Archive, branch2Revision);
    		options.setBaseRevision(baseRevision.toString());
    		options.setBranch1Revision(branch1Revision.toString());
    		options.setBranch2Revision(branch2Revision.toString());

		    // Set the temp Report File
		    String mergeFileName = UniqueFiles.uniqueName(".", "M_", ".mrg");
    		options.setReportOutput(new WorkPath(mergeFileName));

    		//  Construct VmsContext
    		PvcsEntity contextEntity = cmdHelper.computeContextEntity(options.getContextEntity(), null/*root*/, selections);
    		VmsContext vmsContext = DiffMergeCmdHelper.constructVmsContext(contextEntity, selections);

    		//  Call VmService
    		int ival = (int)getVmServicesFromContext(contextEntity).getVmSvcArchive().merge(vmsContext, baseArchive.toString(), branch1Archive.toString(), branch2Archive.toString(), options);

		    mergeInfo = new Merge(mergeFileName, ival);
        }
        finally {
            endCommand(beginCmd);
        }

        return mergeInfo;
    } // merge()

    /**
     * Prints a merge report to a file.  If the report file is the current
     * file's name (as defined in the merge command options) or null, then
     * only warnings and errors are returned (if applicable).
     */
    public int reportMerge(VmMergeCmdOptions options1, PvcsSelectionSet selections)
        throws IllegalArgumentException, PvcsFileSystemAccessDeniedException,
                VmAccessViolationException, PvcsFileSystemInvalidFilenameException,
                PvcsFileSystemFileBusyException, VmNoSuchRevisionException,
                PvcsActionCancelledByUserException, VmInvalidRedirectionSpecificationException,
                PvcsException{

        // Same mapping as merge, but the report output stays whatever the caller set in the
        // options. The int from the service is returned as is; the -1 start value is never
        // returned, because a failing service call throws instead.
        VmMergeCmdOptions  options= (VmMergeCmdOptions)options1.clone();
        int ival = -1;
        PvcsCmdEvent beginCmd = beginCommand(REPORT_MERGE, options, selections);
        try {
            // Prepare for call to VmsContextService
            //  Construct base.
    		MergeCmdHelper cmdHelper = new MergeCmdHelper();
    		StringBuffer baseArchive = new StringBuffer();
    		StringBuffer branch1Archive = new StringBuffer();
    		StringBuffer branch2Archive = new StringBuffer();
    		StringBuffer baseRevision = new StringBuffer();
    		StringBuffer branch1Revision = new StringBuffer();
    		StringBuffer branch2Revision = new StringBuffer();
    		MergeCmdHelper.mapItemsToVmsArgs(selections, options.getBaseRevision(), options.getBranch1Revision(), options.getBranch2Revision(),
                                        baseArchive, baseRevision, branch1Archive, branch1Revision, branch2Archive, branch2Revision);
    		options.setBaseRevision(baseRevision.toString());
    		options.setBranch1Revision(branch1Revision.toString());
    		options.setBranch2Revision(branch2Revision.toString());
    		//  Construct VmsContext
    		PvcsEntity contextEntity = cmdHelper.computeContextEntity(options.getContextEntity(), null/*root*/, selections);
    		VmsContext vmsContext = DiffMergeCmdHelper.constructVmsContext(contextEntity, selections);
    		//  Call VmService
    		ival = (int)getVmServicesFromContext(contextEntity).getVmSvcArchive().merge(vmsContext, baseArchive.toString(), branch1Archive.toString(), branch2Archive.toString(), options);
        }
        finally {
            endCommand(beginCmd);
        }

        return ival;
    } // reportMerge()

    /**
     * Assign a version label to the specified
     * revision or archive in an archive file.
     */
    public void assignLabel(AssignVersionLabelCmdOptions options,
                            PvcsSelectionSet selections)
        throws VmAccessViolationException,
                VmArchiveOpenedReadOnlyException,
                PvcsFileSystemFileBusyException,
                VmNoSuchRevisionException,
                VmNoSuchVersionLabelInArchiveException,
                PvcsActionCancelledByUserException,
                VmVersionLabelAlreadyExistsInArchiveException,
                PvcsException{

        // Labels are assigned over the resolved selection, so containers selected with the
        // recursive flag contribute their contents.
        selections = VmSelectionHelper.resolveSelectionSet(selections, options.getRecursive());
        AssignLabelCmd c = (AssignLabelCmd) getCmd(ASSIGN_VERSION_LABEL);
        c.assignLabel(options, selections);

    } // assignLabel()

    /**
     * Rename a version label assigned to the specified
     * revision or archive in an archive file.
     */
    public void renameLabel(RenameVersionLabelCmdOptions options,
                            PvcsSelectionSet selections)
        throws VmAccessViolationException,
                VmArchiveOpenedReadOnlyException,
                PvcsFileSystemFileBusyException,
                VmNoSuchRevisionException,
                VmNoSuchVersionLabelInArchiveException,
                PvcsActionCancelledByUserException,
                VmVersionLabelAlreadyExistsInArchiveException,
                PvcsException{

        // Renaming follows the same resolve-then-delegate path, through the command registered
        // under RenameLabel.
        selections = VmSelectionHelper.resolveSelectionSet(selections, options.getRecursive());
        RenameLabelCmd c = (RenameLabelCmd) getCmd(RENAME_VERSION_LABEL);
        c.renameLabel(options, selections);

    } // renameLabel()

    /**
     * Remove a version label assigned to the specified
     * revision or archive in an archive file.
     */
    public void removeLabel(RemoveVersionLabelCmdOptions options,
                            PvcsSelectionSet selections)
        throws VmAccessViolationException,
                VmArchiveOpenedReadOnlyException,
                PvcsFileSystemFileBusyException,
                VmNoSuchRevisionException,
                VmNoSuchVersionLabelInArchiveException,
                PvcsActionCancelledByUserException,
                VmVersionLabelAlreadyExistsInArchiveException,
                PvcsException{

        // Removal follows the same resolve-then-delegate path, through the command registered
        // under DeleteLabel.
        selections = VmSelectionHelper.resolveSelectionSet(selections, options.getRecursive());

        RemoveLabelCmd c = (RemoveLabelCmd) getCmd(REMOVE_VERSION_LABEL);
        c.removeLabel(options, selections);

    } // removeLabel()

    /**
     * This command promotes the selected revision to the next item along
     * the defined promotion model.
     */
    public void promote(PromoteCmdOptions options1, PvcsSelectionSet selections)
        throws PvcsFileSystemFileBusyException,
               VmPromotionGroupAlreadyLockedInArchiveException,
               VmInvalidPromotionException,
               VmNoSuchPromotionGroupInArchiveException,
               VmPromotionAcrossBranchesException,
               PvcsException{
        // The anonymous action below closes over this clone, so every selected item is promoted
        // with the same options object. extractProjectData swaps in fresh trigger data before each
        // item.
        PromoteCmdOptions options= (PromoteCmdOptions)options1.clone();
        PvcsCmdResultAction action = new PvcsCmdResultAction() {
            public Object perform(Object selection)
                throws Exception {

                PvcsEntity ent = (PvcsEntity) selection;
                // extractProjectData attaches a new EventTriggerData to the options, which is how
                // trigger data reaches vmVersionable.promote. The reset then clears the group
                // argument the climb may have added.
                EventTriggerData etData = extractProjectData((PvcsEntity) selection, options);
                etData.resetArg(EventTriggerData.EVENT_GROUP); // promotion group

                VmVersionable vmVersionable = VmTypeManager.getVmVersionable(ent);
                vmVersionable.promote(options);
                return null;
            }   // perform()
        };  // action

        PvcsCmdEvent beginCmd = beginCommand(PROMOTE, options, selections);
        try {
           boolean recursive = options.getRecursive();

            // Selections are resolved first and then reduced to versioned items. Containers
            // contribute their items, descending into subcontainers only when the recursive flag
            // is set.
            PvcsSelectionSet resolvedSelections = VmSelectionHelper.resolveSelectionSet(selections, recursive);
            PvcsEntityIterator it = getVersionedItems(resolvedSelections, recursive);
            // Recursive runs pass -1, the value journal marks as unable to use checkpointing.
            // Non-recursive runs pass the item count.
            int preloadSize = recursive ? -1 : it.size();
            try {
                // Exceptions from perform come back wrapped in PvcsListenerException, and the
                // catch restores the original: a PvcsException or RuntimeException is rethrown
                // unchanged, and any other cause is wrapped in PvcsWrappedRuntimeException.
                performCommandAction(action, it, preloadSize);
            } catch (PvcsListenerException le) {
                Throwable cause = le.getCaughtException();
                if (cause instanceof PvcsException)
                    throw (PvcsException)cause;
                if (cause instanceof RuntimeException)
                    throw (RuntimeException)cause;
                throw new PvcsWrappedRuntimeException(cause);
            }
        }
        finally {
            endCommand(beginCmd);
        }

    } // promote()

    /**
     * Assign one or more versioned items to a promotion group.
     */
    public void assignToPromoGroup(AssignToPromoGroupCmdOptions options1, PvcsSelectionSet selections)
        throws VmPromotionGroupAlreadyExistsException,
               VmRevisionIsAlreadyLockedException,
               VmEmptyArchiveException,
               VmNoSuchPromotionGroupInArchiveException,
               VmNoSuchRevisionException,
               VmNoSuchVersionLabelInArchiveException,
               PvcsFileSystemAccessDeniedException,
               PvcsException{

        // Same iteration and exception unwrapping as promote; only the per-item action differs.
        AssignToPromoGroupCmdOptions options= (AssignToPromoGroupCmdOptions)options1.clone();
        PvcsCmdResultAction action = new PvcsCmdResultAction() {
            public Object perform(Object selection)
                throws Exception {

                PvcsEntity ent = (PvcsEntity) selection;
                // The requested revision is passed along, so extractProjectData records it either
                // as the revision or under the argument chosen by getResolveVersionOrGroup. The
                // group argument is then replaced with the target group.
                EventTriggerData etData = extractProjectData((PvcsEntity) selection, options, options.getRevision());
                etData.resetArg(EventTriggerData.EVENT_GROUP); // promotion group
                etData.addArg(EventTriggerData.EVENT_GROUP, options.getPromotionGroup());

                VmVersionable vmVersionable = VmTypeManager.getVmVersionable(ent);
                vmVersionable.assignToPromoGroup(options);
                return null;
            }   // perform()
        };  // action

        PvcsCmdEvent beginCmd = beginCommand(ASSIGN_TO_PROMO_GROUP, options, selections);
        try {
            boolean recursive = options.getRecursive();

            PvcsSelectionSet resolvedSelections = VmSelectionHelper.resolveSelectionSet(selections, recursive);
            PvcsEntityIterator it = getVersionedItems(resolvedSelections, recursive);
            int preloadSize = recursive ? -1 : it.size();
            try {
                performCommandAction(action, it, preloadSize);
            } catch (PvcsListenerException le) {
                Throwable cause = le.getCaughtException();
                if (cause instanceof PvcsException)
                    throw (PvcsException)cause;
                if (cause instanceof RuntimeException)
                    throw (RuntimeException)cause;
                throw new PvcsWrappedRuntimeException(cause);
            }
        }
        finally {
            endCommand(beginCmd);
        }

    } // assignToPromoGroup()

    /**
     * Move versioned items from one promotion group to another.
     */
    public void moveToPromoGroup(MoveToPromoGroupCmdOptions options1, PvcsSelectionSet selections)
        throws VmPromotionGroupAlreadyExistsException,
               VmRevisionIsAlreadyLockedException,
               VmEmptyArchiveException,
               VmNoSuchPromotionGroupInArchiveException,
               VmNoSuchRevisionException,
               VmNoSuchVersionLabelInArchiveException,
               PvcsFileSystemAccessDeniedException,
               PvcsException{

        // Same structure as promote. The trigger data here reports the destination group of the
        // move.
        MoveToPromoGroupCmdOptions options= (MoveToPromoGroupCmdOptions)options1.clone();
        PvcsCmdResultAction action = new PvcsCmdResultAction() {
            public Object perform(Object selection)
                throws Exception {

                PvcsEntity ent = (PvcsEntity) selection;
                // No revision is passed, so only the climb's arguments plus the destination group
                // end up in the trigger data.
                EventTriggerData etData = extractProjectData((PvcsEntity) selection, options);
                etData.resetArg(EventTriggerData.EVENT_GROUP); // promotion group
                etData.addArg(EventTriggerData.EVENT_GROUP, options.getToGroup());

                VmVersionable vmVersionable = VmTypeManager.getVmVersionable(ent);
                vmVersionable.moveToPromoGroup(options);
                return null;
            }   // perform()
        };  // action

        PvcsCmdEvent beginCmd = beginCommand(MOVE_TO_PROMO_GROUP, options, selections);
        try {
            boolean recursive = options.getRecursive();

            PvcsSelectionSet resolvedSelections = VmSelectionHelper.resolveSelectionSet(selections, recursive);
            PvcsEntityIterator it = getVersionedItems(resolvedSelections, recursive);
            int preloadSize = recursive ? -1 : it.size();
            try {
                performCommandAction(action, it, preloadSize);
            } catch (PvcsListenerException le) {
                Throwable cause = le.getCaughtException();
                if (cause instanceof PvcsException)
                    throw (PvcsException)cause;
                if (cause instanceof RuntimeException)
                    throw (RuntimeException)cause;
                throw new PvcsWrappedRuntimeException(cause);
            }
        }
        finally {
            endCommand(beginCmd);
        }

    } // moveToPromoGroup()

    /**
     * Remove versioned items from one promotion group.
     */
    public void removeFromPromoGroup(RemoveFromPromoGroupCmdOptions options1, PvcsSelectionSet selections)
        throws VmPromotionGroupAlreadyExistsException,
               VmRevisionIsAlreadyLockedException,
               VmEmptyArchiveException,
               VmNoSuchPromotionGroupInArchiveException,
               VmNoSuchRevisionException,
               VmNoSuchVersionLabelInArchiveException,
               PvcsFileSystemAccessDeniedException,
               PvcsException{

        // Same structure as promote. The trigger data reports the group the items are being
        // removed from.
        RemoveFromPromoGroupCmdOptions options= (RemoveFromPromoGroupCmdOptions)options1.clone();
        PvcsCmdResultAction action = new PvcsCmdResultAction() {
            public Object perform(Object selection)
                throws Exception {

                PvcsEntity ent = (PvcsEntity) selection;
                EventTriggerData etData = extractProjectData((PvcsEntity) selection, options);
                etData.resetArg(EventTriggerData.EVENT_GROUP); // promotion group
                etData.addArg(EventTriggerData.EVENT_GROUP, options.getPromotionGroup());

                VmVersionable vmVersionable = VmTypeManager.getVmVersionable(ent);
                vmVersionable.removeFromPromoGroup(options);
                return null;
            }   // perform()
        };  // action

        PvcsCmdEvent beginCmd = beginCommand(REMOVE_FROM_PROMO_GROUP, options, selections);
        try {
            boolean recursive = options.getRecursive();

            PvcsSelectionSet resolvedSelections = VmSelectionHelper.resolveSelectionSet(selections, recursive);
            PvcsEntityIterator it = getVersionedItems(resolvedSelections, recursive);
            int preloadSize = recursive ? -1 : it.size();
            try {
                performCommandAction(action, it, preloadSize);
            } catch (PvcsListenerException le) {
                Throwable cause = le.getCaughtException();
                if (cause instanceof PvcsException)
                    throw (PvcsException)cause;
                if (cause instanceof RuntimeException)
                    throw (RuntimeException)cause;
                throw new PvcsWrappedRuntimeException(cause);
            }
        }
        finally {
            endCommand(beginCmd);
        }

    } // removeFromPromoGroup()

    /** Set the Work Item Description */
    public void setWorkItemDescription(SetWorkItemDescriptionCmdOptions options,
                                       PvcsSelectionSet selections)
        throws VmArchiveOpenedReadOnlyException,
               PvcsFileSystemAccessDeniedException,
               VmAccessViolationException,
               PvcsException{

        // The clone is both logged and applied, so every selected item receives the same
        // description options.
        SetWorkItemDescriptionCmdOptions options1 = (SetWorkItemDescriptionCmdOptions)options.clone();
        PvcsCmdEvent beginCmd = beginCommand(SET_WORK_ITEM_DESCRIPTION, options1, selections);
        try {
            // Only versioned items are changed; other entities are skipped silently. The selection
            // is not resolved, so containers are not expanded.
            for (Enumeration e = selections.getSelections(); e.hasMoreElements(); ) {
                PvcsEntity ent = (PvcsEntity) e.nextElement();
                if (ent.isA(VmTypeManager.VERSIONEDITEM_ATTRID)) {
                    VmVersionedItem item = VmTypeManager.getVmVersionedItem(ent);
                    item.setWorkItemDescription(options1);
                }   // versioned-item
            }   // for-more-elements
        }
        finally {
            endCommand(beginCmd);
        }

    } // setWorkItemDescription()

    /** Set the Description for the version of file being checked out/in */
    public void setChangeDescription(SetChangeDescriptionCmdOptions options,
                                     PvcsSelectionSet selections)
        throws VmArchiveOpenedReadOnlyException,
               PvcsFileSystemAccessDeniedException,
               VmAccessViolationException,
               VmNoSuchRevisionException,
               PvcsException{

        // The clone is logged and applied to every matching selection.
        SetChangeDescriptionCmdOptions options1 = (SetChangeDescriptionCmdOptions)options.clone();
        PvcsCmdEvent beginCmd = beginCommand(SET_CHANGE_DESCRIPTION, options1, selections);
        try {
            // Versioned items and revision items both accept the change description. Any other
            // entity is skipped without error.
            for (Enumeration e = selections.getSelections(); e.hasMoreElements(); ) {
                PvcsEntity ent = (PvcsEntity) e.nextElement();
                if (ent.isA(VmTypeManager.VERSIONEDITEM_ATTRID)) {
                    VmVersionedItem item = VmTypeManager.getVmVersionedItem(ent);
                    item.setChangeDescription(options1);
                } else if (ent.isA(VmTypeManager.REVISIONITEM_ATTRID)) {
                    VmRevisionItem revision = VmTypeManager.getVmRevisionItem(ent);
                    revision.setChangeDescription(options1);
                }   // versioned-item
            }   // for-more-elements
        }
        finally {
            endCommand(beginCmd);
        }

    } // setChangeDescription()

    /**
     * Computes the archive name for a
     * workfile filename, based upon project information.
     */
    public String computeArchiveName(ComputeArchiveNameCmdOptions options1)
        throws VmInvalidParameterException,
                PvcsFileSystemInvalidFilenameException,
                PvcsException{

        // The clone is only logged and read here, so the caller's options are untouched by the
        // event.
        ComputeArchiveNameCmdOptions  options= (ComputeArchiveNameCmdOptions)options1.clone();
        String archiveName= null;
        PvcsCmdEvent beginCmd = beginCommand(COMPUTE_ARCHIVE_NAME, options);
        try {
            VmProject contextProject = options.getContextProject();
            // A missing context project raises VmInvalidParameterException naming contextProject,
            // after the event has opened; finally still closes it.
            if (contextProject == null) {
                throw new VmInvalidParameterException("contextProject");
            }
            archiveName= contextProject.computeArchiveName(options.getWorkfileName());
        }
        finally {
            endCommand(beginCmd);
        }
        return archiveName;

    } // computeArchiveName()

    /** Returns the user-ID value associated with an account listed in an AccessDatabase. */
    public String getAccessDbUserId(String accessDbUserId, PvcsSelectionSet selections)
        throws IllegalArgumentException, PvcsException{

        VmProject proj = null;
        String acdbUserIdString = null;
        Object selObject = selections.getFirst();

        // Verify selection set meets specifications
        if (selections.getSize() != 1 || !(selObject instanceof PvcsEntity) ||
            !((PvcsEntity)selObject).isA(VmTypeManager.VM_PROJECT_ATTRID)) {
            throw new IllegalArgumentException(I18n.getStr(INTERFACE, "ACD_GET_USER_ID_BADSEL",
                                               "Selection set should contain exactly one project entity."));
        }
        PvcsCmdEvent beginCmd = beginCommand(GET_ACCESSDB_USER_ID);
        try {
            proj = VmTypeManager.getVmProject((PvcsEntity)selObject);
            VmsContext vmsContext = proj.getVmsContext(true);
            // The user list is read with access control switched on in this context.
            vmsContext.setIgnoreAccessControl(VmsContext.ACCESSCONTROL_ON);
            VmSvcAccessDb vmSvcAccessDb = VmTypeManager.getVmServices(proj).getVmSvcAccessDb();
            Vector userids = new Vector();
            // Lookup failures are swallowed and leave the empty vector, so a missing user or a
            // service error yields a null result rather than an exception.
            try {
                userids = vmSvcAccessDb.getUsers(vmsContext);
            } catch (VmNoSuchUserInAccessDBException nsuex) {
                // Currently we do not throw an exception for looking up the user
            } catch (VmException vmex) {
                // Currently we do not throw an exception for looking up the user
            }
            int numUserIds = userids.size();
            for (int ii = 0; ii < numUserIds; ii++) {
                String testAcdbUserIdString = (String)userids.get(ii);
                // The case-insensitive match returns the spelling stored in the database. Asking
                // for ADMIN when the database lists Admin returns Admin; no match returns null.
                if (testAcdbUserIdString.equalsIgnoreCase(accessDbUserId)) {
                    acdbUserIdString = testAcdbUserIdString;
                    break;
                }
            }
        }
        finally {
            endCommand(beginCmd);
        }
        return acdbUserIdString;

    } // getAccessDbUserId()

    /** Get Access DB login info. */
    public AccessDbInfo getAccessDbInfo(AccessDbCmdOptions options1) {

        // The login info is kept per project container on the options' user, so the same user can
        // hold different credentials for different containers.
        AccessDbCmdOptions  options= (AccessDbCmdOptions)options1.clone();
        AccessDbInfo info = null;
        PvcsCmdEvent beginCmd = beginCommand(GET_ACCESSDB_INFO, options);
        try {
            PvcsContainer root = options.getProject();
            VmUser user = options.getVmUser();
            info = user.getAccessDbInfo(root);
        }
        finally {
           endCommand(beginCmd);
        }
        return info;

    } // getAccessDbInfo()

    /** Add a set of VM Access DB login parameters. */
    public void addAccessDbInfo(AccessDbCmdOptions options1) throws PvcsLockedByOtherException, PvcsIoException, IOException{

        AccessDbCmdOptions  options= (AccessDbCmdOptions)options1.clone();
        PvcsCmdEvent beginCmd = beginCommand(ADD_ACCESSDB_INFO, options);
        try {
            PvcsContainer root = options.getProject();
            String userid = options.getUserId();
            String password = options.getPassword();

            // makePersistent only chooses the setter. Both branches store a new AccessDbInfo with
            // the given id and password for this container.
            boolean persistFlag = options.makePersistent();

            VmUser user = options.getVmUser();
            if (persistFlag) {
                user.setPersistentAccessDbInfo(root, new AccessDbInfo(userid, password));
            } else {
                user.setAccessDbInfo(root, new AccessDbInfo(userid, password));
            }
        }
        finally {
            endCommand(beginCmd);
        }

    } // addAccessDbInfo()

    /** Remove a set of Access DB login parameters. */
    public void removeAccessDbInfo(AccessDbCmdOptions options1) throws PvcsLockedByOtherException, PvcsIoException, IOException {

        AccessDbCmdOptions  options= (AccessDbCmdOptions)options1.clone();
        PvcsCmdEvent beginCmd = beginCommand(REMOVE_ACCESSDB_INFO, options);
        try {
            PvcsContainer root = options.getProject();
            VmUser user = options.getVmUser();
            // Removal is keyed by the same container passed to addAccessDbInfo.
            user.removeAccessDbInfo(root);
        }
        finally {
            endCommand(beginCmd);
        }

    } // removeAccessDbInfo()

    /**
     * Returns whether the specified project has an AccessDB. A valid
     * VM project must be used in the project selection.
     */
    public boolean hasAccessDb(PvcsSelectionSet selections)
        throws VmInvalidParameterException,
                VmUnableToOpenConfigurationException,
                VmException,
                PvcsFileSystemAccessDeniedException,
                PvcsFileSystemInvalidFilenameException,
                PvcsFileSystemNoSuchDirectoryException,
                PvcsException {

        boolean hasAccessDb = false;
        PvcsCmdEvent beginCmd = beginCommand(HAS_ACCESSDB, selections);
        try {
            VmProject vmProject = null;
            // Only the first selection is used, because of the break. A non-project entity is
            // mapped to its nearest VM project ancestor. An empty selection returns false.
            for (Enumeration e = selections.getSelections(); e.hasMoreElements(); ) {
                PvcsEntity ent = (PvcsEntity) e.nextElement();
                if (!ent.isA(VmTypeManager.VM_PROJECT_ATTRID)) {
                    vmProject = VmTypeManager.getVmProject(ent.getParent(VmTypeManager.VM_PROJECT_ATTRID));
                } else {
                    vmProject = VmTypeManager.getVmProject(ent);
                }
                hasAccessDb = vmProject.hasAccessDb();
                break;
            }
        }
        finally {
            endCommand(beginCmd);
        }
        return hasAccessDb;

    } // hasAccessDb()

    /**
     * Returns whether access control is enabled for the specified project.
     * A valid VM project must be used in the project selection.
     * This does not check whether the current user has logged into the project.
     */
    public boolean isAccessControlEnabled(PvcsSelectionSet selections)
        throws VmInvalidParameterException,
                VmUnableToOpenConfigurationException,
                VmException,
                PvcsFileSystemAccessDeniedException,
                PvcsFileSystemInvalidFilenameException,
                PvcsFileSystemNoSuchDirectoryException,
                PvcsException{

        PvcsCmdEvent beginCmd = beginCommand(IS_ACCESSCONTROL_ENABLED, selections);
        try {
            VmProject vmProject = null;
            // As in hasAccessDb, only the first selection is considered, and a non-project entity
            // is replaced by its VM project ancestor.
            for (Enumeration e = selections.getSelections(); e.hasMoreElements(); ) {
                PvcsEntity ent = (PvcsEntity) e.nextElement();
                if (!ent.isA(VmTypeManager.VM_PROJECT_ATTRID)) {
                    vmProject = VmTypeManager.getVmProject(ent.getParent(VmTypeManager.VM_PROJECT_ATTRID));
                } else {
                    vmProject = VmTypeManager.getVmProject(ent);
                }
                break;
            }
            return vmProject.isAccessControlEnabled();
        }
        finally {
            endCommand(beginCmd);
        }

    } // isAccessControlEnabled()

	/**
	 * Checks the access of a user on the first selected
     * Versionable item, according to options specified in
     * the command option object.
	 */
	public boolean queryAccess(QueryAccessCmdOptions options1,
                               PvcsSelectionSet selections)
        throws VmInvalidParameterException,
                PvcsFileSystemAccessDeniedException,
                VmAccessViolationException,
                VmArchiveOpenedReadOnlyException,
                VmRevisionContainsABranchException,
                VmRevisionIsAlreadyLockedException,
                PvcsFileSystemFileBusyException,
                PvcsActionCancelledByUserException,
                PvcsException{

        // The clone is what the versionable receives, so the check cannot alter the caller's
        // options.
        QueryAccessCmdOptions options= (QueryAccessCmdOptions)options1.clone();
        boolean hasAccess = false;
        PvcsCmdEvent beginCmd = beginCommand(QUERY_ACCESS, selections);
        try {
            // Only the first selection is examined. An empty selection or a non-versionable first
            // entry returns false without error.
            Enumeration e = selections.getSelections();
            if (e.hasMoreElements()) {
                PvcsEntity ent = (PvcsEntity) e.nextElement();
                if (ent.isA(VmTypeManager.VM_VERSIONABLE_ATTRID)) {
                    VmVersionable vmVersionable = VmTypeManager.getVmVersionable(ent);
                    hasAccess = vmVersionable.queryAccess(options);
                }
            }
        }
        finally {
            endCommand(beginCmd);
        }
        return hasAccess;

	} // queryAccess()

	/**
	 * Return the lock status of the first selected Versionable
	 */
	public boolean isLockedByUser(PvcsSelectionSet selections)
	throws VmCorruptArchiveException, VmArchiveIOException, PvcsException {
		boolean isLocked = false;

		PvcsCmdEvent beginCmd = beginCommand(IS_LOCKED_BY_USER, selections);
		try {
			// Lock state comes from the first selection only; any other first entry reports false.
			Enumeration e = selections.getSelections();
			if (e.hasMoreElements()) {
				PvcsEntity ent = (PvcsEntity) e.nextElement();
				if (ent.isA(VmTypeManager.VM_VERSIONABLE_ATTRID)) {
					VmVersionable vmVersionable = VmTypeManager.getVmVersionable(ent);
					isLocked = vmVersionable.isLockedByUser();
				}
            }
		}
        finally {
			endCommand(beginCmd);
        }
		return isLocked;
	} // isLockedByUser()

	/**
	 * Return the revision lock status of the first selected Versionable
	 */
	public boolean isRevisionLockedByUser(String revision, PvcsSelectionSet selections)
	        throws VmCorruptArchiveException, VmArchiveIOException, PvcsException{

		boolean isLocked = false;

		PvcsCmdEvent beginCmd = beginCommand(IS_REVISION_LOCKED_BY_USER, selections);
		try {
			// Same first-selection rule, asking about one named revision rather than the item as a
			// whole.
			Enumeration e = selections.getSelections();
			if (e.hasMoreElements()) {
				PvcsEntity ent = (PvcsEntity) e.nextElement();
				if (ent.isA(VmTypeManager.VM_VERSIONABLE_ATTRID)) {
					VmVersionable vmVersionable = VmTypeManager.getVmVersionable(ent);
					isLocked = vmVersionable.isRevisionLockedByUser(revision);
				}
            }
		}
        finally {
			endCommand(beginCmd);
        }
		return isLocked;

	} // isRevisionLockedByUser()

    /**
     * Reports the revision history of the selected archives.
     */
    public void log(LogCmdOptions options, PvcsSelectionSet selections)
        throws IllegalArgumentException,
                PvcsActionCancelledByUserException,
                PvcsFileSystemAccessDeniedException,
                PvcsFileSystemFileBusyException,
                PvcsFileSystemInvalidFilenameException,
                PvcsFileSystemNoSuchWorkItemException,
                VmAccessViolationException,
                VmInvalidDateException,
                VmInvalidParameterException,
                VmInvalidRedirectionSpecificationException,
                VmNoSuchArchiveException,
                VmNoSuchRevisionException,
                PvcsException{

        // History reporting resolves the selection under the recursive flag and hands off to the
        // LogCmd registered under Vlog.
        selections = VmSelectionHelper.resolveSelectionSet(selections, options.getRecursive());
        LogCmd c = (LogCmd) getCmd(LOG);
        c.log(options, selections);

    } // log()

    /**
     * Generates a journal report file for the selected projects,
     * folders and versioned items.
     */
    public JournalInfo journal(JournalCmdOptions options1, PvcsSelectionSet selections)
        throws IllegalArgumentException,
                PvcsActionCancelledByUserException,
                PvcsFileSystemAccessDeniedException,
                PvcsFileSystemFileBusyException,
                PvcsFileSystemInvalidFilenameException,
                VmAccessViolationException,
                VmInvalidDateException,
                VmInvalidParameterException,
                VmInvalidRedirectionSpecificationException,
                VmCorruptJournalException,
                VmJournalNotFoundException,
                VmException,
                PvcsException{

        // The output file and restriction table are set on this clone. JournalReport, built from
        // it, sees the same values.
        JournalCmdOptions  options = (JournalCmdOptions)options1.clone();
        // Without an output file a temporary name is assigned. JournalInfo is built from the same
        // path, so the caller always gets a file back.
        if (options.getOutputFile() == null) {
            WorkPath wpOutputFile = new WorkPath(UniqueFiles.tempName());
            options.setOutputFile(wpOutputFile);
        }
        JournalInfo journalInfo= new JournalInfo(options.getOutputFile());

        // The table maps a project's entity path to the archive paths of its selected versioned
        // items, and reaches the report through the options. Keys are removed below when the
        // project itself is selected.
        Hashtable hashtable = new Hashtable();
        options.setRestrictionTable(hashtable);
        JournalReport jr = new JournalReport(options, m_connection);

		PvcsSelectionSet psset = new PvcsSelectionSet();

		PvcsCmdEvent beginCmd = beginCommand(JOURNAL, options, selections);
        try {
            // group the archive paths of the selected versioned items by their project
		    for (Enumeration e = selections.getSelections(); e.hasMoreElements(); ) {
                PvcsEntity ent = (PvcsEntity) e.nextElement();
                if (ent.isA(VmTypeManager.VERSIONEDITEM_ATTRID)) {
                    PvcsEntity parent = ent.getParent(VmTypeManager.VM_PROJECT_ATTRID);
				    Vector vector = (Vector) hashtable.get(parent.getEntityPath());
				    if (vector != null) {
					    VmVersionedItem vmVersionedItem = VmTypeManager.getVmVersionedItem(ent);
					    vector.addElement(vmVersionedItem.getArchivePath());
                    } else {
					    vector = new Vector();
					    VmVersionedItem vmVersionedItem = VmTypeManager.getVmVersionedItem(ent);
					    vector.addElement(vmVersionedItem.getArchivePath());
					    hashtable.put(parent.getEntityPath(), vector);
					    psset.appendSelection(parent);
                    }
                }
            }

            // Projects and folders selected directly: if one is already a key, its restriction is
            // dropped; otherwise it is appended to psset.
            PvcsEntityIterator pi= getProjectsAndFolders(selections, options.getRecursive());
            for (;pi.hasMoreElements();) {
                PvcsEntity ent= (PvcsEntity)pi.nextElement();
                if (hashtable.get(ent.getEntityPath()) != null) {
                    // a selected project or folder is not restricted to its versioned items
                    hashtable.remove(ent.getEntityPath());
                } else {
                    psset.appendSelection(ent);
                }
            }

            // Use the parent projects of selected versioned items as well
            if (hashtable.size() > 0) {
                // When restrictions remain, the iterator is rebuilt from psset, which holds both
                // the parent projects of selected items and the directly selected containers.
                // Otherwise the first iterator already covers every container to report.
                pi= getProjectsAndFolders(psset, options.getRecursive());
            }

            // Reset prior iterations
            pi.reset();

            // The iterator is reset first because the loop above consumed it; recursion disables
            // preloading.
            int preloadSize = options.getRecursive() ? -1/*can't use checkpointing*/ : pi.size();
            try {
                // JournalReport is the per-entity action, constructed earlier with the options
                // that carry the restriction table. Exceptions are unwrapped as in promote.
                performCommandAction(jr, pi, preloadSize);
            } catch (PvcsListenerException le) {
                Throwable cause = le.getCaughtException();
                if (cause instanceof PvcsException)
                    throw (PvcsException)cause;
                if (cause instanceof RuntimeException)
                    throw (RuntimeException)cause;
                throw new PvcsWrappedRuntimeException(cause);
            }
        }
        finally {
            endCommand(beginCmd);
        }

        return journalInfo;

    } // journal()

    /**
     * Creates a new versioned item and its archive in the VM repository.
     * The project (or folder of a given project) is the parent container
     * and must be specified in the options.
     */
    public VmVersionedItem newVersionedItem(NewVersionedItemCmdOptions options1)
        throws PvcsTypeNotFoundException, PvcsLockedByOtherException,
                PvcsProjectNotFoundException, PvcsEntityCreationException,
                PvcsException, VmConflictingArchiveException,
                Exception {

        // The clone is completed by initNewVersionedItemCmdOptions and modified by the renaming
        // loop, so the caller's options keep the archive name they passed.
        NewVersionedItemCmdOptions options= (NewVersionedItemCmdOptions)options1.clone();
        VmVersionedItem vmVerItem = null;
        VmProject vmProject = null;
        VmProjectRoot vmProjectRoot = null;
        PvcsEntity entity = null;

        PvcsCmdEvent beginCmd = beginCommand(NEW_VERSIONED_ITEM, options);
        try {
            PvcsContainer parentEntity = options.getParentContainer();
            // The parent's transaction is shared with the new archive and item. inTransaction
            // decides at the end whether this call saves.
            PvcsTransactionIo sharedTransaction = parentEntity.getTransaction();
            boolean inTransaction = sharedTransaction.inTransaction();

            // For the VM root, the root serves as both project and project root. Otherwise the
            // walk climbs until it reaches a VM project, then takes that project's VM root parent.
            if (parentEntity.isA(VmTypeManager.VM_ROOT_ATTRID)) {
                vmProjectRoot = VmTypeManager.getVmProjectRoot(parentEntity);
                vmProject = VmTypeManager.getVmProject(parentEntity);
            } else {
                entity = parentEntity;
                while (!entity.isA(VmTypeManager.VM_PROJECT_ATTRID)) {
                    entity = entity.getParent(VmTypeManager.VM_PROJECT_ATTRID);
                    if (entity == null) {
                        throw new PvcsProjectNotFoundException(entity);
                    }
                }
                vmProject = VmTypeManager.getVmProject(entity);
                vmProjectRoot = VmTypeManager.getVmProjectRoot(vmProject.getParent(VmTypeManager.VM_ROOT_ATTRID));
            }
            // Before going into a transaction, prepare the options
            initNewVersionedItemCmdOptions(options, vmProject);
            // The options are completed before the transaction begins: a missing archive file name
            // and work item path are filled in at that point.
            sharedTransaction.beginTransaction();
            try {
                // Depending on the conflicting archive action, an existing archive either
                // raises an exception, is reused, or leads to a new suffixed archive name
                String archiveRelativeName = options.getCreateArchiveCmdOptions().getFileName();
                // The relative archive name is split so that a retry can replace only the leaf
                // under the same parent directory.
                String archiveParentName = MixedFilePath.getParent(archiveRelativeName);
                String archiveLeafname = MixedFilePath.getLeaf(archiveRelativeName);
                VmArchive createArchive = null;
                String fnameTry = archiveLeafname;
                int archiveNameIndex = 1;
                // The loop ends by creating an archive, reusing the existing one, or throwing.
                // Each file-exists conflict under the renaming action tries the next numbered
                // name.
                while (true) {
                    try {
                        createArchive = createNewVmArchive(vmProject, options, fnameTry);
                        break;
                    } catch (PvcsFileSystemFileAlreadyExistsException ex) {
                        // The THROW_EXCEPTION action turns the conflict into
                        // VmConflictingArchiveException carrying the originally requested name.
                        if (options.getConflictingArchiveAction() == NewVersionedItemCmdOptions.THROW_EXCEPTION) { // throw if the archive exists
                            throw new VmConflictingArchiveException(archiveRelativeName);
                        } else if (options.getConflictingArchiveAction() != NewVersionedItemCmdOptions.REUSE_EXISTING) { // adjust the name
                            // Each name is built from the original leaf, not from the previous
                            // try. For a.c the tries are a1.c, a2.c and so on. A leaf without a
                            // dot gets the digit appended, so Makefile becomes Makefile1. Only the
                            // first dot splits, so x.tar.gz becomes x1.tar.gz.
                            String oldLeaf = MixedFilePath.getLeaf(archiveLeafname);
                            String fnameTry2 = null;
                            String suffix = null;
                            String prefix = null;
                            int ext_index = oldLeaf.indexOf(".");
                            // We need to generate a new archive name that does not clash
                            if (ext_index < 0) {
                                fnameTry2 = oldLeaf + (archiveNameIndex);
                            } else {
                                prefix = oldLeaf.substring(0, ext_index);
                                suffix = oldLeaf.substring(ext_index+1);
                                fnameTry2 = prefix + (archiveNameIndex) + "." + suffix;
                            }

                            fnameTry = fnameTry2;
                            String new_pathname = MixedFilePath.addLeaf(archiveParentName, fnameTry2);
                            // The new name is written into the create-archive options, which is
                            // what the archive creation actually uses; fnameTry only feeds the
                            // trigger data.
                            options.getCreateArchiveCmdOptions().setFileName(new_pathname);
                            archiveNameIndex++;
                        } else  { // use the old archive
                            // Reuse looks up the archive by the originally requested relative
                            // name, not by any renamed try.
                            createArchive = vmProjectRoot.getArchive(archiveRelativeName);
                            break;
                        }
                    }
                }
                // We allow the shared-transaction to be in this scope since we do not
                // want to have multiple layers of transaction
                Hashtable partialTypeInfo = new Hashtable(2);
                // The partial type info passes the work path, when one is set, and the archive to
                // createChild. The work item path is set by this point because
                // initNewVersionedItemCmdOptions supplies a default.
                String workpath = options.getWorkItemPath().getPath();
                if (workpath != null) {
                    partialTypeInfo.put(WorkPathAttribute.WORKPATHID, workpath);
                }
                partialTypeInfo.put(VmTypeManager.ARCHIVE_ATTRID, createArchive);

                // The new item is named after the create-archive options' workfile name, not after
                // the archive leaf.
                PvcsEntity vmVerItemEnt = parentEntity.createChild(VmTypeManager.VERSIONEDITEM_TYPEID, options.getCreateArchiveCmdOptions().getWorkFileName(), partialTypeInfo);
                vmVerItem = VmTypeManager.getVmVersionedItem(vmVerItemEnt);

                try {
                    Vector selections = new Vector(1);
                    selections.add(vmVerItem);
                    // The project-log event ADD_VERSION lists the new item. A lock conflict
                    // propagates as it is. Any other failure is shown as a warning and rethrown as
                    // PvcsRuntimeException before saveChanges, so the transaction is not saved.
                    ProjectLogEvent plevent = new ProjectLogEvent(parentEntity, selections, ProjectLog.ADD_VERSION, null);
                    PvcsSystem.getSystem().fireEvent(plevent, false);
                } catch (PvcsLockedByOtherException le) {
                    throw le;
                } catch (Exception ex) {
                    MsgProcessor.getMsgProcessor().showWithStack(ex, MsgProcessor.WARNING);
                    throw new PvcsRuntimeException(ex.toString());
                }
                if (!inTransaction) {
                    sharedTransaction.saveChanges();
                }
            }
            finally {
                sharedTransaction.endTransaction();
            }

        }
        finally {
            endCommand(beginCmd);
        }
        return vmVerItem;

    } // newVersionedItem()

    /**
     * Makes a new versioned item based upon a
     * pre-existing archive file.
     */
    public VmVersionedItem newVersionedItemFromArchive(NewVersionedItemFromArchiveCmdOptions options1)
        throws PvcsTypeNotFoundException, PvcsLockedByOtherException,
                PvcsProjectNotFoundException, PvcsEntityCreationException,
                PvcsException, Exception {

        // Same parent and project lookup as newVersionedItem, but no archive is created; an
        // existing one is looked up by path.
        NewVersionedItemFromArchiveCmdOptions options= (NewVersionedItemFromArchiveCmdOptions)options1.clone();
        VmVersionedItem versionedItem = null;
        VmProject vmProject = null;
        VmProjectRoot vmProjectRoot = null;
        PvcsEntity pvcsEntity = null;

        PvcsCmdEvent beginCmd = beginCommand(NEW_VERSIONED_ITEM_FROM_ARCHIVE, options);
        try {
            PvcsContainer parentEntity = options.getParentContainer();
            PvcsTransactionIo sharedTransaction = parentEntity.getTransaction();
            boolean inTransaction = sharedTransaction.inTransaction();

            if (parentEntity.isA(VmTypeManager.VM_ROOT_ATTRID)) {
                vmProjectRoot = VmTypeManager.getVmProjectRoot(parentEntity);
                vmProject = VmTypeManager.getVmProject(parentEntity);
            } else {
                pvcsEntity = parentEntity;
                while (!pvcsEntity.isA(VmTypeManager.VM_PROJECT_ATTRID)) {
                    pvcsEntity = pvcsEntity.getParent(VmTypeManager.VM_PROJECT_ATTRID);
                    if (pvcsEntity == null) {
                        throw new PvcsProjectNotFoundException(pvcsEntity);
                    }
                }
                vmProject = VmTypeManager.getVmProject(pvcsEntity);
                vmProjectRoot = VmTypeManager.getVmProjectRoot(vmProject.getParent(VmTypeManager.VM_ROOT_ATTRID));
            }

            // Before going into a transaction, prepare the options
            initNewVersionedItemFromArchiveCmdOptions(options, vmProjectRoot, vmProject);

            // The archive is looked up before the transaction begins, using the path from the
            // options.
            VmArchive createArchive = vmProjectRoot.getArchive(options.getArchivePath());
            sharedTransaction.beginTransaction();
            try {
                // We allow the shared-transaction to be in this scope since we do not
                // want to have multiple layers of transaction
                Hashtable partialTypeInfo = new Hashtable(2);

                String workpath = options.getWorkItemPath().getPath();
                if (workpath != null) {
                    partialTypeInfo.put(WorkPathAttribute.WORKPATHID, workpath);
                }
                partialTypeInfo.put(VmTypeManager.ARCHIVE_ATTRID, createArchive);
                // The item is named from the options' work item name, which
                // initNewVersionedItemFromArchiveCmdOptions derives from the archive when the
                // caller gave none.
                versionedItem = VmTypeManager.getVmVersionedItem(parentEntity.createChild(VmTypeManager.VERSIONEDITEM_TYPEID, options.getWorkItemName().getPath(), partialTypeInfo));

                try {
                    Vector selections = new Vector(1);
                    selections.add(versionedItem);
                    // Logged as ADD_ARCHIVE rather than ADD_VERSION, with the same lock and
                    // failure handling as newVersionedItem.
                    ProjectLogEvent plevent = new ProjectLogEvent(parentEntity, selections, ProjectLog.ADD_ARCHIVE, null);
                    PvcsSystem.getSystem().fireEvent(plevent, false);
                } catch (PvcsLockedByOtherException le) {
                    throw le;
                } catch (Exception ex) {
                    MsgProcessor.getMsgProcessor().showWithStack(ex, MsgProcessor.WARNING);
                    throw new PvcsRuntimeException(ex.toString());
                }
                if (!inTransaction) {
                    sharedTransaction.saveChanges();
                }
            }
            finally {
                sharedTransaction.endTransaction();
            }
        }
        finally {
            endCommand(beginCmd);
        }
        return versionedItem;

    } // newVersionedItemFromArchive()

    /**
     * Creates a new Folder in the VM Database.
     */
    public VmFolder newFolder(FolderCmdOptions options1)
        throws PvcsTypeNotFoundException, PvcsLockedByOtherException, PvcsIdCreationException,
                PvcsBadChildTypeException, PvcsNonUniqueNameException, PvcsBadCharInNameException,
                PvcsEntityCreationException, PvcsIoException, java.io.IOException {

        FolderCmdOptions options= (FolderCmdOptions)options1.clone();
        PvcsTransactionIo io = null;
        PvcsCmdEvent beginCmd = null;
        VmFolder newFolder = null;
        boolean inTransaction = false;
        beginCmd = beginCommand(NEW_FOLDER, options);
        try {
            try {
                // The folder name is trimmed before use, so surrounding spaces never reach
                // createChild.
                String folderName = options.getFolderName().trim();
                PvcsEntity parentEntity  = options.getEntity();
                PvcsContainer parent = parentEntity.getPvcsContainer();

                // io is set before beginTransaction, so the finally block can end the transaction
                // whenever it was begun here.
                io = parentEntity.getTransaction();
                inTransaction = io.inTransaction();
                io.beginTransaction();

                Hashtable partialTypeInfo = new Hashtable(1);
                partialTypeInfo.put(WorkPathAttribute.WORKPATHID, options.getWorkPath().trim());
                // The new folder stores the trimmed work path as its attribute. Then setProperties
                // on the suite command set receives the work path from the options together with
                // the new folder.
                newFolder = VmTypeManager.getVmFolder(parent.createChild(PvcsTypeManager.FOLDER_TYPEID, folderName, partialTypeInfo));

                SuiteCmdSet.getCmdSet().setProperties(new WorkPathCmdOptions(options.getWorkPath(), newFolder));

                if (!inTransaction) {
                    io.saveChanges();
                }
            }
            catch (PvcsBadCharInNameRuntimeException e) {
                // The runtime bad-character exception from creation is converted to the checked
                // PvcsBadCharInNameException declared by this method.
                throw new PvcsBadCharInNameException(e);
            }
        }
        finally {
            // io is null only when the failure came before getTransaction; in that case no
            // endTransaction is attempted.
            if (io != null) {
                io.endTransaction();
            }
            endCommand(beginCmd);
        }
        return newFolder;

    } // newFolder()

    /**
     * Creates a new Project in the VM Database.
     */
    public VmProject newProject(ProjectCmdOptions options1)
        throws PvcsTypeNotFoundException, PvcsLockedByOtherException, PvcsIdCreationException,
                PvcsBadChildTypeException, PvcsNonUniqueNameException, PvcsBadCharInNameException,
                PvcsEntityCreationException, PvcsIoException, java.io.IOException {

        // Same creation flow as newFolder, using the project type and logging ADD_PROJECT.
        ProjectCmdOptions options= (ProjectCmdOptions)options1.clone();
        PvcsTransactionIo io = null;
        PvcsCmdEvent beginCmd = null;
        VmProject newProject = null;
        boolean inTransaction = false;
        beginCmd = beginCommand(NEW_PROJECT, options);
            try {
                String projectName = options.getProjectName().trim();
                PvcsEntity parentEntity  = options.getEntity();
                PvcsContainer parent = parentEntity.getPvcsContainer();

                io = parentEntity.getTransaction();
                inTransaction = io.inTransaction();
                io.beginTransaction();

                Hashtable partialTypeInfo = new Hashtable(1);
                partialTypeInfo.put(WorkPathAttribute.WORKPATHID, options.getWorkPath().trim());
                // The trimmed work path is stored on the new project in the same transaction as
                // its creation.
                newProject = VmTypeManager.getVmProject(parent.createChild(PvcsTypeManager.PROJECT_TYPEID, projectName, partialTypeInfo));

                try {
                    Vector selections = new Vector(1);
                    selections.add(newProject);
                    ProjectLogEvent plevent = new ProjectLogEvent(parentEntity, selections, ProjectLog.ADD_PROJECT, null);
                    // A failure of the log event, other than a lock conflict, aborts the call
                    // before saveChanges, so the new project is not saved by this call.
                    PvcsSystem.getSystem().fireEvent(plevent, false);

                } catch (PvcsLockedByOtherException le) {
                    throw le;
                } catch (Exception ex) {
                    MsgProcessor.getMsgProcessor().showWithStack(ex, MsgProcessor.WARNING);
                    throw new PvcsRuntimeException(ex.toString());
                }

                if (!inTransaction) {
                    io.saveChanges();
                }
        } catch (PvcsBadCharInNameRuntimeException e) {
            throw new PvcsBadCharInNameException(e);
        }        finally {
            if (io != null) {
                io.endTransaction();
            }
            endCommand(beginCmd);
        }
        return newProject;

    } // newProject()

    /**
     * Adds workfiles to the VM database.
     */
    public void addWorkfiles(AddWorkfilesCmdOptions options1, PvcsSelectionSet selections)
        throws Exception {

        AddWorkfilesCmdOptions options= (AddWorkfilesCmdOptions)options1.clone();
        PvcsCmdEvent beginCmd = beginCommand(ADD_WORKFILES, options, selections);
        // All per-selection work is done by AddWorkfiles.perform using the cloned options.
        AddWorkfiles addWorkfiles = new AddWorkfiles(options);
        try {
            addWorkfiles.perform(selections);
        }
        finally {
            endCommand(beginCmd);
        }

    } // addWorkfiles()

    /**
     * Imports archive files into the VM database.
     */
    public void importArchivefiles(ImportArchivefilesCmdOptions options1,
                                   PvcsSelectionSet selections)
        throws Exception {

        ImportArchivefilesCmdOptions options= (ImportArchivefilesCmdOptions)options1.clone();
        PvcsCmdEvent beginCmd = beginCommand(IMPORT_ARCHIVEFILES, options, selections);
        // ImportArchivefiles performs the import for each selection with the cloned options.
        ImportArchivefiles addWorkfiles = new ImportArchivefiles(options);
        try {
            addWorkfiles.perform(selections);
        }
        finally {
            endCommand(beginCmd);
        }

    } // importArchivefiles()

    /**
     * Gets the configuration information stored in the VCONFIG file:
     * the configuration file, access database, login sources and
     * server configuration file.
     */
    public VConfigInfo getVConfigInfo()
        throws VmUnableToOpenVConfigException,
                VmUnableToGetVConfigException,
                VmSerialNumbersDoNotMatchException,
                VmCorruptVConfigException,
                VmException{

        VConfigInfo vconfigInfo = null;
        PvcsCmdEvent beginCmd = beginCommand(GET_VCONFIG_INFO);
        try {
            // VCONFIG values are read from the connection-wide VmServices, not from any project's
            // services.
            VmServices vmServices = (VmServices)m_connection.getInterface(VmServices.class);
            VmSvcVConfig vsvcVConfig = vmServices.getVmSvcVConfig();
            String configurationFile = vsvcVConfig.getMasterConfigFileName();
            String accessDatabase  = vsvcVConfig.getAccessDbName();
            String loginSources = vsvcVConfig.getUserIdSources();
            String serverConfigFile = vsvcVConfig.getServerConfigFile();
            // The four values go into the returned VConfigInfo in the order the setters in
            // setVConfigInfo write them back.
            vconfigInfo = new VConfigInfo(configurationFile, accessDatabase, loginSources, serverConfigFile);
        }
        finally {
            endCommand(beginCmd);
        }
        return vconfigInfo;

    } // getVConfigInfo()

    /**
     * Stores the configuration file, access database, login sources and
     * server configuration file in the VCONFIG file.
     */
    public void setVConfigInfo(VConfigCmdOptions options)
        throws VmUnableToOpenVConfigException,
                VmUnableToGetVConfigException,
                VmUnableToSetVConfigException,
                VmSerialNumbersDoNotMatchException,
                VmCorruptVConfigException,
                VmUnknownUserIdSourceException,
                VmException{

        PvcsCmdEvent beginCmd = beginCommand(SET_VCONFIG_INFO, options);
        try {
            // Each value from the VConfigInfo goes through its own setter on the connection-wide
            // VConfig service.
            VmServices vmServices = (VmServices)m_connection.getInterface(VmServices.class);
            VmSvcVConfig vsvcVConfig = vmServices.getVmSvcVConfig();
            VConfigInfo vconfigInfo = options.getVConfigInfo();
            vsvcVConfig.setMasterConfigFileName(vconfigInfo.getConfigurationFile());
            vsvcVConfig.setAccessDbName(vconfigInfo.getAccessDatabase());
            vsvcVConfig.setUserIdSources(vconfigInfo.getLoginSources());
            vsvcVConfig.setServerConfigFile(vconfigInfo.getServerConfigFile());
        }
        finally {
            endCommand(beginCmd);
        }

    } // setVConfigInfo()

    /** allows for modifying of the configuration data. To apply the changes you must save the resultant object. **/
    public ConfigureProject configureProjectOpen(ConfigureProjectOpenCmdOptions options,
										PvcsSelectionSet selections)
    throws IllegalArgumentException,
                PvcsException{

        ConfigureProject cfgProj = null;

        // Verify selection set meets specifications
        if (selections.getSize() != 1 || !(selections.getFirst() instanceof PvcsEntity) ||
			!((PvcsEntity)selections.getFirst()).isA(VmTypeManager.VM_PROJECT_ATTRID) ||
			!VmTypeManager.getVmProject((PvcsEntity)selections.getFirst()).hasConfig()) {
            // Also rejects a single project that has no VM configuration, before any event is
            // opened.
            throw new IllegalArgumentException(I18n.getStr(INTERFACE, "CFGPROJ_OPEN_BADSEL",
                                               "Selection set should contain exactly one project entity having a VM configuration for the configure project command."));
        }
        PvcsCmdEvent beginCmd = beginCommand(CONFIGURE_PROJECT_OPEN, selections);
        try {
            VmProject proj = VmTypeManager.getVmProject((PvcsEntity)selections.getFirst());

			// returns the entire stack of ConfigInfo objects; keep everything up to and
			// including the last entry of type 0.
			VmsContext vmsContext = proj.getVmsContext(false);
			ConfigInfo[] inArry = vmsContext.getConfigList();
			int count;
			// Scans backward for the last entry whose m_type is 0 and keeps entries 0 through that
			// index. Types [0, 3, 0, 5, 6] keep the first three. A list with no type 0 gives count
			// -1 and an empty array.
			for(count = inArry.length-1; count >=0 && inArry[count].m_type != 0; count--);

			ConfigInfo nArry[] = new ConfigInfo[1+count];
			for(int ii=0; ii<=count; ii++) {
				nArry[ii] = inArry[ii];
            }
			// The trimmed list is set back on the context before configureProjectOpen runs, so the
			// service works only with those entries.
			vmsContext.setConfigList(nArry);

            VmSvcConfig vmSvcConfig = VmTypeManager.getVmServices(proj).getVmSvcConfig();
            cfgProj = vmSvcConfig.configureProjectOpen(vmsContext, options);
        }
        finally {
            endCommand(beginCmd);
        }

        return cfgProj;
    } // configureProjectOpen()

    /** Save the changed data for configuration */
	public void configureProjectSave(ConfigureProjectSaveCloseCmdOptions options)
	throws  IllegalArgumentException,
                ConfigureProjectAlreadyClosedException,
                PvcsException{

        PvcsCmdEvent beginCmd = beginCommand(CONFIGURE_PROJECT_SAVE, options);
        try {
			// Saving uses the connection-wide config service. The options must identify the
			// configuration opened earlier, or the service may report it already closed.
			VmSvcConfig vmSvcConfig = ((VmServices)m_connection.getInterface(VmServices.class)).getVmSvcConfig();
            vmSvcConfig.configureProjectSave(options);
        }
        finally {
            endCommand(beginCmd);
        }

	} // configureProjectSave()

	/** Close the resources used by the specified Configuration */
	public void configureProjectClose(ConfigureProjectSaveCloseCmdOptions options)
    throws  IllegalArgumentException,
                ConfigureProjectAlreadyClosedException,
                PvcsException{

        PvcsCmdEvent beginCmd = beginCommand(CONFIGURE_PROJECT_CLOSE, options);
        try {
            // Closing also goes through the connection-wide service. After a close, a save with
            // the same options can fail with ConfigureProjectAlreadyClosedException.
            VmSvcConfig vmSvcConfig = ((VmServices)m_connection.getInterface(VmServices.class)).getVmSvcConfig();
            vmSvcConfig.configureProjectClose(options);
        }
        finally {
            endCommand(beginCmd);
        }

	} // configureProjectClose()

	/** allows for modifying of the AccessDatabase data. To apply the changes you must save the resultant object. **/
    public ConfigureSecurity configureSecurityOpen(ConfigureSecurityOpenCmdOptions options,
													PvcsSelectionSet selections)
    throws  IllegalArgumentException,
                PvcsException{

        ConfigureSecurity cfgSec = null;

        // Verify selection set meets specifications
        if (selections.getSize() != 1 || !(selections.getFirst() instanceof PvcsEntity) ||
			!((PvcsEntity)selections.getFirst()).isA(VmTypeManager.VM_PROJECT_ATTRID)) {
            throw new IllegalArgumentException(I18n.getStr(INTERFACE, "CFGSEC_OPEN_BADSEL",
                                               "Selection set should contain exactly one project entity having a AccessDatabase for the configure security command."));
        }
        PvcsCmdEvent beginCmd = beginCommand(CONFIGURE_SECURITY_OPEN, selections);
        try {

			VmProject proj = VmTypeManager.getVmProject((PvcsEntity)selections.getFirst());
			// isForWriting is passed to getVmsContext, and the project's access-database path is
			// written into the options before the open.
			VmsContext vmsContext = proj.getVmsContext(options.isForWriting());
			VmSvcAccessDb vmSvcAccessDb = VmTypeManager.getVmServices(proj).getVmSvcAccessDb();
			options.setAccessDbPath(proj.getAccessDbPath());
			cfgSec = vmSvcAccessDb.configureSecurityOpen(vmsContext, options);
        }
        finally {
            endCommand(beginCmd);
        }

        return cfgSec;
    } // configureSecurityOpen()

    /** Save the changed data for Access DB configuration */
    public void configureSecuritySave(ConfigureSecurityCmdOptions options,
									PvcsSelectionSet selections)
	throws  IllegalArgumentException,
                PvcsException{

        Object selObject = selections.getFirst();

        // Verify selection set meets specifications
        if (selections.getSize() != 1 || !(selObject instanceof PvcsEntity) ||
            !((PvcsEntity)selObject).isA(VmTypeManager.VM_PROJECT_ATTRID)) {
            throw new IllegalArgumentException(I18n.getStr(INTERFACE, "CFGSEC_SAVE_BADSEL",
                                               "Selection set should contain exactly one project entity having a AccessDatabase for the configure security command."));
        }
        PvcsCmdEvent beginCmd = beginCommand(CONFIGURE_SECURITY_SAVE, options);
        try {
			PvcsEntity prj_ent = (PvcsEntity)selObject;
			VmProject proj = VmTypeManager.getVmProject(prj_ent);
			VmsContext vmsContext = proj.getVmsContext(true);
			// The access-database path is filled in before the save, as in configureSecurityOpen,
			// so the caller need not set it.
			options.setAccessDbPath(proj.getAccessDbPath());
			VmSvcAccessDb vmSvcAccessDb = VmTypeManager.getVmServices(proj).getVmSvcAccessDb();
			// The service returns the user entries with their change states. For the root entity
			// these are mirrored into the suite administrator below.
			UserInfo[] uilist = vmSvcAccessDb.configureSecuritySave(vmsContext, options);

			// for the root entity the administrator's user list is changed as well.
			if(prj_ent.isRoot()) {
                PvcsAdmin pvcsAdmin = prj_ent.getId().getLocator().getAdmin();
				PvcsTransactionIo tIo = prj_ent.getTransaction();
				tIo.beginTransaction();
				try {
					for(int ii=0; ii<uilist.length; ii++) {
						UserInfo uiTmp = uilist[ii];
						// Each change state drives the matching admin call. State 1 with an
						// original name replaces that member with a new user; state 1 without one
						// updates an existing user's password or creates the user. State 2 does
						// the same update-or-create. State 4 deletes the original and creates the
						// new name. State 8 deletes by current name, and 0 does nothing.
						switch (uiTmp.getChangeState()) {
						case 0: break; // not changed
						case 1: // added
							if (uiTmp.getOriginalName() != null) {
								pvcsAdmin.deleteMember(uiTmp.getOriginalName());

								// also add the new user.
								pvcsAdmin.createUser(uiTmp.getName(), uiTmp.getPassword());
                            } else {
								PvcsUser user;
								user = pvcsAdmin.getUser(uiTmp.getName());
								if (user != null) {
									user.setUserPassword(uiTmp.getPassword());
                                } else  {
									pvcsAdmin.createUser(uiTmp.getName(), uiTmp.getPassword());
                                }
                            }
							break;
						case 2: // changed
							PvcsUser user;
							user = pvcsAdmin.getUser(uiTmp.getName());
							if (user != null) {
								user.setUserPassword(uiTmp.getPassword());
                            } else  {
								pvcsAdmin.createUser(uiTmp.getName(), uiTmp.getPassword());
                            }
							break;
						case 4: // name changed
							pvcsAdmin.deleteMember(uiTmp.getOriginalName());

							// also add the new user.
							pvcsAdmin.createUser(uiTmp.getName(), uiTmp.getPassword());

							break;
						case 8: // removed
							pvcsAdmin.deleteMember(uiTmp.getName());

							break;
						default: // shouldn't get here
							System.out.println("VmCmdSet::configureSecuritySave(): Unknown UserSecurityInfo change state.");
                        }
                    }
					// All admin changes are saved once after the loop, without an
					// outer-transaction check. An IOException becomes a RuntimeException carrying
					// its message, and endTransaction runs either way.
					tIo.saveChanges();
				} catch(java.io.IOException ioe) {
					throw new RuntimeException(ioe.getMessage());
				}finally{
					tIo.endTransaction();
                }
            } // if-project-entity-root
        }
        finally {
            endCommand(beginCmd);
        }

	} // configureSecuritySave()

	/** Close the resources used by the specified AccessDatabase Configuration */
	public void configureSecurityClose(ConfigureSecurityCmdOptions options)
    throws  IllegalArgumentException,
                PvcsException{

        PvcsCmdEvent beginCmd = beginCommand(CONFIGURE_SECURITY_CLOSE, options);
        try {
			// Closing uses the connection-wide access-database service, not one tied to a project.
			VmSvcAccessDb vmSvcAccessDb = ((VmServices)m_connection.getInterface(VmServices.class)).getVmSvcAccessDb();
			vmSvcAccessDb.configureSecurityClose(options);
        }
        finally {
            endCommand(beginCmd);
        }

	} // configureSecurityClose()

	/** Read an AccessDatabase of the selected project. */
    public void readDb(ReadAccessDBCmdOptions options,
                       PvcsSelectionSet selections)
    throws  VmInvalidParameterException,
                PvcsFileSystemNoSuchFileException,
                PvcsFileSystemFileBusyException,
                VmException{
        // Verify selection set meets specifications
        if (selections.getSize() != 1 || !(selections.getFirst() instanceof PvcsEntity) ||
			!((PvcsEntity)selections.getFirst()).isA(VmTypeManager.VM_PROJECT_ATTRID)) {
            // The selection check throws IllegalArgumentException even though the declared
            // exceptions list only checked types.
            throw new IllegalArgumentException(I18n.getStr(INTERFACE, "READ_ACCESSDB_BADSEL",
                                               "Selection set should contain exactly onef project entity having a AccessDatabase."));
        }
        PvcsCmdEvent beginCmd = beginCommand(READ_ACCESSDB, selections);
        try {
            PvcsEntity ent = (PvcsEntity)selections.getFirst();
            VmProject proj = VmTypeManager.getVmProject(ent);
            VmsContext vmsContext = proj.getVmsContext(false);

			// The connection-wide access-database service performs the read with the project's
			// context.
			VmSvcAccessDb vmSvcAccessDb = ((VmServices)m_connection.getInterface(VmServices.class)).getVmSvcAccessDb();
			vmSvcAccessDb.readDb(vmsContext, options);

		} catch(PvcsException pvcsex) {
			// A PvcsException is rethrown as a RuntimeException carrying only its message;
			// endCommand still runs.
			throw new RuntimeException(pvcsex.getMessage());
        } finally {
            endCommand(beginCmd);
        }

	} // readDb()

    /**
     * Creates a default configuration for the selected project.
     */
	public void createConfigFromDefault(VmCreateCmdOptions options,
										PvcsSelectionSet selections)
	throws  java.io.IOException{

        // Exactly one VM project must be selected, or IllegalArgumentException is thrown before an
        // event opens.
        if (selections.getSize() != 1 || !(selections.getFirst() instanceof PvcsEntity) ||
            !((PvcsEntity)selections.getFirst()).isA(VmTypeManager.VM_PROJECT_ATTRID)) {
            throw new IllegalArgumentException(I18n.getStr(INTERFACE, "CREATE_CONFIG_DEFAULT",
                                               "Selection set should contain exactly one project entity having a Configuration."));
        }
        PvcsCmdEvent beginCmd = beginCommand(CREATE_CONFIG_FROM_DEFAULT, selections);
        try {
		    PvcsEntity ent = (PvcsEntity)selections.getFirst();
		    VmProject proj = VmTypeManager.getVmProject(ent);
		    VmsContext vmsContext = proj.getVmsContext(false);
		    VmSvcConfig vmSvcConfig = VmTypeManager.getVmServices(proj).getVmSvcConfig();
		    // The project's config service creates the default configuration. Any PvcsException
		    // surfaces as a RuntimeException with its message.
		    vmSvcConfig.createFromDefault(vmsContext, options);
		} catch(PvcsException pvcsex) {
		    throw new RuntimeException(pvcsex.getMessage());
        } finally {
            endCommand(beginCmd);
        }

	} // createConfigFromDefault()

    /**
     * Creates a default Access Database for the selected project.
     */
    public void createAccessDbFromDefault(VmCreateCmdOptions options,
                                          PvcsSelectionSet selections)
    throws  java.io.IOException{

        if (selections.getSize() != 1 || !(selections.getFirst() instanceof PvcsEntity) ||
            !((PvcsEntity)selections.getFirst()).isA(VmTypeManager.VM_PROJECT_ATTRID)) {
            throw new IllegalArgumentException(I18n.getStr(INTERFACE, "CREATE_ACDB_DEFAULT",
                                                           "Selection set should contain exactly one project entity having a AccessDatabase."));
        }
        PvcsCmdEvent beginCmd = beginCommand(CREATE_ACDB_FROM_DEFAULT, selections);
        try {
            PvcsEntity ent = (PvcsEntity)selections.getFirst();
            VmProject proj = VmTypeManager.getVmProject(ent);
            VmsContext vmsContext = proj.getVmsContext(false);
            VmSvcAccessDb vmSvcAccessDb = VmTypeManager.getVmServices(proj).getVmSvcAccessDb();
            // Same shape as createConfigFromDefault, using the project's access-database service
            // instead.
            vmSvcAccessDb.createFromDefault(vmsContext, options);
        }
        catch(PvcsException pvcsex) {
            throw new RuntimeException(pvcsex.getMessage());
        }
        finally {
            endCommand(beginCmd);
        }

    } // createAccessDbFromDefault()

	/** returns true if the user has the privilege otherwise false. */
	public boolean doesUserHavePrivilege(UserAccessDbPrivCmdOptions options)
	 throws VmInvalidParameterException,
                VmNoSuchUserInAccessDBException,
                VmNoSuchPrivilegeInAccessDBException,
                VmException,
                PvcsException{
	  boolean priv = false;
      PvcsCmdEvent beginCmd = beginCommand(DOES_USER_HAVE_PRIVILEGE, options);

      try {
         VmProject proj = options.getVmProject();
         VmsContext vmsContext = proj.getVmsContext(false);
		 VmSvcAccessDb vmSvcAccessDb = VmTypeManager.getVmServices(proj).getVmSvcAccessDb();
		 // The answer comes from the access database of the options' project, evaluated for the
		 // user in that project's context.
		 priv = vmSvcAccessDb.doesUserHavePrivilege(vmsContext, options.getPrivilege());
      }
      finally {
        endCommand(beginCmd);
      }

	  return priv;
	} // doesUserHavePrivilege()

	/** Returns the map of the user's core privileges on the supplied project. */
	public Hashtable getUserCorePrivileges(UserAccessDbPrivCmdOptions options)
	 throws VmInvalidParameterException,
                VmNoSuchUserInAccessDBException,
                VmNoSuchPrivilegeInAccessDBException,
                VmException,
                PvcsException{

        Hashtable privileges = null;
        Hashtable hashtable = null;
        PvcsCmdEvent beginCmd = beginCommand(GET_USER_CORE_PRIVILEGES, options);
        try {
            VmProject proj = options.getVmProject();
            VmsContext vmsContext = proj.getVmsContext(false);
            VmSvcAccessDb vmSvcAccessDb = VmTypeManager.getVmServices(proj).getVmSvcAccessDb();
            privileges = vmSvcAccessDb.getUserCorePrivileges(vmsContext);
            // The raw map from the service is rebuilt by VmPrivilegesMap for this project before
            // it is returned.
            hashtable = VmPrivilegesMap.getNewPrivilegeMap(privileges, proj);
        }
        finally {
            endCommand(beginCmd);
        }

		return hashtable;
	} // getUserCorePrivileges()


	/** returns a list of permitted user privileges on supplied project. */
	public Vector getUserPrivileges(UserAccessDbPrivCmdOptions options)
	 throws VmInvalidParameterException,
                VmNoSuchUserInAccessDBException,
                VmException,
                PvcsException{

        Vector privileges = null;
	    PvcsCmdEvent beginCmd = beginCommand(GET_USER_PRIVILEGES, options);
	    try {
			VmProject proj = options.getVmProject();
			VmsContext vmsContext = proj.getVmsContext(false);
			VmSvcAccessDb vmSvcAccessDb = VmTypeManager.getVmServices(proj).getVmSvcAccessDb();
			privileges = vmSvcAccessDb.getUserPrivileges(vmsContext);
        } finally {
            endCommand(beginCmd);
        }

		return privileges;
	} // getUserPrivileges()

	/** returns a list of permitted user privileges on supplied archive. */
    public Vector getUserArchivePrivileges(UserAccessDbPrivCmdOptions options)
		throws VmInvalidParameterException,
                VmNoSuchUserInAccessDBException,
                VmException,
                PvcsException{

        PvcsCmdEvent beginCmd = beginCommand(GET_USER_ARCHIVE_PRIVILEGES, options);
        Vector privileges = null;
        try {
			VmProject proj = options.getVmProject();
			VmsContext vmsContext = proj.getVmsContext(false);
			// One QueryAccessCmdOptions is reused: its user is set once, and its privilege changes
			// on each iteration.
			QueryAccessCmdOptions queryAccCmdOpt = new QueryAccessCmdOptions();
			queryAccCmdOpt.setUser(vmsContext.getUserId());

			VmServices vmServices = VmTypeManager.getVmServices(proj);
			VmSvcAccessDb vmSvcAccessDb = vmServices.getVmSvcAccessDb();
			VmSvcArchive vmSvcArchive = vmServices.getVmSvcArchive();

			final Vector basePrivs = vmSvcAccessDb.getUserBasePrivileges(vmsContext);
			// With no base privileges the result stays null. Otherwise it holds each base
			// privilege the archive query grants; for example, base [A, B, C] with only B granted
			// returns [B].
			if (basePrivs.size() != 0) {
				privileges = new Vector(basePrivs.size());
            }
			for(int ii=0; ii<basePrivs.size(); ii++) {
				final String priv = (String)basePrivs.elementAt(ii);
				queryAccCmdOpt.setPrivilege(priv);
				if(vmSvcArchive.queryAccess(vmsContext, options.getArchiveWorkPath().getPath(), queryAccCmdOpt)) {
					privileges.addElement(priv);
                }
            }
        } finally {
            endCommand(beginCmd);
        }

		return privileges;
    } // getUserArchivePrivileges()

    /** Replaces parts of the archive path of versionable items in with new parts. */
    public void replaceInArchivePath(PvcsSelectionSet selections, ReplaceInPathCmdOptions options)
    throws  PvcsLockedByOtherException,
                PvcsIoException,
                java.io.IOException {

        // An empty selection returns before any event is opened.
        if (selections.isEmpty()) {
            return;
        }
        PvcsCmdEvent beginCmd = beginCommand(REPLACE_IN_ARCHIVE_PATH, options);
        try {
            final String oldString = options.getOldStr();
            final String newString = options.getNewStr();
            PvcsEntityIterator vmVerItems = getVersionedItems(selections, options.getRecurseFlag());
            // With no versioned items the method returns early, and finally still runs endCommand.
            if (vmVerItems == null || vmVerItems.size() == 0) {
                return;
            }
            // The first item's transaction covers every item. The reset after elementAt(0) makes
            // the loop below start again from the first item.
            PvcsTransactionIo io = vmVerItems.elementAt(0).getTransaction();
            vmVerItems.reset();
            boolean inTransaction = io.inTransaction();
            io.beginTransaction();
            try {
                while (vmVerItems.hasMoreElements()) {
                    PvcsEntity ent = (PvcsEntity)vmVerItems.nextElement();
                    // The search and replacement strings are put in canonical form before
                    // StringUtil.replace runs on the stored path, and the result is canonicalized
                    // again before it is stored.
                    String olderArchivePath = (String)ent.getPvcsAttributeHelper().getAttribute(VmTypeManager.ARCHPATH);
                    String newArchivePath = StringUtil.replace(olderArchivePath,
                                                               MixedFilePath.getCanonicalPath(oldString),
                                                               MixedFilePath.getCanonicalPath(newString));
                    ent.getPvcsAttributeHelper().setAttribute(VmTypeManager.ARCHPATH,
                                                              MixedFilePath.getCanonicalPath(newArchivePath));
                }
                if (!inTransaction) {
                    io.saveChanges();
                }
            }
            finally {
                io.endTransaction();
            }
        }
        finally {
            endCommand(beginCmd);
        }

    } // replaceInArchivePath()

    /** Replaces parts of the work path of the selected projects, in every public workspace. */
    public void replaceInWorkpath(PvcsSelectionSet selections, ReplaceInPathCmdOptions options)
    throws  PvcsWorkspaceNotFoundException,
                PvcsBadCharInNameException,
                PvcsLockedByOtherException,
                PvcsIoException,
                java.io.IOException {

        if (selections.isEmpty()) {
            return;
        }
        PvcsCmdEvent beginCmd = beginCommand(REPLACE_IN_WORKPATH, options);
        try {
            final String oldString = options.getOldStr();
            final String newString = options.getNewStr();
            // Projects come from getProjects. The first one supplies the transaction and the root
            // whose workspaces are visited.
            PvcsEntityIterator vmProjects = getProjects(selections, options.getRecurseFlag());
            PvcsEntity ent = vmProjects.elementAt(0);
            // Get the admin from the first of the projects
            PvcsTransactionIo io = ent.getTransaction();

            // The root is taken from the first project's ROOT parent. When there is none, the
            // entity itself is treated as the root.
            PvcsProjectRoot root = PvcsTypeManager.getPvcsProjectRoot(ent.getParent(PvcsTypeManager.ROOT_ATTRID));
            if (root == null) {
                root = PvcsTypeManager.getPvcsProjectRoot(ent);
            }

            PvcsAdmin admin = root.getLocator().getAdmin();
            Enumeration workspaceEnum = admin.getAllPublicWorkspace();
            // Created with null user and password, then reused for every workspace switch.
            CmdOptionsWorkspace options2 = new CmdOptionsWorkspace(root, null/*user*/, null/*password*/);
            // The root login's current workspace is recorded so the finally block can switch back
            // to it.
            PvcsWorkspace origWorkspace = root.getId().getLocator().getRootLogin().getWorkspace();

            boolean inTransaction = io.inTransaction();
            io.beginTransaction();
            try {
                boolean firstTime = true;
                // First the current workspace, then every public workspace
                while (workspaceEnum.hasMoreElements() || firstTime) {
                    if (firstTime) {
                        firstTime = false;
                    } else {
                        // This will change the current workspace in the root
                        options2.setWorkspace((PvcsWorkspace)workspaceEnum.nextElement());
                    }
                    SuiteCmdSet.getCmdSet().setWorkspace(options2);
                    // The project iterator is reset on every pass, because the previous pass
                    // consumed it.
                    vmProjects.reset();
                    while (vmProjects.hasMoreElements()) {
                        PvcsEntity vmProject = (PvcsEntity)vmProjects.nextElement();
                        //  Finally, change the WorkPath Attribute in the project/folder
                        String oldWorkPath = (String)vmProject.getPvcsAttributeHelper().getAttribute(WorkPathAttribute.WORKPATHID);
                        String newWorkPath = StringUtil.replace(oldWorkPath,
                                                                MixedFilePath.getCanonicalPath(oldString),
                                                                MixedFilePath.getCanonicalPath(newString));
                        vmProject.getPvcsAttributeHelper().setAttribute(WorkPathAttribute.WORKPATHID,
                                                                        MixedFilePath.getCanonicalPath(newWorkPath));
                    }
                }
                if (!inTransaction) {
                    io.saveChanges();
                }
            }
            finally {
                // Restoring the original workspace is nested in its own try, so endTransaction
                // still runs if the switch back fails.
                try {
                    // Put the root's original current workspace back
                    options2.setWorkspace(origWorkspace);
                    SuiteCmdSet.getCmdSet().setWorkspace(options2);
                } finally {
                    io.endTransaction();
                }
            }
        }
        finally {
            endCommand(beginCmd);
        }

    } // replaceInWorkpath()

    /** 
     * Gets the workspace configuration properties (Default Version, Base Version,
     * Default Branch Version, ...) of the selected VM project.
     */
    public WorkspaceConfigProperties getWorkspaceConfigProperties(PvcsSelectionSet selections)
        throws PvcsException {

		WorkspaceConfigProperties wcp = null;
        // Exactly one VM project must be selected; the check runs before the event opens.
        if (selections.getSize() != 1 || !(selections.getFirst() instanceof PvcsEntity) ||
            !((PvcsEntity)selections.getFirst()).isA(VmTypeManager.VM_PROJECT_ATTRID)) {
            throw new IllegalArgumentException(I18n.getStr(INTERFACE, "GETWS_CFG_PROP_BADSEL",
                                               "Selection set should contain exactly one VM project entity for the getWorkspaceConfigProperties command."));
        }
        PvcsCmdEvent beginCmd = beginCommand(GET_WORKSPACE_CONFIG_PROPERTIES, selections);
        try
        {
            VmProject proj = VmTypeManager.getVmProject((PvcsEntity)selections.getFirst());
			wcp = proj.getWorkspaceConfigProperties();
        }
        finally {
            endCommand(beginCmd);
        }

		return wcp;
    } // getWorkspaceConfigProperties()

    /** Sets the Default Version, Base Version, Default Branch Version and default
     * development promotion group of the project. Values disallowed by the VM
     * configuration are reset and reported by a PvcsRepeatActionRuntimeException. */
    public void setWorkspaceConfigProperties(WorkspaceConfigProperties options)
		throws PvcsLockedByOtherException,
			PvcsIoException,
			java.io.IOException {

        PvcsCmdEvent beginCmd = beginCommand(SET_WORKSPACE_CONFIG_PROPERTIES, options);
		boolean modifiedFromDefaults = false;
		// The options' fields are read directly. resetWorkspaceConfigProperties later writes back
		// into the same fields.
		VmProject proj = options.m_project;
		String newDefaultVersion = options.m_defaultVersion;
		String newBaseVersion = options.m_baseVersion;
		String newBranchVersion = options.m_branchVersion;
		String newDefaultDevPromoGroup = options.m_defaultDevPromoGroup;
		// Old values are captured before any change, from the current workspace's attributes (the
		// ...Project variables) and from the project getters (the ...Workspace variables). Both
		// sets are needed later for the disallowed checks and the reset.
		String oldDefaultVersionProject = getStringThisWorkspaceAttribute(proj, VmTypeManager.DEFAULT_VERSION);
		String oldBaseVersionProject = getStringThisWorkspaceAttribute(proj, VmTypeManager.BASE_VERSION);
		String oldBranchVersionProject = getStringThisWorkspaceAttribute(proj, VmTypeManager.BRANCH_VERSION);
		getStringThisWorkspaceAttribute(proj, VmTypeManager.DEFAULT_PROMO_GROUP);
		String oldDefaultVersionWorkspace = proj.getDefaultVersion();
		String oldBaseVersionWorkspace = proj.getBaseVersion();
		String oldBranchVersionWorkspace = proj.getBranchVersion();
		proj.getDefaultDevPromoGroup();
        try
        {
            final PvcsTransactionIo tIo = proj.getTransaction();
            boolean inTransaction = tIo.inTransaction();
            tIo.beginTransaction();
            
			try {
                // All four setters run in one transaction. modifiedFromDefaults becomes true only
                // after that step, so any failure skips the validation in finally.
                proj.setDefaultVersion(newDefaultVersion);
                proj.setBaseVersion(newBaseVersion);
                proj.setBranchVersion(newBranchVersion);
                proj.setDefaultDevPromoGroup(newDefaultDevPromoGroup);

                if (!inTransaction) {
                    tIo.saveChanges();
                }
				modifiedFromDefaults = true;

            }
            finally {
                tIo.endTransaction();
            }
        }
        finally {
            endCommand(beginCmd);
            // Validation runs after endCommand and only after the changes succeeded.
            if (modifiedFromDefaults) { // if we fail then fall through
                // values disallowed by the configuration are changed back to their original settings
                VmSvcConfig vmSvcConfig = VmTypeManager.getVmServices(proj).getVmSvcConfig();
                try {
					VmsContext vmsContext = proj.getVmsContext(false);
					// Bit 1 marks the default version, bit 2 the base version and bit 4 the branch
					// version. Example: default and branch disallowed give 1 | 4 = 5. The reset
					// then restores both, and the exception names DefaultVersion, the first set
					// bit in that order.
					int validation = 0;
					// directives 34, 35 and 36: default, base and branch version
					if (checkDirectiveDisallowed(vmSvcConfig, vmsContext, 34, newDefaultVersion, oldDefaultVersionProject, oldDefaultVersionWorkspace)) {
						validation |= 0x00000001;
                    }
					if (checkDirectiveDisallowed(vmSvcConfig, vmsContext, 35, newBaseVersion, oldBaseVersionProject, oldBaseVersionWorkspace)) {
						validation |= 0x00000002;
                    }
					if (checkDirectiveDisallowed(vmSvcConfig, vmsContext, 36, newBranchVersion, oldBranchVersionProject, oldBranchVersionWorkspace)) {
						validation |= 0x000000004;
                    }

					Integer intToReturn = null;
					if (validation != 0) {
						intToReturn = new Integer(validation);
                    }

                    if (intToReturn != null) {
						validation = intToReturn.intValue();
						// The flagged values are restored in their own transaction, under the same
						// save rule as the change itself.
						resetWorkspaceConfigProperties(proj, options, validation,
							 oldDefaultVersionProject, oldBaseVersionProject, oldBranchVersionProject);
						java.lang.String badConfigItems = null;

						if ((validation & 0x00000001) != 0) { badConfigItems = "DefaultVersion"; }
						else if ((validation & 0x00000002) != 0) { badConfigItems = "BaseVersion"; }
						else { badConfigItems = "BranchVersion"; }
						// The runtime exception wraps VmConfigurationDirectiveDisallowedException
						// with the first disallowed item's name. Its message therefore names one
						// item, even when several were reset.
						throw new PvcsRepeatActionRuntimeException(
							new VmConfigurationDirectiveDisallowedException(badConfigItems));
                    }

                } catch (PvcsException pvcsex) {

                    // ignore
                }
            }
        }
    } // setWorkspaceConfigProperties()

	/** changes the Revision Selection criteria for a project specific GET. */
    public void setRevisionSelectionProperties(RevisionSelectionCmdOptions options)
        throws PvcsLockedByOtherException,
                PvcsIoException,
                java.io.IOException{

        PvcsCmdEvent beginCmd = beginCommand(SET_REVISION_SELECTION_PROPERTIES, options);
        try {
            PvcsEntity ent = options.getEntity();
            PvcsType type = ent.getType();
            PvcsTypeId revisionSelectionAttribId = VmTypeManager.VERSION_SELECTION;
            // Entities whose type lacks the version-selection attribute are left unchanged. The
            // return still passes through finally, so endCommand runs.
            if (!type.hasAttribute(revisionSelectionAttribId, true)) { // check to see if the object is a right type for this selection
                return;
            }
			PvcsAttributeHelper pvcsAHelper = ent.getPvcsAttributeHelper();
            final PvcsTransactionIo tIo = ent.getTransaction();
            boolean inTransaction = tIo.inTransaction();
            tIo.beginTransaction();
            
			try {
				// clear all previous settings.
				pvcsAHelper.setAttribute(VmTypeManager.VERSION_SELECTION_LABELS, null);
				pvcsAHelper.setAttribute(VmTypeManager.VERSION_SELECTION_GROUP, null);

				// reset or set it.
				int val = options.getRelativeFlavor();
				// A flavor of 0 removes the selection attribute, and labels and group stay
				// cleared. Any other flavor is stored, with the 0x10 bit added when the options
				// are not relative; flavor 2 non-relative is stored as 0x12 = 18.
				if (val == 0) {
					pvcsAHelper.setAttribute(revisionSelectionAttribId, null);
                } else {
					if(!options.getRelative()) {
						val = val | 0x00000010;
                    }
					pvcsAHelper.setAttribute(revisionSelectionAttribId, new Integer(val));
					// apply the labels (if set or unset)
					String labels = VectorUtils.vectorToString(options.getLabels());
					// Labels and group are written only when present; otherwise they stay cleared
					// from the step above.
					if (labels != null) {
						pvcsAHelper.setAttribute(VmTypeManager.VERSION_SELECTION_LABELS, labels);
                    }


					String pGroup = options.getPromoGroup();
					if (pGroup != null)
					    pvcsAHelper.setAttribute(VmTypeManager.VERSION_SELECTION_GROUP, pGroup);
                }
                if (!inTransaction) {
                    tIo.saveChanges();
                }
            }
            finally {
                tIo.endTransaction();
            }
        }
        finally {
            endCommand(beginCmd);
        }

	} // setRevisionSelectionProperties()

	/**
	 * Changes the user's password for the project and its AccessDB.
	 */
	public void changePassword(VmChangePasswordCmdOptions options)
		throws	VmException,
				java.io.IOException,
				PvcsIoException,
				PvcsLockedByOtherException{

        PvcsCmdEvent beginCmd = beginCommand(CHANGE_PASSWORD, options);
        try {
			final VmProject proj = options.getProject();

			PvcsTransactionIo tIo = proj.getTransaction();
			// This method saves unconditionally inside its own transaction, without checking for
			// an outer one.
			tIo.beginTransaction();
			boolean changedPassword = false; // we did not change it
			try {
				proj.setUserPassword(options.getNewPassword()); // needs saving to take effect
				changedPassword = true; // we changed it (if this fails we will change it back)

				tIo.saveChanges();
				// The access-database update comes after the project save and uses the new
				// password, so a failure here is the case the catch blocks undo.
				setAccessDbPassword(proj, options.getNewPassword()); // uses the new password. If this fails refer to above.
            } catch(VmException vme) {
				// The revert runs only if the project password was already set. It restores the
				// current password from the options and saves again before rethrowing. Example:
				// the project save succeeds but the access-database update throws VmException, so
				// the project is set back to the current password.
				if (changedPassword) {
					proj.setUserPassword(options. getCurrentPassword());
					tIo.saveChanges();
                }
				throw vme;
            } catch(java.io.IOException ioe) {
				if (changedPassword) {
					proj.setUserPassword(options. getCurrentPassword());
					tIo.saveChanges();
                }
				throw ioe;
            } finally {
				tIo.endTransaction();
            }

		} finally {
			endCommand(beginCmd);
        }
    } // changePassword()

	/**
	 * Gets a list of extensions and a boolean value indicating whether keyword
	 * expansion is enabled for them.
	 * @return java.util.Hashtable whos contents consist of key = (java.lang.String)suffix
	 * and value = (java.lang.Boolean)"expand by default".
	 * @param entity the entity to obtain the config stack from.
	 */
	public java.util.Hashtable getExpandKeywordsList(PvcsEntity entity)
		throws VmInvalidParameterException,
				VmUnableToOpenConfigurationException,
				VmException,
				PvcsFileSystemAccessDeniedException,
				PvcsFileSystemInvalidFilenameException,
				PvcsFileSystemNoSuchDirectoryException,
				PvcsException{

        Hashtable hashtable = new Hashtable();
		// The project comes from Project.getProjectHavingConfig. With none, or when ExpandKeywords
		// is not a suffix list, the returned table is empty.
		VmProject project = Project.getProjectHavingConfig(entity);
		if (project != null) {
			final Object ekObj = project.getConfigSetting("ExpandKeywords");
			if (ekObj instanceof ConfigItemSuffixValueList) {
				final ConfigItemSuffixValueList iCIS = (ConfigItemSuffixValueList)ekObj;
				final Enumeration enum0 = iCIS.getSuffixes();
				while(enum0.hasMoreElements()) {
					final String suffix = (String)enum0.nextElement();
					final Boolean expandByDefault = (Boolean)iCIS.getValue(suffix);
					hashtable.put(suffix, expandByDefault);
				}
			}
        }

		return hashtable;
	} // getExpandKeywordsList()

	/**
	 * Gets a the current format specification for dates.
	 * @return java.lang.String that represents the date format.
	 * @param entity the entity to obtain the config stack from.
	 */
	public java.lang.String getDateFormatSpecification(PvcsEntity entity)
		throws VmInvalidParameterException,
				VmUnableToOpenConfigurationException,
				VmException,
				PvcsFileSystemAccessDeniedException,
				PvcsFileSystemInvalidFilenameException,
				PvcsFileSystemNoSuchDirectoryException,
				PvcsException{

        String dateFormat = "";
		// An empty string is returned when there is no project with a configuration or no string
		// DateFormat setting.
		VmProject project = Project.getProjectHavingConfig(entity);
		if (project != null) {
			final Object ekObj = project.getConfigSetting("DateFormat");
			if (ekObj instanceof ConfigItemStringValue) {
				dateFormat = ((ConfigItemStringValue)ekObj).getValue();
            }
        }

		return dateFormat;
	} // getDateFormatSpecification()

	/**
	 * For utility use. Returns null if no promotion model has been specified in the VM configuration.
	 */
	public PromotionModel getPromotionModel(PvcsEntity entity)
		throws VmInvalidParameterException,
				VmUnableToOpenConfigurationException,
				VmException,
				PvcsFileSystemAccessDeniedException,
				PvcsFileSystemInvalidFilenameException,
				PvcsFileSystemNoSuchDirectoryException,
				PvcsException{

        final Vector vector = new Vector();
		final VmProject project = Project.getProjectHavingConfig(entity);

		if (project != null) {
			// Each suffix of the Promote setting is paired with its value, read as a promotion
			// group name, and the pairs keep the list's enumeration order.
			final Object promoteObj = project.getConfigSetting("Promote");
			if (promoteObj instanceof ConfigItemSuffixValueList) {
				final ConfigItemSuffixValueList iCIS = (ConfigItemSuffixValueList)promoteObj;
				final Enumeration enum0 = iCIS.getSuffixes();
				while(enum0.hasMoreElements()) {
					final String suffix = (String)enum0.nextElement();
					final String promoGroup = (String)iCIS.getValue(suffix);
					vector.addElement(new PromotionModelPair(suffix, promoGroup));
				} // while
            }
        }

		// An empty pair list yields null, not an empty PromotionModel.
		if (vector.size() > 0) {
			return new PromotionModel(vector);
        }

		return null;
	} // getPromotionModel()

	/**
	 * Gets a list of extensions and a boolean value indicating whether translation (of line termination)
	 * is enabled for them.
	 * @return java.util.Hashtable whos contents consist of key = (java.lang.String)suffix
	 * and value = (java.lang.Boolean)"translate by default".
	 * @param entity the context entity to get project information from (since VM configuration is per project).
	 */
	public java.util.Hashtable getTranslateList(PvcsEntity entity)
		throws VmInvalidParameterException,
				VmUnableToOpenConfigurationException,
				VmException,
				PvcsFileSystemAccessDeniedException,
				PvcsFileSystemInvalidFilenameException,
				PvcsFileSystemNoSuchDirectoryException,
				PvcsException{

        Hashtable hTable = new Hashtable();
		// Same lookup as getExpandKeywordsList, reading the Translate setting; the table stays
		// empty when it is absent.
		VmProject project = Project.getProjectHavingConfig(entity);
		if (project != null) {
			final Object ekObj = project.getConfigSetting("Translate");
			if (ekObj instanceof ConfigItemSuffixValueList) {
				final ConfigItemSuffixValueList iCIS = (ConfigItemSuffixValueList)ekObj;
				final Enumeration enum0 = iCIS.getSuffixes();
				while(enum0.hasMoreElements()) {
					final String suffix = (String)enum0.nextElement();
					final Boolean translate = (Boolean)iCIS.getValue(suffix);
					hTable.put(suffix, translate);
				}
			}
		}

		return hTable;
	} // getTranslateList()

	/**
	 * Gets the names of the VCS subdirectories in the current configuration.
	 * @return java.util.Enumeration with the contents consisting of type java.lang.String.
	 * @param entity the entity to obtain the config stack from.
	 */
	public java.util.Enumeration getVcsDirectory(PvcsEntity entity)
		throws VmInvalidParameterException,
				VmUnableToOpenConfigurationException,
				VmException,
				PvcsFileSystemAccessDeniedException,
				PvcsFileSystemInvalidFilenameException,
				PvcsFileSystemNoSuchDirectoryException,
				PvcsException{

        // Starts as an empty enumeration, so callers never receive null when VcsDir is missing.
        Enumeration enum1 = new Vector().elements();
		VmProject project = Project.getProjectHavingConfig(entity);
		if (project != null) {
			final Object ekObj = project.getConfigSetting("VcsDir");
			if (ekObj instanceof ConfigItemStringList) {
				enum1 = ((ConfigItemStringList)ekObj).getValues();
			}
		}

		return enum1;
	} // getVcsDirectory()

	/**
	 * Updates the project archives from the VCS directories
	 * defined by the configuration.
	 */
	public void updateProjectArchives53(VmProject project)
		throws	VmInvalidParameterException,
				VmUnableToOpenConfigurationException,
				VmException,
				PvcsFileSystemAccessDeniedException,
				PvcsFileSystemInvalidFilenameException,
				PvcsFileSystemNoSuchDirectoryException,
				PvcsLockedByOtherException,
				PvcsException,
				java.io.IOException{

        final PvcsEntity entity = project;
		// The project's VmProjectArchive53 attribute is updated with the VCS directories from its
		// configuration.
		final VmProjectArchive53 projectArchive53 = (VmProjectArchive53)entity.getPvcsAttributeHelper().
																getAttribute(VmTypeManager.VM_PROJECTARCHIVES53_ATTRID);

		final Enumeration enum1 = getVcsDirectory(project);
		final PvcsTransactionIo tIo = entity.getTransaction();
		final boolean inTransaction = tIo.inTransaction();
		tIo.beginTransaction();

		try {
			projectArchive53.updateProjectArchives(enum1);
        } finally {
			// saveChanges sits in finally. When no outer transaction is open, it is called even if
			// updateProjectArchives throws.
			if (!inTransaction) {
				tIo.saveChanges();
            }
            tIo.endTransaction();
        }

	} // updateProjectArchives53()

    public void initNewVersionedItemCmdOptions(NewVersionedItemCmdOptions options,
													VmProject vmProject)
	throws PvcsProjectNotFoundException,
			PvcsFileSystemInvalidFilenameException,
			PvcsException,
			VmInvalidParameterException {
        PvcsEntity parentEntity = options.getParentContainer();

        // 1) Do we need to setup a new Archive Name if there isn't one already?
        if (options.getCreateArchiveCmdOptions().getFileName() == null) {
            // The archive directory is the computed attribute of the parent container. Without it
            // the archive name cannot be built, and PvcsNotSupportedException is thrown.
            String archiveDirectory = (String) parentEntity.getPvcsAttributeHelper().computeAttribute(ArchiveDirAttribute.ARCHIVEDIRID);
            if (archiveDirectory == null) {
                String emsg = I18n.getStr(INTERFACE, "MSG_NO_ARCHIVEDIR_NOT_SUPPORTED", "The parent Container does not have {0} attributed.  Unable to compute the Archive Name!", ArchiveDirAttribute.ARCHIVEDIRID.toString());
                throw new PvcsNotSupportedException(emsg);
            }
            String archiveName = null;

            // Do we have a Suffix Table or the older method of creating the Archive name?
            if (options.getSuffixTable() == null) {
                // Without a suffix table, the archive name comes from computeArchiveName on the
                // workfile leaf, and a same-name conflict falls back to the leaf itself. With a
                // table, computeArchiveLeafName uses the full work item path and the table.
                String workFileName = MixedFilePath.getLeaf(options.getWorkItemName().getPath());
                try {
                    archiveName = vmProject.computeArchiveName(workFileName);
                } catch (VmSameNameArchiveException ex) {
                    archiveName = workFileName;

                }
            } else {
                archiveName = vmProject.computeArchiveLeafName(options.getWorkItemName().getPath(), options.getSuffixTable());
            }

            String workFileName = null;
            // An absolute archive name keeps only its leaf under the archive directory; a relative
            // one is added whole. The result becomes the create-archive file name, which
            // newVersionedItem later splits into parent and leaf.
            if (MixedFilePath.isAbsolute(archiveName)) {
                workFileName = MixedFilePath.addLeaf(archiveDirectory, MixedFilePath.getLeaf(archiveName));
            } else {
                workFileName = MixedFilePath.addLeaf(archiveDirectory, archiveName);
            }
            options.getCreateArchiveCmdOptions().setFileName(workFileName);
        }

        // 2) The WorkItemPath: we just use the default (new WorkPath())
        if (options.getWorkItemPath() == null) {
            // A default WorkPath guarantees newVersionedItem can call getPath on the work item
            // path.
            options.setWorkItemPath(new WorkPath());
        }
    }

    public void initNewVersionedItemFromArchiveCmdOptions(NewVersionedItemFromArchiveCmdOptions options, VmProjectRoot vmProjectRoot, VmProject vmProject)
	throws PvcsProjectNotFoundException, PvcsException{

        if  (options.getWorkItemName() == null) {
            // With no work item name given, it is derived from the archive by the project, so the
            // new item's name follows the archive.
            VmArchive archive = vmProjectRoot.getArchive(options.getArchivePath());
            WorkPath workPath = new WorkPath(vmProject.getWorkItemName(archive));
            options.setWorkItemName(workPath);
        }

        // 2) The WorkItemPath: we just use the default (new WorkPath())
        if (options.getWorkItemPath() == null) {
            options.setWorkItemPath(new WorkPath());
        }
    }

	/**
	 * Will read the names of all archives contained in the given directory name.
	 * @return null if not a directory, otherwise a Vector of the archive names.
	 * @param dirName the name of the directory which may contain archives.
	 */
	public java.util.Vector getArchiveList(java.lang.String dirName)
		throws  IllegalRegularExprException,
				VmArchiveIOException,
				PvcsIoException,
				java.io.IOException{

        final PvcsFile pvcsFile = new PvcsFile(dirName);

		// A path that is not a directory returns null. A directory with no archives returns an
		// empty vector.
		if (!pvcsFile.isDirectory()) {
			return null;
        }

        Vector accessErrorList;
		Vector archiveList = new Vector();
        accessErrorList = new Vector();

		VmServices vmServices = (VmServices)m_connection.getInterface(VmServices.class);
		VmSvcArchive vmSvcArchive = vmServices.getVmSvcArchive();

		// The search fills archiveList and a separate access-error list; the errors are collected
		// but not returned.
		vmSvcArchive.archiveSearch(null, dirName, archiveList, accessErrorList);

		return archiveList;
	}

    protected String getStringThisWorkspaceAttribute(VmProject project, PvcsTypeId attribute) {

        String docString = null;
		// The attribute is read from the root login's current workspace. With no workspace the
		// result is null.
		PvcsWorkspace ws = project.getId().getLocator().getRootLogin().getWorkspace();
		if (ws != null) {
			docString = (String)ws.getWorkspaceAttribute(project, attribute);
        }
		return docString;
    } // getStringThisWorkspaceAttribute()

	// Returns false if no option value is given or the configuration has a value for the directive;
	// otherwise true, unless there is no workspace value and the option equals the project value.
	protected boolean checkDirectiveDisallowed(VmSvcConfig vmSvcConfig, VmsContext vmsContext, int directiveId, String optionValue, String defaultValueWorkspace, String defaultValueProject) {

		// No requested value means nothing to check. Example: with no configured value for the
		// directive and a request of REL2, a null fifth argument and a sixth argument of REL2 give
		// false, a sixth of REL1 gives true, and any non-null fifth argument gives true.
		if (optionValue == null) {
			return false;
        }

		String savedText = null;
		try {
			// A VmException while reading the directive is treated as having no configured value.
			final ConfigItemValue configItemValue = vmSvcConfig.getValue(vmsContext, directiveId, false);
			if (configItemValue instanceof ConfigItemStringValue) {
				final ConfigItemStringValue iCISV = (ConfigItemStringValue)configItemValue;
				savedText = iCISV.getValue();
            }
        } catch(VmException vme) { ; }

		if (savedText != null && savedText.length() > 0) {
			return false;
        }

		// we didn't have a saved option in the configuration/database

		if (defaultValueWorkspace == null) { // check if different from project
			return !optionValue.equals(defaultValueProject);
        }

		return true;

	} // checkDirectiveDisallowed()

	/**
	 * Creates the archive for a new versioned item, recording the archive name
	 * and entity path in the event trigger data.
	 */
	private VmArchive  createNewVmArchive(VmProject vmProject, NewVersionedItemCmdOptions options, String vmArchiveLeafName)
		throws PvcsTypeNotFoundException,
				PvcsFileSystemFileAlreadyExistsException,
				PvcsEntityCreationException,
				PvcsException,
				Exception{

        try {
			final CreateArchiveCmdOptions createArchiveCmdOptions = options.getCreateArchiveCmdOptions();
            // The trigger data is attached to the create-archive options, so the leaf name and
            // entity path added here travel with the archive creation.
            final EventTriggerData etData = extractProjectData(vmProject, createArchiveCmdOptions);
            etData.resetArg(EventTriggerData.EVENT_ARCHIVE_NAME); // archive name
            etData.addArg(EventTriggerData.EVENT_ARCHIVE_NAME, vmArchiveLeafName);
            final StringBuffer workFilePath = new StringBuffer();

            // Add the path of this entity in the Data Structure to the Data Collection
            workFilePath.append(vmProject.getEntityPath());
            // A slash is inserted only for non-root projects. For example, a project path
            // /db/ProjA and workfile a.c give /db/ProjA/a.c.
            if (!vmProject.isRoot()) {
                workFilePath.append("/");
            }
            workFilePath.append(createArchiveCmdOptions.getWorkFileName());
            etData.resetArg(EventTriggerData.EVENT_ENTITY_PATH); // entity path
            etData.addArg(EventTriggerData.EVENT_ENTITY_PATH, workFilePath.toString());
            return vmProject.newArchive(createArchiveCmdOptions);

        } catch(PvcsEntityCreationException ecreationex) {
            // A file-exists cause is unwrapped, so newVersionedItem's retry loop, which catches
            // PvcsFileSystemFileAlreadyExistsException, can rename or reuse. Other creation
            // failures propagate still wrapped.
            Throwable creationExcep = ecreationex.getCreationException();
            // Only throw then the exception is a file exists exception
            if (creationExcep == null) {
                throw ecreationex;
            } else if (creationExcep instanceof PvcsFileSystemFileAlreadyExistsException) {
                throw (PvcsFileSystemFileAlreadyExistsException)creationExcep;
            } else {
                throw ecreationex;
            }
        }
    } // createNewVmArchive()

	/**
	 * Sets the match prefix and prefix on check-in and check-out options from the selection, a
	 * base project path, or an alternate work item location. PvcsCmdBadArgException is thrown when
	 * the selection does not fit the chosen mode.
	 */
	protected static void setInternalPathFlags(PvcsSelectionSet selections, CheckInOutCmdOptions options)
		throws PvcsCmdBadArgException {

        PvcsWorkItem workItem = options.getWorkItem();
        boolean useWorkpathAttribute = options.getUseWorkpathAttribute();
		boolean workItemTarget = options.getWorkItemTarget();
        
		// With no alternate work item and the work path attribute in use, the options are left as
		// they are.
		if (workItem == null && useWorkpathAttribute == true) {
			// Don't mess with the flags since we are using default (just the Workpath is used).
			return;
        }

		// An alternate target location requires exactly one selection, which must be a versioned
		// item; no prefixes are set in this mode.
		if (workItemTarget) {
			// check for one selection only...
			if (!setContainsOnlyOne(selections, VmTypeManager.VERSIONEDITEM_ATTRID))
				throw new PvcsCmdBadArgException(
						I18n.getStr(INTERFACE, "CHECK_IN_OUT_SELECTIONSET_WRONG_FOR_WORKITEMTARGET",
									"Only a single versioned file must be selected when specifying an alternate location"));
			return;
        }

		PvcsEntity ent = null;
        // Without a base project path, a lone project or folder is used as it is; otherwise the
        // common parent of all selections is used.
        if (options.getBaseProjectPath() == null) {
            if (setContainsOnlyOne(selections, VmTypeManager.VM_PROJECT_ATTRID) || setContainsOnlyOne(selections, VmTypeManager.VM_FOLDER_ATTRID)) {
                ent = (PvcsEntity) selections.getFirst();
            } else {
                ent = BaseEntity.findCommonParent(selections.getSelections());
            }
        } else {
            // The base project path is resolved from the root reached through the first
            // selection's locator.
            ent = ((PvcsEntity)selections.getFirst()).getId().getLocator().getRoot().getEntityByPath(options.getBaseProjectPath());
            if (ent == null) {
                throw new PvcsCmdBadArgException(I18n.getStr(INTERFACE, "CHECK_IN_OUT_WRONG_BASEPROJECTPATH", "Unable to find the entity identified whose Base Project Path is {0}.", options.getBaseProjectPath()));
            } else {
                // make sure the entity path is actually common in each of the selections...
                String enumMatch = ent.getEntityPath();
                // Each selection's entity path must begin with the base entity's path. This is a
                // plain string prefix test: /db/P/src/a.c passes for base /db/P.
                for(Enumeration enum0 = selections.getSelections(); enum0.hasMoreElements();) {
                    PvcsEntity tmpEnt = (PvcsEntity)enum0.nextElement();
                    if (!tmpEnt.getEntityPath().startsWith(enumMatch)) {
                        throw new PvcsCmdBadArgException(I18n.getStr(INTERFACE, "CHECK_IN_OUT_BAD_BASEPROJECTPATH", "The specified Base Project Path is not a common parent of each selection."));
                    }
                }
            }
        }
        
        String masterPathEntity = null;
		
		// With the work path attribute, the match prefix is the entity's computed work path;
		// otherwise it is its entity path.
		if (useWorkpathAttribute) {
			masterPathEntity = computePath(ent);
        } else {
			masterPathEntity = ent.getEntityPath();
        }
		
		options.setMatchPrefix(masterPathEntity);

        // An alternate work item's path becomes the prefix; otherwise the entity's computed work
        // path does.
        if (workItem != null) {
            options.setPrefix(workItem.getPath());
        } else {
    		options.setPrefix(computePath(ent));
        }
    } // setInternalPathFlags()

	protected static boolean setContainsOnlyOne(PvcsSelectionSet selections, PvcsTypeId attrId)
    {
		// Returns true only if the first entry is of the given type and no second entry follows.
		// An empty selection returns false.
		Enumeration enum0 = selections.getSelections();
		if (enum0.hasMoreElements()) {
			PvcsEntity ent = (PvcsEntity)enum0.nextElement();
			if (ent.isA(attrId)) {
				if (!enum0.hasMoreElements()) {
					return true;
                }
            }
        }
		return false;
    } // setContainsOnlyOne()

	protected static String computePath(PvcsEntity pEnt) {
		
		// Uses the computed work path attribute rather than the stored one, so the result is
		// whatever computeAttribute derives for this entity.
		PvcsAttributeHelper helper = pEnt.getPvcsAttributeHelper();
		return (String)helper.computeAttribute(WorkPathAttribute.WORKPATHID);
    } // computePath()

	/** Will return an Enumeration of type VmVersionedItem. */
	public static PvcsEntityIterator getVersionedItems(PvcsSelectionSet selections, boolean recurseFlag) {

        // Each entry of iterList is either a single versioned item or an iterator over a
        // container's versioned items. EntityIterator then chains them in selection order.
        Vector iterList = new Vector();
		EntityTypeFilterPredicate predicate = null;
		for(Enumeration e = selections.getSelections(); e.hasMoreElements(); ) {
			PvcsEntity ent = (PvcsEntity)e.nextElement();
			if (ent.isA(VmTypeManager.VERSIONEDITEM_ATTRID)) {
				// this happens if the selection arguments are like parent/versioned_item.ext...
				iterList.addElement(ent);
			} else if (ent.isContainer()) {
                // The versioned-item type filter is built once, on the first container, and shared
                // by every iterator.
                if (predicate == null) {
					predicate = new EntityTypeFilterPredicate();
					predicate.addType(VmTypeManager.VERSIONEDITEM_TYPEID);
                }
                PvcsContainer container = ent.getPvcsContainer();
                if (recurseFlag) {
                    RecursiveContainerIterator recursiveIterator = new RecursiveContainerIterator(container, predicate);
                    PvcsEntityIterator iterator = new EntitySearchIterator(recursiveIterator, predicate);
                    iterList.addElement(iterator);
                } else {
                    PvcsEntityIterator iterator = new ContainerIterator(container, predicate, null/*order*/, null/*options*/);
                    // Non-recursive container iterators with no items are dropped. Recursive ones
                    // are added without a size check.
                    if (iterator.size() != 0) {
                        iterList.addElement(iterator);
                    }
                }
            }
        }
		return new EntityIterator(iterList);
	}

	/** Will return an Enumeration of type VmProject. */
	public static PvcsEntityIterator getProjects(PvcsSelectionSet selections, boolean recurseFlag) {

		EntityTypeFilterPredicate predicate = null;
        EntityTypeFilterPredicate basicPredicate = null;

		Vector iterList = new Vector();
		for(Enumeration e = selections.getSelections(); e.hasMoreElements(); ) {
			PvcsEntity ent = (PvcsEntity)e.nextElement();

            // Any project or root, in either the suite or the VM type family, is added directly.
            if (ent.isA(PvcsTypeManager.PROJECT_ATTRID) || ent.isA(PvcsTypeManager.ROOT_ATTRID) || ent.isA(VmTypeManager.VM_PROJECT_ATTRID) || ent.isA(VmTypeManager.VM_ROOT_ATTRID)) {
				iterList.addElement(ent);
			}

			if (predicate == null) {
				predicate = new EntityTypeFilterPredicate();
				predicate.addType(VmTypeManager.VERSIONEDITEM_TYPEID);
            }

            if (basicPredicate == null) {
                basicPredicate = new EntityTypeFilterPredicate();
                basicPredicate.addType(PvcsTypeManager.PROJECT_TYPEID);
            }
			// With recursion, every selection adds a search over its container. The walk is
			// filtered by the versioned-item predicate, and its results are filtered to the
			// project type.
			if (recurseFlag) {
				// search the containers below ent (which could be a Root) for Project entities
				RecursiveContainerIterator iterator = new RecursiveContainerIterator(ent.getPvcsContainer(), predicate);
				iterList.addElement(new EntitySearchIterator(iterator, basicPredicate));
			}
        }
		return new EntityIterator(iterList);
	}

	/** Will return an Enumeration of type VmProject and VmFolder. */
	public static PvcsEntityIterator getProjectsAndFolders(PvcsSelectionSet selections, boolean recurseFlag) {
		

		EntityTypeFilterPredicate predicate = null;
		EntityTypeFilterPredicate basicPredicate = null;

		Vector iterList = new Vector();
		for(Enumeration e = selections.getSelections(); e.hasMoreElements(); ) {
			PvcsEntity ent = (PvcsEntity)e.nextElement();

            // Same as getProjects, but a directly selected VM folder is also added. The recursive
            // search filters its results with the project-type predicate.
            if (ent.isA(PvcsTypeManager.PROJECT_ATTRID) || ent.isA(PvcsTypeManager.ROOT_ATTRID) || ent.isA(VmTypeManager.VM_PROJECT_ATTRID) || ent.isA(VmTypeManager.VM_ROOT_ATTRID) || ent.isA(VmTypeManager.VM_FOLDER_ATTRID)) {
				iterList.addElement(ent);
			}

			if (predicate == null) {
				predicate = new EntityTypeFilterPredicate();
				predicate.addType(VmTypeManager.VERSIONEDITEM_TYPEID);
            }

            if (basicPredicate == null) {
                basicPredicate = new EntityTypeFilterPredicate();
                basicPredicate.addType(PvcsTypeManager.PROJECT_TYPEID);
            }
			if (recurseFlag) {
				RecursiveContainerIterator iterator = new RecursiveContainerIterator(ent.getPvcsContainer(), predicate);
				iterList.addElement(new EntitySearchIterator(iterator, basicPredicate));
			}
        }
		return new EntityIterator(iterList);
	}

	/** Listeners for global events of the AccessDatabase or the VM register here. */

	public void addYesNoPromptListener(YesNoPromptListener listener) {

		// Listeners are registered with the connection's system under the listener interface's
		// class name. A listener must be removed with the same interface's remove method to be
		// unregistered.
		m_connection.getSys().addListener(YesNoPromptListener.class.getName(), listener);
	} // addYesNoPromptListener()

	public void removeYesNoPromptListener(YesNoPromptListener listener) {

		m_connection.getSys().removeListener(YesNoPromptListener.class.getName(), listener);
	} // removeYesNoPromptListener()

	public void addChooseDevGroupPromptListener(ChooseDevGroupPromptListener listener) {

		m_connection.getSys().addListener(ChooseDevGroupPromptListener.class.getName(), listener);
	} // addChooseDevGroupPromptListener()

	public void removeChooseDevGroupPromptListener(ChooseDevGroupPromptListener listener) {

		m_connection.getSys().removeListener(ChooseDevGroupPromptListener.class.getName(), listener);
	} // removeChooseDevGroupPromptListener()

	public void addChooseLockPromptListener(ChooseLockPromptListener listener) {

		m_connection.getSys().addListener(ChooseLockPromptListener.class.getName(), listener);
	} // addChooseLockPromptListener()

	public void removeChooseLockPromptListener(ChooseLockPromptListener listener) {

		m_connection.getSys().removeListener(ChooseLockPromptListener.class.getName(), listener);
	} // removeChooseLockPromptListener()

	public void addDescriptionPromptListener(DescriptionPromptListener listener) {

		m_connection.getSys().addListener(DescriptionPromptListener.class.getName(), listener);
	} // addDescriptionPromptListener()

	public void removeDescriptionPromptListener(DescriptionPromptListener listener) {

		m_connection.getSys().removeListener(DescriptionPromptListener.class.getName(), listener);
	} // removeDescriptionPromptListener()

	public void addProgressListener(ProgressListener listener) {

        // Progress listeners share the same system registry, keyed by the ProgressListener class
        // name.
        m_connection.getSys().addListener(ProgressListener.class.getName(), listener);
	} // addProgressListener()

	public void removeProgressListener(ProgressListener listener) {

		m_connection.getSys().removeListener(ProgressListener.class.getName(), listener);
	} // removeProgressListener()

	public void addConfigListener(ConfigListener listener) {

        m_connection.getSys().addListener(ConfigListener.class.getName(), listener);
	} // addConfigListener()

	public void removeConfigListener(ConfigListener listener) {

		m_connection.getSys().removeListener(ConfigListener.class.getName(), listener);
	} // removeConfigListener()

	public void addVmAcdbLoginFailedListener(VmAcdbLoginFailedListener listener) {

		// The constructor uses this method to register its VmLoginAdaptor. Removing that adaptor
		// here stops it from seeing access-database login failures.
		m_connection.getSys().addListener(VmAcdbLoginFailedListener.class.getName(), listener);
	} // addVmAcdbLoginFailedListener()

	public void removeVmAcdbLoginFailedListener(VmAcdbLoginFailedListener listener) {

		m_connection.getSys().removeListener(VmAcdbLoginFailedListener.class.getName(), listener);
	} // removeVmAcdbLoginFailedListener()

	public void addMergePromptListener(MergePromptListener listener) {

        m_connection.getSys().addListener(MergePromptListener.class.getName(), listener);
	} // addMergePromptListener()

	public void removeMergePromptListener(MergePromptListener listener) {

		m_connection.getSys().removeListener(MergePromptListener.class.getName(), listener);
	} // removeMergePromptListener()

	public void addMergeListener(MergeListener listener) {

		m_connection.getSys().addListener(MergeListener.class.getName(), listener);
	} // addMergeListener()

	public void removeMergeListener(MergeListener listener) {

		m_connection.getSys().removeListener(MergeListener.class.getName(), listener);
	} // removeMergeListener()



/////////////////////////////////////////////////////////////////////////
				// HELPER METHODS...
	private boolean testChanged(String orig, String curr) {
		// Null-safe inequality: null to null is unchanged, null to any value is changed, and
		// otherwise the result is !orig.equals(curr).
		if (orig == null) return (curr != null);
		return !orig.equals(curr);
	}



	/** used to reset the options if the configuration option is present. */
	protected void resetWorkspaceConfigProperties(final VmProject proj,
												  final WorkspaceConfigProperties options,
												  int validation,
												  String oldDefaultVersionProject,
												  String oldBaseVersionProject,
												  String oldBranchVersionProject)
		throws  PvcsLockedByOtherException,
				PvcsIoException,
				java.io.IOException{

        // The reset runs in the project's transaction and saves only when none was already open,
        // so it can be nested in a caller's transaction.
        final PvcsTransactionIo io = proj.getTransaction();
		boolean inTransaction = io.inTransaction();
		io.beginTransaction();
		try {
			// Each set bit restores the project value captured before the change, and sets the
			// options' field back to the options' original value. The bits are the ones built in
			// setWorkspaceConfigProperties.
			if ((validation & 0x00000001) != 0) {
				proj.setDefaultVersion(oldDefaultVersionProject);
				options.m_defaultVersion = options.getOrigDefault();
            }
			if ((validation & 0x00000002) != 0) {
				proj.setBaseVersion(oldBaseVersionProject);
				options.m_baseVersion = options.getOrigBase();
            }
			if ((validation & 0x000000004) != 0) {
				proj.setBranchVersion(oldBranchVersionProject);
				options.m_branchVersion = options.getOrigBranch();
            }
			if (!inTransaction) {
				io.saveChanges();
            }
		} finally {
			io.endTransaction();
        }

	} // resetWorkspaceConfigProperties()

	public EventTriggerData extractProjectData(PvcsEntity ent, VmCmdOptions options) {
		// Shortcut with no revision or group, so the trigger data holds only what the climb from
		// the entity finds.
		return extractProjectData(ent, options, null);
	}

	// ent is where to start collecting the event trigger data
	public EventTriggerData extractProjectData(PvcsEntity ent, VmCmdOptions options, String revisionOrGroup) {

		int entityArgID = 0;
		
		// before looking up the data create a new
		final EventTriggerData etData = new EventTriggerData();
		// The new EventTriggerData replaces any the options held, so each call starts from empty
		// trigger data.
		options.setEventTriggerData(etData);

        int originalSelection = options.getOriginalSelect();

		VmSelection vmSelection = null;
		// The options' original selection kind decides how the entity is wrapped. Version and
		// group kinds carry the options' selected name, and every other kind wraps the entity
		// alone.
		switch(originalSelection) {
		case EventTriggerData.EVENT_REVISION:  // revision
		case EventTriggerData.EVENT_FOLDER_PATH: // folder
		case EventTriggerData.EVENT_PROJECT_DB: // project database
		case EventTriggerData.EVENT_PROJECT_NAME: // project
		case EventTriggerData.EVENT_ARCHIVE_NAME: // archive name
			vmSelection = new VmSelection(ent);
			break;
 		case EventTriggerData.EVENT_VERSION: // version label
			vmSelection = new VmSelection(ent,
                    VmSelection.VERSION_LABEL, options.getSelectName());
			break;
		case EventTriggerData.EVENT_GROUP: // promotion group
 			vmSelection = new VmSelection(ent,
                    VmSelection.PROMOTION_GROUP, options.getSelectName());
 			break;
		default:
			vmSelection = new VmSelection(ent);
			break;
        }

		// obtain the entity to get the data
		if (vmSelection.isProjectDatabase())
			entityArgID = EventTriggerData.EVENT_PROJECT_DB;
		else if (vmSelection.isProject())
			entityArgID = EventTriggerData.EVENT_PROJECT_NAME;
		else if (vmSelection.isFolder())
			entityArgID = EventTriggerData.EVENT_FOLDER_PATH;
		else if (vmSelection.isRevision())
			entityArgID = EventTriggerData.EVENT_REVISION;
		else if (vmSelection.isVersionLabel())
			entityArgID = EventTriggerData.EVENT_VERSION;
		else if (vmSelection.isPromotionGroup())
			entityArgID = EventTriggerData.EVENT_GROUP;
		else if (vmSelection.isVersionedItem())
			entityArgID = EventTriggerData.EVENT_ARCHIVE_NAME;

		// climb is true and forToolAndLink false: every level from the selection up to the project
		// database is added, but not the archive path or workfile name.
		getEventTriggerArgs(entityArgID, vmSelection, etData, true, false);

		// A nonzero original selection kind wins over the kind detected from the wrapped entity
		// when choosing the descriptor.
		int calledFrom = originalSelection != 0 ? originalSelection : entityArgID;
		if (revisionOrGroup == null || revisionOrGroup.length() <= 0) {
			// nothing to do in most cases...
        } else {
			final int optVal =  options.getResolveVersionOrGroup();
			// When getResolveVersionOrGroup names some other argument, the revision, version and
			// group arguments are cleared and the value is stored under that argument. A
			// descriptor of revision, version or group then follows it. Otherwise the value is
			// stored as the revision.
			if (optVal != 0 && optVal != EventTriggerData.EVENT_VERSION && optVal != EventTriggerData.EVENT_GROUP && optVal != EventTriggerData.EVENT_REVISION) {
				// add the revisionOrGroup under the resolved argument
				etData.resetArg(EventTriggerData.EVENT_REVISION);
				etData.resetArg(EventTriggerData.EVENT_VERSION);
				etData.resetArg(EventTriggerData.EVENT_GROUP);
				etData.addArg(optVal, revisionOrGroup);
				if (calledFrom == EventTriggerData.EVENT_REVISION || calledFrom == EventTriggerData.EVENT_VERSION || calledFrom == EventTriggerData.EVENT_GROUP) {
					calledFrom = optVal;
				}
            } else {
				// pass it as the revision
				etData.resetArg(EventTriggerData.EVENT_REVISION);
				etData.addArg(EventTriggerData.EVENT_REVISION, revisionOrGroup);
            }
        }

		String calledFromString;
		// Each known kind maps to a localized descriptor; an unknown kind gives the localized
		// None.
		switch(calledFrom) {
		case EventTriggerData.EVENT_PROJECT_DB: calledFromString = I18n.getStr(this, "EVENT_PROJECT_DB", "ProjectDB"); break;
		case EventTriggerData.EVENT_PROJECT_NAME: calledFromString = I18n.getStr(this, "EVENT_PROJECT_NAME", "Project"); break;
		case EventTriggerData.EVENT_FOLDER_PATH: calledFromString = I18n.getStr(this, "EVENT_FOLDER_PATH", "Folder"); break;
		case EventTriggerData.EVENT_VERSION: calledFromString = I18n.getStr(this, "EVENT_VERSION", "VersionLabel"); break;
		case EventTriggerData.EVENT_GROUP: calledFromString = I18n.getStr(this, "EVENT_GROUP", "Group"); break;
		case EventTriggerData.EVENT_REVISION: calledFromString = I18n.getStr(this, "EVENT_REVISION", "Revision"); break;
		case EventTriggerData.EVENT_ARCHIVE_NAME: calledFromString = I18n.getStr(this, "EVENT_ARCHIVE_NAME", "File"); break;
        default:
			calledFromString = I18n.getStr(this, "EVENT_NONE", "None");
			break;
        }
		etData.addArg(EventTriggerData.EVENT_ITEM_SELECTION_TYPE, calledFromString); // descriptor
		// The options' trigger mask is applied last, after every argument has been added.
		etData.maskEventTrigger(options.getEventTriggerMask());

		return etData;
	} // extractProjectData()

	/**
	 * Adds the event trigger arguments of the selection. When climbing, the
	 * arguments of each higher level (versioned item, folder, project, project
	 * database) are added as well; the cases fall through for that reason.
	 */
	private VmProject getEventTriggerArgs(int entityArgID, VmSelection vmSelection, EventTriggerData etData, boolean climb, boolean forToolAndLink) {

		// Each case adds its level's arguments and, when climb is set, records the next parent for
		// the case below, so control falls through from the starting level to the top. Example: a
		// label REL1 on item X adds the label and its revision, skips the revision case, adds X's
		// archive data, then its folder, project and project database, and finally the entity
		// path.
		PvcsEntity revisionEnt = null;
		VmVersionedItem vmVersionedItem = null;
		PvcsEntity folderEnt = null;
		// returned at the end (may be null).
		VmProject vmProject = null;
		PvcsProjectRoot vmProjectRoot = null;
		// the entity whose level is examined next
		PvcsEntity parentEnt = null;
		// the last entity found while climbing
		PvcsEntity lastEnt = null;

		switch(entityArgID) {
		case EventTriggerData.EVENT_GROUP: { // promotion group
			String groupName = vmSelection.getName();
			etData.addArg(entityArgID, groupName);
			parentEnt = vmSelection.getEntity();
			// The selection's entity is cast directly, so a group or version selection must wrap a
			// VmVersionedItem or a ClassCastException results.
			vmVersionedItem = (VmVersionedItem)parentEnt;
			etData.addArg(EventTriggerData.EVENT_REVISION, vmVersionedItem.getRevByPromoGroup(groupName));
			if (!climb) {
				return null;
            }
        }
		case EventTriggerData.EVENT_VERSION: // version label
			if (entityArgID == EventTriggerData.EVENT_VERSION) {
				String labelName = vmSelection.getName();
				etData.addArg(entityArgID, labelName);
				parentEnt = vmSelection.getEntity();
				vmVersionedItem = (VmVersionedItem)parentEnt;
				etData.addArg(EventTriggerData.EVENT_REVISION, vmVersionedItem.getRevByLabel(labelName));
				if (!climb) {
					return null;
                }
            }
		case EventTriggerData.EVENT_REVISION: // revision
			if (entityArgID == EventTriggerData.EVENT_REVISION) {
				// Only a revision selection supplies revisionEnt. When entered from a label or
				// group, it stays null and parentEnt from above carries the climb.
				revisionEnt = vmSelection.getRevision();
            }
			if (revisionEnt != null) {
				etData.addArg(EventTriggerData.EVENT_REVISION, revisionEnt.getName());
				if (!climb) {
					return null;
                }
				lastEnt = revisionEnt;
				parentEnt = revisionEnt.getParent(VmTypeManager.VERSIONEDITEM_TYPEID);
            }
			if (!climb) {
				return null;
            }
		case EventTriggerData.EVENT_ARCHIVE_NAME: // archive name
			if (entityArgID == EventTriggerData.EVENT_ARCHIVE_NAME) {
				// A versioned-item selection supplies the item directly; otherwise the parent
				// recorded by the case above is converted.
				vmVersionedItem = vmSelection.getVersionedItem();
			} else if (parentEnt != null) {
				vmVersionedItem = VmTypeManager.getVmVersionedItem(parentEnt);
            }
			if (vmVersionedItem != null) {
				String fullPath = vmVersionedItem.getArchivePath();
				// The full archive path is added only for tool and link triggers. The archive
				// file's leaf name is always added when non-empty.
				if (fullPath != null && fullPath.length() > 0 && forToolAndLink) {
					etData.addArg(EventTriggerData.EVENT_ARCHIVE, fullPath); // archive path
                }
				String archiveName = vmVersionedItem.getArchiveFile().getName();
				if (archiveName != null && archiveName.length() > 0) {
					etData.addArg(EventTriggerData.EVENT_ARCHIVE_NAME, archiveName); // want only the leaf
                }
				WorkPath workPath = vmVersionedItem.getWorkPath();
				if (workPath != null) {
					String path = workPath.getPath();
					if (path != null && path.length() > 0) {
						// A remote work path is reported as the server workfile and a local one as
						// the client workfile.
						if (workPath.isRemote()) {
							etData.addArg(EventTriggerData.EVENT_SERVER_WORKFILE, path); // remote workfile path
						} else {
							etData.addArg(EventTriggerData.EVENT_CLIENT_WORKFILE, path); // local workfile path
						}
                    }
                }
				if (forToolAndLink) {
					String itemName = vmVersionedItem.getName();
					if (itemName != null && itemName.length() > 0) {
						etData.addArg(EventTriggerData.EVENT_WORKFILE, itemName);
                    }
                }
				if (!climb) {
					return null;
                }
				lastEnt = vmVersionedItem;
				parentEnt = vmVersionedItem.getParent(PvcsTypeManager.FOLDER_TYPEID);
			} else if (lastEnt != null) {
				parentEnt = lastEnt.getParent(PvcsTypeManager.FOLDER_TYPEID);
            }
			if (!climb) {
				return null;
            }
		case EventTriggerData.EVENT_FOLDER_PATH: // folder
			if (entityArgID == EventTriggerData.EVENT_FOLDER_PATH) {
				// Folder level: from the selection when it started here, else from the parent
				// recorded below it. Its entity path is added.
				folderEnt = vmSelection.getFolder();
			} else if (parentEnt != null) {
				folderEnt = VmTypeManager.getVmFolder(parentEnt);
            }
			if (folderEnt != null) {
				etData.addArg(EventTriggerData.EVENT_FOLDER_PATH, folderEnt.getEntityPath());
				if (!climb) {
					return null;
                }
				lastEnt = folderEnt;
				parentEnt = folderEnt.getParent(PvcsTypeManager.PROJECT_TYPEID);
			} else if (lastEnt != null) {
				parentEnt = lastEnt.getParent(PvcsTypeManager.PROJECT_TYPEID);
            }
			if (!climb) {
				return null;
            }
		case EventTriggerData.EVENT_PROJECT_NAME: // project
			if (entityArgID == EventTriggerData.EVENT_PROJECT_NAME) {
				// Project level: its entity path is the project-name argument, and the value
				// returned at the end comes from here or from the project-database case.
				vmProject = vmSelection.getProject();
			} else if (parentEnt != null) {
				vmProject = VmTypeManager.getVmProject(parentEnt);
            }
			if (vmProject != null) {
				etData.addArg(EventTriggerData.EVENT_PROJECT_NAME, vmProject.getEntityPath()); // return full root-name/project-name
				if (!climb) {
					return null;
                }
				parentEnt = vmProject.getParent(PvcsTypeManager.ROOT_TYPEID);
			} else if (lastEnt != null) {
				parentEnt = lastEnt.getParent(PvcsTypeManager.ROOT_TYPEID);
            }
			if (!climb) {
				return null;
            }
		case EventTriggerData.EVENT_PROJECT_DB: // project database
			if (entityArgID == EventTriggerData.EVENT_PROJECT_DB) {
				vmProjectRoot = vmSelection.getProjectDatabase();
			} else if (parentEnt != null) {
				vmProjectRoot = VmTypeManager.getVmProjectRoot(parentEnt);
            }

			// When the climb produced no project root, the selection's own project database is
			// tried before giving up.
			if (vmProjectRoot == null) {
				vmProjectRoot = vmSelection.getProjectDatabase();
            }

			if (vmProjectRoot != null) {
				etData.addArg(EventTriggerData.EVENT_PROJECT_DB, vmProjectRoot.getRootPath());
				// If no project was found on the way up, the project database's own project
				// supplies the project-name argument and the return value.
				if (vmProject == null) {
					vmProject = VmTypeManager.getVmProject(vmProjectRoot);
					etData.addArg(EventTriggerData.EVENT_PROJECT_NAME, vmProject.getEntityPath());
                }
            }

			// fall through
		case EventTriggerData.EVENT_ENTITY_PATH: // entity path
			// Every case that reaches here, including a project-database start, adds the selection
			// entity's path.
			etData.addArg(EventTriggerData.EVENT_ENTITY_PATH, vmSelection.getEntity().getEntityPath());
			break;
		// Unknown ids add nothing and return null.
		default:
			break;
		}

		return vmProject;
	}

	/** Sets the AccessDB password of the current user of the project. */
	protected void setAccessDbPassword(VmProject proj, String newPassword)
		throws  VmException{

            // The context is opened with true, and access control is switched on before any user
            // lookup.
            final VmsContext vmsContext = proj.getVmsContext(true);
			vmsContext.setIgnoreAccessControl(VmsContext.ACCESSCONTROL_ON);
			VmSvcAccessDb vmSvcAccessDb = VmTypeManager.getVmServices(proj).getVmSvcAccessDb();
			try {
				final String userId = vmsContext.getUserId();
				final String password = newPassword;
				final AccessDatabaseUserInfo userInfo = vmSvcAccessDb.getUserInfo(vmsContext, new AccessDbUserInfoCmdOptions(userId));
				final AccessDatabaseCreateUserFlags createUserFlags = new AccessDatabaseCreateUserFlags();
				createUserFlags.setFlag(AccessDatabaseCreateUserFlags.REPLACE_USER);
				// The user is re-created with REPLACE_USER and the new password, keeping the
				// privileges, activation date and expiration date read just before.
				vmSvcAccessDb.createUser(vmsContext, userId, password, userInfo.getPrivileges(), userInfo.getActivationDate(), userInfo.getExpirationDate(), createUserFlags);
			} catch(VmNoSuchUserInAccessDBException noSuchUser) {
				// A user missing from the access database only prints a stack trace. The password
				// change counts as done, and changePassword does not revert.
				noSuchUser.printStackTrace();
            }
	} // setAccessDbPassword()

	/**
	 * A version label match is checked before a promotion group match. A name that is both returns
	 * the label's value, and one that is neither returns 2.
	 */
	private int resolveVersionOrGroup(VmVersionedItem vmVI, String versionOrGroup) {
		// make sure it is a version in the archive
		if (vmVI.getRevByLabel(versionOrGroup) != null)
			return 8;
		// make sure it is a promotion group in the archive...
		if (vmVI.getRevByPromoGroup(versionOrGroup) != null)
			return 9;
		// neither a version label nor a promotion group
		return 2;
	}

	/**
	 * Maps up to three selections to base and branch archive and revision strings for merge calls,
	 * and picks the entity whose project supplies the VM context.
	 */
	private static class MergeCmdHelper extends DiffMergeCmdHelper {
		/** <B>NOTE:</B> if nulls are used for the baseRevision, etc.. then an empty string is appended but the sb.setLength(0) leaves no space between the option and the parameter! */
		private static void mapItemsToVmsArgs(PvcsSelectionSet selections, String baseRevision, String branchRevision1, String branchRevision2,
											StringBuffer base, StringBuffer baseRevisionStr,
											StringBuffer branch1, StringBuffer branch1RevisionStr,
											StringBuffer branch2, StringBuffer branch2RevisionStr)
		throws IllegalArgumentException,
				VmEmptyArchiveException{

	        // More than three selections are rejected. Fewer leave the missing positions null, and
	        // mapItemToVmsArgs then copies only the revision.
	        if (selections.getSize() > 3) {
				throw new IllegalArgumentException(I18n.getStr(VmCmdSet.INTERFACE, "MERGE_CMD_NUM_SEL_SET", "There cannot be more than three objects in the selection set for a merge command."));
	        }

			Object vmVIBase = null;
			Object vmVIBranch1 = null;
			Object vmVIBranch2 = null;
			if (selections.getSize() >= 1) {
				vmVIBase = selections.getSelection(0);
				if (selections.getSize() >= 2) {
					vmVIBranch1 = selections.getSelection(1);
					if (selections.getSize() >= 3) {
						vmVIBranch2 = selections.getSelection(2);
	                }
	            }
	        }

			mapItemToVmsArgs(vmVIBase, baseRevision, base, baseRevisionStr);
			mapItemToVmsArgs(vmVIBranch1, branchRevision1, branch1, branch1RevisionStr);
			mapItemToVmsArgs(vmVIBranch2, branchRevision2, branch2, branch2RevisionStr);
		}

		// the context entity if given, else the first entity among the selections, else the root
		private PvcsEntity computeContextEntity(PvcsEntity contextEntProxy, PvcsProjectRoot proj, PvcsSelectionSet selections) {
			
			// The order is the explicit context entity, then the first entity among the first
			// three selections, then proj. Example: selections [work item, versioned item] pick
			// the versioned item. Callers here pass proj as null, so the result can be null.
			PvcsEntity contextEntity = null;

	        if (contextEntProxy != null) {
				contextEntity = contextEntProxy;
	        } else if (selections.getSize() >= 1 && selections.getSelection(0) instanceof PvcsEntity) {
				contextEntity = (PvcsEntity)selections.getSelection(0);
	        } else if (selections.getSize() >= 2 && selections.getSelection(1) instanceof PvcsEntity) {
				contextEntity = (PvcsEntity)selections.getSelection(1);
	        } else if (selections.getSize() >= 3 && selections.getSelection(2) instanceof PvcsEntity) {
				contextEntity = (PvcsEntity)selections.getSelection(2);
	        } else if (proj != null) {
				contextEntity = proj;
	        }

			return contextEntity;
		}
	}

	/**
	 * Two-position version of MergeCmdHelper for difference calls: reference and target archive
	 * and revision strings, plus the context entity.
	 */
	private static class DiffCmdHelper extends DiffMergeCmdHelper {
		/** <B>NOTE:</B> if nulls are used for the revisions then an empty string is appended but the sb.setLength(0) leaves no space between the option and the parameter! */
		private static void mapItemsToVmsArgs(PvcsSelectionSet selections, String referenceRevision, String branchRevision,
											StringBuffer refArchive, StringBuffer refRevision,
											StringBuffer branchArchive, StringBuffer branchRevisionStr)
		throws IllegalArgumentException,
				VmEmptyArchiveException{

	        // More than two selections are rejected; a single selection leaves the target side
	        // with only its revision.
	        if (selections.getSize() > 2) {
				throw new IllegalArgumentException(I18n.getStr(VmCmdSet.INTERFACE, "DIFF_CMD_NUM_SEL_SET", "There cannot be more than two objects in the selection set for a difference command."));
	        }

			Object vmVIBase = null;
			Object vmVIBranch1 = null;

			if (selections.getSize() >= 1) {
				vmVIBase = selections.getSelection(0);
				if (selections.getSize() >= 2) {
					vmVIBranch1 = selections.getSelection(1);
	            }
	        }

			mapItemToVmsArgs(vmVIBase, referenceRevision, refArchive, refRevision);
			mapItemToVmsArgs(vmVIBranch1, branchRevision, branchArchive, branchRevisionStr);
		}

		// the context entity if given, else the first entity among the selections, else the root
		private PvcsEntity computeContextEntity(PvcsEntity contextEntProxy, PvcsProjectRoot proj, PvcsSelectionSet selections) {
			
			// The context is the explicit entity, then the first entity among the first two
			// selections, then proj. With proj null, a selection of two work items gives null.
			PvcsEntity contextEntity = null;

	        if (contextEntProxy != null) {
				contextEntity = contextEntProxy;
	        } else if (selections.getSize() >= 1 && selections.getSelection(0) instanceof PvcsEntity) {
				contextEntity = (PvcsEntity)selections.getSelection(0);
	        } else if (selections.getSize() >= 2 && selections.getSelection(1) instanceof PvcsEntity) {
				contextEntity = (PvcsEntity)selections.getSelection(1);
	        } else if (proj != null) {
				contextEntity = proj;
	        }

			return contextEntity;
		}
	}

	/**
	 * Shared mapping from a selection object to the archive path and revision strings the VM
	 * archive service expects, and construction of the matching VmsContext.
	 */
	private abstract static class DiffMergeCmdHelper {
		/**
		 * Maps a selection item to the archive path and revision
		 * that are expected by the VM service that will be called.
		 */
		protected static void mapItemToVmsArgs(Object inpObject, String inpRevision,
											StringBuffer sbInpArchivePath, StringBuffer sbInpRevision)
			throws IllegalArgumentException,
					VmEmptyArchiveException{

	        // Both buffers are cleared first, so reused buffers never keep text from an earlier
	        // mapping.
	        sbInpArchivePath.setLength(0);
			sbInpRevision.setLength(0);

			// No object means only the revision, when given, is copied, and the archive path stays
			// empty.
			if (inpObject == null) {
				if (inpRevision != null) {
					sbInpRevision.append(inpRevision);
	            }
			} else {
				PvcsEntity ent = null;
				if (inpObject instanceof PvcsEntity) {
					ent = (PvcsEntity)inpObject;
	            }
				// Versioned item: an archive with no revisions raises VmEmptyArchiveException.
				// Otherwise its archive's name is used, and the revision from the options is kept.
				if (ent != null && ent.isA(VmTypeManager.VERSIONEDITEM_ATTRID)) {
					final VmVersionedItem vmVI = VmTypeManager.getVmVersionedItem(ent);
					if (vmVI.getRevisionCount() < 1) {
						throw new VmEmptyArchiveException(vmVI.getName());
	                }
					sbInpArchivePath.append(vmVI.getArchive().getName());
					if (inpRevision != null) {
						sbInpRevision.append(inpRevision);
	                }
				} else if (ent != null && ent.isA(VmTypeManager.REVISIONITEM_ATTRID)) {
					// A revision item carries its own revision, so a non-empty revision from the
					// options as well is rejected. An empty string is allowed.
					if (inpRevision != null && !inpRevision.equals("")) {
						throw new IllegalArgumentException(I18n.getStr(VmCmdSet.INTERFACE, "DIFFMRG_CMD_TOO_MANY_REV", "Revision specified twice in difference or merge command."));
	                }

					final VmRevisionItem vmRI = VmTypeManager.getVmRevisionItem(ent);
					// Here the versioned item's archive path is used rather than the archive's
					// name, and the revision item's name becomes the revision.
					sbInpArchivePath.append(vmRI.getVmVersionedItem().getArchivePath());
					sbInpRevision.append(vmRI.getName());
				} else if (inpObject instanceof PvcsWorkItem) { //  check for PvcsWorkItem instance
					// A work item contributes only its path; any revision from the options is not
					// copied for it.
					final PvcsWorkItem workItem = (PvcsWorkItem)inpObject;
					sbInpArchivePath.append(workItem.getPath());
				} else { // can't handle it
					// Anything that is not a versioned item, revision item or work item is
					// rejected with IllegalArgumentException.
					throw new IllegalArgumentException(I18n.getStr(VmCmdSet.INTERFACE, "DIFFMRG_CMD_SEL_TYPE", "Illegal type of object given in selection set of difference or merge command."));
	            }
	        }

		}


		/** Will return a vmsContext that can call all the different VM services. */
		protected static VmsContext constructVmsContext(PvcsEntity vmEnt, PvcsSelectionSet selections) {
			VmsContext vmsContext = null;

			// With no entity, a BaseVmsContext is built with null values. Otherwise a non-project
			// entity is replaced by its VM project parent, and that project's context is used.
			if (vmEnt == null) {
				vmsContext = new BaseVmsContext(null, null, null, false, null);
	        } else {
				PvcsEntity parEnt = vmEnt;
				if (!vmEnt.isA(VmTypeManager.VM_PROJECT_ATTRID)) {
					parEnt = vmEnt.getParent(VmTypeManager.VM_PROJECT_ATTRID);
	            }
				VmProject proj = VmTypeManager.getVmProject(parEnt);
				vmsContext = proj.getVmsContext(false);
			}

			return vmsContext;
		}

	}

} // VmCmdSet
