/*
 * Implements the PCLI Break command, which always ends by throwing a PcliBreakException that
 * carries how many enclosing loops to leave. The level defaults to 1 and otherwise comes from the
 * first selection argument. validateArgs rejects a level that is not an integer of at least 1, and
 * invoke parses that same argument again. Help texts come from I18n, keyed by a lazily loaded
 * class object and given an English default.
 */
package pvcs.cmd;

import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;

public class BreakCmd extends PvcsCmd
{
    /**
     * The field is qualified with the class name because breakCmdClass is declared below; the
     * conditional loads the class once and caches it for the later lookups.
     */
    public static final String CMD_NAME 	= I18n.getStr(BreakCmd.breakCmdClass == null ? (BreakCmd.breakCmdClass = loadClass("pvcs.cmd.BreakCmd")) : BreakCmd.breakCmdClass, "BREAK_CMD_NAME",
    		"break");
    
            /**
             * Has no initializer, so the value stored by the first lookup's loadClass call is not
             * reset when static initialization reaches this declaration.
             */
            static Class breakCmdClass;

    public static final String CMD_SUMMARY 	= I18n.getStr(breakCmdClass == null ? (breakCmdClass = loadClass("pvcs.cmd.BreakCmd")) : breakCmdClass, "BREAK_CMD_SUMMARY",
			"Break - Exits a PCLI For or While loop. Optionally, you can specify a" +
			S.CR + "    level that instructs the command to break processing at an enclosing" +
			S.CR + "    loop.");

    public static final String CMD_SYNTAX 	= I18n.getStr(breakCmdClass == null ? (breakCmdClass = loadClass("pvcs.cmd.BreakCmd")) : breakCmdClass, "BREAK_CMD_SYNTAX",
			"Syntax: Break [-h] [<level>]" + S.CR +
			"  Where <level> is an integer that specifies the number of enclosing" + S.CR +
			" loops to exit.");

    public BreakCmd()
    {
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
    }

    public Object invoke
    (
        CmdArgs cmdArgs
    )
    throws PvcsWrappedException, PvcsCmdArgRequiredException
    {
        Object _return = null;

        try
        {
            // The level defaults to 1; a first selection replaces it, so "break 3" yields level 3.
            PcliBreakException e = new PcliBreakException(1);
			if(cmdArgs.getSelection().getSize() > 0)
			{
				e.setLevel(Integer.parseInt((String) cmdArgs.getSelection().getSelection(0)));
			}
			
			throw(e);
        }
        catch (PcliBreakException e)
        {
            // Rethrown unchanged so the generic handler below does not wrap the break signal.
            throw e;
        }
        catch (Exception e)
        {
            // Reached for other failures, such as a NumberFormatException from a non-numeric
            // level; the null return below is reached only if this call returns normally.
            wrapCmdSpecificException(e);
        }

        return(_return);
    }

    protected CmdArgs getNewCmdArgs()
    {
        CmdArgs cmdArgs = super.getNewCmdArgs();
		// Break takes no flags, so no command-specific options object is attached.
		cmdArgs.setOptions(null);
		
		return(cmdArgs);
    }

	protected boolean processArg
    (
        CmdArgType type,
        String     arg,
        CmdContext cmdContext
    )
    throws
        PvcsInstantiationException,
        PvcsCmdBadArgException,
        PvcsCmdCancelledException,
        PvcsCmdCantReadArgFile,
        PvcsWrappedException
    {
        boolean _return = true;

		_return = super.processArg(type, arg, cmdContext);
		
		return(_return);
    }
	
    protected void validateArgs
    (
        CmdContext cmdContext
    )
    throws 
        PvcsCmdInvalidFlagException,
        PvcsCmdUnnecessaryArgException,
        PvcsCmdArgMissingException,
        PvcsCmdBadArgException,
        PvcsCmdCancelledException,
        PvcsCmdCantReadArgFile,
        PvcsCmdArgRequiredException,
        PvcsWrappedException
    {
        super.validateArgs(cmdContext);
		
		try
		{
			// Throwing NumberFormatException for a level below 1 lets one handler cover both
			// cases: "0" fails the range test, "two" fails parseInt, and each becomes the same
			// bad-argument error.
			if(cmdContext.m_cmdArgs.getSelection().getSize() > 0 
				&& Integer.parseInt((String) cmdContext.m_cmdArgs.getSelection().getSelection(0)) < 1)
			{
				throw(new NumberFormatException());
			}
		}
		catch(NumberFormatException e)
		{
			throw(new PvcsCmdBadArgException
        		(
        			I18n.getStr(breakCmdClass == null ? (breakCmdClass = loadClass("pvcs.cmd.BreakCmd")) : breakCmdClass, "INVALID_BREAK_LEVEL",
					"The break level must be an integer value >= 1.")
				)
			);
		}
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked Error, so it can be called
     * from static field initializers, which cannot throw checked exceptions.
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
}
