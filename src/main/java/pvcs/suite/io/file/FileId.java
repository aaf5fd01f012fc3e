/*
 * Identifies a file-backed entity by a path string plus a locator. The path is stored after
 * passing through mapNFSToDOS and is passed back through mapDOSToNFS whenever getFile builds a
 * PvcsFile. Equality needs the same locator instance and an equal path, while the hash uses the
 * path alone, so ids with equal paths always share a hash. The locator is not serialized with the
 * default fields; unless the stream is a PvcsPersistentEntityStream, it travels as its root index
 * and is looked up again in RootLocation on read.
 */
package pvcs.suite.io.file;

import java.io.File;
import java.io.IOException;
import java.io.NotActiveException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsNFSMap;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsPersistentEntityStream;
import pvcs.suite.RootLocation;

public class FileId implements PvcsId, Serializable {
  static final long serialVersionUID = 6501L;
  protected String         m_id;
  /**
   * Transient, so after deserialization through a PvcsPersistentEntityStream it stays null until
   * setLocator is called.
   */
  protected transient PvcsLocator    m_locator;

  public FileId(final PvcsLocator locator, final String id) {
    m_locator = locator;
    m_id = PvcsNFSMap.getNFSMap().mapNFSToDOS(id);  // store path in DOS format
  }
  /**
   * The child path is the parent's mapped-back path, the platform separator and the leaf, and the
   * joined string is mapped again before it is stored.
   */
  public FileId(final FileId parent, final String leaf) {
    m_locator = parent.getLocator();
    final StringBuffer path = new StringBuffer();
    path.append(parent.getFile().getPath());
    path.append(File.separator);
    path.append(leaf);
    m_id = PvcsNFSMap.getNFSMap().mapNFSToDOS(path.toString()); // store path in DOS format
  }
  public PvcsLocator getLocator() {
    return m_locator;
  }
  public void  setLocator(PvcsLocator locator) {
    m_locator = locator;
  }
  public String getIdValue() {
    return m_id;
  }
  public PvcsFile getFile() {
    return new PvcsFile(PvcsNFSMap.getNFSMap().mapDOSToNFS(m_id));
  }

  public boolean equals(final Object obj) {
    if (obj instanceof FileId) {
      FileId oid = (FileId) obj;
      // Locators are compared by reference, so equal paths under two distinct locator objects are
      // unequal.
      return (m_locator == oid.getLocator() && m_id.equals(oid.getIdValue()));
    }
    return false;
  }

  public int hashCode() {
    return m_id.hashCode();
  }

  public String toString() {
    final StringBuffer b = new StringBuffer();
    b.append("PvcsId: ");
    b.append(m_id);
    return b.toString();
  }
  /**
   * The root index is written after the default fields, and readObject must read it in that same
   * order.
   */
  private void writeObject(final ObjectOutputStream s) throws IOException, NotActiveException {
    s.defaultWriteObject();
    if (!(s instanceof PvcsPersistentEntityStream)) {
      final int locatorIndex = getLocator().getRootIndex();
      s.writeInt(locatorIndex);
      s.flush();
    }
  }
  private void readObject(final ObjectInputStream s) throws IOException, ClassNotFoundException, NotActiveException {
    s.defaultReadObject();
    if (!(s instanceof PvcsPersistentEntityStream)) {
      final int locatorIndex = s.readInt();
      setLocator(RootLocation.getLocatorAtRootIndex(locatorIndex));
    }
  }
}
