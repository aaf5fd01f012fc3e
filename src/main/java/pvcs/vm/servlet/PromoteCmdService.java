/*
 * Runs promotion-group commands sent by the applet: it turns the applet's options into one of four
 * option types and calls the matching VmCmdSet operation on the resolved selection. An incomplete
 * request only gets a status response. Otherwise the command runs, and a CompleteCmdResponse is
 * sent afterwards, followed by checkIfCommandComplete.
 */
package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletException;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsUserCancelledRuntimeException;
import pvcs.http.AppletParameterCmdRequest;
import pvcs.http.CmdStatusResponse;
import pvcs.http.CompleteCmdResponse;
import pvcs.http.TextSelections;
import pvcs.util.Debug;
import pvcs.vm.VmCmdSet;
import pvcs.vm.param.AssignToPromoGroupCmdOptions;
import pvcs.vm.param.MoveToPromoGroupCmdOptions;
import pvcs.vm.param.PromoteCmdOptions;
import pvcs.vm.param.RemoveFromPromoGroupCmdOptions;

public class PromoteCmdService extends VmBaseCmdService
{
	public boolean runCommand()
					throws ServletException, IOException
		{
				Debug.println("PromoteCmdService.runCommand()");
				AppletParameterCmdRequest appletCmdRequest = (AppletParameterCmdRequest)m_cmdRequest;
				PvcsOptions m_appletOptions = appletCmdRequest.
						getAppletParameters().getOptions();
				// This early return happens before the try block, so no CompleteCmdResponse is
				// sent for an incomplete request.
				if (!m_cmdRequest.isComplete())
				{
						m_respHandler.sendResponse(new CmdStatusResponse(
								m_cmdRequest.getHandle()));

						return true;
				}

				TextSelections appletSelectionSet = appletCmdRequest.getSelectionSet();

				// The base entity path is recorded only for recursive runs or multi-project
				// selections; otherwise m_baseEntityName keeps its prior value.
				if(  m_appletOptions.getBooleanPropertySafe("RECURSIVE",false) || appletSelectionSet.isProjectMultiSelect()  )
				{
					m_baseEntityName = appletSelectionSet.getBaseEntityPath();
				}

				PvcsCmdOptions promoteOptions = getOptions(m_appletOptions, true);
				Debug.println("PromoteCmdService the AppletCmdHandle is: " +
								m_cmdRequest.getHandle().toString());
				try
				{
						PvcsSelectionSet pvcsSelectionSet = getEntitySelectionSet(m_servlet,
								appletSelectionSet);

						Debug.println("PromoteCmdService m_internalOptions=" +
								promoteOptions.toString());

						// Options of any other type match no branch, so nothing runs and the
						// method still returns true.
						if (promoteOptions instanceof PromoteCmdOptions)
						{
								VmCmdSet.getCmdSet().promote( (PromoteCmdOptions) promoteOptions, pvcsSelectionSet);
						}
						else if (promoteOptions instanceof AssignToPromoGroupCmdOptions)
						{
								VmCmdSet.getCmdSet().assignToPromoGroup( (AssignToPromoGroupCmdOptions)
										promoteOptions, pvcsSelectionSet);
						}
						else if (promoteOptions instanceof MoveToPromoGroupCmdOptions)
						{
								VmCmdSet.getCmdSet().moveToPromoGroup( (MoveToPromoGroupCmdOptions)
										promoteOptions, pvcsSelectionSet);
						}
						else if (promoteOptions instanceof RemoveFromPromoGroupCmdOptions)
						{
								VmCmdSet.getCmdSet().removeFromPromoGroup(
										(RemoveFromPromoGroupCmdOptions)promoteOptions, pvcsSelectionSet);
						}
						return true;
				}
				catch(PvcsActionCancelledByUserException ce)
				{
						cancelCommand(ce);
						return false;
				}
				catch(PvcsUserCancelledRuntimeException ce)
				{
						// The runtime form of cancellation is converted to the checked exception
						// so that both paths cancel the command the same way.
						if(m_servlet.getDebug()){System.out.println("PvcsActionCancelledByUserException - cancelling this command");}
						cancelCommand(new PvcsActionCancelledByUserException());
						return false;
				}
				catch (Throwable tt)
				{
						sendErrorResult(tt);
						// A PvcsException is reported only through sendErrorResult; other
						// throwables also get a stack trace.
						if (!(tt instanceof PvcsException))
						{
								tt.printStackTrace();
						}
						return false;
				}
				finally
				{
						// Runs on success, cancellation and error alike, after any cancel or error
						// result has been sent.
						m_respHandler.sendResponse(new CompleteCmdResponse());
						checkIfCommandComplete();
				}
		}//runCommand()


}
