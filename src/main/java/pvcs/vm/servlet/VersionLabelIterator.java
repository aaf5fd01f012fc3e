/*
 * Loads a versioned item's labels into the inherited m_array for the base iterator to walk, either
 * reset or sorted by a caller's predicate; security errors propagate, other failures leave m_array
 * as it was.
 */
package pvcs.vm.servlet;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.BinaryPredicate;

import pvcs.exception.PvcsSecurityException;
import pvcs.suite.PvcsEntity;
import pvcs.vm.VmVersionedItem;

/*
<p>Object that iterates through the version labels of a versioned item
Derived from class pvcs.servlet.BaseIterator
*/
public class VersionLabelIterator extends BaseIterator
{
	private PvcsEntity m_entity = null;
	
	public VersionLabelIterator(PvcsEntity entity)
		throws PvcsSecurityException
	{
		super(entity);
		try
		{
			getElements(entity);
		}
		catch (PvcsSecurityException pse)
		{
			throw pse;
		}
		reset();
	}

	public VersionLabelIterator(
		PvcsEntity entity, BinaryPredicate orderBy)
		throws PvcsSecurityException
	{
		// Unlike the first constructor, this passes the entity's container to the base class.
		super(entity.getPvcsContainer());
		try
		{
			getElements(entity);
		}
		catch (PvcsSecurityException pse)
		{
			throw pse;
		}
		// Orders the labels with the given predicate instead of calling reset.
		sort(orderBy);
	}
	
	protected void getElements(PvcsEntity entity)
		throws PvcsSecurityException
	{
		try
		{
			if ( entity instanceof VmVersionedItem )
			{
				// Entities that are not versioned items leave m_array untouched; a cast failure
				// here is swallowed below.
				m_array = (Array)((VmVersionedItem)entity).getVersionLabels();
			}
		}
		catch (PvcsSecurityException pse)
		{
			throw pse;
		}
		catch (Exception e) 
		{
			// Do nothing
		}
	}
}
