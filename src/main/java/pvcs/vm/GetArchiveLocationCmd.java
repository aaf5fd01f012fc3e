package pvcs.vm;

import java.util.Enumeration;
import java.util.Vector;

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
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.suite.EntityIterator;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityIterator;
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;

/**
 * GetArchiveLocation - Lists the archive location for the specified project database, project, or versioned file.
 * 
 * <BR>
 * 
 * Syntax: GetArchiveLocation [-a] [-fp] [<entity>]
 * 
 * <BR>
 * 
 * where <entity> specifies an entity to list. If no <entity> is specified, it defaults to the
 * current project.
 * <BR>
 * -a: list the section of the archive location stored within the selected project. This option does not make sense for versioned files because the archive
 * location for a versioned file is always a full path.
 * <BR>
 * -fp: prefix each location with the entity path and an "archive=" label.
 * <p>
 */
public class GetArchiveLocationCmd extends SuiteCmd
{
	/**
	 * Looked up through I18n, so the command name can differ from "getArchiveLocation" under a
	 * localized resource.
	 */
	public static final String CMD_NAME = I18n.getStr(GetArchiveLocationCmd.class, "GET_ARCHIVE_LOCATION_CMD_NAME", "getArchiveLocation");
	public static final String CMD_SUMMARY = I18n.getStr(GetArchiveLocationCmd.class, "GET_ARCHIVE_LOCATION_CMD_SUMMARY",
		"GetArchiveLocation - Lists the archive location for the specified project" + S.CR + "    database, project, or versioned file.");
	public static final String CMD_SYNTAX = I18n.getStr(GetArchiveLocationCmd.class, "GET_ARCHIVE_LOCATION_CMD_SYNTAX",
		"Syntax: GetArchiveLocation [<options>] [<entity>]" + S.CR + "  Where <entity> specifies a project database, project, or versioned"
			+ S.CR + "  file. The name of versioned files is case-sensitive. You need not" + S.CR
			+ "  specify an entity if you want to get the archive location for the" + S.CR + "  current project or project database.");
	/**
	 * Arg code for the -a flag; processArg maps it to setRelative(true).
	 */
	public static final int RELATIVE = 2001;
	/**
	 * Arg code for the -fp flag. It is distinct from GetArchiveLocationCmdOptions.FORMAT_PARSABLE,
	 * which is the value stored in the options.
	 */
	public static final int FORMAT_PARSABLE = 2002;
	
	/**
	 * Create an instance of the getArchiveLocation command.
	 */
	public GetArchiveLocationCmd()
	{
		super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
		// Both flags take no value, so their presence alone sets the option.
		addFlag(new CmdArgType("a", CmdArgType.ARG_NONE, RELATIVE));
		addFlag(new CmdArgType("fp", CmdArgType.ARG_NONE, FORMAT_PARSABLE));
		
		addHelpString(I18n.getStr(GetArchiveLocationCmd.class, "HELP_ARCHIVE_GET", "  -a                Lists the portion of the archive location stored within" + S.CR + "                      the selected project. This option affects only" + S.CR + "                      projects because the archive location for versioned" + S.CR + "                      files is always a full path."));
	}
	
