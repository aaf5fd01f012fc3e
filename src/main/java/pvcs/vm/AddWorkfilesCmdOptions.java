/*
 * Collects the settings for adding workfiles under a parent container: name filters, recursion and
 * copying, overwrite and report choices, nested create-archive and check-in options, an archive
 * directory, a conflict action, and hierarchy, workpath and check-out flags. The three shorter
 * constructors fill in defaults and hand off to the seventeen-argument constructor, which is the
 * only one that assigns the fields. The setters for the two overwrite modes and for the
 * conflicting archive action reject values outside 0 to 2, while the constructors store any int
 * unchanged. clone builds a new instance through the full constructor, and toString renders each
 * field on its own line for diagnostics.
 */
package pvcs.vm;

import pvcs.i18n.I18n;
import pvcs.suite.PvcsContainer;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.vm.param.VmCmdOptions;

/**
 * Command options for AddWorkfilesCmd.
 */

public class AddWorkfilesCmdOptions extends VmCmdOptions
{
  protected PvcsContainer m_parentContainer;
  /**
   * Defaults to null in the no-argument constructor; every other constructor takes it as an
   * argument.
   */
  protected String m_fileNameFilter;
  /**
   * Only the full constructor and the setter can give this a value; both shorter constructors and
   * the no-argument one pass null.
   */
  protected String m_negativeFileNameFilter;
  protected boolean m_recurseDirectories;
  protected boolean m_copyFilesToProjectLocation;
  /**
   * The setter accepts only 0, 1 or 2, but the constructors store whatever int they are given.
   */
  protected int m_overwriteExistingEntities;
  protected int m_overwriteExistingWorkfiles;
  /**
   * In the no-argument constructor both report flags default to true, unlike every other boolean
   * here, which defaults to false.
   */
  protected boolean m_reportExistingEntities;
  protected boolean m_reportExistingWorkfiles;
  /**
   * May be null; clone and toString both test for null before using it.
   */
  protected CreateArchiveCmdOptions m_createArchiveCmdOptions;
  protected CheckInCmdOptions m_checkInCmdOptions;
  protected String m_topLevelArchiveDirectory;
  /**
   * Set to 2 by every constructor that does not take it as an argument; the setter accepts only 0
   * to 2.
   */
  protected int m_conflictingArchiveAction;
  /**
   * Defaults to false in every constructor that does not take it as an argument.
   */
  protected boolean m_preserveHierarchy;
  protected String m_projectWorkpath;
  protected boolean m_disableCheckOut;
  protected boolean m_useWorkfileLocation;

  /**
   * Defaults: both report flags are true, both overwrite modes are 0, the conflicting archive
   * action is 2, every other flag is false and every reference is null.
   */
  public AddWorkfilesCmdOptions ()
  {
    this(null, null, null, false, false, 0, 0,
      true, true, null, null, null, 2, false,
      null, false, false);
  }

  /**
   * Shorter form without a negative filter or the later options. It passes a null negative filter,
   * conflicting archive action 2, false for preserveHierarchy, disableCheckOut and
   * useWorkfileLocation, and null for projectWorkpath.
   */
  public AddWorkfilesCmdOptions (PvcsContainer parentContainer,
                                 String fileNameFilter,
                                 boolean recurseDirectories,
                                 boolean copyFilesToProjectLocation,
                                 int overwriteExistingEntities,
                                 int overwriteExistingWorkfiles,
                                 boolean reportExistingEntities,
                                 boolean reportExistingWorkfiles,
                                 CreateArchiveCmdOptions createArchiveCmdOptions,
                                 CheckInCmdOptions checkInCmdOptions,
                                 String topLevelArchiveDirectory)
  {
    this(parentContainer, fileNameFilter, null, recurseDirectories,
      copyFilesToProjectLocation, overwriteExistingEntities,
      overwriteExistingWorkfiles, reportExistingEntities,
      reportExistingWorkfiles, createArchiveCmdOptions,
      checkInCmdOptions, topLevelArchiveDirectory,
      2,
      false, null, false, false);
  }

