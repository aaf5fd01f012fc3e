package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;
import pvcs.util.BaseProperties;

/**
 * WorkspaceNew options.
 *
 **/
public class OptionsWorkspace extends PvcsOptions
{
    /**
     * DIALOG_TITLE.
     */
   public static final String DIALOG_TITLE = "DIALOG_TITLE";

    /**
     * WORKSPACE.
     */
   public static final String WORKSPACE = "WORKSPACE";

    /**
     * DEFAULT.
     */
   public static final String DEFAULT = "DEFAULT";

    /**
     * PRIVATE.
     */
   public static final String PRIVATE = "PRIVATE";

    /**
     * PRIVATE_PARENT.
     */
   public static final String PRIVATE_PARENT = "PRIVATE_PARENT";

    /**
     * Keys.
     */
   protected static final String[] c_keys =
   {
      WORKSPACE,
      DIALOG_TITLE,
      DEFAULT,
      PRIVATE_PARENT,
      PRIVATE,
   };

    /**
     * Constructor.
     */
   public OptionsWorkspace()
   {
      super();
   }// end of constructor()

    /**
     * Constructor.
     * @param p_props -
     */
   public OptionsWorkspace(final BaseProperties p_props)
   {
      super(p_props);
   }// end of constructor()

    /**
     * Constructor.
     * @param p_cmdOptions -
     */
   protected OptionsWorkspace(final PvcsCmdOptions p_cmdOptions)
   {
      super(p_cmdOptions);
   }// end of constructor()

    /**
     * Get Property names.
     * @return Property names
     */
   public String[] getPropertyNames()
   {
      return c_keys;
   }// end of getPropertyNames()

    /**
     * Validate.
     * @exception PvcsException A PVCS specific exception
     */
   public void validate()
      throws PvcsException
   {
      final String workspaceName = getStringPropertySafe(WORKSPACE);
      // Both null and empty names are rejected before any command options are built.
      if (workspaceName == null
          || workspaceName.equals(""))
      {
         throw new PvcsException(I18n.getStr(this, "EMPTY_WORKSPACE_NAME_ERROR",
               "No Workspace Name - A workspace name must be given"));
      }
   }// end of validate()

    /**
     * Set command specific options.
     * @param p_cmdOptions Command Options
     */
   protected void setOptions(final PvcsCmdOptions p_cmdOptions)
   {
      // No values are carried over from the command options; the properties simply start empty.
      clear();
   }// end of setOptions()

    /**
     * Create CmdOptionsWorkspace.
     * @return New CmdOptionsWorkspace
     */
   protected PvcsCmdOptions createCmdOptions()
   {
      // Only the workspace name comes from the properties; root name and location are always null.
      final CmdOptionsWorkspace options =
         new CmdOptionsWorkspace(
                     null,  // no scmRootName for pvcs
                     getStringPropertySafe(WORKSPACE),
                     null); // no location for workspaces in pvcs
      // DEFAULT defaults to false when unset, so the workspace is not made initial.
      options.setAsInitial(getBooleanPropertySafe(DEFAULT, false));
      if (getBooleanPropertySafe(PRIVATE, false))
      {
         // A missing or false PRIVATE yields type 0, a public workspace; PRIVATE_PARENT is not
         // consulted here.
         options.setWorkspaceType(CmdOptionsWorkspace.USER_WORKSPACE); // private workspace
      }
      else
      {
         options.setWorkspaceType(CmdOptionsWorkspace.PUBLIC_WORKSPACE); // public workspace
      }
      return options;
   }// end of createCmdOptions()

}// end of class
