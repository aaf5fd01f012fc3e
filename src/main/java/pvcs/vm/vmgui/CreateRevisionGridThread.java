package pvcs.vm.vmgui;

import pvcs.indius.grid.Grid;
import pvcs.suite.PvcsEntity;
import pvcs.suite.gui.PvcsEntityGrid;

/**
 * This class is a subclass of RevisionGridThread that builds the revision grid
 * for an entity.
 */
class CreateRevisionGridThread extends RevisionGridThread
{
  /** Sets up the thread for the given entity and parent grid. */
  public CreateRevisionGridThread(PvcsEntity menuData, PvcsEntityGrid parentGrid)
  {
    // All the work of building the grid happens in createGrids; this class only supplies how the
    // grid is filled.
    super(menuData, parentGrid);
  }

  /**
   * Build a grid of possible revisions that can be for the source revision.
   *
   * @see pvcs.indius.grid.Grid
   *
   * @param menuData entity whose revisions are shown
   * @param revGrid  revision grid to build
   */
  protected void createGrids(Object menuData, Grid revGrid)
  {
    ((RevisionGrid)revGrid)._buildGrid((PvcsEntity)menuData);
  }
}
