package pvcs.suite;

/**
 *  A basic sort for use with Sortable containers. It never reorders entities.
 */
public final class EntityDefaultSort implements PvcsEntityBinaryPredicate {

    /** Compares two entities using this entity sort criteria (binary predicate)
     * @param  entity1  the first entity to compare.
     * @param  entity2  the second entity to compare.
     * @return  the result of comparing the two objects as entities
     */
    public boolean execute(Object entity1, Object entity2) {
        return execute((PvcsEntity) entity1, (PvcsEntity) entity2);
    }

    /** Compare two entities using this criteria to determine the order (binary predicate)
     * @param  myEntity1  the entity to compare against
     * @param  myEntity2  the entity to compare
     * @return  always false
     */
    public boolean execute(PvcsEntity myEntity1, PvcsEntity myEntity2) {
        // Always false, so neither entity orders before the other, and the existing order is kept.
        return false;
    }
}
