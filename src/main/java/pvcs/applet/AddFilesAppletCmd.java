/*
 * Adds local workfiles to a server-side project for an applet command. mainCommandLoop reads the
 * applet parameters, sends the command request to obtain a handle, and then takes one of two
 * paths: it uploads an explicit comma-separated list of files, or it walks a local directory,
 * optionally recursively, creating any missing sub-projects on the server. Each file is sent in
 * chunks by sendFileToServer and recorded in two tables keyed by leaf name. When the server
 * answers a pending request, Result copies the recorded files to the project workfile directory,
 * sets their mode, and then deletes originals. Message drops failed or warned items from those
 * tables first.
 */
package pvcs.applet;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.applet.i18n.I18n;
import pvcs.applet.util.Debug;
import pvcs.applet.util.JVMEnvironment;
import pvcs.applet.util.JVMSecureContext;
import pvcs.applet.util.StringUtils;
import pvcs.http.AddFilesProcessPendingRequest;
import pvcs.http.AddFilesProcessPendingResponse;
import pvcs.http.AppletParameterCmdRequest;
import pvcs.http.CmdStatusResponse;
import pvcs.http.ListChildrenCmdRequest;
import pvcs.http.ListChildrenItemResponse;
import pvcs.http.ResultCmdResponse;
import pvcs.http.SendFileRequest;
import pvcs.http.TextSelections;
import pvcs.io.CommHandlerMgr;
import pvcs.io.file.FileAttributeFlags;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileDirect;
import pvcs.io.file.StatInfo;
import pvcs.util.BaseProperties;
import pvcs.util.MixedFilePath;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.TemporaryFile;
import pvcs.workitem.WorkPath;

/**
 * Registers itself as both result and message listener, so server responses drive the copy and
 * delete steps while uploads are still running.
 */
public class AddFilesAppletCmd extends CheckInOutAppletCmd implements ResultMessageListener
{
  /**
   * Keys read from the applet parameters in mainCommandLoop; each controls one option of the add
   * operation.
   */
  public static final String REPORT_EXISTING_ENTITIES = "REPORT_EXISTING_ENTITIES";
  public static final String RECURSIVE = "RECURSIVE";
  public static final String PARENT_CONTAINER = "PARENT_CONTAINER";
  public static final String WORKING_FOLDER = "WORKING_FOLDER";
  public static final String FILE_NAME_FILTER = "FILE_NAME_FILTER";
  public static final String FILES_LIST = "FILES_LIST";
  public static final String TOP_LEVEL_53_ARCHIVE_DIR = "TOP_LEVEL_53_ARCHIVE_DIR";
  public static final String DELETE_WORK_ITEM = "DELETE_WORK_ITEM"; 
  public static final String WORKING_FOLDER_ORIGINAL_VALUE = "WORKING_FOLDER_ORIGINAL_VALUE";
  public static final String KEEP_LOCKED = "KEEP_LOCKED";
  public static final String ARCHIVE_DIRS_53 = "ARCHIVE_DIRS_53";
  public static final String NO_CHECKIN_WORKFILE = "NO_CHECKIN_WORKFILE";
  public static final String COPY_FILES_TO_PROJECT_LOCATION = "COPY_FILES_TO_PROJECT_LOCATION";
  public static final String OVERWRITE_EXISTING_WORKFILES = "OVERWRITE_EXISTING_WORKFILES";
  public static final String REPORT_EXISTING_WORKFILES = "REPORT_EXISTING_WORKFILES";
  
  /**
   * True only when DELETE_WORK_ITEM is 0; the parameter defaults to 2, so deleting is off unless
   * requested.
   */
  protected boolean m_deleteWorkItem;
  /**
   * When set, files are copied to the project workfile directory after upload, unless they already
   * live there or are being deleted.
   */
  protected boolean m_copyWorkItem;
  protected boolean m_warnOfExistingEntities;
  /**
   * Taken from the single text selection of the request.
   */
  protected String m_baseEntityPath;
  /**
   * True when a non-empty top-level archive directory is supplied; it suppresses creating a
   * project named after the chosen directory.
   */
  protected boolean m_root53PDB;
  protected boolean m_keepLocked;
  protected boolean m_noCheckIn;
  /**
   * Set from the parent work path of each pending-response and used as the copy target folder.
   */
  protected String m_projectDir;
  protected boolean m_overwriteExistingWorkfiles;
  protected boolean m_reportExistingWorkfiles;
  /**
   * Sent work items to delete later, keyed by the leaf name of their path; a later file with the
   * same leaf replaces the earlier entry.
   */
  protected Hashtable m_deleteWorkitemList;
  /**
   * Every sent work item, keyed by leaf name, waiting for copy and mode setting when a pending
   * response arrives.
   */
  protected Hashtable m_workItemList;
  /**
   * Files held back when NO_CHECKIN_WORKFILE is set; they go out with the next pending request
   * instead of being uploaded one by one.
   */
  protected Vector m_noCheckInItems;
  /**
   * Whether the local source is the project's own working folder, which decides whether copying
   * and deleting apply.
   */
  protected boolean m_isProjectLocation;
  
  /**
   * Progress counters shared by uploads, directory creation and result messages; addWorkItemsOnly
   * and createProjects reset or change them.
   */
  protected int m_current = 0;
  protected int m_total = 0;
  /**
   * Handed to each ListChildren command that this class starts.
   */
  protected PvcsApplet m_applet;
  

