/*
 * Checks in the selected work items: it sends the command request, then one CheckInFileRequest per
 * selection. Files larger than the send block size are first streamed in SendFileRequest chunks,
 * and smaller ones travel inside the check-in request as a client copy. mainCommandLoop runs this
 * inside a JVM secure section, and Result, registered as a listener, applies each response to
 * m_workItem, so m_workItem must name the current item before its responses are received.
 * promptForLock picks one lock when several are held. Per-item failures become saved result
 * messages, fired after each item, and the loop moves on to the next selection.
 */
package pvcs.applet;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import pvcs.applet.i18n.I18n;
import pvcs.applet.util.Debug;
import pvcs.applet.util.JVMEnvironment;
import pvcs.applet.util.JVMSecureContext;
import pvcs.applet.util.WhichOS;
import pvcs.http.AppletParameterCmdRequest;
import pvcs.http.CancelCmdRequest;
import pvcs.http.CheckInFileRequest;
import pvcs.http.CheckInFileResponse;
import pvcs.http.CmdResponse;
import pvcs.http.CmdStatusResponse;
import pvcs.http.DialogChooseRequest;
import pvcs.http.DialogChooseResponse;
import pvcs.http.ResultCmdResponse;
import pvcs.http.SelectionElement;
import pvcs.http.SendFileRequest;
import pvcs.http.SimpleLockInfo;
import pvcs.http.TextSelections;
import pvcs.io.CommHandlerMgr;
import pvcs.io.file.FileAttributeFlags;
import pvcs.util.Flags;
import pvcs.util.MixedFilePath;
import pvcs.workitem.CopyWorkItem;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.TemporaryFile;
import pvcs.workitem.WorkPath;

/**
* The CheckInAppletCmd class is used to handle the logistics of using
* a class derived from the {@link CheckInOutAppletCmd} to do check ins.
*
* @see			CheckInOutAppletCmd
*/

