/*
 * Groups the commands that work on the project database rather than on file versions: refreshing,
 * deleting, renaming and moving entities, managing users, logging in and switching users, choosing
 * workspaces, opening, creating and closing project roots, toolbar configuration, security
 * settings, deploy, and static checks for copy and move. Each command wraps its work in
 * beginCommand and endCommand, with endCommand in a finally block, so listeners see both the start
 * and the end even when the work throws. Commands that write use a transaction: they note whether
 * one is already open, begin their own, save only if none was open, and end it in a finally block,
 * so an enclosing caller's transaction decides when changes are saved. Changes to projects and
 * versioned items are reported as ProjectLogEvent through PvcsSystem. The only shared state is the
 * static singleton field.
 */
package pvcs.suite;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.CmdSetListenerAdapter;
import pvcs.cmd.PvcsCmdEvent;
import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsCmdResultListener;
import pvcs.cmd.PvcsCmdSet;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.deploy.Deploy;
import pvcs.deploy.DeployException;
import pvcs.deploy.DeployOptions;
import pvcs.event.ProjectLogEvent;
import pvcs.exception.FsApiException;
import pvcs.exception.FsUserAuthenticationException;
import pvcs.exception.PasswordRequiredException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsListenerException;
import pvcs.exception.PvcsLoginException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.system.PvcsSystem;
import pvcs.util.HashList;
import pvcs.util.MixedFilePath;
import pvcs.util.Password;
import pvcs.vm.VersionedItem;
import pvcs.vm.VmArchive;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmsContext;

/**
 * This class is the composite of commands that examine the database,
 * set workbench parameters, and do work other than version control.
 */
public class SuiteCmdSet extends PvcsCmdSet
{
    /**
     * Class name used as the key scope for localized strings such as the command set title and the
     * toolbar selection error.
     */
    final static public String INTERFACE =
        SuiteCmdSet.class.getName();

    /**
     * Singleton instance. The constructor assigns it, so each new SuiteCmdSet replaces the one
     * that getCmdSet returns.
     */
    protected static SuiteCmdSet c_suiteCmdSet = null;

    /**
     * Command names given to beginCommand, which tell listeners which command an event belongs to.
     */
    public static final String HOME_ROOT = "HomeRoot";
    public static final String REFRESH = "refresh";
    public static final String DELETE = "delete";
    public static final String RENAME = "rename";
    public static final String MOVE = "move";
    public static final String SET_PROPERTIES = "setProperties";

    public static final String ADD_USER = "addUser";
    public static final String DELETE_USER = "deleteUser";
    public static final String SET_USER_PASSWORD = "setUserPassword";
    public static final String GET_USER = "getUser";
    public static final String GET_CURRENT_USERID = "getCurrentUserId";
    public static final String GET_GROUP = "getGroup";
    public static final String GET_ALL_USERS = "getAllUsers";
    public static final String LOGIN = "login";
    public static final String SWITCH_USERS = "switchUsers";

    public static final String CREATE_USER_WORKSPACE = "createPrivateWorkspace";
    public static final String CREATE_PUBLIC_WORKSPACE = "createPublicWorkspace";
    public static final String DELETE_WORKSPACE = "deleteWorkspace";
    public static final String SET_INIT_WORKSPACE = "setInitWorkspace";
    public static final String GET_INIT_WORKSPACE = "getInitWorkspace";
    public static final String SET_WORKSPACE = "setWorkspace";
    public static final String SET_DEFAULT_WORKSPACE = "setDefaultWorkspace";
    public static final String GET_CURRENT_WORKSPACE = "getCurrentWorkspace";

    public static final String OPEN_PROJECT_ROOT = "openProjectRoot";
    public static final String CREATE_PROJECT_ROOT = "createProjectRoot";
    public static final String CLOSE_PROJECT_ROOT = "closeProjectRoot";

    public static final String CONFIGURE_TOOLBAR_OPEN = "configureToolbarOpen";
    public static final String CONFIGURE_TOOLBAR_SAVE = "configureToolbarSave";
    public static final String CONFIGURE_TOOLBAR_CLOSE = "configureToolbarClose";
    public static final String SET_TOOLBAR_CONFIG_PATH =
        "setToolbarConfigurationPath";
    public static final String GET_TOOLBAR_CONFIG_PATH =
        "getToolbarConfigurationPath";

    public static final String SET_SECURITY_SETTINGS = "setSecurityFileSettings";

    /**
     * Operation codes passed to verifyCopyOrMove by verifyMove and verifyCopy.
     */
    private static final int MOVE_OPERATION = 1;
    private static final int COPY_OPERATION = 2;

    /**
    * For internal use only.  Call suiteCmdSet.getCmdSet() instead.
    */
    public SuiteCmdSet()
    {
	// The display name comes from the SUITE_CMD_SET key under INTERFACE, with "suite" as the
	// fallback text.
	super(false,
              I18n.getStr(INTERFACE, "SUITE_CMD_SET", "suite"));
        // The instance registers itself as the singleton before adding its listener, so an
        // instance built directly also becomes the one getCmdSet returns.
        c_suiteCmdSet = this;

	// add standard listeners
        addAllCmdSetListener(new PvcsCmdResultMonitor());
    }

    /**
     * Fast path without locking. Only when no instance exists yet does the call go to the
     * synchronized createCmdSet.
     */
    public static SuiteCmdSet getCmdSet()
    {
	if (c_suiteCmdSet != null) {
	    return (c_suiteCmdSet);
        }

	return (createCmdSet());
    }

    /**
     * Checks the field again while holding the class lock, so callers that race on first use get a
     * single instance rather than each building one.
     */
    private static synchronized SuiteCmdSet createCmdSet()
    {
	if (c_suiteCmdSet != null) {
	    return (c_suiteCmdSet);
        }

        c_suiteCmdSet = new SuiteCmdSet();

	return (c_suiteCmdSet);
    }

    /**
     * Reads the path of the properties file from system settings under a fixed key, with the
     * bundled default path as the fallback.
     */
    protected String getPropertyFile()
    {
        return ((String) getSystem().getValue("pvcs.suite.suitecmdset.propfile",
            "pvcs/suite/suitecmdset.properties"));
    }

    /**
     * Refreshes the selected entities in selection order. An exception from one entity stops the
     * remaining ones, but endCommand still runs.
     */
    public void refresh(PvcsSelectionSet selections)
    {
	PvcsCmdEvent ev = beginCommand(
		REFRESH,
		selections);

	try {
	    Enumeration e = selections.getSelections();

	    while (e.hasMoreElements()) {
		PvcsEntity i_ent = (PvcsEntity) e.nextElement();
		i_ent.refresh();
	    }
	}
	finally {
	    endCommand(ev);
	}
    }