  /**
   * Only stores the applet; all work happens in mainCommandLoop.
   */
  public AddFilesAppletCmd ( PvcsApplet applet, AppletParameterCmdRequest request, URL url  )
  {
    super( request, url );
    m_applet = applet;
  }
 
  /**
   * Runs the whole add operation inside the JVM secure section, then releases the tables and
   * listeners. The listeners must be registered before any request is sent, because the handle and
   * the copy and delete steps arrive through Result and Message.
   */
  protected void mainCommandLoop () throws MalformedURLException, IOException
  {
    addCmdResultListener (this);
    addResultMessageListener (this);
    setEOLTranslation ();
    // Fresh tables for each run, since Message and copyPendingWorkItems test them for null.
    m_deleteWorkitemList = new Hashtable ();
    m_workItemList = new Hashtable ();
    m_noCheckInItems = new Vector ();
    
    TextSelections textSelections = getCmdRequestTextSelections();
    // Only a request with exactly one text selection is processed; otherwise the method returns
    // before sending anything.
    if( textSelections == null || textSelections.getSize() != 1 )return;
    
    textSelections.getSize();
    m_baseEntityPath = textSelections.getBaseEntityPath();

    // The request is cast to AppletParameterCmdRequest, so it must be of that type.
    BaseProperties prop = ((AppletParameterCmdRequest)m_request).getAppletParameters();
    m_warnOfExistingEntities = prop.getBooleanProperty(REPORT_EXISTING_ENTITIES);
    
    // The working folder loses any trailing slash so later addLeaf calls do not double the
    // separator.
    final String clientDirectory = MixedFilePath.stripTrailingSlash(prop.getStringPropertySafe(WORKING_FOLDER));
    final String serverEntityPath = prop.getStringPropertySafe(PARENT_CONTAINER);
    final boolean recursive = prop.getBooleanPropertySafe(RECURSIVE, false);
    final String filter = prop.getStringPropertySafe(FILE_NAME_FILTER);
    final String fileList = prop.getStringPropertySafe(FILES_LIST);
    final String topLevelArchiveDir = prop.getStringPropertySafe(TOP_LEVEL_53_ARCHIVE_DIR);
    
    // For example, an empty or missing TOP_LEVEL_53_ARCHIVE_DIR gives false.
    m_root53PDB =  (topLevelArchiveDir != null && topLevelArchiveDir.length() > 0);
    m_keepLocked = prop.getBooleanPropertySafe(KEEP_LOCKED, false);
    m_noCheckIn = prop.getBooleanPropertySafe(NO_CHECKIN_WORKFILE, false);
    m_copyWorkItem = prop.getBooleanPropertySafe(COPY_FILES_TO_PROJECT_LOCATION, false);
    // Overwriting is on only when the parameter is exactly 1; it defaults to 0.
    m_overwriteExistingWorkfiles = prop.getIntPropertySafe(OVERWRITE_EXISTING_WORKFILES, 0)==1;
    m_reportExistingWorkfiles = prop.getBooleanPropertySafe(REPORT_EXISTING_WORKFILES, false);
    final String workingFolder = prop.getStringPropertySafe(WORKING_FOLDER_ORIGINAL_VALUE);
    // Default 2 means the parameter must be sent as 0 to turn deleting on.
    m_deleteWorkItem = prop.getIntPropertySafe(DELETE_WORK_ITEM, 2)==0;

    // The output type is forced to the command type unless the communication manager always uses
    // XML.
    checkAllRequestsXML();
    if (!CommHandlerMgr.isAlwaysXML())
      forceOutputType("application/x-pvcs-cmd");

    JVMEnvironment env = JVMEnvironmentAccessor.getDefaultEnv ();
    // Everything that touches files or the network runs inside this context, so it happens with
    // the environment's secure privileges.
    JVMSecureContext secureContext = new JVMSecureContext ()
    {
      public Object doSecureSection () throws IOException
      {
        // The first request is marked incomplete; its response is a CmdStatusResponse that Result
        // uses to set m_cmdHandle.
        m_request.setIsComplete(false);
        sendRequest(m_request);
        receiveResponse();

        beginCommand( new AppletCmdEvent (AddFilesAppletCmd.this, m_request.getCommandName(), m_cmdHandle) );
        // No handle means the server did not accept the command, so the command is ended without
        // adding anything.
        if (m_cmdHandle == null)
        {
          endCommand( new AppletCmdEvent (AddFilesAppletCmd.this, m_request.getCommandName(), m_cmdHandle) );
          return null;
        }
         
        // If a list of files is in the queue, process them
        if (fileList != null && fileList.length() > 0)
        {
          Debug.println("5.3 and 6.5 files only");
          String clientDest = clientDirectory;
          // Splits on commas while keeping quoted names intact, so a quoted name containing a
          // comma stays one entry.
          Vector tempVec = StringUtils.vectorizeQuotedString(fileList, ',','\"');
          
          // Verify all files and filter out invalid names
          Vector defaultedFiles = new Vector (tempVec.size());
          // Valid names go into defaultedFiles; a non-null return is used as the destination
          // directory in place of the working folder.
          String msg = StringUtils.validateMultipleFileList (tempVec, defaultedFiles);
          Vector validFiles = new Vector (defaultedFiles.size());
          
          // For example, when msg is a folder path, each name in defaultedFiles is then looked up
          // under that folder.
          if (msg != null)
            clientDest = msg;
        
          clientDest = MixedFilePath.convertToFilePath(clientDest);
          
          // Verify if the destination is the project's location so we can copy appropriately
          m_isProjectLocation = isProjectLocation(workingFolder, clientDest);

          // Loop processing and verifying items
          for (int I = 0; I < defaultedFiles.size(); I++)
          {
            // Each name is checked on disk under the destination; missing ones are reported and
            // left out, so the rest still get added.
            final String tryFile = (String)defaultedFiles.elementAt(I);
            String dest = MixedFilePath.addLeaf(clientDest, tryFile);
          
            PvcsFile testFile = new PvcsFile (dest);

            if (testFile.exists())
            {
              validFiles.addElement(tryFile);
            }
            else
            {
              // Result type -1 marks an error; Message would also look up this item by leaf name
              // in the work item tables.
              m_savedResultMessageEvent = new ResultMessageEvent (this,
                                                                  new ResultCmdResponse ( I18n.getStr(this, "INVALID_FILE_SELECTED", "Invalid file selected"),
                                                                                        I18n.getStr(this, "FILEPATH_DOES_NOT_EXIST", "The file {0} does not exist", dest),
                                                                                        -1, -1, -1));
              fireSavedResultMessage();
            }
          }

          // Cancel if no files remain to add
          if (validFiles.size() == 0)
          {
            // Ends the command when none of the listed files exist, so no pending request is sent.
            endCommand (new AppletCmdEvent (AddFilesAppletCmd.this, m_request.getCommandName(), m_cmdHandle));
            return null;
          }
  
          Debug.println("File List Section, Files to add: " + validFiles.toString());
          
          // In the file-list path the files go straight into the given parent container; no
          // sub-project is created.
          String destEntity = serverEntityPath; 
          // Uploads or defers each valid file before the pending request below, so the server has
          // the files when it processes it.
          addWorkItemsOnly (destEntity, clientDest, validFiles);

          // Send the pending work items
          AddFilesProcessPendingRequest request =
            new AddFilesProcessPendingRequest (m_cmdHandle, destEntity, new Vector(), m_noCheckInItems);
          // Progress is sent as 1 of the number of valid files.
          request.setCurrentCount(1);
          request.setTotalCount(validFiles.size());
          // The empty directory vector means only the deferred no-check-in files are processed by
          // this request.
          sendRequest(request);

          // This wait delivers the AddFilesProcessPendingResponse to Result, which copies and
          // deletes the sent files.
          receiveAllResponses();
        }
        else    // Else recursively process some directories
        {
          Debug.println("Recursive Add");
          // Directory path: the working folder is converted to a local file path before it is
          // checked for existence.
          String clientDest = MixedFilePath.convertToFilePath(clientDirectory);
          String dest = serverEntityPath;
           
          // Verify source exists
          try
          {
            // Throws FileNotFoundException when the folder is absent; the catch reports it and
            // ends the command.
            pathExists (clientDest);
          }
          catch( FileNotFoundException e )
          {
            // Uses the same message shape as the missing-file case, with result type -1.
            m_savedResultMessageEvent = new ResultMessageEvent (this,
                                                                new ResultCmdResponse ( I18n.getStr(this, "INVALID_DIRECTORY_SELECTED", "Invalid directory selected"),
                                                                                        I18n.getStr(this, "DIRECTORY_DOES_NOT_EXIST", "The directory {0} does not exist", clientDest),
                                                                                        -1, -1, -1));
            fireSavedResultMessage();
            // Ending here is needed because returning skips the final endCommand below.
            endCommand (new AppletCmdEvent (AddFilesAppletCmd.this, m_request.getCommandName(), m_cmdHandle));
            return null;
          }
          
          // Verify if the destination is the project's location so we can copy appropriately
          m_isProjectLocation = isProjectLocation(workingFolder, clientDest);

          // If directory isn't a project, force creation and copy
          if (!m_isProjectLocation && !m_root53PDB)
          {
            // Get the last directory of the clientDest
            String projectName = MixedFilePath.getLeaf(clientDest);
            
            // Add directory to list if it doesn't already exist in the serverEntityPath
            Vector pendingDirs = new Vector ();
  
            // Get list of existing projects under this entity
            Vector remoteDirItems = listServerProjects(dest);
            // Project names are compared in lower case, so a server project that differs from the
            // folder name only in case counts as existing.
            Hashtable remoteListItemsTable = convertListItemsToHashtable (remoteDirItems);
            // For example, adding C:\work\app under /Proj checks for "app"; if absent it is queued
            // for creation and dest later becomes /Proj/app.
            if (!isDirectoryInProjectList (projectName, remoteListItemsTable))
              pendingDirs.addElement (new WorkPath (clientDest, (byte) 1));
  
            // This request creates at most one project and carries no files, so its counts are 1
            // of 1.
            AddFilesProcessPendingRequest request;
            request = new AddFilesProcessPendingRequest ( m_cmdHandle, dest, pendingDirs, new Vector () );
            request.setIsComplete(false);
            request.setCurrentCount(1);
            request.setTotalCount(1);
            // The request has to finish before any file upload, because the files go into the
            // project it creates.
            sendRequest(request);
            receiveAllResponses(); // will home in on ProcessPending Response
  
            // A cancel from the servlet during project creation ends the command before any file
            // upload.
            if( isCancelReceivedFromServlet() )
            {
              endCommand (new AppletCmdEvent (AddFilesAppletCmd.this, m_request.getCommandName(), m_cmdHandle));
              return null;
            }
  
            // The leaf is appended whether or not the project was already on the server, so files
            // go into the folder-named project.
            dest = MixedFilePath.addLeaf( dest, projectName );
          }
        
          // Top-level files of the chosen folder are added before any subfolder is visited.
          addWorkItems( dest, clientDest, filter );

          // Without RECURSIVE only the top-level files are added.
          if( recursive )
          {
            // Passing !recursive gives false here, so processDirectories descends through every
            // level of subfolders.
            processDirectories( dest, clientDest, filter, !recursive );
            if( isCancelReceivedFromServlet() )
            {
              endCommand (new AppletCmdEvent (AddFilesAppletCmd.this, m_request.getCommandName(), m_cmdHandle));
              return null;
            }
          }
          // Send the pending work items
          sendRequest (new AddFilesProcessPendingRequest (m_cmdHandle, dest, new Vector(), m_noCheckInItems));
          // Flushes deferred no-check-in files and triggers the final copy and delete pass through
          // Result.
          receiveAllResponses();
        }
        // All functionalities complete, send endCommand to AppletCmdListeners.
        endCommand (new AppletCmdEvent (AddFilesAppletCmd.this, m_request.getCommandName(), m_cmdHandle));
        return null;
      }
    };
    
    // Both catches report the failure with a pre-incremented count and rethrow;
    // MalformedURLException is caught first because it extends IOException.
    try
    {
      // Start secure operating context	
      env.secureSection (secureContext);
    }
    catch (MalformedURLException e)
    {
      // The item name is empty, so Message finds no matching entry to drop from the tables.
      m_savedResultMessageEvent = new ResultMessageEvent (this,
                                                          new ResultCmdResponse ( "", e.getMessage(), -1, ++m_current, m_total));
      fireSavedResultMessage();
      throw e;
    }
    catch (IOException e)
    {
      m_savedResultMessageEvent = new ResultMessageEvent (this,
                                                          new ResultCmdResponse ( "", e.getMessage(), -1, ++m_current, m_total));
      fireSavedResultMessage();
      throw e;
    }

    // These tables are released and the listeners removed only when the secure section returns
    // normally.
    m_deleteWorkitemList = null;
    m_workItemList = null;
    m_noCheckInItems = null;
    removeCmdResultListener (this);
    removeResultMessageListener(this);
  }
  
