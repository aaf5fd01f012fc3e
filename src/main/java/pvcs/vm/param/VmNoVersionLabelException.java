package pvcs.vm.param;

import pvcs.i18n.I18n;

/**
 * Reports that a required version label parameter was left empty.
 */
public class VmNoVersionLabelException
	extends VmException
{
   //\\//\\//\\//\\//\\//\\
   //\\
   //\\ CLASS CONSTRUCTOR
   //\\
   //\\//\\//\\//\\//\\//\\

   /**
    * Throws an exception to indicate an operation can't be performed without
    * specifying a value in the Version Label parameter.
    */

   public VmNoVersionLabelException()
   {
      // Takes no arguments. The text comes only from the "NO_VERSION_LABEL_ERROR" key or the
      // default.
      super(I18n.getStr(classRef == null ? classRef = classForName("pvcs.vm.param.VmNoVersionLabelException") : classRef, "NO_VERSION_LABEL_ERROR",
       "Please enter a version label."));
   }

   static Class classRef;

   static Class classForName(String s)
   {
      try
      {
         return Class.forName(s);
      }
      catch (ClassNotFoundException ex)
      {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }
}
