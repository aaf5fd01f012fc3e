package pvcs.suite.io.sql.jdbc;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * Exception thrown when a jdbc URL or rootPath is malformed.
 */
public class PvcsMalformedJdbcURL extends PvcsException
{
    /**
     * Create a new PvcsMalformedJdbcURL with the specified message.
     * @param msg The specified message.
     */
    public PvcsMalformedJdbcURL(String msg) {
        super(msg);
    }

    /**
     * Used when the driver rejects a URL; the driver and URL fill {0} and {1} in the message.
     */
    public PvcsMalformedJdbcURL(String driver, String url) {
        super(I18n.getStr(PvcsMalformedJdbcURL.class.getName(),
              "MSG_SQL_MALFORMED_URL_DRIVER_DOESNT_ACCEPT_URL",
              "JDBC Driver: \"{0}\" cannot open a connection to URL: \"{1}\"",
              new Object[] {driver, url}));
    }

}
