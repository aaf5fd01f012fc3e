package pvcs.vm;

import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityUnaryPredicate;
import pvcs.util.FMatch;
import pvcs.util.IllegalRegularExprException;

/**
 * Unary predicate for filename wildcard filtering of PVCS VM entities.
 * <p> 
 * The execute(PvcsEntity) method checks first to see if the item is a
 * versioned item entity, and if not, then the method returns false (we
 * only match versioned items). If the item is a versioned item, its name
 * is then checked against the FMatch.matchName function.
 */
public class FileWildcardFilterPredicate
    implements PvcsEntityUnaryPredicate
{

    /**
     * Matching ignores case by default.
     */
    public FileWildcardFilterPredicate(String wildcardString)
        throws IllegalRegularExprException
    {
        this(wildcardString, true);
    }
    public FileWildcardFilterPredicate(String wildcardString,
                                       boolean ignoreCase)
        throws IllegalRegularExprException
    {
        m_match = new FMatch(wildcardString, ignoreCase);
    }
    public boolean execute(Object obj)
    {
        return execute((PvcsEntity)obj);
    }
    public boolean execute(PvcsEntity e)
    {
        // Only versioned items can match; folders and other entities are always rejected.
        if (!e.isA(VmTypeManager.VERSIONEDITEM_ATTRID)) {
            return false;
        }
        try {
            // An exception thrown while matching counts as a non-match, not an error.
            return m_match.matchName(e.getName());
        }
        catch (IllegalRegularExprException ex) {
            // if we can't parse it, then we'll just not match
            return false;
        }
    }

    // Implementation variables
    protected FMatch    m_match;
}
