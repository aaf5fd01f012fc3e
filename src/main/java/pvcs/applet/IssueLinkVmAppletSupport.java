/*
 * Expands either a comma-separated list of names under dir, or dir itself, into IssueLink entity
 * paths joined by '|'. getIssueLinkFileList builds the top-level work paths and works out a
 * character offset that turns absolute file paths into relative ones. It then runs
 * expandDirectories inside the default JVMEnvironment's secure section. expandDirectories walks
 * the file system and appends each entity path to the static m_issueLinkSelectionSet, which the
 * caller then reads back to build the returned string.
 */
package pvcs.applet;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.applet.i18n.S;
import pvcs.applet.util.Debug;
import pvcs.applet.util.JVMEnvironment;
import pvcs.applet.util.JVMSecureContext;
import pvcs.io.file.FileSystemIterator;
import pvcs.util.CommaSeparatedStringList;
import pvcs.util.DelimitedStringList;
import pvcs.util.MixedFilePath;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.WorkPath;

/**
 * The worker behind <code>IssueLinkVmApplet.toIssueLinkFileList</code>.
 * Expands files and directories into a list of IssueLink entity paths.
 */

public class IssueLinkVmAppletSupport
{
	/** Stores the IssueLink items collected by the last call to getIssueLinkFileList. */
	public static Vector m_issueLinkSelectionSet;

	private static final byte m_namespace = 1;

	public String getIssueLinkFileList( String baseEntityPath, String files, String fileFilter, String dir, String rootPath, boolean recursive )
	{
		int pathOffset=-1;

		Debug.println( "IssueLinkVmAppletSupport.getIssueLinkFileList(" );
		Debug.println(new StringBuffer("baseEntityPath= ").append(baseEntityPath).toString() );
		Debug.println(new StringBuffer("files= ").append(files).toString() );
		Debug.println(new StringBuffer("fileFilter= ").append(fileFilter).toString() );
		Debug.println(new StringBuffer("dir= ").append(dir).toString() );
		Debug.println(new StringBuffer("recursive= ").append(recursive).append("\n)").toString() );

		Vector entities = new Vector();
		String parentEntityPath=null;
		String workPath=null;
		DelimitedStringList list=null;
		Enumeration enu=null;

		// With names given, each becomes dir + S.FS + name; for example, "a,b" yields two work
		// paths ending in S.FS + "a" and S.FS + "b".
		if( files != null && files.length() > 0 )
		{
			list = new CommaSeparatedStringList( files );
			Debug.println(new StringBuffer("CommaSeparatedStringList: ").append(list).toString() );
			enu = ( list.toStringVector() ).elements();

			while( enu.hasMoreElements() )
			{
				workPath = (new StringBuffer( dir ).append( S.FS ).append( (String)enu.nextElement() ).toString());
				Debug.println(new StringBuffer("workPath: ").append(workPath).toString() );

				entities.addElement( workPath );
			}

			// Determine the offset used to make the work paths relative
			String firstEntityName = (String)(entities.firstElement());
			// If the first path equals rootPath (case ignored), the offset is its whole length;
			// otherwise it is the index of the first S.FS in that path, and -1 when there is none.
			if( firstEntityName.equalsIgnoreCase( rootPath ) )
				pathOffset = firstEntityName.length();
			else
				pathOffset = ((String)(entities.firstElement())).indexOf( S.FS );
			Debug.println(new StringBuffer("pathOffset: ").append(pathOffset).toString() );

			// we've already broken out individual filepaths in the call to files, so
			// no need to do this again
			fileFilter=null;
		}
		else
		{
			// Without names, dir is the single top-level item, and its contents are listed later
			// through FileSystemIterator with fileFilter.
			entities.addElement( dir );

			// Equal to rootPath: the offset also skips the separator after the root. Otherwise it
			// lands just past the last S.FS in dir, so trimmed paths start with dir's own leaf
			// name.
			if( dir.equalsIgnoreCase( rootPath ) )
				pathOffset = dir.length() + 1;
			else
				pathOffset = dir.lastIndexOf( S.FS ) + 1;
		}

		enu = entities.elements();

		// The entity prefix always ends with "/" before names are appended; "proj" becomes
		// "proj/", while "proj/" is kept as is.
		if( !baseEntityPath.endsWith( "/" ) )
			parentEntityPath=baseEntityPath.concat( "/" );
		else
			parentEntityPath=baseEntityPath;

		// A new vector for every call, so the returned string holds only the items collected by
		// this call.
		m_issueLinkSelectionSet = new Vector();

		// Copied into finals so the anonymous JVMSecureContext below can capture them.
		final String c_fileFilter = fileFilter;
		final Enumeration c_enu = enu;
		final boolean c_recursive = recursive;
		final int c_pathOffset = pathOffset;
		final String c_baseEntityPath = parentEntityPath;

		// This is the environment passed to the first JVMEnvironmentAccessor.setJVMEnvironment
		// call, and null until that call is made.
		final JVMEnvironment defaultEnv = JVMEnvironmentAccessor.getDefaultEnv();

		// Run the expansion inside the environment's secure section
		JVMSecureContext c = new JVMSecureContext()
		{
			public Object doSecureSection() throws IOException
			{
				// topLevel is true here, so the enumeration's elements are treated as path
				// strings, not work items.
				expandDirectories( c_fileFilter, c_enu, c_recursive, true, c_pathOffset, c_baseEntityPath, m_issueLinkSelectionSet );
				return null;
			}
		};

		try
		{
			// An IOException from the expansion is printed and swallowed, and the string is built
			// from whatever was collected before it.
			defaultEnv.secureSection( c );
		}
		catch( IOException ioe )
		{
			ioe.printStackTrace();
		}

		Debug.println("IssueLinkVmAppletSupport.getIssueLinkFileList(..) - Exit().");

		StringBuffer sb = new StringBuffer();

		// '|' goes only between items, so there is no trailing separator; an empty set returns "".
		Enumeration enu2 = m_issueLinkSelectionSet.elements();
		while( enu2.hasMoreElements() )
		{
			sb.append( (String)enu2.nextElement() );
			if ( enu2.hasMoreElements() )
				sb.append( '|' );
		}

		String str=sb.toString();
		Debug.println(new StringBuffer("Return: ").append(str).toString() );
		return str;
	}

