/*
 * Implements the CheckPdb command, which checks versioned items for inconsistencies and reports
 * them on the session output. The constructor registers the -v and -z flags; getNewCmdArgs seeds
 * the options with recursion off, and processArg sets verbose or recursive for each flag it
 * recognises. invoke registers a result listener on the command set's thread listener adapter,
 * calls checkPdb, and removes the listener in a finally block. checkPdb brackets the run with
 * beginCommand and endCommand and applies a per-entity check action through
 * PvcsCmdSet.performCommandAction. Each successful result reaches the listener's reportSuccess,
 * which prints the entity path and summary when verbose is set or the check reported an error.
 */
package pvcs.vm;

import pvcs.cmd.BaseCmdResultListener;
import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdArgs;
import pvcs.cmd.CmdContext;
import pvcs.cmd.PcliVars;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdEvent;
import pvcs.cmd.PvcsCmdInfo;
import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsCmdResultAction;
import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsCmdSet;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsListenerException;
import pvcs.exception.PvcsWrappedException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityIterator;
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;
import pvcs.vm.param.CheckPdbCmdInfo;
import pvcs.vm.param.CheckPdbCmdOptions;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmInvalidParameterException;

public class CheckPdbCmd extends SuiteCmd
{
    /** This is the cmd name. */
    public static final String CMD_NAME =
        I18n.getStr(CheckPdbCmd.class, "CHECK_PDB_CMD_NAME","CheckPdb");
   
    /** This is the brief summary for the command. */
    public static final String CMD_SUMMARY =
        I18n.getStr(CheckPdbCmd.class, "CHECK_PDB_CMD_SUMMARY",
            "CheckPdb - Check versioned files for inconsistencies that" + 
            S.CR + 
            "    may lead to archive corruption.");
    
    /** This is the syntax for the command. */
    public static final String CMD_SYNTAX =
        I18n.getStr(CheckPdbCmd.class, "CHECK_PDB_CMD_SYNTAX",
            "Syntax: CheckPdb [<options>] [<entity>]" + 
            S.CR + 
            "  Where <entity> specifies a project database, project, folder, or" +
            S.CR +
            "  versioned file to check.");

//----------------------------------------------------------------------------
//                           Start of command flags
//----------------------------------------------------------------------------
    /** Flag for -v option */
    public static final int VERBOSE = 2001;
    /** Flag for -z option */
    public static final int RECURSE_PROJECTS = 2002;
//----------------------------------------------------------------------------
//                            End of command flags
//----------------------------------------------------------------------------

    public CheckPdbCmd() 
    {
        // The base command receives the localized name, summary and syntax strings defined above.
        super( CMD_NAME, CMD_SUMMARY, CMD_SYNTAX );
    //                             Add Option Flags
    //--------------------------------------------------------------------
        addFlag(new CmdArgType("v", CmdArgType.ARG_NONE, VERBOSE));
        // Neither flag takes a value; the codes VERBOSE and RECURSE_PROJECTS are what processArg
        // switches on.
        addFlag(new CmdArgType("z", CmdArgType.ARG_NONE, RECURSE_PROJECTS));

        addHelpString( I18n.getStr(CheckPdbCmd.class, "CHECK_PDB_HELP_Z1",
        "  -v                List versioned files that have been checked for" +
            S.CR +
        "                      inconsistencies."));
    
        addHelpString( I18n.getStr(CheckPdbCmd.class, "CHECK_PDB_HELP_Z2",
        "  -z                Recursively check versioned files in subprojects."));
    } // CheckPdbCmd()
    
