package pvcs.vm;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.vm.param.VmDifferencesAlreadyClosedException;

/**
 * This class is a concrete implementation of the interface VmDifferences. It accepts a
 * delta command file and two text files in the constructor and then lets methods
 * from the interface VmDifferences request information based on the delta command file.
 *
 * All methods which have an argument named displayIndex take an argument which
 * represents an index for a line. This is basically the line number as if all
 * the lines on the display were numbered consecutively, starting at zero.
 * The file 1 and file 2 displays share one numbering, the combined display has
 * its own.
 *
 * Block change types: 0 = no change, 1 = inserted lines, 2 = deleted lines.
 *
 * @see VmDifferences
 */
public class Differences implements VmDifferences
{
  /*
   ==============================================================================
                                   CONSTRUCTORS
   ==============================================================================
  */

  /**
   * Constructs a Differences class from the given delta command file and input
   * files.
   *
   * @param deltaCmdFileName The full path name of the delta command file
   * @param inputFileName1 The full path name of the first input file
   * @param inputFileName2 The full path name of the second input file
   * @param insertFileName The full path name of the insert file (deleted on close)
   * @param deleteInputFile1OnClose Delete first input file on Close()
   * @param deleteInputFile2OnClose Delete second input file on Close()
   * @param recordLength The record length of the input files
   *
   * @exception PvcsException Thrown if any problem constructing this object
   */
  public Differences( String deltaCmdFileName,
                      String inputFileName1,
                      String inputFileName2,
                      String insertFileName,
                      boolean deleteInputFile1OnClose,
                      boolean deleteInputFile2OnClose,
                      int recordLength ) throws PvcsException
  {
    // Open all the files first before setting the private fields, so the fields
    // are only set once every file has been opened and the command file read.

    DeltaCmdFileReader deltaCmdFile = null;
    DeltaTextFileReader inputFile1 = null;
    DeltaTextFileReader inputFile2 = null;
    DeltaTextFileReader insertFile = null;

    // If any constructor or the command read fails, the files opened earlier are not closed here
    // and none of the fields are set.
    try
    {
      deltaCmdFile = new DeltaCmdFileReader( deltaCmdFileName );
      inputFile1 = new DeltaTextFileReader( inputFileName1, recordLength );
      inputFile2 = new DeltaTextFileReader( inputFileName2, recordLength);
      insertFile = new DeltaTextFileReader( insertFileName, recordLength);

      readDeltaCmdFile( deltaCmdFile);
    }
    catch ( IOException e )
    {
      throw new PvcsException( "I/O Error: " + e );
    }

    // At this point, all instantiated objects above have been constructed successfully.

    m_deltaCmdFile = deltaCmdFile;
    m_inputFile1 = inputFile1;
    m_inputFile2 = inputFile2;
    m_insertFile = insertFile;

    m_deleteInputFile1OnClose = deleteInputFile1OnClose;
    m_deleteInputFile2OnClose = deleteInputFile2OnClose;

    m_recordLength = recordLength;
    // Zero context shows every line; calcDeltaCmdDisplayInfo reads this value, so it must be set
    // before the call below.
    m_contextLines = 0; // All input lines get shown

    try
    {
      // Needs the input files and commands stored in the fields first, since it measures bytes
      // through m_inputFile1 and m_inputFile2.
      calcDeltaCmdDisplayInfo();
    }
    catch ( IOException e )
    {
      throw new PvcsException( "I/O Error: " + e );
    }

    // The readers are built once and handed out by getDiffReader, so they stay valid across
    // setContextLines.
    m_file1DisplayReader = new DiffReader( FILE1_DISPLAY );
    m_file2DisplayReader = new DiffReader( FILE2_DISPLAY );
    m_combinedDisplayReader = new DiffReader( COMBINED_DISPLAY );

    // Not closed yet
    m_hasBeenClosed = false;
  }

  /*
   ==============================================================================
                    PUBLIC METHODS (VmDifferences interface)
   ==============================================================================
  */

  /**
   * Retrieves a VmDiffReader for a certain display.
   * @param readerType One of the integer constants FILE1_DISPLAY, FILE2_DISPLAY, or
   *                   COMBINED_DISPLAY which determine which display lines the
   *                   reader will retrieve.
   *
   * @return VmDiffReader The differences reader for the given display
   * @exception VmDifferencesAlreadyClosedException The object is already closed
   */
  public VmDiffReader getDiffReader( int readerType ) throws VmDifferencesAlreadyClosedException
  {
    checkAlreadyClosed();

    VmDiffReader reader;

    // Any value other than the file constants gets the combined reader.
    switch ( readerType )
    {
      case FILE1_DISPLAY:
        reader = m_file1DisplayReader;
        break;

      case FILE2_DISPLAY:
        reader = m_file2DisplayReader;
        break;

      default:
        reader = m_combinedDisplayReader;
        break;
    }

    return ( reader );
  }

  /**
   * Gets the number of context lines to be shown before and after changes
   *
   * @return int The number of context lines
   * @exception VmDifferencesAlreadyClosedException The object is already closed
   */
  public int getContextLines() throws VmDifferencesAlreadyClosedException
  {
    checkAlreadyClosed();
    return m_contextLines;
  }

  /**
   * Sets the number of context lines and recalculates the display information.
   *
   * @param contextLines The number to set the context lines to
   * @exception VmDifferencesAlreadyClosedException The object is already closed
   * @exception PvcsException Some other problem exists
   */
  public synchronized void setContextLines( int contextLines ) throws VmDifferencesAlreadyClosedException, PvcsException
  {
    checkAlreadyClosed();
    // Sets the value before recalculating, so if the recalculation fails the new value stays with
    // the old or partial display information.
    m_contextLines = contextLines;

    try
    {
      calcDeltaCmdDisplayInfo();
    }
    catch ( IOException e )
    {
      throw new PvcsException( "I/O Error: " + e );
    }
  }

  /**
   * This marks this object as closed and closes all the files it was instantiated
   * from. The insert file and the delta command file get deleted, the input files
   * only if requested in the constructor. Errors while closing or deleting are
   * ignored.
   */
  public synchronized void close()
  {
    // Marked closed first so later queries fail even if a close below throws. Each file is closed
    // in its own try, so one failure does not stop the rest.
    m_hasBeenClosed = true;

    try
    {
      m_inputFile1.close();

      if ( m_deleteInputFile1OnClose )
        new File( m_inputFile1.getName()).delete();
    }
    catch ( Exception e )
    {
      // ignored
    }

    try
    {
      m_inputFile2.close();

      if ( m_deleteInputFile2OnClose )
        new File( m_inputFile2.getName()).delete();
    }
    catch ( Exception e )
    {
      // ignored
    }

    try
    {
      m_insertFile.close();
      new File( m_insertFile.getName()).delete();
    }
    catch ( Exception e )
    {
      // ignored
    }
    try
    {
      m_deltaCmdFile.close();
      new File( m_deltaCmdFile.getName()).delete();
    }
    catch ( Exception e )
    {
      // ignored
    }
  }

  /*
   ==============================================================================
              PACKAGE METHODS  (called from inner DiffReader class)
   ==============================================================================
  */

  /**
   * Returns the highest display index for the given display.
   */
  int getMaxDisplayIndex( int readerType) throws VmDifferencesAlreadyClosedException
  {
    checkAlreadyClosed();

    int result;

    // File 1 and file 2 share one numbering and so one maximum.
    switch (readerType)
    {
      case FILE1_DISPLAY:
      case FILE2_DISPLAY:
        result = m_file1And2DisplayMaxIndex;
        break;

      default:
        result = m_combinedDisplayMaxIndex;
        break;
    }

    return ( result );
  }

