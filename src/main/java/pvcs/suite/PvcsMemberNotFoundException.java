/*
 * Checked exception for a member lookup that fails, putting the given name into placeholder {0} of
 * the localized message.
 */
package pvcs.suite;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

public class PvcsMemberNotFoundException extends PvcsException
{
   public PvcsMemberNotFoundException(String name)
   {
      super(I18n.getStr(PvcsMemberNotFoundException.class.getName(),
                        "MEMBER_NOTFOUND",
                        "Member not found: \"{0}\"",
                        name));
   }
}
