/*
 * Checked exception for when no ID can be created for an entity. One constructor builds a
 * localized message from the entity's type name and name; the other takes a ready-made message.
 */
package pvcs.suite;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/** *****************************************************************************
 * Exception thrown when an ID cannot be created for an entity.
 */
public class PvcsIdCreationException extends PvcsException
{
   public PvcsIdCreationException(PvcsEntity entity) {
      super( getMessage(entity) );
   }
   public PvcsIdCreationException(String message) {
      super(message);
   }
   /**
    * This runs as the argument to super, so a null entity, or one whose getType() returns null,
    * throws NullPointerException before the exception object exists.
    */
   protected final static String getMessage(PvcsEntity entity)
   {
      Object[] params = { 
         entity.getType().getName(), 
         entity.getName() 
      };

      return I18n.getStr(
            (idCreationExceptionClass == null
                  ? (idCreationExceptionClass =
                  classForName("pvcs.suite.PvcsIdCreationException"))
                  : idCreationExceptionClass).getName(),
          "MSG_UNABLE_TO_CREATE_ID",
          "Unable to create an ID for Entity.\n" +
          "Type: {0}\n" +
          "Name: {1}",
          params);
   }
   
   /**
    * Null until the first message is built; after that it holds the loaded class, so Class.forName
    * runs only once.
    */
   static Class idCreationExceptionClass;
   
   static Class classForName(String className)
   {
      try
      { return Class.forName(className); }
      catch (ClassNotFoundException e)
      { throw new NoClassDefFoundError(e.getMessage()); }
   }

}
