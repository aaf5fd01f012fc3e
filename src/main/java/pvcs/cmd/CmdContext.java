/*
 * Per-command execution state for the command processor: arguments, scope, variables, aliases, a
 * parent link and the input, output and error streams a command reads and writes. A context is
 * stored in a session under one fixed key and fetched by the static helpers. Nested contexts are
 * shallow clones that point back to their parent. Stream getters create console readers and
 * writers on first use. The string-taking setOut and setErr instead route output through a writer
 * handle from the system's PvcsUserWriter interface.
 */
package pvcs.cmd;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.i18n.MsgLog;
import pvcs.i18n.MsgProcessor;
import pvcs.session.PvcsSession;
import pvcs.system.PvcsSystem;

public class CmdContext implements Cloneable {
    /**
     * Returns null for a null session; otherwise whatever is stored under the key, cast to
     * CmdContext.
     */
    public static CmdContext getCmdContext(PvcsSession session) {
        if (session == null) {
            return null;
        }
        return (CmdContext) session.getValue("pvcs.cmd.CmdContext");
    }
    /**
     * A null session is ignored, so the call does nothing rather than throwing.
     */
    public static void setCmdContext(PvcsSession session, CmdContext cmdctx) {
        if (session == null) {
            return;
        }
        session.putValue("pvcs.cmd.CmdContext", cmdctx);
    }
    public static void clearCmdContext(PvcsSession session) {
        if (session == null) {
            return;
        }
        session.removeValue("pvcs.cmd.CmdContext");
    }
    /**
     * Object.clone copies fields by reference, so the child shares the parent's m_vars, m_aliases,
     * m_localVars and streams. An alias added in the child is therefore also seen by the parent.
     */
    public static CmdContext nestedContext(CmdContext currContext) {
        CmdContext nestedCtx = (CmdContext) currContext.clone();
        nestedCtx.m_parent = currContext;
        return nestedCtx;
    }

