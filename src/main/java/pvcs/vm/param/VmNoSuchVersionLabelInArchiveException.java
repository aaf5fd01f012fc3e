package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * Reports a version label that matches no revision in the archive.
 */
public class VmNoSuchVersionLabelInArchiveException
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
    * Throws an exception to indicate an attempt to find a revision number
    * associated with a nonexistent log label within an archive file.
    * <p><br>
    *
    * Converts the label name to a numeric label if possible.
    *
    * @param  archiveName        Archive file name.
    * @param  versionLabel       Version label.
    */

   public VmNoSuchVersionLabelInArchiveException(

      String  archiveName,
      String  versionLabel

   ) {
      // The label is normalized through stripBackslashFromNumericLabel twice, once for the message
      // and once for the stored info, so both hold the same converted value.
      super(getText(setArgs(archiveName, RevInfo.stripBackslashFromNumericLabel(versionLabel))),
            setInfo(archiveName, RevInfo.stripBackslashFromNumericLabel(versionLabel)));
   }

   private static Object[] setArgs(String archiveName, String versionLabel)
   {
      Object[] objs = new Object[2];
      objs[0] = archiveName;
      objs[1] = versionLabel;
      return objs;
   }

   private static PvcsExceptionInfo setInfo(String archiveName, String versionLabel)
   {
      m_info = new PvcsExceptionInfo();
      m_info.setInfo("ARCHIVE_NAME", archiveName);
      // The label is stored under "EXISTING_REVISION", not a label-named key. setInfoArgs reads
      // that same key.
      m_info.setInfo("EXISTING_REVISION", versionLabel);
      return m_info;
   }

   /**
    * Throws an exception to indicate an attempt to find a revision number
    * associated with a nonexistent log label within an archive file.
    * <p><br>
    *
    * Converts the label name to a numeric label if possible.
    *
    * @param  info
    */

   public VmNoSuchVersionLabelInArchiveException(

      PvcsExceptionInfo info

   ) {
      super(getText(setInfoArgs(info)), info);
   }

   private static String getText(Object[] objs)
   {
      String versionLabel = (String) objs[1];

      // An empty label selects a message that omits {1}. A null label would throw here, because
      // length() is called on it.
      if (versionLabel.length() == 0)
         return I18n.getStr((classRef == null ? classRef = classForName("pvcs.vm.param.VmNoSuchVersionLabelInArchiveException") : classRef).getName(), "PVCS_E_NO_VERSION_NOLABEL", "Could not find a revision assigned with the specified version label in the archive, \"{0}\".", objs);
      else
         return I18n.getStr((classRef == null ? classRef = classForName("pvcs.vm.param.VmNoSuchVersionLabelInArchiveException") : classRef).getName(), "PVCS_E_NO_VERSION", "Could not find a revision assigned with the version label, {1}, in the archive, \"{0}\".", objs);
   }

   private static Object[] setInfoArgs(PvcsExceptionInfo info)
   {
      // Check for numeric label name.
      String versionLabel = (String) info.getInfo("EXISTING_REVISION");
      versionLabel = RevInfo.stripBackslashFromNumericLabel(versionLabel);
      // Writes the normalized label back into the caller's info object, so the passed info is
      // modified by constructing this exception.
      info.setInfo("EXISTING_REVISION", versionLabel);

      Object[] objs = new Object[2];
      objs[0] = info.getInfo("ARCHIVE_NAME");
      objs[1] = info.getInfo("EXISTING_REVISION");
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
