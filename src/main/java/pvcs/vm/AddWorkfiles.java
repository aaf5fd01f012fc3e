package pvcs.vm;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import pvcs.cmd.CmdContext;
import pvcs.cmd.FileChooserElement;
import pvcs.cmd.PcliVars;
import pvcs.cmd.PvcsCmdInfo;
import pvcs.cmd.PvcsCmdProgressEvent;
import pvcs.cmd.PvcsCmdResultAction;
import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsCmdSet;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.event.PvcsPromptingCallbackEventSource;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsNotSupportedException;
import pvcs.i18n.I18n;
import pvcs.io.file.FileSystemIterator;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileLib;
import pvcs.session.PvcsSession;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.WorkPathAttribute;
import pvcs.system.PvcsConnection;
import pvcs.util.FMatch;
import pvcs.util.MixedFilePath;
import pvcs.util.WhichOS;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.ConfigItemSuffixValueList;
import pvcs.vm.param.PromotionModel;
import pvcs.vm.param.PromptingCallbackState;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmsContext;
import pvcs.vm.param.YesNoPromptEvent;
import pvcs.vm.services.VmServices;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.WorkPath;

/**
 * Perform the work required for the vm addworkfiles command
 *
 */
public class AddWorkfiles implements PvcsCmdResultAction
{
    /**
	 * String used for the overwriteExistingEntities parameter callback.
	 */
	public static final String OVERWRITE_EXISTING_ENTITIES_KEY =
		"ADDFILES_OVERWRITE_EXISTING_ENTITIES";
	public static final String OVERWRITE_EXISTING_ENTITIES_VAL =
		"Overwrite existing {0} named {1}.  YES to overwrite? No to skip?";

	/**
	 * String used for the overwriteExistingWorkfiles parameter callback.
	 */
	public static final String OVERWRITE_EXISTING_WORKFILES_KEY =
		"ADDFILES_OVERWRITE_EXISTING_WORKFILES";
	public static final String OVERWRITE_EXISTING_WORKFILES_VAL =
		"Overwrite existing workfile named {0}.  YES to overwrite? No to skip?";
	
	public static final String c_PreprocessingText = 
	    I18n.getStr( AddWorkfiles.class.getName(), "ADDWORKFILES_PREPROCESSING_PROGRESS", "Pre-processing work file list..." );	
    
	/**
	 * The command options
	 */
	protected AddWorkfilesCmdOptions  m_cmdOptions = null;
	   
	protected FMatch                  m_negativeFileNameFilter = null;
	               
    protected PvcsConnection          m_connection    = null;
    protected PvcsSession             m_session       = null;
    protected ImportFiles             m_importFiles   = null;	

    /**
     * True if project is PDB of type 5.3.
     */
    protected boolean                 m_root53PDB = false;
    
    /**
     * The NewVersionedItemCmdOptions object with command options for the import.
     */
    protected NewVersionedItemCmdOptions m_newVICmdOptions = null;	

    /**
     * Construct an AddWorkfiles object with the specified command line options
     * 
     * @param cmdOptions       The command line options
     */
    public AddWorkfiles( AddWorkfilesCmdOptions cmdOptions )
    {
        // The connection and session are reached through the parent container's type manager, so
        // the command options must already carry a parent container.
        m_connection = cmdOptions.getParentContainer().getType().getTypeMgr().getConnection();
        m_session = m_connection.getSys().getSession();
                
        m_cmdOptions           = cmdOptions;
        
        // An invalid negative filter is reported on standard output and ignored. The command then
        // runs without any negative filter.
        if( m_cmdOptions.getNegativeFileNameFilter() != null )
        {
            try
            {
                m_negativeFileNameFilter  = new FMatch( m_cmdOptions.getNegativeFileNameFilter(), WhichOS.isWindows() );
            }
            catch( pvcs.util.IllegalRegularExprException e )
            {
                // Ignore illegal filename filters.
                
                System.out.println("Unexpected internal exception. Ignoring illegal negative filename filter regular expression \"" +
                    cmdOptions.getNegativeFileNameFilter() +
                    "\". Stack trace:"
                ); 
                e.printStackTrace();
            }
        }
        
        m_importFiles = (ImportFiles)m_connection.getInterface( pvcs.vm.ImportFiles.class );
        
        VmServices vmSvcs = (VmServices)m_connection.getInterface( pvcs.vm.services.VmServices.class );
        
        // Figure out the root type of this entity
        // 
        PvcsEntity item = m_cmdOptions.getParentContainer();
        PvcsTypeManager typeMgr = item.getType().getTypeMgr();
        
        String rootType = null;
        // The remote root type takes precedence, and the local root type is used only when it is
        // absent. A value of "file53" marks a 5.3 project database, which restricts directory
        // handling later.
        rootType = typeMgr.getRemoteRootType();
        if ( rootType == null )
        {
        	rootType = typeMgr.getRootType();
        }
         
        if( rootType.equals( "file53" ) )
        {
            m_root53PDB  = true;
        }
        else
        {
            m_root53PDB  =  false;
        }
        
        //     Create a NewVersionedItemCmdOptions object for use with the ImportFiles object.
        //
        m_newVICmdOptions = new NewVersionedItemCmdOptions();
        
        //     Scrounge for the environment info from item.
        //    
        PvcsEntity element = m_cmdOptions.getParentContainer();
        VmProject  project = null;
        // A root entity maps straight to its project. Otherwise the loop climbs parents until it
        // reaches a project entity, so the parent container must lie inside some project.
        if ( element.isA( VmTypeManager.VM_ROOT_ATTRID ) )
        {
        	project = VmTypeManager.getVmProject( element );
        }
        else
        {
        	while( !element.isA( VmTypeManager.VM_PROJECT_ATTRID ) )
        	{
        		element = element.getParent( VmTypeManager.VM_PROJECT_ATTRID );
        	}
        	
        	project = VmTypeManager.getVmProject( element );
        }
        
        VmsContext vmsCtx = project.getVmsContext( false );
        
        //     Copy archive naming conventions
        //
        Hashtable suffixTable = new Hashtable();
        try
        {
            ConfigItemSuffixValueList list  =  (ConfigItemSuffixValueList)vmSvcs.getVmSvcConfig().getValue( vmsCtx, 
                                                                                                            31,
                                                                                                            false );
            
            Enumeration enumeration = list.getSuffixes();
            String      suffix;
            while( enumeration!=null && enumeration.hasMoreElements())
            {                                                                                                           
                suffix =  (String)enumeration.nextElement();
                suffixTable.put( suffix.toLowerCase(), (String)list.getValue( suffix ) );
            }
        }
        catch( VmException e )
        {
            suffixTable.put("?", "??v___");
        }
        
        m_newVICmdOptions.setSuffixTable( suffixTable );
        m_newVICmdOptions.setCreateArchiveCmdOptions( m_cmdOptions.getCreateArchiveCmdOptions() );
        m_newVICmdOptions.setConflictingArchiveAction( m_cmdOptions.getConflictingArchiveAction() );
    }

