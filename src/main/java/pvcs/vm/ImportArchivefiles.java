/*
 * Turns a selection of existing archive files and archive directories into versioned items under a
 * project container. perform() takes the selection and runs importArchives() over it, then
 * processDirectories() over the same selection. processDirectories() builds a list of each
 * matching subdirectory's entries and feeds it back to importArchives(), recursing when asked.
 * importArchives() tests each path and asks the user about existing entities, unexpected archive
 * suffixes and overwriting copied archives. It collects the accepted paths and hands them in one
 * batch to ImportFiles.createVersionedItemsFromArchives(). The 5.3 flag, the suffix table and the
 * shared new-item options are set once in the constructor and read on every pass.
 */
package pvcs.vm;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.cmd.CmdContext;
import pvcs.cmd.PcliVars;
import pvcs.cmd.PvcsCmdInfo;
import pvcs.cmd.PvcsCmdProgressEvent;
import pvcs.cmd.PvcsCmdResultAction;
import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsCmdSet;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.event.PvcsPromptingCallbackEventSource;
import pvcs.exception.FsUserAuthenticationException;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsListenerException;
import pvcs.exception.PvcsNotSupportedException;
import pvcs.i18n.I18n;
import pvcs.io.file.FileSystemIterator;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileDirect;
import pvcs.io.file.PvcsFileLib;
import pvcs.io.file.StatInfo;
import pvcs.session.PvcsSession;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectNotFoundException;
import pvcs.suite.PvcsTypeManager;
import pvcs.system.PvcsConnection;
import pvcs.util.ArrayBean;
import pvcs.util.IllegalRegularExprException;
import pvcs.util.MixedFilePath;
import pvcs.util.SetUID;
import pvcs.vm.param.ConfigItemSuffixValueList;
import pvcs.vm.param.PromptingCallbackState;
import pvcs.vm.param.VmArchiveIOException;
import pvcs.vm.param.VmCorruptArchiveException;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmExpectingFilenameException;
import pvcs.vm.param.VmNoSuchArchiveException;
import pvcs.vm.param.VmsFileInfo;
import pvcs.vm.param.YesNoPromptEvent;
import pvcs.vm.services.VmServices;
import pvcs.vm.services.VmSvcArchive;
import pvcs.vm.vms.ArchiveSearch;
import pvcs.vm.vms.Mutex;
import pvcs.vm.vms.file.PureJavaArchiveFile;

/**
 * Class responsible for importing existing Archive Files into
 * versioned items.
 */
