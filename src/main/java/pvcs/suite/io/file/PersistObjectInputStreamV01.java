/*
 * Reads type ids in persistent format 1, where each id is stored as the plain object
 * PersistObjectOutputStreamV01 writes (its V1 string), and maps it back to a PvcsTypeId;
 * newInputStream picks this class when the type manager reports format 1.
 */
package pvcs.suite.io.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.StreamCorruptedException;

import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsTypeId;

public class PersistObjectInputStreamV01 extends PersistObjectInputStream {

  public PersistObjectInputStreamV01(InputStream in, PvcsLocator locator)
    throws IOException, StreamCorruptedException {

    super(in, locator);
  }


  public PvcsTypeId readTypeId()
    throws IOException, ClassNotFoundException {

    return readTypeId(null);
  }


  public PvcsTypeId readTypeId(PvcsTypeId interned)
    throws IOException, ClassNotFoundException {

    Object typeId = readObject();
    if (typeId == null) {
      return null;
    }

    // If the caller's interned id has a V1 string equal to the object read, that instance is
    // returned; otherwise findV1TypeId resolves it.
    if (interned != null) {
      String key = interned.getV1String();
      if (key.equals(typeId)) {
        return interned;
      }
    }

    // find type like this after reading, because it might be present under another name
    return PvcsTypeId.findV1TypeId(typeId);
  }

}
