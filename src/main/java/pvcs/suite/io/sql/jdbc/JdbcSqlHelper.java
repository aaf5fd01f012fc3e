/*
 * Acts as the JDBC SQL helper for one project root. The constructor opens one uncached connection
 * to fix the root's RDBMS id, and `init` must then bind the helper to the root entity before any
 * transaction-aware call. Those calls (`getTransaction`, `getConnection`, `returnConnection`)
 * reach the transaction through `m_root`. Inside a transaction, connections come from that
 * transaction, otherwise from the URL's cache. Attribute helpers load lazily on first lookup from
 * a joined, sorted query into two Hashtables. SQL fragments are built from schema metadata codes
 * plus the driver's quoting and catalog rules.
 */
package pvcs.suite.io.sql.jdbc;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

import pvcs.exception.PvcsInternalException;
import pvcs.exception.PvcsLoadException;
import pvcs.i18n.I18n;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.io.sql.PvcsColumn;
import pvcs.suite.io.sql.PvcsConnectionListEmptyException;
import pvcs.suite.io.sql.PvcsSchema;
import pvcs.suite.io.sql.PvcsSchemaObject;
import pvcs.suite.io.sql.PvcsSqlProcedureExecException;
import pvcs.suite.io.sql.SqlAttributeDataTypeHelper;
import pvcs.suite.io.sql.SqlAttributeHelper;
import pvcs.suite.io.sql.SqlHelper;
import pvcs.util.Debug;

public class JdbcSqlHelper extends SqlHelper implements PvcsSqlJdbcHelper
{
  protected PvcsEntityCore              m_entity;
  protected PvcsProjectRoot             m_root;
  protected PvcsJdbcURL                 m_url;
  /**
   * Maps each PvcsTypeId to its SqlAttributeHelper; it stays null until the first helper lookup
   * triggers a load.
   */
  protected Hashtable                 m_mapAttrToAttrHlper;
  /**
   * Maps each data type sequence id to the helper of its attribute type, so several ids can share
   * one helper.
   */
  protected Hashtable                 m_mapAttrToAttrHlperbyId;
  protected Number                    m_rootRdbmsId;
  protected String                    m_rootName;

  /**
   * `m_entity` and `m_root` stay null here; `init` must run before any method that goes through
   * the transaction.
   */
  public JdbcSqlHelper(String rootName,PvcsJdbcURL url)
    throws PvcsMalformedJdbcURL,SQLException
  {
    Connection conn = null;
    m_rootName = rootName;
    m_url = url;
    conn = getNonCachedConnection();
    m_rootRdbmsId = getRootRdbmsId(conn);
    // The uncached connection has autocommit off, so the commit ends the read before the
    // connection is closed.
    conn.commit();
    conn.close();
    conn = null;
    if (Debug.getMode() == Debug.BRIEF || Debug.getMode() == Debug.VERBOSE)
    {
      Debug.println("JdbcSqlHelper    successfull" );
      Debug.println("----------------------------" );
      Debug.println("  RDBMS ID:    " + m_rootRdbmsId );
      Debug.println("  Root Name:   " + m_rootName );
    }
    return;
  }

  public JdbcDriverInfo getDriverInfo()
  { return m_url.getJdbcDriverInfo();
  }

  public PvcsSchema getPvcsSchema()
  { return m_url.getPvcsSchema();
  }

  /**
   * The cast expects the root locator's transaction to be a `TransactionJdbcIo`.
   */
  public TransactionJdbcIo getTransaction()
  { return (TransactionJdbcIo)(m_root.getLocator().getTransaction());
  }

  public void init( PvcsEntityCore p_entity)
  { 
    // Only a root entity is accepted; any other entity raises `PvcsInternalException` and leaves
    // the fields unchanged.
    if (!p_entity.isRoot())
      throw new PvcsInternalException( I18n.getStr(this,"MSG_SQL_BAD_SQLHELPER_TYPE", "Internal Error: The PvcsSqlJdbcHelper was not added to ProjectRoot!") );  
    m_entity = p_entity; 
    m_root = m_entity.getPvcsProjectRoot();
  }

  public String getRootName()
  { return m_rootName;
  }

  public Number getRootId()
  { return m_rootRdbmsId;
  }

  public SqlAttributeHelper getAttributeHelper(PvcsTypeId attrTypeId)
  { 
    // Both maps are filled by one load, so a null here means nothing has been loaded yet. An
    // unknown type id then yields null.
    if (m_mapAttrToAttrHlper == null)
      initAttributeHelpers();
    SqlAttributeHelper aHelper = (SqlAttributeHelper)m_mapAttrToAttrHlper.get(attrTypeId);
    return aHelper;
  }

