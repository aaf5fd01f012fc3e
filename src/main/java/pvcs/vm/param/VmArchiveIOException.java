package pvcs.vm.param;

import pvcs.i18n.I18n;

/**
 * VmArchiveIOException is an exception class used to indicate that an
 * error has ocurred due to a bad archive file, usually a file that
 * cannot be read.
 */
public class VmArchiveIOException extends VmArchiveException
{
  /**
   * The message is used as it stands and no archive name is recorded.
   */
  public VmArchiveIOException(String message)
  {
    super(message);
  }

/**
 * Constructor: constructs a new <code>VmArchiveIOException</code> for the specified
 * file name.
 *
 * @param archiveName The fully qualified name of the archive file.
 * @param message - error message
 */
public VmArchiveIOException(String archiveName, String message)
{
  // The archive name fills {0} and the extra message fills {1}. The name is also stored for
  // getArchiveName.
  super(I18n.getStr($class.getName(), "PVCS_E_BAD_ARCHIVE_WITH_MESSAGE",
    "Could not read the file, \"{0}\". {1}.",
    new Object[]{ archiveName, message }), archiveName);
}

    static final Class $class = loadClass("pvcs.vm.param.VmArchiveIOException");

    static Class loadClass(String s)
    {
        Class class1;
        try
        {
            class1 = Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
        return class1;
    }

}
