/*
 * Implements the whoami command, which reports the user id in effect either for the current
 * context or for the first selected entity. invoke reads the parsed options and selection,
 * substitutes options built from the project root when nothing is selected, calls whoami and
 * prints a non-empty answer. whoami brackets its work between beginCommand and endCommand; for an
 * entity it fires a validation event and takes the id from the event source's answer.
 */
package pvcs.suite;

import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdArgs;
import pvcs.cmd.CmdContext;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdEvent;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.event.PvcsEventSource;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.system.PvcsSystem;

public class WhoAmICmd extends SuiteCmd
{

    /**
     * Name, summary and syntax are looked up through I18n keyed by this class, with the English
     * text as fallback. whoAmICmdClass has no initializer, so the value stored here during static
     * initialization is not reset by its later declaration.
     */
    public static final String CMD_NAME = I18n.getStr(WhoAmICmd.whoAmICmdClass != null ? WhoAmICmd.whoAmICmdClass : (WhoAmICmd.whoAmICmdClass = classForName("pvcs.suite.WhoAmICmd")),"WHOAMI_CMD_NAME", "whoami");
    public static final String CMD_SUMMARY = I18n.getStr(WhoAmICmd.whoAmICmdClass != null ? WhoAmICmd.whoAmICmdClass : (WhoAmICmd.whoAmICmdClass = classForName("pvcs.suite.WhoAmICmd")),"WHOAMI_CMD_SUMMARY","WhoAmI - Reports the active userId used to access the specified entities.");
    public static final String CMD_SYNTAX = I18n.getStr(WhoAmICmd.whoAmICmdClass != null ? WhoAmICmd.whoAmICmdClass : (WhoAmICmd.whoAmICmdClass = classForName("pvcs.suite.WhoAmICmd")),"WHOAMI_CMD_SYNTAX", "WhoAmI [<Entity(s)>]");

    /**
     * Constructor of this class
     */
    public WhoAmICmd()
    {
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
    }

    public String whoami(CmdOptionsUser opts, PvcsSelectionSet selset) throws PvcsCmdBadArgException
    {
        PvcsCmdEvent cmdEvt = getCmdSet().beginCommand(CMD_NAME,opts);

        String result = null;

        try
        {
        	// With an empty selection the id comes from the suite command set for these options;
        	// otherwise only the first entity is used and any others are ignored.
        	if (selset.getSize() < 1)
        		result =  SuiteCmdSet.getCmdSet().getCurrentUserId(opts);
        	else
        	{
        		Object entity = selset.getFirst();
                PvcsEntity p = (PvcsEntity)entity;

                //
                //  Fire an event to validate Object
                //
                PvcsEventSource eventSource = new PvcsEventSource();
                // The event source is created here and handed to the event, and its answer is read
                // afterwards as the result, so a listener must set a String answer on it; a null
                // answer leaves nothing to print.
                EntityValidateUserEvent event = new EntityValidateUserEvent(eventSource, p);
                try
                {
                    // Checked exceptions from firing become a RuntimeException holding only the
                    // message; runtime exceptions pass through unchanged.
                    PvcsSystem.getSystem().fireEvent(event, false);
                }
                catch (RuntimeException re)
                {
                    throw re;
                }
                catch(Exception e)
                {
                	throw new RuntimeException(e.getMessage());
                }
                //
                //	Take the answer given to the event
                //
                result = (String)eventSource.getAnswer();
        	}
        }
        finally
        {
            // Runs on success and on failure, so every beginCommand is matched by an endCommand.
            getCmdSet().endCommand(cmdEvt);
        }

        return result;
    }

    public Object invoke(CmdArgs args)
            throws PvcsCmdArgRequiredException, PvcsCmdBadArgException,
            PvcsWrappedException
    {
        try
        {
            CmdOptionsUser opt = (CmdOptionsUser)args.getOptions();
            PvcsSelectionSet selset = args.getSelection();

            String userid = null;
            // Without a selection the options are rebuilt around the project root and its path,
            // keeping the given user id and password, so whoami asks for the user of that root.
            if (selset.getSize() < 1)
            {
                PvcsProjectRoot root = getProjectRoot((SuiteCmdArgs)args);
                opt =
                        new CmdOptionsUser(root, root.getRootPath(),
                                           opt.getUserId(), opt.getPassword());
                userid = whoami(opt, selset);
            }
            else
            {
                userid = whoami(opt, selset);
            }

            //
            //  Output result
            //
            if (null != userid && userid.length() > 0)
            {
                // Prints only a non-empty id, then flushes so it appears even when the output
                // stream does not auto-flush.
                getOut().println(userid);
                getOut().flush();
            }
        }
        catch (Exception e)
        {
            // Any exception, checked or not, is handed to wrapCmdSpecificException; unless that
            // call throws, the command returns null either way.
            wrapCmdSpecificException(e);
        }
        return null;
    }

    protected CmdArgs getNewCmdArgs()
    {
    	CmdArgs args = super.getNewCmdArgs();
    	// Installs CmdOptionsUser so the casts in invoke and processArg find that type.
    	args.setOptions(new CmdOptionsUser());
        return args;
    }

    protected boolean processArg(CmdArgType argInfo, String argVal, CmdContext ctx)
            throws PvcsInstantiationException, PvcsCmdBadArgException,
            PvcsCmdCancelledException, PvcsCmdCantReadArgFile, PvcsWrappedException
    {
        // Base-class options are handled first; this command defines no arguments of its own, so
        // anything the base does not take is rejected with false.
        if (super.processArg(argInfo, argVal, ctx))
          return true;

        CmdOptionsUser opt = (CmdOptionsUser)((SuiteCmdArgs)ctx.m_cmdArgs).getOptions();

        switch (argInfo.getArgCode())
        {
        default:
            return false;
        }
    }
    static Class whoAmICmdClass;
    static Class classForName(String name)
    {
    try
    {
        return(Class.forName(name));
    }
    catch (ClassNotFoundException ex)
    {
        throw new NoClassDefFoundError(ex.getMessage());
    }
    }
}
