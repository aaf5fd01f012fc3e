package pvcs.vm;

import java.util.Enumeration;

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
import pvcs.suite.ListCmdOptions;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityArray;
import pvcs.suite.RecursiveContainerIterator;
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;
import pvcs.util.StringUtil;

/**
 * The <CODE>ListFloatingLabelsCmd</CODE> is an implementation of the
 * <I>List Floating Labels </I> command. It lists entities and their
 * floating labels.
 */

public class ListFloatingLabelsCmd extends SuiteCmd {

    /**
     * The name of the command: "list".
     */
    public static final String  CMD_NAME      = I18n.getStr(ListFloatingLabelsCmd.class, "LIST_FLOATING_LABELS_CMD_NAME",     "list");
    
    /**
     * A summary of the command:
     * "ListFloatingLabels - Lists entities and their floating labels."
     */
    public static final String  CMD_SUMMARY   = I18n.getStr(ListFloatingLabelsCmd.class, "LIST_FLOATING_LABELS_CMD_SUMMARY",  "ListFloatingLabels - Lists entities and their floating labels.");

    /**
     * The syntax of the command:
     * "ListFloatingLabels [-l] [-z] [<entity>]..."
     */
    public static final String  CMD_SYNTAX    = I18n.getStr(ListFloatingLabelsCmd.class, "LIST_FLOATING_LABELS_CMD_SYNTAX", "ListFloatingLabels [-l] [-z] [<entity>]...");


    /**
     * A long listing of entity names, including full parent project paths
     * rather than just leaf names, is preferred
     */
    public static final int LONG_LISTING            = 2001;

    /** Parsable format */
    public static final int FORMAT_PARSABLE             = 2002;

    /** Lists all entities which match the pattern(s) specified. */
    public static final int PATTERN                 = 2003;

    /**
     * Match all of the patterns in the search using a case-insensitive method.
     */
    public static final int PATTERNS_IGNORE_CASE    = 2004;

    /** Lists only entities of the type(s) specified. */
    public static final int SHOWN_ENTITY_TYPE       = 2005;

    /** List all of the entities except the type(s) specified. */
    public static final int HIDDEN_ENTITY_TYPE      = 2006;

    /**
     * Recursively descends into subprojects when looking for entities to list.
     */
    public static final int RECURSE_PROJECTS    = 2007;

    /** Recursively descends into containers of the type specified. */
    public static final int CONTAINER_TYPE      = 2008;



    /**
     * Constructs a new command with its static command line argument
     * processing engine.
     * 
     */
    public  ListFloatingLabelsCmd() {
        // The flags are registered after the base constructor, so they extend whatever arguments
        // the superclass already parses.
        super(CMD_NAME,CMD_SUMMARY,CMD_SYNTAX);

        addFlag(new CmdArgType("l",CmdArgType.ARG_NONE,LONG_LISTING));
        addFlag(new CmdArgType("fp",CmdArgType.ARG_NONE,FORMAT_PARSABLE));
        // The second CmdArgType argument varies by flag here: 0 for switches like -l and -z, 1 for
        // -zt and 2 for -m, -t and -nt, which carry a value.
        addFlag(new CmdArgType("m",CmdArgType.ARG_MANDATORY,PATTERN));
        addFlag(new CmdArgType("i",CmdArgType.ARG_NONE,PATTERNS_IGNORE_CASE));
        addFlag(new CmdArgType("t",CmdArgType.ARG_MANDATORY,SHOWN_ENTITY_TYPE));
        addFlag(new CmdArgType("nt",CmdArgType.ARG_MANDATORY,HIDDEN_ENTITY_TYPE));
        addFlag(new CmdArgType("z",CmdArgType.ARG_NONE,RECURSE_PROJECTS));
        addFlag(new CmdArgType("zt",CmdArgType.ARG_OPTIONAL,CONTAINER_TYPE));

        // Only -l and -z get help strings, so the other flags parse but are not listed in the help
        // output.
        addHelpString(I18n.getStr(ListFloatingLabelsCmd.class, "LIST_HELP_L", "  -l                Lists full entity paths rather than just leaf names."));
        addHelpString(I18n.getStr(ListFloatingLabelsCmd.class, "LIST_HELP_Z", "  -z                Recursively lists entities in subprojects."));
    }

