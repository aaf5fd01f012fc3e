package pvcs.suite;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import pvcs.event.ProjectLogEvent;
import pvcs.event.PvcsEventListener;
import pvcs.exception.FsApiException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.system.PvcsFileHelper;
import pvcs.system.PvcsSystem;
import pvcs.util.PvcsDateTimeFormat;
import pvcs.util.SetUID;
import pvcs.vm.ArchiveDirAttribute;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.vms.Mutex;

/**
 * This class processes the log events that are sent to the project log.
 * All the log kept on the project log is defined here.
 */

public class ProjectLog implements PvcsEventListener{
    
    /**
     * This is the default name of the change log.
     */
    public static final String DEFAULT_CHANGE_LOG_NAME = "change";

    /**
     * This constant represents that an archive has been added.
     */    
    public static final int ADD_ARCHIVE = 1001;
    
    /**
     * This constants represents that an archive has been deleted.
     */    
    public static final int DELETE_ARCHIVE = 1002;
    
    /**
     * This constant represents that a version has been added.
     */    
    public static final int ADD_VERSION = 1003;
    
    /**
     * This constant represents that a version has been deleted.
     */    
    public static final int DELETE_VERSION = 1004;
    
    /**
     * This constant represents that a project has been added.
     */    
    public static final int ADD_PROJECT = 1005;
    
    /**
     * This constant represents that a project has been deleted.
     */    
    public static final int DELETE_PROJECT = 1006;
    
    /**
     * This constant represents a move.
     */    
    public static final int MOVE = 1007;
    
    /**
     * This constant represents that a project has been renamed.
     */    
    public static final int RENAME_PROJECT = 1008;

    /**
     * This constant is used when a version is moved from one project to another.
     */
    public static final int MOVE_VERSION = 1009;
    
    /**
     * This constant is used when a project is moved from one project to another.
     */
    public static final int MOVE_PROJECT = 1010;
    
    /**
     * This constant is used when a version is copied from one project to another.
     */ 
    public static final int COPY_VERSION = 1011;
    
    /**
     * This constant is used when a project is copied from one project to another.
     */ 
    public static final int COPY_PROJECT = 1012;
    
 	/**
 	 * This constant is used when a project database is renamed.
     */
    public static final int RENAME_PROJDB = 1013;
    
    /**
	 * This constant defines the time to wait for the log before the exception
	 * is thrown.
	 */
       
    public static final long WAIT_TIME = 3000;

	/**
	 * This constant defines the time to sleep before the log is checked for the
	 * lock.
	 */
	
    public static final long SLEEP_TIME = 15;
    
	/**
	 * This constant represents the extension used for the semaphore file.
	 */
	private static final String LOCK_EXT = ".lck";

	/**
	 * This constant represents the extension used for the change log.
	 */
	private static final String LOG_EXT = ".log";
	
	/**
	 * This represents a collection of all the different types of the changes
 	 * that can be done on the project log.
	 */	
	private static final Hashtable TYPES_OF_CHANGE = new Hashtable();
	
	/**
 	 * These are the different types of changes for the project log.
	 */
	static {
		// Codes 1001, 1003 and 1011 all map to "AddVerFile", and 1005 and 1012 both map to
		// "AddProj", so added archives, added versions and copies look the same in the log.
		TYPES_OF_CHANGE.put("1001", "AddVerFile");	
		TYPES_OF_CHANGE.put("1002", "DeleteArc");	
		TYPES_OF_CHANGE.put("1003", "AddVerFile");	
		TYPES_OF_CHANGE.put("1004", "DeleteVerFile");	
		TYPES_OF_CHANGE.put("1005", "AddProj");	
		TYPES_OF_CHANGE.put("1006", "DeleteProj");	
		TYPES_OF_CHANGE.put("1007", "Move");	
		TYPES_OF_CHANGE.put("1008", "RenameProj");
		TYPES_OF_CHANGE.put("1009", "MoveVerFile");
		TYPES_OF_CHANGE.put("1010", "MoveProj");
		TYPES_OF_CHANGE.put("1011", "AddVerFile");
		TYPES_OF_CHANGE.put("1012", "AddProj");
		TYPES_OF_CHANGE.put("1013", "RenameProjDB");
	}
	
