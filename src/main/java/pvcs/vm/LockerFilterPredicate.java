package pvcs.vm;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityUnaryPredicate;
import pvcs.system.PvcsNoInterfaceException;
import pvcs.util.FastString;
import pvcs.vm.param.LockInfo;

public class LockerFilterPredicate implements PvcsEntityUnaryPredicate
{
    public static final String ANY_USER = I18n.getStr( LockerFilterPredicate.class,
        "LOCKER_FILTER_PREDICATE_ANY_USER", "<Any User>" );

    /**
     * Locker strings
     */
    protected Vector m_lockers = null;

    /**
     * Single locker to match
     */
    protected String m_singleLocker = null;

    /**
     * Constructs locker-specific predicate
     *
     * @param singleLocker  locker to check against (String constant predicate)
     */
    public LockerFilterPredicate( String singleLocker )
    {
        m_singleLocker = singleLocker;
    }

    /**
     * Constructs multiple locker predicate
     *
     * @param lockers locker to check against
     */
    public LockerFilterPredicate( Vector lockers )
    {
        m_lockers = lockers;
    }

    /**
     * Default constructor
     */
    public LockerFilterPredicate()
    {
    }

    /**
     * Returns true if the given object is versioned and is locked by
     * (one of) the locker(s) in this predicate
     *
     * @param obj object to operate on
     * @return true/false indicator depending on whether item has specified locker
     */
    public boolean execute( PvcsEntity obj )
    {
        Object result = null;
        try
        {
            VmVersionedItem vmItem = VmTypeManager.getVmVersionedItem( obj );
            // The single-locker form takes precedence; a predicate built with neither field set
            // matches nothing.
            if ( m_singleLocker != null )
            {
                // ANY_USER matches any archive with at least one lock; otherwise the name is
                // checked as an exact locker, including a literal ANY_USER when the archive is
                // unlocked.
                if ( m_singleLocker.equals( ANY_USER ) && vmItem.getArchive().getLocks( null ).hasMoreElements() )
                {
                    return true;
                }
                return vmItem.getArchive().isLockedByUser( null, m_singleLocker );
            }
            else if ( m_lockers != null )
            {
                // This predicate handles case insensitive string matching
                Enumeration e = vmItem.getArchive().getLocks( null );
                // Lockers are collected first because the enumeration can be walked only once,
                // while each wanted name is compared against all of them.
                Vector lockers = new Vector( 5 );
                while ( e.hasMoreElements() )
                {
                    lockers.addElement( ( (LockInfo)e.nextElement() ).getLocker() );
                }

                for ( int i = 0; i < m_lockers.size(); i++ )
                {
                    for ( int j = 0; j < lockers.size(); j++ )
                    {
                        // Matching ignores case, unlike the single-locker path, and any one match
                        // in either list is enough.
                        if ( FastString.compareToIgnoreCase( (String)lockers.elementAt( j ),
                            (String)m_lockers.elementAt( i ) ) == 0 )
                        {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        catch ( PvcsException e )
        {
            // Items that are not versioned or whose archive cannot be read are treated as not
            // matching instead of failing the filter.
            return false;
        }
        catch ( PvcsNoInterfaceException e )
        {
            return false;
        }
    }

    public boolean execute( Object obj )
    {
        // The untyped overload casts, so a non-entity argument throws ClassCastException instead
        // of returning false.
        return execute( (PvcsEntity)obj );
    }
};
