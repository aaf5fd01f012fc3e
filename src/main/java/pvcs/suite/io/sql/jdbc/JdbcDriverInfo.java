/*
 * Captures a JDBC driver's capabilities and limits from DatabaseMetaData in a single pass during
 * construction, then checks the few that the suite needs. The fields are public and never
 * refreshed, so they describe the connection's metadata at the moment the object was built.
 * validateDriver tests only whether the database is read-only, whether it supports transactions
 * and whether it supports any SQL grammar level. Every other field is recorded for callers and
 * never checked here.
 */
package pvcs.suite.io.sql.jdbc;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import pvcs.i18n.I18n;

public class JdbcDriverInfo
{
    // JDBC driver information
    public boolean m_isReadOnly;
    public boolean m_supportsTransactions;
    public boolean m_supportsMinSQLGrammar;
    public boolean m_supportsCoreSQLGrammar;
    public boolean m_supportsExtSQLGrammar;
    /**
     * URL and user name as the driver reports them; JDBC lets either be null.
     */
    public String m_url;
    public String m_userId;
    public String m_identifierQuoteString;
    public String m_searchStringEscape;
    public boolean m_catalogAtStart;
    public String m_catalogSeparator;
    public boolean m_multResultsFromExecute;
    public boolean m_multTransactions;
    public boolean m_subqueriesInIns;
    public boolean m_schemaInDML;
    public boolean m_schemaInProcedure;
    public boolean m_catalogInDML;
    public boolean m_catalogInProcedure;
    public boolean m_openStatementAcrossCommit;
    public boolean m_openStatementAcrossRollback;
    /**
     * These limits follow JDBC's convention, in which 0 means the limit is unlimited or unknown.
     */
    public int m_maxCharLiteral;
    public int m_maxColumnsInSelect;
    public int m_maxColumnsInOrderBy;
    public int m_maxConnections;
    public int m_maxStatementLen;
    public int m_maxStatements;
    public int m_maxTablesInSelect;
    /**
     * One of the java.sql.Connection TRANSACTION_ isolation constants.
     */
    public int m_defaultTransIsolation;
    

    /**
     * Any metadata call that throws SQLException aborts construction, and no partly filled object
     * is returned.
     */
    public JdbcDriverInfo(DatabaseMetaData meta) throws SQLException
    {
	// get the capabilities of the JDBC driver
	m_isReadOnly = meta.isReadOnly();
	m_supportsTransactions = meta.supportsTransactions();
	m_supportsMinSQLGrammar = meta.supportsMinimumSQLGrammar();
	m_supportsCoreSQLGrammar = meta.supportsCoreSQLGrammar();
	m_supportsExtSQLGrammar = meta.supportsExtendedSQLGrammar();
	m_url = meta.getURL();
	m_userId = meta.getUserName();
	m_identifierQuoteString = meta.getIdentifierQuoteString();
	m_searchStringEscape = meta.getSearchStringEscape();
  	m_multResultsFromExecute = meta.supportsMultipleResultSets();
	m_multTransactions = meta.supportsMultipleTransactions();

	m_catalogAtStart = meta.isCatalogAtStart();
	m_catalogSeparator = meta.getCatalogSeparator();
	m_schemaInDML = meta.supportsSchemasInDataManipulation();
	m_schemaInProcedure = meta.supportsSchemasInProcedureCalls();
	m_catalogInDML = meta.supportsCatalogsInDataManipulation();
	m_catalogInProcedure = meta.supportsCatalogsInProcedureCalls();

	m_subqueriesInIns = meta.supportsSubqueriesInIns();

	m_openStatementAcrossCommit = 
	    meta.supportsOpenStatementsAcrossCommit();
	m_openStatementAcrossRollback = 
	    meta.supportsOpenStatementsAcrossRollback();

	m_maxCharLiteral = meta.getMaxCharLiteralLength();
	m_maxColumnsInSelect = meta.getMaxColumnsInSelect();
	m_maxColumnsInOrderBy = meta.getMaxColumnsInOrderBy();
	m_maxConnections = meta.getMaxConnections();
	m_maxStatementLen = meta.getMaxStatementLength();
	m_maxStatements = meta.getMaxStatements();
	m_maxTablesInSelect = meta.getMaxTablesInSelect();
	m_defaultTransIsolation =  meta.getDefaultTransactionIsolation();
    }

    /**
     * The checks run in a fixed order: read-only, then transactions, then grammar. Only the first
     * failure is reported.
     */
    public void validateDriver() throws PvcsDriverNotCapable
    {
	// check for a read-only db
	if (m_isReadOnly==true)
	    throw new PvcsDriverNotCapable(I18n.getStr(this,"MSG_SQL_BAD_DRIVER_READONLY",
						       "The JDBC Driver specified is Read-Only!"));

	// make sure that the DB supports transactions
	if (m_supportsTransactions==false)
	    throw new PvcsDriverNotCapable(I18n.getStr(this,"MSG_SQL_BAD_DRIVER_NOTRANSACTIONS",
						       "The JDBC Driver specified does " +
						       "not support Transactions!"));
	  
	// make sure there is some minimal SqL grammar capabilities
	if (m_supportsExtSQLGrammar==false &&
		m_supportsCoreSQLGrammar==false &&
		m_supportsMinSQLGrammar==false)
	    throw  new
		PvcsDriverNotCapable(I18n.getStr(this, 
					    "MSG_SQL_BAD_DRIVER_NO_MINIMUM_SQL",
					    "The JDBC Driver specified does not support Minimum SQL!"));
    }
}
