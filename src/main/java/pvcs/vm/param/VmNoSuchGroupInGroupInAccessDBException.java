package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * Reports a group missing from a parent group in an access control database. The string and the
 * info constructors produce the same message text.
 */
public class VmNoSuchGroupInGroupInAccessDBException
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
    * Class constructor. Throws a "no such group in group" exception.
    *
    * @param  accessDb        Access control database.
    * @param  group           Group that does not exist in the group.
    * @param  parentGroup     Group containing the nonexistent group.
    */

   public VmNoSuchGroupInGroupInAccessDBException(

      String accessDb,
      String group,
      String parentGroup

   ) {
      // The message pattern only uses {1} and {2}, so the access database name in slot 0 is passed
      // to the formatter but never shown. The class lookup is cached in classRef on first use.
      super(I18n.getStr((classRef == null ? classRef = classForName("pvcs.vm.param.VmNoSuchGroupInGroupInAccessDBException") : classRef).getName(), "PVCS_E_UNKNOWN_GROUP_GROUP", "The access control database does not contain the group <{1}> in the group <{2}>.", setArgs(accessDb, group, parentGroup)),
             setInfo(accessDb, group, parentGroup));
   }

   /**
    * Builds the format arguments in the order the message pattern expects: 0 is the database, 1
    * the missing group, 2 the parent group.
    */
   private static Object[] setArgs(String accessDb, String group, String parentGroup)
   {
      Object[] objs = new Object[3];
      objs[0] = accessDb;
      objs[1] = group;
      objs[2] = parentGroup;
      return objs;
   }

   /**
    * Overwrites the shared static m_info on every construction, so it holds only the data of the
    * most recently built instance. The returned object is the one handed to the superclass.
    */
   private static PvcsExceptionInfo setInfo(String accessDb, String group, String parentGroup)
   {
      m_info = new PvcsExceptionInfo();
      m_info.setInfo("ACCESS_DB", accessDb);
      m_info.setInfo("GROUP", group);
      m_info.setInfo("PARENT_GROUP", parentGroup);
      return m_info;
   }

   /**
    * Class constructor. Throws a "no such group in group" exception.
    *
    * @param  info
    */

   VmNoSuchGroupInGroupInAccessDBException(

      PvcsExceptionInfo info

   ) {
      // Rebuilds the same message from stored info, so the keys read in setInfoArgs must match
      // those written by setInfo.
      super(I18n.getStr((classRef == null ? classRef = classForName("pvcs.vm.param.VmNoSuchGroupInGroupInAccessDBException") : classRef).getName(), "PVCS_E_UNKNOWN_GROUP_GROUP", "The access control database does not contain the group <{1}> in the group <{2}>.", setInfoArgs(info)),
             info);
   }

   private static Object[] setInfoArgs(PvcsExceptionInfo info)
   {
      Object[] objs = new Object[3];
      objs[0] = info.getInfo("ACCESS_DB");
      objs[1] = info.getInfo("GROUP");
      objs[2] = info.getInfo("PARENT_GROUP");
      return objs;
   }

   static Class classRef;

   /**
    * Converts a ClassNotFoundException into a NoClassDefFoundError, so a failed lookup of this
    * class's own name surfaces as an Error rather than a checked exception.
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