    /**
     * Sorts the selection into three kinds. Workspaces are deleted through deleteWorkspace. A user
     * directly under the root stops the whole command with an error. Every other entity is grouped
     * under its parent and removed in one transaction per parent. Entities already marked deleted
     * are skipped.
     */
    public void delete(
        PvcsSelectionSet selections)
        throws PvcsLockedByOtherException, PvcsIoException, IOException
    {
	// Maps each parent container to its children. The cast on reading shows that each key returns
	// a Vector of every entity put under it, so several children of one folder collect under a
	// single key.
	HashList folderItems = new HashList();

	PvcsCmdEvent ev = beginCommand(
		DELETE,
		selections);

	try {
	    Enumeration e = selections.getSelections();

	    while (e.hasMoreElements()) {
		PvcsEntity ent = (PvcsEntity) e.nextElement();
		if (!ent.isDeleted()) {
		    // deleteWorkspace runs its own public or private privilege check and fires its own
		    // nested command event inside this one.
		    if (ent.isA(PvcsTypeManager.WORKSPACE_TYPEID)) {
			CmdOptionsWorkspace wsp = new CmdOptionsWorkspace(
				    ent.getId().getLocator().getRoot(), null, null);
			wsp.setWorkspace((PvcsWorkspace) ent);
			deleteWorkspace(wsp);
		    }
		    // can't delete users using this method
		    else if (ent.isA(PvcsTypeManager.USER_TYPEID)) {
			// A user whose parent is not a root falls through both branches. It is neither deleted
			// nor grouped.
			if (ent.getParent().isA(PvcsTypeManager.ROOT_ATTRID)) {
			    throw new PvcsIoException(
				"Use the DeleteUser command to delete users.");
			}
		    }
		    else {
			// Grouping by parent lets removeChildren and the log event handle all of a folder's
			// selected children at once.
			folderItems.put(ent.getParent(), ent);
		    }
		}
	    }

	    Enumeration itemEnum = folderItems.keys();
	    while (itemEnum.hasMoreElements()) {
		PvcsContainer fldr = (PvcsContainer)
                        itemEnum.nextElement();

		PvcsTransactionIo trans = fldr.getTransaction();

		// Remembers whether a caller already opened a transaction, so the save at the end of this
		// block is left to that caller.
		boolean oldTrans = trans.inTransaction();
		trans.beginTransaction();
		try {
		    Vector<PvcsEntity> members = (Vector<PvcsEntity>)folderItems.get(fldr);
		    fldr.removeChildren(members.elements());

		    try {
			ProjectLogEvent nEvent = null;
			int eventType = -1;

			// The event code comes only from the first member. For example, a folder whose first
			// removed child is a project reports 1006 even if later children are versioned items.
			// When the first child is neither kind, the code stays -1 and the event is still
			// fired.
			if (members.size() > 0) {
			    PvcsEntity pvcsEnt =
                            members.get(0);

			    //Determine Event Type
			    if (
                            pvcsEnt.isA(VmTypeManager.VM_PROJECT_ATTRID)
                            ) {
				eventType = 1006;
			    }
			    else if (
                    (pvcsEnt.isA(VmTypeManager.VERSIONEDITEM_ATTRID))) {
				eventType = 1004;
			    }

			}

			nEvent = new ProjectLogEvent(
			    fldr, members,
			    eventType, null);
			PvcsSystem.getSystem().fireEvent(nEvent, false);
		    }
		    // a lock held elsewhere is passed on unchanged
		    catch (PvcsLockedByOtherException lbox) {
			// Any other failure while building or firing the event is shown as a warning with its
			// stack and rethrown unchecked. That skips saveChanges, but the finally block still
			// ends the transaction.
			throw lbox;
		    }
		    catch (Exception exc) {
			MsgProcessor.getMsgProcessor().showWithStack(exc, MsgProcessor.WARNING);
			throw new PvcsRuntimeException(exc.toString());
		    }

		    // Only the outermost transaction owner saves. Nested calls, such as those from
		    // moveByCopyDelete, leave saving to the enclosing transaction.
		    if (!oldTrans) {
			trans.saveChanges();
		    }
		}
		finally {
		    trans.endTransaction();
		}
	    }
	}
	finally {
	    endCommand(ev);
	}
    }

    /**
     * Renames only the first selected entity. Unlike most commands here, it does not call
     * beginCommand or endCommand, so it fires no command events.
     */
    public void rename(
        CmdOptionsRename options,
        PvcsSelectionSet selection)
        throws PvcsLockedByOtherException, PvcsIoException,
        PvcsNonUniqueNameException, PvcsBadCharInNameException, IOException
    {
	PvcsEntity ent = (PvcsEntity) selection.getFirst();
	if (ent == null) {
	    return;
	}

	// Workspace rename security check
	if (ent.isA(PvcsTypeManager.WORKSPACE_TYPEID)) {
	    // Privileges are checked before the transaction begins, so a refusal leaves no transaction
	    // open.
	    PvcsLocator locator = ent.getId().getLocator();
	    RootLogin rootLogin = locator.getRootLogin();
	    PvcsProjectRoot root = locator.getRoot();

	    // A workspace owned by "Public" needs the public modify privilege. Any other owner needs
	    // the private one.
	    if ("Public".equals(((PvcsWorkspace)ent).getOwner())) {
		if (!SuitePrivileges.hasPrivilege(root,
			      SuitePrivileges.MODIFY_WORKSPACE_PUBLIC)) {
		    throw new CannotModifyPublicWorkspaceException(
					  rootLogin.getUserId(), root);
		}
	    }
	    else if (!SuitePrivileges.hasPrivilege(root,
			       SuitePrivileges.MODIFY_WORKSPACE_PRIVATE)) {
		throw new CannotModifyPrivateWorkspaceException(
				   rootLogin.getUserId(), root);
	    }
	}

	PvcsTransactionIo trans = ent.getTransaction();
	boolean oldTrans = trans.inTransaction();
	trans.beginTransaction();
	try {
	    String newName = options.getNewName();
	    PvcsContainer folder = ent.getParent();
	    PvcsType type = ent.getType();

	    // For workspaces, a name containing '/' is rejected before the name checks that depend on
	    // the entity's type.
	    if (ent.isA(PvcsTypeManager.WORKSPACE_TYPEID)) {
		isValidWorkspaceName(newName, type);
	    }

	    // The name must come back unchanged from MixedFilePath's directory or file name conversion
	    // for the type. If the conversion would alter any character, the name is rejected rather
	    // than silently adjusted.
	    if (type.mapsToDirectoryName()) {
		if (!newName.equals(MixedFilePath.toDirectoryName(newName))) {
		    throw new PvcsBadCharInNameException(newName, type);
		}
	    }
	    else if (type.mapsToFileName()) {
		if (!newName.equals(MixedFilePath.toFileName(newName))) {
		    throw new PvcsBadCharInNameException(newName, type);
		}
	    }

	    // An entity without a parent skips the uniqueness check. With a parent, the cheap lookup
	    // by name runs first, and the type-aware query runs only when a child of that name exists.
	    if (folder != null) {
		if (folder.getChildByName(newName) != null) {
		    // a child of the same name and type makes the new name non-unique
		    EntityNameAndTypeFilterPredicate pred
			= new EntityNameAndTypeFilterPredicate(newName, type, true);
		    if (ent.getParent().queryChildren(pred, null, null).size() > 0) {
			throw new PvcsNonUniqueNameException
			    (options.getNewName(), type.getTypeId(),
			     ent.getParent());
		    }
		}
	    }
            // The archive's work item name is changed before the entity name. If the archive
            // refuses, setName is never reached. Every archive failure is turned into a
            // PvcsIoException carrying only the message.
            if (ent.isA(VmTypeManager.VERSIONEDITEM_TYPEID)) {
                VersionedItem instItem = (VersionedItem) ent;
                // The VMS context comes from the VM project of the root's top-level project
                // entity, not from the item's own project.
                VmsContext context = VmTypeManager.getVmProject(
                    ent.getId().getLocator().getRoot().getRootProjectPvcsEntity())
                    .getVmsContext(true);

                VmArchive archive = instItem.getArchive();
                try {
                    archive.setWorkItemName(newName, context);
                } catch (VmArchiveOpenedReadOnlyException e) {
                    throw new PvcsIoException(e.getMessage());
                } catch (PvcsFileSystemAccessDeniedException e) {
                    throw new PvcsIoException(e.getMessage());
                } catch (VmAccessViolationException e) {
                    e.getMessage();
                    throw new PvcsIoException(e.getMessage());
                } catch (PvcsException e) {
                    throw new PvcsIoException(e.getMessage());
                }
            }

	    ent.setName(newName);

	    // project renames are signaled via ProjectLogEvent
	    if (ent.isA(VmTypeManager.VM_PROJECT_ATTRID)) {
		try {
		    Vector renamed = new Vector<PvcsEntity>(1);
		    renamed.add(ent);
		    PvcsEntity host;
		    // A root project is the host of its own rename event. Any other project reports
		    // through its parent.
		    if (ent.isA(VmTypeManager.VM_ROOT_ATTRID))
			host = ent;
		    else
			host = ent.getParent();
		    // The rename event carries the host, the new name, the renamed entity and code 1008.
		    ProjectLogEvent nEvent =
			new ProjectLogEvent(host, newName,
			    renamed, 1008, null);
		    PvcsSystem.getSystem().fireEvent(nEvent, false);
		}
		// a lock held elsewhere is passed on unchanged
		catch (PvcsLockedByOtherException lbox) {
		    throw lbox;
		}
		catch (Exception exc) {
		    MsgProcessor.getMsgProcessor().showWithStack(exc, MsgProcessor.WARNING);
		    throw new PvcsRuntimeException(exc.toString());
		}
	    }

	    // Saves only when this call opened the outermost transaction.
	    if (!oldTrans) {
		trans.saveChanges();
	    }
	}
	catch (PvcsBadCharInNameRuntimeException exc) {
	    throw new PvcsBadCharInNameException(exc);
	}
	finally {
	    trans.endTransaction();
	}
    }

