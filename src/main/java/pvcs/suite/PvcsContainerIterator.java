package pvcs.suite;

/**
 * This interface extends PvcsEntityIterator.
 * This iterator will keep a handle to the Container that it came from.
 * While, it is around it will prevent that container from being garbage 
 * collected.
 * 
 */
public interface PvcsContainerIterator extends PvcsEntityIterator 
{
   /**
    * Tells whether the iterated container still matches its database.
    */
   public boolean inSync();
   
   /**
    * Holding this reference keeps the container from being garbage collected while the iterator
    * lives.
    */
   public PvcsContainer getPvcsContainer();
}
