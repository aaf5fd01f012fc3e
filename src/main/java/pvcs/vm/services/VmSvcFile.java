package pvcs.vm.services;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsIoException;
import pvcs.io.file.StatInfo;

/**
 * The interface for File support services.
 */
public interface VmSvcFile 
{

  /**
   * Reports whether the path exists, returning a boolean instead of throwing.
   */
  public abstract boolean exists(String iPath);

  /**
   * Unlike exists, stat signals an I/O failure with PvcsIoException.
   */
  public abstract StatInfo stat(String iPath) throws PvcsIoException;

  /**
   * Deletes the specified file if it exists. No exception is thrown if the file
   * does not exist.
   */
  public abstract void delete(String iPath);

    /**
     * Copies the specified oldFile to newFile.  Removes newFile first,
     * if it exists.
     */
  public abstract void copy(String oldFile, String newFile) throws PvcsIoException, PvcsException;

}
