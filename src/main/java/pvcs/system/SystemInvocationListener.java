package pvcs.system;

import pvcs.util.InvocationEvent;
import pvcs.util.InvocationListener;

public class SystemInvocationListener implements InvocationListener
{
    protected static SystemInvocationListener c_invocationListener = null;

    private SystemInvocationListener()
    {
    }

    /**
     * Called before a reflect call is made; does nothing.
     * @param e InvocationEvent
     */
    public void preInvoke(InvocationEvent e)
    {
        // no op
    }

    /**
     * Called after a reflect call is made; unbinds the session of the
     * invoking thread.
     * @param e InvocationEvent
     */
    public void postInvoke(InvocationEvent e)
    {
        PvcsSystem sys = PvcsSystem.getSystem();
        // Every reflected call ends by releasing the calling thread's session binding.
        sys.unBindSession(e.getThread());
    }

    protected static SystemInvocationListener sharedInstance()
    {
        if (c_invocationListener == null)
        {
            // Double-checked lazy creation, synchronized on the class object, so only one shared
            // instance is built.
            synchronized((systemInvocationListenerClass != null ? systemInvocationListenerClass : (systemInvocationListenerClass = classForName("pvcs.system.SystemInvocationListener"))))
            {
                if (c_invocationListener == null)
                {
                    c_invocationListener = new SystemInvocationListener();
                }
            }
        }
        return c_invocationListener;
    }

    static Class systemInvocationListenerClass;

    /** Load a class by name. */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
