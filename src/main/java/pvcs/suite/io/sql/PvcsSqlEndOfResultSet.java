/*
 * An exception type built with an empty message text.
 */
package pvcs.suite.io.sql;

import pvcs.exception.PvcsException;

public class PvcsSqlEndOfResultSet extends PvcsException {
  public PvcsSqlEndOfResultSet () {
    super("");
  }
}
