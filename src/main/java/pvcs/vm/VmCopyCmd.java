package pvcs.vm;

import java.io.IOException;
import java.util.StringTokenizer;

import pvcs.cmd.BaseCmdResultListener;
import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdArgs;
import pvcs.cmd.CmdContext;
import pvcs.cmd.PcliVars;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsCmdSet;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsListenerException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.suite.CopyCmd;
import pvcs.suite.CopyCmdOptions;
import pvcs.suite.ProjectCmdOptions;
import pvcs.suite.PvcsBadChildTypeException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCreationException;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsNonUniqueNameException;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.WorkPathAttribute;
import pvcs.util.MixedFilePath;
import pvcs.util.StringUtil;

/**
 * The copy command is used to copy a group of items to another location in a
 * project 
 *
 * Syntax:
 * vmcopy
 *
 */
public class VmCopyCmd extends SuiteCmd {

    /*
    (switch '-')

    d     - destination
    ac    - copy archives with versioned items
    cc    - copy configuration from source
    cn    - create a new configuration
    sc    - copy access database from source
    sn    - create a new access database
    r     - copy specified revision  (/r does not recurse by default)
    t     - copy tip revision only  (/t does not recurse by default)
    p     - copy based on project archive lists
    w     - copy based on Vm 5.3 project hierarchy
    z     - recursively copy archives

     */

    public static final String CMD_NAME = I18n.getStr(VmCopyCmd.class, "VM_COPY_CMD_NAME", "vmcopy" );
    public static final String CMD_SUMMARY = I18n.getStr(VmCopyCmd.class, "VM_COPY_CMD_SUMMARY", "VmCopy - Copies a group of items to the specified project" );
    public static final String CMD_SYNTAX  = I18n.getStr(VmCopyCmd.class, "VM_COPY_CMD_SYNTAX" , "Syntax: vmcopy [<options>] <Source Entity(s)>");

    /**
     * Command argument codes
     */
    public static final int DESTINATION_ENTITY   = 2001;
    public static final int COPY_ARCHIVES        = 2002;
    public static final int COPY_CONFIG_FILE     = 2003;
    public static final int NEW_CONFIG_FILE      = 2004;
    public static final int COPY_ACCESS_DATABASE = 2005;
    public static final int NEW_ACCESS_DATABASE  = 2006;
    public static final int BASE_REVISION        = 2007;
    public static final int COPY_TIP_ONLY        = 2008;
    public static final int COPY_53_PROJECT_LISTS= 2009;
    public static final int COPY_53_HIERARCHY    = 2010;
    public static final int RECURSE_PROJECTS     = 2011;

    /**
     * Constructors
     */
    public VmCopyCmd() {
        super( CMD_NAME, CMD_SUMMARY, CMD_SYNTAX );

        addFlag( new CmdArgType("d" , CmdArgType.ARG_MANDATORY, DESTINATION_ENTITY  ) );
        addFlag( new CmdArgType("ac", CmdArgType.ARG_NONE, COPY_ARCHIVES       ) );
        addFlag( new CmdArgType("cc", CmdArgType.ARG_NONE, COPY_CONFIG_FILE    ) );
        addFlag( new CmdArgType("cn", CmdArgType.ARG_NONE, NEW_CONFIG_FILE     ) );
        addFlag( new CmdArgType("sc", CmdArgType.ARG_NONE, COPY_ACCESS_DATABASE) );
        addFlag( new CmdArgType("sn", CmdArgType.ARG_NONE, NEW_ACCESS_DATABASE ) );
        addFlag( new CmdArgType("r" , CmdArgType.ARG_MANDATORY, BASE_REVISION       ) );
        addFlag( new CmdArgType("t" , CmdArgType.ARG_NONE, COPY_TIP_ONLY       ) );
        addFlag( new CmdArgType("p" , CmdArgType.ARG_NONE, COPY_53_PROJECT_LISTS ) );
        addFlag( new CmdArgType("w" , CmdArgType.ARG_NONE, COPY_53_HIERARCHY   ) );
        addFlag( new CmdArgType("z" , CmdArgType.ARG_NONE, RECURSE_PROJECTS    ) );

        addHelpString( I18n.getStr(VmCopyCmd.class, "VMCOPY_HELP_D",  "  -d<destination>   Destination entity path."				   ) );
        addHelpString( I18n.getStr(VmCopyCmd.class, "VMCOPY_HELP_AC", "  -ac               Copy the archives with versioned items."   ) );
        addHelpString( I18n.getStr(VmCopyCmd.class, "VMCOPY_HELP_CC", "  -cc               Copy the source configuration file."       ) );
        addHelpString( I18n.getStr(VmCopyCmd.class, "VMCOPY_HELP_CN", "  -cn               Create a new configuration file."		       ) );
        addHelpString( I18n.getStr(VmCopyCmd.class, "VMCOPY_HELP_SC", "  -sc               Copy the source access database."   	   ) );
        addHelpString( I18n.getStr(VmCopyCmd.class, "VMCOPY_HELP_SN", "  -sn               Create a new access database."		   ) );
        addHelpString( I18n.getStr(VmCopyCmd.class, "VMCOPY_HELP_R",  "  -r<revision>      Copy the specified revision."			   ) );
        addHelpString( I18n.getStr(VmCopyCmd.class, "VMCOPY_HELP_T",  "  -t                Copy tip revision only."				   ) );
        addHelpString( I18n.getStr(VmCopyCmd.class, "VMCOPY_HELP_W",  "  -w                Copy based on VM 5.3/6.0 project archive lists."       ) );
        addHelpString( I18n.getStr(VmCopyCmd.class, "VMCOPY_HELP_Z",  "  -z                Recursively copy versioned files in subprojects." ) );
    }


