/*
 * Implements the Vlog history report command. The constructor registers its flags and help text,
 * and processArg turns each parsed flag into a setting on the LogCmdOptions that getNewCmdArgs
 * creates. invoke is the command-line entry point: it registers a result listener tagged with the
 * session id, calls log, and, when no -f file was given, copies the temporary report file to the
 * context's output and then deletes it. log checks the selection, brackets the work with
 * beginCommand and endCommand, and runs a per-item action over every versioned item, recursing
 * into subprojects when -z was given. It unwraps exceptions that the listener machinery wraps.
 */
package pvcs.vm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.text.ParseException;
import java.util.Date;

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
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchWorkItemException;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsListenerException;
import pvcs.exception.PvcsWrappedException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.i18n.S;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityIterator;
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;
import pvcs.util.CommaSeparatedStringList;
import pvcs.util.PvcsDateTimeFormat;
import pvcs.util.StringUtil;
import pvcs.util.UniqueFiles;
import pvcs.vm.param.LogCmdOptions;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmInvalidDateException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmInvalidRedirectionSpecificationException;
import pvcs.vm.param.VmNoSuchArchiveException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmsDateRangeException;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.WorkPath;

/**
 * The constructor's flag table drives argument parsing, and processArg maps each matched flag's
 * code back to an option setter, so a new flag needs an entry in both places.
 */
public class LogCmd extends SuiteCmd
{
  /**
   * Each of these three strings is looked up through I18n by key, falling back to the inline
   * default text; the name also labels the command event opened in log.
   */
  public static final String CMD_NAME = I18n.getStr(LogCmd.class,
  "LOG_CMD_NAME", "Vlog");

  public static final String CMD_SUMMARY = I18n.getStr(LogCmd.class,
  "LOG_CMD_SUMMARY",
  "Vlog - Report the archive and revision information about the"+S.CR+
  "     specified versioned file or versioned files contained"+S.CR+
  "     in the specified projects.");

  public static final String CMD_SYNTAX = I18n.getStr(LogCmd.class,
  "LOG_CMD_SYNTAX",
  "Syntax: Vlog [<options>] [<entity>]"+S.CR+
  "  Where <entity> specifies a project database, project, folder, or"+
                                                  S.CR+
  "  versioned file for which you want a history report.");

  /** Used to identify the Authors command line argument.
  */
  public static final int AUTHORS = 2001;

  /** Used to identify the Brief command line argument.
  */
  public static final int BRIEF = 2002;

  /** Used to identify the -bc command line argument.
  */
  public static final int BRIEF_DIFFERENCE_TIP = 2003;

  /** Used to identify the -bg command line argument.
  */
  public static final int BRIEF_PROMOTION_GROUPS = 2004;

  /** Used to identify the -bl command line argument.
  */
  public static final int BRIEF_LOCKS = 2005;

  /** Used to identify the -bn command line argument.
  */
  public static final int BRIEF_NEWEST = 2006;

  /** Used to identify the -br command line argument.
  */
  public static final int BRIEF_REVISION = 2007;

  /**
   * Used to identify the -bv command line argument.
   */
  public static final int BRIEF_VERSION = 2008;

  /** Used to identify the DateRangeStart command line argument.
  */
  public static final int DATE_RANGE_START = 2009;

  /** Used to identify the DateRangeEnd command line argument.
  */
  public static final int DATE_RANGE_END = 2010;

  /**
   * Used to identify the -f command line argument; naming a file also switches the report to
   * append mode.
   */
  public static final int OUTPUT_FILE = 2011;

  /** Used to identify the PromotionGroup command line argument.
  */
  public static final int PROMOTION_GROUP = 2012;

  /**
   * Used to identify the -i command line argument.
   */
  public static final int NO_INDENT = 2013;

  /**
   * Used to identify the -l command line argument.
   */
  public static final int LOCKER = 2014;

  /**
   * Used to identify the -o command line argument.
   */
  public static final int OWNER = 2015;

  /**
   * Used to identify the -r command line argument.
   */
  public static final int REVISION = 2016;

  /** Used to identify the Version command line argument.
  */
  public static final int VERSION = 2017;

  /** Used to identify the -z, RecurseProjects, command line argument.
  */
  public static final int RECURSE_PROJECTS = 2018;

  /**
   * Used to identify the -q command line argument, which processArg accepts without changing any
   * option.
   */
  public static final int QUIET = 2019;

