/*
 * Maps grid row indices to the objects they show, and back.
 */
package pvcs.indius.grid;

import pvcs.util.IntVector;

public interface GridRowMapper
{
  Object[] mapRowsToObjects(IntVector rows);
  IntVector mapObjectsToRows(Object[] objects);
}