    /**
     * Gives back an instance of this command.
     */
    public static VmCopyCmd getCmd( PvcsCmdSet cmdSet ) {
        VmCopyCmd vmCopyCmd = new VmCopyCmd();
        vmCopyCmd.init( cmdSet );
        return vmCopyCmd;
    }

    /**
     * Main method to invoke the copy command.  Copies the selected items to the
     * destination held in the options.  Without vmcopy-specific options, or when
     * neither the workfile hierarchy nor the project archive lists option is set,
     * the general copy command is used.  The workfile hierarchy option uses the
     * migration logic, and the project archive lists option uses the VM 5.3 copy
     * command.
     *
     * @throws PvcsIoException
     * @throws IOException
     * @throws PvcsCmdArgRequiredException
     * @throws PvcsLockedByOtherException
     * @throws PvcsIdCreationException
     */
    public void copy( CopyCmdOptions options, PvcsSelectionSet selectionSet
                           ) throws PvcsIoException, IOException,
		                            PvcsCmdArgRequiredException, PvcsTypeNotFoundException,
									PvcsIdCreationException, PvcsLockedByOtherException,
									PvcsBadChildTypeException, PvcsNonUniqueNameException,
									PvcsEntityCreationException, PvcsInstantiationException
    {
        // Null here means no vmcopy options were attached; it is tested only after the selection
        // and destination checks, so those errors are raised on every path.
        VmCopyCmdOptions vmCopyOptions = (VmCopyCmdOptions) options.getExtendedOption(VmCopyCmdOptions.class);

        // An empty selection is rejected before any dispatch, so none of the delegate commands
        // ever sees zero items.
        if ( selectionSet.getSize() < 1 )
            throw new PvcsCmdArgRequiredException( I18n.getStr(this, "COPY_SEL_SET_REQ", "This command requires one or more items to copy."));

        if ( options.getDestination() == null )
            throw new PvcsCmdArgRequiredException( I18n.getStr(this, "COPY_DEST_REQ", "The copy command requires a destination."));

        // Order matters: the workfile hierarchy option wins over the project archive lists option
        // when both are set, and the general copy runs when neither is.
        if ( vmCopyOptions == null )
            CopyCmd.getCmd(SuiteCmdSet.getCmdSet()).copy(options, selectionSet); // general copy command
        else if ( vmCopyOptions.getStructureOption()==VmCopyCmdOptions.WORKFILE_HIERARCHY )
            Migrate53Cmd.getCmd(getCmdSet()).migrate(options, selectionSet);   //use migration check-in logic
        else if ( vmCopyOptions.getCopyProjectArchives() )
            Copy53Cmd.getCmd(getCmdSet()).copy(options, selectionSet);         //use Vm53 copy command
        else
            CopyCmd.getCmd(SuiteCmdSet.getCmdSet()).copy(options, selectionSet); // general copy command

        // The delegate's result is not inspected; failures reach the caller only as thrown
        // exceptions.
        return;
    }