    /** Standard data buffer size.
     */
  protected static final int BUFFER_SIZE =   0x1000;

  // -----------------------------------------------------------------
  // Construction
  // -----------------------------------------------------------------

  public LogCmd ()
  {
    // The name, summary and syntax go to the base command before any flags are added.
    super (CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);

    // Each addFlag pairs a flag string, whether it takes a value (mandatory, optional or none) and
    // the code that processArg switches on. With ARG_OPTIONAL the value can be absent, which is
    // why several cases in processArg test for null.
    addFlag (new CmdArgType ("a" , CmdArgType.ARG_MANDATORY,
                             AUTHORS));
    addFlag (new CmdArgType ("b" , CmdArgType.ARG_NONE,
                             BRIEF));
    addFlag (new CmdArgType ("bc", CmdArgType.ARG_OPTIONAL,
                             BRIEF_DIFFERENCE_TIP));
    addFlag (new CmdArgType ("bg", CmdArgType.ARG_OPTIONAL,
                             BRIEF_PROMOTION_GROUPS));
    addFlag (new CmdArgType ("bl", CmdArgType.ARG_OPTIONAL,
                             BRIEF_LOCKS));
    addFlag (new CmdArgType ("bn", CmdArgType.ARG_OPTIONAL,
                             BRIEF_NEWEST));
    addFlag (new CmdArgType ("br", CmdArgType.ARG_OPTIONAL,
                             BRIEF_REVISION));
    addFlag (new CmdArgType ("bv", CmdArgType.ARG_OPTIONAL,
                             BRIEF_VERSION));
    addFlag (new CmdArgType ("ds", CmdArgType.ARG_MANDATORY,
                             DATE_RANGE_START));
    addFlag (new CmdArgType ("de", CmdArgType.ARG_MANDATORY,
                             DATE_RANGE_END));
    addFlag (new CmdArgType ("f", CmdArgType.ARG_MANDATORY,
                             OUTPUT_FILE));
    addFlag (new CmdArgType ("g" , CmdArgType.ARG_MANDATORY,
                             PROMOTION_GROUP));
    addFlag (new CmdArgType ("i", CmdArgType.ARG_NONE,
                             NO_INDENT));
    addFlag (new CmdArgType ("l" , CmdArgType.ARG_OPTIONAL,
                             LOCKER));
    addFlag (new CmdArgType ("o" , CmdArgType.ARG_MANDATORY,
                             OWNER));
    addFlag (new CmdArgType ("r", CmdArgType.ARG_OPTIONAL,
                             REVISION));
    addFlag (new CmdArgType ("v" , CmdArgType.ARG_MANDATORY,
                             VERSION));
    addFlag (new CmdArgType ("z", CmdArgType.ARG_NONE,
                             RECURSE_PROJECTS));
    // -q takes no value; quiet output is governed by the PCLI_QUIET variable that the listener in
    // invoke reads, not by an option set here.
    addFlag (new CmdArgType ("q", CmdArgType.ARG_NONE, QUIET));

    // Help lines are added in the same order as the flags and, like the command strings, use I18n
    // keys with inline defaults.
    addHelpString (I18n.getStr(LogCmd.class, "LOG_HELP_A",
      "  -a<user id>[,<user id>]"+S.CR+
      "                    Report only for revisions by specified authors."));
    addHelpString (I18n.getStr(LogCmd.class, "LOG_HELP_B",
      "  -b                Brief archive information only."));
    addHelpString (I18n.getStr(LogCmd.class, "LOG_HELP_BC",
      "  -bc[<revision>]   Brief report where revision is not the tip."));
    addHelpString (I18n.getStr(LogCmd.class, "LOG_HELP_BG",
      "  -bg[<group>[,<group>]]"+S.CR+
      "                    Brief report showing which revisions are associated"+
                                                  S.CR+
      "                    with promotion groups.  Optionally specify which"+
                                                  S.CR+
      "                    promotion groups to report."));
    addHelpString (I18n.getStr(LogCmd.class, "LOG_HELP_BL",
      "  -bl[<user id>[,<user id>]]"+S.CR+
      "                    Brief report of currently locked revisions.  "+
      "Optionally"+
                                                  S.CR+
      "                    limit the report to locks by specified users."));
    addHelpString (I18n.getStr(LogCmd.class, "LOG_HELP_BN",
      "  -bn[<branch>]     Brief on-line report of the newest revision on the"+
                                                  S.CR+
      "                    specified branch or on the trunk if omitted."));
    addHelpString (I18n.getStr(LogCmd.class, "LOG_HELP_BR",
      "  -br[<revision>|<revision range>|<branch>|<version>|"+
                                         "<version range>]"+S.CR+
      "                    Brief report of revision information.  "+
                                  "Optionally limit"+S.CR+
      "                    to a specified revision, revision range, branch,"+
                                                  S.CR+
      "                    version label, or version label range."));
    addHelpString (I18n.getStr(LogCmd.class, "LOG_HELP_BV",
      "  -bv[<version>]    Brief report of revision numbers that correspond to"+
                                                  S.CR+
      "                    a specified version label.  If the version is "+
                                                "omitted,"+S.CR+
      "                    report on all version labels unless Default Version"+
                                                  S.CR+
      "                    is defined."));
    addHelpString (I18n.getStr(LogCmd.class, "LOG_HELP_DS",
      "  -ds<start date>   Limit report to revisions checked in within the"+
                                                  S.CR+
      "                    specified date range beginning at start date."));
    addHelpString (I18n.getStr(LogCmd.class, "LOG_HELP_DE",
      "  -de<end date>     Limit report to revisions checked in within the"+
                                                  S.CR+
      "                    specified date range ending at end date."));
    addHelpString (I18n.getStr(LogCmd.class, "LOG_HELP_F",
      "  -f< file>          Apped the report to the specified file instead of stdout."));
    addHelpString (I18n.getStr(LogCmd.class, "LOG_HELP_G",
      "  -g<group>         Limit report to the specified promotion group."));
    addHelpString (I18n.getStr(LogCmd.class, "LOG_HELP_I",
      "  -I                Suppress normal branch indentation."));
    addHelpString (I18n.getStr(LogCmd.class, "LOG_HELP_L",
      "  -l[<user id>[,<user id>]]"+S.CR+
      "                    Limit report to locked versioned items.  "+
      "Optionally"+
                                                  S.CR+
      "                    limit the report to revisions locked by "+
                                                    "specified users."));
    addHelpString (I18n.getStr(LogCmd.class, "LOG_HELP_O",
      "  -o<user id>[,<user id>]"+S.CR+
      "                    Limit report to versioned items owned by "+
                                                  "specified users."));
    addHelpString (I18n.getStr(LogCmd.class, "LOG_HELP_R",
      "  -r[<revision>|<revision range>]"+S.CR+
      "                    Limit the report to the specified revision or range"+
                                                  S.CR+
      "                    of revisions. If revision is omitted, report on the trunk"+
                                                  S.CR+
      "                    revision unless Default Version is defined."));
    addHelpString (I18n.getStr(LogCmd.class, "LOG_HELP_V",
      "  -v<version>|<version range>[+]"+S.CR+
      "                    Limit the report to the specified version label or"+
                                                S.CR+
      "                    version label range.  Append a plus sign (+) to"+
                                                S.CR+
      "                    report on all branches originating from a revision"+
                                                  S.CR+
      "                    or range of revisions."));
    addHelpString (I18n.getStr(LogCmd.class, "LOG_HELP_Z",
      "  -z                Recursively report for versioned files in subprojects."));
  }

