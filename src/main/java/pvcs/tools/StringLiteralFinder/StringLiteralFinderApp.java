/*
 * Scans Java source files for double-quoted string literals and writes each one it reports, with
 * file name and line number, to a report file while echoing progress to the console. main reads
 * Key=value arguments into fields, then run checks them, opens the report, and either parses the
 * one File given or walks CodeDir, optionally recursing, passing over directory and file names
 * found in the IgnoreList file. Each file is read by two tokenizers advanced together: one follows
 * the code to decide which literals to report, passing over those inside calls such as
 * debug.println or static final String initialisers. The other reads // comments for NO I18N
 * START/END markers that suppress reporting, and for a $Header line that is copied to the report.
 * The run ends with totals of directories, files and strings, after which the process exits.
 */
package pvcs.tools.StringLiteralFinder;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.Date;

import pvcs.util.FixedStreamTokenizer;
import pvcs.util.StringList;

/**
 * One instance holds the parsed parameters and the running counters shared by the directory walk
 * and the per-file parser; apart from the per-directory count, no counter is ever reset, so totals
 * cover the whole run.
 */
public class StringLiteralFinderApp
{

    /**
     *  StringLiteralFinderApp - string literal finder
     */
    private String m_codeDir       = "";

    /**
     * Path of the report file; the init step exits when it is empty, and FileOutputStream replaces
     * any existing file at this path.
     */
    private String m_targetFile    = "";

    /**
     * Whether seProcessDirectory recurses; it stays true unless DoSubDirs is given with a value
     * other than exactly TRUE.
     */
    private boolean m_doSubDirs    = true;

    /**
     * Single source file to parse; when non-empty it takes precedence over m_codeDir in seProcess.
     */
    private String m_sourceFile    = "";

    /**
     * When true, parseFile also echoes each reported literal to the console; seProcess sets it
     * only in single-file mode, so a directory walk writes literals to the report alone.
     */
    private boolean m_showit;

    /**
     * Path of the ignore list file; an empty value means no names are ignored and m_iList is not
     * consulted.
     */
    private String m_ignoreList    = "";

    /**
     * Upper-cased names loaded from the ignore list; lookups pass upper-cased last path
     * components, so matches ignore letter case.
     */
    private StringList m_iList;

    /**
     * Directories actually scanned; ignored directories are not counted and single-file mode never
     * increments it, so a File run reports 0.
     */
    private long m_dirCount        = 0L;

    /**
     * Java files seen in scanned directories, including those skipped by the ignore list, or 1 in
     * single-file mode.
     */
    private long m_fileCount       = 0L;

    /**
     * Total literals reported across the whole run.
     */
    private long m_stringCount     = 0L;

    /**
     * Literals reported in the directory currently being scanned; reset at the start of each
     * seProcessDirectory call and printed before subdirectories are visited, so it never includes
     * their counts.
     */
    private long m_stringCountPerDir;

    /**
     * getParameter matches each key case-insensitively as the prefix "Key=", so CodeDir=src and
     * codedir=src are treated alike.
     */
    private static final String PARAM_CodeDir    = "CodeDir";

    private static final String PARAM_TargetFile = "TargetFile";

    private static final String PARAM_DoSubDirs  = "DoSubDirs";

    /**
     * The command-line key for the single source file is File.
     */
    private static final String PARAM_SourceFile = "File";

    /**
     * The value is a path to a file of names rather than the names themselves; seLoadIgnoreList
     * reads that file into m_iList.
     */
    private static final String PARAM_IgnoreList = "IgnoreList";

    /**
     *  _Constructor_
     */
    public StringLiteralFinderApp()
    {
        m_ignoreList = "";
        // The list starts empty and is filled only by seLoadIgnoreList, so lookups are skipped
        // while m_ignoreList is empty.
        m_iList      = new StringList();
    }

    // --------------------------------------------------------------------------------

    /**
     *  Run the application logic.
     */
    public void run()
    {
        // Validation, processing and shutdown all happen in this call; it ends the process through
        // seExit rather than returning to main on the normal path.
        StringLiteralFinderAppInit();
    }

    // --------------------------------------------------------------------------------

    /**
     *  Return the value for the named parameter
     *
     *  @return String - null if parameter is not found
     */
    String getParameter( String key, String[] args )
    {
        // Appending "=" stops a key from matching a longer key that starts with it, e.g. "File="
        // does not match an argument "FileX=a".
        String searchKey = key + "=";
        int i = 0;
        String arg = null;

        while ( i < args.length )
        {
            arg = args[i];
            // The length test keeps substring from throwing on short arguments; the comparison
            // ignores case, and the first matching argument wins, so later repeats of a key are
            // ignored.
            if ( ( arg.length() >= searchKey.length() )
                 && ( searchKey.equalsIgnoreCase( arg
                     .substring( 0, searchKey.length() ) ) ) )
            {
                // Everything after the key prefix is the value, so further "=" signs stay in it,
                // and "CodeDir=" yields an empty string rather than null.
                String p = arg.substring( searchKey.length() );

                // strip surrounding quotes from the value
                if ( p.startsWith( "\"" ) )
                {
                    p = p.substring( 1 );
                    // The closing quote is removed only when an opening one was:
                    // TargetFile="out.txt" gives out.txt, TargetFile="out.txt also gives out.txt,
                    // but TargetFile=out.txt" keeps its trailing quote.
                    if ( p.endsWith( "\"" ) )
                    {
                        p = p.substring( 0, p.length() - 1 );
                    }
                }

                return p;
            }
            i++;
        }
        // null tells getParameters to keep the field's existing default.
        return null;
    }

