package pvcs.cmd;

import java.util.EventObject;

/**
 * Combines the begin and end notifications of PvcsCmdListener with scope changes.
 */
public interface PvcsCmdProcessorListener extends PvcsCmdListener
{
  /** 
   * Called when the processor has switched to a different scope.
   * This affects the set of commands for which autocompletion
   * is valid.  
   */
  public void newScope(EventObject event);
 
}
