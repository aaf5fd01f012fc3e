/*
 * Implements the move command. processArg stores the -d value in the MoveCmdOptions that
 * getNewCmdArgs installs. invoke checks the selection and the destination, resolves a relative
 * destination against the project path, looks up the target entity and its container, and passes
 * them to move. move runs SuiteCmdSet.move inside a beginCommand/endCommand pair. Localized texts
 * are fetched with a Class object that classForName loads once and caches in moveCmdClass.
 */
package pvcs.suite;

import java.io.IOException;

import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdArgs;
import pvcs.cmd.CmdContext;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdEvent;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.util.MixedFilePath;
import pvcs.util.StringUtil;

/**
 * Command Name:  Move
 * <p>
 * Command Description:  Moves versioned items into a destination
 * project database, project, or folder.
 */
public class MoveCmd extends SuiteCmd {

	/**
	 * moveCmdClass is declared later with no initializer, so the Class assigned during this static
	 * initialization is not reset and is reused by the fields below.
	 */
	public static final String CMD_NAME =
	  I18n.getStr(MoveCmd.moveCmdClass == null
		? (MoveCmd.moveCmdClass = classForName(
			 "pvcs.suite.MoveCmd"))
		: MoveCmd.moveCmdClass,
	    "MOVE_CMD_NAME", "move");
		
	public static final String CMD_SUMMARY =
	  I18n.getStr(MoveCmd.moveCmdClass == null
		? (MoveCmd.moveCmdClass = classForName(
			 "pvcs.suite.MoveCmd"))
		: MoveCmd.moveCmdClass,
	    "MOVE_CMD_SUMMARY", "Move - Moves versioned items into a destination project database, project, or folder.");
		
	public static final String CMD_SYNTAX =
	  I18n.getStr(MoveCmd.moveCmdClass == null
		? (MoveCmd.moveCmdClass = classForName(
			 "pvcs.suite.MoveCmd"))
		: MoveCmd.moveCmdClass,
	    "MOVE_CMD_SYNTAX", "Move -d<destination> <entity> [...]");

	///////////////////////////////////////////////////////////
	// command-specific argument definitions:
	//////////////////////////////////////////////////////////
	public static final int DESTINATION_ENTITY =		2001;	// -d<destination>

	/**
	 * Constructs an instance of this command
	 */
	public MoveCmd() {
		super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);

		// Maps the "d" flag to DESTINATION_ENTITY, the code that processArg switches on.
		addFlag(new CmdArgType("d",
							   2,
							   DESTINATION_ENTITY));
		
		addHelpString(I18n.getStr(moveCmdClass == null
						? (moveCmdClass = classForName("pvcs.suite.MoveCmd"))
						: moveCmdClass,
	    	"MOVE_HELP_D",
				"  -d<destination>   Specifies the destination project database,"+S.CR
			   +"                    project, or folder." ));
		
