/*
 * Converts a SelectionElement to and from a tagged "Selection" element on the comm streams,
 * carrying its value, type, number, workpath and display name. read and write use the same field
 * order, and write accepts only objects whose class is exactly SelectionElement.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommException;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;

public class SelectionElementCommHandler implements CommClassHandler
{
  public static final String TAG = "Selection";
  public static final String VALUE = "value";
  public static final String NUMBER = "number";
  public static final String PATH = "path";
  public static final String NAME = "name";

  /**
   * Resolved lazily on the first write and reused afterwards.
   */
  static Class selectionElementClass;

  public String getTag ()
  {
    return TAG;
  }

  public Object read (CommInputStreamReader input) throws IOException
  {
    input.startElement (TAG);

    String value = input.readStringField (VALUE);
    int type = input.readIntField ("type");
    int number = input.readIntField (NUMBER);
    String path = input.readStringField (PATH);
    String name = input.readStringField (NAME);

    input.endElement (TAG);

    // Root flag, root name, entity path and entity path name are not carried, so they come back at
    // their defaults.
    SelectionElement element = new SelectionElement (value, type, number, path);
    element.setDisplayName (name);

    return element;
  }

  public void write (Object obj, CommOutputStreamWriter output) throws IOException
  {
    Class sClass = (selectionElementClass != null) ? selectionElementClass : (selectionElementClass = classForName ("pvcs.http.SelectionElement"));

    // An exact class match is required, so any subclass is refused with a CommException before
    // anything is written.
    if ( !obj.getClass ().equals (sClass))
    {
      throw new CommException ("Unsupported subclass of SelectionElement");
    }

    output.startElement (TAG);

    SelectionElement element = (SelectionElement) obj;

    output.writeField (VALUE, element.getValue ());
    output.writeField ("type", element.getType ());
    output.writeField (NUMBER, element.getNumber ());
    output.writeField (PATH, element.getWorkPathValue ());
    output.writeField (NAME, element.getDisplayName ());

    output.endElement (TAG);
  }

  /**
   * A missing class is reported as NoClassDefFoundError, an unchecked error, so write need not
   * declare it.
   */
  static Class classForName (String name)
  {
    try
    {
      return Class.forName (name);
    }
    catch (ClassNotFoundException ex)
    {
      throw new NoClassDefFoundError (ex.getMessage ());
    }
  }
}
