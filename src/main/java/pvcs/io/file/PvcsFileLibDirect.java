/*
 * Carries out the same helpers as PvcsFileLib using java.io.File directly, and PvcsFileLib
 * delegates here for paths not handled by the file server. existsInOrAbove walks up parent
 * directories through MixedFilePath. deleteFile removes directory trees depth first. Copies open
 * buffered streams and share copyAndClose with PvcsFileLib. Renames retry through a static
 * RetryExecutor until the file system shows the delete or rename took effect.
 */
package pvcs.io.file;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileAlreadyExistsException;
import pvcs.exception.PvcsFileSystemNoSuchFileException;
import pvcs.exception.PvcsFileSystemRenameFailureException;
import pvcs.exception.PvcsIoException;
import pvcs.util.Debug;
import pvcs.util.Executor;
import pvcs.util.MixedFilePath;
import pvcs.util.RetryExecutor;

public class PvcsFileLibDirect
{
	private static final long MAX_WAIT_TIME = 60 * 1000;
	/**
	 * One executor shared by every rename call in this class.
	 */
	private static final RetryExecutor c_retryExecutor = new RetryExecutor("PvcsFileLibDirect RENAMER");

	// Attributes

	public static final int BUFFER_SIZE = 4096;

	public static boolean existsInOrAbove(String p_path, String p_filename)
	{
		boolean exists = false;

        // For example, with p_path "a/b" and name "x", it checks a/b/x, then, if getParent gives
        // "a", a/x, stopping once getParent returns null.
        if (new File(p_path, p_filename).exists())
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
		
		return exists;
	}

	public static boolean existsInOrAbove(File p_file)
	{
		if (p_file.exists())
		{
			return true;
		}

		// The file itself was already checked, so the search restarts one directory above its own
		// directory.
		return existsInOrAbove(MixedFilePath.getParent(p_file.getParent()), p_file.getName());
	}	
	
	public static void deleteFile(File file)
	{
		// Children are deleted first because File.delete fails on a non-empty directory; a null
		// listing just skips to the delete attempt.
		if (file.isDirectory())
		{
			String[] files = file.list();
			
			if (files != null)
			{
				int len = files.length;

				for (int i = 0; i < len; i++)
				{
					deleteFile(new File(file, files[i]));
				}
			}
		}
		
		// actually issue the delete here
		file.delete();
	}
	
	public static void copyFile(File src, File dst) throws PvcsIoException, FileNotFoundException, IOException
	{
		if (Debug.getMode() == Debug.VERBOSE)
		{
			Debug.println("copyFile src: " + src.getPath());
			Debug.println("copyFile dst: " + dst.getPath());
		}

		// Refuses to overwrite an existing destination.
		if (dst.exists())
		{
			throw new PvcsFileSystemFileAlreadyExistsException(dst.getPath());
		}
		
		InputStream inputStream = new BufferedInputStream( new FileInputStream(src), 32);
		
		OutputStream outputStream = null;
		try
		{
			outputStream = new BufferedOutputStream( new FileOutputStream(dst), 32);
		}
		catch (FileNotFoundException e)
		{
			// Closes the already-open input before throwing, so it does not leak.
			inputStream.close();
			// report an unwritable destination as access denied
			throw new PvcsFileSystemAccessDeniedException(dst);
		}
		
		
		copyAndClose(inputStream, outputStream);
	}

	/** Copies in to out, then closes both streams, also when the copy fails. */
	public static void copyAndClose(InputStream inputStream, OutputStream outputStream) throws IOException
	{
		byte[] buf = new byte[BUFFER_SIZE];

		try
		{
			// nbytes starts at 0, so the first pass writes nothing; each later pass writes exactly
			// what the previous read returned, until read returns -1 at end of stream.
			for (int nbytes = 0; nbytes != -1;  nbytes = inputStream.read(buf, 0, BUFFER_SIZE))
			{
				outputStream.write(buf, 0, nbytes);
			}

			outputStream.flush();
		}
		finally
		{
			// The nested finally closes the output even if closing the input throws.
			try
			{
				inputStream.close();
			}
			finally
			{
				outputStream.close();
			}
		}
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
		if (!dstDir.isDirectory())
		{
			// The destination is created before listing the source, so it exists even when the
			// source yields no entries.
			dstDir.mkdirs();
		}
		
		String[] entries = srcDir.list();
		
		if (entries == null)
		{
			return;
		}
		
		for (int index = 0; index < entries.length; index++)
		{
			File src = new File(srcDir, entries[index]);
			File dst = new File(dstDir, entries[index]);
			
			if (src.isDirectory())
			{
				// Without recursive, subdirectories are skipped and only plain files at this level
				// are copied.
				if (recursive)
				{
					copyDir(src, dst, recursive);
				}
			}
			else
			{
				copyFile(src, dst);
			}
		}
	}

	public static void renameFile1ToFile2(String p_currentFilename, String p_newFilename) throws PvcsFileSystemRenameFailureException, PvcsFileSystemNoSuchFileException
    {
		renameFile1ToFile2(new File(p_currentFilename), new File(p_newFilename));
    }

	public static void renameFile1ToFile2(File currentFile, File newFile) throws PvcsFileSystemRenameFailureException, PvcsFileSystemNoSuchFileException
    {
        // A missing source returns without an exception.
        if (!currentFile.exists())
        {
			if (Debug.getMode() == Debug.VERBOSE)
			{
				Debug.println("PvcsFileLibDirect=> renameFile1ToFile2: file1 missing " + currentFile.getPath());
			}

            return;
        }

        if (newFile.exists())
        {
			final File task_newFile = newFile;

			// An existing target is deleted and rechecked until it is gone; if the executor
			// reports failure, a rename failure is thrown.
			if (!c_retryExecutor.execute
				(
					new Executor()
					{
						public boolean execute()
						{
							// delete
							if (!task_newFile.delete() && Debug.getMode() == Debug.VERBOSE)
							{
								Debug.println("PvcsFileLibDirect=> renameFile1ToFile2: file2 exists before rename, failed delete");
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
			Debug.println("PvcsFileLibDirect=> attemption to rename file1 to file2:");
			Debug.println("PvcsFileLibDirect=>      file1: " + currentFile.getPath());
			Debug.println("PvcsFileLibDirect=>      file2: " + newFile.getPath());
		}
		
		final File task_currentFile = currentFile;
		
		final File task_newFile = newFile;
		
		// The return value is only logged; the check below on the source decides whether to retry.
		if (!currentFile.renameTo(newFile) && Debug.getMode() == Debug.VERBOSE)
		{
			Debug.println("PvcsFileLibDirect=> renameFile1ToFile2: rename reported failure!");
		}

		if (currentFile.exists())
		{
			// Retries until the source path no longer exists, which counts as a completed rename.
			if (!c_retryExecutor.execute
				(
					new Executor()
					{
						public boolean execute()
						{
							// rename
							if (!task_currentFile.renameTo(task_newFile) && Debug.getMode() == Debug.VERBOSE)
							{
								Debug.println("PvcsFileLibDirect=> renameFile1ToFile2: rename reported failure!");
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
		final File currentFile = p_currentFile;

		final File newFile = p_newFile;

		// Renames over an existing target are never forced: no delete happens here.
		if (currentFile.renameTo(newFile))
		{
			return;
		}	

		// A missing source or an existing target will not change by retrying, so those fail
		// immediately.
		if ((!currentFile.exists()) || newFile.exists())
		{
			throw new PvcsFileSystemRenameFailureException(currentFile.getPath(), newFile.getPath());
		}

		// Only other failures, where the source remains and the target is free, are retried.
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
}
