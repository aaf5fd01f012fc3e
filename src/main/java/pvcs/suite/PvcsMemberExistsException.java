/*
 * Checked exception raised when a group or user name is already taken; the name fills placeholder
 * {0} of the localized message.
 */
package pvcs.suite;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

public class PvcsMemberExistsException extends PvcsException
{
   public PvcsMemberExistsException(String name)
   {
      super(I18n.getStr(PvcsMemberExistsException.class.getName(),
                        "MEMBER_EXISTS",
                        "Group or user already exists: \"{0}\"",
                        name));
   }
}