  /**
   * Runs the report for every entity in the selection using the given options. If no output file
   * is set, a temporary path is stored on baseOptions itself, so a caller holding the same object
   * can find the report afterwards.
   */
  public void log(LogCmdOptions baseOptions, PvcsSelectionSet set )
                 throws PvcsCmdArgRequiredException,
                        IllegalArgumentException,
                        PvcsActionCancelledByUserException,
                        PvcsFileSystemAccessDeniedException,
                        PvcsFileSystemFileBusyException,
                        PvcsFileSystemInvalidFilenameException,
                        PvcsFileSystemNoSuchWorkItemException,
                        VmAccessViolationException,
                        VmInvalidDateException,
                        VmInvalidParameterException,
                        VmInvalidRedirectionSpecificationException,
                        VmNoSuchArchiveException,
                        VmNoSuchRevisionException,
                        PvcsException
  {
      // An empty selection is rejected before beginCommand, so there is no open command event that
      // would need closing.
      if (set.getSize() < 1)
      {
          // The !Vlog command requires one or more entities to operate on.
          throw new PvcsCmdArgRequiredException (
              I18n.getStr(LogCmd.class.getName(), "LOG_SEL_SET_REQ",
                          "This command requires one or more projects or " +
                          "versioned items to report."));
      }

      // getCmdSet is expected to return a VmCmdSet here; any other set type fails with a
      // ClassCastException.
      VmCmdSet cmdSet = (VmCmdSet)getCmdSet();

      // Every beginCommand is paired with the endCommand in the finally block, whether the items
      // succeed or throw.
      PvcsCmdEvent event = cmdSet.beginCommand (CMD_NAME, baseOptions, set);

      try
      {
          // The temporary name is set before the clone below, so every item appends to the same
          // path. invoke later reads this path back from its own options object to echo and delete
          // the file.
          if (baseOptions.getOutputFile() == null)
          {
              baseOptions.setOutputFile(new WorkPath(UniqueFiles.tempName()));
          }
             // The actual work is delegated to each item in the set
             // of items being worked upon.
          final LogCmdOptions options = (LogCmdOptions)baseOptions.clone();

          // performCommandAction calls this action once for each versioned item. It captures the
          // cloned options, so settings made later on baseOptions do not reach the items.
          PvcsCmdResultAction performer
                            = new PvcsCmdResultAction()
          {
              public Object perform(Object item) throws Exception
              {
                  PvcsEntity entity = (PvcsEntity)item;
                  // By default every item shares the cloned options; a per-item copy is made only
                  // when a revision has to be filled in.
                  LogCmdOptions itemOptions = options;

                  // Without a revision each item is reported at its own default label, set on a
                  // copy so that the shared options keep no revision for the later items.
                  if(options.getRevision() == null)
                  {
                      // For example, when neither -r nor -bn gave a value, an item whose default
                      // label is some label L is logged with revision L, while the next item still
                      // sees a null revision and gets its own label.
                      VmVersionedItem vmVersionedItem =
                              VmTypeManager.getVmVersionedItem(entity);
                      itemOptions = (LogCmdOptions)options.clone();
                      itemOptions.setRevision(vmVersionedItem.getDefaultLabel());
                  }
                  // The report itself is produced by the entity's VmVersionable view, and whatever
                  // its log call returns becomes this item's result.
                  VmVersionable vmVersionable
                          = VmTypeManager.getVmVersionable(entity);
                  return vmVersionable.log(itemOptions);
              }
          };

    // controlled by -z switch
    boolean recursive = options.getRecursive();

    // getVersionedItems expands the selected projects and folders into versioned items, descending
    // into subprojects only when recursive is true.
    PvcsEntityIterator versionedItems =
      VmCmdSet.getVersionedItems(set, recursive);

    int numItems;
    // With recursion the iterator cannot report its size in advance, so -1 is passed to mean
    // unknown; otherwise the exact count from size() is passed.
    if(recursive)
    {
      numItems = -1;  // unknown number of items
    }
    else
    {
      numItems = versionedItems.size();
    }

    try
    {
      // Exceptions thrown by the performer arrive here wrapped in a PvcsListenerException.
      PvcsCmdSet.performCommandAction(performer, versionedItems, numItems);
    }
    catch(PvcsListenerException e)
    {
      // The wrapped cause is unwrapped so that callers see the original type. A PvcsException is
      // rethrown as is, and so is a RuntimeException, while any other checked throwable is wrapped
      // in a PvcsWrappedRuntimeException, since log declares no broader checked type.
      Throwable caughtException = e.getCaughtException();
      if(caughtException instanceof PvcsException)
      {
        throw (PvcsException)caughtException;
      }
      else if(caughtException instanceof RuntimeException)
      {
        throw (RuntimeException)caughtException;
      }
      else
      {
        throw new PvcsWrappedRuntimeException(caughtException);
      }
    }
      }
      finally
      {
    // This runs after success, after an unwrapped rethrow, and after the empty-set check has
    // passed, so the command event opened above is always closed.
    cmdSet.endCommand (event);
      }
  }