    /**
     * Performs these workitems in the specified container.
     * 
     * @param container         The container in which to perform these work items
     * @param workItems         Enumeration of work items
     * @param isSynchronousMode If true, directories are skipped
     * @param size              The number of work items, used for progress events
     * 
     * @exception PvcsActionCancelledByUserException if the action is cancelled
     * @exception PvcsProjectNotFoundException if there is a problem with coordinator project
     * @exception pvcs.exception.PvcsListenerException if there is a listener exception
     * @exception pvcs.exception.PvcsIoException if an IO exception occurs
     * @exception java.io.IOException if an IO exception occurs
     */
    protected void addWorkItems( PvcsContainer container,
                                 Enumeration   workItems, 
                                 boolean       isSynchronousMode,
                                 int           size )
        throws PvcsActionCancelledByUserException,
               pvcs.suite.PvcsProjectNotFoundException,
               pvcs.exception.PvcsListenerException,
               pvcs.exception.PvcsIoException,
               java.io.IOException
    {
        PvcsWorkItem       workItem = null;

        int                current = 0;

        Vector             files = new Vector();
        Vector             containers = new Vector();
        Vector             entities = new Vector();
        
        WorkPath           renamedWork = null;
        
        int                existingEntity    = 0;
        int                answer            = 0;
        
        //     For projects inside of 5.3 databases, a iterator of all addable archives
        //
        ProjectArchivesIterator archives = null;

        //     Pass the container
        //
        m_newVICmdOptions.setParentContainer( container );
        m_newVICmdOptions.setWorkItemPath( null );

        try
        { 
            //    Iterate on any project.  The code to handle this uses the project that the container 
        	//    is in as opposed to a 6.8 project database.
        	//
            if( m_root53PDB  &&  container.isA( VmTypeManager.VM_PROJECT_ATTRID ) )
            {
                archives = new ProjectArchivesIterator( VmTypeManager.getVmProject( container ) );
            }
            
            //      Process all work items
            //
	        while( workItems.hasMoreElements() )
	        {
	            workItem = (PvcsWorkItem)workItems.nextElement();
	            // The copy target is reset for every item so a path from an earlier file is never
	            // reused.
	            renamedWork = null;
	            
	            String anItem = workItem.getPath();
	            String fileName = getNameFromWorkItemPath( anItem );
	            
                // If we have a negative filename filter and the filename matches the filter,
                // then ignore the work item.

                try
                {
	                if(  ( m_negativeFileNameFilter != null )
	                     &&
	                     m_negativeFileNameFilter.matchName( fileName ) )
	                {
	                    continue;
	                }
                }
                catch( pvcs.util.IllegalRegularExprException e )
                {
                    // Ignore illegal filename filters.
                }

	            // Is the work item a file or a directory?
	            //
	            boolean isFile = true;
	            File file = workItem.getFile( 1 );

	            if( !file.isFile() )
	            {
	            	isFile = false;
	            }
	            
	            // If this is a file chooser selection work file and the file no longer
	            // exists, don't import just report that the work file no longer exists. 
	            //
	            FileChooserElement fileChooserElement = workItem.getFileChooserElement();
	            if( fileChooserElement != null && fileChooserElement.isFileExist() )
	            {
	                if( !isFile )
	                {
	                    reportAddWorkfileNoLongerExists( anItem );
	                    continue;
	                }
	            }
	            
	            //     Disallow imports of unversioned directories on 5.3 PDB's
	            //
	            if( !isFile  &&  m_root53PDB )
	            {
	                PvcsCmdSet.fireCmdResultEvent( new PvcsCmdResultEvent( anItem, 
                                                                               new PvcsNotSupportedException( I18n.getStr( this,
                                                                                                                           "IMPORTFILES_53_RECURSION_NOT_SUPPORTED",
                                                                                                                           "Importing Directories not supported for 5.3 Project Databases." ) ), 
                                                                               0 ) );
	            
	                continue;
	            }
	            
	            //   Don't recurse directories if !isFile
	            //
	            if( !isFile && isSynchronousMode )
	            {
	                continue;
	            }
	            
	            //  The item exist in the component already ?
	            //  
	            boolean       rootFile = false;
	            PvcsEntity    rootEntity = null;
                
                rootEntity = container.getChildByName( fileName );
                
                rootFile = ( rootEntity == null ? false : true );
             
                // If we are looking at an 5.3 PDB, we have not found the root file yet and we have
                // archives to examine...
                //  
                if(  !rootFile && m_root53PDB && archives != null  )
                {
                    //     Check for the existence of the archive in the project if this is a PDB of 5.3 vintage
                    //
                	rootEntity = checkProjectArchives( archives, fileName );
                	
                	rootFile = ( rootEntity == null ? false : true );
                }
                
                // Examine the item that may have been found above, to determine what we should do with
                // an existing filename.
                //
	            if( rootFile )
	            {
	            	if( isFile )
	            	{
		                // Build the optional parameter callback
		                //
		                Object[]     messageParameters = new Object[] { rootEntity.getType().getName(),
		                                                                rootEntity.getName() };
		                
		                String       message = overwriteExistingEntities( messageParameters );
		                                                                
		                //  Ask user if we have to overwrite this entity 
		                //
		                existingEntity = getCallbackAnswer( workItem,
		                                                    m_cmdOptions.getOverwriteExistingEntities(),
		                                                    YesNoPromptEvent.CONFIRM_OVERWRITE_EXISTING_ENTITIES,
		                                                    message );
		              
		                reportExistingEntities( anItem, existingEntity );
		                
		                answer = existingEntity;
		                
		                // If No answer, then do not add this file. 
		                //
		                if( answer != 1 )
		                {
		                    continue;
		                }
		                
		                //  If Yes answer - just collect element for further processing
		                //
		                else         
		                {
		                    entities.addElement( rootEntity );
		                }
	            	}
	            	else
	            	{
		                //    Do not recurse directories that a directory exists with the same name.
		            	//
		            	continue;
	            	}
	            }
		        
	            //  Copy the workfile into the project workpath if requested
	            //
	            if( isFile )
	            {
	                int answer1 = 0;
	                if( m_cmdOptions.getCopyFilesToProjectLocation() )
	                {
	                    renamedWork = new WorkPath( MixedFilePath.addLeaf( computeWorkPath( container ), 
	                                                                       fileName),
	                                                getWorkItemNamespace(workItem) );
	                    //  
	                    //  Only ask when the target is a different, already existing workfile
	                    if( !workItem.equals( renamedWork ) && renamedWork.getFile( 1 ).exists())
	                    {
			                 // Build a callback
			                 //
			                 String messageParam = OVERWRITE_EXISTING_WORKFILES_VAL;
			                 String message = I18n.getStr( this,
			                                               OVERWRITE_EXISTING_WORKFILES_KEY,
			                                               messageParam,
			                                               renamedWork.getPath() );
                					 
				                 // Build Option callback
				                 //
				                 answer1  = getCallbackAnswer( workItem,
				                                               m_cmdOptions.getOverwriteExistingWorkfiles(),
				                                               YesNoPromptEvent.CONFIRM_OVERWRITE_EXISTING_WORKFILES,
				                                               message );
			               reportExistingWorkfiles( anItem, answer1 );                					 
			                                                     
	                       // A "no" answer skips the file entirely, so it is neither imported nor
	                       // copied.
	                       if( answer1 == 0 )
	                       {
		                        continue;
		                   }
	                  }
	                }
	                 
	                //    Collect work items for import                                            
	                 files.addElement( workItem );
	                 
	                //     Place a new copy of the workfile into the correct location in the 
	                //     local workfile hierarchy
	                //
	                if( m_cmdOptions.getCopyFilesToProjectLocation()  &&  m_cmdOptions.getCheckInCmdOptions() == null )
	                {
		                file = new File( renamedWork.getPath() );
		                PvcsFile pvcsFile = new PvcsFile( file.getParent() );
	                 																								
		                pvcsFile.mkdirs();
		                PvcsFileLib.copyFile( workItem.getPath(), renamedWork.getPath() );
	                }
	            }
	            else                           
	            {
	            	containers.addElement( workItem );
	            }
	            
	            // Fire progress event for multiple work items
	            //
	            PvcsCmdSet.fireCmdResultEvent( new PvcsCmdProgressEvent( container.getName(), 
                                                                         c_PreprocessingText, 
                                                                         ++current, 
                                                                         size ) );
	        }
	    }
        //   On cancel, still import what was collected so far
        //    
        catch( PvcsActionCancelledByUserException  e )
        {
             // On cancel, everything collected before the cancel is still imported, and then the
             // cancel is rethrown. This lets the caller see the work that was actually done.
             m_importFiles.createVersionedItems( container, entities, files, containers, m_cmdOptions, m_newVICmdOptions );
             
             throw e;
        }
        
         // The whole import happens in one call after the loop. Files, new directories and
         // entities to overwrite are collected first, so prompting and filtering finish before any
         // versioned item is created.
         m_importFiles.createVersionedItems( container, entities, files, containers, m_cmdOptions, m_newVICmdOptions );

    }
   