    /**
     * Either returns true or throws, so callers use it only for its exception. For example,
     * "team/a" throws with "/" as the offending character, while "team-a" returns true.
     */
    public static boolean isValidWorkspaceName(String name, PvcsType type)
        throws PvcsBadCharInNameException
    {
        int dexSlash = name.indexOf('/');     // invalid File name char in UNIX

        if (dexSlash >= 0) {
            throw new PvcsBadCharInNameException(name, type, "/");
        }
        return true;
    }

    /**
     * Moves the selected entities into the destination. Entities in the same project use moveChild
     * inside one destination transaction. All others, and every entity when the destination's root
     * type is "file53", are copied and then deleted.
     */
    public void move(
        PvcsSelectionSet selections,
        PvcsContainer destination)
        throws PvcsIoException,
        IOException, PvcsTypeNotFoundException,
        PvcsIdCreationException,
        PvcsLockedByOtherException,
        PvcsBadChildTypeException,
        PvcsNonUniqueNameException,
        PvcsEntityCreationException,
        PvcsInstantiationException
    {
        PvcsLocator dstLocator = destination.getId().getLocator();
        Vector<PvcsEntity> normalMove = new Vector<PvcsEntity>();
        Vector<PvcsEntity> specialMove = new Vector<PvcsEntity>();
	Object toFilesPath = null;
	// A destination whose type manager reports root type "file53" sends every entity through copy
	// and delete, even within the same locator.
	boolean isMigrationDest =
		destination.getType().getTypeMgr().getRootType().
			    equals("file53");

	// sort children in selection set into those that use the normal move
	// and those that use copy-delete
	Enumeration selEnum = selections.getSelections();
	while (selEnum.hasMoreElements()) {
	    PvcsEntity ent = (PvcsEntity) selEnum.nextElement();

	    // "Same project" means the entity's locator equals the destination's locator.
	    if (ent.getId().getLocator().equals(dstLocator) && !isMigrationDest) {
		// move within project
		normalMove.addElement(ent);
	    }
	    else {
		// move to different project
		specialMove.addElement(ent);
	    }
	}

	// The command event begins only after sorting, so sorting failures fire no event.
	PvcsCmdEvent ev = beginCommand(
		MOVE,
		selections);

	try {

	    // move children that cannot use the standard method
	    moveByCopyDelete(specialMove.elements(), destination);

	    // move children using standard method
	    if (normalMove.size() > 0) {
		// The normal moves share one transaction on the destination, so they are saved together
		// unless a caller holds an outer transaction.
		PvcsTransactionIo trans = destination.getTransaction();

		boolean oldTrans = trans.inTransaction();
		trans.beginTransaction();
		try {
		    Enumeration normalMoveEnum = normalMove.elements();
		    while (normalMoveEnum.hasMoreElements()) {
			PvcsEntity ent = (PvcsEntity)
			    normalMoveEnum.nextElement();
			ent.getParent().moveChild(ent, destination);

			try {
			    // Event code 1010 marks a moved project, 1009 a moved versioned item, and -1
			    // anything else. The event also carries the destination.
			    int eventType = -1;
			    Vector ents = new Vector<PvcsEntity>(1);
			    ents.add(ent);

			    //Determine Event Type.
			    if (
				(ent.isA(VmTypeManager.VM_PROJECT_ATTRID))
				) {
				eventType = 1010;
			    }
			    else if (
				(ent.isA(VmTypeManager.VERSIONEDITEM_ATTRID))) {
				eventType = 1009;
			    }

			    ProjectLogEvent pEvent = new ProjectLogEvent(
				ent.getParent(), ents,
				eventType, null, destination);
			    PvcsSystem.getSystem().fireEvent(pEvent, false);
			}
			// report a lock held elsewhere, then pass it on
			catch (PvcsLockedByOtherException lbox) {
			    // A lock held elsewhere is first reported to result listeners with code 0. A
			    // failing listener is ignored so that the lock exception is still rethrown.
			    PvcsCmdResultEvent rEvent =
				    new PvcsCmdResultEvent(
					lbox.toString(),
					lbox,
					0);
			    try {
				fireCmdResultEvent(rEvent);
			    }
			    catch (PvcsListenerException ple) {
			    }
			    throw lbox;
			}
			catch (Exception exc) {
			    MsgProcessor.getMsgProcessor().showWithStack(exc, MsgProcessor.WARNING);
			    throw new PvcsRuntimeException(exc.toString());
			}

			// Reports success for each moved entity, giving the entity as both arguments. Listener
			// failures are ignored so the remaining moves continue.
			PvcsCmdResultEvent rEvent =
			    new PvcsCmdResultEvent(ent, ent,
				    0,
				    -1);
			try {
			    fireCmdResultEvent(rEvent);
			}
			catch (PvcsListenerException ple) {
			}
		    }

		    // Saves only when this call opened the outermost transaction.
		    if (!oldTrans) {
			trans.saveChanges();
		    }
		}
		finally {
		    trans.endTransaction();
		}
	    }
	}
	finally {
	    endCommand(ev);
	}
    }

    /**
     * Performs a move on a list of items by performing a "copy" followed
     * by a "delete"
     */
    protected void moveByCopyDelete(
        Enumeration moveChildren,
        PvcsContainer destination)
        throws PvcsIoException,
        IOException, PvcsTypeNotFoundException,
        PvcsIdCreationException,
        PvcsLockedByOtherException,
        PvcsBadChildTypeException,
        PvcsNonUniqueNameException,
        PvcsEntityCreationException,
        PvcsInstantiationException
    {
	// The listener is added to the thread's listener adapter so that exceptions the copy command
	// reports flag the current item. The finally block removes it so it does not outlive this
	// call.
	CopyErrorListener errorListener = new CopyErrorListener();
	CmdSetListenerAdapter threadListenerAdapter = getThreadListenerAdapter();
	threadListenerAdapter.addCmdResultListener(errorListener);

	try {
	    // One options object, with the destination set once, is reused for every item.
	    CopyCmdOptions options = new CopyCmdOptions(true);
	    options.setDestination(destination);

	    // perform a copy followed by delete for each child of move command
	    while (moveChildren.hasMoreElements()) {
		PvcsEntity ent = (PvcsEntity) moveChildren.nextElement();
		PvcsSelectionSet singleSelection = new PvcsSelectionSet();
		singleSelection.appendSelection(ent);

		// Clearing the flag per item means an earlier item's copy error does not block later
		// deletes.
		errorListener.reset();
		CopyCmd.getCmd(this).copy(options, singleSelection);

		// The source is deleted only after its copy reported no exception. A failed copy leaves
		// the source in place, and the loop goes on to the next item.
		if (!errorListener.isError()) {
		    // no copy error occured, delete source file
		    delete(singleSelection);
		}
	    }
	}
	finally {
	    threadListenerAdapter.removeCmdResultListener(errorListener);
	}
    }

    /**
     * Records whether any exception was reported since the last reset. Ordinary results and
     * progress reports are ignored.
     */
    public class CopyErrorListener implements PvcsCmdResultListener
    {
	/**
	 * Set by exceptionOccurred and cleared by reset. moveByCopyDelete reads it after each copy.
	 */
	protected boolean m_error = false;

	public boolean isError()
	{
	    return (m_error);
	}

	public void reset()
	{
	    m_error = false;
	}

	public void resultAvailable(PvcsCmdResultEvent e)
	{
	}

	public void exceptionOccurred(PvcsCmdResultEvent e) 
		throws PvcsListenerException
	{
	    m_error = true;
	}

	public void progressOnly(PvcsCmdResultEvent e) 
		throws PvcsListenerException
	{
	}
    }

