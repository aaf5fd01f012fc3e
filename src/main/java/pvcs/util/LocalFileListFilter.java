/*
 * Filters directory listings: a name must match the inherited pattern matcher when one is set, and
 * directories are rejected unless the inherited include-directory flag is true.
 */
package pvcs.util;

import java.io.File;

import pvcs.io.file.PvcsFileDirect;

public class LocalFileListFilter extends FileListFilter
{
	public LocalFileListFilter(String fileNamePattern,
							   boolean includeDirectory)
	{
		super(fileNamePattern, includeDirectory);
	}

	public boolean accept(File dir, String fileName)
	{
		try
		{
			if (m_fileNameMatch != null)
			{
				if (! m_fileNameMatch.matchName(fileName))
				{
					return false;
				}

				if (m_includeDirectory)
				{
					return true;
				}
				else
				{
					return ! new PvcsFileDirect(dir, fileName).isDirectory();
				}
			}

			if (m_includeDirectory)
			{
				return true;
			}
			else
			{
				return ! new PvcsFileDirect(dir, fileName).isDirectory();
			}
		}
		catch (Exception ignore)
		{
		}
		// Any exception thrown inside the try lands here, so the name is accepted rather than
		// rejected.
		return true;
	}
}
