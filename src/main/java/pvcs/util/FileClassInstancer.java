/*
 * Reads fully qualified class names from a config stream found by PvcsConfigReader.getStream, then
 * loads each as a Class or also instantiates it. readClassNames is the tokenizing step shared by
 * both entry points, and names keep their order in the file. A name that fails to load or
 * instantiate aborts the whole call with that exception.
 */
package pvcs.util;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.Vector;

public class FileClassInstancer {

  public static Vector instanceClassesFromFile(String fileName)
       throws FileNotFoundException, IOException, ClassNotFoundException,
              IllegalAccessException, InstantiationException {
    
    InputStream is = PvcsConfigReader.getStream(fileName);
    // getStream signals a missing resource with null, which is turned into FileNotFoundException
    // here.
    if (is == null) throw new FileNotFoundException(fileName);
    DataInputStream dis = new DataInputStream (is);
    BufferedReader br = new BufferedReader (new InputStreamReader (dis));
    
    //get the classnames
    Vector classNames = FileClassInstancer.readClassNames(br);
    
    Vector usableClasses = new Vector ();
    
    for (int i = 0; i < classNames.size (); i++) {
      Class t = Class.forName ((String)classNames.elementAt (i));
      // newInstance needs an accessible no-argument constructor. Duplicate names yield separate
      // instances.
      usableClasses.addElement (t.newInstance ());
    }
    
    return (usableClasses);
  }
  
  public static Vector readClassesFromFile(String fileName)
       throws FileNotFoundException, IOException, ClassNotFoundException {
    
    InputStream is = PvcsConfigReader.getStream(fileName);
    if (is == null) throw new FileNotFoundException(fileName);
    DataInputStream dis = new DataInputStream( is );
    BufferedReader br = new BufferedReader( new InputStreamReader( dis ) );

    //get the classnames
    Vector classNames = FileClassInstancer.readClassNames(br);
    
    Vector usableClasses = new Vector();
    
    for( int i=0; i < classNames.size(); i++ ) {
      Class t = Class.forName( (String)classNames.elementAt(i) );
      usableClasses.addElement( t );
    }
    return usableClasses;
  }
  
  /**
   * Each word token becomes one entry; number and quoted-string tokens are dropped, and slash-star
   * and slash-slash comments are skipped. Duplicates are kept, and empty input gives an empty
   * Vector.
   */
  public static Vector readClassNames(Reader rdr)
        throws FileNotFoundException, IOException {
    
    Vector classNames = new Vector();
    int token = 0;
    FixedStreamTokenizer st = new FixedStreamTokenizer(rdr);
    st.wordChars( (int)'_', (int)'_');
    st.slashStarComments(true);
    st.slashSlashComments(true);
    
    // token starts at 0, so the loop runs at least once, and EOF is detected only after nextToken
    // returns it.
    while( token != StreamTokenizer.TT_EOF ) {
      token = st.nextToken();
      if( token == StreamTokenizer.TT_WORD )
        classNames.addElement( st.sval );
    }      
    return classNames;    
  }
  

}
