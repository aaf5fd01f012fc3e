/*
 * Implements the readline command, which reads one line of input and stores it in a named variable
 * or array. The constructor registers the -v and -a flags and their help text, and getNewCmdArgs
 * supplies the ReadLineCmdOptions object that the other methods cast to. processArg records the
 * variable name and array mode in those options, and validateArgs rejects a missing name. invoke
 * then calls readLine, which prompts for the line, turns it into a String[] and writes it through
 * PcliVars.
 */
package pvcs.cmd;

import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsMethodInvocationException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.system.PvcsSystem;

/**
 * Command Set Class
 *
 */
public class ReadLineCmd extends PvcsCmd
{
    /**
     * Lazily cached Class for this command, passed to every I18n lookup. Each use assigns it
     * through classForName only while it is still null. Static fields initialize in text order, so
     * the CMD_NAME initializer is normally the one that fills it.
     */
    static Class readLineCmdClass;

    //--------------------------------------------------------------------------
    public final static String CMD_NAME = I18n.getStr(readLineCmdClass == null ? 
        (readLineCmdClass = classForName("pvcs.cmd.ReadLineCmd")) :
        	readLineCmdClass,"READLINE_CMD_NAME",
        "readline");
    public final static String CMD_SUMMARY = I18n.getStr(readLineCmdClass == null ?
        (readLineCmdClass = classForName("pvcs.cmd.ReadLineCmd")) :
        	readLineCmdClass,"READLINE_CMD_SUMMARY",
       "Readline - Reads a single line of input and places it in the specified variable.");
    public final static String CMD_SYNTAX = I18n.getStr(readLineCmdClass == null ? 
        (readLineCmdClass = classForName("pvcs.cmd.ReadLineCmd")) :
        	readLineCmdClass,"READLINE_CMD_SYNTAX",
        new StringBuffer("Syntax:").
        append(S.CR).
        append("  Readline -v<name>").
        append(S.CR).
        append("  Readline -a<name>").toString());

    /**
     * Argument codes given to the flags in the constructor; processArg tells -v and -a apart by
     * these values.
     */
    public final static int VAR_NAME            = 501;
    public final static int ARRAY_NAME          = 502;


    //--------------------------------------------------------------------------
    static public ReadLineCmd getCmd(PvcsCmdSet cmdSet )
    {
		// The factory pairs construction with init(cmdSet); readLine later reaches the system
		// through getCmdSet().
		ReadLineCmd aCmd = new ReadLineCmd();
		aCmd.init(cmdSet);
		return aCmd;
    }

    // Registers the flags and help text of the command.
    public ReadLineCmd()
    {
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);

        // Both flags carry the variable name as their value, and the codes tie each flag back to
        // its case in processArg.
        addFlag(new CmdArgType("v",CmdArgType.ARG_MANDATORY, VAR_NAME));
        addFlag(new CmdArgType("a",CmdArgType.ARG_MANDATORY, ARRAY_NAME));
        
        
        addHelpString(I18n.getStr(readLineCmdClass == null ? 
        (readLineCmdClass = classForName("pvcs.cmd.ReadLineCmd")) :
        	readLineCmdClass,"RL_HELP_V",
        "  -v<name>          Assign the input line to the named variable."));
        
        addHelpString(I18n.getStr(readLineCmdClass == null ? 
        (readLineCmdClass = classForName("pvcs.cmd.ReadLineCmd")) :
        	readLineCmdClass,"RL_HELP_A",
        new StringBuffer("  -a<name>          Place each word of a line of input in a diferent element").
        append(S.CR).
        append("                      of the specified array.").toString()));
    }


