package pvcs.suite;

/** *****************************************************************************
 * Defines a class that can be used to create custom objects around the
 * standard suite API.  The 'init' method is called with the entity the
 * helper belongs to.
 *
 */
public interface PvcsHelper
{
   /**
    * Initialises the helper for the given entity.
    */
   public void init(PvcsEntityCore entity);
}
