package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Interface class which defines controls found in the Configure Project Workfiles tab.  This tab
 * allows the user to configure workfile file attributes, workfile keyword expansion, and workfile
 * revision reference for an existing project.
 */
public interface ConfigureProjectWorkfilesForm extends PvcsForm
{
  /** Dialog where the user makes changes to workfile attributes. */
  public static final String ATTRIBUTES_TEXT                    = "ATTRIBUTES_TEXT";
  /** Dialog where the user makes changes to workfile keyword expansion */
  public static final String KEYWORD_TEXT                       = "KEYWORD_TEXT";
  /** Dialog where the user makes changes to workfile revision reference */
  public static final String REFERENCE_TEXT                     = "REFERENCE_TEXT";

  /**
   * Empty, so none of these controls has help attached.
   */
  public static final String HELPIDS[]                          = new String[]
  {
  };
}