    /**
     * Like the one-argument form, but it sets the function and gives the child its own local
     * table. Each name in localVars is registered through PcliVars.setLocalVar; a null vector
     * leaves the table empty.
     */
    public static CmdContext nestedContext(CmdContext currContext, PcliFunction function, Vector localVars) {
        CmdContext nestedCtx = (CmdContext) currContext.clone();
        nestedCtx.m_parent = currContext;
        nestedCtx.m_function = function;
        // to redefine locals in each nested context, we MUST allocate a new var table here
        nestedCtx.m_localVars = new Hashtable();
        if (localVars != null) {
            for (Enumeration e = localVars.elements(); e.hasMoreElements();) {
                PcliVars.setLocalVar((String) e.nextElement(), nestedCtx);
            }
        }
        return nestedCtx;
    }
    public CmdArgs m_cmdArgs;
    public PvcsCmdScope m_scope;
    public String[] m_cmdline;
    public int      m_cmdIndex;
    public PcliFunction     m_function;
    public CmdProcessor     m_cmdProcessor;
    public Hashtable        m_localVars;
    /**
     * Created once per root context and shared by every nested clone, because clone does not copy
     * the table.
     */
    public Hashtable        m_vars = new Hashtable();
    public Hashtable        m_aliases = new Hashtable();
    public CmdContext       m_parent;
    private boolean m_background;
    /**
     * Starts at 0 and is copied into nested contexts by clone.
     */
    private int m_commandResultStatus;  // return code from most recent command execution
    public InputStream     m_inStream;
    public BufferedReader  m_reader;
    public PrintWriter     m_writer;
    public PrintWriter     m_errWriter;
    public BufferedReader  m_TTYReader;
    public PrintWriter     m_TTYWriter;
    public PrintWriter     m_TTYErrWriter;
    public Integer          m_errWriterHandle;
    public Integer          m_outWriterHandle;
    public boolean         m_outWriterToVar;
    public MsgProcessor  m_errLog;
    /**
     * Only the field references are copied. Containers and streams stay shared with the original.
     */
    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException cnse) {
        }
        return null;
    }
    public void setBackground(boolean f) {
        m_background = f;
    }
    public boolean isBackground() {
        return m_background;
    }
    /**
     * Names are stored lower-cased, so lookup ignores case: after addAlias("LS", x),
     * getAlias("ls") returns x. Returns the expression the name replaced, or null. A null name
     * throws from toLowerCase.
     */
    public String addAlias(String name, String expr) {
        return (String) m_aliases.put(name.toLowerCase(), expr);
    }
    public String getAlias(String name) {
        return (String) m_aliases.get(name.toLowerCase());
    }
    public BufferedReader getIn() {
        if (m_reader == null) {
            m_reader = new BufferedReader(new InputStreamReader(System.in));
        }
        return m_reader;
    }
    public void setIn(BufferedReader in) {
        m_reader = in;
    }
    /**
     * The one-byte buffer means at most one byte is read ahead from System.in beyond what the
     * caller consumes.
     */
    public InputStream getInAsStream() {
        if (m_inStream == null) {
            m_inStream = new BufferedInputStream(System.in, 1);
        }
        return m_inStream;
    }
    public void setInAsStream(InputStream in) {
        m_inStream = in;
    }
    public PrintWriter getErr() {
        if (m_errWriter == null) {
            m_errWriter = new PrintWriter(System.err, true);
        }
        return m_errWriter;
    }
    /**
     * Clearing m_errLog makes the next getErrLog call build a log on this new writer instead of
     * the old one.
     */
    public void setErr(PrintWriter err) {
        m_errWriter = err;
        m_errLog = null;
    }
    public void setErr(String stream, boolean append) {
        // Fetches the writer interface, opens a handle for the named stream and records it in
        // m_errWriterHandle. It then installs a proxy through setErr(PrintWriter), which also
        // resets the error log.
        PvcsUserWriter uWriter = (PvcsUserWriter) PvcsSystem.getSystem().getInterface(pvcsUserWriterClass == null? pvcsUserWriterClass = CmdContext.classForName("pvcs.cmd.PvcsUserWriter"): pvcsUserWriterClass);
        Integer wrtHandle = uWriter.create(stream, new Boolean(append), new Boolean(true));
        setErr(new UserWriterProxy(m_errWriterHandle = wrtHandle, uWriter));
    }
    public PrintWriter getOut() {
        if (m_writer == null) {
            m_writer = new PrintWriter(System.out, true);
        }
        return m_writer;
    }
    public void setOut(PrintWriter out) {
        m_writer = out;
    }
    /**
     * Cached Class for PvcsUserWriter, loaded by classForName on the first string-based setOut or
     * setErr.
     */
    static Class pvcsUserWriterClass;
    public void setOut(String stream, boolean append) {
        PvcsUserWriter uWriter = (PvcsUserWriter) PvcsSystem.getSystem().getInterface(pvcsUserWriterClass == null? pvcsUserWriterClass = CmdContext.classForName("pvcs.cmd.PvcsUserWriter"): pvcsUserWriterClass);
        Integer wrtHandle = uWriter.create(stream, new Boolean(append), new Boolean(true));
        // The handle is kept in m_outWriterHandle, and the proxy replaces m_writer directly.
        m_writer = new UserWriterProxy(m_outWriterHandle = wrtHandle, uWriter);
    }
    public BufferedReader getTTYIn() {
        if (m_TTYReader == null) {
            m_TTYReader = new BufferedReader(new InputStreamReader(System.in));
        }
        return m_TTYReader;
    }
    public void setTTYIn(BufferedReader in) {
        m_TTYReader = in;
    }
    /**
     * buffersize applies only when no TTY reader exists yet; otherwise the existing reader is
     * returned unchanged.
     */
    public BufferedReader getTTYIn(int buffersize) {
        if (m_TTYReader == null) {
            m_TTYReader = new BufferedReader(new InputStreamReader(System.in), buffersize);
        }
        return m_TTYReader;
    }
    public PrintWriter getTTYErr() {
        if (m_TTYErrWriter == null) {
            m_TTYErrWriter = new PrintWriter(System.err, true);
        }
        return m_TTYErrWriter;
    }
    public void setTTYErr(PrintWriter err) {
        m_TTYErrWriter = err;
    }
    public PrintWriter getTTYOut() {
        if (m_TTYWriter == null) {
            m_TTYWriter = new PrintWriter(System.out, true);
        }
        return m_TTYWriter;
    }
    public void setTTYOut(PrintWriter out) {
        m_TTYWriter = out;
    }
    public MsgProcessor getErrLog() {
        if (m_errLog == null) {
            // Binds the log to the current error writer; setErr drops it, so the next call binds
            // a new log to the new writer.
            m_errLog = new MsgProcessor(new MsgLog(getErr()));
        }
        return m_errLog;
    }
    public int getCommandResultStatus() {
        return m_commandResultStatus;
    }
    public void setCommandResultStatus(int status) {
        m_commandResultStatus = status;
    }
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
     * need no catch block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
