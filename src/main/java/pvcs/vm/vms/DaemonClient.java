package pvcs.vm.vms;

import com.tm.xmlrpc.Call;
import com.tm.xmlrpc.Parameter;
import com.tm.xmlrpc.Response;

import java.io.FileReader;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileAlreadyExistsException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemFileIsDirException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchWorkItemException;
import pvcs.io.file.FileAttributeFlags;
import pvcs.system.PvcsSystem;
import pvcs.vm.param.AssignPromoGroupFlags;
import pvcs.vm.param.CheckInFlags;
import pvcs.vm.param.CheckInInfo;
import pvcs.vm.param.CheckInInfoFlags;
import pvcs.vm.param.CheckOutFlags;
import pvcs.vm.param.CheckOutInfo;
import pvcs.vm.param.ConfigInfo;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.param.CreateFlags;
import pvcs.vm.param.DeleteFlags;
import pvcs.vm.param.EventTriggerData;
import pvcs.vm.param.ExtendedAttribute;
import pvcs.vm.param.LockFlags;
import pvcs.vm.param.PromoteRevisionFlags;
import pvcs.vm.param.VersionFlags;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmCmdOptions;
import pvcs.vm.param.VmEmptyArchiveException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmInvalidPromotionException;
import pvcs.vm.param.VmNoSuchArchiveException;
import pvcs.vm.param.VmNoSuchPromotionGroupInArchiveException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmNoSuchVersionLabelInArchiveException;
import pvcs.vm.param.VmPromotionAcrossBranchesException;
import pvcs.vm.param.VmPromotionGroupAlreadyExistsException;
import pvcs.vm.param.VmPromotionGroupAlreadyLockedInArchiveException;
import pvcs.vm.param.VmPromotionGroupIsNotADevelopmentGroupException;
import pvcs.vm.param.VmRevisionIsAlreadyLockedException;
import pvcs.vm.param.VmRevisionIsNotLockedException;
import pvcs.vm.param.VmVersionLabelAlreadyExistsInArchiveException;

/**
 * All constructors assign this static field, so creating any DaemonClient replaces the pool that
 * every existing instance uses.
 */
public class DaemonClient
{
	// Pool of DaemonTransports
	private static DaemonPool pool;

	/**
	 * Constructor
	 */
	public DaemonClient()
	{
		pool = new DaemonPool();
	}

	/**
	 * Pool sizing and validation settings are handed to DaemonPool unchanged; this class only
	 * borrows and returns transports.
	 */
	public DaemonClient(int min, int max, int grow, long timeout, boolean validate)
	{
		pool = new DaemonPool(min, max, grow, timeout, validate);
	}

	/**
	 * Returns a DaemonTransport
	 *
	 * Uses the pool to get server.
	 */
	public DaemonTransport getTransport(VmCmdOptions options, String supportFilePath)
	{

		String configPaths = "";
		String configItems = "";
		String userId = "";
		String password = "";
		int ignoreAccessCtrl = 0;

		ConfigInfo[] configArray = options.m_context.getConfigList();

		// Installs an empty EventTriggerData when none is set. Every command later calls
		// getEventTriggerData().getTriggerArgs() without a null check, so this must run before a
		// call is built.
		if(options.getEventTriggerData() == null)
			options.setEventTriggerData(new EventTriggerData());

		userId = options.m_context.getUserId();
		password = options.m_context.getPassword();

		// set up parameter values

		ignoreAccessCtrl = options.m_context.getIgnoreAccessControl();

		// A null user id, password or support path is sent as an empty string, so null and ""
		// select the same server.
		String newUserId = (userId != null) ?  userId : new String("");

		String newPassword = (password != null) ? password : new String("");

		String temp_ignoreAccessCtrl = (new Integer(ignoreAccessCtrl)).toString();
		String newIgnoreAccessCtrl = (temp_ignoreAccessCtrl != null) ? temp_ignoreAccessCtrl : new String("2");

		String newAppName = (supportFilePath != null) ? supportFilePath : new String("");

		if(configArray != null)
		{
			// Config entries of type 0 and type 1 are concatenated in list order, each value
			// followed by a comma; other types are skipped. For example, paths a and b give
			// "a,b,", and item type 3 with value x gives "3,x,". An empty or null list leaves both
			// strings empty.
			for(int i = 0; i < configArray.length; i++)
			{
				ConfigInfo ci = configArray[i];
				// type 0: config path, type 1: config item
				if(ci.m_type == ConfigInfo.CONFIG_FILE)
					configPaths = configPaths + ci.m_configPath + ",";
				else if(ci.m_type == ConfigInfo.DIRECTIVE)
					configItems = configItems + ci.m_configItemType + "," +
									ci.m_configItemValue + ',';
			}
		}

		// workDir
		String defArchiveWorkDir = (String) PvcsSystem.getSystem().getValue("pvcs.vm.defaultArchiveWorkDir", "");

		String defWorkDir = (String) PvcsSystem.getSystem().getValue("pvcs.vm.defaultWorkDir", "");

		// Produces "39,<archiveWorkDir>,38,<workDir>". With both defaults empty the result is
		// "39,,38,".
		String temp_workDir = ConfigItemType.ARCHIVEWORKDIR + "," + defArchiveWorkDir + "," +
								ConfigItemType.WORKDIR + "," + defWorkDir;
		String newWorkDir = (temp_workDir != null) ? temp_workDir : new String("");

		return pool.getServer(configPaths, newUserId, newPassword, newAppName, newIgnoreAccessCtrl, configItems, newWorkDir);
	}


