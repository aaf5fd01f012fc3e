/*
 * Holds the settings for one archive import as a mutable bean that is filled in, copied and
 * printed by the command layer. The no-argument constructor passes defaults into the full
 * constructor: no container, filter or directory, recursion and copying off, both overwrite modes
 * 0, the undefined-suffix mode 2, both reporting switches on and no nested check-out options. The
 * three integer modes accept only 0, 1 or 2 through their setters, which throw
 * IllegalArgumentException with a localized message for anything else. clone() rebuilds an
 * instance through the full constructor, and toString() writes every field on its own line for
 * diagnostics.
 */
package pvcs.vm;

import pvcs.i18n.I18n;
import pvcs.suite.PvcsContainer;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.VmCmdOptions;

/**
 * Options bean class used with the ImportArchives command.
 */
public class ImportArchivefilesCmdOptions extends VmCmdOptions
{
   /**
    * Target container for the import; ImportArchivesCmd.invoke sets it to the current project's
    * container before running the command.
    */
   protected PvcsContainer              m_parentContainer = null;
   protected String                     m_fileNameFilter = null;
   /**
    * Turned on by the -z flag; ImportArchivesCmd.validateArgs passes it to FileSystemIterator and
    * uses it to reject recursive imports from above the archive directory.
    */
   protected boolean                    m_recurseDirectories = false;
   /**
    * Turned on by the -c flag.
    */
   protected boolean                    m_copyFilesToProjectLocation = false;

   /**
    * Overwrite mode restricted to 0, 1 or 2 by its setter; ImportArchivesCmd.importArchives resets
    * it to 0 before every import, as it does the archive mode below.
    */
   protected int                        m_overwriteExistingEntities = 0;
   protected int                        m_overwriteExistingArchives = 0;
   /**
    * Defaults to 2 in both the field initializer and the no-argument constructor, so both paths
    * give the same starting value.
    */
   protected int                        m_acceptUndefinedArchiveSuffixes = 2;

   /**
    * Cleared by the -qw flag.
    */
   protected boolean                    m_reportExistingEntities = true;
   /**
    * Cleared by the -qc flag.
    */
   protected boolean                    m_reportExistingArchives = true;

   /**
    * Nested options that clone() copies through their own clone();
    * ImportArchivesCmd.importArchives sets this to null before importing.
    */
   protected CheckOutCmdOptions         m_checkOutCmdOptions = null;

   protected String                     m_topLevelArchiveDirectory = null;

   /**
    * Creates an ImportArchivefilesCmdOptions instance with default values.
    */
   public ImportArchivefilesCmdOptions()
   {
      // Argument order matches the full constructor, so the literals map to container, filter,
      // recurse, copy, entity overwrite, archive overwrite, undefined suffixes, the two reporting
      // switches, check-out options and directory.
      this( null, null, false, false, 0, 0, 2, true, true, null, null );
   }

   /**
    * Creates an ImportArchivefilesCmdOptions instance with the specified values.
    */
   public ImportArchivefilesCmdOptions(
       PvcsContainer        parentContainer
      , String              fileNameFilter
      , boolean             recurseDirectories
      , boolean             copyFilesToProjectLocation
      , int                 overwriteExistingEntities
      , int                 overwriteExistingArchives
      , int                 acceptUndefinedArchiveSuffixes
      , boolean             reportExistingEntities
      , boolean             reportExistingArchives
      , CheckOutCmdOptions  checkOutCmdOptions
      , String              topLevelArchiveDirectory )
   {
      // Values are stored directly, without the 0 to 2 range check that the integer setters apply.
      m_parentContainer = parentContainer;
      m_fileNameFilter = fileNameFilter;
      m_recurseDirectories = recurseDirectories;
      m_copyFilesToProjectLocation = copyFilesToProjectLocation;
      m_overwriteExistingEntities = overwriteExistingEntities;
      m_overwriteExistingArchives = overwriteExistingArchives;
      m_acceptUndefinedArchiveSuffixes = acceptUndefinedArchiveSuffixes;
      m_reportExistingEntities = reportExistingEntities;
      m_reportExistingArchives = reportExistingArchives;
      m_checkOutCmdOptions = checkOutCmdOptions;
      m_topLevelArchiveDirectory = topLevelArchiveDirectory;

   }

