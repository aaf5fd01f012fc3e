package pvcs.suite.io.sql;

import java.util.Enumeration;

import pvcs.suite.PvcsHelper;
import pvcs.suite.PvcsTypeId;

/**
 * Declares what an SQL-backed helper supplies: the root name and id, table, procedure and column
 * details keyed by PvcsSchemaId ids, and attribute helpers found by type id or by data type
 * sequence id.
 */
public interface PvcsSqlHelper extends PvcsHelper {

  public String     getRootName();
  public Number     getRootId();

  public String tableName(int id, String tag);
  public String procedureName(int id);

  public String columnName(String proc, int column);
  public int    columnIndex(int column);
  public short  columnSQLDataType(int column);
  public int    columnPrecision(int column);

  public SqlAttributeHelper getAttributeHelper(PvcsTypeId typeId);
  public SqlAttributeHelper getAttributeHelperbySeqId(Number seqId);

  public Number getAttrTypeFromAttrDataTypeSeq(Number attrDataTypeSeqId);

  public Enumeration dataTypeHelpers(PvcsTypeId typeId);

}
