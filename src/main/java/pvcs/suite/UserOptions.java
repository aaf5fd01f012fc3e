package pvcs.suite;

/**
*  Used to store user options. The option keys are defined as public static
*  strings. All of the property names strings are also included in the array
*  c_keys which is returned by the getPropertyNames() method.
*/
public class UserOptions extends pvcs.cmd.PvcsOptions
{
   public static final String ITEMS_PER_PAGE = "ITEMS_PER_PAGE";
   public static final String DELETE_WORKFILE_AFTER_CHECKIN = "DELETE_WORKFILE_AFTER_CHECKIN";
   public static final String GET_READ_ONLY_REVISION = "GET_READ_ONLY_REVISION";
   public static final String IF_WORKFILE_EXISTS = "IF_WORKFILE_EXISTS";
   public static final String INCLUDE_SUBPROJECTS = "INCLUDE_SUBPROJECTS";
   public static final String NEWERTHAN_WORKFILE = "NEWERTHAN_WORKFILE";
   public static final String AUTO_DISMISS_RESULTS= "AUTO_DISMISS_RESULTS";
   public static final String DELIMITER = "DELIMITER";
   public static final String USE_WINDOWS_ASSOCIATIONS = "USE_WINDOWS_ASSOCIATIONS";
   public static final String EDITOR_LOCATION = "EDITOR_LOCATION";
	
   /**
    * Order and contents are returned as-is by getPropertyNames; a new key constant must be added
    * here too.
    */
   protected static final String[] c_keys =
      {
         ITEMS_PER_PAGE,DELETE_WORKFILE_AFTER_CHECKIN,GET_READ_ONLY_REVISION,IF_WORKFILE_EXISTS,
         INCLUDE_SUBPROJECTS,NEWERTHAN_WORKFILE,AUTO_DISMISS_RESULTS,
         DELIMITER,USE_WINDOWS_ASSOCIATIONS,EDITOR_LOCATION
      };

   /**
    * The shared static array is returned, so callers that change it change it for all instances.
    */
   public String[] getPropertyNames()
   {
      return c_keys;
   }
    
  public void validate() throws pvcs.exception.PvcsException
  {
    // A missing or unparsable value defaults to -1 and so fails too; only values of 1 or more
    // pass.
    if( getIntPropertySafe(ITEMS_PER_PAGE, -1) < 1 ) 
    {
        throw new pvcs.exception.PvcsException( pvcs.i18n.I18n.getStr( this, "ITEMS_PER_PAGE_MESSAGE",
                                                "Please enter a value greater than 0 for the 'Number of items per page field'" ),
                                                1 );
    }
  }

   protected void setOptions(pvcs.cmd.PvcsCmdOptions opts)
   {
   	// No options that are interesting.
   }

	/**
	 * Returning null means no command options object backs these settings.
	 */
	protected pvcs.cmd.PvcsCmdOptions createCmdOptions()
	{
		// Passing these options as command options is not supported.
		return null;
	}
}
