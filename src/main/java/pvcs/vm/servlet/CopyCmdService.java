/*
 * Handles an applet request to copy selected entities into a destination. An incomplete request
 * gets only a status response. Once the request is complete, the method builds copy options,
 * resolves the source selection and the container of the entity at the DESTINATION path, and runs
 * the copy command. Cancellations go to cancelCommand and other failures to sendErrorResult. For
 * every complete request, a complete response and a completion check follow, whether the copy
 * succeeded or failed.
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
import pvcs.http.TextSelections;
import pvcs.suite.CopyCmdOptions;
import pvcs.suite.CopyOptions;
import pvcs.suite.PvcsEntity;
import pvcs.util.Debug;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmCopyCmd;

// This handles http applet request messages
public class CopyCmdService extends VmBaseCmdService {
	/**
	 * Options for the current run; they are replaced on each complete request.
	 */
	protected CopyCmdOptions m_internalOptions;

	//	Call the CopyCmd class to copy the given selection set of entities.
	public boolean runCommand() throws ServletException,
			IOException {
		Debug.println("CopyCmdService.runCommand()");

		// ========================================================
		// get command params
		// ========================================================
		AppletParameterCmdRequest appletRequest = (AppletParameterCmdRequest) m_cmdRequest;
		CopyOptions options = new CopyOptions(appletRequest
				.getAppletParameters());

		// Until the request is complete, only a status response is sent
		if (!appletRequest.isComplete()) {
			m_respHandler.sendResponse(new CmdStatusResponse(
					appletRequest.getHandle()));
			return true;
		}

		// ========================================================
		// get the command options
		// ========================================================
		m_internalOptions = (CopyCmdOptions) (getOptions(options, true));

		Debug.println("CopyCmdService the AppletCmdHandle is: "
				+ appletRequest.getHandle().toString());

		try {
			TextSelections selectionSet = appletRequest.getSelectionSet();
			m_internalOptions.setSource(getEntitySelectionSet(m_servlet,
					selectionSet));

			// ========================================================
			// get destination
			// ========================================================
			String destinationPath = options
					.getStringPropertySafe("DESTINATION");
			PvcsEntity entity = getEntity(m_servlet, destinationPath);
			// The copy target is the container of the entity at that path, not the entity itself.
			m_internalOptions.setDestination(entity.getPvcsContainer());

			Debug.println(m_internalOptions.toString());
			
			// Copy component
			VmCopyCmd copyCmd = VmCopyCmd.getCmd(VmCmdSet.getCmdSet());
			copyCmd.copy(m_internalOptions, m_internalOptions.getSource());
		} catch (PvcsActionCancelledByUserException e) {
			cancelCommand(e);
		} catch (PvcsUserCancelledRuntimeException p) {
			if (m_servlet.getDebug())
				System.out
						.println("PvcsActionCancelledByUserException - cancelling this command");
			cancelCommand(new PvcsActionCancelledByUserException());
		} catch (Throwable ex) {
			sendErrorResult(ex);
			if (!(ex instanceof PvcsException)) {
				ex.printStackTrace();
			}
		} finally {
			// send a Complete response
			m_respHandler.sendResponse(new CompleteCmdResponse());

			checkIfCommandComplete();
		}

		return true;
	}
}
