/*
 * Brackets request handling with a session binding. initialize fetches the PvcsHttpSession stored
 * in the HTTP session under its class name, binds a PvcsSession, and stores it as a request
 * attribute under the PvcsSession class name. cleanup reads both back and unbinds that same
 * session. initialize must run first on the same request; otherwise cleanup finds no attribute and
 * passes null.
 */
package pvcs.suite.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import pvcs.cmd.PvcsBean;
import pvcs.servlet.PvcsHttpSession;
import pvcs.session.PvcsSession;

public class PvcsSessionBean extends PvcsBean
{

    /**
     * Filled on first use by classForName. Their class names serve as the attribute keys in the
     * HTTP session and in the request.
     */
    static Class pvcsHttpSessionClass;
    static Class pvcsSessionClass;

	void PvcsSessionBean()
	{
	}

    public void initialize(HttpServletRequest req, HttpSession ses)
    {
        /**
         * Get the pvcs http session stored in the http session,
         * bind a pvcs session and make it available to subsequent
         * calls by providing a reference in the request attributes.
         */
        PvcsHttpSession  pvcsHttpSession = (PvcsHttpSession)ses.getValue((pvcsHttpSessionClass != null ? pvcsHttpSessionClass : (pvcsHttpSessionClass = classForName("pvcs.servlet.PvcsHttpSession"))).getName());
        // Throws NullPointerException if no PvcsHttpSession is stored in the HTTP session under
        // that key.
        PvcsSession pvcsSession = pvcsHttpSession.bindPvcsSession();
        req.setAttribute((pvcsSessionClass != null ? pvcsSessionClass : (pvcsSessionClass = classForName("pvcs.session.PvcsSession"))).getName(), pvcsSession);
    }

    public void cleanup(HttpServletRequest req, HttpSession ses)
    {
        PvcsHttpSession  pvcsHttpSession = (PvcsHttpSession)ses.getValue((pvcsHttpSessionClass != null ? pvcsHttpSessionClass : (pvcsHttpSessionClass = classForName("pvcs.servlet.PvcsHttpSession"))).getName());
        PvcsSession pvcsSession = (PvcsSession)req.getAttribute((pvcsSessionClass != null ? pvcsSessionClass : (pvcsSessionClass = classForName("pvcs.session.PvcsSession"))).getName());
        pvcsHttpSession.unBindPvcsSession(pvcsSession);
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
     * lookup can be used inside the field-caching expressions above.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
