package pvcs.cmd;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Vector;

import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsMethodInvocationException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.i18n.S;
import pvcs.session.PvcsSession;
import pvcs.suite.OpenOptions;
import pvcs.system.PvcsSystem;
import pvcs.system.SessionPool;
import pvcs.util.NativeEnvironment;
import pvcs.util.StringUtil;
import pvcs.util.VectorUtils;
import pvcs.util.WhichOS;
import pvcs.vm.vms.UserFunction;

/**
 *  This class is responsible for running PCLI commands, scripts, functions or external programs.
 */
public class RunCmd extends PvcsCmd {
    //**********************************************************************
    // Command info
    //**********************************************************************

    /**
     *  The name of this command: Run.
     */
    public final static String CMD_NAME = I18n.getStr(RunCmd.class, "RUN_CMD_NAME", "run");

    /**
     *  A summary of this command's function.
     */
    public final static String CMD_SUMMARY = I18n.getStr(RunCmd.class, "RUN_CMD_SUMMARY", "Run - Executes PCLI commands or external programs. The PCLI commands can be" + S.CR + "    in a script file, in a function that was previously defined, or a" + S.CR + "    single command directly specified.");

    /**
     *  This command's syntax.
     */
    public final static String CMD_SYNTAX = I18n.getStr(RunCmd.class, "RUN_CMD_SYNTAX", "Syntax: Run [-b] [-ns] [<I/O_args>] -s<file_name> [<arg>...]" + S.CR +
                                                        "        or" + S.CR +
                                                        "        Run [-b] [-ns] [<I/O_args>] -f<func_name> [<arg>...]" + S.CR +
                                                        "        or" + S.CR +
                                                        "        Run [-b] [-ns] [I/O_args>] -e <external_command_line>" + S.CR +
                                                        "        or" + S.CR +
                                                        "        Run [-b] [-ns] [I/O_args>] <pcli_command_line>" + S.CR +
                                                        "  Where:" + S.CR +
                                                        "    <I/O_args are the redirection options: ->, ->>, -xo, -xe, -ao, -ae," + S.CR +
                                                        "      -vo, iva, -vi." + S.CR +
                                                        "    <file_name> specifies a PCLI script file." + S.CR +
                                                        "    <func_name> specifies a PCLI function." + S.CR +
                                                        "    <external_command_line> specifies an external program." + S.CR +
                                                        "    <pcli_command_line> specifies a PCLI command.");

    StringBuffer m_outBytes = new StringBuffer("");

    //**********************************************************************
    // Flag argument codes
    //**********************************************************************

    /**
     * Flag argument ID for script file.
     */
    public static final int SCRIPT_FILE = 501;

    /**
     * Flag argument ID for external command.
     */
    public static final int EXTERNAL_CMD = 502;

    /**
     * Flag argument ID for function to run.
     */
    public static final int FUNCTION = 503;

    /**
     * Flag argument ID for background.
     */
    public static final int BACKGROUND = 504;

    /**
     * Flag argument ID for variable assignment.
     */
    public static final int VARASSIGN = 505;

    /**
     *  Flag argument ID for redirecting output and error to a file.
     */
    public static final int IO_OUT_ERR = 506;

    /**
     *  Flag argument ID for redirecting output to a file.
     */
    public static final int IO_OUT = 507;

    /**
     *  Flag argument ID for redirecting error output to a file.
     */
    public static final int IO_ERR = 508;

    /**
     *  Flag argument ID for appending to a file with the ao option.
     */
    public static final int APPEND_OUT = 509;

    /**
     *  Flag argument ID for appending to a file with the ae option.
     */
    public static final int APPEND_ERR = 510;

    /**
     *  Flag argument ID for redirecting standard output to a variable.
     */
    public static final int IO_TO_VAR = 511;

    /**
     *  Flag argument ID for redirecting standard output to an array.
     */
    public static final int IO_TO_ARRAY = 512;

    /**
     *  Flag argument ID for setting the start index of an array.
     */
    public static final int ARRAY_INDEX = 513;

    /**
     * Flag argument ID for preventing strip of command.
     */
    public static final int NO_STRIP = 514;

    /**
     * Flag argument ID for quiet mode.
     */
    public static final int QUIET = 515;

    /**
     * Flag argument ID for forcing a No response to Yes/No queries.
     */
    public static final int AUTO_NO = 516;

    /**
     * Flag argument ID for forcing a Yes response to Yes/No queries.
     */
    public static final int AUTO_YES = 517;

    /**
     * Flag argument ID for suppressing prompts.
     */
    public static final int NO_PROMPT = 518;

    /**
     * Flag argument ID for the -xl option, which enables the SCMCB_RBS open option.
     */
    public static final int SCMB_RBS = 519;

    private static final String EXTERNAL_VAR_CLUE = new String("varisset");

    // Each thread keeps its own value, so a background run and a foreground run do not see
    // each other's redirection.
    private static final ThreadLocal<Boolean> m_redirecting = ThreadLocal.withInitial(() -> Boolean.FALSE);

    //**********************************************************************
    //* Cmd methods
    //**********************************************************************

    /**
     *  This method will return an initialized run command object.
     *  @param cmdSet  The caller's command set, if any.
     */
    public static RunCmd getCmd(PvcsCmdSet cmdSet) {
        RunCmd obj = new RunCmd();
        obj.init(cmdSet);
        return obj;
    }