	/**
	 * Creates an archive
	 *
	 * Sends the command with its parameters to the daemon, which runs it on the vm,
	 * and passes back any errors and callback answers produced by the command.
	 */
	public void PvcsCreateArchive(String crfName, String userMsg, String initWorkitem,
			Vector revList, String devGroupName, CreateFlags createFlags, VmCmdOptions
			VmOptions, String supportFilePath)
		throws PvcsFileSystemAccessDeniedException, VmAccessViolationException,
			PvcsFileSystemFileAlreadyExistsException, PvcsFileSystemInvalidFilenameException,
			PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException,
			PvcsException
	{
		// failure flag
		int answer = 0;

		// Create an instance of DaemonExceptions class.
		DaemonExceptions eProc = new DaemonExceptions();

		// Allocate an available transport from the pool of transports.
		DaemonTransport trans = getTransport(VmOptions, supportFilePath);

		// The transport is taken before this try block, so the finally below returns it to the
		// pool on every path, including exceptions raised while building the call.
		try
		{
			Call call = new Call(trans);
			call.setMethodName("createArchive");

			// Build and check for callback answers.
			// This exception will be caught in the upper caller function.
			eProc.checkForCallbackAnswers();

			// Add parameters

			// - crfName
			call.addParameter(crfName) ;

			// - userMsg
			call.addParameter(userMsg) ;

			// - initWorkitem
			String work_item = eProc.getWorkitemDescriptionCallbackAnswer(initWorkitem);
			// Parameters are positional and untyped. Inserting, removing or reordering any
			// addParameter call shifts every later argument on the daemon side.
			call.addParameter(work_item) ;

            // - revisions
            String revisions = "";
            int j;
            // Each revision is converted with toString() and followed by a comma. For example,
            // [1.1, 1.2] becomes "1.1,1.2,", and an empty list sends "". revList must not be null.
            for(j = 0; j < revList.size(); j++)
            {
				String str = new String(revList.elementAt(j).toString());
                revisions = revisions + str;
                revisions = revisions + ",";
            }
			call.addParameter(revisions);

			// - devGroupName
			call.addParameter(devGroupName);

			// - createFlags
			call.addParameter(new Integer(createFlags.getFlags())) ;

			// - Yes/no callback
			call.addParameter(new Integer(eProc.getYesNoCallbackAnswer())) ;

			// - event trigger data trigger args
			call.addParameter(VmOptions.getEventTriggerData().getTriggerArgs());

			// The current flags go out with the request and are replaced from the response, so
			// consecutive commands on the same options carry the flags forward.
			call.addParameter(new Integer(VmOptions.m_eventTriggerFlags));

			// Send the call off to the server
			Response response = null;

			try
			{
				// A fault response is turned into an exception by getResponse. The catch below
				// then marks the transport bad and rethrows it as a PvcsException.
				response = getResponse(call);

				// get the answer; 1 means the call has to be sent again
				Object ans = response.getResponse();
				answer = ((Integer) ans).intValue();
				// Answer 1 triggers exactly one resend of the same call. If the second answer is
				// also 1, the daemon's error text in parameter 1 becomes the exception message,
				// and the transport is flagged bad.
				if(answer == 1)
				{
					response = getResponse(call);
					Object ans1 = response.getResponse();
					answer = ((Integer) ans1).intValue();
					if(answer == 1)
					{
						Vector vec1 = response.getParameters();
						Parameter param1 = (Parameter) vec1.elementAt(1);
						Object o1 = param1.getValue();
						String errorStr = (String) o1;
						throw new Exception(errorStr);
					}
				}

				// On every answer other than 1, parameter 1 of the response carries the updated
				// event trigger flags as an Integer. Any other type fails the cast and is reported
				// as an XML-RPC error.
				Vector vec = response.getParameters();
				Parameter param2;
				param2 = (Parameter) vec.elementAt(1);
				Object o = param2.getValue();
				VmOptions.m_eventTriggerFlags = ((Integer) o).intValue();
			}
			catch(Exception e)
			{
				//remove bad trans
				throw getXMLRpcError(trans, e);
			}

			String errFile = crfName;
			String errRef = "";


			// The answer is assigned before errors are thrown, so the finally block sees the
			// daemon's code even when throwExceptions throws.
			if(answer != 0)
			{
				// Stat error file in case of FILE_IS_DIR error
				if(answer == DaemonDef.PVCS_E_BAD_FILENAME)
				{
					try
					{
						new FileReader(errFile).close();
					}
					catch(Exception file)
					{
						throw new PvcsFileSystemFileIsDirException();
					}
				}

				// Throw exceptions
				eProc.throwExceptions(answer, response, errFile, errRef, errRef,
						errRef, errRef, errRef, new Vector());

			}

		}
		finally
		{
			// 15: transport is dead, keep the state
			if(answer != 15)
				eProc.cleanState();
			// The transport goes back to the pool even when m_badDaemon has been set. The flag
			// travels with it so the pool can act on it.
			pool.putServer(trans);
		}

		return;
	}


