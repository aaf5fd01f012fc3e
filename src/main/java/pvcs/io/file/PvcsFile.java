package pvcs.io.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import pvcs.exception.FsApiException;
import pvcs.exception.FsUserAuthenticationException;
import pvcs.exception.PvcsFileSystemNoSuchDirectoryException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsNotSupportedException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.fsclientapi.GetFileReturn;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.i18n.I18n;
import pvcs.util.FsApiConstants;
import pvcs.util.ReferenceHolder;

/**
 * Abstraction for a file or directory. <br>
 * This class is sub-classed from pvcs.io.file.PvcsFileDirect.
 * It adds support to access files and directories on the Serena File Server.
 * Paths that should be handled by the File Server are routed through
 * <code>ProjectFileAPI</code>; all other paths are handled by the local file system.
 * If the Serena File Server does not support a method or operation this interface supports,
 * a PvcsNotSupportedException will be thrown.  <br>
 *
 * A Serena File Server file is accessed through a local temporary copy. The copy is obtained with
 * openLocalTempFile() or openLocalTempFileForUpdate(...) and released with closeLocalTempFile() or
 * closeLocalTempFileAfterUpdate(). If closeLocalTempFileAfterUpdate() is called, the temporary file
 * is put back to the Serena File Server.
 *
 * @see pvcs.fsclientapi.ProjectFileAPI
 */
public class PvcsFile extends PvcsFileDirect
{
    /**
     * Holds the full File Server path when this file is routed through ProjectFileAPI, or null
     * when it is handled locally. getPath() returns it in place of the superclass path, so every
     * other method routes on it.
     */
    String m_FileServerClientNamePath = null;


    /** Temporary file handler. */
    private String m_localTempPath = null;

    /** Used to update files. */
    private String m_fsSemaphore = null;

    /**
     * Creates a new <code>PvcsFile</code> instance.
     *
     * @param pathName A pathname string
     */   
    public PvcsFile( String pathName )
    {
        super(pathName);

        try
        {
            // The decision is made once, at construction. A path that fails the File Server check,
            // or whose check throws, is treated as local for the life of this object.
            if ( ProjectFileAPI.shouldUseFileServer(pathName) )
                m_FileServerClientNamePath = pathName;
            else
                m_FileServerClientNamePath = null;
        }
        catch ( FsApiException e )
        {
            // A failed File Server check is not reported. The file silently falls back to local
            // handling.
            m_FileServerClientNamePath = null;
        }

    }




    /**
     * Creates a new <code>PvcsFile</code> instance.
     *
     * @param parent A parent pathname string
     * @param child A child pathname string
     */
    public PvcsFile( String parent,
               String child)
    {
        super(parent, child);

        try
        {
            // Only the parent is tested. When it qualifies, the stored path is parent + separator
            // + child. For example, "srv\proj" and "a.txt" become "srv\proj\a.txt" on Windows.
            if ( ProjectFileAPI.shouldUseFileServer(parent) )
                m_FileServerClientNamePath = parent + File.separator + child;
            else
                m_FileServerClientNamePath = null;
        }
        catch ( FsApiException e )
        {
            m_FileServerClientNamePath = null;
        }
    }


    /**
     * Creates a new <code>PvcsFile</code> instance.
     *
     * @param parent The parent abstract pathname
     * @param child The child pathname string
     */
    public PvcsFile(File parent, String child)
    {
        super(parent, child);

        try
        {
            // Uses the parent's raw getPath(), not its absolute path, so a relative parent stays
            // relative in the stored File Server path.
            if ( ProjectFileAPI.shouldUseFileServer(parent.getPath()) )
                m_FileServerClientNamePath = parent.getPath() + File.separator + child;
            else
                m_FileServerClientNamePath = null;
        }
        catch ( FsApiException e )
        {
            m_FileServerClientNamePath = null;
        }

    }





    /**
     * Returns the path of a local copy of this file.
     * A Serena File Server file is fetched to a local temporary file; for a local file
     * or a file not found on the server, the path of this file is returned.
     */
    public String openLocalTempFile()
    throws FileNotFoundException
    {
        // A second open returns the cached copy without fetching again. The copy stays cached
        // until closeLocalTempFile() or closeLocalTempFileAfterUpdate() clears it.
        if ( m_localTempPath != null )
            return m_localTempPath;

        String pathName = getPath();

        // Serena File System open...
        try
        {
            boolean useFileServerInterface = ProjectFileAPI.shouldUseFileServer(pathName);
            if (useFileServerInterface)
            {
                // Fetches the server file into a local temporary file. The result arrays are read
                // at index 0 because a single path was requested.
                GetFileReturn getFileReturn = ProjectFileAPI.getFile(pathName, null, null, 2, 0, 0);

                if ( getFileReturn.getStatus()[0] == FsApiConstants.NOT_FOUND )
                {
                  // When the file is missing on the server, nothing is cached. The caller gets
                  // back the server path itself, not a local copy.
                  return pathName;
                }
                else
                  m_localTempPath = getFileReturn.getContentGetPaths()[0];
            }
            else
                return pathName;
        }
        catch ( FsApiException e )
        {
            // The API failure is rethrown as FileNotFoundException so callers see the same
            // exception type for both local and server files.
            e.printStackTrace();
            throw new FileNotFoundException( e.getLocalizedMessage() );
        }

        return m_localTempPath;
    }

