/*
 * Contract a thread pool gives its AppletCachedThread workers: the idle timeout, whether an idle
 * worker stays alive, notice of a worker's exit, and the priority and thread group to use.
 */
package pvcs.applet.uibase;

/** 
 *  AppletThreadManager.java : A cached thread factory.
 */

public interface AppletThreadManager
{

    /**
     * Milliseconds an idle worker waits for new work; zero or less makes it wait until notified.
     */
    public int         getIdleTimeout();

    /**
     * Called by an idle worker before each wait; returning false ends that worker's run loop.
     */
    public boolean     isFree(AppletCachedThread t, boolean candie, boolean refcountchecked);
    /**
     * Called from the worker's finally block as its run method exits.
     */
    public void        isDead(AppletCachedThread t);

    public int         getThreadPriority();
    public ThreadGroup getThreadGroup();

}