  // Sends the files in the passed vector to the server.
  // entityPath is the project directory
  // localPath is the local file system location
  // Files already versioned in the project are skipped.
  // Each file is sent one-at-a-time to the server.
  protected void addWorkItemsOnly (String entityPath, String localPath, Vector dirFiles)
  {
    // Uploads the named files one at a time, skipping any that already have a versioned item on
    // the server. Each call resets the counters: with 3 new files, progress is shown as 0/3 and
    // the file sent as 1/3, then 1/3 and 2/3, and so on.
    Enumeration filesEnum = dirFiles.elements();

    // Counters restart for each directory, so progress totals are per directory, not for the whole
    // tree.
    m_current = 0;
    m_total = dirFiles.size();

    // One server listing per directory; every name is then matched against it in lower case.
    Hashtable remoteItemList = convertListItemsToHashtable (listServerVersionedItems(entityPath));

    String fileName = null;
    String fullPath = null;
    WorkPath item = null;

    // A servlet cancel stops the loop before the next file.
    while (filesEnum.hasMoreElements() && !isCancelReceivedFromServlet())
    {
      fileName = (String)filesEnum.nextElement();
      fullPath = MixedFilePath.addLeaf(localPath, fileName);
      
      // Skipped files do not advance m_current; the warning names the skipped file.
      if ( isFileInVersionedItemList(fileName, remoteItemList))
      {
        if (m_warnOfExistingEntities)
          fireSkipAndWarnMessage (fileName, m_current, m_total);
        continue;
      }

      // The same WorkPath construction is used for directories and files.
      item = new WorkPath (fullPath, (byte) 1);

      // If the check-in option is FALSE, save this file
      // for processing after all others have been uploaded.
      // If it's not FALSE, it can be uploaded right now
      if( m_noCheckIn == true )
      {
        // Deferred files are sent as part of the next AddFilesProcessPendingRequest, from
        // createProjects or mainCommandLoop.
        m_noCheckInItems.addElement( item );
      }
      else
      {
        // The progress message uses the count before the increment, and the upload uses the count
        // after it.
        showProgress (I18n.getStr(this, "COPY_WORKITEM_TO_SERVER", "Copying {0} to server", fullPath), m_current, m_total);
        sendFileToServer (entityPath, item, ++m_current, m_total);
      }
    }
  }

   
  // Sends the files in the local directory localPath to the server.
  // entityPath is the project directory
  // localPath is the local file system location
  // nameFilter is any wildcard filter for file names
  // Each file is sent one-at-a-time to the server.
  protected void addWorkItems( String entityPath, String localPath, String nameFilter)
  {
    // Build a wildcard filter unless the name filter matches everything
    WildcardFilter wcf = null;
    // Blank, "*.*" and "*" all mean no filter, so null is passed and every file is listed.
    if( nameFilter != null && nameFilter.length() > 0 &&
        (!nameFilter.equals("*.*")) && (!nameFilter.equals("*")) )
    {
      if( wcf == null )
      {
        wcf = new WildcardFilter(nameFilter);
      }
    }    
    // Only the files part of the listing is added here; subfolders are handled by
    // processDirectories.
    addWorkItemsOnly(entityPath, localPath,  FileUtility.ref().getContents( localPath, wcf, 
                                                                             true, true ).files);
  }
  

