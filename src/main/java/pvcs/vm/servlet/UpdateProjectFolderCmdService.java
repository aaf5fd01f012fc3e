/*
 * Runs the update-project-folder command on the first selected entity. While the request is
 * incomplete, it only reports status. Once the request is complete, it resolves the entity, sends
 * a "Started" result, updates the project's archives through the command set, and sends a
 * "Success" result. Cancellations go to cancelCommand and other errors go to sendErrorResult. In
 * every case a completion response follows.
 */
package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletException;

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
import pvcs.suite.PvcsEntity;
import pvcs.util.Debug;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmTypeManager;

/*
	<p>This class does the actual work of updating project folders
*/
public class UpdateProjectFolderCmdService extends VmBaseCmdService
{
	/**
	* <p>Updates the archives of the selected project folder.
	* @return	boolean always true
	*/
	public boolean runCommand() 
		throws ServletException,
		       IOException 
	{
		Debug.println("UpdateProjectFolderCmdService.runCommand()");
		   
		// Get the command request
		AppletParameterCmdRequest m_cmdRequest = 
			(AppletParameterCmdRequest)super.m_cmdRequest;
		Debug.println("UpdateProjectFolderCmdService the AppletCmdHandle is: " + 
			m_cmdRequest.getHandle().toString() );

		// Only report the status until the request is complete
		if (m_cmdRequest.isComplete() == false) {
			m_respHandler.sendResponse( new CmdStatusResponse(
				m_cmdRequest.getHandle() ) );
		}
		else {
			try {
				TextSelections selections = m_cmdRequest.getSelectionSet();
				super.m_baseEntityName = selections.getBaseEntityPath();
				SelectionElement elem = 
					(SelectionElement)selections.getFirst();
				// The entity path is the base entity path followed by the first selection's value;
				// any further selections are not used.
				PvcsEntity entity = 
					super.getEntity(
						m_servlet, 
						(super.m_baseEntityName + 
						         elem.getValue()) );
				ResultCmdResponse cmdResponse = 
					new ResultCmdResponse( 
						I18n.getStr( this, 
							"UPDATE_PROJECT_FOLDER", 
							"Update Project Folder"),
							I18n.getStr(this, "STARTED_MESSAGE",
								"Started..."), 
						0 ); 
				m_respHandler.sendResponse( cmdResponse ); 
				
				// This is it - the actual work of updating the project folders
				VmCmdSet.getCmdSet().updateProjectArchives53(
					VmTypeManager.getVmProject(entity));
				
				cmdResponse = new ResultCmdResponse(
					I18n.getStr(this, "UPDATE_PROJECT_FOLDER", 
						"Update Project Folder"),
					I18n.getStr(this, "SUCCEEDED_MESSAGE",
						"Success"), 
					0 ); 
					
				m_respHandler.sendResponse(cmdResponse);
			} catch (PvcsActionCancelledByUserException e) {
				super.cancelCommand( e );
			} catch (PvcsUserCancelledRuntimeException e) {
				if ( m_servlet.getDebug() ) {
					System.out.println( "PvcsActionCancelledByUserException "+ 
						"- cancelling this command" );
				}
				// The runtime cancellation is turned into the checked cancellation exception so
				// both cancel paths end in the same cancelCommand call.
				super.cancelCommand(new PvcsActionCancelledByUserException());
			} catch (Throwable t) {
				sendErrorResult(t);
				// Non-PvcsException throwables also get a stack trace printed after the error
				// result is sent.
				if ( !(t instanceof PvcsException) ) {
					t.printStackTrace();
				}
			} finally {
				// Runs after success, cancellation or error, so the client always receives a
				// completion response.
				m_respHandler.sendResponse( new CompleteCmdResponse() );
				checkIfCommandComplete();
			}
		}
		return true;
	}
}
