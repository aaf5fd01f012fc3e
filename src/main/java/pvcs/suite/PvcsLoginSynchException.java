/*
 * Unchecked exception reporting that simultaneous logins occurred; its message is looked up by
 * I18n under a fixed key, with fallback text.
 */
package pvcs.suite;

import pvcs.exception.PvcsRuntimeException;
import pvcs.i18n.I18n;

public class PvcsLoginSynchException extends PvcsRuntimeException
{
   public PvcsLoginSynchException()
   {
      super(I18n.getStr(PvcsLoginSynchException.class,
                        "PVCS_E_LOGIN_SYNCH",
                        "Simultaneous logins have occurred"));
   }
}