  public SqlAttributeHelper getAttributeHelperbySeqId( Number dataTypeSeqid)
  { 
    if (m_mapAttrToAttrHlperbyId == null)
      initAttributeHelpers();
    SqlAttributeHelper aHelper = (SqlAttributeHelper)m_mapAttrToAttrHlperbyId.get(dataTypeSeqid);
    return aHelper;
  }

  public Number getAttrTypeFromAttrDataTypeSeq( Number dataTypeSeqid)
  { return getAttributeHelperbySeqId( dataTypeSeqid).getId();
  }

  public Enumeration dataTypeHelpers( PvcsTypeId p_attrType) 
  { 
    // The `PVCSID` type has no data type helpers, so callers get null rather than an enumeration.
    if (p_attrType.equals(PvcsTypeManager.PVCSID))
      return null;
    return getAttributeHelper( p_attrType).getDataTypeHelpers();
  }

  public String columnName( String p_tableRef, int p_sqlMeta)
  { String result;

    PvcsColumn col = getPvcsSchema().getColumn( p_sqlMeta);
    // The column name is wrapped in the driver's quote string and padded with a space on each
    // side, so fragments join without extra separators. For example, with a double quote and a
    // column X, "atseq" gives space, atseq."X", space.
    return result = new StringBuffer(" ").append(p_tableRef).append(".").append(getDriverInfo().m_identifierQuoteString).append(col.getColumnName()).append(getDriverInfo().m_identifierQuoteString).append(" ").toString();
  }

  protected String schemaObjectName( PvcsSchemaObject p_schema)
  { String result, partial = "";

    // The schema prefix is optional. Then the catalog goes before or after the name, as the driver
    // flag says. With schema S, name T, catalog C, separator "." and catalog-at-start, the result
    // is " C.S.T", otherwise " S.T.C". There is a leading space and no trailing one.
    if (p_schema.getSchemaName() != null)
      partial = new StringBuffer( partial ).append( p_schema.getSchemaName()).append(".").toString();
    partial = new StringBuffer( partial ).append( p_schema.getName()).toString();
    if (p_schema.getCatalogName() != null)
    {
      if (getDriverInfo().m_catalogAtStart)
        result = new StringBuffer(" ").append( p_schema.getCatalogName()).append(getDriverInfo().m_catalogSeparator).append( partial ).toString();
      else
        result = new StringBuffer(" ").append( partial ).append(getDriverInfo().m_catalogSeparator).append( p_schema.getCatalogName()).toString();
    }
    else
      result = new StringBuffer(" ").append( partial ).toString();
    return result;
  }

  public void execStoredProcedure( CallableStatement prepStatement, int sqlIdUnique)
    throws PvcsSqlProcedureExecException,SQLException
  {
    // An update count of zero is reported as a failure with code 0.
    int updateCount = prepStatement.executeUpdate();
    if (updateCount == 0)
      throw new PvcsSqlProcedureExecException( procedureName(sqlIdUnique), 0);
    Number resultCode;
    // Parameter 1 must already be registered as an output holding a Number. Any nonzero result
    // code is raised with the procedure's name.
    resultCode = (Number)(prepStatement.getObject(1));
    if (resultCode.intValue() != 0)
      throw new PvcsSqlProcedureExecException( procedureName(sqlIdUnique), resultCode.intValue());
    return;
  }

  public Connection getConnection( )
    throws PvcsConnectionListEmptyException,SQLException
  { 
    Connection result = null;
    if (Debug.getMode() == Debug.VERBOSE)
    {
      Debug.println("-----------------------------" );
      Debug.println("JdbcSqlHelper - getConnection" );
      Debug.println("-----------------------------" );
    }
    // Inside a transaction, every caller shares the transaction's connection, so each
    // `getConnection` must be paired with `returnConnection`.
    if (getTransaction().inTransaction())
      result = getTransaction().getTransactionConnection();
    else
      result = m_url.getCachedConnection();
    return result;
  }

  public void returnConnection( Connection p_conn)
  {
    if (Debug.getMode() == Debug.VERBOSE)
    {
      Debug.println("--------------------------------" );
      Debug.println("JdbcSqlHelper - returnConnection" );
      Debug.println("--------------------------------" );
    }
    // A connection in use by a transaction is not handed back to the cache. It stays open for the
    // transaction's later statements.
    if (!getTransaction().inTransaction())
      m_url.returnCachedConnection( p_conn);
    else if (Debug.getMode() == Debug.VERBOSE)
      Debug.println("  Connection kept in Transaction" );
  }    

  /**
   * Synchronized on this helper. Autocommit is turned off, so the caller owns the connection and
   * must commit or roll back, then close it.
   */
  public synchronized Connection getNonCachedConnection()
    throws SQLException
  { 
    Connection conn = null;
    conn = m_url.getNonCachedConnection();
    conn.setAutoCommit( false);
    return conn;
  }

