/*
 * Implements the ListPromotionModel command, which prints the promotion model of each selected
 * entity. invoke registers a session-bound result listener with the command set's thread listener
 * adapter, then calls listPromotionModel. That method builds an action which reads the "Promote"
 * configuration setting from the project holding an entity's configuration and turns its
 * suffix/value pairs into a PromotionModel, and runs the action over every selected entity. The
 * listener prints each entity's name and either the full model or, when -d set the
 * development-only option through processArg, just the development node names. getNewCmdArgs must
 * install ListPromotionModelCmdOptions, because both processArg and invoke cast the options to
 * that type.
 */
package pvcs.vm;

import java.util.Enumeration;
import java.util.Vector;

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
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchDirectoryException;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsListenerException;
import pvcs.exception.PvcsWrappedException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.suite.EntityIterator;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityIterator;
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;
import pvcs.vm.param.ConfigItemSuffixValueList;
import pvcs.vm.param.PromotionModel;
import pvcs.vm.param.PromotionModelPair;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmUnableToOpenConfigurationException;

/**
 * The <code>ListPromotionModelCmd</code> class represents the command line interface to the
 * <b>ListPromotionModel</b> command of PVCS Version Manager.
 */
public class ListPromotionModelCmd extends SuiteCmd
{

// Constants ------------------------------------------------------------------

    /**
     * Defines the user-visible name of the command. This is used primarily for
     * generating result messages.
     */
    public static final String CMD_NAME =
      I18n.getStr(ListPromotionModelCmd.class, "LIST_PROMOTION_MODEL_CMD_NAME", "ListPromotionModel");


    /**
     * Defines the command summary, which is a brief string describing the
     * purpose of the command.  The string is used primarily for displaying
     * a list of available commands.
     */
    public static final String CMD_SUMMARY =
      I18n.getStr(ListPromotionModelCmd.class, "LIST_PROMOTION_MODEL_CMD_SUMMARY", "ListPromotionModel - List the promotion model for an entity.");


    /**
     * Defines the command syntax, which is a brief explanation of the command.
     * This is shown when the command is chosen for viewing help.
     */
    public static final String CMD_SYNTAX =
      I18n.getStr(ListPromotionModelCmd.class, "LIST_PROMOTION_MODEL_CMD_SYNTAX",
      "Syntax: ListPromotionModel [<options>] <entity>" + S.CR +
      "  Where <entity> specifies a project database, project, folder, or" + S.CR +
      "  versioned file for which you want to list the promotion model.");


    /**
     *  The argument code used to specify that only development level groups should
     * be listed.
     */
    public static final int DEVELOPMENT_ONLY = 2001;

// Constructors ---------------------------------------------------------------

    /**
     * Creates a new instance of a <code>ListPromotionModelCmd</code>.
     */
    public ListPromotionModelCmd()
    {
        // The base class receives the name, summary and syntax strings, which are used for result
        // messages and help output.
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);

        // The -d flag takes no value; its code DEVELOPMENT_ONLY is what processArg switches on to
        // set the option.
        addFlag(new CmdArgType("d", CmdArgType.ARG_NONE, DEVELOPMENT_ONLY));

        addHelpString(I18n.getStr(ListPromotionModelCmd.class, "LIST_PROMOTION_MODEL_HELP_D", "  -d                List development level groups only.") );
    }

