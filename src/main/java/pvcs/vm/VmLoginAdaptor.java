package pvcs.vm;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.event.PvcsLoginNotifyListener;
import pvcs.event.PvcsLoginPromptEvent;
import pvcs.event.PvcsLoginSource;
import pvcs.exception.PvcsLoginCancelledByUserException;
import pvcs.exception.PvcsLoginException;
import pvcs.suite.PvcsLoginEvent;
import pvcs.suite.PvcsLoginListener;
import pvcs.suite.PvcsLoginPromptListener;
import pvcs.suite.PvcsUserNotFoundException;
import pvcs.system.PvcsConnection;
import pvcs.vm.param.ConfigItemStringList;
import pvcs.vm.param.ConfigItemValue;
import pvcs.vm.param.LoginSource;
import pvcs.vm.param.LoginSourceNames;
import pvcs.vm.param.PvcsNoLoginSourceException;
import pvcs.vm.param.VmAcdbLoginFailedEvent;
import pvcs.vm.param.VmAcdbLoginFailedListener;
import pvcs.vm.param.VmAcdbLoginPromptEvent;
import pvcs.vm.param.VmAcdbLoginPromptListener;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmsContext;
import pvcs.vm.services.VmServices;

/**
 * Logs the user in to the VM roots and access databases by the login source that the
 * configuration names (configuration item 54, the ordered login source list; the first entry is
 * used). For the login dialog source (VLOGIN) the registered prompt listeners are asked; for the
 * other sources the user id of that source is used with an empty password.
 * Registered by VmCmdSet both as suite login listener and as access database login failure
 * listener.
 */
public class VmLoginAdaptor implements PvcsLoginListener, VmAcdbLoginFailedListener
{
    /** Configuration item holding the login source list. */
    private static final int LOGIN_SOURCE_ITEM = 54;

    private static final String VLOGIN = "VLOGIN";
    private static final String HOST = "HOST";
    private static final String VCSID = "VCSID";
    private static final String UNKNOWN = "UNKNOWN";

    /** Set by the servlet: every login goes through the login dialog source. */
    private static boolean c_forceVLOGIN = false;

    private final PvcsConnection m_connection;
    private final Vector m_promptListeners = new Vector();
    private final Vector m_notifyListeners = new Vector();

    public VmLoginAdaptor(PvcsConnection connection)
    {
        m_connection = connection;
    }

    /**
     * Makes every later login use the login dialog source, whatever the configuration says.
     */
    public static void setForceVLOGIN()
    {
        c_forceVLOGIN = true;
    }

    /**
     * True if the name is one of the internal login source names (HOST, VLOGIN, LDAP, ...).
     */
    public static boolean legalLoginSourceName(String name)
    {
        if (name == null || name.length() == 0 || UNKNOWN.equals(name))
            return false;
        return LoginSourceNames.getLoginSourceNames().lookUpDisplayName(name) != null;
    }

    /**
     * Returns the internal name of the login source configured for the context: the first legal
     * entry of the login source list, "HOST" when none is configured or the configuration can't
     * be read, "VLOGIN" when forced.
     *
     * @exception PvcsNoLoginSourceException the list names no legal login source.
     */
    public static String getLoginSourceName(VmServices services, VmsContext ctx)
        throws PvcsLoginException
    {
        if (c_forceVLOGIN)
            return VLOGIN;
        try
        {
            ConfigItemValue value = services.getVmSvcConfig().getValue(ctx, LOGIN_SOURCE_ITEM, false);
            if (value instanceof ConfigItemStringList)
            {
                Enumeration e = ((ConfigItemStringList) value).getValues();
                boolean listed = false;
                while (e.hasMoreElements())
                {
                    listed = true;
                    String name = new LoginSource((String) e.nextElement()).getLoginSourceName();
                    if (legalLoginSourceName(name))
                        return name;
                }
                if (listed)
                    throw new PvcsNoLoginSourceException();
            }
        }
        catch (VmException e)
        {
            // configuration not readable: the host login source applies
        }
        return HOST;
    }

    /**
     * Returns the user id that the login source supplies, or null when the source asks the user
     * (login dialog): then the user id of the context, if any, is returned.
     *
     * @exception PvcsLoginException the source has no user id.
     */
    public static String getUser(String sourceName, VmServices services, VmsContext ctx)
        throws PvcsLoginException
    {
        String user;
        if (sourceName == null || VLOGIN.equals(sourceName) || "ASKME".equals(sourceName))
            return ctx == null ? null : ctx.getUserId();
        else if (VCSID.equals(sourceName))
        {
            user = System.getenv(VCSID);
            if (user == null || user.length() == 0)
                user = System.getProperty("user.name");
        }
        else
            user = System.getProperty("user.name");
        if (user == null || user.length() == 0)
            throw new PvcsUserNotFoundException("");
        return user;
    }

    // ------------------------------------------------------------------
    // PvcsLoginListener
    // ------------------------------------------------------------------

