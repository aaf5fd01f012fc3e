package pvcs.vm.servlet;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import javax.servlet.ServletException;

import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsListenerException;
import pvcs.exception.PvcsUserCancelledRuntimeException;
import pvcs.http.AppletParameterCmdRequest;
import pvcs.http.CheckInFileRequest;
import pvcs.http.CheckInFileResponse;
import pvcs.http.CmdStatusResponse;
import pvcs.http.SendFileRequest;
import pvcs.http.TextSelections;
import pvcs.i18n.I18n;
import pvcs.io.file.PvcsFile;
import pvcs.servlet.HttpResponseHandler;
import pvcs.servlet.PvcsHttpSession;
import pvcs.suite.PvcsEntity;
import pvcs.util.Debug;
import pvcs.util.MixedFilePath;
import pvcs.util.PvcsProperties;
import pvcs.util.UniqueFiles;
import pvcs.vm.LockInfoSelector;
import pvcs.vm.VmCmdSet;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CheckInInfo;
import pvcs.vm.param.CheckInInfoFlags;
import pvcs.vm.param.CheckInOptions;
import pvcs.workitem.CopyWorkItem;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.TemporaryFile;
import pvcs.workitem.WorkPath;

public class CheckInCmdService extends VmComplexCmdService
{
	protected CheckInCmdOptions m_internalOptions;
	protected CheckInInfo m_checkInInfo;
	protected int m_total;
	protected int m_current;
	protected String m_tempPath = null; // path to where temp file is written out on server while it is sent in pieces

	private static final String INET_PROPERTIES_FILE = "pvcs/vm/inet.properties";

