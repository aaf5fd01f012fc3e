package pvcs.cmd;

import java.util.EventObject;
import java.util.Hashtable;

import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;

/**
 * Collects performance information about command execution times
 */
public class PvcsCmdPerformance implements PvcsCmdProcessorListener {

  /**
   * Registers itself with the processor singleton on construction, so creating a second instance
   * makes every command get timed and logged twice.
   */
  public PvcsCmdPerformance () {
    CmdProcessor.getCmdProcessor().addPvcsCmdProcessorListener(this);
  }

  /** 
   * Called when a command is about to begin processing
   * This may be in response to an action from the user or possibly
   * from the operation of a background thread.   
   */
  public void beginCommand (PvcsCmdEvent event)
  {
    long currentTime = System.currentTimeMillis();
    
    Thread currThread = Thread.currentThread();
    // Start times are kept per thread, so a command that begins on one thread and ends on another
    // finds no start time and logs 0 ms.
    Hashtable table = (Hashtable)m_tableByThread.get(currThread);
    if (table == null)
    {
      table = new Hashtable();
      m_tableByThread.put(currThread, table);
    }

    String setName = event.getCmdSet().getName();
    String cmdName = event.getCmdName();

    // The key is the set name and command name joined with no separator, so a nested call of the
    // same command on the same thread overwrites the outer start time.
    table.put(setName+cmdName, new Long(currentTime));
  }
  
  /** 
   * Called when a command has finished processing.
   * Logs the time elapsed since the matching beginCommand on this thread.
   */
  public void endCommand (PvcsCmdEvent event)
  {
    long currentTime = System.currentTimeMillis();
    Long startTime = null;

    Thread currThread = Thread.currentThread();
    Hashtable table = (Hashtable)m_tableByThread.get(currThread);
    if (table != null)
    {
      String setName = event.getCmdSet().getName();
      String cmdName = event.getCmdName();

      // Removing the entry keeps the table from growing, and it also means a second endCommand for
      // the same command logs 0.
      startTime = (Long)table.remove(setName+cmdName);
    }
    long elapsedTime = 0;
    if (startTime != null)
      elapsedTime = (currentTime - startTime.longValue())+1;

    MsgProcessor.getMsgProcessor().log(
      I18n.getStr(
       this,
       "LOG_PERF_CMD",
       "Time for \"{0}\" from \"{1}\": {2} ms",
       new Object[] {event.getCmdName(), event.getCmdSet().getName(),
                     new Long(elapsedTime)}),
      MsgProcessor.INFORMATION);
  }

  /** 
   * Called when the processor has switched to a different scope.
   * This affects the set of commands for which autocompletion
   * is valid.  
   */
  public void newScope(EventObject event)
  {
    // don't do anything for this event
  }
  
  // start times per thread, keyed by command set name + command name
  protected Hashtable m_tableByThread = new Hashtable();
}
