package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsLoginFailedException;

/**
 * Options of the switch user dialog of the web client, kept as named properties and converted
 * to and from CmdOptionsUser: the project (or the root, for a workspace) to log into again and
 * the user id and password to log in with.
 */
public class SwitchUserOptions extends PvcsOptions
{
   // True when the login is for a project with its own access database, false for the root.
   public static final String IS_PROJECT = "IS_PROJECT";

   // Entity path of the project (or root) to log into.
   public static final String PROJECT_ENTITY_PATH = "PROJECT_ENTITY_PATH";

   // The entity found at PROJECT_ENTITY_PATH.
   public static final String ENTITY = "ENTITY";

   // The name shown for the project or root.
   public static final String PROJECT_NAME = "PROJECT_NAME";

   // The user id to switch to.
   public static final String USER_ID = "USER_ID";

   // The password of that user.
   public static final String PASSWORD = "PASSWORD";

   protected static final String[] c_keys =
      {
         IS_PROJECT, PROJECT_ENTITY_PATH, ENTITY, PROJECT_NAME, USER_ID, PASSWORD
      };

   public String[] getPropertyNames()
   {
      return c_keys;
   }

   /**
    * The switch is refused when the user id is null or empty.
    */
   public void validate() throws PvcsException
   {
      String userId = getStringProperty(USER_ID);
      if ((userId == null) || (userId.length() == 0))
         throw new PvcsLoginFailedException(userId);
   }

   protected void setOptions(PvcsCmdOptions options)
   {
      clear();
      CmdOptionsUser userOptions = (CmdOptionsUser) options;
      if (userOptions.getEntity() != null)
      {
         setProperty(ENTITY, userOptions.getEntity());
         setStringProperty(PROJECT_ENTITY_PATH, userOptions.getEntity().getEntityPath());
      }
      setStringProperty(USER_ID, userOptions.getUserId());
      setStringProperty(PASSWORD, userOptions.getPassword());
   }

   protected PvcsCmdOptions createCmdOptions()
   {
      PvcsEntity entity = (PvcsEntity) getProperty(ENTITY);
      String rootPath = null;
      if (entity != null)
         rootPath = entity.getId().getLocator().getRoot().getRootPath();
      return new CmdOptionsUser(entity, rootPath,
                                getStringProperty(USER_ID), getStringProperty(PASSWORD));
   }
}