    /**
     *  Builds the command line for an external program, wrapping it in the platform shell
     *  when shCommand is set.
     */
    public static String[] getExternalCommand(String args[], boolean shCommand) {
        StringBuffer cmd = new StringBuffer();
        cmd.append(args[0]);
        for (int i = 1; i < args.length; i++) {


            // While output is redirected on Windows, an argument wrapped in single quotes is
            // wrapped in doubled double quotes as well. For example, 'a b' becomes ""'a b'"". The
            // args array is changed in place.
            if (m_redirecting.get()) {
                if (WhichOS.isWindows()) {
                    if (args[i].startsWith("'") && args[i].endsWith("'")) {
                        args[i] = "\"\"" + args[i] + "\"\"";
                    }
                }
            }


            // Arguments are joined with single spaces. The joined string is used only for the
            // shell form; the direct form passes args unchanged.
            cmd.append(" " + args[i]);
        }

        String str = cmd.toString();

        String[] stringTokens = null;

        // Without shCommand the args array is returned as is, for direct exec. With it, the joined
        // line is handed to "sh -c", "command.com /c" (Windows 95/98) or "cmd.exe /c".
        if (WhichOS.isUnix()) {
            if (!shCommand) {
                stringTokens = args;
            } else {
                stringTokens = new String[3];
                stringTokens[0] = "sh";
                stringTokens[1] = "-c";
                stringTokens[2] = str;
            }
        } else {

            if ((WhichOS.isWindows95()) || (WhichOS.isWindows98())) {
                if (!shCommand) {
                    stringTokens = args;
                } else {
                    stringTokens = new String[3];
                    stringTokens[0] = "command.com";
                    stringTokens[1] = "/c";
                    stringTokens[2] = str;
                }
            } else {
                if (!shCommand) {
                    stringTokens = args;
                } else {
                    stringTokens = new String[3];
                    stringTokens[0] = "cmd.exe";
                    stringTokens[1] = "/c";
                    stringTokens[2] = str;
                }

            }
        }
        return stringTokens;
    }

    /**
     * Creates the command and registers its flags and help strings.
     */
    public RunCmd() {
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
        addFlag(new CmdArgType(">", CmdArgType.ARG_MANDATORY, IO_OUT_ERR));
        addFlag(new CmdArgType("ao", CmdArgType.ARG_MANDATORY, APPEND_OUT));
        addFlag(new CmdArgType("ae", CmdArgType.ARG_MANDATORY, APPEND_ERR));
        addFlag(new CmdArgType("b", CmdArgType.ARG_OPTIONAL, BACKGROUND));
        addFlag(new CmdArgType("e", CmdArgType.ARG_NONE, EXTERNAL_CMD));
        addFlag(new CmdArgType("f", CmdArgType.ARG_MANDATORY, FUNCTION));
        addFlag(new CmdArgType("d", CmdArgType.ARG_MANDATORY, VARASSIGN));
        addFlag(new CmdArgType("s", CmdArgType.ARG_MANDATORY, SCRIPT_FILE));
        addFlag(new CmdArgType("vo", CmdArgType.ARG_MANDATORY, IO_TO_VAR));
        addFlag(new CmdArgType("va", CmdArgType.ARG_MANDATORY, IO_TO_ARRAY));

        addFlag(new CmdArgType("vi", CmdArgType.ARG_MANDATORY, ARRAY_INDEX));
        addFlag(new CmdArgType("xo", CmdArgType.ARG_MANDATORY, IO_OUT));
        addFlag(new CmdArgType("xe", CmdArgType.ARG_MANDATORY, IO_ERR));
        addFlag(new CmdArgType("ns", CmdArgType.ARG_OPTIONAL, NO_STRIP));
        addFlag(new CmdArgType("q", CmdArgType.ARG_NONE, QUIET));
        addFlag(new CmdArgType("n", CmdArgType.ARG_NONE, AUTO_NO));
        addFlag(new CmdArgType("y", CmdArgType.ARG_NONE, AUTO_YES));
        addFlag(new CmdArgType("np", CmdArgType.ARG_NONE, NO_PROMPT));
        addFlag(new CmdArgType("xl", CmdArgType.ARG_NONE, SCMB_RBS));

        addHelpString(I18n.getStr(RunCmd.class, "HELP_RUN_OUT_ERR",
                                  "  -><file_name>     Redirects output to the specified file. Creates the file" + S.CR +
                                  "                      if it does not exist."));
        addHelpString(I18n.getStr(RunCmd.class, "HELP_RUN_OUT_ERR_APPEND",
                                  "  ->><file_name>    Appends output to an existing file."));
        addHelpString(I18n.getStr(RunCmd.class, "HELP_RUN_ERR_APPEND",
                                  "  -ae<file_name>    Appends error messages to the specified file, if the" + S.CR +
                                  "                      file exists."));
        addHelpString(I18n.getStr(RunCmd.class, "HELP_RUN_OUT_APPEND",
                                  "  -ao<file_name>    Appends standard output to the specified file, if the file" + S.CR +
                                  "                      exists."));
        addHelpString(I18n.getStr(RunCmd.class, "HELP_B",
                                  "  -b[<variable_name>]" + S.CR +
                                  "                    Runs the command in the background. Optionally, specify a" + S.CR +
                                  "                      variable name in which to place the status when the" + S.CR +
                                  "                      command completes."));
        addHelpString(I18n.getStr(RunCmd.class, "HELP_E",
                                  "  -e <program_name>" + S.CR +
                                  "                    Executes an external program, such as an operating system" + S.CR +
                                  "                      command, in the native operating system shell. Note that" + S.CR +
                                  "                      you must enter a space after the -e option."));
        addHelpString(I18n.getStr(RunCmd.class, "HELP_F",
                                  "  -f<function_name>" + S.CR +
                                  "                    Executes a PCLI function by name."));
        addHelpString(I18n.getStr(RunCmd.class, "HELP_S",
                                  "  -s<script_name>   Executes PCLI commands contained in a script file."));
        addHelpString(I18n.getStr(RunCmd.class, "HELP_RUN_ARRAY_OUT",
                                  "  -va<variable_name>" + S.CR +
                                  "                    Redirects standard ouput to the specified variable." + S.CR +
                                  "                      This option creates an array variable with the array" + S.CR +
                                  "                      elements determined by the PCLI_IFS variable."));
        addHelpString(I18n.getStr(RunCmd.class, "HELP_RUN_ARRAY_INDEX",
                                  "  -vi<index>        Sets the integer to use to start numbering the variable" + S.CR +
                                  "                      array. The option works in conjunction with the -va" + S.CR +
                                  "                      option."));
        addHelpString(I18n.getStr(RunCmd.class, "HELP_RUN_VAR_OUT",
                                  "  -vo<variable_name>" + S.CR +
                                  "                    Redirects standard ouput to the specified variable."));
        addHelpString(I18n.getStr(RunCmd.class, "HELP_RUN_ERR",
                                  "  -xe<file_name>    Redirects error messages to the specified file."));
        addHelpString(I18n.getStr(RunCmd.class, "HELP_RUN_OUT",
                                  "  -xo<file_name>    Redirects standard output to the specified file."));
        addHelpString(I18n.getStr(RunCmd.class, "HELP_RUN_NO_STRIP",
                                  "  -ns               Prevents extra stripping of quotes on the command to run."));
        addHelpString(I18n.getStr(RunCmd.class, "HELP_RUN_QUIET",
                                  "  -q                Quiet mode.  Only report errors."));
        addHelpString(I18n.getStr(RunCmd.class, "HELP_RUN_AUTO_NO",
                                  "  -n                Force No response to all Yes/No queries."));
        addHelpString(I18n.getStr(RunCmd.class, "HELP_RUN_AUTO_YES",
                                  "  -y                Force Yes response to all Yes/No queries."));
    }

