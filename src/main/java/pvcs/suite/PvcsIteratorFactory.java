package pvcs.suite;

/**
 * Create iterators. This class is intended to provide a central location to
 * specify which implementing iteration objects are to be used by
 * applications.
 */
public class PvcsIteratorFactory
{
   /**
    * If instance of incrementing iterator is to be used, set the amount by
    * which it will increment.
    */
   protected static int m_increment = 50;

   /**
    * Obtain an iterator for the container.
    * @param container The container.
    * @return The container iterator.
    */
   public static PvcsContainerIterator getIterator(PvcsContainer container)
   {
      // With no predicate and no sorter, the call always takes the incremental iterator branch.
      return PvcsIteratorFactory.getIterator(container, null, null);
   }
   
   /**
    * Obtain an iterator for the container.
    * @param container The container.
    * @param valuePredicate Predicate to determine if an entity is eligible to
    * be included.
    * @param sorter Used to sort the iterator list.
    * @return The container iterator.
    */
   public static PvcsContainerIterator getIterator(PvcsContainer container,
                                                   PvcsEntityUnaryPredicate valuePredicate,
                                                   PvcsEntityBinaryPredicate sorter)
   {
      // unsorted lists use the incrementing iterator
      if (sorter == null)
         return new IncrementalContainerIterator(container,
                                                 valuePredicate,
                                                 sorter,
                                                 m_increment);
      else
         return new ContainerIterator(container,
                                      valuePredicate,
                                      sorter,
                                      null);
   }
   
   /**
    * Set the amount by which incrementing iterators will increment.
    * @param increment The new increment.
    */
   protected static void setDefaultIncrement(int increment)
   {
      // This changes a static field, so it affects all incremental iterators created afterwards
      // across the whole process, but not ones already built.
      m_increment = increment;
   }
}
