/*
 * Unchecked exception, so methods need not declare it, for a type that cannot be found even though
 * an entity of that type was just created. The message lookup receives this class's Class object,
 * with the type name as its argument.
 */
package pvcs.suite;

import pvcs.i18n.I18n;

/** *****************************************************************************
 * This exception should be thrown whenever the Suite detects an inconsistent
 * PVCSTYP schema.
 *
 */
public class PvcsInconsistentTypeException extends RuntimeException {
   public PvcsInconsistentTypeException(String typeName)
   {
      super( I18n.getStr(
         (inconsistentTypeExceptionClass == null
               ? (inconsistentTypeExceptionClass =
               classForName("pvcs.suite.PvcsInconsistentTypeException"))
               : inconsistentTypeExceptionClass),
               "MSG_INCONSISTENT_TYPE",
         "Could not find type, although entity of this type just created: {0}",
         typeName) );
   }
   /**
    * Delegates through toString(), so a null type throws NullPointerException.
    */
   public PvcsInconsistentTypeException(PvcsTypeId type) {
      this( type.toString() );
   }
   
   static Class inconsistentTypeExceptionClass;
   
   static Class classForName(String className)
   {
      try
      { return Class.forName(className); }
      catch (ClassNotFoundException e)
      { throw new NoClassDefFoundError(e.getMessage()); }
   }

}
