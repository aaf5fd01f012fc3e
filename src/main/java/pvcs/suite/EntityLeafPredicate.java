package pvcs.suite;

/**
 * This class represents a filter
 * <P>
 * when used to remove containers from a list of entities.
 * <P>
 *
 */
public class EntityLeafPredicate implements PvcsEntityUnaryPredicate {

    /**
     * Only a container whose type is not referential fails this test.
     */
    public boolean execute(PvcsEntity entity) {
	//  Non-containers and referential containers count as leaves.
    	return !(entity.isContainer() && !entity.getType().isReferential());
    }

    /**
     * @param o (a PvcsEntity)
     */
    public boolean execute(Object o) {
        //  Just recast and let the other execute method work its way out.
    	return execute((PvcsEntity) o);
    }

}
