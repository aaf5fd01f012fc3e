package pvcs.vm.vmgui;

/**
 * The FileTypeInfo class represents a file type used by the
 * VM product. At an absolute minimum, it has a file extension
 * and an archive suffix. However, for SCCS file types, it
 * also includes the following:
 * <ul>
 * <li> Whether or not newly created archives will store
 *      revision deltas or simply whole revisions (intact archives).
 * <li> Whether  or not ascii text files should have their end-of-line
 *      occurrences translated to whatever the host platform is.
 * <li> Whether or not keywords like $Revision$ and $Log$ should have
 *      values substituted for them.
 * <li> The comment prefix to use for generated keyword text. More
 *      specifically, when keywords like $Revision$ and $Log$ are
 *      expanded with text, the prefix is placed before each line
 *      of text added.
 * <li> The newline character to use when writing resulting work
 *      files. This only applies to lines that are 'grown' by
 *      keyword expansion.
 * <li> Whether or not to apply COBOL masking when modifying
 *      intact or file archives.
 * <li> Whether or not to apply COBOL renumbering when modifying
 *      intact or file archives.
 * <li> The masking or renumbering column range to use.
 * <li> The initial renumbering range to use.
 * <li> The increment renumbering range value.
 * <li> The full record length that the archive's revisions contain.
 *      At this time, only the PCDOS CRC tool uses this parameter.
 *      It is used to check for PC/DOS CRC errors based on the
 *      assumed record length.
 * <li> Whether or not to support file splitting when creating a file.
 * </ul>
 */
