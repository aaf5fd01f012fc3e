package pvcs.gui;

import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.cmd.PvcsUserIo;
import pvcs.cmd.RunCmdOptions;
import pvcs.cmd.TempFileSweeper;
import pvcs.exception.PvcsFileSystemNoSuchFileException;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.system.PvcsSystem;
import pvcs.util.FixedStreamTokenizer;
import pvcs.util.MakeReport;
import pvcs.util.ShellExec;
import pvcs.util.WhichOS;

/**
 * Class used to show a HTML report and call the PVCSViewer.
 *
 * @see pvcs.gui.PvcsViewer
 * @see pvcs.util.MakeReport
 */
public class PvcsReport
    extends MakeReport
{
    /**
     * Shows a HTML Report.
     *
     * @param file File to use as the output
     * @param title Title of the HTML dialog
     * @param type type or subclass of report that will get called
     * @param properties PropertyList to use in the report creation
     * @throws pvcs.exception.PvcsFileSystemNoSuchFileException file was not
     *     found
     * @throws java.io.IOException error writing the file
     */
    public static void showReport( File file, String title, String type,
                                   Properties properties )
        throws PvcsFileSystemNoSuchFileException, IOException
    {
      showReport( file, title, type, properties, null );
    }


    /**
     * Shows a HTML Report in the PVCSViewer.
     *
     * @param file File to use as the output.  The last three characters of
     *      its path are replaced by "htm" and the result is loaded into the
     *      PVCSViewer.
     * @param title Title of the HTML dialog
     * @param type Type or subclass of report that will get called
     * @param properties PropertyList to use in the report creation
     * @param editorCommand not used
     * @throws pvcs.exception.PvcsFileSystemNoSuchFileException file was not
     *   found
     * @throws java.io.IOException error writing the file
     */
    public static void showReport( File file, String title, String type,
                                   Properties properties, String editorCommand )
        throws PvcsFileSystemNoSuchFileException, IOException
    {
	String filePath = file.getAbsolutePath();
	// Replaces the last three characters of the path with "htm", so the file name should end in a
	// three-letter extension.
	filePath = new StringBuffer().append(
	    filePath.substring( 0, filePath.length() - 3 ) ).append( "htm" ).
	    toString();

	properties.put( "REPORT_FILE_PROPERTY", file.getPath() );
	properties.put( "REPORT_TITLE_PROPERTY", title );

	// The class object is loaded once and kept in userIoClass for later calls.
	PvcsUserIo userIo = (PvcsUserIo)PvcsSystem.getSystem().getInterface(
	    ( ( userIoClass != null ) ? userIoClass :
	      ( userIoClass = loadClass(
		"pvcs.cmd.PvcsUserIo" ) ) ) );

	//The html file is created and shown below in viewer
	userIo.makeReport( filePath, type, properties );

	PvcsViewer viewer = PvcsViewer.getViewer();

	viewer.getProvider().load( filePath, true );
    }

    /**
     * Shows a text report without an editor command: in Notepad on
     * Windows, otherwise the user is told that no editor is defined.
     *
     * @param file Existing text file
     */
    public static void textReport( File file )
    {
	textReport( file, true, null );
    }

    /**
     * Show a report in an editor specified by the "editorCommand"
     * parameter.  If no editor is specified, the report is shown in
     * Notepad on Windows, otherwise the user is told that no editor is
     * defined.  The file given must be a text file.
     *
     * @param file Existing text file
     * @param editorCommand Command used to display the report.  The full
     *      filepath given by "file" is appended as the last argument.
     */
    public static void showReport( File file, String editorCommand )
    {
	textReport( file, false, editorCommand );
    }


    /****
     * Show a report specified by the editorCommand launching the
     * editor executable.
     *
     * @param file Existing text file
     * @param triggerPvcsViewer not used
     * @param editorCommand Command used to display the report.  The full
     *      filepath given by "file" is appended as the last argument.
     */
    public static void textReport( File file, boolean triggerPvcsViewer,
                                   String editorCommand )
    {
	String filePath = file.getAbsolutePath();
        TempFileSweeper deleter = null;
        // The temp file is swept in every case except a Windows editor command, where no sweeper
        // is passed to ShellExec.
        if ( ( !WhichOS.isWindows() ) ||
             ( editorCommand == null ) ||
             ( editorCommand.length() <= 0 ) ) {
           deleter = new TempFileSweeper( filePath );
        }

	if ( editorCommand != null && editorCommand.length() > 0 )
	{
	    Vector vect = FixedStreamTokenizer.parseFilePaths( editorCommand );
	    // One extra slot is left for the file path, which becomes the last argument.
	    String[] parts = new String[ vect.size() + 1 ];

	    for ( int i = 0; i < vect.size(); i++ )
		parts[ i ] = ( String ) vect.elementAt( i );

            if (WhichOS.isWindows()) {
  	        // On Windows the path is quoted so that paths with spaces stay one argument.
  	        parts[ vect.size() ] =
		    new StringBuffer().append( "\"" ).append( filePath ).append( "\"" ).
		    toString();

		// This runs only on Windows, so notepad.exe is always passed here.
		String notepad = WhichOS.isWindows() ? "notepad.exe" : null;

		ShellExec.shellExec( parts, notepad,
				     I18n.getStr( ( ( reportClass != null ) ? reportClass :
						    ( reportClass = loadClass(
							"pvcs.gui.PvcsReport" ) ) ),
						  "PVCSREPORT_CANT_LAUNCH_REPORT_VIEWER",
						  "The editor could not be found at the specified location, \"{0}\".  Please check the Editor Location in the Options dialog and try again.",
						  editorCommand ),
				     deleter );
            }
            else {
  	        parts[ vect.size() ] = filePath;

                RunCmdOptions options = new RunCmdOptions();
                // Runs in the background as an external process, and the sweeper is its listener
                // so the file is removed when the run completes.
                options.setBackground( true );
                options.setRunCmdListener( deleter );
                options.setExternal( true );

                // put command line into a selection set.
                PvcsSelectionSet selectionSet = new PvcsSelectionSet();
                for ( int i = 0; i < parts.length; i++ )
                {
                    selectionSet.appendSelection( parts[ i ] );
                }

                try {
	            // get a reference to the user interface
	            PvcsUserIo userIo = ( PvcsUserIo )PvcsSystem.getSystem().getInterface(
		      ( ( userIoClass != null ) ? userIoClass :
		       ( userIoClass = loadClass( "pvcs.cmd.PvcsUserIo" ) ) ) );

                    // run the pipe.
                    userIo.run( options, selectionSet );
                }
                catch ( Exception  e )
                {
		    // A launch failure is logged and then shown to the user; it is not thrown on.
		    MsgProcessor.getMsgProcessor().log( e, MsgProcessor.WARNING );
		    MsgProcessor.getMsgProcessor().show( I18n.getStr(
	                ( ( reportClass != null ) ? reportClass :
			  ( reportClass = loadClass( "pvcs.gui.PvcsReport" ) ) ),
			"PVCSREPORT_CANT_LAUNCH_REPORT_VIEWER",
			"The editor could not be found at the specified location, \"{0}\".  Please check the Editor Location in the Options dialog and try again.",
			editorCommand ), MsgProcessor.WARNING );
                }
            }
	}
	else
        {
            if (WhichOS.isWindows()) {
                ShellExec.notepadExec( new StringBuffer().append(
		    "\"" ).append( filePath ).append( "\"" ).toString(), deleter );
	    }
            else {
              MsgProcessor.getMsgProcessor().show( I18n.getStr(
	            ( ( reportClass != null ) ? reportClass :
		      ( reportClass = loadClass( "pvcs.gui.PvcsReport" ) ) ),
		    "PVCSREPORT_VIEWER_NOT_DEFINED",
		    "No editor has been defined to view the report.  Set the Editor Location in the Options dialog." ),
		    MsgProcessor.WARNING );
              // Nothing is launched here, so the sweeper is completed right away to remove the
              // file.
              deleter.runComplete();
            }
        }
    }

    static Class userIoClass;
    static Class reportClass;

    /**
     * A missing class is rethrown as NoClassDefFoundError, an Error that callers will not catch as
     * an Exception.
     */
    static Class loadClass( String className )
    {
	try
	{
	    return Class.forName( className );
	}
	catch ( ClassNotFoundException ex )
	{
	    throw new NoClassDefFoundError( ex.getMessage() );
	}
    }
}
