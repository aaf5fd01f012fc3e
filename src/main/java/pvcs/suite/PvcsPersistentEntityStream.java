/*
 * Empty marker interface that both the entity input stream and entity output stream interfaces
 * extend.
 */
package pvcs.suite;

public interface PvcsPersistentEntityStream {
}
