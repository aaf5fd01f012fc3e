/*
 * Checked exception for an item that cannot be accessed because another user holds it. Each
 * constructor picks an I18n message key by what it knows about the item (a transaction object's
 * name, an entity's type and name, or a file path). The caller's extra text fills placeholder {0}
 * at the end of the message.
 */
package pvcs.suite;

import java.io.File;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

public class PvcsLockedByOtherException extends PvcsException
{
   /**
    * Construct an exception for the state of the specified transaction object.
    * @param support The transaction object.
    * @param message Additional information.
    */
   public PvcsLockedByOtherException(PvcsTransactionSupport support,
                                     String message)
   {
      // Argument order matters: message fills {0} after the line break and the support name fills
      // {1}, which the template uses twice.
      super(I18n.getStr(PvcsLockedByOtherException.class.getName(),
                        "MSG_LOCKED_BY_OTHER_NAME",
                        "ChangeMan Version Manager could not access \"{1}\" because it is in use by another user. Try to access \"{1}\" at a later time.\n{0}",
                        new Object[] {message,
                                      support.getName()}));
   }

   public PvcsLockedByOtherException(PvcsEntity entity,
                                     String message)
   {
      // Here {1} is the entity's type name and {2} its name, so both getType() and getName() must
      // be non-null for a readable message.
      super(I18n.getStr(PvcsLockedByOtherException.class.getName(),
                        "MSG_LOCKED_BY_OTHER_TYPE_AND_NAME",
                        "ChangeMan Version Manager could not access this {1} \"{2}\" because it is in use by another user. Try to access this {1} at a later time.\n{0}",
                        new Object[] {message,
                                      entity.getType().getName(),
                                      entity.getName()}));
   }

   public PvcsLockedByOtherException(File object,
                                     String message)
   {
      // {1} is the path as File.getPath returns it, so a relative File gives a relative path in
      // the message.
      super(I18n.getStr(PvcsLockedByOtherException.class.getName(),
                        "MSG_FILE_LOCKED_BY_OTHER",
                        "ChangeMan Version Manager could not access this file \"{1}\" because it is in use by another user. Try to access this file at a later time.\n{0}",
                        new Object[] {message,
                                      object.getPath()}));
      
   }

   public PvcsLockedByOtherException(String message)
   {
      // Uses the text unchanged, with no localized template and no item name.
      super(message);
   }
}
