package pvcs.io.file;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Enumeration;

import pvcs.util.FileItemIterator;
import pvcs.util.FileListFilter;

/** Used to iterate through a list of files or directories.
 * Class loops through files or directories with the same semantics
 * as the FileItemIterator class, where in this case the file "items"
 * are files, or directories off of a specified directory.
 */
public class FileSystemIterator implements FileItemIterator, Enumeration
{

  // the dir that is the top of this iterator; later used to
  // form full physical paths of the items in the list
  protected PvcsFile m_directory = null;

  // the filenames in the top directory once it is filtered
  protected String[] m_directoryList = null;

  // our current position in the iterator list
  protected int m_index = 0;

  /**
   * create a FileSystemIterator based on the specified path
   */
  public FileSystemIterator( String path )
  {
    this( new File( path ), null, true );
  }

  public FileSystemIterator( String path, boolean includeWildCards )
  {
    this( new File( path ), null, includeWildCards );
  }


  /**
   * create a FileSystemIterator based on the specified path
   */
  public FileSystemIterator( String path, String filter )
  {
    this( new File( path ), filter, true );
  }


  /**
   * create a FileSystemIterator based on the specified path
   */
  public FileSystemIterator( String path, String filter, boolean includeWildCards )
  {
    this( new File( path ), filter, includeWildCards );
  }

  /**
   * create a FileSystemIterator based on the specified path and wildcard filter
   */
  public FileSystemIterator( String path, String filter, boolean includeWildCards, boolean filterDirs )
  {
    // Only this constructor applies setFilterDirectory; all others use the filter's default.
    FileListFilter filterObj = new FileListFilter( filter, includeWildCards );
    filterObj.setFilterDirectory( filterDirs );
    doFilter( new File( path ), filterObj );
  }

  /**
   * create a FileSystemIterator to iterate through the current directory
   */
  public FileSystemIterator( File parent )
  {
    this( parent, null, true );
  }

  /**
   * create the FileSystemIterator using the passed filter as wildcard
   * to filter the directory returned by parent
   */
  public FileSystemIterator( File parent, String filter )
  {
    this( parent, filter, true );
  }

  /**
   * create the FileSystemIterator using the passed filter as wildcard
   * to filter the directory returned by parent
   */
  public FileSystemIterator( File parent, boolean includeWildCards )
  {
    this( parent, null, includeWildCards );
  }

  /**
   * create the FileSystemIterator using the passed filter as wildcard
   * to filter the directory returned by parent
   */
  public FileSystemIterator( File parent, String filter, boolean includeWildCards )
  {
    // create a FileListFilter object based on the passed string
    // and use this object to extract the filtered list of files
    // from the passed directory
    this( parent, new FileListFilter( filter, includeWildCards ) );
  }

  /**
   * create the FileSystemIterator by using the passed class of type
   * FilenameFilter to extract a filtered list of files from the passed
   * directory.
   */
  public FileSystemIterator( String parent, FilenameFilter filter )
  {
    this( new File( parent ), filter );
  }

  /**
   * create the FileSystemIterator by using the passed class of type
   * FilenameFilter to extract a filtered list of files from the passed
   * directory.
   */
  public FileSystemIterator( File parent, FilenameFilter filter )
  {

    doFilter( parent, filter );

  }

  private void doFilter( File path, FilenameFilter filterObj )
  {

    // get an internal reference to the directory path
    m_directory = new PvcsFile( path.getPath() );

    // A missing path or a plain file yields an empty list rather than an error.
    if( m_directory.exists() && !m_directory.isFile() )
      m_directoryList = m_directory.list( filterObj );

    // list may return null, for example on an I/O failure. The empty array keeps size and atEnd
    // from throwing.
    if( m_directoryList == null )
      m_directoryList = new String[ 0 ];

    // set the iterator to the start of the list
    m_index = 0;

  }


  /**
   * return this the current item in the list of files
   */
  public PvcsFile get()
  {
    PvcsFile f = null;

    if( !atEnd() )
      f = new PvcsFile( m_directory, m_directoryList[ m_index ] );

    return f;
  }

  /**
   * return the filepath of the current item in the list of files
   */
  public String getAsPath()
  {
    String f = null;

    if( !atEnd() )
      f = new File( m_directory, m_directoryList[ m_index ] ).getPath();

    return f;
  }

  /**
   * get item current item in the list of files
   */
  public PvcsFile elementAt( int position )
  {
    Object returnValue = null;
    if( position == m_index )
    {
      returnValue = get();
    }
    else
    {
      int oldIndex = m_index;
      // The move is clamped at both ends, so an out-of-range position lands at the end and get
      // returns null. The old index is restored afterwards.
      move( position );
      returnValue = get();
      move( oldIndex );
    }
    return (PvcsFile) returnValue;
  }

