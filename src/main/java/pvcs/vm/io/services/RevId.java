/*
 * Identifies a revision by an archive file id plus a revision name, with locator access passed
 * through to the archive id. Equality needs both parts to match, while the hash uses only the
 * name, which equal ids share. Serialization adds the locator's root index when the stream is not
 * a PvcsPersistentEntityStream, and restores the locator from that index on read.
 */
package pvcs.vm.io.services;

import java.io.IOException;
import java.io.NotActiveException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import pvcs.suite.PvcsId;
import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsPersistentEntityStream;
import pvcs.suite.RootLocation;
import pvcs.suite.io.file.FileId;

public class RevId implements PvcsId, Serializable
{
  static final long serialVersionUID = 6501L;
  
  protected FileId m_archiveId;
  protected String m_revName;
  
  public RevId(FileId archiveId, String revName)
  {
    m_archiveId = archiveId;
    m_revName = revName;
  }

  public PvcsLocator getLocator()
  {
    return m_archiveId.getLocator();
  }
  
  public void setLocator(PvcsLocator locator)
  {
    m_archiveId.setLocator(locator);
  }

  public boolean equals(Object o)
  {
    if (o instanceof RevId)
    {
      RevId rId = (RevId)o;
      return ((m_archiveId.equals(rId.m_archiveId)) &&
              (m_revName.equals(rId.m_revName)));
    }
    else
      return false;
  }
  
  public int hashCode()
  {
    return m_revName.hashCode();
  }
  
  public String toString()
  {
    return m_archiveId.toString() + " [" + m_revName + "]";
  }
  
  // Outside a persistent entity stream the locator's root index is
  // written after the default fields.
  private void writeObject(ObjectOutputStream out)
    throws IOException, NotActiveException
  {
    out.defaultWriteObject();
    if (!(out instanceof PvcsPersistentEntityStream))
    {
      // Plain streams carry the root index so the reader can recover the locator; this write must
      // stay paired with the readInt in readObject.
      out.writeInt(this.getLocator().getRootIndex());
      out.flush();
    }
  }
  
  private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException, NotActiveException
  {
    in.defaultReadObject();
    if (!(in instanceof PvcsPersistentEntityStream))
    {
      // Reads back the int written in writeObject, after the default fields, and resolves it to a
      // locator for the archive id.
      this.setLocator(RootLocation.getLocatorAtRootIndex(in.readInt()));
    }
  }


}