    /**
     * Returns the path of a local copy of this file for update.
     * A Serena File Server file is fetched to a local temporary file and the semaphore
     * needed to put it back is kept; for a local file its path is returned.
     */
    public String openLocalTempFileForUpdate( String user )
    throws FileNotFoundException
    {
        // If a read-only open already cached a copy, that path is returned here. In that case no
        // semaphore was taken, and a later closeLocalTempFileAfterUpdate() puts the file with a
        // null semaphore.
        if ( m_localTempPath != null )
            return m_localTempPath;

        String pathName = getPath();

        // Serena File System open...
        try
        {
            boolean useFileServerInterface = ProjectFileAPI.shouldUseFileServer(pathName);
            if (useFileServerInterface)
            {
                // Passing the user requests the copy for update. The semaphore returned alongside
                // it is required by putFile() when the copy is written back.
                GetFileReturn getFileReturn = ProjectFileAPI.getFile(pathName, null, user, 2, 0, 0);
                if ( getFileReturn.getStatus()[0] == FsApiConstants.NOT_FOUND )
                {
                  // When the file is missing, this returns the stored File Server path. That may
                  // differ from getPath()'s superclass value, and it leaves m_fsSemaphore
                  // untouched.
                  return m_FileServerClientNamePath;
                }
                else
                {
                  m_localTempPath = getFileReturn.getContentGetPaths()[0];
                  // Kept until closeLocalTempFileAfterUpdate() puts the file back.
                  // closeLocalTempFile() never clears it, so a stale semaphore can survive into a
                  // later update.
                  m_fsSemaphore = getFileReturn.getSemaphores()[0];
                }
            }
            else
                return pathName;
        }
        catch ( FsApiException e )
        {
            e.printStackTrace();
            throw new FileNotFoundException( e.getLocalizedMessage() );
        }

        return m_localTempPath;

    }

    /**
     * Releases the temporary copy without writing it back. It does nothing for local files or when
     * no copy is open.
     */
    public void closeLocalTempFile()
    {


        // Serena File System close...
        if ( m_localTempPath != null )
        {
            try
            {
                ProjectFileAPI.doneFile(m_localTempPath);
            }
            catch ( FsApiException e )
            {
                e.printStackTrace();
            }
            finally
            {
                // The cached path is cleared even if doneFile() fails, so the next open fetches a
                // fresh copy instead of reusing a possibly released one.
                m_localTempPath = null;
            }
        }
    }

    /**
     * Writes the temporary copy back to the File Server using the semaphore taken by
     * openLocalTempFileForUpdate(). It does nothing when no copy is open. A failed put reaches
     * the caller as a PvcsWrappedRuntimeException.
     */
    public void closeLocalTempFileAfterUpdate()
    {

        // Serena File System close and promotion to Serena File Server File...
        if ( m_localTempPath != null )
        {
            String pathName = getPath();

            try
            {
                ProjectFileAPI.putFile(pathName, m_localTempPath, m_fsSemaphore, 0, 2 );
            }
            catch ( FsApiException e )
            {
                e.printStackTrace();
                throw new PvcsWrappedRuntimeException( e );
            }
            finally
            {
                // Cleared even when the put fails, so a retry has to reopen the file.
                // m_fsSemaphore is left as it was.
                m_localTempPath = null;
            }
        }
    }

    /**
     * For a server path, readability comes from bit 0x1 of the status word. Any API failure
     * reports the file as not readable.
     */
    public boolean canRead()
    {
        try
        {
            String pathName = getPath();
            boolean useFileServerInterface = ProjectFileAPI.shouldUseFileServer(pathName);
            if (useFileServerInterface)
            {
                GetFileReturn getFileReturn = ProjectFileAPI.getFileStat(pathName, 2);

                return((getFileReturn.getStatus()[0] & FsApiConstants.INFO_OWNER_READ) != 0) ? true : false;
            }
            else
                return super.canRead();
        }
        catch ( FsApiException e )
        {
            return false;
        }
    }

