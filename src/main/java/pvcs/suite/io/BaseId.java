package pvcs.suite.io;

import java.io.IOException;
import java.io.NotActiveException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import pvcs.suite.PvcsId;
import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsPersistentEntityStream;
import pvcs.suite.RootLocation;

/**
 * This class provides a base PVCS id for various id generators.
 */
public class BaseId
    implements PvcsId, Serializable {

  /**
   * <code>serialVersionUID</code> - This is the serial Uid.
   *
   */
  static final long serialVersionUID = 6501;

  /**
   * <code>m_id</code> - The number id.
   */
  protected Number m_id;


  /**
   * <code>m_locator</code> - The locator used to access the entity.
   */
  protected transient PvcsLocator m_locator;


  /**
   * Creates a <code>BaseId</code> instance.
   *
   * @param locator The <code>PvcsLocator</code> instance.
   * @param id The <code>Number</code> id.
   */
  public BaseId(PvcsLocator locator, Number id) {
    m_locator = locator;
    m_id = id;
  }


  /**
   * <code>getLocator</code> - This method returns the locator for this instance.
   *
   * @return The <code>PvcsLocator</code> instance.
   */
  public PvcsLocator getLocator() {
    return m_locator;
  }


  /**
   * <code>setLocator</code> - Set the locator explicitly. In general this is performed internally.
   * @param locator The <code>PvcsLocator</code>
   */
  public void setLocator(PvcsLocator locator) {
    m_locator = locator;
  }


  /**
   * <code>getIdValue</code> - This method returns the id value.
   *
   * @return The <code>Number</code> id value
   */
  public Number getIdValue() {
    return m_id;
  }


  /**
   * This method returns <code>true</code> if the specified object is
   * a PVCS id with the same locator and an equal number.
   *
   * @param obj The <code>Object</code> instance
   * @return The <code>boolean</code> value
   */
  public boolean equals(Object obj) {
    // Ids are equal only when they hold the identical locator instance and equal numbers. The hash
    // uses the number alone, which stays consistent with equals since equal ids have equal
    // numbers.
    if (! (obj instanceof BaseId))
      return false;
    BaseId otherId = (BaseId)obj;
    return (m_locator == otherId.getLocator() &&
            m_id.equals(otherId.getIdValue()));
  }


  /**
   * This method returns the hash code for the object instance.
   *
   * @return The <code>int</code> hashCode
   */
  public int hashCode() {
    return m_id.hashCode();
  }


  /**
   * This method returns a string representation for the class.
   *
   * @return The <code>String</code> value
   */
  public String toString() {
    return "PvcsId: " + m_id;
  }


  /**
   * <code>writeObject</code> - Writes the object out. Note that we do not serialize
   * the locator in this case, but we store its root index, so that it can
   * be reinitialized later.
   *
   * @param strm The <code>ObjectOutputStream</code> instance.
   * @exception IOException Related to input output issues.
   * @exception NotActiveException If the proper methods are not called
   * from the appropriate subclassing methods.
   */
  private void writeObject(ObjectOutputStream strm) throws IOException, NotActiveException {
    strm.defaultWriteObject();
    //
    // The locator is not serialized from this object; its root index
    // is stored instead so it can be reconstituted later through
    // RootLocation.getLocatorAtRootIndex.
    //
    if (! (strm instanceof PvcsPersistentEntityStream)) {
      // This needs a locator; an id whose locator is null throws NullPointerException here.
      strm.writeInt(getLocator().getRootIndex());
      strm.flush();
    }
  }

  /**
   * <code>readObject</code> - Method used to read the object instance. The locator
   * is restored from the stored root index.
   *
   * @param strm The <code>ObjectInputStream</code>.
   * @exception IOException And exception dealing with IO. The default behavior
   * generates the exception.
   * @exception ClassNotFoundException Thrown if the class cannot be found.
   * @exception NotActiveException Thrown if the object is not instantiated properly.
   */
  private void readObject(ObjectInputStream strm) throws IOException, ClassNotFoundException,
      NotActiveException {
    strm.defaultReadObject();

    // After reading from a persistent entity stream, the transient locator stays null until
    // setLocator is called.
    if (! (strm instanceof PvcsPersistentEntityStream)) {
      // Restore the locator from the stored root index
      int rootIndex = strm.readInt();
      // The locator is looked up by root index, so the same root must be registered at that index
      // in the reading process.
      PvcsLocator locator = RootLocation.getLocatorAtRootIndex(rootIndex);
      setLocator(locator);
    }
  }

}
