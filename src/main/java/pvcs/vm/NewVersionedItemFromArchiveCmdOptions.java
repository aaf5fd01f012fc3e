/*
 * Holds the settings for creating a versioned item from an archive that already exists: the parent
 * container, the work item name and path, and the archive path as a plain string. Each field is a
 * plain reference with a getter and a setter. Unlike NewVersionedItemCmdOptions, nothing is
 * derived or created lazily, so any value may be null.
 */
package pvcs.vm;

import pvcs.suite.PvcsContainer;
import pvcs.vm.param.VmCmdOptions;
import pvcs.workitem.PvcsWorkItem;

public class NewVersionedItemFromArchiveCmdOptions
extends VmCmdOptions
implements Cloneable
{
 protected PvcsContainer m_parentContainer;
 protected PvcsWorkItem m_workItemName;
 protected PvcsWorkItem m_workItemPath;
 protected String m_archivePath;

 public NewVersionedItemFromArchiveCmdOptions()
 {
  this(null, null, null, null);
 }

 /**
  * The name and path are left null, to be filled in through the setters.
  */
 public NewVersionedItemFromArchiveCmdOptions(
  PvcsContainer parentContainer,
  String archivePath
 )
 {
  this(parentContainer, null, null, archivePath);
 }

 public NewVersionedItemFromArchiveCmdOptions(
  PvcsContainer parentContainer,
  PvcsWorkItem workItemName,
  PvcsWorkItem workItemPath,
  String archivePath
 )
 {
  m_parentContainer = parentContainer;
  m_workItemName = workItemName;
  m_workItemPath = workItemPath;
  m_archivePath = archivePath;
 }

 public PvcsContainer getParentContainer()
 {
  return(m_parentContainer);
 }
 
 public void setParentContainer(PvcsContainer parentContainer)
 {
  m_parentContainer = parentContainer;
 }

 public PvcsWorkItem getWorkItemName()
 {
  return(m_workItemName);
 }
 
 public void setWorkItemName(PvcsWorkItem workItemName)
 {
  m_workItemName = workItemName;
 }

 public PvcsWorkItem getWorkItemPath()
 {
  return(m_workItemPath);
 }

 public void setWorkItemPath(PvcsWorkItem workItemPath)
 {
  m_workItemPath = workItemPath;
 }

 public String getArchivePath()
 {
  return(m_archivePath);
 }

 public void setArchivePath(String archivePath)
 {
  m_archivePath = archivePath;
 }

 /**
  * Makes a shallow copy that shares the container and work item objects with this one, so a change
  * made inside those shared objects is seen by both, while the setters only rebind one instance's
  * field.
  */
 public synchronized Object clone()
 {
  return(new NewVersionedItemFromArchiveCmdOptions(
   m_parentContainer, m_workItemName, m_workItemPath,
   m_archivePath
  ));
 }
 
 public String toString()
 {
  StringBuffer buffer;

  buffer = new StringBuffer();
  buffer.append(getClass().getName()).append("(").append("\n")
        .append("parentContainer = ").append(m_parentContainer).append(",\n")
        .append("workItemName = ").append(m_workItemName).append(",\n")
        .append("workItemPath = ").append(m_workItemPath).append(",\n")
        .append("archivePath = ").append(m_archivePath)
        .append(")").append("\n")
        ;
  return(buffer.toString());
 }

}
