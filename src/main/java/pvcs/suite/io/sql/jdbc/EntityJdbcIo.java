/*
 * Gives an entity JDBC persistence: it writes single attributes straight to the database, loads
 * the attribute rows, reads the entity's last-modified time, inserts a row to obtain a new id, and
 * commits attribute changes in a transaction. Most methods borrow a connection from the SQL helper
 * and return it in a finally block. The helper is resolved lazily and cached in m_db, except in
 * newId, which takes its helper from the parent locator's root. Database failures are mapped per
 * method: PvcsLoadException when loading, PvcsIdCreationException when creating ids, an unchecked
 * exception when setting an attribute, and a zero timestamp when reading modification times.
 */
package pvcs.suite.io.sql.jdbc;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsLoadException;
import pvcs.i18n.I18n;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsNotInTransactionException;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.io.BaseId;
import pvcs.suite.io.EntityIo;
import pvcs.suite.io.PvcsTransactionHelper;
import pvcs.suite.io.sql.PvcsConnectionListEmptyException;
import pvcs.suite.io.sql.PvcsSchemaId;
import pvcs.suite.io.sql.PvcsSqlEndOfResultSet;
import pvcs.suite.io.sql.PvcsSqlProcedureExecException;
import pvcs.util.Debug;

public abstract class EntityJdbcIo extends EntityIo implements PvcsSchemaId
{
    protected PvcsSqlJdbcHelper m_db;

    public EntityJdbcIo()
    {
	super();
    }

    public ContainerJdbcIo getParentIo()
    {
	// Throws ClassCastException if the parent's container is not a ContainerJdbcIo.
	return (ContainerJdbcIo)getParent().getPvcsContainer();
    }

    public PvcsSqlJdbcHelper getSqlHelper()
    {
	if(m_db==null)
	    m_db=JdbcIo.getSqlHelper(m_entity);
	return m_db;
    }

    public void saveChanges() throws PvcsIoException, IOException
    {
	// The save flags are read before super.saveChanges() runs, and a missing transaction
	// connection fails before any base save work starts.
	int saveOps = m_transactionHelper.getSaveOps();

	Connection conn = ((TransactionJdbcIo)getTransaction()).
	    getTransactionConnection();

	if (conn==null)
	    throw new PvcsNotInTransactionException();

	super.saveChanges();

	try
	{
	    // Only an attribute change triggers the commit and showAttributeChanges; other save
	    // operations leave this connection uncommitted here.
	    if ((saveOps&PvcsTransactionHelper.ATTRIBUTES_CHANGED)!=0)
	    {
		if (Debug.getMode()==Debug.VERBOSE)
		{
		    Thread cur = Thread.currentThread();
		    Debug.println("\nEntityTransactionSupport=> saveChanges =>");
		    Debug.println("     Thread    : "+cur.toString());
		    Debug.println("     Connection: "+conn.toString());
		}

		conn.commit();
		showAttributeChanges();
	    }
	}
	catch(SQLException sqle)
	{
	    throw new PvcsIoException(I18n.getStr(this,
						  "MSG_SQL_SQLEXCEPTION",
						  "SQLException:\n"+
						  "SQLState: "+
						  "{0}\nMessage: {1}",
						  new Object[]
						  {sqle.getSQLState(),
						   sqle.getMessage()
					     }));
	}
    }




    /**
     * The in-memory value is set first; a failed database update is printed and rethrown
     * unchecked.
     */
    public void setFoundationAttribute(PvcsTypeId key, Object value)
	throws PvcsLockedByOtherException
    {
	Connection conn = null;

	super.setFoundationAttribute(key, value);

	try
	{
	    conn = getSqlHelper().getConnection();
	    // The value is written under the root workspace id through a freshly borrowed connection,
	    // not the transaction connection.
	    JdbcIo.updateAttribute(m_entity,
			    JdbcIo.getRootWorkspaceId(m_entity), conn,key, value);
	}
	catch(PvcsSqlProcedureExecException procException)
	{
	    System.out.println(procException);
	    procException.printStackTrace();
	    throw new RuntimeException(procException);
	}
	catch(PvcsConnectionListEmptyException unavailableException)
	{
	    System.out.println(unavailableException);
	    unavailableException.printStackTrace();
	    throw new RuntimeException(unavailableException);
	}
	catch(SQLException sqlException)
	{
	    System.out.println(sqlException);
	    throw new RuntimeException(sqlException);
	}
	finally
	{
	    // Runs even when getConnection threw, so conn can still be null at this point.
	    getSqlHelper().returnConnection(conn);
	}
    }

