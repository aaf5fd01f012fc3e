package pvcs.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.BreakIterator;

import pvcs.exception.PvcsInternalException;
import pvcs.i18n.I18n;
import pvcs.jre.JRESupport;

/**
 * Class that uses the AWT print API to print text and components.
 *
 */
public class PvcsPrinter
{
    /**
     * Width, in characters, taken off the page width to get the printable
     * area.
     */
    public static final int WIDTHOFFSET = 3;

    /**
     * Height, in lines, taken off the page height to get the printable area.
     */
    public static final int HEIGHTOFFSET = 6;

    protected PrintJob m_pj = null;
    protected Graphics m_g = null;
    protected Font m_font = null;
    protected FontMetrics m_fMetric = null;
    protected Dimension m_dimension = null;
    protected int m_lineHeight = 0;
    protected int m_maxCharWidth = 0;
    protected int m_pageCount = 0;


    /**
     * Prints a file to the printer.
     *
     * @param file File to print.
     * @param tabWidth number of spaces per tab stop
     */
    public static void printFile( File file, int tabWidth )
	throws IOException
    {
	// Uses the frame that currently has focus as the owner of the native print dialog; the stream
	// opened here is passed on and never closed by this class.
	printStream( PvcsFocus.getActiveFrame(),
		     new FileInputStream( file ), tabWidth );
    }
    /**
     * Prints a file to the printer.
     *
     * @param file File to print.
     * @param tabWidth number of spaces per tab stop
     */
    public static void printFile( Frame frame, File file, int tabWidth )
	throws IOException
    {
	printStream( frame, new FileInputStream( file ), tabWidth );
    }

    /**
     * Prints a stream to the printer.
     *
     * @param stream Source to print
     * @param tabWidth number of spaces per tab stop
     */
    public static void printStream( InputStream stream, int tabWidth )
	throws IOException
    {
	printStream( PvcsFocus.getActiveFrame(), stream, tabWidth );
    }

    /**
     * Prints a stream to the printer using the specified frame.
     *
     * @param frame valid frame to use with the print dialog for displaying
     *     the dialog and getting parameters from the user.
     * @param stream Source to print
     * @param tabWidth number of spaces per tab stop
     */
    public static void printStream( Frame frame, InputStream stream,
				    int tabWidth )
	throws IOException
    {
	// Each call builds its own printer, so page count and font state never leak between jobs.
	PvcsPrinter printer = new PvcsPrinter();
	// A cancelled print dialog returns false and nothing is read from the stream.
	if ( !printer.startPrint( frame ) )
	    return;

	printer.startPage();
	// Text is drawn at its baseline, so the first line starts one line height down to keep its
	// ascent on the page.
	Point point = new Point( 0, printer.getLineHeight() );

	BufferedReader reader =
	    new BufferedReader( new InputStreamReader( stream ) );
	String line = null;

	// Each source line may become several printed lines, and page breaks happen inside
	// printLineWordWrap through the shared point.
	while ( ( line = reader.readLine() ) != null )
	    printer.printLineWordWrap( line, point, tabWidth );

	// The last page is always closed, even when the stream was empty, so an empty file still
	// prints one page with its number.
	printer.endPage();
	printer.endPrint();
    }

    /**
     * Set the font.  By default, the font is retrieved from the PvcsSettings
     * class.
     *
     * @param font Font to use for print operations
     */
    public void setFont( Font font )
    {
	m_font = font;
	// Line height and max advance are cached here; getPrintablePageDimension depends on them, so
	// the font must be set before any page math.
	m_fMetric = JRESupport.getFontMetrics( m_font );
	m_lineHeight = m_fMetric.getHeight();
	m_maxCharWidth = m_fMetric.getMaxAdvance();
    }

    /**
     * Starts the print operation using the specified frame.  The frame
     * must be valid to display the printer dialog for the native OS.
     *
     * @param frame Frame to use for the print dialog
     *
     * @return true if print continues (didn't get cancelled in the print
     *     dialog), or false if the print was cancelled.
     */
    public boolean startPrint( Frame frame )
    {
	m_pj = Toolkit.getDefaultToolkit().getPrintJob( frame,
	    I18n.getStr( this, "PVCSPRINTER_PRINTJOB_TITLE", "Acme PrintJob" ),
	    null );

	if ( m_pj != null )
	{
	    m_dimension = m_pj.getPageDimension();

	    // A font set before startPrint is kept; only a missing font falls back to the settings
	    // font.
	    if ( m_font == null )
		setFont( PvcsSettings.getFont() );

	    // Page numbering restarts for each job; startPage makes the first page number 1.
	    m_pageCount = 0;

	    return true;
	}

	return false;
    }

