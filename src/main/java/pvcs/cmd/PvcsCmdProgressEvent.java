package pvcs.cmd;

/**
 * A PvcsCmdResultEvent that is always delivered to the progressOnly
 * listener method.
 */
public class PvcsCmdProgressEvent
    extends PvcsCmdResultEvent
{
  /**
   * Whatever the result holds, this event always goes to the progressOnly method, even when the
   * result is a Throwable.
   */
  public PvcsCmdProgressEvent(Object src, Object result, int curr, int size){
    super(src, result, curr, size);
    // override progress only attr
    m_listenerMethodName = PvcsCmdResultListener.PROGRESS_ONLY_METHOD;
  }
  
}
