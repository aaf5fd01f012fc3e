/*
 * Defines a lock command: it registers its flags and help text, turns parsed flags into a
 * LockRevisionCmdOptions, and locks a revision of each selected versioned item. invoke attaches a
 * result listener tied to the session, calls lockRevision, and removes the listener in a finally
 * block. lockRevision clones the options, prepares an optional issue link and tracker link, and
 * builds a per-entity action. It passes that action and an iterator of versioned items to
 * PvcsCmdSet.performCommandAction. Tracker changes are committed after success and after a
 * listener failure, and beginCommand is always paired with endCommand.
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
import pvcs.trackerlink.IssueLink;
import pvcs.trackerlink.TrackerInfo;
import pvcs.trackerlink.TrackerLink;
import pvcs.util.StringUtil;
import pvcs.vm.param.EventTriggerData;
import pvcs.vm.param.LockCmdInfo;
import pvcs.vm.param.LockRevisionCmdOptions;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmPromotionGroupAlreadyLockedInArchiveException;
import pvcs.vm.param.VmPromotionGroupIsNotADevelopmentGroupException;
import pvcs.workitem.WorkPath;

public class LockRevisionCmd extends SuiteCmd
{
    /**
     * The same localized name is shown to users and passed to beginCommand to identify the command
     * event.
     */
    public static final String CMD_NAME = I18n.getStr( LockRevisionCmd.class,
        "LOCK_REVISION_CMD_NAME", "Lock" );

    public static final String CMD_SUMMARY =
        I18n.getStr( LockRevisionCmd.class, "LOCK_REVISION_CMD_SUMMARY",
            "Lock - Lock a revision of the specified versioned files or"
                + S.CR + "    versioned files contained in the specified projects." );
    public static final String CMD_SYNTAX =
        I18n.getStr( LockRevisionCmd.class, "LOCK_REVISION_CMD_SYNTAX",
            "Syntax: Lock [<options>] [<entity>]" + S.CR
                + "  Where <entity> specifies a project database, project, folder, or"
                + S.CR + "  versioned file in which you want to lock a revision." );

    /**
     * These codes tie each addFlag registration to its case in processArg, so a code added here
     * needs both a flag and a switch case to have any effect.
     */
    public static final int ALTERNATE_PATH = 2001;
    public static final int OVERRIDE_LOCATION = 2002;
    public static final int PROMOTION_GROUP = 2003;
    public static final int LOCK_DESCRIPTION = 2004;
    public static final int REVISION = 2005;
    public static final int NO_BRANCH = 2006;
    public static final int NO_MULTILOCK = 2007;
    public static final int YES_BRANCH = 2008;
    public static final int YES_MULTILOCK = 2009;
    public static final int RECURSE_PROJECTS = 2010;

    public LockRevisionCmd()
    {
        super( CMD_NAME, CMD_SUMMARY, CMD_SYNTAX );

        // Flags registered with ARG_MANDATORY (-a, -g) carry a value that processArg strips of
        // quotes and stores on the options.
        addFlag( new CmdArgType( "a", CmdArgType.ARG_MANDATORY, ALTERNATE_PATH ) );
        addFlag( new CmdArgType( "o", CmdArgType.ARG_NONE, OVERRIDE_LOCATION ) );
        addFlag( new CmdArgType( "g", CmdArgType.ARG_MANDATORY, PROMOTION_GROUP ) );

        addFlag( new CmdArgType( "r", CmdArgType.ARG_OPTIONAL, REVISION ) );
        // The -nb/-yb pair writes the same branch setting (0 or 1), and -nm/-ym the same multilock
        // setting, so whichever of a pair is processed last decides.
        addFlag( new CmdArgType( "nb", CmdArgType.ARG_NONE, NO_BRANCH ) );
        addFlag( new CmdArgType( "nm", CmdArgType.ARG_NONE, NO_MULTILOCK ) );
        addFlag( new CmdArgType( "yb", CmdArgType.ARG_NONE, YES_BRANCH ) );
        addFlag( new CmdArgType( "ym", CmdArgType.ARG_NONE, YES_MULTILOCK ) );
        // -z is the only way to turn on recursion; getNewCmdArgs starts every command with it off.
        addFlag( new CmdArgType( "z", CmdArgType.ARG_NONE, RECURSE_PROJECTS ) );

        // Help lines are added in the same order as the flags above.
        addHelpString( I18n.getStr( LockRevisionCmd.class, "LOCK_REVISION_HELP_A",
            "  -a<path>          Alternative location to locate workfiles." ) );

        addHelpString( I18n.getStr( LockRevisionCmd.class, "LOCK_REVISION_HELP_O",
            "  -o                Override work file location. This option causes the"
                + S.CR
                + "                    project structure to be used when calculating work file"
                + S.CR + "                    paths, rather than the work file location defined in"
                + S.CR + "                    the project." ) );

        addHelpString( I18n.getStr( LockRevisionCmd.class, "LOCK_REVISION_HELP_G",
            "  -g<group>         Specify the promotion group to which the revision"
                + S.CR + "                    will be drawn down when locked" ) );

        addHelpString( I18n.getStr( LockRevisionCmd.class, "LOCK_REVISION_HELP_R",
            "  -r<revision>      Lock the specified revision, version, or promotion group." ) );

        addHelpString( I18n.getStr( LockRevisionCmd.class, "LOCK_REVISION_HELP_NB",
            "  -nb               Do not allow branching. Do not allow a lock to occur if"
                + S.CR
                + "                    the revision being locked would create a branch upon"
                + S.CR
                + "                    check-in.  This option is ignored if the BranchWarn"
                + S.CR + "                    directive is not in effect." ) );

        addHelpString( I18n.getStr( LockRevisionCmd.class, "LOCK_REVISION_HELP_NM",
            "  -nm               Do not allow multilock.  If the MultiLock directive"
                + S.CR
                + "                    is in effect, this flag will not allow the application"
                + S.CR + "                    of an additional lock." ) );

        addHelpString( I18n.getStr( LockRevisionCmd.class, "LOCK_REVISION_HELP_YB",
            "  -yb               Allow branching. Allow a lock to occur if the revision"
                + S.CR
                + "                    being locked would create a branch upon check-in."
                + S.CR + "                    This option is ignored if the BranchWarn directive"
                + S.CR + "                    is not in effect." ) );

        addHelpString( I18n.getStr( LockRevisionCmd.class, "LOCK_REVISION_HELP_YM",
            "  -ym               Allow multilock.  If the MultiLock directive is"
                + S.CR + "                    in effect, this flag will allow the application"
                + S.CR + "                    of an additional lock." ) );

        addHelpString( I18n.getStr( LockRevisionCmd.class, "LOCK_REVISION_HELP_Z",
            "  -z                Recursively lock revisions for versioned files in"
                + S.CR + "                    subprojects." ) );
    }

    /**
     * Locks a revision of each versioned item in the selection set.
     *
     * @param baseOptions  the plain command options
     * @param selectionSet selection set
     */
    public void lockRevision( LockRevisionCmdOptions baseOptions, PvcsSelectionSet selectionSet )
        throws PvcsCmdArgRequiredException, VmInvalidParameterException, PvcsFileSystemAccessDeniedException,
               VmAccessViolationException, VmArchiveOpenedReadOnlyException, VmNoSuchRevisionException,
               VmPromotionGroupAlreadyLockedInArchiveException, VmPromotionGroupIsNotADevelopmentGroupException,
               PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException, PvcsException
    {
        // An empty selection is rejected before beginCommand, so no command event is opened and
        // none needs closing.
        if ( selectionSet.getSize() < 1 )
        {
            throw new PvcsCmdArgRequiredException(
                I18n.getStr( LockRevisionCmd.class.getName(), "LOCK_REVISION_SEL_SET_REQ",
                    "This command requires one or more projects or versioned items to lock." ) );
        }

        // The cast gives access to extractProjectData, which the per-entity action calls on this
        // command set.
        final VmCmdSet cmdSet = (VmCmdSet)getCmdSet();
        // The event returned here must reach endCommand; the outer finally guarantees that even
        // when locking throws.
        PvcsCmdEvent cmdEvent = cmdSet.beginCommand( CMD_NAME, baseOptions, selectionSet );
        try
        {
            // work on a copy of the caller's options
            final LockRevisionCmdOptions options = (LockRevisionCmdOptions)baseOptions.clone();

            final IssueLink issueLink;
            // The issue link exists only when an executable is configured; otherwise it stays null
            // and every later use is guarded by a null check.
            if ( options.getIssueLinkExe() != null )
            {
                issueLink = new IssueLink( options.getIssueLinkExe(), 1,
                    options.getEntityPathPrefix(), options.getIssueLinkInfo() );
            }
            else
            {
                issueLink = null;
            }

            // The tracker link is rewound before use, and an empty one is treated as absent so
            // that per-entity lookups and commits are skipped entirely.
            TrackerLink temp = options.getTrackerLink();
            if ( temp != null )
            {
                // go to the start
                temp.resetEnumeration();
                if ( temp.getSize() == 0 )
                {
                    temp = null;
                }
            }

            // The anonymous action can capture only final or effectively final locals, and temp is
            // reassigned above, so its final value is copied here.
            final TrackerLink trklnk = temp;

            // The action runs once per versioned item, and the object it returns is that item's
            // result; an exception thrown from perform stops the remaining updates for that item.
            PvcsCmdResultAction action = new PvcsCmdResultAction()
            {
                public Object perform( Object obj ) throws Exception
                {
                    TrackerInfo trackerInfo = null;
                    Object result = null;

                    PvcsEntity entity = (PvcsEntity)obj;

                    // The tracker entry is looked up by entity path before locking; a null path
                    // leaves trackerInfo null, so this item gets no tracker update.
                    if ( trklnk != null )
                    {
                        String key = entity.getEntityPath();
                        if ( key != null )
                        {
                            trackerInfo = trklnk.findChange( key );
                        }
                    }

                    // Trigger data is built from the entity, the options and the requested
                    // revision.
                    EventTriggerData triggerData =
                        cmdSet.extractProjectData( (PvcsEntity)obj, options, options.getRevision() );

                    // record the target promotion group in the trigger data
                    final String promoGroup = options.getToPromotionGroup();
                    // A null or empty target group leaves the group taken from the entity
                    // untouched.
                    if ( promoGroup != null && promoGroup.length() > 0 )
                    {
                        // The group slot is cleared first so the target group replaces, rather than
                        // appends to, whatever the extraction put there.
                        triggerData.resetArg( EventTriggerData.EVENT_GROUP );
                        triggerData.addArg( EventTriggerData.EVENT_GROUP, promoGroup );
                    }

                    // actually lock the item
                    LockCmdInfo lockedInfo = new LockCmdInfo( VmTypeManager.getVmVersionable( entity ).lockRevision(
                        options ) );
                    // Reaching this line means lockRevision returned, so the issue link and
                    // tracker updates below apply only to items that were actually locked.
                    result = lockedInfo;

                    // One IssueLink is shared by all items, so its entity path is overwritten for
                    // each item before that item's locked revision is recorded.
                    if ( issueLink != null )
                    {
                        issueLink.setEntityPath( entity.getEntityPath() );
                        issueLink.setProcessed( lockedInfo.getRevision() );
                    }

                    // The tracker entry is marked OK only after a successful lock, and it records
                    // the revision that was locked as the old revision.
                    if ( trklnk != null && trackerInfo != null )
                    {
                        if ( lockedInfo != null )
                        {
                            trackerInfo.setOldRevision( lockedInfo.getRevision() );
                        }

                        // mark the entry as successfully processed
                        trackerInfo.setCommitOk( true );
                    }

                    return result;
                }
            };

            // The recursive flag set by -z decides whether subprojects are expanded while
            // iterating.
            boolean traverse = options.getRecursive();
            PvcsEntityIterator items = VmCmdSet.getVersionedItems( selectionSet, traverse );

            final int size;
            // When recursing, the item count is not known up front, so -1 is passed; without
            // recursion, a selection of three files gives a size of 3.
            if ( traverse )
            {
                // size is not known in advance when recursing
                size = -1;
            }
            else
            {
                size = items.size();
            }

            try
            {
                // Items are locked one by one here; a failure surfaces as a PvcsListenerException
                // that wraps the original exception.
                PvcsCmdSet.performCommandAction( action, items, size );

                // On the success path, every entry marked OK is committed in one call.
                if ( trklnk != null )
                {
                    // commit the changes that have been made
                    trklnk.commitChanges();
                }
            }
            catch ( PvcsListenerException e )
            {
                // commit whatever was processed before the failure
                if ( trklnk != null )
                {
                    // Committing before rethrowing keeps the tracker entries that were marked OK
                    // before the failure.
                    trklnk.commitChanges();
                }

                // if an exception did occur, re-throw it
                Throwable caught = e.getCaughtException();
                // PvcsException and RuntimeException are rethrown unchanged. Any other throwable,
                // including a null cause, is wrapped in an unchecked exception so it can pass the
                // method's throws clause.
                if ( caught instanceof PvcsException )
                {
                    throw (PvcsException)caught;
                }
                else if ( caught instanceof RuntimeException )
                {
                    throw (RuntimeException)caught;
                }
                else
                {
                    throw new PvcsWrappedRuntimeException( caught );
                }
            }
            finally
            {
                // Issue link selections are processed after success and after failure alike,
                // covering every item recorded before any exception.
                if ( issueLink != null )
                {
                    issueLink.processAllSelections();
                }
            }
        }
        finally
        {
            cmdSet.endCommand( cmdEvent );
        }
    }

    /**
     * Parses nothing itself: it runs lockRevision with the already-parsed options and selection,
     * reports results through a listener, and returns null.
     */
    public Object invoke( final CmdArgs cmdArgs ) throws PvcsCmdArgRequiredException, PvcsWrappedException
    {
        final PvcsCmdSet cmdSet = (VmCmdSet)getCmdSet();

        // The session id is captured once so the listener can tag every result event with it.
        final Long sessionId = cmdSet.getSystem().getSession().getId();
        // The command context is kept for the listener's PCLI_QUIET lookup.
        final CmdContext context = CmdContext.getCmdContext( cmdSet.getSystem().getSession() );

        // listener to view the results
        final BaseCmdResultListener listener = new BaseCmdResultListener( getSystem() )
        {
            public void reportSuccess( PvcsCmdResultEvent evt )
            {
                // A line is printed only when PCLI_QUIET is empty; any other value suppresses
                // success output.
                if ( PcliVars.getVar( "PCLI_QUIET", null, context ).equals( "" ) )
                {
                    final Object source = evt.getSource();
                    String srcString;
                    // Entities are printed by name and any other source by toString.
                    if ( source instanceof PvcsEntity )
                    {
                        srcString = ( (PvcsEntity)source ).getName();
                    }
                    else
                    {
                        srcString = source.toString();
                    }

                    final Object result = evt.getResult();
                    if ( result instanceof PvcsCmdInfo )
                    {
                        // A result that is a PvcsCmdInfo adds its summary; for example, an entity
                        // named a.txt with summary "locked 1.2" prints "a.txt locked 1.2".
                        srcString = srcString + " " + ((PvcsCmdInfo)result).getSummaryInfo();
                    }

                    // Success lines go to the session's error stream.
                    getErr( sessionId ).println( srcString );
                }
            }

            // Each event is tagged with the session before the base listener handles it, and
            // failures get the same tag.
            public void resultAvailable( PvcsCmdResultEvent evt )
            {
                // tag the event with the session id
                evt.setSessionId( sessionId );
                super.resultAvailable( evt );
            }

            public void exceptionOccurred( PvcsCmdResultEvent evt ) throws PvcsListenerException
            {
                evt.setSessionId( sessionId );
                super.exceptionOccurred( evt );
            }
        };

        try
        {
            // The listener is registered before locking starts and removed in the finally, so it
            // never stays attached after an exception.
            cmdSet.getThreadListenerAdapter().addCmdResultListener( listener );

            try
            {
                lockRevision( (LockRevisionCmdOptions)cmdArgs.getOptions(), cmdArgs.getSelection() );
            }
            catch ( PvcsCmdArgRequiredException e )
            {
                // The missing-selection error keeps its own type so callers can catch it; all
                // other exceptions are wrapped as command-specific.
                throw e;
            }
            catch ( Exception e )
            {
                // command-specific exception, wrap it up
                wrapCmdSpecificException( e );
            }
        }
        finally
        {
            cmdSet.getThreadListenerAdapter().removeCmdResultListener( listener );
        }

        // Results are delivered only through listener events, so nothing is returned.
        return null;
    }


    /**
     * Every new argument set gets its own fresh options object, so flags from one run cannot leak
     * into the next.
     */
    protected CmdArgs getNewCmdArgs()
    {
        CmdArgs cmdArgs = super.getNewCmdArgs();

        // set the default options values
        LockRevisionCmdOptions options = new LockRevisionCmdOptions();
        // default to non-recursive traversal
        options.setRecursive( false );
        // processArg later retrieves and casts these options, so they must be a
        // LockRevisionCmdOptions.
        cmdArgs.setOptions( options );

        return cmdArgs;
    }


    protected boolean processArg( CmdArgType argType, String optarg, CmdContext cmdContext )
        throws PvcsInstantiationException, PvcsCmdCancelledException, PvcsCmdCantReadArgFile,
               PvcsCmdBadArgException, PvcsWrappedException
    {
        // The result stays true when the base class handles the argument, or when a case below
        // handles it.
        boolean processed = true;

        // Shared suite flags are tried first; only arguments the base rejects reach the
        // command-specific switch.
        if ( !super.processArg( argType, optarg, cmdContext ) )
        {
            SuiteCmdArgs cmdArgs = (SuiteCmdArgs)cmdContext.m_cmdArgs;

            LockRevisionCmdOptions options = (LockRevisionCmdOptions)cmdArgs.getOptions();

            switch ( argType.getArgCode() )
            {
                case ALTERNATE_PATH:
                    // Quotes are stripped before the path is wrapped in a WorkPath.
                    options.setWorkPath( new WorkPath( StringUtil.quoteAndStrip( optarg, null ) ) );
                    break;
                // The -o flag is consumed here and counted as processed, but it sets no field on
                // the options.
                case OVERRIDE_LOCATION:
                    break;
                case PROMOTION_GROUP:
                    options.setToPromotionGroup( StringUtil.quoteAndStrip( optarg, null ) );
                    break;
                case REVISION:
                    options.setRevision( StringUtil.quoteAndStrip( optarg, null ) );
                    break;
                case NO_BRANCH:
                    // Branch and multilock settings use 0 for "not allowed" and 1 for "allowed".
                    options.setBranchPermitted( 0 );
                    break;
                case NO_MULTILOCK:
                    options.setMultilock( 0 );
                    break;
                case YES_BRANCH:
                    options.setBranchPermitted( 1 );
                    break;
                case YES_MULTILOCK:
                    options.setMultilock( 1 );
                    break;
                case RECURSE_PROJECTS:
                    options.setRecursive( true );
                    break;
                default:
                    // Unknown codes return false so the caller can treat the argument as
                    // unprocessed.
                    processed = false;
                    break;
            }
        }

        return processed;
    }
}