    /**
     * Changes an entity's work path attribute. It does nothing when the entity's type lacks the
     * attribute or when the computed path already matches the requested one.
     */
    public void setProperties(
        WorkPathCmdOptions options)
        throws PvcsLockedByOtherException, PvcsIoException, IOException
    {
	PvcsCmdEvent ev = beginCommand(
		SET_PROPERTIES,
		options);

	try {
	    PvcsEntity ent = options.getEntity();
	    PvcsType type = ent.getType();
	    PvcsTypeId attrId = WorkPathAttribute.WORKPATHID;
	    String newWorkPath = options.getRelativeWorkPath();

	    // if the entity does not have the attribute, do not add it
	    if (!type.hasAttribute(attrId, true)) {
		return;
	    }

	    // if work path is the same, do nothing
	    String currentWorkPath = options.getComputedWorkpath(false);
	    if (ent.getParent() != null
		    && currentWorkPath.equals(options.getWorkPath())) {
		return;
	    }
	    // A case-sensitivity warning about the parent is shown but does not stop the change.
	    String warningMsg = options.caseSensitiveParentCheck();
	    if (warningMsg != null) {
		MsgProcessor.getMsgProcessor().show(warningMsg, MsgProcessor.WARNING);
	    }

	    PvcsTransactionIo trans = ent.getTransaction();
	    boolean oldTrans = trans.inTransaction();
	    trans.beginTransaction();
	    try {
		PvcsAttributeHelper helper =
		    ent.getPvcsAttributeHelper();

		// Stores the relative work path from the options, not the computed full path used in the
		// comparison above.
		helper.setAttribute(attrId, newWorkPath);

		if (!oldTrans) {
		    trans.saveChanges();
		}
	    }
	    finally {
		trans.endTransaction();
	    }
	}
	finally {
	    endCommand(ev);
	}
    }

    /**
     * Creates a user through the root's admin object inside the root's transaction and returns the
     * new user.
     */
    public PvcsUser addUser(
        CmdOptionsUser options)
        throws PvcsIdCreationException,
        PvcsTypeNotFoundException,
        PvcsLockedByOtherException,
        PvcsMemberExistsException, PvcsBadChildTypeException,
        PvcsEntityCreationException,
        PvcsIoException, IOException
    {
	PvcsLocator locator;
	PvcsProjectRoot root;
	PvcsUser sUser = null;

	PvcsCmdEvent ev = beginCommand(
		ADD_USER,
		options);

	try {
            root = options.getProjectRoot();
            locator = root.getLocator();

            PvcsTransactionIo trans = root.getTransaction();
            boolean oldTrans = trans.inTransaction();
            trans.beginTransaction();
            try {

		String userPassword = options.getPassword();
		// A missing password is stored as an empty string rather than passed on as null.
		if (userPassword == null) {
		    userPassword = "";
		}

		PvcsAdmin admin = locator.getAdmin();
		sUser = admin.createUser(
			options.getUserId(),
			userPassword);

		if (!oldTrans) {
		    trans.saveChanges();
		}
	    }
	    finally {
		trans.endTransaction();
	    }

	    // Returns only after the transaction has ended and, when this call owned it, been saved.
	    return sUser;
	}
	finally {
	    endCommand(ev);
	}
    }

    /**
     * Resolves the root and user id from the options and does the work in deleteOneUser inside
     * this command's event.
     */
    public void deleteUser(
        CmdOptionsUser options)
        throws PvcsLockedByOtherException, PvcsIoException, IOException
    {
	PvcsCmdEvent ev = beginCommand(
		DELETE_USER,
		options);

	try {
	    PvcsProjectRoot root = options.getProjectRoot();
	    String userId = options.getUserId();

	    deleteOneUser(root, userId);
	}
	finally {
	    endCommand(ev);
	}
    }

    /**
     * Removes the member through the root's admin object inside the root's transaction. It fires
     * no command event of its own, so callers supply the event bracket.
     */
    protected void deleteOneUser(
        PvcsProjectRoot root,
        String userId)
        throws PvcsLockedByOtherException, PvcsIoException, IOException
    {
	PvcsLocator rootLocator;

	rootLocator = root.getLocator();

	PvcsAdmin admin = rootLocator.getAdmin();
	Vector<PvcsWorkspace> ownedWorkspaces = null;
	PvcsUser user = null;

	PvcsTransactionIo trans = root.getTransaction();
	boolean oldTrans = trans.inTransaction();
	trans.beginTransaction();
	try {
	    admin.deleteMember(userId);

	    if (!oldTrans) {
		trans.saveChanges();
	    }
	}
	finally {
	    trans.endTransaction();
	}
   }

    /**
     * Tests the connection to the mover before anything is stored. If the ping fails, no
     * transaction is opened and the root's deploy options are left unchanged.
     */
    public void regDeploy(
        DeployCmdOptions options)
        throws DeployException, PvcsLockedByOtherException, PvcsIoException,
        IOException
    {
	PvcsCmdEvent ev = beginCommand(
		DELETE_USER,
		options);
	PvcsProjectRoot root;

	root = options.getRoot();
	PvcsTransactionIo trans = root.getTransaction();

	boolean oldTrans = trans.inTransaction();

	// The deploy options built from the mover URL are attached to the command options first, so
	// the ping and later code read the same object that is stored on the root.
	DeployOptions rootDeployOps = new DeployOptions(options.getMoverURL());

	// Set the deploy options in the cmd options to retrieve in the cmd
	// sub class and set it on the deploy options object set in the root
	options.setDeployOptions(rootDeployOps);
	// Starts as false, so a ping that throws a PvcsException counts the same as one that returns
	// false.
	boolean pingService = false;
	try {
	    // Ping the Deploy Mover to see if we can get connection.
	    pingService = Deploy.Ping(options);
	}
	catch (PvcsException pex) {
	    // a failed ping is reported below
	}
	finally {
	    // throw new Exception stating DeployMover could not connect
	    if (!pingService) {
		// The command is ended here because this throw happens outside the later try block whose
		// finally would end it.
		endCommand(ev);
		throw new DeployException(
		    I18n.getStr(
			SuiteCmdSet.class, "DEPLOY_TEST_CONNECTION_WARNING",
			"Could not establish a connection to the Mover server with the URL provided."));
	    }
	}
	
	// The transaction begins only after a successful ping, and the new deploy options are stored
	// on the root.
	trans.beginTransaction();
	try {
	    root.setDeployOptions(rootDeployOps);
	    if (!oldTrans) {
		trans.saveChanges();
	    }
	}
	finally {
	    trans.endTransaction();
	    endCommand(ev);
	}
    }

    /**
     * Looks up the user through getUser, using options built from the root and its path. The
     * user's name and password are copied into the deploy options. A false result from Deploy.Run
     * becomes a DeployException.
     */
    public void deploy(
        DeployCmdOptions options)
        throws PvcsLockedByOtherException, PvcsIoException, PvcsException,
        IOException
    {
	PvcsCmdEvent ev = beginCommand(
		DELETE_USER,
		options);
	PvcsProjectRoot root;

	PvcsUser user;
	boolean ret = false;
	root = options.getRoot();
	PvcsTransactionIo trans = root.getTransaction();
	CmdOptionsUser uOp;

	try {
	    uOp = new CmdOptionsUser(root, root.getRootPath(), null, null);
	    user = getUser(uOp);
	    options.setUser(user.getName());
	    options.setPassword(user.getUserPassword());
	    ret = Deploy.Run(options);
	    // the deploy reported failure
	    if (!ret) {
		throw new DeployException(
		    I18n.getStr(
			SuiteCmdSet.class, "DEPLOY_FAILED",
			"Could not deploy successfully on Mover Server with the parameters provided."));
	    }
	}
	finally {
	    endCommand(ev);
	}
    }

    /**
     * The user is looked up before the transaction begins. Only the password change runs inside
     * it.
     */
    public void setUserPassword(
        CmdOptionsUser options)
        throws PvcsLockedByOtherException, PvcsIoException, IOException
    {
	PvcsCmdEvent ev = beginCommand(
		SET_USER_PASSWORD,
		options);

	try {
	    PvcsProjectRoot root = options.getProjectRoot();
	    PvcsLocator rootLocator = root.getLocator();

	    PvcsAdmin admin = rootLocator.getAdmin();

	    PvcsUser user = admin.getUser(options.getUserId());

	    PvcsTransactionIo trans = root.getTransaction();
	    boolean oldTrans = trans.inTransaction();
	    trans.beginTransaction();
	    try {
		user.setUserPassword(options.getPassword());
		if (!oldTrans) {
		    trans.saveChanges();
		}
	    }
	    finally {
		trans.endTransaction();
	    }
	}
	finally {
	    endCommand(ev);
	}
    }

