/*
 * Submits an existing build job from the command line after checking that it matches the given
 * project database and project. The constructor registers the -bj flag, and processArg stores its
 * unquoted value in the options object that getNewCmdArgs installs. invoke reads those options and
 * the selection, attaches a session-bound result listener, and calls merantBuild. merantBuild
 * resolves the project root to check access, then passes a clone of the options to
 * merantBuildWithClonedOptions, which checks the job's first task against the resolved paths,
 * writes the caller's user id and password into every task and submits the job. The shared
 * merantBuildCmdClass field is filled by loadClass the first time a localized string is looked up.
 */
package pvcs.vm;

import pvcs.cmd.BaseCmdResultListener;
import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdArgs;
import pvcs.cmd.CmdContext;
import pvcs.cmd.PcliVars;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdBuildJobAccessException;
import pvcs.cmd.PvcsCmdBuildJobNameException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsCmdSet;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsListenerException;
import pvcs.exception.PvcsLoginException;
import pvcs.exception.PvcsMBAPIException;
import pvcs.exception.PvcsMBConnectionException;
import pvcs.exception.PvcsMBServerInterfaceException;
import pvcs.exception.PvcsSecurityException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.suite.PvcsBadCharInNameException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.PvcsWorkspaceNotFoundException;
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;
import pvcs.util.Debug;
import pvcs.util.StringUtil;
import pvcs.vm.param.MerantBuildCmdOptions;

/**
 * This class is the command object used to submit a ChangeMan Builder job.
 */
public class MerantBuildCmd extends SuiteCmd {
  /**
   * Lookup key for every localized string in this class. Each use site assigns it through
   * loadClass when it is still null, so whichever static initializer runs first sets it and all
   * later uses reuse the same Class.
   */
  static Class merantBuildCmdClass;

  /**
   * Each of the three strings below is read through I18n with a key and an English fallback.
   * CMD_NAME's initializer runs first, so it is the one that fills merantBuildCmdClass.
   */
  public static final String CMD_NAME = I18n.getStr(
      merantBuildCmdClass == null ?
      merantBuildCmdClass = loadClass("pvcs.vm.MerantBuildCmd") :
      merantBuildCmdClass,
      "MERANT_BUILD_CMD_NAME",
      "Build");

  public static final String CMD_SUMMARY = I18n.getStr(
      merantBuildCmdClass == null ?
      merantBuildCmdClass = loadClass("pvcs.vm.MerantBuildCmd") :
      merantBuildCmdClass,
      "MERANT_BUILD_CMD_SUMMARY",
      "Build - Submit the specified ChangeMan Builder job.");

  public static final String CMD_SYNTAX = I18n.getStr(
      merantBuildCmdClass == null ?
      merantBuildCmdClass = loadClass("pvcs.vm.MerantBuildCmd") :
      merantBuildCmdClass,
      "MERANT_BUILD_CMD_SYNTAX",
      "Syntax: Build [<options>]" + S.CR
      + "        The project database and project name which were used to create the" + S.CR
      + "        Build Job must be specified in order to verify access" + S.CR
      + "        to the build job."
  );


  /**
   * Argument code that ties the -bj flag registered in the constructor to the BUILD_JOB_NAME case
   * in processArg. super.processArg is tried first, so if the superclass ever accepted this code,
   * the case here would never run.
   */
  public static final int BUILD_JOB_NAME = 2001;

  /**
   * Default constructor. Adds the build job flag.
   */
  public MerantBuildCmd() {
    super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);

    // Registers -bj under code BUILD_JOB_NAME, so its text reaches processArg. The help string
    // added next describes the same flag.
    addFlag(new CmdArgType("bj", CmdArgType.ARG_MANDATORY, BUILD_JOB_NAME));