	/**
	 * Put a revision
	 *
	 * Sends the command with its parameters to the daemon, which runs it on the vm,
	 * and passes back any errors and callback answers produced by the command.
	 */
	public CheckInInfo PvcsPutRevisionCS(String crfName, String crrLockName,
			String crrFile, String crrLockInfo, String userMsg,
			String versionLabel, String devGroupName, Vector extAttr,
			Date lastChanged, String crrAuthor, String checkInMember,
			String initWorkitemDescription, int removeCRoleLocks,
			CheckInFlags checkInFlags, String newName, String checkInVar,
			int remember, VmCmdOptions VmOption, String workDir)
		throws PvcsFileSystemAccessDeniedException,
			VmAccessViolationException, VmNoSuchArchiveException,
			PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException,
			PvcsActionCancelledByUserException,
			VmVersionLabelAlreadyExistsInArchiveException, PvcsFileSystemNoSuchWorkItemException,
			VmArchiveOpenedReadOnlyException, PvcsException
	{
		// failure flag
		int answer = 0;

		CheckInInfo retval = null;

		// Create an instance of DaemonExceptions class.
		DaemonExceptions eProc = new DaemonExceptions();

		// Allocate an available transport from the pool of transports.
		DaemonTransport trans = getTransport(VmOption, workDir);
		String archiveVersion = versionLabel;
		String lockInfoList = crrLockInfo;
		String userCheckInMsg = userMsg;

		try
		{
			Call call = new Call(trans);
			call.setMethodName("put");

			// Build and check for callback answers.
			// This exception will be caught in the upper caller function.
			eProc.checkForCallbackAnswers();



			// Add parameters

			// - crfName
			call.addParameter(crfName);

			// - crrLockName
			call.addParameter(crrLockName);

			// - crrFile
			call.addParameter(crrFile);

			// - chooseLock callback
			String lockInfoCallbackAnswer = eProc.getChooseLockAnswer(lockInfoList);
			// The lock, description, dev group and work item values are replaced by any pending
			// callback answers from eProc before they are sent.
			call.addParameter(lockInfoCallbackAnswer);

			// - userMsg
			String change_description =
										eProc.getChangeDescriptionCallbackAnswer(userCheckInMsg);
			call.addParameter(change_description);

			// - revision level
			call.addParameter(archiveVersion);

			// - devGroupName
			String select_group = eProc.getChooseDevGroupCallbackAnswer(devGroupName);
			call.addParameter(select_group);

			// - base64Encoding
			String base64Encoding = "";
			// Only the first extended attribute is sent, as its user data's string form. An empty
			// vector sends "", and extAttr itself must not be null.
			if(extAttr.isEmpty() == false)
				base64Encoding = ((ExtendedAttribute)extAttr.elementAt(0)).getUserData().toString();
			call.addParameter(base64Encoding);

			// - lastChanged
			call.addParameter(new Long(lastChanged.getTime()));

			// - crrAuthor
			call.addParameter(crrAuthor);

			// - checkInMember
			call.addParameter(checkInMember);

			// - initWorkitemDescription
			String initial_workitem_description =
									eProc.getWorkitemDescriptionCallbackAnswer(
									initWorkitemDescription);
			call.addParameter(initial_workitem_description) ;

			// - removeCRoleLocks
			call.addParameter(new Integer(removeCRoleLocks));

			// - checkInFlags
			call.addParameter(new Integer(checkInFlags.getFlags())) ;

			// - newName
			call.addParameter(newName);

			// - checkInVar
			call.addParameter(checkInVar);

			// - remember
			call.addParameter(new Integer(remember));

			// - Yes/no callback
			call.addParameter(new Integer(eProc.getYesNoCallbackAnswer())) ;

			// - event trigger data trigger args
			call.addParameter(VmOption.getEventTriggerData().getTriggerArgs());

			call.addParameter(new Integer(VmOption.m_eventTriggerFlags));

			// Send the call off to the server
			Response response = null;

			try
			{
				response = getResponse(call);

				// get the answer; 1 means the call has to be sent again
				Object ans = response.getResponse();
				answer = ((Integer) ans).intValue();
				if(answer == 1)
				{
					response = getResponse(call);
					Object ans1 = response.getResponse();
					answer = ((Integer) ans1).intValue();
					if(answer == 1)
					{
						Vector vec1 = response.getParameters();
						Parameter param1 = (Parameter) vec1.elementAt(1);
						Object o1 = param1.getValue();
						String errorStr = (String) o1;
						throw new Exception(errorStr);
					}
				}

				Vector vec = response.getParameters();
				Parameter param2;
				param2 = (Parameter) vec.elementAt(1);
				Object o = param2.getValue();
				VmOption.m_eventTriggerFlags = ((Integer) o).intValue();

			}
			catch(Exception e)
			{
				//remove bad trans
				throw getXMLRpcError(trans, e);
			}

			String errFile = crfName;
			String errRef = null;
			String errDevGroup = devGroupName;
			String errLabel = versionLabel;
			String errAuthor;
			String errLockInfo = crrLockInfo;
			String errLockList = "";



			// Set up the CheckInInfo class
			if(answer != 0)
			{
				// Dig out extra info on some errors
				switch(answer)
				{
					// Answer 30 reports the lock owner in errRef: crrLockName if it is set,
					// otherwise the context user id.
					case DaemonDef.PVCS_E_NOT_LOCKED:
						errAuthor = crrLockName;
						if (errAuthor == null || errAuthor.equals(""))
							errAuthor = VmOption.m_context.getUserId();
						errRef = errAuthor;
						break;

				}


				// Throw exceptions
				eProc.throwExceptions(answer, response, errFile, errDevGroup, errLabel,
						errLockInfo, errLockList, errRef, new Vector());

			}
			else
			{
				// Get data out of the response
				retval = null;

				Vector vec = response.getParameters();
				// Successful response layout: 2 is the check-in date in milliseconds as a Long, 3
				// is the label String, 4 is the flags Integer, and 5 is the label warning String.
				// The same positions are read on every success.
				Parameter param_00 = (Parameter) vec.elementAt(2);
				Object o = param_00.getValue();
				Date lastCheckInDate = new Date(((Long)o).longValue());
				Parameter param_01 = (Parameter) vec.elementAt(3);
				o = param_01.getValue();
				String lastCheckInLabel = (String)o;
				Parameter param_03 = (Parameter) vec.elementAt(4);
				o = param_03.getValue();
				int flagsLong = ((Integer)o).intValue();
				CheckInInfoFlags outFlags = new CheckInInfoFlags(flagsLong);

				Parameter param_05 = (Parameter) vec.elementAt(5);
				o = param_05.getValue();
				String giveLabelWarning = (String)o;

				retval = new CheckInInfo(lastCheckInDate, lastCheckInLabel, outFlags,
						giveLabelWarning);
			}
		}
		finally
		{
			// 15: transport is dead, keep the state
			if(answer != 15)
				eProc.cleanState();

			pool.putServer(trans);
		}

		return retval;
	}


