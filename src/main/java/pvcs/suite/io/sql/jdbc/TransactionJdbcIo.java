/*
 * Ties a root's transactions to JDBC connections taken from the PvcsJdbcURL of the root's path,
 * which init looks up and must set first. The outermost beginTransaction of a session borrows a
 * pooled connection, turns autocommit off and stores it on the session's PvcsTransaction. Nested
 * begins and ends only move the count, and the last endTransaction rolls back, restores autocommit
 * and returns the connection to the pool.
 */
package pvcs.suite.io.sql.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

import pvcs.exception.PvcsRuntimeException;
import pvcs.i18n.I18n;
import pvcs.suite.BaseTransactionIo;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsNoNestedTransException;
import pvcs.suite.PvcsNotInTransactionException;
import pvcs.suite.PvcsTransaction;
import pvcs.suite.io.sql.PvcsConnectionListEmptyException;
import pvcs.util.Debug;
import pvcs.util.ObjectMonitor;

public class TransactionJdbcIo extends BaseTransactionIo {

    /**
     * Connection source for this root; null until init runs, so a begin or end before init fails
     * on it.
     */
    PvcsJdbcURL m_url =  null;

    public TransactionJdbcIo()
    {
        super();

        if (ObjectMonitor.monitoring)
            ObjectMonitor.post(this, true);
    }

    protected void finalize() throws Throwable
    {
        super.finalize();

        if (ObjectMonitor.monitoring)
            ObjectMonitor.post(this, false);
    }

    /**
     * Returns the connection stored on the calling session's transaction; if that transaction
     * holds none, PvcsNotInTransactionException is thrown.
     */
    public Connection getTransactionConnection()
    {
        Object sessionKey = getSessionKey();
        PvcsTransaction trans = (PvcsTransaction) getTransactionTable()
            .get(sessionKey);

        Connection result = (Connection) trans.getConnection();
        if (result == null)
            throw new PvcsNotInTransactionException();

        if (Debug.getMode() == Debug.VERBOSE) {
            Debug.println("\nTransactionJdbcIo=> connFromTrans =>");
            Debug.println("     Root       : " + m_entity.getPvcsProjectRoot().getName());
            Debug.println("     Session key: " + sessionKey.toString());
            Debug.println("     Connection : " + result.toString());
        }

        return result;
    }

    public synchronized void beginTransaction()
    {


        try {
            super.beginTransaction();
            Object sessionKey = getSessionKey();

            PvcsTransaction trans = (PvcsTransaction) getTransactionTable().get(sessionKey);
            // A count of 1 marks the outermost begin for this session, so only it borrows a
            // connection; inner begins share the one already stored.
            if (trans.getCount() == 1) {

                Connection conn = m_url.getCachedConnection();
                // Autocommit is turned off so statements on this connection form one unit instead
                // of committing one by one.
                if ( conn.getAutoCommit() )
                    conn.setAutoCommit(false);
                trans.setConnection(conn);

                if (Debug.getMode() == Debug.VERBOSE) {
                    Debug.println("\nTransactionJdbcIo=> BeginTran =>");
                    Debug.println("     Root       : " + m_entity.getPvcsProjectRoot().getName());
                    Debug.println("     Session key: " + sessionKey.toString());
                    Debug.println("     Connection : " + conn.toString());
                }
            }
        } catch (PvcsConnectionListEmptyException cle) {
            // An empty pool ends the transaction just begun and is reported to the caller.
            Debug.println("\nTransactionJdbcIo=> ConnectionListEmptyException!!!");
            super.endTransaction();
            throw new PvcsRuntimeException(I18n.getStr(
                          this,
                          "MSG_SQL_CONNECTION_LIST_EMPTY",
                          "No database connection is available.",
                          new Object[] {}));
        } catch (SQLException sqle) {
             throw new PvcsRuntimeException(I18n.getStr(
                          this,
                          "MSG_SQL_SQLEXCEPTION",
                          "SQLException:\nSQLState: {0}\nMessage: {1}",
                          new Object[] {sqle.getSQLState(), sqle.getMessage()}));
        }

    }

        /**
         * Always refuses with the root's name; only one flat transaction per session is kept here.
         */
        public void newTransaction()
        throws PvcsNoNestedTransException
    {
        throw new PvcsNoNestedTransException(m_entity.getPvcsProjectRoot().getName());
    }

        public void mergeChanges()
        throws PvcsNoNestedTransException
    {
        throw new PvcsNoNestedTransException(m_entity.getPvcsProjectRoot().getName());
    }

    public synchronized void endTransaction()
    {

        Connection trans_c = null;

                Object sessionKey = getSessionKey();
                PvcsTransaction trans = (PvcsTransaction) getTransactionTable()
            .get(sessionKey);
                if (trans == null)
            throw new PvcsNotInTransactionException();

        // Inner ends only decrement the count, so the connection stays with the session; for
        // example a count of 3 becomes 2 and nothing is released.
        if (trans.getCount() > 1) {
            trans.setCount(trans.getCount() - 1);
            return;
        }

        try {

            trans_c = (Connection) trans.getConnection();
                        if (trans_c == null)
                                throw new PvcsNotInTransactionException();

                        // The reference is cleared before rollback, so even if rollback throws,
                        // the transaction no longer points at a connection the finally block hands
                        // back.
                        trans.setConnection(null);


            // Pending work is discarded, and autocommit is restored so the next borrower of the
            // pooled connection gets it in its default mode.
            trans_c.rollback();
            if ( !trans_c.getAutoCommit() )
                trans_c.setAutoCommit(true);

            if (Debug.getMode() == Debug.VERBOSE) {
                Debug.println("\nTransactionJdbcIo=> endTran =>");
                Debug.println("     Root       : " + m_entity.getPvcsProjectRoot().getName());
                Debug.println("     Session key: " + sessionKey.toString());
                Debug.println("     Connection : " + trans_c.toString());
            }

            super.endTransaction();
        } catch (SQLException sqle) {
            throw new PvcsRuntimeException(I18n.getStr(
                                               this, "MSG_SQL_SQLEXCEPTION",
                                               "SQLException:\nSQLState: {0}\nMessage: {1}",
                                               new Object[] {sqle.getSQLState(), sqle.getMessage()}));
        } finally {
            // Runs after success and after SQLException alike, so the connection leaves with the
            // pool whether or not rollback succeeded.
            m_url.returnCachedConnection(trans_c);
        }
    }

    public void init(PvcsEntityCore core)

    {
        super.init(core);
        // Null if the root path has no separator; the manager throws PvcsInternalException if no
        // PvcsJdbcURL was registered for that URL.
        m_url = PvcsJdbcURLManager.getPvcsJdbcURL(m_entity.getPvcsProjectRoot().getRootPath());
    }
}
