package pvcs.vm.param;

import pvcs.workitem.WorkPath;

/**
 * Options for generating a delta file between two revisions.
 *
 * Parameters:<br>
 * referenceRevision - the "base" to diff from<br>
 * targetRevision - additional changes<br>
 * outputFile - the output file<br>
 * append - whether or not to append or overwrite the output file<br>
 * ignoreWhitespace - restrict the comparison by excluding differences<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;in white space<br>
 * recordLength - restrict the comparison to this record length<br>
 * columnMask - restrict the comparison by specifying a column/character<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;mask<br>
 * deltaFormat - encoding format for the difference file:<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;0 = UNKNOWN<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;1 = PREDEFINED<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;2 = VM_BINARY<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;3 = LIBRARIAN<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;4 = PANVALET<br>
 * deltaConfigFile - optional delta configuration file<br>
 * showMoves - present code moves in the output when available.
 */
public class GenerateDeltaFileCmdOptions extends VmCmdOptions
                                                implements Cloneable
{
  /**
   * These values are the only ones listed for deltaFormat, but setDeltaFormat and the constructor
   * store any int without checking it.
   */
  public static final int UNKNOWN     = 0;
  public static final int PREDEFINED  = 1;
  public static final int VM_BINARY   = 2;
  public static final int LIBRARIAN   = 3;
  public static final int PANVALET    = 4;

  private String   m_referenceRevision;
  private String   m_targetRevision;
  private WorkPath m_outputFile;
  private boolean  m_append;
  private boolean  m_ignoreWhitespace;
  /**
   * A value of 0 is the default; nothing here rejects negative values.
   */
  private int      m_recordLength;
  private String   m_columnMask;
  private int      m_deltaFormat;
  private WorkPath m_deltaConfigFile;
  private boolean  m_showMoves;

  /**
   * Default constructor.  Assigns null for the work paths and empty
   * String to revisions and column mask.<br>
   * append = false<br>
   * ignoreWhitespace = false<br>
   * recordLength = 0<br>
   * deltaFormat = GenerateDeltaFileCmdOptions.UNKNOWN (0) <br>
   * deltaConfigFile = null<br>
   * showMoves = true<br>
   */
  public GenerateDeltaFileCmdOptions()
  {
    // Argument order follows the full constructor: the first two empty strings are the revisions,
    // the third empty string is the column mask and the 0 after it is deltaFormat, UNKNOWN.
    this("", "", null, false, false, 0, "", 0, null, true);
  }

  /**
   * Constructor.  This allows the setting of all parameters on construction.
   *
   * @param referenceRevision String - revision to subtract
   * @param targetRevision String - revision to add to
   * @param outputFile WorkPath - output for the resulting delta
   * @param append boolean
   * @param ignoreWhitespace boolean
   * @param recordLength int
   * @param columnMask String
   * @param deltaFormat int
   * @param deltaConfigFile WorkPath
   * @param showMoves boolean
   */
  public GenerateDeltaFileCmdOptions(String   referenceRevision,
                                     String   targetRevision,
                                     WorkPath outputFile,
                                     boolean  append,
                                     boolean  ignoreWhitespace,
                                     int      recordLength,
                                     String   columnMask,
                                     int      deltaFormat,
                                     WorkPath deltaConfigFile,
                                     boolean  showMoves)
  {
    // Every argument is stored as given, so null revisions, a null column mask or null work paths
    // pass through unchanged.
    m_referenceRevision = referenceRevision;
    m_targetRevision    = targetRevision;
    m_outputFile        = outputFile;
    m_append            = append;
    m_ignoreWhitespace  = ignoreWhitespace;
    m_recordLength      = recordLength;
    m_columnMask        = columnMask;
    m_deltaFormat       = deltaFormat;
    m_deltaConfigFile   = deltaConfigFile;
    m_showMoves         = showMoves;
  }

  /**
   * Sets the reference revision.  This is the revision to be differenced
   * "from".
   *
   * @param revision String
   */
  public void setReferenceRevision(String revision)
  {
    m_referenceRevision = revision;
  }

  /**
   * Gets the reference revision.
   *
   * @return String
   */
  public String getReferenceRevision()
  {
    return m_referenceRevision;
  }

  /**
   * Sets the target revision.  This is the revision to be differenced
   * with the reference revision.
   *
   * @param revision String
   */
  public void setTargetRevision(String revision)
  {
    m_targetRevision = revision;
  }

  /**
   * Gets the target revision.
   *
   * @return String
   */
  public String getTargetRevision()
  {
    return m_targetRevision;
  }

  /**
   * Sets the output file.
   *
   * @param workPath WorkPath
   */
  public void setOutputFile(WorkPath workPath)
  {
    m_outputFile = workPath;
  }

  /**
   * Gets the output file (a WorkPath).
   *
   * @return WorkPath
   */
  public WorkPath getOutputFile()
  {
    return m_outputFile;
  }

  /**
   * Sets whether to append the generated difference to the end of the
   * file if it exists.
   *
   * @param append boolean
   */
  public void setAppend(boolean append)
  {
    m_append = append;
  }

  /**
   * Gets whether to append the generated difference to the end of the
   * file if it exists.
   *
   * @return boolean
   */
  public boolean getAppend()
  {
    return m_append;
  }

  /**
   * Sets whether to ignore all white space differences when returning
   * difference information.
   *
   * @param ignoreWhitespace boolean
   */
  public void setIgnoreWhitespace(boolean ignoreWhitespace)
  {
    m_ignoreWhitespace = ignoreWhitespace;
  }

  /**
   * Gets whether to ignore white space in difference calculations.
   *
   * @return boolean
   */
  public boolean getIgnoreWhitespace()
  {
    return m_ignoreWhitespace;
  }

  /**
   * Sets the maximum number of characters to include in a line
   * for the comparison.
   *
   * @param recordLength int
   */
  public void setRecordLength(int recordLength)
  {
    m_recordLength = recordLength;
  }

  /**
   * Gets the maximum number of characters to include in a line
   * of difference processing.
   *
   * @return int
   */
  public int getRecordLength()
  {
    return m_recordLength;
  }

  /**
   * Sets the column mask used for difference processing.
   *
   * @param columnMask String
   */
  public void setColumnMask(String columnMask)
  {
    m_columnMask = columnMask;
  }

  /**
   * Gets the column mask.
   *
   * @return String
   */
  public String getColumnMask()
  {
    return m_columnMask;
  }

  /**
   * Sets the output format type.  See UNKNOWN, PREDEFINED, VM_BINARY, LIBRARIAN
   * and PANVALET.
   *
   * @param deltaFormat int
   */
  public void setDeltaFormat(int deltaFormat)
  {
    m_deltaFormat = deltaFormat;
  }

  /**
   * Gets the output format type.
   *
   * @return int
   */
  public int getDeltaFormat()
  {
    return m_deltaFormat;
  }

  /**
   * Sets an optional delta config file.
   *
   * @param workPath WorkPath
   */
  public void setDeltaConfigFile(WorkPath workPath)
  {
    m_deltaConfigFile = workPath;
  }

  /**
   * Gets the delta configuration file.
   *
   * @return WorkPath
   */
  public WorkPath getDeltaConfigFile()
  {
    return m_deltaConfigFile;
  }

  /**
   * Sets an option to include code move annotations into the output.
   *
   * @param showMoves boolean
   */
  public void setShowMoves(boolean showMoves)
  {
    m_showMoves = showMoves;
  }

  /**
   * Returns whether code move annotations are enabled.
   *
   * @return boolean
   */
  public boolean getShowMoves()
  {
    return m_showMoves;
  }

  /**
   * Provides a copy of the current configuration.  Referenced objects are
   * shared with the copy.
   *
   * @see java.lang.Object#clone()
   */
  public Object clone()
  {
    // This copy is shallow: the WorkPath objects are shared, so changing one through a copy is
    // seen by the original.
    return new GenerateDeltaFileCmdOptions(m_referenceRevision, m_targetRevision,
                                           m_outputFile, m_append, m_ignoreWhitespace,
                                           m_recordLength, m_columnMask, m_deltaFormat,
                                           m_deltaConfigFile, m_showMoves);
  }

  /**
   * Provides a listing of all parameters of the current configuration.
   *
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    // Null fields print as the text "null".
    return "GenerateDeltaFileCmdOptions(\n"                           +
           "referenceRevision = " + m_referenceRevision + ",\n"       +
           "targetRevision = "    + m_targetRevision    + ",\n"       +
           "outputFile = "        + m_outputFile        + ",\n"       +
           "append = "            + m_append            + ",\n"       +
           "ignoreWhitespace = "  + m_ignoreWhitespace  + ",\n"       +
           "recordLength = "      + m_recordLength      + ",\n"       +
           "columnMask = "        + m_columnMask        + ",\n"       +
           "deltaFormat = "       + m_deltaFormat       + ",\n"       +
           "deltaConfigFile = "   + m_deltaConfigFile   + ",\n"       +
           "showMoves = "         + m_showMoves         + ")";
  }
}
