package pvcs.suite.io.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;

import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsPersistentEntityInputStream;
import pvcs.suite.PvcsTypeId;
import pvcs.util.PvcsJarLoader;

//Class that extends ObjectInputStream for the purposes of intercepting PvcsEntity objects
//that are deserialized by recognizing them in resolveObject method.  It also installs
//itself as the PvcsPersistentEntityInputStream, but is not restricted to reading
//PvcsEntity objects only.


public class PersistObjectInputStream extends ObjectInputStream
  implements PvcsPersistentEntityInputStream {

  public PersistObjectInputStream(InputStream in, PvcsLocator locator)
    throws IOException, StreamCorruptedException {

    super(in);
    enableResolveObject(true);
    m_locator = locator;
  }


  public static PersistObjectInputStream newInputStream(InputStream in, PvcsLocator locator)
    throws IOException {

    PersistObjectInputStream newIn = null;
    if (locator.getTypeMgr().getPersistentFormatVersion() == 1) {
      newIn = new PersistObjectInputStreamV01(in, locator);
    }
    else {
      newIn = new PersistObjectInputStream(in, locator);
    }
    return newIn;
  }


  protected Object resolveObject(Object obj) throws IOException {

    if (obj instanceof PvcsEntityCore) {
      PvcsEntityCore objCore = (PvcsEntityCore) obj;
      return m_locator.registerEntity(objCore);
    }
    else if (obj instanceof PvcsId) {
      ((PvcsId) obj).setLocator(m_locator);
    }
    return obj;
  }


  protected ClassLoader getClassLoader() {

    //find, open and load the jar files in the locator-rooted
    //directory <rootPath>\lib
    if (m_loader == null) {
      File libDir = new File(m_locator.getRootPath() + File.separator + "lib");
      m_loader = new PvcsJarLoader( libDir );
    }
    return m_loader;
  }


  protected Class resolveClass(ObjectStreamClass desc)
    throws IOException, ClassNotFoundException {

    Class classDesc = null;
    try {
      classDesc = super.resolveClass(desc);
    }
    catch (ClassNotFoundException e) {
      //this is an anticipated cause of an exception that is benign
    }

    if (classDesc == null) {
      //try and load the named class from the jar files in the lib directory
      ClassLoader loader = getClassLoader();
      if (loader != null) {
        classDesc = loader.loadClass(desc.getName());
      }
    }
    if (classDesc == null) {
      throw new ClassNotFoundException(desc.getName());
    }
    return classDesc;
  }


  // convenience function
  public PvcsTypeId readTypeId()
    throws IOException, ClassNotFoundException {

    return readTypeId(null);
  }


  //reads next PvcsTypeId, returning the interned or original instance where one is found
  public PvcsTypeId readTypeId(PvcsTypeId interned)
    throws IOException, ClassNotFoundException {

    PvcsTypeId typeId = (PvcsTypeId) readObject();
    if (typeId == null) {
      return null;
    }

    if (typeId.equals(interned)) {
      return interned;
    }

    PvcsTypeId returnTypeId = typeId.findOriginal();
    if (returnTypeId == null) {
      String key = typeId.getV1String();
      if (key == null) {
        returnTypeId = new PvcsTypeId(typeId.getIntValue());
      }
      else {
        returnTypeId = new PvcsTypeId(key);
      }
    }
    return returnTypeId;
  }


  protected PvcsLocator          m_locator;
  protected ClassLoader          m_loader = null;

}
