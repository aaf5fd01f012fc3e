package pvcs.suite.io.sql.jdbc;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.EmptyStackException;
import java.util.Hashtable;
import java.util.Stack;

import pvcs.i18n.I18n;
import pvcs.suite.io.sql.PvcsConnectionListEmptyException;
import pvcs.suite.io.sql.PvcsIoDbNotInCatalogException;
import pvcs.suite.io.sql.PvcsProcedure;
import pvcs.suite.io.sql.PvcsProcedureColumn;
import pvcs.suite.io.sql.PvcsSchema;
import pvcs.suite.io.sql.PvcsSchemaId;
import pvcs.suite.io.sql.PvcsTable;
import pvcs.suite.io.sql.PvcsTableColumn;
import pvcs.util.Debug;
import pvcs.util.ObjectMonitor;
import pvcs.util.Symbol;

/**
 * Per-URL pool of JDBC connections plus cached schema metadata; only the URL and connection limit
 * survive serialization.
 */
public class PvcsJdbcURL implements Serializable {

  static final long serialVersionUID = 6501L;

  protected String m_jdbcURL;
  protected int m_maxConnections;

  // Transient (easily recreateable)
  protected transient Stack m_connectionStack;
  protected transient Hashtable m_mapThrdToConn;
  protected transient Driver m_JdbcDriver;
  protected transient JdbcDriverInfo m_JdbcDriverInfo;
  protected transient PvcsSchema m_schema;
  protected transient int m_connectionCount;
  protected transient Hashtable m_mapRootNameToSqlJdbcHelper;

  // pre: m_jdbcURL is well formed and request connections .le. max
  // post: PvcsJdbcURL instance with 1 connection available
  public PvcsJdbcURL(String jdbcURL) throws PvcsMalformedJdbcURL,
    PvcsDriverNotCapable, PvcsIoDbNotInCatalogException, SQLException {
    m_jdbcURL = jdbcURL;
    m_connectionStack = new Stack();
    m_mapThrdToConn = new Hashtable();
    m_mapRootNameToSqlJdbcHelper = new Hashtable();
    m_schema = new PvcsSchema();
    // The driver load must come first: it sets m_JdbcDriver and m_maxConnections and supplies the
    // connection used for metadata.
    Connection firstConnection = loadDriver();
    DatabaseMetaData dbMeta = firstConnection.getMetaData();
    // Fails with PvcsIoDbNotInCatalogException if any listed table or procedure is absent from the
    // catalog, so no object is built.
    initSchemaTableObjects(firstConnection, dbMeta, PvcsSchemaId.tableIdList);
    initSchemaProcedureObjects(firstConnection, dbMeta, PvcsSchemaId.procedureIdList);
    dbMeta = null;
    // The metadata connection becomes the first pooled connection, matching m_connectionCount of
    // 1.
    m_connectionStack.push(firstConnection);
    m_connectionCount = 1;
    if (Debug.getMode() == Debug.BRIEF || Debug.getMode() == Debug.VERBOSE) {
      Debug.println("----------------------------");
      Debug.println("PvcsJdbcURL load successfull");
      Debug.println("----------------------------");
      Debug.println("  JDBC URL:    " + m_jdbcURL);
      Debug.println("  JDBC Driver: " + m_JdbcDriver);
      Debug.println("  Max Connect: " + m_maxConnections);
    }
    if (ObjectMonitor.monitoring) {
      ObjectMonitor.post(this, true);
    }
  }

  protected void finalize() throws java.lang.Throwable {
    super.finalize();
    if (ObjectMonitor.monitoring) {
      ObjectMonitor.post(this, false);
    }
  }

  // pre: available requested connections exist
  // post: Connection has been assigned to requesting thread
  public synchronized Connection getCachedConnection()
    throws PvcsConnectionListEmptyException, SQLException {
    Connection cachedConnection = null;

    // Are we calling the same thread twice?
    Thread currThread = Thread.currentThread();
    // A second checkout by the same thread replaces its map entry, so the earlier connection can
    // no longer be returned through the map.
    if (m_mapThrdToConn.containsKey(currThread) && Debug.getMode() == Debug.VERBOSE) {
      Debug.println("  ---------------------------------");
      Debug.println("  PvcsJdbcURL - getCachedConnection");
      Debug.println("  ---------------------------------");
      Debug.println("    Current Thread already has Connection!");
    }

    // Idle connections are reused first; a new one is opened only while the count is below
    // m_maxConnections, so with a maximum of 3 the fourth concurrent request throws.
    try {
      cachedConnection = (Connection) m_connectionStack.pop();
    } catch (EmptyStackException ese) {
      if (m_connectionCount >= m_maxConnections) {
        throw new PvcsConnectionListEmptyException();
      }
      cachedConnection = getConnection();
      // Counted only after connect succeeds, so a failed connect does not use up a slot.
      ++m_connectionCount;
    }

    m_mapThrdToConn.put(currThread, cachedConnection);
    if (Debug.getMode() == Debug.VERBOSE) {
      Debug.println("  ---------------------------------");
      Debug.println("  PvcsJdbcURL - getCachedConnection");
      Debug.println("  ---------------------------------");
      Debug.println("    Thread:     " + currThread);
      Debug.println("    Connection: " + cachedConnection);
    }
    return cachedConnection;
  }

