package pvcs.vm.param;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.workitem.PvcsWorkItem;

/**
 * Options for producing a journal report.
 *
 * Parameters:<br>
 * startDate = Date<br>
 * endDate = Date<br>
 * showLocksOnly = boolean<br>
 * assumeUnshared = boolean<br>
 * users = Vector (Strings)<br>
 * limitCheckIn = boolean<br>
 * limitCheckOut = boolean<br>
 * limitPromote = boolean<br>
 * limitDeleteRevision boolean<br>
 * outputFile = PvcsWorkItem<br>
 * appendReport = boolean<br>
 * showDialog = boolean<br>
 * recursive = boolean<br>
 * restrictionTable = Hashtable<br>
 */
public class JournalCmdOptions extends VmCmdOptions
                               implements Cloneable
{
  private static final String JOURNALCMDOPTIONS          = "JournalCmdOptions";
  private static final String F_STARTDATE                = "startDate = ";
  private static final String F_ENDDATE                  = "endDate = ";
  private static final String F_SHOWLOCKSONLY            = "showLocksOnly = ";
  private static final String F_ASSUMEUNSHARED           = "assumeUnshared = ";
  private static final String F_USERS                    = "users = ";
  private static final String F_LIMITCHECKIN             = "limitCheckIn = ";
  private static final String F_LIMITCHECKOUT            = "limitCheckOut = ";
  private static final String F_LIMITPROMOTE             = "limitPromote = ";
  private static final String F_LIMITDELETEREVISION      = "limitDeleteRevision = ";
  private static final String F_APPENDREPORT             = "appendReport = ";
  private static final String F_SHOWDIALOG               = "showDialog = ";
  private static final String F_RECURSIVE                = "recursive = ";
  private static final String F_OUTPUTFILE               = "outputFile = ";

  private PvcsWorkItem m_outputFile;
  private Vector       m_users;
  private Date         m_startDate;
  private Date         m_endDate;
  private boolean      m_showLocksOnly;
  private boolean      m_assumeUnshared;
  private boolean      m_limitCheckIn;
  private boolean      m_limitCheckOut;
  private boolean      m_limitPromote;
  private boolean      m_limitDeleteRevision;
  private boolean      m_appendReport;
  private boolean      m_showDialog;
  private boolean      m_recursive;
  private Hashtable    m_restrictionTable;

  /**
   * Default constructor.  Dates, users and output file are null,
   * assumeUnshared, appendReport, showDialog and recursive are set, the
   * other flags are cleared and the restriction table is empty.
   */
  public JournalCmdOptions()
  {
    // Argument order is startDate, endDate, showLocksOnly, assumeUnshared, users, the four limit
    // flags, outputFile, appendReport, showDialog, recursive, restrictionFilters; here
    // assumeUnshared and the last three flags are true.
    this(null, null, false, true, null, false, false, false, false,
         null, true, true, true, null);
  }

  /**
   * Constructor.  This allows the setting of all parameters on construction.
   * Convenient for one-liners.<br><br>
   *
   * @param startDate Date
   * @param endDate Date
   * @param showLocksOnly boolean
   * @param assumeUnshared boolean
   * @param users Vector (Strings)
   * @param limitCheckIn boolean
   * @param limitCheckOut boolean
   * @param limitPromote boolean
   * @param limitDeleteRevision boolean
   * @param outputFile PvcsWorkItem
   * @param appendReport boolean
   * @param showDialog boolean
   * @param recursive boolean
   * @param restrictionFilters Hashtable - an empty table is used when null
   */
  public JournalCmdOptions(Date         startDate, 
                           Date         endDate,
                           boolean      showLocksOnly,
                           boolean      assumeUnshared,
                           Vector       users,
                           boolean      limitCheckIn,
                           boolean      limitCheckOut,
                           boolean      limitPromote,
                           boolean      limitDeleteRevision,
                           PvcsWorkItem outputFile,
                           boolean      appendReport, 
                           boolean      showDialog, 
                           boolean      recursive,
                           Hashtable    restrictionFilters)
  {
    m_startDate           = startDate;
    m_endDate             = endDate;
    m_showLocksOnly       = showLocksOnly;
    m_assumeUnshared      = assumeUnshared;
    // The users Vector is stored by reference, not copied, so later changes by the caller show up
    // in these options.
    m_users               = users;
    m_limitCheckIn        = limitCheckIn;
    m_limitCheckOut       = limitCheckOut;
    m_limitPromote        = limitPromote;
    m_limitDeleteRevision = limitDeleteRevision;
    m_outputFile          = outputFile;
    m_appendReport        = appendReport;
    m_showDialog          = showDialog;
    m_recursive           = recursive;
    // A null table is replaced here so a newly built object never holds a null table.
    if(restrictionFilters != null)
      m_restrictionTable  = restrictionFilters;
    else
      m_restrictionTable  = new Hashtable();
  }

   /**
    * Sets the starting date.
    *
    * @param startDate Date
    */
   public void setStartDate(Date startDate)
   {
     m_startDate = startDate;
   }

   /**
    * Gets the starting date.
    *
    * @return Date
    */
   public Date getStartDate()
   {
     return m_startDate;
   }

  /**
   * Sets the ending date.
   *
   * @param endDate Date
   */
  public void setEndDate(Date endDate)
  {
    m_endDate = endDate;
  }

  /**
   * Gets the ending date.
   *
   * @return Date
   */
  public Date getEndDate()
  {
    return m_endDate;
  }

  /**
   * Sets whether only locks are shown.
   *
   * @param showLocks boolean
   */
  public void setShowLocksOnly(boolean showLocks)
  {
    m_showLocksOnly = showLocks;
  }

  /**
   * Gets whether only locks are shown.
   *
   * @return boolean
   */
  public boolean getShowLocksOnly()
  {
    return m_showLocksOnly;
  }

  /**
   * Sets the assumeUnshared flag.
   *
   * @param assumeUnshared boolean
   */
  public void setAssumeUnshared(boolean assumeUnshared)
  {
    m_assumeUnshared = assumeUnshared;
  }

  /**
   * Gets the assumeUnshared flag.
   *
   * @return boolean
   */
  public boolean getAssumeUnshared()
  {
    return m_assumeUnshared;
  }

  /**
   * Sets the user list for processing restrictions.
   *
   * @param users Vector (Strings)
   */
  public void setUsers(Vector users)
  {
    m_users = users;
  }

  /**
   * Gets the user list for processing restrictions.
   *
   * @return Vector
   */
  public Vector getUsers()
  {
    return m_users;
  }

  /**
   * Sets whether the report is limited to checkin operations.
   *
   * @param limit boolean
   */
  public void setLimitCheckIn(boolean limit)
  {
    m_limitCheckIn = limit;
  }

  /**
   * Gets whether the report is limited to checkin operations.
   *
   * @return boolean
   */
  public boolean getLimitCheckIn()
  {
    return m_limitCheckIn;
  }

  /**
   * Sets whether the report is limited to checkout operations.
   *
   * @param limit boolean
   */
  public void setLimitCheckOut(boolean limit)
  {
    m_limitCheckOut = limit;
  }

  /**
   * Gets whether the report is limited to checkout operations.
   *
   * @return boolean
   */
  public boolean getLimitCheckOut()
  {
    return m_limitCheckOut;
  }

  /**
   * Sets whether the report is limited to promote operations.
   *
   * @param limit boolean
   */
  public void setLimitPromote(boolean limit)
  {
    m_limitPromote = limit;
  }

  /**
   * Gets whether the report is limited to promote operations.
   *
   * @return boolean
   */
  public boolean getLimitPromote()
  {
    return m_limitPromote;
  }

  /**
   * Sets whether the report is limited to revision deletions.
   *
   * @param limit boolean
   */
  public void setLimitDeleteRevision(boolean limit)
  {
    m_limitDeleteRevision = limit;
  }

  /**
   * Gets whether the report is limited to revision deletions.
   *
   * @return boolean
   */
  public boolean getLimitDeleteRevision()
  {
    return m_limitDeleteRevision;
  }

  /**
   * Sets the output file.
   *
   * @param outputFile PvcsWorkItem
   */
  public void setOutputFile(PvcsWorkItem outputFile)
  {
    m_outputFile = outputFile;
  }

  /**
   * Returns the PvcsWorkItem output location.
   *
   * @return PvcsWorkItem
   */
  public PvcsWorkItem getOutputFile()
  {
    return m_outputFile;
  }

  /**
   * Sets whether to append data to an existing output file.
   *
   * @param append boolean
   */
  public void setAppendReport(boolean append)
  {
    m_appendReport = append;
  }

  /**
   * Returns whether reporting data is to be appended to an
   * existing file.
   *
   * @return boolean
   */
  public boolean getAppendReport()
  {
    return m_appendReport;
  }

  /**
   * Sets whether dialogs are shown.
   *
   * @param showDialog boolean
   */
  public void setShowDialog(boolean showDialog)
  {
    m_showDialog = showDialog;
  }

  /**
   * Returns whether dialogs are shown.
   *
   * @return boolean
   */
  public boolean getShowDialog()
  {
    return m_showDialog;
  }

  /**
   * Sets whether recursive processing is enabled.
   *
   * @param recursive boolean
   */
  public void setRecursive(boolean recursive)
  {
    m_recursive = recursive;
  }

  /**
   * Returns whether recursive processing is enabled.
   *
   * @return boolean
   */
  public boolean getRecursive()
  {
    return m_recursive;
  }

  /**
   * @param restrictionTable Hashtable
   */
  public void setRestrictionTable(Hashtable restrictionTable)
  {
    // Unlike the constructor, this setter stores null as given, so getRestrictionTable can return
    // null after it.
    m_restrictionTable = restrictionTable;
  }

  /**
   * @return Hashtable
   */
  public Hashtable getRestrictionTable()
  {
    return m_restrictionTable;
  }

  /**
   * Provides a copy of the current configuration.  Referenced objects are
   * shared with the copy.
   *
   * @see java.lang.Object#clone()
   */
  public synchronized Object clone()
  {
    // The copy is shallow: the dates, users Vector, output work item and restriction table are
    // shared with the original, so mutating a Date or the table through the copy affects both.
    return new JournalCmdOptions(m_startDate, m_endDate, m_showLocksOnly, m_assumeUnshared,
                                 m_users, m_limitCheckIn, m_limitCheckOut,
                                 m_limitPromote, m_limitDeleteRevision,
                                 m_outputFile, m_appendReport, m_showDialog,
                                 m_recursive, m_restrictionTable);
  }

  /**
   * Provides a listing of the parameters of the current configuration.
   *
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    // The restriction table is not included in this listing.
    return JOURNALCMDOPTIONS                       + "(\n"                         +
           F_STARTDATE                +   m_startDate           + ",\n"           +
           F_ENDDATE                  +   m_endDate             + ",\n"           +           
           F_SHOWLOCKSONLY            +   m_showLocksOnly       + ",\n"           +
           F_ASSUMEUNSHARED           +   m_assumeUnshared      + ",\n"           +
           F_USERS                    +   m_users               + ",\n"           +
           F_LIMITCHECKIN             +   m_limitCheckIn        + ",\n"           +
           F_LIMITCHECKOUT            +   m_limitCheckOut       + ",\n"           +
           F_LIMITPROMOTE             +   m_limitPromote        + ",\n"           +
           F_LIMITDELETEREVISION      +   m_limitDeleteRevision + "\n"            +
           F_OUTPUTFILE               +   m_outputFile          + ",\n"           +
           F_APPENDREPORT             +   m_appendReport        + ",\n"           +
           F_SHOWDIALOG               +   m_showDialog          + ",\n"           +
           F_RECURSIVE                +   m_recursive           + ")";            
  }
}
