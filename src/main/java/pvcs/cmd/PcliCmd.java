package pvcs.cmd;

import java.util.Enumeration;

import pvcs.exception.PvcsInstantiationException;
import pvcs.i18n.I18n;
import pvcs.util.JarVersion;

public class PcliCmd extends PvcsCmd
{
	public static final String CMD_NAME
		= I18n.getStr(PcliCmd.class,"PCLI_CMD_NAME","pcli");

	public static final String CMD_SUMMARY
		= I18n.getStr(PcliCmd.class,"PCLI_CMD_SUMMARY","Pcli - Start the Serena Command Line Interpreter.");


	public static final String CMD_SYNTAX
		= I18n.getStr(PcliCmd.class,"PCLI_CMD_SYNTAX",
			"Syntax: pcli [-nb] [-h] [<command> [<command_options]... ]"
		);
 
	public static final int 	SHELL				= 501;
	public static final int 	VARIABLE_ASSIGNMENT = 502;
	public static final int 	NO_BANNER			= 503;

	public PcliCmd()
	{
		super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
		addFlag(new CmdArgType("i", CmdArgType.ARG_NONE, SHELL));
		addFlag(new CmdArgType("d", CmdArgType.ARG_OPTIONAL, VARIABLE_ASSIGNMENT));
		addFlag(new CmdArgType("nb", CmdArgType.ARG_NONE, NO_BANNER));
		addHelpString(I18n.getStr(PcliCmd.class,"HELP_NB","  -nb               Turns off the sign on banner."));
	}

	public Object invoke(CmdArgs i_cmdOpts)
	{
		return null;
	}
	
	public void parse(CmdContext i_cmdCntx)
				throws PvcsInstantiationException,
						 PvcsCmdInvalidFlagException,
						 PvcsCmdUnnecessaryArgException,
						 PvcsCmdArgMissingException,
						 PvcsCmdBadArgException,
						 PvcsCmdCancelledException,
						 PvcsCmdCantReadArgFile	
	{
		i_cmdCntx.m_cmdArgs  = this.getNewCmdArgs();
		CmdArgType cmdType = null;
		String [] argNextCmd = new String[1];
		
		// If no command word is found, the index points past the end of the line.
		i_cmdCntx.m_cmdIndex = i_cmdCntx.m_cmdline.length;  // Default if nothing found.

		for (int i=0; i<i_cmdCntx.m_cmdline.length; i++)
		{
			argNextCmd[0] = null;   // clear string

			cmdType = parseArg(i_cmdCntx.m_cmdline, i, argNextCmd);
			
			// If the cmdType is the NO_FLAG_ARG_TYPE, then I have found the command.
			// No_Flag arg type will be the clazz and clazzName.  From then
			// on, no more flags will be parsed.
			if ((cmdType == NO_FLAG_ARG_TYPE) || (cmdType == ATSIGN_ARG_TYPE))
			{
				i_cmdCntx.m_cmdIndex = i;
				return;
			}

			// Process the arg and perform the requested action as specified in
			// specic command
			processArg(cmdType, argNextCmd[0], i_cmdCntx);
		}
	}
	
	// Overridden method to Process the command-line arg and perform
	// the requested action as specified in each command.
	protected boolean processArg(CmdArgType i_cmdType, String i_arg, CmdContext i_cmdCntx)
								 throws PvcsInstantiationException,
										 PvcsCmdBadArgException,
										 PvcsCmdCancelledException,
										 PvcsCmdCantReadArgFile
	{
		boolean retVal = true;
				
		// If this happens then the parsedArgs function does not have
		// a CmdArgType that corresponds to the given string.  This
		// means that there is a problem in the derived class
		// constructor which contains the addFlag commands.  Return here
		if (i_cmdType == null) return false;

		switch(i_cmdType.getArgCode())
		{
			case SHELL:
				i_cmdCntx.m_function.m_input = i_cmdCntx.getIn();
				break;
				
			case VARIABLE_ASSIGNMENT:
				int equalsIndex = i_arg.indexOf('=');
				PcliVars.setVar(i_arg.substring(0, equalsIndex), i_arg.substring(equalsIndex + 1), i_cmdCntx);
				break;
				
			// Code 2 is the -h flag. It prints the component versions, usage and the command list,
			// then cancels the run.
			case 2: // -h
				JarVersion.initialize();
				Enumeration ver = VersionList.getVersions();
				PvcsVersion version = null;
				while(ver.hasMoreElements())
				{
					version = (PvcsVersion) ver.nextElement();
					getOut().println(version.getComponentName() + ": " + version.getComponentVersion());
				}
				printUsage();
				printCommands(i_cmdCntx);
				throw new PvcsCmdCancelledException();
	
			default:
				retVal = false;
				break;
		}
		
	
		return retVal;
	}

	protected void printCommands(CmdContext i_cmdCntx) throws PvcsInstantiationException
	{
		PvcsCmdScope cs =  i_cmdCntx.m_scope; 
		if (cs == null) return ;
		getOut().println(I18n.getStr(this,"PCLI_COMMANDS","Commands:"));
		
		String indent = "  ";
		Enumeration enun = cs.getCmdNames();
		String k = null;
		PvcsCmd cmd = null;
		
		while(enun.hasMoreElements())
		{
			k = (String) enun.nextElement();
			cmd = cs.getCmd(k);
			// Names for which getCmd returns null are skipped, so they never reach the printed
			// list.
			if (cmd == null) continue;
			getOut().println(indent + cmd.getSummary());	
		}
	}
}