		return;
	}

	/**
	 * Does the interesting work associated with this command.
	 * @see SuiteCmdSet#move
	 */
	public void move(PvcsSelectionSet toMove,
			         PvcsContainer targetContainer)
	  throws PvcsIoException,
			 IOException,
			 PvcsTypeNotFoundException,
			 PvcsIdCreationException,
			 PvcsLockedByOtherException,
			 PvcsBadChildTypeException,
			 PvcsNonUniqueNameException,
			 PvcsEntityCreationException,
			 PvcsInstantiationException {
		// endCommand sits in finally, so the command is closed even when the move throws.
		PvcsCmdEvent cmd = getCmdSet().beginCommand(CMD_NAME, toMove);
			try {
				SuiteCmdSet.getCmdSet().move(toMove, targetContainer);
			}
			finally {
				getCmdSet().endCommand(cmd);
			}

	}

	/**
	 * Parses command specific arguments and options
	 * @see #move
	 */
	public Object invoke(CmdArgs cmdArgs)
	  throws PvcsCmdArgRequiredException,
			 PvcsCmdBadArgException,
			 PvcsWrappedException {
		// The argument-required exceptions thrown below are also caught by the outer handler and
		// passed to wrapCmdSpecificException.
		try {
			// get the arguments that were gathered from the command line:
			PvcsSelectionSet selectionSet =  cmdArgs.getSelection();
			SuiteCmdArgs suiteCmdArgs = (SuiteCmdArgs)cmdArgs;
			// This cast relies on getNewCmdArgs having set a MoveCmdOptions.
			MoveCmdOptions moveCmdOptions = (MoveCmdOptions)cmdArgs.getOptions();
			PvcsContainer targetContainer = null;
			String targetPath = moveCmdOptions.getDestination();
			
			// The selection is checked first, so an empty selection is reported even when the
			// destination is also missing.
			if ( selectionSet.isEmpty() ) {
				throw new PvcsCmdArgRequiredException(I18n.getStr(moveCmdClass == null
								? (moveCmdClass = classForName("pvcs.suite.MoveCmd"))
								: moveCmdClass,
	             "MOVE_SEL_SET_REQ",
				  "The move command requires at least one item to move."));
			}
			//check to see if the destination was specified
			if ((targetPath==null) || (targetPath.length()==0)) {
				throw new PvcsCmdArgRequiredException(I18n.getStr(moveCmdClass == null
								? (moveCmdClass = classForName("pvcs.suite.MoveCmd"))
								: moveCmdClass,
	             "MOVE_DESTINATION_REQ",
			    "The move command requires a destination container."));
			}
				
				
			// A path not starting with "/" is relative and is joined onto the current project
			// path.
			if (!targetPath.startsWith("/")) {
				targetPath =
				  MixedFilePath.addLeaf(suiteCmdArgs.m_projectPath, targetPath);
			} 
	
			// Passes the path through quoteAndStrip with the characters *, ?, [ and backslash
			// before it is looked up.
			targetPath = StringUtil.quoteAndStrip(targetPath,"*?[\\");
			PvcsEntity targetEnt =
			  getProjectRoot(suiteCmdArgs).getEntityByPath(targetPath);
			
			// The resolved path is placed in the message as {0}.
			if (targetEnt == null) {
				throw new PvcsCmdArgRequiredException(I18n.getStr(moveCmdClass == null
								? (moveCmdClass = classForName("pvcs.suite.MoveCmd"))
								: moveCmdClass,
		 	     "MOVE_DESTINATION_DOESNOT_EXIST",
			      "Destination {0} does not exist, " +
			      "Please specify a valid Project Database, Project, or Folder",
				  new String[]{targetPath}));
			}
			// Exceptions raised while getting the container are passed to
			// wrapCmdSpecificException.
			try {
				targetContainer = targetEnt.getPvcsContainer();
			}
			catch (Exception e) {
				wrapCmdSpecificException(e);
			}
			move(selectionSet, targetContainer);
		}
		catch (Exception e) {
			wrapCmdSpecificException(e);
		}
		// On success there is no result to return.
		return null;
	}

	protected CmdArgs getNewCmdArgs() {
		CmdArgs cmdArgs = super.getNewCmdArgs();

		// Installs the options object that invoke and processArg cast to MoveCmdOptions.
		cmdArgs.setOptions(new MoveCmdOptions());

		return cmdArgs;
	}

	/**
	 * For the "d" flag return true and store the destination in the options.
	 * If this arg isn't it, return false.
	 */
	protected boolean processArg(CmdArgType cmdArgType,
								 String  cmdArgString,
								 CmdContext context) throws
		PvcsInstantiationException,
		PvcsCmdBadArgException,
		PvcsCmdCancelledException,
		PvcsCmdCantReadArgFile,
		PvcsWrappedException {
		boolean handled = true;

		// The superclass handles the shared flags first. Only flags it does not recognise reach
		// the switch, and a flag it handled returns true.
		if (!super.processArg(cmdArgType, cmdArgString, context)) {
			SuiteCmdArgs cmdArgs = (SuiteCmdArgs)context.m_cmdArgs;
			MoveCmdOptions options = (MoveCmdOptions)cmdArgs.getOptions();

			switch(cmdArgType.getArgCode()) {
				case DESTINATION_ENTITY:
					options.setDestination(cmdArgString);
					break;
				default:
					// An unknown argument code is reported as not handled.
					handled = false;
					break;
			}
		}

		return handled;
	}
  static Class moveCmdClass;
  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the call
   * can be used inside the static field initializers.
   */
  static Class classForName(String className)
  {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
