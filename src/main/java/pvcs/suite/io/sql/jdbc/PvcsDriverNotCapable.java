/*
 * Exception raised when a JDBC driver lacks a needed capability.
 */
package pvcs.suite.io.sql.jdbc;

import pvcs.exception.PvcsException;

public class PvcsDriverNotCapable extends PvcsException {

  public PvcsDriverNotCapable(String detail) {
    super(detail);
  }
}
