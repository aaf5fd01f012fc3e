package pvcs.vm.servlet;

import com.objectspace.jgl.BinaryPredicate;

import java.util.Enumeration;

import pvcs.exception.PvcsSecurityException;
import pvcs.suite.PvcsEntity;

/**
 * Lazily built, sortable cache of the children of an entity.
 *
 **/
public abstract class BaseContents
{
	/**
	 * The iterator is built only on first access, through checkIterator, and is dropped by
	 * deinitIterator.
	 */
	protected PvcsEntity m_entity = null;
	protected BinaryPredicate m_orderBy = null;
	/**
	 * This is never set to true in this class. While it is false, checkIterator always builds a
	 * missing iterator.
	 */
	protected boolean m_initializing = false;
	protected BaseIterator m_iterator = null;

	protected abstract void initIterator()
		throws PvcsSecurityException;

	/**
	 * Creates the contents for the given entity.
	 *
	 **/
	public BaseContents( PvcsEntity entity )
	{
		m_entity = entity;
		m_initializing = false;
	}

	/**
	 * Gets the entity for which contents are cached.
	 *
	 * @return the entity for which contents are cached.
	 *
	 **/
	public PvcsEntity getEntity()
	{
		return m_entity;
	}

	/**
	 * Determines whether the entity in question has children.
	 *
	 * @return true if it does, otherwise false.
	 *
	 * @throws PvcsSecurityException if the PvcsUser associated
	 * with the passed entity does not have sufficient privileges
	 * for the attempted operation.
	 **/
	public boolean hasChildren()
		throws PvcsSecurityException
	{
		try
		{
			checkIterator();
		}
		catch ( PvcsSecurityException e )
		{
			throw e;
		}

		// Every accessor calls checkIterator first, so m_iterator is non-null here unless
		// initIterator failed to set it.
		return (m_iterator.size() != 0);
	}

	/**
	 * Determines a count of the children in the cache.
	 *
	 * @return a count of children in the cache.
	 *
	 * @throws PvcsSecurityException if the PvcsUser associated
	 * with the passed entity does not have sufficient privileges
	 * for the attempted operation.
	 **/
	public int getChildCount()
		throws PvcsSecurityException
	{
		try
		{
			checkIterator();
		}
		catch ( PvcsSecurityException e )
		{
			throw e;
		}
		return m_iterator.size();
	}

	/**
	 * Gets the child at the specified index.
	 *
	 * @return the child at the specified index.
	 *
	 * @throws PvcsSecurityException as discussed above.
	 *
	 **/
	public Object getChildAt( int index )
		throws PvcsSecurityException
	{
		try
		{
			checkIterator();
		}
		catch ( PvcsSecurityException e )
		{
			throw e;
		}

		return m_iterator.elementAt( index );
	}

	/**
	 * Gets an enumeration of the children.
	 *
	 * @return an enumeration of the children.
	 *
	 * @throws PvcsSecurityException as discussed above.
	 *
	 **/
	public Enumeration getChildren()
		throws PvcsSecurityException
	{
		try
		{
			checkIterator();
		}
		catch ( PvcsSecurityException e )
		{
			throw e;
		}

		// This returns the shared cached iterator, not a fresh one. Its position is shared by all
		// callers, and sorting resets it.
		return m_iterator;
	}

	/**
	 * Sets the predicate used for ordering the entity cache.  This
	 * builds the iterator if necessary, resets it and sorts it.
	 *
	 * @param orderBy the predicate.
	 *
	 * @throws PvcsSecurityException as discussed above.
	 *
	 **/
	public void setOrderBy( BinaryPredicate orderBy )
		throws PvcsSecurityException
	{
		// Stored before the iterator is built, so subclasses' initIterator can already use the new
		// ordering.
		m_orderBy = orderBy;

		// The lock keeps a build and a sort from overlapping on the same instance.
		synchronized ( this )
		{
			try
			{
				checkIterator();
			}
			catch ( PvcsSecurityException e )
			{
				throw e;
			}
			m_iterator.sort( m_orderBy );
		}
	}

	/**
	 * Destructor.  Causes all cached data to be freed.
	 *
	 * @throws Throwable in the event of any type of error.
	 *
	 **/
	public void finalize()
	throws Throwable
	{
		deinitIterator();
	}

	public void deinitIterator()
	{
		m_iterator = null;
	}

	/**
	 * Builds the internal iterator (if necessary) using
	 * whatever methods are used for iterator building.  This
	 * is only used internally for lazy evaluation.
	 *
	 * @throws PvcsSecurityException if the PvcsUser associated
	 * with the passed entity does not have sufficient privileges
	 * for the attempted operation.
	 **/
	private void checkIterator()
	throws PvcsSecurityException
	{
		// Handle lazy loading.
		if ( !m_initializing && m_iterator == null )
		{
			// The null test is done outside the lock and not repeated inside it. Two threads can
			// therefore both call initIterator.
			synchronized ( this )
			{
				try
				{
					initIterator();
				}
				catch ( PvcsSecurityException e )
				{
					throw e;
				}
			}
		}
	}
}