    /**
     * Cached Class objects, filled lazily by loadClass on first use so the lookup by name happens
     * once per class.
     */
    static Class projectLogClass;
    static Class pvcsFileHelperClass;

    ////////////////////////////////////////////////////////////////////////////
    //
    // Method: log
    //     Computes the various parameters required for the project log and
    //     writes the log to the project log.
    // Parameters:
    //     ProjectLogEvent
    // Returns: void
    //
    public void log(ProjectLogEvent logEvent) throws PvcsLockedByOtherException,
                                                     FsApiException
    {
        // An event without its own log name writes to "change.log" in the project directory.
        String logName = DEFAULT_CHANGE_LOG_NAME;
        if(logEvent.getLogName() != null){
            logName = logEvent.getLogName();
        }

        // The log always lives at the project root, so a container below the root is walked up to
        // it first.
        PvcsEntity projRoot = logEvent.getParent().getPvcsContainer();
        PvcsEntity project = null;
        if(projRoot.isA(VmTypeManager.VM_ROOT_ATTRID)){
            project = VmTypeManager.getVmProjectRoot(projRoot);
        }else{
            projRoot = projRoot.getParent(VmTypeManager.VM_ROOT_ATTRID);
            project = VmTypeManager.getVmProjectRoot(projRoot);
        }
        String projectLoc = (String)project.getPvcsAttributeHelper().computeAttribute(PvcsTypeManager.DIR);

        String logContent = getLogContentFromOptionsList(makeProjectLogOptions(logEvent));

        // When the file server handles this location, the append goes through it and the local
        // lock file is not used.
        String usingFileServer = ProjectFileAPI.shouldUseFileServer(projectLoc) ? "true": "false";

        if(usingFileServer.equals("true")){
            ProjectFileAPI.appendFile(projectLoc+File.separatorChar+logName+LOG_EXT,logContent,false);
        }else{   
            PrintWriter writer = null;
            long startTime = System.currentTimeMillis();
            // Never read after this point.
            long lastLockOwner  = -1;
            try{
                // Retries every SLEEP_TIME ms until the lock is taken. After WAIT_TIME (3000 ms)
                // of failed tries it gives up with a busy error.
                while(writer == null){
                    // Mutex.mutex serialises threads in this process; the ".lck" file serialises
                    // against other processes.
                    synchronized(Mutex.mutex){
                        try{
                            // The lock and log files are created under the effective UID. The
                            // finally block switches back to the real UID on every path, including
                            // the return and the throw.
                            SetUID.switchToEffectiveUID();            
                            writer = getChangeLogWriter(projectLoc,logName);
                            if(writer == null){
                                if(System.currentTimeMillis() - startTime > WAIT_TIME){
                                    // In case we cannot access this file.
                                    throw new PvcsFileSystemFileBusyException(logName);
                                }
                            }else{	
                                writer.print(logContent);
                                closeChangeLogWriter(writer);
                                // Returning inside the try still runs the finally block, which
                                // deletes the lock after the log is closed.
                                return;
                            }
                        }finally{
                            // A non-null writer means this call created the lock, so only then is
                            // it deleted. A lock held by another process is left alone.
                            if(writer != null){     
                                releaseLock(projectLoc, logName);
                            }
                            SetUID.switchToRealUID();
                        }
                    }            
                    // The sleep happens outside the synchronized block so other threads can try
                    // the lock while this one waits.
                    try{
                        Thread.sleep(SLEEP_TIME);
                    }catch(InterruptedException ie){}    
                }
            }catch(PvcsFileSystemFileBusyException flbe){
            	String logLoc = projectLoc + File.separatorChar + logName + LOG_EXT;
				String errString = I18n.getStr((projectLogClass == null ? (projectLogClass = loadClass("pvcs.suite.ProjectLog")) : projectLogClass),"PROJECT_LOG_FILE_BUSY", "ChangeMan Version Manager could not access the file {0} because it is in use by another user. \n", logLoc);
				MsgProcessor.getMsgProcessor().log(errString, MsgProcessor.WARNING);
				throw new PvcsLockedByOtherException(errString);
            }
        }
    }
    
