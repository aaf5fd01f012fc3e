package pvcs.cmd;

/**
 * PvcsBean is intended as a base class for other PVCS-related beans.
 */
public class PvcsBean
{

  protected PvcsCmdOptions getOptions(PvcsOptions options)
  {
    return options.getOptions();
  }
  
  /**
   * createIfNull is passed on to the options object, which decides whether missing options are
   * created.
   */
  protected PvcsCmdOptions getOptions(PvcsOptions options, boolean createIfNull)
  {
    return options.getOptions(createIfNull);
  }

  protected void setOptions(PvcsOptions options, PvcsCmdOptions cmdOptions) {
	  options.setOptions(cmdOptions);
  }
  
}
