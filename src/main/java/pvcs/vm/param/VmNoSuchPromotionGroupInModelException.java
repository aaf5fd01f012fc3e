package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * Reports a promotion group absent from the promotion model.
 */
public class VmNoSuchPromotionGroupInModelException
    extends VmPromotionModelException
{
   //\\//\\//\\//\\//\\//\\\\\\\\\\//\\//\\//\\//\\//\\
   //\\
   //\\ CLASS CONSTRUCTOR
   //\\
   //\\//\\//\\//\\//\\//\\\\\\\\\\//\\//\\//\\//\\//\\

   /**
    * Throws an exception to indicate failure to locate the promotion group
    * in the promotion model.
    *
    * @param  promotionGroup        Promotion group.
    */

   public VmNoSuchPromotionGroupInModelException(

      String promotionGroup

   ) {
      // Passes the group name directly as the single format argument and also hands the plain
      // string to the superclass, not a PvcsExceptionInfo. The two constructors therefore reach
      // different superclass constructors.
      super(I18n.getStr((classRef == null ? classRef = classForName("pvcs.vm.param.VmNoSuchPromotionGroupInModelException") : classRef).getName(), "PVCS_E_PROMO_NO_NODE", "The promotion group {0} could not be located in the promotion model.", promotionGroup),
             promotionGroup);
   }

   /**
    * Throws an exception to indicate failure to locate the promotion group,
    * using data in the given exception information.
    *
    * @param  info
    */

   public VmNoSuchPromotionGroupInModelException(

      PvcsExceptionInfo info

   ) {
      super(I18n.getStr((classRef == null ? classRef = classForName("pvcs.vm.param.VmNoSuchPromotionGroupInModelException") : classRef).getName(), "PVCS_E_PROMO_NO_NODE", "The promotion group {0} could not be located in the promotion model.", setInfoArgs(info)),
             info);
   }

   /**
    * Reads only "PROMOTION_GROUP", which fills {0} in the message.
    */
   private static Object[] setInfoArgs(PvcsExceptionInfo info)
   {
      Object[] objs = new Object[1];
      objs[0] = info.getInfo("PROMOTION_GROUP");
      return objs;
   }

   static Class classRef;

   /**
    * Turns a failed class lookup into NoClassDefFoundError.
    */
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
