package pvcs.cmd;

/**
 * This interface adds a single method to its parent, the PvcsCmdListener
 * interface.
 * 
 */
public interface PvcsAsyncCmdListener extends PvcsCmdListener
{

  /**
   * Called once the asynchronous command finishes, whether it returned a value or threw.
   */
  public void cmdCompleted(PvcsAsyncCmdEvent event);

}
