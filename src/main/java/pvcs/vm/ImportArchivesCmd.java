/*
 * Provides the ImportArchives command, which adds versioned files from archive locations to the
 * current project. The constructor registers four argument-free flags with their help texts, and
 * getNewCmdArgs installs an ImportArchivefilesCmdOptions object. processArg and validateArgs then
 * fill that object and rewrite the selection into absolute paths, so getNewCmdArgs must run before
 * either of them. invoke checks the add-files privilege, sets the parent container and calls
 * importArchives. importArchives wraps the cmd-set import in beginCommand/endCommand and attaches
 * a listener that prints each imported entity name to the caller's session output. Every localized
 * string lookup shares the lazily cached importArchivesCmdClass, which loadClass fills.
 */
package pvcs.vm;

import pvcs.cmd.BaseCmdResultListener;
import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdArgs;
import pvcs.cmd.CmdContext;
import pvcs.cmd.PvcsCmdArgMissingException;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdEvent;
import pvcs.cmd.PvcsCmdInvalidFlagException;
import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsCmdUnnecessaryArgException;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsListenerException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.io.file.FileSystemIterator;
import pvcs.io.file.PvcsFile;
import pvcs.suite.PvcsEntity;
import pvcs.suite.SuiteCmd;
import pvcs.suite.SuiteCmdArgs;
import pvcs.util.ArrayBean;
import pvcs.util.FMatch;
import pvcs.util.MixedFilePath;
import pvcs.util.StringUtil;
import pvcs.util.WhichOS;
import pvcs.vm.param.VmPrivileges;

/**
 * Implements the ImportArchives command line interface command.
 */
public class ImportArchivesCmd extends SuiteCmd
{
   /**
    * Lazily cached Class object used as the lookup key for every I18n string in this class;
    * whichever expression first finds it null fills it through loadClass, and later expressions
    * reuse it.
    */
   static Class importArchivesCmdClass;

   /**
    * Localized command name, passed to the superclass constructor and to beginCommand as the name
    * of the running command.
    */
   public static final String CMD_NAME = I18n.getStr( importArchivesCmdClass == null? (importArchivesCmdClass = loadClass( "pvcs.vm.ImportArchivesCmd" )) : importArchivesCmdClass, "IMPORT_ARCHIVES_CMD_NAME", "ImportArchives" );

   public static final String CMD_SUMMARY
      = I18n.getStr( importArchivesCmdClass == null? (importArchivesCmdClass = loadClass( "pvcs.vm.ImportArchivesCmd" )) : importArchivesCmdClass, "IMPORT_ARCHIVES_CMD_SUMMARY", new StringBuffer()
         .append( "ImportArchives - Adds versioned files to a project database or project from" ).append( S.CR )
         .append( "    an archive location you specify. You can add a directory tree, a single" ).append( S.CR )
         .append( "    directory, or individual files. When you add directories, the PCLI" ).append( S.CR )
         .append( "    creates a project with the same name as each directory, and versioned" ).append( S.CR )
         .append( "    files are added to the projects." )
         .toString() );

   public static final String CMD_SYNTAX
      = I18n.getStr( importArchivesCmdClass == null? (importArchivesCmdClass = loadClass( "pvcs.vm.ImportArchivesCmd" )) : importArchivesCmdClass, "IMPORT_ARCHIVES_CMD_SYNTAX", new StringBuffer()
         .append( "Syntax: ImportArchives [<options>] <archive_directory> | <archive_file>..." ).append( S.CR )
         .append( "  Where:" ).append( S.CR )
         .append( "  <archive_directory> specifies the directory that contains the archive" ).append( S.CR )
         .append( "    files to import." ).append( S.CR )
         .append( "  <archive_file> specifies the names of the individual archives to import." )
         .toString() );

   /**
    * Argument codes attached to the four flags in the constructor; processArg switches on these
    * same values to decide which option setter to call.
    */
   public static final int COPY = 2001;
   public static final int QUIET_VI_EXISTS = 2002;
   public static final int QUIET_ARCHIVE_EXISTS = 2003;
   public static final int INCLUDE_SUBDIRS = 2004;