  /**
   * This returns the text of the line number specified for the FILE1_READER,
   * FILE2_READER, or COMBINED_READER. The lines in the difference file begin
   * numbering at zero (0).
   *
   * @param readerType Which difference reader interface to use for this query
   * @param displayIndex Which line the query is about
   *
   * @exception VmDifferencesAlreadyClosedException The object is already closed
   */
  String getLineText( int readerType, int displayIndex ) throws VmDifferencesAlreadyClosedException
  {
    checkAlreadyClosed();

    if ( displayIndex < 0 )
      displayIndex = 0;

    DeltaCmdDisplayInfo displayInfo = getCmdDisplayInfo( readerType, displayIndex );

    if ( displayInfo == null )
      return ( "" );

    switch ( readerType )
    {
      case FILE1_DISPLAY:
        if ( displayInfo.m_numberOfLinesFile1 == 0 )
          return ( "" );

        // The index is past the lines this block has in file 1, for a delete block stretched to
        // match a longer insert.
        if ( displayIndex - displayInfo.m_startDisplayIndexFile1 + 1 > displayInfo.m_numberOfLinesFile1 )
        {
          // The line doesn't appear in this view
          return ( "" );
        }

        break;

      case FILE2_DISPLAY:
        if ( displayInfo.m_numberOfLinesFile2 == 0 )
          return ( "" );

        if ( displayIndex - displayInfo.m_startDisplayIndexFile2 + 1 > displayInfo.m_numberOfLinesFile2 )
        {
          // The line doesn't appear in this view
          return ( "" );
        }

        break;
    }

    // Get the right file and the right offset/length/line index for this distance into block
    String line = null;

    VmDeltaTextFileReader inputFile = null;
    int byteOffset = 0;
    int byteCount = 0;
    int lineIndex = 0;

    // Inserted lines are read from input file 2 in every display.
    if ( displayInfo.m_blockChangeType == INSERT ) // inserted lines
    {
      if ( readerType == FILE2_DISPLAY )
      {
        inputFile = m_inputFile2;
        byteOffset = displayInfo.m_byteOffsetFile2;
        byteCount = displayInfo.m_byteCountFile2;
        // For an insert block the combined index counts from its combined start, since it has its
        // own numbering.
        lineIndex = displayInfo.m_numberOfLinesFile2 > 0 ? displayIndex - displayInfo.m_startDisplayIndexFile2 : 0;
      }
      else
      {
        inputFile = m_inputFile2;
        byteOffset = displayInfo.m_byteOffsetFile2;
        byteCount = displayInfo.m_byteCountFile2;
        lineIndex = displayInfo.m_numberOfLinesFile2 > 0 ? displayIndex - displayInfo.m_startDisplayIndexCombined : 0;
      }
    }
    else if ( displayInfo.m_blockChangeType == DELETE ) // deleted lines
    {
      // Deleted lines are read from input file 1 in every display, including file 2 where they
      // share indexes with an insert.
      if ( readerType == FILE1_DISPLAY || readerType == FILE2_DISPLAY )
      {
        inputFile = m_inputFile1;
        byteOffset = displayInfo.m_byteOffset;
        byteCount = displayInfo.m_byteCount;
        lineIndex = displayInfo.m_numberOfLinesFile1 > 0 ? displayIndex - displayInfo.m_startDisplayIndexFile1 : 0;
      }
      else
      {
        inputFile = m_inputFile1;
        byteOffset = displayInfo.m_byteOffset;
        byteCount = displayInfo.m_byteCount;
        lineIndex = displayInfo.m_numberOfLinesFile1 > 0 ? displayIndex - displayInfo.m_startDisplayIndexCombined : 0;
      }
    }
    else // unchanged lines
    {
      if ( readerType == FILE1_DISPLAY )
      {
        inputFile = m_inputFile1;
        byteOffset = displayInfo.m_byteOffset;
        byteCount = displayInfo.m_byteCount;
        lineIndex = displayInfo.m_numberOfLinesFile1 > 0 ? displayIndex - displayInfo.m_startDisplayIndexFile1 : 0;
      }
      else if ( readerType == FILE2_DISPLAY )
      {
        inputFile = m_inputFile2;
        byteOffset = displayInfo.m_byteOffsetFile2;
        byteCount = displayInfo.m_byteCountFile2;
        lineIndex = displayInfo.m_numberOfLinesFile2 > 0 ? displayIndex - displayInfo.m_startDisplayIndexFile2 : 0;
      }
      else
      {
        inputFile = m_inputFile2;
        byteOffset = displayInfo.m_byteOffsetFile2;
        byteCount = displayInfo.m_byteCountFile2;
        lineIndex = displayInfo.m_numberOfLinesFile2 > 0 ? displayIndex - displayInfo.m_startDisplayIndexCombined : 0;
      }
    }

    try
    {
      // An I/O error is returned as an empty line, which looks the same as a line that is not
      // shown.
      line = inputFile.readString(byteOffset, byteCount, lineIndex );
    }
    catch ( IOException e )
    {
      line = "";
    }

    return ( line );
  }

  /**
   * This returns the lines of the block containing the given display index for
   * the FILE1_READER, FILE2_READER, or COMBINED_READER.
   * @param readerType Which difference reader interface to use for this query
   * @param displayIndex Which line the query is about
   *
   * @return the lines of the block, empty if none, or null on an I/O error
   *
   * @exception VmDifferencesAlreadyClosedException
   */
  Vector getBlockText( int readerType, int displayIndex ) throws VmDifferencesAlreadyClosedException
  {
    // Even the block in the query it returns whole, not from displayIndex on.
    Vector lineText = new Vector();

    checkAlreadyClosed();

    if ( displayIndex < 0 )
      displayIndex = 0;

    DeltaCmdDisplayInfo displayInfo = getCmdDisplayInfo( readerType, displayIndex );
    if ( displayInfo == null )
      return ( lineText );

    switch ( readerType )
    {
      case FILE1_DISPLAY:
        if ( displayInfo.m_numberOfLinesFile1 == 0 )
          return ( lineText );

        if ( displayIndex - displayInfo.m_startDisplayIndexFile1 + 1 > displayInfo.m_numberOfLinesFile1 )
        {
          // The line doesn't appear in this view
          return ( lineText );
        }

        break;

      case FILE2_DISPLAY:
        if ( displayInfo.m_numberOfLinesFile2 == 0 )
          return ( lineText );

        if ( displayIndex - displayInfo.m_startDisplayIndexFile2 + 1 > displayInfo.m_numberOfLinesFile2 )
        {
          // The line doesn't appear in this view
          return ( lineText );
        }

        break;
    }

    // Get the right file and the right offset/length/line count for this block
    int    byteOffset;
    int    byteCount;
    int    lineCount;
    VmDeltaTextFileReader    inputFile;

    if ( displayInfo.m_blockChangeType == INSERT ) // inserted lines
    {
      if ( readerType == FILE2_DISPLAY )
      {
        inputFile = m_inputFile2;
        byteOffset = displayInfo.m_byteOffsetFile2;
        byteCount = displayInfo.m_byteCountFile2;
        lineCount = displayInfo.m_numberOfLinesFile2;
      }
      else
      {
        inputFile = m_inputFile2;
        byteOffset = displayInfo.m_byteOffsetFile2;
        byteCount = displayInfo.m_byteCountFile2;
        lineCount = displayInfo.m_numberOfLinesFile2;
      }
    }
    else if ( displayInfo.m_blockChangeType == DELETE ) // deleted lines
    {
      if ( readerType == FILE1_DISPLAY || readerType == FILE2_DISPLAY )
      {
        inputFile = m_inputFile1;
        byteOffset = displayInfo.m_byteOffset;
        byteCount = displayInfo.m_byteCount;
        lineCount = displayInfo.m_numberOfLinesFile1;
      }
      else
      {
        inputFile = m_inputFile1;
        byteOffset = displayInfo.m_byteOffset;
        byteCount = displayInfo.m_byteCount;
        lineCount = displayInfo.m_numberOfLinesFile1;
      }
    }
    else // unchanged lines
    {
      if ( readerType == FILE1_DISPLAY )
      {
        inputFile = m_inputFile1;
        byteOffset = displayInfo.m_byteOffset;
        byteCount = displayInfo.m_byteCount;
        lineCount = displayInfo.m_numberOfLinesFile1;
      }
      else if ( readerType == FILE2_DISPLAY )
      {
        inputFile = m_inputFile2;
        byteOffset = displayInfo.m_byteOffsetFile2;
        byteCount = displayInfo.m_byteCountFile2;
        lineCount = displayInfo.m_numberOfLinesFile2;
      }
      else
      {
        inputFile = m_inputFile2;
        byteOffset = displayInfo.m_byteOffsetFile2;
        byteCount = displayInfo.m_byteCountFile2;
        lineCount = displayInfo.m_numberOfLinesFile2;
      }
    }

    try
    {
      lineText = inputFile.readStringVector(byteOffset, byteCount, lineCount);
    }
    catch ( IOException e )
    {
      // Unlike getLineText, an I/O error here gives null, not an empty result.
      return ( null );
    }

    return ( lineText );
  }

  /**
   * This returns the LineChangeType specified for the FILE1_READER,
   * FILE2_READER, or COMBINED_READER.
   *
   * @param readerType Which difference reader interface to use for this query
   * @param displayIndex Which line the query is about
   *
   * @exception VmDifferencesAlreadyClosedException
   */
  int getLineChangeType( int readerType, int displayIndex ) throws VmDifferencesAlreadyClosedException
  {
    checkAlreadyClosed();

    if ( displayIndex < 0 )
      displayIndex = 0;

    DeltaCmdDisplayInfo displayInfo = getCmdDisplayInfo( readerType, displayIndex );
    if ( displayInfo == null )
      return ( 0 );

    return ( displayInfo.m_blockChangeType );
  }

  /**
   * This returns the line number in the corresponding input file for the line
   * specified by a display index from FILE1_READER, FILE2_READER, or
   * COMBINED_READER.
   *
   * @param readerType Which difference reader interface to use for this query
   * @param displayIndex Which line the query is about
   * @param inputFileNumber 2 for the second input file, otherwise the first
   *
   * @return The line number within the corresponding input file, or -1 if the
   *         line in the given input file corresponding to this display index
   *         doesn't exist
   *
   * @exception VmDifferencesAlreadyClosedException
   */
  int getInputFileLineNumber( int readerType, int displayIndex, int inputFileNumber ) throws VmDifferencesAlreadyClosedException
  {
    checkAlreadyClosed();

    if ( displayIndex < 0 )
      displayIndex = 0;

    DeltaCmdDisplayInfo displayInfo = getCmdDisplayInfo( readerType, displayIndex );
    // Returns 0 when no block is found, which callers cannot tell apart from the first line; -1
    // means only that the line is absent in that file.
    if ( displayInfo == null )
      return ( 0 );

    int    lineNumber = 0;

    switch ( inputFileNumber )
    {
      case 2:

        if ( displayInfo.m_numberOfLinesFile2 == 0 )
          return -1;

        int    offset = 0;

        if ( readerType == FILE1_DISPLAY || readerType == FILE2_DISPLAY )
        {
          offset = displayIndex - displayInfo.m_startDisplayIndexFile2;

          // In the file displays, an index past this block's own lines can still land in it when
          // it shares indexes with a longer partner block.
          if ( offset >= displayInfo.m_numberOfLinesFile2 )
            return -1;
        }
        else
          offset = displayIndex - displayInfo.m_startDisplayIndexCombined;

        lineNumber = displayInfo.m_firstLineNumberFile2 + offset;
        break;

      default:

        if ( displayInfo.m_numberOfLinesFile1 == 0 )
          return -1;

        offset = 0;

        if ( readerType == FILE1_DISPLAY || readerType == FILE2_DISPLAY )
        {
          offset = displayIndex - displayInfo.m_startDisplayIndexFile1;

          if ( offset >= displayInfo.m_numberOfLinesFile1 )
            return -1;
        }
        else
          offset = displayIndex - displayInfo.m_startDisplayIndexCombined;

        lineNumber = displayInfo.m_firstLineNumberFile1 + offset;
        break;
    }

    return ( lineNumber );
  }

