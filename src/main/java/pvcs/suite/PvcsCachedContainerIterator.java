package pvcs.suite;

/**
 * This interface extends PvcsContainerIterator to support
 * management of the cached PvcsContainerIterator and
 * associated PvcsContainer.
 * <p>
 * Some applications may want the ability to destroy the
 * PvcsContainerIterator and its container after the
 * last enumeration call is made. This can be done by calling
 * <code>okToFreeCache</code> through this interface.
 * <p>
 * A side affect of calling <code>okToFreeCache</code> is that
 * the container will no longer be cached when the iterator
 * is destroyed.
 */
public interface PvcsCachedContainerIterator extends PvcsContainerIterator {
   /**
    * This method will allow the underlying container to be freed when 
    * <code>hasMoreElements</code> returns false (the last element has
    * been enumerated).
    */
   public void okToFreeCache();
   
   /**
    * This method will clear the flag set by <code>okToFreeCache</code>.
    */
   public void dontFreeCache();
}
