/*
 * Callback interface through which an implementing object is handed a PvcsTypeManager.
 */
package pvcs.suite;

public interface PvcsSetTypeManager {
public void setTypeManager(PvcsTypeManager typeMgr);
}