    /**
     * Recursively process the nested directories of the container.
     * 
     * @param container       The container in which to perform these work items
     * @param workItems       Enumeration of work items
     * @param isSynchronousMode if true, nested directories are not descended into
     * 
     * @exception PvcsActionCancelledByUserException if the action is cancelled
     * @exception PvcsProjectNotFoundException if there is a problem with coordinator project
     * @exception pvcs.exception.PvcsListenerException if there is a listener exception
     * @exception pvcs.exception.PvcsIoException if an IO exception occurs
     * @exception java.io.IOException if an IO exception occurs
     */
    protected void processDirectories( PvcsContainer container,
                                       Enumeration   workItems,
                                       boolean       isSynchronousMode )
        throws PvcsActionCancelledByUserException,
               pvcs.suite.PvcsProjectNotFoundException,
               pvcs.exception.PvcsListenerException,
               pvcs.exception.PvcsIoException,
               java.io.IOException
    {
        PvcsContainer            newContainer = null;
        
        PvcsWorkItem workItem;
        byte workType;
        // Only directories are handled here, because files were imported by addWorkItems. A
        // directory is descended into only when a container with the same name already exists
        // under the given container. This holds once addWorkItems has created it or it already
        // existed.
        while( workItems.hasMoreElements() )
        {
            workItem = (PvcsWorkItem)workItems.nextElement();
            
            // Is the work item a file or a directory?
             //
             boolean isFile = true;
             File file = workItem.getFile( 1 );

             if( !file.isFile() )
             {
                isFile = false;
             }
             else
             {
                continue;
             }
             
            String anItem = workItem.getPath();
            String fileName = getNameFromWorkItemPath( anItem );
            
            // If we have a negative file name filter and the filename matches the filter,
            // then ignore the work item.
            
            try
            {
                if(  ( m_negativeFileNameFilter != null )
                     &&
                     m_negativeFileNameFilter.matchName( fileName ) )
                {
                    continue;
                }
            }
            catch( pvcs.util.IllegalRegularExprException e )
            {
                // Ignore illegal file name filters.
            }

            //  The item exist in the component already ?
            //  
            PvcsEntity pvcsItem = null;
            pvcsItem = container.getChildByName( fileName );

            if( pvcsItem == null )
            {
               continue;
            }
    
            newContainer = pvcsItem.getPvcsContainer();
    
            if( newContainer == null )
            {
               continue;
            }
            
            // All files matching the command's filename filter are listed at this level. Their
            // namespace is taken from the directory's own work item, so remote directories yield
            // remote children.
            FileSystemIterator fileSystem = new FileSystemIterator( anItem,
                                                                    m_cmdOptions.getFileNameFilter(),
                                                                    true,
                                                                    false );
            
            // Generate work items for each file in the directory
            //              
           workType = getWorkItemNamespace( workItem );     
           
           Vector tempVector = new Vector( fileSystem.size() );
           
           // Generate work items for each of the files in this directory and
           // recursively add them to the archive in the appropriate location.
           //
           File someFile = null;
           while( fileSystem.hasMoreElements() )
           {
               someFile = (File)fileSystem.nextElement();
               WorkPath workPath = new WorkPath( someFile.getPath(), workType );               
               tempVector.addElement( workPath );
           }

           someFile = null;
           
           // Import the file work items into the container.
           //
           addWorkItems( newContainer, tempVector.elements(), isSynchronousMode, tempVector.size() );
           
           // Recursion continues through the same child list, which descends only into child
           // directories that now have matching containers. The depth follows the local directory
           // tree.
           if( !isSynchronousMode )
           {
               processDirectories( newContainer,tempVector.elements(), isSynchronousMode );
           }
           
           fileSystem = null;
           tempVector = null;
       }  
    }

