package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * Reports that no revision in the archive is associated with the given promotion group.
 */
public class VmNoSuchPromotionGroupInArchiveException
	extends VmArchiveException
{
   //\\//\\//\\//\\//\\//\\\\\\//\\//\\//\\//\\
   //\\
   //\\ DECLARATIONS
   //\\
   //\\//\\//\\//\\//\\\\\\//\\//\\//\\//\\

   /**
    * Stores information about the exception.
    */

   private static PvcsExceptionInfo m_info;

   //\\//\\//\\//\\//\\
   //\\
   //\\ CLASS CONSTRUCTOR
   //\\
   //\\//\\//\\//\\//\\

   /**
    * Throws an exception to indicate failure to locate a revision associated
    * with a promotion group within an archive.
    *
    * @param  archiveName        Archive file name.
    * @param  promoGroup         Promotion group.
    */

   public VmNoSuchPromotionGroupInArchiveException(

      String  archiveName,
      String  promoGroup

   ) {
      // Slot 0 fills the quoted archive name and slot 1 the promotion group. For example,
      // ("a.arc", "QA") yields "...promotion group, QA, in the archive "a.arc"."
      super(I18n.getStr((classRef == null ? classRef = classForName("pvcs.vm.param.VmNoSuchPromotionGroupInArchiveException") : classRef).getName(), "PVCS_E_NO_GROUP", "Could not find a revision associated with the promotion group, {1}, in the archive \"{0}\".", setArgs(archiveName, promoGroup)),
             setInfo(archiveName, promoGroup));
   }

   private static Object[] setArgs(String archiveName, String promoGroup)
   {
      Object[] objs = new Object[2];
      objs[0] = archiveName;
      objs[1] = promoGroup;
      return objs;
   }

   /**
    * Stores the info under "ARCHIVE_NAME" and "PROMOTION_GROUP". setInfoArgs reads exactly these
    * keys, and the static m_info is overwritten on each call.
    */
   private static PvcsExceptionInfo setInfo(String archiveName, String promoGroup)
   {
      m_info = new PvcsExceptionInfo();
      m_info.setInfo("ARCHIVE_NAME", archiveName);
      m_info.setInfo("PROMOTION_GROUP", promoGroup);
      return m_info;
   }

   /**
    * Throws an exception to indicate failure to locate a revision associated
    * with a promotion group within an archive.
    *
    * @param  info
    */

   public VmNoSuchPromotionGroupInArchiveException(

      PvcsExceptionInfo info

   ) {
      // Builds the message from info alone. A key absent from info is passed to the formatter as
      // whatever getInfo returns for it.
      super(I18n.getStr((classRef == null ? classRef = classForName("pvcs.vm.param.VmNoSuchPromotionGroupInArchiveException") : classRef).getName(), "PVCS_E_NO_GROUP", "Could not find a revision associated with the promotion group, {1}, in the archive \"{0}\".", setInfoArgs(info)),
             info);
   }

   private static Object[] setInfoArgs(PvcsExceptionInfo info)
   {
      Object[] objs = new Object[2];
      objs[0] = info.getInfo("ARCHIVE_NAME");
      objs[1] = info.getInfo("PROMOTION_GROUP");
      return objs;
   }

   static Class classRef;

   /**
    * Wraps ClassNotFoundException in NoClassDefFoundError.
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