    /**
     * For a server path, writability comes from bit 0x2 of the status word. Any API failure
     * reports the file as not writable.
     */
    public boolean canWrite()
    {
        try
        {
            String pathName = getPath();
            boolean useFileServerInterface = ProjectFileAPI.shouldUseFileServer(pathName);
            if (useFileServerInterface)
            {
                GetFileReturn getFileReturn = ProjectFileAPI.getFileStat(pathName, 2);

                return((getFileReturn.getStatus()[0] & FsApiConstants.INFO_OWNER_WRITE) != 0) ? true : false;
            }
            else
                return super.canWrite();
        }
        catch ( FsApiException e )
        {
            return false;
        }
    }

    /**
     * This throws for every path, local ones included; it never falls back to the superclass.
     */
    public boolean createNewFile()
    {

        throw new PvcsNotSupportedException( "createNewFile() does not support Serena File Server operations." );
    }

    /**
     * This throws unconditionally, whatever the arguments.
     */
    public static File createTempFile( String prefix,
                                       String suffix )
    {

        throw new PvcsNotSupportedException( "createTempFile() does not support Serena File Server operations." );
    }

    /**
     * This throws unconditionally, whatever the arguments or directory.
     */
    public static File createTempFile( String prefix,
                                       String suffix,
                                       File   directory )
    {

        throw new PvcsNotSupportedException( "createTempFile() does not support Serena File Server operations." );
    }

    /**
     * Returns true once the server call returns without an exception. It returns false only when
     * the API throws.
     */
    public boolean delete()
    {
        try
        {
            String pathName = getPath();
            boolean useFileServerInterface = ProjectFileAPI.shouldUseFileServer(pathName);
            if (useFileServerInterface)
            {
                ProjectFileAPI.delete( pathName, 0, 0 );
                return true;
            }
            else
                return super.delete();
        }
        catch ( FsApiException e )
        {
            return false;
        }
    }

    /**
     * This throws for every path, local ones included.
     */
    public void deleteOnExit()
    {


        throw new PvcsNotSupportedException( "deleteOnExit() does not support Serena File Server operations." );
    }

    /**
     * Status 5 is the only server result treated as "does not exist". Any other status counts as
     * existing, and an API failure counts as not existing.
     */
    public boolean exists()
    {
        try
        {
            String pathName = getPath();

            boolean useFileServerInterface = ProjectFileAPI.shouldUseFileServer(pathName);
            if (useFileServerInterface)
            {
                GetFileReturn getFileReturn = ProjectFileAPI.getFileStat(pathName, 1);
                if ( getFileReturn.getStatus()[0] == FsApiConstants.NOT_FOUND )
                  return false;
                else
                  return true;
            }
            else
                return super.exists();
        }
        catch ( FsApiException e )
        {
            return false;
        }
    }

    /**
     * A server path is returned as this object unchanged, with no resolution. An API failure
     * returns null rather than throwing.
     */
    public File getAbsoluteFile()
    {
        try
        {
            if ( ProjectFileAPI.shouldUseFileServer(getPath()) )
                return this;
            else
                return super.getAbsoluteFile();
        }
        catch ( FsApiException e )
        {
            return null;
        }
    }

    /**
     * A server path is returned as stored. An API failure returns null.
     */
    public String getAbsolutePath()
    {
        try
        {
            String pathName = getPath();
            if ( ProjectFileAPI.shouldUseFileServer( pathName ) )
                return pathName;
            else
                return super.getAbsolutePath();
        }
        catch ( FsApiException e )
        {
            return null;
        }
    }

    /**
     * The canonical server path is wrapped in a PvcsFileDirect, not a PvcsFile. The result is
     * therefore handled by the local-file superclass from then on.
     */
    public File getCanonicalFile()
    throws java.io.IOException
    {
        try
        {
            String pathName = getPath();
            if ( ProjectFileAPI.shouldUseFileServer(pathName) )
                return new PvcsFileDirect( ProjectFileAPI.getFileCanonicalPath(pathName) );
            else
                return super.getCanonicalFile();
        }
        catch ( FsApiException e )
        {
            throw new java.io.IOException( e.getLocalizedMessage() );
        }
    }

