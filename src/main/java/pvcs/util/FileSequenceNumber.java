/*
 * Keeps a per-file counter that grows each time the observed modification time or size differs
 * from the last observation. Stats come from ProjectFileAPI.getFileStat when shouldUseFileServer
 * approves the path; otherwise they come from PvcsFile lastModified and length. An FsApiException
 * also falls back to the local stats. The stored time and size are the shared state compared in
 * the synchronized lastModified.
 */
package pvcs.util;

import pvcs.exception.FsApiException;
import pvcs.fsclientapi.GetFileReturn;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.StatInfo;

public class FileSequenceNumber {

  protected PvcsFile m_file;
  /**
   * Starting counter, time and size at -1 means the first lastModified that reads different stats
   * brings the counter to 0.
   */
  protected long m_sequenceNumber = -1;
  protected long m_lastModifiedTime = -1;
  protected long m_lastModifiedSize = -1;

  protected FileSequenceNumber() {  
  }

  public FileSequenceNumber(String fileName) {
    this();
    m_file = new PvcsFile(fileName);
  }

  public FileSequenceNumber(String fileName, long sequenceNumber) {
    this(fileName);
    m_sequenceNumber = sequenceNumber;
  }

  public FileSequenceNumber(PvcsFile file) {
    this();
    m_file = file;
  }

  public FileSequenceNumber(PvcsFile file, long sequenceNumber) {
    this(file);
    m_sequenceNumber = sequenceNumber;
  }

  /**
   * Example: the counter is 4 with stored size 100; the file is rewritten at size 120, so the call
   * returns 5. Calling again with the file unchanged still returns 5.
   */
  public synchronized long lastModified() {
    long prevLastModifiedTime = m_lastModifiedTime;
    long prevLastModifiedSize = m_lastModifiedSize;

    setLastModifiedInfo(m_file);

    if ((m_lastModifiedTime != prevLastModifiedTime) ||
        (m_lastModifiedSize != prevLastModifiedSize)) {
      m_sequenceNumber++;
    }
    return m_sequenceNumber;
  }

  /**
   * Setting the time to -1 makes the next lastModified see a differing time and bump the counter.
   */
  public void invalidate() {
    m_lastModifiedTime = -1;
  }

  /**
   * lastModified runs first so that the stored time and size are current. Otherwise the next call
   * would see the pending change and increment past the value set here.
   */
  public void setSequenceNumber(long sequenceNumber) {
    lastModified();
    m_sequenceNumber = sequenceNumber;
  }

  protected void setLastModifiedInfo(PvcsFile file) {
    setLastModifiedInfo(file, null, false);
  }

  protected void setLastModifiedInfo(PvcsFile file, GetFileReturn getFileReturn) {
    setLastModifiedInfo(file, getFileReturn, true);
  }

  protected GetFileReturn getFileServerInfo(PvcsFile file) {
    GetFileReturn getFileReturn = null;
    try {
      if (!ProjectFileAPI.shouldUseFileServer(file.getPath())) {
        return null;
      }
      getFileReturn = ProjectFileAPI.getFileStat(file.getPath(), 1);
    } catch (FsApiException e) {
      getFileReturn = null;
    }
    return getFileReturn;
  }

  private void setLastModifiedInfo(PvcsFile    file, 
                                   GetFileReturn getFileReturn, 
                                   boolean hasFileServerInfo) {
    // The two-argument protected overload passes stats already fetched, which avoids a second
    // server query. A null passed that way falls back to local stats.
    if (hasFileServerInfo == false) {
      getFileReturn = getFileServerInfo(file);
    }
    if (getFileReturn == null) {
      m_lastModifiedTime = file.lastModified();
      m_lastModifiedSize = file.length();
    } else {
      // Only the first StatInfo of the returned array is used.
      StatInfo statInfo = getFileReturn.getStats()[0];
      m_lastModifiedTime = statInfo.getModTime().getTime();
      m_lastModifiedSize = statInfo.getFileSize();
    }
  }
}