	/**
	 * Adds the entity paths of all files among <code>workItems</code> to
	 * <code>trackerLinkSelectionSet</code> and descends into the directories
	 * at the top level, or at every level when <code>recursive</code> is set.
	 */
	private void expandDirectories( String fileFilter, Enumeration workItems, boolean recursive, boolean topLevel, int pathOffset, String parentEntityPath, Vector trackerLinkSelectionSet )
	{
		PvcsWorkItem workItem = null;
		File file = null;
		WorkPath wp = null;
		String canonPath = null;

		Debug.println( "IssueLinkVmAppletSupport.expandDirectories(" );
		Debug.println(new StringBuffer("fileFilter= ").append(fileFilter).toString() );
		Debug.println(new StringBuffer("workItems= ").append(workItems).toString() );
		Debug.println(new StringBuffer("recursive= ").append(recursive).toString() );
		Debug.println(new StringBuffer("topLevel= ").append(topLevel).toString() );
		Debug.println(new StringBuffer("pathOffset= ").append(pathOffset).toString() );
		Debug.println(new StringBuffer("parentEntityPath= ").append(parentEntityPath).toString() );
		Debug.println(new StringBuffer("trackerSet= ").append(trackerLinkSelectionSet).append("\n)").toString() );

		// Non-files are held back and expanded only after every file at this level has been added.
		Vector directories = new Vector();

		while( workItems.hasMoreElements() )
		{
			Object item=workItems.nextElement();
			// Top-level elements are path strings; deeper ones are the WorkPath objects built from
			// FileSystemIterator entries.
			if( topLevel )
				workItem = new WorkPath( (String)item );
			else
				workItem = (PvcsWorkItem)item;

			file = workItem.getFile( 1 );

			// Anything for which isFile is false, including a path that does not exist, goes to
			// the directory list.
			if( file.isFile() )
			{
				canonPath = workItem.getPath();

				// The prefix is cut only for a positive offset; an offset of 0 or -1 leaves the
				// whole path.
				if( pathOffset > 0 )
					canonPath = canonPath.substring( pathOffset );

				String fileName;
				// With a filter, the trimmed path goes through MixedFilePath.getCanonicalPath;
				// without one, only MixedFilePath.getLeaf of it is appended.
				if( fileFilter != null )
				{
					fileName = new StringBuffer( parentEntityPath )
						.append( MixedFilePath.getCanonicalPath( canonPath ) )
						.toString();
				}
				else
				{
					fileName = new StringBuffer( parentEntityPath )
						.append( MixedFilePath.getLeaf( canonPath ) )
						.toString();
				}

				trackerLinkSelectionSet.addElement( fileName );
			}
			else
			{
				directories.addElement( workItem );
			}
		}

		// Directories are always expanded at the top level, and below it only when recursive is
		// set; otherwise they are dropped without adding anything.
		if ( ((recursive == true) || (topLevel)) &&
			(directories.size()!=0) )
		{
			Enumeration e = directories.elements();
			String str = null;

			while( e.hasMoreElements() )
			{
				workItem = (PvcsWorkItem)e.nextElement();
				str = workItem.getPath();

				FileSystemIterator fsi = new FileSystemIterator( str, fileFilter, true );

				Vector workItems1 = new Vector( fsi.size() );
				File entry = null;

				while( fsi.hasMoreElements() )
				{
					entry = (File)fsi.nextElement();
					// Each entry listed for the directory is wrapped as a WorkPath for the
					// recursive call.
					wp = new WorkPath( entry.getPath(), (byte) 1 );
					workItems1.addElement( wp );
				}

				str=null;
				entry=null;
				fsi=null;

				// The original pathOffset and prefix are passed down unchanged, so paths at every
				// depth are trimmed against the same root.
				expandDirectories( fileFilter, workItems1.elements(), recursive, false, pathOffset, parentEntityPath, trackerLinkSelectionSet );

				str=null;
				workItems1 = null;
			}

			directories = null;
			workItem = null;
			file = null;
			wp = null;

			Debug.println( "IssueLinkVmAppletSupport.expandDirectories(..) - Exit." );
		}
		else
		{
			directories = null;
			workItem = null;
			file = null;
			wp = null;

			return;
		}
	}



}