    /**
     * Supplies the user id of the configured login source for a root login. For the login
     * dialog source the prompt listeners are asked.
     */
    public void preLogin(PvcsLoginEvent event) throws PvcsLoginException
    {
        if (event.getReason() == PvcsLoginSource.LOGIN_VERIFY)
            return;
        VmsContext ctx = getContext(event);
        String sourceName = (ctx == null) ? (c_forceVLOGIN ? VLOGIN : HOST)
            : getLoginSourceName(getVmServices(), ctx);
        event.setLoginSourceName(sourceName);
        PvcsLoginSource source = event.getPvcsLoginSource();
        if (VLOGIN.equals(sourceName))
        {
            PvcsLoginPromptEvent prompt = new PvcsLoginPromptEvent(event.getName(), event.getUserId(),
                event.getPassword(), event.getReason(), true);
            if (firePrompt(prompt))
            {
                PvcsLoginSource answer = prompt.getPvcsLoginSource();
                source.setUseThis(answer.getUserId(), answer.getPassword(), answer.getFlag());
            }
            return;
        }
        source.setUseThis(getUser(sourceName, getVmServices(), ctx), "", false);
    }

    /**
     * A failed root login is retried through the prompt listeners with the reason of the
     * failure.
     */
    public void loginFailed(PvcsLoginEvent event) throws PvcsLoginException
    {
        PvcsLoginPromptEvent prompt = new PvcsLoginPromptEvent(event.getName(), event.getUserId(),
            event.getPassword(), event.getReason(), true);
        if (firePrompt(prompt))
        {
            PvcsLoginSource answer = prompt.getPvcsLoginSource();
            event.getPvcsLoginSource().setUseThis(answer.getUserId(), answer.getPassword(), answer.getFlag());
        }
    }

    public void loginCreate(PvcsLoginEvent event) throws PvcsLoginException
    {
    }

    public void loginSucceeded(PvcsLoginEvent event) throws PvcsLoginException
    {
    }

    public void addPromptListener(PvcsLoginPromptListener listener)
    {
        if (!m_promptListeners.contains(listener))
            m_promptListeners.addElement(listener);
    }

    public void removePromptListener(PvcsLoginPromptListener listener)
    {
        m_promptListeners.removeElement(listener);
    }

    public void addLoginNotifyListener(PvcsLoginNotifyListener listener)
    {
        if (!m_notifyListeners.contains(listener))
            m_notifyListeners.addElement(listener);
    }

    public void removeLoginNotifyListener(PvcsLoginNotifyListener listener)
    {
        m_notifyListeners.removeElement(listener);
    }

    // ------------------------------------------------------------------
    // VmAcdbLoginFailedListener
    // ------------------------------------------------------------------

    /**
     * The access database refused the context's user: the login source of the context supplies
     * another one, or the access database prompt listeners ask for it. The answer is left on the
     * event's login source; a cancelled prompt leaves it unanswered.
     */
    public void acdbLoginFailed(VmAcdbLoginFailedEvent event)
    {
        VmsContext ctx = event.getVmsContext();
        String sourceName;
        try
        {
            sourceName = getLoginSourceName(getVmServices(), ctx);
        }
        catch (PvcsLoginException e)
        {
            sourceName = VLOGIN;
        }
        PvcsLoginSource source = event.getPvcsLoginSource();
        if (!VLOGIN.equals(sourceName) && event.getReason() == 0)
        {
            try
            {
                String user = getUser(sourceName, getVmServices(), ctx);
                if (user != null && !user.equals(event.getUserId()))
                {
                    source.setUseThis(user, "", false);
                    return;
                }
            }
            catch (PvcsLoginException e)
            {
                // fall through to the prompt
            }
        }
        VmAcdbLoginPromptEvent prompt = new VmAcdbLoginPromptEvent(event.getUserId(), event.getPassword(),
            null, event.getReason());
        try
        {
            for (Enumeration e = ((Vector) m_promptListeners.clone()).elements(); e.hasMoreElements();)
            {
                Object l = e.nextElement();
                if (l instanceof VmAcdbLoginPromptListener)
                {
                    ((VmAcdbLoginPromptListener) l).acdbLoginPrompt(prompt);
                    PvcsLoginSource answer = prompt.getPvcsLoginSource();
                    if (answer.getStatus() == PvcsLoginSource.USE_THIS)
                    {
                        source.setUseThis(answer.getUserId(), answer.getPassword(), answer.getFlag());
                        return;
                    }
                }
            }
        }
        catch (PvcsLoginCancelledByUserException e)
        {
            // cancelled: the source stays unanswered
        }
    }

    // ------------------------------------------------------------------
    // helpers
    // ------------------------------------------------------------------

    /**
     * Asks the prompt listeners in turn until one answers; false if none did.
     */
    private boolean firePrompt(PvcsLoginPromptEvent prompt) throws PvcsLoginCancelledByUserException
    {
        for (Enumeration e = ((Vector) m_promptListeners.clone()).elements(); e.hasMoreElements();)
        {
            ((PvcsLoginPromptListener) e.nextElement()).loginPrompt(prompt);
            if (prompt.getPvcsLoginSource().getStatus() == PvcsLoginSource.USE_THIS)
                return true;
        }
        return false;
    }

    private VmServices getVmServices()
    {
        return (VmServices) m_connection.getInterface(VmServices.class);
    }

    /**
     * The context of the root project that the login event is for, or null if it can't be had.
     */
    private VmsContext getContext(PvcsLoginEvent event)
    {
        try
        {
            return VmTypeManager.getVmProject(event.getId().getLocator().getRoot()).getVmsContext(false);
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }
}