	/**
	 * Get a revision
	 *
	 * Sends the command with its parameters to the daemon, which runs it on the vm,
	 * and passes back any errors and callback answers produced by the command.
	 */
	public CheckOutInfo PvcsGetRevisionCS(String crfName, String crrLockName,
			String crrLockInfo, String specLabel, String variation,
			String crrAuthor, String devGroupName, Date lastChanged, String archiveFile,
			String initWorkitemDescription, CheckOutFlags checkOutFlags,
			VmCmdOptions VmOption, String workDir, int oldCRR)
		throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemFileAlreadyExistsException,
		VmNoSuchArchiveException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException,
		VmRevisionIsAlreadyLockedException, VmNoSuchRevisionException, PvcsActionCancelledByUserException,
		VmArchiveOpenedReadOnlyException, PvcsException
	{
		// failure flag
		int answer = 0;

		CheckOutInfo retval = null;

		// Create an instance of DaemonExceptions class.
		DaemonExceptions eProc = new DaemonExceptions();

		// Allocate an available transport from the pool of transports.
		DaemonTransport trans = getTransport(VmOption, workDir);

		try
		{
			Call call = new Call(trans);
			call.setMethodName("get");

			// Build and check for callback answers.
			// This exception will be caught in the upper caller function.
			eProc.checkForCallbackAnswers();

			// Add parameters

			// - crfName
			call.addParameter(crfName);

			// - crrLockName
			call.addParameter(crrLockName);


			// - chooseLock callback
			String lockInfoCallbackAnswer = eProc.getChooseLockAnswer(crrLockInfo);
			call.addParameter(lockInfoCallbackAnswer);

			// - specLabel
			call.addParameter(specLabel);

			// - variation
			call.addParameter(variation);

			// - crrAuthor
			call.addParameter(crrAuthor);

			// - devGroupName
			String select_group = eProc.getChooseDevGroupCallbackAnswer(devGroupName);
			call.addParameter(select_group);


			// - lastChanged
			call.addParameter(new Long(lastChanged.getTime()));

			// - archiveFile
			call.addParameter(archiveFile);


			// - initWorkitemDescription
			String initial_workitem_description =
									eProc.getWorkitemDescriptionCallbackAnswer(initWorkitemDescription);
			call.addParameter(initial_workitem_description) ;

			// - checkOutFlags
			call.addParameter(new Integer(checkOutFlags.getFlags())) ;


			// - Yes/no callback
			call.addParameter(new Integer(eProc.getYesNoCallbackAnswer())) ;

			// - event trigger data trigger args
			call.addParameter(VmOption.getEventTriggerData().getTriggerArgs());

			call.addParameter(new Integer(VmOption.m_eventTriggerFlags));

			call.addParameter(new Integer(oldCRR));

			// Send the call off to the server
			Response response = null;

			try
			{
				response = getResponse(call);

				// get the answer; 1 means the call has to be sent again
				Object ans = response.getResponse();
				answer = ((Integer) ans).intValue();
				if(answer == 1)
				{
					response = getResponse(call);
					Object ans1 = response.getResponse();
					answer = ((Integer) ans1).intValue();
					if(answer == 1)
					{
						Vector vec1 = response.getParameters();
						Parameter param1 = (Parameter) vec1.elementAt(1);
						Object o1 = param1.getValue();
						String errorStr = (String) o1;
						throw new Exception(errorStr);
					}
				}

				Vector vec = response.getParameters();
				Parameter param2;
				param2 = (Parameter) vec.elementAt(1);
				Object o = param2.getValue();
				VmOption.m_eventTriggerFlags = ((Integer) o).intValue();
			}
			catch(Exception e)
			{
				//remove bad trans
				throw getXMLRpcError(trans, e);
			}

			String errFile = crfName;
			String errRef = null;
			String errAuthor = crrAuthor;
			String errDevGroup = devGroupName;
			String errLabel = crrLockInfo;
			String errLockInfo = crrLockInfo;
			String errLockList = "";
			Vector lockList = null;


			if(answer != 0)
			{
				// Dig out extra info on some errors
				switch(answer)
				{
					// revision locked by another user
					case DaemonDef.PVCS_E_LOCKED_REVISION:
						errAuthor = crrAuthor;
						if (errAuthor == null || errAuthor.equals(""))
							errAuthor = VmOption.m_context.getUserId();
						errRef = errAuthor;

						Vector vec = response.getParameters();
						Parameter param2;
						param2 = (Parameter) vec.elementAt(2);
						Object o = param2.getValue();


						lockList = eProc.LockInfoVector((Vector)o);
						break;
				}


				// Throw exceptions
				eProc.throwExceptions(answer, response, errFile, errDevGroup, errLabel,
						errLockInfo, errLockList, errRef, lockList);

				// Reached only if throwExceptions returns without throwing for this answer.
				return null;
			}
			else
			{
				// Get data out of the response
				retval = null;
				String outObjectName;
				Date lastCheckInDate;
				FileAttributeFlags outFlags;
				Hashtable checkOutInfo;

				// Successful response layout: 2 is the object name, 3 is the date in milliseconds
				// as a Long, and 4 is the attribute flags as a Long.
				Vector vec = response.getParameters();
				Parameter param_00 = (Parameter) vec.elementAt(2);
				Object o = param_00.getValue();
				outObjectName = (String)o;
				Parameter param_01 = (Parameter) vec.elementAt(3);
				o = param_01.getValue();
				lastCheckInDate = new Date(((Long)o).longValue());
				Parameter param_02 = (Parameter) vec.elementAt(4);
				o = param_02.getValue();
				long localOutFlags = ((Long)o).longValue();
				// The flags arrive as a Long but are narrowed to int, so only the low 32 bits are
				// kept. For example, 0x1_0000_0004L becomes 4.
				int localOutFlags_int = (int)localOutFlags;
				outFlags = new FileAttributeFlags(localOutFlags_int);

				checkOutInfo = new Hashtable(1);
				checkOutInfo.put(FileAttributeFlags.class,
								outFlags);
				retval = new CheckOutInfo(outObjectName, lastCheckInDate,
							checkOutInfo);
			}
		}
		finally
		{
			// 15: transport is dead, keep the state
			if(answer != 15)
				eProc.cleanState();

			pool.putServer(trans);
		}

		return retval;
	}


