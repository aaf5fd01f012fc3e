/*
 * Provides file-system helpers that decide, path by path, whether to work through the file-server
 * APIs (ProjectFileAPI, RevLibAPI) or hand the call to PvcsFileLibDirect for plain local file
 * access. Each public method asks ProjectFileAPI.shouldUseFileServer, or goes through PvcsFile,
 * before touching a path. copyArchive adds a revision-library step for split archives. It copies
 * or exports and imports the item before copying the archive file, and undoes the item change if
 * the file copy fails. The rename methods share one static retry executor to repeat deletes and
 * renames until the file system shows the expected state.
 */
package pvcs.io.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import pvcs.exception.FsApiException;
import pvcs.exception.FsUnmappedPathException;
import pvcs.exception.FsViPathUnknownException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileAlreadyExistsException;
import pvcs.exception.PvcsFileSystemNoSuchFileException;
import pvcs.exception.PvcsFileSystemRenameFailureException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsSplitArchiveNeedsFileServerException;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.fsclientapi.RevLibAPI;
import pvcs.util.Debug;
import pvcs.util.Executor;
import pvcs.util.FsApiConstants;
import pvcs.util.MixedFilePath;
import pvcs.util.RetryExecutor;
import pvcs.util.UniqueFiles;
import pvcs.vm.vms.file.PureJavaArchiveFile;

public class PvcsFileLib
{
	private static final long MAX_WAIT_TIME = 60 * 1000;
	/**
	 * Shared by every rename call in this class, so all retried deletes and renames go through one
	 * executor.
	 */
	private static final RetryExecutor c_retryExecutor = new RetryExecutor("PvcsFileLib RENAMER");

	// Attributes

	public static final int BUFFER_SIZE = 4096;

	public static boolean existsInOrAbove(String p_path, String p_filename)
	{
		boolean exists = false;

		try
		{
		    // Checks the candidate in this directory first; on a miss, the file-server branch
		    // recurses with the parent path until MixedFilePath.getParent returns null.
		    String fullPath = MixedFilePath.addLeaf(p_path, p_filename);
			
		    if (ProjectFileAPI.shouldUseFileServer(fullPath))
			{
				if (existsOnFileServer(fullPath))
			    {
					exists = true;
			    }
			    else
			    {
					String parent = MixedFilePath.getParent(p_path);

					if (parent != null)
			        {
						exists = existsInOrAbove(parent, p_filename);
		            }
				}
			}
			else
			{
				exists = PvcsFileLibDirect.existsInOrAbove(p_path, p_filename);
			}
		}
		catch (FsApiException e)
		{	
		}
		
		return exists;
	}

	public static boolean existsInOrAbove(File p_file)
	{
		try
		{
			String path = p_file.getPath();
			
			if (ProjectFileAPI.shouldUseFileServer(path))
			{
        		if (existsOnFileServer(path))
			    {
					return true;
		        }
				
				// The file itself was already checked, so the search goes on from the parent of
				// its containing directory, by name only.
				return existsInOrAbove( MixedFilePath.getParent(p_file.getParent()), p_file.getName());
			}
			else
			{
				return PvcsFileLibDirect.existsInOrAbove(p_file);
			}
		}
		catch (FsApiException e)
		{
			return false;
		}
	}	
	
	public static void deleteFile(File file)
	{
		try
		{
			String filePath = file.getPath();
			
			if (ProjectFileAPI.shouldUseFileServer(file.getPath()))
			{
				PvcsFile pvcsFile = new PvcsFile(file.getPath());
				
				// Directories and plain files are deleted with different flag values; all
				// FsApiException failures are swallowed, so the caller cannot tell whether the
				// delete happened.
				if (pvcsFile.isDirectory())
				{
					ProjectFileAPI.delete(file.getPath(), 1, 1);
				}
				else
				{
					ProjectFileAPI.delete(file.getPath(), 0, 0);
				}
			}
			else
			{
				PvcsFileLibDirect.deleteFile(file);
			}
		}
		catch (FsApiException e)
		{
		}
	}
	