    /**
     * Ends the current print job.
     */
    public void endPrint()
    {
	checkForStartPrint();

	m_pj.end();
	// Clearing the job makes any later print call fail in checkForStartPrint until startPrint runs
	// again.
	m_pj = null;
	m_pageCount = 0;
    }

    /**
     * Starts the next page to be printed.  Pages numbers start at one for the
     * first.
     */
    public void startPage()
    {
	checkForStartPrint();

	// Each page gets fresh Graphics from the job, and endPage disposes it, so calls must pair
	// startPage with endPage.
	m_g = m_pj.getGraphics();

	m_g.setFont( m_font );

	m_pageCount++;
    }

    /**
     * Ends the current page.  The page number is printed in the footer by
     * this call.
     */
    public void endPage()
    {
	checkForStartPrint();
	checkForStartPage();

	String pageText = I18n.getStr( this, "PVCSPRINTER_PAGE_NUMBER",
				       "Page {0}", String.valueOf( m_pageCount ) );

	// Half the printable width; the footer is centred by taking half the text width off it. For
	// example, a 500 wide area and 60 wide text start at 250 - 30 = 220.
	int pageWidth = getPrintablePageDimension().width / 2;
	int textWidth = m_fMetric.stringWidth( pageText );

	// The footer sits one line below the printable height, inside the bottom margin that
	// HEIGHTOFFSET reserves.
	printString( pageText, new Point( pageWidth - textWidth / 2,
		getPrintablePageDimension().height + getLineHeight() ) );

	// m_g is not cleared after dispose, so checkForStartPage still passes afterwards.
	m_g.dispose();
    }

    /**
     * Prints a text string at the specified location on the page.
     *
     * @param line Line of text to print
     * @param point Position within the page to start the printing.  The
     *     point is normalized to the page coordinates, and does not take into
     *     account any printer offsets.
     */
    public void printString( String line, Point point )
    {
	checkForStartPrint();
	checkForStartPage();

	m_g.setFont( m_font );
	m_g.drawString( line, point.x, point.y );
    }

    /**
     * Prints a line of text at the specified location on the page,
     * and will handle switching pages automatically when the y-axis location
     * passes the printable page height.
     *
     * @param line Line of text to print
     * @param point Position within the page to start the printing.  This point
     *     is modified on the return of this method.
     */
    public void printLine( String line, Point point )
    {
	checkForStartPrint();
	checkForStartPage();

	// The test runs before drawing, so a line is only moved to a new page once the point has
	// already gone past the printable height.
	if ( point.y > getPrintablePageDimension().height )
	{
	    endPage();
	    startPage();
	    // Moves to the left edge as well, so a line that was indented continues at x 0 on the new
	    // page.
	    point.move( 0, getLineHeight() );
	}

	printString( line, point );
	point.translate( 0, getLineHeight() );
    }

    /**
     * Prints a line of text at the specified location on the page,
     * and will handle switching pages automatically when the y-axis location
     * passes the printable page height.  If a line is extended past the
     * end of the page, an attempt will be made to word-wrap the line to fit
     * into the page width.  Splits occur at a valid break location only (using
     * the locale setting).
     *
     * @param line Line of text to print
     * @param point Position within the page to start the printing.  This point
     *     is modified on the return of this method.
     * @param tabWidth number of spaces per tab stop
     */
    public void printLineWordWrap( String line, Point point, int tabWidth )
    {
	checkForStartPrint();
	checkForStartPage();

	String printLine = null;
	// Tab widths above 8 are clamped because FixedTabs only holds up to 8 spaces; zero or negative
	// keeps the tabs as they are.
	if ( tabWidth > 0 )
	    printLine = deTab( line, ( tabWidth > 8 ) ? 8 : tabWidth );
	else
	    printLine = line;

	// The space left to the right of the current x position is what the line must fit into.
	int pageWidth = getPrintablePageDimension().width - point.x;

	if ( m_fMetric.stringWidth( printLine ) >= pageWidth )
	{
	    BreakIterator bi =
		BreakIterator.getLineInstance();
	    bi.setText( printLine );

	    int start = bi.first();
	    int width = 0;
	    int lastNext = 0;
	    int next = bi.next();

	    while ( next != BreakIterator.DONE )
	    {
		String stmp = printLine.substring( start, next );
		width = m_fMetric.stringWidth( stmp );

		// When the text up to this break point becomes too wide, everything up to the previous
		// break is printed and a new segment starts there.
		if ( width >= pageWidth )
		{
		    printLine( printLine.substring( start,
						    lastNext ), point );
		    start = lastNext;
		}

		lastNext = next;
		next = bi.next();
	    }

	    // Prints the rest only up to the last break point seen. For a line with no break points at
	    // all, start and lastNext are both 0, so an empty line is printed.
	    printLine( printLine.substring( start, lastNext ), point );
	}
	else
	    printLine( printLine, point );
    }