    /**
     * With no user id in the options, this falls back to the user logged in on the root. It
     * returns null when there is neither an id nor a login.
     */
    public PvcsUser getUser(CmdOptionsUser options)
    {
	PvcsCmdEvent ev = beginCommand(
		GET_USER,
		options);

	try {
	    PvcsLocator rootLocator =
                options.getProjectRoot().getLocator();

	    RootLogin login = rootLocator.getRootLogin();
	    String userId = options.getUserId();
	    if (userId == null) {
		if (login == null) {
		    return (null);
		}

		userId = login.getUserId();
	    }

	    PvcsAdmin admin = rootLocator.getAdmin();

	    return (admin.getUser(userId));
	}
	finally {
	    endCommand(ev);
	}
    }

    /**
     * Returns the user id of the root's current login.
     */
    public String getCurrentUserId(CmdOptionsUser options)
    {
	PvcsCmdEvent ev = beginCommand(
		GET_CURRENT_USERID,
		options);

	try {
	    PvcsLocator rootLocator =
                options.getProjectRoot().getLocator();

	    RootLogin login = rootLocator.getRootLogin();
	    String userId = login.getUserId();

	    return (userId);
	}
	finally {
	    endCommand(ev);
	}
    }

    /**
     * The group name is read from the options' user id field.
     */
    public PvcsGroup getGroup(CmdOptionsUser options)
    {
	PvcsCmdEvent ev = beginCommand(GET_GROUP,
		options);

	try {
	    PvcsLocator rootLocator =
                options.getProjectRoot().getLocator();

	    String groupName =
                options.getUserId();

	    PvcsAdmin admin =
                rootLocator.getAdmin();

	    return (admin.getGroup(groupName));
	}
	finally {
	    endCommand(ev);
	}
    }

    /**
     * The enumeration comes from the root's admin object, built with a LessEntityByName
     * comparator. It is returned after endCommand has run.
     */
    public Enumeration getAllUsers(CmdOptionsUser options)
    {
	PvcsCmdEvent ev = beginCommand(
		GET_ALL_USERS,
		options);

	try {
	    PvcsLocator rootLocator =
                options.getProjectRoot().getLocator();

	    PvcsAdmin admin =
                rootLocator.getAdmin();

	    return (admin.getAllUsers(new LessEntityByName()));
	}
	finally {
	    endCommand(ev);
	}
    }

    /**
     * Login allows session-based commands to be executed on behalf of the
     * current user.
     *
     * An exception is thrown in case of an invalid user id or password,
     * otherwise, the current session id is returned.
     *
     */
    public Long login(CmdOptionsUser options)
	throws PvcsLoginException,
		PvcsFileSystemAccessDeniedException,
		PvcsRootHandlerNotFoundException
    {
	PvcsCmdEvent ev = beginCommand(
		LOGIN,
		options);

	try {
            options.getProjectRoot();
            SuiteSystem.getSuiteSystem().login(
                    options.getProjectRoot(),
                    options.getUserId(),
                    options.getPassword());

	    // The return value is the id of the system's current session, read after the login
	    // succeeds.
	    return (PvcsSystem.getSystem().getSession().getId());
	}
	finally {
	    endCommand(ev);
	}
    }

    /**
     * For a null or non-root entity, the switch is delegated with that entity and its boolean
     * result is returned. For a root entity, the project root is resolved, the switch is made on
     * it, and true is returned.
     */
    public boolean switchUsers(CmdOptionsUser options)
    throws PvcsLoginException
    {
	PvcsCmdEvent ev = beginCommand(
		SWITCH_USERS,
		options);

	try {
	    PvcsEntity node = options.getEntity();
	    if (node == null
		||
		!node.isA(PvcsTypeManager.ROOT_ATTRID)) {
		return (SuiteSystem.getSuiteSystem().switchUser(
                    node,
		    options.getUserId(),
		    options.getPassword()));
	    }
	    else {
		PvcsProjectRoot root =
		    PvcsTypeManager.getPvcsProjectRoot(node);
		PvcsLocator locator = root.getLocator();

		SuiteSystem.getSuiteSystem().switchUser(
                    root,
		    options.getUserId(),
		    options.getPassword());
		return (true);
	    }
	}
	finally {
	    endCommand(ev);
	}
    }

    /**
     * Validates the name before the privilege check, so a name containing '/' fails before any
     * privilege error. The workspace is created for the owner given in the options, under the
     * given parent.
     */
    public PvcsWorkspace createPrivateWorkspace(
        CmdOptionsWorkspace options)
        throws PvcsWorkspaceExistsException, PvcsWorkspaceNotFoundException,
        PvcsInvalidWorkspaceParentException, PvcsMemberNotFoundException,
        PvcsIdCreationException, PvcsTypeNotFoundException,
        PvcsLockedByOtherException, PvcsBadChildTypeException,
        PvcsNonUniqueNameException, PvcsEntityCreationException,
        PvcsIoException, PvcsBadCharInNameException, IOException
    {
	PvcsCmdEvent ev = beginCommand(
		CREATE_USER_WORKSPACE,
		options);

	try {
	    PvcsProjectRoot root = options.getProjectRoot();
	    PvcsLocator locator = root.getLocator();
	    PvcsAdmin admin = locator.getAdmin();
            RootLogin login = locator.getRootLogin();
            PvcsWorkspace result;

	    PvcsType wspType = root.getType().getTypeMgr().getType(
				    PvcsTypeManager.WORKSPACE_TYPEID);
	    // The workspace type is looked up from the root's type manager so the bad-name exception
	    // can report it.
	    isValidWorkspaceName(options.getName(), wspType);

	    if (!SuitePrivileges.hasPrivilege(root,
			  SuitePrivileges.CREATE_WORKSPACE_PRIVATE)) {
		throw new CannotCreatePrivateWorkspaceException(
			      login.getUserId(), root);
	    }

	    result = admin.createMemberWorkspace(
                options.getOwnerId(),
                options.getName(),
		options.getParent());

	    return (result);
	}
	finally {
	    endCommand(ev);
	}
    }

    /**
     * Same order as createPrivateWorkspace: name check, then the public creation privilege, then
     * creation through the admin object without an owner.
     */
    public PvcsWorkspace createPublicWorkspace(
        CmdOptionsWorkspace options)
        throws PvcsWorkspaceExistsException, PvcsWorkspaceNotFoundException,
        PvcsInvalidWorkspaceParentException, PvcsMemberNotFoundException,
        PvcsIdCreationException, PvcsTypeNotFoundException,
        PvcsLockedByOtherException, PvcsBadChildTypeException,
        PvcsNonUniqueNameException, PvcsEntityCreationException,
        PvcsIoException, PvcsBadCharInNameException, IOException
    {
	PvcsCmdEvent ev = beginCommand(
		CREATE_PUBLIC_WORKSPACE,
		options);

	try {
	    PvcsProjectRoot root = options.getProjectRoot();
	    PvcsLocator locator = root.getLocator();
	    PvcsAdmin admin = locator.getAdmin();
            RootLogin rootLogin = locator.getRootLogin();
            PvcsWorkspace result;
	    PvcsType wspType = root.getType().getTypeMgr().getType(
				    PvcsTypeManager.WORKSPACE_TYPEID);
            isValidWorkspaceName(options.getName(), wspType);

	    if (!SuitePrivileges.hasPrivilege(root,
			  SuitePrivileges.CREATE_WORKSPACE_PUBLIC)) {
		throw new CannotCreatePublicWorkspaceException(
			      rootLogin.getUserId(), root);
	    }

            result = admin.createPublicWorkspace(
                options.getName(),
		options.getParent());

	    return (result);
	}
	finally {
	    endCommand(ev);
	}
    }