    /**
     * API failures surface as IOException, matching the contract of File.getCanonicalPath().
     */
    public String getCanonicalPath()
    throws java.io.IOException
    {
        try
        {
            String pathName = getPath();
            if ( ProjectFileAPI.shouldUseFileServer(pathName) )
                return ProjectFileAPI.getFileCanonicalPath(pathName);
            else
                return super.getCanonicalPath();
        }
        catch ( FsApiException e )
        {
            throw new java.io.IOException( e.getLocalizedMessage() );
        }
    }
    /**
     * For a server path, file type 2 means a directory. An API failure reports false.
     */
    public boolean isDirectory()
    {
        try
        {
            String pathName = getPath();
            boolean useFileServerInterface = ProjectFileAPI.shouldUseFileServer(pathName);
            if (useFileServerInterface)
            {
                GetFileReturn getFileReturn = ProjectFileAPI.getFileStat(pathName, 1);

                return( (getFileReturn.getStats()[0].getFileType() == BriefStatInfo.DIRECTORY) ? true : false );
            }
            else
                return super.isDirectory();
        }
        catch ( FsApiException e )
        {
            return false;
        }
    }

    /**
     * For a server path, file type 1 means a regular file. An API failure reports false.
     */
    public boolean isFile()
    {
        try
        {
            String pathName = getPath();
            boolean useFileServerInterface = ProjectFileAPI.shouldUseFileServer(pathName);
            if (useFileServerInterface)
            {
                GetFileReturn getFileReturn = ProjectFileAPI.getFileStat(pathName, 1);

                return( (getFileReturn.getStats()[0].getFileType() == BriefStatInfo.REGULAR) ? true : false );
            }
            else
                return super.isFile();
        }
        catch ( FsApiException e )
        {
            return false;
        }
    }

    /**
     * For a server path, the file is hidden when bit 0x80000 of the status word is set.
     */
    public boolean isHidden()
    {

        try
        {
            String pathName = getPath();
            boolean useFileServerInterface = ProjectFileAPI.shouldUseFileServer(pathName);
            if (useFileServerInterface)
            {
                GetFileReturn getFileReturn = ProjectFileAPI.getFileStat(pathName, 2);

                return( ( getFileReturn.getStatus()[0] & FsApiConstants.INFO_HIDDEN ) != 0 );
            }
            else
                return super.isHidden();
        }
        catch (FsApiException ex)
        {
            return false;
        }
    }

    /**
     * On an API failure this returns 0L, the same value File.lastModified() gives for a missing
     * file.
     */
    public long lastModified()
    {
        try
        {
            String pathName = getPath();
            boolean useFileServerInterface = ProjectFileAPI.shouldUseFileServer(pathName);
            if (useFileServerInterface)
            {
                GetFileReturn getFileReturn = ProjectFileAPI.getFileStat(pathName, 1);
                // A file not found on the server has no stats entry.
                if ( getFileReturn.getStatus()[0] == FsApiConstants.NOT_FOUND )
                  return 0L;
                return getFileReturn.getStats()[0].getModTime().getTime();
            }
            else
                return super.lastModified();
        }
        catch ( FsApiException e )
        {
            return 0L;
        }
    }

    /**
     * On an API failure this returns 0L, which cannot be told apart from an empty file.
     */
    public long length()
    {
        try
        {
            String pathName = getPath();
            boolean useFileServerInterface = ProjectFileAPI.shouldUseFileServer(pathName);
            if (useFileServerInterface)
            {
                GetFileReturn getFileReturn = ProjectFileAPI.getFileStat(pathName, 1);
                if ( getFileReturn.getStatus()[0] == FsApiConstants.NOT_FOUND )
                  return 0L;
                return getFileReturn.getStats()[0].getFileSize();
            }
            else
                return super.length();
        }
        catch ( FsApiException e )
        {
            return 0L;
        }
    }

    /**
     * This checks isDirectory() first, which costs a second server call. A non-directory returns
     * null, as File.list() does.
     */
    public String[] list()
    {
        try
        {
          String[] filesArray = null;
          String   pathName   = getPath();
          boolean  useFileServerInterface = ProjectFileAPI.shouldUseFileServer(pathName);
          if (useFileServerInterface)
          {
            if ( isDirectory() )
            {
				// The third-from-last argument is 3, the directory-listing type used when no
				// filter limits the result.
				filesArray = ProjectFileAPI.dir(pathName, 0, null, 1, 3, 0).getPathNames();
			}
			else
				return null;
          }
          else
            filesArray = super.list();

          return filesArray;
        }
        catch( FsApiException fsApiException )
        {
            return null;
        }
    }
    /**
     * Only PvcsFilenameFilter can be passed through to the server as an expression. Any other
     * filter type throws for server paths, while local paths accept any filter.
     */
    public String[] list(FilenameFilter filter)
    {
        try
        {
          String[] filesArray = null;
          String   pathName   = getPath();
          boolean  useFileServerInterface = ProjectFileAPI.shouldUseFileServer(pathName);
          if (useFileServerInterface)
          {
            if ( isDirectory() )
            {
		        String filterString = null;
		        // The default 3 includes directories. It changes to 1 only when the filter
		        // excludes directories.
		        int    dirType      = 3;

			    if (filter != null)
			    {
				   if (filter instanceof PvcsFilenameFilter)
				   {
			          filterString = ((PvcsFilenameFilter)filter).getFilterExpression();
		              if (((PvcsFilenameFilter)filter).includeDirectory()  == false)
					     dirType = 1;
				   }
				   else
				   {
			          String str = I18n.getStr(pvcs.io.file.PvcsFile.class, "FILTER_NOT_SUPPORTED", "{0}  not supported.", 
			          		filter.getClass().getName() );
		              throw new PvcsNotSupportedException(str);
				   }
			    }

                filesArray = ProjectFileAPI.dir(pathName, 0, filterString, 1, dirType, 0).getPathNames();
            }
            else
                return null;
         }
         else
             filesArray = super.list( filter );

          return filesArray;
        }
        catch( FsApiException fsApiException )
        {
            return null;
        }
    }