  // pre: cachedConnection has been obtained and is in use
  // post: cachedConnection is no longer in use and thus is "unlocked"
  public synchronized void returnCachedConnection(Connection cachedConnection) {
    Thread currThread = Thread.currentThread();
    if (!m_mapThrdToConn.containsKey(currThread) && Debug.getMode() == Debug.VERBOSE) {
      Debug.println("  ------------------------------------");
      Debug.println("  PvcsJdbcURL - returnCachedConnection");
      Debug.println("  ------------------------------------");
      Debug.println("    Current Thread has no Connection!");
    }

    // Mismatches are only reported in VERBOSE debug mode; the argument (or, if null, the thread's
    // mapped connection) is what goes back on the stack.
    Connection assignedConnection = (Connection) m_mapThrdToConn.get(currThread);
    if (assignedConnection != cachedConnection && Debug.getMode() == Debug.VERBOSE) {
      Debug.println("  ------------------------------------");
      Debug.println("  PvcsJdbcURL - returnCachedConnection");
      Debug.println("  ------------------------------------");
      Debug.println("    Connection to return does not match one checked out!");
    }

    // The map entry is cleared only when it holds the returned connection; null and duplicates are
    // not pushed.
    Connection returnedConnection = (cachedConnection != null) ? cachedConnection : assignedConnection;
    if (assignedConnection == returnedConnection) {
      m_mapThrdToConn.remove(currThread);
    }
    if (returnedConnection != null && !m_connectionStack.contains(returnedConnection)) {
      m_connectionStack.push(returnedConnection);
    }
    if (Debug.getMode() == Debug.BRIEF || Debug.getMode() == Debug.VERBOSE) {
      Debug.println("  ------------------------------------");
      Debug.println("  PvcsJdbcURL - returnCachedConnection");
      Debug.println("  ------------------------------------");
      Debug.println("    Thread:     " + currThread);
      Debug.println("    Connection: " + cachedConnection);
    }
  }

  // pre: sufficient database resources are available.
  // post: Connection is returned.
  public Connection getNonCachedConnection() throws SQLException {
    // Opened outside the pool and not counted against m_maxConnections; the caller owns and closes
    // it.
    return getConnection();
  }

  // pre: true
  // post: Accessor
  public JdbcDriverInfo getJdbcDriverInfo()
  {
    return m_JdbcDriverInfo;
  }

  // pre: true
  // post: Accessor
  public PvcsSchema getPvcsSchema()
  {
    return m_schema;
  }

  // pre: rootName is non-null and valid entity
  // post: Accessor
  public PvcsSqlJdbcHelper getPvcsSqlJdbcHelperForRootName(String rootName)
  {
    return (PvcsSqlJdbcHelper) m_mapRootNameToSqlJdbcHelper.get(rootName);
  }

  // pre: rootName is a valid entity's name and rootName has not already
  // been registered
  // post: rootName is now registered with this PvcsJdbcUrl
  public void registerRootOnURL(String rootName)
  throws PvcsMalformedJdbcURL, SQLException
  {
    // Check and insert happen under one lock, so each root name gets one helper; a repeated
    // registration is ignored.
    synchronized (this) {
      if (getPvcsSqlJdbcHelperForRootName(rootName) == null) {
        // Acquire a JdbcSqlHelper instance, which will be used as the provider
        // of persistent content for the env. root.
        JdbcSqlHelper myHelper = new JdbcSqlHelper(rootName, this);
        m_mapRootNameToSqlJdbcHelper.put(rootName, myHelper);
      }
    }
  }

  // pre: true
  // post: Returns a new JDBC connection
  private Connection getConnection() throws SQLException
  {
    return m_JdbcDriver.connect(m_jdbcURL, PvcsJdbcURLManager.getJdbcProps());
  }

