package pvcs.suite;

/**
 * Reads entity type ids, possibly reusing the previous id when the stream repeats it.
 */
public interface PvcsPersistentEntityInputStream extends PvcsPersistentEntityStream {
/**
 * Read the type information from the stream
 */
public PvcsTypeId readTypeId() throws java.io.IOException, ClassNotFoundException;
/**
 * Read the next type id.  Return the previous type id if equal
 */
public PvcsTypeId readTypeId(PvcsTypeId previousTypeId) throws java.io.IOException, ClassNotFoundException;
}
