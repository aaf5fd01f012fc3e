/*
 * Builds a services proxy whose only answered call returns a configuration proxy, then checks how
 * the login source name is picked from the configured list: unknown names are passed over, a
 * parenthesised suffix is dropped, a missing list falls back to HOST, and a list with no usable
 * entry throws.
 */
package pvcs.vm;

import static org.junit.Assert.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import pvcs.vm.param.ConfigItemStringList;
import pvcs.vm.param.ConfigItemValueFlags;
import pvcs.vm.param.PvcsNoLoginSourceException;
import pvcs.vm.services.VmServices;
import pvcs.vm.services.VmSvcConfig;

/**
 * The login source of a project comes from its configuration's login source list.
 */
public class VmLoginAdaptorTest
{
    /** Services whose configuration holds the given login source list (null: none). */
    private static VmServices services(final String... sources)
    {
        // The configuration proxy fails the test on any call other than getValue with 54 as its
        // second argument, so the adaptor must ask for exactly that item.
        final VmSvcConfig config = (VmSvcConfig) Proxy.newProxyInstance(VmSvcConfig.class.getClassLoader(),
            new Class[] {VmSvcConfig.class}, new InvocationHandler()
            {
                public Object invoke(Object proxy, Method m, Object[] args)
                {
                    assertEquals("getValue", m.getName());
                    assertEquals(54, args[1]);
                    // A null varargs array stands for no configured list and makes getValue return
                    // null.
                    return sources == null ? null
                        : new ConfigItemStringList(new Vector(Arrays.asList(sources)), new ConfigItemValueFlags());
                }
            });
        // Every method other than getVmSvcConfig returns null.
        return (VmServices) Proxy.newProxyInstance(VmServices.class.getClassLoader(),
            new Class[] {VmServices.class}, new InvocationHandler()
            {
                public Object invoke(Object proxy, Method m, Object[] args)
                {
                    return m.getName().equals("getVmSvcConfig") ? config : null;
                }
            });
    }

    @Test
    public void firstUsableConfiguredSourceIsTheLoginSource() throws Exception
    {
        // NOSUCH is skipped and LDAP(UNLIMITED) yields LDAP without its parenthesised part;
        // VLOGIN, which comes later, is never reached.
        assertEquals("LDAP", VmLoginAdaptor.getLoginSourceName(services("NOSUCH", "LDAP(UNLIMITED)", "VLOGIN"), null));
        // With no list at all, HOST is the expected fallback.
        assertEquals("HOST", VmLoginAdaptor.getLoginSourceName(services((String[]) null), null));
        try
        {
            // A list holding only an unknown name must throw PvcsNoLoginSourceException instead of
            // falling back to HOST.
            VmLoginAdaptor.getLoginSourceName(services("NOSUCH"), null);
            fail("a list without a usable source must refuse the login");
        }
        catch (PvcsNoLoginSourceException expected)
        {
        }
    }
}
