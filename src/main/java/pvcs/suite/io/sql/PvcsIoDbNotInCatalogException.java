/*
 * Reports that a named object is not in the database catalog; the given name fills the {0} slot of
 * the message text.
 */
package pvcs.suite.io.sql;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

public class PvcsIoDbNotInCatalogException extends PvcsException {
  public PvcsIoDbNotInCatalogException(String name) {
    super(I18n.getStr(PvcsIoDbNotInCatalogException.class.getName(), "MSG_SQL_NOT_IN_CATALOG", "The RDBMS Catalog does not contain Schema Object: {0}", name));
  }
}
