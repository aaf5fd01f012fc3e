/*
 * Holds one procedure's catalog, schema, name and type, plus its parameter columns in the order
 * they were added, looked up by the column ids of PvcsSchemaId.
 */
package pvcs.suite.io.sql;

import java.util.Vector;

public class PvcsProcedure implements PvcsSchemaObject {

  /**
   * Turns a column id into a list position by offset from m_procedureId: with m_procedureId 18000,
   * id 18002 gives index 1. An id whose offset falls outside the list returns null.
   */
  public PvcsProcedureColumn getColumn(int id) {
    try {
      // the column list is zero-based, column ids start right after the procedure id
      return (PvcsProcedureColumn) m_columnList.elementAt(id - m_procedureId - 1);
    } catch (ArrayIndexOutOfBoundsException e) {
      return null;
    }
  }
  /**
   * Unlike getColumn, this is one-based and does no range check: with m_procedureId 18000, id
   * 18002 gives 2.
   */
  public int getColumnIndex(int id) {
    return id - m_procedureId;
  }
  public void addColumn(PvcsProcedureColumn column) {
    m_columnList.addElement(column);
  }
  public int                    m_procedureId;
  public String                 m_catalog;
  public String                 m_schema;
  public String                 m_name;
  public short                  m_procedureType;
  public String getCatalogName() {
    return m_catalog;
  }
  public String getSchemaName() {
    return m_schema;
  }
  public String getName() {
    return m_name;
  }
  private Vector m_columnList     = new Vector();

}