    //-------------------------------------------------------------------
    /**
     *  This method will execute this command. In background mode the command runs in its own
     *  thread, the optional result variable is set when it completes, and null is returned.
     *  Otherwise the result is stored in the PCLI variable "?" and returned.
     */
    public Object run(RunCmdOptions options, PvcsSelectionSet args) throws PvcsWrappedException, PvcsCmdArgRequiredException, PvcsInstantiationException, PvcsCommandNotFoundException, PvcsMethodInvocationException, InvocationTargetException, PvcsMethodInvocationException, PvcsCmdInvalidFlagException, PvcsCmdUnnecessaryArgException, PvcsCmdArgMissingException, PvcsCmdBadArgException, PvcsCmdCancelledException, PvcsCmdCantReadArgFile {
        CmdContext cContext = getCmdContext();
        PvcsSession session = getSystem().getSession();
        // In background mode the work runs on a new thread with a nested context marked as
        // background, and this call returns null straight away.
        if (options.isBackground()) {


            // run session in its own thread
            final CmdContext bgContext = CmdContext.nestedContext(cContext);
            bgContext.setBackground(true);

            Runnable runner = new Runnable() {

                public void run() {
                    Object obj = null;
                    RunCmdListener listener = options.getRunCmdListener();
                    // A pooled thread may take this runner before start(); the starter holds the
                    // lock until this thread's session is bound and registered.
                    synchronized (this) {
                        CmdContext.setCmdContext(getSystem().getSession(), bgContext);
                    }

                    try {
                        obj = runIt(options, args, bgContext);
                    } catch (ThreadDeath e) {
                        throw e;
                    } catch (Throwable e) {
                        getErrLog().show(e, MsgProcessor.ERROR);
                        if (listener != null) {
                            listener.processError(e);
                        }
                        obj = new Integer( -1);
                    } finally {

                        // The -b variable, if named, receives the result or -1 even on failure.
                        // The thread then clears its context and unbinds its session.
                        String res = options.getResultName();
                        if ((res != null) && (res.length() > 0)) {
                            PcliVars.setVar(res, obj, bgContext);
                        }
                        if (listener != null) {
                            listener.runComplete(options, args);
                        }
                        PvcsSession threadSession = getSystem().getSession();
                        CmdContext.clearCmdContext(threadSession);
                        getCmdSet().getCmdProcessor().endingThread(Thread.currentThread());
                        getSystem().unBindSession(threadSession);
                    }
                } // end run
            };

            Thread t;
            synchronized (runner) {
                t = getSystem().bindRunnable(runner, true,
                                             Thread.currentThread().getPriority(), false);

                // The new thread is bound to a session from the caller's pool and registered
                // against the caller's session (which hands on its run context) before it runs.
                SessionPool pool = ((SessionPool)session.getValue("pvcs.system.SessionPool")) ;
                PvcsSession starterSession = pool.bindPvcsSession(t);

                getSystem().registerSession(starterSession, session);
            }

            t.start();
            getCmdSet().getCmdProcessor().startingThread(t);

            return null;
        } else {
            Object obj = runIt(options, args, cContext);

            // store the result in the PCLI variable "?"
            PcliVars.setVar("?", obj, cContext);
            return obj;
        }
    }


