package pvcs.cmd;

import java.util.EventObject;

/**
 * Command processor listener for transcripts of executed commands.
 */
public class PvcsCmdTranscriptor implements PvcsCmdProcessorListener {

  /**
   * Registers itself with the processor when constructed. Every notification it receives is
   * ignored.
   */
  PvcsCmdTranscriptor () {
    CmdProcessor.getCmdProcessor().addPvcsCmdProcessorListener(this);
  }

  /**
   * Does nothing. No transcript is written.
   */
  public void startTranscript (String transFile, boolean append)
  {
  }
  
  public void stopTranscript (String transFile)
  {
  }
  
  /** 
   * Called when a command is about to begin processing
   * This may be in response to an action from the user or possibly
   * from the operation of a background thread.   
   */
  public void beginCommand (PvcsCmdEvent event)
  {
  }
  
  /** 
   * Called when a command has finished processing
   */
  public void endCommand (PvcsCmdEvent event)
  {
  }

  /** 
   * Called when the processor has switched to a different scope.
   * This affects the set of commands for which autocompletion
   * is valid.  
   */
  public void newScope(EventObject event)
  {
  }
  
  // members
  private String m_fileName;
}