public class ImportArchivefiles implements PvcsCmdResultAction
    {
    //--- Used to name temporary archive files.
    public static final String TMP_ARCHIVE_PREFIX = "pv";
    /**
     * processDirectories() drops directory entries whose names start with TMP_ARCHIVE_PREFIX and
     * end with this extension, so temporary archives are never imported.
     */
    public static final String TMP_ARCHIVE_EXT = ".tmp";

    //--- Suffix Messages
    /**
     * Resource key for the overwrite existing archives yes/no prompting.
     */
    public static final String OVERWRITE_EXISTING_ARCHIVES_KEY = "IMPORTARCHIVE_OVERWRITE_EXISTING_ARCHIVEFILE";

    /**
     * Default localized value for the overwrite existing archives yes/no prompting.
     */
    public static final String OVERWRITE_EXISTING_ARCHIVES_VAL = "Overwrite existing archive named {0}.  YES to overwrite? No to skip?";

    /**
     * Resource key for the Accept Undefined Archive Suffixes prompting.
     */
    public static final String CONFIRM_ACCEPT_UNDEFINED_ARCHIVESUFFIX_KEY = "CONFIRM_ACCEPT_UNDEFINED_ARCHIVESUFFIX_MSG";

    /**
     * Default localized value for AcceptUndefinedArchiveSuffix support.
     */
    public static final String CONFIRM_ACCEPT_UNDEFINED_ARCHIVESUFFIX_VAL = "The suffix for archive:\n\n{0}\n\ndoes not match the archive suffix defined in "
    		+"the current project's configuration. The command-line interface may not find these archives when wildcard operations are performed. "
    		+"Do you want to continue?";

    //--- I18N
    public static final String c_PreprocessingText = I18n.getStr(ImportArchivefiles.class.getName(),
                                                                 "IMPORTARCHIVE_PREPROCESSING_PROGRESS",
                                                                 "Pre-processing archive file list...");

    //--- Members
    protected ImportArchivefilesCmdOptions m_cmdOptions = null;

    protected PvcsConnection m_connection = null;

    protected PvcsSession m_session = null;

    /**
     * Does the real creation of versioned items; importArchives() calls it once per pass with the
     * lists it collected.
     */
    protected ImportFiles m_importFiles = null;

    protected VmServices m_vmServices = null;

    protected VmSvcArchive m_vmSvcArchive = null;

    /**
     * The project that owns the target container; the constructor finds it. Its context supplies
     * the suffix configuration, its archive leaf-name rule is used for the suffix check, and its
     * user id and password are used to stat each path.
     */
    protected VmProject m_parentProject = null;

    /**
     * True when the remote root type (or the root type, if there is no remote one) is "file53". In
     * that case directories are rejected, existing items are also looked up across the whole
     * project, and perform() skips processDirectories().
     */
    protected boolean m_root53PDB = false;

    /**
     * Maps lower-cased configured suffixes to their values; passed to computeArchiveLeafName() to
     * work out the leaf name an archive would be expected to have.
     */
    protected Hashtable m_suffixTable = null;

    /**
     * One options object shared by every importArchives() pass, including recursive ones; each
     * pass resets its parent container before using it.
     */
    protected NewVersionedItemFromArchiveCmdOptions m_newVICmdOptions = null;

    /**
     * Base constructor for ImportArchiveFiles.
     */
    public ImportArchivefiles(ImportArchivefilesCmdOptions cmdOptions)
        {
        // The connection and session are reached through the caller's parent container, so
        // cmdOptions must already have a parent container with a type manager.
        m_connection  = cmdOptions.getParentContainer().getType().getTypeMgr().getConnection();
        m_session     = m_connection.getSys().getSession();

        // The instance keeps the object returned by clone() rather than the caller's options;
        // every later option read in this class goes through m_cmdOptions.
        m_cmdOptions       = (ImportArchivefilesCmdOptions) cmdOptions.clone();
        m_importFiles = (ImportFiles)m_connection.getInterface(ImportFiles.class);
        m_vmServices       = (VmServices)m_connection.getInterface(VmServices.class);
        m_vmSvcArchive     = m_vmServices.getVmSvcArchive();

        PvcsEntity parent = cmdOptions.getParentContainer();
        PvcsTypeManager tm = parent.getType().getTypeMgr();
        // A null remote root type falls back to the local root type, so the "file53" test below
        // always has a string to compare.
        String remoteRootType = tm.getRemoteRootType();
        if (remoteRootType==null)
            {
            remoteRootType = tm.getRootType();
            }
        if (remoteRootType.equals("file53"))
            {
            m_root53PDB = true;
            }
        else
            {
            m_root53PDB = false;
            }

        // A root container maps straight to its project; otherwise the loop walks up through
        // getParent() until it reaches an entity that is a project.
        if (parent.isA(VmTypeManager.VM_ROOT_ATTRID))
            {
            m_parentProject = VmTypeManager.getVmProject(parent);
            }
        else
            {
            while (!parent.isA(VmTypeManager.VM_PROJECT_ATTRID))
                {
                parent = parent.getParent(VmTypeManager.VM_PROJECT_ATTRID);
                }
            m_parentProject = VmTypeManager.getVmProject(parent);
            }

        //--- Create the Suffix Table
        m_suffixTable = new Hashtable();
        // The suffix list is read from configuration for the parent project's context and stored
        // with lower-cased keys, so keys that differ only in case end up as one entry.
        try {
            ConfigItemSuffixValueList suffixVals = null;
            suffixVals = (ConfigItemSuffixValueList)
                m_vmServices.getVmSvcConfig().getValue(m_parentProject.getVmsContext(false), 31, false);
            Enumeration suffixEnum = suffixVals.getSuffixes();
            while ((suffixEnum!=null) && (suffixEnum.hasMoreElements()))
                {
                String suffix = (String) suffixEnum.nextElement();
                String value  = (String) suffixVals.getValue(suffix);
                m_suffixTable.put(suffix.toLowerCase(), value);
                suffix = null;
                value  = null;
                }
            suffixVals = null;
            suffixEnum = null;
            }
        catch (VmException e)
            {
            // When configuration cannot be read, the table holds this single fallback entry, so
            // computeArchiveLeafName() still gets a non-empty table.
            m_suffixTable.put("?", "??v___");
            }

        parent = null;
        tm = null;
        remoteRootType = null;

        // Created here with no parent; importArchives() sets the parent container before each use.
        m_newVICmdOptions = new NewVersionedItemFromArchiveCmdOptions();

        return;
        }

/**
 * Processes a list of Archive files and creates versioned items for them.
 */
protected void importArchives(PvcsContainer parentContainer,
                              Enumeration   archiveFiles,
                              boolean       skipContainerArchives,
                              int           itemCount)
    throws VmExpectingFilenameException,
           PvcsActionCancelledByUserException,
           PvcsProjectNotFoundException,
           PvcsListenerException,
           PvcsIoException,
           PvcsException,
           IOException
    {
    // progress counts only the paths that reach the end of the loop, so skipped paths never
    // advance it. For example, 5 selections with 2 skipped finish at 3 of 5.
    int progress = 0;
    int i = 0;
    int count = 0;
    String archSuffix = null;
    // newArchiveFiles collects accepted archives, dirArchiveFiles collects accepted directories,
    // and overwriteEntities collects existing entities the user agreed to overwrite. All three go
    // to createVersionedItemsFromArchives() together.
    Vector newArchiveFiles = new Vector();
    Vector dirArchiveFiles = new Vector();
    Vector overwriteEntities = new Vector();
    PvcsEntity existingEntity = null;
    ProjectArchivesIterator projectVersionedItems = null;

    // Must happen before the loop and before the batch call. Recursive calls from
    // processDirectories() change the shared options to a sub-container, and each pass sets them
    // back to its own container.
    m_newVICmdOptions.setParentContainer(parentContainer);

    try
    {
    // For a 5.3 database, a project target also gets an iterator over the project's archives, so a
    // name missing from the container can still be matched project-wide.
    if (m_root53PDB && parentContainer.isA(VmTypeManager.VM_PROJECT_ATTRID))
        {
        VmProject parentProject = VmTypeManager.getVmProject(parentContainer);
        projectVersionedItems = new ProjectArchivesIterator(parentProject);
        }

    while (archiveFiles.hasMoreElements())
        {
        String originalPath = (String) archiveFiles.nextElement();
        String archiveFile  = originalPath;
        String compArchName = null;
        VmsFileInfo fileInfo = null;
        boolean isArchive = false;
        // A corrupted archive shows up as a NullPointerException; an authentication
        // failure or any other problem aborts the import.
        try {
             // Paths are tested one at a time. A failure on any path ends the whole loop, and the
             // cancellation handler below does not catch it.
             fileInfo = testArchiveAndUser(archiveFile, true);
        }
        catch (NullPointerException npe)
        {
        	npe.printStackTrace();
        	throw new VmCorruptArchiveException(I18n.getStr(VmCorruptArchiveException.class.getName(),
        			"PVCS_E_BAD_ARCHIVE","ChangeMan Version Manager could not read the information " +
        			"stored in the archive \"{0}\". Please contact your Examplesoft administrator for further " +
        			"assistance.",archiveFile));
        } catch (FsUserAuthenticationException ex) {
            throw new RuntimeException(ex.getMessage());
        } catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}

        String fileName  = null;
        // File type 1 is handled as an archive and takes its name from the stored workitem name.
        // Type 3 is handled as a directory and takes its name from the last path segment. Any
        // other type only gets a warning event.
        switch (fileInfo.getFileType())
            {
            case 1:
                isArchive = true;
                fileName = fileInfo.getWorkitemName();
                break;
            case 3:
                isArchive = false;
                fileName =  getNameFromArchivePath(archiveFile);
                break;
            default:
                {
                //--- Don't process non-archive files
                PvcsException exception = new VmNoSuchArchiveException(archiveFile);
                exception.setErrorState(PvcsException.WARNING_STATE);
                PvcsCmdResultEvent resultEvent = new PvcsCmdResultEvent(archiveFile, exception, 0);
                PvcsCmdSet.fireCmdResultEvent(resultEvent);
                exception = null;
                resultEvent = null;
                continue;
                }
            }

        //--- Can't process 5.3 PDB directories.
        if ((!isArchive) && (m_root53PDB))
            {
            // Reported as an error result, not a thrown exception, so the remaining paths are
            // still processed.
            Exception exception = new PvcsNotSupportedException(I18n.getStr(this, "IMPORTFILES_53_RECURSION_NOT_SUPPORTED", "Importing Directories not supported for 5.3 Project Databases."));
            PvcsCmdResultEvent resultEvent = new PvcsCmdResultEvent(archiveFile, exception, 0);
            PvcsCmdSet.fireCmdResultEvent(resultEvent);
            exception = null;
            resultEvent = null;
            continue;
            }

        // Directories with no usable name, or any directory when skipContainerArchives is true,
        // are dropped without an event.
        if ((!isArchive) && ((fileName == null) || skipContainerArchives))
            {
            fileName = null;
            continue;
            }

        existingEntity = null;

        //--- Workitem already exists in Project ?
        existingEntity = parentContainer.getChildByName(fileName);

        // Existing items are looked up by name in the target container first; the project-wide
        // list is consulted only for 5.3 databases with a project target.
        if (existingEntity == null) {
        	// Not part of the user's side project?
        	// Perhaps the Workitem is part of the MCP project
        	if (m_root53PDB && !(projectVersionedItems==null)) {
	        	existingEntity = checkProjectArchives(projectVersionedItems, fileName);
        	}
        }

        if (existingEntity != null)
            {
            // A directory that already has a matching entity is dropped silently;
            // processDirectories() later imports its contents into that existing container.
            if (!isArchive)
                {
                fileName = null;
                continue;
                }

            //--- Workitem exists in PVCS so ask to overwrite
            Object[] insertParams  = {existingEntity.getType().getName(), existingEntity.getName()};
            // The prompt text is built from the existing entity's type name and name.
            // getCallbackAnswer() may answer from the options or PCLI variables without showing
            // it.
            String   insertString  = AddWorkfiles.overwriteExistingEntities(insertParams);
            int      response      = getCallbackAnswer(archiveFile,
                                                       m_cmdOptions.getOverwriteExistingEntities(),
                                                       YesNoPromptEvent.CONFIRM_OVERWRITE_EXISTING_ENTITIES,
                                                       insertString);
            reportExistingEntities(archiveFile, response);
            // Only an answer of 1 keeps the path. The existing entity is queued for overwriting,
            // and processing goes on to the suffix check.
            if (response == 1)
                {
                overwriteEntities.addElement(existingEntity);
                insertParams = null;
                insertString = null;
                }
            else
                {
                insertParams = null;
                insertString = null;
                fileName = null;
                continue;
                }
            }

        compArchName = null;

        //--- Confirm archives whose name does not match the configured archive suffix.
        if (isArchive)
            {
            // Compares the archive's actual leaf name with the name the project would compute for
            // the workitem. On a mismatch the user is asked, and an answer of 0 skips the archive.
            archSuffix = getNameFromArchivePath(archiveFile);
            compArchName = m_parentProject.computeArchiveLeafName(fileName, m_suffixTable);
            if ((MixedFilePath.compareFilePath(archSuffix, compArchName) != 1) &&
                (getCallbackAnswer(archiveFile,
                                  m_cmdOptions.getAcceptUndefinedArchiveSuffixes(),
                                  YesNoPromptEvent.CONFIRM_ACCEPT_UNDEFINED_ARCHIVESUFFIX,
                                  I18n.getStr(this, CONFIRM_ACCEPT_UNDEFINED_ARCHIVESUFFIX_KEY, CONFIRM_ACCEPT_UNDEFINED_ARCHIVESUFFIX_VAL, archiveFile))==0))
                {
                archSuffix = null;
                compArchName = null;
                fileName = null;
                continue;
                }
            archSuffix = null;
            compArchName = null;
            }

        //--- Copy the archive to the Project's archive directory, if
        //    the corresponding command-line option is specified.
        if (isArchive)
        synchronized(Mutex.mutex)
            {
            // The copy step runs inside Mutex.mutex with the effective UID, so only one copy at a
            // time runs under raised identity. The finally block restores the real UID even when a
            // continue inside leaves the loop body.
            try
    		  {
                SetUID.switchToEffectiveUID();
                if (m_cmdOptions.getCopyFilesToProjectLocation())
                    {
                    String targetPath = computeDestArchivePath(parentContainer, archiveFile);
                    // Canonical paths are compared so that an archive already at its destination
                    // is neither copied nor prompted about; it is then imported from where it is.
                    if (!MixedFilePath.getCanonicalPath(archiveFile).equals(MixedFilePath.getCanonicalPath(targetPath)))
                        {
                        //--- Check for an existing archive
                        PvcsFile existingPath = new PvcsFile(targetPath);
                        if (existingPath.exists())
                            {
                            //--- This is a 'targetPath' because we're prompting for
                            //    overwriting the existing destination.
                            int response = getCallbackAnswer(targetPath,
                                               m_cmdOptions.getOverwriteExistingArchives(),
                                               YesNoPromptEvent.CONFIRM_OVERWRITE_EXISTING_ARCHIVEFILES,
                                               I18n.getStr(this, OVERWRITE_EXISTING_ARCHIVES_KEY, OVERWRITE_EXISTING_ARCHIVES_VAL, targetPath));
                            // The report uses the source path, while the prompt above names the
                            // destination path being overwritten.
                            reportExistingArchives(archiveFile, response);
                            if (response == 1)
                                {
                                PvcsFile existingArchiveFile = new PvcsFile(targetPath);
                                // The old destination archive is deleted before the copy, so
                                // copyArchive() writes to a path with nothing there.
                                existingArchiveFile.delete();
                                existingArchiveFile = null;
                                }
                            else
                                {
                                fileName = null;
                                continue;
                                }
                            }
                        
                        try
                        {
                        // Do a plain old file copy
                        PvcsFileLib.copyArchive(archiveFile, targetPath);
                        existingPath = null;
                        // From here on the copied archive, not the source, is what gets queued and
                        // turned into a versioned item.
                        archiveFile = targetPath;
                        }

                        // Report copy failures back to the user and skip this archive
                        catch (Exception ex)
                        {
                        	// A failed copy gives an error result for the source path and skips
                        	// it; the loop goes on with the next path.
                        	fireCmdExceptionEvent(archiveFile,ex.getMessage());
                        	continue;
                        }
                        }
                    }
                }
		finally
		    {
		    SetUID.switchToRealUID();
		    }
            }

        // Only paths that passed every check get here; archives and directories go into separate
        // lists for the batch call.
        if (isArchive)
            {
            newArchiveFiles.addElement(archiveFile);
            }
        else
            {
            dirArchiveFiles.addElement(archiveFile);
            }

        // The progress total is itemCount from the caller, so it counts every selected path, not
        // just the accepted ones.
        PvcsCmdProgressEvent progressEvent = new PvcsCmdProgressEvent(parentContainer.getName(),
                                                                      c_PreprocessingText,
                                                                      ++progress,
                                                                      itemCount);

        PvcsCmdSet.fireCmdResultEvent(progressEvent);
        progressEvent = null;

        originalPath = null;
        archiveFile = null;
        compArchName = null;
        fileName = null;
        }   // end while(archiveFiles.hasMoreElements())
    }
    catch (PvcsActionCancelledByUserException puce)
        {
        // If the user cancels, the items collected so far are still created before the
        // cancellation is rethrown, so earlier accepted paths are not lost.
        m_importFiles.createVersionedItemsFromArchives(parentContainer, overwriteEntities, newArchiveFiles, dirArchiveFiles, m_cmdOptions, m_newVICmdOptions);
        throw puce;
        }

    // Normal completion: one batch call for everything accepted in this pass.
    m_importFiles.createVersionedItemsFromArchives(parentContainer, overwriteEntities, newArchiveFiles, dirArchiveFiles, m_cmdOptions, m_newVICmdOptions);
    newArchiveFiles = null;
    dirArchiveFiles = null;
    overwriteEntities = null;
    existingEntity = null;
    archiveFiles = null;
    projectVersionedItems = null;
    return;
    }

    /**
     * Handles the situation of trying to copy an archive
     * file when it is not available for whatever reason
     */
    private void fireCmdExceptionEvent(String archiveFile,final String displayString) throws PvcsListenerException
    {
	    	    	
	    // The anonymous info object reports the given text with ERROR_STATE, where the
	    // existing-item reports use WARNING_STATE.
	    PvcsCmdInfo info = new PvcsCmdInfo() {
	    	public String getSummaryInfo() {
	    		return displayString;
	        }
	    	public int getErrorState() {return PvcsException.ERROR_STATE;}
	    };
	    
    	// Fired like every other result in this class, through PvcsCmdSet.fireCmdResultEvent(),
    	// keyed by the archive path.
    	PvcsCmdResultEvent resultEvent = new PvcsCmdResultEvent(archiveFile, info, 0);
    	PvcsCmdSet.fireCmdResultEvent(resultEvent);
    	info = null;
    	resultEvent = null;
    }
    
    /**
     * Processes a directory containing archive files and imports the
     * archives found in it into the matching child container of the Project,
     * recursing into subdirectories unless told otherwise.
     */
    protected void processDirectories(PvcsContainer parentContainer,
                                      Enumeration   dirArchives,
                                      boolean       skipParentArchiveFiles)
        throws VmExpectingFilenameException,
               IllegalRegularExprException,
               PvcsActionCancelledByUserException,
               PvcsProjectNotFoundException,
               PvcsListenerException,
               PvcsIoException,
               PvcsException,
               IOException
        {
        String path = null;
        PvcsFile subdirectory = null;
        PvcsEntity candidate = null;
        VmsFileInfo fileInfo = null;
        PvcsContainer container = null;
        FileSystemIterator fileNames = null;
        Vector archives = null;
        boolean isArchive = false;
        Enumeration e = null;

        // Each path is tested again without the credentials used by importArchives(). An
        // authentication failure becomes a type-0 info, which falls into the default branch and is
        // reported as a warning for a missing archive.
        while (dirArchives.hasMoreElements())
            {
            path = (String) dirArchives.nextElement();
            try {
            	fileInfo = testArchiveAndUser(path, false);
			} catch (FsUserAuthenticationException ex) {
				fileInfo = new VmsFileInfo(0,null);
			}

           	switch (fileInfo.getFileType())
           		{
           		case 1:
           			isArchive = true;
           			break;
           		case 3:
           			isArchive = false;
           			break;
           		default:
           			{
           			//--- Don't process non-archive files
           			PvcsException exception = new VmNoSuchArchiveException(path);
           			exception.setErrorState(PvcsException.WARNING_STATE);
           			PvcsCmdResultEvent resultEvent = new PvcsCmdResultEvent(path, exception, 0);
           			PvcsCmdSet.fireCmdResultEvent(resultEvent);
           			exception = null;
           			resultEvent = null;
           			continue;
           			}
           		}

           	//--- Only archive directories are processed here
            if (isArchive)
            	{
                // Plain archives were already handled by importArchives(); this method works only
                // on directory entries.
                continue;
            	}

            // This path points to a archive directory. Does the corresponding pvcs
            // container exist yet ?
            candidate = parentContainer.getChildByName(getNameFromArchivePath(path));

            // The current archive directory does not correspond to anything yet,
            // so skip to the next directory.
            if (candidate == null)
                {
                continue;
                }

            // A directory is only descended into when a child with the same leaf name exists and
            // exposes a container. Otherwise it is skipped, because no target container exists for
            // its contents.
            PvcsContainer chkCont = candidate.getPvcsContainer();
            if (chkCont == null)
                {
                chkCont = null;
                candidate = null;
                continue;
                }
            container = chkCont;

            //--- Generate the ArchivePath names for this subdir.
            fileNames = new FileSystemIterator(path, m_cmdOptions.getFileNameFilter(), true);
            // Lists the directory's entries through the command's file name filter. The list keeps
            // subdirectories and files that PureJavaArchiveFile recognises as archives, and drops
            // temporary-archive names. An entry whose archive check throws VmArchiveIOException is
            // left out.
            archives = new Vector(fileNames.size());
            while (fileNames.hasMoreElements())
                {
                subdirectory = new PvcsFile(((File) fileNames.nextElement()).getPath());
                try {
                    // Skip plain files that are not archives, and temporary archives
                    if (((!subdirectory.isFile()) ||
                        (PureJavaArchiveFile.isArchive(subdirectory.getPath()))) &&
                        (!(subdirectory.getName().startsWith(TMP_ARCHIVE_PREFIX) &&
                        subdirectory.getName().endsWith(TMP_ARCHIVE_EXT))))
                        {
                        archives.addElement(subdirectory.getPath());
                        }
                } catch (VmArchiveIOException vaex) {
                }
                subdirectory = null;
                }

            //--- For this directory, perform the analogous steps that the caller of this
            //    method just performed on the supplied list of Archive Files.
            e = null;
            // The sub-container gets the same treatment as the top selection.
            // skipParentArchiveFiles goes in as skipContainerArchives, so with it true the
            // subdirectories are not collected as new items.
            importArchives(container, archives.elements(), skipParentArchiveFiles, archives.size());
            e = archives.elements();

            // Recursion uses a new enumeration over the same entry list and always passes false.
            // Once started, it goes on through every level below.
            if (!skipParentArchiveFiles)
                {
                processDirectories(container, e, false);
                }

            container = null;
            e = null;
            fileNames = null;
            e = null;
            path = null;
            }
        }

    // The main entrypoint method ...
    public Object perform(Object context) throws Exception
        {
        // Passed to importArchives() as skipContainerArchives, so directories in the top selection
        // are always considered as new items.
        boolean overwriteExisting = false;
        ArrayBean archfileInfos;
        Enumeration archiveList;
        PvcsContainer parentContainer;

        // Only a PvcsSelectionSet is handled; any other context does nothing and returns null.
        if (context instanceof PvcsSelectionSet)
           {
            // All the work runs inside a connection block, and the finally block always ends it,
            // even when a cancellation or other exception escapes.
            m_connection.beginBlock();
            try
            {
            archfileInfos = (PvcsSelectionSet)context;

           parentContainer = m_cmdOptions.getParentContainer();

           // getSelections() is called again for processDirectories(), because importArchives()
           // uses up this enumeration.
           archiveList = archfileInfos.getSelections();

           //--- We need to iterate through the list of Archive Files supplied by the caller, and
           //    any archive directories we recurse upon.
           importArchives(parentContainer, archiveList, overwriteExisting, archfileInfos.getSize());

           //--- Figure out where to start for recursion. Without recursion only the
           //    archive directories directly in the selection are processed; with
           //    recursion everything underneath them is processed too.
           boolean recurseFurther = true;
           if (m_cmdOptions.getRecurseDirectories())
               {
               recurseFurther = false;
               }

           // With the recurse option set, recurseFurther is false, so processDirectories()
           // recurses. Without it, only the directories named directly in the selection are
           // imported. 5.3 databases never reach this step.
           if (!m_root53PDB)
                {
                processDirectories(parentContainer, archfileInfos.getSelections(), recurseFurther);
                }

            }
           finally
               {
               m_connection.endBlock();
               }
           parentContainer = null;
           archiveList = null;
           }

        archfileInfos = null;

        return null;
    }

    protected int getCallbackAnswer(String filePath, int overwriteSetOption,
                                    int refCallbackName, String prompt)
    	throws PvcsActionCancelledByUserException, PvcsListenerException
        {
        // The result is 1 for yes and 0 for no. An option value of 1 always gives 1, any value
        // other than 1 or 2 gives 0, and 2 asks.
        int answer = 0;
        if (overwriteSetOption == 2)
            {
            PvcsPromptingCallbackEventSource promptingState = null;
            CmdContext pcliContext = null;
            // Command-line sessions are checked first. A non-empty PCLI_NP cancels the whole
            // operation with a result event. A PCLI_YN of Y or N, in any case, answers directly,
            // and any other value falls through to the prompt.
            pcliContext = CmdContext.getCmdContext(m_session);
            if (pcliContext==null)
                {
                // do nothing
                }
            else
                {
                String pcliInput = null;
                String VAR_NP = PcliVars.getVar("PCLI_NP", null, pcliContext);
                if (!(VAR_NP.equals("")))
                    {
                    PvcsActionCancelledByUserException puce = new PvcsActionCancelledByUserException();
                    PvcsCmdResultEvent resultEvent = new PvcsCmdResultEvent(filePath, puce, 0);
                    PvcsCmdSet.fireCmdResultEvent(resultEvent);
                    pcliInput = null;
                    resultEvent = null;
                    throw puce;
                    }
                pcliInput = PcliVars.getVar("PCLI_YN", null, pcliContext);
                if (pcliInput != null)
                    {
                    if (pcliInput.equalsIgnoreCase("Y"))
                        {
                        return (1);
                        }
                    else
                        {
                        if (pcliInput.equalsIgnoreCase("N"))
                            {
                            return (0);
                            }
                        else
                            {
                            pcliContext = null;
                            pcliInput = null;
                            }
                        }
                    }
                }

            // The prompt state is kept per session and callback id. Once the user picks "don't ask
            // me again", no event is fired and the stored answer is reused for later paths.
            promptingState = PromptingCallbackState.getYesNoPromptState(m_session.getId(), refCallbackName, true);
            pcliContext = null;
            Long sessionSid = m_session.getId();
            if (!promptingState.getDontAskMeAgain())
                {
                YesNoPromptEvent latestPromptingEvent = new YesNoPromptEvent(promptingState,
                                                                     refCallbackName,
                                                                     prompt,
                                                                     sessionSid,
                                                                     m_connection.getId(), null);
                try {
                    // Any failure while firing the prompt event is rethrown as a RuntimeException
                    // carrying only the message.
                    m_connection.getSys().fireEvent(latestPromptingEvent);
				} catch (Exception e) {
					throw new RuntimeException(e.getMessage());
				}
                latestPromptingEvent = null;
                }

            // Has user cancelled the overal operation, throw an exception in such a case.
            if (promptingState.getCancel())
                {
                // The cancel flag and answer are cleared before throwing, so the stored state does
                // not carry a cancellation into the next prompt for this session.
                promptingState.setAnswer(null, Boolean.FALSE);
                promptingState.setCancel(false);

                PvcsActionCancelledByUserException puce = new PvcsActionCancelledByUserException();
                PvcsCmdResultEvent resultEvent = new PvcsCmdResultEvent(filePath, puce, 0);
                PvcsCmdSet.fireCmdResultEvent(resultEvent);
                resultEvent = null;
                throw puce;
                }
            // Only the exact string "YES" counts as yes; any other answer gives 0.
            answer = (((String)promptingState.getAnswer()).equals("YES")?1:0);
            promptingState = null;
            sessionSid = null;
            }
        else
            {
            if (overwriteSetOption == 1)
                {
                answer = 1;
                }
            else
                {
                answer = 0;
                }
            }

        return answer;
        }

    /**
     * Returns the leaf name of the supplied archive path.
     */
    protected String getNameFromArchivePath(String archivePath)
        {
        String name = null;

        // The trailing separator is stripped first, so a directory path such as a/b/ gives b, not
        // an empty leaf.
        name =  (MixedFilePath.getLeaf(MixedFilePath.stripTrailingSlash(archivePath)));

        return name;
        }

    /**
     * Builds the location of the destination archive file from the
     * destination archive directory and the leaf name of the source
     * archive.
     */
    protected String computeDestArchivePath(PvcsContainer parentContainer, String srcArchivePath)
        {
        // For example, a destination directory of /arch/ and a source of /src/foo give /arch
        // joined with foo. The trailing separator is stripped, and the source's leaf name is kept.
        return (MixedFilePath.addLeaf(getDestinationArchiveDir(parentContainer, srcArchivePath),
                                      MixedFilePath.getLeaf(srcArchivePath)));
        }

    /**
     * Determines the destination archive directory: the supplied
     * top-level archive directory (if the corresponding command-line
     * option is specified) or the container's archive directory (if not).
     */
    protected String getDestinationArchiveDir(PvcsContainer parentContainer, String archivePath)
        {
        String archiveDir = null;

        // A top-level archive directory from the options takes priority for every container.
        // Otherwise the container's computed archive-directory attribute is used.
        if (m_cmdOptions.getTopLevelArchiveDirectory() != null)
            {
            archiveDir = MixedFilePath.stripTrailingSlash(m_cmdOptions.getTopLevelArchiveDirectory());
            }
        else
            {
            //--- Just use default project archive directory
            String attribute = null;
            attribute = (String) parentContainer.getPvcsAttributeHelper().computeAttribute(ArchiveDirAttribute.ARCHIVEDIRID);
            archiveDir = MixedFilePath.stripTrailingSlash(attribute);
            attribute = null;
            }

        return archiveDir;
        }

    /**
     * Returns a Vector of any archive files or subdirectories in the
     * the supplied directory matching the supplied archive file
     * wildcard pattern.
     */
    protected Vector getDirectoryArchives(String directory, String archPattern)
        throws IllegalRegularExprException,
               VmArchiveIOException,
               PvcsIoException,
               IOException

        {
        Enumeration files = null;
        Enumeration dirs = null;
        Vector archives = null;
        Vector archiveFiles = new Vector();
        Vector archiveDirs = new Vector();
        int size = 0;

        // archiveSearch() fills the two vectors with names relative to the directory. Each name is
        // then joined to the directory, with files first and subdirectories after.
        m_vmSvcArchive.archiveSearch(archPattern, directory, archiveFiles, archiveDirs);
        size = archiveFiles.size()+archiveDirs.size();
        archives = new Vector(size);
        files = archiveFiles.elements();
        while ((files != null) && (files.hasMoreElements()))
            {
            archives.addElement(MixedFilePath.addLeaf(directory, (String)files.nextElement()));
            }
        dirs = archiveDirs.elements();
        while ((dirs != null) && (dirs.hasMoreElements()))
            {
            archives.addElement(MixedFilePath.addLeaf(directory, (String)dirs.nextElement()));
            }

        files = null;
        dirs = null;

        return archives;
        }

    /**
     * Returns the named exisiting versioned file
     * from the list if it's there or null if not.
     */
    protected PvcsEntity checkProjectArchives(ProjectArchivesIterator versionedItems,
                                              String versionedItemName)
        {
        // Linear scan by name; the first versioned item with the same name wins, and null means
        // there is no match.
        for (int i=0;i<versionedItems.size();++i)
            {
            PvcsEntity vi = versionedItems.elementAt(i);
            if (vi.hasSameName(versionedItemName))
                {
                return vi;
                }
            vi = null;
            }
        return null;
        }


    /**
     * Generates event containing information about how the specified versioned
     * item in the Project was handled.  Only fired if
     * {@link ImportArchivefilesCmdOptions#getReportExistingEntities} returns
     * <code>true</code>.
     */
    protected void reportExistingEntities(String item, int response) throws PvcsListenerException
        {
        String msg = null;
        // Nothing is fired unless the report option is on. An answer of 1 reports an overwrite and
        // any other answer reports a skip, both as warnings.
        if (m_cmdOptions.getReportExistingEntities())
            {
            msg = null;
            if (response == 1)
                {
                msg = I18n.getStr(this, "IMPORTARCHIVE_REPORT_OVERWRITTEN_EXISTING_ENTITIES",
                                  "Imported the archive and overwrote the existing verisoned file.");
                }
            else
                {
                msg = I18n.getStr(this, "IMPORTARCHIVE_REPORT_SKIPPED_EXISTING_ENTITIES",
                                  "Could not import archive because a versioned file already exists.");
                }

            final String displayString = msg;
            PvcsCmdInfo info =
                new PvcsCmdInfo()
                    {
                    public String getSummaryInfo()
                        {
                        return displayString;
                        }

                    public int getErrorState()
                        {
                        return PvcsException.WARNING_STATE;
                        }
                    };

            PvcsCmdResultEvent resultEvent = new PvcsCmdResultEvent(item, info, 0);
            PvcsCmdSet.fireCmdResultEvent(resultEvent);
            info = null;
            resultEvent = null;

            msg = null;
            }
        }

    /**
     * Generates event containing information about how the specified
     * archive in the Project was handled.  Only fired if
     * {@link ImportArchivefilesCmdOptions#getReportExistingArchives} returns
     * <code>true</code>.
     */
    protected void reportExistingArchives(String item, int response) throws PvcsListenerException
        {
        String msg = null;
        // Same pattern as reportExistingEntities(), but for destination archive files found during
        // the copy step.
        if (m_cmdOptions.getReportExistingArchives())
            {
            msg = null;
            if (response == 1)
                {
                msg = I18n.getStr(this, "IMPORTARCHIVE_REPORT_OVERWRITTEN_EXISTING_ARCHIVES",
                                  "Imported the archive and overwrote the existing archive file.");
                }
            else
                {
                msg = I18n.getStr(this, "IMPORTARCHIVE_REPORT_SKIPPED_EXISTING_ARCHIVES",
                                  "Could not import the archive because an archive file already exists.");
                }

            final String displayString = msg;
            PvcsCmdInfo info =
                new PvcsCmdInfo()
                    {
                    public String getSummaryInfo()
                        {
                        return displayString;
                        }

                    public int getErrorState()
                        {
                        return PvcsException.WARNING_STATE;
                        }
                    };

            PvcsCmdResultEvent resultEvent = new PvcsCmdResultEvent(item, info, 0);
            PvcsCmdSet.fireCmdResultEvent(resultEvent);
            info = null;
            resultEvent = null;

            msg = null;
            }
        }
        
        public VmsFileInfo testArchiveAndUser(String filename, boolean throwHelp) throws VmExpectingFilenameException, VmArchiveIOException, PvcsIoException, FileNotFoundException, IOException, FsUserAuthenticationException
        {
            // A null path throws VmExpectingFilenameException before any file access is tried.
            if (filename == null) {
                throw new VmExpectingFilenameException();
            }
            PvcsFile pfile = 
                new PvcsFile(MixedFilePath.convertToFilePath(filename));

            StatInfo stat = null;
            try {
            	// Test user access on the selected filenames; throw exception if necessary
            	String session_username = m_parentProject.getUserId();
            	String session_password = m_parentProject.getUserPassword();
                // The stat runs as the parent project's user. An authentication failure propagates
                // as FsUserAuthenticationException, while a missing file only leaves stat null for
                // makeInfo().
                stat = pfile.stat(PvcsFileDirect.FOLLOW_LINKS, session_username, session_password);

            }
            catch (FileNotFoundException ff) {
            	
            }

            // stat stays null when the file could not be found
            return ArchiveSearch.makeInfo(pfile, stat);

    } 
  }