   /**
    * Creates an ImportArchivesCmd instance and registers its flags.
    */
   public ImportArchivesCmd()
   {
      // Name, summary and syntax are resolved once in the static initializers, so every instance
      // shares the same localized texts.
      super( CMD_NAME, CMD_SUMMARY, CMD_SYNTAX );

      // Each flag is declared ARG_NONE, so it takes no parameter; its help string is added
      // immediately after it.
      addFlag( new CmdArgType( "c", CmdArgType.ARG_NONE, COPY ) );
      addHelpString( I18n.getStr( importArchivesCmdClass == null? (importArchivesCmdClass = loadClass( "pvcs.vm.ImportArchivesCmd" )) : importArchivesCmdClass, "HELP_COPY", new StringBuffer()
         .append( "  -c                Copies the archives to the project archive location, but" ).append( S.CR )
         .append( "                      does not copy the versioned file if it already exists." )
         .toString() ) );

      addFlag( new CmdArgType( "qc", CmdArgType.ARG_NONE, QUIET_ARCHIVE_EXISTS ) );
      addHelpString( I18n.getStr( importArchivesCmdClass == null? (importArchivesCmdClass = loadClass( "pvcs.vm.ImportArchivesCmd" )) : importArchivesCmdClass, "HELP_QUIET_ARCHIVE_EXISTS", new StringBuffer()
         .append( "  -qc               Do not show a warning if archive already exists while" ).append( S.CR )
         .append( "                      copying.  This flag is only relevant when used with" ).append( S.CR )
         .append( "                      the -c option." )
         .toString() ) );

      addFlag( new CmdArgType( "qw", CmdArgType.ARG_NONE, QUIET_VI_EXISTS ) );
      addHelpString( I18n.getStr( importArchivesCmdClass == null? (importArchivesCmdClass = loadClass( "pvcs.vm.ImportArchivesCmd" )) : importArchivesCmdClass, "HELP_QUIET_VI_EXISTS", new StringBuffer()
         .append( "  -qw               Do not show a warning if the versioned item already" ).append( S.CR )
         .append( "                      exists.  The versioned item will not be overwritten." )
         .toString() ) );

      addFlag( new CmdArgType( "z", CmdArgType.ARG_NONE, INCLUDE_SUBDIRS ) );
      addHelpString( I18n.getStr( importArchivesCmdClass == null? (importArchivesCmdClass = loadClass( "pvcs.vm.ImportArchivesCmd" )) : importArchivesCmdClass, "HELP_INCLUDE_SUBDIRS_IMPORT", "  -z                Include archives in subdirectories." ) );
   }

   /**
    * Appends the quoted and stripped name to the selections stored in the arguments of the specified <code>CmdContext</code>.
    */
    protected void appendSelection( CmdContext cmdContext, String name )
    {
      // The raw name goes through StringUtil.quoteAndStrip before it reaches the argument
      // selection, so callers pass the name unprocessed.
      String selection = StringUtil.quoteAndStrip( name, null );
      cmdContext.m_cmdArgs.appendSelection( selection );
    }

   /**
    * Imports the archives specified in the selection set into the container
    * specified in the options and prints the name of each new entity.
    * Executes the command immediately and blocks until the command is completed.
    */
   public String importArchives(
       ImportArchivefilesCmdOptions options
      , PvcsSelectionSet selectionSet )
           throws PvcsCmdArgRequiredException, Exception
   {
      Object result = null;

      // The cast to VmCmdSet is needed for getThreadListenerAdapter and importArchivefiles, which
      // the listener registration and the import call below use.
      VmCmdSet localCmdSet = ( VmCmdSet )getCmdSet();
      // Captured as a final local so the anonymous listener can use it; the listener writes output
      // and tags events with this session id rather than any other session's.
      final Long sessionId = localCmdSet.getSystem().getSession().getId();

      // Paired with endCommand in the outer finally, so the command is closed even if listener
      // setup or the import throws.
      PvcsCmdEvent pvcsCmdEvent = getCmdSet().beginCommand( CMD_NAME, options, selectionSet );

      try
      {
         // listener that prints the name of each imported entity

         BaseCmdResultListener resultListener = new BaseCmdResultListener( getSystem() )
         {
            // Prints one line per successful result: the entity's name when the source is a
            // PvcsEntity, otherwise the source's toString, e.g. a string source is printed as it
            // is.
            public void reportSuccess( PvcsCmdResultEvent event )
            {
               Object source = event.getSource();
               String entityName = null;

               if( source instanceof PvcsEntity )
               {
                  entityName = ( ( PvcsEntity )source ).getName();
               }
               else
               {
                  entityName = source.toString();
               }

               getOut( sessionId ).println( entityName );
            }

            // Stamps the session id on the event before base handling, so the error is shown on
            // this session's output.
            public void exceptionOccurred( PvcsCmdResultEvent exceptionEvent )
               throws PvcsListenerException
            {
               // set the session on the event to be displayed!
               exceptionEvent.setSessionId( sessionId );
               super.exceptionOccurred( exceptionEvent );
            }

            // Same session tagging as for exceptions, applied to result events before the base
            // class handles them.
            public void resultAvailable( PvcsCmdResultEvent resultsEvent )
            {
               // set the session on the event to be displayed!
               resultsEvent.setSessionId( sessionId );
               super.resultAvailable( resultsEvent );
            }
         };

         try
         {
            // add to the cmd set

            localCmdSet.getThreadListenerAdapter().addCmdResultListener( resultListener );

            // import the archive files

            options.setOverwriteExistingArchives( 0 );
            // Together with the archive setting just above, both overwrite modes are forced to 0
            // and the check-out options are cleared on every call, replacing whatever the caller
            // put in the options.
            options.setOverwriteExistingEntities( 0 );
            options.setCheckOutCmdOptions( null );

            // Runs the import on this thread; results reach resultListener only while it is
            // registered, and the inner finally removes it so a failed import does not leave it
            // attached to the adapter.
            localCmdSet.importArchivefiles( options, selectionSet );

         }
         finally
         {
            // make sure we remove the listener from the cmd set!
            localCmdSet.getThreadListenerAdapter().removeCmdResultListener( resultListener );
         }

      }
      finally
      {
         getCmdSet().endCommand( pvcsCmdEvent );
      }

      return( ( String )result );
   }

