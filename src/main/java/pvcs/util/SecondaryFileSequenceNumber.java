/*
 * Keeps a change counter for a file that falls back to a second path while the primary is absent.
 * The synchronized lastModified decides whether the primary exists, from file-server status when
 * getFileServerInfo returns any and from the local file otherwise, refreshes the stored time and
 * size from the file in use, and raises the sequence number when either value changed.
 */
package pvcs.util;

import pvcs.fsclientapi.GetFileReturn;
import pvcs.io.file.PvcsFile;

public class SecondaryFileSequenceNumber extends FileSequenceNumber 
{
    protected PvcsFile    m_secondaryFile;
    /**
     * True while the primary file is the one tracked; lastModified flips it when the primary
     * appears or disappears.
     */
    protected boolean     m_isPrimary;
    
    
    /**
     * We do not want user to create an empty object
     */
    protected SecondaryFileSequenceNumber()
    {
        m_isPrimary = true;
    }


    public SecondaryFileSequenceNumber(String primaryPath, String secondaryPath)
    {
        super(primaryPath);
        m_secondaryFile    = new PvcsFile(secondaryPath);
        m_isPrimary = true;
    }


    public SecondaryFileSequenceNumber(PvcsFile primaryFile, PvcsFile secondaryFile)
    {
        super(primaryFile);
        m_secondaryFile    = secondaryFile;
        m_isPrimary = true;
    }
    
    
    public synchronized long lastModified()
    {
        long temporaryLastModifiedTime = m_lastModifiedTime;
        long temporaryLastModifiedSize = m_lastModifiedSize;
        boolean primaryFileExists = true;
        GetFileReturn fsFileInfo = getFileServerInfo(m_file);
        if (fsFileInfo != null)
        {
            // Only the first status entry is checked; any value other than NOT_FOUND counts as
            // present.
            primaryFileExists = (fsFileInfo.getStatus()[0] != FsApiConstants.NOT_FOUND) ? true : false;
        }
        else
        {
            primaryFileExists = m_file.exists();
        }
        if (primaryFileExists)
        {
            if (!m_isPrimary)
            {
                m_isPrimary       = true;
                m_lastModifiedTime = -1L; 
            }
            setLastModifiedInfo(m_file, fsFileInfo);
            
        } // end primary
        else
        {
            if (m_isPrimary)
            {
                m_isPrimary       = false;
                m_lastModifiedTime = -1L; 
            }
            setLastModifiedInfo(m_secondaryFile);
        }
        
        // Compared with the time and size saved on entry, so each call raises the number by at
        // most one, e.g. from 4 to 5 when either changed.
        if (   m_lastModifiedTime != temporaryLastModifiedTime
            || m_lastModifiedSize != temporaryLastModifiedSize)
            m_sequenceNumber += 1;
        
        return m_sequenceNumber;
    }
}