	public static void copyFile(File src, File dst) throws PvcsIoException, FileNotFoundException, IOException
	{
		boolean exists = false;

		try
		{
			String path = dst.getPath();
			
			// The destination's existence is checked on the side (file server or local) that will
			// actually receive the write.
			if (ProjectFileAPI.shouldUseFileServer(path))
			{
				exists = existsOnFileServer(path);
			}
			else
			{
				exists = dst.exists();
			}
		}
		catch (FsApiException e)
		{
			// A file-server error during the existence check is reported to callers as
			// FileNotFoundException.
			throw new FileNotFoundException(e.getLocalizedMessage());
		}
		
		if (Debug.getMode() == Debug.VERBOSE)
		{
			Debug.println("copyFile src: " + src.getPath());
			Debug.println("copyFile dst: " + dst.getPath());
		}

		if (exists)
		{
			throw new PvcsFileSystemFileAlreadyExistsException(dst.getPath());
		}
		
		// Both streams go through PvcsFile streams, so each end of the copy may be served remotely
		// or locally on its own.
		InputStream inputStream = new PvcsFileInputStream(src.getPath(), 32);
		OutputStream outputStream = null;
		
		try
		{
			outputStream = new PvcsFileOutputStream(dst.getPath(), 32);
		}
		catch (FileNotFoundException e)
		{
			// The input stream is already open here, so it must be closed before throwing or it
			// would leak.
			inputStream.close();
			// report an unwritable destination as access denied
			throw new PvcsFileSystemAccessDeniedException(dst);
		}
		
		
		// copyAndClose closes both streams even if the copy fails part way.
		PvcsFileLibDirect.copyAndClose(inputStream, outputStream);
	}

	public static void copyFile(String src, String dst) throws PvcsIoException, FileNotFoundException, IOException
	{
		copyFile(new File(src), new File(dst));
	}

	public static void copyDir(File srcDir, File dstDir) throws PvcsIoException, FileNotFoundException, IOException
	{
		copyDir(srcDir, dstDir, false);
	}
	
	public static void copyDir(File srcDir, File dstDir, boolean recursive) throws PvcsIoException, FileNotFoundException, IOException
	{
		// PvcsFile is passed to copyFile(File, File), so listing and existence checks follow the
		// same server-or-local routing as single copies.
		PvcsFile psrcDir = new PvcsFile(srcDir.getPath());
		PvcsFile pdstDir = new PvcsFile(dstDir.getPath());
		
		if (!pdstDir.isDirectory())
		{
			pdstDir.mkdirs();
		}
		
		// A null listing (source missing, not a directory, or unreadable) returns after the
		// destination directory has already been created.
		String[] entries = psrcDir.list();
		
		if (entries == null)
		{
			return;
		}
		
		for (int index = 0; index < entries.length; index++)
		{
			PvcsFile src = new PvcsFile(srcDir, entries[index]);
			PvcsFile dst = new PvcsFile(dstDir, entries[index]);
			
			if (src.isDirectory())
			{
				if (recursive)
				{
					copyDir(src, dst, recursive);
				}
			}
			else
			{
				// copyFile refuses an existing destination, so the first clash aborts the loop and
				// leaves entries copied so far in place.
				copyFile(src, dst);
			}
		}
	}
	
