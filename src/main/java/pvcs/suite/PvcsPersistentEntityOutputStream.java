package pvcs.suite;

/**
 * Writes a type id before the object's state; writeExternal relies on that order.
 */
public interface PvcsPersistentEntityOutputStream extends PvcsPersistentEntityStream {
/**
 * Get the version of the stream format
 */
public short getFormatVersion();
/**
 * Returns true if the type information was written to the stream
 */
public boolean writeTypeId(PvcsTypeId typeId) throws java.io.IOException;
/**
 * Write out the object's state.  Type information must already
 * have been written.  Returns true if the object's state was
 * written to the stream.
 */
public boolean writeExternal(PvcsEntityCore props) throws java.io.IOException;
}