  /**
   * return the directorylist relative to the passed index
   */
  public String elementAtAsPath( int position )
  {
    Object returnValue = null;
    if( position == m_index )
    {
      returnValue = getAsPath();
    }
    else
    {
      int oldIndex = m_index;
      move( position );
      returnValue = getAsPath();
      move( oldIndex );
    }
    return (String) returnValue;
  }

  /**
   * return the full path to the top of the directory
   */
  public PvcsFile getTopDirectory()
  {
    return m_directory;
  }

  /**
   * returns true if the iterator is at the top of the list
   */
  public boolean atBegin()
  {
    return m_index == 0;
  }

  /**
   * returns true if the iterator is at the end of the list
   */
  public boolean atEnd()
  {
    // Using >= rather than == keeps this safe if the index ever passes the list length.
    return m_index >= m_directoryList.length;
  }

  /**
   * advance the pointer one position, note that it will
   * stop advancing once the end is reached
   */
  public void advance()
  {
    if( atEnd() )
      return;

    ++m_index;
  }

  /**
   * advance the pointer the specifed number of positions
   */
  public void advance( int positions )
  {
    for( int i = 0; i < positions; i++ )
      advance();
  }

  /**
   * return the index (position) of the iterator
   * in the list of items
   */
  public int index()
  {
    return m_index;
  }

  /**
   * move back the iterator one position, note that it will
   * stop at the top of the list once the top is reached
   */
  public void retreat()
  {
    if( atBegin() )
      return;

    --m_index;
  }

  /**
   * move the iterator back the specified amount of positions
   */
  public void retreat( int positions )
  {
    for( int i = 0; i < positions; i++ )
      retreat();
  }

  /**
   * reset the current position to the top of the list
   */
  public void reset()
  {
    m_index = 0;
  }

  /**
   * returns the number of items in the file list
   */
  public int size()
  {
    return m_directoryList.length;
  }

  /**
   * returns the full path of the current file item
   */
  public String fileItemPath()
  {
    return getAsPath();
  }

  /**
   * returns the type (1 = file, 2 = dir, 3 = not-found) of the current file item
   */
  public int fileItemType()
  {
    int type = 0;
    // At the end of the list, get is null and the result depends on whether the directory itself
    // exists.
    if( fileItemNotFound() )
      type = 3;
    else
      type = (get().isFile()) ? 1 : 2;

    return type;
  }

  /**
   * returns true if the current file item is a dir (false if a file or does not exist)
   */
  public boolean isFileItemDirectory()
  {
    // This throws a NullPointerException when the iterator is at the end, because get returns null
    // there.
    return !(get().isFile());
  }

  /**
   * returns the full path of the passed file item
   */
  public String fileItemPath( int position )
  {
    return elementAtAsPath( position );
  }

  /**
   * return true if the current file item does not exist
   */
  public boolean fileItemNotFound()
  {
    boolean doesNotExist = false;
    PvcsFile curr = get();
    if( curr == null )
      doesNotExist = !m_directory.exists();
    else
      doesNotExist = !curr.exists();

    return doesNotExist;
  }

  // implementation of the Enumeration version of the iterator

  public boolean hasMoreElements()
  {
    return !atEnd();
  }

  public Object nextElement()
  {
    // Past the end this returns null rather than throwing NoSuchElementException.
    PvcsFile f = get();
    advance();
    return f;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append( "Directory: " );
    sb.append( m_directory );
    sb.append( " Contents: [" );
    if( m_directoryList.length > 0 )
    {
      sb.append( m_directoryList[ 0 ] );
      for( int i = 1; i < m_directoryList.length; i++ )
      {
        sb.append( ", " );
        sb.append( m_directoryList[ i ] );
      }
    }
    sb.append( "]" );
    return sb.toString();
  }

  // support methods
  // move from the current position to the one passed
  protected void move( int position )
  {
    if( m_index == position )
      return;

    if( position > m_index )
      advance( position - m_index );
    else
      retreat( m_index - position );
  }

  // return the top of the directory, if the file is
  // a dir then this IS the top dir, else take its path
  // and get the top
  protected PvcsFile topDirectory( PvcsFile f )
  {
    PvcsFile d = null;

    // Returns null if f does not exist, or if it is a file with no parent.
    if( f.exists() )
    {
      if( !f.isFile() )
        d = f;
      else
      {
        String parent = f.getParent();
        if( parent != null )
          d = new PvcsFile( parent );
      }
    }

    return d;
  }
}