    /**
     * Server entries are wrapped as PvcsFile so that each one routes back through the File Server.
     */
    public File[] listFiles()
    {

        try
        {
          String     filesArray[] = null;
          String     pathName     = getPath();
          boolean    useFileServerInterface = ProjectFileAPI.shouldUseFileServer(pathName);
          PvcsFile[] pvcsFiles = null;

          if (useFileServerInterface)
          {
            if ( isDirectory() )
            {
                // Listing type 1 is used here, unlike the 3 in list(). The last argument is 1,
                // where list() passes 0.
                filesArray = ProjectFileAPI.dir(pathName, 0, null, 1, 1, 1).getPathNames();
                pvcsFiles = new PvcsFile[filesArray.length];
                for (int i=0; i<filesArray.length; i++)
                {
                    // Each name goes through the single-path constructor, so it is routed again by
                    // shouldUseFileServer() on its own.
                    pvcsFiles[i] = new PvcsFile(filesArray[i]);
                }
				return pvcsFiles;
            }
            else
                return null;
          }
          else
            return super.listFiles();
        }
        catch( FsApiException fsApiException )
        {
            return null;
        }
    }

	// returns a PvcsFile array for File Server paths, otherwise the local file system's list
    public File[] listFiles( FilenameFilter filter )
    {
        try
        {
          String     filesArray[] = null;
          String     pathName     = getPath();
          boolean useFileServerInterface = ProjectFileAPI.shouldUseFileServer(pathName);
          PvcsFile[] pvcsFiles     = null;

          if (useFileServerInterface)
          {
            if ( isDirectory() )
            {
		 		String filterString = null;
				// The default listing type is 1 here. Unlike list(filter), a PvcsFilenameFilter's
				// includeDirectory() setting is never consulted.
				int    dirType      = 1;

		 	    if (filter != null)
				{
				   if (filter instanceof PvcsFilenameFilter)
					  filterString = ((PvcsFilenameFilter)filter).getFilterExpression();
				   else
				   {
		                String str = I18n.getStr(pvcs.io.file.PvcsFile.class, "FILTER_NOT_SUPPORTED", "{0}  not supported.", 
		          				    filter.getClass().getName() );
	                    throw new PvcsNotSupportedException(str);
				   }
		 	    }

                filesArray = ProjectFileAPI.dir(pathName, 0, filterString, 1, dirType, 1).getPathNames();
                pvcsFiles = new PvcsFile[filesArray.length];
                for (int i=0; i<filesArray.length; i++)
                {
                    pvcsFiles[i] = new PvcsFile(filesArray[i]);
                }
                return pvcsFiles;
            }
            else
                return null;
          }
          else
            return super.listFiles( filter );
        }
        catch( FsApiException fsApiException )
        {
            return null;
        }
    }

    /**
     * This throws unconditionally.
     */
    public static File[] listRoots()
    {
        throw new PvcsNotSupportedException( "listRoots() does not support Serena File Server operations." );
    }

    /**
     * On the server this calls mkdirs with mode 3, so missing parent directories may be created
     * too, unlike File.mkdir().
     */
    public boolean mkdir()
    {
        try
        {
          String pathName = getPath();
          boolean useFileServerInterface = ProjectFileAPI.shouldUseFileServer(pathName);
          if (useFileServerInterface)
          {
              ProjectFileAPI.mkdirs(pathName, 3);
              return true;
          }
          else
            return super.mkdir();
        }
        catch( FsApiException fsApiException )
        {
            return false;
        }
    }