    /**
     *  get all parameters
     */
    public void getParameters( String[] args )
    {
        // Each key is looked up independently, so argument order does not matter, and an absent
        // key leaves the default from the field declarations.
        String tempString;

        // CodeDir
        tempString = getParameter( PARAM_CodeDir, args );
        if ( null != tempString )
        {
            m_codeDir = tempString;
        }

        // File
        tempString = getParameter( PARAM_SourceFile, args );
        if ( null != tempString )
        {
            m_sourceFile = tempString;
        }

        // TargetFile
        tempString = getParameter( PARAM_TargetFile, args );
        if ( null != tempString )
        {
            m_targetFile = tempString;
        }

        // IgnoreList
        tempString = getParameter( PARAM_IgnoreList, args );
        if ( null != tempString )
        {
            m_ignoreList = tempString;
        }

        // SubDirs
        tempString = getParameter( PARAM_DoSubDirs, args );
        if ( null != tempString )
        {
            // compareTo is case-sensitive, so only the exact value enables recursion:
            // DoSubDirs=TRUE recurses, while DoSubDirs=true or DoSubDirs=yes turns it off.
            if ( tempString.compareTo( "TRUE" ) == 0 )
            {
                m_doSubDirs = true;
            }
            else
            {
                m_doSubDirs = false;
            }
        }
    }

    /**
     *  Check the parameters and run the processing
     */
    private void StringLiteralFinderAppInit()
    {
        // Parameter check
        if ( m_codeDir.length() == 0 )
        {
            // Only when File is also empty is this an error; a run with File alone is valid
            // without CodeDir.
            if ( m_sourceFile.length() == 0 )
            {
                System.out
                    .println( "ERROR: CodeDir or File parameter must be specified." );
                seExit();
            }
        }
        else
        {
            System.out.println( "CodeDir = " + m_codeDir );
        }

        // This mirrors the check above from the File side; both print the same error, and
        // whichever fires first ends the process through seExit.
        if ( m_sourceFile.length() == 0 )
        {
            if ( m_codeDir.length() == 0 )
            {
                System.out
                    .println( "ERROR: CodeDir or File parameter must be specified." );
                seExit();
            }
        }
        else
        {
            System.out.println( "File = " + m_sourceFile );
        }

        // Without a report path there is nowhere to write, so the run stops here before any source
        // file is opened.
        if ( m_targetFile.length() == 0 )
        {
            System.out.println( "ERROR: TargetFile parameter must be specified." );
            seExit();
        }
        else
        {
            System.out.println( "TargetFile = " + m_targetFile );
        }

        if ( m_doSubDirs )
        {
            System.out.println( "DoSubDirs = TRUE" );
        }
        else
        {
            System.out.println( "DoSubDirs = FALSE" );
        }

        // The list is loaded before seProcess because both seProcess and seProcessDirectory look
        // names up in m_iList while walking.
        if ( m_ignoreList.length() > 0 )
        {
            System.out.println( "IgnoreList = " + m_ignoreList );
            seLoadIgnoreList();
        }

        System.out.println( "----------------------------------------" );

        // Call seProcess
        seProcess();
        // seProcess closes the report before returning, so exiting here loses no buffered output.
        seExit();
    }

    /**
     *  loadIgnoreList
     */
    private void seLoadIgnoreList()
    {
        // Upper-casing the whole list pairs with the upper-cased names passed to indexOf, making
        // ignore matches case-insensitive.
        m_iList.loadFromFile( m_ignoreList );
        m_iList.toUpperCase();
    }