    /**
     * Add these work items preserving the hierarchy. Work items whose parent directory
     * is the workpath of the project, or related to it, are returned in the default list
     * for the caller to add to the root container. All other work items are added into
     * containers that mirror their directory below the project workpath; missing
     * containers are created along the way.
     * 
     */
    protected PvcsSelectionSet addPreservingHierarchy( PvcsContainer rootContainer, PvcsSelectionSet selections )
        throws Exception
    {
        PvcsSelectionSet defaultList = new PvcsSelectionSet();
        
        // An explicit project workpath takes precedence over the root container's computed
        // workpath. Either way the path is canonicalised so the comparison with canonical item
        // parents is consistent.
        String projectRoot = m_cmdOptions.getProjectWorkpath();
        if( projectRoot == null)
        {
            projectRoot = computeWorkPath( rootContainer );
        }
        projectRoot = MixedFilePath.getCanonicalPath( projectRoot );

        Hashtable rerouting = new Hashtable();
        // Save the exception so it can be thrown at the end, after importing
        // whatever can be imported.
        //
        Exception exception = null;

        try
        {   
            Enumeration enumeration = selections.getSelections();
            while( enumeration.hasMoreElements() )
            {   
                PvcsWorkItem workItem = (PvcsWorkItem)enumeration.nextElement();
    
                String workItemName    = MixedFilePath.getCanonicalPath( workItem.getPath() );
                String workItemParent  = MixedFilePath.getParent( workItemName );
                
                // A null parent counts as relation 0, so the item goes to the default list. The
                // substring below relies on this, because it is only reached when the parent is
                // non-null and the relation is neither 0 nor 1.
                int relation = workItemParent == null ? 0 : MixedFilePath.compareFilePath( projectRoot, workItemParent );
    
                // 1. If you find a file whose parent directory is the workpath of
                //    the project, then add it to the default list.
                //
                // 2. If any file is selected in a sibling folder, then we use the
                //    general algorithm below to add the file.
                //
                if( relation == 0 || relation == 1 )
                {
                    defaultList.appendSelection( workItem );
     
                    continue;
                }
               
                // 3. Apply the general algorithm for imported directory hierarchies.
                //
                CachedContainer someContainer = getContainer( rerouting, rootContainer, workItemParent.substring( MixedFilePath.stripTrailingSlash(projectRoot).length() + 1 ) );
    
                someContainer.appendWorkItem( workItem );
            }    
        }
        catch( PvcsActionCancelledByUserException e )
        {
            exception = e;
        }
        
        // The collected containers are imported only after the whole selection has been scanned. A
        // cancel during the scan still lets the items gathered so far be imported. Only the first
        // exception is kept and rethrown, so later failures do not hide the original cause.
        Enumeration enumeration = rerouting.elements();
        while( enumeration.hasMoreElements() )
        {
            try
            {
                CachedContainer cachedContainer = (CachedContainer)enumeration.nextElement();
                
                addWorkItems( cachedContainer.getContainer(), cachedContainer.getWorkItems(), false, cachedContainer.getWorkItemsSize() );
            }
            catch( Exception e )
            {
                if( exception == null)
                {
                    exception = e;
                }
            }
        }
        if( exception != null )
        {
            throw exception;
        }
        
        return defaultList;
    }
    
