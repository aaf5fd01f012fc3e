/*
 * Reads back Java-serialized objects through an ObjectInputStream as a CommInputStream. The File
 * constructor opens a FileInputStream and hands it to the stream constructor.
 */
package pvcs.io.jos;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

import pvcs.io.CommException;
import pvcs.io.CommInputStream;

public class JosInputStream implements CommInputStream {
  //////////////////////////////////////////////////////////////////////////////
  // Constructors
  //    JosInputStream()
  //
  public JosInputStream(File     file) throws IOException {
    this(new FileInputStream(file));
  }
  public JosInputStream(InputStream stream) throws IOException {
    // ObjectInputStream reads the serialization header here, so a stream that doesn't start with
    // one fails at construction.
    m_stream = new ObjectInputStream(stream);
  }

  //
  //////////////////////////////////////////////////////////////////////////////
  // CommInputStream methods
  //   public void   close()
  //   public Object readObject()
  //

  public void   close() throws IOException {m_stream.close();}
  public Object readObject() throws IOException {
      try {
          return m_stream.readObject();
          }
      catch ( ClassNotFoundException e ) {
          // A missing class is rethrown as CommException rather than surfacing as
          // ClassNotFoundException.
          throw new CommException( e );
      }
  }
  //
  //////////////////////////////////////////////////////////////////////////////
  // Private stuff
  //
  private ObjectInputStream m_stream;
}