public class CheckInAppletCmd extends CheckInOutAppletCmd {
	
/**
 * Thrown by promptForLock when Cancel is pressed; the loop catches it, sends a CancelCmdRequest
 * and sets m_localCancel so no further items are processed.
 */
static class ActionCancelledByUserLocalException extends Exception {
	private final CheckInAppletCmd owner;
	ActionCancelledByUserLocalException(CheckInAppletCmd owner) {
		this.owner = owner;
	}

}
/**
 * <code>NotLockedByUserLocalException</code> exception for internal purpose only
 */
static class NotLockedByUserLocalException extends Exception {
	private final CheckInAppletCmd owner;
	NotLockedByUserLocalException(CheckInAppletCmd owner) {
		this.owner = owner;
	}
}
	

/**
 * promptForLock detects a cancel by comparing the pressed button's text with c_Cancel_Label, so
 * the dialog buttons must be built from these same strings.
 */
public static String c_Cancel_Label = pvcs.applet.i18n.I18n.getStr(
pvcs.applet.CheckInAppletCmd.class.getName(), "MsgDialog_Cancel", "Cancel" );

public static String c_OK_Label = pvcs.applet.i18n.I18n.getStr(
pvcs.applet.CheckInAppletCmd.class.getName(), "OK_BUTTON", "OK" );

/**
 * The item currently being checked in, shared with Result, which deletes it or rewrites its
 * attributes when the CheckInFileResponse for it arrives.
 */
protected PvcsWorkItem		m_workItem;
/**
 * Created on the first multi-lock prompt together with m_chooseRequest and reused for later items;
 * only the message, title and choices change per call.
 */
private DialogService		m_dialogService;
private DialogChooseRequest m_chooseRequest;
/**
 * Set after a user cancel in the lock dialog; the while condition then ends the loop before the
 * next item.
 */
private boolean m_localCancel;

/**
* Construct a <code>CheckInAppletCmd</code> with an
* <code>AppletParameterCmdRequest</code> and a <code>URL</code>.
*
* @param		request
*				An instance of the AppletParameterCmdRequest object
*				representing the data subject of the action.
* @param		url
*				The <code>URL</code> used to process the request.
*/

public CheckInAppletCmd(AppletParameterCmdRequest request, URL url) {
super(request, url);
m_localCancel = false;
m_workItem = null;
}
/**
* A method that is defined here but declared abstract in the superclass.
* This allows for overridding in a derived class.<br>
* <br>
* Sends the command request, then sends each selected work item to the
* server as a <code>CheckInFileRequest</code>, prompting for the lock to
* use when more than one is held.  Large work items are transferred in
* chunks with <code>SendFileRequest</code> objects.
*
* @exception		MalformedURLException
* @exception		IOException
*/

protected void mainCommandLoop() throws MalformedURLException, IOException {
	AppletParameterCmdRequest appletParamRequest = 
		(AppletParameterCmdRequest)m_request;
		
	final boolean forUnix = getSupportsLongRequests();
	// Routes responses read by receiveResponse and receiveAllResponses to Result; the listener is
	// removed only when the secure section returns normally, because the catch paths rethrow
	// first.
	this.addCmdResultListener(this);
	setEOLTranslation();

	final CheckInAppletCmd parent = this;

	// Defaults to true when the parameter is absent; when true, each selection carries lock info
	// whose path becomes the source file, otherwise the path comes from the selection's work path
	// value.
	boolean parmExists = appletParamRequest.getAppletParameters().
		getBooleanPropertySafe( "USE_CHECKOUT_LOC", true );

	final TextSelections text_selection = (parmExists) 
		? getVersionedItemsWithPaths(forUnix)
		: getVersionedItemsOnly(forUnix);

	// A null or empty selection returns without sending anything, not even the command request.
	if (text_selection == null) {
		return;
	}
	final Enumeration selections = text_selection.getSelections();

	if ((selections == null) || (!selections.hasMoreElements())) {
		return;
	}
	// Used with ndx as the "n of total" in each request and result; ndx is incremented before an
	// item is handled, so the first item is 1.
	final int totalVICount = text_selection.getSize();

	checkAllRequestsXML();
	if (!CommHandlerMgr.isAlwaysXML()) {
		forceOutputType("application/x-pvcs-cmd");
	}
	JVMEnvironment jvmEnv = JVMEnvironmentAccessor.getDefaultEnv();

	JVMSecureContext secureSection = new JVMSecureContext() {
		public Object doSecureSection() throws IOException {
			int ndx = 0;

			SelectionElement selectionElement = null;
			
			// The handle copied on the next lines is whatever Result stored from a
			// CmdStatusResponse received here.
			m_request.setIsComplete(false);
			sendRequest(m_request);
			receiveResponse();

			// One request object is reused for every item, so a field that one branch does not set
			// keeps the previous item's value, e.g. the revision is set only on the lock path.
			CheckInFileRequest checkInfileRequest = new CheckInFileRequest();
			checkInfileRequest.setTotalCount(totalVICount);
			checkInfileRequest.setHandle(parent.m_cmdHandle);
			
			parent.beginCommand(new AppletCmdEvent(parent,
				m_request.getCommandName(), parent.m_cmdHandle));
	
			// Stops on a servlet cancel, a local cancel or a null command handle, besides running
			// out of selections.
			while((selections.hasMoreElements()) && (!isCancelReceivedFromServlet()) &&
				(!m_localCancel) && (parent.m_cmdHandle != null)) {
				try {
				
					ndx++;
					selectionElement = (SelectionElement) selections.nextElement();
						
					// Marks the request complete only for the last selection, checked right after
					// taking the current one.
					checkInfileRequest.setIsComplete(!selections.hasMoreElements());
				
					String source_file = null;
					if (parmExists) {
						SimpleLockInfo[] lockInfoArray = (SimpleLockInfo[])selectionElement.getInfo();

						
						SimpleLockInfo lockInfo;
						// No lock info means the user holds no lock; the exception is reported as
						// NOT_LOCKED in this iteration and the loop continues.
						if ((lockInfoArray == null) || (lockInfoArray.length == 0)) {
							throw new NotLockedByUserLocalException(parent);
						} else {
						// promptForLock returns a single lock without asking and shows a choice
						// dialog for two or more.
						lockInfo = promptForLock(selectionElement.getEntityPath(), lockInfoArray);
						}
						source_file = lockInfo.getPath();
						checkInfileRequest.setRevision(lockInfo.getRev());
					} else {
						source_file = MixedFilePath.convertToFilePath(selectionElement.getWorkPathValue());

						source_file = parent.getClientWorkPathName(source_file, false);
					}	
					m_workItem = new WorkPath(source_file, (byte) 1);

					checkInfileRequest.setComputedWorkPath(m_workItem);

					// Throws FileNotFoundException when the file cannot be stat'ed; it is caught
					// below as WORKITEM_CANNOT_BE_LOCATED, so nothing is sent for this item.
					pathExists(source_file);

					// A count of 0 starts the progress display for this file.
					fireCount(new CountEvent(parent, 0, MixedFilePath.getLeaf(m_workItem.getPath())));

					Debug.println("CheckInAppletCmd.mainCommandLoop fileLength=" + m_workItem.getFile(1).length());

					// Files above the block size are streamed; the check-in request then carries
					// only a TemporaryFile with the attributes, time and location, and no client
					// copy.
					if (m_workItem.getFile(3).length() > SendFileRequest.getBlockSize())  {
						checkInfileRequest.setClientCopy(null);

						checkInfileRequest.setTemporaryFile(new TemporaryFile(m_workItem.getAttributes(), 
							m_workItem.getModificationTime(), m_workItem.getOriginatingLocation()));


						boolean moreFileChunks = true;

						InputStream inStream = m_workItem.getInputStream();


						ByteArrayOutputStream outStream = new ByteArrayOutputStream();

						SendFileRequest sendFileRequest = new SendFileRequest(parent.m_cmdHandle);
					
						long cumulative = 0;
					
						long millis = System.currentTimeMillis();

						while (moreFileChunks) {
							int chunkSize = SendFileRequest.copyChunk(inStream, outStream, true);
						
							// A non-positive chunk size marks the last chunk
							if (chunkSize <= 0) {
								moreFileChunks = false;
								// E.g. a return of -300 becomes 300, so cumulative still counts
								// the final chunk's bytes.
								chunkSize = 0 - chunkSize;
							}
							cumulative += chunkSize;
							long millis2 = System.currentTimeMillis();
						
							// Limits progress events to at most one per second of transfer.
							if ((millis2 - millis) > 1000) {
								fireCount(new CountEvent(parent, cumulative, MixedFilePath.getLeaf(m_workItem.getPath())));
							
								millis = millis2;
							}
				
							sendFileRequest.setFilebytes(outStream.toByteArray());
							// Only the final chunk's request is flagged complete.
							sendFileRequest.setIsComplete((!moreFileChunks));
						
							sendRequest(sendFileRequest);
							receiveResponse();
						
							// Resetting keeps each request to just the bytes of its own chunk.
							outStream.reset();
						
							if (!moreFileChunks || parent.isUserRequestedCancel()) {
								// A count of -1 ends the progress display for this file.
								fireCount(new CountEvent(parent, -1, MixedFilePath.getLeaf(m_workItem.getPath())));
				
								inStream.close();
								outStream.close();
								break;
							}
						}
					} else {			
						// Small files go as a CopyWorkItem pairing the work item with a temporary
						// file that carries its attributes.
						TemporaryFile tempFile = new TemporaryFile();
						tempFile.setAttributes(m_workItem.getAttributes());
						checkInfileRequest.setClientCopy(new CopyWorkItem(m_workItem, tempFile));
					}
					// The server path is the base entity path plus the selection's value.
					checkInfileRequest.setEntityPath(text_selection.getBaseEntityPath() + selectionElement.getValue());
					checkInfileRequest.setCurrentCount(ndx);
					sendRequest(checkInfileRequest);
					// Result handles the CheckInFileResponse here while m_workItem still refers to
					// this item.
					receiveAllResponses();
				} catch (FileNotFoundException fnfe) {
					// Each catch only saves a result message for the current item with its index
					// and total; the message is fired after the try.
					m_savedResultMessageEvent = new ResultMessageEvent(this,
						new ResultCmdResponse(
							selectionElement.getValue(),
							I18n.getStr(this, "WORKITEM_CANNOT_BE_LOCATED", 
								"The specified work item cannot be located: {0}",
								fnfe.getMessage()), -1, ndx, totalVICount));
				} catch (ActionCancelledByUserLocalException acbuex) {
					m_savedResultMessageEvent = new ResultMessageEvent(this,
						new ResultCmdResponse(
							selectionElement.getValue(),
							I18n.getStr(this, "USER_CANCELLED", 
									"Action cancelled by user."), -1, ndx, totalVICount));
					// Tells the server to cancel the command before the loop ends via
					// m_localCancel.
					sendRequest(new CancelCmdRequest(m_cmdHandle));
					receiveResponse();
					m_localCancel = true;
				} catch (EOFException ex) {
					ex.printStackTrace();
					m_savedResultMessageEvent = new ResultMessageEvent(this,
						new ResultCmdResponse(
							selectionElement.getValue(), ex.toString(), -1, ndx, totalVICount));
				} catch (CheckInAppletCmd.NotLockedByUserLocalException nlbulex) {
					m_savedResultMessageEvent = new ResultMessageEvent(this,
						new ResultCmdResponse(
							selectionElement.getValue(),
							I18n.getStr(this, "NOT_LOCKED",
							"Could not complete action because the revision is not currently locked by this user."), -1, ndx, totalVICount));
					
				} catch (Throwable ex) {
					m_savedResultMessageEvent = new ResultMessageEvent(this,
						new ResultCmdResponse(
							selectionElement.getValue(), ex.toString(), -1, ndx, totalVICount));
				}

				// Emits and clears the saved message; does nothing when the item produced none.
				fireSavedResultMessage();
			}
			// Reached after cancels and per-item failures too, since those are caught inside the
			// loop.
			parent.endCommand(new AppletCmdEvent(parent,
				m_request.getCommandName(), parent.m_cmdHandle));

			return null;
		}
	};
	try {
		// Exceptions from outside the per-item catches, such as the initial request, land here;
		// they are reported with an empty value and -1 counts, then rethrown.
		jvmEnv.secureSection(secureSection);
	} catch (MalformedURLException mue) {	
			ResultCmdResponse errResponse = new ResultCmdResponse(
				"", mue.getMessage(), 
				-1, -1, -1);
		m_savedResultMessageEvent = new ResultMessageEvent(this, errResponse);	
		fireSavedResultMessage();
		throw mue;
	} catch (IOException ioex) {
		ResultCmdResponse errResponse = new ResultCmdResponse(
			"", ioex.getMessage(), 
			-1, -1, -1);
		m_savedResultMessageEvent = new ResultMessageEvent(this, errResponse);	
		fireSavedResultMessage();
	
		throw ioex;
	}

	removeCmdResultListener(this);

return;
}
/**
* Implementation of abstract <code>Result</code> method in
* <code>CmdResultListener</code> interface.  The <code>CheckInAppletCmd</code>
* is registered to receive notification from the communication Thread.<br>
* <br>
* The processing of the <code>CheckInFileResponse</code> is being done here,
* so that the table of work item attributes can be stored in the PVCS
* work item.
*
* @param		event
*				The instance of the <code>CmdResultEvent</code> which is
*				broadcast from the communication Thread when the response
*				has been received.
*/

public void Result(CmdResultEvent event) {
CmdResponse temp = event.getResponse();

	if (temp instanceof CmdStatusResponse) {
		// Keeps the command handle used by the loop condition and all later requests.
		m_cmdHandle = temp.getHandle();
		
		Debug.println("CheckInAppletCmd.Result received CmdStatusResponse.");
	} else if (temp instanceof CheckInFileResponse) {
		Debug.println("CheckInAppletCmd.Result received CheckInFileResponse.");
		CheckInFileResponse checkInResponse = (CheckInFileResponse) event.getResponse();
        
		// The server may ask for the work file to be removed after check-in.
		if (checkInResponse.getDeleteWorkItem()) {
			m_workItem.delete();
		} else {
            Flags flags;
			Hashtable attribTable = checkInResponse.getWorkItemAttributes();
		
			// Without an attribute table nothing is written back to the work item.
			if (attribTable != null) {
				flags = (FileAttributeFlags)attribTable.get(FileAttributeFlags.class);
			
				if (flags != null) {
            		// A read-only result clears all three write bits; otherwise owner write is
            		// set.
            		if (checkInResponse.getReadOnlyWorkItem()) {
                		flags.clearFlag(FileAttributeFlags.OWNER_WRITE);
                		flags.clearFlag(FileAttributeFlags.GROUP_WRITE);
                		flags.clearFlag(FileAttributeFlags.OTHER_WRITE);
            		} else {
                /**
                * Make the checked in work item writable; on Unix the group
                * and other write bits follow those of a newly created file.
                */
				flags.setFlag(FileAttributeFlags.OWNER_WRITE);
				if (WhichOS.isUnix()) {
					// getFileAttributes creates a temporary file beside the work item and reads
					// its flags; bits are only added here, never cleared.
					Flags countFlags = (FileAttributeFlags)getFileAttributes(m_workItem).get(FileAttributeFlags.class);
					if (countFlags.isSet(FileAttributeFlags.GROUP_WRITE)) {
						flags.setFlag(FileAttributeFlags.GROUP_WRITE);
					}
					if (countFlags.isSet(FileAttributeFlags.OTHER_WRITE)) {
						flags.setFlag(FileAttributeFlags.OTHER_WRITE);
					}
				}
            		}
				attribTable.put(FileAttributeFlags.class, flags);
				}
				// Applies the possibly adjusted server attributes to the local work file.
				m_workItem.setAttributes(attribTable);
			}
		}
	}
}
/**
 * promptForLock method will go get the choices for lock and prompt
 *
 */
public SimpleLockInfo promptForLock(String fileName, SimpleLockInfo[] locks) throws ActionCancelledByUserLocalException {
	SimpleLockInfo l_lock = null;
	// Callers must pass at least one lock; a single lock is used without a dialog.
	if (locks.length == 1) {
		l_lock = locks[0];
		return l_lock;
	}
	// Builds the dialog once; the button labels and field label stay the same across items.
	if (m_dialogService == null) {
		m_chooseRequest = new DialogChooseRequest();
	
		m_dialogService = new DialogService ( this.getApplet(), null, m_chooseRequest);
		String label = I18n.getStr(this, "REVISION_CHOICE_LABEL", "Revision:");
		m_chooseRequest.setChoiceFieldLabel(label);
	
		m_chooseRequest.setButtonText(new String[] 
			{
				CheckInAppletCmd.c_OK_Label,
				CheckInAppletCmd.c_Cancel_Label
			});
	}
	String message = I18n.getStr(this, "CHOOSE_LOCK_INSTRUCTIONS",
		"You have more than one lock for {0}.  Select the revision intended for check in.\n  Each revision is identified by the revision locked, the proposed new revision,\n  (promotion group, if applicable), date locked, and optional check out location.",
			fileName);
	m_chooseRequest.setMessage(message);

	String[] locks_text = new String[locks.length];
	for (int i = 0; i < locks.length; i++) {
		locks_text[i] = locks[i].getDescription();
	}

	String title = I18n.getStr(this, "CHOOSE_LOCK_TITLE", "Select Revision - {0}",
		MixedFilePath.getLeaf(fileName));
	m_chooseRequest.setTitle(title);
	m_chooseRequest.setChoices(locks_text);
	DialogChooseResponse choiceResponse = (DialogChooseResponse)
		m_dialogService.serviceDialogRequest();
	// Also sets the user-requested cancel flag before throwing to the loop.
	if (choiceResponse.getButtonPressed().equals(CheckInAppletCmd.c_Cancel_Label)) {
		setUserRequestedCancel(true);
		throw new CheckInAppletCmd.ActionCancelledByUserLocalException(this);
	} else {
		// The choice is mapped back by matching description text; the first match wins, and null
		// is returned if none matches.
		String choice_text = choiceResponse.getChoice();
		for (int i = 0; i < locks.length; i++) {
			if (locks_text[i].equals(choice_text)) {
				l_lock = locks[i];
				break;
			}
		}
	}
	return l_lock;
}

}