  /**
   * Creates any missing server projects for the subfolders of localPath in one request, then adds
   * each subfolder's files. Recursion continues only when local is false. Entity paths mirror
   * local paths: subfolder lib of C:\work\app under /Proj/app maps to /Proj/app/lib.
   */
  protected void processDirectories( String entityPath, String localPath, String nameFilter, boolean local )
  {
    
    // Listed without a filter, so subfolders are visited whatever FILE_NAME_FILTER is.
    Vector dirVec = FileUtility.ref().getContents( localPath, null, true, true ).directories;
    Enumeration dirsEnum = dirVec.elements();

    // Add directory to list if it doesn't already exist in the serverEntityPath
    // Get list of existing items under this entity
    createProjects( entityPath, localPath, dirVec );

    String dirName = null;
    String fullPath = null;
    String fullEntityPath = null;
    // A servlet cancel stops before the next subfolder, including in deeper levels of the
    // recursion.
    while( dirsEnum.hasMoreElements() && !isCancelReceivedFromServlet() )
    {
      dirName = (String)dirsEnum.nextElement();

      fullPath = MixedFilePath.addLeaf(localPath, dirName);
      fullEntityPath = MixedFilePath.addLeaf( entityPath, dirName );

      // Files are added after createProjects has sent its request, so the target projects already
      // exist.
      addWorkItems( fullEntityPath, fullPath, nameFilter );
      if( local == false )
      {
        processDirectories( fullEntityPath, fullPath, nameFilter, false );
      }
    }
  }