    public boolean mkdirs()
    {
        try
        {
          String pathName = getPath();
          boolean useFileServerInterface = ProjectFileAPI.shouldUseFileServer(pathName);
          if (useFileServerInterface)
          {
              ProjectFileAPI.mkdirs(pathName, 3);
              return true;
          }
          else
            return super.mkdirs();
        }
        catch( FsApiException fsApiException )
        {
            return false;
        }
    }

    /**
     * Only the source path is checked. The destination's getPath() is passed as is, even when it
     * refers to a local file.
     */
    public boolean renameTo( File dest )
    {
        try
        {
          String pathName = getPath();
          boolean useFileServerInterface = ProjectFileAPI.shouldUseFileServer(pathName);
          if (useFileServerInterface)
          {
              ProjectFileAPI.rename(pathName, dest.getPath());
              return true;
          }
          else
            return super.renameTo(dest);
        }
        catch( FsApiException fsApiException )
        {
            return false;
        }
    }
    /**
     * This throws for every path, local ones included.
     */
    public boolean setLastModified( long time )
    {
        throw new PvcsNotSupportedException( "setLastModified() does not support Serena File Server operations." );
    }

    /**
     * This throws for every path, local ones included.
     */
    public boolean setReadOnly(long attr)
    {
        throw new PvcsNotSupportedException( "setReadOnly() does not support Serena File Server operations." );
    }
    /**
     * followSymbolicLinks is ignored for server paths. API failures become IOException.
     */
    public BriefStatInfo briefStat( boolean followSymbolicLinks )
    throws PvcsIoException,
           IOException
    {
    	try
    	{
        	BriefStatInfo briefStatInfo = null;
          	String pathName = getPath();
          	boolean useFileServerInterface = ProjectFileAPI.shouldUseFileServer(pathName);
          	if (useFileServerInterface)
          	{
                GetFileReturn getFileReturn = ProjectFileAPI.getFileStat(pathName, 1);
          		StatInfo[]   statInfo = getFileReturn.getStats();
                briefStatInfo = new BriefStatInfo(statInfo[0].getFileType(), statInfo[0].getFileSize(), statInfo[0].getModTime());
          	}
          	else
		        briefStatInfo = super.briefStat(followSymbolicLinks);

          return briefStatInfo;
    	}
        catch (FsApiException e)
        {
          throw new IOException(e.getLocalizedMessage());
        }
    }
    /**
     * Both flags are ignored for server paths. The modification time is taken as the server
     * reports it.
     */
    public BriefStatInfo briefStat(     boolean  followSymbolicLinks,
    								    boolean useLocalTime )
    throws PvcsIoException,
           IOException
    {
    	try
    	{
        	BriefStatInfo briefStatInfo = null;
          	String pathName = getPath();
          	boolean useFileServerInterface = ProjectFileAPI.shouldUseFileServer(pathName);
          	if (useFileServerInterface)
          	{
                GetFileReturn getFileReturn = ProjectFileAPI.getFileStat(pathName, 1);
          		StatInfo[]   statInfo = getFileReturn.getStats();
                briefStatInfo = new BriefStatInfo(statInfo[0].getFileType(), statInfo[0].getFileSize(), statInfo[0].getModTime());
          	}
          	else
		        briefStatInfo = super.briefStat(followSymbolicLinks, useLocalTime);

          return briefStatInfo;
    	}
        catch (FsApiException e)
        {
          throw new IOException(e.getLocalizedMessage());
        }

    }
    /**
     * Routing between local and server files is left to PvcsFileInputStream. Any IOException is
     * reported as FileNotFoundException.
     */
    public static InputStream getInputStream(File file)
    throws FileNotFoundException
    {
    	try
    	{
      		return new PvcsFileInputStream(file.getPath());
    	}
    	catch (IOException ex)
    	{
      		throw(new FileNotFoundException(ex.getLocalizedMessage()));
    	}
    }

  /**
   * Opens a PvcsFileInputStream for the given filename.
   * @param fileName the filename of the file to access.
   * @return The InputStream that was opened.
   * @exception FileNotFoundException If the file is not found.
   */
  public static InputStream getInputStream(String fileName)
    throws FileNotFoundException
  {
    try
    {
      return new PvcsFileInputStream(fileName);
    }
    catch (IOException ex)
    {
      throw(new FileNotFoundException(ex.getLocalizedMessage()));
    }
  }

  /**
   * Opens a PvcsFileOutputStream for the given file.
   * @param file The file to access.
   * @return The OutputStream that was opened.
   * @exception FileNotFoundException If the file is not found.
   */
  public static OutputStream getOutputStream(File file)
    throws FileNotFoundException
  {
    try
    {
      return new PvcsFileOutputStream(file.getPath());
    }
    catch (IOException ex)
    {
      throw(new FileNotFoundException(ex.getLocalizedMessage()));
    }
  }