/**
	readLine
	@param readLineCmdOptions Readline options
	@param selection Selections
*/
public Object readLine (
    ReadLineCmdOptions readLineCmdOptions,
    PvcsSelectionSet selection
)  throws 
    pvcs.exception.PvcsWrappedException,
    PvcsCmdArgRequiredException,
    pvcs.exception.PvcsInstantiationException,
    PvcsCommandNotFoundException,
    PvcsMethodInvocationException,
    InvocationTargetException,
    PvcsMethodInvocationException,
    pvcs.cmd.PvcsCmdInvalidFlagException,
    PvcsCmdUnnecessaryArgException,
    PvcsCmdArgMissingException,
    pvcs.cmd.PvcsCmdBadArgException,
    pvcs.cmd.PvcsCmdCancelledException,
    PvcsCmdCantReadArgFile
    {
	Object aValue = null;
	
    // The system provides both the prompt object and the session id that the prompt call takes.
    PvcsSystem system = getCmdSet().getSystem();
	Long id = system.getSession().getId();
	
	// Implements the BaseCmdPrompt in order to access the promptForSingleLineString
	BaseCmdPrompt readLineCmd = new BaseCmdPrompt(system){};
	
	// Reads the line
	String line = readLineCmd.promptForSingleLineString(">",id);
	
	// Decide if it is an array or a string variable
	if (readLineCmdOptions.isArray())
	{
		// Gets our context
		CmdContext cmdContext = getCmdContext();
		
		// Word split the target
		Vector anArray = pvcs.cmd.PcliFunction.wordSplit(line.toString(),cmdContext);
		
		// Convert the array to a string[]
		Enumeration words = anArray.elements();
		// Index into convertedArray; the array has exactly anArray.size() slots, so the loop fills
		// it with no gap or overflow.
		int i = 0;
		String[] convertedArray = new String[anArray.size()];
		while (words.hasMoreElements())
		{
			convertedArray[i] = (String)words.nextElement();
			i++;
		}
		
		// Write the target into the array.
		PcliVars.setArray(readLineCmdOptions.getVarName(),"0",convertedArray,cmdContext);
	}
	else
	{
		// Converts the string into a vector
		Vector anArray = pvcs.util.VectorUtils.stringToVectorSmart(line);
		
		// Convert the array to a string[]
		String[] convertedArray = new String[anArray.size()];
		// copyInto needs the target to be at least the vector's size, which this allocation
		// guarantees.
		anArray.copyInto(convertedArray);
		
		// Write the target into the variable
		PcliVars.setVarCat(readLineCmdOptions.getVarName(),"0",convertedArray,
		    getCmdContext());
	}
	// Always returns null, because the line is delivered only through the variable or array
	// written above.
	return null;
	}

    /**
    * Invoke readLine based on the arguments; any failure is wrapped
    * in a command specific exception.
    * @param cmdArgs The command arguments
    * @return Always null
    */
    public Object invoke(
        CmdArgs cmdArgs
    )  throws pvcs.exception.PvcsWrappedException,
        PvcsCmdArgRequiredException
    {
        try {
            // This cast holds only because getNewCmdArgs installs a ReadLineCmdOptions.
            return readLine(
                (ReadLineCmdOptions)cmdArgs.getOptions(),
                cmdArgs.getSelection()
            );
        } 
        catch(Exception ex) 
        {
            // Any exception from readLine, checked or unchecked, goes to wrapCmdSpecificException.
            // If that call returns rather than throws, control falls through to the null return.
            wrapCmdSpecificException(ex);
        }
        return null;
    }


    /**   
    * Implementation of the base class
    * @Return CmdArgs
    */
    protected CmdArgs getNewCmdArgs() 
    {
        // The base CmdArgs is kept and only its options are replaced. processArg, validateArgs and
        // invoke all cast the options to ReadLineCmdOptions.
        CmdArgs result = super.getNewCmdArgs();
        result.setOptions(new ReadLineCmdOptions());
        return result;
        
    }

    /**   
    * processArgs
    * @param argType The argument type
    * @param argValue The argument value
    * @param context The command context
    */
    protected boolean processArg(
        CmdArgType argType,
        String argValue,
        CmdContext context
    )throws
		PvcsInstantiationException,
	    PvcsCmdBadArgException, 
	    PvcsCmdCancelledException,
	    PvcsCmdCantReadArgFile, PvcsWrappedException 
	{
	    // The result is true when the argument was consumed here or by the base class, and false
	    // when it is not recognized.
	    boolean result = true;
		ReadLineCmdOptions readLineCmdOptions = (ReadLineCmdOptions)context.m_cmdArgs.getOptions();

		// Process the base arguments.
		if (!super.processArg(argType, argValue, context)) {
	
			// Reached only when the base class did not handle the argument. Both cases overwrite
			// the same name and mode, so with -vX -aY the call made last decides the target.
			switch (argType.getArgCode()) {
				case (VAR_NAME):
					readLineCmdOptions.setVarName(argValue);
					readLineCmdOptions.setArray(false);
					break;
					
				case (ARRAY_NAME):
					readLineCmdOptions.setVarName(argValue);
					readLineCmdOptions.setArray(true);
					break;
					
	            default:
		            result = false;
			}
		}
	    return result;
	}

    /**   
    * Implementation of the base class. Validate the arguments
    * @param context The command context
    */
    protected void validateArgs(
        CmdContext context
    ) throws pvcs.cmd.PvcsCmdInvalidFlagException,
        PvcsCmdUnnecessaryArgException,
        PvcsCmdArgMissingException,
        pvcs.cmd.PvcsCmdBadArgException,
        pvcs.cmd.PvcsCmdCancelledException,
        pvcs.cmd.PvcsCmdArgRequiredException,
        PvcsCmdCantReadArgFile,
        PvcsWrappedException 
        {
	    super.validateArgs(context);
	    
	    ReadLineCmdOptions readLineCmdOptions = (ReadLineCmdOptions)context.m_cmdArgs.getOptions();

		// A null or empty name throws PvcsCmdArgRequiredException, so readLine never runs without
		// a target variable.
		if ((readLineCmdOptions.getVarName() == null) || (readLineCmdOptions.getVarName().equals("")))
		throw new pvcs.cmd.PvcsCmdArgRequiredException(
		    I18n.getStr((readLineCmdClass == null ?
		    (readLineCmdClass = classForName("pvcs.cmd.ReadLineCmd")) :
		    	readLineCmdClass).getName(),"RL_VAR_REQ", "A variable (-a or -v) flag is required."));

	}
	
	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError. Unchecked errors are
	 * what let this call sit inside static field initializers and the conditional expressions
	 * above.
	 */
	static Class classForName(String className)
	{
		try 
		{
		    return Class.forName(className);
		} 
		catch (ClassNotFoundException exception) 
		{
		    throw new NoClassDefFoundError(exception.getMessage());
		}
	}
}