    public long lastModifiedAttributes()
    {
	Connection conn = null;
	// Stays 0 and is returned whenever no connection could be obtained or the query failed; both
	// errors are only printed.
	long lastModified = 0L;

	try
	{
	    conn = getSqlHelper().getConnection();
	    return lastModifiedAttributes(conn);
	}
	catch(PvcsConnectionListEmptyException unavailableException)
	{
	    System.out.println(unavailableException);
	    unavailableException.printStackTrace();
	}
	catch(SQLException sqlException)
	{
	    System.out.println(sqlException);
	    sqlException.printStackTrace();
	}
	finally
	{
	    getSqlHelper().returnConnection(conn);
	}

	return lastModified;
    }


    public void loadAttributes()
    {
	PvcsRdbmsIdRef idRef;
	Connection conn=null;
	Statement stmt=null;
	String sql;

	try {
	    sql="select * from"+
		getSqlHelper().tableName(26000,"ent")+"where"+
		getSqlHelper().columnName("ent",26001)+" = "+
		JdbcIo.pvcsIdToRDBMSId(m_entity.getId()).longValue()+" order by"+
		getSqlHelper().columnName("ent",26001)+"ASC, "+
		getSqlHelper().columnName("ent",26003)+"ASC";

	    if(Debug.getMode()==Debug.BRIEF||
	       Debug.getMode()==Debug.VERBOSE)
		Debug.println("loadAttributes=> SQL: "+sql);

	    conn=getSqlHelper().getConnection();
	    stmt=conn.createStatement();
	    ResultSet result=stmt.executeQuery(sql);

	    // Only the first row is consumed here: its four leading columns (long, int, int, long)
	    // form the id reference handed to readAttributes along with the open result set. With no
	    // rows, nothing is read and m_lastCachedAttributes keeps its old value.
	    if (result.next()==true)
	    {
		idRef=new PvcsRdbmsIdRef(
		    JdbcIo.getColumnAsLong(result,1),
		    JdbcIo.getColumnAsInt(result,2),
		    JdbcIo.getColumnAsInt(result,3),
		    JdbcIo.getColumnAsLong(result,4));
		if (Debug.getMode()==Debug.VERBOSE)
		{
		    Debug.println("----------------------");
		    Debug.println("loadAttributes        ");
		    Debug.println("----------------------");
		    Debug.println("  entityId:          "+idRef.getEntityId());
		}
		try
		{
		    // PvcsSqlEndOfResultSet is treated as the normal end of the rows, so the cache update
		    // below still runs.
		    JdbcIo.readAttributes(m_entity, result, idRef, getSqlHelper());
		}
		catch(PvcsSqlEndOfResultSet eofE)
		{
		} 

		// cache the last time
		m_lastCachedAttributes=lastModifiedAttributes(conn);
	    }
	}
	catch(PvcsConnectionListEmptyException connE)
	{
	    throw new PvcsLoadException(connE);
	}
	catch(SQLException sqlE)
	{
	    throw new PvcsLoadException(sqlE);
	}
	finally
	{
	    if (stmt!=null)
	    {
		try
		{
		    stmt.close();
		}
		catch(SQLException e) {}
	    }
	    getSqlHelper().returnConnection(conn);
	}
    }

    public PvcsId newId() throws PvcsIdCreationException
    {
	Connection conn=null;
	PvcsLocator parentLocator=getParent().getId().getLocator();
	// The helper comes from the parent locator's root interface rather than getSqlHelper(), and
	// the connection is returned to that same helper.
	PvcsSqlJdbcHelper dbHelper=
	    (PvcsSqlJdbcHelper)parentLocator.getRoot().getInterface(JdbcTypeExtender.
							  SQL_HELPER_ATTRID);
	try
	{
	    conn = dbHelper.getConnection();

	    // The Number returned by inserting the entity under the parent's core becomes the new id
	    // within the parent's locator.
	    Number count=
	    JdbcIo.insertEntity(getParent().getCore(),m_entity,conn);

	    return new BaseId(parentLocator,count);
	}
	catch(PvcsSqlProcedureExecException procException)
	{
	    System.out.println(procException);
	    procException.printStackTrace();
	    throw new PvcsIdCreationException(m_entity.getPvcsEntity());
	}
	catch(PvcsConnectionListEmptyException unavailableException)
	{
	    System.out.println(unavailableException);
	    unavailableException.printStackTrace();
	    throw new PvcsIdCreationException(m_entity.getPvcsEntity());
	}
	catch(PvcsLockedByOtherException lockedE)
	{
	    // A lock held by another is mapped without printing, unlike the other failures.
	    throw new PvcsIdCreationException(m_entity.getPvcsEntity());
	}
	catch(SQLException sqlException)
	{
	    System.out.println(sqlException);
	    sqlException.printStackTrace();
	    throw new PvcsIdCreationException(m_entity.getPvcsEntity());
	}
	finally
	{
	    dbHelper.returnConnection(conn);
	}
    }

    protected long lastModifiedAttributes(Connection conn) throws SQLException
    {
	// Uses the caller's connection and leaves returning it to the caller.
	return JdbcIo.getEntitylastModified(conn,m_entity.getPvcsEntity());
    }

}