  /**
   * Opens a PvcsFileOutputStream for the given file name.
   * @param fileName The name of the file to access.
   * @return The OutputStream that was opened.
   * @exception FileNotFoundException If the file is not found.
   */
  public static OutputStream getOutputStream(String fileName)
    throws FileNotFoundException
  {
    try
    {
      return new PvcsFileOutputStream(fileName);
    }
    catch (IOException ex)
    {
      throw(new FileNotFoundException(ex.getLocalizedMessage()));
    }
  }

  /**
   * Returns the stat information of the given file.
   * @param fileName The name of the file to access.
   * @exception PvcsIoException on error
   * @return The stat information of the given file, or null if the File Server returned none.
   */
  public static StatInfo getFileStats( String fileName )
    throws PvcsIoException
  {
    try
    {
        StatInfo      statInfoResult = null; 
        boolean useFileServerInterface = ProjectFileAPI.shouldUseFileServer(fileName);
        if (useFileServerInterface)
        {
            GetFileReturn getFileReturn = ProjectFileAPI.getFileStat(fileName, 2);
            StatInfo[]    statInfo      = getFileReturn.getStats();
            statInfoResult = (statInfo != null ? statInfo[0] : null);
        }
        else
        {
            statInfoResult = PvcsFileDirect.getFileStats(fileName);
        }
        return statInfoResult;
    }
    catch (FsApiException e)
    {
      throw new PvcsIoException(e.getLocalizedMessage());
    }
  }

	/**
	 * Fetches the server file with the given credentials, using semaphore type 0 and open type 2,
	 * only to read its stats. Authentication failures are rethrown unchanged so callers can prompt
	 * again.
	 */
	public StatInfo stat( boolean     followSymbolicLinks,
						  String userID,
						  String password )
	    throws PvcsIoException,
    			FsUserAuthenticationException,
	           IOException
	{
	    try
	    {
	        StatInfo      statInfoResult = null;
	        String        pathName       = getPath();
	        boolean useFileServerInterface = ProjectFileAPI.shouldUseFileServer(pathName);
	        if (useFileServerInterface)
	        {
	            GetFileReturn getFileReturn = ProjectFileAPI.getFile(pathName, // pathName,
	            													 null, // localContentPathName,
												                     null, //  semaphoreOrVersion,
												                     0, // semaphoreType,
												                     2, // openType,
												                     0, // checkSum,
												                     userID,
												                     password);
                StatInfo[]    statInfo      = getFileReturn.getStats();
                if (statInfo != null)
                {
                    statInfoResult = statInfo[0];
                }
	        }
	        else
	        {
	            statInfoResult = super.stat(followSymbolicLinks);
	        }
	        return statInfoResult;
	    }
	    catch (FsUserAuthenticationException e)
	    {
	        // Caught first so that it is not wrapped as a generic PvcsIoException by the broader
	        // FsApiException handler below.
	        throw e;
	    }
	    catch (FsApiException e)
	    {
	        throw new PvcsIoException(e.getLocalizedMessage());
	    }
	}

	/**
	 * followSymbolicLinks only applies to local paths. On the server a null stats array returns
	 * null.
	 */
	public StatInfo stat(boolean followSymbolicLinks)
    throws PvcsIoException,
           IOException
	{
	    try
	    {
	        StatInfo      statInfoResult = null;
	        String        pathName       = getPath();
	        boolean useFileServerInterface = ProjectFileAPI.shouldUseFileServer(pathName);
	        if (useFileServerInterface)
	        {
	            GetFileReturn getFileReturn = ProjectFileAPI.getFileStat(pathName, 2);

	            StatInfo[]    statInfo      = getFileReturn.getStats();
	            statInfoResult = (statInfo != null ? statInfo[0] : null);
	        }
	        else
	        {
	            statInfoResult = super.stat(followSymbolicLinks);
	        }
	        return statInfoResult;
	    }
	    catch (FsApiException e)
	    {
	        throw new PvcsIoException(e.getLocalizedMessage());
	    }
	}

  /**
   * Changes the attributes of this file. Not supported for Serena File Server files.
   * @param attributes The desired attributes of the file.
   * @exception PvcsNotSupportedException for a Serena File Server file.
   * @exception PvcsIoException on error
   * @exception java.io.IOException on error
   */
  public void chmod(  FileAttributeFlags attributes )
    throws PvcsIoException,
           IOException
  {
    // A failure of the routing check itself is swallowed, so nothing is changed and no error is
    // reported.
    try
    {
        boolean useFileServerInterface = ProjectFileAPI.shouldUseFileServer( getPath() );
        if (useFileServerInterface)
            throw new PvcsNotSupportedException("chmod() does not support Serena File Server operations.");
        else
            super.chmod( attributes );
    }
    catch (FsApiException e)
    {
        // ignored
    }
  }
    
