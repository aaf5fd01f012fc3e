/*
 * Adapts VmSvcArchive searches to Vector-based results: archiveSearch fills two fresh vectors and
 * returns them as a pair, and search copies an Enumeration into a Vector.
 */
package pvcs.vm.services.netd;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.exception.PvcsIoException;
import pvcs.util.IllegalRegularExprException;
import pvcs.vm.param.VmArchiveIOException;
import pvcs.vm.services.VmSvcArchive;

/**
 * Remoteable wrapper that forwards archive searches to a VmSvcArchive.
 */
public class VmSvcArchiveRemote
{
    VmSvcArchive m_vmSvcArchive;
    
    public VmSvcArchiveRemote(VmSvcArchive vmSvcArchive)
    {
        m_vmSvcArchive = vmSvcArchive;
    }
    
    /**
     * Index 0 holds results, index 1 errors; both start empty, so a search that adds nothing
     * returns two empty vectors.
     */
    public Vector[] archiveSearch(String rawPattern, String searchContext)
	throws IllegalRegularExprException, VmArchiveIOException,
	PvcsIoException, IOException
    {
        Vector results = new Vector();
        Vector errors = new Vector();
        m_vmSvcArchive.archiveSearch(rawPattern, searchContext, results, errors);
        return(new Vector[] {results, errors});
    }
    
    /**
     * Copies eagerly, in enumeration order, so the whole Vector is built before it is returned.
     */
    public Vector search(String searchString) 
    {
        Enumeration resultsList = m_vmSvcArchive.search(searchString);
        
        Vector tmpVect = new Vector();

        while(resultsList.hasMoreElements())
        {
            tmpVect.addElement(resultsList.nextElement());
        }
        return(tmpVect);
    }
}
