/*
 * Writes files from a string, a byte array or a system classpath resource, deletes files, and
 * reports its interface class, which it loads by name.
 */
package pvcs.system;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileLibDirect;
import pvcs.io.file.PvcsFileOutputStream;

public class FileHelper extends SystemInterfaceAdapter 
                        implements PvcsFileHelper
{
  public Class getInterfaceClass()
  {
    // The class is looked up by name once and kept in the static field, so later calls reuse it.
    return fileHelperClass == null
      ? ( fileHelperClass = classForName( "pvcs.system.PvcsFileHelper" ) )
      : fileHelperClass;
  }
  
  public void createFile( String fileName, String data )
                                throws IOException
  {
    FileWriter w = new FileWriter( fileName );
    // The finally block closes the writer even when the write fails.
    try { w.write( data ); } finally { w.close(); }
  }

  public void createFile( String fileName, byte[] data )
                                 throws IOException
  {
    PvcsFileOutputStream out = new PvcsFileOutputStream( fileName );
    try { out.write( data ); } finally { out.close(); }
  }

  public void createFileFromResource( String resName, String fileName )
                   throws IOException, FileNotFoundException
  { 
    InputStream in = ClassLoader.getSystemResourceAsStream( resName );
    PvcsFileOutputStream out = new PvcsFileOutputStream( fileName );
    // The stream is already open when the resource turns out to be missing, so it is closed before
    // the exception is thrown.
    if( in == null ) { out.close(); throw new FileNotFoundException( resName ); }

    PvcsFileLibDirect.copyAndClose( in, out );
  }

  public boolean delete( String fileName )
  {
    PvcsFile file = new PvcsFile( fileName );
    return file.delete();
  }

  static Class classForName( String name )
  {
    // Turns the checked exception into NoClassDefFoundError, so callers need no catch.
    try { return Class.forName( name ); } 
    catch( ClassNotFoundException e ) { throw new NoClassDefFoundError( e.
      getMessage() ); }
  }
  
  static Class fileHelperClass;
}