  /**
   * This returns a boolean indicating if the specified line is start of block for the
   * FILE1_READER, FILE2_READER, or COMBINED_READER.
   *
   * @param readerType Which difference reader interface to use for this query
   * @param displayIndex Which line the query is about
   *
   * @return true if line is start of block for this reader
   *
   * @exception VmDifferencesAlreadyClosedException
   */
  boolean isLineStartOfBlock( int readerType, int displayIndex ) throws VmDifferencesAlreadyClosedException
  {
    checkAlreadyClosed();

    if ( displayIndex < 0 )
      displayIndex = 0;

    DeltaCmdDisplayInfo displayInfo = getCmdDisplayInfo( readerType, displayIndex );
    if ( displayInfo == null )
      return ( false );

    int    startDisplayIndex;

    switch ( readerType )
    {
      case FILE1_DISPLAY:
        startDisplayIndex = displayInfo.m_startDisplayIndexFile1;
        break;

      case FILE2_DISPLAY:
        startDisplayIndex = displayInfo.m_startDisplayIndexFile2;
        break;

      default:
        startDisplayIndex = displayInfo.m_startDisplayIndexCombined;
        break;
    }

    // Only change blocks have starts and ends; unchanged blocks always give false.
    if ( displayIndex == startDisplayIndex && displayInfo.m_blockChangeType != NO_CHANGE )
      return ( true );
    else
      return ( false );
  }

  /**
   * This returns a boolean indicating if the specified line is in a block for the
   * FILE1_READER, FILE2_READER, or COMBINED_READER.
   *
   * @param readerType Which difference reader interface to use for this query
   * @param displayIndex Which line the query is about
   *
   * @return true if line is within block for this reader
   *
   * @exception VmDifferencesAlreadyClosedException
   */
  boolean isLineInBlock( int readerType, int displayIndex ) throws VmDifferencesAlreadyClosedException
  {
    checkAlreadyClosed();

    if ( displayIndex < 0 )
      displayIndex = 0;

    DeltaCmdDisplayInfo displayInfo = getCmdDisplayInfo( readerType, displayIndex );
    if ( displayInfo == null )
      return ( false );

    if ( displayInfo.m_blockChangeType != NO_CHANGE )
      return ( true );
    else
      return ( false );
  }

  /**
   * This returns a boolean indicating if the specified line is end of block for the
   * FILE1_READER, FILE2_READER, or COMBINED_READER.
   *
   * @param readerType Which difference reader interface to use for this query
   * @param displayIndex Which line the query is about
   *
   * @return true if line is end of block for this reader
   *
   * @exception VmDifferencesAlreadyClosedException
   */
  boolean isLineEndOfBlock( int readerType, int displayIndex) throws VmDifferencesAlreadyClosedException
  {
    checkAlreadyClosed();

    if ( displayIndex < 0 )
      displayIndex = 0;

    DeltaCmdDisplayInfo displayInfo = getCmdDisplayInfo( readerType, displayIndex );
    if ( displayInfo == null )
      return ( false );

    int endDisplayIndex;

    switch ( readerType )
    {
      case FILE1_DISPLAY:
        endDisplayIndex = displayInfo.m_endDisplayIndexFile1;
        break;

      case FILE2_DISPLAY:
        endDisplayIndex = displayInfo.m_endDisplayIndexFile2;
        break;

      default:
        endDisplayIndex = displayInfo.m_endDisplayIndexCombined;
        break;
    }

    if ( displayIndex == endDisplayIndex && displayInfo.m_blockChangeType != NO_CHANGE )
      return ( true );
    else
      return ( false );
  }

  /**
   * This method returns a line index for this display (will be either FILE1_DISPLAY
   * FILE2_DISPLAY, or COMBINED_DISPLAY), according to the specified searchType
   * starting at the specified displayIndex.
   *
   * @param readerType Determines which display is considered (FILE1_DISPLAY, FILE2_DISPLAY, or COMBINED_DISPLAY)
   * @param startingDisplayIndex Specifies what line to start the search from
   * @param includeInsertionLines Whether inserted lines count as a change
   * @param includeDeletionLines Whether deleted lines count as a change
   * @param direction FORWARD, BACKWARD, FORWARD_ALL, or BACKWARD_ALL as defined in VmDifferences interface
   *
   * @return displayIndex where change was found (the start of the block when
   *         searching backwards), or -1 if no changes found
   *
   * @exception VmDifferencesAlreadyClosedException
   */
  int findChange( int    readerType,
                  int    startingDisplayIndex,
                  boolean includeInsertionLines,
                  boolean includeDeletionLines,
                  int    direction ) throws VmDifferencesAlreadyClosedException
  {
    checkAlreadyClosed();

    int    startDisplayIndex;

    // FORWARD_ALL and BACKWARD_ALL search from the very first or last index and ignore
    // startingDisplayIndex.
    if ( direction == FORWARD_ALL )
      startDisplayIndex = 0;
    else if ( direction == BACKWARD_ALL )
      startDisplayIndex = getMaxDisplayIndex( readerType);
    else
    {
      if ( startingDisplayIndex < 0 )
        startingDisplayIndex = 0;

      int    infoIndex = getCmdDisplayInfoIndex( readerType, startingDisplayIndex );

      if ( infoIndex == -1 )
        return ( -1 );

      // FORWARD and BACKWARD move one block before searching, so the change the search starts in
      // is not found again.
      if ( direction == BACKWARD )
      {
        if ( infoIndex > 0 )
          --infoIndex;
      }
      else // we must be FORWARD
      {
        if ( infoIndex < m_deltaCmdDisplayInfo.size() - 1 )
          ++infoIndex;
      }

      DeltaCmdDisplayInfo displayInfo = (DeltaCmdDisplayInfo)m_deltaCmdDisplayInfo.elementAt( infoIndex );

      switch ( readerType )
      {
        case FILE1_DISPLAY:

          startDisplayIndex = displayInfo.m_startDisplayIndexFile1;

          // A neighbouring block hidden from this display has -1 as start, so the search steps one
          // block further. Only one extra step is made.
          if ( startDisplayIndex == -1 )
          {
            if ( direction == BACKWARD )
            {
              if ( infoIndex > 0 )
                --infoIndex;
            }
            else // we must be FORWARD
            {
              if ( infoIndex < m_deltaCmdDisplayInfo.size() - 1 )
                ++infoIndex;
            }

            displayInfo = (DeltaCmdDisplayInfo)m_deltaCmdDisplayInfo.elementAt( infoIndex );
            startDisplayIndex = displayInfo.m_startDisplayIndexFile1;
          }

          break;

        case FILE2_DISPLAY:

          startDisplayIndex = displayInfo.m_startDisplayIndexFile2;

          if ( startDisplayIndex == -1 )
          {
            if ( direction == BACKWARD )
            {
              if ( infoIndex > 0 )
                --infoIndex;
            }
            else // we must be FORWARD
            {
              if ( infoIndex < m_deltaCmdDisplayInfo.size() - 1 )
                ++infoIndex;
            }

            displayInfo = (DeltaCmdDisplayInfo)m_deltaCmdDisplayInfo.elementAt( infoIndex );
            startDisplayIndex = displayInfo.m_startDisplayIndexFile2;
          }

          break;

        default:

          startDisplayIndex = displayInfo.m_startDisplayIndexCombined;
          break;
      }
    }

    int    changeIndex = -1;

    if ( direction != BACKWARD_ALL && direction != BACKWARD )
    {
      // Start at startDisplayIndex and search forward for change.
      for ( int i = startDisplayIndex ; i <= getMaxDisplayIndex( readerType); ++i )
      {
        DeltaCmdDisplayInfo displayInfo = getCmdDisplayInfo( readerType, i );

        if ( displayInfo == null )
          return ( -1 );

        boolean ins = includeInsertionLines && ( displayInfo.m_blockChangeType == INSERT );

        boolean del = includeDeletionLines && ( displayInfo.m_blockChangeType == DELETE );

        if ( ins || del )
        {
          changeIndex = i;
          break;
        }
      }
    }
    else
    {
      // Start at startDisplayIndex and search backwards for change.
      for ( int i = startDisplayIndex ; i >= 0 ; --i )
      {
        DeltaCmdDisplayInfo displayInfo = getCmdDisplayInfo( readerType, i );

        if ( displayInfo == null )
          return ( -1 );

        boolean ins = includeInsertionLines && ( displayInfo.m_blockChangeType == INSERT );

        boolean del = includeDeletionLines && ( displayInfo.m_blockChangeType == DELETE );

        if ( ins || del )
        {
          // Report the start of the block that was found
          switch ( readerType )
          {
            case FILE1_DISPLAY:

              // In the backward search, a change block hidden from this display falls back to the
              // other file's start.
              if ( displayInfo.m_startDisplayIndexFile1 != -1 )
                changeIndex = displayInfo.m_startDisplayIndexFile1;
              else
                changeIndex = displayInfo.m_startDisplayIndexFile2;

              break;

            case FILE2_DISPLAY:

              if ( displayInfo.m_startDisplayIndexFile2 != -1 )
                changeIndex = displayInfo.m_startDisplayIndexFile2;
              else
                changeIndex = displayInfo.m_startDisplayIndexFile1;

              break;

            default:

              changeIndex = displayInfo.m_startDisplayIndexCombined;
              break;
          }

          break;
        }
      }
    }

    return ( changeIndex );
  }

