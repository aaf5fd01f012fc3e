/*
 * A type listener for workspaces whose postInit reads the event's entity core and arguments but
 * sets no attributes. This differs from the user listener, which loads parent references.
 */
package pvcs.suite.io.file;

import pvcs.suite.BaseTypeListener;
import pvcs.suite.PvcsTypeEvent;

//====================================================================
//  WorkspaceFileTypeListener
//====================================================================

public class WorkspaceFileTypeListener extends BaseTypeListener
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
    // Neither result is kept, so the entity is left unchanged by this listener.
    event.getPvcsEntity().getCore();
    event.getArgs();

    return;
  }

//=============================
//     PROTECTED METHODS
//-----------------------------

//=============================
//     PRIVATE METHODS
//-----------------------------

}
// end class WorkspaceFileTypeListener