   /**
    * Implementation of the invoke method.
    * Calls <code>importArchives(options,selection)</code>
    */
   public Object invoke( CmdArgs args )
      throws PvcsCmdArgRequiredException, PvcsWrappedException
   {
      try
      {
         // The privilege check runs before the parent container is set, so if hasPrivilege throws,
         // the options are left unchanged and the exception reaches the catch blocks below.
         PvcsEntity project = getCurrentProject( ( SuiteCmdArgs )args );
         // check privilege on project
         hasPrivilege( project, VmPrivileges.ADD_FILES_TO_FOLDER );

         ( ( ImportArchivefilesCmdOptions )args.getOptions() ).setParentContainer( project.getPvcsContainer() );

         // now call the command
         return importArchives( ( ImportArchivefilesCmdOptions )args.getOptions(), args.getSelection() );
      }
      catch( PvcsCmdArgRequiredException e )
      {
         // Missing-argument errors are rethrown as they are; every other exception goes to
         // wrapCmdSpecificException, and null is returned only if that call returns normally.
         throw e;
      }
      catch( Exception e )
      {
         wrapCmdSpecificException( e );
         return( null );
      }
   }

   /**
    * Creates the command arguments with default import options.
    */
   protected CmdArgs getNewCmdArgs()
   {
      // Replaces the base options with ImportArchivefilesCmdOptions; processArg, validateArgs and
      // invoke all cast to this type, so the cast would fail without this step.
      CmdArgs newCmdArgs = super.getNewCmdArgs();
      newCmdArgs.setOptions( new ImportArchivefilesCmdOptions() );
      return newCmdArgs;
   }

   /**
    * Handles specific command-line arguments. This method is called when setting up the
    * command options, when a parameter to a commandline option is found.
    */
   protected boolean processArg(
       CmdArgType argCmd
      ,String arg
      ,CmdContext cmdContext )
           throws PvcsInstantiationException, PvcsCmdCancelledException, PvcsCmdCantReadArgFile, PvcsCmdBadArgException, PvcsWrappedException
   {
      boolean result = true;

      // The superclass gets the first chance at each flag; this switch runs only for codes it did
      // not handle, and true means the flag was consumed.
      if( !super.processArg( argCmd, arg, cmdContext ) )
      {
         switch( argCmd.getArgCode() )
         {
            // -c turns on copying the archives to the project archive location.
            case COPY:
               ( ( ImportArchivefilesCmdOptions )( ( SuiteCmdArgs )( cmdContext.m_cmdArgs ) ).getOptions() )
                        .setCopyFilesToProjectLocation( true );
               break;
            // -qw turns off reporting of versioned items that already exist.
            case QUIET_VI_EXISTS:
               ( ( ImportArchivefilesCmdOptions )( ( SuiteCmdArgs )( cmdContext.m_cmdArgs ) ).getOptions() )
                        .setReportExistingEntities( false );
               break;
            // -qc turns off reporting of archives that already exist.
            case QUIET_ARCHIVE_EXISTS:
               ( ( ImportArchivefilesCmdOptions )( ( SuiteCmdArgs )( cmdContext.m_cmdArgs ) ).getOptions() )
                        .setReportExistingArchives( false );
               break;
            // -z enables recursion; validateArgs reads this both for wildcard expansion and for
            // the check on directories above the archive directory.
            case INCLUDE_SUBDIRS:
               ( ( ImportArchivefilesCmdOptions )( ( SuiteCmdArgs )( cmdContext.m_cmdArgs ) ).getOptions() )
                        .setRecurseDirectories( true );
               break;
            default:
               // we didn't find the command so return false
               result = false;
         }
      }

      return( result );
   }