  /**
   * Uploads one work item in chunks with the same SendFileRequest, waiting for a response after
   * each chunk. The item is recorded for later copying, and for deleting when that is enabled. Any
   * failure is turned into a saved result message rather than thrown.
   */
  protected void sendFileToServer (String entityPath, PvcsWorkItem workItem, int current, int total)
  {
    try
    {
      boolean hasMoreData = true;
      InputStream istream = workItem.getInputStream();
      ByteArrayOutputStream ostream = new ByteArrayOutputStream();
      // The same request object is reused for every chunk; only its bytes and complete flag
      // change.
      SendFileRequest request = new SendFileRequest ( m_cmdHandle, "addfiles");
      request.setComputedWorkPath(workItem);
      // The temporary file carries the work item's attributes, modification time and originating
      // location to the server.
      request.setTemporaryFile(new TemporaryFile (workItem.getAttributes(), workItem.getModificationTime(), workItem.getOriginatingLocation()));
      
      // The request that goes out after a copy returns zero or less is flagged complete. For an
      // empty file that is the first and only request.
      while (hasMoreData)
      {
        if( SendFileRequest.copyChunk (istream, ostream, true ) <= 0 )
          hasMoreData = false;

        // Buffer contents are sent, then reset below, so each request carries only its own chunk.
        request.setFilebytes( ostream.toByteArray() );
        request.setIsComplete (!hasMoreData);
        sendRequest(request);
        receiveResponse(); // just need to receive a response, HTML will show results
        ostream.reset();

        // A user cancel stops the upload partway through. The streams are still closed and the
        // item is still recorded in the copy list below, but not in the delete list.
        if( isUserRequestedCancel() )
          break;
      }
      
      // Resources have been transferred.  Clean them up.
      istream.close();
      ostream.close();

      // Remember the sent file for later deleting or copying
      if (m_deleteWorkItem && !isUserRequestedCancel())
        m_deleteWorkitemList.put( MixedFilePath.getLeaf(workItem.getPath()), workItem );
      // Recorded even after a cancel, so the copy step still processes a partly sent item.
      m_workItemList.put( MixedFilePath.getLeaf(workItem.getPath()), workItem );
    }
    catch (FileNotFoundException e)
    {
      // Puts the exception message in the item name and in the localized text.
      m_savedResultMessageEvent = new ResultMessageEvent (this,
                                                          new ResultCmdResponse (e.getMessage(),
                                                                                 I18n.getStr(this, "WORKITEM_CANNOT_BE_LOCATED", "The specified work item cannot be located: {0}", e.getMessage()),
                                                                                 -1, current, total));
    }
    catch (Throwable t)
    {
      // Any other failure, including runtime errors, is reported with its string form rather than
      // propagated.
      m_savedResultMessageEvent = new ResultMessageEvent (this,
                                                          new ResultCmdResponse (t.toString(), t.toString(), -1, current, total));
    }
    // Called on every path, so the outcome of this file is delivered before the next one is sent.
    fireSavedResultMessage();
  }

  
  /**
   * Compares the subfolder names with the server's items, queues the missing ones, and sends them
   * with any deferred no-check-in files in one pending request. It waits for all responses, which
   * runs the copy and delete pass through Result. Lookups ignore case, so "Lib" matches a server
   * item "lib".
   */
  protected void createProjects( String entityPath, String localPath, Vector dirVec )
  {

    try
    {
      // Get list of existing items under this entity
      Vector remoteListItems = listServerVersionedItems(entityPath);
      // Keys are lower-cased leaf names; see convertListItemsToHashtable.
      Hashtable remoteListItemsTable = convertListItemsToHashtable (remoteListItems);
      
      Vector pendingDirs = new Vector ();
      AddFilesProcessPendingRequest request = null;
      String dirName = null;
      String fullPath = null;
      // For example, with subfolders lib and doc where only doc exists on the server, only lib is
      // queued.
      for (int I = 0; I < dirVec.size(); I++)
      {
        dirName = (String)dirVec.elementAt(I);
        fullPath = MixedFilePath.addLeaf(localPath, dirName);

        if (!isDirectoryInProjectList (dirName, remoteListItemsTable))
          pendingDirs.addElement( new WorkPath ( fullPath, (byte) 1 ));
      }

      // The total becomes the number of folders to create, which may be 0; the request is still
      // sent to flush deferred files.
      m_total = pendingDirs.size();
      // The current deferred vector is handed to the request; it is replaced by a new one after
      // the response, not cleared in place.
      request = new AddFilesProcessPendingRequest ( m_cmdHandle, entityPath, pendingDirs, m_noCheckInItems );
      request.setIsComplete(false);
      request.setCurrentCount(++m_current);
      request.setTotalCount(m_total);
      sendRequest(request);
      // Result runs during this wait, so copying and deleting for files already sent happen before
      // the next subfolder's uploads.
      receiveAllResponses(); // will home in on ProcessPending Response
      // The replaced vector has just been sent, so later deferred files start a new batch.
      m_noCheckInItems = new Vector (); // Empty the file list since they were just uploaded
    }
    catch (FileNotFoundException e)
    {
      m_savedResultMessageEvent = new ResultMessageEvent (this,
                                                          new ResultCmdResponse (e.getMessage(),
                                                                                 I18n.getStr(this, "WORKITEM_CANNOT_BE_LOCATED", "The specified work item cannot be located: {0}", e.getMessage()),
                                                                                 -1, m_current, m_total));
    }
    catch (IOException ioe)
    {
      m_savedResultMessageEvent = new ResultMessageEvent (this,
                                                          new ResultCmdResponse ( ioe.toString(),
                                                                                  ioe.toString(),
                                                                                  -1, m_current, m_total));
    }
    fireSavedResultMessage();
  }
  
