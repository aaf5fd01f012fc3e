/*
 * Names the controls of the project access database form: the database label, edit and browse
 * fields, the new and copy buttons with their group, and the security checkbox. HELPIDS is empty,
 * so none of these are listed.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface ConfigureProjectAccessDatabaseForm extends PvcsForm
{
  public final static String ACCESSDB_LABEL = "ACCESSDB_LABEL";
  public final static String ACCESSDB_EDIT  = "ACCESSDB_EDIT";
  public final static String ACCESSDB_BROWSE = "ACCESSDB_BROWSE";

  public final static String BUTTON_GB = "BUTTON_GB";
  public final static String NEW_ACCESSDB_BUTTON = "NEW_ACCESSDB_BUTTON";
  public final static String COPY_ACCESSDB_BUTTON = "COPY_ACCESSDB_BUTTON";

  public final static String ENABLE_SECURITY_CB = "ENABLE_SECURITY_CB";

  public final static String[] HELPIDS = { };

}
