/*
 * Implements the PromoteGroup command, which promotes versioned items out of a named promotion
 * group. The constructor registers the -g, -nb, -yb and -z flags with their help text, and
 * processArg turns each parsed flag into a setting on the PromoteCmdOptions object made by
 * getNewCmdArgs. The invoke method attaches a result listener tagged with the current session and
 * then calls promoteGroup. promoteGroup checks its inputs, brackets the work between beginCommand
 * and endCommand, and calls promote on each versioned item the selection yields. Every localized
 * string is looked up through the Class object cached in promoteGroupCmdClass.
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
import pvcs.cmd.PvcsCmdResultAction;
import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsCmdSet;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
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
import pvcs.util.StringUtil;
import pvcs.vm.param.EventTriggerData;
import pvcs.vm.param.PromoteCmdOptions;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmInvalidPromotionException;
import pvcs.vm.param.VmNoSuchPromotionGroupInArchiveException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmNoSuchVersionLabelInArchiveException;
import pvcs.vm.param.VmPromotionAcrossBranchesException;
import pvcs.vm.param.VmPromotionGroupAlreadyLockedInArchiveException;

public class PromoteGroupCmd
extends SuiteCmd
{
    /**
     * The lazily filled promoteGroupCmdClass field caches the Class object used as the key for string lookup.
     */
    public static final String CMD_NAME =
    I18n.getStr(PromoteGroupCmd.promoteGroupCmdClass == null ?
                (PromoteGroupCmd.promoteGroupCmdClass = loadClass("pvcs.vm.PromoteGroupCmd")) : PromoteGroupCmd.promoteGroupCmdClass,
                "PROMOTE_GROUP_CMD_NAME", "PromoteGroup");
    public static final String CMD_SUMMARY =
    I18n.getStr(PromoteGroupCmd.promoteGroupCmdClass == null ?
                (PromoteGroupCmd.promoteGroupCmdClass =
                 loadClass("pvcs.vm.PromoteGroupCmd")) : PromoteGroupCmd.promoteGroupCmdClass,
                "PROMOTE_GROUP_CMD_SUMMARY",
                "PromoteGroup - Promote a versioned file to the next level of" + S.CR + //$NON-NLS-1$
                        "    the promotion hierarchy. " //$NON-NLS-1$
               );
    public static final String CMD_SYNTAX =
    I18n.getStr(PromoteGroupCmd.promoteGroupCmdClass == null ?
                (PromoteGroupCmd.promoteGroupCmdClass =
                 loadClass("pvcs.vm.PromoteGroupCmd")) : PromoteGroupCmd.promoteGroupCmdClass,
                "PROMOTE_GROUP_CMD_SYNTAX",
                "Syntax: PromoteGroup [<options>] [<entity>]" + S.CR + //$NON-NLS-1$
                        "  Where <entity> specifies a project database, project, folder, or" + //$NON-NLS-1$
                        S.CR +
                        "  versioned file to which you want to promote. " //$NON-NLS-1$
               );
    /**
     * Argument codes that addFlag binds to flag letters in the constructor; processArg switches on
     * these same values to know which flag it received.
     */
    public static final int PROMOTION_GROUP = 2001;
    public static final int NO_PROMOTE_ACROSS_BRANCH = 2002;
    public static final int PROMOTE_ACROSS_BRANCH = 2003;
    public static final int RECURSE_PROJECTS = 2004;

    public PromoteGroupCmd()
    {
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
        // Only -g is declared with ARG_MANDATORY; -nb and -yb use ARG_OPTIONAL, and -z uses
        // ARG_NONE because it only turns recursion on.
        addFlag(new CmdArgType("g", CmdArgType.ARG_MANDATORY, PROMOTION_GROUP)); //$NON-NLS-1$
        addFlag(new CmdArgType("nb", //$NON-NLS-1$
                               CmdArgType.ARG_OPTIONAL, NO_PROMOTE_ACROSS_BRANCH));
        addFlag(new CmdArgType("yb", //$NON-NLS-1$
                               CmdArgType.ARG_OPTIONAL, PROMOTE_ACROSS_BRANCH));
        addFlag(new CmdArgType("z", CmdArgType.ARG_NONE, RECURSE_PROJECTS)); //$NON-NLS-1$
        addHelpString(
        I18n.getStr(promoteGroupCmdClass == null ?
                    (promoteGroupCmdClass =
                     loadClass("pvcs.vm.PromoteGroupCmd")) : promoteGroupCmdClass,
                    "PROMOTE_GROUP_HELP_G", "  -g<group>         The group to promote from."));
        addHelpString(
        I18n.getStr(promoteGroupCmdClass == null ?
                    (promoteGroupCmdClass =
                     loadClass("pvcs.vm.PromoteGroupCmd")) : promoteGroupCmdClass,
                    "PROMOTE_GROUP_HELP_NB", "  -nb               Do not allow promotion across branches."));
        addHelpString(
        I18n.getStr(promoteGroupCmdClass == null ?
                    (promoteGroupCmdClass =
                     loadClass("pvcs.vm.PromoteGroupCmd")) : promoteGroupCmdClass,
            "PROMOTE_GROUP_HELP_YB",
            "  -yb               Allow promotion across branches."));
        addHelpString(
        I18n.getStr(promoteGroupCmdClass == null ?
                    (promoteGroupCmdClass =
                     loadClass("pvcs.vm.PromoteGroupCmd")) : promoteGroupCmdClass,
                    "PROMOTE_GROUP_HELP_Z",
                    "  -z                Recursively promote versioned files in" + //$NON-NLS-1$
                    S.CR +
                    "                    subprojects." //$NON-NLS-1$
                   ));
    }

    public void promoteGroup(PromoteCmdOptions cmdOptions, PvcsSelectionSet selSet)
    throws PvcsCmdArgRequiredException, VmAccessViolationException, VmArchiveOpenedReadOnlyException,
           PvcsFileSystemFileBusyException, VmNoSuchRevisionException, VmNoSuchVersionLabelInArchiveException,
           PvcsActionCancelledByUserException, VmPromotionGroupAlreadyLockedInArchiveException,
           VmNoSuchPromotionGroupInArchiveException, VmPromotionAcrossBranchesException, VmInvalidPromotionException,
           PvcsException
    {
        // Both a null and an empty group name are rejected before any command event begins, so
        // endCommand is never reached for this failure.
        if (null == cmdOptions.getFromGroup() || cmdOptions.getFromGroup().equals("")) //$NON-NLS-1$
        {
            throw new PvcsCmdArgRequiredException(
            I18n.getStr((promoteGroupCmdClass == null ?
                        (promoteGroupCmdClass =
                         loadClass("pvcs.vm.PromoteGroupCmd")) : promoteGroupCmdClass).getName(),
            "GROUP_VERSION_REQ",
            "This command requires the -g<group> specification."));
        }

        // An empty selection is also rejected up front, so the iteration below always starts from
        // at least one selected entity.
        if (selSet.getSize() < 1)
        {
            throw new PvcsCmdArgRequiredException(
            I18n.getStr((promoteGroupCmdClass == null ?
                        (promoteGroupCmdClass =
                         loadClass("pvcs.vm.PromoteGroupCmd")) : promoteGroupCmdClass).getName(),
            "GROUP_SEL_SET_REQ",
            "This command requires one or more projects or versioned items."));
        }

        // The cast assumes the owning command set is a VmCmdSet, since extractProjectData and
        // getVersionedItems are called on that type.
        final VmCmdSet cmdSet =
            (VmCmdSet) getCmdSet();
        // Every beginCommand is paired with the endCommand in the finally block, so the event is
        // closed whether the promotion finishes or throws.
        PvcsCmdEvent evt = cmdSet.beginCommand(CMD_NAME, cmdOptions, selSet);

        try
        {
            // The action works on this clone and never on cmdOptions, so later changes the caller
            // makes to cmdOptions do not reach the action.
            final PromoteCmdOptions options =
                (PromoteCmdOptions) cmdOptions.clone();

            PvcsCmdResultAction action =
                new PvcsCmdResultAction()
            {
                // Called once for each entity the iterator yields; arg is cast to PvcsEntity, so
                // the iterator must produce only entities.
                public Object perform(Object arg)
                throws Exception
                {
                    PvcsEntity entity =
                        (PvcsEntity) arg;
                    EventTriggerData evtData =
                        cmdSet.extractProjectData(
                            (PvcsEntity) arg, options);
                    // The group slot of the trigger data is cleared and then given the source group, so it
                    // holds exactly this value.
                    evtData.resetArg(EventTriggerData.EVENT_GROUP);
                    evtData.addArg(EventTriggerData.EVENT_GROUP, options.getFromGroup());

                    // The entity is resolved to its versionable form, and that object is what
                    // performs the promotion with the shared options.
                    VmVersionable item =
                        VmTypeManager.getVmVersionable(
                            entity);
                    item.promote(options);
                    return null;
                }
            };

            boolean fDeep = options.getRecursive();
            PvcsEntityIterator iter =
                VmCmdSet.getVersionedItems(selSet, fDeep);
            // A non-recursive walk passes the iterator's item count; a deep walk with -z passes -1
            // in place of a count.
            int iSize = fDeep ? -1 : iter.size();

            try
            {
                PvcsCmdSet.performCommandAction(action, iter, iSize);
            }
            catch (PvcsListenerException e)
            {
                // Failures inside the action reach this point wrapped in a listener exception, and
                // the original cause is unwrapped here. A PvcsException cause, such as a
                // VmInvalidPromotionException, is rethrown as it is. A RuntimeException cause is
                // also rethrown unchanged. Any other Throwable, including an Error, is wrapped in
                // a PvcsWrappedRuntimeException.
                Throwable t = e.getCaughtException();

                if (t instanceof PvcsException)
                {
                    throw (PvcsException) t;
                }

                if (t instanceof RuntimeException)
                {
                    throw (RuntimeException) t;
                }

                throw new PvcsWrappedRuntimeException(t);
            }
        }
        finally
        {
            cmdSet.endCommand(evt);
        }
    }

    public Object invoke(CmdArgs cmdArgs)
    throws PvcsCmdArgRequiredException, PvcsWrappedException
    {
        final PvcsCmdSet cmdSet =
            (VmCmdSet) getCmdSet();
        // The session id is captured once, so every result event raised on this thread is tagged
        // with this session before the base listener handles it.
        final Long sessionId =
            cmdSet.getSystem().getSession().getId();
        final CmdContext context =
            CmdContext.getCmdContext(cmdSet.getSystem().getSession());
        BaseCmdResultListener listener =
            new BaseCmdResultListener(getSystem())
        {
            public void reportSuccess(PvcsCmdResultEvent pvcsCmdResultEvent)
            {
                // A success line is printed only when PCLI_QUIET reads as an empty string. It goes
                // to the session's error stream and shows the entity name, or toString() for any
                // other source.
                if (PcliVars.getVar("PCLI_QUIET", null, context).equals("")) //$NON-NLS-1$ //$NON-NLS-2$
                {
                    Object resource =
                        pvcsCmdResultEvent.getSource();
                    String text;

                    if (resource instanceof PvcsEntity)
                    {
                        text = ((PvcsEntity) resource).getName();
                    }
                    else
                    {
                        text = resource.toString();
                    }

                    getErr(sessionId).println(text);
                }
            }

            public void resultAvailable(PvcsCmdResultEvent evt)
            {
                evt.setSessionId(sessionId);
                super.resultAvailable(evt);
            }

            public void exceptionOccurred(PvcsCmdResultEvent evt)
            throws PvcsListenerException
            {
                evt.setSessionId(sessionId);
                super.exceptionOccurred(evt);
            }
        };

        try
        {
            // The listener is added before the promotion starts and removed in the finally block,
            // so it collects only the events of this one run.
            cmdSet.getThreadListenerAdapter().addCmdResultListener(listener);

            try
            {
                promoteGroup(
                    (PromoteCmdOptions) cmdArgs.getOptions(),
                    cmdArgs.getSelection());
            }
            catch (PvcsCmdArgRequiredException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                wrapCmdSpecificException(e);
            }
        }
        finally
        {
            cmdSet.getThreadListenerAdapter().removeCmdResultListener(listener);
        }

        return null;
    }

    protected CmdArgs getNewCmdArgs()
    {
        CmdArgs cmdArgs = super.getNewCmdArgs();
        PromoteCmdOptions pco = new PromoteCmdOptions();
        // Recursion starts off and is turned on only when -z is parsed; the -nb/-yb setting keeps
        // whatever value the PromoteCmdOptions constructor gives it.
        pco.setRecursive(false);
        cmdArgs.setOptions(pco);
        return cmdArgs;
    }

    protected boolean processArg(CmdArgType atype, String value,
                                 CmdContext context)
    throws PvcsInstantiationException, PvcsCmdCancelledException, PvcsCmdCantReadArgFile,
           PvcsCmdBadArgException, PvcsWrappedException
    {
        boolean result = true;

        // Flags the superclass handles are consumed there first; only when it returns false are
        // this command's own codes checked.
        if (!super.processArg(atype, value, context))
        {
            SuiteCmdArgs args =
                (SuiteCmdArgs) context.m_cmdArgs;
            PromoteCmdOptions cmdOpts =
                (PromoteCmdOptions) args.getOptions();
            // The message is built on every call, even though only the -nb and -yb cases use it.
            String errMsg =
            I18n.getStr(this, "PROMOTE_GROUP_BAD_ARG",
                        "Only one of the flags -nb and -yb may be specified at a time.");

            switch (atype.getArgCode())
            {
                    case PROMOTION_GROUP:
                    // The -g value is passed through StringUtil.quoteAndStrip before it is stored
                    // as the source group.
                    cmdOpts.setFromGroup(
                        StringUtil.quoteAndStrip(value, null));
                    break;

                    case NO_PROMOTE_ACROSS_BRANCH:

                    // Both -nb and -yb require the setting to still be 2, and neither flag ever
                    // sets 2. With "-nb -yb", the first flag stores 0 and the second sees 0 != 2,
                    // so it throws. A repeated "-nb -nb" throws the same way.
                    if (cmdOpts.getOkToPromoteAcrossBranches() != 2)
                    {
                        throw new PvcsCmdBadArgException(errMsg);
                    }

                    cmdOpts.setOkToPromoteAcrossBranches(0);
                    break;

                    case PROMOTE_ACROSS_BRANCH:

                    if (cmdOpts.getOkToPromoteAcrossBranches() != 2)
                    {
                        throw new PvcsCmdBadArgException(errMsg);
                    }

                    cmdOpts.setOkToPromoteAcrossBranches(1);
                    break;

                    case RECURSE_PROJECTS:
                    cmdOpts.setRecursive(true);
                    break;

                    default:
                    // Returning false reports the flag as not handled by this command.
                    result = false;
                    break;
            }
        }

        return result;
    }

    /**
     * Resolves the class by name for the cached lookup key; a ClassNotFoundException is turned
     * into a NoClassDefFoundError that carries the same message.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * This field has no initializer, so the value stored while CMD_NAME's initializer runs is not
     * overwritten when class initialization reaches this declaration; later lookups reuse that
     * cached value.
     */
    static Class promoteGroupCmdClass;
}
