/*
 * Prints a project's TrackerLink settings in parsable form. invoke fills an empty selection with
 * the current project, then getTrackerLinkOptions takes the first selected entity, resolves its
 * project root through VmTypeManager and writes the options' parsable string to the command
 * output. Nothing is printed when the root has no options, and the result is null in every case.
 * Every exception from that path, PvcsCmdArgRequiredException included, is passed to
 * wrapCmdSpecificException, since the single catch clause takes all exceptions.
 */
package pvcs.vm;

import pvcs.cmd.CmdArgs;
import pvcs.cmd.PvcsCmdArgMissingException;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdInvalidFlagException;
import pvcs.cmd.PvcsCmdUnnecessaryArgException;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.suite.PvcsEntity;
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;
import pvcs.trackerlink.TrackerLinkOptions;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmNoSuchRevisionException;

/**
 * Extract the Tracker Link Options section from a project.
 *
 */
public class GetTrackerLinkOptionsCmd extends SuiteCmd
{
	public static final String CMD_NAME = I18n.getStr(GetTrackerLinkOptionsCmd.class, "GET_TL_OPTIONS_CMD_NAME", "GetTrackerLinkOptions");
	public static final String CMD_SUMMARY = I18n.getStr(GetTrackerLinkOptionsCmd.class, "GET_TL_OPTIONS_CMD_SUMMARY", "GetTrackerLinkOptions - Get the TrackerLink settings options.");
	public static final String CMD_SYNTAX = I18n.getStr(GetTrackerLinkOptionsCmd.class, "GET_TL_OPTIONS_CMD_SYNTAX", "Syntax: GetTrackerLinkOptions [<options>]");

/**
 * Create an instance of the GetTrackerLinkOptions command.
 */
public GetTrackerLinkOptionsCmd()
{
	super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
}

/**
 * The busines logic of the command. The TrackerLink Options section is printed to the output.
 *
 * @param insuiteSelection Entities to operate on.
 * @return Always null.
 */
public String getTrackerLinkOptions(PvcsSelectionSet insuiteSelection) throws
                                                                      IllegalArgumentException, PvcsCmdArgRequiredException,
	                                                           PvcsFileSystemAccessDeniedException, VmAccessViolationException,
	                                                           PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException,
	                                                           PvcsActionCancelledByUserException, 
	                                                           VmArchiveOpenedReadOnlyException,
	                                                           PvcsException
{
 	//Get the selected entity.
 	PvcsEntity insuiteEntity = (PvcsEntity) insuiteSelection.getFirst();
 	//Get the vm project info.
 	VmProjectRoot vmProjectRoot = VmTypeManager.getVmProjectRoot(insuiteEntity);
 	//Get the trackerlink options object.
 	TrackerLinkOptions tlOptions = vmProjectRoot.getTrackerLinkOptions();
 	// When the project root gives no TrackerLink options, nothing is written and the method still
 	// returns null instead of signalling an error.
 	if(tlOptions != null){
 		getOut().print(tlOptions.toParsableString());
 		// print adds no line end, so the flush pushes the text out now rather than leaving it in
 		// the output buffer.
 		getOut().flush();
 	}
 	return null;
}

/**
 * Non-reflection invoke method.
 */
public Object invoke(CmdArgs cmdArgs) throws PvcsWrappedException,
                                             PvcsCmdArgRequiredException, PvcsCmdInvalidFlagException,
	                                         PvcsCmdUnnecessaryArgException, PvcsCmdArgMissingException,
	                                         PvcsCmdBadArgException, PvcsCmdCantReadArgFile
{
 	try	{
 		// With no entity given, the current project is appended so that getFirst in
 		// getTrackerLinkOptions has an entity to resolve.
 		if (cmdArgs.getSelection().getSize() < 1){
 			cmdArgs.getSelection().appendSelection(getCurrentProject((SuiteCmdArgs) cmdArgs));
 		}
 		String firstResult = getTrackerLinkOptions(cmdArgs.getSelection());
 		return firstResult;
 	}
 	catch (Exception e)	{
 		// The null below is returned only if wrapCmdSpecificException returns normally instead of
 		// throwing.
 		wrapCmdSpecificException(e);
 		return null;
 	}
}
}
