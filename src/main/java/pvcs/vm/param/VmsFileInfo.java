/*
 * Pairs a file-type code with an optional work item name to describe a path, and renders the pair
 * as text in toString.
 */
package pvcs.vm.param;

import java.io.Serializable;

/**
 * VmsFileInfo has information about a file as returned
 * by VmsArchiveSearch.testArchivePath.
 *
 **/

public class VmsFileInfo implements Serializable
{
  // File Types
  public static final int NON_EXISTANT  = 0;
  /**
   * The type codes run from 0 to 5; the constructor accepts any other value, and toString prints
   * it as UNKNOWN.
   */
  public static final int ARCHIVE_FILE  = 1;
  public static final int REGULAR       = 2;
  public static final int DIRECTORY     = 3;
  public static final int SYMBOLIC_LINK = 4;
  public static final int OTHER         = 5;

  // data members
  int           m_fileType;
  String        m_workitemName;


  public VmsFileInfo(int aFileType, String aWorkitemName)
  {
    m_fileType = aFileType;
    m_workitemName = aWorkitemName;
  }


  public int getFileType()
  { return m_fileType; }


  public String getWorkitemName()
  { return m_workitemName; }


  public String toString()
  {
    String buf;
    buf = "";
    buf += "File Type: ";
    // Example: ARCHIVE_FILE with name "x" yields "File Type: ARCHIVE FILE: x", and with a null
    // name just "File Type: ARCHIVE FILE". No other type shows the name, and only the DIRECTORY
    // text ends in a newline.
    switch (m_fileType)
    {
      case NON_EXISTANT:
        buf += "NON EXISTANT";
      break;
      case ARCHIVE_FILE:
        buf += "ARCHIVE FILE" + (m_workitemName==null?"":(": "+m_workitemName));
      break;
      case REGULAR:
        buf += "REGULAR";
      break;
      case DIRECTORY:
        buf += "DIRECTORY\n";
      break;
      case SYMBOLIC_LINK:
        buf += "SYMBOLIC LINK";
      break;
      case OTHER:
        buf += "OTHER";
      break;
      default:
        buf += "UNKNOWN";
    }
    return buf;
  }

}
