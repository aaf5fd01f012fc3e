/*
 * Writes an entity core in layout version 1. The layout is a short version of 1, the type id as
 * its v1 string, then the pvcs id object. After that come a short attribute count, and a type id
 * and value for each attribute. A type id with no v1 string raises PvcsIoTypeException.
 */
package pvcs.suite.io.file;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import pvcs.exception.PvcsIoTypeException;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeManager;
import pvcs.util.Debug;

public class PersistObjectOutputStreamV01 extends PersistObjectOutputStream {

  public PersistObjectOutputStreamV01(OutputStream out)
    throws IOException {

    super(out);
  }


  public PersistObjectOutputStreamV01(OutputStream out, short formatVersion)
    throws IOException {

    super(out, formatVersion);
  }


  public boolean writeTypeId(PvcsTypeId typeId)
    throws IOException {

    // When there is no v1 string, false is returned and nothing is written; the caller decides how
    // to fail.
    String storedV1Id = typeId.getV1String();
    if (storedV1Id == null) {
      return false;
    }
    writeObject(storedV1Id);
    return true;
  }


  public boolean writeExternal(PvcsEntityCore core)
    throws IOException {

    Object typeId = core.fetchAttribute(PvcsTypeManager.TYPEID).getValue();
    Hashtable htForPersistence = core.getPersistentAttributes(true);

    // write version - for now always 1
    writeShort(1);
    // The version short has already been written when this throws, so the stream holds a partial
    // record.
    if (!writeTypeId((PvcsTypeId) typeId)) {
      throw new PvcsIoTypeException((short) 1, typeId.toString());
    }

    if (Debug.getMode()==Debug.VERBOSE) Debug.println("writeExternal: start - "+typeId);

    // remove pvcsid attribute since written explicitly
    Object pvcsId = htForPersistence.remove(PvcsTypeManager.PVCSID);
    writeObject(pvcsId);

    // remaining pairs are all attributes, written as type, value
    short attrCount = (short) htForPersistence.size();
    // Each key is paired with the value at the same position in the two enumerations.
    Enumeration eKeys = htForPersistence.keys();
    Enumeration eValues = htForPersistence.elements();

    // write count of attributes which always follow
    writeShort(attrCount);

    for (int i=0; i<attrCount; i++) {
      PvcsTypeId attrType = (PvcsTypeId) eKeys.nextElement();
      Object attrValue = eValues.nextElement();
      if (Debug.getMode()==Debug.VERBOSE) Debug.println("attribute: "+attrType+",\tvalue: "+attrValue.toString());
      // A failure here throws after the earlier pairs have already been written.
      if (!writeTypeId(attrType)) {
        throw new PvcsIoTypeException((short) 1, attrType.toString());
      }
      writeObject(attrValue);
    }
    if (Debug.getMode()==Debug.VERBOSE) Debug.println("writeExternal: end - "+typeId);

    return true;
  }


  private final static short FORMAT_VERSION = 1;
}
