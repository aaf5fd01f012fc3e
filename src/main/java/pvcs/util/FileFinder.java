/*
 * Opens one file for reading, either as a byte stream or as a character reader, through a shared
 * RetryExecutor that calls back into execute(). Each getter picks the mode, hands this object to
 * the executor, and throws a busy exception when the executor returns false. A missing file on the
 * first attempt is treated as a replacement in progress only when matching temporary and lock
 * files both exist.
 */
package pvcs.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;

import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsRuntimeException;

/**
 * This object finds files.  It is intended to use with getFileInputStream
 * or getFileReader.
 * It is intended for multithreading and will account for a raceCondition
 * against a "replace" which is a user threads activating file
 * replacement across the RVS.
 **/

public class FileFinder
  implements Executor {

  /**
   * Static, so every finder shares one executor.
   */
  private static final RetryExecutor c_retryExecutor = new RetryExecutor("FileFinder");
  public  static final String LOCK_EXT = ".lck" ;
  public  static final String TMP_EXT  = ".new" ;

  /**
   * Set by the getter before the executor runs, and read by execute() to choose the stream or the
   * reader.
   */
  private boolean m_getFileInputStream;
  private File  m_file             = null;
  private File  m_id               = null;
  private FileInputStream m_fis    = null;
  private FileReader      m_fr     = null;
  private String m_name            = null;
  /**
   * Cleared by the first execute(), so each finder allows one open only.
   */
  private boolean m_first          = true;

  public FileFinder (File file, File id, String name) {
    m_file = file;
    m_id   = id;
    m_name = name;
  }

  public FileInputStream getFileInputStream() throws PvcsFileSystemFileBusyException {
    // A second getter call on the same finder throws, because m_first is already false.
    if (m_first != true) {
      throw new PvcsRuntimeException("invalid call");
    }
    m_getFileInputStream = true;
    if (c_retryExecutor.execute(this) == false) {
      throw new PvcsFileSystemFileBusyException(m_file.getPath());
    }
    // Can be null: a first attempt that finds no file and no replacement pair still returns true.
    return m_fis;
  }

  public FileReader getFileReader() throws PvcsFileSystemFileBusyException {
    if (m_first != true) {
      throw new PvcsRuntimeException("invalid call");
    }
    m_getFileInputStream = false;
    if (c_retryExecutor.execute(this) == false) {
      throw new PvcsFileSystemFileBusyException(m_file.getPath());
    }
    return m_fr;
  }

  public boolean execute() {
    boolean first = m_first;
    m_first = false;
    try {
      if (m_getFileInputStream) {
        m_fis = new FileInputStream(m_file);
      } else {
        m_fr = new FileReader(m_file);
      }
    } catch (FileNotFoundException fnfexc) {
      if (first) {
        // For example, name "a" checks for "a.new" and "a.lck" inside the m_id directory.
        File tmpFile = new File(m_id, new StringBuffer().append(m_name).append(TMP_EXT).toString());
        File lockFile = new File(m_id, new StringBuffer().append(m_name).append(LOCK_EXT).toString());
        //race condition check (no need to be optimal since it is already in a bad case)
        if (tmpFile.exists() && lockFile.exists()) {
          if (Debug.getMode() == Debug.VERBOSE) {
            Debug.println("openRead raceCondition");
            Debug.println(new StringBuffer().append("openRead found tmpFile : ").append(tmpFile.getPath()).toString());
            Debug.println(new StringBuffer().append("openRead found lockFile: ").append(lockFile.getPath()).toString());
          }
          // Both files present means a replacement is under way, so false reports the file as
          // busy.
          return false;
        }
        try {
          if (m_getFileInputStream) {
            m_fis = new FileInputStream(m_file);
          } else {
            m_fr = new FileReader(m_file);
          }
        } catch (FileNotFoundException fnfexc_inner) {
          //we ignored it anyway
        }
        // True even when the reopen failed, leaving the stream or reader null.
        return true;
      } else {
        // On later attempts, a missing file simply counts as a failure.
        return false;
      }
    }
    return true;
  }
}