    /**
     *  seProcess
     */
    private void seProcess()
    {
        FileOutputStream out = null;
        PrintWriter writer   = null;
        File file            = null;

        // Open TargetFile
        m_showit = false;
        // FileOutputStream creates or truncates the report; a failure such as a missing parent
        // directory prints ERROR and exits, so out is non-null past this block.
        try
        {
            out = new FileOutputStream( m_targetFile );
        }
        catch ( IOException e ) // IOException
        {
            System.out.println( "ERROR" );
            seExit();
        }

        // The open above has succeeded if this point is reached.
        writer = new PrintWriter( out );

        // The report opens with an identifying line and the start time, repeated on the console.
        writer.println( "GENERATED by StringLiteralFinderApp" + " - QRT" ); // Identifier
        Date today = new Date();
        writer.println( "STARTED: " + today.toString() ); // Date
        writer.println( "----------------------------------------" ); // Divider

        System.out.println( "STARTED: " + today.toString() ); // Date
        System.out.println( "----------------------------------------" ); // Divider

        // File wins over CodeDir: when both are given, only the single file is parsed and the
        // directory is not walked.
        if ( m_sourceFile.length() > 0 )
        {
            // Singular
            File different = new File( m_sourceFile );
            // Resolving to an absolute path makes getParent below return the containing directory
            // even for a bare name such as A.java, whose relative File has no parent.
            file = new File( different.getAbsolutePath() );

            if ( m_ignoreList.length() > 0 )
            {
                // In single-file mode an ignore-list match only prints a warning; the file is
                // still counted and parsed.
                if ( m_iList.indexOf( seGetDirName( m_sourceFile
                    .toUpperCase() ) ) != -1 )
                {
                    System.out
                        .println( "WARNING: The file specified is to be ignored." );
                }
            }

            m_fileCount++;

            // Console echo of each literal is switched on only here, so a single-file run shows
            // its results on screen as well as in the report.
            m_showit = true;

            writer.println( "FILE: " + file.getAbsolutePath() ); // File name
            System.out.println( "FILE: " + file.getAbsolutePath() ); // File name
            // parseFile receives the directory with a trailing separator plus the bare name, joins
            // them to open the file, and uses the bare name in each report line.
            parseFile( file.getParent() + File.separator, file.getName(), writer );
        }
        else
        {
            // Plural
            seProcessDirectory( m_codeDir, writer, m_doSubDirs );
        }

        // end with a blank line
        writer.println( "" );
        // The footer gives the finish time and the run totals; in single-file mode Directories
        // stays 0 because only seProcessDirectory counts them.
        writer.println( "----------------------------------------" );

        Date todayEnd = new Date();
        writer.println( "FINISHED: " + todayEnd.toString() );

        // write the statistics
        writer.println( "Directories : " + m_dirCount );
        writer.println( "Files       : " + m_fileCount );
        writer.println( "Strings     : " + m_stringCount );
        writer.println( "----------------------------------------" );
        System.out.println( "----------------------------------------" );
        System.out.println( "FINISHED: " + todayEnd.toString() );
        System.out.println( "Directories : " + m_dirCount );
        System.out.println( "Files       : " + m_fileCount );
        System.out.println( "Strings     : " + m_stringCount );
        // Closing the PrintWriter next flushes everything it buffered into the report file.
        System.out.println( "----------------------------------------" );

        // close the stream
        writer.close();
    }

    /**
     *  Return the last part of a path
     */
    private String seGetDirName( String pathname )
    {
        String P = new String();
        // lastIndexOf returns -1 when no separator is present, so +1 makes the start 0 and the
        // whole string comes back; with "/" as separator, "src/util" gives "util", and "src/util/"
        // gives an empty string.
        P = pathname.substring( pathname.lastIndexOf( File.separator ) + 1, pathname
            .length() );
        return P;
    }