  /**
   * Same as the full constructor, except that the negative filter is forced to null; every other
   * argument is forwarded in order.
   */
  public AddWorkfilesCmdOptions (PvcsContainer parentContainer,
                                 String fileNameFilter,
                                 boolean recurseDirectories,
                                 boolean copyFilesToProjectLocation,
                                 int overwriteExistingEntities,
                                 int overwriteExistingWorkfiles,
                                 boolean reportExistingEntities,
                                 boolean reportExistingWorkfiles,
                                 CreateArchiveCmdOptions createArchiveCmdOptions,
                                 CheckInCmdOptions checkInCmdOptions,
                                 String topLevelArchiveDirectory,
                                 int conflictingArchiveAction,
                                 boolean preserveHierarchy, 
                                 String projectWorkpath,
                                 boolean disableCheckOut,
                                 boolean useWorkfileLocation)
  {
    this(parentContainer, fileNameFilter, null, recurseDirectories,
      copyFilesToProjectLocation, overwriteExistingEntities,
      overwriteExistingWorkfiles, reportExistingEntities,
      reportExistingWorkfiles, createArchiveCmdOptions,
      checkInCmdOptions, topLevelArchiveDirectory, conflictingArchiveAction,
      preserveHierarchy, projectWorkpath,
      disableCheckOut, useWorkfileLocation);
  }

  /**
   * Every other constructor chains here. The int arguments are stored with no range check: 5 for
   * overwriteExistingEntities is kept here, but the same value would throw in the setter.
   */
  public AddWorkfilesCmdOptions (PvcsContainer parentContainer,
    String fileNameFilter, String negativeFileNameFilter,
    boolean recurseDirectories,
    boolean copyFilesToProjectLocation,
    int overwriteExistingEntities,
    int overwriteExistingWorkfiles,
    boolean reportExistingEntities,
    boolean reportExistingWorkfiles,
    CreateArchiveCmdOptions createArchiveCmdOptions,
    CheckInCmdOptions checkInCmdOptions,
    String topLevelArchiveDirectory,
    int conflictingArchiveAction,
    boolean preserveHierarchy, 
    String projectWorkpath,
    boolean disableCheckOut,
    boolean useWorkfileLocation)
  {
    m_parentContainer = parentContainer;
    m_fileNameFilter = fileNameFilter;
    m_negativeFileNameFilter = negativeFileNameFilter;
    m_recurseDirectories = recurseDirectories;
    m_copyFilesToProjectLocation = copyFilesToProjectLocation;
    m_overwriteExistingEntities = overwriteExistingEntities;
    m_overwriteExistingWorkfiles = overwriteExistingWorkfiles;
    m_reportExistingEntities = reportExistingEntities;
    m_reportExistingWorkfiles = reportExistingWorkfiles;
    m_createArchiveCmdOptions = createArchiveCmdOptions;
    m_checkInCmdOptions = checkInCmdOptions;
    m_topLevelArchiveDirectory = topLevelArchiveDirectory;
    m_conflictingArchiveAction = conflictingArchiveAction;
    m_preserveHierarchy = preserveHierarchy;
    m_projectWorkpath = projectWorkpath;
    m_disableCheckOut = disableCheckOut;
    m_useWorkfileLocation = useWorkfileLocation;
  }

  public PvcsContainer getParentContainer ()
  {
    return m_parentContainer;
  }

  public void setParentContainer (PvcsContainer parentContainer)
  {
    m_parentContainer = parentContainer;
  }

  public String getFileNameFilter ()
  {
    return m_fileNameFilter;
  }

  public void setFileNameFilter (String fileNameFilter)
  {
    m_fileNameFilter = fileNameFilter;
  }

  public String getNegativeFileNameFilter ()
  {
    return m_negativeFileNameFilter;
  }

  public void setNegativeFileNameFilter (String negativeFileNameFilter)
  {
    m_negativeFileNameFilter = negativeFileNameFilter;
  }

  public boolean getRecurseDirectories ()
  {
    return m_recurseDirectories;
  }

  public void setRecurseDirectories (boolean recurse)
  {
    m_recurseDirectories = recurse;
  }

  public boolean getCopyFilesToProjectLocation ()
  {
    return m_copyFilesToProjectLocation;
  }

  public void setCopyFilesToProjectLocation (boolean copyFilesToProjectLocation)
  {
    m_copyFilesToProjectLocation = copyFilesToProjectLocation;
  }

  /**
   * Can return a value outside 0 to 2 if it came in through a constructor rather than the setter.
   */
  public int getOverwriteExistingEntities ()
  {
    return m_overwriteExistingEntities;
  }

  /**
   * The range check runs before the field is touched, so after an exception the previous value
   * stays. For example, -1 or 3 throw, while 0, 1 and 2 are stored.
   */
  public void setOverwriteExistingEntities (int overwriteExistingEntities)
  {
    if (overwriteExistingEntities < 0 ||
      overwriteExistingEntities > 2)
    {
      throw new IllegalArgumentException(I18n.getStr(this,
        "MSG_INVALID_OVERWRITE_EXISTING_ENTITIES_ERRORS_OPTION",
        "invalid value for overwrite existing entities Errors"));
    }
    else
    {
      m_overwriteExistingEntities = overwriteExistingEntities;
    }
  }