  /**
   * Lists the server children of dest with kind argument 2; addWorkItemsOnly and createProjects
   * match names against this list.
   */
  protected Vector listServerVersionedItems (String dest)
  {
    ListChildrenCmdRequest listRequest = new ListChildrenCmdRequest(dest, 2, false);
    return _listChildren (listRequest);
  }
  
  /**
   * Same listing with kind argument 1; mainCommandLoop uses it to check for an existing project
   * named after the folder.
   */
  protected Vector listServerProjects (String dest)
  {
    ListChildrenCmdRequest listRequest = new ListChildrenCmdRequest(dest, 1, false);
    return _listChildren (listRequest);
  }

  /**
   * Runs a ListChildren command on its own thread and joins it, so the caller blocks until the
   * child list is ready. The command URL is this command's URL plus the leaf of the entity path.
   */
  private Vector _listChildren (ListChildrenCmdRequest listRequest)
  {
    ListChildren listCmd = null;
    // For example, entity path /Proj/app gives getURL() followed by "app".
    String cmdURL = getURL() + MixedFilePath.getLeaf(listRequest.getEntityPath());
    
    try
    {
      listCmd = new ListChildren (listRequest, new URL(cmdURL));
      listCmd.setApplet( m_applet );
      // Running in a separate thread keeps the listing as its own command, and join makes the call
      // synchronous.
      Thread t = new Thread (listCmd);
      t.start ();
      // After the join, the child list is complete.
      t.join();
    }
    catch( InterruptedException ie )
    {
      System.out.println( "Exception executing command: " + ie );
      ie.printStackTrace();
    }
    catch( Exception e )
    {
    }
    // Returns whatever list the command built.
    return listCmd.getChildList();
  }

  
  /**
   * Receives command results: a status response supplies the handle, and a pending response
   * triggers the copy and delete pass.
   */
  public void Result (CmdResultEvent event)
  {
    if( event.getResponse () instanceof CmdStatusResponse )
    {
      // Stored in the field shared by all later requests; mainCommandLoop checks it for null right
      // after the first response.
      m_cmdHandle = ((CmdStatusResponse)event.getResponse()).getHandle();
      Debug.println ("AddFilesAppletCmd.Result received CmdStatusResponse: handle = " + m_cmdHandle);
    }
    else if( event.getResponse () instanceof AddFilesProcessPendingResponse )
    {
      AddFilesProcessPendingResponse response = (AddFilesProcessPendingResponse)event.getResponse ();
      Debug.println ("AddFilesAppletCmd.Result received " + response.getClass().getName() + "." );
      // The parent work path of the response is the project directory that copies go to.
      m_projectDir = response.getParentWorkPath().getPath();
      // Copying runs before deleting, and copying is skipped when deleting is on, so originals are
      // never copied after they have been removed.
      copyPendingWorkItems ();
      deletePendingWorkItems ();
    }
  }
  
