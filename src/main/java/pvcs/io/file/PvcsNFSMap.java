/*
 * Loads a table that pairs DOS drive letters or UNC prefixes with NFS mount paths, then rewrites
 * file paths in either direction by swapping a matched prefix. The constructor reads the table
 * file from the bin directory and fills two hashtables, one per direction. It also builds two key
 * lists, one for NFS prefixes and one for UNC prefixes, each ordered by LessStringBySize.
 * getNFSMap hands out one shared instance, which the constructor itself stores in the static
 * field. mapNFSToDOS returns backslash-separated paths and mapDOSToNFS returns slash-separated
 * ones.
 */
package pvcs.io.file;

import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.io.BufferedReader;
import java.io.CharArrayReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.util.Debug;
import pvcs.util.FixedStreamTokenizer;
import pvcs.util.LessStringBySize;
import pvcs.util.MixedFilePath;

public class PvcsNFSMap
{
	static final String BINDIR = System.getProperty( "pvcs.vm.bindir", "." );
	static final String NFSMAP_FILE_NAME = MixedFilePath.addLeaf( BINDIR, "nfsmap" );
	static final char DOS_SEPARATOR_CHAR = '\\';
	static final char UNIX_SEPARATOR_CHAR = '/';
	static final char DOS_DRIVE_COLON = ':';
	static final char NFSMAP_COMMENT = '#';
	static final char USCORE = '_';

	/**
	 * DOS keys are uppercased and end in a trailing slash; values are the raw NFS mount text from
	 * the file.
	 */
	protected Hashtable m_mapdosTonfs = null;
	/**
	 * NFS keys are slash-terminated file paths; values are the DOS volume, with a colon added for
	 * drive letters.
	 */
	protected Hashtable m_mapnfsTodos = null;
	protected Vector    m_sortednfsPath = null;
	protected Vector    m_sortedUNCPath = null;

	/**
	 * Volatile, so the unsynchronized null check in getNFSMap sees an instance published by
	 * another thread.
	 */
	protected static volatile PvcsNFSMap c_nfsmap = null;

