/*
 * Applies a workspace choice sent from the applet to the Version Manager project root. The applet
 * parameters are read into an OptionsWorkspace and then converted into the command options kept in
 * m_internalOptions. An incomplete request gets only a status reply. A complete request has its
 * project root and owner set, then becomes the default and the current workspace, and is
 * optionally stored as the initial workspace. Once the try block is entered, a result, an error or
 * a cancellation is sent, always followed by a completion response.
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
import pvcs.suite.CmdOptionsWorkspace;
import pvcs.suite.OptionsWorkspace;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SuiteCmdSet;

public class SetWorkspaceCmdService extends VmBaseCmdService
{
    // The command options
    protected CmdOptionsWorkspace m_internalOptions;

    /**
     * Returns true on every path; failures reach the client through the response handler and are
     * not thrown.
     */
    public boolean runCommand() throws ServletException, IOException
    {
        if (m_servlet.getDebug())
            System.out.println( "SetWorkspaceCmdService.runCommand()");

        AppletParameterCmdRequest m_cmdRequest = (AppletParameterCmdRequest) this.m_cmdRequest;

        OptionsWorkspace opt = new OptionsWorkspace(m_cmdRequest.getAppletParameters());

        // Until the request is complete, only its handle is echoed back, and no options are
        // converted or applied.
        if (!m_cmdRequest.isComplete())
        {
            m_respHandler.sendResponse(new CmdStatusResponse(m_cmdRequest.getHandle()));
            return true;
        }

        m_internalOptions = (CmdOptionsWorkspace) getOptions(opt, true);

        // Debugging code
        if ( m_servlet.getDebug() )
        {
            System.out.println( "SetWorkspaceCmdService the AppletCmdHandle is: " + m_cmdRequest.getHandle().toString());
            System.out.println(m_internalOptions.toString());
        }

        try
        {

            PvcsProjectRoot root = ((VmServlet) m_servlet).getVmRoot();
            m_internalOptions.setProjRoot(root);
            m_internalOptions.setOwnerId(root.getLocator().getRootLogin().getUserId());
            SuiteCmdSet.getCmdSet().setDefaultWorkspace(m_internalOptions);
            SuiteCmdSet.getCmdSet().setWorkspace(m_internalOptions);
            // The workspace is replaced with the one now current after setWorkspace, so the
            // initial workspace records the resolved value.
            if (m_internalOptions.getAsInitial())
            {
                m_internalOptions.setWorkspace(SuiteCmdSet.getCmdSet().getCurrentWorkspace(m_internalOptions));
                SuiteCmdSet.getCmdSet().setInitWorkspace(m_internalOptions);
            }
            // The success result carries return code 0.
            ResultCmdResponse rsp = new ResultCmdResponse(I18n.getStr(this,
                                                                      "SET_WORKSPACE_COMPLETED_MESSAGE",
                                                                      "Completed"),
                                                          I18n.getStr(this,
                                                                       "SET_WORKSPACE_SUCCEEDED_MESSAGE",
                                                                      "Success"),
                                                          0);
            m_respHandler.sendResponse(rsp);

        } catch (PvcsUserCancelledRuntimeException e)
        {
            if (m_servlet.getDebug())
                System.out.println("PvcsActionCancelledByUserException - cancelling this command");
            // The unchecked cancellation is turned into the checked cancellation exception before
            // the command is cancelled.
            cancelCommand(new PvcsActionCancelledByUserException());
            return true;
        }
        catch (Throwable t)
        {
            sendErrorResult(t);
            if (!(t instanceof PvcsException))
            {
                t.printStackTrace();
            }
            return true;
        } finally
        {
            // Runs after the returns in the catch blocks as well, so cancellations and errors also
            // end with a completion response.
            m_respHandler.sendResponse(new CompleteCmdResponse());
            checkIfCommandComplete();
        }

        return true;
    }
}
