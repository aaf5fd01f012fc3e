/*
 * Names the controls of the allow/disallow form: container, list, show-directives checkbox and
 * text. All except the container appear in HELPIDS.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface ConfigureProjectAllowDisallowForm extends PvcsForm
{
  public final static String ALLOW_DISALLOW_CONTAINER = "ALLOW_DISALLOW_CONTAINER";
  public final static String ALLOW_DISALLOW_LIST = "ALLOW_DISALLOW_LIST";
  public final static String SHOW_DIRECTIVES_CB = "SHOW_DIRECTIVES_CB";
  public final static String ALLOW_DISALLOW_TEXT = "ALLOW_DISALLOW_TEXT";

  public final static String[] HELPIDS = { ALLOW_DISALLOW_LIST, SHOW_DIRECTIVES_CB, ALLOW_DISALLOW_TEXT };
}
