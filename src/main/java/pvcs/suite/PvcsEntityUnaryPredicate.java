package pvcs.suite;

import com.objectspace.jgl.UnaryPredicate;

/** *****************************************************************************
 * Interface:
 * A readonly operation on a single PvcsEntity. Classes implementing
 * PvcsEntityUnaryPredicate should implement UnaryPredicate's execute method
 * by treating the argument as a PvcsEntity.
 */
public interface PvcsEntityUnaryPredicate extends UnaryPredicate
{
    /**
     * This typed overload sits alongside the inherited execute(Object); implementers must keep the
     * two consistent.
     */
    public boolean execute( PvcsEntity p);
}