	/**
	 * Locks a revision and returns the new revision string from response parameter 2. On failure
	 * it throws, and if no exception results it returns "".
	 */
	public String PvcsLockRevision2(String crfName, String crrLockName,
			String variationName, String verGroupName, String promoGroupName, String
			userMsg, LockFlags lockFlags, VmCmdOptions VmOption, String workDir)
		throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException,
			VmAccessViolationException, VmArchiveOpenedReadOnlyException,
			VmNoSuchRevisionException, VmPromotionGroupAlreadyLockedInArchiveException,
			VmPromotionGroupIsNotADevelopmentGroupException, PvcsFileSystemFileBusyException,
			PvcsActionCancelledByUserException, PvcsException
	{
		// failure flag
		int answer = 0;


		// New lock revision.
		String new_revision = "";


		// Create an instance of DaemonExceptions class.
		DaemonExceptions eProc = new DaemonExceptions();

		// Allocate an available transport from the pool of transports.
		DaemonTransport trans = getTransport(VmOption, workDir);

		try
		{
			Call call = new Call(trans);
			call.setMethodName("lock");

			// Build and check for callback answers.
			// This exception will be caught in the upper caller function.
			eProc.checkForCallbackAnswers();


			// crfName is sent first, before the lock answer. The daemon's "lock" signature has no
			// separate crrLockName slot, because the choose-lock answer takes its place.
			call.addParameter(crfName);

			// Add parameters
			// - lockInfoCallbackAnswer
			String lockInfoCallbackAnswer = eProc.getChooseLockAnswer(crrLockName);
			call.addParameter(lockInfoCallbackAnswer);

			// - variation name
			call.addParameter(variationName) ;

			// - verGroupName
			String select_group = eProc.getChooseDevGroupCallbackAnswer(verGroupName);
			call.addParameter(select_group);

			// -		promoGroupName
			call.addParameter(promoGroupName);

			// userMsg is passed through the work item description callback, not the change
			// description callback, and is sent as the work item parameter.
			String work_item = eProc.getWorkitemDescriptionCallbackAnswer(userMsg);

			call.addParameter(work_item) ;


			// add the lock flags
			call.addParameter(new Integer(lockFlags.getFlags()));

			// callback answer
			call.addParameter(new Integer(eProc.getYesNoCallbackAnswer())) ;

			// - event trigger data trigger args
			call.addParameter(VmOption.getEventTriggerData().getTriggerArgs());

			call.addParameter(new Integer(VmOption.m_eventTriggerFlags));


			// Send the call off to the server
			Response response = null;

			try
			{
				response = getResponse(call);

				// get the answer; 1 means the call has to be sent again
				Object ans = response.getResponse();
				answer = ((Integer) ans).intValue();
				if(answer == 1)
				{
					response = getResponse(call);
					Object ans1 = response.getResponse();
					answer = ((Integer) ans1).intValue();
					if(answer == 1)
					{
						Vector vec1 = response.getParameters();
						Parameter param1 = (Parameter) vec1.elementAt(1);
						Object o1 = param1.getValue();
						String errorStr = (String) o1;
						throw new Exception(errorStr);
					}
				}

				Vector vec = response.getParameters();
				Parameter param2;
				param2 = (Parameter) vec.elementAt(1);
				Object o = param2.getValue();
				VmOption.m_eventTriggerFlags = ((Integer) o).intValue();
			}
			catch(Exception e)
			{
				//remove bad trans
				throw getXMLRpcError(trans, e);
			}


			String errFile = crfName;
			String errRef = "";
			String errDevGroup = verGroupName;
			String errLabel = crrLockName;
			String errLockInfo = crrLockName;
			String errLockList = "";
			Vector lockList = new Vector();


			if(answer != 0)
			{
				// Command has failed on the vm.
				eProc.throwExceptions(answer, response, errFile, errDevGroup, errLabel,
						errLockInfo, errLockList, errRef, lockList);
			}
			else
			{
				// Set up the new_revision value

				Vector vec = response.getParameters();
				Parameter param_00 = (Parameter) vec.elementAt(2);
				Object o = param_00.getValue();

				new_revision = (String)o;
			}
		}
		finally
		{
			// 15: transport is dead, keep the state
			if(answer != 15)
				eProc.cleanState();

			pool.putServer(trans);
		}

		return new_revision;
	}


