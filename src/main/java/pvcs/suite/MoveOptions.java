package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.util.BaseProperties;
import pvcs.util.MixedFilePath;

/**
 * Options for the MoveCmd.
 *
 *
 **/
public class MoveOptions extends PvcsOptions
{
    /**
     * SOURCE.
     */
   public static final String SOURCE = "SOURCE";

    /**
     * DESTINATION.
     */
   public static final String DESTINATION = "DESTINATION";

    /**
     * DIALOG_TITLE.
     */
   public static final String DIALOG_TITLE = "DIALOG_TITLE";

    /**
     * Keys.
     */
   protected static final String[] c_keys =
   {
      SOURCE,
      DESTINATION,
   };

    /**
     * Constructor.
     */
   public MoveOptions()
   {
      super();
   }// end of constructor()

    /**
     * Constructor.
     * @param p_props -
     */
   public MoveOptions(final BaseProperties p_props)
   {
      super(p_props);
   }// end of constructor()

    /**
     * Constructor.
     * @param p_cmdOptions -
     */
   protected MoveOptions(final PvcsCmdOptions p_cmdOptions)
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
     * @throws PvcsException - A PVCS specific exception
     */
   public void validate()
      throws PvcsException
   {
      final String source = getStringPropertySafe(SOURCE);
      final String destination = getStringPropertySafe(DESTINATION);
      // An empty destination is rejected here, before any path comparison, so the same-path check
      // below never sees a blank destination.
      if (destination == null
          || destination.length() == 0)
      {
         throw new MoveNoDestinationException();
      }
      // A missing source skips the same-path check; trailing slashes are stripped first so "a/b/"
      // and "a/b" count as the same path.
      if (source != null
          && MixedFilePath.samePath(
                MixedFilePath.stripTrailingSlash(source),
                MixedFilePath.stripTrailingSlash(destination)))
      {
         throw new CopyMoveDestinationSameAsSourceException();
      }
   }// end of validate()

    /**
     * Set command specific options.
     * @param p_cmdOptions - Command Options
     */
   protected void setOptions(final PvcsCmdOptions p_cmdOptions)
   {
      // Properties are cleared first, so only the destination survives from the command options;
      // the source is not carried over.
      clear();
      setStringProperty(DESTINATION, ((MoveCmdOptions)p_cmdOptions).getDestination());
   }// end of setOptions()

    /**
     * Create MoveCmdOptions.
     * @return New MoveCmdOptions
     */
   protected PvcsCmdOptions createCmdOptions()
   {
      final MoveCmdOptions options = new MoveCmdOptions();
      // Only the destination is copied back; the source is not part of the command options.
      options.setDestination(getStringPropertySafe(DESTINATION));
      return options;
   }// end of createCmdOptions()

}// end of class
