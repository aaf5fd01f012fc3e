/*
 * Maps integer ids to schema objects and column ids to the object that owns them. A schema object
 * must be registered before its columns, because each column is added to the object found by that
 * id. Column lookups try the table map first and fall back to the procedure map.
 */
package pvcs.suite.io.sql;

import java.util.Hashtable;

import pvcs.util.Debug;

public class PvcsSchema {

  public PvcsSchema() {}

  //
  //          interface
  // ****************************************
  public void registerSchemaObject(int id, PvcsSchemaObject schemaObject) {
    // Registering an id again replaces the earlier object; a null object makes Hashtable throw
    // NullPointerException.
    m_mapIdToSchemaObject.put(new Integer(id), schemaObject);

    if (Debug.getMode() == Debug.VERBOSE) {
      Debug.println("\nAdded id:  " + id);
      Debug.println("Catalog:     " + schemaObject.getCatalogName());
      Debug.println("Schema :     " + schemaObject.getSchemaName());
      Debug.println("table  :     " + schemaObject.getName());
    }
  }


  public void registerColumnWithSchema(int columnId, PvcsColumn column, int schemaObjectId) {
    // Any column that is not a PvcsTableColumn is treated as a procedure column and cast to
    // PvcsProcedureColumn.
    if (column instanceof PvcsTableColumn) {
      m_mapColumnToTable.put(new Integer(columnId), new Integer(schemaObjectId));
      // If schemaObjectId is unregistered, getTable returns null and this throws, after the map
      // entry has already been stored.
      getTable(schemaObjectId).addColumn((PvcsTableColumn) column);
    } else {
      m_mapColumnToProcedure.put(new Integer(columnId), new Integer(schemaObjectId));
      getProcedure(schemaObjectId).addColumn((PvcsProcedureColumn) column);
    }

    if (Debug.getMode() == Debug.VERBOSE)
      Debug.println("Added ColumnId: " + columnId + " column: " + column.getColumnName());
  }

  public PvcsTable getTable(int id) {
    return (PvcsTable) m_mapIdToSchemaObject.get(new Integer(id));
  }

  public PvcsProcedure getProcedure(int id) {
    return (PvcsProcedure) m_mapIdToSchemaObject.get(new Integer(id));
  }

  public PvcsColumn getColumn(int columnId) {
    Integer columnKey = new Integer(columnId);
    PvcsColumn column;
    // For example, column 7 registered under table 3 resolves to table 3's column 7; an unknown id
    // misses both maps, and unboxing the null key throws NullPointerException.
    if (m_mapColumnToTable.containsKey(columnKey))
      column = getTable((Integer) m_mapColumnToTable.get(columnKey)).getColumn(columnId);
    else
      column = getProcedure((Integer) m_mapColumnToProcedure.get(columnKey)).getColumn(columnId);

    return column;
  }

  public int getColumnIndex(int columnId) {
    Integer columnKey = new Integer(columnId);
    int colIndex;
    // The index comes from the owning table or procedure, not from this registry.
    if (m_mapColumnToTable.containsKey(columnKey))
      colIndex = getTable((Integer) m_mapColumnToTable.get(columnKey)).getColumnIndex(columnId);
    else
      colIndex = getProcedure((Integer) m_mapColumnToProcedure.get(columnKey)).getColumnIndex(columnId);

    return colIndex;
  }

  //
  //          implementation
  // **************************************
  private Hashtable m_mapIdToSchemaObject = new Hashtable();
  /**
   * Column id to owning schema object id; a column id sits in this map or in the procedure map,
   * depending on its type at registration.
   */
  private Hashtable m_mapColumnToTable = new Hashtable();
  private Hashtable m_mapColumnToProcedure = new Hashtable();

}
