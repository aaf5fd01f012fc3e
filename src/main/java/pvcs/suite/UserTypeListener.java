package pvcs.suite;

import java.util.Hashtable;

/**
*  Type listener for user entities.
*/
public class UserTypeListener extends BaseTypeListener
{
   // Reads the entity core and the init arguments; nothing further is done with them.
   public void initEntity(PvcsTypeEvent e)
   {
      // Results are discarded; args[0] must still be a Hashtable or the cast throws.
      e.getPvcsEntity().getCore();
      Hashtable initStrings = (Hashtable)(e.getArgs()[0]);
   }
}