    public Object runIt(RunCmdOptions options,
                        PvcsSelectionSet inArgs,
                        CmdContext cContext)
    throws PvcsWrappedException,
    PvcsCmdArgRequiredException,
    PvcsInstantiationException,
    PvcsCommandNotFoundException,
    PvcsMethodInvocationException,
    InvocationTargetException,
    PvcsMethodInvocationException,
    PvcsCmdInvalidFlagException,
    PvcsCmdUnnecessaryArgException,
    PvcsCmdArgMissingException,
    PvcsCmdBadArgException,
    PvcsCmdCancelledException,
    PvcsCmdCantReadArgFile {
        getOut();
        getErr();

        PrintWriter m_writer = cContext.m_writer;
        PrintWriter m_errWriter = cContext.m_errWriter;
        MsgProcessor m_errLog = cContext.m_errLog;

        // redirectIo may replace the context writers. The originals are saved just above so the
        // finally block can close only the writers created here and then restore the originals.
        StringWriter strWriter = redirectIo(options, cContext);

        // m_redirecting holds this thread's value. It is saved here and restored in finally so
        // nested Run calls unwind it.
        boolean prevRedirecting = m_redirecting.get();

        // Redirection is recognised only by a change of writer identity. A -vo or file option both
        // replace the writer.
        if ((cContext.m_writer != m_writer) || (cContext.m_errWriter != m_errWriter)) {
            m_redirecting.set(true);
        }

        PvcsCmdEvent cmdEvent = getCmdSet().beginCommand(CMD_NAME, inArgs);

        try {
            String args[];
            int argsLength = inArgs.getSize();
            if (argsLength > 0) {
                //holds args that are passed to function being executed
                //but not the args to Run
                args = new String[argsLength];
                for (int i = 0; i < argsLength; i++) {
                    args[i] = (String)inArgs.getSelection(i);
                }
            } else {
                args = new String[0];
            }

            if (options.isExternal()) {
                //arg[0]:           external command
                //the remaining args: its arguments
                PvcsUserWriter writer = (PvcsUserWriter)PvcsSystem.getSystem().getInterface(PvcsUserWriter.class);

                Object[] output = writer.execExternal(options, args);
                // When the external result has two elements, the captured output is written to the
                // context writer, which is the variable's writer when -vo was given.
                if ((output != null) && (output.length == 2)) {
                    cContext.m_writer.write( (String)output[1]);
                }
                // output[0] is the exit code.
                return output[0];
            }

            PcliFunction func = null;
            String scriptFile = null;

            if (options.isScript()) {
                func = new PcliFunction(cContext.m_function);
                func.importScript(options.getScriptFile(), cContext);
                scriptFile = options.getScriptFile();
            } else {
                String funcName = options.getFunction();
                if (funcName == null) {
                    // With no -s or -f, the remaining words are run as a single PCLI command in a
                    // temporary function. No words means nothing to run.
                    if (args.length > 0) {
                        func = new PcliFunction(cContext.m_function, true);
                        func.insertCmd(args, cContext);
                        return func.exec(null, cContext, options.getVarList());
                    } else {
                        throw new PvcsCmdArgRequiredException();
                    }
                } else {
                    // -f looks the function up in the current context's function; an unknown name
                    // is wrapped as PcliFunctionNotFoundException.
                    func = cContext.m_function.getFunction(funcName);
                    if (func == null) {
                        throw new PvcsWrappedException(new PcliFunctionNotFoundException(funcName));
                    }
                } // end func
            } //end of else

            return func.exec(args, cContext, options.getVarList(), scriptFile);

        } catch (FileNotFoundException ex) {
            throw new PvcsWrappedException(ex);
        } finally {
            getCmdSet().endCommand(cmdEvent);
            getOut().flush();
            getErr().flush();

            // Captures into the output variable before the writers are closed and restored. This
            // is a no-op when strWriter is null, which covers the case with no variable output.
            captureIo(strWriter, options, cContext);
            if (cContext.m_writer != m_writer) {
                cContext.m_writer.close();
            }
            if (cContext.m_errWriter != m_errWriter) {
                cContext.m_errWriter.close();
            }

            if (strWriter != null) {
                try {
                    strWriter.close();
                } catch (Exception e) {
                }
            }
            // put the redirection back
            cContext.m_writer = m_writer;
            cContext.m_errWriter = m_errWriter;
            cContext.m_errLog = m_errLog;
            m_redirecting.set(prevRedirecting);
        }
    }