	/**
	 * Releases a lock. Answer 30 names the user in errRef: userName, or the context user id when
	 * userName is empty.
	 */
	public void PvcsUnlockRevision(String crfName, String crrLockName, boolean
			toArchive, String userName, VmCmdOptions VmOption, String workDir)
		throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException, VmAccessViolationException,
		VmArchiveOpenedReadOnlyException, VmRevisionIsNotLockedException, VmRevisionIsAlreadyLockedException,
		PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException, PvcsException
	{
		// failure flag
		int answer = 0;


		// Create an instance of DaemonExceptions class.
		DaemonExceptions eProc = new DaemonExceptions();

		// Allocate an available transport from the pool of transports.
		DaemonTransport trans = getTransport(VmOption, workDir);

		try
		{
			Call call = new Call(trans);
			call.setMethodName("unlock");

			// Build and check for callback answers.
			// This exception will be caught in the upper caller function.
			eProc.checkForCallbackAnswers();


			call.addParameter(crfName);

			// crrLockName user_lock_name
			String lockInfoCallbackAnswer =  eProc.getChooseLockAnswer(crrLockName);
			call.addParameter(lockInfoCallbackAnswer);

			// - userName
			call.addParameter(userName);

			// - yes/no callback
			call.addParameter(new Integer(eProc.getYesNoCallbackAnswer()));

			// - event trigger data trigger args
			call.addParameter(VmOption.getEventTriggerData().getTriggerArgs());

			call.addParameter(new Integer(VmOption.m_eventTriggerFlags));

			// Send the call off to the server
			Response response = null;

			try
			{
				response = getResponse(call);

				// get the answer; 1 means the call has to be sent again
				Object ans = response.getResponse();
				answer = ((Integer) ans).intValue();
				if(answer == 1)
				{
					response = getResponse(call);
					Object ans1 = response.getResponse();
					answer = ((Integer) ans1).intValue();
					if(answer == 1)
					{
						Vector vec1 = response.getParameters();
						Parameter param1 = (Parameter) vec1.elementAt(1);
						Object o1 = param1.getValue();
						String errorStr = (String) o1;
						throw new Exception(errorStr);
					}
				}

				Vector vec = response.getParameters();
				Parameter param2;
				param2 = (Parameter) vec.elementAt(1);
				Object o = param2.getValue();
				VmOption.m_eventTriggerFlags = ((Integer) o).intValue();
			}
			catch(Exception e)
			{
				//remove bad trans
				throw getXMLRpcError(trans, e);
			}


			String errFile = crfName;
			String errRef = null;
			String errDevGroup = "";
			String errLabel = crrLockName;
			String errLockInfo = crrLockName;
			String errLockList = "";
			Vector lockList = new Vector();


			if(answer != 0)
			{
				String user_name_to_kill = "";
				switch(answer)
				{

					case DaemonDef.PVCS_E_NOT_LOCKED:
						user_name_to_kill = userName;
						if(user_name_to_kill == null || user_name_to_kill.equals(""))
						{
							user_name_to_kill = VmOption.m_context.getUserId();
						}
						errRef = user_name_to_kill;
						break;
				}

				// Throw exceptions
				eProc.throwExceptions(answer, response, errFile, errDevGroup, errLabel,
						errLockInfo, errLockList, errRef, lockList);
			}
		}
		finally
		{
			// 15: transport is dead, keep the state
			if(answer != 15)
				eProc.cleanState();

			pool.putServer(trans);
		}

		return;
	}


	/**
	 * Assigns a version label. Only the shared error mapping applies, and no data is read from a
	 * successful response beyond the trigger flags.
	 */
	public void PvcsAssignVersion(String crfName, String verLabel, String crrLockName,
			VersionFlags versionFlags, VmCmdOptions VmOption, String workDir)
		throws VmAccessViolationException, VmArchiveOpenedReadOnlyException,
			PvcsFileSystemFileBusyException, VmNoSuchRevisionException,
			VmNoSuchVersionLabelInArchiveException, PvcsActionCancelledByUserException,
			VmVersionLabelAlreadyExistsInArchiveException, PvcsException
	{
		// failure flag
		int answer = 0;


		// Create an instance of DaemonExceptions class.
		DaemonExceptions eProc = new DaemonExceptions();

		// Allocate an available transport from the pool of transports.
		DaemonTransport trans = getTransport(VmOption, workDir);

		try
		{
			Call call = new Call(trans);
			call.setMethodName("assignVersion");

			// Build and check for callback answers.
			// This exception will be caught in the upper caller function.
			eProc.checkForCallbackAnswers();


			call.addParameter(crfName);

			// archiveVersion
			call.addParameter(verLabel);

			// crrLockName user_lock_name
			String lockInfoCallbackAnswer =  eProc.getChooseLockAnswer(crrLockName);
			call.addParameter(lockInfoCallbackAnswer);

			// versionFlags
			call.addParameter(new Integer(versionFlags.getFlags()));

			call.addParameter(new Integer(eProc.getYesNoCallbackAnswer()));
			call.addParameter(VmOption.getEventTriggerData().getTriggerArgs());
			call.addParameter(new Integer(VmOption.m_eventTriggerFlags));

			// Send the call off to the server
			Response response = null;

			try
			{
				response = getResponse(call);

				// get the answer; 1 means the call has to be sent again
				Object ans = response.getResponse();
				answer = ((Integer) ans).intValue();
				if(answer == 1)
				{
					response = getResponse(call);
					Object ans1 = response.getResponse();
					answer = ((Integer) ans1).intValue();
					if(answer == 1)
					{
						Vector vec1 = response.getParameters();
						Parameter param1 = (Parameter) vec1.elementAt(1);
						Object o1 = param1.getValue();
						String errorStr = (String) o1;
						throw new Exception(errorStr);
					}
				}

				Vector vec = response.getParameters();
				Parameter param2;
				param2 = (Parameter) vec.elementAt(1);
				Object o = param2.getValue();
				VmOption.m_eventTriggerFlags = ((Integer) o).intValue();
			}
			catch(Exception e)
			{
				//remove bad trans
				throw getXMLRpcError(trans, e);
			}


			String errFile = crfName;
			String errRef = "";
			String errDevGroup = "";
			String errLabel = verLabel;
			String errLockInfo = crrLockName;
			String errLockList = "";
			Vector lockList = new Vector();


			if(answer != 0)
			{
				// Throw exceptions
				eProc.throwExceptions(answer, response, errFile, errDevGroup, errLabel,
						errLockInfo, errLockList, errRef, lockList);
			}
		}
		finally
		{
			// 15: transport is dead, keep the state
			if(answer != 15)
				eProc.cleanState();

			pool.putServer(trans);
		}

		return;
	}


