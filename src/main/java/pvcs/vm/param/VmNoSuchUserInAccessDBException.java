/*
 * Builds the error for a user that the access control database does not contain. Each constructor
 * makes a localized message through I18n.getStr and a PvcsExceptionInfo record, and passes both to
 * VmAccessDBException. The string constructor builds the argument array and record from the
 * database and user names. The record constructor reads the keys "ACCESS_DB" and "USER" back out
 * to rebuild the message.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmNoSuchUserInAccessDBException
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
    * Class constructor. Throws a "no such user" exception.
    *
    * @param  accessDb        Access control database.
    * @param  user            Nonexistent user.
    */

   public VmNoSuchUserInAccessDBException(

      String accessDb,
      String user

   ) {
      // Arguments run left to right, so setArgs and then setInfo finish before the superclass
      // constructor; the default text uses only {1}, the user.
      super(I18n.getStr((classRef == null ? classRef = classForName("pvcs.vm.param.VmNoSuchUserInAccessDBException") : classRef).getName(), "PVCS_E_UNKNOWN_USER", "The access control database does not contain the user <{1}>.", setArgs(accessDb, user)),
              setInfo(accessDb, user));
   }

   private static Object[] setArgs(String accessDb, String user)
   {
      // Slot 0 holds the database and slot 1 the user, matching the {n} indexes in the template.
      Object[] objs = new Object[2];
      objs[0] = accessDb;
      objs[1] = user;
      return objs;
   }

   private static PvcsExceptionInfo setInfo(String accessDb, String user)
   {
      // The static m_info is overwritten by every construction, so it holds only the latest
      // record.
      m_info = new PvcsExceptionInfo();
      m_info.setInfo("ACCESS_DB", accessDb);
      m_info.setInfo("USER", user);
      return m_info;
   }

   /**
    * Class constructor. Throws a "no such user" exception.
    *
    * @param  info
    */

   public VmNoSuchUserInAccessDBException(

      PvcsExceptionInfo info

   ) {
      super(I18n.getStr((classRef == null ? classRef = classForName("pvcs.vm.param.VmNoSuchUserInAccessDBException") : classRef).getName(), "PVCS_E_UNKNOWN_USER", "The access control database does not contain the user <{1}>.", setInfoArgs(info)),
             info);
   }

   /**
    * The keys read here must be the ones setInfo writes, so that the two constructors agree.
    */
   private static Object[] setInfoArgs(PvcsExceptionInfo info)
   {
      Object[] objs = new Object[2];
      objs[0] = info.getInfo("ACCESS_DB");
      objs[1] = info.getInfo("USER");
      return objs;
   }

   static Class classRef;

   /**
    * A ClassNotFoundException is turned into a NoClassDefFoundError with the same message.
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
