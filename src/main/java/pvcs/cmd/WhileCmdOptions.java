package pvcs.cmd;

/**
 * <p>Title: WhileCmdOptions</p>
 * <p>Description: This class is a holder for the command options of the
 * PCLI While command.</p>
 *
 */
public class WhileCmdOptions
    extends PvcsCmdOptions {
  /**
   * Both names stay null until a -b or -f flag is parsed; validateArgs rejects null or empty
   * values before the command runs.
   */
  private String m_bFunc = null;
  private String m_eFunc = null;

  public WhileCmdOptions() {
  }

  public WhileCmdOptions(String bfunc, String efunc){
      m_bFunc = bfunc;
      m_eFunc = efunc;
  }

  public String getBFunc(){
      return m_bFunc;
  }

  public void setBFunc(String s){
      m_bFunc = s;
  }

  public String getEFunc(){
      return m_eFunc;
  }

  public void setEFunc(String s){
      m_eFunc = s;
  }
}
