/*
 * Walks the children of a PvcsContainer with a cursor over a PvcsEntityArray captured at
 * construction. That array holds all children, the result of a where/orderBy/range query, or a
 * list produced by a PvcsCustomSort. get, advance, retreat and reset move one index, and the
 * Enumeration methods use the same index, so the two styles share one position. The array is a
 * snapshot: inSync compares its cache stamp with the container's, and both sort methods replace
 * the array and rewind the cursor.
 */
package pvcs.suite;

import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.util.Vector;

import pvcs.util.CachedThread;

public class ContainerIterator implements PvcsContainerIterator
{
    //========================================================================
    // member variables
    //========================================================================
    protected PvcsContainer         m_container;
    protected PvcsEntityArray       m_entityArray;
    /**
     * Position in m_entityArray; it may go past the size after advance(n), which atEnd treats as
     * the end.
     */
    protected int                   m_index = 0;
    /**
     * Kept so that sort(PvcsCustomSort) can query again with the same filter.
     */
    protected PvcsEntityUnaryPredicate   m_where    = null;
    protected PvcsEntityBinaryPredicate  m_orderBy  = null;
    protected PvcsEntityRange            m_range    = null;

    //========================================================================
    // constructors
    //========================================================================
    public ContainerIterator( PvcsContainer container )
    {
        m_container = container;
        m_entityArray = container.getChildren();
    }

    public ContainerIterator( PvcsContainer       container,
                              PvcsEntityUnaryPredicate  where,
                              PvcsEntityBinaryPredicate orderBy,
                              PvcsEntityRange           range )
    {
        m_container = container;
        m_where     = where;
        m_orderBy   = orderBy;
        m_range     = range;

        m_entityArray = m_container.queryChildren( where, orderBy, range );

        CachedThread.checkThread();
    }


    public ContainerIterator( PvcsContainer container, PvcsEntityUnaryPredicate  where, PvcsCustomSort sort )
    {
        m_container = container;
        m_where     = where;
        m_entityArray = sort.getChildren( container, where );

        CachedThread.checkThread();
    }
    //========================================================================
    // methods
    //========================================================================

    public PvcsEntity get()
    {
        if ( atEnd() )
            return null;

        return m_entityArray.elementAt( m_index );
    }


    public boolean atBegin()
    {
        return m_index == 0;
    }


    public boolean atEnd()
    {
        return ( m_index >= m_entityArray.size() );
    }


    public void advance()
    {
        m_index += 1;
    }


    public void advance( int n )
    {
        // No bounds check: with size 5 and index 3, advance(4) gives 7, after which atEnd is true
        // and get returns null.
        m_index += n;
    }


    public int  index()
    {
        return m_index;
    }


    public void retreat()
    {
        if ( m_index > 0 )
            m_index -= 1;
    }


    public void retreat( int n )
    {
        // Clamps at zero: index 2 with retreat(5) gives -3, which is reset to 0.
        m_index -= n;
        if ( m_index < 0 )
            m_index = 0;
    }


    public void reset()
    {
        m_index = 0;
    }

    public int size()
    {
        return m_entityArray.size();
    }


    public PvcsEntity elementAt( int index )
    {
        // Reads the array directly, ignoring the cursor and atEnd, so callers must keep index
        // below size().
        return m_entityArray.elementAt( index );
    }


    public boolean inSync()
    {
        // True while the container's children have not changed since this array was cached;
        // sort(orderBy) carries the old stamp into its new array, so the check still holds after
        // sorting.
        return( m_container.lastModifiedChildrenUnforced() == m_entityArray.lastCached() );
    }


    public PvcsContainer getPvcsContainer()
    {
        return( m_container );
    }

    public void sort( PvcsCustomSort sort )
    {
        // Rewinds because the old cursor position means nothing in the newly built array.
        reset();

        // TODO throw away our 'old' entity array ??? .. for now ok...
        m_entityArray = sort.getChildren( m_container, m_where );
    }
    /**
     * Sort the entity array.
     * NOTE: MEMORY HOG!!!
     *       Must shallow copy the vector of entities before we sort it.
     *       Once sorted, we create a new PvcsEntityArray
     *       and drop the vector.
     *       If no order is given, the container type's ascending predicate is used.
     */
    public void sort( PvcsEntityBinaryPredicate orderBy )
    {
        reset();
        // Stores the caller's value even when null; the fallback to the container type's ascending
        // predicate below changes only the local variable.
        m_orderBy = orderBy;

        int size = m_entityArray.size();
        if (size == 0)
            return;

        if ( orderBy == null )
            orderBy = m_container.getType().getAscendingPredicate();

        // make a shallow copy of the current entities in the cached array.
        Vector v = new Vector( size );
        for ( int i = 0; i < size; i++ )
            v.addElement( m_entityArray.elementAt( i ) );

        // Sorting runs on the copy, so the cached array is left untouched; the sorted vector then
        // becomes a new BaseEntityArray.
        Sorting.sort( new VectorArray(v), orderBy );

        if ( MemoryMonitor.POST_SORT_RESET )
            MemoryMonitor.resetCollationKeys( v );

        m_entityArray = new BaseEntityArray( v, m_entityArray.lastCached() );
    }

    //========================================================================
    // overrides
    //========================================================================

    // Enumeration
    public boolean hasMoreElements()
    {
        return( !atEnd() );
    }


    // Enumeration
    public Object nextElement()
    {
        // At the end get returns null, so nextElement returns null there instead of throwing,
        // while still advancing the index.
        PvcsEntity entity = get();

        advance();

        return( entity );
    }


}