	public static void copyArchive(String src, String dst) throws PvcsIoException, IOException
	{
		// The same flag value is passed to every copy and import call below.
		final int iPathsAreRevLib = 0;
		boolean vCopySucceeded = false;
		String tmpFile1 = null;
		String tmpFile2 = null;
		boolean vItemExported = false;
		boolean vItemUnknown = false;		
		boolean fileCopySucceeded = false;

		try
		{
			// Only split archives need the revision-library item copied alongside the archive
			// file; other archives are a plain file copy.
			if (PureJavaArchiveFile.isArchiveSplit(src))
			{
				checkSplitArchiveOK(src, dst);
	
				// Refuses an existing destination before any revision-library change, so nothing
				// needs undoing in that case.
				if (existsOnFileServer(dst))
				{
					throw new PvcsFileSystemFileAlreadyExistsException(dst);
				}
	
				try
				{
					RevLibAPI.copyVItem(src, dst, iPathsAreRevLib);
					vCopySucceeded = true;
				}
				catch (FsViPathUnknownException e)
				{
				}
				catch (FsUnmappedPathException e)
				{
					tmpFile2 = UniqueFiles.tempName("fb", ".zip");
	
					try
					{
						RevLibAPI.exportVItem(dst, tmpFile2);
						vItemExported = true;
					}
					catch (FsViPathUnknownException e2)
					{
						vItemUnknown = true;
					}
					catch (FsApiException e4)
					{
					}
	
					tmpFile1 = UniqueFiles.tempName("fs", ".zip");
	
					try
					{
						// Copies the item by exporting the source to a temp zip and importing that
						// into the destination.
						RevLibAPI.exportVItem(src, tmpFile1);
						RevLibAPI.importVItem(dst, tmpFile1, iPathsAreRevLib);
						vCopySucceeded = true;
					}
					catch (FsViPathUnknownException e5)
					{
					}
				}
	
				if (!vCopySucceeded)
				{
					// With no successful item copy, any destination item is removed so it cannot
					// mismatch the archive file copied next.
					deleteRevLib(dst);
				}
	
				copyFile(src, dst);
				fileCopySucceeded = true;
			}
			else
			{
				copyFile(src, dst);
				fileCopySucceeded = true;
			}
		}
		catch (PvcsIoException pie)
		{
			throw pie;
		}
		catch (FsApiException fae)
		{
			throw new PvcsIoException(fae.getMessage());
		}
		catch (PvcsException pe)
		{
			throw new PvcsIoException(pe.getMessage());
		}
		finally
		{
			// Rolls back when the archive file was not copied: the backed-up item is re-imported,
			// or an item that did not exist before is deleted; rollback errors are ignored so they
			// don't hide the original exception.
			if (!fileCopySucceeded)
			{
				try
				{
					if (vItemExported)
					{
						RevLibAPI.importVItem(dst, tmpFile2, iPathsAreRevLib);
					}
					else if (vItemUnknown)
					{
						deleteRevLib(dst);
					}
				}
				catch (Exception e)
				{
				}
			}
	
			// Temp zips are removed on every path, whether the copy succeeded or not.
			if (tmpFile1 != null)
			{
				new File(tmpFile1).delete();
			}
	
			if (tmpFile2 != null)
			{
				new File(tmpFile2).delete();
			}
		}
	}

	public static void renameFile1ToFile2(String p_currentFilename, String p_newFilename) throws PvcsFileSystemRenameFailureException, PvcsFileSystemNoSuchFileException
    {
		renameFile1ToFile2(new File(p_currentFilename), new File(p_newFilename));
    }