  /**
   * This method returns a line index according to the specified string.
   * Line determined using the FILE1_READER, FILE2_READER, or
   * COMBINED_READER.
   * @param readerType Which difference reader interface to use for this query
   * @param startingDisplayIndex Line number to start search at
   * @param searchString String to search for
   * @param direction FORWARD, BACKWARD, FORWARD_ALL, or BACKWARD_ALL as defined in VmDifferences interface
   *
   * @return lineNumber of the next line containing the specified string, or -1 if not found
   *
   * @exception VmDifferencesAlreadyClosedException
   */
  int findText( int readerType, int startingDisplayIndex, String searchString, int direction) throws VmDifferencesAlreadyClosedException
  {
    checkAlreadyClosed();

    // An empty or null search string never matches.
    if ( searchString == null || searchString.length() == 0 )
      return ( -1 );

    // Start at displayIndex and search for text.

    if ( direction == FORWARD_ALL )
      startingDisplayIndex = 0;
    else if ( direction == BACKWARD_ALL )
      startingDisplayIndex = getMaxDisplayIndex( readerType );
    else
    {
      if ( startingDisplayIndex < 0 )
        startingDisplayIndex = 0;

      if ( direction == BACKWARD )
      {
        // The starting line itself is skipped in both directions; at either end there is no step,
        // so the end line is searched.
        if ( startingDisplayIndex > 0 )
          --startingDisplayIndex;
      }
      else // must be FORWARD
      {
        if ( startingDisplayIndex < getMaxDisplayIndex( readerType ))
          ++startingDisplayIndex;
      }
    }

    int    textIndex = -1;

    if ( direction != BACKWARD_ALL && direction != BACKWARD )
    {
      for ( int i = startingDisplayIndex ; i <= getMaxDisplayIndex( readerType ) ; ++i )
      {
        DeltaCmdDisplayInfo displayInfo = getCmdDisplayInfo( readerType, i );

        if ( displayInfo == null )
          return ( -1 );

        String lineText = this.getLineText( readerType, i );

        // getLineText gives an empty string for lines not shown, so those lines never match.
        if ( lineText.indexOf( searchString ) != -1 )
        {
          textIndex = i;
          break;
        }
      }
    }
    else
    {
      for ( int i = startingDisplayIndex ; i >= 0 ; --i )
      {
        DeltaCmdDisplayInfo displayInfo = getCmdDisplayInfo( readerType, i );

        if ( displayInfo == null )
          return ( -1 );

        String lineText = this.getLineText( readerType, i );

        if ( lineText.indexOf( searchString ) != -1 )
        {
          textIndex = i;
          break;
        }
      }
    }

    return ( textIndex );
  }

  /*
   ==============================================================================
                 PRIVATE METHODS (confined to use within class)
   ==============================================================================
  */

  /**
   * This checks to make sure the resource hasn't been closed, and throws a
   * VmDifferencesAlreadyClosedException if it is.
   */
  private void checkAlreadyClosed() throws VmDifferencesAlreadyClosedException
  {
    if ( m_hasBeenClosed )
      throw new VmDifferencesAlreadyClosedException();
  }

  /**
   * this private method is same as getCmdDisplayInfo, but just the index is
   * returned.
   */
  private int getCmdDisplayInfoIndex( int readerType, int displayIndex )
  {
    // Use binary search for most efficient search.

    int    lowerIndex = 0;
    int    upperIndex = m_deltaCmdDisplayInfo.size() - 1;
    int    infoIndex = 0;
    // An empty block list has no entry for any index.
    if ( upperIndex < 0 )
      return ( -1 );

    // Takes the last element before the display checks.
    DeltaCmdDisplayInfo displayInfo = (DeltaCmdDisplayInfo)m_deltaCmdDisplayInfo.elementAt( upperIndex );

    if ( displayIndex < 0 )
      displayIndex = 0;

    switch ( readerType )
    {
      case FILE1_DISPLAY:
        // If the last entry is not shown in this display (an insert hidden from file 1 after a
        // following delete), the range check uses the entry before it. A single hidden entry means
        // no entry can match.
        if ( displayInfo.m_endDisplayIndexFile1 == -1 && upperIndex > 0 ) // last entry not shown here, use the one before
        {
          --upperIndex;
          displayInfo = (DeltaCmdDisplayInfo)m_deltaCmdDisplayInfo.elementAt( upperIndex );
        }
        else if ( displayInfo.m_endDisplayIndexFile1 == -1 )
          return ( -1 );
        // Any index at or beyond the last block's end resolves to the last block, so indexes past
        // the max still get a block.
        if ( displayIndex >= displayInfo.m_endDisplayIndexFile1 )
          return ( upperIndex );
        break;

      case FILE2_DISPLAY:
        if ( displayInfo.m_endDisplayIndexFile2 == -1 && upperIndex > 0 ) // last entry not shown here, use the one before
        {
          --upperIndex;
          displayInfo = (DeltaCmdDisplayInfo)m_deltaCmdDisplayInfo.elementAt( upperIndex );
        }
        else if ( displayInfo.m_endDisplayIndexFile2 == -1 )
          return ( -1 );
        if ( displayIndex >= displayInfo.m_endDisplayIndexFile2 )
          return ( upperIndex );
        break;

      default:
        if ( displayIndex >= displayInfo.m_endDisplayIndexCombined )
          return ( upperIndex );
        break;
    }

    // Binary search over blocks ordered by display index. It relies on the ranges for each display
    // rising in list order.
    while ( lowerIndex <= upperIndex )
    {
      infoIndex = ( lowerIndex + upperIndex ) / 2;

      displayInfo = (DeltaCmdDisplayInfo)m_deltaCmdDisplayInfo.elementAt( infoIndex );

      int    startDisplayIndex = 0;
      int    endDisplayIndex = 0;
      int    infoIndex2 = -1;

      switch ( readerType )
      {
        case FILE1_DISPLAY:

          startDisplayIndex = displayInfo.m_startDisplayIndexFile1;
          endDisplayIndex = displayInfo.m_endDisplayIndexFile1;

          // An entry hidden from this display is replaced by a neighbour. infoIndex2 remembers the
          // hidden entry so that narrowing the range skips it.
          if ( startDisplayIndex == -1 && endDisplayIndex == -1 )
          {
            // check adjacent index instead
            if ( infoIndex < m_deltaCmdDisplayInfo.size() - 1 )
            {
              infoIndex2 = infoIndex;
              ++infoIndex;
            }
            else if ( infoIndex > 0 )
            {
              infoIndex2 = infoIndex;
              --infoIndex;
            }
            else
              return ( -1 );

            displayInfo = (DeltaCmdDisplayInfo)m_deltaCmdDisplayInfo.elementAt( infoIndex );
            startDisplayIndex = displayInfo.m_startDisplayIndexFile1;
            endDisplayIndex = displayInfo.m_endDisplayIndexFile1;
          }

          break;

        case FILE2_DISPLAY:

          startDisplayIndex = displayInfo.m_startDisplayIndexFile2;
          endDisplayIndex = displayInfo.m_endDisplayIndexFile2;

          // File 2 tries the previous entry first, because a hidden file 2 entry is a delete that
          // follows the insert sharing its indexes.
          if ( startDisplayIndex == -1 && endDisplayIndex == -1 )
          {
            // check adjacent index instead
            if ( infoIndex > 0 )
            {
              infoIndex2 = infoIndex;
              --infoIndex;
            }
            else if ( infoIndex < m_deltaCmdDisplayInfo.size() - 1 )
            {
              infoIndex2 = infoIndex;
              ++infoIndex;
            }
            else
              return ( -1 );

            displayInfo = (DeltaCmdDisplayInfo)m_deltaCmdDisplayInfo.elementAt( infoIndex );
            startDisplayIndex = displayInfo.m_startDisplayIndexFile2;
            endDisplayIndex = displayInfo.m_endDisplayIndexFile2;
          }

          break;

        default:

          startDisplayIndex = displayInfo.m_startDisplayIndexCombined;
          endDisplayIndex = displayInfo.m_endDisplayIndexCombined;
          break;
      }

      if ( displayIndex < startDisplayIndex )
      {
        upperIndex = infoIndex - 1;

        if ( upperIndex == infoIndex2 )
          --upperIndex;
      }
      else if ( displayIndex > endDisplayIndex )
      {
        lowerIndex = infoIndex + 1;

        if ( lowerIndex == infoIndex2 )
          ++lowerIndex;
      }
      else
        break;
    }

    // If the loop ends without a match, the last probed index is returned rather than -1, so
    // callers always get some block.
    return ( infoIndex );
  }

  /**
   * This gets the DeltaCmdDisplayInfo for a particular line based on the readerType,
   * not really on the displayIndex alone.
   *
   * @return The DeltaCmdDisplayInfo that contains information about the display
   *         line, or null if none is found
   */
  private DeltaCmdDisplayInfo getCmdDisplayInfo( int readerType, int displayIndex )
  {
    int    infoIndex = getCmdDisplayInfoIndex( readerType, displayIndex );

    if ( infoIndex == -1 )
    {
      return ( null );
    }

    return  (DeltaCmdDisplayInfo)m_deltaCmdDisplayInfo.elementAt( infoIndex );
  }

