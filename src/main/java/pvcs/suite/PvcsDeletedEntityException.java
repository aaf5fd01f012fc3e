/*
 * Builds an exception whose localized message reports access to a deleted entity, with the
 * entity's name filling {0}. It extends PvcsLockedByOtherException, so any catch for that type
 * also catches this one. Two constructors accept either a transaction-support object or an entity
 * and build the same message.
 */
package pvcs.suite;

import pvcs.i18n.I18n;

/**
 * This exception is thrown when attempting to access a deleted entity.
 */
public class PvcsDeletedEntityException extends PvcsLockedByOtherException {

   /**
    * A null argument throws NullPointerException at getName(), before super completes.
    */
   public PvcsDeletedEntityException(PvcsTransactionSupport entity) {
      super(I18n.getStr((pvcsDeletedEntityExceptionClass != null ? pvcsDeletedEntityExceptionClass : 
                        (pvcsDeletedEntityExceptionClass = loadClassByName("pvcs.suite.PvcsDeletedEntityException"))), 
                        "MSG_DELETED_ENTITY", "Attempt to access a deleted entity {0}", entity.getName()));
   }

   /**
    * This yields the same key and text as the other constructor; only the argument type differs.
    */
   public PvcsDeletedEntityException(PvcsEntity entity) {
      super(I18n.getStr((pvcsDeletedEntityExceptionClass != null ? pvcsDeletedEntityExceptionClass : 
                        (pvcsDeletedEntityExceptionClass = loadClassByName("pvcs.suite.PvcsDeletedEntityException"))), 
                        "MSG_DELETED_ENTITY", "Attempt to access a deleted entity {0}", entity.getName()));
   }

   /**
    * This is shared by both constructors. It is loaded by the first one to run and reused after
    * that.
    */
   static Class pvcsDeletedEntityExceptionClass;

   /**
    * Loads the class for the specified name
    */
   static Class loadClassByName(String className) {
      // A missing class is rethrown as NoClassDefFoundError, an Error, so neither constructor
      // declares it.
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

}