	public static void renameFile1ToFile2(File p_currentFile, File p_newFile) throws PvcsFileSystemRenameFailureException, PvcsFileSystemNoSuchFileException
    {
        PvcsFile currentFile = new PvcsFile(p_currentFile.getPath());
        PvcsFile newFile = new PvcsFile(p_newFile.getPath());
		
        // A missing source returns quietly without throwing, so callers treat it as nothing to
        // rename.
        if (!currentFile.exists())
        {
			if (Debug.getMode() == Debug.VERBOSE)
			{
				Debug.println("PvcsFileLib=> renameFile1ToFile2: file1 missing " + currentFile.getPath());
			}

			return;
        }

        if (newFile.exists())
        {
			final PvcsFile task_newFile = newFile;

			// An existing target is deleted first, retrying until it no longer exists; if the
			// executor reports failure the rename is abandoned with an exception.
			if (!c_retryExecutor.execute
				(
					new Executor()
					{
						public boolean execute()
						{
							// delete
							if (!task_newFile.delete() && Debug.getMode() == Debug.VERBOSE)
							{
								Debug.println("PvcsFileLib=> renameFile1ToFile2: file2 exists before rename, failed delete");
							}
							
							// check
							if (!task_newFile.exists())
							{
								return true;
							}
							
							return false;
						}
					}
				)
			)
			{
				throw new PvcsFileSystemRenameFailureException(currentFile.getPath(), newFile.getPath());
			}
        }

		if (Debug.getMode() == Debug.VERBOSE)
		{
			Debug.println("PvcsFileLib=> attemption to rename file1 to file2:");
			Debug.println("PvcsFileLib=>      file1: " + currentFile.getPath());
			Debug.println("PvcsFileLib=>      file2: " + newFile.getPath());
		}
		
		final PvcsFile task_currentFile = currentFile;
		
		final PvcsFile task_newFile = newFile;
		
		// The result of renameTo is only logged; success is judged by whether the source still
		// exists.
		if (!currentFile.renameTo(newFile) && Debug.getMode() == Debug.VERBOSE)
		{
			Debug.println("PvcsFileLib=> renameFile1ToFile2: rename reported failure!");
		}

		if (currentFile.exists())
		{
			// Retries the rename until the source is gone; for example, if the first renameTo
			// fails because the file is briefly locked, a later attempt that succeeds makes
			// execute return true.
			if (!c_retryExecutor.execute
				(
					new Executor()
					{
						public boolean execute()
						{
							// rename
							if (!task_currentFile.renameTo(task_newFile) && Debug.getMode() == Debug.VERBOSE)
							{
								Debug.println("PvcsFileLib=> renameFile1ToFile2: rename reported failure!");
							}

							// check
							if (!task_currentFile.exists())
							{
								return true;
							}
							
							return false;
						}
					}
				)
			)
			{
				throw new PvcsFileSystemRenameFailureException(currentFile.getPath(), newFile.getPath());
			}
		}
    }

	public static void fastRenameFile1ToFile2(File p_currentFile, File p_newFile)
		throws PvcsFileSystemRenameFailureException,
			PvcsFileSystemNoSuchFileException
    {
		final PvcsFile currentFile = new PvcsFile(p_currentFile.getPath());

		final PvcsFile newFile = new PvcsFile(p_newFile.getPath());

		// Unlike renameFile1ToFile2, an existing target is never deleted; the method only tries to
		// rename over it.
		if (currentFile.renameTo(newFile))
		{
			return;
		}	

		// Retrying cannot help when the source is gone or the target already exists, so those
		// cases fail at once.
		if ((!currentFile.exists()) || newFile.exists())
		{
			throw new PvcsFileSystemRenameFailureException(currentFile.getPath(), newFile.getPath());
		}

		if (!c_retryExecutor.execute
			(
				new Executor()
				{
					public boolean execute()
					{
						// rename
						if (currentFile.renameTo(newFile))
						{
							return true;
						}
						
						return false;
					}
				}
			)
		)
		{
			throw new PvcsFileSystemRenameFailureException(currentFile.getPath(), newFile.getPath());
		}
    }


	private static boolean existsOnFileServer(String p_path)
	{
		try
		{
			// The first status entry decides existence; any FsApiException also counts as not
			// found.
			int type = ProjectFileAPI.getFileStat(p_path, 1).getStatus()[0];
			
			if (type != FsApiConstants.NOT_FOUND)
			{
				return true;
			}
		}
		catch (FsApiException e)
		{
		}
		
		return false;
	}

	private static void checkSplitArchiveOK
		(
			String src,
			String dst
		)
		throws
			FsApiException, PvcsSplitArchiveNeedsFileServerException
	{
		// A split archive copy needs both paths handled by both the project and revision-library
		// file-server APIs; any one local path is refused.
		if (
				   !ProjectFileAPI.shouldUseFileServer(dst)
				|| !RevLibAPI.shouldUseFileServer(dst)
        		|| !ProjectFileAPI.shouldUseFileServer(src)
				|| !RevLibAPI.shouldUseFileServer(src)
			)
		{
			throw new PvcsSplitArchiveNeedsFileServerException(src, dst);
		}
	}

	private static void deleteRevLib(String p_path)
		throws FsApiException
	{
    	try
		{
			// An unknown item counts as already deleted; other FsApiException failures propagate
			// to the caller.
			RevLibAPI.deleteVItem(p_path);
		}
		catch (FsViPathUnknownException e)
		{        	
		}        	
	}
}
