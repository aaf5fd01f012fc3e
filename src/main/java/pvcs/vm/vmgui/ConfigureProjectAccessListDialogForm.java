/*
 * Names the container, tree and show-selected-only checkbox of the access list dialog; only the
 * tree and checkbox appear in HELPIDS.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface ConfigureProjectAccessListDialogForm extends PvcsForm
{
  public final static String ACCESS_LIST_CONTAINER = "ACCESS_LIST_CONTAINER";
  public final static String ACCESS_LIST_TREE = "ACCESS_LIST_TREE";
  public final static String SHOW_SELECTED_ONLY_CB = "SHOW_SELECTED_ONLY_CB";

  public final static String[] HELPIDS = { ACCESS_LIST_TREE, SHOW_SELECTED_ONLY_CB};
}