	/**
	 * Assigns a promotion group. The dev group answer goes through the callback, while
	 * promoGroupName is sent as given.
	 */
	public void PvcsAssignPromoGroup(String crfName, String verGroupName, String
			promoGroupName, AssignPromoGroupFlags assignPromoGroupFlags, VmCmdOptions
			VmOption, String workDir)
		throws VmPromotionGroupAlreadyExistsException, VmRevisionIsAlreadyLockedException,
		VmEmptyArchiveException, VmNoSuchPromotionGroupInArchiveException, VmNoSuchRevisionException,
		VmNoSuchVersionLabelInArchiveException, PvcsFileSystemAccessDeniedException, PvcsException
	{
		// failure flag
		int answer = 0;


		// Create an instance of DaemonExceptions class.
		DaemonExceptions eProc = new DaemonExceptions();


		// Allocate an available transport from the pool of transports.
		DaemonTransport trans = getTransport(VmOption, workDir);

		try
		{
			Call call = new Call(trans);
			call.setMethodName("assignPromo");

			// Build and check for callback answers.
			// This exception will be caught in the upper caller function.
			eProc.checkForCallbackAnswers();

			// Add parameters
			call.addParameter(crfName);


			// verGroupName
			String select_group = eProc.getChooseDevGroupCallbackAnswer(verGroupName);
			call.addParameter(select_group);

			// promoGroupName
			call.addParameter(promoGroupName);


			// assignPromoGroupFlags
			call.addParameter(new Integer(assignPromoGroupFlags.getFlags()));

			call.addParameter(new Integer(eProc.getYesNoCallbackAnswer()));
			call.addParameter(VmOption.getEventTriggerData().getTriggerArgs());
			call.addParameter(new Integer(VmOption.m_eventTriggerFlags));

			// Send the call off to the server
			Response response = null;

			try
			{
				response = getResponse(call);

				// get the answer; 1 means the call has to be sent again
				Object ans = response.getResponse();
				answer = ((Integer) ans).intValue();
				if(answer == 1)
				{
					response = getResponse(call);
					Object ans1 = response.getResponse();
					answer = ((Integer) ans1).intValue();
					if(answer == 1)
					{
						Vector vec1 = response.getParameters();
						Parameter param1 = (Parameter) vec1.elementAt(1);
						Object o1 = param1.getValue();
						String errorStr = (String) o1;
						throw new Exception(errorStr);
					}
				}

				Vector vec = response.getParameters();
				Parameter param2;
				param2 = (Parameter) vec.elementAt(1);
				Object o = param2.getValue();
				VmOption.m_eventTriggerFlags = ((Integer) o).intValue();
			}
			catch(Exception e)
			{
				//remove bad trans
				throw getXMLRpcError(trans, e);
			}


			String errFile = crfName;
			String errRef = "";
			String errDevGroup = verGroupName;
			String errLabel = "";
			String errLockInfo = "";
			String errLockList = "";
			Vector lockList = new Vector();


			if(answer != 0)
			{
				// Throw exceptions
				eProc.throwExceptions(answer, response, errFile, errDevGroup, errLabel,
						errLockInfo, errLockList, errRef, lockList);
			}
		}
		finally
		{
			// 15: transport is dead, keep the state
			if(answer != 15)
				eProc.cleanState();

			pool.putServer(trans);
		}

		return;
	}


	/**
	 * Promotes a revision. On failure, verGroupName as passed by the caller, not the callback
	 * answer, is reported as the dev group.
	 */
	public void PvcsPromoteRevision(String crfName, String verGroupName,
			PromoteRevisionFlags promoteRevisionFlags, VmCmdOptions VmOption,
			String workDir)
		throws PvcsFileSystemFileBusyException, VmPromotionGroupAlreadyLockedInArchiveException,
		VmInvalidPromotionException, VmNoSuchPromotionGroupInArchiveException,
		VmPromotionAcrossBranchesException, PvcsException
	{
		// failure flag
		int answer = 0;


		// Create an instance of DaemonExceptions class.
		DaemonExceptions eProc = new DaemonExceptions();


		// Allocate an available transport from the pool of transports.
		DaemonTransport trans = getTransport(VmOption, workDir);

		try
		{
			Call call = new Call(trans);
			call.setMethodName("promoteRevision");

			// Build and check for callback answers.
			// This exception will be caught in the upper caller function.
			eProc.checkForCallbackAnswers();

			// Add parameters
			call.addParameter(crfName);


			// verGroupName
			String select_group = eProc.getChooseDevGroupCallbackAnswer(verGroupName);
			call.addParameter(select_group);

			// promoteRevisionFlags
			call.addParameter(new Integer(promoteRevisionFlags.getFlags()));

			call.addParameter(new Integer(eProc.getYesNoCallbackAnswer()));
			call.addParameter(VmOption.getEventTriggerData().getTriggerArgs());
			call.addParameter(new Integer(VmOption.m_eventTriggerFlags));

			// Send the call off to the server
			Response response = null;

			try
			{
				response = getResponse(call);

				// get the answer; 1 means the call has to be sent again
				Object ans = response.getResponse();
				answer = ((Integer) ans).intValue();
				if(answer == 1)
				{
					response = getResponse(call);
					Object ans1 = response.getResponse();
					answer = ((Integer) ans1).intValue();
					if(answer == 1)
					{
						Vector vec1 = response.getParameters();
						Parameter param1 = (Parameter) vec1.elementAt(1);
						Object o1 = param1.getValue();
						String errorStr = (String) o1;
						throw new Exception(errorStr);
					}
				}

				Vector vec = response.getParameters();
				Parameter param2 = (Parameter) vec.elementAt(1);
				Object o = param2.getValue();
				VmOption.m_eventTriggerFlags = ((Integer) o).intValue();
			}
			catch(Exception e)
			{
				//remove bad trans
				throw getXMLRpcError(trans, e);
			}


			String errFile = crfName;
			String errRef = "";
			String errDevGroup = verGroupName;
			String errLabel = "";
			String errLockInfo = "";
			String errLockList = "";
			Vector lockList = new Vector();


			if(answer != 0)
			{
				// Throw exceptions
				eProc.throwExceptions(answer, response, errFile, errDevGroup, errLabel,
						errLockInfo, errLockList, errRef, lockList);
			}
		}
		finally
		{
			// 15: transport is dead, keep the state
			if(answer != 15)
				eProc.cleanState();

			pool.putServer(trans);
		}

		return;
	}


