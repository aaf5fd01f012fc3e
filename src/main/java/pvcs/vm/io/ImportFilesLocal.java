package pvcs.vm.io;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsCmdSet;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsListenerException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.i18n.I18n;
import pvcs.io.file.PvcsFile;
import pvcs.suite.ProjectCmdOptions;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsProjectNotFoundException;
import pvcs.suite.PvcsTransactionIo;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsInterface;
import pvcs.system.PvcsSystemInterface;
import pvcs.trackerlink.IssueLink;
import pvcs.trackerlink.IssueLinkException;
import pvcs.trackerlink.TrackerInfo;
import pvcs.trackerlink.TrackerLink;
import pvcs.util.MixedFilePath;
import pvcs.vm.AddWorkfilesCmdOptions;
import pvcs.vm.ArchiveDirAttribute;
import pvcs.vm.ImportArchivefilesCmdOptions;
import pvcs.vm.ImportFiles;
import pvcs.vm.NewVersionedItemCmdOptions;
import pvcs.vm.NewVersionedItemFromArchiveCmdOptions;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmProject;
import pvcs.vm.VmProjectCmdResultEvent;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionable;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.param.AssignVersionLabelCmdOptions;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CheckInInfo;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.ConfigItemSuffixValueList;
import pvcs.vm.param.EventTriggerData;
import pvcs.vm.param.ModifyArchivesCmdOptions;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmEmptyArchiveException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmNoSuchVersionLabelInArchiveException;
import pvcs.vm.param.VmSameNameArchiveException;
import pvcs.vm.param.VmVersionLabelAlreadyExistsInArchiveException;
import pvcs.vm.param.VmsContext;
import pvcs.vm.services.VmServices;
import pvcs.vm.services.VmSvcConfig;
import pvcs.vm.vms.file.PureJavaArchiveFile;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.WorkPath;

/**
 * <b>Title:</b> ImportFilesLocal
 * This class comprises the infrastructure to create versioned items and projects
 * from workfiles and archive files.
 * <b>Description:</b>  This object derives its functionality from the 
 * parameter objects <code>AddWorkfilesCmdOptions</code> and
 * <code>ImportArchivefilesCmdOptions</code>.<p>
 * <b>Provides</b><pre>
 *    ImportFiles interface</pre><p>
 **/

public class ImportFilesLocal implements ImportFiles,PvcsSystemInterface
{

  /**
	 * The check out revision number
	 */
	protected static String		c_CheckOutRev = "1.0";
  
	/**
	 * The initial revision number
	 */
	static final String			INITIAL_REV = "1.0";
  
	/**
	 * The initial none-previous revision number
	 */
	static final String			NO_PREVIOUS_REV = "None-previous";
  
	/** 
	*	The property connection for this pvcs persistent item
	*/
	protected PvcsConnection	m_connection;

