package pvcs.cmd;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsMethodInvocationException;
import pvcs.exception.PvcsSecurityException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.i18n.S;
import pvcs.suite.BuildNumber;
import pvcs.util.FixedStreamTokenizer;
import pvcs.util.PvcsStreamTokenizer;
import pvcs.util.VectorUtils;

/**  
   A PCLI function: a list of parsed command lines plus the functions nested in it.
*/

public class PcliFunction {
    /**
     * Status codes stored in "?" when a command fails. OK is zero and every failure code is
     * negative, so exec can tell failures from plain return values.
     */
    public static final int OK = 0;
    public static final int INSTANTIATION = -1;
    public static final int COMMAND_NOT_FOUND = -2;
    public static final int WRAPPED = -3;
    public static final int INVOCATION_TARGET = -4;
    public static final int METHOD_INVOCATION = -5;
    public static final int INVALID_FLAG = -6;
    public static final int UNNECESSARY_ARG = -7;
    public static final int ARG_MISSING = -8;
    public static final int BAD_ARG = -9;
    public static final int CANT_READ_ARG_FILE = -10;
    public static final int ARG_REQUIRED = -11;
    public static final int PRIVILEGE_ALERT = -12;
    public static final int UNKNOWN = -13;

    // Keywords recognized by the script parser.
    public static final String IN = "in";
    public static final String FOR = "for";
    public static final String IF = "if";
    public static final String ELIF = "elif";
    public static final String ELSE = "else";
    public static final String WHILE = "while";

    private String m_name = null;
    PcliFunction m_parent = null;
    boolean m_isBuiltIn = false;
    Hashtable m_functions = new Hashtable();
    PcliCmdLine[] m_cmds;
    int m_nextNumber = 0;
    String m_file = null;
    BufferedReader m_input = null; // pcli -i: exec reads more command lines from here
    private FixedStreamTokenizer m_inputTokens = null;

    /**
     * Builds a location prefix for error messages. It returns "" for lines added by insertCmd
     * without a file, which carry lineno -1 and a null file.
     */
    public static String formatLinenoMsg(PcliCmdLine cl) {
	if (cl.m_lineno < 0 ||
	    null == cl.m_file) {
	    return "";
	}

	return I18n.getStr(pvcs.cmd.PcliFunction.class,
			       "PCLI_LINENO_MSG", 
			       "(Line: {0} of file: \"{1}\")", 
			       new Object[] 
		   { Integer.toString(cl.m_lineno),
		     cl.m_file });
    }

    /**
     * Splits an alias value into words, using the IFS separators of the context.
     */
    public static Vector wordSplit(String str, CmdContext ctx) {
	return VectorUtils.stringToVectorSmart(str, 
					       PcliVars.getIFS(ctx));
    }

    /**
     * Test entry point: parses the script named by args[0] into an empty top-level function. It
     * does not execute it.
     */
    public static void main(String[] args) {
	PcliFunction pf = new PcliFunction();
	CmdContext ctx = new CmdContext();

	try {
	    pf.importScript(args[0], ctx);
	} catch (FileNotFoundException e) {
	    e.printStackTrace();
	}
    }

    public PcliFunction() {}

    /**
     * Nested functions inherit the parent's file name so their error messages name the same
     * script. Every constructor that takes a parent needs a non-null parent.
     */
    public PcliFunction(PcliFunction parent, String name) {
        m_parent = parent;
        m_isBuiltIn = false;
	m_file = parent.m_file;
	
	m_name = name;
    }

    public PcliFunction(PcliFunction parent) {
        m_parent = parent;
        m_isBuiltIn = false;
	m_file = parent.m_file;
    }

    public PcliFunction(PcliFunction parent,
                        boolean isBuiltIn,
			String name) {
        m_parent = parent;
        m_isBuiltIn = isBuiltIn;
	m_file = parent.m_file;
	
	m_name = name;
    }

    public PcliFunction(PcliFunction parent,
                        boolean isBuiltIn) {
        m_parent = parent;
        m_isBuiltIn = isBuiltIn;
	m_file = parent.m_file;
    }

    public String getName() {
	return m_name;
    }

    public void setName(String name) {
	m_name = name;
    }

    /**
     * Resolves a name in this function first, then up the parent chain. Inner definitions
     * therefore hide outer ones with the same name. It returns null only when no ancestor has the
     * name.
     */
    public PcliFunction getFunction(String functionName) {
        PcliFunction f = (PcliFunction)m_functions.get(functionName);

        if (null != f)
            return f;
        else {
            if (null == m_parent)
                return null;
            else
                return m_parent.getFunction(functionName);
        }
    }

    public Object exec(String[] exec_argv,
		       CmdContext parent_ctx,
		       Vector addtlOutputListeners) {
	return exec(exec_argv, parent_ctx, addtlOutputListeners, null, false);
    }

    public Object exec(String[] exec_argv,
		       CmdContext parent_ctx,
		       Vector addtlOutputListeners,
		       boolean runInBackground) {
	return exec(exec_argv, parent_ctx, addtlOutputListeners, null, runInBackground);
    }

