/*
 * Supplies the file-based storage layer to the type registry, plus static path helpers for the
 * project database. initTypes attaches listeners and directory-path attribute types to the root,
 * project, folder, user, group and workspace types. initHelpers binds those types to the file I/O
 * helper classes that serve them. getCanonicalPathStatic normalises a path either through the file
 * server or by local OS rules. needNFSMap relies on projectDatabaseCreatedBy, which looks for a
 * unixroot marker file, to decide whether a PC-created database must be mapped when running under
 * Unix.
 */
package pvcs.suite.io.file;

import java.io.File;

import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.i18n.I18n;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsNFSMap;
import pvcs.suite.BaseGroup;
import pvcs.suite.BaseTransactionIo;
import pvcs.suite.BaseUser;
import pvcs.suite.PvcsAttributeSetNotFoundException;
import pvcs.suite.PvcsAttributeType;
import pvcs.suite.PvcsTypeExtender;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.io.IoTypeManager;
import pvcs.util.MixedFilePath;
import pvcs.util.WhichOS;

public class SuiteFileTypeManager implements PvcsTypeExtender
{
	// File names and extensions used by the project database
	public static final String PROJECT_FILE_NAME = "pvcsproj";
	public static final String ROOT_FILE_NAME = "pvcsroot";
	public static final String UNIX_ROOT_FILE_NAME = "unixroot";
	public static final String PUB_EXT = ".ser";
	public static final String PUB53_EXT = ".pub";
	public static final String LOCK_EXT = ".lck";

	/**
	 * Values returned by projectDatabaseCreatedBy and switched on in needNFSMap.
	 */
	public static final int PROJECT_DATABASE_PC = 1;
	public static final int PROJECT_DATABASE_UNIX = 2;

	/**
	 * Root path stored by setPvcsRootPath; null until that call.
	 */
	protected String m_rootPath = null;

	public void setPvcsRootPath( String rootPath )
	{
		m_rootPath = rootPath;
	}

	/**
	 * On any exception the original argument comes back unchanged, because returnPath is only
	 * assigned after each branch's steps succeed, so callers never see an error from this method.
	 */
	public static String getCanonicalPathStatic( String path )
	{
		String returnPath = path;
		
		try
		{
			// Paths served by the file server are resolved remotely; all others follow the local
			// OS rules below.
			if ( ProjectFileAPI.shouldUseFileServer( path ) )
			{
				returnPath = ProjectFileAPI.getFileCanonicalPath( path );
			}
			else
			{
				if ( WhichOS.isWindows() )
				{
					int length = path.length();
					// A bare drive such as "d:" gets a trailing backslash so it canonicalises to
					// the drive root "D:\" rather than the current directory on that drive; a lone
					// ":" is left as is because length must exceed 1.
					if ( length > 1 && path.charAt( length - 1 ) == ':' )
					{
						path = path + '\\';
					}

					path = new File( path ).getCanonicalPath();

					// Everything before the first colon is upper-cased, so a drive letter always
					// comes back upper case, e.g. "c:\work" becomes "C:\work"; a UNC path with no
					// colon is returned as canonicalised.
					int pos = path.indexOf( ":" );
					if ( pos == -1 )
					{
						returnPath = path;
					}
					else
					{
						String upperCase = path.substring( 0, pos ).toUpperCase();
						returnPath = upperCase + path.substring( pos );
					}
				}
				else
				{
					// Any path not starting with '/', such as a drive or UNC path or an empty
					// string, goes through the NFS map; absolute POSIX paths pass through
					// untouched.
					if ( path.indexOf( '/' ) != 0 )
					{
						// Try and map the windows UNC path to an NFS path
						returnPath = PvcsNFSMap.getNFSMap().mapDOSToNFS( path );
					}
					// Else - Assume POSIX paths are in the canonical form
				}
			}
		}
		catch ( Exception e )
		{
		}
		
		return returnPath;
	}

	/**
	 * Decides only by whether a unixroot file exists in the dbPath directory, so the result is
	 * always PROJECT_DATABASE_UNIX or PROJECT_DATABASE_PC.
	 */
	public static int projectDatabaseCreatedBy( String dbPath )
	{
		int createdBy;

		String unixRootPath = MixedFilePath.addLeaf( dbPath, UNIX_ROOT_FILE_NAME );
		PvcsFile unixRoot = new PvcsFile( unixRootPath );

		// If the unixroot file exists then the project was created under Unix
		if ( unixRoot.exists() )
		{
			createdBy = PROJECT_DATABASE_UNIX;
		}
		else
		{
			createdBy = PROJECT_DATABASE_PC;
		}

		return createdBy;
	}

