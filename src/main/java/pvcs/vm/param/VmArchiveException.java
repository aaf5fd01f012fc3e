package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;

/**
 * VmArchiveException is an exception class used to indicate that an
 * error has ocurred due to a specific archive file.
 */
public class VmArchiveException extends VmException
{
  /**
   * These are the keys read from m_info. Subclasses fill message arguments from them, so renaming
   * one breaks that lookup.
   */
  protected static final String ARCHIVE_NAME = "ARCHIVE_NAME";
  protected static final String PROMOTION_GROUP = "PROMOTION_GROUP";
  protected static final String VERSION_LABEL = "VERSION_LABEL";
  protected static final String EXISTING_REVISION = "EXISTING_REVISION";

  private PvcsExceptionInfo m_info;


/**
 * Constructor: constructs a new <code>VmArchiveException</code> for the specified
 * message.
 */
  protected VmArchiveException(String message)
  {
    super(message);
    // An empty info object lets the getters run. Keys that were never set come back unset.
    m_info = new PvcsExceptionInfo();
  }


/**
 * Constructor: constructs a new <code>VmArchiveException</code> for the specified
 * message and exception information.
 */
  protected VmArchiveException(String message, PvcsExceptionInfo info)
  {
    super(message);
    // The caller's info is kept as given. Its values for these keys must be Strings, or the
    // getters throw ClassCastException.
    m_info = info;
  }


/**
 * Constructor: constructs a new <code>VmArchiveException</code> for the specified
 * message and archive name.
 *
 * @param message - error message
 * @param archiveName - the fully-qualified archive file name.
 */
  protected VmArchiveException(String message, String archiveName)
  {
    super(message);
    m_info = new PvcsExceptionInfo();
    // Only the archive name is set. The promotion group, label and revision stay unset.
    m_info.setInfo(ARCHIVE_NAME, archiveName);
  }


/**
 * Used to get the archive file name.
 *
 * @return Returns the fully-qualified archive file name.
 */
  public String getArchiveName()
  {
    return (String)m_info.getInfo(ARCHIVE_NAME);
  }


/**
 * Used to get the name of the Promotion Group.
 *
 * @return Returns the name of the promotion group.
 */
  public String getPromotionGroup()
  {
    return (String)m_info.getInfo(PROMOTION_GROUP);
  }


/**
 * Used to get the name of the version label.
 *
 * @return Returns the name of the version label.
 */
  public String getVersionLabel()
  {
    return (String)m_info.getInfo(VERSION_LABEL);
  }


/**
 * Used to get the existing revision number that is causing a conflict.
 *
 * @return Returns the existing revision number that is causing a conflict.
 */
  public String getExistingRevision()
  {
    return (String)m_info.getInfo(EXISTING_REVISION);
  }
}
