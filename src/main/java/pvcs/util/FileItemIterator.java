package pvcs.util;

/**
 * This interface provides an iterator of files.
 **/ 

public interface FileItemIterator {
  /**
   * Type codes stored in FileItem and returned by fileItemType().
   */
  public static final int FILE=1;
  public static final int DIRECTORY=2;
  public static final int NOT_FOUND=3;
  
  /**
   * This function is used to determine if the iterator is
   * currently at the beginning of the list of files.
   * <P>
   * @ret TRUE if the iterator is at the beginning of the file list
   * @ret FALSE if the iterator is NOT at the beginning of the file list
   **/
  public boolean atBegin();

  /**
   * This function is used to determine if the iterator is 
   * currently at the end of the list of files.
   * <P>
   * @ret TRUE if the iterator is at the end of the file list
   * @ret FALSE if the iterator is NOT at the end of file list
   **/
  public boolean atEnd();

  /**
   * This function is used to advance the file list iterator
   * to the next file in the list.
   * <P>
   * @post: the iterator is pointing to the next file in the list
   **/
  public void advance();

  /**
   * This function is used to advance the file list iterator
   * <i>n</i> times.
   * <P>
   * @post the iterator is still in the list
   **/
  public void advance(int n);

  /**
   * This function is used to retrieve the index that the
   * iterator is currently pointing to within the file list.
   * <P>
   * @ret i if the iterator points to the ith index
   **/
  public int index(); 

  /**
   * This function is used to decrement the list iterator
   * so that it is pointing to the previous file in the list.
   * <P>
   * @post the iterator is still in the list
   **/
  public void retreat();

  /**
   * This function is used to decrement the list iterator
   * <i>n</i> times.
   * <P>
   * @post the iterator still in the list
   **/
  public void retreat(int n);

  /**
   * This function is used to reset the iterator to the first
   * file in the list.
   * <P>
   * @post the iterator is pointing to the first element in
   *       the file list.
   **/
  public void reset();

  /**
   * This function is used to retrieve the number of files contained
   * in the list iterator.
   * <P>
   * @ret n, if there are n files in the list iterator, where
   *         n >= 0
   **/
  public int size();

  /**
   * This function is used to retreive the absolute file path of
   * the file to which the list iterator is currently pointing.
   * <P>
   * @ret a string containing the absolute file path
   * @post the iterator still points to the same file in the list.
   **/
  public String fileItemPath();
  
  /**
   * This function is used to retrieve the type of file
   * item that the iterator is currently pointing.
   * <P>
   * @ret integer - see FileItemIterator for constants.
   **/
  public int fileItemType();
  public boolean isFileItemDirectory();

  /**
   * This function is used to retrieve the absolute file
   * path of the file at the given index of the list.
   * <P>
   * @ret a string containing the absolute file path
   * @post the iterator is still pointing to the same file in the
   *       list.
   **/
   public String fileItemPath(int index);
 
   /**
    * This function is used to check if the file information could be gathered
    * for the fiel pointed to be the iterator. Please note that if the
    * iterator is not pointing to a file, <b>you</b> will have to explicitly
    * check this function to determine if the file pointed to by the iterator
    * really exists.
    * <P>
    * @ret TRUE if the file information wasn't found
    * @ret FALSE if the file information was gathered
    **/
   public boolean fileItemNotFound();
}
