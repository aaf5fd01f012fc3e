package pvcs.vm.servlet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;

import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsUserCancelledRuntimeException;
import pvcs.http.AddFilesProcessPendingRequest;
import pvcs.http.AddFilesProcessPendingResponse;
import pvcs.http.AppletParameterCmdRequest;
import pvcs.http.CmdStatusResponse;
import pvcs.http.SendFileRequest;
import pvcs.servlet.HttpResponseHandler;
import pvcs.servlet.PvcsHttpSession;
import pvcs.suite.FolderCmdOptions;
import pvcs.suite.ProjectCmdOptions;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.WorkPathAttribute;
import pvcs.util.MixedFilePath;
import pvcs.util.UniqueFiles;
import pvcs.vm.AddFilesOptions;
import pvcs.vm.AddWorkfilesCmdOptions;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmTypeManager;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.TemporaryFile;
import pvcs.workitem.WorkPath;

/**
 * Runs Add Files for the applet. The applet sends the options first, then uploads each workfile
 * in pieces. Each process-pending request then creates its directories as child projects of its
 * parent container, and adds to that container the files uploaded since the previous one and the
 * files to be added without check-in. Its response tells the applet the container's work path.
 */
public class AddFilesCmdService extends VmComplexCmdService
{
	protected AddWorkfilesCmdOptions m_internalOptions;
	protected int m_total;
	protected int m_current;
	protected String m_tempDirPath = null; // directory on the server that holds this command's uploads
	protected String m_tempPath = null; // the file being received in pieces
	protected Vector m_pendingFiles = new Vector(); // uploaded work items not yet added

	public boolean runCommand()
		throws ServletException, IOException
	{
		if (m_servlet.getDebug())
		{
			System.out.println("AddFilesCmdService.runCommand()");
		}

		if (m_cmdRequest instanceof AppletParameterCmdRequest)
		{
			AppletParameterCmdRequest cmdRequest = (AppletParameterCmdRequest)m_cmdRequest;
			AddFilesOptions options = new AddFilesOptions(cmdRequest.getAppletParameters());
			m_internalOptions = (AddWorkfilesCmdOptions)getOptions(options, true);
			// The applet copies the workfiles to the project location itself
			m_internalOptions.setCopyFilesToProjectLocation(false);
			if (m_servlet.getDebug())
			{
				System.out.println("AddFilesCmdService the AppletCmdHandle is: " +
					cmdRequest.getHandle().toString());
			}
			m_respHandler.sendResponse(new CmdStatusResponse(cmdRequest.getHandle()));
			return true;
		}
		else if (m_cmdRequest instanceof SendFileRequest)
		{
			SendFileRequest sendFileReq = (SendFileRequest)m_cmdRequest;

			if (m_tempPath == null)
			{
				// The upload keeps the workfile's name, from which its archive is named
				m_tempPath = MixedFilePath.addLeaf(getTempDirPath(),
					MixedFilePath.getLeaf(sendFileReq.getComputedWorkPath().getPath()));
			}

			FileOutputStream out = new FileOutputStream(m_tempPath, true);
			out.write(sendFileReq.getFilebytes());
			out.flush();
			out.close();

			if (sendFileReq.isComplete())
			{
				TemporaryFile sent = sendFileReq.getTemporaryFile();
				m_pendingFiles.addElement(new TemporaryFile(m_tempPath, sent.getAttributes(),
					sent.getModificationTime(), sent.getOriginatingLocation()));
				m_tempPath = null;
			}

			m_respHandler.sendResponse(new CmdStatusResponse(sendFileReq.getHandle()));
			return true;
		}
		else if (m_cmdRequest instanceof AddFilesProcessPendingRequest)
		{
			AddFilesProcessPendingRequest cmdRequest = (AddFilesProcessPendingRequest)m_cmdRequest;

			m_total = cmdRequest.getTotalCount();
			m_current = cmdRequest.getCurrentCount();

			Vector uploaded = m_pendingFiles;
			m_pendingFiles = new Vector();
			try
			{
				checkForCancel();
				PvcsEntity parent = getEntity(m_servlet, cmdRequest.getParentContainerEntityPath());
				PvcsContainer container = parent.getPvcsContainer();

				createProjects(parent, cmdRequest.getDirectoryWorkItems());

				AddWorkfilesCmdOptions options = (AddWorkfilesCmdOptions)m_internalOptions.clone();
				options.setParentContainer(container);
				addWorkItems(options, uploaded);

				// Without check-in only the versioned files are made
				options.setCheckInCmdOptions(null);
				addWorkItems(options, cmdRequest.getNoCheckInFileWorkItems());

				AddFilesProcessPendingResponse response =
					new AddFilesProcessPendingResponse(cmdRequest.getHandle());
				String workPath = (String)container.getPvcsAttributeHelper().computeAttribute(
					WorkPathAttribute.WORKPATHID);
				response.setParentWorkPath(new WorkPath(workPath, WorkPath.CLIENT_FILE_PATH));
				m_respHandler.sendResponse(response);
				return true;
			}
			catch (PvcsActionCancelledByUserException pvcsExc)
			{
				cancelCommand(pvcsExc);
				return false;
			}
			catch (PvcsUserCancelledRuntimeException puc)
			{
				cancelCommand(new PvcsActionCancelledByUserException());
				return false;
			}
			catch (Throwable throwable)
			{
				sendErrorResult(throwable);
				if (!(throwable instanceof PvcsException))
				{
					throwable.printStackTrace();
				}
				return false;
			}
			finally
			{
				// The uploads are on the server only to be added
				for (int i = 0; i < uploaded.size(); i++)
				{
					((PvcsWorkItem)uploaded.elementAt(i)).getFile(3).delete();
				}
				sendAndCheckIfCommandComplete();
			}
		}
		return false;
	}

