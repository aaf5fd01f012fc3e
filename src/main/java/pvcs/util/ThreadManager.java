/*
 * Callbacks a pool such as ThreadPool gives its CachedThread workers: free-list checks, idle
 * timeout, death, priority, group and invocation hooks.
 */
package pvcs.util;

public interface ThreadManager {
  public boolean isFree(CachedThread thread, boolean isIdle, boolean inFreeList);
  public int getIdleTimeout();
  public void isDead(CachedThread thread);
  public int getThreadPriority();
  public ThreadGroup getThreadGroup();
  public void firePreInvoke(Thread caller, Runnable target);
  public void firePostInvoke(Thread caller, Runnable target);
}