  // pre: conn is not null
  //      symDB is the symbol database containing all tables whose metadata
  //      is to be cached in the schema
  // post: The DBMS metadata associated with the pvcs tables has been
  //       cached in the PvcsSchema instance.
  private void initSchemaTableObjects(
    Connection conn, DatabaseMetaData dbMeta, Symbol[] symDB)
    throws PvcsIoDbNotInCatalogException, SQLException
  {
    Symbol currSym = null;
    PvcsTable tbl = null;
    ResultSet rsTbl = null;

    // Create the tables first, so that later the columns can be added.
    for (int i = 0; i < symDB.length; i++) {
      currSym = symDB[i];

      // The table name is used as a pattern across the schemas of the connection's catalog (the
      // database the URL names), and only the first matching row is kept.
      rsTbl = dbMeta.getTables(conn.getCatalog(), null, currSym.getName(), null);
      // Assert that one object is represented.
      if (!rsTbl.next()) {
        throw new PvcsIoDbNotInCatalogException(currSym.getName());
      }
      tbl = new PvcsTable();
      tbl.m_tableId = currSym.getId();
      tbl.m_catalog = rsTbl.getString(1);
      // wasNull checks follow each getString so a SQL NULL is stored as a Java null.
      if (rsTbl.wasNull()) {
        tbl.m_catalog = null;
      }
      tbl.m_schema = rsTbl.getString(2);
      if (rsTbl.wasNull()) {
        tbl.m_schema = null;
      }
      tbl.m_name = rsTbl.getString(3);
      if (rsTbl.wasNull()) {
        tbl.m_name = null;
      }
      tbl.m_tableType = rsTbl.getString(4);
      if (rsTbl.wasNull()) {
        tbl.m_tableType = null;
      }
      m_schema.registerSchemaObject(currSym.getId(), tbl);
      // Any further matching rows are skipped and discarded.
      if (rsTbl.next())
        ;
      rsTbl.close();
      rsTbl = null;
    }
    tbl = null;

    // Since we have the tables, create the columns and add them to the schema.
    // We take advantage of the int -> PvcsTable lookup map.
    PvcsTable iterTbl = null;
    PvcsTableColumn tblCol = null;
    ResultSet rsCol = null;
    // Column lookup uses the catalog, schema and name recorded for each table, so the table pass
    // must be complete first.
    for (int i = 0; i < symDB.length; i++) {
      iterTbl = m_schema.getTable(symDB[i].getId());
      rsCol = dbMeta.getColumns(
        iterTbl.m_catalog, iterTbl.m_schema, iterTbl.m_name, null);
      int iterCol = 0;
      while (rsCol.next()) {
        tblCol = new PvcsTableColumn();
        tblCol.m_columnName = rsCol.getString(4);
        tblCol.m_dataType = rsCol.getShort(5);
        tblCol.m_typeName = rsCol.getString(6);
        tblCol.m_columnSize = rsCol.getInt(7);
        if (rsCol.wasNull()) {
          tblCol.m_columnSize = 0;
        }
        tblCol.m_containNulls = rsCol.getInt(11);
        // Column ids follow their table's id: table id 100 gives columns 101, 102, ... in result
        // order, so table ids need gaps wider than their column counts.
        m_schema.registerColumnWithSchema(
          iterTbl.m_tableId + ++iterCol, tblCol, iterTbl.m_tableId);
      }
      rsCol.close();
      rsCol = null;
    }
  }

  // pre: conn is not null
  //      symDB is the symbol database containing all procedures whose metadata
  //      is to be cached in the schema
  // post: The DBMS metadata associated with the pvcs procedures has been
  //       cached in the PvcsSchema instance.
  private void initSchemaProcedureObjects(
    Connection conn, DatabaseMetaData dbMeta, Symbol[] symDB)
    throws PvcsIoDbNotInCatalogException, SQLException
  {
    Symbol currSym = null;
    PvcsProcedure proc = null;
    ResultSet rsProc = null;

    // Create the procedures first, so that later the columns can be added.
    for (int i = 0; i < symDB.length; i++) {
      currSym = symDB[i];
      // As with tables, the name is a pattern and only the first matching procedure is kept.
      rsProc = dbMeta.getProcedures(conn.getCatalog(), null, currSym.getName());
      // Assert that one object is represented.
      if (!rsProc.next()) {
        throw new PvcsIoDbNotInCatalogException(currSym.getName());
      }
      proc = new PvcsProcedure();
      proc.m_procedureId = currSym.getId();
      proc.m_catalog = rsProc.getString(1);
      if (rsProc.wasNull()) {
        proc.m_catalog = null;
      }
      proc.m_schema = rsProc.getString(2);
      if (rsProc.wasNull()) {
        proc.m_schema = null;
      }
      proc.m_name = rsProc.getString(3);
      if (rsProc.wasNull()) {
        proc.m_name = null;
      }
      // A NULL procedure type becomes procedureResultUnknown.
      proc.m_procedureType = rsProc.getShort(8);
      if (rsProc.wasNull()) {
        proc.m_procedureType = DatabaseMetaData.procedureResultUnknown;
      }
      m_schema.registerSchemaObject(currSym.getId(), proc);
      if (rsProc.next())
        ;
      rsProc.close();
      rsProc = null;
    }
    proc = null;

    // Since we have the Procedures, create the columns and add them to the schema.
    // We take advantage of the int -> PvcsProcedure lookup map.
    PvcsProcedure iterProc = null;
    PvcsProcedureColumn procCol = null;
    ResultSet rsCol = null;
    for (int i = 0; i < symDB.length; i++) {
      iterProc = m_schema.getProcedure(symDB[i].getId());
      rsCol = dbMeta.getProcedureColumns(
        iterProc.m_catalog, iterProc.m_schema, iterProc.m_name, null);
      int iterCol = 0;
      while (rsCol.next()) {
        procCol = new PvcsProcedureColumn();
        procCol.m_columnName = rsCol.getString(4);
        procCol.m_columnType = rsCol.getShort(5);
        procCol.m_dataType = rsCol.getShort(6);
        procCol.m_typeName = rsCol.getString(7);
        procCol.m_precision = rsCol.getInt(8);
        procCol.m_containNulls = rsCol.getShort(12);
        // Parameter ids are the procedure id plus a 1-based position, as for table columns.
        m_schema.registerColumnWithSchema(
          iterProc.m_procedureId + ++iterCol, procCol, iterProc.m_procedureId);
      }
      rsCol.close();
      rsCol = null;
    }
  }

