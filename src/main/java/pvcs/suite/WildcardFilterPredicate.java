/*
 * Tests each entity's name against a wildcard pattern that is built once in the constructor and
 * reused for every call, so entities can be filtered by name; the untyped overload casts its
 * argument and delegates.
 */
package pvcs.suite;

import pvcs.util.FMatch;
import pvcs.util.IllegalRegularExprException;

public class WildcardFilterPredicate implements PvcsEntityUnaryPredicate
{
	protected FMatch m_match;

    public WildcardFilterPredicate( String wildcard ) throws IllegalRegularExprException
        {
        // Matching defaults to case-sensitive.
        this( wildcard, true );
        }

    public WildcardFilterPredicate( String wildcard, boolean caseSensitive ) throws IllegalRegularExprException
        {
        m_match = new FMatch( wildcard, caseSensitive );
        }

	public boolean execute( PvcsEntity entity )
		{
		try
			{
			return m_match.matchName( entity.getName() );
			}
		catch( IllegalRegularExprException ex )
			{
			// A pattern error while matching counts as no match, so the entity is rejected.
			return false;
			}
		}

	public boolean execute( Object obj )
		{
		// Any argument that is not a PvcsEntity throws ClassCastException here.
		return execute( (PvcsEntity) obj );
		}
	}