    /**
     * Joins one formatted line per option, each ending in "\n". Options that fail validation are
     * logged as errors and left out, so an empty list gives an empty string.
     */
    private String getLogContentFromOptionsList(List logOpList){
    	StringBuffer results = new StringBuffer();    	
        for(int i = 0; i < logOpList.size();i++){
        	ProjectLogOptions logOptions = (ProjectLogOptions)logOpList.get(i);
        	String errString = validateOptions(logOptions);
        	if(!errString.equals("")){
        		MsgProcessor.getMsgProcessor().log(errString, MsgProcessor.WARNING);
        		continue;
        	}
        	results.append(getFormattedMessage(logOptions));
	        results.append("\n");
        }
        return results.toString();
    }
    
    /**
     * Builds one option set per child of the event. Children whose change type is not handled are
     * skipped with a logged error.
     */
    private List makeProjectLogOptions(final ProjectLogEvent logEvent){
        Vector childrenNode = logEvent.getChildren();
        PvcsEntity destDir  = logEvent.getParent();
        int typeOfChange    = logEvent.getTypeOfChange();
        
        // A folder is replaced by its parent so the user id comes from a versioned project.
        if(destDir.isA(PvcsTypeManager.FOLDER_TYPEID)){
            destDir = destDir.getParent();
        }
        
        VmProject aVersionedProject = VmTypeManager.getVmProject(destDir);
        String userName = aVersionedProject.getUserId();
       
        List logOpList = new ArrayList(childrenNode.size());
        VmProject versionedProject = null;
        PvcsEntity child, pObj;
        String separator = "";
        ProjectLogOptions logOptions = null;
        for(int i = 0; i < childrenNode.size();i++){
            logOptions = new ProjectLogOptions();
            child = (PvcsEntity)childrenNode.get(i);
            PvcsAttributeHelper attributeHelper = child.getPvcsAttributeHelper();           
            logOptions.setEntityPath(child.getEntityPath());
            logOptions.setUser(userName);
            // If typeOfChange is not in TYPES_OF_CHANGE, get returns null and this line throws
            // NullPointerException, so the default case below is never reached.
            logOptions.setTypeOfChange(TYPES_OF_CHANGE.get(Integer.toString(typeOfChange)).toString());

            pObj = logEvent.getDestination();
            // A "/" joins the destination path and the child name unless the destination is the
            // root, whose path would otherwise gain a stray slash.
            if(pObj != null && !pObj.isA(VmTypeManager.VM_ROOT_ATTRID)){
            	separator = "/";
            }
            switch(typeOfChange){
            	case ADD_ARCHIVE:
            	case ADD_VERSION:    
                case COPY_VERSION:            
                    if(child instanceof VmVersionedItem){
                        VmVersionedItem node = (VmVersionedItem)child;
                        logOptions.setArchivePath(node.getArchivePath());
                    }
                    break;
                // The archive path is taken from the versioned item, as for a deleted version.
                case DELETE_ARCHIVE:
                case DELETE_VERSION:
                    VmVersionedItem con = VmTypeManager.getVmVersionedItem(child);
                    logOptions.setArchivePath(con.getArchivePath());
                    
                    break;
                case DELETE_PROJECT:                     
                case ADD_PROJECT:
                case COPY_PROJECT:
                    logOptions.setArchivePath((String)attributeHelper.computeAttribute(ArchiveDirAttribute.ARCHIVEDIRID));
                    break;
                case RENAME_PROJECT:                
                    logOptions.setArchivePath((String)attributeHelper.computeAttribute(ArchiveDirAttribute.ARCHIVEDIRID));
                    String targetSep = "";
                    if(destDir != null && !destDir.isA(VmTypeManager.VM_ROOT_ATTRID)){
                        targetSep = "/";
                    }
                    // Renaming the root is recorded as a project database rename, using bare names
                    // instead of entity paths.
                    if(child.isA(VmTypeManager.VM_ROOT_ATTRID)){
                        logOptions.setEntityPath(child.getName());
                        logOptions.setTargetEntityPath(logEvent.getNewEntityName());
                        logOptions.setTypeOfChange(TYPES_OF_CHANGE.get(Integer.toString(RENAME_PROJDB)).toString());
                    }else{
                        String newEntityName = logEvent.getNewEntityName();
                        logOptions.setEntityPath(child.getEntityPath());
                        logOptions.setTargetEntityPath(destDir.getEntityPath()+
                                                       targetSep+newEntityName);
                    }  
                    break;
                case MOVE_VERSION:
                    logOptions.setArchivePath(VmTypeManager.getVmVersionedItem(child).getArchivePath());                    
                   
                    // pObj comes from getDestination and may be null. For a move, a null
                    // destination causes a NullPointerException here.
                    logOptions.setTargetEntityPath(pObj.getEntityPath()+
                                     separator+child.getName());
                    break;
                case MOVE_PROJECT:
                    logOptions.setArchivePath((String)attributeHelper.computeAttribute(ArchiveDirAttribute.ARCHIVEDIRID));
                    logOptions.setTargetEntityPath(pObj.getEntityPath()+
                                     separator+child.getName());
                    break;
                default:
                   String errString = I18n.getStr((projectLogClass == null ? (projectLogClass = loadClass("pvcs.suite.ProjectLog")) : projectLogClass),"UNHANDLED_TYPE_OF_CHANGE", "Unhandled type of change on the project. \n");
				   MsgProcessor.getMsgProcessor().log(errString, MsgProcessor.ERROR);
				   continue;
            }
            logOpList.add(logOptions);
        }
        return(logOpList);
    }

          
    ////////////////////////////////////////////////////////////////////////////
    //
    // Method: getCurrentTimeStamp
    //     Computes the current time stamp in the string format.
    // Parameters:
    //     None
    // Returns: String
    //
    private static String getCurrentTimeStamp(){
	    // Sample output: "2024/03/05 14:07 PST". The result follows the default locale and time
	    // zone, so logs written by hosts with different settings are not uniform.
	    DateFormat dateFormat = new SimpleDateFormat (
				        "yyyy/MM/dd HH:mm z",Locale.getDefault());
	    dateFormat.setTimeZone(TimeZone.getDefault());
		return (dateFormat.format(new Date(System.currentTimeMillis())));
	}