    public Object[] execExternal(RunCmdOptions options, String[] args) throws PvcsWrappedException,
    PvcsInstantiationException,
    PvcsCommandNotFoundException {
        Process proc = null;
        boolean shCommand = false;
        CmdContext cContext = getCmdContext();

        //save original output writers
        PrintWriter m_writer = cContext.m_writer;
        PrintWriter m_errWriter = cContext.m_errWriter;
        StringWriter strWriter = new StringWriter();

        // choose where the program's output goes
        if ( (options.getVarOut() != null) && !(options.getVarOut().equals(""))) {
            cContext.m_writer = new PrintWriter(strWriter);
        } else if (options.getOutWriterHandle() != null) {
            PvcsUserWriter writer = (PvcsUserWriter)PvcsSystem.getSystem().getInterface(PvcsUserWriter.class);
            cContext.m_writer = new UserWriterProxy(options.getOutWriterHandle(), writer);
        }

        if (options.getErrWriterHandle() != null) {
            PvcsUserWriter writer = (PvcsUserWriter)PvcsSystem.getSystem().getInterface(PvcsUserWriter.class);
            cContext.m_errWriter = new UserWriterProxy(options.getErrWriterHandle(), writer);
        }

        Vector vars = options.getVarList();

        String envVar[] = null;
        // The environment is built only when -d, -q, -n, -y or -np added variables. Those entries
        // come after the ambient ones, so they win over an ambient variable of the same name.
        // Otherwise envVar stays null and the child inherits this process's environment.
        if (vars.size() > 0) {


            //  Grab current ambient variables
            String env[] = NativeEnvironment.getVariables();


            //concat this list with pcli variables and ambient variables
            envVar = new String[vars.size() + env.length];
            System.arraycopy(env, 0, envVar, 0, env.length);

            //  concat the pcli variables after the existing ones
            System.arraycopy(vars.toArray(), 0, envVar, env.length, vars.size());

        }


        //Set temporary environment variables for PCLI_ID
         String pcli_id = PcliVars.getVar("PCLI_ID", null, cContext);

        if (pcli_id != null && !pcli_id.equals("")) {
            String pcliDBUser = "";
            String pcliDBPass = "";

            // PCLI_ID is split at the first ':' into user and password. For example, "bob:pw"
            // gives user "bob" and password "pw"; "bob" gives only a user; ":pw" gives only a
            // password; "bob:" gives an empty password.
            int ind = pcli_id.indexOf(":");

            if (ind == -1) {
                pcliDBUser = pcli_id;
            } else if (ind == 0) {
                pcliDBPass = pcli_id.substring(1, pcli_id.length());
            } else {
                pcliDBUser = pcli_id.substring(0, ind);
                if (ind < (pcli_id.length() - 1)) {
                    pcliDBPass = pcli_id.substring(ind + 1, pcli_id.length());
                }
            }
            try{
                UserFunction.PvcsSetEnvCredentialsExternal(pcliDBUser,pcliDBPass);
                // A built environment was copied before the two variables were set, so they are
                // added at its end as well, where they win over the copied values as here.
                if (envVar != null) {
                    envVar = Arrays.copyOf(envVar, envVar.length + 2);
                    envVar[envVar.length - 2] = "EVENTUSERID=" + pcliDBUser;
                    envVar[envVar.length - 1] = "EVENTPASSWORD=" + pcliDBPass;
                }
            } catch(Exception e1){
                // A failure to set the credentials is printed and ignored, and the command still
                // runs.
                System.out.println(e1.getMessage());
            }
        }


        // on Windows, append '.com' to a bare "command" program name
        if (WhichOS.isWindows() &&
            args[0].equalsIgnoreCase("command")) {
            args[0] += ".com";
        }

        try {
            // Runs at most twice. On Windows, a first failure without the shell sets shCommand and
            // retries through cmd.exe or command.com. Anywhere else, or after the retry, the
            // failure is wrapped as a PvcsIoException.
            for (;;) {
                String[] stringTokens = null;
                if (WhichOS.isWindows()) {
                    stringTokens = getExternalCommand(args, shCommand);
                } else {
                    // elsewhere run through sh -c when redirecting or passing an environment
                    stringTokens = getExternalCommand(args, m_redirecting.get() || envVar != null);
                }

                try {

                    // Case1: Redirect I/O, or pass the built environment
                    if (m_redirecting.get() || envVar != null) {
                        Runtime rt = Runtime.getRuntime();
                        proc = rt.exec(stringTokens, envVar);
                        Integer exit = new Integer(execIO(proc));

                        // strWriter is always non-null here, so the two-element result is always
                        // returned. runIt writes element 1 to the context writer.
                        if (strWriter != null) {
                            return new Object[] {
                                exit, strWriter.toString()};
                        } else {
                            return new Object[] {
                                exit};
                        }
                    } else { // Case2: Don't redirect I/O

                        // Not redirecting: the tokens after the first are rejoined with spaces and
                        // handed to the native executor together with the program name. envVar is
                        // null on this path.
                        String execStr = new String();
                        for (int x = 1; x < stringTokens.length; x++) {
                            execStr += stringTokens[x];
                            if (x != stringTokens.length - 1) {
                                execStr += " ";
                            }
                        }

                        int rtn = UserFunction.PvcsExecuteExternal(stringTokens[0],execStr);

                        return new Object[] {
                            new Integer(rtn)};
                    }

                } catch (Exception ex) {
                    // on Windows retry once through the command shell
                    if (WhichOS.isWindows() && !shCommand) {
                        shCommand = true;
                        continue;
                    }

                    throw new PvcsWrappedException(new PvcsIoException(I18n.getStr(RunCmd.class,
                            "CANT_RUN_CMD",
                            "Could not execute \"{0}\" \"{1}\"",
                            new Object[]{args[0],
                            ex.getMessage()})));
                }
            } // end loop
        } finally {
            // Restores the writers that the output or variable selection above replaced, whether
            // the command succeeded or failed.
            cContext.m_writer = m_writer;
            cContext.m_errWriter = m_errWriter;
        }
    }


    //-------------------------------------------------------------------
    /**
     *  Runs the command with the parsed options and selection. Any exception is passed to
     *  wrapCmdSpecificException.
     *
     *  @param args The arguments to a command.
     */
    public Object invoke(CmdArgs args) throws PvcsWrappedException, PvcsCmdArgRequiredException {
        try {
            return run((RunCmdOptions)args.getOptions(), args.getSelection());

        } catch (Exception e) {
            wrapCmdSpecificException(e);
            return null;
        }
    }

