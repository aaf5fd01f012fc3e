/*
 * Read-only view of one column's name, SQL data type code, DBMS type name and precision.
 */
package pvcs.suite.io.sql;

public interface PvcsColumn {

  public String getColumnName();
  public short getSQLDataType();
  public String getDBMSTypeName();
  public int getPrecision();

}
