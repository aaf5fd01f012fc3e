package pvcs.util;

import java.util.Vector;

/**
 * Index-based iterator over a Vector of FileItem. The index runs from 0 to size(); at size() atEnd
 * is true and the accessors throw.
 */
public class FileItemList implements FileItemIterator {
  /**
   * The caller's vector is shared, not copied; changing it changes size() and atEnd().
   */
  protected Vector m_fileItemList = null; 
  protected int m_index = 0;

  public FileItemList(Vector fileList) {
    m_fileItemList = fileList;
    m_index = 0;
  }

  /**    
   * This function is used to determine if the iterator is
   * currently at the beginning of the list of files.
   * <P>    
   * @ret TRUE if the iterator is at the beginning of the file list
   * @ret FALSE if the iterator is NOT at the beginning of the file list
   **/
  public boolean atBegin() {
    return(m_index == 0);
  }    
     
  /**
   * This function is used to determine if the iterator is  
   * currently at the end of the list of files. 
   * <P>
   * @ret TRUE if the iterator is at the end of the file list
   * @ret FALSE if the iterator is NOT at the end of the file list
   **/
  public boolean atEnd() {
    int size = m_fileItemList.size();
    return(m_index >= size);
  }    

  /**
   * This function is used to advance the file list iterator 
   * to the next file in the list.
   * <P>
   * @post: the iterator is pointing to the next file in the list
   **/ 
  public void advance() {
    // Advancing is clamped at size(), so advance(n) with too large an n stops at the end.
    if(atEnd() == true) {
      return;    
    }    
    m_index++;
  }    
      
  /**
   * This function is used to advance the file list iterator
   * <i>n</i> times.
   * <P>
   * @post the iterator stops at the end of the list if there
   *       are fewer than <i>n</i> elements left in the list.
   **/
  public void advance(int n) {
    for(int i=0; i<n; i++) {
      advance();
    }
  }

  /**
   * This function is used to retrieve the index that the
   * iterator is currently pointing to within the file list.
   * <P>
   * @ret i if the iterator points to the ith index
   **/
  public int index() {
    return m_index; 
  }    

  /**
   * This function is used to decrement the list iterator
   * so that it is pointing to the previous file in the list.
   * <P>
   * @post the iterator is still in the list
   **/
  public void retreat() {
    // Retreating is clamped at 0.
    if(atBegin() == true) {
      return;    
    }    
    m_index--;
  }

  /**
   * This function is used to decrement the list iterator
   * <i>n</i> times.
   * <P>
   * @post the iterator still in the list
   **/

  public void retreat(int n) {
    for(int i=0; i<n; i++) {
      retreat();
    }
  }

  /**
   * This function is used to reset the iterator to the first
   * file in the list.
   * <P>
   * @post the iterator is pointing to the first element in
   *       the file list.
   **/
  public void reset() {
    m_index=0;
  }

  /**
   * This function is used to retrieve the number of files contained
   * in the list iterator.
   * <P>
   * @ret n, if there are n files in the list iterator, where
   *         n >= 0
   **/
  public int size() {
    return m_fileItemList.size();
  }
  
  /**
   * This function is used to retreive the absolute file path of
   * the file to which the list iterator is currently pointing.
   * <P>             
   * @ret a string containing the absolute file path
   * @post the iterator still points to the same file in the list.
   **/
  public String fileItemPath() {
    // Throws ArrayIndexOutOfBoundsException when atEnd(), including on an empty list.
    return ((FileItem)m_fileItemList.elementAt(m_index)).getFileItemPath();
  }      
    
  /**
   * This function is used to retrieve the type of file
   * item that the iterator is currently pointing.
   * <P>
   * @ret integer - see FileItemIterator for constants.
   **/
  public int fileItemType() {
    return ((FileItem)m_fileItemList.elementAt(m_index)).getFileItemType(); 
  }

  public boolean isFileItemDirectory() {
    return ((FileItem)m_fileItemList.elementAt(m_index)).isFileItemDirectory();
 }
    
  /**
   * This function is used to retrieve the absolute file
   * path of the file at the given index of the list.
   * <P>             
   * @ret a string containing the absolute file path
   * @post the iterator is still pointing to the same file in the
   *       list.
   **/
  public String fileItemPath(int index) {
    // Moves to the index, reads, then moves back. Because move clamps, an index past the end reads
    // the element at size() and throws; the cursor stays where it was moved.
    String path = null;
    if(index == m_index) {
      path = fileItemPath();
    } else {
      int tmp = m_index;
      move(index);
      path = fileItemPath();
      move(tmp);
    }  
    return path;
  }
  
  /**
   * This function is used to check if the file information could be gathered
   * for the fiel pointed to be the iterator. Please note that if the
   * iterator is not pointing to a file, <b>you</b> will have to explicitly
   * check this function to determine if the file pointed to by the iterator
   * really exists.
   * <P>             
   * @ret TRUE if the file information wasn't found
   * @ret FALSE if the file information was gathered         
   * @post the iterator is still pointing to the same file in the
   *       list.
   **/
   public boolean fileItemNotFound() {
     return ((FileItem)m_fileItemList.elementAt(m_index)).fileItemNotFound();
  }

  protected void move(int index) {
    if(m_index == index) {
      return;
    }
    if(index > m_index) {
      advance(index - m_index);
    } else {
      retreat(m_index - index);
    }
  }
}