    //-------------------------------------------------------------------
    /**
     *  Parses the command line held in the context: flag arguments first, then the remaining
     *  arguments, and finally validates them.
     *
     *  @param cContext The context passed around to all commands.
     *  @exception PvcsCmdInvalidFlagException Not a valid flag argument for this command.
     *  @exception PvcsCmdUnnecessaryArgException Some unincluded argument is specified.
     *  @exception PvcsCmdArgMissingException Missing an argument.
     *  @exception PvcsCmdBadArgException Bad argument.
     *  @exception PvcsCmdCancelledException Warned user about something and user chose to cancel.
     *  @exception PvcsCmdCantReadArgFile A file containing arguments could not be read.
     *  @exception PvcsWrappedException
     */
    public void parse(CmdContext cContext) throws PvcsInstantiationException,
    PvcsCmdInvalidFlagException,
    PvcsCmdUnnecessaryArgException,
    PvcsCmdArgMissingException,
    PvcsCmdBadArgException,
    PvcsCmdCancelledException,
    PvcsCmdArgRequiredException,
    PvcsCmdCantReadArgFile,
    PvcsWrappedException {
        cContext.m_cmdArgs = getNewCmdArgs();
        int ndx = cContext.m_cmdIndex;
        String[] flagArg = new String[1];
        // Flag arguments are read until the first non-flag word. That word and every word after it
        // become arguments of the command being run, even if they look like flags.
        for (ndx = cContext.m_cmdIndex + 1; ndx < cContext.m_cmdline.length; ndx++) {
            flagArg[0] = null;
            CmdArgType cmdType = parseArg(cContext.m_cmdline, ndx, flagArg);
            if (cmdType == NO_FLAG_ARG_TYPE) {
                break;
            }
            processArg(cmdType, flagArg[0], cContext);
        }
        for (; ndx < cContext.m_cmdline.length; ndx++) {

            // the "no flag" type is used to translate the subsequent arguments
            // into arguments for this command

            processArg(NO_FLAG_ARG_TYPE, cContext.m_cmdline[ndx], cContext);
        }

        validateArgs(cContext);
    }

    protected CmdArgs getNewCmdArgs() {
        CmdArgs args = super.getNewCmdArgs();
        args.setOptions(new RunCmdOptions());
        return args;
    }

    //-------------------------------------------------------------------
    /**
     *  Appends an argument to the selection, stripping its quotes unless -ns was given.
     *  @param cContext The context passed around to all commands.
     *  @param fullArg the argument to append.
     */
    protected void appendSelection(CmdContext cContext, String fullArg) throws PvcsWrappedException {
        // Without -ns, each argument has its quotes stripped here. The same argument may already
        // have been stripped in processArg.
        if (! ( (RunCmdOptions)cContext.m_cmdArgs.getOptions()).isNoStrip()) {
            fullArg = StringUtil.quoteAndStrip(fullArg, null);
        }
        cContext.m_cmdArgs.appendSelection(fullArg);
    }

    //-------------------------------------------------------------------
    /**
     *  Given an already parsed flag argument type and the command line, this method will parse the
     *  command line and set All the variables necessary to run this command. This will be used when
     *  running this command from the command line.
     *
     *  @param flagArg A parsed flag argument type
     *  @param arg the given argument
     *  @param cContext The context passed around to all commands.
     *  @exception PvcsCmdBadArgException Bad argument.
     *  @exception PvcsCmdCancelledException Warned user about something and user chose to cancel.
     *  @exception PvcsCmdCantReadArgFile A file containing arguments could not be read.
     *  @return true if the arg was processed successfully
     *  @throws PvcsWrappedException
     */
    protected boolean processArg(CmdArgType flagArg, String arg,
                                 CmdContext cContext)
    throws PvcsInstantiationException,
    PvcsCmdBadArgException,
    PvcsCmdCancelledException,
    PvcsCmdCantReadArgFile,
    PvcsWrappedException {

        if (super.processArg(flagArg, arg, cContext)) {
            return true;
        } else {
            // Stripping happens before the switch, so every flag value is unquoted. A flag with no
            // value must still give a string to charAt below.
            arg = StringUtil.quoteAndStrip(arg, null);
            RunCmdOptions options = (RunCmdOptions)cContext.m_cmdArgs.getOptions();
            switch (flagArg.getArgCode()) {
                case SCRIPT_FILE:
                    options.setScriptFile(arg);
                    break;

                case EXTERNAL_CMD:
                    options.setExternal(true);
                    break;

                case FUNCTION:
                    options.setFunction(arg);
                    break;

                case BACKGROUND:
                    options.setBackground(true);
                    options.setResultName(arg);
                    break;

                case VARASSIGN:
                    options.addVar(arg);
                    break;

                case IO_OUT_ERR:

                    // "->file" redirects, "->>file" appends

                    String outFile = arg;

                    // "->>file" reaches this point as ">file": the leading '>' means append, and
                    // the rest is the file name. The same file is used for both stdout and stderr.
                    if (arg.charAt(0) == '>') { // appending is only for opt ->>
                        outFile = arg.substring(1);

                        options.setOutAppend(true);
                        options.setErrAppend(true);
                    }

                    options.setOutFile(outFile);
                    options.setErrFile(outFile);

                    break;

                case IO_OUT:
                    options.setOutFile(arg);
                    break;

                case IO_ERR:
                    options.setErrFile(arg);
                    break;

                case APPEND_OUT:
                    options.setOutFile(arg);
                    options.setOutAppend(true);
                    break;

                case APPEND_ERR:
                    options.setErrFile(arg);
                    options.setErrAppend(true);
                    break;

                case IO_TO_VAR:
                    options.setVarOut(arg);
                    break;

                case IO_TO_ARRAY:
                    options.setVarOut(arg);
                    options.setVarArray(true);
                    break;

                case ARRAY_INDEX:
                    options.setVarIndex(arg);
                    break;

                case NO_STRIP:
                    options.setNoStrip(true);
                    break;

                case QUIET:
                    // -q, -n, -y and -np work only by adding PCLI variables to the run's variable
                    // list. For -e, these also become environment entries of the child.
                    options.addVar("PCLI_QUIET=1");
                    break;

                case AUTO_NO:
                    options.addVar("PCLI_YN=N");
                    break;

                case AUTO_YES:
                    options.addVar("PCLI_YN=Y");
                    break;

                case NO_PROMPT:
                    options.addVar("PCLI_NP=1");
                    break;
                case SCMB_RBS:
                    // Takes effect only when all four client environment variables are present. It
                    // then stores OpenOptions in the current session, during parsing rather than
                    // at run time.
                    setSCMB_RBS();
                    break;

                default:
                    return false;
            }
        }
        return true;
    }

