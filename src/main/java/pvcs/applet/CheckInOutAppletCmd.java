package pvcs.applet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;

import pvcs.applet.i18n.I18n;
import pvcs.applet.util.JVMEnvironment;
import pvcs.applet.util.WhichOS;
import pvcs.http.AppletParameterCmdRequest;
import pvcs.http.CmdRequest;
import pvcs.io.file.FileAttributeFlags;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileDirect;
import pvcs.util.Flags;
import pvcs.util.MixedFilePath;
import pvcs.util.UniqueFiles;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.WorkPath;

/**
* The CheckInOutAppletCmd class is an abstract class which is used
* to define a set of characteristics for applet commands which involve
* the check in and check out operations.
*
* @see		RecursiveAppletCmd
*/
public abstract class CheckInOutAppletCmd extends RecursiveAppletCmd
												implements CmdResultListener
{

protected static final String NATIVE_LIBRARY_NAME = "xfile";

/**
* This constant allows access to the "allow EOL translation" setting
* for client operations.
*/

public static final String ALLOW_EOL_TRANSLATION = "ALLOW_EOL_TRANSLATION";

/**
* The object used to temporarily store the results of an operation
* which do not automatically get nullified because the success of the
* operation still needs to be determined.
*/

protected ResultMessageEvent m_savedResultMessageEvent;
/**
* Construct a <code>CheckInOutAppletCmd</code> with an
* <code>AppletParameterCmdRequest</code> and a <code>URL</code>.
*
* @param		request
*				An instance of the AppletParameterCmdRequest object
*				representing the data subject of the action.
* @param		url
*				The <code>URL</code> used to process the request.
*/

public CheckInOutAppletCmd(AppletParameterCmdRequest request, URL url) {
	super(request, url);
	
	JVMEnvironment jvmEnv = JVMEnvironmentAccessor.getDefaultEnv();
	
	// The native file library is loaded on construction, before any PvcsFile operation in
	// subclasses.
	jvmEnv.loadPlatformLibrary(NATIVE_LIBRARY_NAME);
}
/**
* Method used to communicate to the observers that saved result
* message event is available.
*/

protected void fireSavedResultMessage() {
	// Publishes and clears the pending result so the same event is never fired twice.
	if (m_savedResultMessageEvent != null) {
		super.fireResultMessage(m_savedResultMessageEvent);
	    m_savedResultMessageEvent = null;
	}
}
/**
* Stores the saved result message event, if any, as a
* <code>ResultKnownCmdRequest</code> in the slot before the given index.
*/

protected void recordSavedResultMessage(CmdRequest[] requests, int count) {
	if (m_savedResultMessageEvent != null) {
		// The event goes into slot count-1. The caller must reserve that slot, and count must be
		// at least 1.
		count--;
		requests[count] = new ResultKnownCmdRequest(m_savedResultMessageEvent);
		requests[count].setHandle(m_cmdHandle);
	    m_savedResultMessageEvent = null;
	}
}

/**
* Sets the "allow EOL translation" setting for the client operations
* of this command.
*/

protected void setEOLTranslation() {
	// The parameter is always written, so an earlier value from the request is overridden.
	if (WhichOS.isUnix()) {
		/**
		* Allow line translation on Unix
		*/
	    getAppParamRequest().getAppletParameters().setBooleanProperty(ALLOW_EOL_TRANSLATION, true);
	} else {
		/**
		* Inhibit line translation on other systems
		*/
	    getAppParamRequest().getAppletParameters().setBooleanProperty(ALLOW_EOL_TRANSLATION, false);
	}
}

/**
* This method overrides fireResultMessage method, which informs observers that the
* <code>ResultMessageEvent</code> is now available.  The
* result messages produced during checkin and checkout operations are not automatically
* reset to <code>null</code>.  Therefore, the pending event must be cached until
* the reception event of the response or error is in context.
*
* @param		resultMessage
*				The event object which can be tapped for details about the
*				response or error.
*/

protected void fireResultMessage(ResultMessageEvent resultMessage) {
	// Results are delayed by one call. The previously pending event is fired, and the new one
	// waits until showProgress or fireSavedResultMessage publishes it.
	if (m_savedResultMessageEvent != null) {
		super.fireResultMessage(m_savedResultMessageEvent);
	}
	m_savedResultMessageEvent = resultMessage;
	
}

/**
* This method overrides showProgress method,
* which displays a progress message.
*
* @param		message
*				The text message to be displayed in the progress dialog.
* @param		serialNumber
*				The nth sequence of a process or job.
* @param		max
*				The total number of objects that are part of the process
*				or job.
*/

protected void showProgress(String message, int serialNumber, int max) {
	super.showProgress(message, serialNumber, max);
	fireSavedResultMessage();
}

/**
* Determines the canonical local work file path for a given path.
*
* @param		pathValue
*				The "cleartext" representation of the target of the action.
*
* @param		createDirs
*				Whether the parent directory is created when it does
*				not exist.
* @return		The file path name to be used on the client for
*				the target of the action.
*/

protected String getClientWorkPathName(String pathValue, boolean createDirs) throws FileNotFoundException {
    // The parent directory is created only when asked. If there is no parent, the path itself is
    // treated as the directory. A second failed existence check after mkdirs propagates as
    // FileNotFoundException.
    if (createDirs) {
        String dirPath = MixedFilePath.getParent(pathValue);
        if (dirPath == null) {
            dirPath = pathValue;
        }
        try {
            pathExists(dirPath);
        } catch (FileNotFoundException file_not_found_ex) {
            (new PvcsFile(dirPath)).mkdirs();
            pathExists(dirPath);
        }
    }
    boolean isWindow = WhichOS.isWindows();
    // Browser type 1 on Windows takes the canonical path without the Windows flag and then
    // converts it to a file path.
    boolean isNetscape = (JVMEnvironmentAccessor.getDefaultEnv().getBrowserType() == 1);
    if (isWindow && isNetscape) {
        return (MixedFilePath.convertToFilePath(MixedFilePath.getCanonicalPath(pathValue, false)));
    }
    return (MixedFilePath.getCanonicalPath(pathValue, isWindow));
}

/**
* Determines the existence of a file and it's metadata. 
*
* @param		pathValue
*				The "cleartext" representation of the target of the action.
*
* @exception	FileNotFoundException
*				If the file does not exist.
*/

protected void pathExists(String pathValue) throws FileNotFoundException {
	int lastPartEdge;
	try {
		lastPartEdge = -1;
	    (new PvcsFile(pathValue)).stat(PvcsFileDirect.FOLLOW_LINKS).getFileType();
	} catch (Throwable throwawayName) {
		// Any failure of stat, including a runtime error, is turned into FileNotFoundException
		// with the path appended.
		throw new FileNotFoundException(I18n.getStr(this, "FILE_NOT_FOUND", "File not found: ") + pathValue);
	}
}

/**
* Method which retrieves the table of file attributes.
*
* @param		item
*				The work item of the checked in/out file.  This is used
*				to support further client processing of the work item.
*
* @return		The Hashtable containing the file attributes.
*/
protected Hashtable getFileAttributes(PvcsWorkItem item) {
Hashtable attribTable = null;
File tempFile = null;

	try {
		// Default permissions are learned by creating a temporary file, first beside the work item
		// and then in the default temp location. If both attempts fail, owner, group and other
		// read are assumed.
		tempFile = UniqueFiles.tempFile((new PvcsFileDirect(item.getPath())).getParent(), "", "tmp");

		createFile(tempFile);
		attribTable = (new WorkPath(tempFile.getPath(), (byte) 1)).getAttributes();		
	} catch (IOException ioex) {
		try {
			tempFile = createFile(UniqueFiles.tempName());
	
			attribTable = (new WorkPath(tempFile.getPath(), (byte) 1)).getAttributes();	
		} catch (IOException ioex2) {
			Flags fileFlags;
			
			attribTable = new Hashtable();
			fileFlags = new FileAttributeFlags();
			fileFlags.setFlag(FileAttributeFlags.OWNER_READ);
			fileFlags.setFlag(FileAttributeFlags.GROUP_READ);
			fileFlags.setFlag(FileAttributeFlags.OTHER_READ);
			attribTable.put(FileAttributeFlags.class, fileFlags);
		}
	}
	// The probe file is deleted whether or not its attributes were read.
	if (tempFile != null) {
		tempFile.delete();
	}

	if (item.getFile(1).exists()) {
		Flags fileFlags = (FileAttributeFlags)item.getAttribute(FileAttributeFlags.class);
		Flags flags = (FileAttributeFlags)attribTable.get(FileAttributeFlags.class);
		// An existing read-only work item keeps owner write cleared.
		if ((flags != null) && (fileFlags != null) && (!fileFlags.isSet(FileAttributeFlags.OWNER_WRITE))) {
			flags.clearFlag(FileAttributeFlags.OWNER_WRITE);
		}
	} else {
		// A work item that does not exist yet gets owner write cleared. This assumes a flags entry
		// is present in the table.
		Flags fileFlags = (FileAttributeFlags)attribTable.get(FileAttributeFlags.class);
		fileFlags.clearFlag(FileAttributeFlags.OWNER_WRITE);
	}

	return (attribTable);
}

private void createFile(File file) throws IOException {
FileOutputStream os = new FileOutputStream(file);

		// One byte is written so the probe file exists on disk with real attributes.
		os.write('7');
	    os.flush();
	    os.close();
}

private PvcsFileDirect createFile(String filePath) throws IOException {
PvcsFileDirect pvlFile = new PvcsFileDirect(filePath);

	createFile(pvlFile);

	return (pvlFile);
}

public abstract void Result(CmdResultEvent event);

}