    /**
     * Lists the floating labels of the selected entities, provided as an
     * API call.
     * 
     * 
     * @param cmdOptions
     *            the command options.
     * @param prjTree
     *            the entities to list.
     * @exception PvcsCmdBadArgException
     *                indicates a PvcsCmd argument is bad or invalid
     */
    public void listFloatingLabels(ListCmdOptions cmdOptions,
                                  PvcsSelectionSet prjTree)
                           throws PvcsCmdBadArgException {

        // Every call is bracketed by beginCommand and endCommand, so listeners see a start and an
        // end even when listing throws.
        PvcsCmdEvent evt = getCmdSet().beginCommand(CMD_NAME, cmdOptions, prjTree);

        try {

            listLabels(cmdOptions, prjTree);

        } finally {
            // Runs in finally so the end event pairs with the begin event on both normal and
            // exceptional exit.
            getCmdSet().endCommand(evt);
        }

    }

    /**
     * Invokes the known implementor for this command with the specified command
     * arguments.
     * <p>
     * 
     * @param cmdArgs
     *            the command arguments which include the options and selection
     *            to invoke on.
     * @return always null
     * @exception PvcsCmdArgRequiredException
     *                indicates an argument was not specified which was
     *                required
     * @exception PvcsCmdBadArgException
     *                indicates a PvcsCmd argument is bad or invalid
     * @exception PvcsWrappedException
     *                indicates any other exception which is not specifically a
     *                PvcsCmdException.
     * @see pvcs.cmd.PvcsCmdException
     */
    public Object invoke(CmdArgs cmdArgs) 
                  throws PvcsCmdArgRequiredException, 
                         PvcsCmdBadArgException,
                         PvcsWrappedException {
        try {
            ListCmdOptions options   = (ListCmdOptions)cmdArgs.getOptions();
            // The project root is set before listing so the options carry it for the whole
            // command.
            options.setRoot(getProjectRoot((SuiteCmdArgs)cmdArgs));
            PvcsSelectionSet selSet     = cmdArgs.getSelection();

            // With no entities named on the command line, the current project is listed instead,
            // so the selection is never empty when listing starts.
            if(selSet.isEmpty()) {
                selSet.appendSelection(getCurrentProject((SuiteCmdArgs)cmdArgs));
            }

            listFloatingLabels(options, selSet);

        } catch(Exception e) {
            // Any failure, including a bad argument, is rethrown through wrapCmdSpecificException;
            // if that returns, invoke still returns null.
            wrapCmdSpecificException(e);
        }

        return null;
    }


    /**
     * Gets the semantics for this cmd specific, which include the command
     * arguments which are used to parse the command line and the options which
     * are used to run the command.
     * 
     * @return the semantics for this cmd specific
     */
    protected CmdArgs getNewCmdArgs() {
        CmdArgs args = super.getNewCmdArgs();
        // Supplying ListCmdOptions here is what lets invoke and processArg cast getOptions() to
        // ListCmdOptions.
        args.setOptions(new ListCmdOptions());
        return args;
    }