  // The root always uses RDBMS id 0.
  private Number getRootRdbmsId( Connection conn)
    throws PvcsMalformedJdbcURL,SQLException
  {
    return new Long(0);
  }

  private void initAttributeHelpers()
  {
    Connection conn = null;
    try
    {
      // The inner finally commits and closes the connection even when loading fails. The outer
      // catch rewraps any `SQLException` as `PvcsLoadException`.
      try
      {
        conn = getNonCachedConnection();
        loadAttributeHelpers(conn);
      }
      finally
      {
        if (conn != null)
        {
          conn.commit();
          conn.close();
          conn = null;
        }
      }
    }
    catch (java.sql.SQLException e)
    {
      throw new PvcsLoadException(e);
    }
  }

  private void loadAttributeHelpers(Connection conn)
    throws java.sql.SQLException
  {
    Statement                 stmt = null;
    ResultSet                 attrTypes;
    SqlAttributeHelper          attrHlper = null;
    Integer                 lastAttrTypeId = null;
    Integer                 dataTypeSeqId = null;
    Integer                 datSeqNum = null;
    Integer                 dataTypeId = null;
    Integer                 attrTypeId = null;
    String                    attrName = null;

    // Both maps are filled locally and published only after the whole query has been read, so a
    // failed load leaves them unset and later lookups reload.
    Hashtable mapAttrToAttrHlper = new Hashtable();
    Hashtable mapAttrToAttrHlperbyId = new Hashtable();
    stmt = conn.createStatement();
    // Positions 1 to 5 in the select list are the ones read back below. The join ties sequence
    // rows to their attribute type. Ordering by type id keeps all rows of one type adjacent, and
    // the second key orders them by sequence number.
    String sqlText = new StringBuffer("select").append(columnName("atseq",3002)).append(",").append(columnName("atype",2002)).append(",").append(columnName("atseq",3001)).append(",").append(columnName("atseq",3004)).append(",").append(columnName("atseq",3003)).append("from").append(tableName(3000,"atseq")).append(",").append(tableName(2000,"atype")).append("where").append(columnName("atseq",3002)).append("=").append(columnName("atype",2001)).append("order by").append(columnName("atseq",3002)).append("ASC,").append(columnName("atseq",3004)).append("ASC").toString();
    if (Debug.getMode() == Debug.BRIEF || Debug.getMode() == Debug.VERBOSE )
      Debug.println("JdbcSqlHelper=> initAttributeHelpers SQL: " + sqlText );
    attrTypes = stmt.executeQuery(sqlText);
    while (attrTypes.next())
    {
      attrTypeId = JdbcIo.getColumnAsInt(attrTypes,1);
      attrName = attrTypes.getString(2);
      dataTypeSeqId = JdbcIo.getColumnAsInt(attrTypes,3);
      datSeqNum = JdbcIo.getColumnAsInt(attrTypes,4);
      dataTypeId = JdbcIo.getColumnAsInt(attrTypes,5);
      if (Debug.getMode() == Debug.VERBOSE)
      {
        Debug.println("AttrTypeId:        " + attrTypeId );
        Debug.println("AttrName:          " + attrName );
        Debug.println("AttrDataTypeSeqId: " + dataTypeSeqId );
        Debug.println("dataSeqNum:        " + datSeqNum );
        Debug.println("dataTypeId:        " + dataTypeId );
      }
      // A new helper is made only when the type id changes. Because rows are sorted, each type
      // gets exactly one helper. For example, rows (7,a), (7,b), (9,c) build two helpers, and
      // sequence ids a and b both map to the first.
      if (!attrTypeId.equals(lastAttrTypeId))
      {
        PvcsTypeId typeId;
        // `findOriginal` turns the numeric id into the PvcsTypeId used as the key of the type map.
        typeId = PvcsTypeId.findOriginal( (Number)attrTypeId);
        attrHlper = new SqlAttributeHelper( attrTypeId ,typeId);
        mapAttrToAttrHlper.put(typeId,attrHlper);
        lastAttrTypeId = attrTypeId;
      }
      mapAttrToAttrHlperbyId.put(dataTypeSeqId,attrHlper);
      // Because of the ORDER BY, data type helpers are registered in ascending sequence-number
      // order within each attribute type.
      attrHlper.registerDataTypeHelper(new SqlAttributeDataTypeHelper(dataTypeSeqId,datSeqNum,dataTypeId));
    }
    attrTypes.close();
    attrTypes = null;
    stmt.close();
    stmt = null;
    m_mapAttrToAttrHlperbyId = mapAttrToAttrHlperbyId;
    m_mapAttrToAttrHlper = mapAttrToAttrHlper;
  }

}