// Instance methods -----------------------------------------------------------

    /**
     * Lists the promotion model for the specified entity.
     */
    public void listPromotionModel(ListPromotionModelCmdOptions options,
                                   PvcsSelectionSet set)
      throws PvcsCmdArgRequiredException, VmInvalidParameterException,
             VmUnableToOpenConfigurationException, VmException,
             PvcsFileSystemAccessDeniedException,
             PvcsFileSystemInvalidFilenameException,
             PvcsFileSystemNoSuchDirectoryException, PvcsException
    {
        // An empty selection is rejected before beginCommand, so there is no command event left to
        // end.
        if (set.getSize()<1) {
            throw new PvcsCmdArgRequiredException(I18n.getStr(ListPromotionModelCmd.class.getName(), "LIST_PROMOTION_MODEL_SEL_SET_REQ", "This command requires one or more projects or versioned items to be specified."));
        }

        VmCmdSet vmCmdSet = (VmCmdSet)getCmdSet();
        // begin command
        PvcsCmdEvent event = vmCmdSet.beginCommand(CMD_NAME, options, set);
        // make a clone of the options object
        ListPromotionModelCmdOptions threadSafeOptions =
          (ListPromotionModelCmdOptions)options.clone();
        // The finally block pairs endCommand with beginCommand, so the event is ended even when
        // the action fails or an unwrapped exception is rethrown.
        try {
            // The action runs once per selected entity, and its return value (a PromotionModel or
            // null) becomes the result handed to the listeners.
            PvcsCmdResultAction action = new PvcsCmdResultAction()
            {
                public Object perform(Object entity)
                  throws Exception
                {
                    PvcsEntity p = (PvcsEntity) entity;
                    Vector promotionInfo = new Vector();
                    // A null project means no configuration was found, so the pair list stays
                    // empty and the result is null.
                    VmProject project = Project.getProjectHavingConfig(p);
                    if(project != null)
                    {
                        Object value = project.getConfigSetting("Promote");
                        // Only a suffix value list is read; a missing setting or any other value
                        // type also leaves the list empty.
                        if(value instanceof ConfigItemSuffixValueList)
                        {
                            ConfigItemSuffixValueList temp = (ConfigItemSuffixValueList) value;
                            // Each suffix becomes a node and its value the paired group, in
                            // enumeration order; for example, suffixes A and B give the pairs (A,
                            // value of A) and (B, value of B).
                            for(Enumeration en = temp.getSuffixes(); en.hasMoreElements();)
                            {
                                String node = (String) en.nextElement();
                                String group = (String) temp.getValue(node);
                                promotionInfo.addElement(new PromotionModelPair(node, group));
                            }
                        }
                    }
                    PromotionModel model = null;
                    // Null is returned rather than an empty model, so the listener prints only the
                    // entity name for entities without promotion data.
                    if(promotionInfo.size() > 0)
                    {
                        model = new PromotionModel(promotionInfo);
                    }
                    return model;
                }
            };
            // create an iterator over the selection
            Vector v = new Vector();
            // The selections are copied into a Vector because EntityIterator is constructed from
            // one; its size is then passed to performCommandAction.
            for (Enumeration e = set.getSelections(); e.hasMoreElements(); ) {
                v.addElement((PvcsEntity)e.nextElement());
            }
            PvcsEntityIterator iterator = new EntityIterator(v);

            // calculate size of set and perform action
            int size = iterator.size();
            try {
                PvcsCmdSet.performCommandAction(action, iterator, size);
            } catch(PvcsListenerException e) {
                // rethrow the exception caught by the listener
                Throwable t = e.getCaughtException();
                // The exception the listener caught is unwrapped: PvcsException and
                // RuntimeException are rethrown unchanged, and any other throwable is wrapped in
                // an unchecked PvcsWrappedRuntimeException because this method cannot declare it.
                if (t instanceof PvcsException) {
                    throw (PvcsException)t;
                } else if (t instanceof RuntimeException) {
                    throw (RuntimeException)t;
                } else {
                    throw new PvcsWrappedRuntimeException(t);
                }
            }
        } finally {
            vmCmdSet.endCommand(event);
        }
    }


    /**
     * Invoke the command via CLI.
     */
    public Object invoke(CmdArgs args)
      throws PvcsCmdArgRequiredException, PvcsWrappedException
    {
        // get the cmdset and session id
        PvcsCmdSet cmdSet = (VmCmdSet)getCmdSet();
        // The session id and context are captured as finals so the anonymous listener can route
        // output and read variables for this session.
        final Long sessionId = cmdSet.getSystem().getSession().getId();
        final CmdContext context = CmdContext.getCmdContext(cmdSet.getSystem().getSession());
        final ListPromotionModelCmdOptions options =
            (ListPromotionModelCmdOptions)args.getOptions();

        BaseCmdResultListener listener = new BaseCmdResultListener(getSystem()) {

            // Any non-empty PCLI_QUIET value suppresses all output, including the entity name.
            public void reportSuccess(PvcsCmdResultEvent event)
            {
                // if PCLI_QUIET is set, don't print anything
                if (PcliVars.getVar("PCLI_QUIET", null,
                                    context).equals("")==false) {
                    return;
                }

                // get this event's source
                Object source = event.getSource();
                String srcName = null;
                String promotionModelString = null;

                // Entity sources are shown by name; any other source falls back to its toString
                // text.
                if(source instanceof PvcsEntity)
                {
                    srcName = ((PvcsEntity) source).getName();
                }
                else
                {
                    srcName = source.toString();
                }
                Object value = event.getResult();
                if(value instanceof PromotionModel)
                {
                    // With -d, each development node name is followed by S.CR; for example, nodes
                    // [X, Y] give "X" CR "Y" CR. If there are no development nodes, the string
                    // stays null and only the name is printed.
                    if(options.getDevelopmentOnly())
                    {
                        Vector nodes = ((PromotionModel) value).getDevNodeNames();
                        for(int i = 0; i < nodes.size(); i++)
                        {
                            if(promotionModelString == null)
                            {
                                promotionModelString = ((String) nodes.elementAt(i)) + S.CR;
                            }
                            else
                            {
                                promotionModelString += ((String) nodes.elementAt(i)) + S.CR;
                            }
                        }
                    }
                    else
                    {
                        promotionModelString = ((PromotionModel) value).toString();
                    }
                }

                // The source name is always printed, and the model text only when one was
                // produced, so a null result yields a bare name line.
                getOut(sessionId).println(srcName);
                if(promotionModelString != null)
                {
                    getOut(sessionId).println(promotionModelString);
                }
            }

            // The session id is stamped on the event before the base class handles it, so the
            // result is attributed to the invoking session.
            public void resultAvailable(PvcsCmdResultEvent e) {
                e.setSessionId(sessionId);
                super.resultAvailable(e);
            }

            public void exceptionOccurred(PvcsCmdResultEvent e)
              throws PvcsListenerException
            {
                // Exceptions are stamped with the session id in the same way before the base class
                // handles them.
                e.setSessionId(sessionId);
                super.exceptionOccurred(e);
            }

        };
        // add ourselves as a listener
        try {
            // The listener is added before the command runs so that no result is missed, and it is
            // removed in the finally block so it does not stay attached after this call.
            cmdSet.getThreadListenerAdapter().addCmdResultListener(listener);

            // execute the command
            try {
                // The options are the same object processArg filled in, so the -d setting reaches
                // both the listener and listPromotionModel.
                listPromotionModel(options, args.getSelection());

            } catch (PvcsCmdArgRequiredException e) {
                // this type of exception is passed on
                throw e;

            } catch (Exception e) {
                // PvcsCmdArgRequiredException propagates unchanged as declared; every other
                // exception is handed to wrapCmdSpecificException.
                wrapCmdSpecificException(e);
            }
        } finally {
            // remove ourselves
            cmdSet.getThreadListenerAdapter().removeCmdResultListener(listener);
        }

        // Returns null because all output is produced by the listener as results arrive.
        return null;
    }


    /**
     * Creates an instance of <code>CmdArgs</code> and sets its options to
     * a new <code>ListPromotionModelCmdOptions</code> object.
     */
    protected CmdArgs getNewCmdArgs()
    {
        // The base arguments are kept, but the options are replaced so that the casts in
        // processArg and invoke succeed.
        CmdArgs cmdArgs = super.getNewCmdArgs();
        cmdArgs.setOptions(new ListPromotionModelCmdOptions());

        return cmdArgs;
    }


    /**
     * Processes the incoming flags and any arguments.
     */
    protected boolean processArg(CmdArgType argType, String value,
                                 CmdContext context)
      throws PvcsInstantiationException, PvcsCmdCancelledException,
             PvcsCmdCantReadArgFile, PvcsCmdBadArgException,
             PvcsWrappedException
    {
        // Flags common to all suite commands are handled by the base class first; true means the
        // argument was consumed there.
        if (super.processArg(argType, value, context)) {
            // instructions have already been processed
            return true;
        }

        // This cast relies on getNewCmdArgs having installed ListPromotionModelCmdOptions in the
        // context's arguments.
        SuiteCmdArgs cmdArgs = (SuiteCmdArgs)context.m_cmdArgs;
        ListPromotionModelCmdOptions options =
          (ListPromotionModelCmdOptions)cmdArgs.getOptions();

        // process the instruction
        switch(argType.getArgCode())
        {
        case DEVELOPMENT_ONLY:
            options.setDevelopmentOnly(true);
            break;

        default:
            // Returning false tells the caller that this argument code is not recognized by this
            // command.
            return false;

        }

        return true;
    }

}