	/**
	 * Deletes a revision. crrFile is sent as the revision and reported as the lock info on
	 * failure.
	 */
	public void PvcsDeleteRevision(String crfName, String crrFile, DeleteFlags
			deleteFlags, VmCmdOptions VmOption, String workDir)
		throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException,
			VmAccessViolationException, VmArchiveOpenedReadOnlyException,
			VmRevisionIsNotLockedException, VmRevisionIsAlreadyLockedException,
			PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException,
			PvcsException
	{
		// failure flag
		int answer = 0;


		// Create an instance of DaemonExceptions class.
		DaemonExceptions eProc = new DaemonExceptions();


		// Allocate an available transport from the pool of transports.
		DaemonTransport trans = getTransport(VmOption, workDir);

		try
		{
			Call call = new Call(trans);
			call.setMethodName("deleteRevision");

			// Build and check for callback answers.
			// This exception will be caught in the upper caller function.
			eProc.checkForCallbackAnswers();

			// Add parameters
			call.addParameter(crfName);

			// archiveVersion revision
			call.addParameter(crrFile);

			// deleteFlags
			call.addParameter(new Integer(deleteFlags.getFlags()));

			// yes_no_callback_answer
			call.addParameter(new Integer(eProc.getYesNoCallbackAnswer()));

			call.addParameter(VmOption.getEventTriggerData().getTriggerArgs());

			call.addParameter(new Integer(VmOption.m_eventTriggerFlags));

			// Send the call off to the server
			Response response = null;

			try
			{
				response = getResponse(call);

				// get the answer; 1 means the call has to be sent again
				Object ans = response.getResponse();
				answer = ((Integer) ans).intValue();
				if(answer == 1)
				{
					response = getResponse(call);
					Object ans1 = response.getResponse();
					answer = ((Integer) ans1).intValue();
					if(answer == 1)
					{
						Vector vec1 = response.getParameters();
						Parameter param1 = (Parameter) vec1.elementAt(1);
						Object o1 = param1.getValue();
						String errorStr = (String) o1;
						throw new Exception(errorStr);
					}
				}

				Vector vec = response.getParameters();
				Parameter param2 = (Parameter) vec.elementAt(1);
				Object o = param2.getValue();
				VmOption.m_eventTriggerFlags = ((Integer) o).intValue();
			}
			catch(Exception e)
			{
				//remove bad trans
				throw getXMLRpcError(trans, e);
			}


			String errFile = crfName;
			String errRef = "";
			String errDevGroup = "";
			String errLabel = "";
			String errLockInfo = crrFile;
			String errLockList = "";
			Vector lockList = new Vector();


			if(answer != 0)
			{
				// Throw exceptions
				eProc.throwExceptions(answer, response, errFile, errDevGroup, errLabel,
						errLockInfo, errLockList, errRef, lockList);
			}
		}
		finally
		{
			// 15: transport is dead, keep the state
			if(answer != 15)
				eProc.cleanState();

			pool.putServer(trans);
		}

		return;
	}

	// Marks the transport as "bad" so that possibly "dirty" servers and
	// transports are not reused, and wraps the error into a PvcsException.
	private PvcsException getXMLRpcError(DaemonTransport trans, Exception e)
	{
		// Sets the flag before building the message, so the transport is marked even if formatting
		// fails. For example, new Exception("x") gives "XML RPC Error: java.lang.Exception: x;
		// msg: x".
		trans.m_badDaemon = true;
		StringBuffer buffer = new StringBuffer("XML RPC Error: ");
		buffer.append(e.toString());
		buffer.append("; msg: ");
		buffer.append(e.getMessage());
		return new PvcsException(buffer.toString());
	}

	// Sends the call and turns a fault response from the server into an exception
	private Response getResponse(Call call) throws Exception
	{
		Response resp = call.sendCall();
		// A non-fault response is returned as is, and its answer code is interpreted by the
		// caller.
		if(!resp.isFault())
			return resp;

		// Handle exception at the upper level.
		StringBuffer buffer = new StringBuffer("Error in call: ");
		// The message includes the whole call text, which for these commands contains every
		// parameter sent.
		buffer.append(call.toString());
		buffer.append("\nResponse: ");
		Object obj = resp.getResponse();
		if(obj == null)
			buffer.append("null");
		else
			buffer.append(obj.toString());

		buffer.append("; rsp: ");
		buffer.append(resp.toString());
		// Thrown as a plain Exception so the caller's catch wraps it with getXMLRpcError and marks
		// the transport bad.
		throw new Exception(buffer.toString());
	}
}
