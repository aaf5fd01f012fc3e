/*
 * Identifies a versioned item by the FileId of its parent folder plus the archive pathname, and
 * takes its locator from the folder id. Equality requires both parts to match, while hashCode uses
 * the pathname alone, so equal ids always hash alike. Custom serialization appends the locator's
 * root index when writing to an ordinary object stream and rebuilds the locator from that index on
 * read; a PvcsPersistentEntityStream skips this step in both directions.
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

public class VersionedItemId implements PvcsId, Serializable
{

    static final long serialVersionUID = 6501L;

    /** FileId of the parent folder. */
    protected FileId m_folderFileId;

    /** Pathname of the archive. */
    protected String m_archivePathname;

    /** Constructs a versioned item id. */
    public VersionedItemId(FileId folderFileId, String archivePathname) {
        m_folderFileId = folderFileId;
        m_archivePathname = archivePathname;
    }

    public PvcsLocator getLocator() {
        return m_folderFileId.getLocator();
    }
    
    public void setLocator(PvcsLocator locator) {
        m_folderFileId.setLocator(locator);
    }

    public boolean equals(Object o)
    {
        // instanceof also rejects null, but both fields are dereferenced directly, so neither may
        // be null on this object.
        if (!(o instanceof VersionedItemId)) return false;
        VersionedItemId i = (VersionedItemId)o;
        return(m_folderFileId.equals(i.m_folderFileId) && m_archivePathname.equals(i.m_archivePathname));
    }

    public int hashCode() { return m_archivePathname.hashCode(); }

    public String toString() { return m_archivePathname; }

    private void writeObject(ObjectOutputStream stream) throws IOException, NotActiveException {
        stream.defaultWriteObject();
        if (!(stream instanceof PvcsPersistentEntityStream)) {
            // The root index is written after the default fields, and readObject reads it at the
            // same point; both sides test the same stream type, so the extra int appears only
            // where it is expected.
            stream.writeInt(getLocator().getRootIndex());
            stream.flush();
        }
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException, NotActiveException {
        stream.defaultReadObject();
        if (!(stream instanceof PvcsPersistentEntityStream)) {
            setLocator(RootLocation.getLocatorAtRootIndex(stream.readInt()));
        }
    }

}
