/*
 * Callbacks for PvcsEntityLoaderThread: loadEntity reports whether a row loaded, and redrawEntity
 * repaints a row or, given null and -1, all pending rows.
 */
package pvcs.suite.gui;

import pvcs.suite.PvcsEntity;

public interface PvcsEntityLoader
{

   public boolean loadEntity( PvcsEntity entity, int row );
   public void redrawEntity( PvcsEntity entity, int row );
}
