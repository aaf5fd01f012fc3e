package pvcs.util;

/**
 * Thread that runs a ShellExec task and notifies its listener when done.
 */
class ShellExecThread extends Thread
{
  /**
   * Thread that runs a ShellExec task and then notifies its listener.
   */
  private Runnable m_runnable = null;
  private ShellExecListener m_listener = null;
  
  public ShellExecThread(Runnable r)
  {
    m_runnable = r;
  }
  
  public void setListener(ShellExecListener listener)
  {
    m_listener = listener;
  }
  
  public void run()
  {
    try
    {
      m_runnable.run();
    }
    finally
    {
      // In finally so the listener hears of completion even when the task throws.
      if(m_listener != null)
      {
        m_listener.runComplete();
      }
    }
  }
}
