package pvcs.cmd;

/**
 * PvcsCmdResultAction instances perform some action on the item passed in
 * according to the generic perform method.  The result of this action is
 * returned in an event and made available in the thread specific listener
 * for this CmdSet.   
 */
public interface PvcsCmdResultAction {

  /**
   * A thrown exception is not propagated directly; performCommandAction turns it into a result
   * event whose result is that exception.
   */
  public Object perform (Object cmdTarget) throws Exception;
    
}