  /**
   * Handles result messages of type -1 (errors) and 1 (warnings). It drops the named item, by leaf
   * name, from the delete table when deleting is on, otherwise from the copy table. Failed or
   * warned files are then neither deleted nor copied.
   */
  public void Message (ResultMessageEvent event)
  {
    if (event.getResponse() instanceof ResultCmdResponse)
    {
      ResultCmdResponse response = (ResultCmdResponse)event.getResponse();
      // Type 0 progress messages from showProgress do not match and leave the tables unchanged.
      if (response.getResultType() == -1 ||
          response.getResultType() == 1)
      {
        // Leaf name matches the keys used in sendFileToServer; for example, C:\work\app\a.txt maps
        // to a.txt.
        String name = MixedFilePath.getLeaf (response.getItemName());
        
        // With deleting on, the copy table is never changed here, because of the else.
        if (m_deleteWorkItem && m_deleteWorkitemList != null)
        {
          Object obj = m_deleteWorkitemList.remove (name);
          Debug.println ("del list Object " + ( obj == null ? "was NOT" : "was") + " removed");
        }
        else if (m_copyWorkItem && m_workItemList != null)
        {
          // Removes nothing when the name is not in the table; the debug line records which case
          // happened.
          Object obj = m_workItemList.remove (name);
          Debug.println ("cpy list Object " + ( obj == null ? "was NOT" : "was") + " removed");
        }
      }
    }
  }

  /**
   * Fires any earlier saved event first and then the new one, so a pending message is not lost or
   * reordered. The saved field is cleared afterwards.
   */
  protected void fireResultMessage( ResultMessageEvent event )
  {
    // In the case of conflicting messages, previous message is fired,
    // then current message is fired.
    if( m_savedResultMessageEvent != null )
      super.fireResultMessage( m_savedResultMessageEvent );
    // The new event passes through the saved field briefly before it is fired and cleared.
    m_savedResultMessageEvent = event;
    super.fireResultMessage(m_savedResultMessageEvent);
    m_savedResultMessageEvent = null;
  }
  
  /**
   * Decides whether localPath is the working folder itself. When getFileType returns 1 the parent
   * of localPath is compared instead, so a single file in the working folder also counts.
   */
  protected boolean isProjectLocation (String workingFolder, String localPath)
  {
    String pathStatDir;
 
    // The type is read from the local file system at call time.
    int oType = FileUtility.ref().getFileType(localPath);  
    // We need to get the parent leaf so we can perform the project location test.
    // We don't want to compare just project leaf name because it may not be unique.
    
    if (oType == 1)
      pathStatDir = MixedFilePath.getParent(localPath);
    else
      pathStatDir = localPath;

    // For example, C:\work\app compared with C:\work\app/ is expected to match through samePath
    // rather than string equality.
    return MixedFilePath.samePath(pathStatDir, workingFolder);
  }
  
  /**
   * Copies each sent file to the project workfile directory when copying applies, then sets the
   * mode on the target (or on the source when nothing was copied). The file is made read-only
   * unless KEEP_LOCKED is set. Each entry is removed as it is handled.
   */
  private void copyPendingWorkItems()
  {
    Debug.println ("copyPendingWorkItems ()");
    // A null table means the command has finished, so late responses do nothing.
    if (m_workItemList == null)
      return;

    // Keys are leaf names, so the copy target is the project directory plus the same leaf.
    Enumeration enum1 = m_workItemList.keys();
    while (enum1 != null && enum1.hasMoreElements())
    {
      // Do actual copying to project location only if it is not a project location.
      String key = (String)enum1.nextElement();
      // The source is stat-ed before copying so its times and mode can be applied to the copy.
      String src = ((PvcsWorkItem)m_workItemList.get(key)).getPath();
      String dest = src;
      // The file is stat-ed following links, so the times and mode come from the link target.
      StatInfo si = FileUtility.ref().stat (src, PvcsFileDirect.FOLLOW_LINKS);

      // Also, if the file is supposed to be copied, and the source is not the
      // project destination, copy the file
      if (m_copyWorkItem && !m_isProjectLocation && !m_deleteWorkItem)
      {
        // The project directory is created on first need.
        if (!FileUtility.ref().exists (m_projectDir))
        {
          FileUtility.ref().mkdir (m_projectDir);
          Debug.println ("Making directory " + m_projectDir);
        }
        // For example, project directory D:\proj and key a.txt give the target D:\proj\a.txt.
        dest = MixedFilePath.addLeaf (m_projectDir, key);
        Debug.println ("in copy if, target=" + dest);
        // An existing target is only replaced when overwriting is enabled and the target is a
        // different path from the source.
        if (FileUtility.ref().exists (dest) == true)
        {
          // Replacing a file with itself would delete the only copy, so the same-path check must
          // run before the delete.
          if (m_overwriteExistingWorkfiles && !MixedFilePath.samePath (src, dest))
          {
            Debug.println ("Overwrite " + src + " with " + dest);
            // The target is deleted before copying, and the source times are set on the copy
            // afterwards.
            FileUtility.ref().delete (dest);
            FileUtility.ref().copyFile (src, dest);
            FileUtility.ref().setTime (dest, si.getAccessTime(), si.getModTime());
          }

          // If the user turned on file existence reporting, we fire a warning message
          if (m_reportExistingWorkfiles)
          {
            // Result type 1 makes Message remove this item by leaf name; the count advances
            // m_current.
            ResultCmdResponse resMsg = 
              new ResultCmdResponse (dest,
                                     I18n.getStr(this, "TARGET_FILE_ALREADY_EXISTS", "The file {0} already exists in the project workfile directory", dest),
                                     1, ++m_current, m_total);
            fireResultMessage( new ResultMessageEvent (this, resMsg) );
          }
        }
        else
        {
          Debug.println ("Copy " + src + " to " + dest);
          FileUtility.ref().copyFile (src, dest);
          FileUtility.ref().setTime (dest, si.getAccessTime(), si.getModTime());
        }
      }
      
      // Make the file read-only unless it is to be kept locked
      FileAttributeFlags flags = si.getMode ();
      // Clearing all three write bits makes the file read-only for owner, group and others.
      if( !m_keepLocked )
      {
        flags.clearFlag (FileAttributeFlags.OWNER_WRITE);
        flags.clearFlag (FileAttributeFlags.GROUP_WRITE);
        flags.clearFlag (FileAttributeFlags.OTHER_WRITE);
      }
      Debug.println ("set mode on " + dest);
      // Applied to the existing target too, even when it was not overwritten.
      FileUtility.ref().chmod (dest, flags);

      // Removing each handled key keeps a later pending response from processing the same file
      // again.
      m_workItemList.remove (key);
    }
    // Any entries left are logged and dropped, so the table is empty before the next batch.
    if (m_workItemList.size() > 0)
    {
      Debug.println( "List after items copied " + m_workItemList.toString() );
      m_workItemList.clear();
    }
  }
  