    private CachedContainer getContainer( Hashtable rerouting, PvcsContainer rootContainer, String relativeName )
        throws PvcsActionCancelledByUserException,
               pvcs.suite.PvcsProjectNotFoundException,
               pvcs.exception.PvcsListenerException,
               pvcs.exception.PvcsIoException,
               java.io.IOException,
               Exception
    {   
        // Each relative directory is resolved against the repository at most once per
        // addPreservingHierarchy call. Later items for the same directory reuse the cached
        // container and its growing work item list.
        CachedContainer cachedContainer = (CachedContainer)rerouting.get( relativeName );
        if( cachedContainer != null )
        {
            return cachedContainer;
        }
        
        PvcsContainer container = rootContainer;
           
        // The relative name is walked one "/" segment at a time, starting at the root container.
        // Missing segments are created as they are met, so "a/b/c" may create up to three nested
        // containers.
        StringTokenizer tokenizer = new StringTokenizer( relativeName, "/" );
        while( tokenizer.hasMoreTokens() )
        {
            String name = tokenizer.nextToken();
            
            PvcsEntity rootEntity = null;
            rootEntity = container.getChildByName( name );

            // An existing non-container entity with the segment's name stops the whole hierarchy.
            // The error is reported to listeners and then thrown, and addPreservingHierarchy keeps
            // it as its first exception.
            if( rootEntity != null && rootEntity.isContainer() == false ) 
            {
                String path = MixedFilePath.addLeaf( computeWorkPath( container ), relativeName );
                PvcsException exception = new PvcsException( I18n.getStr( this,
                                                                      "ADDFILES_SEGMENT_NOT_CONTAINER",
                                                                      "Segment {0} of container hierarchy {1} already exists but is not a container.",
                                                                      new Object[] {name, path} ) );
                PvcsCmdSet.fireCmdResultEvent( new PvcsCmdResultEvent( path, exception, 0 ) );
                throw exception;
            }
            else if( rootEntity == null )
            {
                String path = MixedFilePath.addLeaf( computeWorkPath( container ), name );
                // A missing segment is created by adding its directory as a single work item in
                // namespace 2, through the same addWorkItems path used for files, with the
                // negative filename filter suspended so the segment is not skipped. The child is
                // then looked up again by name. If that add skipped the directory, the lookup
                // returns null and the next step fails.
                PvcsWorkItem workItem = new pvcs.workitem.WorkPath( path, WorkPath.SERVER_FILE_PATH );
                Vector vector = new Vector( 1 );
                vector.addElement( workItem );
                
                FMatch negativeFilter = m_negativeFileNameFilter;
                m_negativeFileNameFilter = null;
                try
                {
                    addWorkItems( container, vector.elements(), false, vector.size() );
                }
                finally
                {
                    m_negativeFileNameFilter = negativeFilter;
                }

                rootEntity = container.getChildByName( name );
            }
            container = rootEntity.getPvcsContainer();
        }

        cachedContainer = new CachedContainer( container );
        
        rerouting.put( relativeName, cachedContainer );
        
        return cachedContainer;
    }

