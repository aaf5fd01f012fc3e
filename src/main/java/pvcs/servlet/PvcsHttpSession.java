package pvcs.servlet;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.cmd.PvcsUserIo;
import pvcs.cmd.TempFileSweeper;
import pvcs.http.AppletCmdHandle;
import pvcs.http.CancelCmdRequest;
import pvcs.io.file.PvcsFileLib;
import pvcs.system.PvcsSystem;
import pvcs.system.SessionPool;
import pvcs.util.Debug;
import pvcs.util.MixedFilePath;
import pvcs.util.UniqueFiles;

/**
 *
 *    This class handles the association between HttpSession and SessionPool etc.  HttpSessions
 *      can be invalidated by the client before the command it triggered has completed.  To solve
 *      this dilemma we must continue to keep all required information for the command running in
 *      this class until the command completes.
 */
public class PvcsHttpSession extends SessionPool implements
    HttpSessionBindingListener {

    /** client supports long requests is unknown */
    public static final int UNKNOWN_SUPPORTS_LONG_REQUESTS = 1;

    /** client supports long requests */
    public static final int SUPPORTS_LONG_REQUESTS = 2;

    /** client doesn't support long requests */
    public static final int NOSUPPORT_LONG_REQUESTS = 3;

    /** true when session instance is valid */
    private boolean m_valid = true;

    /** id unique to HttpSession instances only for this PvcsServlet */
    protected Long m_serverConnectionId;

    /** the HttpSession */
    protected HttpSession m_httpSession;

    /** HttpSession id */
    protected String m_httpSessionId;

    /** the primary servlet used for this HttpSession */
    protected PvcsServlet m_servlet;

    /** true if this instance is associated with a logged in PvcsSession */
    protected boolean m_isLoggedIn;

    /** storage of current CommandServices indexed by AppletCmdHandle.*/
    protected Hashtable m_cmdServByAppletCmdHnd;

    /** absoluted name of temp directory for this session */
    protected String m_sessionTempDirPath;

    /** instance of PvcsSelectionSet */
    protected PvcsSelectionSet m_selectionSet;

    /** sweeper used to clean up temp files */
    protected TempFileSweeper m_tempSweeper = null;

    /** whether the client supports long requests (one of the *_LONG_REQUESTS values) */
    protected int m_clientSupportsLongRequests =
        UNKNOWN_SUPPORTS_LONG_REQUESTS;

    /** true if client can use serialized xml responses */
    protected boolean m_clientSupportsXmlSerialization = false;

    /** Use variable to hold per session data (eg) pages site history */
    private Hashtable m_sessionData = null;

    static Class servletContextClass; // used by classForName()
    static Class userIoClass; // used by classForName()

    /**
          Constructs instance bound to a servlet.

          @param httpSession the HttpSession
          @param servlet     the PvcsServlet
          @param newTemplSession the session that acts as a template for other
                                 sessions forked off from this one.

       */
    public PvcsHttpSession(HttpSession httpSession, PvcsServlet servlet,
        Hashtable newTemplSession) {
        // The template session must already hold a Long under "pvcs.ServerConnectionId"; a missing
        // key passes null to the superclass and any other type fails the cast.
        super((Long)newTemplSession.get("pvcs.ServerConnectionId"),
            newTemplSession);
        // Cached from the superclass id so the value survives forceLogout() clearing m_id.
        m_serverConnectionId = getId();
        m_httpSession = httpSession;
        // The id is captured once so forceLogout() can later tell whether m_httpSession is still
        // the same container session.
        m_httpSessionId = httpSession.getId();
        m_servlet = servlet;
        m_cmdServByAppletCmdHnd = new Hashtable();

        // Marks the template so sessions forked from it share these settings.
        getTemplateSession().putValue("LOGOUT_ON_SESSION_REMOVE",
            "LOGOUT_ON_SESSION_REMOVE");

        getTemplateSession().putValue("SHARED_ROOT_LOGINS",
            "SHARED_ROOT_LOGINS");

        m_isLoggedIn = false;
    }

    /**
       @return true if this is a valid instance, false otherwise.
     */
    public boolean isValid() {
        return this.m_valid;
    }

    /**
      Used to refresh the http session (you know it expires)

      @param httpSession the http servlet session
     */
    public void refreshSession(HttpSession httpSession) {
        m_httpSession = httpSession;
    }

    /**
      @return true if client supports long requests
     */
    public boolean clientSupportsLongRequests() {
        if (m_clientSupportsLongRequests == SUPPORTS_LONG_REQUESTS) {
            return true;
        } else {
            return false;
        }
    }

    /**
      @param support true if client supports long requests
     */
    public void setClientSupportsLongRequests(boolean support) {
        if (support) {
            m_clientSupportsLongRequests = SUPPORTS_LONG_REQUESTS;
        } else {
            m_clientSupportsLongRequests = NOSUPPORT_LONG_REQUESTS;
        }
    }

    /**
       @return true if whether client supports long requests is known
     */
    public boolean knownIfClientSupportsLongRequests() {
        if (m_clientSupportsLongRequests == UNKNOWN_SUPPORTS_LONG_REQUESTS) {
            return false;
        } else {
            return true;
        }
    }

    /**
       @return true if client can use serialized xml responses
     */
    public boolean clientSupportsXmlSerialization() {
        return m_clientSupportsXmlSerialization;
    }

    /**
      @param support true if client can use serialized xml responses
     */
    public void setClientSupportsXmlSerialization(boolean support) {
        m_clientSupportsXmlSerialization = support;
    }

    /**
      Stores data for this session

      @param key to object
      @param data to store
    */
    public synchronized void putSessionData(Object key, Object data) {
        if (m_sessionData == null) {
            m_sessionData = new Hashtable(5);
        }
        m_sessionData.put(key, data);
    }

    /**
    Retrieves stored data for this session

    @param key to object
    @return data object stored for this key or null if none
    */
    public Object getSessionData(Object key) {
        // local copy since forceLogout() may clear the field concurrently
        Hashtable sessionData = m_sessionData;
        if (sessionData == null) {
            return null;
        } else {
            return sessionData.get(key);
        }
    }

    /**
    Removes stored data for this session

    @param key to object
    */
    public void removeSessionData(Object key) {
        // local copy since forceLogout() may clear the field concurrently
        Hashtable sessionData = m_sessionData;
        if (sessionData != null) {
            sessionData.remove(key);
        }
    }

    /**
      @return true if this session is associated with a logged in
      pvcs session.
     */
    public boolean isUserLoggedIn() {
        return m_isLoggedIn;
    }

    /**
       @return PvcsServletContext
     */
    public PvcsServletContext getPvcsServletContext() {
        return (PvcsServletContext)m_httpSession.getValue(
            ((servletContextClass != null) ? servletContextClass
                 : (servletContextClass = classForName(
                        "pvcs.servlet.PvcsServletContext")))
                    .getName());
    } // getPvcsServletContext()

    /**
       @param pvcsServletContext PvcsServletContext to be stored
     */
    public void setPvcsServletContext(PvcsServletContext pvcsServletContext) {
        m_httpSession.putValue(
            ((servletContextClass != null) ? servletContextClass
                 : (servletContextClass = classForName(
                        "pvcs.servlet.PvcsServletContext")))
                    .getName(), pvcsServletContext);
    }

    /**
      Saves the <code>CommandService</code> instance.  It's saved by
      handle so that it can be returned to the client for latter access.
      @param handle      used to find the instance
      @param cmdService  the instance of <code>CommandService</code>
     */
    public void addCommandService(AppletCmdHandle handle,
        CommandService cmdService) {
        m_cmdServByAppletCmdHnd.put(handle, cmdService);
    } // addCommandService()

    /**
      Gets the <code>CommandService</code> instance for this handle.
      @param handle
      @return the <code>CommandService</code> instance for this handle
              or null if it doesn't exist.
     */
    public CommandService getCommandService(AppletCmdHandle handle) {
        return (CommandService)m_cmdServByAppletCmdHnd.get(handle);
    } // getCommandService()

    /**
      Removes the <code>CommandService</code> instance for this handle.
      @param handle
      @return the <code>CommandService</code> instance for this handle
              or null if it doesn't exist.
     */
    public CommandService removeCommandService(AppletCmdHandle handle) {
        return (CommandService)m_cmdServByAppletCmdHnd.remove(handle);
    } // removeCommandService()

    /**
       Forces this session to end.
       <p>
       The HttpSession is invalidated if it is still the current one,
       otherwise <code>valueUnbound</code> is called directly and all
       references held by this instance are released.
     */
    public void forceLogout() {
        Debug.println(Thread.currentThread().getName() +
            " PvcsHttpSession.forceLogout");

        // indicate this instance is no longer valid
        m_valid = false;
        boolean removed = false;
        // don't get currentHttpSession in catch because it will throw
        // an exception if was already unbound.
        m_sessionData = null;
        String currentSessionId = null;
        try {
            currentSessionId = m_httpSession.getId();
        } catch (NullPointerException exception) {

        }
        // Only invalidate the container session this instance was bound to; if it was refreshed or
        // already gone, currentSessionId differs or is null and the invalidate is skipped.
        if (m_httpSessionId.equals(currentSessionId)) {
            // call invalidate and removed is set true if it calls valueUnbound
            // (unless it throws NullPointer Exception in valueUnbound)
            try {
                // Invalidating makes the container call valueUnbound, which does the cleanup;
                // removed then stays true so it is not run twice.
                m_httpSession.invalidate();
                removed = true;
            } catch (NullPointerException nullPointerException) {
            } catch (IllegalStateException illegalStateException) {
                // already invalidated; cleanup below runs directly
            }

        }
        // When the container did not unbind us, cleanup runs directly and every reference is
        // dropped so a container still holding this object pins nothing else.
        if (removed == false) {
            // the servlet container didn't call valueUnbound
            // to remove the http session for this request.  Call my own
            // version of valueUnBound
            valueUnbound(null);
            // try and guarantee cleanup of all members to prevent
            // memory leaks caused by the servlet container keeping
            // references to this instance.
            m_cmdServByAppletCmdHnd = null;
            m_httpSession = null;
            m_selectionSet = null;
            m_serverConnectionId = null;
            m_servlet = null;
            m_sessionTempDirPath = null;
            m_tempSweeper = null;
            // SessionPool members
            m_id = null;
            m_pvcsSessionList = null;
            m_sessionProperties = null;
            m_sessionStack = null;
            m_templateSession = null;
        }
    } // forceLogout()

    /**
     * @return absolute path of session temporary directory
     */
    public String getSessionTempDirPath() {
        return m_sessionTempDirPath;
    }

    /**
      @return PvcsSelectionSet
     */
    public PvcsSelectionSet getSelectionSet() {
        return m_selectionSet;
    }

    /**
      @param selectionSet PvcsSelectionSet
     */
    protected void setSelectionSet(PvcsSelectionSet selectionSet) {
        m_selectionSet = selectionSet;
    }

    //**** Implements HttpSessionBindingListener  ****

    /**
       Implements HttpSessionBindingListener.valueBound.

       @param httpSessionBindingEvent the HttpSessionBindingEvent
     */
    public void valueBound(HttpSessionBindingEvent httpSessionBindingEvent) {

        Debug.println(Thread.currentThread().getName() +
            " PvcsHttpSession.valueBound" + " for: " +
            httpSessionBindingEvent.getName() + " in HttpSession: " +
            httpSessionBindingEvent.getSession());

        // Creates a uniquely named ".dir" subdirectory under the temp directory, then turns the
        // returned name into an absolute path.
        m_sessionTempDirPath = UniqueFiles.createSubDir(UniqueFiles.
            getTempDir(), "", ".dir");
        m_sessionTempDirPath = MixedFilePath.addLeaf(UniqueFiles.
            getTempDirPath(), m_sessionTempDirPath);

        m_tempSweeper = new TempFileSweeper();

        // Registration happens only after the temp directory and sweeper exist, so the servlet
        // never sees a half-initialised session.
        m_servlet.registerPvcsHttpSession(this);

    } // valueBound()

    /**
       Implements HttpSessionBindingListener.valueUnBound.

       @param httpSessionBindingEvent the HttpSessionBindingEvent, or null
              when called from forceLogout()
     */
    public void valueUnbound(HttpSessionBindingEvent httpSessionBindingEvent) {
        if (httpSessionBindingEvent != null) {
            Debug.println(Thread.currentThread().getName() +
                " PvcsHttpSession.valueUnBound" + " for: " +
                httpSessionBindingEvent.getName() + " in HttpSession: " +
                httpSessionBindingEvent.getSession());

        }
        // Synchronized with a null check on m_servlet so the cleanup runs at most once, whether
        // from the container or from forceLogout().
        synchronized (this) {
            if (m_servlet == null) {
                return;
            }

            // Commands still running when the session ends are told to cancel; one
            // CancelCmdRequest is shared by all of them.
            if (m_cmdServByAppletCmdHnd.size() > 0) {
                System.out.println(Thread.currentThread().getName() +
                    " PvcsHttpSession.valueUnBound ERROR HttpSession closed while command running!!!");
                String tempStr = null;
                String tempStr2 = null;
                CancelCmdRequest cancelCmdRequest = new CancelCmdRequest();
                for (Enumeration keys = m_cmdServByAppletCmdHnd.keys();
                        ((keys != null) && (keys.hasMoreElements())); ) {
                    AppletCmdHandle cmdHandle = (AppletCmdHandle)keys.
                        nextElement();
                    CommandService commandService = (CommandService)
                        m_cmdServByAppletCmdHnd.get(cmdHandle);
                    System.out.println(Thread.currentThread().getName() +
                        " PvcsHttpSession.valueUnBound" + "      handle: " +
                        cmdHandle.getSequenceId() + "  CommandService: " +
                        commandService.toString());
                    commandService.setCmdCancel(cancelCmdRequest);
                }
            }

            ( (PvcsUserIo)PvcsSystem.getSystem().getInterface(
                (userIoClass != null) ? userIoClass
                     : (userIoClass = classForName("pvcs.cmd.PvcsUserIo")))).
                delTempFiles(m_tempSweeper);
            // Cleared after the sweep so addFileToSweeper fails rather than adding to a sweeper
            // that has been emptied.
            m_tempSweeper = null;

            m_servlet.unRegisterPvcsHttpSession(this);

            // Deletes the session temp directory after the temp files inside it were swept.
            PvcsFileLib.deleteFile(new File(m_sessionTempDirPath));

            closeSessionPool();
            // release the servlet to prevent memory leaks caused by the
            // servlet container keeping references to this instance.

            m_servlet = null;
        }
    } // valueUnbound()

    /**
      Adds a temp file to the temp file sweeper.
      @param fileName
     */
    public void addFileToSweeper(String fileName) {
        // Only valid between valueBound and valueUnbound; outside that window m_tempSweeper is
        // null.
        m_tempSweeper.addFile(fileName);
    }

    /**
     * Turns a missing class into an Error, so callers need not handle a checked exception.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

} // class PvcsHttpSession
