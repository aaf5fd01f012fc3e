package pvcs.vm;

import pvcs.vm.param.VmCmdOptions;

/**
 * This class holds the command specific options for the ReplaceInPath command.
 */
public class ReplaceInPathCmdOptions extends VmCmdOptions {
  
  /**
   * Default constructor.
   */
  public ReplaceInPathCmdOptions() {
    // The no-argument form leaves both strings null and recursion off. Callers must set the
    // strings before the options are used.
    super();
    
    m_oldStr     = null;
    m_newStr     = null;
    m_recurseFlag = false;
  }
  
  /**
   * Alternate constructor.
   * 
   * @param oldStr old string 
   * @param newStr new string
   * @param recurseFlag recursion flag
   */
  public ReplaceInPathCmdOptions(String oldStr, String newStr, boolean recurseFlag) {
    // The values are stored exactly as passed, with no null or empty check.
    super();
    
    m_oldStr     = oldStr;
    m_newStr     = newStr;
    m_recurseFlag = recurseFlag;
  }
  
  /**
   * Get the old string.
   * 
   * @return old string
   */
  public String getOldStr() {
    return m_oldStr;
  }

  /**
   * Set the old string.
   * 
   * @param oldStr The oldStr to set
   */
  public void setOldStr(String oldStr) {
    this.m_oldStr = oldStr;
  }
  
  /**
   * Get the new string.
   * @return new string
   */
  public String getNewStr() {
    return m_newStr;
  }
  
  /**
   * Set the new string.
   * @param newStr The newStr to set
   */
  public void setNewStr(String newStr) {
    this.m_newStr = newStr;
  }

  /**
   * Get the recursive flag.
   * @return recursive flag
   */
  public boolean getRecurseFlag() {
    return m_recurseFlag;
  }
  
  /**
   * Set the recursive flag.
   * @param flag The recurseFlag to set
   */
  public void setRecurseFlag(boolean flag) {
    m_recurseFlag = flag;
  }
  
  /**
   * 
   * @return string representation of this class
   */
  public String toString() {
    // The output spans several lines: each field goes on its own line after a header line, and a
    // null string prints as "null".
    return new StringBuffer().
        append("ReplaceInPathCmdOptions(").
        append("\n").
        append("oldStr = " + m_oldStr).
        append(",\n").
        append("newStr = " + m_newStr).
        append(",\n").
        append("recurseFlag = " + m_recurseFlag).
        append(")").
        toString();
  }
  
  //
  // Private data
  //
  private String m_oldStr;
  private String m_newStr;
  private boolean m_recurseFlag;
}
