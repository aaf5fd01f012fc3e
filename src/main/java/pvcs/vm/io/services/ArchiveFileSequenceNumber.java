/*
 * Gives an archive file a sequence number that rises whenever the file's modification time or size
 * changes. Each lastModified call stats the file through FileObjectCache and compares the result
 * with the last values seen, bumping the counter on any difference. invalidate forces the next
 * call to count a change.
 */
package pvcs.vm.io.services;

import pvcs.exception.PvcsIoException;
import pvcs.io.file.BriefStatInfo;
import pvcs.io.file.FileObjectCache;
import pvcs.util.FileSequenceNumber;
import pvcs.vm.services.VmSvcArchive;

/**
 * Implements a <code>FileSequenceNumber</code> for an archive file.
 *
 */
public class ArchiveFileSequenceNumber extends FileSequenceNumber 
{
    protected String m_archPath = null;

    protected VmSvcArchive m_vmSvcArchive;

    public ArchiveFileSequenceNumber(String archivePath, VmSvcArchive
        vmSvcArchive)
    {
        m_archPath = archivePath;
        m_vmSvcArchive  = vmSvcArchive;
    }

    public ArchiveFileSequenceNumber(String archivePath, VmSvcArchive
        vmSvcArchive, long sequenceNumber)
    {
        this(archivePath, vmSvcArchive);
        m_sequenceNumber = sequenceNumber;
    }

    public synchronized long lastModified()
    {
        // The old values are kept to compare with the fresh stat. For example, time 1000 and size
        // 50 followed by time 1000 and size 60 raises the number by one, say from 7 to 8.
        long lastModifiedTime = m_lastModifiedTime;
        long lastModifiedSize = m_lastModifiedSize;
        try
        {
            BriefStatInfo fileStats =
                FileObjectCache.getFileStats(m_archPath);
            m_lastModifiedTime = fileStats.getModTime().getTime();
            m_lastModifiedSize = fileStats.getFileSize();
        }
        catch (PvcsIoException exception) 
        {
            // don't have a way to communicate timestamp is bad
            // keep trying
            m_lastModifiedTime = 0l;
            m_lastModifiedSize = 0l;
        }
        if ((m_lastModifiedTime != lastModifiedTime) 
            || (m_lastModifiedSize != lastModifiedSize))
        {
            m_sequenceNumber++; // seq no has changed
        }
        return (m_sequenceNumber);
    }

    public void invalidate()
    {
        // Setting the time to -1 makes the next lastModified call see a difference unless the new
        // time is also -1, so the number increments.
        m_lastModifiedTime = -1l;
    }
}