  /**
   * This reads all the commands and stores them in an internal form from the delta
   * command file.
   *
   * @exception IOException Thrown if any I/O error occurs
   */
  private void readDeltaCmdFile( VmDeltaCmdFileReader deltaCmdFile ) throws IOException
  {
    m_deltaCmds = new Vector();
    DeltaCmd cmd;

    // Reads 16-byte commands until END. The END command is stored too, and a file without END ends
    // with EOFException, which the constructor turns into a PvcsException.
    do
    {
      cmd = new DeltaCmd();
      cmd.m_dtkCmd = deltaCmdFile.readInt();
      cmd.m_dtkArg1 = deltaCmdFile.readInt();
      cmd.m_dtkArg2 = deltaCmdFile.readInt();
      cmd.m_dtkArg3 = deltaCmdFile.readInt();

      m_deltaCmds.addElement( cmd );
    } while ( cmd.m_dtkCmd != DeltaCmd.END );

    deltaCmdFile.close();
  }

  /**
   * This builds the display information (display indexes, line numbers, line
   * counts, byte offsets and byte counts) for the commands in m_deltaCmds,
   * taking the current context lines value into account. It is called in the
   * constructor and again whenever the context lines value changes.
   *
   * @exception IOException Thrown if any I/O error occurs during the calculation
   */
  private void calcDeltaCmdDisplayInfo() throws IOException
  {
    int    file1LineNumber = 0;
    int    file2LineNumber = 0;
    int    insertLineNumber = 0;
    int    displayIndex = 0;
    int    combinedDisplayIndex = 0;
    int    file1InputFilePosition = 0;
    int    file2InputFilePosition = 0;
    int    insertFilePosition = 0;

    m_deltaCmdDisplayInfo = new Vector();

    for ( int i = 0 ; i < m_deltaCmds.size() ; i++ )
    {
      DeltaCmd cmd = (DeltaCmd)m_deltaCmds.elementAt( i );

      switch ( cmd.m_dtkCmd )
      {
        case DeltaCmd.COPY:
        {
          int    numberOfLines = cmd.m_dtkArg2;

          // With context lines set, a long run of unchanged lines only keeps the
          // context lines next to the changes; short runs are shown in full.
          if ( m_contextLines != 0 && m_deltaCmdDisplayInfo.size() == 0 && numberOfLines > m_contextLines )
          {
            DeltaCmdDisplayInfo cmdDisplayInfo = new DeltaCmdDisplayInfo();
            cmdDisplayInfo.m_blockChangeType = NO_CHANGE;

            // Skips all but the last m_contextLines lines of the leading unchanged run, so only
            // the context next to the first change is shown. With 10 copied lines and 3 context
            // lines, the offset is 7 and the block shows file lines 7 to 9 at display indexes 0 to
            // 2.
            int    fileLineNumberOffset = cmd.m_dtkArg2 - m_contextLines;
            int    file1NewLineNumber = file1LineNumber + fileLineNumberOffset;
            int    file2NewLineNumber = file2LineNumber + fileLineNumberOffset;
            // Byte positions advance past the skipped lines in each file separately, because the
            // two input files can differ in bytes per line even where their lines match.
            int    fileNewInputFilePosition =  file1InputFilePosition
                   + m_inputFile1.getByteCount( file1InputFilePosition, fileLineNumberOffset );

            int    fileNewInputFilePosition2 =  file2InputFilePosition
                   + m_inputFile2.getByteCount( file2InputFilePosition, fileLineNumberOffset );

            cmdDisplayInfo.m_startDisplayIndexFile1
                   = cmdDisplayInfo.m_startDisplayIndexFile2
                   = cmdDisplayInfo.m_startDisplayIndexCombined
                   = displayIndex;

            cmdDisplayInfo.m_endDisplayIndexFile1
                   = cmdDisplayInfo.m_endDisplayIndexFile2
                   = cmdDisplayInfo.m_endDisplayIndexCombined
                   = displayIndex + m_contextLines - 1;

            cmdDisplayInfo.m_firstLineNumberFile1 = file1NewLineNumber;
            cmdDisplayInfo.m_numberOfLinesFile1 = m_contextLines;

            cmdDisplayInfo.m_firstLineNumberFile2 = file2NewLineNumber;
            cmdDisplayInfo.m_numberOfLinesFile2 = m_contextLines;

            cmdDisplayInfo.m_byteOffset = fileNewInputFilePosition;
            cmdDisplayInfo.m_byteCount = m_inputFile1.getByteCount(fileNewInputFilePosition, m_contextLines);
            cmdDisplayInfo.m_byteOffsetFile2 = fileNewInputFilePosition2;
            cmdDisplayInfo.m_byteCountFile2 = m_inputFile2.getByteCount(fileNewInputFilePosition2, m_contextLines);

            m_deltaCmdDisplayInfo.addElement( cmdDisplayInfo );

            file1LineNumber = file1NewLineNumber + m_contextLines;
            file2LineNumber = file2NewLineNumber + m_contextLines;
            displayIndex += m_contextLines;
            combinedDisplayIndex += m_contextLines;
            file1InputFilePosition = fileNewInputFilePosition + cmdDisplayInfo.m_byteCount;
            file2InputFilePosition = fileNewInputFilePosition2 + cmdDisplayInfo.m_byteCountFile2;
          }
          else if ( m_contextLines != 0 && m_deltaCmdDisplayInfo.size() > 0 && numberOfLines > 2*m_contextLines )
          {
            DeltaCmdDisplayInfo cmdDisplayInfo = new DeltaCmdDisplayInfo();
            cmdDisplayInfo.m_blockChangeType = NO_CHANGE;
            cmdDisplayInfo.m_startDisplayIndexFile1 = displayIndex;
            cmdDisplayInfo.m_endDisplayIndexFile1 = displayIndex + m_contextLines - 1;
            cmdDisplayInfo.m_startDisplayIndexFile2 = displayIndex;
            cmdDisplayInfo.m_endDisplayIndexFile2 = displayIndex + m_contextLines - 1;
            cmdDisplayInfo.m_startDisplayIndexCombined = combinedDisplayIndex;
            cmdDisplayInfo.m_endDisplayIndexCombined = combinedDisplayIndex + m_contextLines - 1;
            cmdDisplayInfo.m_firstLineNumberFile1 = file1LineNumber;
            cmdDisplayInfo.m_numberOfLinesFile1 = m_contextLines;
            cmdDisplayInfo.m_firstLineNumberFile2 = file2LineNumber;
            cmdDisplayInfo.m_numberOfLinesFile2 = m_contextLines;
            cmdDisplayInfo.m_byteOffset = file1InputFilePosition;
            cmdDisplayInfo.m_byteCount = m_inputFile1.getByteCount(file1InputFilePosition, m_contextLines );
            cmdDisplayInfo.m_byteOffsetFile2 = file2InputFilePosition;
            cmdDisplayInfo.m_byteCountFile2 = m_inputFile2.getByteCount(file2InputFilePosition, m_contextLines );

            m_deltaCmdDisplayInfo.addElement( cmdDisplayInfo );

            // Skip the lines between the context lines after the previous change
            // and the context lines before the next change.
            int    f1NewLineNumber = file1LineNumber + ( numberOfLines - m_contextLines );
            int    f2NewLineNumber = file2LineNumber + ( numberOfLines - m_contextLines );
            int    skippedLines = cmd.m_dtkArg2 - 2*m_contextLines;
            int    fileNewInputFilePosition = file1InputFilePosition
                   + cmdDisplayInfo.m_byteCount;

            int    fileNewInputFilePosition2 = file2InputFilePosition
                   + cmdDisplayInfo.m_byteCountFile2;

            // The display indexes stay consecutive over the gap, but the byte positions must jump
            // over the skipped lines so later blocks read the right text.
            fileNewInputFilePosition += m_inputFile1.getByteCount( fileNewInputFilePosition, skippedLines );
            fileNewInputFilePosition2 += m_inputFile2.getByteCount( fileNewInputFilePosition2, skippedLines );

            displayIndex += m_contextLines;
            combinedDisplayIndex += m_contextLines;

            cmdDisplayInfo = new DeltaCmdDisplayInfo();
            cmdDisplayInfo.m_blockChangeType = NO_CHANGE;
            cmdDisplayInfo.m_startDisplayIndexFile1 = displayIndex;
            cmdDisplayInfo.m_endDisplayIndexFile1 = displayIndex + m_contextLines - 1;
            cmdDisplayInfo.m_startDisplayIndexFile2 = displayIndex;
            cmdDisplayInfo.m_endDisplayIndexFile2 = displayIndex + m_contextLines - 1;
            cmdDisplayInfo.m_startDisplayIndexCombined = combinedDisplayIndex;
            cmdDisplayInfo.m_endDisplayIndexCombined = combinedDisplayIndex + m_contextLines - 1;
            cmdDisplayInfo.m_firstLineNumberFile1 = f1NewLineNumber;
            cmdDisplayInfo.m_numberOfLinesFile1 = m_contextLines;
            cmdDisplayInfo.m_firstLineNumberFile2 = f2NewLineNumber;
            cmdDisplayInfo.m_numberOfLinesFile2 = m_contextLines;
            cmdDisplayInfo.m_byteOffset = fileNewInputFilePosition;

            cmdDisplayInfo.m_byteCount = m_inputFile1.getByteCount(fileNewInputFilePosition, m_contextLines );

            cmdDisplayInfo.m_byteOffsetFile2 = fileNewInputFilePosition2;

            cmdDisplayInfo.m_byteCountFile2 = m_inputFile2.getByteCount(fileNewInputFilePosition2, m_contextLines );

            m_deltaCmdDisplayInfo.addElement( cmdDisplayInfo );

            displayIndex += m_contextLines;
            combinedDisplayIndex += m_contextLines;
            file1LineNumber = f1NewLineNumber + m_contextLines;
            file2LineNumber = f2NewLineNumber + m_contextLines;
            file1InputFilePosition = fileNewInputFilePosition + cmdDisplayInfo.m_byteCount;
            file2InputFilePosition = fileNewInputFilePosition2 + cmdDisplayInfo.m_byteCountFile2;
          }
          else
          {
            DeltaCmdDisplayInfo cmdDisplayInfo = new DeltaCmdDisplayInfo();
            cmdDisplayInfo.m_blockChangeType = NO_CHANGE;
            cmdDisplayInfo.m_startDisplayIndexFile1 = displayIndex;
            cmdDisplayInfo.m_endDisplayIndexFile1 = displayIndex + numberOfLines - 1;
            cmdDisplayInfo.m_startDisplayIndexFile2 = displayIndex;
            cmdDisplayInfo.m_endDisplayIndexFile2 = displayIndex + numberOfLines - 1;
            cmdDisplayInfo.m_startDisplayIndexCombined = combinedDisplayIndex;
            cmdDisplayInfo.m_endDisplayIndexCombined =  combinedDisplayIndex + numberOfLines - 1;
            cmdDisplayInfo.m_firstLineNumberFile1 = file1LineNumber;
            cmdDisplayInfo.m_numberOfLinesFile1 = numberOfLines;
            cmdDisplayInfo.m_firstLineNumberFile2 = file2LineNumber;
            cmdDisplayInfo.m_numberOfLinesFile2 = numberOfLines;
            cmdDisplayInfo.m_byteOffset = file1InputFilePosition;
            // For file 1 the byte count comes from the command's first argument, while file 2
            // measures it by reading lines, so file1InputFilePosition depends on the delta command
            // file being correct.
            cmdDisplayInfo.m_byteCount = cmd.m_dtkArg1;
            cmdDisplayInfo.m_byteOffsetFile2 = file2InputFilePosition;

            cmdDisplayInfo.m_byteCountFile2 = m_inputFile2.getByteCount(file2InputFilePosition, numberOfLines );

            m_deltaCmdDisplayInfo.addElement( cmdDisplayInfo );

            file1LineNumber += numberOfLines;
            file2LineNumber += numberOfLines;
            displayIndex += numberOfLines;
            combinedDisplayIndex += numberOfLines;
            file1InputFilePosition += cmd.m_dtkArg1;
            file2InputFilePosition += cmdDisplayInfo.m_byteCountFile2;
          }

          break;
        }

        case DeltaCmd.SEEK:
        {
          // A SEEK only makes a delete block when its target line lies past the current file 1
          // line; otherwise nothing is added and no counter moves.
          if ( cmd.m_dtkArg2 > file1LineNumber )
          {
            int    numberOfLines = cmd.m_dtkArg2 - file1LineNumber;
            DeltaCmdDisplayInfo cmdDisplayInfo = new DeltaCmdDisplayInfo();
            cmdDisplayInfo.m_blockChangeType = DELETE;

            int    overlapLines = 0;
            int    extraLines = 0;

            // A delete directly following an insert shares its display lines in
            // the file displays: the deleted lines are shown in file 1 where the
            // inserted lines are shown in file 2.
            if ( m_deltaCmdDisplayInfo.size() > 0 )
            {
              int    lastCmdInfoIndex = m_deltaCmdDisplayInfo.size() - 1;
              DeltaCmdDisplayInfo lastCmdDisplayInfo = (DeltaCmdDisplayInfo)m_deltaCmdDisplayInfo.elementAt( lastCmdInfoIndex );

              if ( lastCmdDisplayInfo.m_blockChangeType == INSERT )
              {
                // The delete reuses the display indexes the preceding insert used, so deleted and
                // inserted lines sit side by side across the file 1 and file 2 displays.
                displayIndex = lastCmdDisplayInfo.m_startDisplayIndexFile2;

                // The shared range is as long as the longer block. For example, with 5 inserted
                // and 3 deleted lines, overlap is 3 and extra is 2. With 2 inserted and 4 deleted
                // lines, overlap is 2, extra is 2, and the insert's file 2 range is stretched by 2
                // so both displays cover the same 4 indexes.
                if ( lastCmdDisplayInfo.m_numberOfLinesFile2 >= numberOfLines )
                {
                  overlapLines = numberOfLines;
                  extraLines = lastCmdDisplayInfo.m_numberOfLinesFile2 - numberOfLines;
                }
                else
                {
                  overlapLines = lastCmdDisplayInfo.m_numberOfLinesFile2;
                  extraLines = numberOfLines - overlapLines;
                  lastCmdDisplayInfo.m_endDisplayIndexFile2 += extraLines;
                }

                // The insert is no longer shown in the file 1 display and the
                // delete not in the file 2 display.
                lastCmdDisplayInfo.m_startDisplayIndexFile1 = -1;
                lastCmdDisplayInfo.m_endDisplayIndexFile1 = -1;

                cmdDisplayInfo.m_startDisplayIndexFile2 = -1;
                cmdDisplayInfo.m_endDisplayIndexFile2 = -1;
                cmdDisplayInfo.m_startDisplayIndexFile1 = displayIndex;
                cmdDisplayInfo.m_endDisplayIndexFile1 =  displayIndex
                       + ( overlapLines - 1 ) + extraLines;
              }
            }

            // Also taken when the previous block is not an insert, and for the first block.
            if ( overlapLines == 0 ) // This is the usual case
            {
              // Simple delete block
              cmdDisplayInfo.m_startDisplayIndexFile1 = displayIndex;
              cmdDisplayInfo.m_endDisplayIndexFile1 = displayIndex + ( numberOfLines - 1 );
              cmdDisplayInfo.m_startDisplayIndexFile2 = displayIndex;
              cmdDisplayInfo.m_endDisplayIndexFile2 = displayIndex + ( numberOfLines - 1 );
            }

            // The combined display never shares lines, so its indexes always advance by the full
            // deleted line count.
            cmdDisplayInfo.m_startDisplayIndexCombined = combinedDisplayIndex;
            cmdDisplayInfo.m_endDisplayIndexCombined = combinedDisplayIndex + ( numberOfLines - 1 );
            cmdDisplayInfo.m_firstLineNumberFile1 = file1LineNumber;
            cmdDisplayInfo.m_numberOfLinesFile1 = numberOfLines;
            cmdDisplayInfo.m_firstLineNumberFile2 = file2LineNumber;
            cmdDisplayInfo.m_numberOfLinesFile2 = 0;
            cmdDisplayInfo.m_byteOffset = file1InputFilePosition;
            // The command's first argument is an absolute byte position in file 1, so the block's
            // length is measured from the current position.
            cmdDisplayInfo.m_byteCount = cmd.m_dtkArg1 - file1InputFilePosition;
            cmdDisplayInfo.m_byteOffsetFile2 = file2InputFilePosition;
            cmdDisplayInfo.m_byteCountFile2 = 0;
            m_deltaCmdDisplayInfo.addElement( cmdDisplayInfo );

            file1LineNumber += numberOfLines;

            if ( overlapLines == 0 )
            {
              displayIndex += numberOfLines;
            }
            else
            {
              // The shared insert/delete lines take the longer of the two blocks
              displayIndex += overlapLines + extraLines;
            }
            combinedDisplayIndex += numberOfLines;
            file1InputFilePosition += cmdDisplayInfo.m_byteCount;
          }

          break;
        }

        case DeltaCmd.INSERT:
        {
          int    numberOfLines = cmd.m_dtkArg2;
          DeltaCmdDisplayInfo cmdDisplayInfo = new DeltaCmdDisplayInfo();
          cmdDisplayInfo.m_blockChangeType = INSERT;
          cmdDisplayInfo.m_startDisplayIndexFile1 = displayIndex;
          cmdDisplayInfo.m_endDisplayIndexFile1 = displayIndex + ( numberOfLines - 1 );
          cmdDisplayInfo.m_startDisplayIndexFile2 = displayIndex;
          cmdDisplayInfo.m_endDisplayIndexFile2 = displayIndex + ( numberOfLines - 1 );
          cmdDisplayInfo.m_startDisplayIndexCombined = combinedDisplayIndex;
          cmdDisplayInfo.m_endDisplayIndexCombined = combinedDisplayIndex + ( numberOfLines - 1 );
          cmdDisplayInfo.m_firstLineNumberFile1 = file1LineNumber;
          cmdDisplayInfo.m_numberOfLinesFile1 = 0;
          cmdDisplayInfo.m_firstLineNumberFile2 = file2LineNumber;
          cmdDisplayInfo.m_numberOfLinesFile2 = numberOfLines;
          // m_byteOffset and m_byteCount hold the insert file's position here, but getLineText and
          // getBlockText read inserted lines from input file 2 at m_byteOffsetFile2.
          cmdDisplayInfo.m_byteOffset = cmd.m_dtkArg3;
          cmdDisplayInfo.m_byteCount = cmd.m_dtkArg1;
          cmdDisplayInfo.m_byteOffsetFile2 = file2InputFilePosition;
          cmdDisplayInfo.m_byteCountFile2 = cmd.m_dtkArg1;
          m_deltaCmdDisplayInfo.addElement( cmdDisplayInfo );

          file2LineNumber += numberOfLines;
          insertLineNumber += numberOfLines;
          displayIndex += numberOfLines;
          combinedDisplayIndex += numberOfLines;
          insertFilePosition += cmd.m_dtkArg1;
          file2InputFilePosition += cmd.m_dtkArg1;
          break;
        }
      }
    }

    // The trailing trims only apply when context lines are set; with zero every line remains.
    if ( m_contextLines != 0 )
    {
      // If the last two blocks are both unchanged, no change follows them, so
      // drop the last one.
      if ( m_deltaCmdDisplayInfo.size() >= 2 )
      {
        int    infoIndex = m_deltaCmdDisplayInfo.size() - 1;
        DeltaCmdDisplayInfo deltaCmdDisplayInfo1 = (DeltaCmdDisplayInfo)m_deltaCmdDisplayInfo.elementAt( infoIndex );
        DeltaCmdDisplayInfo deltaCmdDisplayInfo2 = (DeltaCmdDisplayInfo)m_deltaCmdDisplayInfo.elementAt( infoIndex-1 );

        if ( deltaCmdDisplayInfo1.m_blockChangeType == NO_CHANGE && deltaCmdDisplayInfo2.m_blockChangeType == NO_CHANGE )
        {
          m_deltaCmdDisplayInfo.removeElementAt( infoIndex );
          // The counters are pulled back so the max display indexes match the blocks that remain.
          displayIndex -= m_contextLines;
          combinedDisplayIndex -= m_contextLines;
        }
      }

      // Now limit the context lines at the end to m_contextLines.
      if ( m_deltaCmdDisplayInfo.size() >= 1 )
      {
        int    infoIndex = m_deltaCmdDisplayInfo.size() - 1;
        DeltaCmdDisplayInfo deltaCmdDisplayInfo = (DeltaCmdDisplayInfo)m_deltaCmdDisplayInfo.elementAt( infoIndex );

        // A short final unchanged run is kept whole by the else branch, so it is cut to
        // m_contextLines here. Its byte counts are measured again from the block's start offset.
        if ( deltaCmdDisplayInfo.m_blockChangeType == NO_CHANGE && deltaCmdDisplayInfo.m_numberOfLinesFile1 > m_contextLines )
        {
          int    diff = deltaCmdDisplayInfo.m_numberOfLinesFile1 - m_contextLines;
          deltaCmdDisplayInfo.m_endDisplayIndexFile1 -= diff;
          deltaCmdDisplayInfo.m_endDisplayIndexFile2 -= diff;
          deltaCmdDisplayInfo.m_endDisplayIndexCombined -= diff;
          deltaCmdDisplayInfo.m_numberOfLinesFile1 -= diff;
          deltaCmdDisplayInfo.m_numberOfLinesFile2 -= diff;

          int    contextByteCount =  m_inputFile1.getByteCount(deltaCmdDisplayInfo.m_byteOffset, m_contextLines );
          int    diff2 = deltaCmdDisplayInfo.m_byteCount - contextByteCount;
          deltaCmdDisplayInfo.m_byteCount -= diff2;

          contextByteCount =  m_inputFile2.getByteCount(deltaCmdDisplayInfo.m_byteOffsetFile2, m_contextLines );
          diff2 = deltaCmdDisplayInfo.m_byteCountFile2 - contextByteCount;
          deltaCmdDisplayInfo.m_byteCountFile2 -= diff2;

          displayIndex -= diff;
          combinedDisplayIndex -= diff;
        }
      }
    }

    // Max indexes are last valid index, so an empty result gives -1.
    m_file1And2DisplayMaxIndex = displayIndex - 1;
    m_combinedDisplayMaxIndex = combinedDisplayIndex - 1;
  }

