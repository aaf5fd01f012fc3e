package pvcs.vm.param;

import java.io.Serializable;

import pvcs.workitem.PvcsWorkItem;

/**
 * Journal information object holding the results of a journal request.
 */

public class JournalInfo implements Serializable
{

  private PvcsWorkItem m_reportFile;

  public JournalInfo()
  {
    // A report file stays null until one is assigned; toString prints "<NONE>" in that case.
    m_reportFile = null;    
  }

  public JournalInfo(PvcsWorkItem reportFile)
  {
    m_reportFile = reportFile;
  }

  /**
   * Gets the journal report file as a work element.
   *
   * @return PvcsWorkItem - null if never assigned
   */
  public PvcsWorkItem getReportFile()
  {
    return m_reportFile;
  }

  /**
   * Sets the journal report file as a work element.
   *
   * @param reportFile PvcsWorkItem
   */
  public void setReportFile(PvcsWorkItem reportFile)
  {
    m_reportFile = reportFile;
  }

  /**
   * Provides a simple listing of what's in the object.
   *
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    // getFile(2) is called with a fixed argument; a non-null report file whose getFile returns
    // null would throw here.
    return "Report File: "    + (m_reportFile == null ? "<NONE>" : m_reportFile.getFile(2).getPath())    +"\n" +
           super.toString();
  }
}
