/*
 * Runs the Show Properties command on the servlet side. While the request is still incomplete, it
 * only answers with a status response for the request handle. Once the request is complete, it
 * resolves the first selected entity and builds command options from the applet parameters. For a
 * project, it writes changed workspace configuration values to VmCmdSet, then saves work path
 * properties through SuiteCmdSet. Success, user cancellation and other failures are each reported
 * through m_respHandler, and a complete response plus checkIfCommandComplete follow every pass
 * through the complete branch.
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
import pvcs.suite.PvcsEntity;
import pvcs.suite.SuiteCmdSet;
import pvcs.util.ArrayBean;
import pvcs.vm.ShowPropertiesCmdOptions;
import pvcs.vm.ShowPropertiesOptions;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmTypeManager;
import pvcs.vm.WorkspaceConfigProperties;

/**
 * Runs the "Show Properties" VM Command.
 *
 * @see       pvcs.vm.VmCmdSet
 */
public class ShowPropertiesCmdService extends VmBaseCmdService
{
    /**
     * Options built in runCommand; every later step reads the entity, the entered versions and the
     * inheritance flags from here.
     */
    protected ShowPropertiesCmdOptions          m_internalOptions;


    public  boolean runCommand() throws ServletException, IOException
    {
        AppletParameterCmdRequest	cmdRequest;
        ShowPropertiesOptions 	ShowPropertiesOptions;
        CmdStatusResponse   	cmdStatusResponse;
        PvcsEntity              targetEntity;

        if(m_servlet.getDebug())
            System.out.println("ShowPropertiesCmdService.runCommand()");

        cmdRequest = (AppletParameterCmdRequest) m_cmdRequest;

        // Built from the applet parameters before the completeness check, although only the
        // complete branch uses it.
        ShowPropertiesOptions = new ShowPropertiesOptions(cmdRequest.getAppletParameters());

        if (!m_cmdRequest.isComplete())
        {
            cmdStatusResponse = new CmdStatusResponse(cmdRequest.getHandle());
            m_respHandler.sendResponse(cmdStatusResponse);
        }
        else
        {
            if(m_servlet.getDebug())
                System.out.println("ShowPropertiesCmdService the AppletCmdHandle is: " + cmdRequest.getHandle().toString());

            try
            {
                ArrayBean targetSelectionSet;
                
                targetSelectionSet = getEntitySelectionSet(m_servlet, cmdRequest.getSelectionSet());
            
                // Only the first entity of the selection is acted on; any further selected
                // entities are ignored.
                targetEntity = (PvcsEntity)targetSelectionSet.getFirst();
                
                m_internalOptions = (ShowPropertiesCmdOptions) getOptions( ShowPropertiesOptions, true );
                // The same entity is set on the main options and on the nested work path options,
                // so both saves target one entity.
                m_internalOptions.setEntity(targetEntity);
                m_internalOptions.getWorkPathCmdOptions().setEntity(targetEntity);

                if(m_servlet.getDebug())
                    System.out.println(m_internalOptions.toString());

                if (m_internalOptions.getEntity().isA(VmTypeManager.VM_PROJECT_ATTRID))
                {
                    WorkspaceConfigProperties workspaceConfigProperties;
                    String                    baseVersion;
                    String                    branchVersion;
                    String                    defaultVersion;
                    String                    defaultPromoGroup;
                    
                    workspaceConfigProperties = m_internalOptions.getWorkspaceConfigProperties();

                    // Each of the four fields follows the same rule: the trimmed input is compared
                    // with the stored value; if it differs, the input replaces it, with an empty
                    // input stored as null; if it matches and the attribute is inherited, the
                    // stored value is cleared to null. For example, stored "1.2" and input " 1.2 "
                    // trim to equal values, so the field becomes null only when BASE_VERSION is
                    // inherited; stored null and input "" differ, so null is stored.
                    baseVersion = m_internalOptions.getBaseVersion().trim();
                    if (!baseVersion.equals(workspaceConfigProperties.m_baseVersion))
                        workspaceConfigProperties.m_baseVersion = (baseVersion.equals("")) ? null : baseVersion;
                    else
                        if (m_internalOptions.isAttrInherited(VmTypeManager.BASE_VERSION))
                            workspaceConfigProperties.m_baseVersion = null;

                    branchVersion = m_internalOptions.getBranchVersion().trim();
                    if (!branchVersion.equals(workspaceConfigProperties.m_branchVersion))
                        workspaceConfigProperties.m_branchVersion = (branchVersion.equals("")) ? null : branchVersion;
                    else
                        if (m_internalOptions.isAttrInherited(VmTypeManager.BRANCH_VERSION))
                            workspaceConfigProperties.m_branchVersion = null;

                    defaultVersion = m_internalOptions.getDefaultVersion().trim();
                    if (!defaultVersion.equals(workspaceConfigProperties.m_defaultVersion))
                        workspaceConfigProperties.m_defaultVersion = (defaultVersion.equals("")) ? null : defaultVersion;
                    else
                        if (m_internalOptions.isAttrInherited(VmTypeManager.DEFAULT_VERSION))
                            workspaceConfigProperties.m_defaultVersion = null;

                    defaultPromoGroup = m_internalOptions.getDefaultPromoGroup().trim();
                    // Unlike the version fields, the promotion group is cleared by the NONE choice
                    // rather than by an empty string.
                    if (!defaultPromoGroup.equals(workspaceConfigProperties.m_defaultDevPromoGroup))
                        workspaceConfigProperties.m_defaultDevPromoGroup = (defaultPromoGroup.equals(ShowPropertiesCmdOptions.NONE)) ? null : defaultPromoGroup;
                    else
                        if (m_internalOptions.isAttrInherited(VmTypeManager.DEFAULT_PROMO_GROUP))
                            workspaceConfigProperties.m_defaultDevPromoGroup = null;
                    
                    // The configuration object is written back once, after all four fields have
                    // been reconciled.
                    VmCmdSet.getCmdSet().setWorkspaceConfigProperties(workspaceConfigProperties);
                }

                // Work path properties are skipped only when the entity is both in the 53 root and
                // the root itself.
                if (!m_internalOptions.isIn53Root() || !m_internalOptions.isRoot())
                    SuiteCmdSet.getCmdSet().setProperties(m_internalOptions.getWorkPathCmdOptions());
        
                // Result code 0 with localized text, falling back to "Completed" and "Success".
                ResultCmdResponse resultCmdResponse = new ResultCmdResponse(I18n.getStr(this, "SHOWPROP_COMPLETED_MESSAGE", "Completed"), I18n.getStr(this, "SHOWPROP_SUCCEEDED_MESSAGE", "Success"), 0);
        
                m_respHandler.sendResponse(resultCmdResponse);
            }
            catch(PvcsUserCancelledRuntimeException uce)
            {
                if(m_servlet.getDebug())
                    System.out.println("PvcsActionCancelledByUserException - cancelling this command");

                // A user cancellation is routed to cancelCommand instead of being reported as an
                // error result.
                cancelCommand(new PvcsActionCancelledByUserException());
            }
            catch(Throwable t)
            {
                // Any other failure becomes an error result; a stack trace is printed only for
                // non-PvcsException throwables.
                sendErrorResult(t);
                if (!(t instanceof PvcsException))
                    t.printStackTrace();
            }
            finally
            {
                // Runs after success, cancellation or error alike, so the client always receives
                // completion.
                m_respHandler.sendResponse(new CompleteCmdResponse());
                checkIfCommandComplete();
            }
        }

        // True on every path that returns normally; exceptions from the incomplete branch
        // propagate.
        return true;
    }
}