    /** Main method for invoking from Command Line Interface.
     */
    public Object invoke(CmdArgs cmdArgs) throws PvcsCmdArgRequiredException,
                                        PvcsWrappedException
    {
        // The cast again assumes a VmCmdSet; only the PvcsCmdSet view is needed for the listener
        // adapter and the system.
        PvcsCmdSet cmdSet = (VmCmdSet)getCmdSet();

        // These options were created by getNewCmdArgs and filled in by processArg while the
        // command line was parsed.
        final LogCmdOptions options =
               (LogCmdOptions)cmdArgs.getOptions();

        // Use this session Id for all outputs related to this command.
        final Long sessionId = cmdSet.getSystem().getSession().getId();

            // Set up for displaying succes messages from the command.
        final CmdContext context = CmdContext
                                   .getCmdContext(cmdSet.getSystem()
                                                        .getSession());

        // This becomes true only when the user gave no -f. In that case the report is written to a
        // temporary file that is copied to the console output and deleted after log returns.
        boolean clearOutputFile = false;

        if (options.getOutputFile() == null)
        {
            // Append mode is set here as well as by -f, so the report is always appended to the
            // target file. For the temporary file this lets every item add to the same report.
            options.setAppendReport(true);
            clearOutputFile = true;
        }

        // The listener formats a one-line success message for each item and tags every result or
        // exception event with this command's session id.
        BaseCmdResultListener theListener;

        theListener = new BaseCmdResultListener(getSystem())
                      {
                       public void reportSuccess (PvcsCmdResultEvent rsltEvent)
                       {
                           // A success line is printed only when PCLI_QUIET is an empty string;
                           // any other value silences it.
                           String quietVar = PcliVars.getVar("PCLI_QUIET",
                                                             null, context);

                           if (quietVar.equals(""))
                           {
                               Object obj = rsltEvent.getSource();
                               String entityName;

                               // The line starts with the entity's name when the event source is a
                               // PvcsEntity and with the source's toString otherwise.
                               if (obj instanceof PvcsEntity)
                               {
                                   entityName = ((PvcsEntity)obj)
                                                .getName();
                               }
                               else
                               {
                                   entityName = obj.toString();
                               }

                               Object rslt = rsltEvent.getResult();

                               // When the item's result is a PvcsCmdInfo, its summary is appended
                               // after a space, giving a line of the form "name summary".
                               if (rslt instanceof PvcsCmdInfo)
                               {
                                   entityName = entityName
                                                +" "
                                                +((PvcsCmdInfo)rslt)
                                                .getSummaryInfo();
                               }

                               // Success lines go to getErr for this session, which is separate
                               // from context.getOut, where the report text is copied.
                               getErr(sessionId).println(entityName);
                           }
                       }

                       /** Listener notification of successful performance of
                            the command action into the output from the
                            command.
                            <b>Pre-conditions: None
                            <br>
                            <b>Post-conditions: None
                            @param rsltEvent The <code>PvcsCmdResultEvent</code>
                                      object indicating that the
                                      <code>resultAvailable</code>
                                      event has occurred on the formerly
                                      performed item.
                        */
                       public void resultAvailable(PvcsCmdResultEvent rsltEvent)
                       {
                           // Tag the event with this command's session id.
                           rsltEvent.setSessionId(sessionId);

                           // The session id is set before the base listener handles the event, so
                           // the base handling sees the tagged event.
                           super.resultAvailable(rsltEvent);
                       }

                       public void exceptionOccurred(PvcsCmdResultEvent
                                                     rsltEvent)
                           throws PvcsListenerException
                       {
                           // Tag the event with this command's session id.
                           rsltEvent.setSessionId(sessionId);
                           // Same tagging as resultAvailable, before the base class handles the
                           // exception event; it may throw a PvcsListenerException.
                           super.exceptionOccurred(rsltEvent);
                       }
                      };

        try
        {
            // The listener is added before log runs so that it receives events for every item. The
            // outer finally removes it even when log or the copy throws.
            cmdSet.getThreadListenerAdapter().addCmdResultListener
                   (theListener);

            try
            {
                // log stores the temporary output path in options when no -f was given, and the
                // code below depends on that side effect.
                log (options, cmdArgs.getSelection());

                if (clearOutputFile)
                {
                    // This path is the temporary one that log stored, because clearOutputFile is
                    // true only when no -f set an output file.
                    File outFile = options.getOutputFile().getFile(PvcsWorkItem.READ);
                    PrintWriter out = context.getOut();

                    // If the file cannot be read, for example because nothing was written to it,
                    // the copy is skipped and the delete below still runs.
                    if (outFile.canRead())
                    {
                        BufferedReader src;
                        src = new BufferedReader(
                                 new FileReader(outFile));

                        // The report is copied in chunks of BUFFER_SIZE characters, 4096, and each
                        // chunk goes to the context's output writer.
                        char[] charBuf = new char[BUFFER_SIZE];
                        int readLen = 0;

                        // The loop ends as soon as the reader reports that it is not ready or read
                        // returns -1 at end of file. readLen holds the number of characters
                        // actually read in each pass.
                        while (src.ready() &&
                               (readLen = src.read(charBuf,
                                                   0,
                                                   BUFFER_SIZE)) != -1)
                        {
                            out.write(charBuf, 0, readLen);
                            // Each chunk is flushed right away, so the output appears while the
                            // copy is still running.
                            out.flush();
                        }

                        src.close();
                        src = null;
                    }

                    // The temporary file is deleted whether or not it was readable, so it is not
                    // left behind for the next run.
                    outFile.delete();
                }

                return null;
            }
            catch (PvcsCmdArgRequiredException accessViolation)
            {
                throw accessViolation;
            }
            catch (Exception err)
            {
              // Every other failure, including I/O errors from the copy, is passed to
              // wrapCmdSpecificException. The null return is reached only if that call returns
              // normally.
              wrapCmdSpecificException(err);
              return null;
            }
        }
        finally
        {
            cmdSet.getThreadListenerAdapter().removeCmdResultListener
                   (theListener);
        }
    }