  /*
   ==============================================================================
                         Overridden Object Methods (toString)
   ==============================================================================
  */

  public String toString()
  {
    String s = new String();
    String i = "";

    s += i + "Differences(\n";
    s += i + "  m_deltaCmds = " + m_deltaCmds + ",\n";
    s += i + "  m_inputFile1 = " + m_inputFile1 + ",\n";
    s += i + "  m_inputFile2 = " + m_inputFile2 + ",\n";
    s += i + "  m_insertFile = " + m_insertFile + ",\n";
    s += i + "  m_deleteInputFile1OnClose = " + m_deleteInputFile1OnClose + ",\n";
    s += i + "  m_deleteInputFile2OnClose = " + m_deleteInputFile2OnClose + ",\n";
    s += i + "  m_contextLines = " + m_contextLines + ",\n";
    s += i + "  m_deltaCmdDisplayInfo = " + m_deltaCmdDisplayInfo + ",\n";
    s += i + "  m_file1And2DisplayMaxIndex = " + m_file1And2DisplayMaxIndex + ",\n";
    s += i + "  m_combinedDisplayMaxIndex = " + m_combinedDisplayMaxIndex + ",\n";
    s += i + "  m_file1DisplayReader = " + m_file1DisplayReader + ",\n";
    s += i + "  m_file2DisplayReader = " + m_file2DisplayReader + ",\n";
    s += i + "  m_combinedDisplayReader = " + m_combinedDisplayReader + ",\n";
    s += i + "  m_hasBeenClosed = " + m_hasBeenClosed + "\n";
    s += ")";

    return   s;
  }