    private void setSCMB_RBS() {
        if ( (getClientEnvVarValue("OPENMAKE_SERVER") != null) &&
            (getClientEnvVarValue("OPENMAKE_REMOTE") != null) &&
            (getClientEnvVarValue("VMMBI03") != null) &&
            (getClientEnvVarValue("VMMBI24") != null)) {
            OpenOptions oo = new OpenOptions();
            oo.setSCMCB_RBS(true);
            getSystem().getSession().putValue("OpenOptions", oo);
        }
    }

    /**
     * Returns the value after "name=" in the first matching environment entry, or null when there
     * is no match or the lookup failed.
     */
    private static String getClientEnvVarValue(String name) {
        String value = null;
        try {
            String prefix = name + "=";

            String[] var = NativeEnvironment.getVariables();
            for (int i = 0; i < var.length; i++) {
                if (var[i].startsWith(prefix)) {
                    value = var[i].substring(prefix.length());
                    break;
                }
            }
        } catch (Exception e) {
            System.out.println("getClientEnvironment() Failed " + e.toString());
            e.printStackTrace();
        }
        return value;
    }

    protected StringWriter redirectIo(RunCmdOptions options,
                                      CmdContext cContext)
    throws PvcsWrappedException {
        String outfile = options.getOutFile();
        String errfile = options.getErrFile();
        String varOut = options.getVarOut();
        boolean outAppend = options.isOutAppend();
        boolean errAppend = options.isErrAppend();
        options.isVarArray();

        // m_outWriterToVar starts true and is cleared only by an output file. It is set true again
        // when output goes to a variable.
        cContext.m_outWriterToVar = true;

        if (outfile != null) {
            cContext.setOut(outfile, outAppend);
            cContext.m_outWriterToVar = false;
        }

        if (errfile != null) {
            // When the error file names the same file as the output, stderr shares the output
            // writer instead of opening the file a second time.
            if (errfile.equals(outfile)) {
                cContext.setErr(cContext.m_writer);
            } else {
                cContext.setErr(errfile, errAppend);
            }
        }


        if (varOut != null) {
            StringWriter strWriter = new StringWriter();
            cContext.m_writer = new PrintWriter(strWriter);
            cContext.m_outWriterToVar = true;
            return strWriter;
        } else {
            options.setOutWriterHandle(cContext.m_outWriterHandle);
            options.setErrWriterHandle(cContext.m_errWriterHandle);

            // for external commands where no variable output value has been set
            // we set it to a special value to grab the output of the external
            // program.

            if (options.isExternal() && cContext.m_outWriterToVar && varOut == null) {
                options.setVarOut(EXTERNAL_VAR_CLUE);
            }

        }
        return null;
    }

    protected void captureIo(StringWriter strWriter,
                             RunCmdOptions options,
                             CmdContext cContext) {
        if (strWriter != null) {
            captureIo(strWriter.toString(), options, cContext);
        }
    }

    protected void captureIo(String input,
                             RunCmdOptions options,
                             CmdContext cContext) {
        String varOut = options.getVarOut();
        String varIndex = options.getVarIndex();
        boolean varArray = options.isVarArray();

        // With -vo the whole output is stored as one value. With -va it is split on CR and LF into
        // array elements, starting at the -vi index.
        if (!varArray) {
            PcliVars.setVar(varOut, varIndex, input, cContext);
        } else {
            String seps = "\r\n";
            Vector tokens = VectorUtils.stringToVector(input, seps);
            String[] value = new String[tokens.size()];
            for (int i = 0; i < value.length; i++) {
                value[i] = (String)tokens.elementAt(i);
            }

            PcliVars.setArray(varOut, varIndex, value, cContext);
        }
    }

