/*
 * Signals that the connection pool has no connection to hand out, with its message looked up under
 * MSG_SQL_CONNECTION_LIST_EMPTY.
 */
package pvcs.suite.io.sql;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

public class PvcsConnectionListEmptyException extends PvcsException {
  public PvcsConnectionListEmptyException() {
    super(I18n.getStr(PvcsConnectionListEmptyException.class.getName(), "MSG_SQL_CONNECTION_LIST_EMPTY", "There are no available Connections in the Connection pool!"));
  }
}