    /**
     * Implements the perform( Object ) method of PvcsCmdResultAction. Performs
     * the addworkfiles command with the specified PvcsSelectionSet.
     * 
     * @param workobj  The PvcsSelectionSet object
     * 
     * @exception Exception If an exception occurs
     * 
     * @return null
     */
    public Object perform( Object workobj ) throws Exception
    {
        // Add the workfiles to the container
        //
        if( workobj instanceof PvcsSelectionSet )
        {
            // We want to do whatever we can if the action is cancelled or an
            // exception is thrown. Ultimately, we should get information about
            // the work that was actually performed.
            //
            try
            {
                // beginBlock and endBlock bracket the whole command. The finally clause ensures
                // the block is closed even on cancel or failure.
                m_connection.beginBlock();

                PvcsSelectionSet selection = (PvcsSelectionSet)workobj;
    
                PvcsContainer      container = m_cmdOptions.getParentContainer();
                
                // Compute the ENV information. Should do except in case of a
                // nested ENV.
                //
                PvcsEntity element = null;
                VmProject  project = null;
                if( container.isA( VmTypeManager.VM_ROOT_ATTRID ) )
                {
                    project = VmTypeManager.getVmProject( container );
                }
                else
                {
                    element = (PvcsEntity)container;
                    while( !element.isA( VmTypeManager.VM_PROJECT_ATTRID ) )
                    {
                        element = element.getParent( VmTypeManager.VM_PROJECT_ATTRID );
                    }
                    
                    project = VmTypeManager.getVmProject(element);
                    element = null;
                }
                
                // See if we are locking items after add. If so, determine a promotiongroup 
                // to lock into.
                //
                CheckInCmdOptions cicOptions = m_cmdOptions.getCheckInCmdOptions();
                
                // Keeping items locked after add needs a promotion group. If none is given, the
                // project default is used. Without a default, the project must have exactly one
                // lowest development group. Otherwise the command fails before anything is added.
                Vector promoGroups = getLowestPromoGroups( project );
                if( cicOptions != null &&
                    cicOptions.getKeepLocked() == true &&
                    cicOptions.getPromotionGroup() == null &&
                    promoGroups != null )
                {
                    // The user did not specify the promotiongroup.
                    // If no project default is defined, then there must be only 
                    // one development node to lock into.
                    //
                    boolean error = false;
        
                    // When the default group may not be used, a missing promotion group is always
                    // an error.
                    if( !cicOptions.useDefaultPromoGroup() )
                    {
                        error = true;
                    }
                    else
                    {
                        String defaultGroup = project.getDefaultDevPromoGroup();
                        if( defaultGroup == null )
                        {        
                            if( promoGroups.size() == 1 )
                            {            
                                cicOptions.setPromotionGroup( (String)promoGroups.firstElement() );
                            }
                            else
                            {
                                error = true;
                            }
                        }
                        else
                        {
                            cicOptions.setPromotionGroup( defaultGroup );
                        }
                    }
                    if( error )
                    {
                        throw new VmPromotionGroupNeededForLockException();
                    }
                }
                
                VmsContext vmsCtx = project.getVmsContext( false );
    
                //  Setup the owner node mnemonic
                //
                m_cmdOptions.getCreateArchiveCmdOptions().setOwner( vmsCtx.getUserId() );
    
                //  Nested directories are only descended into when recursing
                //
                boolean isSynchronousMode;
                // Recursion is the inverse of synchronous mode. Without recursion, nested
                // directories are neither imported nor descended into.
                if( m_cmdOptions.getRecurseDirectories() )
                {
                    isSynchronousMode = false;
                }
                else
                {
                   isSynchronousMode = true;
                }
            
                // With preserved hierarchy, the selection is replaced by the items that belong
                // directly to the project workpath. Everything else is imported inside
                // addPreservingHierarchy.
                if( m_cmdOptions.getPreserveHierarchy() )
                {
                    selection = addPreservingHierarchy( container, selection );
                }
                // isSynchronousMode is passed as false here, so top-level directories in the
                // selection are collected as containers even when not recursing. Only
                // processDirectories applies the recursion setting.
                addWorkItems( container, selection.getSelections(), false, selection.getSize() );
                
                //     Do directories only on non-53 PDB's
                //
                if( !m_root53PDB )
                {
                    processDirectories( container, selection.getSelections(), isSynchronousMode );
                }
            }
            finally
            {
                m_connection.endBlock();
            }
        }

        return null;
    }

    /**
     * Get a vector of the names of the lowest level development promotion groups in the specified project.
     * 
     * @param element  A vm element in the project 
     * 
     * @return The vector of development promotion groups names
     */
    protected java.util.Vector getLowestPromoGroups( PvcsEntity element )
    {
        try
        {
        	// Get the VmCmdSet and PromotionModel objects and check that they exist
            //
            VmCmdSet cmdSet = VmCmdSet.getCmdSet();
            PromotionModel promo = cmdSet.getPromotionModel( element );
            if( promo == null )
            {
                return null;
            }
            
            Vector promoGroups = promo.getDevNodeNames();
            if( promoGroups == null )
            {
                return null;
            }
            
            return promoGroups;
        }
        catch( Exception e )
        {
        	return null;
        }
    }

    /**
     * Return the localized string of the overwriteExistingEntities parameter callback.
     * 
     * @param args the arguments for the message
     * 
     * @return the translated property string
     */
    protected static String overwriteExistingEntities( Object[] args )
    {
    	String  value = null;
    	
    	value = I18n.getStr( AddWorkfiles.class,
    						 OVERWRITE_EXISTING_ENTITIES_KEY,
    						 OVERWRITE_EXISTING_ENTITIES_VAL,
    						 args );
    	
    	return value;
    }

	/**
	 * Compute the work path of the specified local container.
	 * 
	 * @param  container  The container
	 * 
	 * @return  The computed workpath.
	 */
	protected String computeWorkPath( PvcsEntity container )
	{
	    String workpath = (String)container.getPvcsAttributeHelper().computeAttribute( WorkPathAttribute.WORKPATHID );
		
	    return workpath;
	}
	
