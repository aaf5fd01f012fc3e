/*
 * Unchecked exception naming an essential type that is missing from the runtime type
 * configuration. One constructor takes the type name; the other takes a PvcsTypeId and converts it
 * with toString().
 */
package pvcs.suite;

import pvcs.exception.PvcsRuntimeException;
import pvcs.i18n.I18n;

/** *****************************************************************************
 * This exception should be thrown whenever the Suite detects an invalid
 * PVCSTYP schema configuration at runtime.
 */
public class PvcsInvalidTypeConfiguration extends PvcsRuntimeException
{
   public PvcsInvalidTypeConfiguration(String essentialType)
   {
      // The first construction loads the class and caches it in invalidTypeConfigurationClass. The
      // Class object itself, not its name, is passed to the lookup.
      super(I18n.getStr(
            (invalidTypeConfigurationClass == null
                  ? (invalidTypeConfigurationClass =
                  classForName("pvcs.suite.PvcsInvalidTypeConfiguration"))
                  : invalidTypeConfigurationClass),
         "MSG_RUNTIME_TYPE_NOTFOUND",
         "Type Configuration invalid! Essential type: {0} missing!",
         essentialType));
   }

   public PvcsInvalidTypeConfiguration(PvcsTypeId type) {
      // A null type throws NullPointerException here.
      this(type.toString());
   }
   
   static Class invalidTypeConfigurationClass;
   
   static Class classForName(String className)
   {
      try
      { return Class.forName(className); }
      catch (ClassNotFoundException e)
      { throw new NoClassDefFoundError(e.getMessage()); }
   }

}