  public int getOverwriteExistingWorkfiles ()
  {
    return m_overwriteExistingWorkfiles;
  }

  /**
   * Same 0 to 2 rule as the entities setter. A rejected value leaves the field unchanged.
   */
  public void setOverwriteExistingWorkfiles (int overwriteExistingWorkfiles)
  {
    if (overwriteExistingWorkfiles < 0 ||
      overwriteExistingWorkfiles > 2)
    {
      throw new IllegalArgumentException(I18n.getStr(this,
        "MSG_INVALID_OVERWRITE_EXISTING_WORKFILES_ERRORS_OPTION",
        "invalid value for overwrite existing workfiles Errors"));
    }
    else
    {
      m_overwriteExistingWorkfiles = overwriteExistingWorkfiles;
    }
  }

  public boolean getReportExistingEntities ()
  {
    return m_reportExistingEntities;
  }

  public void setReportExistingEntities (boolean reportExistingEntities)
  {
    m_reportExistingEntities = reportExistingEntities;
  }

  public boolean getReportExistingWorkfiles ()
  {
    return m_reportExistingWorkfiles;
  }

  public void setReportExistingWorkfiles (boolean reportExistingWorkfiles)
  {
    m_reportExistingWorkfiles = reportExistingWorkfiles;
  }

  public CreateArchiveCmdOptions getCreateArchiveCmdOptions ()
  {
    return m_createArchiveCmdOptions;
  }

  /**
   * Stores the caller's object itself, so later changes made through that reference show up here;
   * clone gives the copy its own cloned instance.
   */
  public void setCreateArchiveCmdOptions (CreateArchiveCmdOptions createArchiveCmdOptions)
  {
    m_createArchiveCmdOptions = createArchiveCmdOptions;
  }

  public CheckInCmdOptions getCheckInCmdOptions ()
  {
    return m_checkInCmdOptions;
  }

  public void setCheckInCmdOptions (CheckInCmdOptions checkInCmdOptions)
  {
    m_checkInCmdOptions = checkInCmdOptions;
  }

  /**
   * Return the top level archive directory.
   *
   * @return                  the top level archive directory
   */
  public String getTopLevelArchiveDirectory ()
  {
    return m_topLevelArchiveDirectory;
  }

  /**
   * Set the top level archive directory.
   *
   * @param topLevelArchiveDirectory  the top level archive directory
   */
  public void setTopLevelArchiveDirectory (String topLevelArchiveDirectory)
  {
    m_topLevelArchiveDirectory = topLevelArchiveDirectory;
  }

  /**
   * Return the action to take for conflicting archives.
   *
   * @return                  the conflicting archive action
   */
  public int getConflictingArchiveAction ()
  {
    return m_conflictingArchiveAction;
  }

  /**
   * Set the action to take for conflicting archives (0, 1 or 2).
   *
   * @exception IllegalArgumentException  if the value is invalid
   * @param conflictingArchiveAction    the conflicting archive action
   */
  public void setConflictingArchiveAction (int conflictingArchiveAction)
    throws IllegalArgumentException
  {
    // A rejected value throws before assignment, leaving the old action in place. Note that the
    // constructors skip this check.
    if (conflictingArchiveAction < 0 ||
        conflictingArchiveAction > 2)
    {
      throw new IllegalArgumentException(I18n.getStr(this,
        "MSG_INVALID_ADDFILES_CONFLICTING_ARCHIVE_ACTION_OPTION",
        "invalid value for AddWorkfilesCmd option conflictingArchiveAction"));
    }
    else
    {
      m_conflictingArchiveAction = conflictingArchiveAction;
    }
  }
  /**
   * This determines if the projects hierarchie is maintained.
   * Default value for it is false
   *
   * @return status of preserve hierarchie
   */
  public boolean getPreserveHierarchy ()
  {
    return m_preserveHierarchy;
  }

  /**
   * Set the preserve hierarchy option.
   *
   * @param preserveHierarchy         status of preserve hierarchie
   */
  public void setPreserveHierarchy (boolean preserveHierarchy)
  {
    m_preserveHierarchy = preserveHierarchy;
  }

  public String getProjectWorkpath ()
  {
    return m_projectWorkpath;
  }