  // pre: Pvcs JDBC Url build properties are valid (BUT still tcp/ip
  //      errors are a possibilty).
  // post: A URL object is instantiated and a first connection to a database
  // is attempted.
  private synchronized Connection loadDriver()
    throws PvcsMalformedJdbcURL, PvcsDriverNotCapable, SQLException
  {
    Connection retConn = null;
    try {
      // DriverManager throws SQLException rather than returning null when no driver accepts the
      // URL.
      m_JdbcDriver = DriverManager.getDriver(m_jdbcURL);
      if (m_JdbcDriver == null) {
        throw new PvcsMalformedJdbcURL(I18n.getStr(this,
        "MSG_SQL_MALFORMED_URL_CANNOT_LOCATE_DRIVER_FOR_URL",
        "Could not find a JDBC Driver for URL: \"{0}\"", m_jdbcURL));
      }

      // Assert that the URL with which this driver was loaded is valid for the
      // driver.
      if (!m_JdbcDriver.acceptsURL(m_jdbcURL)) {
        throw new PvcsMalformedJdbcURL(
          m_jdbcURL, m_JdbcDriver.toString());
      }

      // Assert that the driver is JDBC compliant.
      if (!m_JdbcDriver.jdbcCompliant()) {
        throw new PvcsDriverNotCapable(I18n.getStr(this, "MSG_SQL_BAD_DRIVER_NOT_JDBCCOMPLIANT",
        "JDBC Driver: \"{0}\" is not JDBC Compliant.", m_JdbcDriver.toString()));
      }

      // Immediately establish a connection to the DBMS and assert that it is
      // valid, and capable.
      retConn = m_JdbcDriver.connect(m_jdbcURL, PvcsJdbcURLManager.getJdbcProps());
      // validateDriver runs before m_maxConnections is set, so a failing driver leaves the limit
      // unchanged.
      m_JdbcDriverInfo = new JdbcDriverInfo(retConn.getMetaData());
      m_JdbcDriverInfo.validateDriver();

      // The driver's connection limit, if any, caps the requested number of
      // cached connections.
      if (m_JdbcDriverInfo.m_maxConnections == 0) {
        m_maxConnections = PvcsJdbcURLManager.getRequestedConnections();
      } else if (PvcsJdbcURLManager.getRequestedConnections() > m_JdbcDriverInfo.m_maxConnections) {
        m_maxConnections = m_JdbcDriverInfo.m_maxConnections;
      } else {
        m_maxConnections = PvcsJdbcURLManager.getRequestedConnections();
      }
      return retConn;
    } catch (PvcsMalformedJdbcURL pmj) {
      // On any failure the driver fields are cleared so no half-loaded driver stays in use; a
      // connection already opened is not closed here.
      m_JdbcDriver = null;
      m_JdbcDriverInfo = null;
      throw pmj;
    } catch (PvcsDriverNotCapable pdnc) {
      m_JdbcDriver = null;
      m_JdbcDriverInfo = null;
      throw pdnc;
    } catch  (SQLException se) {
      m_JdbcDriver = null;
      m_JdbcDriverInfo = null;
      throw se;
    }
  }
}