	/**
	 * Creates a child project of the parent for each directory, named by its leaf; under a 5.3
	 * root a project's children are folders.
	 */
	protected void createProjects(PvcsEntity parent, Vector directories)
		throws Exception
	{
		if (directories == null)
		{
			return;
		}
		PvcsEntity rootEntity = ((VmServlet)m_servlet).getVmRoot();
		boolean folders = rootEntity.getType().getTypeMgr().getRootType().equals("file53")
			&& !parent.isRoot() && parent.isA(VmTypeManager.VM_PROJECT_ATTRID);
		for (int i = 0; i < directories.size(); i++)
		{
			String name = MixedFilePath.getLeaf(((PvcsWorkItem)directories.elementAt(i)).getPath());
			if (folders)
			{
				VmCmdSet.getCmdSet().newFolder(new FolderCmdOptions(name, name, parent));
			}
			else
			{
				VmCmdSet.getCmdSet().newProject(new ProjectCmdOptions(name, "", name, parent));
			}
		}
	}

	/**
	 * Adds the work items to the options' parent container.
	 */
	protected void addWorkItems(AddWorkfilesCmdOptions options, Vector workItems)
		throws Exception
	{
		if (workItems == null || workItems.size() == 0)
		{
			return;
		}
		PvcsSelectionSet selections = new PvcsSelectionSet();
		for (int i = 0; i < workItems.size(); i++)
		{
			selections.appendSelection(workItems.elementAt(i));
		}
		VmCmdSet.getCmdSet().addWorkfiles(options, selections);
	}

	/**
	 * The directory of this command's uploads, made in the session's temporary directory
	 */
	protected String getTempDirPath()
	{
		if (m_tempDirPath == null)
		{
			PvcsHttpSession httpSession = m_servlet.getPvcsHttpSession(m_request);
			m_tempDirPath = MixedFilePath.addLeaf(httpSession.getSessionTempDirPath(),
				UniqueFiles.uniqueName(httpSession.getSessionTempDirPath(), "", ".dir"));
			new File(m_tempDirPath).mkdirs();
		}
		return m_tempDirPath;
	}

	/**
	 * The outputstream must be forced to application/x-pvcs-cmd for applet communication
	 */
	public void setResponseHandler(HttpResponseHandler rh)
	{
		super.setResponseHandler(rh);
		if (m_cmdRequest instanceof AddFilesProcessPendingRequest)
		{
			m_respHandler.forceOutputType("application/x-pvcs-cmd");
		}
	}

	/**
	  * Should return total number to be displayed, rounded to ints, and current progress
	  */
	protected CurrentProgress getCurrentProgress(PvcsCmdResultEvent event)
	{
		return new CurrentProgress(m_current, m_total);
	}
}