	/**
	 * Get the answer to this parameter callback.
	 * @param workItem             - A file that we may overwrite.
	 * @param overwriteParamValue  - The ADDFILES config item or user defined
	 *                               parameter for this callback.
	 * @param callbackId           - The callback Id.
	 * @param message              - The message for the callback.
	 * 
     * @exception  PvcsListenerException if there is a problem with the listeners for
     *             PromptingCallbackEvents.
     * @exception  PvcsActionCancelledByUserException if the callback was cancelled by
     *             the user.
	 *
	 * @return Whether the workItem should overwrite the answer. 1 == yes. 0 == no.   
	 */
	protected int getCallbackAnswer( PvcsWorkItem workItem, 
	                                 int          overwriteParamValue, 
	                                 int          callbackId, 
	                                 String       message )
		throws PvcsActionCancelledByUserException,
		       pvcs.exception.PvcsListenerException
	{
		int answer = 0;
		
		// The default is no.
		if( overwriteParamValue == 1 )
		{
			answer = 1;
		}

		// Otherwise ask the callback
		else if( overwriteParamValue == 2 )
		{
	         // If a non-progressive interface is used (like CMD), then we must
	         // use PCLI Variables.

            Object    response;
            
            CmdContext context = CmdContext.getCmdContext( m_session );
            
               if( context != null )
                {                
                    // A non-empty PCLI_NP means no prompting is possible, so asking is treated as
                    // a user cancel. This is reported for the item and then thrown.
                    if( PcliVars.getVar( "PCLI_NP", null, context ).equals( "" ) == false )
                    {                             
                        PvcsActionCancelledByUserException exception = new PvcsActionCancelledByUserException();
                        
                        PvcsCmdSet.fireCmdResultEvent( new PvcsCmdResultEvent( workItem.getPath(),
                                                                               exception,
                                                                               0 ) );
                        
                        throw exception;
                    }
                          
                    // A PCLI_YN of Y or N answers without a prompt, ignoring case. Any other value
                    // falls through to the interactive prompt.
                    response = PcliVars.getVar( "PCLI_YN", null, context );
                    
                    if( response != null )
                    {
                        String stringResponse = (String)response;
                        if( stringResponse.equalsIgnoreCase( "Y" ) )
                        {
                            return 1;
                        }
                        else if( stringResponse.equalsIgnoreCase("N") )
                        {
                            return 0;
                        }                    
                    }
                }
		        
	            PvcsPromptingCallbackEventSource yesNoPrompt = PromptingCallbackState.getYesNoPromptState( m_session.getId(),
	                                                                                                       callbackId,
	                                                                                                       true );
	            // Once "don't ask me again" is set, no event is fired and the previous answer
	            // stored in the prompt state is reused. The state is per session and callback id,
	            // so the two callback ids 16 and 17 are remembered separately.
	            if( ! yesNoPrompt.getDontAskMeAgain() )
	            {
	                    YesNoPromptEvent promptEvent =  new YesNoPromptEvent( yesNoPrompt,
	                                                                          callbackId,
	                                                                          message,
	                                                                          m_session.getId(),
	                                                                          m_connection.getId(),
	                                                                          null );
	                    try
	                    {
	                        m_connection.getSys().fireEvent( promptEvent );
	                    }
	                    catch( java.lang.Exception e ) 
	                    {
                            // Listener failures are rethrown unchecked, so they are not reported
                            // as a listener exception.
                            throw new RuntimeException( e.getMessage() );
	                    }
	                }

	                // The cancel flag and answer are reset before throwing, so the shared session
	                // state does not cancel the next prompt.
	                if (yesNoPrompt.getCancel())                                      
	                {
	                    yesNoPrompt.setAnswer( null, Boolean.FALSE );
	                    yesNoPrompt.setCancel( false );
	                    PvcsActionCancelledByUserException exception = new PvcsActionCancelledByUserException();
	                    PvcsCmdSet.fireCmdResultEvent(  new PvcsCmdResultEvent( workItem.getPath(),
	                                                                            exception,
	                                                                            0 ) );
	                    throw exception;
	                }

	                String yesAnswer = "YES"; 
	                // Only the exact string "YES" counts as yes, and any other answer is no. A
	                // null answer cannot be cast and compared.
	                if( ((String)yesNoPrompt.getAnswer()).equals( yesAnswer ) )
	                {
	                    answer = 1;
	                }
		}

		return answer;
	}
	
    protected String getNameFromWorkItem( PvcsWorkItem workItem )
    {
        String path = workItem.getPath();
        
        return getNameFromWorkItemPath( path );
    }
    
    /**
     * The trailing slash is removed first, so a directory path such as "a/b/" yields "b" rather
     * than an empty leaf.
     */
    protected String getNameFromWorkItemPath( String path )
    {
        String  canonicalpath = null;
        
        String  name = null;
        
        canonicalpath = MixedFilePath.stripTrailingSlash( path );
        name = MixedFilePath.getLeaf( canonicalpath );
        
        return name;
    }
    
    /**
     * Local work items use namespace 1 and remote ones use namespace 2.
     */
    protected byte getWorkItemNamespace( PvcsWorkItem  workItem )
    {
        byte  workItemType = WorkPath.CLIENT_FILE_PATH;
        
        if( workItem.isRemote() )
        {
            workItemType = WorkPath.SERVER_FILE_PATH;
        }
        
        return workItemType;
    }
    
    /**
     * This is a linear search by name through the project's archives, returning the first entity
     * whose name matches, or null.
     */
    protected PvcsEntity checkProjectArchives( ProjectArchivesIterator iterator, String name )
    {
    	PvcsEntity entity = null;
    	
    	for( int i = 0; i < iterator.size(); i++ )
    	{
    		entity = iterator.elementAt( i );
    		if( entity.hasSameName( name ) )
    		{
    			return entity;
    		}
    	}
    	
    	return null;
    }
    
