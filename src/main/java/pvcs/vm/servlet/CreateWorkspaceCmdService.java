/*
 * Services a queued create-workspace command. It rebuilds workspace options from the applet
 * parameters, and if the request is not yet complete it only replies with a status so the client
 * sends the rest. Once complete, it fills in the project root, the owner and an optional parent
 * taken from the first selection, then creates a public or private workspace. The reply carries
 * the workspace path. After the try block starts, the finally block always sends a
 * CompleteCmdResponse and calls checkIfCommandComplete, whether the creation succeeded, failed or
 * was cancelled.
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
import pvcs.http.TextSelections;
import pvcs.i18n.I18n;
import pvcs.suite.CmdOptionsWorkspace;
import pvcs.suite.OptionsWorkspace;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.SuiteCmdSet;
import pvcs.util.ArrayBean;

public class CreateWorkspaceCmdService extends VmBaseCmdService {

    public CreateWorkspaceCmdService() {
        super();
    }

    public boolean runCommand() throws ServletException, IOException {
        if (m_servlet.getDebug()) {
            System.out.println("CreateWorkspaceCmdService.runCommand()");
        }

        // This is the Q msg we received
        AppletParameterCmdRequest a_cmdRequest =  
                        (AppletParameterCmdRequest) m_cmdRequest;
                        
        OptionsWorkspace cmdOptions = 
                new OptionsWorkspace( a_cmdRequest.getAppletParameters() );
                
        // If this command has not been completed, don't execute the command...
        // just send an update response to the "client" to let them know we got part of 
        // the work done and to please send another msg to get the rest of the work done.
        if( ! m_cmdRequest.isComplete() ) {
            CmdStatusResponse csr = new CmdStatusResponse(a_cmdRequest.getHandle());
            m_respHandler.sendResponse(csr);
            return true;
        }

        // m_internalOptions carries the converted options through the rest of this run.
        m_internalOptions = (CmdOptionsWorkspace) getOptions(cmdOptions,true);
        
        if (m_servlet.getDebug()) {
            System.out.println("CreateWorkspaceCmdService the AppletCmdHandle is: "
                    + a_cmdRequest.getHandle().toString());
            System.out.println( m_internalOptions.toString());
        }

        try {
            PvcsProjectRoot  rootEntity = ((VmServlet) m_servlet).getVmRoot();
            m_internalOptions.setProjRoot( rootEntity );
            // The owner is the user id of the root login, not a value taken from the request.
            m_internalOptions.setOwnerId( rootEntity.getLocator().getRootLogin().getUserId() );

            TextSelections tss = a_cmdRequest.getSelectionSet();
            // Parent and leaf name are set only when a non-empty selection was sent; only its
            // first entity is used.
            if( tss != null && tss.getSize() > 0 ) {
                ArrayBean selections = getEntitySelectionSet(m_servlet, tss);
                PvcsEntity parentEntity = (PvcsEntity) selections.getFirst();
                // Parent path is the base path concatenated with the entity name, e.g. "/a/" and
                // "b" give "/a/b".
                m_internalOptions.setParent( tss.getBaseEntityPath() +
                               parentEntity.getName() );
                m_internalOptions.setLeafName( parentEntity.getName() );
            }
            
            Object newEntity = null;
            PvcsWorkspace wsEntity = null;
            // Any workspace type other than PUBLIC_WORKSPACE creates a private workspace.
            if( m_internalOptions.getWorkspaceType() == CmdOptionsWorkspace.PUBLIC_WORKSPACE ) {
                wsEntity = SuiteCmdSet.getCmdSet().
                        createPublicWorkspace(m_internalOptions);
            } else { 
                wsEntity = SuiteCmdSet.getCmdSet().
                      createPrivateWorkspace(m_internalOptions);
            }
        
            String entityPath = "";
        
            String msg = I18n.getStr(this,"CREATE_WORKSPACE_COMPLETED_MESSAGE",
                                        "\"{0}\" Workspace created",
                                        m_internalOptions.getName() );

            String status = I18n.getStr(this, "CREATE_WORKSPACE_SUCCEEDED_MESSAGE", "Success");
            ResultCmdResponse response = new ResultCmdResponse(msg, status, 0);
            String wsPath = wsEntity.getLogicalFullName();
            // The reply argument is the logical name from its first "/" onward, e.g. "root/ws/x"
            // gives "/ws/x"; a name with no "/" becomes "/".
            int index = wsPath.indexOf( "/" );
            if( index == -1 ) {
                    wsPath = "/";
                    index = 0;
            }
            response.setArg( wsPath.substring( index ) ); 
            m_respHandler.sendResponse(response);

        } catch (PvcsUserCancelledRuntimeException userCancelledEx) {
            if (m_servlet.getDebug()) {
                System.out
                        .println("PvcsActionCancelledByUserException - cancelling this command");
            }
            // Cancellation is reported through cancelCommand instead of as an error; the finally
            // block still runs after this return.
            cancelCommand( new PvcsActionCancelledByUserException() );
            return true;

        } catch (Throwable ex) {
            // Every other failure is sent to the client as an error result; stack traces are
            // printed only for failures that are not PvcsExceptions.
            sendErrorResult(ex);
            if( !(ex instanceof PvcsException) )
                ex.printStackTrace();

        } finally {
            CompleteCmdResponse ccr = new CompleteCmdResponse();
            m_respHandler.sendResponse(ccr);
            checkIfCommandComplete();
        }
        return true;
    }

    /**
     * Set per run in runCommand before any use.
     */
    protected CmdOptionsWorkspace m_internalOptions;    
}
