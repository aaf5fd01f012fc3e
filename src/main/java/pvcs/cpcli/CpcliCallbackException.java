/*
 * An exception from a native callback path that can carry one extra detail. getMessage joins the
 * base message and that detail through a localized template.
 */
package pvcs.cpcli;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * <p>Title: CpcliCallbackException</p>
 * <p>Description: An exception raised by a CPCLI callback.</p>
 */
public class CpcliCallbackException extends PvcsException{
  protected String m_additionalInfo;
  public CpcliCallbackException(String str){
      super(str);
  }

  /**
   * Only the first detail is kept, and later calls are ignored.
   */
  public void additionalInfo(String str){
      if (m_additionalInfo == null){
          m_additionalInfo = str;
      }
  }

  public String getMessage(){
      String super_str = super.getMessage();
      if (m_additionalInfo == null){
          return super_str;
      }
      return I18n.getStr(this, "FULL_MSG", "{0}\n\t{1}",
                         new String []{super_str, m_additionalInfo});
  }
}
