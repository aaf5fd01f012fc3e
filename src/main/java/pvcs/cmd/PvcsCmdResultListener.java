package pvcs.cmd;

import java.util.EventListener;

import pvcs.exception.PvcsListenerException;

/**
 * PvcsCmdResultListener objects are notified when a command is processed
 * by a PvcsCmdSet in a different thread.
 */
public interface PvcsCmdResultListener
    extends EventListener
{
  /**
   * These strings are the names of the listener methods, which the event uses to choose the method
   * to call by name. Renaming a method without changing its constant breaks delivery.
   */
  String RESULT_AVAIL_METHOD = "resultAvailable";
  String EXCEPTION_OCCURRED_METHOD = "exceptionOccurred";
  String PROGRESS_ONLY_METHOD = "progressOnly";
  
  /** 
   * Called when a command has finished processing. 
   */
  public void resultAvailable(PvcsCmdResultEvent evt);
  
  /**
   * This method is called when an exception occurred during command
   * processing
   */
  public void exceptionOccurred (PvcsCmdResultEvent evt)
      throws PvcsListenerException;
  
  /**
   * This method is called when a progress notification is given but there
   * is no result to process.  It may be used by the application in order
   * for the application to update any progress indicators it may have 
   * displaying to the user.
   */
  public void progressOnly (PvcsCmdResultEvent evt)
      throws PvcsListenerException;
}
