package pvcs.vm.io.file53;

import pvcs.suite.BaseTypeListener;
import pvcs.suite.PvcsTypeEvent;

/**
 * This class is the type operation listener for the Root
 * type to load children immediately.
 */
public class RootFileTypeListener53 extends BaseTypeListener
{
   /**
    * Loads the children after initialization.
    */
   public void postInit(PvcsTypeEvent event)
   {
      /*
       * Load the children.
       */
      ((RootContainerFileIo53) event.getPvcsEntity().getPvcsContainer()).loadChildren();
   }
}
