package pvcs.vm.param;

import pvcs.workitem.PvcsWorkItem;

/**
 * Options for checking whether two revisions differ.<br><br>
 *
 * Parameters:<br>
 * referenceWorkItem - reference work item<br>
 * targetWorkItem - target work item<br>
 * referenceArchivefile - reference archive file<br>
 * targetArchivefile - target archive file<br>
 * referenceRevision - reference revision<br>
 * targetRevision - revision to compare against the reference<br>
 * ignoreWhitespace - restrict the comparison by excluding differences<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;in white space<br>
 * recordLength - restrict the comparison to this record length<br>
 * columnMask - restrict the comparison by specifying a column/character<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;mask<br>
 */
public class IsDifferentCmdOptions extends VmCmdOptions
                                                implements Cloneable
{
  /**
   * The work items, archive files and revisions are independent fields; nothing here requires any
   * pair to be set together or consistent with each other.
   */
  private PvcsWorkItem m_referenceWorkItem;
  private PvcsWorkItem m_targetWorkItem;
  private String       m_referenceArchiveFile;
  private String       m_targetArchiveFile;
  private String       m_referenceRevision;
  private String       m_targetRevision;
  private boolean      m_ignoreWhitespace;
  private int          m_recordLength;
  private String       m_columnMask;

  /**
   * Default constructor.  Assigns null for PVCS work elements and empty
   * String to archive files, revisions and column mask.<br><br>
   *
   * ignoreWhitespace = false<br>
   * recordLength = 0<br>
   */
  public IsDifferentCmdOptions()
  {
    // Argument order follows the full constructor: both work items are null, then four empty
    // strings for the two archive files and two revisions, then ignoreWhitespace false,
    // recordLength 0, and an empty column mask.
    this(null, null, "", "", "", "", false, 0, "");
  }

  /**
   * Constructor.  This allows the setting of all parameters on construction.
   * Convenient for one-liners.<br><br>
   *
   * @param referenceWorkItem PvcsWorkItem
   * @param targetWorkItem PvcsWorkItem
   * @param referenceArchivefile String
   * @param targetArchivefile String
   * @param referenceRevision String
   * @param targetRevision String - the revision to compare against
   * @param ignoreWhitespace boolean
   * @param recordLength int
   * @param columnMask String
   */
  public IsDifferentCmdOptions(PvcsWorkItem referenceWorkItem,
                               PvcsWorkItem targetWorkItem,
                               String      referenceArchivefile,
                               String      targetArchivefile,
                               String      referenceRevision,
                               String      targetRevision,
                               boolean     ignoreWhitespace,
                               int         recordLength,
                               String      columnMask)
  {
    // Values are stored without checks, so null strings or work items are kept as given.
    m_referenceWorkItem    = referenceWorkItem;
    m_targetWorkItem       = targetWorkItem;
    m_referenceArchiveFile = referenceArchivefile;
    m_targetArchiveFile    = targetArchivefile;
    m_referenceRevision    = referenceRevision;
    m_targetRevision       = targetRevision;
    m_ignoreWhitespace     = ignoreWhitespace;
    m_recordLength         = recordLength;
    m_columnMask           = columnMask;
  }

  /**
   * @param workItem PvcsWorkItem
   */
  public void setReferenceWorkItem(PvcsWorkItem workItem)
  {
    // Nothing checks that the reference and target differ; the same work item can be set as both.
    m_referenceWorkItem = workItem;
  }

  /**
   * @return PvcsWorkItem
   */
  public PvcsWorkItem getReferenceWorkItem()
  {
    return m_referenceWorkItem;
  }

  /**
   * @param workItem PvcsWorkItem
   */
  public void setTargetWorkItem(PvcsWorkItem workItem)
  {
    m_targetWorkItem = workItem;
  }

  /**
   * @return PvcsWorkItem
   */
  public PvcsWorkItem getTargetWorkItem()
  {
    return m_targetWorkItem;
  }

  /**
   * @param archivefile String
   */
  public void setReferenceArchiveFile(String archivefile)
  {
    m_referenceArchiveFile = archivefile;
  }

  /**
   * @return String
   */
  public String getReferenceArchiveFile()
  {
    return m_referenceArchiveFile;
  }

  /**
   * @param archivefile String
   */
  public void setTargetArchiveFile(String archivefile)
  {
    m_targetArchiveFile = archivefile;
  }

  /**
   * @return String
   */
  public String getTargetArchiveFile()
  {
    return m_targetArchiveFile;
  }

  /**
   * @param revision String
   */
  public void setReferenceRevision(String revision)
  {
    m_referenceRevision = revision;
  }

  /**
   * @return String
   */
  public String getReferenceRevision()
  {
    return m_referenceRevision;
  }

  /**
   * @param revision String
   */
  public void setTargetRevision(String revision)
  {
    m_targetRevision = revision;
  }

  /**
   * @return String
   */
  public String getTargetRevision()
  {
    return m_targetRevision;
  }

  /**
   * @param ignore boolean
   */
  public void setIgnoreWhitespace(boolean ignore)
  {
    m_ignoreWhitespace = ignore;
  }

  /**
   * @return boolean
   */
  public boolean getIgnoreWhitespace()
  {
    return m_ignoreWhitespace;
  }

  /**
   * @param length int
   */
  public void setRecordLength(int length)
  {
    // The length is stored without checking; 0 is the default.
    m_recordLength = length;
  }

  /**
   * @return int
   */
  public int getRecordLength()
  {
    return m_recordLength;
  }

  /**
   * @param mask String
   */
  public void setColumnMask(String mask)
  {
    m_columnMask = mask;
  }

  /**
   * @return String
   */
  public String getColumnMask()
  {
    return m_columnMask;
  }

  /**
   * Provides a copy of the current configuration.  Referenced objects are
   * shared with the copy.
   *
   * @see java.lang.Object#clone()
   */
  public Object clone()
  {
    // The copy shares the same PvcsWorkItem objects with the original, so changes made through
    // either are visible in both.
    return new IsDifferentCmdOptions(m_referenceWorkItem, m_targetWorkItem,
                                             m_referenceArchiveFile, m_targetArchiveFile,
                                             m_referenceRevision, m_targetRevision,
                                             m_ignoreWhitespace, m_recordLength,
                                             m_columnMask);
  }

  /**
   * Provides a listing of all parameters of the current configuration.
   *
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    // The work items print through their own toString, and null values print as "null".
    return "IsDifferentCmdOptions(\n"                                   +
           "referenceWorkItem = "     + m_referenceWorkItem     + ",\n"  +
           "targetWorkItem = "        + m_targetWorkItem        + ",\n"  +
           "referenceArchivefile = "  + m_referenceArchiveFile  + ",\n"  +
           "targetArchivefile = "     + m_targetArchiveFile     + ",\n"  +
           "referenceRevision = "     + m_referenceRevision     + ",\n"  +
           "targetRevision = "        + m_targetRevision        + ",\n"  +
           "ignoreWhitespace = "      + m_ignoreWhitespace      + ",\n"  +
           "recordLength = "          + m_recordLength          + ",\n"  +
           "columnMask = "            + m_columnMask            + ")";
  }
}
