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

	/**
	 * Children come from a query with the filter and sort order, so the walk descends only into
	 * children the query returns.
	 */
	protected PvcsEntityArray 	getChildren(PvcsContainer container)
    {
		return container.queryChildren(m_where, m_orderBy, null);
	}

    protected PvcsContainerIterator   newIterator()
    {
        // The copy used by size and elementAt keeps the query, the treatAsLeaf predicate and the
        // skip setting, so it walks as this iterator does.
        RecursiveQueryContainerIterator it = new RecursiveQueryContainerIterator(m_container, 
			m_treatAsLeaf, m_where, m_orderBy);
        it.setSkipChildrenFailed(m_skipChildrenFailed);
        return it;
    }

}
