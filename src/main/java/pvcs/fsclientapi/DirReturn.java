/*
 * Pairs a directory listing's path names with their BriefStatInfo entries by index; only classes
 * in this package can create one.
 */
package pvcs.fsclientapi;

import pvcs.io.file.BriefStatInfo;

public class DirReturn
{
    private String[] m_pathNames;
    private BriefStatInfo[] m_stats;


    public int getLength()
    {
        // A null name array counts as an empty listing.
        return m_pathNames == null ? 0 : m_pathNames.length;
    }


    public String[] getPathNames()
    {
        return m_pathNames;
    }


    public BriefStatInfo[] getStats()
    {
        return m_stats;
    }


    DirReturn(String[] pathNames, BriefStatInfo[] stats)
    {
        m_pathNames = pathNames;
        m_stats = stats;
        return;
    }


}