    private int execIO(final Process p) throws java.io.IOException {

        InputStream in = p.getInputStream();
        InputStream err = p.getErrorStream();
        PrintWriter writer = getOut();
        final PrintWriter errWriter = getErr();
        final CmdContext context = getCmdContext();
        final PvcsSession otherSession = getSystem().getSession();
        int avail = 0;
        Runnable inputWriter = null;

        // Background commands get no input feeder, so the external process receives nothing from
        // the command's input stream.
        if (!context.isBackground()) {
            // feed the command's input to the process until it exits
            inputWriter = new Runnable() {
                public void run() {

                    PvcsSession session = getSystem().getSession();
                    OutputStream out = p.getOutputStream();


                    // The feeder thread gets its own session, registered against the caller's
                    // session, and the caller's CmdContext is installed. Both are undone in the
                    // finally block.
                    getSystem().registerSession(session, otherSession);

                    CmdContext.setCmdContext(session, context);
                    InterruptableInputStream inputStream = null;

                    try {
                        boolean done = false;
                        inputStream = new InterruptableInputStream(context.getInAsStream());
                        // Forwards the command's input to the process one byte at a time until the
                        // process has exited. Read timeouts and I/O errors only restart the loop,
                        // so the thread ends only when exitValue succeeds.
                        while (!done) {
                            try {
                                p.exitValue();
                                done = true;
                            } catch (IllegalThreadStateException ex) {
                                int read = -1;
                                try {
                                    // Timed read (50) so the loop regains control and rechecks
                                    // exitValue instead of blocking forever on input.
                                    read = inputStream.read(50);

                                    // End of input closes the process's stdin so the program sees
                                    // EOF. The loop keeps polling, and later writes fail and are
                                    // ignored.
                                    if (read == -1) {
                                        out.close();
                                        continue;
                                    }
                                    out.write(read);
                                    out.flush();

                                } catch (InterruptableInputStream.TimeoutException e) {
                                    // we timed out on the read
                                    continue;
                                } catch (InterruptedIOException e) {
                                    // same as above, we timed out
                                    continue;
                                } catch (IOException e) {
                                    continue;
                                }
                            }
                        }
                    } catch (IOException e) {
                        errWriter.println(I18n.getStr(RunCmd.class.getName(),
                                                   "RUN_IO_FAILURE",
                                                   "Can't read input stream for external process."));
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException ex1) {
                            }
                        }
                        // Clears the context, tells the processor the thread ended and unbinds the
                        // session, on every exit path.
                        CmdContext.clearCmdContext(getSystem().getSession());

                        getCmdSet().getCmdProcessor().endingThread(Thread.currentThread());
                        getSystem().unBindSession(session);
                    }
                } //end of run


            };

            Thread t = getSystem().bindRunnable(inputWriter);
            getCmdSet().getCmdProcessor().startingThread(t);
        } // end of inputWriter definition...


        // copy the process's error and standard output until it has exited
        boolean done = false;

        // Copy loop: drain stderr and stdout until neither has data, then poll exitValue. After
        // the exit is first seen, one more full drain runs before returning, so output written
        // just before exit is not lost.
        while (true) {
            boolean otherAvail = false;
            do {
                otherAvail = false;

                // get error or out if you can
                if (err.available() > 0) {
                    // Reads only what available() reports, so the read never blocks. The bytes
                    // are decoded as text with the platform charset.
                    byte[] buffer = new byte[err.available()];
                    int readBytes = err.read(buffer);
                    if (readBytes > 0) {
                        errWriter.write(new String(buffer, 0, readBytes));
                        errWriter.flush();
                    }
                    otherAvail = true;
                }

                if (in.available() > 0) {
                    byte[] buffer = new byte[in.available()];
                    int readBytes = in.read(buffer);
                    if (readBytes > 0) {
                        writer.write(new String(buffer, 0, readBytes));
                        writer.flush();
                    }
                    otherAvail = true;
                }

            } while (otherAvail);

            try {
                if (!done) {
                    // exitValue throws IllegalThreadStateException while the process is still
                    // running; that path sleeps 50 ms and loops again.
                    avail = p.exitValue();
                    done = true;
                } else {
                    // Reached only on the pass after done was set, so the final drain above has
                    // already run.
                    return avail;
                }
            } catch (IllegalThreadStateException ex) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex1) {
                }

            }
        }
    }

    /**
     * Returns at once whenever process is non-null. When process is null, the getErrorStream call
     * below dereferences null.
     */
    private static void checkExec(String cmd, Process process) {
        if (process != null) {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        try {
            InputStream errorStream = process.getErrorStream();
            int c;
            while ((c = errorStream.read()) >= 0) {
                buffer.append((char)c);
            }
        } catch (IOException ex) {
            return;
        }
        if (buffer.length() == 0) {
            return;
        }
        System.out.println(I18n.getStr(RunCmd.class, "EXP_RC_CE", "couldn't execute \"{0}\" {1}",
                                       new Object[] {cmd, buffer}));
    }

    /**
     * This method is used to validate that required arguments were given.
     */
    protected void validateArgs(CmdContext cContext)
    throws PvcsCmdInvalidFlagException,
    PvcsCmdUnnecessaryArgException,
    PvcsCmdArgMissingException,
    PvcsCmdBadArgException,
    PvcsCmdCancelledException,
    PvcsCmdCantReadArgFile,
    PvcsCmdArgRequiredException,
    PvcsWrappedException {
        RunCmdOptions options = (RunCmdOptions)cContext.m_cmdArgs.getOptions();

        // At least one of these is required: a command word, -f, or a non-empty -s. Otherwise the
        // run is rejected during parsing.
        if ( (cContext.m_cmdArgs.getSelection().getSize() == 0) &&
            (options.getFunction() == null) &&
            ( (options.getScriptFile() == null) || (options.getScriptFile().equals("")))) {
            throw new PvcsCmdArgRequiredException(I18n.getStr(RunCmd.class.getName(),
                    "RUN_NEED_CMD",
                    "You must give a command to run."));
        }


    }
}
