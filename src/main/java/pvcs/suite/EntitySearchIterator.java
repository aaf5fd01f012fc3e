package pvcs.suite;

import pvcs.exception.PvcsNotSupportedException;

/**
 * This class acts as an iterator. A search predicate can be used to embed the
 * iterator with a predicate for the approved elements from the list.
 *
 */

public class EntitySearchIterator implements PvcsEntityIterator {
    protected PvcsEntityIterator m_iter;
    protected PvcsEntityUnaryPredicate m_where;
    /**
     * Counts matching entities stepped over, not positions in the underlying iterator;
     * referencedIndex gives the latter.
     */
    protected int m_index = 0;

    public EntitySearchIterator(PvcsEntityIterator iter, PvcsEntityUnaryPredicate where) {
	m_iter = iter;
	m_where = where;
	// Positions on the first matching entity, so get() right after construction already obeys the
	// predicate.
	reset();
    }

    /**
     * Method used to return the index of the underlying iterator.
     *
     */
    public int referencedIndex() {
	return m_iter.index();
    }

    public PvcsEntity get() {
	return m_iter.get();
    }

    public boolean atBegin() {
    	return m_index == 0;
    }

    public boolean atEnd() {
	return m_iter.atEnd();
    }

    public void advance() {
	if (atEnd()) {
	    return;
	}
	m_iter.advance();
	// Leaves the underlying iterator on the next matching entity, or at its end if none is left.
	nextMatching();
	m_index++;
    }

    public void advance(int numTimes) {
	for (int i = 0; i < numTimes; i++) {
	    advance();
	}
    }

    public int index() {
	return m_index;
    }

    public void retreat() {
	if (atBegin()) {
	    return;
	}
	m_iter.retreat();
	// If nothing matches behind the position, moving forward again puts the iterator back on a
	// matching entity.
	if (!prevMatching()) {
	    nextMatching();
	}
	m_index--;
    }


    public void retreat(int numTimes) {
	for (int i = 0; i < numTimes; i++) {
	    retreat();
	}
    }

    /**
     * Set iterator back to beginning of elements.
     *
     */
    public void reset() {
	m_iter.reset();
	m_index = 0;
	nextMatching();
    }

    /**
     * Not supported.
     *
     * @throws PvcsNotSupportedException always.
     */
    public int size() {
	throw new PvcsNotSupportedException();
    }

    /**
     * Not supported.
     *
     * @throws PvcsNotSupportedException always.
     */
    public PvcsEntity elementAt(int index) {
	throw new PvcsNotSupportedException();
    }



    /**
     * Make sure that the iterator is at the first entity that matches in the filter. If
     * The current iterator does not match an entity in the filter, then the iterator is
     * advanced until it reaches the first matching element in the filter.
     *
     */
    protected boolean nextMatching() {
	boolean match = false;
	while ((!match) && (!m_iter.atEnd())) {
	    PvcsEntity entity = m_iter.get();
	    match = m_where.execute(entity);
	    if (!match) {
		m_iter.advance();
	    }
	}
	return match;
    }

    /**
     * Make sure that the iterator is at the previous entity that matches in the filter.
     * If the current iterator does not match an entity in the filter, then the iterator is
     * retreated until it reaches the first matching element in the filter.
     *
     */
    protected boolean prevMatching() {
	boolean match = false;
	// Stops at the beginning of the underlying iterator without checking the entity there; the
	// caller falls back to nextMatching in that case.
	while ((!match) && (!m_iter.atBegin())) {
	    PvcsEntity entity = m_iter.get();
	    match = m_where.execute(entity);
	    if (!match) {
		m_iter.retreat();
	    }
	}
	return match;
    }

    /**
     * See if there are more elements that this Enumeration can iterator over.
     *
     * @return true if the Enumeration has more elements, false if not.
     */
    public boolean hasMoreElements() {
	return (!atEnd());
    }

    /**
     * Return an PvcsEntity for processing.
     *
     * @return
     *  The element at the current index.
     */
    public Object nextElement() {
	PvcsEntity element = get();
	advance();
	return (Object) element;
    }

}
