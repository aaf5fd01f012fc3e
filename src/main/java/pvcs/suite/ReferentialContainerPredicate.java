/*
 * Accepts an entity when its type reports isReferential.
 */
package pvcs.suite;

/**
 * Matches entities whose type is referential.
 *
 */
public class ReferentialContainerPredicate implements
	PvcsEntityUnaryPredicate
{
    public boolean       execute(PvcsEntity e)
    {
		return e.getType().isReferential();
	}

    /**
     * The cast means a non-PvcsEntity argument throws ClassCastException.
     */
    public boolean       execute(Object o)
    {
		return execute((PvcsEntity)o);
	}

}