public class FileTypeInfo
  {
  /**
   * The extension is the file type name; toString prints it followed by the archive suffix in
   * parentheses.
   */
  private String m_extension      = null;
  private String m_archiveSuffix  = null;
  /**
   * These field initializers are always overwritten, because every constructor either delegates to
   * the full constructor or copies all fields.
   */
  private boolean m_storeDeltas   = true;
  private boolean m_xlateEol      = false;
  private boolean m_expandKeywords = false;
  private String m_commentPrefix  = null;
  private String m_newlineCharacter = null;
  private boolean m_cobolMask     = false;
  private String  m_maskRange     = null;
  private boolean m_cobolRenum    = false;
  /**
   * -1 means no renumbering column range; setRenumbering treats any value of 0 or more as set.
   */
  private int m_renumRange        = -1;
  private int m_renumStart        = 0;
  private int m_renumBy           = 0;
  private int m_recordLength      = 0;
  /**
   * These two flags are derived in the full constructor, but they can also be set directly, so
   * they may disagree with the option fields.
   */
  private boolean m_isMaskingSet   = false;
  private boolean m_isRenumberingSet = false;
  private boolean m_splitOnCreate = false;
  
  /**
   * Used by the one-argument constructor when no archive suffix is given.
   */
  private static final String m_defaultArchiveSuffix    = "+-arc";
  /**
   * The Java escapes make this the four-character text backslash, r, backslash, n, not the two
   * control characters.
   */
  private static final String m_defaultNewlineCharacter = "\\r\\n";

  /**
   * Default constructor. All values are empty, false or -1.
   */
  public FileTypeInfo()
    {
    // Passing "" for the mask range keeps the trim() call in the full constructor from failing.
    // With -1 for the range, the renumbering flag starts false.
    this("", "", false, false, false, "", "", false, false, "", -1, -1, -1, 0, false);
    }
  
  /**
   * String constructor. This initializes that boolean,
   * integer and String member variables to default values
   * (false, -1, 0, "", etc.)
   * @param extension The file type to set. Should not be null or empty.
   */
  public FileTypeInfo(String extension)
    {
    // The default archive suffix is used here.
    this(extension, FileTypeInfo.m_defaultArchiveSuffix);
    }
  
  /**
   * String constructor. This initializes that boolean,
   * integer and String member variables to default values
   * (false, -1, 0, "", etc.)
   * @param extension The file type to set. Should not be null or empty.
   * @param archiveSuffix The archive suffix value for the given extension.
   *                      Should not be null or empty.
   */
  public FileTypeInfo(String extension, String archiveSuffix)
    {
    // Deltas are stored by default, and the escaped CR/LF text is the newline. All COBOL options
    // are off, and the renumbering start and increment are -1.
    this(extension, archiveSuffix, true, false, false, "",
         FileTypeInfo.m_defaultNewlineCharacter, false, false, "", -1, -1, -1, 0, false);
    }
  
  /**
   * Constructor.
   * @param extension The file type to set. Should not be null or empty.
   * @param archiveSuffix The archive suffix value for the given extension.
   *                      Should not be null or empty.
   * @param storeDeltas  Whether or not newly created archives will store
   *                     revision deltas or simply whole revisions (intact archives).
   * @param xlateEol Whether  or not ascii text files should have their end-of-line
   *                 occurrences translated to whatever the host platform is.
   * @param expandKeywords Whether or not keywords should have values substituted for them.
   * @param commentPrefix The comment prefix to use for generated keyword text. More
   *                      specifically, when keywords like $Revision$ and $Log$ are
   *                      expanded with text, the prefix is placed before each line
   *                      of text added. Can be null or empty.
   * @param newlineCharacter The newline character to use when writing resulting work
   *                         files. This only applies to lines that are 'grown' by
   *                         keyword expansion. Can be null or empty.
   * @param cobolMask  Whether or not to apply COBOL masking when modifying
   *                   intact or file archives.
   * @param cobolRenum Whether or not to apply COBOL renumbering when modifying
   *                   intact or file archives.
   * @param maskRange  The masking column range to use. Should not be null.
   * @param renumRange The renumbering column range to use.
   * @param renumStart The initial renumbering range to use.
   * @param renumBy    The increment renumbering range value.
   * @param recordLength The full record length that the archive's revisions contain.
   *                     At this time, only the PCDOS CRC tool uses this parameter.
   *                     It is used to check for PC/DOS CRC errors based on the
   *                     assumed record length.
   * @param splitOnCreate Whether or not to split the file to be created.
   */
  public FileTypeInfo(String extension, String archiveSuffix, boolean storeDeltas,
                      boolean xlateEol, boolean expandKeywords, String commentPrefix,
                      String newlineCharacter, boolean cobolMask, boolean cobolRenum, String maskRange,
                      int    renumRange, int    renumStart,  int    renumBy, int recordLength,
                      boolean splitOnCreate)
    {
    m_extension         = extension;
    m_archiveSuffix     = archiveSuffix;
    m_storeDeltas       = storeDeltas;
    m_xlateEol          = xlateEol;
    m_expandKeywords    = expandKeywords;
    m_commentPrefix     = commentPrefix;
    m_newlineCharacter  = newlineCharacter;
    m_cobolMask         = cobolMask;
    m_cobolRenum        = cobolRenum;
    m_maskRange         = maskRange;
    m_renumRange        = renumRange;
    m_renumStart        = renumStart;
    m_renumBy           = renumBy;
    m_recordLength      = recordLength;
    m_splitOnCreate     = splitOnCreate;
    // maskRange must not be null, because trim() is called on it. A mask range of only blanks
    // counts as not set.
    m_isMaskingSet      = cobolMask || (maskRange.trim().length() > 0);
    // This must run after the renumbering fields are assigned, because it reads them.
    setRenumbering();
    }
  
  /**
   * Copy constructor.
   * @param f The FileTypeInfo object to copy.
   */
  public FileTypeInfo(final FileTypeInfo f)
    {
    m_extension       = f.m_extension;
    m_archiveSuffix   = f.m_archiveSuffix;
    m_storeDeltas     = f.m_storeDeltas;
    m_xlateEol        = f.m_xlateEol;
    m_expandKeywords  = f.m_expandKeywords;
    m_commentPrefix   = f.m_commentPrefix;
    m_newlineCharacter= f.m_newlineCharacter;
    m_cobolMask       = f.m_cobolMask;
    m_cobolRenum      = f.m_cobolRenum;
    m_maskRange       = f.m_maskRange;
    m_renumRange      = f.m_renumRange;
    m_renumStart      = f.m_renumStart;
    m_renumBy         = f.m_renumBy;
    m_recordLength    = f.m_recordLength;
    // The copy keeps the flags exactly as the source holds them, even if they were set directly
    // and disagree with the option fields.
    m_splitOnCreate   = f.m_splitOnCreate;
    m_isMaskingSet    = f.m_isMaskingSet;
    m_isRenumberingSet= f.m_isRenumberingSet;
    }
  
  /**
   * Gets the file extension value.
   * @return The file extension value.
   */
  public String getFileType()
    {
    return m_extension;
    }
  
  /**
   * Gets the archive suffix value.
   * @return The archive suffix value.
   */
  public String getArchiveSuffix()
    {
    return m_archiveSuffix;
    }

  /**
   * Gets whether or not newly created archives will store
   * revision deltas or simply whole revisions (intact archives).
   * @return The store deltas value.
   */
  public boolean getStoreDeltas()
    {
    return m_storeDeltas;
    }
  
  /**
   * Gets whether  or not ascii text files should have their end-of-line
   * occurrences translated to whatever the host platform is.
   * @return The translate end-of-line value.
   */
  public boolean getXlateEol()
    {
    return m_xlateEol;
    }

  /**
   * Gets whether or not keywords like $Revision$ and $Log$ should have
   * values substituted for them.
   * @return The expand keywords value.
   */
  public boolean getExpandKeywords()
    {
    return m_expandKeywords;
    }

  /**
   * Gets the comment prefix to use for generated keyword text.
   * @return The comment prefix used for generated keyword text.
   */
  public String getCommentPrefix()
    {
    return m_commentPrefix;
    }

  /**
   * Gets the newline character to use when writing resulting work
   * files. This only applies to lines that are 'grown' by keyword expansion.
   * @return The newline character used when expanding keywords.
   */
  public String getNewlineCharacter()
    {
    return m_newlineCharacter;
    }

  /**
   * Gets whether or not to apply COBOL masking when modifying
   * intact or file archives.
   * @return The COBOL masking value.
   */
  public boolean getCobolMask()
    {
    return m_cobolMask;
    }

  /**
   * Gets whether or not to apply COBOL renumbering when modifying
   * intact or file archives.
   * @return The COBOL renumbering value.
   */
  public boolean getCobolRenum()
    {
    return m_cobolRenum;
    }

  /**
   * Gets the masking column range to use.
   * @return The masking column range used.
   * @see #getCobolMask()
   */
  public String getColumnMaskRange()
    {
    return m_maskRange;
    }

  /**
   * Gets the renumbering column range to use.
   * @return The renumbering column range used.
   * @see #getCobolRenum()
   */
  public int getColumnRenumRange()
    {
    return m_renumRange;
    }

  /**
   * Gets the initial renumbering range value to use.
   * @return The initial renumbering range value used.
   * @see #getCobolRenum()
   * @see #getColumnRenumBy()
   */
  public int getColumnRenumStart()
    {
    int start = 10;
    if(!m_cobolRenum)
      start = m_renumStart;
    return start;
    }

  /**
   * Gets the increment renumbering range value to use.
   * @return The increment renumbering range value used.
   * @see #getCobolRenum()
   * @see #getColumnRenumStart()
   */
  public int getColumnRenumBy()
    {
    int by = 10;
    if(!m_cobolRenum)
      by = m_renumBy;
    return by;
    }

  /**
   * Gets the full record length that the archive's revisions contain as
   * set for this file type.
   * @return The full record length set for this file type.
   */
  public int getRecordLength()
    {
    return m_recordLength;
    }

  /**
   * Gets whether or not to split the file being created.
   * @return The split on create option value.
   */
  public boolean getSplitOnCreate()
    {
    return m_splitOnCreate;
    }

  /**
   * Determines if the split option has been set.
   * @return True if the split option has been set; false, otherwise.
   */
  public boolean isSplitOnCreateSet()
    {
    return m_splitOnCreate;
    }

  /**
   * Gets the initial renumbering range as a string. If the value is not
   * positive, this returns an empty string.
   * @return The initial renumbering value as a string or an empty string.
   */
  public String getColumnRenumStartAsString()
    {
    String text = "";
    if(m_renumStart > 0)
      text = Integer.toString(m_renumStart);
    return text;
    }

  /**
   * Gets the increment renumbering range as a string. If the value is not
   * positive, this returns an empty string.
   * @return The increment renumbering value as a string or an empty string.
   */
  public String getColumnRenumByAsString()
    {
    String text = "";
    if(m_renumBy > 0)
      text = Integer.toString(m_renumBy);
    return text;
    }

  /**
   * Gets the full record length as a string. If the length is not
   * positive, this returns an empty string.
   * @return The full record length or an empty string if it is not positive.
   */
  public String getRecordLengthAsString()
    {
    String text = "";
    if(m_recordLength > 0)
      text = Integer.toString(m_recordLength);
    return text;
    }

  /**
   * Determines if either the COBOL masking option has been set or
   * a masking column range string exists. This does NOT necessarily
   * mean that masking is enabled; it just means that something was
   * done in the dialog with respect to masking.
   * @return True if any masking option is set; false otherwise.
   */
  public boolean isMaskingSet()
    {
    return m_isMaskingSet;
    }

  /**
   * Determines if either the COBOL renumbering option has been set or
   * a renumbering column value exists. This does NOT necessarily
   * mean that renumbering is enabled; it just means that something was
   * done in the dialog with respect to renumbering.
   * @return True if any renumbering option is set; false otherwise.
   */
  public boolean isRenumberingSet()
    {
    return m_isRenumberingSet;
    }

  /**
   * Sets the file extension.
   * @param extension The file extension to set. Should not be null or empty.
   */
  public void setFileType(String extension)
    {
    m_extension = extension;
    }

  /**
   * Sets the archive suffix value.
   * @param archiveSuffix The archive suffix to set. Should not be null or empty.
   */
  public void setArchiveSuffix(String archiveSuffix)
    {
    m_archiveSuffix = archiveSuffix;
    }

  /**
   * Sets whether or not check-in is to store revision deltas or simply
   * whole revisions (intact archives).
   * @param storeDeltas Whether or not to make intact archives.
   */
  public void setStoreDeltas(boolean storeDeltas)
    {
    m_storeDeltas = storeDeltas;
    }

  /**
   * Sets whether  or not ascii text files should have their end-of-line
   * occurrences translated to whatever the host platform is.
   * @param xlateEol Whether to translate end-of-line occurrences.
   */
  public void setXlateEol(boolean xlateEol)
    {
    m_xlateEol = xlateEol;
    }

  /**
   * Sets whether or not keywords like $Revision$ and $Log$ should have
   * values substituted for them.
   * @param expandKeywords Whether to expand keywords.
   */
  public void setExpandKeywords(boolean expandKeywords)
    {
    m_expandKeywords = expandKeywords;
    }

  /**
   * Sets the comment prefix to use for generated keyword text.
   * @param commentPrefix The prefix to use for generated text.
   */
  public void setCommentPrefix(String commentPrefix)
    {
    m_commentPrefix = commentPrefix;
    }

  /**
   * Sets the newline character to use when writing resulting work
   * files.
   * @param newlineCharacter The newline character to use.
   */
  public void setNewlineCharacter(String newlineCharacter)
    {
    m_newlineCharacter = newlineCharacter;
    }

  /**
   * Sets whether or not to apply COBOL masking when modifying
   * intact or file archives.
   * @param cobolMask Whether or not to apply COBOL masking.
   */
  public void setCobolMask(boolean cobolMask)
    {
    m_cobolMask = cobolMask;
    }

  /**
   * Sets whether or not to apply COBOL renumbering when modifying
   * intact or file archives.
   * @param cobolRenum Whether or not to apply COBOL renumbering.
   */
  public void setCobolRenum(boolean cobolRenum)
    {
    // The renumbering flag is recomputed from both this value and the renumbering range.
    m_cobolRenum = cobolRenum;
    setRenumbering();
    }

  /**
   * Sets the masking column range to use.
   * @param maskRange The masking column range.
   */
  public void setColumnMaskRange(String maskRange)
    {
    m_maskRange = maskRange;
    }

  /**
   * Sets the renumbering column range to use.
   * @param renumRange The renumbering column range.
   * @see #setCobolRenum(boolean cobolRenum)
   */
  public void setColumnRenumRange(int renumRange)
    {
    m_renumRange = renumRange;
    // A range of 0 or more makes isRenumberingSet true, even when COBOL renumbering is off.
    setRenumbering();
    }

  /**
   * Sets the initial renumbering value to use.
   * @param renumStart The initial renumbering value to use.
   */
  public void setColumnRenumStart(int renumStart)
    {
    m_renumStart = renumStart;
    }

  /**
   * Sets the increment renumbering value to use.
   * @param renumBy The increment renumbering value to use.
   */
  public void setColumnRenumBy(int renumBy)
    {
    m_renumBy = renumBy;
    }

  /**
   * Sets the full record length to the given value.
   * At this time, only the PCDOS CRC tool uses this parameter.
   * It is used to check for PC/DOS CRC errors based on the
   * assumed record length.
   * @param recordLength The full record length to set.
   */
  public void setRecordLength(int recordLength)
    {
    m_recordLength = recordLength;
    }

  /**
   * Sets the initial renumbering column range to use given a string value.
   * If the String value cannot be converted to an int value, the column
   * range value will be set to the value -1.
   * @param renumStart A string value representing the initial renumbering
   *                   column range value.
   */
  public void setColumnRenumStart(String renumStart)
    {
    try{ m_renumStart = Integer.parseInt(renumStart); }
    catch(NumberFormatException err) { m_renumStart = -1; }
    }

  /**
   * Sets the increment renumbering column range to use given a string value.
   * If the String value cannot be converted to an int value, the column
   * range value will be set to the value -1.
   * @param renumBy A string value representing the increment renumbering
   *                column range value.
   */
  public void setColumnRenumBy(String renumBy)
    {
    try{ m_renumBy = Integer.parseInt(renumBy); }
    catch(NumberFormatException err) { m_renumBy = -1; }
    }

  /**
   * Sets the full record length to use given a string value.
   * If the String value cannot be converted to an int value, the record
   * length value will be set to the value zero (0).
   * At this time, only the PCDOS CRC tool uses this parameter.
   * It is used to check for PC/DOS CRC errors based on the
   * assumed record length.
   * @param recordLength A string version of the full record length to set.
   */
  public void setRecordLength(String recordLength)
    {
    try{ m_recordLength = Integer.parseInt(recordLength); }
    catch(NumberFormatException err) { m_recordLength = 0; }
    }

  /**
   * Sets whether or not to split the file being created.
   * @param splitOnCreate The split on create option value.
   */
  public void setSplitOnCreate(boolean splitOnCreate)
    {
    m_splitOnCreate = splitOnCreate;
    }

  /**
   * Sets the column masking enablement value.
   * @param enable Whether COBOL masking is enabled or not.
   */
  public void setColumnMasking(boolean enable)
    {
    m_isMaskingSet = enable;
    }

  /**
   * Sets the column renumbering enablement value.
   * @param enable Whether renumbering is enabled or not.
   */
  public void setColumnRenumbering(boolean enable)
    {
    m_isRenumberingSet = enable;
    }

  /**
   * Determines if renumbering needs to be done. If one or the other has changed, then
   * set the 'm_isRenumberingSet' to true. This does NOT necessarily mean that
   * renumbering is enabled; it just means that something was done in the
   * dialog with respect to renumbering.
   */
  private void setRenumbering()
    {
    // The flag is true if renumbering is on or any range of 0 or more exists. The start and
    // increment values are not considered.
    m_isRenumberingSet = (m_cobolRenum || m_renumRange >= 0);
    }

  /**
   * Implementation of the Object.toString() method. This returns the file type
   * name followed by the archive suffix in parenthesis.
   * @return The string representation of this FileTypeInfo instance.
   */
  public String toString()
    {
    return (m_extension +" (" +m_archiveSuffix +")");
    }

  /**
   * Implementation of the Object.clone() method.
   * @return A clone of this FileTypeInfo instance.
   */
  public Object clone()
    {
    return(new FileTypeInfo(this));
    }
  }