    addHelpString(I18n.getStr(
      merantBuildCmdClass == null ?
      merantBuildCmdClass = loadClass("pvcs.vm.MerantBuildCmd") :
      merantBuildCmdClass ,
      "BUILD_HELP_BJ",
      "  -bj<job_name>     Existing ChangeMan Builder job name."));

  }


  public void merantBuild(MerantBuildCmdOptions mgOpt,
                          CmdArgs args,
                          PvcsSelectionSet vSS)
      throws PvcsCmdArgRequiredException,
      PvcsCmdBadArgException,
      PvcsCmdBuildJobNameException,
      PvcsCmdBuildJobAccessException,
      PvcsMBConnectionException,
      PvcsMBServerInterfaceException,
      PvcsMBAPIException {
    // Access is checked before any build job is looked up, so a user without project access fails
    // without contacting the build server.
    checkProjectAccess();
    // The worker receives mgOpt.clone() rather than mgOpt itself.
    merantBuildWithClonedOptions((MerantBuildCmdOptions)mgOpt.clone(),
                                 args,
                                 vSS);
  }


  /**
   * This is the method which does the internal work for the
   * build command. It validates the build job against the project
   * database and project path, puts the session credentials into
   * every task and submits the job.
   */
  protected
  void merantBuildWithClonedOptions(MerantBuildCmdOptions mgOpt,
                                    CmdArgs args,
                                    PvcsSelectionSet vSS)
      throws PvcsCmdArgRequiredException,
      PvcsCmdBadArgException,
      PvcsCmdBuildJobNameException,
      PvcsCmdBuildJobAccessException,
      PvcsMBConnectionException,
      PvcsMBServerInterfaceException,
      PvcsMBAPIException {
    MB_Task task = null;
    MB_Job mbJob = null;
    PvcsEntity vEntity;
    String
        sProjName =
        null,
        sMB_Path = null;

    // At most one selected entry is accepted. An empty selection leaves sMB_Path null, so the
    // project path argument or the root is used instead.
    int iSize = vSS.getSize();
    if (iSize > 1) {
      throw new PvcsCmdBadArgException(
          I18n.getStr(
              (merantBuildCmdClass == null ?
               merantBuildCmdClass = loadClass("pvcs.vm.MerantBuildCmd") :
               merantBuildCmdClass).getName(),
              "BUILD_TOO_MANY_ARGS",
              "Only one optional Entity (project path) is allowed with this command.") );
    }
    if (iSize == 1) {
      // A single entry must be a PvcsEntity that VmSelection recognizes as a project. Any other
      // object, or an entity that is not a project, leaves sMB_Path null and raises the
      // bad-argument error below.
      Object vTemp = vSS.getFirst();
      vEntity = null;
      if (vTemp instanceof PvcsEntity)
        vEntity = (PvcsEntity) vTemp;
      if (vEntity != null) {
        VmSelection vmSelection = new VmSelection(vEntity);
        if (vmSelection.isProject())
          sMB_Path = vmSelection.getProject().getEntityPath();
      }
      if (sMB_Path == null)
        throw new PvcsCmdBadArgException(
            I18n.getStr(
                (merantBuildCmdClass == null ?
                 merantBuildCmdClass = loadClass("pvcs.vm.MerantBuildCmd") :
                 merantBuildCmdClass).getName(),
                "BUILD_INVALID_ARG",
                "The specified Entity is not a recognizable project path.") );
    }

    // Access the optional database parms
    SuiteCmdArgs suiteArgs = (SuiteCmdArgs) args;
    // The cast above assumes the command was given SuiteCmdArgs. The user id and password read
    // here are later written into every task of the job.
    String sPDBPath = suiteArgs.getPDBPath();
    String sProjNamePath = suiteArgs.getProjectPath();
    String sUserId = suiteArgs.getUserID();
    String sPassword = suiteArgs.getUserPassword();

    // The project path argument wins over the selected entity; the root is the default.
    if (sMB_Path != null  &&  !sMB_Path.equals(""))
      sProjName = sMB_Path;
    // For example, a selected /Proj/A with no project path gives /Proj/A; adding a project path
    // /Proj/B gives /Proj/B; with neither, the name becomes "/". sProjName is therefore never null
    // or empty after this block.
    if (sProjNamePath != null  &&  !sProjNamePath.equals(""))
      sProjName = sProjNamePath;
    if (sProjName == null  ||  sProjName.equals(""))
      sProjName = "/";

    // Verbose debug mode echoes the resolved parameters; the password is deliberately left out of this
    // output.
    if (Debug.getMode() == Debug.VERBOSE) {
      getOut().println();
      getOut().println("PDB Path      = " + sPDBPath);
      getOut().println("Project Path  = " + sProjName);
      getOut().println("User ID       = " + sUserId);
      getOut().println(mgOpt.toString());
    }

    // Get some required options
    if (sPDBPath == null  ||  sPDBPath.equals("")) {
      throw new PvcsCmdArgRequiredException(
          I18n.getStr(
              (merantBuildCmdClass == null ?
               merantBuildCmdClass = loadClass("pvcs.vm.MerantBuildCmd") :
               merantBuildCmdClass).getName(),
              "BUILD_NO_PDB_PATH",
              "This command requires a project database path parameter (-pr<project_database>)") );
    }
    // The job name is the value processArg stored from -bj. It is checked after the PDB path, so a
    // command missing both reports the missing PDB path first.
    String sBuildJob = mgOpt.getBuildJobName();
    if (sBuildJob == null  ||  sBuildJob.equals("")) {
      throw new PvcsCmdBuildJobNameException(
          I18n.getStr(
              (merantBuildCmdClass == null ?
               merantBuildCmdClass = loadClass("pvcs.vm.MerantBuildCmd") :
               merantBuildCmdClass).getName(),
              "BUILD_NO_BUILD_JOB_NAME1",
              "This command requires a build job name parameter (-bj<job_name>).") );
    }

    if (Debug.getMode() == Debug.VERBOSE)
      Debug.println("sBuildJobName = " + sBuildJob + "\n");
    MB_API api = new MB_API();
    api.getUser();
    System.getProperty("user.name");

    // A null return means the build server has no job by that name, which is reported as a name
    // error rather than an access error.
    mbJob = api.getBuildJob(sBuildJob, true);

    // Validate the build job against its first task.
    if (mbJob == null) {
      throw new PvcsCmdBuildJobNameException(
          I18n.getStr(
              (merantBuildCmdClass == null ?
               merantBuildCmdClass = loadClass("pvcs.vm.MerantBuildCmd") :
               merantBuildCmdClass).getName(),
              "BUILD_NO_BUILD_JOB_NAME2",
              "ChangeMan Builder did not find the specified build job name.") );
    }
    // Only the first task is compared against the stored database path (VMMBI06) and project name
    // (VMMBI07); the loop further down does not repeat these comparisons for the other tasks.
    task = mbJob.getFirstTask();
    if (task == null) {
      throw new PvcsCmdBuildJobAccessException(
          I18n.getStr(
              (merantBuildCmdClass == null ?
               merantBuildCmdClass = loadClass("pvcs.vm.MerantBuildCmd") :
               merantBuildCmdClass).getName(),
              "BUILD_NO_TASKS",
              "The specified build job has no build machine tasks.") );
    }
    MB_CmdSet taskCmdSet = task.getMB_CmdSet();
    // A missing or empty VMMBI06 value is reported as a job not made from the version manager,
    // which is a different error from a path mismatch.
    String doThisCmdPath = taskCmdSet.getVMMBICmdLineValue("VMMBI06");
    if (doThisCmdPath == null  ||  doThisCmdPath.equals("")) {
      throw new PvcsCmdBuildJobAccessException(
          I18n.getStr(
              (merantBuildCmdClass == null ?
               merantBuildCmdClass = loadClass("pvcs.vm.MerantBuildCmd") :
               merantBuildCmdClass).getName(),
              "BUILD_NO_INTEGRATION_PARMS1",
              "The specified build job was not created from ChangeMan Version Manager.") );
    }
    // The comparison goes through pathsEqual, so a stored C:\PDB\Main matches a given c:/pdb/main,
    // because slashes are normalized and case is ignored.
    if (!pathsEqual(doThisCmdPath, sPDBPath)) {
      throw new PvcsCmdBuildJobAccessException(
          I18n.getStr(
              (merantBuildCmdClass == null ?
               merantBuildCmdClass = loadClass("pvcs.vm.MerantBuildCmd") :
               merantBuildCmdClass).getName(),
              "BUILD_NO_INTEGRATION_PARMS2",
              "The specified project database path does not match the one stored with the build job.") );
    }
    // Unlike VMMBI06, only null is rejected here. An empty stored project name then fails the
    // comparison below, because sProjName is at least "/".
    String projectName = taskCmdSet.getVMMBICmdLineValue("VMMBI07");
    if (projectName == null) {
      throw new PvcsCmdBuildJobAccessException(
          I18n.getStr(
              (merantBuildCmdClass == null ?
               merantBuildCmdClass = loadClass("pvcs.vm.MerantBuildCmd") :
               merantBuildCmdClass).getName(),
              "BUILD_NO_INTEGRATION_PARMS3",
              "The specified build job was not created from ChangeMan Version Manager.") );
    }
    // For example, a job stored with \Proj\A passes for a resolved project path of /proj/a but
    // fails for /Proj/A/ because of the trailing slash.
    if (!pathsEqual(projectName, sProjName)) {
      throw new PvcsCmdBuildJobAccessException(
          I18n.getStr(
              (merantBuildCmdClass == null ?
               merantBuildCmdClass = loadClass("pvcs.vm.MerantBuildCmd") :
               merantBuildCmdClass).getName(),
              "BUILD_NO_INTEGRATION_PARMS4",
              "The specified project name does not match the one stored with the build job.") );
    }
    // Now add the credentials from the ChangeMan VM session to the job
    // Set the username and password parameters in the build job before
    // submitting to the build machine.
    String[] sUserPassword = null;
    // Credentials go into every task, not only the first. A null entry anywhere aborts with the
    // no-tasks error, but tasks earlier in the list have already been rewritten in memory by then.
    MB_Task[] aTasks = mbJob.getTaskList();
    for (int i=0; i<aTasks.length; i++) {
      task = aTasks[i];
      if (task == null) {
        throw new PvcsCmdBuildJobAccessException(
            I18n.getStr(
                (merantBuildCmdClass == null ?
                 merantBuildCmdClass = loadClass("pvcs.vm.MerantBuildCmd") :
                 merantBuildCmdClass).getName(),
                "BUILD_NO_TASKS",
                "The specified build job has no build machine tasks.") );
      }
      taskCmdSet = task.getMB_CmdSet();
      // This overload returns VMMBI16 as a String array, which must have exactly five entries.
      // Only entries 0 and 1 are replaced, with the user id and password exactly as read from the
      // arguments, null included, and the array is then written back to the task.
      sUserPassword = taskCmdSet.getVMMBICmdLineValue("VMMBI16", true);
      if (sUserPassword.length != 5) {
        throw new PvcsCmdBuildJobAccessException(
            I18n.getStr(
                (merantBuildCmdClass == null ?
                 merantBuildCmdClass = loadClass("pvcs.vm.MerantBuildCmd") :
                 merantBuildCmdClass).getName(),
                "BUILD_VMMBI16_PARM_ERROR",
                "The specified build job has an invalid VMMBI16 parameter value.") );
      }
      sUserPassword[0] = sUserId;
      sUserPassword[1] = sPassword;
      taskCmdSet.setVMMBICmdLineValue("VMMBI16", sUserPassword);
    }
    if (Debug.getMode() == Debug.VERBOSE)
      Debug.println(mbJob.toString());
    // Submission is reached only after every task has passed the null and length checks, so one
    // bad task stops the whole job from being sent.
    api.submitBuildJob(mbJob);
  }


  /**
   * The basic invocation method of the Cmd class. All operation
   * is coordinated through this method.
   *
   * @param args An instance of a subclass of CmdArgs which is common to
   * the system and the cmd and provides access to all the information
   * necessary to perform the command. The subclass of CmdArgs is
   * specific to the vc system.
   */
  public
  Object invoke(CmdArgs args)
      throws PvcsCmdArgRequiredException,
      PvcsCmdBadArgException,
      PvcsWrappedException {
    // These casts rely on the options object installed by getNewCmdArgs and filled by processArg.
    MerantBuildCmdOptions mbOpt = (MerantBuildCmdOptions) args.getOptions();
    PvcsSelectionSet vSS = args.getSelection();

    final PvcsCmdSet cmdSet = (VmCmdSet) getCmdSet();
    // The session id is captured before the listener is built, because the listener's methods
    // stamp it on each event and use it to choose the output and error streams.
    final Long sessionId = cmdSet.getSystem().getSession().getId();
    final CmdContext context =
        CmdContext.getCmdContext(cmdSet.getSystem().getSession());

    final BaseCmdResultListener listener = new BaseCmdResultListener(getSystem()) {

        public void reportSuccess(PvcsCmdResultEvent event) {
          // When PCLI_QUIET is empty, each successful result prints the source's entity path, or
          // its string form if it is not an entity. A non-empty value suppresses this output.
          String quiet = PcliVars.getVar("PCLI_QUIET",
                                         null, context);

          boolean cmdFailed = false;
          if (quiet.equals("")) {

            String processedEntity;
            Object source = event.getSource();
            if (source instanceof PvcsEntity)
              processedEntity = ( (PvcsEntity) source).getEntityPath();
            else
              processedEntity = source.toString();

            Object result = event.getResult();
            if (cmdFailed == false)
              getOut(sessionId).println(processedEntity);
            else
              getErr(sessionId).println(processedEntity);
          }
        }

        public void resultAvailable(PvcsCmdResultEvent event) {
          // Each event gets the captured session id before the base listener handles it.
          event.setSessionId(sessionId);
          super.resultAvailable(event);
        }

        public void exceptionOccurred(PvcsCmdResultEvent event)
            throws PvcsListenerException {
          // Exceptions are stamped with the same session id before the base handling, matching
          // resultAvailable.
          event.setSessionId(sessionId);
          super.exceptionOccurred(event);
        }
      };

    try {
      // The listener is attached only while merantBuild runs. The finally block removes it from
      // the adapter after success or failure alike.
      cmdSet.getThreadListenerAdapter().addCmdResultListener(listener);
      try {
        merantBuild(mbOpt, args, vSS);
      }
      catch (PvcsCmdArgRequiredException e) {
        // Missing-argument errors are rethrown unchanged. Every other exception, including the
        // build-job and server exceptions declared by merantBuild, goes through
        // wrapCmdSpecificException.
        throw e;
      }
      catch (Exception e)
      {
        wrapCmdSpecificException(e);
      }
    }
    finally {
      cmdSet.getThreadListenerAdapter().removeCmdResultListener(listener);
    }
    // Every path that does not throw returns null.
    return null;
  }


  protected
  CmdArgs getNewCmdArgs() {
    CmdArgs
        ca = super.getNewCmdArgs();
    // Each new argument set gets a fresh MerantBuildCmdOptions. invoke and processArg both cast
    // getOptions() to this type, so without it those casts would fail.
    ca.setOptions(new MerantBuildCmdOptions());
    return ca;
  }


  /**
   * This method is the processing point for parsed-out Arguments for the
   * Cmd. The Argument is processed and the options in the cmdArgs instance
   * are updated.
   */
  protected
  boolean processArg(CmdArgType cmdArgType,
                     String arg,
                     CmdContext ctx)
      throws PvcsInstantiationException,
      PvcsCmdCancelledException,
      PvcsCmdCantReadArgFile,
      PvcsCmdBadArgException,
      PvcsWrappedException {
    if (super.processArg(cmdArgType, arg, ctx) == true) {
      // Do not process if one has already been successful
      return true;
    }

    // This reaches the same options object that getNewCmdArgs installed, through the argument set
    // held by the parsing context.
    MerantBuildCmdOptions gxOpt
        = (MerantBuildCmdOptions) ( (SuiteCmdArgs) ctx.m_cmdArgs).getOptions();

    boolean result = true;
    switch (cmdArgType.getArgCode()) {
      case BUILD_JOB_NAME:
        // Quotes are stripped from the job name before it is stored. Any other code returns false,
        // which marks the argument as not handled here.
        gxOpt.setBuildJobName(StringUtil.quoteAndStrip(arg, null));
        break;
      default:
        result = false;
    }
    return result;
  }


  /**
   * Compares two paths and returns them equal if
   * they match. The comparison is case insensitive.
   */
  private boolean pathsEqual(String source, String target) {
    // Only backslashes are rewritten, so other differences still count. For example, /Proj/A and
    // /Proj/A/ compare unequal, while \PROJ\a and /proj/A compare equal.
    String sourceMod =
        source.replace('\\', '/'); // Normalize slashes
    String targetMod
        = target.replace('\\', '/'); // Normalize slashes
    return sourceMod.equalsIgnoreCase(targetMod);
  }


  /**
   * Check access permission to project by resolving the project root
   * for the command's arguments.
   */
    private void checkProjectAccess() throws
      PvcsCmdArgRequiredException,
      PvcsCmdBadArgException,
      PvcsSecurityException {
      // The arguments come from the command context, not from merantBuild's parameters.
      // getProjectRoot is called only for the exceptions it may throw, and its result is
      // discarded.
      SuiteCmdArgs suiteArgs =
          (SuiteCmdArgs) getCmdContext().m_cmdArgs;
      String intro =
          "The requesting user does not have access to the specified project. ";
      try {
          getProjectRoot(suiteArgs);
      }
      catch (PvcsBadCharInNameException b) {
          // Each of the five caught failure kinds becomes a PvcsSecurityException. Its message
          // fills the {0} placeholder with the shared intro sentence, followed by a short reason
          // in parentheses.
          throw new PvcsSecurityException(
              I18n.getStr((merantBuildCmdClass == null ?
               merantBuildCmdClass = loadClass("pvcs.vm.MerantBuildCmd") :
               merantBuildCmdClass).getName(),
                          "BUILD_SECURITY_1",
                          "{0} (Invlid character in name)",
                          intro));
      }
      catch (PvcsLoginException l) {
          throw new PvcsSecurityException(
              I18n.getStr((merantBuildCmdClass == null ?
               merantBuildCmdClass = loadClass("pvcs.vm.MerantBuildCmd") :
               merantBuildCmdClass).getName(),
                          "BUILD_SECURITY_2",
                          "{0} (Login failed)",
                          intro));
      }
      catch (PvcsFileSystemAccessDeniedException a) {
        throw new PvcsSecurityException(
            I18n.getStr((merantBuildCmdClass == null ?
             merantBuildCmdClass = loadClass("pvcs.vm.MerantBuildCmd") :
             merantBuildCmdClass).getName(),
                        "BUILD_SECURITY_3",
                        "{0} (File system accces denied)",
                        intro));
      }
      catch (PvcsRootHandlerNotFoundException h) {
          throw new PvcsSecurityException(
              I18n.getStr((merantBuildCmdClass == null ?
               merantBuildCmdClass = loadClass("pvcs.vm.MerantBuildCmd") :
               merantBuildCmdClass).getName(),
                          "BUILD_SECURITY_4",
                          "{0} (Root handler not found)",
                          intro));

      }
      catch (PvcsWorkspaceNotFoundException w) {
          throw new PvcsSecurityException(
              I18n.getStr((merantBuildCmdClass == null ?
               merantBuildCmdClass = loadClass("pvcs.vm.MerantBuildCmd") :
               merantBuildCmdClass).getName(),
                          "BUILD_SECURITY_5",
                          "{0} (Workspace not found)",
                          intro));
      }
  } // end of checkProjectAccess

    /**
    * Loads a class by name.
    * ClassNotFoundException is converted to NoClassDefFoundError
    */
   static Class loadClass(String className) {
     try {
       // Every lazy fill of merantBuildCmdClass goes through here. Because a missing class
       // surfaces as an Error rather than a checked exception, the static field initializers can
       // call this without a try block.
       return Class.forName(className);
     } catch (ClassNotFoundException e) {
       throw new NoClassDefFoundError(e.getMessage());
     }
   }
} // end of class MerantBuildCmd