   /**
    * Gets the parentContainer property.
    */
   public PvcsContainer getParentContainer()
   {
      return m_parentContainer;
   }

   /**
    * Sets the parentContainer property.
    */
   public void setParentContainer( PvcsContainer containerValue )
   {
      m_parentContainer = containerValue;
   }

   /**
    * Gets the fileNameFilter property.
    */
   public String getFileNameFilter()
   {
      return m_fileNameFilter;
   }

   /**
    * Sets the fileNameFilter property.
    */
   public void setFileNameFilter( String fileNameFilterValue )
   {
      m_fileNameFilter = fileNameFilterValue;
   }

   /**
    * Get the recurseDirectories property.
    */
   public boolean getRecurseDirectories()
   {
      return m_recurseDirectories;
   }

   /**
    * Sets the recurseDirectories property.
    */
   public void setRecurseDirectories( boolean recurseDirectoriesValue )
   {
      m_recurseDirectories = recurseDirectoriesValue;
   }

   /**
    * Gets the copyFilesToProjectLocation property.
    */
   public boolean getCopyFilesToProjectLocation()
   {
      return m_copyFilesToProjectLocation;
   }

   /**
    * Sets the copyFilesToProjectLocation property.
    */
   public void setCopyFilesToProjectLocation( boolean copyFilesToProjectLocationValue )
   {
      m_copyFilesToProjectLocation = copyFilesToProjectLocationValue;
   }

   /**
    * Gets the overwriteExistingEntities property.
    */
   public int getOverwriteExistingEntities()
   {
      return m_overwriteExistingEntities;
   }

   /**
    * Sets the overwriteExistingEntities property.
    */
   public void setOverwriteExistingEntities( int overwriteExistingEntitiesValue )
   {
      // Only the three values 0, 1 and 2 are accepted; for example 3 or -1 leaves the field
      // unchanged and throws.
      if( overwriteExistingEntitiesValue == 0
         || overwriteExistingEntitiesValue == 1
         || overwriteExistingEntitiesValue == 2 )
      {
         m_overwriteExistingEntities = overwriteExistingEntitiesValue;
      }
      else
      {
         // I18n.getStr looks up the message key for this object and falls back to the given
         // English text.
         throw new IllegalArgumentException( I18n.getStr(
             this
            , "MSG_INVALID_OVERWRITE_EXISTING_ENTITIES_ERRORS_OPTION"
            , "invalid value for overwrite existing entities Errors" ) );
      }
   }

   /**
    * Gets the overwriteExistingArchives property.
    */
   public int getOverwriteExistingArchives()
   {
      return m_overwriteExistingArchives;
   }

   /**
    * Sets the overwriteExistingArchives property.
    */
   public void setOverwriteExistingArchives( int overwriteExistingArchivesValue )
   {
      // Same 0 to 2 range check as the entity mode, with its own message key.
      if( overwriteExistingArchivesValue == 0
         || overwriteExistingArchivesValue == 1
         || overwriteExistingArchivesValue == 2 )
      {
         m_overwriteExistingArchives = overwriteExistingArchivesValue;
      }
      else
      {
         throw new IllegalArgumentException( I18n.getStr(
             this
            , "MSG_INVALID_OVERWRITE_EXISTING_ARCHIVES_ERRORS_OPTION"
            , "invalid value for overwrite existing archives Errors" ) );
      }
   }

   /**
    * Gets the acceptUndefinedArchiveSuffixes property.
    */
   public int getAcceptUndefinedArchiveSuffixes()
   {
      return m_acceptUndefinedArchiveSuffixes;
   }

   /**
    * Sets the acceptUndefinedArchiveSuffixes property.
    */
   public void setAcceptUndefinedArchiveSuffixes( int acceptUndefinedArchiveSuffixesValue )
   {
      // Same 0 to 2 range check, so the default of 2 is the highest allowed value.
      if( acceptUndefinedArchiveSuffixesValue == 0
         || acceptUndefinedArchiveSuffixesValue == 1
         || acceptUndefinedArchiveSuffixesValue == 2 )
      {
         m_acceptUndefinedArchiveSuffixes = acceptUndefinedArchiveSuffixesValue;
      }
      else
      {
         throw new IllegalArgumentException( I18n.getStr(
             this
            , "MSG_INVALID_ACCEPT_UNDEFINED_ARCHIVESUFFIX_OPTION"
            , "invalid value for accept undefined archivesuffix" ) );
      }
   }

