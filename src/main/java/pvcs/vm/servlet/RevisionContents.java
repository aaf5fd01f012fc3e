package pvcs.vm.servlet;

import pvcs.exception.PvcsLoadException;
import pvcs.exception.PvcsSecurityException;
import pvcs.suite.CachedContainerContents;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.util.CachedThread;

/**
 * This class extends CachedContainerContents to return an iterator for the 
 * revision contents.
 * <p>
 * 
 */
public class RevisionContents extends CachedContainerContents
{

	/**
	 * Constructor that takes the parent container as a parameter 
	 * 
	 * @param container the parent container or root 
	 */
	public RevisionContents(PvcsEntity container)
	{
		super(container, false);
	}
	
	protected void initIterator ()
	{
		// The flag is cleared in finally, so it never stays set after an exception.
		m_initializing = true;
		PvcsContainer ctr = m_entity.getPvcsContainer();
		try
		{
			m_iterator = new RevisionIterator(ctr, m_where, m_orderBy, m_range);
		}
		catch (PvcsSecurityException e)
		{
			// A container the user may not read is shown as empty instead of failing.
			m_iterator = new EmptyContainerIterator(ctr);
		}
		catch (OutOfMemoryError e) 
		{	
			// An OutOfMemoryError, direct or wrapped, triggers panic before the load exception is
			// rethrown.
			panic(e);
			throw new PvcsLoadException(e);
		}
		catch (PvcsLoadException e)
		{
			Throwable cause = e.getCaughtException();
			if (cause instanceof OutOfMemoryError)
			{
				panic(cause);			
			}
			throw e;
		}
		finally
		{
			m_initializing = false;
			CachedThread.checkThread();
		}
	}

}