    /**
     * Process the command line argument specified.
     * <p>
     * If the superclass does not handle the argument, the flags of this
     * command are set on the current options.
     * 
     * @param argType
     *            the argument type
     * @param argValue
     *            a argument value
     * @param context
     *            the context of the command which is used for dispatching
     *            callbacks, which is usually the CmdEngine.
     * @return true if the the argument has been handled, otherwise false which
     *         will call the next command set to process the argument.
     */
    protected boolean processArg(CmdArgType argType,
                                 String argValue,
                                 CmdContext context)
                          throws PvcsInstantiationException,
                                 PvcsCmdBadArgException,
                                 PvcsCmdCancelledException, 
                                 PvcsCmdCantReadArgFile,
                                 PvcsWrappedException {

        // The superclass gets the first chance at each argument, so a flag it already handles is
        // never reinterpreted here.
        if(super.processArg(argType,argValue,context) == true) {
            return true;
        }

        ListCmdOptions options  = (ListCmdOptions)((SuiteCmdArgs)context.m_cmdArgs).getOptions();

        switch(argType.getArgCode()) {
        case LONG_LISTING:
            options.setLongListing(true);
            break;
        case FORMAT_PARSABLE:
            // 1 selects the parsable format
            options.setFormat(ListCmdOptions.FORMAT_PARSABLE);
            break;
        case PATTERNS_IGNORE_CASE:
            options.setPatternsIgnoreCase(true);
            break;
        case PATTERN:
            // Pattern values are passed through quoteAndStrip before being stored.
            options.addPattern(StringUtil.quoteAndStrip(argValue,null));
            break;
        case SHOWN_ENTITY_TYPE:
            options.addShownEntityType(argValue);
            break;
        case HIDDEN_ENTITY_TYPE:
            options.addHiddenEntityType(argValue);
            break;
        case RECURSE_PROJECTS:
            options.setRecursive(true);
            // -z records an empty container type, so plain -z and -zt both switch on recursion and
            // add a container type.
            options.addContainerType("");
            break;
        case CONTAINER_TYPE:
            options.setRecursive(true);
            // -zt still switches on recursion when it carries no value; only the type is skipped.
            if(argValue!=null)
                options.addContainerType(argValue);
            break;
        default:
            // Returning false hands the argument on to the next command set.
            return false;
        }

        return true;
    }


    private void listLabels(ListCmdOptions cmdOptions, PvcsSelectionSet prjTree)
       throws PvcsCmdBadArgException {

        // Get the list of entities to list
        Enumeration e = prjTree.getSelections();
        while(e.hasMoreElements()) {
            processEntity(cmdOptions, (PvcsEntity)e.nextElement());
        }
        // Output is flushed once, after every selected entity has been processed.
        getOut().flush();
    }



    private void processEntity(ListCmdOptions cmdOptions,
                               PvcsEntity entity)
                        throws PvcsCmdBadArgException {

        // Non-container entities in the selection are skipped silently.
        if( entity.isContainer()==false )
            return;

        // A versioned item is listed directly; project, folder and root containers are only
        // descended into when recursion was requested.
        if( entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID) ) {
            PvcsContainer container = entity.getPvcsContainer();
            LabelInfo listsInfo=listChildren(cmdOptions, container);
            // The header and labels are printed only when at least one revision had floating
            // labels, so containers with none produce no output.
            if( listsInfo.m_numRevs > 0 ) {
                printContainerHeader(cmdOptions, container);
                if (cmdOptions.getFormat() == ListCmdOptions.FORMAT_PARSABLE) {
                    // In the parsable format the revision count comes right after the header, so a
                    // reader knows how many revision blocks follow.
                    getOut().print(I18n.getStr(this, "REVISIONS_EQUAL",   "Revisions=") +  listsInfo.m_numRevs + S.CR);
                 }

                 getOut().print(listsInfo.m_string);
            }
        }

