package pvcs.vm.param;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.util.BaseProperties;

/**
 * Options object for viewing or editing a file.
 */
public class ViewEditOptions extends PvcsOptions
{
  /* query parameter constants */
  public static final String VIEW_FILE_QUERY_PARAMETER = "viewmode";

  public static final String VIEW_FILE = "view";
  public static final String VIEW_FILE_HTML = "viewhtml";
  public static final String EDIT_FILE = "edit";

  /**
   * The view, HTML view and edit flags are the only keys getPropertyNames reports, so any new
   * property must be added here as well.
   */
  protected final String[] c_keys =
  {
    VIEW_FILE,
    VIEW_FILE_HTML,
    EDIT_FILE
  };

/**
 * Constructor, create a new empty <code>ViewEditOptions</code> object.
 */
  public ViewEditOptions()
  {
    super();
  }

/**
 * Constructor, create a new <code>ViewEditOptions</code> object from a BaseProperties object.
 */
  public ViewEditOptions(BaseProperties options)
  {
    super(options);
  }

/**
 * Constructor, create a new <code>ViewEditOptions</code> object from a PvcsOptions.
 */
  public ViewEditOptions(PvcsOptions options)
  {
    super(options);
  }

/**
 * returns the set of property names used by this class
 */
  public String[] getPropertyNames()
  {
    return c_keys;
  }

/**
 * set these options given a PvcsCmdOptions object.
 */
  protected void setOptions(PvcsCmdOptions cmd_options)
  {
    // Clearing first keeps old keys from a previous command in place when the new command sets
    // fewer of them.
    clear();

    // The cast throws ClassCastException if the caller passes any other command options type.
    ViewEditCmdOptions options = (ViewEditCmdOptions)cmd_options;
    setBooleanProperty(VIEW_FILE, options.getViewFile());
    setBooleanProperty(VIEW_FILE_HTML, options.getViewFileAsHTML());
    setBooleanProperty(EDIT_FILE, options.getEditFile());
  }

  /**
   * Builds command options from the stored properties. A missing key defaults to view on, HTML
   * view off and edit off.
   */
  public PvcsCmdOptions createCmdOptions()
  {
    ViewEditCmdOptions options = new ViewEditCmdOptions();
    options.setEditFile(getBooleanPropertySafe(EDIT_FILE, false));
    options.setViewFile(getBooleanPropertySafe(VIEW_FILE, true));
    // This repeats the previous line with the same value, so it has no further effect.
    options.setViewFile(getBooleanPropertySafe(VIEW_FILE, true));
    options.setViewFileAsHTML(getBooleanPropertySafe(VIEW_FILE_HTML, false));

    return options;
  }

/**
 * Validate the contents of this object
 */
  public void validate() throws PvcsException
  {
  }
}
