package pvcs.vm.vmgui;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.suite.WorkPathCmdOptions;
import pvcs.vm.VmFolder;

/**
 * This class represents an updateable set of command options options relating to the
 * FolderProperties GUI.
 */
public class FolderPropertiesCmdOptions extends PvcsCmdOptions
  {
  /**
   * Can be null with the default constructor. getFolderName, getFileCount and toString dereference
   * it.
   */
  protected VmFolder           m_folder             = null;
  protected WorkPathCmdOptions m_workPathOptions    = null;

  /**
   * Default Constructor.
   * @see #FolderPropertiesCmdOptions(VmFolder, WorkPathCmdOptions)
   */
  public FolderPropertiesCmdOptions()
    {
    this(null, null);
    }

  /**
   * Constructor.
   * @param folderWrapper Wraps VM's folder object. Can be null.
   * @param workPathOptions The work path options.
   */
  public FolderPropertiesCmdOptions(VmFolder folderWrapper, WorkPathCmdOptions workPathOptions)
    {
    m_folder          = folderWrapper;
    m_workPathOptions = workPathOptions;
    }

  /**
   * Gets the wrapper for VM's folder object.
   * @return The folder being processed.
   */
  public VmFolder getFolder()
    {
    return m_folder;
    }

  /**
   * Gets the work path options.
   * @return The work path options.
   */
  public WorkPathCmdOptions getWorkPathCmdOptions()
    {
    return m_workPathOptions;
    }

  /**
   * Sets the work path options.
   * @param workPathOptions The work path options.
   */
  public void setWorkPathCmdOptions(WorkPathCmdOptions workPathOptions)
    {
    m_workPathOptions = workPathOptions;
    }

  /**
   * Gets the name of the folder.
   */
  public String getFolderName()
    {
    // The folder must be non-null here.
    return m_folder.getName();
    }

  /**
   * Gets the count of files in the folder.
   */
  public int getFileCount()
    {
    // The count is the size of the folder's container, read each time it is called.
    return m_folder.getPvcsContainer().size();
    }

  /**
   * Gets the string representation of this instance.
   * @return The string representation of this instance.
   */
  public String toString()
    {
    StringBuffer buffer = new StringBuffer(getClass().getName());
    buffer.append("(\n");

    buffer.append("folder wrapper = ").append(m_folder);
    buffer.append(",\n");
    buffer.append("work path options = ").append(m_workPathOptions);
    buffer.append(",\n");
    // toString calls getFileCount, so it needs a non-null folder.
    buffer.append("file count = ").append(getFileCount());
    buffer.append(")\n");

    return buffer.toString();
    }
  }