    /**
     * recurse the directories
     */
    private void seProcessDirectory( String pathname, PrintWriter writer, boolean doSubDir )
    {
        int i;
        // Each call lists one directory, reports its Java files, prints that directory's literal
        // count, then descends into subdirectories, so a directory's output always precedes its
        // children's.
        File dir = new File( pathname );
        String[] children;

        // Resetting on entry, and printing the count before recursing, keeps each Strings line
        // limited to this directory's own files.
        m_stringCountPerDir = 0L;

        children = dir.list();
        // list returns null when the path is not a directory or cannot be read; an empty array
        // lets the directory still be printed and counted, with no files and no recursion.
        if ( children == null )
        {
            // does this file exist?
            children = new String[0];
        }

        // check the ignore list - does it contain the directory name?
        if ( m_ignoreList.length() > 0 )
        {
            // Only the last path component is compared, so a listed name such as TEST skips every
            // directory named test at any depth, together with its whole subtree, because the
            // return comes before the recursion.
            if ( m_iList.indexOf( seGetDirName( pathname ).toUpperCase() ) != -1 )
            {
                // ignore the directory no matter where it is in the path
                writer.println( "" );
                writer.println( "----------------------------------------" );
                writer.println( "DIR: " + pathname.toString() + "   - IGNORED" );
                writer.println( "----------------------------------------" );

                System.out.println( "----------------------------------------" );
                System.out.println( "DIR: " + pathname.toString() + "   - IGNORED" );
                System.out.println( "----------------------------------------" );
                return;
            }
        }

        // Counted only after the ignore check, so skipped directories do not add to Directories.
        m_dirCount++;

        writer.println( "" );
        writer.println( "----------------------------------------" );
        writer.println( "DIR: " + pathname.toString() );
        writer.println( "----------------------------------------" );

        System.out.println( "----------------------------------------" );
        System.out.println( "DIR: " + pathname.toString() );
        System.out.println( "----------------------------------------" );


        // process each of the JAVA files
        int ignoreCount = 0;
        // Files are handled in the order list returns them, which File.list does not guarantee to
        // be sorted.
        for ( i = 0; i < children.length; i++ )
        {
            // determine it is a filename and parse
            if ( children[i].toUpperCase().endsWith( ".JAVA" ) )
            {
                // The count is taken before the ignore check, so ignored Java files still add to
                // Files.
                m_fileCount++;

                // check to see if the file is on the ignore list
                if ( m_ignoreList.length() > 0 )
                {
                    // A listed file name contains no separator, so seGetDirName returns it whole
                    // and the upper-cased name is matched directly.
                    if ( m_iList.indexOf( seGetDirName( children[i].toUpperCase() ) ) != -1 )
                    {
                        writer.println( "FILE: " + children[i] + "   - IGNORED" );
                        System.out.println( "FILE: " + children[i] + "   - IGNORED" );
                    }
                    else
                    {
                        // Unlike single-file mode, this FILE line goes to the report only and
                        // m_showit stays false, so found literals are not echoed to the console.
                        writer.println( "FILE: " + children[i] );
                        parseFile( dir.getPath() + File.separator, children[i], writer );
                    }
                }
                else
                // ignore list is not in use
                {
                    // not in the ignore list
                    writer.println( "FILE: " + children[i] );
                    parseFile( dir.getPath() + File.separator, children[i], writer );
                }
            }
        }

        // output the statistics for the directory
        writer.println( "" );
        writer.println( "----------------------------------------" );
        // This per-directory total is printed before the subdirectories run, which is why
        // m_stringCountPerDir can be reset at the start of each call.
        writer.println( "Strings     : " + m_stringCountPerDir );
        writer.println( "----------------------------------------" );

        System.out.println( "----------------------------------------" );
        System.out.println( "Strings     : " + m_stringCountPerDir );
        System.out.println( "----------------------------------------" );

        // apply this method to each of the subdirectories
        if ( doSubDir )
        {
            int dirCount = 0;
            for ( i = 0; i < children.length; i++ )
            {
                // Each child is resolved against this directory and, when it is a directory,
                // recursed into with the same flag, so the depth is unlimited.
                File different = new File( dir.getPath(), children[i] );
                if ( ( different.isDirectory() ) && ( children[i] != "." )
                    && ( children[i] != ".." ) )
                {
                    seProcessDirectory( different.toString(), writer, doSubDir );
                }
            }
        }
    }

