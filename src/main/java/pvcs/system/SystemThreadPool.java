/*
 * Thread pool whose three constructors each finish by calling init, which attaches the single
 * shared SystemInvocationListener to the new pool.
 */
package pvcs.system;

import pvcs.util.ThreadPool;

/**
 * ThreadPool that registers the shared SystemInvocationListener on creation.
 */
public class SystemThreadPool extends ThreadPool {
    public SystemThreadPool(ThreadGroup threadGroup) {
        super(threadGroup);
        init();
    }

    public SystemThreadPool(String name) {
        super(name);
        init();
    }

    public SystemThreadPool(ThreadGroup threadGroup, String name) {
        super(threadGroup, name);
        init();
    }

    /**
     * Runs after the superclass constructor has finished, so a subclass that overrides init
     * replaces this listener registration.
     */
    protected void init() {
        addInvocationListener(SystemInvocationListener.sharedInstance());
    }
}
