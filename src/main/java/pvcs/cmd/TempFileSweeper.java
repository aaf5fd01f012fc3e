package pvcs.cmd;

import java.io.File;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.util.ShellExecListener;

/**
 * Specifies temporary files that should be removed upon command completion
 */
public class TempFileSweeper implements ShellExecListener, RunCmdListener, Serializable
{
	/**
	 * Null until a constructor with a file name or addFile() runs; runComplete() treats null as
	 * nothing to delete.
	 */
	Vector	m_files;

    public TempFileSweeper()
    {
	}

    /**
     * @param fileName buffer file name
     */
    public TempFileSweeper(String fileName)
    {
        // Sized for the single file known at construction; addFile() may still grow it.
        m_files = new Vector(1);
        m_files.addElement(fileName);
    }

    /**
     * Specifies a file that should be deleted upon command completion
     * @param fileName buffer file name
     */
    public void addFile(String fileName)
    {
        if (m_files == null)
        {
            m_files = new Vector();
        }

        m_files.addElement(fileName);
    }

    /**
     * Deletes all registered files once run() has completed
     */
    public void runComplete()
    {
        if (m_files != null)
        {
            Enumeration enumeration = m_files.elements();

            while (enumeration.hasMoreElements())
            {
                String fileName = (String)enumeration.nextElement();
                File tempFile = new File(fileName);
                // The result of delete() is ignored, so a file that is missing or cannot be
                // removed is skipped silently and the rest are still tried.
                tempFile.delete();
            }
        }
    }

    /**
     * Deletes all registered files once a command run has completed
     */
    public void runComplete(RunCmdOptions options, PvcsSelectionSet selSet)
    {
        // Options and selections are not needed; cleanup is the same however the command ended.
        runComplete();
    }

    /**
     * Handles run processing errors
     * @param error the error that occurred
     */
    public void processError(Throwable error)
    {
    }
}
