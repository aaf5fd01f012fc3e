package pvcs.cmd;

/**
 * The PvcsCmdScriptMgr is the runtime module that takes scripts from
 * the user and runs them.
 */
public class PvcsCmdScriptMgr
{
  // data
  private String m_fileName;

  // constructor  
  PvcsCmdScriptMgr()
  {
  }

  // methods
  /**
   *  The method runScript(String) is the entry into the scripting
   *  system.
   */
  public void runScript (String scriptFile)
  {
    // Only makes sure the processor singleton exists. The script file is not read.
    CmdProcessor.getCmdProcessor();
  }
}