	public PvcsNFSMap()
	{
		super();

		// The instance is published after loading, so a missing or unreadable file still leaves
		// an empty map that passes paths through unchanged.
		try
		{
			DataInputStream l_dis = new DataInputStream( new FileInputStream( NFSMAP_FILE_NAME ) );
			BufferedReader l_br = new BufferedReader( new InputStreamReader( l_dis ) );
			FixedStreamTokenizer l_st = new FixedStreamTokenizer( l_br );

			// Under StreamTokenizer rules every byte becomes a word character, '#' starts a
			// comment, and only CR and LF separate tokens, so each line up to a '#' arrives as one
			// word token.
			l_st.wordChars( 0, 255 );
			l_st.commentChar( NFSMAP_COMMENT );
			l_st.whitespaceChars( '\r', '\r' );
			l_st.whitespaceChars( '\n', '\n' );

			m_mapdosTonfs = new Hashtable( 10 );
			m_mapnfsTodos = new Hashtable( 10 );
			m_sortednfsPath = new Vector( 10 );
			m_sortedUNCPath = new Vector( 10 );
			int             l_token;
			char            l_word1;
			String          l_dosVolume;
			String          l_dosMapKey;
			String          l_nfsMount;
			String          l_nfsMapKey;

			for ( l_token = l_st.nextToken();
				  l_token != StreamTokenizer.TT_EOF;
				  l_token = l_st.nextToken() )
			{
				switch( l_token )
				{
					case StreamTokenizer.TT_WORD:
					{
						CharArrayReader l_car;
						int i, l_inquotes, l_currkey;
						StringBuffer l_key, l_mount;
												
						// Splits the line at its first unquoted whitespace into key and mount.
						// Quote characters toggle quoting and are dropped. Later unquoted
						// whitespace is discarded, so unquoted words after the mount run together.
						for ( i = 0, 
							  l_inquotes = 0,
							  l_currkey = 1,
							  l_key = new StringBuffer(),
							  l_mount = new StringBuffer(),
							  l_car = new CharArrayReader( l_st.sval.toCharArray() );
							  i != -1;
							  i = l_car.read() )
						{
							// The first pass uses the seed value i = 0 before anything is read,
							// which is why NUL is skipped just below.
							l_word1 = ( char ) i;

							// NUL characters are skipped
							if ( l_word1 == '\0' )
								continue;

							switch( l_word1 )
							{
								case '"':
									l_inquotes = ( l_inquotes == 1 ) ? 0 : 1;
									break;

								default:
									if ( !Character.isWhitespace( l_word1 ) )
									{
										if ( l_currkey == 1 )
											l_key.append( l_word1 );
										else
											l_mount.append( l_word1 );
									}
									else if ( l_inquotes == 1 )
									{
										if ( l_currkey == 1 )
											l_key.append( l_word1 );
										else
											l_mount.append( l_word1 );
									}
									else if ( l_currkey == 1 )
										l_currkey = 0;
									break;
							}
						}
												
						// Lines lacking either field are ignored.
						if ( l_key.length() == 0 || l_mount.length() == 0 )
							break;

						l_dosVolume = ( l_key.toString() );
						l_nfsMount = l_mount.toString();

						// Allow UNC as first field
						if ( MixedFilePath.isUNC( l_dosVolume ) )
						{
							l_dosMapKey = MixedFilePath.appendTrailingSlash( l_dosVolume );
							l_dosMapKey = MixedFilePath.convertToFilePath( l_dosMapKey ).toUpperCase();
							m_sortedUNCPath.addElement( l_dosMapKey );
						}
						else
						{
							// A bare letter such as "h" becomes volume "h:" and key "H:" plus a
							// trailing slash.
							l_dosVolume += DOS_DRIVE_COLON;
							l_dosMapKey = MixedFilePath.appendTrailingSlash( l_dosVolume.toUpperCase() );
						}

						l_nfsMapKey = MixedFilePath.convertToFilePath( MixedFilePath.appendTrailingSlash( l_nfsMount ) );
							
						// An entry whose DOS key or NFS key is already present is dropped, so the
						// first line for a volume or mount wins.
						if ( ( String ) m_mapdosTonfs.get( l_dosMapKey ) == null &&
							 ( String ) m_mapnfsTodos.get( l_nfsMapKey ) == null )
						{
							m_mapdosTonfs.put( l_dosMapKey, l_nfsMount );
							m_mapnfsTodos.put( l_nfsMapKey, l_dosVolume );
							m_sortednfsPath.addElement( l_nfsMapKey );

							// debug trace mode
							if ( Debug.getMode() == Debug.VERBOSE )
							{
								Debug.print( "DOS MAP KEY: " + l_dosMapKey + "\t" );
								Debug.println( "NFS MOUNT: " + l_nfsMount );
								Debug.print( "NFS MAP KEY: " + l_nfsMapKey + "\t" );
								Debug.println( "DOS VOLUME: " + l_dosVolume );
							}
						}
						break;
					}

					// ignored tokens
					default:
						break;
				}
			}

			// Both lookup lists are ordered once here, and getNFSMapKey and getUNCMapKey return
			// the first key that matches in this order.
			Sorting.sort( new VectorArray( m_sortednfsPath ), new LessStringBySize () );
			Sorting.sort( new VectorArray( m_sortedUNCPath ), new LessStringBySize () );
		}
		catch( java.io.FileNotFoundException l_fnfe )
		{
            // We don't consider this a fatal error.
		}
		catch( java.io.IOException l_ioe )
		{
            // We don't consider this a fatal error.
		}
		// Runs after either catch as well, so a failed load is still cached and the file is not
		// read again.
		c_nfsmap = this;
	}

	/**
	 * Fast path without locking; only the first callers fall through to the synchronized creator.
	 */
	public static PvcsNFSMap getNFSMap()
	{
		if ( c_nfsmap != null )
			return c_nfsmap;
		else
			return PvcsNFSMap.createNFSMap();
	}

	/**
	 * Rechecks under the lock so that concurrent first calls build a single instance; the
	 * constructor stores it in c_nfsmap.
	 */
	private static synchronized PvcsNFSMap createNFSMap()
	{
		if ( c_nfsmap != null )
			return c_nfsmap;
		else
			return new PvcsNFSMap();
	}