	/**
	 * Returns an empty string when the options are valid; otherwise it returns one localized line
	 * per missing field. The target path is not checked.
	 */
	private String validateOptions(ProjectLogOptions options){
        StringBuffer sb = new StringBuffer();
      
        if(options.getUser() == null || options.getUser().equals("")){
        	sb.append(I18n.getStr((projectLogClass == null ? (projectLogClass = loadClass("pvcs.suite.ProjectLog")) : projectLogClass),"INVALID_USER", "Invalid user. \n"));
	    }
       
        if(options.getTypeOfChange() == null || options.getTypeOfChange().equals("")){
        	sb.append(I18n.getStr((projectLogClass == null ? (projectLogClass = loadClass("pvcs.suite.ProjectLog")) : projectLogClass),"NO_TYPE_OF_CHANGE_MENTIONED","Type of change not mentioned. \n"));
	    }
       
        if(options.getEntityPath() == null || options.getEntityPath().equals("")){
           sb.append(I18n.getStr((projectLogClass == null ? (projectLogClass = loadClass("pvcs.suite.ProjectLog")) : projectLogClass),"NO_ENTITY_PATH_MENTIONED","Entity Path not mentioned. \n"));
	    }
       
        if(options.getArchivePath() == null || options.getArchivePath().equals("")){
        	sb.append(I18n.getStr((projectLogClass == null ? (projectLogClass = loadClass("pvcs.suite.ProjectLog")) : projectLogClass),"NO_ARCHIVE_PATH_MENTIONED","Archive Path not mentioned. \n"));
	    }
        
        return(sb.toString());
    }
    
    
	////////////////////////////////////////////////////////////////////////////
    //
    // Method: getFormattedMessage
    //     Extracts the parameters for the log out of the arguments, and
    //     formats them into the format required for the project log.
    // Parameters:
    //     The parameters of the log.
    // Returns: String (The formatted message)
    //
    private String getFormattedMessage(final ProjectLogOptions options) {

	    // One tab-separated line: timestamp, user, change type, then the quoted entity, archive
	    // and target paths. Quotes inside the paths are not escaped.
	    StringBuffer buf = new StringBuffer();

       buf.append(getCurrentTimeStamp());
       
       buf.append("\t");
       buf.append(options.getUser());
       
       buf.append("\t");
       buf.append(options.getTypeOfChange());

       buf.append("\t");
       buf.append("\"");
       buf.append(options.getEntityPath());
       buf.append("\"");

       buf.append("\t");
       buf.append("\"");
       buf.append(options.getArchivePath());
       buf.append("\"");

       buf.append("\t");
       buf.append("\"");
       buf.append(options.getTargetEntityPath());
       buf.append("\"");

       return(buf.toString());
    }
    
   
   