	/**
	 * Creates a new directory according to the pathname definition of this object.
	 * The mkdir() method will create only the last component in the path.
	 * Not supported for Serena File Server paths.
	 * @param attributes The file attributes to be associated with the new directory.
	 * @exception PvcsNotSupportedException for a Serena File Server path.
     * @exception PvcsIoException on error
     * @exception java.io.IOException on error
	 */
	public void mkdir(  FileAttributeFlags attributes )
	throws PvcsIoException,
	       IOException
	{
	  // As with chmod(), a failed routing check silently does nothing.
	  try
	  {
	      boolean useFileServerInterface = ProjectFileAPI.shouldUseFileServer( getPath() );
	      if (useFileServerInterface)
	          throw new PvcsNotSupportedException("mkdir() does not support Serena File Server operations.");
	      else
	          super.mkdir( attributes );
	  }
	  catch (FsApiException e)
	  {
	      // ignored
	  }
	}

	/**
	 * Creates a new directory according to the pathname definition of this object.
	 * The mkdirs() method will create all of the components in the path.
	 * Not supported for Serena File Server paths.
	 * @param attributes The file attributes to be associated with the new directory.
	 * @exception PvcsNotSupportedException for a Serena File Server path.
	 * @exception PvcsFileSystemNoSuchDirectoryException if a parent path component does not exist.
   * @exception PvcsIoException on error
   * @exception java.io.IOException on error
	 */
	public void mkdirs(     FileAttributeFlags attributes  )
	throws PvcsFileSystemNoSuchDirectoryException,
	       PvcsIoException,
	       IOException
	{
	  // As with chmod(), a failed routing check silently does nothing.
	  try
		{
	      boolean useFileServerInterface = ProjectFileAPI.shouldUseFileServer( getPath() );
	      if (useFileServerInterface)
	          throw new PvcsNotSupportedException("mkdirs() does not support Serena File Server operations.");
	      else
	          super.mkdirs( attributes );
		}
	  catch (FsApiException e)
	  {
	      // ignored
	  }
	}

	/**
	 * Sets the last modification time of the path to the current time.
	 * Not supported for Serena File Server paths.
     * @exception PvcsIoException on error
     * @exception java.io.IOException on error
	 */
	public void setTime()
	throws PvcsIoException,
	       IOException
	{
	    // A failed routing check silently leaves the time unchanged.
	    try
	    {
	        boolean useFileServerInterface = ProjectFileAPI.shouldUseFileServer( getPath() );
	        if (useFileServerInterface)
	            throw new PvcsNotSupportedException("setTime() does not support Serena File Server operations.");
	        else
	          super.setTime();
	    }
	    catch (FsApiException e)
	    {
	        // ignored
	    }
	}

	/**
	 * Sets the access and the last modification time of the path.
	 * Not supported for Serena File Server paths.
	 * @param lastModifiedTime The new time to set.
	 * @param lastAccessTime The new time to set.
     * @exception PvcsIoException on error
     * @exception java.io.IOException on error
	 */
	public void setTime(    Date lastModifiedTime,
	                        Date lastAccessTime )
  	throws PvcsIoException,
  	       IOException
	{
	    // A failed routing check silently leaves both times unchanged.
	    try
	    {
	        boolean useFileServerInterface = ProjectFileAPI.shouldUseFileServer( getPath() );
	        if (useFileServerInterface)
	            throw new PvcsNotSupportedException("setTime() does not support Serena File Server operations.");
	        else
	          super.setTime( lastModifiedTime, lastAccessTime  );
	    }
	    catch (FsApiException e)
	    {
	        // ignored
	    }
	}

	

	/**
	 * Returns the pathname string for this abstract pathname.
	 * @return  The pathname string for this abstract pathname.
	 */
	public String getPath()
	{
		// This override is what sends every method above through the File Server path, including
		// those running inside superclass calls.
		if (m_FileServerClientNamePath != null)
			return m_FileServerClientNamePath;
		else
	        return super.getPath();
	}



	/**
	 * Caches the Class object that is registered with ReferenceHolder when the class loads.
	 */
	static Class pvcsFileClass;	

    static
    {
        // Registers this class with ReferenceHolder during class initialization.
        ReferenceHolder.add(pvcsFileClass == null ? 
            pvcsFileClass = classForName("pvcs.io.file.PvcsFile") : pvcsFileClass);
    }
    
    /**
     * Converts a missing class into NoClassDefFoundError, an unchecked error, so it can be used
     * inside a static initializer.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
