/*
 * Lists the archives of a project through a cached ProjectArchivesIterator, rebuilding or
 * re-sorting it when the sort order changes and falling back to an empty listing when access is
 * refused.
 */
package pvcs.vm;

import pvcs.exception.PvcsLoadException;
import pvcs.exception.PvcsSecurityException;
import pvcs.suite.CachedContainerContents;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityBinaryPredicate;

public class PvcsProjectArchivesContents
    extends CachedContainerContents
{
    public PvcsProjectArchivesContents(PvcsEntity entity)
    {
        super(entity, false);
    }

    public void setOrderBy(PvcsEntityBinaryPredicate orderBy)
    {
        m_orderBy = orderBy;
        // The live iterator is re-sorted only when a where filter is set and the iterator exists
        // and is in sync. Otherwise the iterator and sorter are dropped, so the next initIterator
        // builds them with the new order.
        if((m_where == null) || (m_iterator == null) || (!m_iterator.inSync()))
        {
            m_sorter = null;
            m_iterator = null;
        } else
        {
            ((ProjectArchivesIterator)m_iterator).sort(m_orderBy);
        }
    }

    protected void initIterator()
    {
        // Marks the build in progress; the finally block clears it on every exit.
        m_initializing = true;
        try {
            VmProject vmProject = VmTypeManager.getVmProject(m_entity);
            m_iterator = new ProjectArchivesIterator(vmProject, m_where, m_orderBy);    
        } catch (PvcsSecurityException securityException) {
        	securityException.printStackTrace();
        	// A security failure gives an empty listing instead of an error.
        	m_iterator = new CachedContainerContents.EmptyContainerIterator(m_entity.getPvcsContainer());
        } catch (OutOfMemoryError oome){
            panic(oome);
            throw new PvcsLoadException(oome);
        } catch (PvcsLoadException ple){
            // An out-of-memory error, whether thrown directly or wrapped in a load exception,
            // triggers panic before the load exception is rethrown.
            Throwable t = ple.getCaughtException();
            if(t instanceof OutOfMemoryError){
                panic(t);    
            }
            throw ple;
        } finally {
        	m_initializing = false;
        }
    }
}