    protected void reportExistingEntities( String workItemPath, int answer )
        throws pvcs.exception.PvcsListenerException
    {
        // Report whether a workfile with an existing versioned item was added
        // (overwriting it) or skipped.
        //
        if( m_cmdOptions.getReportExistingEntities() )
        {
        	String                  desc = null;
        	
        	if( answer == 1 )
        	{
        		desc = I18n.getStr( this, 
        		                    "ADDFILES_REPORT_OVERWRITTEN_EXISTING_ENTITIES", 
        		                    "Added the file and overwrote the existing versioned file." );
        	}
        	
        	//  Here is the case we tried and skipped
            //                                     
            else
        	{
        		desc = I18n.getStr( this,
        		                    "ADDFILES_REPORT_SKIPPED_EXISTING_ENTITIES",
        		                    "Could not add the file because a versioned file already exists." );        		
        	}
        	
            final String  descript = desc; 
            PvcsCmdInfo   info = new PvcsCmdInfo()
                                    {
                                        public String getSummaryInfo()
                                        {
                                            return descript;
                                        }
                                        
                                        public int getErrorState()
                                        {
                                            return PvcsException.WARNING_STATE;
                                        }
                                    };
            
            PvcsCmdSet.fireCmdResultEvent( new PvcsCmdResultEvent( workItemPath, 
                                                                   info, 
                                                                   0 ) );
        }
    }
    
    /**
     * Report to the listeners that there is an existing workfile path for a workfile that we are moving
     * into the workpath.
     * @param workItemPath - The workitem that exists in the workpath.
     * @param answer       - The answer to the P.O. callback. 1 == yes. 0 == no.
     * 
     * @exception  PvcsListenerException if there is a problem with the listeners for
     *             PromptingCallbackEvents.
     *
     */
    protected void reportExistingWorkfiles( String workItemPath, int answer )
        throws pvcs.exception.PvcsListenerException
    {
        // Report whether an existing workfile below the workpath was deleted,
        // overwritten or caused the file to be skipped.
        //                          
        if( m_cmdOptions.getReportExistingWorkfiles() )
        {
            final String  descript;
                                     
            String                  desc = null;
            
            if( answer == 1 )
            {
                // With answer yes and no check-in options, nothing is reported, because the
                // workfile was copied directly.
                if( m_cmdOptions.getCheckInCmdOptions() == null )
                {
                    return;
                }
                
                int deleteWorkItemBehaviour = m_cmdOptions.getCheckInCmdOptions().getDeleteWorkItem();
                
                // DELETE_WORK_ITEM is reported as a deleted workfile. Any other value
                // is reported as overwritten.
                if( ( deleteWorkItemBehaviour == CheckInCmdOptions.DELETE_WORK_ITEM ) )
                {
                    desc = I18n.getStr( this, 
                                        "ADDFILES_REPORT_DELETED_EXISTING_WORKFILES", 
                                        "Added the file and deleted the existing workfile." );
                }
                else
                {
	                desc = I18n.getStr( this, 
	                                    "ADDFILES_REPORT_OVERWRITTEN_EXISTING_WORKFILES", 
	                                    "Added the file and overwrote the existing workfile." );
                }
            }
            
            //  Here is the case we tried and skipped
            //                                     
            else
            {
                desc = I18n.getStr( this,
                                    "ADDFILES_REPORT_SKIPPED_EXISTING_WORKFILES",
                                    "Could not add the file because a workfile already exists." );                   
            }

            descript = desc;
            
            PvcsCmdInfo info = new PvcsCmdInfo()
                                    {
                                        public String getSummaryInfo()
                                        {
                                            return descript;
                                        }
                                        
                                        public int getErrorState()
                                        {
                                            return PvcsException.WARNING_STATE;
                                        }
                                    };

            PvcsCmdSet.fireCmdResultEvent( new PvcsCmdResultEvent( workItemPath, 
                                                                   info, 
                                                                   0 ) );           
        }
        
    } 
    
    protected void reportAddWorkfileNoLongerExists( String workItemPath )
            throws pvcs.exception.PvcsListenerException
    {
        final String  descript;
        final String desc = I18n.getStr( this, 
                                         "ADDFILES_REPORT_WORKFILE_NOLONGER_EXISTS", 
                                         "Could not add the workfile because it no longer exists" );

        descript = desc;
        
        PvcsCmdInfo info = new PvcsCmdInfo()
                                {
                                    public String getSummaryInfo()
                                    {
                                        return descript;
                                    }
                                    
                                    public int getErrorState()
                                    {
                                        // This report uses error state -1, while the reports of
                                        // existing entities and workfiles use 1.
                                        return -1;
                                    }
                                };

        PvcsCmdSet.fireCmdResultEvent( new PvcsCmdResultEvent( workItemPath, 
                                                               info, 
                                                               0 ) );      
    }

    /**
     * This class holds a resolved container together with the work items routed to it during one
     * addPreservingHierarchy call.
     */
    private class CachedContainer
    {   
        private PvcsContainer m_container;
        private PvcsSelectionSet m_workItems;
        
        CachedContainer( PvcsContainer container )
        {
            m_container = container;
            m_workItems = new PvcsSelectionSet();
        }
        
        void appendWorkItem( PvcsWorkItem workItem )
        {
            m_workItems.appendSelection( workItem );
        }
        
        PvcsContainer getContainer()
        {
            return m_container;
        }
        
        Enumeration getWorkItems()
        {
            return m_workItems.getSelections();
        }
        
        int getWorkItemsSize()
        {
            return m_workItems.getSize();
        }
    }
}
