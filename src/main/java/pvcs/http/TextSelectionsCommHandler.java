/*
 * Serializes a TextSelections as a tagged element holding its base entity path, a selection count
 * and that many nested objects, and rebuilds one from the same layout. read and write must keep
 * the order path, count, selections, because read uses the count to know how many nested objects
 * follow.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;

public class TextSelectionsCommHandler implements CommClassHandler
{
  public static final String TAG = "TextSelections";
  public static final String PATH = "path";
  public static final String COUNT = "ct";

  static Class textSelectionsClass;

  public String getTag(){
    return TAG;
  }

  public Object read(CommInputStreamReader cinr) throws IOException
  {
    cinr.startElement(TAG);
    String path = cinr.readStringField(PATH);
    int count = cinr.readIntField(COUNT);

    TextSelections ts = new TextSelections();
    ts.setBaseEntityPath(path);

    // Each selection is decoded by whatever handler the stream chooses for it, so elements of any
    // type come back; a count of 0 gives an empty set.
    for (int i=0 ; i<count ; i++)
      ts.appendSelection(cinr.readObject());


    cinr.endElement(TAG);

    return ts;
  }

  public void write(Object object, CommOutputStreamWriter coutw) throws IOException
  {
    // Exact class match rather than instanceof, so any subclass instance throws; the Class is
    // looked up on the first write and kept in the static field.
    if ( ! object.getClass().equals(
                textSelectionsClass == null
                ? (textSelectionsClass = classForName("pvcs.http.TextSelections"))
                : textSelectionsClass)
    )
      throw new RuntimeException("Unsupported subclass of TextSelections");    //$NON-NLS-1$

    TextSelections ts = (TextSelections)object;
    coutw.startElement(TAG);

    coutw.writeField(PATH, ts.getBaseEntityPath());

    Object[] selections = ts.getSelection();
    coutw.writeField(COUNT, selections.length);

    for (int i=0 ; i<selections.length ; i++)
      coutw.writeObject(selections[i]);

    coutw.endElement(TAG);
  }

  static Class classForName(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch(ClassNotFoundException e)
    {
      // Rethrows as an Error so callers need no throws clause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