   /**
    * Gets the reportExistingEntities property.
    */
   public boolean getReportExistingEntities()
   {
      return m_reportExistingEntities;
   }

   /**
    * Sets the reportExistingEntities property.
    */
   public void setReportExistingEntities( boolean reportExistingEntitiesValue )
   {
      m_reportExistingEntities = reportExistingEntitiesValue;
   }

   /**
    * Gets the reportExistingArchives property.
    */
   public boolean getReportExistingArchives()
   {
      return m_reportExistingArchives;
   }

   /**
    * Sets the reportExistingArchives property.
    */
   public void setReportExistingArchives( boolean reportExistingArchivesValue )
   {
      m_reportExistingArchives = reportExistingArchivesValue;
   }

   /**
    * Gets the checkOutCmdOptions property.
    */
   public CheckOutCmdOptions getCheckOutCmdOptions()
   {
      return m_checkOutCmdOptions;
   }

   /**
    * Sets the checkOutCmdOptions property.
    */
   public void setCheckOutCmdOptions( CheckOutCmdOptions checkOutCmdOptionsValue )
   {
      m_checkOutCmdOptions = checkOutCmdOptionsValue;
   }

   /**
    * Gets the topLevelArchiveDirectory attribute.
    * @return the topLevelArchiveDirectory attribute
    */
   public String getTopLevelArchiveDirectory()
   {
      return m_topLevelArchiveDirectory;
   }

   /**
    * Sets the topLevelArchiveDirectory attribute.
    * @param dirname the top level archive directory
    */
   public void setTopLevelArchiveDirectory( String dirname )
   {
      m_topLevelArchiveDirectory = dirname;
   }

   /**
    * Returns the clone of the instance.
    */
   public synchronized Object clone()
   {
      // Scalars and strings are copied by value or shared immutable reference, the container
      // reference is shared between both instances, and non-null check-out options are replaced by
      // the result of their own clone() so the copy does not hold the same nested object.
      return new ImportArchivefilesCmdOptions(
          m_parentContainer
         , m_fileNameFilter
         , m_recurseDirectories
         , m_copyFilesToProjectLocation
         , m_overwriteExistingEntities
         , m_overwriteExistingArchives
         , m_acceptUndefinedArchiveSuffixes
         , m_reportExistingEntities
         , m_reportExistingArchives
         , ( m_checkOutCmdOptions == null ? null : ( CheckOutCmdOptions )( m_checkOutCmdOptions.clone() ) )
         , m_topLevelArchiveDirectory );
   }

    /**
     * Returns the string value of the instance.
     */
   public String toString()
   {
      // Each field becomes a name = value line ending in a comma, including the last one, before
      // the closing parenthesis; a null check-out object prints as the word null.
      return( new StringBuffer()
         .append( this.getClass().getName() )
         .append( "(\n" )
         .append( "parentContainer = " ).append( m_parentContainer ).append( ",\n" )
         .append( "fileNameFilter = " ).append( m_fileNameFilter ).append( ",\n" )
         .append( "recurseDirectories = " ).append( m_recurseDirectories ).append( ",\n" )
         .append( "copyFilesToProjectLocation = " ).append( m_copyFilesToProjectLocation ).append( ",\n" )
         .append( "overwriteExistingEntities = " ).append( m_overwriteExistingEntities ).append( ",\n" )
         .append( "overwriteExistingArchives = " ).append( m_overwriteExistingArchives ).append( ",\n" )
         .append( "acceptUndefinedArchiveSuffixes = " ).append( m_acceptUndefinedArchiveSuffixes ).append( ",\n" )
         .append( "reportExistingEntities = " ).append( m_reportExistingEntities ).append( ",\n" )
         .append( "reportExistingArchives = " ).append( m_reportExistingArchives ).append( ",\n" )
         .append( "checkOutCmdOptions = " ).append( m_checkOutCmdOptions ==null? "null" : m_checkOutCmdOptions.toString() ).append( ",\n" )
         .append( "topLevelArchiveDirectory = " ).append( m_topLevelArchiveDirectory ).append( ",\n" )
         .append( ")\n" )
         .toString() );
   }
}
