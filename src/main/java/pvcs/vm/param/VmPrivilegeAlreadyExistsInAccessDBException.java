/*
 * Builds the error raised when a new privilege set's name is already taken in an access control
 * database. Each constructor makes a localized message through I18n.getStr and a PvcsExceptionInfo
 * record, and passes both to VmAccessDBException. The string constructor builds both from the
 * database and privilege names. The record constructor reads the keys "ACCESS_DB" and "PRIVILEGE"
 * back out to make the same message.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmPrivilegeAlreadyExistsInAccessDBException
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
    * Class constructor. Throws a "privilege already exists" exception.
    *
    * @param  accessDb        Access control database.
    * @param  privilege       Existing privilege.
    */

   public VmPrivilegeAlreadyExistsInAccessDBException(

      String accessDb,
      String privilege

   ) {
      // The default text names only {1}, the privilege. Its embedded newline splits the message
      // into two lines: the name that already exists, then a request for a unique name.
      super(I18n.getStr((classRef == null ? classRef = classForName("pvcs.vm.param.VmPrivilegeAlreadyExistsInAccessDBException") : classRef).getName(), "PVCS_E_PRIVILEGE_EXISTS", "You have entered the name of a privilege set, {1} that already exists.\nEnter a unique name for the privilge set.", setArgs(accessDb, privilege)),
              setInfo(accessDb, privilege));
   }

   private static Object[] setArgs(String accessDb, String privilege)
   {
      // Slot 0 holds the database and slot 1 the privilege; the template indexes these slots by
      // {n}.
      Object[] objs = new Object[2];
      objs[0] = accessDb;
      objs[1] = privilege;
      return objs;
   }

   private static PvcsExceptionInfo setInfo(String accessDb, String privilege)
   {
      // m_info is static, so every construction replaces the record left by the previous one.
      m_info = new PvcsExceptionInfo();
      m_info.setInfo("ACCESS_DB", accessDb);
      m_info.setInfo("PRIVILEGE", privilege);
      return m_info;
   }

   /**
    * Class constructor. Throws a "privilege already exists" exception.
    *
    * @param  info
    */

   public VmPrivilegeAlreadyExistsInAccessDBException(

      PvcsExceptionInfo info

   ) {
      // classRef is filled on first use, so the Class lookup happens once for this class.
      super(I18n.getStr((classRef == null ? classRef = classForName("pvcs.vm.param.VmPrivilegeAlreadyExistsInAccessDBException") : classRef).getName(), "PVCS_E_PRIVILEGE_EXISTS", "You have entered the name of a privilege set, {1} that already exists.\nEnter a unique name for the privilge set.", setInfoArgs(info)),
             info);
   }

   /**
    * The keys must match those setInfo writes, so a record from one constructor yields the same
    * message in the other.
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
    * A ClassNotFoundException becomes a NoClassDefFoundError carrying its message, so the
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