    /**
     * Prints a component to the printer.
     *
     * @param comp Component to print.
     */
    public void printComponent( Component comp )
    {
	checkForStartPrint();
	checkForStartPage();

	comp.paint( m_g );
    }

    /**
     * Gets the height of a line, based on the current font.
     *
     * @return the height of a text line
     */
    public int getLineHeight()
    {
	return m_lineHeight;
    }

    /**
     * Gets the max width of a character in the font.
     */
    public int getMaxCharWidth()
    {
	return m_maxCharWidth;
    }

    /**
     * Gets dimensions of the usable area of the page.
     *
     * @return the valid printing area of pixels in the page
     */
    public Dimension getPrintablePageDimension()
    {
	checkForStartPrint();

	// Margins are measured in font units: 3 of the widest character off the width and 6 line
	// heights off the height.
	Dimension d = new Dimension(
	    m_dimension.width - ( WIDTHOFFSET * getMaxCharWidth() ),
	    m_dimension.height - ( HEIGHTOFFSET * getLineHeight() ) );

	return d;
    }

    /**
     * Checks that printing was started before trying to print, or throws an
     * exception.
     */
    private void checkForStartPrint()
    {
	if ( m_pj == null )
	    throw new PvcsInternalException(
		I18n.getStr( this, "E_PVCSPRINTER_NO_STARTPRINT",
		    "PvcsPrinter.startPrint must be called to initialize." ) );
    }

    /**
     * Checks that a page was started before trying to print, or throws an
     * exception.
     */
    private void checkForStartPage()
    {
	if ( m_g == null )
	    throw new PvcsInternalException(
		I18n.getStr( this, "E_PVCSPRINTER_NO_STARTPAGE",
		    "PvcsPrinter.startPage must be called first to print a page." ) );
    }

    /**
     * Pre-rendered spaces for each tab width between 1 and 8 inclusive,
     * used by deTab for leading tabs.
     */
    private final static String  FixedTabs[] = {
        "",
        " ",
        "  ",
        "   ",
        "    ",
        "     ",
        "      ",
        "       ",
        "        "
    };

    /**
     * This method replaces tabs in the strings that it is given with
       any number of spaces depending on how many spaces are to a tab.
     */
    private static String deTab( String s, int numberOfSpacesPerTab )
    {
        int     index;
        int     readLength;
        int     databaseOffset;
        char    buffer;


        // If the number of spaces per tab is less than one, just
        // return the same string.
        if ( numberOfSpacesPerTab <= 0 ) {
            return s;
        }

        // If there are no tab characters, just return the same string.
        if ( s.indexOf( '\t' ) == -1 ) {
            return s;
        }

        if (numberOfSpacesPerTab > 8 ) {
            numberOfSpacesPerTab = 8;
        }

        StringBuffer sb=new StringBuffer();

        readLength = s.length();
        databaseOffset = 0;

        // handle the leading tabs
        index = 0;
        // Leading tabs always add a full tab width, since they begin at column 0.
        while ( (index < readLength) && (s.charAt( index ) == '\t' ) ) {
            sb.append( FixedTabs[ numberOfSpacesPerTab ] );
            databaseOffset += numberOfSpacesPerTab;
            index++;
        }

        // look for the tabs, replace with fixed spaces
        while( index < readLength ) {
          buffer = s.charAt( index );
          if ( buffer == '\t' ) {
              // Pads to the next tab stop, at least one space. For width 4 and column 6, this adds
              // 2 spaces to reach column 8.
              do {
                  sb.append( ' ' );
                  databaseOffset++;
              } while( (databaseOffset%numberOfSpacesPerTab) != 0 );
          }
          else {
            sb.append( buffer );
            databaseOffset++;
          }
          index++;
        }

        // create a string from stringbuffer
        return (sb.toString());
    }
}
