package pvcs.suite;

import java.util.Enumeration;

import pvcs.exception.PvcsLoadException;
import pvcs.exception.PvcsSecurityException;
import pvcs.i18n.MsgProcessor;
import pvcs.util.CachedThread;

public class
	CachedContainerContents
	implements
		PvcsEntityContents
{
public CachedContainerContents(
	PvcsEntity					root,
	boolean					incremental
)
{
	m_entity          = root;
	m_incremental     = incremental;
	m_initializing    = false;
}
protected void finalize() throws Throwable
{
	super.finalize();
	deinitIterator();
}
public static void setIncrementalChangeListener( PvcsIncrementalChangeListener listener )
{
	c_listener = listener;
}
public static void setMinimumItemCacheSize( int numItems )
{
	// Values below 10 are raised to 10.
	if (numItems < 10) numItems = 10;
	c_minimumItemCacheSize = numItems;
}
public static void setMaximumItemCachePercent( double percent )
{
	// Clamped to 0 through 100; initIterator() multiplies it by a child count as is, so 100 means
	// a hundred times the count.
	if (percent < 0.0)
	{
		percent = 0.0;
	}
	else if (percent > 100.0)
	{
		percent = 100.0;
	}
	c_maximumItemCachePercent = percent;
}
/**
 * Return the pvcs entity rooting this contents
 */
public PvcsEntity
	getEntity()
{
	return m_entity;
}
/**
 * Returns true if the root has any children (according to the filter...);
 * we often can return a hurried or even knowingly mistaken answer (if
 * the iterator is not in sync) just to give tree components something to
 * work with - they will query getChildCount() and getChildAt() very shortly.
 */
public boolean
	hasChildren()
{
	// Claims children whenever the iterator is absent or stale so trees still show an expander;
	// the real count comes later from getChildCount().
	if (m_iterator == null || !m_iterator.inSync())
	{
		return true;
	}
	else
	{
		return m_iterator.size() > 0;
	}
}
/**
 * Returns number of children
 */
public int
	getChildCount()
{
	// use sparingly, it could cause a performance hit
	if (m_initializing)
	{
		return 0;
	}
	synchronized (this)
	{
		if (m_iterator == null) initIterator();
		return m_iterator.size();
	}
}
/**
 * Returns the nth child
 */
public Object
	getChildAt(
		int						index
	)
{
	// use sparingly, it could cause a performance hit
	if (m_initializing)
	{
		return null;
	}
	// Unlike getChildCount() this builds the iterator outside the lock; elementAt() may throw for
	// an index past size().
	if (m_iterator == null) initIterator();
	return m_iterator.elementAt( index );
}
/**
 * Return an enumeration of the children
 */
public Enumeration
	getChildren()
{
	if (m_initializing)
	{
		// A fresh empty iterator stands in while initialization is under way.
		return new EmptyContainerIterator( m_entity.getPvcsContainer() );
	}
	if (m_iterator == null) initIterator();
	m_iterator.reset();
	return m_iterator;
}
public class
	EmptyContainerIterator
	implements
		PvcsContainerIterator
{
    private PvcsContainer m_container;

	public
		EmptyContainerIterator(
			PvcsContainer 			container
		)
	{
		m_container = container;
	}
	public boolean hasMoreElements()
	{
		return false;
	}
	public Object
		nextElement()
	{
		return null;
	}
	public PvcsEntity
		get()
	{
		return null;
	}
	public boolean
		atBegin()
	{
		return true;
	}
	public boolean
		atEnd()
	{
		return true;
	}
	public void
		advance()
	{
	}
	public void
		advance(
			int						n
		)
	{
	}
	public int
		index()
	{
		return 0;
	}
	public void
		retreat()
	{
	}
	public void
		retreat(
			int						n
		)
	{
	}
	public void
		reset()
	{
	}
	public int
		size()
	{
		return 0;
	}
	public PvcsEntity elementAt(int index)
	{
		throw new ArrayIndexOutOfBoundsException();
	}
	public boolean inSync()
	{
		return true;
	}

	public PvcsContainer getPvcsContainer()
    {
        return m_container;
	}

}
/**
 * Return true if its contents are up to date, false
 * if they were updated
 */
public boolean
	isInSync()
{
	// A stale iterator is dropped here so the next access rebuilds it; false tells the caller the
	// contents changed.
	if (!m_initializing && m_iterator != null && !m_iterator.inSync())
	{
		deinitIterator();
		return false;
	}
	return true;
}
/**
 * Set the filter predicate for the contents
 */
public void
	setFilter(
		PvcsEntityUnaryPredicate				where
	)
{
	if (m_where == where) return;
	m_where = where;
	deinitIterator();
}
/**
 * Set the order-by predicate for the contents
 */
public void
	setOrderBy(
		PvcsEntityBinaryPredicate				orderBy
	)
{
	PvcsEntityBinaryPredicate saveOBP = null;
	PvcsContainerIterator saveIter = null;
	try
	{
		saveOBP = m_orderBy;
		saveIter = m_iterator;
		m_orderBy = orderBy;
		// This call also builds the iterator if none exists, so saveIter may hold null.
		if (getChildCount() <= 1) return;
		// Incremental or stale iterators cannot be sorted in place, so they are rebuilt with the
		// new order.
		if (m_where == null || m_iterator == null // NOTE - m_where==null may be okay?
			|| m_iterator instanceof IncrementalContainerIterator
			|| !m_iterator.inSync()
		)
		{
			m_sorter = null;
			deinitIterator();
			initIterator();
		}
		else synchronized (this)
		{
			((ContainerIterator)m_iterator).sort( m_orderBy );
		}
	}
	catch (ArrayIndexOutOfBoundsException ex)
	{
		// ignored
	}
	catch (ThreadDeath ex)
	{
		// Only roll back if no other call replaced the order in the meantime.
		if (m_orderBy == orderBy)
		{
			// restore previous state
			m_orderBy = saveOBP;
			m_iterator = saveIter;
		}
		throw ex;
	}
}
/**
 * Set (or remove) the custom sorter
 */
public void
	setCustomSort(
		PvcsCustomSort			sorter
	)
{
	// A custom sort and an order-by are exclusive; setting one clears the order-by.
	m_orderBy = null;
	m_sorter = sorter;
	deinitIterator();
}
/**
 * Set (or remove) the range
 */
public void
	setRange(
		PvcsEntityRange			range
	)
{
	m_range = range;
	deinitIterator();
}
/**
 * In incremental mode, we have to load our items on demand. Ensure that the range of items
 * requested are loaded on demand.
 */
public void
    ensureRange(
        int        start
    ,   int        end
)
{
    if ( m_iterator instanceof IncrementalContainerIterator )
    {
        ((IncrementalContainerIterator)m_iterator).load(start, end);
    }
}
protected void
	initIterator()
{
	// A nested call during initialization returns at once if another thread already built the
	// iterator.
	if (m_initializing)
	{
		// recurrant call
		synchronized (this)
		{
			if (m_iterator != null)
			{
				return;
			}
		}
	}
	synchronized (this)
	{
		m_initializing = true;
		PvcsContainer thiscontainer = m_entity.getPvcsContainer();
		boolean typefilter = m_where != null && m_where instanceof EntityTypeFilterPredicate;
		int minitemcachesize = c_minimumItemCacheSize;
		if (m_incremental)
		{
			// A container that has cached its whole child list before is read in full, not
			// incrementally.
			if (thiscontainer.lastCachedChildren() >= 0)
			{
				// don't retrieve it incrementally, since we've already retrieved the whole thing once before
				m_incremental = false;
			}
			else if (typefilter)
			{
				EntityTypeFilterPredicate etp = (EntityTypeFilterPredicate)m_where;
				if (etp.getNumberTypes() == 1)
				{
					// take the greater value of fixed number or relative percentage
					int typechildcount = thiscontainer.getChildCount( etp.firstType() );
					// Cache size is the larger of the fixed minimum and percent times the type's
					// child count, plus one; e.g. 0.5 and 200 children give max(50, 101) = 101.
					minitemcachesize = Math.max(
						c_minimumItemCacheSize
						, (int)(c_maximumItemCachePercent * (double)typechildcount) + 1
					);
					// When the cache would hold every child, loading incrementally gains nothing.
					if (minitemcachesize >= typechildcount)
					{
						// don't retrieve it incrementally, since the total amount requested is below the minimum
						m_incremental = false;
					}
				}
			}
		}
		try
		{
			// Incremental loading only applies with no filter or a type filter, and no order-by;
			// the range is ignored in that mode.
			if (
				m_incremental &&
					(m_where == null || typefilter)
					&& m_orderBy == null
			)
			{
				m_iterator = new IncrementalContainerIterator(
					thiscontainer, m_where, m_orderBy
					, minitemcachesize
				);
				if (c_listener != null)
				{
					(	(IncrementalContainerIterator)m_iterator
					).addPvcsIncrementalChangeListener( c_listener );
				}
			}
			else
			{
				m_iterator = new ContainerIterator(
					thiscontainer, m_where, m_orderBy, m_range
				);
			}
		}
		catch (NullPointerException ex)
		{
			// A null pointer or security failure leaves an empty listing rather than an error.
			m_iterator = new EmptyContainerIterator( thiscontainer );
		}
		catch (PvcsSecurityException ex)
		{
			m_iterator = new EmptyContainerIterator( thiscontainer );
		}
		catch (OutOfMemoryError ex)
		{
			// Out of memory triggers a sweep and a user message, then is rethrown as a load
			// exception.
			panic(ex);
			throw new PvcsLoadException( ex );
		}
		catch (PvcsLoadException ex)
		{
			Throwable cause = ex.getCaughtException();
			if (cause instanceof OutOfMemoryError)
			{
				panic( cause );
			}
			throw ex;
		}
		finally
		{
			// Cleared in every case so later calls are not stuck returning empty results.
			m_initializing = false;
			CachedThread.checkThread();
		}
	}
}
protected void
	deinitIterator()
{
	m_iterator = null;
}
protected void
	panic(
		Throwable				ex
	)
{
	// try to free some memory
	MemoryMonitor.doSweep();
	// notify the user, return normally
	MsgProcessor.getMsgProcessor().show( ex, MsgProcessor.ERROR );
}
protected PvcsEntity						m_entity;
protected PvcsEntityUnaryPredicate			m_where;
protected PvcsEntityBinaryPredicate			m_orderBy;
protected PvcsEntityRange					m_range;
protected PvcsCustomSort					m_sorter;
protected boolean							m_initializing;
protected PvcsContainerIterator				m_iterator;
protected boolean							m_incremental;
protected static PvcsIncrementalChangeListener c_listener = null;
protected static int						c_minimumItemCacheSize = 50;
protected static double						c_maximumItemCachePercent = 0.0;
}
