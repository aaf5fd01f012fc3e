package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsLoginFailedException;

/**
 * Login options kept as named string properties and converted to and from CmdOptionsRoot.
 */
public class LoginRootOptions extends PvcsOptions
{
   public String[] getPropertyNames()
   {
      return (c_keys);
   }


   /**
    * Login is refused when the user id is null or empty. No other property is checked.
    */
   public void validate() throws PvcsException
   {
      boolean bad = false;
      String  userId;
      userId = getStringProperty(USER_ID);
      if ((userId == null) || (userId.length() == 0))
         bad = true;

      if (bad)
         throw new PvcsLoginFailedException(userId);
   }

   protected void setOptions(PvcsCmdOptions options)
   {
      // Properties from an earlier setOptions are cleared first, so values missing from the new
      // options do not survive.
      clear();
      // The options must be a CmdOptionsRoot; any other type throws ClassCastException.
      CmdOptionsRoot rootOptions = (CmdOptionsRoot) options;
      setStringProperty(ROOT_NAME, rootOptions.getRootName());
      setStringProperty(ROOT_PATH, rootOptions.getRootPath());
      setStringProperty(USER_ID, rootOptions.getUserId());
      setStringProperty(PASSWORD, rootOptions.getPassword());
   }


   protected PvcsCmdOptions createCmdOptions()
   {
      return (new CmdOptionsRoot(getStringProperty(ROOT_NAME), getStringProperty(ROOT_PATH),
                                 getStringProperty(USER_ID), getStringProperty(PASSWORD)));
   }


   // This is the name associated with the project root
   public static final String PROJECT_NAME = "PROJECT_NAME";


   // This is the user Id for this project root
   public static final String USER_ID = "USER_ID";


   // This is the password for this project root
   public static final String PASSWORD = "PASSWORD";


   // This is the REAL name of the project root
   public static final String ROOT_NAME = "ROOT_NAME";


   // This is the location of the data store for this project root
   public static final String ROOT_PATH = "ROOT_PATH";


   // This is the compression level to use.
   public static final String COMPRESSION_LEVEL = "COMPRESSION_LEVEL";


   // Enable or disable PVCS compression diagnostic messages.
   public static final String COMPRESSION_DIAGNOSTICS = "COMPRESSION_DIAGNOSTICS";


   /**
    * The two compression keys are left out, so getPropertyNames does not report them.
    */
   protected static final String[] c_keys =
   {
      PROJECT_NAME,
      USER_ID,
      PASSWORD,
      ROOT_NAME,
      ROOT_PATH
   };
}
