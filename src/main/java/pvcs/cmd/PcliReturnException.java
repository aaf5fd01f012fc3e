package pvcs.cmd;

import pvcs.exception.PvcsRuntimeException;

/**
 * Used to implement the PCLI function 'return'. The exception carries the
 * value being returned.
 */
public class PcliReturnException extends PvcsRuntimeException
{

  /**
   * Stays null when built from a message only.
   */
  private Object m_value = null;

  public PcliReturnException(String msg)
  {
    super(msg);
  }
 
  /**
   * Carries a return value with an empty message, so the value, not the message, is what a caller
   * reads after catching it.
   */
  public PcliReturnException(Object value)
  {
    super("");
    m_value = value;
  }
  
  public Object getValue() {
    return m_value;
  }
  
  public void setValue(Object value) {
    m_value = value;
  }
  
}
