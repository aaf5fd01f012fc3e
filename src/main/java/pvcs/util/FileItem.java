package pvcs.util;

/**
 * This class is used by FileItemList to provide file content
 * information about a file.
 **/ 

public class FileItem {
  String m_filePath = null;
  int m_type = 0;
  
  /**
   * This constructor creates a FileItem containing information
   * about the file.
   * @param filePath The file path to the file
   * @param type The type of the file, one of the FileItemIterator constants
   **/
  public FileItem(String filePath, int type) {
    m_filePath = filePath;
    m_type = type;
  }
  
  /**
   * This function returns a String containing the file path
   * of the item.
   * @ret - returns a string the contains the file path.
   **/
  public String getFileItemPath() {
    return m_filePath;
  }
  
  /**
   * This function returns the type of the item.
   * @ret - an integer representing the type of the
   *      : FileItem - see FileItemIterator constants.
   **/
  public int getFileItemType() {
    return m_type;
  }
  /**
   * Type is compared against the FileItemIterator constants; any other value is treated as neither
   * directory nor not-found.
   */
  public boolean isFileItemDirectory() {
    return(m_type == FileItemIterator.DIRECTORY);
  }
  public boolean fileItemNotFound() {
    return(m_type == FileItemIterator.NOT_FOUND);
  }
  
  /**
   * This function returns a user friendly string
   * about the FileItem.
   **/
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("FileItem TYPE: ");
    switch(m_type) {
      case FileItemIterator.FILE:
        buffer.append("REGULAR FILE\n");
        break;
      case FileItemIterator.DIRECTORY:
        buffer.append("DIRECTORY\n");
        break;
      // NOT_FOUND items also print as UNKNOWN.
      default:
        buffer.append("UNKNOWN\n");
        break;
    }
    buffer.append("FileItem PATH: " + m_filePath);
    return buffer.toString();
  }
}