  /**
   * Deletes every sent work item recorded for deletion, removing each from the table as it goes.
   */
  private void deletePendingWorkItems()
  {
    Debug.println ("deletePendingWorkItems ()");
    // A null table means the command has finished.
    if (m_deleteWorkitemList == null)
      return;
    
    // Don't delete work items when copying to a location other than the project location
    if (m_copyWorkItem && m_deleteWorkItem && !m_isProjectLocation)
    {
      return;
    }

    // The table holds only fully sent items that Message has not removed for an error or warning.
    Enumeration enum1 = m_deleteWorkitemList.keys();
    while (enum1 != null && enum1.hasMoreElements())
    {
      String name = (String)enum1.nextElement();
      PvcsWorkItem tempWorkItem = (PvcsWorkItem)m_deleteWorkitemList.get (name);
      Debug.println ("Removing " + name);
      // The delete happens after the server has answered the pending request that covers this
      // file.
      tempWorkItem.delete ();
      m_deleteWorkitemList.remove(name);
    }
    if( m_deleteWorkitemList.size() > 0 )
    {
      Debug.println( "List after items deleted " + m_deleteWorkitemList.toString() );
      m_deleteWorkitemList.clear();
    }
  }
  
  /**
   * Builds a lookup from the lower-cased leaf of each child's entity path to the full path. For
   * example, Src/Main.java gives key main.java. A later child with the same lower-cased leaf
   * replaces an earlier one.
   */
  private Hashtable convertListItemsToHashtable( Vector list )
  {
    Hashtable table = new Hashtable();
    int seq = 0;
    
    for (int I = 0; I < list.size(); I++)
    {
      ListChildrenItemResponse response = (ListChildrenItemResponse)list.elementAt(I);
      String entityPath = response.getEntityPath();
      // Lower-casing here, together with the lookups, makes name matching ignore case.
      String leaf = MixedFilePath.getLeaf(entityPath).toLowerCase();
      table.put( leaf, entityPath );
    }
    return table;
  }

  /**
   * Case-insensitive test against a table from convertListItemsToHashtable; local name MAIN.JAVA
   * matches server item Main.java.
   */
  private boolean isFileInVersionedItemList(String item, Hashtable itemsTable)
  {
    if (itemsTable.containsKey (item.toLowerCase()))
      return true;
    return false;
  }

  /**
   * Same case-insensitive lookup, applied to folder names.
   */
  private boolean isDirectoryInProjectList(String item, Hashtable itemsTable)
  {
    if (itemsTable.containsKey (item.toLowerCase()))
      return true;
    return false;
  }

  /**
   * Reports a file skipped because a server item of the same name exists. The result type 1 also
   * makes Message drop the name from the work item tables.
   */
  protected void fireSkipAndWarnMessage(String itemName, int progressCount, int progressTotal)
  {
    // The progress values are passed through unchanged; the skipped file does not advance
    // m_current.
    m_savedResultMessageEvent = new ResultMessageEvent (this,
                                                        new ResultCmdResponse (itemName,
                                                                               I18n.getStr(this, "ARCHIVE_ALREADY_EXISTS", "The file {0} cannot be added because an archive for it already exists in the project", itemName),
                                                                               1, progressCount, progressTotal));
    fireSavedResultMessage();
  }
  
  /**
   * Fires a progress message straight through fireResultMessage, first flushing any saved message.
   */
  protected void showProgress (String msg, int progressCount, int progressTotal)
  {
    // Type 0 keeps Message from treating progress as an error or warning.
    ResultCmdResponse response = new ResultCmdResponse (msg, msg, 0, progressCount, progressTotal);
    // Display option 1 is set on every progress message; its meaning depends on the listener.
    response.setDisplayOptions( 1 );
    fireResultMessage( new ResultMessageEvent (this, response) );
  }

}