    /**
     * Requires a non-empty selection and returns -1 on every normal exit; the per-entity results
     * reach callers only through the command result listeners.
     */
    public int checkPdb(CheckPdbCmdOptions cmdOptions, PvcsSelectionSet selSet)
            throws PvcsCmdArgRequiredException, VmInvalidParameterException,
                PvcsFileSystemAccessDeniedException, VmAccessViolationException,
                VmArchiveOpenedReadOnlyException, PvcsFileSystemFileBusyException,
                PvcsActionCancelledByUserException, PvcsException
    {
        // The empty selection is rejected before beginCommand, so no matching endCommand is needed
        // on this path.
        if (selSet.getSize() < 1)
            throw new PvcsCmdArgRequiredException( I18n.getStr(CheckPdbCmd.class.getName(),
                "CHECK_PDB_SEL_SET_REQ", 
                "This command requires one or more projects or versioned " +
                "items to check."));

        // Assumes the owning command set is a VmCmdSet; any other set fails here with a
        // ClassCastException.
        VmCmdSet cmdSet = (VmCmdSet) getCmdSet();


        // The begin event is kept so the finally block can close this command with endCommand.
        PvcsCmdEvent beginEvent =
            cmdSet.beginCommand(CMD_NAME, cmdOptions, selSet);
        
        try
        {
            // The clone is held in a final local so the anonymous action below can read it; the
            // action uses this copy, not cmdOptions.
            final CheckPdbCmdOptions options = 
                (CheckPdbCmdOptions)cmdOptions.clone();
            // The action receives an entity as forThis, looks up its VM versionable, runs checkPdb
            // with the copied options, and wraps the outcome in a CheckPdbCmdInfo that
            // reportSuccess later inspects.
            PvcsCmdResultAction action = new PvcsCmdResultAction()
            {
                public Object perform(Object forThis) throws Exception
                {
                    Object result = null;
                    // Assumes the iterator yields only PvcsEntity objects.
                    PvcsEntity pvcsEntity = (PvcsEntity) forThis;

                    result = new CheckPdbCmdInfo(
                        VmTypeManager.getVmVersionable(pvcsEntity).checkPdb(options));
                    
                    return result;
                }
            };

            boolean recurseProjects = options.getRecursive();

            // With recursion on, the walk also descends into subprojects of the selected items.
            PvcsEntityIterator pvcsEntityIterator = 
                VmCmdSet.getVersionedItems(selSet, recurseProjects);
            // A recursive walk has no known size up front
            int entityCount = recurseProjects ? -1 : pvcsEntityIterator.size();

            try
            {
                // Failures raised while the action runs are caught below as a
                // PvcsListenerException and unwrapped.
                PvcsCmdSet.performCommandAction(action, 
                    pvcsEntityIterator,
                    entityCount);
            }
            catch (PvcsListenerException ple)
            {
                // Unwrapping keeps the original type where possible: PvcsException and
                // RuntimeException are rethrown unchanged, and any other throwable is wrapped in
                // PvcsWrappedRuntimeException so it can leave without being declared.
                Throwable caughtThrowable = ple.getCaughtException();

                if (caughtThrowable instanceof PvcsException)
                {
                    throw (PvcsException) caughtThrowable;
                }
                else if (caughtThrowable instanceof RuntimeException)
                {
                    throw (RuntimeException) caughtThrowable;
                }
                else
                {
                    throw new PvcsWrappedRuntimeException(caughtThrowable);
                }
            } // try/catch
        } // try
        finally
        {
            // Runs on success and on every exception, so each beginCommand is paired with an
            // endCommand.
            cmdSet.endCommand(beginEvent);
        } // try/finally
        
        return -1;        
    } // checkPdb()

//---------------------------------------------------------------------------
// This method is called when the command runs normally.
//---------------------------------------------------------------------------
    public Object invoke(CmdArgs cmdArgs)
        throws PvcsCmdArgRequiredException, PvcsWrappedException
    {
        // Same VmCmdSet cast as in checkPdb.
        PvcsCmdSet cmdSet = (VmCmdSet) getCmdSet();
        // The context is captured so the listener can look up PCLI_QUIET later, when results
        // arrive.
        final CmdContext context = CmdContext.getCmdContext(cmdSet.getSystem().getSession());
    
        // The session id is captured once and stamped on every event so output goes to this
        // session.
        final Long sessionId = cmdSet.getSystem().getSession().getId();
        BaseCmdResultListener cmdResultListener =
            new BaseCmdResultListener(getSystem())
        {
    		// Example: with verbose off and an error state of 0 nothing prints; with a non-zero
    		// error state the path plus the summary text is printed even without -v.
    		public void reportSuccess( PvcsCmdResultEvent evt )
    		{
    			String pcliQuiet = PcliVars.getVar("PCLI_QUIET", null, context);
    			// Output is produced only while PCLI_QUIET is the empty string.
    			if (pcliQuiet.equals(""))
    			{
    				boolean details = false;
    				boolean errorDisplay = false;
    				
    				Object source = evt.getSource();
    				String entityDisplayPath = null;
    				if (source instanceof PvcsEntity)
    				{
    					entityDisplayPath = ((PvcsEntity) source).getEntityPath();
    				}
    				else
    				{
    					// Sources that are not entities are shown through toString.
    					entityDisplayPath = source.toString();
    				}
    
    				Object result = evt.getResult();
    				if (result instanceof PvcsCmdInfo)
    				{
    					PvcsCmdInfo cmdInfo = (PvcsCmdInfo) result;
    					// Verbose is read from the command's current options, not from the clone
    					// made inside checkPdb.
    					PvcsCmdOptions cmdOptions = cmdArgs.getOptions();
    					entityDisplayPath += (" " + cmdInfo.getSummaryInfo());
    					if (cmdOptions instanceof CheckPdbCmdOptions)
    					{
    						details = ((CheckPdbCmdOptions) cmdOptions).getVerbose();
    					}
    					if (result  instanceof CheckPdbCmdInfo)
    					{
    						errorDisplay = ((CheckPdbCmdInfo) result).getErrorState() != 0;
    					}
    				}
    				// Both operands are plain booleans, so the non-short-circuit OR gives the same
    				// result as ||.
    				if (errorDisplay|details)
    				{
    					getOut(sessionId).println(entityDisplayPath);
    				}
    			}
           }

            public void resultAvailable( PvcsCmdResultEvent evt )      
            {
                // The session id is set before the base listener handles the event.
                evt.setSessionId( sessionId);
                super.resultAvailable( evt );
            }
 
            public void exceptionOccurred( PvcsCmdResultEvent evt )        
                throws PvcsListenerException   
            {
                // Failure events are tagged the same way so they are reported to the right
                // session.
                evt.setSessionId( sessionId);
                super.exceptionOccurred( evt );
            }
        };
    
        try
        {
            // The listener is added before checkPdb starts, so it is in place for every result,
            // and the finally block removes it even if the check throws.
            cmdSet.getThreadListenerAdapter().addCmdResultListener( cmdResultListener );
    
            try
            {
                checkPdb((CheckPdbCmdOptions) cmdArgs.getOptions(), 
                    cmdArgs.getSelection());
            }
            catch (PvcsCmdArgRequiredException pcare)
            {
                // Rethrown unchanged because invoke declares this exception type.
                throw pcare;
            }
            catch (Exception e)
            {
                // Every other failure is handed to the base class wrapper.
                super.wrapCmdSpecificException( e );
            }
        }
        finally
        {
            cmdSet.getThreadListenerAdapter().removeCmdResultListener( cmdResultListener );
        }
    
        // Results have already been printed by the listener, so nothing is returned.
        return null;
    }

//---------------------------------------------------------------------------
// Set up default cmd args
//---------------------------------------------------------------------------
    protected CmdArgs getNewCmdArgs()
    {
        CmdArgs cmdArgs = super.getNewCmdArgs();
        CheckPdbCmdOptions checkPdbCmdOptions = new CheckPdbCmdOptions();
        // Recursion stays off unless -z sets it during argument processing.
        checkPdbCmdOptions.setRecursive(false);
        cmdArgs.setOptions( checkPdbCmdOptions );
        return cmdArgs;
    } // getNewCmdArgs()

//---------------------------------------------------------------------------
// Process command options and arguments.
//---------------------------------------------------------------------------
    protected boolean processArg( CmdArgType argType, String argument, 
                                  CmdContext cmdContext )
        throws PvcsInstantiationException, PvcsCmdCancelledException,
               PvcsCmdCantReadArgFile, PvcsCmdBadArgException,
               PvcsWrappedException
    {
        boolean result = false;
        
        // The base class gets the first chance; only arguments it leaves unclaimed are matched
        // here.
        result = super.processArg( argType, argument, cmdContext );
    
        if ( ! result )
        {
            // Assumes the args are SuiteCmdArgs whose options are the CheckPdbCmdOptions installed
            // by getNewCmdArgs.
            CmdArgs cmdArgs = cmdContext.m_cmdArgs;
            CheckPdbCmdOptions checkPdbOpts =
                (CheckPdbCmdOptions) ((SuiteCmdArgs) cmdArgs).getOptions();
    
            // The argument is assumed to be handled; the default case clears this for codes this
            // command does not know.
            result = true;
    
            switch (argType.getArgCode())
            {
//----------------------------------------------------------------------------
//                            Start option cases.
//----------------------------------------------------------------------------
                case VERBOSE :
                    // Sets verbose, which makes reportSuccess print every checked item.
                    checkPdbOpts.setVerbose(true);
                    break;

                case RECURSE_PROJECTS :
                    // Sets recursive, which makes checkPdb walk subprojects and pass -1 as the
                    // entity count.
                    checkPdbOpts.setRecursive(true);
                    break;
//----------------------------------------------------------------------------
//                              End option cases
//----------------------------------------------------------------------------
                default :
                    // Returning false leaves the unknown argument to the caller.
                    result = false;
                    break;
            } // switch
        } // if
    
        return result;
    } // processArg()
}
