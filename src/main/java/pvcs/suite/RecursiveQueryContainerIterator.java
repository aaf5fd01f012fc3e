/*
 * Walks a container tree like RecursiveContainerIterator but gets each container's children from
 * queryChildren, which filters them with the where predicate and orders them with the orderBy
 * predicate.
 */
package pvcs.suite;

public class RecursiveQueryContainerIterator extends
	RecursiveContainerIterator
{
	protected PvcsEntityUnaryPredicate       m_where;
	protected PvcsEntityBinaryPredicate      m_orderBy;

    public RecursiveQueryContainerIterator(PvcsContainer container,
		PvcsEntityUnaryPredicate where, PvcsEntityBinaryPredicate orderBy)
    {
		super(container);
		m_where = where;
		m_orderBy = orderBy;
	}

    public RecursiveQueryContainerIterator(PvcsContainer container,
        PvcsEntityUnaryPredicate treatAsLeaf, PvcsEntityUnaryPredicate where,
			PvcsEntityBinaryPredicate orderBy)
    {
		super(container, treatAsLeaf);
		m_where = where;
		m_orderBy = orderBy;
	}

	protected PvcsEntityArray 	getChildren(PvcsContainer container)
    {
		return container.queryChildren(m_where, m_orderBy, null);
	}

    /**
     * Builds an iterator over m_container that keeps the same where and orderBy predicates.
     */
    protected PvcsContainerIterator   newIterator()
    {
        return new RecursiveQueryContainerIterator(m_container, 
			m_where, m_orderBy);
    }

}