	/**
	 * The busines logic of the command. Returns null if at least one entity was processed, Integer 1 otherwise.
	 * 
	 * @param options Options for the command.
	 * @param selection Entities to operate on.
	 * @return Result of command.
	 */
	public Object getArchiveLocation(GetArchiveLocationCmdOptions options, PvcsSelectionSet selection) throws PvcsCmdArgRequiredException
	{
		String path = null;
		// Every beginCommand is paired with the endCommand in the finally block below, even when
		// an entity lookup throws.
		PvcsCmdEvent event = getCmdSet().beginCommand(CMD_NAME, options, selection);
		String label = "archive";
		// Compared against the options class constant, not this class's arg code.
		boolean format = options.getFormat() == GetArchiveLocationCmdOptions.FORMAT_PARSABLE;
		try
		{
			// Entities are visited in selection order, and each produces one printed entry.
			Enumeration e = constructIterator(options, selection);
			while (e.hasMoreElements())
			{
				// Reset per entity, so no text carries over. Assigning it here also marks that at
				// least one entity was visited, even one skipped below.
				path = "";
				PvcsEntity ent = (PvcsEntity)e.nextElement();
				// Entities whose root type is "file53" produce no output line.
				if (ent.getType().getTypeMgr().getRootType().equals("file53"))
				{
				    I18n.getStr(GetArchiveLocationCmd.class.getName(), "GAL_NO53_USE", "This command is not for use on a 5.3 project database.");
				    continue;
				}
				if (format)
				{
					// With -fp the output reads "<entityPath>", a line break, then
					// "archive=<location>", followed by an extra line break.
					path = ent.getEntityPath() + S.CR + label + "=";
				}
				if (ent.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
				{
					// Versioned items always store a full archive path
					VmVersionedItem vi = VmTypeManager.getVmVersionedItem(ent);
					path = path + vi.getArchivePath();
				}
				else
				{
					// Without -a, the project's full archive directory is printed.
					if(!options.getRelative()){
						VmProject proj = VmTypeManager.getVmProject(ent);
						path = path + proj.getArchiveDir();
					}
					else{
						// With -a, only the raw archive-dir attribute stored on the project is
						// printed, cast to String.
						ent = VmTypeManager.getVmProject(ent);
						path = path + (String) ent.getPvcsAttributeHelper().getAttribute(ArchiveDirAttribute.ARCHIVEDIRID);
					}
				}
				if(format)
				{
					path = path + S.CR;
				}
				getOut().println(path);
				
			}
		} finally
		{
			getCmdSet().endCommand(event);
		}
		// path stays null only when the selection yielded no entities. In that case the method
		// returns 1 instead of null.
		if(path != null)
		{
			return null;
		}
		return new Integer(1);
	}
	
	/**
	 * Non-reflection invoke method.
	 */
	public Object invoke(CmdArgs cmdArgs) throws PvcsCmdArgRequiredException, PvcsWrappedException
	{
		try
		{
			// With an empty selection, the command defaults to the current project.
			if(cmdArgs.getSelection().getSize() < 1)
			{
				cmdArgs.getSelection().appendSelection(getCurrentProject((SuiteCmdArgs)cmdArgs));
			}
			return getArchiveLocation((GetArchiveLocationCmdOptions)cmdArgs.getOptions(), cmdArgs.getSelection());
		} catch(PvcsCmdArgRequiredException e)
		{
			// Rethrown unchanged so that missing-argument errors are not wrapped with the other
			// failures.
			throw e;
		} catch(Exception e)
		{
			wrapCmdSpecificException(e);
			return null;
		}
	}
	
	/**
	 * Get the new command arguments used by this command.
	 */
	protected CmdArgs getNewCmdArgs()
	{
		CmdArgs args = super.getNewCmdArgs();
		args.setOptions(new GetArchiveLocationCmdOptions());
		return args;
	}
	
	/**
	 * Process a command line argument.
	 */
	protected boolean processArg(CmdArgType argName, String argValue, CmdContext context) throws PvcsInstantiationException, PvcsCmdCancelledException, PvcsCmdCantReadArgFile, PvcsCmdBadArgException, PvcsWrappedException
	{
		boolean bRet = true;
		// The base class handles shared arguments first. Only codes it rejects are checked here,
		// and false tells the caller the argument is unknown.
		if(!super.processArg(argName, argValue, context))
		{
			GetArchiveLocationCmdOptions options = (GetArchiveLocationCmdOptions)((SuiteCmdArgs)context.m_cmdArgs).getOptions();
			switch(argName.getArgCode())
			{
				case RELATIVE:
				{
					options.setRelative(true);
					break;
				}
				case FORMAT_PARSABLE:
				{
					options.setFormat(GetArchiveLocationCmdOptions.FORMAT_PARSABLE);
					break;
				}
				default:
				{
					bRet = false;
					break;
				}
			}
		}
		return(bRet);
	}
	
	/**
	 * Copies the selection into a Vector so iteration does not depend on the selection's own
	 * enumeration.
	 */
	private PvcsEntityIterator constructIterator(GetArchiveLocationCmdOptions options, PvcsSelectionSet selection)
	{
		Vector v = new Vector();
		for (Enumeration e = selection.getSelections(); e.hasMoreElements(); )
		{
			v.addElement((PvcsEntity)e.nextElement());
		}
		return new EntityIterator(v);
	}
}
