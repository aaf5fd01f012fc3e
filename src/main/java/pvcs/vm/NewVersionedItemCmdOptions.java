/*
 * Holds the settings for creating a new versioned item in a parent container: the container, a
 * work item path, archive creation options, what to do when an archive conflicts, and a suffix
 * table. The work item name has no field of its own. Its getter and setter read and write it as
 * the work file name inside the CreateArchiveCmdOptions object, and that object is created on
 * first access if it is absent. The constructors clone any CreateArchiveCmdOptions passed in
 * before writing the name into it, so the caller's object is left untouched, and clone goes
 * through the same path.
 */
package pvcs.vm;

import java.util.Hashtable;

import pvcs.exception.PvcsInternalException;
import pvcs.i18n.I18n;
import pvcs.suite.PvcsContainer;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.vm.param.VmCmdOptions;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.WorkPath;

public class NewVersionedItemCmdOptions
extends VmCmdOptions
implements Cloneable
{
 /**
  * These are the allowed conflicting-archive actions. setConflictingArchiveAction rejects any
  * other int, but the constructors store their argument unchecked.
  */
 public static final int REUSE_EXISTING = 0;
 public static final int GENERATE_NEW_ARCHIVE_NAME = 1;
 public static final int THROW_EXCEPTION = 2;
 protected PvcsContainer m_parentContainer;
 // the work item name is kept in the create archive options
 protected PvcsWorkItem m_workItemPath;
 /**
  * A constructor stores its own copy here, but setCreateArchiveCmdOptions stores the caller's
  * reference as is; this object also carries the work item name.
  */
 protected CreateArchiveCmdOptions m_createArchiveCmdOptions;
 protected int m_conflictingArchiveAction;
 protected Hashtable m_suffixTable;

 public NewVersionedItemCmdOptions()
 {
  // The default action is GENERATE_NEW_ARCHIVE_NAME, and the archive options stay null until first
  // requested.
  this(null, null, null, null, GENERATE_NEW_ARCHIVE_NAME, null);
 }

 public NewVersionedItemCmdOptions(
  PvcsContainer parentContainer,
  PvcsWorkItem workItemName
 )
 {
  this(parentContainer, workItemName, null, null, GENERATE_NEW_ARCHIVE_NAME, null);
  setWorkItemName(workItemName);
 }

 public NewVersionedItemCmdOptions(
  PvcsContainer parentContainer,
  PvcsWorkItem workItemName,
  PvcsWorkItem workItemPath,
  CreateArchiveCmdOptions createArchiveCmdOptions,
  int conflictingArchiveAction
 )
 {
  this(
   parentContainer, workItemName, workItemPath,
   createArchiveCmdOptions, conflictingArchiveAction, null
  );
 }
 public NewVersionedItemCmdOptions(
  PvcsContainer parentContainer,
  PvcsWorkItem workItemName,
  PvcsWorkItem workItemPath,
  CreateArchiveCmdOptions createArchiveCmdOptions,
  int conflictingArchiveAction,
  Hashtable suffixTable
 )
 {
  m_parentContainer = parentContainer;
  m_workItemPath = workItemPath;

  // Cloning before setWorkItemName below means the name is written into this instance's copy, not
  // into the caller's options.
  if ( createArchiveCmdOptions != null )
  {
   m_createArchiveCmdOptions = (CreateArchiveCmdOptions)
    createArchiveCmdOptions.clone();
  }
  // If no options were passed, this call creates an empty CreateArchiveCmdOptions through the lazy
  // getter before storing the name; a null name leaves the work file name unset.
  setWorkItemName(workItemName);

  m_conflictingArchiveAction = conflictingArchiveAction;

  m_suffixTable = suffixTable;
 }

 /**
  * Builds options from an existing versioned item's settings: its container, item name, work path,
  * archive location and description, with no suffix table.
  */
 public NewVersionedItemCmdOptions(VersionedItemCmdOptions cmdOpt)
 {
  // use default value for most parameters
  this();

  setParentContainer(cmdOpt.getEntity().getPvcsContainer());
  setWorkItemName(new WorkPath(cmdOpt.getVersionedItemName()));
  setWorkItemPath(new WorkPath(cmdOpt.getWorkPath()));
  getCreateArchiveCmdOptions().setFileName(cmdOpt.getArchiveLocation());
  getCreateArchiveCmdOptions().setDescription(cmdOpt.getArchiveDescription());
  setSuffixTable(null);

  // The constant is valid, so the catch only turns an unexpected IllegalArgumentException into a
  // PvcsInternalException.
  try
  {
   setConflictingArchiveAction(GENERATE_NEW_ARCHIVE_NAME);
  }
  catch ( IllegalArgumentException exc )
  {
   throw new PvcsInternalException(exc.getMessage());
  }
 }

 public PvcsContainer getParentContainer()
 {
  return(m_parentContainer);
 }

 public void setParentContainer(PvcsContainer parentContainer)
 {
  m_parentContainer = parentContainer;
 }

 /**
  * Builds a new WorkPath from the options' work file name on each call. Because the getter creates
  * options when they are absent, the null branch is never taken here, and even a read materialises
  * the options.
  */
 public PvcsWorkItem getWorkItemName()
 {
  WorkPath thisWorkItemName;
  CreateArchiveCmdOptions createArchiveCmdOptions;

  createArchiveCmdOptions = getCreateArchiveCmdOptions();
  thisWorkItemName = null;
  if ( createArchiveCmdOptions != null )
  {
   thisWorkItemName = new WorkPath(createArchiveCmdOptions.getWorkFileName());
  }
  return(thisWorkItemName);
 }
 
 public void setWorkItemName(PvcsWorkItem thisWorkItemName)
 {
  CreateArchiveCmdOptions createArchiveCmdOptions;

  createArchiveCmdOptions = getCreateArchiveCmdOptions();
  if ( createArchiveCmdOptions != null
       && thisWorkItemName != null )
  {
   createArchiveCmdOptions.setWorkFileName(thisWorkItemName.getPath());
  }   
 }

 public PvcsWorkItem getWorkItemPath()
 {
  return(m_workItemPath);
 }

 public void setWorkItemPath(PvcsWorkItem workItemPath)
 {
  m_workItemPath = workItemPath;
 }

 public CreateArchiveCmdOptions getCreateArchiveCmdOptions()
 {
  // Lazy creation means this never returns null.
  if ( m_createArchiveCmdOptions == null )
  {
   m_createArchiveCmdOptions = new CreateArchiveCmdOptions();
  }
  return(m_createArchiveCmdOptions);
 }

 /**
  * Stores the reference without copying and so also replaces the work item name with whatever that
  * object holds. Passing null drops the name until the getter recreates the options empty.
  */
 public void setCreateArchiveCmdOptions(
  CreateArchiveCmdOptions createArchiveCmdOptions
 )
 {
  m_createArchiveCmdOptions = createArchiveCmdOptions;
 }

 public int getConflictingArchiveAction()
 {
  return(m_conflictingArchiveAction);
 }

 public void setConflictingArchiveAction(int conflictingArchiveAction)
 throws IllegalArgumentException
 {
  if ( conflictingArchiveAction != REUSE_EXISTING
       && conflictingArchiveAction != GENERATE_NEW_ARCHIVE_NAME
       && conflictingArchiveAction != THROW_EXCEPTION )
  {
   throw(new IllegalArgumentException(
    I18n.getStr(this, "MSG_INVALID_CONFLICTING_ARCHIVE_ACTION_OPTION",
     "invalid value for NewVersionedItemCmd option conflictingArchiveAction"
    )
   ));
  }
  m_conflictingArchiveAction = conflictingArchiveAction;
 }

 public Hashtable getSuffixTable()
 {
  return(m_suffixTable);
 }

 public void setSuffixTable(Hashtable suffixTable)
 {
  m_suffixTable = suffixTable;
 }

 /**
  * Arguments are evaluated left to right, so getWorkItemName creates m_createArchiveCmdOptions
  * before the field is read. The constructor then clones it, giving the copy its own archive
  * options, while the container, work path and suffix table stay shared references.
  */
 public synchronized Object clone()
 {
  return(new NewVersionedItemCmdOptions(
   m_parentContainer, getWorkItemName(), m_workItemPath,
   m_createArchiveCmdOptions, m_conflictingArchiveAction,
   m_suffixTable
  ));
 }
 
 public String toString()
 {
  StringBuffer buffer;

  buffer = new StringBuffer();
  // getWorkItemName is appended before the options field, so by the time that field is printed it
  // has been created and is not null.
  buffer.append(getClass().getName()).append("(").append("\n")
        .append("parentContainer = ").append(m_parentContainer).append(",\n")
        .append("workItemName = ").append(getWorkItemName()).append(",\n")
        .append("workItemPath = ").append(m_workItemPath).append(",\n")
        .append("createArchiveCmdOptions = ").append(m_createArchiveCmdOptions)
        .append(",").append("\n")
        .append("conflictingArchiveAction = ").append(m_conflictingArchiveAction)
        .append(",").append("\n")
        .append("suffixTable = ").append(m_suffixTable)
        .append(")").append("\n")
        ;
  return(buffer.toString());
 }

}