   /**
    * Validates the args set in the options and selection set uses current project if one is not supplied.
    */
   protected void validateArgs( CmdContext cmdContext )
      throws PvcsCmdInvalidFlagException,
             PvcsCmdUnnecessaryArgException,
             PvcsCmdArgMissingException,
             PvcsCmdBadArgException,
             PvcsCmdCancelledException,
             PvcsCmdCantReadArgFile,
             PvcsCmdArgRequiredException,
             PvcsWrappedException
   {
      // Base validation runs first, so the options and selection checked here have already passed
      // the generic argument checks.
      super.validateArgs( cmdContext );

      ImportArchivefilesCmdOptions options
         = ( ImportArchivefilesCmdOptions )( ( SuiteCmdArgs )( cmdContext.m_cmdArgs ) ).getOptions();

      try
      {
         // Selection set is required!

         ArrayBean selectionSet = cmdContext.m_cmdArgs.getSelection();

         // An empty selection fails at once with PvcsCmdArgMissingException, which the matching
         // catch below rethrows unwrapped.
         if( selectionSet.getSize() < 1 )
         {
            throw new PvcsCmdArgMissingException( I18n.getStr( ( importArchivesCmdClass == null? (importArchivesCmdClass = loadClass( "pvcs.vm.ImportArchivesCmd" )) : importArchivesCmdClass ).getName(), "IA_SEL_SEC_REQ", "This command requires one or more files to add." ) );
         }

         String rawSelection;

         // Collects absolute paths for the valid selections; it later replaces the selection held
         // in the command arguments.
         PvcsSelectionSet newSelectionSet = new PvcsSelectionSet();

         // iterate through the selection set that is set in the passed arguments

         PvcsFile pvcsFile;

         // Each raw selection is classified in order: existing directory, wildcard pattern,
         // missing path, then existing file.
         for( int i = 0; i < selectionSet.getSize(); i++ )
         {
            // get selection to add

            rawSelection = ( String )selectionSet.getSelection( i );

            // create a File object from it

            pvcsFile = new PvcsFile( rawSelection );

            // OK name, add it

            if( pvcsFile.exists() && pvcsFile.isDirectory() )
            {
               // An existing directory is kept as one entry with its absolute path; it is not
               // expanded here.
               newSelectionSet.appendSelection( pvcsFile.getAbsolutePath() );
            }

            else if( FMatch.isWild( MixedFilePath.getCanonicalPath( pvcsFile.getPath() ) ) )
            {
               // get the working directory for the selection

               String parentFile  = MixedFilePath.getParent( pvcsFile.getAbsolutePath() );

               // create an iterator that recurses files and subdirectories

               FileSystemIterator fileIterator = new FileSystemIterator(
                   parentFile
                  ,pvcsFile.getName()
                  ,options.getRecurseDirectories() );

               // iterate through the files matching the object to operator on

               while( fileIterator.hasMoreElements() )
               {
                  PvcsFile checkInFile = ( PvcsFile )fileIterator.nextElement();

                  // files are always taken, directories only when their name matches the pattern

                  FMatch entityMatch = new FMatch( pvcsFile.getName(), false );

                  // Any file the iterator returns is added, but a directory is added only when its
                  // own name matches the pattern; e.g. with "*.v", a directory "old.v" is kept and
                  // "sub" is skipped.
                  if( checkInFile.isDirectory() == false
                      || entityMatch.matchName( checkInFile.getName() ) == true )
                  {
                     newSelectionSet.appendSelection( checkInFile.getAbsolutePath() );
                  }
               }
            }

            // report that the file was not found

            else if( pvcsFile.exists() == false )
            {
               // A non-wildcard selection that does not exist is reported using its original text
               // and skipped; the remaining selections are still processed.
               getOut().println( I18n.getStr( ( importArchivesCmdClass == null? (importArchivesCmdClass = loadClass( "pvcs.vm.ImportArchivesCmd" )) : importArchivesCmdClass ).getName(), "IA_SEL_NOT_FOUND", "\"{0}\" was not found.", ( String )selectionSet.getSelection( i ) ) );
            }

            else
            {
               // Reached only for an existing path that is not a directory, so a single archive
               // file is added as its absolute path.
               newSelectionSet.appendSelection( pvcsFile.getAbsolutePath() );
            }
         }

         // At least one entry in the selection set has to be valid for the command to continue, otherwise throw an exception

         if( newSelectionSet.getSize() < 1 )
         {
            // Raised only when every selection was dropped; because only the missing-argument and
            // cancelled exceptions are rethrown directly, this one reaches
            // wrapCmdSpecificException through the generic catch.
            String msg = I18n.getStr( ( importArchivesCmdClass == null? (importArchivesCmdClass = loadClass( "pvcs.vm.ImportArchivesCmd" )) : importArchivesCmdClass ).getName(), "IA_SEL_SEC_NO_VALID", "All selections were invalid.  No files processed." );

            throw new PvcsCmdArgRequiredException( msg );
         }
         boolean cancel = false;
         String  errMsg = null;
         StringBuffer errBuffer = new StringBuffer( "" );

         // Validate the selection set

         for( int i = 0; i < newSelectionSet.getSize(); i++ )
         {
            // The current project's archive directory is fetched again on each pass and compared
            // against the selection as a prefix.
            VmProject project = VmTypeManager.getVmProject( getCurrentProject( ( SuiteCmdArgs )( cmdContext.m_cmdArgs ) ) );
            String lowerCaseArchiveDir = project.getArchiveDir();
            rawSelection = ( String )newSelectionSet.getSelection( i );
            PvcsFile entity = new PvcsFile( rawSelection );
            // On Windows both strings are upper-cased, so the prefix test ignores case: archive
            // dir "C:\Arch\Proj" and selection "c:\arch" become "C:\ARCH\PROJ" and "C:\ARCH", and
            // the prefix matches.
            if( WhichOS.isWindows() == true )
            {
               lowerCaseArchiveDir = lowerCaseArchiveDir.toUpperCase();
               rawSelection = rawSelection.toUpperCase();
            }

            // Only directories are checked against the archive location; file entries go straight
            // to the else branch.
            if( entity.isDirectory() )
            {
               // a recursive import must not start above the current archive directory
               if( lowerCaseArchiveDir.startsWith( rawSelection ) && options.getRecurseDirectories() )
               {
                  // The message is printed right away and also collected in errBuffer, which
                  // becomes the text of the cancellation exception.
                  errMsg = I18n.getStr( ( importArchivesCmdClass == null? (importArchivesCmdClass = loadClass( "pvcs.vm.ImportArchivesCmd" )) : importArchivesCmdClass ).getName(), "IA_ILLEGAL_SEL", new StringBuffer()
                     .append( "You can not import archives recursively from a location above the current archive" ).append( S.CR )
                     .append( "directory.  Illegal selection: \"{0}\"" )
                     .toString(), project.getArchiveDir() ) ;
                  errBuffer.append( errMsg + S.CR );
                  getOut().println( errMsg );
                  cancel = true;

               }

               if( cancel )
               {
                  // Because this check directly follows the one that sets cancel, the first
                  // offending directory stops validation, and errBuffer holds that single message.
                  throw new PvcsCmdCancelledException( errBuffer.toString() );
               }

               // Both branches store the same expanded set, so on normal completion the command's
               // selection is the list of absolute paths built above.
               cmdContext.m_cmdArgs.setSelection( newSelectionSet );
            }
            else
            {
               cmdContext.m_cmdArgs.setSelection( newSelectionSet );
            }
         }
      }
      catch( PvcsCmdArgMissingException e )
      {
         // Rethrown unwrapped, like the cancellation below, so the caller sees the original
         // exception type.
         throw e;
      }
      catch( PvcsCmdCancelledException e )
      {
         throw e;
      }
      catch( Exception e )
      {
         // Every other exception, including PvcsCmdArgRequiredException, is passed to
         // wrapCmdSpecificException.
         wrapCmdSpecificException( e );
      }
   }
   /**
    * Resolves a class by name for the lazily cached class reference.
    */
   static Class loadClass( String clsName )
   {
      try
      {
         // Converts a ClassNotFoundException into NoClassDefFoundError with the same message, so
         // the static initializers and inline lookups need no checked-exception handling.
         return Class.forName( clsName );
      }
      catch( ClassNotFoundException ex )
      {
         throw new NoClassDefFoundError( ex.getMessage() );
      }
   }
}

// eof "ImportArchivesCmd.java"
