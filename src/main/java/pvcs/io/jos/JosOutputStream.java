/*
 * Writes objects with Java serialization as a CommOutputStream, the counterpart of JosInputStream.
 * The File constructor opens a FileOutputStream and delegates to the stream constructor. Because
 * flush() does nothing, buffered data is pushed out by close().
 */
package pvcs.io.jos;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import pvcs.io.CommOutputStream;

public class JosOutputStream  implements CommOutputStream {
  //////////////////////////////////////////////////////////////////////////////
  // Constructors
  //
  public JosOutputStream(OutputStream stream) throws IOException {
    // ObjectOutputStream writes its serialization header immediately, so the underlying stream
    // receives bytes before any object.
    m_stream = new ObjectOutputStream(stream);
  }
  public JosOutputStream(File  file) throws IOException {
    this(new FileOutputStream(file));
  }
  //
  //////////////////////////////////////////////////////////////////////////////
  // CommOutputStream methods
  //   public void   flush()
  //   public void   close()
  //   public void   writeObject()

  public void   flush() throws IOException {  }
  public void   close() throws IOException {
    try {
        // FileNotFoundException raised while closing is swallowed, but other IOExceptions still
        // reach the caller.
        m_stream.close();
    }
    catch ( FileNotFoundException e ) {
        // ignored
    }
  }
  /**
   * Objects that aren't Serializable make this throw.
   */
  public void   writeObject( Object o ) throws IOException {m_stream.writeObject(o);}
  //
  //////////////////////////////////////////////////////////////////////////////
  // Private stuff
  //
  private ObjectOutputStream m_stream;
}