    public Object exec(String[] exec_argv,
		       CmdContext parent_ctx,
		       Vector addtlOutputListeners,
		       String cmdName) {
	return exec(exec_argv, parent_ctx, addtlOutputListeners, cmdName, false);
    }

    /**
     * Runs every stored command line in a new nested context. It returns the last command's
     * result, or an Integer status when that command failed. It returns null without running
     * anything when there is no context or no commands. With pcli -i's input, it then runs the
     * lines read from it until the end of the input or exit.
     */
    public Object exec(String[] exec_argv,
		       CmdContext parent_ctx,
		       Vector addtlOutputListeners,
		       String cmdName,
		       boolean isInBackGround) {
        Object ret = null;
        int status = OK;

        if ((null == parent_ctx) ||
            (this.m_cmds == null && m_input == null)) {
            return null;
        }

        CmdContext ctx = 
	    CmdContext.nestedContext(parent_ctx,
				       this,
				       addtlOutputListeners);
        ctx.setBackground(isInBackGround);

	CmdProcessor cp = ctx.m_cmdProcessor;
	// The session's current context and the result listener's stack are switched here. The outer
	// finally restores both, even when a loop exception is rethrown.
	CmdContext.setCmdContext(cp.getSystem().getSession(), ctx);

	// Add the nested CmdContext.
	CommandResultListener s = 
	    CommandResultListener.getCommandResultListener();
	s.pushContext(ctx);

	try {
	    // Initialize PCLI specific language variables
	    PcliVars.setLocalVar("PCLI_VERSION", 
				  BuildNumber.VM_API_VERSION,
				  ctx);

	    // Initialize supported parameter stuff
	    if (null != cmdName) {
		PcliVars.setLocalVar("0", cmdName, ctx);
	    }
	    // Built-in bodies created for for, while and if get no positional parameters of their own.
	    // Their "#" is forced to "0".
	    if (!isBuiltIn()) { //$ Only functions that are not built in get positional parms.
		if (null == exec_argv || exec_argv.length <= 0) {
		    PcliVars.setLocalVar("#",
					  "0",
					  ctx);
		} else {
		    // Sets $# to the count, $1..$n to each word, and $* to all words joined by single
		    // spaces. For argv {"a","b"} this gives #=2, 1=a, 2=b, *="a b"; the substring drops
		    // the trailing space.
		    StringBuffer cmdstr = new StringBuffer();
		    PcliVars.setLocalVar("#",
					  exec_argv.length,
					  ctx);
		    for (int i = 0; i < exec_argv.length; i++) {
			PcliVars.setLocalVar(Integer.toString(i+1),
					      exec_argv[i],
					      ctx);
			cmdstr.append(exec_argv[i] + " ");
		    }
		    PcliVars.setLocalVar("*", 
					  cmdstr.toString().substring(0, cmdstr.length()-1),
					  ctx);
		}
	    } else {
		PcliVars.setLocalVar("#",
				      "0",
				      ctx);
	    }

	    for (int cmdIndex = 0; 
		 cmdIndex < (m_cmds == null ? 0 : m_cmds.length) || (m_input != null && readInput(ctx)); 
		 cmdIndex++) {
		try {
		    PcliVars.setLocalVar("PCLI_SCRIPT_FILE",
					  m_cmds[cmdIndex].m_file,
					  ctx);
		    PcliVars.setLocalVar("PCLI_LINENO",
					  m_cmds[cmdIndex].m_lineno,
					  ctx);
		    // Reset per line so a status left by the previous command does not leak into this one.
		    ctx.setCommandResultStatus(OK);
		    status = OK;
		    ret = null;
		    ret = cp.invokeCmd(m_cmds[cmdIndex].m_cmdline, ctx);
		} catch (PcliBreakException e) {
		    // Inside a built-in loop body, break passes up to the loop command. In a user
		    // function, no loop can enclose it, so it is reported.
		    if (isBuiltIn()) {
			throw e;
		    }

		    String linenoMsg = formatLinenoMsg(m_cmds[cmdIndex]);
		    parent_ctx.getErrLog().show(linenoMsg + S.CR +
					      I18n.getStr(pvcs.cmd.PcliFunction.class, 
							      "PCLI_FUNC_BAD_BREAK",
							      "Break has no enclosing loop."), 
					      MsgProcessor.ERROR);
		    status = WRAPPED;
		} catch (PcliContinueException e) {
		    if (handleContinueException(e, parent_ctx, m_cmds[cmdIndex])) {
			// Continue the enclosing loop: leave this body.
			status = OK;
			break;
		    } else {
			status = WRAPPED;
		    }
		} catch (PcliExitException e) {
		    // Exit stops execution only at the outermost context. Deeper levels rethrow so every
		    // nested function unwinds.
		    if (null == parent_ctx.m_parent) {
			// Terminate it at this level.
			status = e.getValue();
			break;
		    } else {
			//$ pass exception up to next level loop-level harness.
			throw e;
		    }
		} catch (PcliReturnException e) {
		    // Return passes through built-in bodies so that it ends the enclosing user function,
		    // not just the if or loop block.
		    if (isBuiltIn()) {
			throw e;
		    }
		    // Set return value by most recent Object return result.
		    ret = e.getValue();
		    break;
		} catch (PvcsCmdCancelledException e) {
		    // Cancelled command: nothing to report.
		} catch (PvcsInstantiationException e) {
		    String linenoMsg = formatLinenoMsg(m_cmds[cmdIndex]);
		    ctx.getErrLog().show(e, linenoMsg, MsgProcessor.ERROR);
		    status = INSTANTIATION;
		} catch (PvcsCommandNotFoundException e) {
		    String linenoMsg = formatLinenoMsg(m_cmds[cmdIndex]);
		    ctx.getErrLog().show(e, linenoMsg, MsgProcessor.ERROR);
		    status = COMMAND_NOT_FOUND;
		} catch (PvcsWrappedException e) {
		    int errorState = 0;
		    Throwable thr = e.getCaughtException();
		    if (thr instanceof PvcsException) {
			errorState = ((PvcsException)thr).getErrorState();
		    }
		    // A wrapped error with error state 1 sets status 1 and prints nothing.
		    if (errorState == 1) {
			// Error state 1: no message is shown.
			status = errorState;
		    } else {
			String linenoMsg = formatLinenoMsg(m_cmds[cmdIndex]);
			Exception ee = (Exception)e.getCaughtException();
			ctx.getErrLog().show(ee, linenoMsg, MsgProcessor.ERROR);
			
			if (ee instanceof PvcsPrivilegeTestException) {
			    status = PRIVILEGE_ALERT;
			} else {
			    status = WRAPPED;
			}
		    }
		} catch (InvocationTargetException e) {
		    String linenoMsg = formatLinenoMsg(m_cmds[cmdIndex]);
		    ctx.getErrLog().show(e.getTargetException(), linenoMsg, MsgProcessor.ERROR);
		    status = INVOCATION_TARGET;
		} catch (PvcsMethodInvocationException e) {
		    String linenoMsg = formatLinenoMsg(m_cmds[cmdIndex]);
		    ctx.getErrLog().show(e, linenoMsg, MsgProcessor.ERROR);
		    status = METHOD_INVOCATION;
		} catch (PvcsCmdInvalidFlagException e) {
		    String linenoMsg = formatLinenoMsg(m_cmds[cmdIndex]);
		    ctx.getErrLog().show(e, linenoMsg, MsgProcessor.ERROR);
		    PvcsCmd cmd = cp.getCmd(ctx);
		    if (null != cmd) {
			cmd.printUsage();
		    }
		    status = INVALID_FLAG;
		} catch (PvcsCmdUnnecessaryArgException e) {
		    String linenoMsg = formatLinenoMsg(m_cmds[cmdIndex]);
		    ctx.getErrLog().show(e, linenoMsg, MsgProcessor.ERROR);
		    PvcsCmd cmd = cp.getCmd(ctx);
		    if (null != cmd) {
			cmd.printUsage();
		    }
		    status = UNNECESSARY_ARG;
		} catch (PvcsCmdArgMissingException e) {
		    String linenoMsg = formatLinenoMsg(m_cmds[cmdIndex]);
		    ctx.getErrLog().show(e, linenoMsg, MsgProcessor.ERROR);
		    PvcsCmd cmd = cp.getCmd(ctx);
		    if (null != cmd) {
			cmd.printUsage();
		    }
		    status = ARG_MISSING;
		} catch (PvcsCmdBadArgException e) {
		    String linenoMsg = formatLinenoMsg(m_cmds[cmdIndex]);
		    ctx.getErrLog().show(e, linenoMsg, MsgProcessor.ERROR);
		    cp.getCmd(ctx);
		    status = BAD_ARG;
		} catch (PvcsCmdCantReadArgFile e) {
		    String linenoMsg = formatLinenoMsg(m_cmds[cmdIndex]);
		    ctx.getErrLog().show(e, linenoMsg, MsgProcessor.ERROR);
		    status = CANT_READ_ARG_FILE;
		} catch (PvcsCmdArgRequiredException e) {
		    String linenoMsg = formatLinenoMsg(m_cmds[cmdIndex]);
		    ctx.getErrLog().show(e, linenoMsg, MsgProcessor.ERROR);
		    PvcsCmd cmd = cp.getCmd(ctx);
		    if (null != cmd) {
			cmd.printUsage();
		    }
		    status = ARG_REQUIRED;
		} catch (PvcsSecurityException e) {
		    String linenoMsg = formatLinenoMsg(m_cmds[cmdIndex]);
		    ctx.getErrLog().show(e.getMessage(), linenoMsg, MsgProcessor.ERROR);
		    status = PRIVILEGE_ALERT;
		} catch (Throwable e) {
		    String linenoMsg = formatLinenoMsg(m_cmds[cmdIndex]);
		    ctx.getErrLog().show(e, linenoMsg, MsgProcessor.ERROR);
		    if (e instanceof PvcsPrivilegeTestException) {
			status = PRIVILEGE_ALERT;
		    } else {
			status = UNKNOWN;
		    }
		} finally {
		    // Merges the status the command reported into the context with the exception status. A
		    // negative reported status always wins. Any reported status replaces OK. For example,
		    // a caught BAD_ARG (-9) with reported status 0 stays -9, while OK with reported status
		    // -2 becomes -2. "?" then receives the failure code, or the text of the return value,
		    // or "0".
		    String exit_status = "0";
		    int sub_status = ctx.getCommandResultStatus();
		    if (sub_status < 0 ||
			status == OK) {
			status = sub_status;
		    }
		    if (status != OK) {
			// Use status for result return value.
			exit_status = Integer.toString(status);
			ret = new Integer(status);
		    } else {
			if (null != ret) {
			    exit_status = ret.toString();
			}
		    }
		    PcliVars.setLocalVar("?", exit_status, ctx);
		}
	    }

	    return ret;
	} finally {
	    // Restores the caller's context however the loop ended.
	    CmdContext.setCmdContext(cp.getSystem().getSession(), parent_ctx);
	    CommandResultListener.getCommandResultListener().popContext(ctx);
	}
    }