	/**
	 * With key "/export/home/" mapped to "H:", input "/export/home/src/a.c" becomes "H:" + '\' +
	 * "src/a.c", and the final replace yields "H:\src\a.c". An empty map or an unmatched path
	 * comes back unchanged apart from the separator swap.
	 */
	public String mapNFSToDOS( String p_filePath )
	{
		String l_key = null;
		String l_mount = null;
		String l_filePath = null;

		if ( m_mapnfsTodos == null || m_mapnfsTodos.size() == 0 )
			return p_filePath;
		else if ( p_filePath == null || p_filePath.length() == 0 )
			return p_filePath;
		else
		{
			l_key = getNFSMapKey( p_filePath );

			if ( l_key != null )
			{
				l_mount = ( String ) m_mapnfsTodos.get( l_key );

				if ( l_mount != null )
				{
					// A key longer than the input, such as an input lacking the key's trailing
					// slash, yields the volume alone; substring would throw
					// StringIndexOutOfBoundsException here.
					if ( l_key.length() > p_filePath.length() )
						l_filePath = l_mount;
					else
						l_filePath = l_mount + 
									 DOS_SEPARATOR_CHAR +
									 p_filePath.substring(
									 l_key.length() );
				}
				else
					l_filePath = p_filePath;
			}
			else
				l_filePath = p_filePath;

			if ( Debug.getMode() == Debug.VERBOSE )
			{
				Debug.print( "Input  NFS Path: " + p_filePath + "\t" );
				Debug.println( "Output DOS Path: " + l_filePath.replace( UNIX_SEPARATOR_CHAR, DOS_SEPARATOR_CHAR ) );
			}

			return l_filePath.replace( UNIX_SEPARATOR_CHAR, DOS_SEPARATOR_CHAR );
		}
	}

	/**
	 * With "H:\" mapped to "/export/home", input "h:\src\a.c" becomes "/export/home" + '/' +
	 * "src\a.c", and the replace yields "/export/home/src/a.c".
	 */
	public String mapDOSToNFS( String p_filePath )
	{
		String l_key = null;
		String l_mount = null;
		String l_filePath = null;

		if ( m_mapdosTonfs == null || m_mapdosTonfs.size() == 0 )
			return p_filePath;
		else if ( p_filePath == null || p_filePath.length() == 0 )
			return p_filePath;
		else
		{
			// UNC inputs are matched against the sorted UNC prefix list; other inputs are matched
			// by their volume.
			if ( MixedFilePath.isUNC( p_filePath ) )
				l_key = getUNCMapKey( p_filePath );
			else
				l_key = getDOSMapKey( p_filePath );

			if ( l_key != null ) 
			{
				l_mount = ( String ) m_mapdosTonfs.get( l_key );
					
				if ( l_mount != null )
				{
					if ( l_key.length() > p_filePath.length() )
						l_filePath = l_mount;
					else
						l_filePath = l_mount +
									 UNIX_SEPARATOR_CHAR +
									 p_filePath.substring(
									 l_key.length() );
				}
				else
					l_filePath = p_filePath;
			}
			else
				l_filePath = p_filePath;

			if ( Debug.getMode() == Debug.VERBOSE )
			{
				Debug.print( "Input  DOS Path: " + p_filePath + "\t" );
				Debug.println( "Output NFS Path: " + l_filePath.replace( DOS_SEPARATOR_CHAR, UNIX_SEPARATOR_CHAR ) );
			}
			
			// Ensure Unix separator char is returned on mapping
			return l_filePath.replace( DOS_SEPARATOR_CHAR, UNIX_SEPARATOR_CHAR );
		}
	}

	/**
	 * Uppercases the volume and adds a trailing slash so it matches keys stored that way; returns
	 * null when MixedFilePath finds no volume.
	 */
	protected String getDOSMapKey( String p_path )
	{
		String l_key = null;

		l_key = MixedFilePath.getVolume( p_path );

		if ( l_key == null )
			return null;
		else
			return MixedFilePath.appendTrailingSlash( l_key.toUpperCase() );
	}

	/**
	 * Returns the first UNC key, in sorted order, for which compareFilePath returns non-zero, or
	 * null when none does.
	 */
	protected String getUNCMapKey( String p_path )
	{
		String l_key = null;
		Enumeration l_elist = m_sortedUNCPath.elements();

		while ( l_elist != null && l_elist.hasMoreElements() )
		{
			l_key = ( String ) l_elist.nextElement();

			if ( MixedFilePath.compareFilePath( l_key, p_path, true ) != 0 )
				return l_key;
		}
		return null;
	}

	/**
	 * Same walk as getUNCMapKey over the NFS keys, passing false to compareFilePath instead of
	 * true.
	 */
	protected String getNFSMapKey( String p_path )
	{
		String l_key = null;
		Enumeration l_elist = m_sortednfsPath.elements();

		while ( l_elist != null && l_elist.hasMoreElements() )
		{
			l_key = ( String ) l_elist.nextElement();

			if ( MixedFilePath.compareFilePath( l_key, p_path, false ) != 0 )
				return l_key;
		}
		return null;
	}
}
