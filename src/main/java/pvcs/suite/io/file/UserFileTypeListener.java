/*
 * After a user entity is initialised, this listener points it at the root entity found through its
 * id's locator. It stores that root as the PARENTREF attribute and the root's id as the
 * PARENTPVCSID attribute, so the user's parent is always the root rather than any intermediate
 * entity.
 */
package pvcs.suite.io.file;

import pvcs.suite.BaseTypeListener;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsTypeEvent;
import pvcs.suite.PvcsTypeManager;

//====================================================================
//  UserFileTypeListener
//====================================================================

public class UserFileTypeListener extends BaseTypeListener
{
//=============================
//     PUBLIC VARIABLES
//-----------------------------

//=============================
//     PROTECTED VARIABLES
//-----------------------------

//=============================
//     PRIVATE VARIABLES
//-----------------------------

//=============================
//     PUBLIC METHODS
//-----------------------------

  public void postInit(PvcsTypeEvent event)
  {
    PvcsEntityCore pvcsEntity = event.getPvcsEntity().getCore();
    event.getArgs();
    PvcsEntity parent =pvcsEntity.getId().getLocator().getRoot();

    // Load the reference to the parent
    pvcsEntity.loadAttribute(PvcsTypeManager.PARENTREF, parent);
    pvcsEntity.loadAttribute(PvcsTypeManager.PARENTPVCSID, parent.getId());

    return;
  }

//=============================
//     PROTECTED METHODS
//-----------------------------

//=============================
//     PRIVATE METHODS
//-----------------------------

}
// end class UserFileTypeListener