    /**
       Add pass-thru command string that will be executed
       immediately before any of the functions contained commands
    */
    public synchronized void insertCmd(Vector wordVec,
				       CmdContext ctx)
	throws PvcsWrappedException {
	String[] strArray = new String[wordVec.size()];

	wordVec.copyInto(strArray);
	insertCmd(strArray, ctx);
    }

    /**
       Add pass-thru command string that will be executed
       immediately before any of the functions contained commands
    */
    public synchronized void insertCmd(String[] wordVec,
				       CmdContext ctx)
	throws PvcsWrappedException {
	// Prepends commands so they run before the existing ones. Alias expansion and @file inclusion
	// follow the same rules as parsing. An empty array adds nothing.
	if (wordVec.length <= 0) {
	    return;
	}

	final Vector cmdList = new Vector();
	PcliParsedLine pl = new PcliParsedLine() {
		public boolean parsedLine(Vector v,
					  FixedStreamTokenizer st) {
		    int nLen = v.size();
		    if (nLen <= 0) {
			return false;
		    }
		    
		    String[] str = new String[nLen];
		    v.copyInto(str);
		    
		    // Tokenizer line numbers are 1 based; stored ones are zero based.
		    cmdList.addElement(new PcliCmdLine(str, st.lineno()-1, m_file));
		    
		    return false;
		}
	    };

	try {
	    String workStr = wordVec[0];
	    String cmd = null;

	    if (null != (cmd = ctx.getAlias(workStr))) {
		// Expand argv[0] according to alias value words.
		Vector expandedArg = wordSplit(cmd, ctx);

		// See how many words came back for argv[0] value.
		if (expandedArg.size() == 1) {
		    // Do a simple swap out.
		    wordVec[0] = (String)expandedArg.elementAt(0);
		    
		} else if (expandedArg.size() > 1) {
		    // Must create a new buffer and copy, other stments 
		    // are based on total argc count compared to available indices.
		    String[] tmpwords = new String[wordVec.length + expandedArg.size() - 1];
		    
		    // Copy in the expanded alias words.
		    expandedArg.copyInto(tmpwords);
		    
		    // Copy the remaining original words after argv[0].
		    System.arraycopy(wordVec, 1, tmpwords, expandedArg.size(), wordVec.length - 1);
		    
		    // Swap out argv for adjusted value.
		    wordVec = tmpwords;
		    
		    // Re-read argv[0] after expansion.
		    workStr = wordVec[0];
		}
	    }

	    // if first char is @, insert from file
	    if (workStr.length() > 1 &&
		workStr.charAt(0) == '@') {
		String filename = workStr.substring(1);
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(filename)));
		// m_file is switched while the included file is parsed so that stored lines record the
		// included file's name. It is then restored.
		String savedFile = m_file;
		m_file = filename;

		parse(getTokenizer(br, ctx), pl, ctx);

		m_file = savedFile;
	    } else {
		// Lines added directly carry no location, so formatLinenoMsg prints nothing for them.
		cmdList.addElement(new PcliCmdLine(wordVec, -1, null));
	    }
	    // place the new command lines before the existing ones
	    synchronized(this) {
		int srcsize = m_cmds == null ?
		0 :
		    m_cmds.length;
		int dst_nAdditionalCmds = cmdList.size();
		PcliCmdLine[] dstorders = new PcliCmdLine[srcsize + dst_nAdditionalCmds];

		Enumeration e = cmdList.elements();
		for (int i = 0; i < dst_nAdditionalCmds; i++) {
		    dstorders[i] = (PcliCmdLine)e.nextElement();
		}
		
		// copy in the old commands
		if (srcsize > 0) {
		    System.arraycopy(m_cmds, 0, dstorders, dst_nAdditionalCmds, srcsize);
		}
		// assign m_cmds to be the new command list
		m_cmds = dstorders;
	    }
	} catch (FileNotFoundException e) {
	    // A missing include file is ignored.
	    return;
	}
    }

    /**
       Import commands from a script file.
    */
    public void importScript(String scriptFileName,
			     CmdContext ctx)
        throws FileNotFoundException {
	// Open a reader to this file
	BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(scriptFileName)));
	String savedFile = m_file;
	m_file = scriptFileName;

	// parse this function
	importCmds(getTokenizer(br, ctx), ctx);

	m_file = savedFile;
    }

    /**
       pcli -i: parse the next command line of m_input into m_cmds, for exec to run it as a
       script's line. False at the end of the input.
    */
    private boolean readInput(CmdContext ctx) {
	try {
	    if (m_inputTokens == null) m_inputTokens = getTokenizer(m_input, ctx);
	    return importCmds(m_inputTokens, ctx);
	} catch (FileNotFoundException e) {
	    ctx.getErrLog().show(e, MsgProcessor.ERROR);
	    return readInput(ctx);
	}
    }

    /**
       Append the command lines parsed from st, all of them, or one when st is pcli -i's input.
       True when a line was added.
    */
    private boolean importCmds(FixedStreamTokenizer st,
			       CmdContext ctx)
        throws FileNotFoundException {
	final Vector cmdList = new Vector();
	PcliParsedLine pl = new PcliParsedLine() {
		public boolean parsedLine(Vector v,
					  FixedStreamTokenizer st) {
		    int nLen = v.size();
		    if (nLen <= 0) {
			return false;
		    }
		    
		    String[] str = new String[nLen];
		    v.copyInto(str);
		    
		    // Tokenizer line numbers are 1 based; stored ones are zero based.
		    cmdList.addElement(new PcliCmdLine(str, st.lineno()-1, m_file));
		    
		    return st == m_inputTokens;
		}
	    };

	parse(st, pl, ctx);

	synchronized (this) {
	  int srcsize = m_cmds == null ? 0 : m_cmds.length;
	  PcliCmdLine[] dstorders = 
	    new PcliCmdLine[srcsize + cmdList.size()];

	  if (srcsize > 0) {
	    System.arraycopy(m_cmds, 0, dstorders, 0, srcsize);
	  }
	  
	  Enumeration e = cmdList.elements();
	  for (int i = srcsize; i < dstorders.length; i++) {
	    dstorders[i] = (PcliCmdLine)e.nextElement();
	  }

	  // assign the new command list to m_cmds
	  m_cmds = dstorders;
	}
	return cmdList.size() > 0;
    }

    /**
       Parse the body of a function.
    */
    public void parseFunction(FixedStreamTokenizer st,
			      CmdContext ctx)
        throws FileNotFoundException {
	final Vector cmdList = new Vector();
	PcliParsedLine pl = new PcliParsedLine() {
		public boolean parsedLine(Vector v,
					  FixedStreamTokenizer st) {
		    int nLen = v.size();
		    if (nLen <= 0) {
			return false;
		    }
		    
		    String[] str = new String[nLen];
		    v.copyInto(str);
		    
		    // Tokenizer line numbers are 1 based; stored ones are zero based.
		    cmdList.addElement(new PcliCmdLine(str, st.lineno()-1, m_file));
		    
		    return false;
		}
	    };

	if (!parse(st, pl, ctx)) {
	  // Error, matching close brace not found
	  ctx.getErr().println(I18n.getStr(pvcs.cmd.PcliFunction.class, 
	      				   "NO_ENDING_BRACE",
	      				   "The function \"{0}\" in \"{1}\" did not have a closing brace.",
	      				   new Object[] { getName(), m_file }));
	}
	
	// place all of the contents of cmdList into the function's commands
	synchronized(this) {
	    int srcsize = m_cmds == null ?
	    0 :
		m_cmds.length;
	    int dstsize = srcsize + cmdList.size();
	    PcliCmdLine[] dstorders = new PcliCmdLine[dstsize];
	    
	    // copy in the old commands
	    if (srcsize > 0) {
		System.arraycopy(m_cmds, 0, dstorders, 0, srcsize);
	    }
	    
	    // copy in the newly parsed commands
	    Enumeration e = cmdList.elements();
	    for (int i = srcsize; i < dstsize; i++) {
		dstorders[i] = (PcliCmdLine)e.nextElement();
	    }
	    
	    // assign m_cmds to be the new command list
	    m_cmds = dstorders;
	}
    }


    /**
     * Feeds tokens to parseLine one line at a time. A word starting with "#" discards the rest of
     * its line. It returns true when a line consisting of "}" ends a block, and false at end of
     * input. An IOException is printed and treated like a closing brace.
     */
    public boolean parse(FixedStreamTokenizer st,
			 PcliParsedLine pl,
			 CmdContext ctx)
        throws FileNotFoundException {
	Vector workList = new Vector();
	
	try {
	    boolean ignore_comment = false;
	    int type;
	    while ((type = st.nextToken()) != StreamTokenizer.TT_EOF) {
		switch(type) {
		case '\'':
		    if (!ignore_comment) {
			workList.addElement("'" + st.sval + "'");
		    }
		    break;
		case '"':
		    if (!ignore_comment) {
			workList.addElement("\"" + st.sval + "\"");
		    }
		    break;

		case StreamTokenizer.TT_WORD:
		    if (st.sval.charAt(0) == '#') {
			ignore_comment = true;
		    }
		    if (!ignore_comment) {
			workList.addElement(st.sval);
		    }
		    break;

		case '\n':
		    ignore_comment = false;
		    // hand off a command line to listener.
		    boolean ret = parseLine(workList, pl, st, ctx);
		    if (ret) {
			return true;
		    }
		    break;

		}
	    }
	    
	    // hand off a command line to listener.
	    if (workList.size() > 0) {
		boolean ret = parseLine(workList, pl, st, ctx);
		if (ret) {
		    return true;
		}
	    }
	} catch (IOException ex) {
	    ex.printStackTrace();
	    return true;
	}

	// if we get here, then no closing brace ("}") was found,
	// so return false
	return false;
    }


    /**
       Return a FixedStreamTokenizer that will read from a buffered reader in the context of
       a PCLI shell.
    */
    public FixedStreamTokenizer getTokenizer(BufferedReader br, CmdContext ctx)
        throws FileNotFoundException {
	
	FixedStreamTokenizer st = new PvcsStreamTokenizer(br);

	// note that we're going to use word tokenization of everything.
	// we'll interpret elements ourselves.

	st.resetSyntax();
	st.wordChars('!', '~');
	st.wordChars('\u00a0', '\u00ff');
	st.quoteChar('\'');
	st.quoteChar('"');
	st.quoteChar('(');
	st.quoteChar(')');
	st.quoteChar('[');
	st.quoteChar(']');
	st.eolIsSignificant(false);
	st.whitespaceChars(' ', ' ');
	st.whitespaceChars('\n', '\n');
	st.whitespaceChars(9, 9); // Tab
	st.whitespaceChars(13, 13); // Carriage return
	st.whitespaceChars(12, 12); // form feed

	st.ignoreBackslash(true);
	return st;
    }
    
    public boolean isBuiltIn() {
        return m_isBuiltIn;
    }

    
    protected boolean parseLine(Vector workList, 
				PcliParsedLine pl,
				FixedStreamTokenizer st,
				CmdContext ctx)
	throws FileNotFoundException {
	// the caller's list, which is emptied once the line is handled
	Vector inputList = workList;
	if (workList.size() <= 0) {
	    return pl.parsedLine(workList, st);
	}
	String str = (String)workList.firstElement();
	String cmd = null;

	if (null != (cmd = ctx.getAlias(str))) {
	    // Expand argv[0] according to alias value words.
	    Vector expandedArg = wordSplit(cmd, ctx);
	    
	    // Append remainining passed arguments.
	    for (int i = 1; i < workList.size(); i++) {
		expandedArg.addElement(workList.elementAt(i));
	    }
	    workList = expandedArg;

	    // Get first value (alias).
	    str = (String)workList.firstElement();
	}

	int strLen = str.length();
	if (strLen > 1 &&
	    str.charAt(0) == '@') {
	    String filename = str.substring(1);
	    BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(filename)));
	    String savedFile = m_file;
	    m_file = filename;

	    parse(getTokenizer(br, ctx), pl, ctx);

	    m_file = savedFile;
	    inputList.removeAllElements(); // empty all elements off of the input list
	    return false;
	} else if (strLen > 2 &&
	           str.charAt(strLen - 1) == ')' &&
		   str.charAt(strLen - 2) == '(') {
	  // found a function
	  String functionName = str.substring(0, strLen - 2);
	  PcliFunction func = new PcliFunction(this, functionName);

	  // parse the rest of the text in this file into this new function
	  func.parseFunction(st, ctx);
	      
	  // add new function to the list of functions
	  this.m_functions.put(functionName, func);
	  inputList.removeAllElements(); // empty all elements off of the input list
	  return false;
	} else if (str.equalsIgnoreCase(FOR)) {
	    /*
	       built-in functions for and while must support construct without functions.  Eg:
	       for in a b {
	         foo
	       }
	       Parsing implementation requires embedding in a function when using the loop -f option.
	    */
	    String opt = null;
	    if (workList.size() > 1) {
		opt = (String)workList.elementAt(1);
	    }
	    
	    // A first argument starting with "-" means explicit options were given, so the line is
	    // passed on unchanged. Otherwise the body is parsed into a built-in function named
	    // "for.N". For example, "for i in a b {" becomes "for -vi -ffor.N a b".
	    if (null == opt ||
		(opt.charAt(0) != '-')) {
		String name = "for." + getNextNumber();
		PcliFunction func = new PcliFunction(this, true, name);
		func.parseFunction(st, ctx);
		      
		// add new function to the list of functions
		this.m_functions.put(name, func);

		if (null != opt) {
		    String lval = (String)(workList.elementAt(1));
		    // Turn the second word into a -v option.
		    workList.setElementAt("-v" + lval, 1);
		    if (workList.size() > 2 &&
			((String)(workList.elementAt(2))).equalsIgnoreCase(IN)) {
			// 'in' keyword found: reference the body function.
			workList.setElementAt("-f" + name, 2);
		    } else {
			// No 'in' keyword: drop the -v option again.
			workList.removeElementAt(1);	
		    }
		}
		
		if (((String)(workList.elementAt(workList.size() - 1))).equals("{")) {
		    workList.removeElementAt(workList.size() - 1);
		}
	    }
	} else if (str.equalsIgnoreCase(WHILE)) {
	    /*
	       for and while must support construct without functions.  Eg:
	       while in a b {
	         foo
	       }
	       Parsing implementation requires embedding in a function when using the loop -b and -f option.
	    */
	    String opt = null;
	    if (workList.size() > 1) {
		opt = (String)workList.elementAt(1);
	    }
	    
	    // For example, "while cond {" becomes "while -bwhile.N -fwhile.M". The condition words
	    // become the only command of while.N, and the body becomes while.M. -b is omitted when no
	    // condition words were given.
	    if (null == opt ||
		(opt.charAt(0) != '-')) {
		if (((String)(workList.elementAt(workList.size() - 1))).equals("{")) {
		    workList.removeElementAt(workList.size() - 1);
		}

		String bExprFunName = "while." + getNextNumber();
		PcliFunction bExprFun = new PcliFunction(this, true, bExprFunName);
		Vector v = new Vector();
		for (int i = 1; i < workList.size(); i++) {
		    v.addElement(workList.elementAt(i));
		}

		try {
		    bExprFun.insertCmd(v, ctx);
		} catch (PvcsWrappedException e) {
		    handleParseException(workList, 
					 e, 
					 ctx);
		}
		    
		// add new bexpr function to the list of functions
		this.m_functions.put(bExprFunName, bExprFun);
		    
		String stmtFunName = "while." + getNextNumber();
		PcliFunction stmtFun = new PcliFunction(this, true, stmtFunName);
		stmtFun.parseFunction(st, ctx);
		    
		// add new function to the list of functions
		this.m_functions.put(stmtFunName, stmtFun);
		    
		// adjust workList to reference the new functions.
		Vector nwl = new Vector();
		nwl.addElement(workList.elementAt(0));  // while
		if (v.size() > 0) {
		    nwl.addElement("-b" + bExprFunName);
		}
		nwl.addElement("-f" + stmtFunName);
		
		workList = nwl;
	    }
	} else if (str.equalsIgnoreCase(IF)) {
	    /*
	       if must support construct without functions.  Eg:
	       if .. else .. if.. else .. 
	       Parsing implementation creates in-memory constructs of the functions and reprocesses. 
	    */
	    String opt = null;
	    if (workList.size() > 1) {
		opt = (String)workList.elementAt(1);
	    }
	    
	    if (null == opt ||
		(opt.charAt(0) != '-')) {
		workList = parseIfLine(workList, pl, st, ctx);
	    }
	} else if (str.equals("{")) {
	  inputList.removeAllElements(); // empty all elements off of the input list
	  return false;
	} else if (str.equals("}")) {
	  inputList.removeAllElements(); // empty all elements off of the input list
	  return true;
	}

	boolean ret = pl.parsedLine(workList, st);

	inputList.removeAllElements(); // empty all elements off of the input list
	return ret;
    }
    
    protected void printArgs(String[] str) {
      if (str == null || str.length <= 0) {
          return;
      }
      
      for (int i = 0; i < str.length; i++) {
        System.out.print(str[i] + " ");
      }
        
      System.out.println();
    }
      
    
    /**
     * Suffix generator that keeps the names of generated for, while and if functions unique within
     * this function.
     */
    protected synchronized String getNextNumber() {
	String ret = Integer.toString(m_nextNumber);
	m_nextNumber++;
	return ret;
    }

    private void handleParseException(Vector line,
				      Exception e,
				      CmdContext ctx) {
	StringBuffer sb = new StringBuffer("");
	
	for (int i = 0; i < line.size(); i++) {
	    sb.append((String)line.elementAt(i));
	    sb.append(" ");
	}
	
	if (e instanceof PvcsWrappedException) {
	    ctx.getErrLog().show(((PvcsWrappedException)e).getCaughtException(), 
				  sb.toString(), 
				  MsgProcessor.ERROR);
	} else {
	    ctx.getErrLog().show(e,
				  sb.toString(),
				  MsgProcessor.ERROR);
	}
    }
    
    /**
     * Returns true when this continue targets the loop whose body this function is. For a level
     * above 1, it decrements the level and rethrows to reach an outer loop. In a user function it
     * reports the error and returns false.
     */
    private boolean handleContinueException(PcliContinueException e,
					    CmdContext ctx,
					    PcliCmdLine cmdLine) {
	boolean continueInCurrent = false;
	
	if (isBuiltIn()) {
	    if (ctx.m_cmdArgs.getCmd() instanceof PcliLoopable) {
		if (e.getLevel() > 1) {
		    // hand it on to an outer loop.
		    e.setLevel(e.getLevel() - 1);
		    throw e;
		} else {
		    continueInCurrent = true;
		}
	    } else {
		throw e;
	    }
	} else {
            String linenoMsg = formatLinenoMsg(cmdLine);
	    ctx.getErrLog().show(linenoMsg + S.CR +
				  I18n.getStr(pvcs.cmd.PcliFunction.class, 
						  "PCLI_FUNC_BAD_CONTINUE",
						  "Continue has no enclosing loop."), 
				  MsgProcessor.ERROR);
	}
	
	return continueInCurrent;
    } 

    /**
     * Rewrites an if chain into one command line. Each branch adds a "-b<cond fn>" and a "-f<body
     * fn>" pair, in source order, after the original first word. Blank lines and comment lines
     * between branches are skipped. The first other token is pushed back for normal parsing.
     */
    private Vector parseIfLine(Vector workList, 
				 PcliParsedLine pl,
				 FixedStreamTokenizer st,
				 CmdContext ctx) {
	final class HelpIf {
	    void parse(Vector workList, 
		       PcliParsedLine pl,
		       FixedStreamTokenizer st,
		       CmdContext ctx,
		       Vector retList)
		throws FileNotFoundException, 
		       PvcsWrappedException {
		if (((String)(workList.elementAt(workList.size() - 1))).equals("{")) {
		    workList.removeElementAt(workList.size() - 1);
		}
		
		String bExprFunName = "if." + getNextNumber();
		PcliFunction bExprFun = new PcliFunction(PcliFunction.this, true, bExprFunName);
		Vector v = new Vector();
		for (int i = 1; i < workList.size(); i++) {
		    v.addElement(workList.elementAt(i));
		}
		
		bExprFun.insertCmd(v, ctx);

		// add new bexpr function to the list of functions
		PcliFunction.this.m_functions.put(bExprFunName, bExprFun);
    
		String stmtFunName = "if." + getNextNumber();
		PcliFunction stmtFun = new PcliFunction(PcliFunction.this, true, stmtFunName);
		stmtFun.parseFunction(st, ctx);
		
		// add new function to the list of functions
		PcliFunction.this.m_functions.put(stmtFunName, stmtFun);
		
		// adjust workList to reference the new functions.
		if (v.size() > 0) {
		    retList.addElement("-b" + bExprFunName);
		}
		retList.addElement("-f" + stmtFunName);
	    }
	    
	    /**
	     * Collects the rest of an elif line, starting from the token already read, up to the
	     * newline token.
	     */
	    void readElifLine(FixedStreamTokenizer st,
		    	      Vector workWords) 
		throws IOException 
	    {
		boolean ignore_comment = false;
		while (st.ttype != '\n') {
		    switch(st.ttype) {
		    case '\'':
			if (!ignore_comment) {
			    workWords.addElement("'" + st.sval + "'");
			}
			break;
		    case '"':
			if (!ignore_comment) {
			    workWords.addElement("\"" + st.sval + "\"");
			}
			break;
			
		    case StreamTokenizer.TT_WORD:
			if (st.sval.charAt(0) == '#') {
			    ignore_comment = true;
			}
			if (!ignore_comment) {
			    workWords.addElement(st.sval);
			}
			break;
		    }
		    
		    st.nextToken();
		}
	    }
	}
	
	HelpIf helpIf = new HelpIf();

	Vector retList = new Vector();
	retList.addElement(workList.elementAt(0)); 

	try {
	    helpIf.parse(workList, pl, st, ctx, retList);
	    
	    boolean completed = false; // set once a token other than elif, else, a comment or a newline is read
	    while (!completed) {
		st.nextToken();

		if (st.ttype == StreamTokenizer.TT_WORD &&
		    st.sval.equalsIgnoreCase(ELIF)) {

		    Vector workWords = new Vector();
		    helpIf.readElifLine(st, workWords);
		    helpIf.parse(workWords, pl, st, ctx, retList);

		} else if (st.ttype == StreamTokenizer.TT_WORD &&
   		    st.sval.equalsIgnoreCase(ELSE)) {

		    // An else branch becomes a condition that always holds ("test 1=1"), so the if command
		    // can treat it like any other branch.
		    Vector workWords = new Vector();
		    workWords.addElement(ELSE);
		    workWords.addElement("test");
		    workWords.addElement("1=1");

		    helpIf.parse(workWords, pl, st, ctx, retList);
		} else if (st.ttype == StreamTokenizer.TT_WORD &&
			   st.sval.trim().charAt(0) == '#') {
		    // Read to end of line.
		    while (st.ttype != '\n' &&
			   st.ttype != StreamTokenizer.TT_EOF) {
			st.nextToken();
		    }
		    // Try it again with starting with next line after comment.
		    continue;
		} else if (st.ttype == '\n') {
		    continue;
		} else {
		    completed = true;
		    st.pushBack(); // push back previous token, which wasn't an else or elif. 
		}
	    }
	    
	} catch (PvcsWrappedException e) {
	    handleParseException(workList, 
				 e, 
				 ctx);
	} catch (FileNotFoundException e) {
	    handleParseException(workList, 
				 e, 
				 ctx);
	} catch (IOException e) {
	    handleParseException(workList, 
				 e, 
				 ctx);
	}

	return retList;
    }
}
