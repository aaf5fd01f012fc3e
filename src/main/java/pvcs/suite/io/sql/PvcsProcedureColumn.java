/*
 * Plain holder for one procedure column's metadata, filled through its public fields and read
 * through the PvcsColumn getters.
 */
package pvcs.suite.io.sql;

public class PvcsProcedureColumn implements PvcsColumn {

  public String   m_columnName;
  /**
   * No getter returns this field; getSQLDataType reads m_dataType instead.
   */
  public short    m_columnType;
  public short    m_dataType;
  public String   m_typeName;
  public int      m_precision;
  public short    m_containNulls;
  public String getColumnName() {
    return m_columnName;
  }
  public short getSQLDataType() {
    return m_dataType;
  }
  public String getDBMSTypeName() {
    return m_typeName;
  }
  public int getPrecision() {
    return m_precision;
  }

}