	public boolean runCommand()
		throws ServletException, IOException
	{
		if (m_servlet.getDebug())
		{
			System.out.println("CheckInCmdService.runCommand()");
		}

		//
		// Called by Applet
		//
		if (m_cmdRequest instanceof AppletParameterCmdRequest)
		{
			AppletParameterCmdRequest cmdRequest = (AppletParameterCmdRequest)m_cmdRequest;
			CheckInOptions options =
				new CheckInOptions(cmdRequest.getAppletParameters());
			TextSelections selections = cmdRequest.getSelectionSet();
			if (options.getBooleanPropertySafe("RECURSIVE", false) ||
				selections.isProjectMultiSelect())
			{
				m_baseEntityName = selections.getBaseEntityPath();
			}
			m_internalOptions = (CheckInCmdOptions)getOptions(options, true);
			if (m_servlet.getDebug())
			{
				System.out.println("CheckInCmdService the AppletCmdHandle is: " +
					cmdRequest.getHandle().toString());
			}
			m_respHandler.sendResponse(new CmdStatusResponse(cmdRequest.getHandle()));

			return true;
		}

		else if (m_cmdRequest instanceof CheckInFileRequest)
		{
			m_checkInInfo = null;

			PvcsEntity entity = null;
			PvcsSelectionSet selections = null;
			PvcsWorkItem clientWorkItem = null;

			CheckInFileRequest cmdRequest = (CheckInFileRequest)m_cmdRequest;

			m_total = cmdRequest.getTotalCount();
			m_current = cmdRequest.getCurrentCount();

			try
			{
				checkForCancel();
				entity = getEntity(m_servlet, cmdRequest.getEntityPath());
				selections = new PvcsSelectionSet();
				selections.appendSelection(entity);

				// Get the information needed to create a TempFile object.
				PvcsWorkItem computedWorkItem = cmdRequest.getComputedWorkPath();
				CopyWorkItem cwi = cmdRequest.getClientCopy();

				if (cwi == null)
				{
					// hold on to the modification time of the temporary file
					Date modTime = cmdRequest.getTemporaryFile().getModificationTime();

					clientWorkItem = new TemporaryFile(m_tempPath,
						cmdRequest.getTemporaryFile().getAttributes(),
						modTime, cmdRequest.getTemporaryFile().getOriginatingLocation());
					m_tempPath = null; // for next time using cmdservice
				}
				else
					{ clientWorkItem = cwi.getDestination(); }

				PvcsFile tempFile = null;
				// assure modification time for temp file is preserved
				try
				{
					String tempPath = clientWorkItem.getPath();
					tempFile = new PvcsFile(tempPath);
					Date modTime = clientWorkItem.getModificationTime();
					tempFile.setTime(modTime, modTime);
					Debug.println("Modification time for tempFile " + tempFile.getPath() + " is " + new Date(tempFile.lastModified()));
				}

				catch (PvcsIoException e)
				{
					String tempFilePath = (tempFile != null ? tempFile.getPath() : "");
					String s = I18n.getStr(AddFilesCmdService.class,
						"MOD_TIME_CANNOT_BE_SET",
						"Unable to set modification time for the temporary file {0}.",
						new Object[] {tempFilePath});
					throw new ServletException(s);
				}

				String revision = cmdRequest.getRevision();
				if (revision != null)
				{
					LockInfoSelector lis = new LockInfoSelector(revision);
					m_internalOptions.setLockInfoSelector(lis);
				}
				m_internalOptions.setWorkItem(clientWorkItem);
				m_internalOptions.setComputedWorkItem(clientWorkItem);
				m_internalOptions.setWorkItemTarget(true);

				if (m_servlet.getDebug())
				{
					System.out.println(m_internalOptions.toString());
				}

				VmCmdSet.getCmdSet().put(m_internalOptions, selections);

				if (!m_internalOptions.getUseChangeDescriptionForAll())
				{
					m_internalOptions.setChangeDescription(null);
				}

				if (m_checkInInfo == null)
				{
					return true;
				}

				if (m_servlet.getDebug())
				{
					System.out.println(m_checkInInfo.toString());
				}

				CheckInFileResponse response =
					new CheckInFileResponse(cmdRequest.getHandle());

				if (m_checkInInfo.getFlags().isSet(CheckInInfoFlags.DELETE_WORKITEM) ||
					m_internalOptions.getDeleteWorkItem() == 0)
				{
					// Either the server could not keep the workitem in sync with the vault
					// or the delete work item option is 0
					response.setDeleteWorkItem(true);
				}
				else
				{
					response.setDeleteWorkItem(false);
					if (m_internalOptions.getKeepLocked())
					{
						response.setReadOnlyWorkItem(false);
					}
					else
					{
						response.setReadOnlyWorkItem(true);
					}
				}

				// Now handle the clientWorkItem:
				//	-if it "was expanded" and "pvcs.checkin.expandKeywords" is true
				//	 then a CopyWorkItem is set on the response (when the server
				//	 copy exists) so that it will be copied on the client back to
				//	 the workfile.
				//
				//	-otherwise the client will not try to copy back to the workfile,
				//	 so the response only carries the workitem attributes and the
				//	 clientWorkItem is deleted on the server.
				if ( m_servlet.getDebug())
				{
					System.out.println("CheckInCmdService bf clientWorkItem logic");
					System.out.println(clientWorkItem);
				}

				if (clientWorkItem != null)
				{
					PvcsWorkItem desiredClientCopy = new WorkPath(clientWorkItem.getPath(), (byte) 2);
					TemporaryFile desiredTempFile = new TemporaryFile(desiredClientCopy.getPath());
					desiredTempFile.setAttributes(desiredClientCopy.getAttributes());
					desiredTempFile.setModificationTime(desiredClientCopy.getModificationTime());

					String expandKeywordVal =
						PvcsProperties.getPropertyFileEntry(INET_PROPERTIES_FILE, "pvcs.checkin.expandKeywords");
					if (expandKeywordVal == null)
					{
						expandKeywordVal = "true";
					}
					if (m_checkInInfo.wasExpanded() && expandKeywordVal.trim().equals("true"))
					{
						if (desiredTempFile.getFile(3).exists())
						{
							response.setCopyWorkItem(new CopyWorkItem(desiredTempFile, computedWorkItem));
						}
					}
					else
					{
						// When the response is a "DeleteWorkItem" type, or the workfile
						// is not to be updated, no attributes are sent back.
						if (response.getDeleteWorkItem() || m_internalOptions.getNoWorkfileUpdate())
						{
							response.setWorkItemAttributes(null);
						}
						else
						{
							response.setWorkItemAttributes(clientWorkItem.getAttributes()); // pick up new readonly value
						}
						clientWorkItem.delete(); // get rid of the file on the server
					}
				}

				if (m_servlet.getDebug()) System.out.println("CheckInCmdService response back: " + response.toString());

				m_respHandler.sendResponse(response);

				// Issue linking
				initializeIssueLinkIfNeeded();
				
				if (m_issueLinkSupport != null)
				{
					String entityPath = entity.getEntityPath();
					String addedscrs = m_issueLinkSupport.getAssociatedScrs(entityPath);
					if (addedscrs != null)
					{
						notifyTracker(entity, true, m_trackerLinkOptions.getTagComment(), m_checkInInfo.getOldRevision(),
										m_checkInInfo.getRevision(), addedscrs, m_trackerLinkOptions.getLabelOnCheckin() ? 1 : 0, m_current, m_total);
					}
					String removedscrs = m_issueLinkSupport.getUnAssociatedScrs(entityPath, m_checkInInfo.getOldRevision());
					if (removedscrs != null)
					{
						notifyTracker(entity, false, m_trackerLinkOptions.getTagComment(), m_checkInInfo.getOldRevision(),
										m_checkInInfo.getRevision(), removedscrs, m_trackerLinkOptions.getLabelOnCheckin() ? 1 : 0, m_current, m_total);
					}
				}

				return true;

			}
			catch (IllegalArgumentException iae) // don't canceled a real command for this kind of error
			{
				sendErrorResult(iae);
			}
			catch (PvcsActionCancelledByUserException pvcsExc)
			{
				cancelCommand(pvcsExc);
				return false;
			}
			catch (PvcsUserCancelledRuntimeException puc)
			{
				if (m_servlet.getDebug())
				{
					System.out.println("PvcsActionCancelledByUserException - cancelling this command");
				}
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
				sendAndCheckIfCommandComplete();
			}
		}
		else if (m_cmdRequest instanceof SendFileRequest)
		{
			SendFileRequest sendFileReq = (SendFileRequest)m_cmdRequest;

			if (m_tempPath == null)
			{
				PvcsHttpSession httpSession = m_servlet.getPvcsHttpSession(m_request);
				m_tempPath = (MixedFilePath.addLeaf(
					httpSession.getSessionTempDirPath(),
					UniqueFiles.uniqueName(
						httpSession.getSessionTempDirPath(),
						"", ".tmp")));
			}

			FileOutputStream out = new FileOutputStream(m_tempPath, true);
			out.write(sendFileReq.getFilebytes());
			out.flush();
			out.close();

			m_respHandler.sendResponse(
				new CmdStatusResponse(sendFileReq.getHandle()));
			return true;
		}
		return false;
	}