    /**
     * parse the file contents
     */
    private void parseFile( String pathName, String fileName, PrintWriter writer )
    {
        // Declarations
        int state               = 0;
        // headerState follows markers in // comments: 0 is normal, 1 to 3 step through NO I18N
        // START, 90 means inside a block whose literals are not reported, 91, 92 and 4 step
        // through NO I18N END, and 10 and 11 collect a $Header line.
        int headerState         = 0;

        int startLineno         = -1;
        // parenL counts unmatched '(' while a debug.print, debug.println or
        // servercall.doservercall call is being skipped, so nested calls inside its arguments do
        // not end the skip early.
        int parenL              = 0;
        int lc                  = 0;
        // Becomes 1 once any literal of this file is written, which decides whether the collected
        // header is printed after them.
        int foundStrings        = 0;

        String stringToShow     = new String();
        // Accumulates a $Header comment line as "##" followed by space-separated tokens.
        StringBuffer header     = new StringBuffer( 1024 );

        // lineno and position hold the line number and text of the literal about to be reported;
        // in the i18n states lineno also holds the key token.
        String lineno           = "";
        String position         = "";

        int tok                 = 0;
        int commentTok          = 0;

        FilterInputStream istr  = null;
        Reader reader           = null;
        FixedStreamTokenizer st = null;
        FixedStreamTokenizer cst = null;

        DataInputStream istr2   = null;
        Reader reader2          = null;

        try
        {
            // The file is opened twice so the code tokenizer st and the comment tokenizer cst each
            // read it from the start independently.
            istr = new DataInputStream( new FileInputStream( pathName + fileName ) );
            reader = new BufferedReader( new InputStreamReader( istr ) );
            reader.mark( 100000 );
            st = new FixedStreamTokenizer( reader );
            // st drops both comment styles so literals inside comments are not returned, and
            // lower-case mode lets the keyword comparisons below use lower-case strings such as
            // "debug.println".
            st.slashStarComments( true );
            st.slashSlashComments( true );
            // Making '_' a word character keeps identifiers such as m_i18n whole.
            st.wordChars( '_', '_' );
            st.lowerCaseMode( true );

            istr2 = new DataInputStream( new FileInputStream( pathName + fileName ) );
            reader2 = new BufferedReader( new InputStreamReader( istr2 ) );
            reader2.mark( 100000 );
            cst = new FixedStreamTokenizer( reader2 );
            cst.ordinaryChar( '/' );
            cst.slashStarComments( true );
            cst.wordChars( '_', '_' );
            cst.lowerCaseMode( true );
            cst.eolIsSignificant( true );
        }
        catch ( Exception m ) // Exception
        {
            // On an open failure the error is printed and st or cst stays null, so the parse below
            // is skipped and the caller goes on with the next file.
            System.out.println( "Exception during FileOpen of:" + pathName
                + fileName );
            System.out.println( m.getMessage() );
            m.printStackTrace( System.out );
        }

        if ( ( st != null ) && ( cst != null ) )
        {
            tok = 0;
            commentTok = 0;
            lc = 0;
            try
            {
                // Both tokenizers are primed with their first token before the loop; an exception
                // here is printed, not rethrown.
                tok = st.nextToken();
                commentTok = cst.nextToken();
            }
            catch ( Exception n ) // Exception
            {
                System.out.println( "Exception during get nextToken" );
                System.out.println( n.getMessage() );
            }

            // Each pass first lets cst consume newlines and any whole // comments at its position,
            // then classifies st's current token in the code state machine, reports a finished
            // literal, and advances both tokenizers.
            while ( tok != StreamTokenizer.TT_EOF )
            {
                while ( true )
                {
                    // A token other than '/' or '\n' ends the comment scan for this pass, while a
                    // '\n' is simply skipped.
                    if ( commentTok != (int) '/' )
                    {
                        if ( commentTok == (int) '\n' )
                        {
                            try
                            {
                                commentTok = cst.nextToken();
                            }
                            catch ( Exception n ) // Exception
                            {
                                System.out.println( "Exception during get nextToken" );
                                System.out.println( n.getMessage() );
                            }
                        }
                        else
                        {
                            break;
                        }
                    }
                    else
                    {
                        try
                        {
                            cst.slashStarComments( false );
                            commentTok = cst.nextToken();
                        }
                        catch ( Exception n ) // Exception
                        {
                            System.out.println( "Exception during get nextToken" );
                            System.out.println( n.getMessage() );
                        }

                        // Two '/' tokens in a row mean a // comment, whose tokens up to the '\n'
                        // drive the header state machine.
                        if ( commentTok == (int) '/' )
                        {
                            while ( commentTok != (int) '\n' )
                            {
                                try
                                {
                                    commentTok = cst.nextToken();

                                }
                                catch ( Exception n ) // Exception
                                {
                                    System.out.println( "Exception during get nextToken" );
                                    System.out.println( n.getMessage() );
                                }

                                if ( commentTok == StreamTokenizer.TT_WORD )
                                {
                                    // NO moves 0 to 1 to begin an opening marker, or 90 to 91 to
                                    // begin a closing one; so // NO I18N START goes 0, 1, 2, 3 and
                                    // then 90, and // NO I18N END goes 90, 91, 92, 4 and then 0.
                                    if ( ( ( cst.sval
                                            .equalsIgnoreCase( "NO" ) == true ) )
                                        && ( ( headerState == 0 ) || ( headerState == 90 ) ) )
                                    {
                                        headerState++;

                                    }

                                    if ( ( ( cst.sval
                                            .equalsIgnoreCase( "I18N" ) == true ) )
                                        && ( ( headerState == 1 ) || ( headerState == 91 ) ) )
                                    {
                                        headerState++;
                                    }

                                    if ( ( ( cst.sval
                                            .equalsIgnoreCase( "START" )
                                            == true ) )
                                        && ( headerState == 2 ) )
                                    {
                                        headerState = 3;
                                    }

                                    if ( ( ( cst.sval
                                            .equalsIgnoreCase( "END" ) == true ) )
                                        && ( headerState == 92 ) )
                                    {
                                        headerState = 4;
                                    }

                                    // Once a '$' has been seen, the word Header switches to
                                    // collection: "##" is appended, then through the check just
                                    // below the word itself and every following word, number and
                                    // other character, each preceded by a space.
                                    if ( ( ( cst.sval
                                            .equalsIgnoreCase( "Header" )
                                            == true ) )
                                        && ( headerState == 10 ) )
                                    {
                                        headerState = 11;
                                        header.append( "##" );
                                    }

                                    if ( headerState == 11 )
                                    {
                                        header.append( " " );
                                        header.append( cst.sval );
                                    }
                                }
                                else
                                {
                                    // get all other about header
                                    if ( commentTok == StreamTokenizer.TT_NUMBER )
                                    {
                                        if ( headerState == 11 )
                                        {
                                            header.append( " " );
                                            header.append( cst.nval );
                                        }
                                    }
                                    else
                                    {
                                        // get all other special chars
                                        if ( commentTok == (int) '$' )
                                        {
                                            // A '$' opens a keyword at state 0 and closes it at 10
                                            // or 11; a '$' inside a NO I18N block changes nothing
                                            // because 90 matches neither branch.
                                            if ( headerState == 0 )
                                            {
                                                headerState = 10;
                                            }
                                            else
                                            {
                                                if ( ( headerState == 10 )
                                                     || ( headerState == 11 ) )
                                                {
                                                    headerState = 0;

                                                }
                                            }
                                        }
                                        else
                                        {
                                            // Any other character in a header line, such as ':',
                                            // is appended as its own one-character text.
                                            if ( headerState == 11 )
                                            {
                                                header.append( " " );
                                                header
                                                    .append( (char) commentTok );
                                            }
                                        }
                                    }
                                }

                                // 3 and 4 are passed through at once: 3 becomes 90, entering the
                                // suppressed block, and 4 becomes 0, leaving it.
                                if ( headerState == 3 )
                                {
                                    headerState = 90;

                                }
                                else
                                {
                                    if ( headerState == 4 )
                                    {
                                        headerState = 0;

                                    }

                                }
                            }

                            // At the end of the comment line a partial
                            // marker inside a NO I18N block falls back to 90;
                            // any other unfinished state is reset
                            if ( ( headerState == 91 )
                                || ( headerState == 92 ) )
                            {
                                headerState = 90;
                            }

                            // After every // line headerState is therefore 90 or 0, so a marker or
                            // $Header split over two comment lines never completes, and a block
                            // opened by NO I18N START stays open until a NO I18N END line or the
                            // end of this file.
                            if ( headerState != 90 )
                            {
                                headerState = 0;

                            }

                            try
                            {
                                // Block-comment skipping is restored before reading past the '\n',
                                // and the loop goes round again, so consecutive // lines are all
                                // consumed in one pass.
                                cst.slashStarComments( true );

                                commentTok = cst.nextToken();
                            }
                            catch ( Exception n ) // Exception
                            {
                                System.out.println( "Exception during get nextToken" );
                                System.out.println( n.getMessage() );
                            }
                        }
                        else
                        {
                            // A single '/' is not a comment start: the peeked token is pushed back
                            // so the next read returns it again, and the comment scan for this
                            // pass ends.
                            cst.slashStarComments( true );

                            cst.pushBack();
                            break;
                        }
                    }
                }

                // state drives the code scan on st: 0 looks for a literal or keyword, 1 to 3
                // follow an i18n call to its ';', 21 to 24 follow static final String to its ';',
                // 50 and 60 skip a call by its parentheses, and 4 marks a literal to report. Only
                // literals met in state 0 are ever reported.
                if ( tok == StreamTokenizer.TT_WORD )
                {
                    if ( state == 0 )
                    {
                        // Whole-token equality is used, so a dotted name such as i18n.getstr must
                        // arrive as one word token; after static, the next two words must be final
                        // and string, otherwise the state returns to 0.
                        if ( ( st.sval.compareTo( "i18n.getstr" ) == 0 ) )
                        {
                            state = 1;
                        }
                        else
                        {
                            if ( ( st.sval.compareTo( "m_i18n.getstring" ) == 0 ) )
                            {
                                state = 2;
                            }
                            else
                            {
                                if ( ( st.sval.compareTo( "debug.println" ) == 0 ) )
                                {
                                    state = 50;
                                }
                                else
                                {
                                    if ( ( st.sval
                                        .compareTo( "debug.print" ) == 0 ) )
                                    {
                                        state = 50;
                                    }
                                    else
                                    {
                                        if ( ( st.sval
                                            .compareTo( "servercall.doservercall" ) == 0 ) )
                                        {
                                            state = 60;
                                        }
                                        else
                                        {
                                            if ( ( st.sval
                                                .compareTo( "static" ) == 0 ) )
                                            {
                                                state = 21;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        if ( state == 21 )
                        {
                            // looking for 'FINAL'
                            if ( ( st.sval.compareTo( "final" ) == 0 ) )
                            {
                                state = 22;
                            }
                            else
                            {
                                // we are looking for 'FINAL' but we got something
                                // else; exit
                                state = 0;

                            }
                        }
                        else if ( state == 22 )
                        {
                            // looking for 'STRING'
                            if ( ( st.sval.compareTo( "string" ) == 0 ) )
                            {
                                state = 23;
                            }
                            else
                            {
                                // we are looking for 'STRING' but we got something
                                // else; exit
                                state = 0;
                            }
                        }
                        else
                        {
                            // After i18n.getstr the first word moves to state 2, which
                            // m_i18n.getstring enters directly; in 2 the next word or literal is
                            // stored in lineno, so in m_i18n.getString( "KEY" ); the literal KEY
                            // moves to state 3 unreported and the ';' returns to 0.
                            if ( state == 1 )
                            {
                                state = 2;
                            }
                            else
                            {
                                if ( state == 2 )
                                {
                                    lineno = st.sval;
                                    state = 3;
                                }
                            }
                        }
                    }
                }
                else
                {
                    // 34 is the character code of '"', the token type this code expects for a
                    // double-quoted literal, whose text it takes from st.sval.
                    if ( ( state == 0 ) && ( tok == 34 ) )
                    {
                        if ( st.lineno() != startLineno )
                        {
                            // Literals that are empty, a newline, a single punctuation mark or
                            // space, a punctuation mark plus one space, two to four spaces, or a
                            // few fixed forms such as "..." and " [" are not reported; for example
                            // ", " is skipped while "Name: " is reported.
                            if ( ( ( st.sval.compareTo( "" ) != 0 )
                                   && ( st.sval.compareTo( "\n" ) != 0 )
                                   && ( st.sval.compareTo( "," ) != 0 )
                                   && ( st.sval.compareTo( "." ) != 0 )
                                   && ( st.sval.compareTo( ":" ) != 0 )
                                   && ( st.sval.compareTo( ";" ) != 0 )
                                   && ( st.sval.compareTo( "-" ) != 0 )
                                   && ( st.sval.compareTo( "\"" ) != 0 )
                                   && ( st.sval.compareTo( "'" ) != 0 )
                                   && ( st.sval.compareTo( "/" ) != 0 )
                                   && ( st.sval.compareTo( " " ) != 0 )
                                   && ( st.sval.compareTo( "_" ) != 0 )
                                   && ( st.sval.compareTo( "(" ) != 0 )
                                   && ( st.sval.compareTo( ")" ) != 0 )
                                   && ( st.sval.compareTo( "[" ) != 0 )
                                   && ( st.sval.compareTo( "]" ) != 0 )
                                   && ( st.sval.compareTo( "{" ) != 0 )
                                   && ( st.sval.compareTo( "}" ) != 0 )
                                   && ( st.sval.compareTo( "`" ) != 0 )
                                   && ( st.sval.compareTo( "~" ) != 0 )
                                   && ( st.sval.compareTo( "!" ) != 0 )
                                   && ( st.sval.compareTo( "@" ) != 0 )
                                   && ( st.sval.compareTo( "#" ) != 0 )
                                   && ( st.sval.compareTo( "$" ) != 0 )
                                   && ( st.sval.compareTo( "%" ) != 0 )
                                   && ( st.sval.compareTo( "^" ) != 0 )
                                   && ( st.sval.compareTo( "&" ) != 0 )
                                   && ( st.sval.compareTo( "*" ) != 0 )
                                   && ( st.sval.compareTo( "+" ) != 0 )
                                   && ( st.sval.compareTo( "=" ) != 0 )
                                   && ( st.sval.compareTo( "\\" ) != 0 )
                                   && ( st.sval.compareTo( "|" ) != 0 )
                                   && ( st.sval.compareTo( "<" ) != 0 )
                                   && ( st.sval.compareTo( ">" ) != 0 )
                                   && ( st.sval.compareTo( "?" ) != 0 )
                                   && ( st.sval.compareTo( ", " ) != 0 )
                                   && ( st.sval.compareTo( ": " ) != 0 )
                                   && ( st.sval.compareTo( "; " ) != 0 )
                                   && ( st.sval.compareTo( "\" " ) != 0 )
                                   && ( st.sval.compareTo( "' " ) != 0 )
                                   && ( st.sval.compareTo( "  " ) != 0 )
                                   && ( st.sval.compareTo( "( " ) != 0 )
                                   && ( st.sval.compareTo( ") " ) != 0 )
                                   && ( st.sval.compareTo( "[ " ) != 0 )
                                   && ( st.sval.compareTo( "] " ) != 0 )
                                   && ( st.sval.compareTo( "{ " ) != 0 )
                                   && ( st.sval.compareTo( "} " ) != 0 )
                                   && ( st.sval.compareTo( "..." ) != 0 )
                                   && ( st.sval.compareTo( ")  " ) != 0 )
                                   && ( st.sval.compareTo( "   " ) != 0 )
                                   && ( st.sval.compareTo( "    " ) != 0 )
                                   && ( st.sval.compareTo( " [" ) != 0 ) && ( st.sval
                                .compareTo( "+ " ) != 0 ) ) )
                            {
                                // The line number is taken from st at the literal's token and
                                // stored as text.
                                lineno = "" + st.lineno();
                                position = st.sval;
                                state = 4;
                            }
                            else
                            {
                                state = 0;
                                startLineno = -1;
                            }
                        }
                        else
                        {
                            state = 0;
                            startLineno = -1;
                        }
                    }
                    else
                    {
                        // Example: static final String NAME = "abc"; reaches 23 after string,
                        // stays there on NAME, moves to 24 on '=' (61) so "abc" is ignored, and
                        // returns to 0 on ';' (59); a '{' (123) in state 23 also returns to 0.
                        if ( ( state == 23 ) && ( tok == 61 ) )
                        {
                            state = 24;
                        }
                        else
                        {
                            if ( ( state == 23 ) && ( tok == 123 ) )
                            {
                                state = 0;
                            }
                            else
                            {
                                if ( ( state == 24 ) && ( tok == 59 ) )
                                {
                                    state = 0;
                                }
                                else
                                {
                                    if ( ( state == 10 ) && ( tok == 34 ) )
                                    {
                                        position = st.sval;
                                        state = 10;
                                    }
                                    else
                                    {
                                        // get the last string and break out
                                        if ( ( state == 2 ) && ( tok == 34 ) )
                                        {
                                            lineno = st.sval;
                                            state = 3;
                                        }
                                        else
                                        {
                                            // looking for debug.println or debug.print
                                            // messages have this format
                                            // debug.print( "" )
                                            if ( ( state == 50 )
                                                 && ( tok == 40 ) )
                                            {
                                                parenL++;
                                            }
                                            else
                                            {
                                                if ( ( state == 50 )
                                                     && ( tok == 41 ) )
                                                {
                                                    parenL--;
                                                    if ( 0 == parenL )
                                                    {
                                                        // done
                                                        state = 0;
                                                        parenL = 0;
                                                    }
                                                }
                                                else
                                                {
                                                    // look for the end of the servercall.doservercall call
                                                    if ( ( state == 60 )
                                                         && ( tok == 40 ) )
                                                    {
                                                        parenL++;
                                                    }
                                                    else
                                                    {
                                                        if ( ( state == 60 )
                                                             && ( tok == 41 ) )
                                                        {
                                                            parenL--;
                                                            if ( 0 == parenL )
                                                            {
                                                                // done
                                                                state = 0;
                                                                parenL = 0;
                                                            }
                                                        }
                                                        else if ( ( state == 3 )
                                                                  && ( tok == 59 ) )
                                                        {
                                                            // Last part of string
                                                            // Wind off everything upto the ;
                                                            String lastStr = st.sval;
                                                            // State 3 ends at the ';' after an i18n call,
                                                            // clearing lineno and position before the scan
                                                            // resumes in state 0.
                                                            state = 0;
                                                            lineno = "";
                                                            position = "";
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // did we find a string literal?
                if ( state == 4 )
                {
                    // We had a string
                    // display everything

                    if ( headerState != 90 )
                    {
                        // Write the messages to the output file
                        m_stringCount++;
                        // Literals inside a NO I18N block are dropped but still reset the state
                        // below; counted ones go to both the run and the directory totals.
                        m_stringCountPerDir++;
                        // Each report line is two spaces, the file name, the line number in
                        // parentheses and the literal in quotes, e.g.   Util.java(42): "Save
                        // failed".
                        writer.println( "  " + fileName + "("
                            + lineno + "): \"" + position + "\"" );

                        if ( m_showit == true )
                        {
                            System.out.println( "  " + fileName
                                + "(" + lineno + "): \"" + position + "\"" );
                        }
                        foundStrings = 1;
                    }

                    // Clearing the state lets the next token start a fresh search, whether or not
                    // the literal was written.
                    state = 0;
                    lineno = "";
                    position = "";
                }

                // read the next tokens
                try
                {
                    // Both tokenizers advance here once per pass, cst in addition to any tokens
                    // the comment scan consumed above.
                    tok = st.nextToken();

                    commentTok = cst.nextToken();
                }
                catch ( Exception n ) // Exception
                {
                    System.out.println( "Exception during get nextToken" );
                    System.out.println( n.getMessage() );
                }

            } // while

            // close the stream
            try
            {
                istr.close();

                // Output the collected header if any string was written
                if ( foundStrings != 0 )
                {
                    // The header collected from a $Header comment follows the file's literals and
                    // is written only when at least one literal was reported; with no such comment
                    // an empty line is printed instead.
                    writer.println( header );
                    writer.println( "" );
                }

            }
            catch ( Exception o ) // Exception
            {
                System.out.println( "Exception during get nextToken" );
                System.out.println( o.getMessage() );
            }

        } // if ((st != null))
    }

    /**
     *  seExit
     */
    private void seExit()
    {
        // The exit status is 0 on every path, including the parameter errors and a failed report
        // open.
        System.out.println( "----------------------------------------" );
        System.out.println( "StringLiteralFinderApp FINISHED." );
        System.exit( 0 );
    }

    /**
     *  The main method for this application.
     */
    public static void main( String args[] )
    {
        StringLiteralFinderApp instance = new StringLiteralFinderApp();
        // Parameters are read before the banner and the run; run ends the process through seExit,
        // so the exit below is reached only if run returns.
        instance.getParameters( args );

        System.out.println( "StringLiteralFinderApp STARTING." );
        System.out.println( "----------------------------------------" );
        instance.run();
        System.exit( 0 );
    }
}
