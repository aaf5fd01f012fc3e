/*
 * An exception holding a message plus one optional detail; getMessage joins the two through the
 * I18n FULL_MSG pattern, which defaults to "{0}\n\t{1}".
 */
package pvcs.jpcli;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

public class JpcliBadRunContextException extends PvcsException
{
  protected String m_additionalInfo;

  public JpcliBadRunContextException (String p_msg)
  {
    super (p_msg);
  }

  public void additionalInfo (String p_info)
  {
    // Only the first detail is kept; later calls are ignored.
    if (m_additionalInfo == null)
      m_additionalInfo = p_info;
  }

  public String getMessage()
  {
    String msg = super.getMessage();
    if (m_additionalInfo == null)
      return msg;
    else
    {
      String i18nArgs[] = {msg, m_additionalInfo};
      return I18n.getStr(this, "FULL_MSG", "{0}\n\t{1}", i18nArgs);
    }
  }
}
