package pvcs.suite;

/**
 * Allows an application to implement a custom sort that
 * supports fast traversal through PvcsFolders.
 * 
 */
public interface PvcsCustomSort
{
   /**
    * Returns the container's children, filtered by the given predicate, in the custom order.
    */
   public PvcsEntityArray getChildren(PvcsContainer container, PvcsEntityUnaryPredicate filter);
}