    /**
     * Runs the copy with the parsed arguments, printing the name of each
     * copied item unless PCLI_QUIET is set.
     */
    public Object invoke(CmdArgs cmdArgs)
        throws PvcsWrappedException, PvcsCmdArgRequiredException
    {
        VmCmdSet vmCmdSet = (VmCmdSet) getCmdSet();
        // Captured as finals so the anonymous listener can tag every event with this session and
        // print to its error stream.
        final Long sessionId = vmCmdSet.getSystem().getSession().getId();
        final CmdContext context = CmdContext.getCmdContext(vmCmdSet.getSystem().getSession());

        BaseCmdResultListener cmdResultListener = new BaseCmdResultListener(getSystem())  {
            public void reportSuccess(PvcsCmdResultEvent e) {
                // A PCLI_QUIET value other than the empty string suppresses the per-item output.
                if ( PcliVars.getVar( "PCLI_QUIET", null, context ).equals("") ) {
                    String bufferString;
                    Object successObj = e.getSource();
                    // Entities print their name; any other result source prints its toString().
                    if (successObj instanceof PvcsEntity) bufferString = ((PvcsEntity)successObj).getName();
                    else  bufferString = successObj.toString();

                    getErr(sessionId).println(bufferString);
                }
            }
            public void resultAvailable(PvcsCmdResultEvent event) {
                event.setSessionId(sessionId);
                super.resultAvailable(event);
            }
            public void exceptionOccurred(PvcsCmdResultEvent event) throws PvcsListenerException {
                event.setSessionId(sessionId);
                super.exceptionOccurred(event);
            }
        };

        try {
            // The listener is registered before the copy starts so that no result event is missed,
            // and the finally block removes it even when the copy throws.
            vmCmdSet.getThreadListenerAdapter().addCmdResultListener(cmdResultListener);
            try {
                copy((CopyCmdOptions)cmdArgs.getOptions(), cmdArgs.getSelection());
            }
            catch(PvcsCmdArgRequiredException e){
                throw e;
            }
            catch (Exception e) {
                wrapCmdSpecificException(e);
                return null;
            }
        }
        finally {
            vmCmdSet.getThreadListenerAdapter().removeCmdResultListener( cmdResultListener );
        }
        return null;
    }


    protected CmdArgs getNewCmdArgs(){
        CmdArgs cmdArgs = super.getNewCmdArgs();

        CopyCmdOptions options = new CopyCmdOptions();
        // Recursion is off by default and is turned on only by -z.
        options.setRecursive(false);

        VmCopyCmdOptions vmOptions = new VmCopyCmdOptions();
        // The extended options are attached up front so processArg can always fetch them without
        // checking for null.
        vmOptions.setDestination(null);

        options.addExtendedOption(vmOptions);
        cmdArgs.setOptions(options);

        return cmdArgs;
    }


