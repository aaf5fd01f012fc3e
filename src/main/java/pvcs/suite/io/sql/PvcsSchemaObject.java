/*
 * Names a schema object by catalog, schema and object name.
 */
package pvcs.suite.io.sql;

public interface PvcsSchemaObject {

  public String getCatalogName();

  public String getSchemaName();
  public String getName();

}