	/**
	 * Method returns true if the project db path should be mapped for use with an NFS server
	 */
	public static boolean needNFSMap( String dbPath )
	{
		boolean needMap;

		// NFS map not required under windows
		if ( WhichOS.isWindows() == true )
		{
			needMap = false;
		}
		// Else running under unix so can assume we need to map unless the db was
		// created under unix
		else
		{
			// Under Unix only a PC-created database needs mapping; the default branch also maps,
			// so any unrecognised value errs toward mapping.
			switch ( SuiteFileTypeManager.projectDatabaseCreatedBy( dbPath ) )
			{
			case SuiteFileTypeManager.PROJECT_DATABASE_PC:
				needMap = true;
				break;

			case SuiteFileTypeManager.PROJECT_DATABASE_UNIX:
				needMap = false;
				break;

			default:
				needMap = true;
				break;
			}
		}

		return needMap;
	}

	/**
	 * Listeners are registered by class name, not as instances, before the directory attribute
	 * types are built and attached.
	 */
	public void initTypes( PvcsTypeManager typeRegistry )
		throws PvcsTypeNotFoundException, PvcsAttributeSetNotFoundException, ClassNotFoundException, InstantiationException, IllegalAccessException
	{
		typeRegistry.addTypeListener( PvcsTypeManager.PROJECT_TYPEID, SuiteFolderFileTypeListener.class.getName() );
		typeRegistry.addTypeListener( PvcsTypeManager.FOLDER_TYPEID, SuiteFolderFileTypeListener.class.getName() );
		typeRegistry.addTypeListener( PvcsTypeManager.GROUP_TYPEID, GroupFileTypeListener.class.getName() );
		typeRegistry.addTypeListener( PvcsTypeManager.USER_TYPEID, UserFileTypeListener.class.getName() );
		typeRegistry.addTypeListener( PvcsTypeManager.WORKSPACE_TYPEID, WorkspaceFileTypeListener.class.getName() );

		// Shared by the project, folder and admin directory attributes; the root attribute passes
		// 384 instead.
		int attributeType = 388;

		// Localised label looked up under DIR_NAME, with "Directory" as the fallback; all three
		// attribute types share it.
		String dirName = I18n.getStr( SuiteFileTypeManager.class, "DIR_NAME", "Directory" );

		PvcsAttributeType fsDirectoryType = new PvcsAttributeType( PvcsTypeManager.DIR,
																	dirName,
																	DirPathAttribute.class.getName(),
																	attributeType );

		PvcsAttributeType admindirectoryAttribute = new PvcsAttributeType( PvcsTypeManager.DIR,
																		dirName,
																		AdminDirPathAttribute.class.getName(),
																		attributeType );

		// The root directory attribute uses different flags from the others
		PvcsAttributeType rootdirectoryAttribute = new PvcsAttributeType( PvcsTypeManager.DIR,
																		dirName,
																		RootDirPathAttribute.class.getName(),
																		384 );


		// Root gets its own attribute; the single fsDirectoryType instance is shared by project
		// and folder, and admindirectoryAttribute by user, group and workspace.
		typeRegistry.getType( PvcsTypeManager.ROOT_TYPEID ).addAttributeType( rootdirectoryAttribute );
		
		typeRegistry.getType( PvcsTypeManager.PROJECT_TYPEID ).addAttributeType( fsDirectoryType );
		
		typeRegistry.getType( PvcsTypeManager.FOLDER_TYPEID ).addAttributeType( fsDirectoryType );
		
		typeRegistry.getType( PvcsTypeManager.USER_TYPEID ).addAttributeType( admindirectoryAttribute );
		
		typeRegistry.getType( PvcsTypeManager.GROUP_TYPEID ).addAttributeType( admindirectoryAttribute );
		
		typeRegistry.getType( PvcsTypeManager.WORKSPACE_TYPEID ).addAttributeType( admindirectoryAttribute );
	}

