/*
 * Carries a result message for the client: an item name, message text, a type code, an optional
 * argument, progress counters and display options. getCommandName returns null. Every constructor
 * ends in the five-argument one, which sets the progress values it is given and resets display
 * options to DISPLAY_ALL. Only the setters change the argument and the display options after
 * construction.
 */
package pvcs.http;

import pvcs.util.EqualityTester;

public class ResultCmdResponse extends CmdResponse {

  public int getResponseType() {
    return 2;
  }

  public String getCommandName() {
    return null;
  }

  protected String m_itemName; // may be file name, or version #, etc.
  protected String m_result;   // result message to be displayed
  protected String m_arg;      // optional argument
  protected int    m_resultType; // message type
  /**
   * -1 stands for no progress figure. The two- and three-argument constructors pass -1 for both
   * counters.
   */
  protected int m_current = -1;
  protected int m_size    = -1;

  /**
   * These control what is to be displayed by the client. The default is
   * to display all.
   */
  public static final int DISPLAY_PROGRESS = 1;
  /**
   * DISPLAY_ALL's value 3 is the bitwise OR of the other two constants (1 | 2).
   */
  public static final int DISPLAY_RESULT   = 2;
  public static final int DISPLAY_ALL      = 3;

  protected int m_displayOptions = DISPLAY_ALL;

  public ResultCmdResponse(String result, int resultType) {
    this((String)null, result, resultType, -1, -1);
    m_displayOptions = DISPLAY_ALL;
  }

  public ResultCmdResponse(String itemName, String result, int resultType) {
    this(itemName, result, resultType, -1, -1);
  }

  public ResultCmdResponse(String itemName, String result, int resultType, int current, int size) {
    m_itemName = itemName;
    m_result = result;
    m_resultType = resultType;
    m_current = current;
    m_size = size;
    m_displayOptions = DISPLAY_ALL;
  }

  public String getItemName() {
    return m_itemName;
  }

  public String getResult() {
    return m_result;
  }

  public int getResultType() {
    return m_resultType;
  }

  public int getCurrent() {
    return m_current;
  }

  public int getSize() {
    return m_size;
  }

  public String getArg() {
    return m_arg;
  }

  public void setArg(String arg) {
    m_arg = arg;
  }

  public int getDisplayOptions() {
    return m_displayOptions;
  }

  public void setDisplayOptions(int displayOptions) {
    m_displayOptions = displayOptions;
  }
  
  /**
   * The int fields are compared before the three strings, and the method returns at the first
   * mismatch. Every field of this class is included.
   */
  public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		ResultCmdResponse r=(ResultCmdResponse)o;
		if (m_resultType!=r.m_resultType) return false;
		if (m_current!=r.m_current) return false;
		if (m_size!=r.m_size) return false;
		if (m_displayOptions!=r.m_displayOptions) return false;
		if (!EqualityTester.equals(m_itemName,r.m_itemName)) return false;
		if (!EqualityTester.equals(m_result,r.m_result)) return false;
		if (!EqualityTester.equals(m_arg,r.m_arg)) return false;
		return true;
  }
  
  /**
   * Only the result, the argument and the display options are appended to the parent's text. The
   * item name, type and progress counters are left out.
   */
  public String toString() {
    return super.toString() + "\n" +
        "result: " + m_result + "\n" +
        "arg: " + m_arg + "\n" +
        "display: " + m_displayOptions + "\n";
  }

}