    /**
     * Handles the vmcopy-specific arguments.
     */
    protected boolean processArg(CmdArgType arg, String argValue, CmdContext cmdContext)
                    throws PvcsInstantiationException,
                           PvcsCmdBadArgException,
                           PvcsCmdCancelledException,
                           PvcsCmdCantReadArgFile,
                           PvcsWrappedException
    {
        boolean argUsed = true;

        // The superclass gets the first chance at each argument; only the arguments it declines
        // reach the vmcopy switch.
        if ( !super.processArg(arg, argValue, cmdContext) ) {
            SuiteCmdArgs    cmdArgs     = (SuiteCmdArgs) cmdContext.m_cmdArgs;
            CopyCmdOptions  options     = (CopyCmdOptions) cmdArgs.getOptions();
            VmCopyCmdOptions vmOptions  = (VmCopyCmdOptions) options.getExtendedOption(VmCopyCmdOptions.class);

            switch(arg.getArgCode()) {

                case DESTINATION_ENTITY: {
                    String destPath = "";
                    // A value without a leading slash counts as relative to the current project
                    // path, so with project path /a and value b the result is /a/b.
                    if (!argValue.startsWith("/"))   // relative path was specified so expand to absolute path
                        destPath=MixedFilePath.addLeaf(cmdArgs.m_projectPath, argValue);
                    else
                        destPath=argValue;

                    // Wildcard and escape characters are escaped so the path is looked up
                    // literally and not matched as a pattern.
                    destPath = StringUtil.quoteAndStrip(destPath, "*?[\\"); // Ensure "*", "?", "[",
                              			                                    // and "\" are escaped.

					// see if the specified destination exists
					PvcsEntity entity = null;
					try {
						// When the destination project is missing, each missing level along its
						// path is created as a project.
						entity = this.getProjectRoot(cmdArgs).getEntityByPath(destPath);

						if (entity == null){
							// Vm project does not exist at this path - get the workfile root
							// so we can build the work path of each new project

                            // retrieve Vm registry workfile root location
							String registryRootPath = (String)this.getProjectRoot(cmdArgs).getEntityByPath("/"
								).getPvcsContainer().getPvcsAttributeHelper().getFoundationAttribute(WorkPathAttribute.WORKPATHID);


							// now create the specified Vm destination project, along
							// with any Vm subprojects that must first be created along the way
							ProjectCmdOptions projOpts = new ProjectCmdOptions();
							// thisDirPath grows by one level per token, for example "", then /a,
							// then /a/b for the destination /a/b.
							String thisDirPath = "";
							String thisWorkPathDirName = null;
							// The tokenizer drops empty elements, so repeated or trailing slashes
							// create no project with an empty name.
							StringTokenizer tok = new StringTokenizer(destPath,"/");

							while (tok.hasMoreElements()){
								// get the name of the next sub-directory or destination project
								String nextDirName = tok.nextToken();

								// see if we already have a Vm project at this path
								String nextPath = thisDirPath + "/" + nextDirName;
								PvcsEntity entity2 = null;
								// Levels that already exist are kept as they are; only the missing
								// ones are created, from the top down, so every parent exists
								// before its child.
								entity2 = this.getProjectRoot(cmdArgs).getEntityByPath(nextPath);

								if (entity2 == null){

									PvcsEntity parentEntity=null;
									if (thisDirPath.equals("")){
										// parent is the root project
										parentEntity = this.getProjectRoot(cmdArgs).getEntityByPath("/");
									}else{
										// parent is the project at the path built so far
										parentEntity = this.getProjectRoot(cmdArgs).getEntityByPath(thisDirPath);
									}

									// The same ProjectCmdOptions object is reused at each level,
									// and all three fields are reset before each call.
									projOpts.setEntity(parentEntity);
									projOpts.setProjectName(nextDirName);
									// The work path mirrors the project path under the registry
									// root, so project /a/b gets the work path root + /a/b.
									projOpts.setWorkPath(registryRootPath + thisDirPath + "/" + nextDirName);

									VmCmdSet.getCmdSet().newProject(projOpts);
								}

								// set up the next path element
								thisDirPath = thisDirPath + "/" + nextDirName;

							}   // end while (loop through each sub-directory)

							// we've now created each sub-directory level, so now grab the
							// one just specified
							entity = this.getProjectRoot(cmdArgs).getEntityByPath(destPath);

                        } // end if (entity == null)
					} // end try
                    catch (Exception e) {
						// A failure here is wrapped, and if that returns normally, entity can
						// still be null, which clears the destination and makes copy() reject the
						// command.
						wrapCmdSpecificException(e);
					}

					if (entity != null)
						options.setDestination(entity.getPvcsContainer());
					else
						options.setDestination(null);
				}
				break;

                case COPY_ARCHIVES:
                    vmOptions.setArchiveOption(VmCopyCmdOptions.COPY);
                    break;

                case COPY_CONFIG_FILE:
                    vmOptions.setConfigurationOption(VmCopyCmdOptions.COPY);
                    break;

                case NEW_CONFIG_FILE:
                    vmOptions.setConfigurationOption(VmCopyCmdOptions.CREATE_NEW);
                    break;

                case COPY_ACCESS_DATABASE:
                    vmOptions.setAccessDbOption(VmCopyCmdOptions.COPY);
                    break;

                case NEW_ACCESS_DATABASE:
                    vmOptions.setAccessDbOption(VmCopyCmdOptions.CREATE_NEW);
                    break;

                case RECURSE_PROJECTS:
                    options.setRecursive(true);
                    break;

				// A base revision implies copying only that revision, and forces archives to be
				// copied.
				case BASE_REVISION:
					vmOptions.setBaselineRevision(argValue);
					vmOptions.setCopyLatestRevOnly(true);
					vmOptions.setArchiveOption(VmCopyCmdOptions.COPY);
					break;

				// Tip-only also forces archives to be copied, because the archive option is
				// overwritten with COPY.
				case COPY_TIP_ONLY:
					vmOptions.setCopyLatestRevOnly(true);
                    vmOptions.setArchiveOption(VmCopyCmdOptions.COPY);
					break;

				case COPY_53_PROJECT_LISTS:
					vmOptions.setCopyProjectArchives(true);
					break;

				case COPY_53_HIERARCHY:
					vmOptions.setStructureOption(VmCopyCmdOptions.WORKFILE_HIERARCHY);
					break;

                // Returning false lets the caller treat the argument as unrecognised by this
                // command.
                default:
                    argUsed = false;
                    break;
            }
        }

        return argUsed;
    }
}
