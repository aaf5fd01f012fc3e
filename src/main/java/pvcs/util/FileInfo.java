package pvcs.util;

public class FileInfo {

  private String m_fileName;
  private String m_version;
  private String m_build;
  
  public FileInfo (String file, String version, String build) {
    m_fileName = file;
    // Keeps everything before the last comma, removes spaces and turns the other commas into dots.
    // Example: "1, 2, 3, 4" gives "1.2.3". A version with no comma throws
    // StringIndexOutOfBoundsException.
    m_version = version.substring (0, version.lastIndexOf (',')).replaceAll (" ", "").replace (',', '.');
    m_build = build;
  }
  
  /**
   * This function returns the version attribute.
   */
  public String getVersion () {
    return m_version;
  }
  
  /**
   * This function returns the build attribute.
   */
  public String getBuild () {
    return m_build;
  }
  
  /**
   * This function returns the file name attribute.
   */
  public String getFileName () {
    return m_fileName;
  }
  
  public String toString () {
    String str = "File: " + m_fileName;
    str += " Version: " + m_version;
    str += " Build: " + m_build;
    return str;
  }
  
}