  /*
   ==============================================================================
                                INNER CLASS DeltaCmd
   ==============================================================================
  */

  private static class DeltaCmd
  {
    /*
     ==============================================================================
                                    CONSTANTS
     ==============================================================================
     */

    final static int COPY = 0x63;
    /**
     * The command codes are read from the delta command file as whole integers.
     */
    final static int SEEK = 0x73;
    final static int INSERT = 0x69;
    final static int END = 0x65;

    /*
     ==============================================================================
                                     FIELDS
     ==============================================================================
     */

    public int m_dtkCmd;
    public int m_dtkArg1;
    public int m_dtkArg2;
    public int m_dtkArg3;

    /*
     ==============================================================================
                               toString AND FRIENDS
     ==============================================================================
     */

    // Object Methods

    public String toString()
    {
      String s = "\n    ";

      switch ( m_dtkCmd )
      {
        case COPY:
          s += "COPY  ";
          break;

        case END:
          s += "END   ";
          break;

        case INSERT:
          s += "INSERT";
          break;

        case SEEK:
          s += "SEEK  ";
          break;

        default:
          s += "UNKNOWNCMD!";
          break;
      }
      s += "(" + m_dtkArg1 + ", " + m_dtkArg2 + ", " + m_dtkArg3 + ")";
      return s;
    }
  }

  /*
   ==============================================================================
                              INNER CLASS DeltaCmdDisplayInfo
   ==============================================================================
  */

  private static class DeltaCmdDisplayInfo
  {
    /*
     ==============================================================================
                                    FIELDS
     ==============================================================================
     */

    public int    m_startDisplayIndexFile1; // The first index of this for file1
    public int    m_endDisplayIndexFile1;  // The last index of this for file1
    public int    m_startDisplayIndexFile2; // The first index of this for file2
    public int    m_endDisplayIndexFile2;  // The last index of this for file2
    public int    m_startDisplayIndexCombined; // The first index of this for combined display
    public int    m_endDisplayIndexCombined;  // The last index of this for combined
    public int    m_blockChangeType;  // 0 = no change, 1 = insert, 2 = delete
    public int    m_firstLineNumberFile1; // The line number in file1 for the first line in this section
    public int    m_numberOfLinesFile1; // The number of lines of file1 used by this section
    public int    m_firstLineNumberFile2; // The line number in file2 for the first line in this section
    public int    m_numberOfLinesFile2; // The number of lines of file2 used by this section
    /**
     * For an insert these hold the insert file position and count from the command, and are not
     * read when the text is shown.
     */
    public int    m_byteOffset; // An offset for bytes in the input file1
    public int    m_byteCount; // A count for the number of bytes in the input file1
    public int    m_byteOffsetFile2; // An offset for bytes in the input file2
    public int    m_byteCountFile2; // A count for the number of bytes in the input file2

    /*
     ==============================================================================
                               toString AND FRIENDS
     ==============================================================================
     */

    // Object Methods

    public String toString()
    {
      String s = "";
      String i = "\n    ";

      s += i + "DeltaCmdDisplayInfo(\n";
      s += "      m_startDisplayIndexFile1    = " + m_startDisplayIndexFile1 + ",\n";
      s += "      m_endDisplayIndexFile1      = " + m_endDisplayIndexFile1 + ",\n";
      s += "      m_startDisplayIndexFile2    = " + m_startDisplayIndexFile2 + ",\n";
      s += "      m_endDisplayIndexFile2      = " + m_endDisplayIndexFile2 + ",\n";
      s += "      m_startDisplayIndexCombined = " + m_startDisplayIndexCombined + ",\n";
      s += "      m_endDisplayIndexCombined   = " + m_endDisplayIndexCombined + ",\n";
      s += "      m_blockChangeType           = ";

      switch ( m_blockChangeType )
      {
        case NO_CHANGE:
          s += "NO_CHANGE";
          break;

        case INSERT:
          s += "INSERT";
          break;

        case DELETE:
          s += "DELETE";
          break;

        default:
          s += "UNKNOWN!";
          break;
      }

      s += ",\n";
      s += "      m_firstLineNumberFile1      = " + m_firstLineNumberFile1 + ",\n";
      s += "      m_numberOfLinesFile1        = " + m_numberOfLinesFile1 + ",\n";
      s += "      m_firstLineNumberFile2      = " + m_firstLineNumberFile2 + ",\n";
      s += "      m_numberOfLinesFile2        = " + m_numberOfLinesFile2 + ",\n";
      s += "      m_byteOffset                = " + m_byteOffset + ",\n";
      s += "      m_byteCount                 = " + m_byteCount + ",\n";
      s += "      m_byteOffsetFile2           = " + m_byteOffsetFile2 + ",\n";
      s += "      m_byteCountFile2            = " + m_byteCountFile2 + "\n";
      s += "    )";

      return s;
    }
  }

  /*
   ==============================================================================
                                 INNER CLASS DiffReader
   ==============================================================================
  */

  public class DiffReader implements VmDiffReader
  {
    /**
     * Fixed at construction; every call is delegated to the outer object with this display type.
     */
    private final int m_readerType;

    private DiffReader( int readerType )
    {
      m_readerType = readerType;
    }