    /**
     * Checks the delete privilege that matches the workspace's owner. The login's current
     * workspace is cleared if it points at this workspace, and then the workspace itself is
     * deleted.
     */
    public void deleteWorkspace(
        CmdOptionsWorkspace options)
        throws PvcsLockedByOtherException, PvcsIoException, IOException
    {
        PvcsWorkspace workspace;
        PvcsLocator locator;
        PvcsAdmin adminIo;
        RootLogin rootLogin;

	PvcsCmdEvent ev = beginCommand(
		DELETE_WORKSPACE,
		options);

	try {
	    PvcsProjectRoot root = options.getProjectRoot();
	    locator = root.getLocator();
	    adminIo = locator.getAdmin();
            rootLogin = locator.getRootLogin();

            workspace = options.getWorkspace();

	    if ("Public".equals(workspace.getOwner())) {
		if (!SuitePrivileges.hasPrivilege(root,
			      SuitePrivileges.DELETE_WORKSPACE_PUBLIC)) {
		    throw new CannotDeletePublicWorkspaceException(
				  rootLogin.getUserId(), root);
		}
	    }
	    else if (!SuitePrivileges.hasPrivilege(root,
			       SuitePrivileges.DELETE_WORKSPACE_PRIVATE)) {
		throw new CannotDeletePrivateWorkspaceException(
			      rootLogin.getUserId(), root);
	    }

            // unset workspace if it is set
            if (rootLogin.getWorkspace() == workspace) {
                rootLogin.setWorkspace((PvcsWorkspace) null);
            }

            Workspace.deleteWorkspace(options.getWorkspace());
        }
	finally {
	    endCommand(ev);
	}
    }

    /**
     * Sets the initial workspace of the currently logged-in user, not of a user named in the
     * options, inside the root's transaction.
     */
    public void setInitWorkspace(
        CmdOptionsWorkspace options)
        throws PvcsWorkspaceNotFoundException,
        PvcsLockedByOtherException, PvcsIoException, IOException
    {
	PvcsCmdEvent ev = beginCommand(
		SET_INIT_WORKSPACE,
		options);

	try {
	    PvcsProjectRoot root = options.getProjectRoot();
	    PvcsLocator locator = root.getLocator();
	    RootLogin rootLogin = locator.getRootLogin();

	    PvcsAdmin admin = locator.getAdmin();

	    PvcsUser user = admin.getUser(rootLogin.getUserId());

	    PvcsTransactionIo trans = root.getTransaction();
	    boolean oldTrans = trans.inTransaction();
	    trans.beginTransaction();
	    try {
		user.setInitWorkspace(options.getWorkspace());

		if (!oldTrans) {
		    trans.saveChanges();
		}
	    }
	    finally {
		trans.endTransaction();
	    }
	}
	finally {
	    endCommand(ev);
	}
    }

    /**
     * Reads the initial workspace of the user logged in on the options' root.
     */
    public PvcsWorkspace getInitWorkspace(
        CmdOptionsWorkspace options)
        throws PvcsWorkspaceNotFoundException
    {
	PvcsCmdEvent ev = beginCommand(
		GET_INIT_WORKSPACE,
		options);

	try {
	    PvcsProjectRoot root = options.getProjectRoot();
	    PvcsLocator locator = root.getLocator();
	    RootLogin rootLogin = locator.getRootLogin();

	    PvcsAdmin admin = locator.getAdmin();

	    PvcsUser user = admin.getUser(rootLogin.getUserId());

	    return (user.getInitWorkspace());
	}
	finally {
	    endCommand(ev);
	}
    }

    public void setWorkspace(
        CmdOptionsWorkspace options)
        throws PvcsWorkspaceNotFoundException, PvcsBadCharInNameException
    {
        setWorkspace(options, false);
    }

    public void setDefaultWorkspace(
        CmdOptionsWorkspace options)
        throws PvcsWorkspaceNotFoundException, PvcsBadCharInNameException
    {
        setWorkspace(options, true);
    }

    /**
     * Shared by setWorkspace and setDefaultWorkspace. setDefault chooses both the command name and
     * whether the login's default or current workspace is changed.
     */
    protected void setWorkspace(
        CmdOptionsWorkspace options, boolean setDefault)
        throws PvcsWorkspaceNotFoundException, PvcsBadCharInNameException
    {
	PvcsCmdEvent ev = beginCommand(
                setDefault ? SET_DEFAULT_WORKSPACE : SET_WORKSPACE,
                options);

	try {
	    PvcsProjectRoot root = options.getProjectRoot();
	    PvcsLocator locator = root.getLocator();
	    RootLogin rootLogin = locator.getRootLogin();
            String path = options.getName();
            PvcsWorkspace ws = options.getWorkspace();

            // An explicit workspace object in the options takes priority over the name.
            if (ws != null) { // ie the workspace isnt being set to a workpath
                if (setDefault) {
                    rootLogin.setDefaultWorkspace(ws);
                } else {
                    rootLogin.setWorkspace(ws);
                }
            }
            // no named workspace, so the public one is used
            else if ((path == null)
                     || path.equals(PvcsWorkspace.BASE_PUBLIC_WORKSPACE)
                     || path.equals("/@/RootWorkspace")
                     || path.equals(""))
            {
                if (setDefault) {
                    rootLogin.setDefaultWorkspace((PvcsWorkspace) null);
                } else {
                    rootLogin.setWorkspace((PvcsWorkspace) null);
                }
            } else {
		// Any other path is resolved through the admin object, which can throw
		// PvcsWorkspaceNotFoundException before the login is changed.
		PvcsAdmin admin = locator.getAdmin();
                ws = admin.getWorkspace(path);
                if (setDefault) {
                    rootLogin.setDefaultWorkspace(ws);
		} else {
                    rootLogin.setWorkspace(ws);
                }
            }
        }
	finally {
	    endCommand(ev);
	}
    }

    /**
     * Returns null when the root has no login, rather than failing.
     */
    public PvcsWorkspace getCurrentWorkspace(
        CmdOptionsWorkspace options)
    {
	PvcsCmdEvent ev = beginCommand(
		GET_CURRENT_WORKSPACE,
		options);

	try {
	    PvcsProjectRoot root = options.getProjectRoot();
	    PvcsLocator locator = root.getLocator();
	    RootLogin rootLogin = locator.getRootLogin();

	    if (rootLogin == null) {
		return (null);
	    }

	    return (rootLogin.getWorkspace());
	}
	finally {
	    endCommand(ev);
	}
    }

    public PvcsEntity openProjectRoot(CmdOptionsRoot options)
	throws PvcsLoginException, PvcsFileSystemAccessDeniedException,
		PvcsRootHandlerNotFoundException
    {
	PvcsEntity root = null;

	PvcsCmdEvent ev = beginCommand(
		OPEN_PROJECT_ROOT,
		options);

	try {
            // Opening is passed to SuiteSystem with the root name, path and credentials from the
            // options.
            return SuiteSystem.getSuiteSystem().openProjectRoot(
                    options.getRootName(),
                    options.getRootPath(),
                    options.getUserId(),
                    options.getPassword(),
                    false);
        }
        finally
        {
            endCommand(ev);
        }
    }

    public PvcsEntity createProjectRoot(CmdOptionsRoot options)
	throws PvcsLoginException, PvcsFileSystemAccessDeniedException,
		PvcsRootHandlerNotFoundException, PvcsRootExistsException,
		PvcsLockedByOtherUserException, PasswordRequiredException,
		FsUserAuthenticationException, FsApiException, IOException
    {
	PvcsCmdEvent ev = beginCommand(
		CREATE_PROJECT_ROOT,
		options);

        try {
	    // The creation password is checked before SuiteSystem creates anything. A refused password
	    // becomes PasswordRequiredException.
	    if (!checkCreatePDBPassword(options.getPasswordCreatePdb(), options.getRootPath(),
		options.getUserId(), options.getPassword())) {
		throw new PasswordRequiredException(
		    I18n.getStr(this, "PVCS_E_CREATE_PDB_PASSWORD_REQUIRED", "Create Project Database"));
	    }
	    return SuiteSystem.getSuiteSystem().createProjectRoot(options);
        }
	catch (UnableToOpenSecuritySettingsFileException jex) {
	    // should be displayed as an invalid password
	    throw new PasswordRequiredException(
		I18n.getStr(this, "PVCS_E_CREATE_PDB_PASSWORD_REQUIRED", "Create Project Database"));
	}
        finally
	{
	    endCommand(ev);
	}
    }

