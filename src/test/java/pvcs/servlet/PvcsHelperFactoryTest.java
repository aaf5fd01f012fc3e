/*
 * Checks that PvcsHelperFactory.getFactory, whose factory is shared by requests, still builds it
 * after an earlier request failed: a request on an invalidated session throws
 * IllegalStateException, and a later request on a working session gets a factory that returns a
 * JSP helper. Sessions and requests are dynamic proxies that answer only the methods named in
 * their switches and return null for every other.
 */
package pvcs.servlet;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

/**
 * The helper factory that every request of the web side shares.
 */
public class PvcsHelperFactoryTest
{
    @Test
    public void aRequestAfterOneThatCouldNotBuildTheFactoryBuildsIt() throws Exception
    {
        // The first request's session has been invalidated (the user logged out meanwhile).
        try
        {
            // session(null) makes every session method throw IllegalStateException; getFactory
            // must let it out, and fail() catches a call that returns instead.
            PvcsHelperFactory.getFactory(request(session(null)));
            fail();
        }
        catch (IllegalStateException e)
        {
        }

        Map<String, Object> values = new HashMap<>();
        HttpSession session = session(values);
        Hashtable template = new Hashtable();
        template.put("pvcs.ServerConnectionId", Long.valueOf(1));
        // The template gives a server connection id of 1; the PvcsHttpSession is stored under its
        // class name, the key that getValue on the session proxy looks up.
        PvcsHttpSession pvcsSession = new PvcsHttpSession(session, null, template);
        values.put(PvcsHttpSession.class.getName(), pvcsSession);
        pvcsSession.setPvcsServletContext(new PvcsServletContext());
        HttpServletRequest request = request(session);
        // A non-null "frame" helper shows the factory was built on this request despite the first
        // one failing.
        assertNotNull(PvcsHelperFactory.getFactory(request).getJspHelper(request, "frame"));
    }

    /** A session holding values; with none, one that has been invalidated. */
    private static HttpSession session(Map<String, Object> values)
    {
        return (HttpSession) Proxy.newProxyInstance(HttpSession.class.getClassLoader(),
            new Class[] { HttpSession.class }, (proxy, method, args) -> {
                // Checked on every call, so even getId throws on an invalidated session.
                if (values == null)
                    throw new IllegalStateException("session invalidated");
                switch (method.getName())
                {
                    case "getId": return "1";
                    case "getValue": return values.get(args[0]);
                    // putValue writes into the map so later getValue calls see the value; the
                    // default null also covers void methods.
                    case "putValue": values.put((String) args[0], args[1]); return null;
                    default: return null;
                }
            });
    }

    /** A request of the session; its servlet context is the session's. */
    private static HttpServletRequest request(HttpSession session)
    {
        return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
            new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
                switch (method.getName())
                {
                    case "getSession": return session;
                    // Request attributes are read from the session's values, so whatever the
                    // session holds is also visible as a request attribute.
                    case "getAttribute": return session.getValue((String) args[0]);
                    default: return null;
                }
            });
    }
}