    public int getMaxDisplayIndex() throws VmDifferencesAlreadyClosedException
    {
      return Differences.this.getMaxDisplayIndex( m_readerType );
    }

    public String getLineText( int displayIndex ) throws VmDifferencesAlreadyClosedException
    {
      return Differences.this.getLineText( m_readerType, displayIndex );
    }

    public Vector getBlockText( int firstDisplayIndex ) throws VmDifferencesAlreadyClosedException
    {
      return Differences.this.getBlockText( m_readerType, firstDisplayIndex );
    }

    public int getLineChangeType( int displayIndex ) throws VmDifferencesAlreadyClosedException
    {
      return Differences.this.getLineChangeType( m_readerType, displayIndex );
    }

    public int getInputFileLineNumber( int displayIndex, int fileNumber ) throws VmDifferencesAlreadyClosedException
    {
      return Differences.this.getInputFileLineNumber( m_readerType, displayIndex, fileNumber );
    }

    public boolean isLineStartOfBlock( int displayIndex ) throws VmDifferencesAlreadyClosedException
    {
      return Differences.this.isLineStartOfBlock( m_readerType, displayIndex );
    }

    public boolean isLineInBlock( int displayIndex ) throws VmDifferencesAlreadyClosedException
    {
      return Differences.this.isLineInBlock( m_readerType, displayIndex );
    }

    public boolean isLineEndOfBlock( int displayIndex ) throws VmDifferencesAlreadyClosedException
    {
      return Differences.this.isLineEndOfBlock( m_readerType, displayIndex );
    }

    public int findChange(  int startingDisplayIndex,
                            boolean includeInsertionLines,
                            boolean includeDeletionLines,
                            int direction ) throws VmDifferencesAlreadyClosedException
    {
      return Differences.this.findChange( m_readerType,
                                          startingDisplayIndex,
                                          includeInsertionLines,
                                          includeDeletionLines,
                                          direction );
    }

    public int findText( int startingDisplayIndex, String searchString, int direction)throws VmDifferencesAlreadyClosedException
    {
      return Differences.this.findText( m_readerType, startingDisplayIndex, searchString, direction );
    }

    public String toString()
    {
      String s = new String();
      String i = "";

      s += i + "Differences.DiffReader(\n";
      s += i + "    m_readerType = ";

      switch ( m_readerType )
      {
        case FILE1_DISPLAY:
          s += "FILE1_DISPLAY";
          break;

        case FILE2_DISPLAY:
          s += "FILE2_DISPLAY";
          break;

        case COMBINED_DISPLAY:
          s += "COMBINED_DISPLAY";
          break;

        default:
          s += "UNKNOWN!";
          break;
      }

      s += "\n";
      s += "  )";

      return   s;
    }
  }

  /*
   ==============================================================================
                           INNER CLASS DeltaCmdFileReader
   ==============================================================================
  */

  // Abstraction for reading the delta command file.

  static interface VmDeltaCmdFileReader
  {
    public String getName();

    public int readInt() throws IOException;

    public void close() throws IOException;
  }

  static class DeltaCmdFileReader implements VmDeltaCmdFileReader
  {
    private String m_name;
    private RandomAccessFile m_file;
    private boolean m_littleEndian;

    public DeltaCmdFileReader( String name ) throws IOException
    {
      m_name = name;
      m_file = new RandomAccessFile( name, "r" );
      // A non-zero first byte means the integers in the file are little endian.
      int firstByte = m_file.read();
      if ( firstByte != 0 )
        m_littleEndian = true;
      else
        m_littleEndian = false;
      // Rewinds so the first readInt still reads the first command.
      m_file.seek( 0 );
    }

    public String getName()
    {
      return m_name;
    }

    public int readInt() throws IOException
    {
      int b1 = m_file.read();
      int b2 = m_file.read();
      int b3 = m_file.read();
      int b4 = m_file.read();

      // read returns -1 at end of file, so any negative byte makes the OR negative and the read
      // ends with EOFException.
      if ( ( b1 | b2 | b3 | b4 ) < 0 )
        throw new EOFException();

      int toReturn;
      if ( m_littleEndian )
        toReturn = ( b4 << 24 ) + ( b3 << 16 ) + ( b2 << 8 ) + ( b1 << 0 );
      else
        toReturn = ( b1 << 24 ) + ( b2 << 16 ) + ( b3 << 8 ) + ( b4 << 0 );
      return toReturn;
    }

    public void close() throws IOException
    {
      m_file.close();
    }

    public String toString()
    {
      return "DeltaCmdFileReader( m_file = " + m_file
           + ", m_littleEndian = " + m_littleEndian + " )";
    }
  }

  /*
   ==============================================================================
                          INNER CLASS DeltaTextFileReader
   ==============================================================================
  */

  // Abstraction for reading the input files.
  static interface VmDeltaTextFileReader
  {
    public String getName();

    public String readString( int offset, int length, int lineNumber ) throws IOException;

    public Vector readStringVector( int offset, int length, int numberOfLines ) throws IOException;

    public int getByteCount( int offset, int numberOfLines ) throws IOException;

    public void close() throws IOException;
  }

  static class DeltaTextFileReader implements VmDeltaTextFileReader
  {
    private String m_name;
    private RandomAccessFile m_file;
    private int m_recLen;

    public DeltaTextFileReader( String name, int recLen ) throws IOException
    {
      m_name = name;
      m_recLen = recLen;
      m_file = new RandomAccessFile( name, "r" );
    }

    public String getName()
    {
      return m_name;
    }

    public String readString( int offset, int length, int lineNumber ) throws IOException
    {
      m_file.seek( offset );

      // Reads the whole block into memory and splits out lines there, so one seek serves every
      // line of the block.
      byte[] bytes = new byte[length];
      m_file.read( bytes );

      // A record length of zero means line-delimited text: lines are skipped with readLine up to
      // lineNumber. Otherwise the line is the fixed-size record at lineNumber times the record
      // length.
      if ( m_recLen == 0 )
      {
        // Text line delimited input file
        BufferedReader reader = new BufferedReader( new InputStreamReader( new ByteArrayInputStream( bytes )));

        for ( int i = 0 ; i < lineNumber ; i++ )
        {
          reader.readLine();
        }

        return reader.readLine();
      }
      else // record based file
      {
        int startByte = m_recLen * lineNumber;
        // The last record may be shorter than m_recLen when the block's byte count does not fill
        // it.
        int numBytes = startByte + m_recLen <= length ? m_recLen : length - startByte;

        return new String( bytes, startByte, numBytes );
      }
    }

    // Returns a Vector of Strings
    public Vector readStringVector( int offset, int length, int numberOfLines ) throws IOException
    {
      m_file.seek( offset );

      byte[] bytes = new byte[length];
      m_file.read( bytes );

      Vector v = new Vector( numberOfLines );

      if ( m_recLen == 0 )
      {
        // Text line delimited input file
        BufferedReader reader = new BufferedReader( new InputStreamReader( new ByteArrayInputStream( bytes )));

        for ( int i = 0 ; i < numberOfLines ; i++ )
        {
          String line = reader.readLine();
          v.addElement( line );
        }
      }
      else // record based file
      {
        for ( int i = 0 ; i < numberOfLines ; i++ )
        {
          int startByte = i * m_recLen;
          int numBytes = startByte + m_recLen <= length ? m_recLen : length - startByte;
          String line = new String( bytes, startByte, numBytes );
          v.addElement( line );
        }
      }

      return v;
    }

    public int getByteCount( int offset, int numberOfLines ) throws IOException
    {
      long count = 0;

      m_file.seek( offset );

      if ( m_recLen == 0 )
      {
        for ( int i = 0 ; i < numberOfLines ; i++ )
        {
          m_file.readLine();
        }
        // The count is taken from the file pointer after reading the lines, so it includes the
        // line terminators.
        count = m_file.getFilePointer() - offset;
      }
      else
      {
        // For records the count is calculated without touching the file, so it can run past the
        // end of the file.
        count = m_recLen * numberOfLines;
      }

      return ( int )count;
    }

    public void close() throws IOException
    {
      m_file.close();
    }

    public String toString()
    {
      return new String( "DeltaTextFileReader( "
              + "m_file = " + m_file + ", "
              + "m_recLen = " + m_recLen + ")" );
    }
  }

  /*
   ==============================================================================
                                     FIELDS
   ==============================================================================
  */

  // The arrays of input parsed from the input files and other information.
  private Vector m_deltaCmds; // The commands read from the delta command file
  private VmDeltaCmdFileReader m_deltaCmdFile;
  private VmDeltaTextFileReader m_inputFile1; // The first input file from which the deltas are derived
  private VmDeltaTextFileReader m_inputFile2; // The second input file from which the deltas are derived
  private VmDeltaTextFileReader m_insertFile; // The file containing all the inserted lines between input file1 and input file 2

  private boolean m_deleteInputFile1OnClose;
  private boolean m_deleteInputFile2OnClose;

  private int m_recordLength; // Number of bytes per record in input files. Zero for simple line delimited files.

  // This is the context lines value set from the public method setContextLines()
  // Zero (0) means show all input lines for differences.
  private int m_contextLines;

  // The display sections built from m_deltaCmds by calcDeltaCmdDisplayInfo().
  private Vector m_deltaCmdDisplayInfo;

  // The displayIndex represents and index for a line if all the lines on the display
  // were numbered consecutively.
  private int m_file1And2DisplayMaxIndex;
  private int m_combinedDisplayMaxIndex;

  // Cached DiffReaders for use with the three kinds of display.
  private VmDiffReader m_file1DisplayReader;
  private VmDiffReader m_file2DisplayReader;
  private VmDiffReader m_combinedDisplayReader;

  private boolean m_hasBeenClosed;

} // end of class Differences
