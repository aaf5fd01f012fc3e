/*
 * Handles a queued create-project request. While the request is incomplete it only acknowledges
 * progress. Once the request is complete, it turns the applet parameters into ProjectCmdOptions
 * and creates a child under the single selected parent. When the root's type manager reports the
 * root type "file53", a non-root project parent gets a folder instead of a project. Success
 * returns a ResultCmdResponse carrying the new entity path, and other failures go through
 * sendErrorResult. For every outcome after the options are read, including cancellation, the
 * finally block sends a completion response and checks completion.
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
import pvcs.i18n.I18n;
import pvcs.suite.FolderCmdOptions;
import pvcs.suite.ProjectCmdOptions;
import pvcs.suite.ProjectOptions;
import pvcs.suite.PvcsEntity;
import pvcs.util.ArrayBean;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmTypeManager;

/**
 * Runs the createproject command for a single selected parent.
 */
public class CreateProjectCmdService extends VmBaseCmdService {

    public CreateProjectCmdService() {
        super();
    }

    /**
     * Returns true on every path shown, whether the request was partial, cancelled, failed or
     * succeeded.
     */
    public boolean runCommand() throws ServletException, IOException {
        if (m_servlet.getDebug()) {
            System.out.println("CreateProjectCmdService.runCommand()");
        }

        // This is the Q msg we received
        AppletParameterCmdRequest a_cmdRequest =  (AppletParameterCmdRequest) m_cmdRequest;
                        
        ProjectOptions cmdOptions = new ProjectOptions( a_cmdRequest.getAppletParameters() );

        // If this command has not been completed, don't execute the command...just 
        // send an update response to the "client" to let them know we got part of 
        // the work done and to please send another msg to get the rest of the work done.
        if( ! m_cmdRequest.isComplete() ) {
            // An incomplete request returns before the try block, so it gets only this status
            // response and no CompleteCmdResponse.
            CmdStatusResponse csr = new CmdStatusResponse(a_cmdRequest.getHandle());
            m_respHandler.sendResponse(csr);
            return true;
        }

        m_internalOptions = (ProjectCmdOptions) getOptions(cmdOptions, true);
        
        if (m_servlet.getDebug()) {
            System.out.println("CreateProjectCmdService the AppletCmdHandle is: "
                    + a_cmdRequest.getHandle().toString());
            System.out.println(m_internalOptions.toString());
        }

        try {
            ArrayBean selections = getEntitySelectionSet(m_servlet,
                a_cmdRequest.getSelectionSet());
            // Nothing is created unless exactly one selection resolves. With zero or several, the
            // only response sent is the completion response from finally: no result and no error.
            if (selections.getSize() == 1) {
                PvcsEntity parentEntity = (PvcsEntity) selections
                    .getSelection(0);
                m_internalOptions.setEntity(parentEntity);
                PvcsEntity rootEntity = ((VmServlet) m_servlet).getVmRoot();
                
                // Default workpath to the Project Name
                if( m_internalOptions.getWorkPath().equals("") )
                    m_internalOptions.setWorkPath( m_internalOptions.getProjectName() );
                PvcsEntity newEntity = null;
                
                // When neither branch matches, for example when the parent is not a project,
                // nothing is created and no result is sent.
                if(rootEntity.getType().getTypeMgr().getRootType().equals("file53")
                   && ! parentEntity.isRoot()
                   && parentEntity.isA(VmTypeManager.VM_PROJECT_ATTRID)) {
					// The folder takes the project name, the defaulted work path and the selected
					// parent entity.
					FolderCmdOptions folderOptions = new FolderCmdOptions(m_internalOptions.getProjectName(), 
					                       m_internalOptions.getWorkPath(),
                                                   m_internalOptions.getEntity());
					newEntity = VmCmdSet.getCmdSet().newFolder(folderOptions);    
					String msg = m_internalOptions.getProjectName()
						+ I18n.getStr(this, "CREATE_COMPLETED_MESSAGE", " Created");
					String status = I18n.getStr(this, "CREATE_SUCCEEDED_MESSAGE", "Success");
					
					ResultCmdResponse response = new ResultCmdResponse(msg, status, 0);
					// The response argument is the path of the entity just created.
					response.setArg(newEntity.getEntityPath());
					m_respHandler.sendResponse(response);
				} else if(parentEntity.isA(VmTypeManager.VM_PROJECT_ATTRID)) {
                    // Actually execute the command and return info in a ResultCmdResponse
                    newEntity = VmCmdSet.getCmdSet().newProject(m_internalOptions);
                    String msg = m_internalOptions.getProjectName()
                                + I18n.getStr(this, "CREATE_COMPLETED_MESSAGE", " Created");
                    String status = I18n.getStr(this, "CREATE_SUCCEEDED_MESSAGE", "Success");
                
                    ResultCmdResponse response = new ResultCmdResponse(msg, status, 0);
                    response.setArg(newEntity.getEntityPath());
                    m_respHandler.sendResponse(response);
                }
            }

        } catch (PvcsUserCancelledRuntimeException userCancelledEx) {
            if (m_servlet.getDebug()) {
                System.out
                    .println("PvcsActionCancelledByUserException - cancelling this command");
            }
            // Returning from this catch still runs the finally block, so a cancelled command also
            // gets a CompleteCmdResponse.
            cancelCommand(new PvcsActionCancelledByUserException());
            return true;

        } catch (Throwable ex) {
            // Every other failure is reported to the client. Stack traces are printed only for
            // non-PvcsException errors.
            sendErrorResult(ex);
            if (!(ex instanceof PvcsException)) {
                ex.printStackTrace();
            }

        } finally {
            CompleteCmdResponse ccr = new CompleteCmdResponse();
            m_respHandler.sendResponse(ccr);
            checkIfCommandComplete();
        }
        return true;
    }

    /**
     * Resolved at the start of each complete request and read throughout the creation step.
     */
    protected ProjectCmdOptions m_internalOptions;    
}
