package pvcs.suite.io.file;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsPersistentEntityOutputStream;
import pvcs.suite.PvcsTypeId;

/*Class that extends ObjectOutputStream to implement the
  PvcsPersistentEntityOutputStream interface for persistent storage of PvcsEntity objects.
  Allows objects to be written to the persistent format using protocols that conform
  to the most recent version specified by this class, or other formats
  to be specified by derived classes.
  Derived classes must override the writeExternal PvcsEntity method and the writeTypeId
  method.
*/

public class PersistObjectOutputStream extends ObjectOutputStream
  implements PvcsPersistentEntityOutputStream {

  public PersistObjectOutputStream(OutputStream out)
    throws IOException {

    super(out);
  }


  public PersistObjectOutputStream(OutputStream out, short formatVersion)
    throws IOException {

    super(out);
    m_formatVersion = formatVersion;
  }


  public short getFormatVersion() {
    return m_formatVersion;
  }


  public static PersistObjectOutputStream newOutputStream(OutputStream out, short persistentVersion)
    throws IOException {

    PersistObjectOutputStream retOutputStream;
    if (persistentVersion == 1) {
      retOutputStream = new PersistObjectOutputStreamV01(out, persistentVersion);
    }
    else {
      retOutputStream = new PersistObjectOutputStream(out, persistentVersion);
    }
    return retOutputStream;
  }


  public boolean writeTypeId(PvcsTypeId typeId)
    throws IOException {

    writeObject(typeId);
    return true;
  }


  public boolean writeExternal(PvcsEntityCore core)
    throws IOException {

    return false;
  }


  private static short FORMAT_VERSION = 2;
  protected short m_formatVersion;
}