  public void setProjectWorkpath (String projectWorkpath)
  {
    m_projectWorkpath = projectWorkpath;
  }

  /**
   * Disable check out of checked in files
   *
   * @param disableCheckOut               disable check out option
   */
  public void setDisableCheckOut (boolean disableCheckOut)
  {
    m_disableCheckOut = disableCheckOut;
  }

  /**
   * Return true if check out is always disabled (default is false).
   *
   * @return true if always disable checked out, false if not
   */
  public boolean getDisableCheckOut ()
  {
    return m_disableCheckOut;
  }

  public void setUseWorkfileLocation (boolean useWorkfileLocation)
  {
    m_useWorkfileLocation = useWorkfileLocation;
  }

  public boolean getUseWorkfileLocation ()
  {
    return m_useWorkfileLocation;
  }

  /**
   * Create a copy of the instance, cloning the nested command options.
   *
   * @return the copy
   */
  public synchronized Object clone()
  {
    // The container and the strings go to the copy as the same references. Non-null nested options
    // are copied through their own clone, and null ones stay null. Because this calls this class's
    // constructor rather than super.clone, a subclass instance clones to a plain
    // AddWorkfilesCmdOptions unless the subclass overrides clone.
    return new AddWorkfilesCmdOptions(
      m_parentContainer, m_fileNameFilter,
      m_negativeFileNameFilter,
      m_recurseDirectories, m_copyFilesToProjectLocation,
      m_overwriteExistingEntities, m_overwriteExistingWorkfiles,
      m_reportExistingEntities, m_reportExistingWorkfiles,
      (m_createArchiveCmdOptions == null) ? null :
      (CreateArchiveCmdOptions)m_createArchiveCmdOptions.clone(),
      (m_checkInCmdOptions == null) ? null :
      (CheckInCmdOptions)m_checkInCmdOptions.clone(),
      m_topLevelArchiveDirectory, m_conflictingArchiveAction,
      m_preserveHierarchy, m_projectWorkpath, 
      m_disableCheckOut, m_useWorkfileLocation);
  }

  /**
   * Dump contents of instance to String for use in diagnostics.
   *
   * @return the String
   */
  public String toString ()
  {
    // Output has the form ClassName(\nparentContainer = ...,\n ... useWorkfileLocation =
    // false,\n)\n, with a comma after the last field too. Null nested options print as an empty
    // string, while other null references print as null through StringBuffer.append.
    // getClass().getName() shows the runtime class, including a subclass.
    return
(new StringBuffer())
  .append(getClass().getName())
  .append("(\n")
  .append("parentContainer = ")
  .append(m_parentContainer)
  .append(",\n")
  .append("fileNameFilter = ")
  .append(m_fileNameFilter)
  .append(",\n")
  .append("negativeFileNameFilter = ")
  .append(m_negativeFileNameFilter)
  .append(",\n")
  .append("recurseDirectories = ")
  .append(m_recurseDirectories)
  .append(",\n")
  .append("copyFilesToProjectLocation = ")
  .append(m_copyFilesToProjectLocation)
  .append(",\n")
  .append("overwriteExistingEntities = ")
  .append(m_overwriteExistingEntities)
  .append(",\n")
  .append("overwriteExistingWorkfiles = ")
  .append(m_overwriteExistingWorkfiles)
  .append(",\n")
  .append("reportExistingEntities = ")
  .append(m_reportExistingEntities)
  .append(",\n")
  .append("reportExistingWorkfiles = ")
  .append(m_reportExistingWorkfiles)
  .append(",\n")
  .append("createArchiveCmdOptions = ")
  .append((m_createArchiveCmdOptions == null) ?
    "" : m_createArchiveCmdOptions.toString())
  .append(",\n")
  .append("checkInCmdOptions = ")
  .append((m_checkInCmdOptions == null) ?
    "" : m_checkInCmdOptions.toString())
  .append(",\n")
  .append("topLevelArchiveDirectory = ")
  .append(m_topLevelArchiveDirectory)
  .append(",\n")
  .append("conflictingArchiveAction = ")
  .append(m_conflictingArchiveAction)
  .append(",\n")
  .append("preserveHierarchy = ")
  .append(m_preserveHierarchy)
  .append(",\n")
  .append("projectWorkpath = ")
  .append(m_projectWorkpath)
  .append(",\n")
  .append("disableCheckOut = ")
  .append(m_disableCheckOut)
  .append(",\n")
  .append("useWorkfileLocation = ")
  .append(m_useWorkfileLocation)
  .append(",\n")
  .append(")\n")
  .toString();
  }
}