	/**
	 * The outputstream must be forced to application/x-pvcs-cmd for applet communication
	 */
	public void setResponseHandler(HttpResponseHandler rh)
	{
		super.setResponseHandler(rh);
		if (m_cmdRequest instanceof CheckInFileRequest)
		{
			m_respHandler.forceOutputType("application/x-pvcs-cmd");
		}
	}

	/**
	 * Keeps the check-in info of the result and passes the event on
	 *
	 * @param event a <code>PvcsCmdResultEvent</code> value
	 */
	public void resultAvailable(PvcsCmdResultEvent event)
	{
		if (event.getResult() instanceof CheckInInfo)
		{
			m_checkInInfo = (CheckInInfo)event.getResult();
		}
		super.resultAvailable(event);
	}

	/**
	 * Keeps the check-in info of the result, if any, and passes the event on
	 *
	 * @param event a <code>PvcsCmdResultEvent</code> value
	 */
	public void exceptionOccurred(PvcsCmdResultEvent event)
		throws PvcsListenerException
	{
		if (event.getResult() instanceof CheckInInfo)
		{
			m_checkInInfo = (CheckInInfo)event.getResult();
		}
		else
			{ m_checkInInfo = null; }
		super.exceptionOccurred(event);
	}

	/**
	  * Should return total number to be displayed, rounded to ints, and current progress
	  */
	protected CurrentProgress getCurrentProgress(PvcsCmdResultEvent event)
	{
		return new CurrentProgress(m_current, m_total);
	}
}
