/*
 * Adds JDBC access to the SQL helper contract. A Connection borrowed with getConnection goes back
 * through returnConnection, getNonCachedConnection gives one outside that cache, and
 * execStoredProcedure runs a CallableStatement given an update count.
 */
package pvcs.suite.io.sql.jdbc;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import pvcs.suite.io.sql.PvcsConnectionListEmptyException;
import pvcs.suite.io.sql.PvcsSqlHelper;
import pvcs.suite.io.sql.PvcsSqlProcedureExecException;

public interface PvcsSqlJdbcHelper extends PvcsSqlHelper
{

    void execStoredProcedure(CallableStatement call, int updateCount) throws PvcsSqlProcedureExecException, SQLException;

    Connection getConnection() throws PvcsConnectionListEmptyException, SQLException;

    void returnConnection(Connection conn);

    Connection getNonCachedConnection() throws SQLException;


}