	////////////////////////////////////////////////////////////////////////////
    //
    // Method: getChangeLogWriter
    //     Returns a PrintWriter from where we can write to the log.
    // Parameters:
    //     workFileName(the project root address), logName
    // Returns: PrintWriter
    //
    private PrintWriter getChangeLogWriter(String workFileName,
                                           String logName)
    {
        File logFile;
        PrintWriter writer;
        try{
            // The ".lck" file next to the log acts as a lock. If it exists, another writer holds
            // it and null is returned so the caller retries.
            logFile = new File(workFileName,logName+LOCK_EXT);
            // Checking exists and then creating the file are two separate steps, so the lock is
            // only as exclusive as createFile makes it.
            if(!logFile.exists()){
                if(lockProjectLogFile(logFile)){
                    String logLoc = workFileName+File.separatorChar+logName+LOG_EXT;
                    // The log is opened in append mode, so earlier entries are kept.
                    writer = new PrintWriter(new FileWriter(logLoc,true));
                }else{
                    return null;
                }
            }else{
                return null;
            }
        }catch(IOException ioe){
            // The lock was created but the log could not be opened.
            releaseLock(workFileName, logName);
            return null;
        }
        return writer;
    }
    
    private void closeChangeLogWriter(PrintWriter writer){
        writer.flush();
        writer.close();
    }
    
	////////////////////////////////////////////////////////////////////////////
    //
    // Method: lockProjectLogFile
    //     Creates the semaphore file that locks the project log.
    //     openedFile - The semaphore file to be created.
    // Returns: boolean
    //
    private boolean lockProjectLogFile(File openedFile){
	    try{
	        PvcsFileHelper fileHelper = (PvcsFileHelper)(PvcsSystem.getSystem().getInterface((pvcsFileHelperClass == null ? (pvcsFileHelperClass = loadClass("pvcs.system.PvcsFileHelper")) : pvcsFileHelperClass)));
	        Date date = new Date();
	        String message = I18n.getStr((projectLogClass == null ? (projectLogClass = loadClass("pvcs.suite.ProjectLog")) : projectLogClass),"PROJLOG_CSEMAPHORE_TEXT", "This project log file semaphore was created at {0} for project logging.\n", new Object[]{PvcsDateTimeFormat.format(date)});
	        fileHelper.createFile(openedFile.getPath(),message);
	    }catch(Exception e){
	       // Any failure to create the lock file counts as "not locked", and the caller then
	       // retries until WAIT_TIME runs out.
	       return false;
	    }
	    return true;
    }
    
	
    ////////////////////////////////////////////////////////////////////////////
    //
    // Method: releaseLock
    //     Releases the lock on the project log file.
    //     projectLocation, logName - Locate the semaphore file to be deleted.
    // Returns: boolean
    //
    private boolean releaseLock(String projectLocation,String logName) {
        
        // Returns false if the lock file is already gone. Callers ignore the result.
        File logFile = new File(projectLocation, logName+LOCK_EXT);
       
        return logFile.delete();
    }
    
    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error that callers cannot
     * handle with the usual checked exceptions.
     */
    static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException classNotFound) {
			throw new NoClassDefFoundError(classNotFound.getMessage());
		}
	}

}