    /**
     * Each new argument set gets its own LogCmdOptions with recursion off, so -z is the only way
     * to turn on recursion into subprojects.
     */
    protected CmdArgs getNewCmdArgs()
    {
        CmdArgs result = super.getNewCmdArgs();

        LogCmdOptions options = new LogCmdOptions();
        options.setRecursive(false);
        result.setOptions(options);

        return result;
    }

    /**
     * Returns true when the argument was handled, either by the base command or by a case below,
     * and false when its code is not one of this command's flags.
     */
    protected boolean processArg(CmdArgType argType,
                                 String arg,
                                 CmdContext context)
                                 throws PvcsInstantiationException,
                                        PvcsCmdCancelledException,
                                        PvcsCmdCantReadArgFile,
                                        PvcsCmdBadArgException,
                                        PvcsWrappedException
    {
        boolean result = true;

        // Let the base cmd try first; handle the argument here
        // only if the base cmd doesn't understand it.

        if (!super.processArg(argType, arg, context))
        {
            // The cast assumes context.m_cmdArgs holds the SuiteCmdArgs whose options
            // getNewCmdArgs set to a LogCmdOptions; flags write straight into that shared options
            // object.
            SuiteCmdArgs cmdargs = (SuiteCmdArgs)context.m_cmdArgs;

            LogCmdOptions options = (LogCmdOptions)cmdargs.getOptions();

            // theArg is the flag's value after StringUtil.quoteAndStrip. Flags that take an
            // optional value test it for null, which is the case when no value was given.
            String theArg = StringUtil.quoteAndStrip(arg, null);

            switch (argType.getArgCode())
            {
                case AUTHORS:
                    // The -a value is treated as a comma-separated list and stored as a vector of
                    // author ids.
                    CommaSeparatedStringList authors = new CommaSeparatedStringList(theArg);
                    options.setAuthors(authors.toStringVector());
                    break;

                case BRIEF:
                    // -b turns off revision details and leaves only the brief archive information.
                    options.setShowRevisions(false);
                    break;

                case BRIEF_DIFFERENCE_TIP:
                    // -bc turns on the different-tip report. A revision is stored only when one is
                    // given, so a bare -bc keeps any revision set by an earlier flag.
                    options.setShowDifferentTip(true);
                    if(theArg != null)
                    {
                        options.setRevision(theArg);
                    }
                    break;

                case BRIEF_PROMOTION_GROUPS:
                    options.setShowPromotionGroup(true);
                    if(theArg != null)
                    {
                        options.setPromotionGroups(
                               new CommaSeparatedStringList(theArg).toStringVector());
                    }
                    break;

                case BRIEF_LOCKS:
                    // With a value, -bl limits the lock report to the listed users. Without one it
                    // sets lockers to null, whereas a bare -l stores a list built from a single
                    // space.
                    options.setShowLockersOnly(true);
                    if(theArg != null)
                    {
                        options.setLockers(
                               new CommaSeparatedStringList(theArg).toStringVector());
                    }
                    else
                    {
                        options.setLockers(null);
                    }
                    break;

                case BRIEF_NEWEST:
                    // -bn always overwrites the revision, even with null. A bare -bn after -r1.2
                    // therefore clears that revision, and log then gives each item its default
                    // label.
                    options.setShowNewest(true);
                    options.setRevision(theArg);
                    break;

                case BRIEF_REVISION:
                    // -br hides the header and, when given a value, uses it as the revision or
                    // range.
                    options.setShowHeader(false);
                    if(theArg != null)
                    {
                        options.setRevision(theArg);
                    }
                    break;

                case BRIEF_VERSION:
                    // -bv reports version labels only. Without a value, any earlier version
                    // setting is left unchanged.
                    options.setShowVersionsOnly(true);
                    if(theArg != null)
                    {
                        options.setVersion(theArg);
                    }
                    break;

                case DATE_RANGE_START:
                    try
                    {
                        // The second argument to parse is false for the start date and true for
                        // the end date. The parsed date must pass checkRange before it is stored.
                        Date tempDate = PvcsDateTimeFormat.parse(theArg, false);
                        VmsDateRangeException.checkRange(tempDate);
                        options.setStartDate(tempDate);
                    }
                    catch (ParseException err)
                    {
                        // On a parse error the expected date format is shown as a warning first,
                        // and then the error is wrapped and thrown, which stops argument
                        // processing.
                        MsgProcessor.getMsgProcessor()
                                    .show(PvcsDateTimeFormat
                                          .describeDesiredFormat(),
                                          MsgProcessor.WARNING);
                        throw new PvcsWrappedException(err);
                    }
		    catch(VmsDateRangeException e)
		    {
			// An out-of-range date is wrapped without a format hint, because its text parsed
			// successfully.
			throw new PvcsWrappedException(e);
		    }
                    break;

                case DATE_RANGE_END:
                    try
                    {
                        Date tempDate = PvcsDateTimeFormat.parse(theArg, true);
                        VmsDateRangeException.checkRange(tempDate);
                        options.setEndDate(tempDate);
                    }
                    catch (ParseException err)
                    {
                        MsgProcessor.getMsgProcessor()
                                    .show(PvcsDateTimeFormat
                                          .describeDesiredFormat(),
                                          MsgProcessor.WARNING);
                        throw new PvcsWrappedException(err);
                    }
		    catch(VmsDateRangeException e)
		    {
			throw new PvcsWrappedException(e);
		    }
                    break;

                case OUTPUT_FILE:
                    // Setting the file here leaves clearOutputFile false in invoke, so the report
                    // stays in this file and is neither echoed nor deleted.
                    options.setOutputFile(new WorkPath(theArg));
                    options.setAppendReport(true);
                    break;

                case PROMOTION_GROUP:
                    // -g writes to the same promotion-group list as -bg, so whichever of the two
                    // comes last on the command line wins.
                    options.setPromotionGroups(
                           new CommaSeparatedStringList(theArg).toStringVector());
                    break;

                case NO_INDENT:
                    // -i turns off the normal branch indentation of the history.
                    options.setIndentHistory(false);
                    break;

                case LOCKER:
                    // -l with a value limits the report to revisions locked by the listed users.
                    if(theArg != null)
                    {
                        options.setLockers(new CommaSeparatedStringList(theArg)
                                        .toStringVector());
                    }
                    else
                    {
                        // A bare -l still stores a non-null list, built from a single space, so
                        // the options hold a lockers list even when no users were named.
                        options.setLockers(new CommaSeparatedStringList(" ")
                                        .toStringVector());
                    }
                    break;

                case OWNER:
                    // -o requires a value, which is split on commas into the list of owners.
                    options.setOwners(new CommaSeparatedStringList(theArg)
                                .toStringVector());
                    break;

                case REVISION:
                    // -r may store null when given without a value. log then fills in each item's
                    // default label on a per-item copy of the options.
                    options.setRevision(theArg);
                    break;

                case VERSION:
                    // -v requires a label or label range, which is stored unchanged.
                    options.setVersion(theArg);
                    break;

                case RECURSE_PROJECTS:
                    // This is the only place recursion is switched on; log reads it back through
                    // getRecursive.
                    options.setRecursive(true);
                    break;

                case QUIET:
                    // -q is accepted here so that it is not rejected as unknown, but it sets no
                    // option.
                    break;

                // Codes that neither the base command nor this switch handle make processArg
                // return false.
                default:
                // The cmdArg is not recognized.  Tell the invocation logic
                // the parameter was NOT correctly handled.

                result = false;
            }
        }

        // The result stays true for every handled flag, including those handled by
        // super.processArg.
        return result;
    }
}