        else if( (entity.isA(VmTypeManager.VM_PROJECT_ATTRID) ||
            entity.isA(VmTypeManager.VM_FOLDER_ATTRID) ||
                entity.isA(VmTypeManager.VM_ROOT_ATTRID))
                && cmdOptions.getRecursive() ) {

            PvcsEntityArray subs = entity.getPvcsContainer().getChildren();

            // Descent is depth-first in child order, so output follows the project tree order.
            for( int i=0; i<subs.size(); i++ )
                processEntity(cmdOptions, subs.entityAt(i));
        }
    }


    private void printContainerHeader(ListCmdOptions cmdOptions,
            PvcsContainer container) {

       
       // The blank line separates one container's block from the previous one.
       getOut().println();
       String headerMsg;
       // The parsable format prints the bare entity path; otherwise the path goes into a localized
       // "Contents of ..." message.
       if( cmdOptions.getFormat()==ListCmdOptions.FORMAT_PARSABLE )
          headerMsg=container.getEntityPath();
       else
          headerMsg=I18n.getStr(ListFloatingLabelsCmd.class, "LIST_CONTAINER_HEADER", "Contents of {0}:", container.getEntityPath());
       getOut().println(headerMsg);
    }

    private LabelInfo listChildren(ListCmdOptions cmdOptions,
            PvcsContainer container)
            throws PvcsCmdBadArgException {
            // Only direct children are passed with isSubEntity false; deeper items are reached
            // through listEntity's own iterator.
            Enumeration childEnum  = container.elements();
            LabelInfo listLabel = new LabelInfo();
    
            while (childEnum.hasMoreElements()) {
                listEntity(cmdOptions,(PvcsEntity)childEnum.nextElement(),listLabel,false);
            }
            return(listLabel);
    }
    /**
     *  string results are put into listsInfo.m_string
     *  number of revisions are counted as listsInfo.m_numRevs
     * */
    private void listEntity(ListCmdOptions cmdOptions, 
                            PvcsEntity entity, 
                            LabelInfo listsInfo,
                            boolean isSubEntity)
                     throws PvcsCmdBadArgException {

        // Only revision items carry floating labels; other children add nothing to the result.
        if(!entity.isA(VmTypeManager.REVISIONITEM_ATTRID)) 
           return;

        VmRevisionItem revitem = (VmRevisionItem) entity;
        // 1 requests the floating labels
        Enumeration labels = revitem.getVersionLabels(1);
        if( labels.hasMoreElements() ) {

           // A buffer is built per revision and appended only if the revision has at least one
           // label.
           StringBuffer labelString = new StringBuffer("");
           if( cmdOptions.getFormat()==ListCmdOptions.FORMAT_PARSABLE )
               labelString.append(I18n.getStr(this, "EQUAL_REVISION_EQUAL", "=Revision="));
           else
               labelString.append(S.CR);
           // -l shows the full entity path; otherwise only the leaf name is shown.
           if (cmdOptions.getLongListing() == true) {
        	   // For -l option, add entity path to result
               labelString.append( entity.getEntityPath() + S.CR);
           } else {
        	   // Not -l option, just add entity name
               labelString.append( entity.getName() + S.CR);
           }

           // The labels are counted so the parsable block can be prefixed with its line count.
           int labelCount=0;
           while( labels.hasMoreElements() ) {
               labelCount+=1;
               if( cmdOptions.getFormat()==ListCmdOptions.FORMAT_PARSABLE )
                  labelString.append(I18n.getStr(this, "EQUAL_LABEL_EQUAL",     "=Label="));
               labelString.append( labels.nextElement() );
               labelString.append(S.CR);
           }

           // The prefix is labelCount+1 because the revision name line is counted too; for
           // example, 3 labels give 4, which is the revision line plus three label lines.
           if( cmdOptions.getFormat()==ListCmdOptions.FORMAT_PARSABLE )
               listsInfo.m_string=listsInfo.m_string + Integer.toString(labelCount+1) + S.CR + labelString.toString();
           else listsInfo.m_string=listsInfo.m_string + labelString.toString();
           // m_numRevs counts only revisions that had floating labels; processEntity uses it to
           // decide whether to print anything.
           listsInfo.m_numRevs+=1;
        }

        // isSubEntity true stops a nested call from starting another iterator, since
        // RecursiveContainerIterator already walks the whole subtree.
        if( isSubEntity!=true &&
            cmdOptions.getRecursive() &&
            entity.isContainer() ) {
             RecursiveContainerIterator iter = 
                new RecursiveContainerIterator(entity.getPvcsContainer(),null);
             // Children that fail to load are skipped so one unreadable branch does not end the
             // listing.
             iter.setSkipChildrenFailed(true);
             while( iter.hasMoreElements() ) {
                 listEntity(cmdOptions, (PvcsEntity)iter.nextElement(), listsInfo, true);
             }
        }
    }
}