	/**
	 * Binds helper classes, by name, to type and attribute ids: root gets container, attribute,
	 * transaction, admin, entity-id and toolbar helpers; user, group and workspace each get
	 * entity, container and attribute helpers plus an alias; project and folder share the same two
	 * folder helpers.
	 */
	public void initHelpers( PvcsTypeManager typeRegistry ) throws PvcsTypeNotFoundException
	{
		// The root's container helper is the same FolderContainerFileIo used for projects and
		// folders.
		typeRegistry.addHelper( PvcsTypeManager.ROOT_TYPEID, PvcsTypeManager.CONTAINER_ATTRID, FolderContainerFileIo.class.getName() );
		typeRegistry.addHelper( PvcsTypeManager.ROOT_TYPEID, PvcsTypeManager.ATTR_HELPER_ATTRID, RootAttrFileIo.class.getName() );
		typeRegistry.addHelper( PvcsTypeManager.ROOT_TYPEID, PvcsTypeManager.TRANSACTION_IO, BaseTransactionIo.class.getName() );
		typeRegistry.addHelper( PvcsTypeManager.ROOT_TYPEID, PvcsTypeManager.ADMIN_IO, AdminFileIo.class.getName() );
		typeRegistry.addHelper( PvcsTypeManager.ROOT_TYPEID, IoTypeManager.ENTITYID_GEN_ATTRID, EntityIdFileGen.class.getName() );
		
		typeRegistry.addHelper( PvcsTypeManager.ROOT_TYPEID, PvcsTypeManager.TOOLBARIO_HELPER_ATTRID, ToolbarItemFileIo.class.getName() );

		typeRegistry.addHelper( PvcsTypeManager.USER_TYPEID, PvcsTypeManager.ENTITY_ATTRID, BaseUser.class.getName() );
		typeRegistry.addHelper( PvcsTypeManager.USER_TYPEID, PvcsTypeManager.CONTAINER_ATTRID, UserContainerFileIo.class.getName() );
		typeRegistry.addHelper( PvcsTypeManager.USER_TYPEID, PvcsTypeManager.ATTR_HELPER_ATTRID, UserAttrFileIo.class.getName() );
		// Makes lookups of USER_ATTRID on the user type resolve to the ENTITY_ATTRID helper,
		// BaseUser; groups and workspaces repeat this pattern.
		typeRegistry.addHelperAlias( PvcsTypeManager.USER_TYPEID, PvcsTypeManager.USER_ATTRID, PvcsTypeManager.ENTITY_ATTRID );

		typeRegistry.addHelper( PvcsTypeManager.GROUP_TYPEID, PvcsTypeManager.ENTITY_ATTRID, BaseGroup.class.getName() );
		typeRegistry.addHelper( PvcsTypeManager.GROUP_TYPEID, PvcsTypeManager.CONTAINER_ATTRID, GroupContainerFileIo.class.getName() );
		typeRegistry.addHelper( PvcsTypeManager.GROUP_TYPEID, PvcsTypeManager.ATTR_HELPER_ATTRID, GroupAttrFileIo.class.getName() );
		typeRegistry.addHelperAlias( PvcsTypeManager.GROUP_TYPEID, PvcsTypeManager.GROUP_ATTRID, PvcsTypeManager.ENTITY_ATTRID );

		typeRegistry.addHelper( PvcsTypeManager.WORKSPACE_TYPEID, PvcsTypeManager.ENTITY_ATTRID, WorkspaceFileIo.class.getName() );
		typeRegistry.addHelper( PvcsTypeManager.WORKSPACE_TYPEID, PvcsTypeManager.CONTAINER_ATTRID, WorkspaceContainerFileIo.class.getName() );
		typeRegistry.addHelper( PvcsTypeManager.WORKSPACE_TYPEID, PvcsTypeManager.ATTR_HELPER_ATTRID, WorkspaceAttrFileIo.class.getName() );
		typeRegistry.addHelperAlias( PvcsTypeManager.WORKSPACE_TYPEID, PvcsTypeManager.WORKSPACE_ATTRID, PvcsTypeManager.ENTITY_ATTRID );
				
		typeRegistry.addHelper( PvcsTypeManager.PROJECT_TYPEID, PvcsTypeManager.ATTR_HELPER_ATTRID, FolderAttrFileIo.class.getName() );
		typeRegistry.addHelper( PvcsTypeManager.PROJECT_TYPEID, PvcsTypeManager.CONTAINER_ATTRID, FolderContainerFileIo.class.getName() );
		
		typeRegistry.addHelper( PvcsTypeManager.FOLDER_TYPEID, PvcsTypeManager.ATTR_HELPER_ATTRID, FolderAttrFileIo.class.getName() );
		typeRegistry.addHelper( PvcsTypeManager.FOLDER_TYPEID, PvcsTypeManager.CONTAINER_ATTRID, FolderContainerFileIo.class.getName() );
		
	}
}
