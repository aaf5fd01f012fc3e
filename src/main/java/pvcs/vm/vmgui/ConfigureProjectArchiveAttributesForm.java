/*
 * Names the controls of the project archive attributes form: the locks-per-archive group with its
 * one-lock and multi-lock choices, and the owner and access-list fields with their labels and
 * browse buttons. It also names the write-protect, auto-create and split-on-create controls.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface ConfigureProjectArchiveAttributesForm extends PvcsForm
{
  public final static String LOCKS_PER_ARCHIVE_GB = "LOCKS_PER_ARCHIVE_GB";
  public final static String ONE_LOCK_RB = "ONE_LOCK_RB";
  public final static String MULTI_LOCK_RB = "MULTI_LOCK_RB";
  public final static String OWNER_LABEL = "OWNER_LABEL";
  public final static String OWNER_EDIT = "OWNER_EDIT";
  public final static String OWNER_BROWSE = "OWNER_BROWSE";
  public final static String ACCESS_LIST_LABEL = "ACCESS_LIST_LABEL";
  public final static String ACCESS_LIST_EDIT = "ACCESS_LIST_EDIT";
  public final static String ACCESS_LIST_BROWSE = "ACCESS_LIST_BROWSE";
  public final static String WRITE_PROTECT_CB = "WRITE_PROTECT_CB";
  public final static String AUTO_CREATE_CB = "AUTO_CREATE_CB";
  public final static String SPLIT_ON_CREATE_CB = "SPLIT_ON_CREATE_CB";
  public final static String SPLIT_ON_CREATE_TEXT = "SPLIT_ON_CREATE_TEXT";

  /**
   * Left empty, so none of the controls above are listed.
   */
  public final static String[] HELPIDS = {};
}