    /**
     * Closes each selected root through SuiteSystem. Every selection is cast to PvcsProjectRoot,
     * so another kind of entity causes a ClassCastException partway through.
     */
    public void closeProjectRoot(PvcsSelectionSet ss)
    {
	PvcsCmdEvent ev = beginCommand(
		CLOSE_PROJECT_ROOT,
		ss);

	try {
	    Enumeration e = ss.getSelections();

	    while (e.hasMoreElements()) {
		PvcsProjectRoot root = (PvcsProjectRoot)
		    e.nextElement();
		PvcsLocator locator = root.getLocator();

                SuiteSystem.getSuiteSystem().closeProjectRoot(root);
	    }
	}
	finally {
	    endCommand(ev);
	}
    }

    public ConfigureToolbar configureToolbarOpen(
        ConfigureToolbarOpenCmdOptions options,
        PvcsSelectionSet ss)
        throws PvcsLockedByOtherException
    {
	Object selection;

	// The selection is checked before beginCommand, so a bad selection fires no command event. For
	// example, two selected roots, or one selected folder, throw IllegalArgumentException.
	if (ss.getSize() != 1
	    || !((selection = ss.getFirst()) instanceof PvcsEntity)
	    || !((PvcsEntity) selection).isA(
		PvcsTypeManager.ROOT_ATTRID)) {

	    throw (new IllegalArgumentException(
		       I18n.getStr(
			    INTERFACE,
			    "CFGTOOLBAR_OPEN_BADSEL",
			    "Selection set should contain"
			    + " exactly one project database.")));
	}

	PvcsCmdEvent ev = beginCommand(
		CONFIGURE_TOOLBAR_OPEN,
		ss);

	try {
	    // Works on the project root of the selected entity, whose attribute helper holds the
	    // toolbar I/O helper.
	    PvcsEntity root = PvcsTypeManager.getPvcsProjectRoot(
				  (PvcsEntity) selection);

	    PvcsToolbarItemIo toolbarIo =
                (PvcsToolbarItemIo)
                    root.getPvcsAttributeHelper().
                        getAttribute(PvcsTypeManager.TOOLBARIO_HELPER_ATTRID);

            // When the configuration is opened for writing, attributes that are out of sync are
            // reloaded first, so edits start from the stored state.
            if (options.getForWriting()
                && !root.getPvcsAttributeHelper().inSyncAttributesUnforced()) {
		root.getPvcsAttributeHelper().loadAttributes();
	    }

	    return (toolbarIo.configureToolbarOpen(options));
	}
	finally {
	    endCommand(ev);
	}
    }

    /**
     * Same selection rule as configureToolbarOpen. The save is handed to the root's toolbar helper
     * without a transaction here.
     */
    public void configureToolbarSave(
        ConfigureToolbarSaveCloseCmdOptions options,
        PvcsSelectionSet ss)
        throws PvcsIoException, IOException
    {
	Object selection;

	if (ss.getSize() != 1
	    || !((selection = ss.getFirst()) instanceof PvcsEntity)
	    || !((PvcsEntity) selection).isA(
		PvcsTypeManager.ROOT_ATTRID)) {

	    throw (new IllegalArgumentException(
		       I18n.getStr(
			    INTERFACE,
			    "CFGTOOLBAR_OPEN_BADSEL",
			    "Selection set should contain"
			    + " exactly one project database.")));
	}

	PvcsCmdEvent ev = beginCommand(
		CONFIGURE_TOOLBAR_SAVE,
		options);

	try {
	    PvcsEntity root = PvcsTypeManager.getPvcsProjectRoot(
				  (PvcsEntity) selection);

	    PvcsToolbarItemIo toolbarIo =
                (PvcsToolbarItemIo)
                    root.getPvcsAttributeHelper().
                        getAttribute(PvcsTypeManager.TOOLBARIO_HELPER_ATTRID);

	    toolbarIo.configureToolbarSave(options);
	}
	finally {
	    endCommand(ev);
	}
    }

    /**
     * Same selection rule. Closing only hands the options to the toolbar helper.
     */
    public void configureToolbarClose(
        ConfigureToolbarSaveCloseCmdOptions options,
        PvcsSelectionSet ss)
    {
	Object selection;

	if (ss.getSize() != 1
	    || !((selection = ss.getFirst()) instanceof PvcsEntity)
	    || !((PvcsEntity) selection).isA(
		PvcsTypeManager.ROOT_ATTRID)) {

	    throw (new IllegalArgumentException(
		       I18n.getStr(
			    INTERFACE,
			    "CFGTOOLBAR_OPEN_BADSEL",
			    "Selection set should contain"
			    + " exactly one project database.")));
	}

	PvcsCmdEvent ev = beginCommand(
		CONFIGURE_TOOLBAR_CLOSE,
		options);

	try {
	    PvcsEntity root = PvcsTypeManager.getPvcsProjectRoot(
				  (PvcsEntity) selection);

	    PvcsToolbarItemIo toolbarIo =
                (PvcsToolbarItemIo)
                    root.getPvcsAttributeHelper().
                        getAttribute(PvcsTypeManager.TOOLBARIO_HELPER_ATTRID);

	    toolbarIo.configureToolbarClose(options);
	}
	finally {
	    endCommand(ev);
	}
    }

    /**
     * Same selection rule. Unlike the save and close commands, the path change runs inside the
     * root's transaction and is saved when this call owns it.
     */
    public void setToolbarConfigurationPath(
        SetToolbarConfigurationPathCmdOptions options,
        PvcsSelectionSet ss)
        throws PvcsLockedByOtherException,
               PvcsIoException, IOException
    {
	Object selection;

	if (ss.getSize() != 1
	    || !((selection = ss.getFirst()) instanceof PvcsEntity)
	    || !((PvcsEntity) selection).isA(
		PvcsTypeManager.ROOT_ATTRID)) {

	    throw (new IllegalArgumentException(
		       I18n.getStr(
			    INTERFACE,
			    "CFGTOOLBAR_OPEN_BADSEL",
			    "Selection set should contain"
			    + " exactly one project database.")));
	}

	PvcsCmdEvent ev = beginCommand(
		SET_TOOLBAR_CONFIG_PATH,
		options);

	try {
	    PvcsEntity root = PvcsTypeManager.getPvcsProjectRoot(
				  (PvcsEntity) selection);

	    PvcsToolbarItemIo toolbarIo =
                (PvcsToolbarItemIo)
	        root.getPvcsAttributeHelper().
                    getAttribute(PvcsTypeManager.TOOLBARIO_HELPER_ATTRID);

            PvcsTransactionIo trans = root.getTransaction();
            boolean oldTrans = trans.inTransaction();
            trans.beginTransaction();

            try {
                toolbarIo.setToolbarConfigurationPath(options);
                if (!oldTrans) {
                    trans.saveChanges();
                }
            }
            finally {
                trans.endTransaction();
            }
	}
	finally {
	    endCommand(ev);
	}
    }

    /**
     * Same selection rule. Returns the path the root's toolbar helper reports.
     */
    public String getToolbarConfigurationPath(
        PvcsSelectionSet ss)
    {
	Object selection;

	if (ss.getSize() != 1
	    || !((selection = ss.getFirst()) instanceof PvcsEntity)
	    || !((PvcsEntity) selection).isA(
		PvcsTypeManager.ROOT_ATTRID)) {

	    throw (new IllegalArgumentException(
		       I18n.getStr(
			    INTERFACE,
			    "CFGTOOLBAR_OPEN_BADSEL",
			    "Selection set should contain"
			    + " exactly one project database.")));
	}

	PvcsCmdEvent ev = beginCommand(
		GET_TOOLBAR_CONFIG_PATH,
		ss);

	try {
	    PvcsEntity root = PvcsTypeManager.getPvcsProjectRoot(
				  (PvcsEntity) selection);

	    PvcsToolbarItemIo toolbarIo =
                (PvcsToolbarItemIo)
	        root.getPvcsAttributeHelper().
                    getAttribute(PvcsTypeManager.TOOLBARIO_HELPER_ATTRID);

	    return (toolbarIo.getToolbarConfigurationPath());
	}
	finally {
	    endCommand(ev);
	}
    }

