package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * Reports a user that is not a member of a given group in an access control database.
 */
public class VmNoSuchUserInGroupInAccessDBException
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
    * Class constructor. Throws a "no such user in group" exception.
    *
    * @param  accessDb        Access control database.
    * @param  user            User that does not exist in the group.
    * @param  parentGroup     Group above the nonexistent user.
    */

   public VmNoSuchUserInGroupInAccessDBException(

      String accessDb,
      String user,
      String parentGroup

   ) {
      // Slot 1 is the user and slot 2 the parent group. For example, ("db", "ann", "dev") shows
      // "...the user <ann> in the group <dev>."
      super(I18n.getStr((classRef == null ? classRef = classForName("pvcs.vm.param.VmNoSuchUserInGroupInAccessDBException") : classRef).getName(), "PVCS_E_UNKNOWN_GROUP_USER", "The access control database does not contain the user <{1}> in the group <{2}>.", setArgs(accessDb, user, parentGroup)),
             setInfo(accessDb, user, parentGroup));
   }

   private static Object[] setArgs(String accessDb, String user, String parentGroup)
   {
      Object[] objs = new Object[3];
      objs[0] = accessDb;
      objs[1] = user;
      objs[2] = parentGroup;
      return objs;
   }

   /**
    * Records the user under "USER" and the group under "PARENT_GROUP". The static m_info keeps
    * only the latest instance's data.
    */
   private static PvcsExceptionInfo setInfo(String accessDb, String user, String parentGroup)
   {
      m_info = new PvcsExceptionInfo();
      m_info.setInfo("ACCESS_DB", accessDb);
      m_info.setInfo("USER", user);
      m_info.setInfo("PARENT_GROUP", parentGroup);
      return m_info;
   }

   /**
    * Class constructor. Throws a "no such user in group" exception.
    *
    * @param  info
    */

   VmNoSuchUserInGroupInAccessDBException(

      PvcsExceptionInfo info

   ) {
      // This constructor is package-private, unlike the string constructor. It rebuilds the
      // message from the keys setInfo writes.
      super(I18n.getStr((classRef == null ? classRef = classForName("pvcs.vm.param.VmNoSuchUserInGroupInAccessDBException") : classRef).getName(), "PVCS_E_UNKNOWN_GROUP_USER", "The access control database does not contain the user <{1}> in the group <{2}>.", setInfoArgs(info)),
             info);
   }

   private static Object[] setInfoArgs(PvcsExceptionInfo info)
   {
      Object[] objs = new Object[3];
      objs[0] = info.getInfo("ACCESS_DB");
      objs[1] = info.getInfo("USER");
      objs[2] = info.getInfo("PARENT_GROUP");
      return objs;
   }

   static Class classRef;

   /**
    * Rethrows a failed class lookup as NoClassDefFoundError.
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
