/*
 * Supplies the JDBC side of a container entity: it loads the container's children from the
 * database and commits child changes inside a transaction. getChildList builds a select over the
 * child table, filtered by this entity's id and its root workspace id. It reads each row into an
 * entity through JdbcIo and stamps the resulting array with the attribute modification time read
 * before the query. doSaveChanges needs the transaction's connection to exist, commits it, then
 * shows child changes and defers to the base class.
 */
package pvcs.suite.io.sql.jdbc;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsLoadException;
import pvcs.i18n.I18n;
import pvcs.suite.BaseEntityArray;
import pvcs.suite.PvcsEntityArray;
import pvcs.suite.PvcsNotInTransactionException;
import pvcs.suite.io.ContainerIo;
import pvcs.suite.io.sql.PvcsSchemaId;
import pvcs.util.Debug;

public class ContainerJdbcIo extends ContainerIo implements PvcsSchemaId
{
    /**
     * Cached helper: null until getSqlHelper() first resolves it from m_entity, then reused for
     * every later call on this instance.
     */
    protected PvcsSqlJdbcHelper m_db;

    public ContainerJdbcIo()
    {
	super();
    }

    public PvcsSqlJdbcHelper getSqlHelper()
    {
	if(m_db==null)
	    m_db=JdbcIo.getSqlHelper(m_entity);
	return m_db;
    }

    public long lastModifiedChildren()
    {
	return m_entity.getPvcsAttributeHelper().lastModifiedAttributes();
    }

    protected void doSaveChanges() throws PvcsIoException, IOException
    {
	int saveOps = getSaveOps();

	Connection conn = ((TransactionJdbcIo)getTransaction()).
	    getTransactionConnection();

	if (conn==null)
	    throw new PvcsNotInTransactionException();

	try
	{
	    if (Debug.getMode()==Debug.VERBOSE)
	    {
		Thread cur = Thread.currentThread();
		Debug.println("\nEntityTransactionSupport=> doSaveChanges =>");
		Debug.println("     Thread    : "+cur.toString());
		Debug.println("     Connection: "+conn.toString());
	    }
	    
	    // The commit comes before showChildChanges and the base save, so a failed commit skips
	    // both and surfaces as a PvcsIoException carrying the SQL state and message.
	    conn.commit();
	    // Child changes are shown only when saveOps shares at least one bit with the mask 0x518.
	    if ((saveOps&0x518)!=0)
		showChildChanges();
	    super.doSaveChanges();
	}
	catch(SQLException sqle)
	{
	    throw new
		PvcsIoException(I18n.getStr(this,"MSG_SQL_SQLEXCEPTION",
					    "SQLException:\nSQLState: {0}\n"+
					    "Message: {1}",
					    new Object[] {
						sqle.getSQLState(),
						sqle.getMessage() }));
	}
    }

    protected PvcsEntityArray getChildList() throws PvcsException,
	IOException, ClassNotFoundException
    {
	// Read before the query runs, so the array is stamped with the time seen before its rows were
	// fetched.
	long lastModified=lastModifiedChildren();
	Connection conn=null;
	Statement stmt=null;
	Vector children=new Vector();
	String sql;
	ResultSet result;
	PvcsSqlJdbcHelper sqlHelper=null;

	try
	{
	    sqlHelper=getSqlHelper();

	    if(Debug.getMode()==Debug.VERBOSE)
	    {
		Debug.println("\n\nContainerJdbcIo=> getChildList:");
		Debug.println("  name:          \t"+
			      m_entity.getPvcsEntity().getName());
		Debug.println("  type:              "+
			      m_entity.getType().getName());
	    }

	    // Selects rows whose 28010 column equals this entity's database id and whose 28004 column
	    // equals the root workspace's id, sorted ascending by 28001 then 28003; the helper turns
	    // these numbers into table and column names.
	    sql="select * from"+
		sqlHelper.tableName(28000,"child")+"where"+
		sqlHelper.columnName("child",28010)+" = "+
		JdbcIo.pvcsIdToRDBMSId(m_entity.getId()).longValue()+" and "+
		sqlHelper.columnName("child",28004)+
		" = "+
		JdbcIo.pvcsIdToRDBMSId(JdbcIo.getRootWorkspaceId(m_entity)).
		longValue()+" order by"+
		sqlHelper.columnName("child",28001)+"ASC, "+
		sqlHelper.columnName("child",28003)+"ASC";

	    if(Debug.getMode()==Debug.BRIEF||
	       Debug.getMode()==Debug.VERBOSE)
		Debug.println("getChildList=> SQL: "+sql);

	    conn=sqlHelper.getConnection();
	    stmt=conn.createStatement();
	    result=stmt.executeQuery(sql);

	    // read in all the children
	    JdbcIo.readEntities(m_entity,result,children);

	    return new BaseEntityArray(children,lastModified);
	}
	catch(ThreadDeath death)
	{
	    // ThreadDeath is rethrown unchanged so the catch-all below does not wrap it; every other
	    // failure, SQL or not, becomes a PvcsLoadException.
	    throw death;
	}
	catch(Throwable t)
	{
	    throw new PvcsLoadException(t);
	}
	finally
	{
	    if(stmt!=null)
	    {
		try
		{
		    // A failure to close the statement is ignored so it cannot replace the returned array
		    // or the exception already in flight.
		    stmt.close();
		}
		catch(SQLException sqle) {}
	    }
	    // The connection goes back to the helper whenever one was obtained.
	    if(sqlHelper!=null&&conn!=null)
		sqlHelper.returnConnection(conn);
	}
    }

}