    public void setSecurityFileSettings(
        JSecurityCmdOptions options)
        throws UnableToOpenSecuritySettingsFileException
    {
	// Returns before beginCommand, so an unchanged password fires no command event.
	if (!options.isPasswordChanged()) {
	    // password not changed, no need to perform command
	    return;
	}

	PvcsCmdEvent ev = beginCommand(
		SET_SECURITY_SETTINGS,
		options);

	try {
	    JSecurityInfo securityInfo = options.getSecurityInfo();
	    // Without security info, no password can be stored, so the command fails.
	    if (securityInfo == null) {
		throw new UnableToOpenSecuritySettingsFileException();
	    }
	    // The password is set on the object before setJSecurityInfo writes the settings.
	    securityInfo.setPassword(options.getPassword());
	    securityInfo.setJSecurityInfo();
	}
	finally {
	    endCommand(ev);
	}
    }

    /**
     * Wraps the single destination container in a selection set and applies the copy checks.
     */
    public static boolean verifyCopy(
        PvcsSelectionSet ss,
        PvcsContainer destination)
        throws PvcsCopyMoveNoSourceException,
        PvcsCopyMoveNoDestinationException,
        PvcsCopyMoveDestinationIsNonContainerException,
        PvcsCopyMoveDestinationIsChildOfSourceException,
        PvcsCopyMoveBackwardsMigrationException
    {
	PvcsSelectionSet destSet = new PvcsSelectionSet();
	destSet.appendSelection(destination);

	return (verifyCopy(ss, destSet));
    }
    
    public static boolean verifyCopy(
        PvcsSelectionSet ss,
        PvcsSelectionSet destSet)
        throws PvcsCopyMoveNoSourceException,
        PvcsCopyMoveNoDestinationException,
        PvcsCopyMoveDestinationIsNonContainerException,
        PvcsCopyMoveDestinationIsChildOfSourceException,
        PvcsCopyMoveBackwardsMigrationException
    {
	return (verifyCopyOrMove(ss, destSet, COPY_OPERATION));
    }

    /**
     * Wraps the single destination container in a selection set and applies the move checks.
     */
    public static boolean verifyMove(
        PvcsSelectionSet ss,
        PvcsContainer destination)
        throws PvcsCopyMoveNoSourceException,
        PvcsCopyMoveNoDestinationException,
        PvcsCopyMoveDestinationIsNonContainerException,
        PvcsCopyMoveDestinationIsChildOfSourceException,
        PvcsCopyMoveBackwardsMigrationException
    {
	PvcsSelectionSet destSet = new PvcsSelectionSet();
	destSet.appendSelection(destination);

	return (verifyMove(ss, destSet));
    }

    public static boolean verifyMove(
        PvcsSelectionSet ss,
        PvcsSelectionSet destSet)
        throws PvcsCopyMoveNoSourceException,
        PvcsCopyMoveNoDestinationException,
        PvcsCopyMoveDestinationIsNonContainerException,
        PvcsCopyMoveDestinationIsChildOfSourceException,
        PvcsCopyMoveBackwardsMigrationException
    {
	return (verifyCopyOrMove(ss, destSet, MOVE_OPERATION));
    }

    /**
     * Checks only the first source entity against the first destination. It returns true or throws
     * the exception for the first rule broken, in the order written here.
     */
    private static boolean verifyCopyOrMove(
        PvcsSelectionSet ss,
        PvcsSelectionSet destSet,
        int operation)
        throws PvcsCopyMoveNoSourceException,
        PvcsCopyMoveNoDestinationException,
        PvcsCopyMoveDestinationIsNonContainerException,
        PvcsCopyMoveDestinationIsChildOfSourceException,
        PvcsCopyMoveBackwardsMigrationException
    {
	// A null destination set is also reported as "no source".
	if (ss == null || destSet == null) {
	    throw (new PvcsCopyMoveNoSourceException());
	}

	PvcsEntity destination = (PvcsEntity) destSet.getFirst();
	if (destination == null) {
	    throw (new PvcsCopyMoveNoDestinationException());
	}

	PvcsEntity ent = (PvcsEntity) ss.getFirst();
	boolean isMigrationSource =
	    ent.getType().getTypeMgr().getRootType().equals(
	    "file53");
	boolean isMigrationDest =
	    destination.getType().getTypeMgr().getRootType().equals(
	    "file53");


	// Moving or copying from an ordinary database into a "file53" destination is refused. A
	// "file53" source may go to either kind.
	if (!isMigrationSource && isMigrationDest) {
	    throw (new PvcsCopyMoveBackwardsMigrationException());
	}

	PvcsType type = ent.getType();

	// For example, copying a folder into a project or root checks whether the destination accepts
	// the project type, because that is what a folder becomes there.
	if (ent.isA(PvcsTypeManager.FOLDER_TYPEID) && !isMigrationDest) {
	    // childType for folder is project so when copying folder into
	    // vm project or root, need to test childType project
	    type = ent.getType().getTypeMgr().getType(
		PvcsTypeManager.PROJECT_TYPEID);
	}

	try {
	    destination.getType().checkChildType(type);
	}
	catch (PvcsBadChildTypeException excep) {
	    throw (new PvcsCopyMoveDestinationIsNonContainerException());
	}

	// Walks from the destination up through its parents. For example, moving A into A/B reaches A
	// on the second step and throws. A destination equal to the source throws on the first step.
	PvcsEntity curEnt;
	for (curEnt = destination;
	     curEnt != null;
	     curEnt = curEnt.getParent()) {

	    if (curEnt.equals(ent)) {
		throw (new PvcsCopyMoveDestinationIsChildOfSourceException());
	    }
	}

        // A "file53" project may not go into another "file53" destination.
        if (isMigrationSource && ent.isA(PvcsTypeManager.PROJECT_TYPEID) 
                && isMigrationDest) {
            throw (new PvcsCopyMoveDestinationIsNonContainerException());
        }

        // If the destination is the same as the source's parent, do not allow the
        // move to happen.
        if (destination.equals(ent.getParent()))
            throw (new PvcsCopyMoveDestinationIsNonContainerException());

        // Queries the destination's children, with no filter, before approving.
        destination.getPvcsContainer().queryChildren(null, null, null);

	return (true);
    }

    /**
     * Returns whether a root provider exists for the given root path.
     */
    public static boolean isProjectRoot(String check)
    {
	// A provider lookup that throws is treated the same as finding no provider.
	try {
	    return (SuiteSystem.getSuiteSystem().getRootProvider(check) != null);
	}
	catch (PvcsIoProviderException ipex) {
	}
	return false;
    }

    /**
     * Decides whether the given creation password is accepted for the root path. File-server roots
     * are checked against the server. Other roots are checked against the local security settings.
     */
    public static boolean checkCreatePDBPassword(String pdbPass, String rootSpec,
	String userId, String userPass)
	throws UnableToOpenSecuritySettingsFileException, FsApiException
    {
	// no root spec, cannot check, assume it will succeed
	if (rootSpec == null || rootSpec.length() == 0) {
	    // With no root path there is nothing to check against, so creation may go ahead.
	    return true;
	}

	// if vault file server then check against the server
	if (ProjectFileAPI.shouldUseFileServer(rootSpec)) {
	    // A null stored password means the server sets none, so any given password, even null,
	    // passes this step.
	    String storedPass = ProjectFileAPI.getCreatePDBPassword(rootSpec);
	    // if password not specified and the server has one set then fail password
	    if (storedPass != null) {
		// the server keeps the password in encrypted form
		if (pdbPass == null 
		    || !storedPass.equals(Password.getEncryptedHex(pdbPass))) {
		    return false;
		}
	    }
	    // wait until now to check credentials to prevent exception from stopping
	    // check of password
	    ProjectFileAPI.checkUserAuthentication(rootSpec, userId, userPass);
	    return true;
	}
	else {
	    // Local roots compare the given password against the process-wide security settings.
	    JSecurityInfo jSecInfo =
	    JSecurityInfo.getJSecurityInfo();
	    return jSecInfo.checkPassword(pdbPass);
	}
    }
}
