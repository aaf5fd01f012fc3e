package pvcs.suite;

/**
 * Callback that turns a raw child object into a display item.
 */
public interface PvcsChildInstancer
{   

   /**
    * Creates the item bean used to display the given child.
    * 
    * @param child
    */
   public ItemBean instanceChildItem(Object child);   
}
