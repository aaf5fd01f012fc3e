/*
 * Holds the per-file result arrays of a file fetch, indexed in parallel: status codes, eTags,
 * local content paths, stat info, semaphores and canonical paths, all set by the package-only
 * constructor.
 */
package pvcs.fsclientapi;

import pvcs.io.file.StatInfo;

public class GetFileReturn
{
    private int[] m_status;
    private String[] m_eTags;
    private String[] m_contentGetPaths;
    private StatInfo[] m_stats;
    private String[] m_semaphores;
    private String[] m_canonicalPaths;


    public int getLength()
    {
        // The length comes from the status array alone; a null status array means zero entries,
        // whatever the other arrays hold.
        return m_status == null ? 0 : m_status.length;
    }


    public int[] getStatus()
    {
        return m_status;
    }


    public String[] getETags()
    {
        return m_eTags;
    }


    public String[] getContentGetPaths()
    {
        // InputStreamFromFileServer opens entry 0 of this array as a local file.
        return m_contentGetPaths;
    }


    public StatInfo[] getStats()
    {
        return m_stats;
    }


    public String[] getSemaphores()
    {
        return m_semaphores;
    }


    public String[] getCanonicalPaths()
    {
        return m_canonicalPaths;
    }


    GetFileReturn(int [] status, 
                  String[] eTags, 
                  String[] contentGetPaths, 
                  StatInfo[] stats,
                  String[] semaphores,
                  String[] canonicalPaths)
    {
        m_status =            status;
        m_eTags =             eTags;
        m_contentGetPaths =   contentGetPaths;
        m_stats =             stats;
        m_semaphores =        semaphores;
        m_canonicalPaths =    canonicalPaths;
        return;
    }



}