	/** 
	*	The class object of the interface
	*/
	static Class				importFilesClass;

/**
 * This method removes existing entities
 * @param container The containing <code>PvcsContainer</code>
 * @param directoryList A <code>Vector</code> list of <code>PvcsEntity</code> instances
 */	
protected void removeExistingEntities(PvcsContainer container, Vector directoryList)
		throws PvcsListenerException
{
	String			entityPath = null;
	Enumeration		enumeration = null;
	PvcsCmdResultEvent cmdResultEvent = null;
		
	///// This can throw an exception
	for (enumeration = directoryList.elements(); (enumeration != null && enumeration.hasMoreElements());)
		///// Inner processing should not effect the processing of the loop as
		///// a whole although the caller may be interested in the state of
		///// the overall process of creation
		try
		{
			PvcsEntity child = (PvcsEntity)enumeration.nextElement();
			
			entityPath = child.getEntityPath();
			// A failing removal is reported with the path read before it, and the loop goes on.
			// The path is null if getEntityPath itself failed on the first child.
			container.removeChild(child);
		}
		catch
			(Exception e)
		{
			// Each failure gets its own event, so a listener sees every entity that was not
			// removed.
			cmdResultEvent = new PvcsCmdResultEvent(entityPath,e,0);
			pvcs.cmd.PvcsCmdSet.fireCmdResultEvent(cmdResultEvent);
		}
}
/**
 * This routine adds one project per each directory path within
 * <code>directoryList</code> to <code>container</code>.
 * @param container The containing <code>PvcsContainer</code> 
 * @param useFullPathOnly A <code>boolean</code> flag that determines whether the full path is used as the 
 *                        work path
 * @param directoryList A <code>Vector</code> list of <code>PvcsWorkItem</code> instances that use names as paths
 *                      to workfile directories
 */	
protected void processWorkDirectoryList(PvcsContainer container,
									    boolean useFullPathOnly, Vector directoryList) throws PvcsListenerException
{
	Enumeration				enumeration = null;
	String					path = null;
	VmProject				project = null;
	PvcsCmdResultEvent		cmdResultEvent = null;
	ProjectCmdOptions		options = null;
	PvcsWorkItem			workItem = null;
	String					projectName = null;
		
	options = new ProjectCmdOptions();
	options.setEntity(container);
	///// This can throw an exception
	for (enumeration = directoryList.elements(); (enumeration != null && enumeration.hasMoreElements());)
	{
		///// Inner processing should not effect the processing of the loop as
		///// a whole although the caller may be interested in the state of
		///// the overall process of creation
		try
		{
			///// Create and add the project to the container
			workItem = (PvcsWorkItem)enumeration.nextElement();
			path = workItem.getPath();
			// The trailing slash is stripped first so "a/b/" yields the leaf "b".
			projectName = MixedFilePath.getLeaf( MixedFilePath.stripTrailingSlash(path) );
						
			options.setProjectName(projectName);
			if (useFullPathOnly)
			{
				options.setWorkPath(MixedFilePath.stripTrailingSlash(path));
			}
			else
			{
				options.setWorkPath(projectName);
			}
			project = VmCmdSet.getCmdSet().newProject(options);
			
			///// Send a success message to the current cmd result listener
			cmdResultEvent = new VmProjectCmdResultEvent(
				I18n.getStr(this, "IMPORTFILESLOCAL_PROJECT_ADDED_SUCESSFULL", "{0}  Created Project.",projectName),
				null, 0, project);	
		}
		catch
			(Exception e)
		{
			///// Send a failure message to the current cmd result listener
			cmdResultEvent = new PvcsCmdResultEvent(I18n.getStr(this, "IMPORTFILESLOCAL_PROJECT_ADDED_FAILED", "Failed to create {0} as Project",projectName),
				e, 0);				
		}
		// Exactly one event is fired per directory, for success or failure.
		pvcs.cmd.PvcsCmdSet.fireCmdResultEvent(cmdResultEvent);	
	}
}
/**
 * This routine adds one project per each directory path within
 * <code>directoryList</code> to <code>container</code>.
 * @param container The containing <code>PvcsContainer</code>
 * @param useFullPathOnly A <code>boolean</code> flag that determines whether the full path is used as the 
 *                        archive directory
 * @param directoryList A <code>Vector</code> list of <code>Strings</code> that use names as paths
 *                      to archive directories
 * @param addArchiveDirAttr A <code>boolean</code> flag that determines whether the Archive Dir attribute is added
 *                          to the new project's definition 
 */
protected void processArchiveDirectoryList(PvcsContainer container, boolean useFullPathOnly,
										 Vector directoryList, boolean addArchiveDirAttr)
	throws PvcsListenerException
{
	String						path = null;
	PvcsEntity					project = null;
	PvcsCmdResultEvent			cmdResultEvent = null;
	Enumeration					enumeration = null;
	ProjectCmdOptions			options = null;
	String						projectName = null;
	
	options = new ProjectCmdOptions();		
	options.setEntity(container);
	///// This can throw an exception
	for (enumeration = directoryList.elements(); (enumeration != null && enumeration.hasMoreElements());)
	{
		///// Inner processing should not effect the processing of the loop as
		///// a whole although the caller may be interested in the state of
		///// the overall process of creation
		try
		{
			///// get the path
			path = (String)enumeration.nextElement();
			// The trailing slash is stripped first so "a/b/" yields the leaf "b" rather than an
			// empty name.
			projectName = MixedFilePath.getLeaf( MixedFilePath.stripTrailingSlash(path) );
			options.setProjectName(projectName);
			options.setWorkPath(projectName);
			project = VmCmdSet.getCmdSet().newProject(options);

			///// Set the Archive directory if set
			if (addArchiveDirAttr)
			{
				if (useFullPathOnly)
				{
					project.getCore().loadAttribute(ArchiveDirAttribute.ARCHIVEDIRID, path);
				}
				else
				{
					project.getCore().loadAttribute(ArchiveDirAttribute.ARCHIVEDIRID, projectName);
				}
			}
			///// Send a success message to the current cmd result listener
			cmdResultEvent = new PvcsCmdResultEvent(
				I18n.getStr(this, "IMPORTFILESLOCAL_PROJECT_ADDED_SUCESSFULL", "{0}  Created Project.",projectName),			
				null,0);
		}
		catch
			(Exception e)
		{
			///// Send a failure message to the current cmd result listener
			cmdResultEvent = new PvcsCmdResultEvent(
				I18n.getStr(this, "IMPORTFILESLOCAL_PROJECT_ADDED_FAILED", "Failed to create {0} as Project",path),e,0);				
		}
		pvcs.cmd.PvcsCmdSet.fireCmdResultEvent(cmdResultEvent);	
	}
}
/**
 * This routine creates versioned items from the workfiles within
 * <code>workfileDirectoryList</code>, optionally checking them in and out.
 * @param addParams The parameters specific for the underlying new versioned item cmnd
 * @param addWorkfileParams The parameters specific for the add workfiles operation
 * @param workfileDirectoryList A <code>Vector</code> list of <code>PvcsWorkItem</code> instances consisting
 *						    of path and leaf file components from which to create versioned items
 */		    
protected void processWorkfileList(NewVersionedItemCmdOptions addParams, AddWorkfilesCmdOptions addWorkfileParams,
				  Vector workfileDirectoryList) throws PvcsActionCancelledByUserException, 
										   PvcsProjectNotFoundException, PvcsListenerException
{
	///// Local vars
	Enumeration						enumeration       = null;
	PvcsWorkItem					workItem          = null;
	String							workItemName      = null;
	String							workItemPath      = null;
	EventTriggerData				eventTriggerData  = null;
	CheckInCmdOptions				checkInParams     = null;
	int								workPathType      = 0;
	CheckOutCmdOptions				checkOutOptions   = null;
	VmVersionable					versionable       = null;
	VmProject						vmProject         = null;
	PvcsEntity						item              = null;
	CheckInInfo                     outCheckIn        = null;	
	int								trackerInString   = 0;
	IssueLink                       issueLink         = null;
	TrackerLink						trackerLink       = null;
	PvcsCmdResultEvent				cmdResultEvent      = null; 
	String							itemPath          = null;
	boolean specificWorkPath        = false;

	///// Verify that the given container can in fact have a versioned item child
	///// and fetch the corresponding vm project
	if (addWorkfileParams.getParentContainer().isA(VmTypeManager.VM_ROOT_ATTRID))
	{
		vmProject = VmTypeManager.getVmProject(addWorkfileParams.getParentContainer());
	}
	else
	{
		///// Traverse hierarchy for first project instance
		PvcsEntity projectEntity = addWorkfileParams.getParentContainer();
		while (!projectEntity.isA(VmTypeManager.VM_PROJECT_ATTRID))
		{
			projectEntity = (PvcsEntity)projectEntity.getParent(VmTypeManager.VM_PROJECT_ATTRID);
			if (projectEntity == null)
			{
				throw new PvcsProjectNotFoundException(projectEntity);
			}
		}
		///// We have found a reference to a project parented by the container
		vmProject = VmTypeManager.getVmProject(projectEntity);
	}
	
	///// Resolve flags
	specificWorkPath = (addParams.getWorkItemPath() == null) ? false : true;
	
	///// Create initial state check in options prototype from a clone of the given options
	checkInParams  = null;
	if (addWorkfileParams.getCheckInCmdOptions() != null)
	{
		// A clone is used because the flags below are rewritten for this import. The caller's
		// options object stays unchanged.
		checkInParams = (CheckInCmdOptions)addWorkfileParams.getCheckInCmdOptions().clone();
		
		if (checkInParams.getIssueLinkExe() != null)
		{
			issueLink = new IssueLink(checkInParams.getIssueLinkExe(),
						  4, 
						  checkInParams.getEntityPathPrefix(),
						  checkInParams.getIssueLinkInfo());
			// Issue link descriptions are always prepended. A tracker link set below overrides
			// this with its own prepend setting.
			checkInParams.setTrackerPrepend( true );
		}

		///// if the issue tracker is filled in
		trackerLink = addWorkfileParams.getCheckInCmdOptions().getTrackerLink(); 
		if (trackerLink != null)
		{
			checkInParams.setTrackerPrepend( trackerLink.isPrepend() );
			trackerLink.resetEnumeration();
			
			// The version label is copied from the cloned check-in options so tracker labels match
			// the label given for the check-in.
			trackerLink.setVersionLable(checkInParams.getVersionLabel());
			// A tracker link with no entries is dropped so the per-item lookups and interim
			// commits are skipped.
			if (trackerLink.getSize() == 0)
			{
				trackerLink = null;
			}
		}
	}

	///// Create the check out options
	checkOutOptions   = getCheckOutCmdOptions();

	// The check-out revision follows the requested check-in revision so the same revision is
	// locked. It falls back to c_CheckOutRev, "1.0", the first revision of a new archive.
	if ((checkInParams != null) && (checkInParams.getRevisionNumber() != null))
	{
		checkOutOptions.setRevision(checkInParams.getRevisionNumber());
	}
	else
	{
		checkOutOptions.setRevision(c_CheckOutRev);
	}
	checkOutOptions.setEventTriggerMask(1);

	///// When copying files to the project location the lock is taken by the following check out
	if (addWorkfileParams.getCopyFilesToProjectLocation() && checkInParams != null && 
		checkInParams.getKeepLocked() )
	{
		// With copying to the project location, the check-in gives up the lock and the following
		// check-out takes it, carrying over the check-in's promotion group settings so the lock
		// lands on the same group.
		checkInParams.setKeepLocked(false);
		checkOutOptions.setAfterCheckOutOption(1);
		checkOutOptions.setTargetPromotionGroup(checkInParams.getPromotionGroup());
		checkOutOptions.setUseDefaultPromoGroup(checkInParams.useDefaultPromoGroup());
	}

	if (checkInParams != null )
	{
		// Without copying and without a top-level archive directory the workfile stays where it
		// is, so the work path attribute decides the location. Otherwise the check-in targets the
		// work item itself.
		if ((! addWorkfileParams.getCopyFilesToProjectLocation()) && addWorkfileParams.getTopLevelArchiveDirectory() == null)
		{
			checkInParams.setUseWorkpathAttribute(true);
		}
		else
		{
			checkInParams.setUseWorkpathAttribute(false);
			checkInParams.setWorkItemTarget(true);
			///// we have to set deleteworkitem = yes on CIN option to properly update workfile
			if (addWorkfileParams.getCopyFilesToProjectLocation() )
			{	
				checkInParams.setNoWorkfileUpdate(true);
				// Forcing the work item deletion on check-in here means the copied workfile is
				// removed after check-in, so the later check-out writes the project-location copy.
				// trackerInString records that the flag was forced, and only then is the
				// checked-out file deleted after the loop body's check-out step.
				if (checkInParams.getDeleteWorkItem() == 0)
				{
					checkInParams.setDeleteWorkItem(1);
					trackerInString = 1;
				}
			}
		}
	}


	///// Start a bulk launch if possible
	if (m_connection != null)
	{
		// Begin and end of the connection block bracket the whole loop. endBlock sits in the
		// finally block, so an exception escaping the loop still ends the block.
		m_connection.beginBlock();
	}

	enumeration = workfileDirectoryList.elements();
	try
	{
		// Each item is handled in its own try, so one failing file is reported and the loop
		// continues. Only a user cancel or a lock conflict stops the import.
		while (enumeration != null && enumeration.hasMoreElements())
		{
			try
			{			
				///// get current workItem
				workItem     = (PvcsWorkItem)enumeration.nextElement();
				itemPath = workItem.getPath();
				workItemPath = MixedFilePath.getParent(workItem.getPath());
				workItemName = MixedFilePath.getLeaf(workItem.getPath());
			
				// Only with a top-level archive directory is the archive name computed per item.
				// Otherwise the create-archive options keep whatever file name they already hold.
				if (addWorkfileParams.getTopLevelArchiveDirectory() != null)
				{
					String archiveName = null;
					/////
					///// If we don't have the suffix table
					////// don't use the conflict method; use the default behavior
					/////
					if (addParams.getSuffixTable() == null)
					{
						// This will check to see if the file name is already in use
						try
						{
							// A same-name conflict is not resolved here. The plain leaf name is
							// passed on and the create-archive command applies the
							// conflicting-archive action set below.
							archiveName = vmProject.computeArchiveName(workItemName);
						}
						catch (VmSameNameArchiveException e9)
						{
							// If we get an exception we don't make this a conflicting name so it is 
							// handled in the create archive file cmd set
							archiveName = workItemName;
						}
					}
					else
					{
						// compute using the suffix table to ensure uniqueness
						archiveName = vmProject.computeArchiveLeafName(workItemName,addParams.getSuffixTable());
					}
					///// Override defaults in master params buffer to support user changes to the
					///// leaf of the URL string
					if (MixedFilePath.isAbsolute(archiveName))
					{
						// addParams is shared across iterations, so this file name stays set until
						// the next item overwrites it.
						addParams.getCreateArchiveCmdOptions().setFileName( archiveName ); 
					}
					else
					{
						
						addParams.getCreateArchiveCmdOptions().setFileName( 
							MixedFilePath.addLeaf
							(addWorkfileParams.getTopLevelArchiveDirectory(),archiveName) );
					}
			
					///// If there is already a versioned item with this name increment will be appended
					///// otherwise error return will occur and the name will not be changed
					///// matches with UI default.
					addParams.setConflictingArchiveAction( 2 );
				}
				// The work path type is 2 for remote work items and 1 otherwise. It is applied to
				// both the name and the path.
				workPathType = workItem.isRemote() ?  2 : 1;
				
				addParams.setWorkItemName(new WorkPath(workItemName,(byte)workPathType));

				// A work item path given by the caller is kept for every item. Otherwise each item
				// gets either its own parent directory or "." relative to the project work
				// location.
				if ( ! specificWorkPath)
				{
					///// Use local or Relative path based on import option newSubDirs either flat or maintaining
					///// Directories both are relative to project work location
				  if (addWorkfileParams.getUseWorkfileLocation())
				  { 
					addParams.setWorkItemPath(new WorkPath(workItemPath,(byte)workPathType));
				  }
				  else
				  {
					 addParams.setWorkItemPath(new WorkPath(".",(byte)workPathType));  
				  }
				}
				
				///// Execute the add cmnd
				VmCmdSet currentVmCmdSet = VmCmdSet.getCmdSet();
			
				///// Execute the create cmnd which follows the above create archive
				item = currentVmCmdSet.newVersionedItem(addParams);

				/// clear description if not using create all
			if (! addParams.getCreateArchiveCmdOptions().getUseDescriptionForAll())
				{
					addParams.getCreateArchiveCmdOptions().setDescription(null);
				}
				
				///// Below is a check-in post processing if checkInParams is available
				if (checkInParams != null)
				{

					if (issueLink != null)
					{
					   issueLink.setEntityPath(item.getEntityPath());
					   checkInParams.setTrackerDescription(issueLink.getDescription());
					}
					TrackerInfo trackerInfo = null;
					if (trackerLink != null )
					{
					   String entityPath = item.getEntityPath();
	 				   if (entityPath != null)
	 				   {
	 					   // Tracker entries are matched by the new item's entity path. No match
	 					   // leaves trackerInfo null, and then no tracker labels are assigned.
	 					   trackerInfo = trackerLink.findChange( entityPath );
	 				   }
					   if (trackerInfo != null)
					   {
							trackerLink.getScrComment( trackerInfo );
							checkInParams.setTrackerDescription(trackerInfo.getDescription());
					   }
					}
					
					///// Set local fields to a specific item's context
					versionable = VmTypeManager.getVmVersionable(item);
					checkInParams.setWorkItem(workItem);
					
					eventTriggerData = currentVmCmdSet.extractProjectData(
						item, checkInParams);
					///// Detect a post put event trigger
					VmServices services = VmTypeManager.getVmServices(addWorkfileParams.getParentContainer());
					VmsContext currentProjContext = vmProject.getVmsContext(true);
					VmSvcConfig config = services.getVmSvcConfig();
					ConfigItemSuffixValueList ePostValues = null;
					Enumeration suffixes= null;
					String curSuffix = null;
					String ePostCmd = null;					
					ePostValues = (ConfigItemSuffixValueList)config.getValue(currentProjContext, 
								                                             77, false);
					// Only the first suffix ending in "postput" or "allevents" (case-insensitive)
					// is taken. One match is enough to require the save.
					for (suffixes = ePostValues.getSuffixes(); suffixes != null && suffixes.hasMoreElements();)
					{
						curSuffix = (String)suffixes.nextElement();
						if (curSuffix.toLowerCase().endsWith("postput") || 
							curSuffix.toLowerCase().endsWith("allevents"))
						{
							ePostCmd = (String)ePostValues.getValue(curSuffix);
							break;
						}
					}
					
					///// If POST Present -- save project
					if (ePostCmd != null)
					{
						// A post-put or all-events trigger may run outside this transaction, so
						// pending project changes are saved before the check-in fires it.
						addWorkfileParams.getParentContainer().getTransaction().saveChanges();
					}
					outCheckIn = versionable.checkIn(checkInParams);
					
					///// Execute post check in actions (labels and tracker updates)
					String localCheckinRevisionNumber = checkInParams.getRevisionNumber();
					// An empty or absent check-in revision means the archive got its initial
					// revision, so labels and tracker records use INITIAL_REV ("1.0").
					if (localCheckinRevisionNumber == null || localCheckinRevisionNumber.length() == 0 )
					{
						localCheckinRevisionNumber = INITIAL_REV;
					}	
					if (issueLink != null )
					{
 					   issueLink.setProcessed(localCheckinRevisionNumber);
 					   assignLabels( issueLink.getLabels(), localCheckinRevisionNumber, versionable, eventTriggerData );
					}
					
					if (trackerLink != null && trackerInfo != null)
					{
						// The new and old revisions are recorded only when the check-in returned
						// info. A new archive has no previous revision, hence NO_PREVIOUS_REV. The
						// change is marked committed either way.
						if (outCheckIn != null)
						{
							trackerInfo.setNewRevision(localCheckinRevisionNumber);
							trackerInfo.setOldRevision(NO_PREVIOUS_REV);
						}
						trackerInfo.setCommitOk( true );
						
						assignLabels( trackerLink.getVersionLabels(trackerInfo), localCheckinRevisionNumber, versionable, eventTriggerData );
					}
					
					if (addWorkfileParams.getCopyFilesToProjectLocation() && ! addWorkfileParams.getDisableCheckOut())
					{		
						///// dont check out if addWorkfileParams.getDisableCheckOut()
						versionable.checkOut(checkOutOptions);
					}
					
					///// Delete the checked out workfile when the delete workitem option was forced
					if (trackerInString == 1)
					{
						// The computed work item exists only after a check-out ran, so with
						// check-out disabled nothing is deleted.
						PvcsWorkItem workItemCheckOut = checkOutOptions.getComputedWorkItem();
						File workFile;
						if (workItemCheckOut != null)
						{
							workFile = workItemCheckOut.getFile(1);
							if (workFile.exists())
							{
								// The deletion goes through PvcsFile rather than File.delete.
								PvcsFile tempPf = new PvcsFile(workFile.getAbsolutePath());
								tempPf.delete();
							}
						}	
					}	
				}
				//// NOTE!!! - must add item, check in info and description to vector to match event handler on ui
				Vector vector = new Vector();
				vector.add(0,item);
				vector.add(1,outCheckIn);
 				if (checkInParams != null)
 				{
  					vector.add(2,checkInParams.getChangeDescription());
 				}
 				else
 				{
           				vector.add(2,"");
 				}
    			cmdResultEvent = new PvcsCmdResultEvent(itemPath,vector,0);                                        
			}
			catch
				(PvcsActionCancelledByUserException e3)
			{
				// Tracker changes made so far are committed before the cancel is reported and
				// rethrown, so processed entries are not lost.
				if (trackerLink != null )
				{
					///// perform interim commit
					trackerLink.commitChanges();
				}
				///// Send a failure message to the current cmd result listener
				cmdResultEvent = new PvcsCmdResultEvent(itemPath,e3,0);
				// The cancel event is fired here because the rethrow skips the common fire at the
				// loop end.
				pvcs.cmd.PvcsCmdSet.fireCmdResultEvent(cmdResultEvent);
				throw e3;
			}
			catch
				(PvcsLockedByOtherException e4)
			{
				///// Raise exception here should never be here
				throw new PvcsRuntimeException(e4.toString());
			}
			catch
				(Exception exception2)
			{			
				// On an ordinary failure the tracker changes are committed too, and the loop goes
				// on with the next item.
				if (trackerLink != null )
				{
					///// perform interim commit
					trackerLink.commitChanges();
				}
				///// Send a failure message to the current cmd result listener
				cmdResultEvent = new PvcsCmdResultEvent(itemPath,exception2,0);
			}
			// itemPath is reset so a failure before the next item's path is read does not report
			// the previous item's path.
			itemPath = null;		
			pvcs.cmd.PvcsCmdSet.fireCmdResultEvent(cmdResultEvent);
		}
	}
	finally
	{
		if (issueLink != null )
		{
			try
			{
				// Issue link selections are processed even after a cancel. Their errors are
				// ignored so they cannot hide the original exception.
				issueLink.processAllSelections();
			}
			catch (IssueLinkException e6 )
			{
			}
		}
	
		///// End the bulk launch
		if (m_connection != null)
		{
			m_connection.endBlock();
		}
	}
}
/**
 * This routine creates versioned items from the archive files within
 * <code>archiveFileList</code>.
 * @param addParams The parameters specific for the underlying new versioned item from archive cmnd
 * @param addArchiveFileParams The parameters specific for the import archive files operation
 * @param archiveFileList A <code>Vector</code> list of <code>String</code> instances consisting
 *							   of path and leaf file components from which to create versioned items
 */		
protected void processArchiveFilesList(NewVersionedItemFromArchiveCmdOptions addParams, ImportArchivefilesCmdOptions addArchiveFileParams,
				  Vector archiveFileList) throws PvcsActionCancelledByUserException, 
										   PvcsProjectNotFoundException, PvcsListenerException
{
	///// local vars
	Enumeration					enumeration       = null;
	String						archivePath       = null;
	VmVersionable 				versionable       = null;
	VmVersionedItem				versionedItem     = null;
	PvcsCmdResultEvent			cmdResultEvent    = null;
	CheckOutCmdOptions			checkOutOptions   = null;
	
	///// Check out options, if a check out is requested
	checkOutOptions = addArchiveFileParams.getCheckOutCmdOptions();
	
	///// This can throw an exception
	for (enumeration = archiveFileList.elements(); (enumeration != null && enumeration.hasMoreElements());)
	{
		///// Inner processing should not effect the processing of the loop as
		///// a whole although the caller may be interested in the state of
		///// the overall process of creation
		try
		{
			///// Get the archive path
			archivePath = (String)enumeration.nextElement();
			addParams.setArchivePath(archivePath);
			
			///// create the new versioned item from the archive path
			versionedItem = VmCmdSet.getCmdSet().newVersionedItemFromArchive(addParams);

			///// see if its a split pure java archive file
			if (pvcs.vm.vms.file.PureJavaArchiveFile.isArchiveSplit(archivePath))
			{
				///// get the descendent versionable for the newly created versioned item
				ModifyArchivesCmdOptions modifyArchivesCmdOptions = new ModifyArchivesCmdOptions();
				modifyArchivesCmdOptions.setRevLibPath(archivePath);
				VmVersionable modifiedVer = VmTypeManager.getVmVersionable(versionedItem);
				modifiedVer.modifyArchiveAttributes(modifyArchivesCmdOptions);
			}

			///// Check Out
			if (checkOutOptions != null)
			{
				///// get the descendent versionable for the newly created versioned item
				versionable = VmTypeManager.getVmVersionable(versionedItem);
				versionable.checkOut(checkOutOptions);
			}

			///// Send a success message to the current cmd result listener
			cmdResultEvent = new PvcsCmdResultEvent(archivePath,null,0);
		}
		catch
			(VmEmptyArchiveException e2)
		{
			// An empty archive is reported with error state 1 as a warning, and the import
			// continues.
			e2.setErrorState(1);
			///// Send a warning message to the current cmd result listener
			cmdResultEvent = new PvcsCmdResultEvent(archivePath,e2,0);				
		}
		catch
			(PvcsActionCancelledByUserException e3)
		{
			///// Send a failure message to the current cmd result listener
			cmdResultEvent = new PvcsCmdResultEvent(archivePath,e3,0);
			// The event is fired before the rethrow because the common fire at the loop end is
			// skipped.
			pvcs.cmd.PvcsCmdSet.fireCmdResultEvent(cmdResultEvent);
			throw e3;
		}
		catch
			(PvcsLockedByOtherException e4)
		{
			///// Raise exception should never be here
			throw new PvcsRuntimeException(e4.toString());
		}
		catch
			(Exception e5)
		{
			///// Send a failure message to the current cmd result listener
			cmdResultEvent = new PvcsCmdResultEvent(archivePath,e5,0);
		}
		pvcs.cmd.PvcsCmdSet.fireCmdResultEvent(cmdResultEvent);
	}
}
/**
 * This is the default check out cmd options prototype used by the 
 * workfile iteration process
 * @return a <code>CheckOutCmdOptions</code> instance
 */
protected CheckOutCmdOptions getCheckOutCmdOptions()
{
	// In this prototype the work item is overwritten, and no branch or multiple locks are allowed.
	CheckOutCmdOptions result = new CheckOutCmdOptions();
	result.setAfterCheckOutOption(0);
	result.setOverwriteWorkItem(1);
	result.setBranchPermitted(0);
	result.setMultilock(0);
	
	///// Ensures the path attribute is used to determine the overall keepworkpath op
	result.setUseWorkpathAttribute(true);
	return result;
}
/**
 * This method provides a bulk interface for the instantiation of
 * versioned items and projects from local workfiles
 * @param container The containing <code>PvcsContainer</code>
 * @param directoryListNames A <code>Vector</code> instance containing the <code>PvcsEntity</code>
 *                           instances to remove from <code>container</code> first
 * @param archivePathNames A <code>Vector</code> instance containing the <code>PvcsWorkItem</code>
 *                        workfiles from which versioned items are created
 * @param archiveDirectoryListNames A <code>Vector</code> instance containing the <code>PvcsWorkItem</code>
 *                                  workfile directories from which projects are created
 * @param addDirectoryParams A <code>AddWorkfilesCmdOptions</code> params block containing behavioural parameters fetched 
 * 				            at the time of call also accessed at post processing time
 * @param addArchiveParams A <code>NewVersionedItemCmdOptions</code> params block containing behavioural parameters 
 * @exception pvcs.exception.PvcsActionCancelledByUserException thrown when the user has selected
 *                                                              quit to some query by the cmn
 * @exception pvcs.suite.PvcsProjectNotFoundException
 * @exception pvcs.exception.PvcsListenerException Thrown when the underlying cmd encounters an
 * 						                    ambiguous behavioural condition
 * @exception pvcs.exception.PvcsIoException Thrown when the system encounters an catastrophic io condition
 * @exception java.io.IOException Thrown in case of commit and io problem
 */
public void createVersionedItems(PvcsContainer container, Vector directoryListNames,
								 Vector archivePathNames, Vector archiveDirectoryListNames,
								AddWorkfilesCmdOptions addDirectoryParams, 
								NewVersionedItemCmdOptions addArchiveParams)
							throws PvcsActionCancelledByUserException, 
								   PvcsProjectNotFoundException,
								   PvcsListenerException,
								   PvcsIoException, 
								   IOException
{
	///// Local vars
	PvcsTransactionIo		trs                 = null;
	boolean					transactionExists           = false;
		
	///// get the containers transaction for performance
	trs = container.getTransaction();
	// Only a transaction opened here is saved. An outer transaction keeps control of the save,
	// while endTransaction always runs to balance beginTransaction.
	transactionExists = trs.inTransaction();
	trs.beginTransaction();
	
	try
	{
		///// Remove any identically named items from the hierarchy
		removeExistingEntities(container,directoryListNames);
		
		///// Handle workfile and directory lists
		processWorkfileList(addArchiveParams, addDirectoryParams, archivePathNames);		
		// Without copying files, the projects keep the full directory path as work path. With
		// copying, only the leaf name is used, relative to the parent.
		processWorkDirectoryList(container, !addDirectoryParams.getCopyFilesToProjectLocation(), archiveDirectoryListNames);

		///// save changes only if no transaction was already open
		if (!transactionExists)
		{
			trs.saveChanges();
		}
	}
	finally
	{
		///// Always end the transaction
		trs.endTransaction(); 
	}
}
/**
 * This method provides a bulk interface for the instantiation of
 * versioned items and projects from archive files
 * @param container The containing <code>PvcsContainer</code>
 * @param directoryListNames A <code>Vector</code> instance containing the <code>PvcsEntity</code>
 *                           instances to remove from <code>container</code> first
 * @param archivePathNames A <code>Vector</code> instance containing <code>String</code>
 *                        paths of the archive files from which versioned items are created
 * @param archiveDirectoryListNames A <code>Vector</code> instance containing <code>String</code>
 *                                  paths of the archive directories from which projects are created
 * @param addDirectoryParams A <code>ImportArchivefilesCmdOptions</code> params block containing behavioural parameters fetched
 * 				            at the time of call also accessed at post processing time
 * @param addArchiveParams A <code>NewVersionedItemFromArchiveCmdOptions</code> params block containing behavioural parameters 
 * @exception pvcs.exception.PvcsActionCancelledByUserException thrown when the user has selected
 *                                                              quit to some query by the cmn
 * @exception pvcs.suite.PvcsProjectNotFoundException
 * @exception pvcs.exception.PvcsListenerException Thrown when the underlying cmd encounters an
 * 						                    ambiguous behavioural condition
 * @exception pvcs.exception.PvcsIoException Thrown when the system encounters an catastrophic io condition
 * @exception java.io.IOException Thrown in case of commit and io problem
 */
public void createVersionedItemsFromArchives(PvcsContainer container, Vector directoryListNames,
								 Vector archivePathNames, Vector archiveDirectoryListNames,
								 ImportArchivefilesCmdOptions addDirectoryParams,  
								 NewVersionedItemFromArchiveCmdOptions addArchiveParams)
							throws PvcsActionCancelledByUserException, 
								   PvcsProjectNotFoundException,
								   PvcsListenerException,
								   PvcsIoException, 
								   IOException
{
	///// Local vars
	PvcsTransactionIo		trs                 = null;
	boolean					transactionExists           = false;
		
	///// get the containers transaction for performance
	trs = container.getTransaction();
	// Only a transaction opened here is saved. An outer transaction keeps control of the save, and
	// endTransaction always balances beginTransaction.
	transactionExists = trs.inTransaction();
	trs.beginTransaction();
	
	try
	{
		///// Remove any identically named items from the hierarchy
		removeExistingEntities(container, directoryListNames);
		
		///// Handle archive file list
		processArchiveFilesList(addArchiveParams, addDirectoryParams,  archivePathNames);
		boolean addArchiveDirAttr = false;
		boolean useFullPathOnly   = false; 
		
		// With a top-level archive directory the archive dir attribute is set from the leaf name.
		// The full path is used only when not copying and the container is the parameters' parent
		// container.
		if (addDirectoryParams.getTopLevelArchiveDirectory() != null)
		{
			///// set the archive directory attribute on the new projects
			addArchiveDirAttr = true;
		}
		else
		{
			///// use the full path as archive directory only if
			///// 1. top level archive directory not present  AND
			///// 2. files are not copied to the project location AND 
			///// 3. We are adding the archive files to this project/container
		    if (addDirectoryParams.getCopyFilesToProjectLocation())
 		    {
 		    	useFullPathOnly = false;
 		    }
 		    else if (container == addDirectoryParams.getParentContainer())
 		    {
 		        useFullPathOnly = true;
 		    }
 		    else
 	       	{
	       		useFullPathOnly = false;
 		    }

		}
				
		processArchiveDirectoryList(container, useFullPathOnly, archiveDirectoryListNames, addArchiveDirAttr);
		
		///// save changes only if no transaction was already open
		if (!transactionExists)
		{
			trs.saveChanges();
		}
	}
	finally
	{
		///// Always end the transaction
		trs.endTransaction(); 
	}
}
/**
 * This method surfaces the underlying <code>PvcsInterface</code> assoc with the
 * connection.
 * @param interClass The interface class to get the instance for
 * @return A <code>PvcsInterface</code> subclass
 * @see pvcs.system.PvcsInterface
 */

public PvcsInterface getInterface(Class interClass)
{
	// This needs init to have been called first, otherwise m_connection is null.
	return m_connection.getInterface(interClass);
}
/**
 * This method retrieves a boolean that informs the holding instance of the underlying
 * connection's support for the given interface  
 * @param interfaceClass the interface class
 * @return <b><code>true</code></b> if interface is supported
 * @see pvcs.system.PvcsSystemInterface
 * @see pvcs.system.PvcsInterface
 */
public boolean hasInterface(Class interfaceClass)
{
	return m_connection.hasInterface(interfaceClass);
}
/**
 * This method installs the required connection point to the holder implementing this method
 * @param conn The <code>PvcsConnection</code> holding all vars required
 *             to access the underlying item
 */	
public void init(PvcsConnection conn)
{
	m_connection = conn;
}
/**
 * Lazily resolves the <code>ImportFiles</code> interface class
 * @return the interface class
 */
public Class getInterfaceClass()
{
	// The class is resolved once and cached in the static field.
	return (importFilesClass == null) ? (importFilesClass = classForName("pvcs.vm.ImportFiles")) : importFilesClass;
}
static Class classForName(String className)
{
	try
	{
		return Class.forName(className);
	}
	catch (ClassNotFoundException cnfe)
	{
		// A missing interface class is turned into an Error because this method declares no
		// checked exceptions.
		throw new NoClassDefFoundError(cnfe.getMessage());
	}
}
protected static void assignLabels( Vector labels, String rev, VmVersionable versionable, EventTriggerData eventTriggerData )
		throws VmAccessViolationException, VmArchiveOpenedReadOnlyException,
		       PvcsFileSystemFileBusyException, VmNoSuchRevisionException, VmNoSuchVersionLabelInArchiveException,
		       PvcsActionCancelledByUserException, VmVersionLabelAlreadyExistsInArchiveException,
		       PvcsException
{
 	/////// loop through the labels
 	if ( labels != null )
 	{
 		// One options object is reused for all labels, and only the label name changes between
 		// calls. A null label list assigns nothing.
 		AssignVersionLabelCmdOptions assignLabelOptions = new 
 			AssignVersionLabelCmdOptions( rev, null, false, 1, 
 			                              false );
 		assignLabelOptions.setEventTriggerData( eventTriggerData );

 		for ( int xloop = 0; xloop < labels.size(); xloop++ )
 		{
 			String trackerLabel = (String) labels.elementAt( xloop );			   
 			assignLabelOptions.setVersionLabel( trackerLabel );
 			///// assign version label to item
 			versionable.assignVersionLabel( assignLabelOptions );
 		}
 	}
}
}
