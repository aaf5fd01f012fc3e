package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletException;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsUserCancelledRuntimeException;
import pvcs.http.AppletParameterCmdRequest;
import pvcs.http.CmdStatusResponse;
import pvcs.http.CompleteCmdResponse;
import pvcs.http.ResultCmdResponse;
import pvcs.http.SelectionElement;
import pvcs.http.TextSelections;
import pvcs.i18n.I18n;
import pvcs.suite.CmdOptionsRename;
import pvcs.suite.PvcsAdmin;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.RenameOptions;
import pvcs.suite.SuiteCmdSet;
import pvcs.util.Debug;

/**
 * This is the handler for a rename command. It gathers the command
 * arguments from the client and executes the command on the server.
 * 
 */

public class RenameCmdService extends VmBaseCmdService {
	/**
	 * Internal options of the rename command
	 */
	protected CmdOptionsRename m_internalOptions;
	
	/**
	 * Run Command Method.
	 */
	
	public boolean runCommand() throws ServletException, IOException {
		
		Debug.println("RenameCmdService.runCommand()");
		
		AppletParameterCmdRequest m_cmdRequest =  (AppletParameterCmdRequest)super.m_cmdRequest;
		
		RenameOptions options = new RenameOptions(m_cmdRequest.getAppletParameters()); 
		
		// An incomplete request only gets a status response carrying its handle and returns; the
		// rename runs on a later call once the request is complete.
		if (!m_cmdRequest.isComplete()) {
			m_respHandler.sendResponse(new CmdStatusResponse(m_cmdRequest.getHandle())); 
			return true; 
		}
		
		// Options are converted only after the completeness check, so a partial request never sets
		// m_internalOptions.
		m_internalOptions = (CmdOptionsRename) getOptions(options, true);
		
		Debug.println("RenameCmdService the AppletCmdHandle is: " + m_cmdRequest.getHandle().toString());
		
		try {      
			TextSelections    textSelectionSet = m_cmdRequest.getSelectionSet(); 
			PvcsSelectionSet  entitySelectionSet = getEntitySelectionSet(m_servlet, textSelectionSet); 
			// Only the first selected entity is used for the privilege check and the refresh
			// argument, although the whole selection set is passed to rename.
			PvcsEntity        entity = (PvcsEntity) entitySelectionSet.getFirst();
				
			/* Chks attribute to see if it is a workspace or not */
			if (entity.isA(PvcsTypeManager.WORKSPACE_ATTRID)) {
				PvcsProjectRoot pvcsProjectRoot = ((VmServlet) m_servlet).getVmRoot();
				PvcsAdmin pvcsAdmin = pvcsProjectRoot.getLocator().getAdmin();
				String user = pvcsProjectRoot.getLocator().getRootLogin().getUserId();
				// Workspace check: the rename is refused only when the user neither owns the
				// workspace nor may modify any public workspace; either one is enough to proceed.
				boolean m_canModifyAnyPublicWorkspace = pvcsAdmin.getUser(user).canModifyPublicWorkspace();
				
				/* If the workspace is not owned by the user and the user does not
				 have permission to modify a public workspace, the user will
				get this error message. */
				if (!(PvcsTypeManager.getPvcsWorkspace(entity).getOwner().equals( user )) && 
					(!m_canModifyAnyPublicWorkspace)) {
					throw new PvcsException(I18n.getStr(this, "NO_RENAME_WS", 
							"You do not have the privileges to rename this workspace."));
				}
			}
			
			SuiteCmdSet cmdSet = SuiteCmdSet.getCmdSet();
			
			cmdSet.rename(m_internalOptions, entitySelectionSet); 
			
			String refreshArg = null;
			
			if (entity.isA(PvcsTypeManager.WORKSPACE_ATTRID)) {
				String logicalFullName = PvcsTypeManager.getPvcsWorkspace(entity).getLogicalFullName();
				// The refresh argument is the logical name from its first slash onward, for
				// example "proj/ws/a" gives "/ws/a"; a name with no slash falls back to "/".
				int pos = logicalFullName.indexOf("/");
				if (pos == -1) 
					logicalFullName = "/";  // just in case there is no slash
				else logicalFullName = logicalFullName.substring(pos);
				refreshArg = logicalFullName;	
			} else {
				refreshArg = entity.getEntityPath();
			}
			
			String renamedMessage = I18n.getStr(this, "ITEM_RENAMED_MESSAGE", "\"{0}\" Renamed", 
			((SelectionElement)textSelectionSet.getFirst()).getValue()); 
			ResultCmdResponse r = new ResultCmdResponse(renamedMessage, 
			I18n.getStr(this, "SUCCEEDED_MESSAGE", "Success"), 
			0); 
			
			if (refreshArg != null)
				r.setArg(refreshArg);
				
			m_respHandler.sendResponse(r); 
			} catch (PvcsActionCancelledByUserException e) {
				cancelCommand(e); 
				return true; 
			} catch (PvcsUserCancelledRuntimeException e) {
				/* Translate user cancelled exception here */
				if (m_servlet.getDebug()) System.out.println("PvcsActionCancelledByUserException - cancelling this command");
				cancelCommand(new PvcsActionCancelledByUserException()); 
				return true; 
			} catch (Throwable t) {	/* Else send the error result */
				sendErrorResult(t); 
				// Stack traces are printed only for non-PVCS throwables; PVCS exceptions are
				// reported through the error result alone.
				if (!(t instanceof PvcsException)) t.printStackTrace(); 
			} finally {
				// Runs on success, error and cancel alike, so the client always receives a
				// completion response.
				m_respHandler.sendResponse(new CompleteCmdResponse());
				checkIfCommandComplete();         
			}
			return true; 
		
	}//end runCommand method
	
}//end RenameCmdService class
