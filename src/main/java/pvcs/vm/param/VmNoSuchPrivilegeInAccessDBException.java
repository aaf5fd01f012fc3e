/*
 * Builds the error for a user that the access control database does not contain. Each constructor
 * makes a localized message through I18n.getStr and a PvcsExceptionInfo record, and passes both to
 * VmAccessDBException. The string constructor packs the database and privilege into an argument
 * array and a record. The record constructor reads the same two keys back, so a record from the
 * first can rebuild the same message.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmNoSuchPrivilegeInAccessDBException
    extends VmAccessDBException
{
   //\\//\\//\\//\\//\\
   //\\
   //\\ DECLARATIONS
   //\\
   //\\//\\//\\//\\//\\

   /**
    * Contains information about the exception.
    */

   private static PvcsExceptionInfo m_info;

   //\\//\\//\\//\\//\\//\\
   //\\
   //\\ CLASS CONSTRUCTOR
   //\\
   //\\//\\//\\//\\//\\//\\

   /**
    * Class constructor. Throws a "no such privilege" exception.
    *
    * @param  accessDb        Access control database.
    * @param  privilege       Nonexistent privilege.
    */

   public VmNoSuchPrivilegeInAccessDBException(

      String accessDb,
      String privilege

   ) {
      // The Class is looked up once and cached in classRef. The default text shows only {1}, the
      // privilege, though index 0 still carries the database name.
      super(I18n.getStr((classRef == null ? classRef = classForName("pvcs.vm.param.VmNoSuchPrivilegeInAccessDBException") : classRef).getName(), "PVCS_E_UNKNOWN_PRIVILEGE", "The access control database does not contain the privilege <{1}>.", setArgs(accessDb, privilege)),
             setInfo(accessDb, privilege));
   }

   private static Object[] setArgs(String accessDb, String privilege)
   {
      // Index order must match the template's placeholders: 0 is the database, 1 the privilege.
      Object[] objs = new Object[2];
      objs[0] = accessDb;
      objs[1] = privilege;
      return objs;
   }

   private static PvcsExceptionInfo setInfo(String accessDb, String privilege)
   {
      // m_info is static, so each new construction replaces the record stored by the one before.
      m_info = new PvcsExceptionInfo();
      m_info.setInfo("ACCESS_DB", accessDb);
      m_info.setInfo("PRIVILEGE", privilege);
      return m_info;
   }

   /**
    * Class constructor. Throws a "no such privilege" exception.
    *
    * @param  info
    */

   public VmNoSuchPrivilegeInAccessDBException(

      PvcsExceptionInfo info

   ) {
      super(I18n.getStr((classRef == null ? classRef = classForName("pvcs.vm.param.VmNoSuchPrivilegeInAccessDBException") : classRef).getName(), "PVCS_E_UNKNOWN_PRIVILEGE", "The access control database does not contain the privilege <{1}>.", setInfoArgs(info)),
             info);
   }

   /**
    * These keys must be the ones setInfo writes, so that a record built by one constructor can
    * feed the other.
    */
   private static Object[] setInfoArgs(PvcsExceptionInfo info)
   {
      Object[] objs = new Object[2];
      objs[0] = info.getInfo("ACCESS_DB");
      objs[1] = info.getInfo("PRIVILEGE");
      return objs;
   }

   static Class classRef;

   /**
    * A ClassNotFoundException is rethrown as NoClassDefFoundError with the same message, so the
    * constructors need no checked handler.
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
