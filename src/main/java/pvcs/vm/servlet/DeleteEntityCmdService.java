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
import pvcs.suite.PvcsAdmin;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.Workspace;
import pvcs.vm.VmCmdSet;
import pvcs.vm.param.DeleteRevisionCmdOptions;
import pvcs.vm.param.DeleteRevisionOptions;

/**
 * Applet command service that deletes the selected workspace, revisions, or projects, folders and
 * files, and reports the result.
 */
public class DeleteEntityCmdService extends VmBaseCmdService
{
	/**
	 * {@inheritDoc}
	 */
	public boolean runCommand() throws ServletException,IOException
	{
		if (m_servlet.getDebug())
			System.out.println("DeleteEntityCmdService.runCommand()");

		AppletParameterCmdRequest cmdrequest =(AppletParameterCmdRequest)m_cmdRequest;

		// if the request is not complete yet, only report its status
		if (!m_cmdRequest.isComplete()) {
			// Incomplete requests only get a status reply; the delete runs once the request is
			// complete.
			m_respHandler.sendResponse(new CmdStatusResponse(cmdrequest.getHandle()));
			return true;
		}

		if (m_servlet.getDebug())
			System.out.println("DeleteEntityCmdService the AppletCmdHandle is: " + cmdrequest.getHandle().toString());

		try {
			DeleteRevisionOptions optionalopts=new DeleteRevisionOptions(cmdrequest.getAppletParameters());

			// determine if we are doing a revision delete
			String revrange=optionalopts.getRevisionRange();

			TextSelections sel=cmdrequest.getSelectionSet();

			// get the selected items from the applet.
			PvcsSelectionSet selset=getEntitySelectionSet(m_servlet,sel);

			// Only the first entity decides between a workspace delete and an entity delete; the
			// rest of the selection follows that branch.
			PvcsEntity ent=(PvcsEntity)selset.getFirst();

			// the workspace path to report back, if a workspace is deleted
			String wsname=null;

			// if we have a workspace, we have to be careful about this operation
			if (ent.isA(PvcsTypeManager.WORKSPACE_ATTRID)) {
				// get the root of the entire project tree
				PvcsProjectRoot root=((VmServlet)m_servlet).getVmRoot();

				// must know if the current user can delete public workspaces
				PvcsAdmin admin=root.getLocator().getAdmin();
				String userid=root.getLocator().getRootLogin().getUserId();
				// Users may delete their own workspaces; other workspaces need the delete public
				// workspace privilege.
				boolean delpub=admin.getUser(userid).canDeletePublicWorkspace();

				// must make sure that the current user has the privileges to delete a workspace
				if (!PvcsTypeManager.getPvcsWorkspace(ent).getOwner().equals(userid)&&
					   	  delpub==false)
					throw new PvcsException(I18n.getStr(this,"NO_DELETE_WS",
							"You do not have the privileges to delete this workspace."));

				// determine the path to report back from the workspace's logical name
				String path=PvcsTypeManager.getPvcsWorkspace(ent).getLogicalFullName();

				// The logical name is cut at its first slash, so for example "proj/dev/mine"
				// reports "/dev/mine"; a name with no slash reports "/".
				int pos=path.indexOf("/");

				// note that if we find no / we use the root path
				if (pos==-1)
					wsname="/";
				else
					wsname=path.substring(pos);

				// now we can actually delete the workspace
				Workspace.deleteWorkspace(PvcsTypeManager.getPvcsWorkspace(ent));
			}

			// else we have a projects/folders/files focus, so do a deleteOperation
			else {
				// lets determine if we were deleting a revision
				if (revrange!=null) {
					// obtain the delete revision cmdops that we can pass to the VM command set.
					DeleteRevisionCmdOptions opts=(DeleteRevisionCmdOptions)getOptions(optionalopts,true);

					// delete the revisions of the selected entities
					VmCmdSet.getCmdSet().deleteRevision(opts,selset);
					// Revision deletes return straight away without a success message, but the
					// finally block still sends the completion response.
					return true;
				}
				else
					SuiteCmdSet.getCmdSet().delete(selset);
			}

			// A single selection is named in the message; several selections get a generic
			// message.
			String message="";

			// determine the correct success message
			if (sel.getSize()==1)
				message=I18n.getStr(this,"ITEM_DELETED_MESSAGE","\"{0}\" Deleted",((SelectionElement)sel.getFirst()).getValue());
			else
				message=I18n.getStr(this,"ITEMS_DELETED_MESSAGE","Items Deleted");

			// The workspace path is sent in the arg field so the applet can refresh the view
			// around the deleted workspace.
			ResultCmdResponse cmdres=new ResultCmdResponse(message,I18n.getStr(this,"SUCCEEDED_MESSAGE","Success"),0);

			// if we had a workspace delete, we need to set this value in the arg field.
			if (wsname!=null)
				cmdres.setArg(wsname);

			m_respHandler.sendResponse(cmdres);
		}
		catch (PvcsActionCancelledByUserException cx) {
  	      // Both cancel exceptions end up as a cancelled command rather than an error result.
  	      cancelCommand(cx);
		  return true;
		}
	    catch (PvcsUserCancelledRuntimeException cx) {
	      if (m_servlet.getDebug())
		    System.out.println("PvcsActionCancelledByUserException " + "- cancelling this command");
	      cancelCommand(new PvcsActionCancelledByUserException());
	      return true;
	    }
		catch (Throwable t) {
			// PvcsException carries a message for the user; any other Throwable also gets its
			// stack trace printed.
			sendErrorResult(t);
			if (!(t instanceof PvcsException))
				t.printStackTrace();
			return true;
		}
		finally {
			// The completion response and completion check run on every exit path, including
			// status only replies, errors and cancels.
			m_respHandler.sendResponse(new CompleteCmdResponse());
			checkIfCommandComplete();
		}
		return true;
	}
}
