package pvcs.suite;

import java.util.Vector;

/**
 * This class acts as an iterator. It iterates over Containers. Note that since
 * PvcsEntity entities can be contained within PvcsEntityIterator's, it may be possible
 * to have a Container implementation that assembles a large number of PvcsEntityIterator's
 * within it. This iterator can handle the recursive descent into the PvcsEntityIterators
 * that are contained in the top level list (EntityIterator's m_list).
 */

public class EntityIterator implements PvcsEntityIterator {
    /**
     * The list holds PvcsEntity elements and nested PvcsEntityIterator elements; anything else is
     * never returned by get() and is not counted by size().
     */
    protected Vector m_list;
    protected int m_indexList = 0;
    /**
     * Flat position across all nested entities, used by atBegin, index and move; m_indexList is
     * only the slot in m_list.
     */
    protected int m_index = 0;

    public EntityIterator(Vector iterList) {
	m_list = iterList;
	// A list whose leading iterators are empty must start at its first non-empty slot, so get()
	// never reads an exhausted nested iterator.
	skipEmptyIterators();
    }

    /*
     * Return the entity at the current position, or null when at end.
     */
    public PvcsEntity get() {
	PvcsEntity entity = null;
	if (!atEnd()) {
	    Object element = m_list.elementAt(m_indexList);
	    if (element instanceof PvcsEntity) {
		entity = (PvcsEntity) element;
	    } else if (element instanceof PvcsEntityIterator) {
		PvcsEntityIterator iter = (PvcsEntityIterator) element;
		// A nested iterator keeps its own position, so this returns its current entity rather than
		// its first.
		entity = iter.get();
	    }
	}
	return entity;
    }

    public boolean atBegin() {
    	return m_index == 0;
    }

    public boolean atEnd() {
	return m_indexList >= m_list.size();
    }

    public void advance() {
	if (atEnd()) {
	    return;
	}
	// The flat index counts one step per entity, whether the step stays inside a nested iterator
	// or moves to the next slot.
	m_index++;
	Object element = m_list.elementAt(m_indexList);
	if (element instanceof PvcsEntity) {
	    //  Fully processed this entity. Move to next.
	    // Note this code works because the fully processed entity has already been
	    //      returned.
	    m_indexList++;
	} else if (element instanceof PvcsEntityIterator) {
	    //  Process an element in the current iterator.
	    //	If at end of group, update, else can stay on iterator if not at end.
	    PvcsEntityIterator iter = (PvcsEntityIterator) element;
	    iter.advance();
	    if (iter.atEnd()) {
		// The slot only moves on once the nested iterator is exhausted, so a nested list of 3
		// takes 3 advances before the next slot is reached.
		m_indexList++;
	    }
	}
	// Skips any empty iterators that now sit at the new slot, so get() lands on a real entity or
	// atEnd() becomes true.
	skipEmptyIterators();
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
	m_index--;
	// Retreating from the end steps back to the last slot; a list with no slots stays at 0.
	if (m_indexList >= m_list.size()) {
	    if (m_indexList > 0) {
		m_indexList--;
	    }
	} else {
	    Object element = m_list.elementAt(m_indexList);
	    if (element instanceof PvcsEntity) {
	    //  Fully processed this entity. Move to previous.
	    // Note this code works because the fully processed entity has already been
	    //      returned.
		m_indexList--;
	    } else if (element instanceof PvcsEntityIterator) {
		PvcsEntityIterator iter = (PvcsEntityIterator) element;
		// At its beginning the nested iterator has nothing earlier to give, so the previous slot
		// is used instead.
		if (iter.atBegin()) {
		    // When we get to beginning, we want to advance past, so decrement
		    // index here.
		    m_indexList--;
		}
	    }
	}
	// The slot reached may be an iterator that was never entered or already reset; those with
	// index 0 are skipped backward down to slot 0.
	skipEmptyIteratorsReverse();
	// Catches iterator at end and moves it to the last element.
	Object element = m_list.elementAt(m_indexList);
	if (element instanceof PvcsEntityIterator) {
	    PvcsEntityIterator iter = (PvcsEntityIterator) element;
	    // A nested iterator reached from the slot after it sits at its end, so one retreat brings
	    // it to its last entity.
	    iter.retreat();
	}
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
	m_index = 0;
	m_indexList = 0;
	// Nested iterators keep their own positions, so each one is reset too, or a second pass would
	// begin mid-way through them.
	for (int i=0; i < m_list.size(); i++) {
	    Object element = m_list.elementAt(i);
	    if (element instanceof PvcsEntityIterator) {
		PvcsEntityIterator iter = (PvcsEntityIterator) element;
		iter.reset();
	    }
	}
	//  Must be done in case the first elements were empty ones.
	skipEmptyIterators();
    }

    /**
     * return the number of PvcsEntity entities contained within this iterator.
     * This method is expensive since it recursively iterates over all the PvcsEntity
     * entities that make up the iterator.
     *
     * @return
     *      The number of entities in the iterator.
     */
    public int size() {
	// Counts the entities reachable through the whole nesting, not the number of slots, and walks
	// every nested iterator each time.
	int sumSize = 0;
	for (int i=0; i < m_list.size(); i++) {
	    Object element = m_list.elementAt(i);
	    if (element instanceof PvcsEntity) {
		sumSize++;
	    } else if (element instanceof PvcsEntityIterator) {
		PvcsEntityIterator iter = (PvcsEntityIterator) element;
		sumSize += iter.size();
	    }
	}
	return sumSize;
    }

    /**
     * Get a specific element from the collection. The index for the elements
     * starts with an index of 0.
     *
     * @param index
     *	    the zero-based index to use in order to retrieve the specific entity.
     * @return
     *      The entity whose index corresponds to <C>index</C> in the collection.
     */
    public PvcsEntity elementAt(int index) {
	Object element = null;
	if (index == m_index) {
	    return get();
	}
	// Reads by moving the shared position there and back; each call costs a walk of about the
	// distance between the two indexes.
	int saveindex = m_index;
	move(index);
	element = get();
	move(saveindex);
	return (PvcsEntity) element;
    }

    /**
     * See if there are more elements that this Enumeration can iterator over.
     *
     * @return true if the Enumeration has more elements, false if not.
     */
    public boolean hasMoreElements() {
	return !atEnd();
    }

    /**
     * Return an PvcsEntity for processing.
     *
     * @return
     *  The element at the current index, or null if we've reached the end of the list.
     */
    public Object nextElement() {
	// Reads before advancing, so the entity returned is the one at the position on entry; at the
	// end this returns null.
	PvcsEntity element = get();
	advance();
	return (Object) element;
    }

    /**
     * Move the iterator position to the specified index.
     *
     * @param index
     *	    the zero based index value that identifies the location in the
     *                             Iterator that is to be gone to.
     */
    protected void move(int index) {
	if (m_index == index) {
	    return;
	}
	if (index > m_index) {
	    // Moves one step at a time, so its cost grows with the distance; it does not check that
	    // index is within range.
	    advance(index - m_index);
	} else {
	    retreat(m_index - index);
	}
    }

    /**
     * In order to maintain the integrity of the collection with respect to the iterator
     * and the advancing that the iterator must perform in order to iterator over the
     * entities in the list when the list can contain its own iterations of elements,
     * a method must be provided that understands how to skip over empty iterators that
     * can be contained in the list. This method
     * checks for the empty iterator, and "falls through" the list. If it finds a non-empty
     * iterator then it stops. If it cannot find a non-empty iterator the list is set to
     * the at end condition.
     *
     */
    protected void skipEmptyIterators() {
	boolean nonEmpty = false;

	// Stops at the first entity or non-exhausted iterator; if none is left, m_indexList ends equal
	// to the list size, which is atEnd().
	while ((!atEnd()) && (!nonEmpty)) {
	    Object element = m_list.elementAt(m_indexList);
	    if (element instanceof PvcsEntityIterator) {
		if (((PvcsEntityIterator) element).atEnd()) {
		    m_indexList++;
		} else {
		    nonEmpty = true;
		}
	    } else {
		nonEmpty = true;
	    }
	}
    }


    /**
     * In order to maintain the integrity of the collection with respect to the iterator
     * and the retreating that the iterator must perform in order to iterator over the
     * entities in the list when the list can contain its own iterations of elements,
     * a method must be provided that understands how to skip over empty iterators that
     * can be contained in the list. This method
     * checks for the empty iterator, and "falls through" the list. If it finds a non-empty
     * iterator then it stops. Skipping in this method is still needed, but for a different
     * case than the standard advance case. Some specific cases for this to work:
     * <UL>
     * <LI>Being called by retreat means that we cannot be at the beginning of the iterator.</LI>
     * <LI>An empty iterator is an iterator as index 0 of the list.</LI>
     * <LI>skipEmpty iterators has been called, so we know that any iterator that we find
     * could be non-empty, but we don't know what position it is current set to.</LI>
     * </UL>
     * Other than checking for non-PvcsEntityIterator type objects, we can actually have
     * little faith in what the contained PvcsEntityIterator elements are set to, since
     * advance could be freely called from client code to advance the iterator forward
     *
     */
    protected void skipEmptyIteratorsReverse() {
	boolean nonEmpty = false;

	// Never goes below slot 0, so a retreat cannot leave m_indexList negative.
	while ((!(m_indexList <= 0)) && (!nonEmpty)) {
	    Object element = m_list.elementAt(m_indexList);
	    if (element instanceof PvcsEntityIterator) {
		// Uses index() == 0 rather than atEnd(), since a nested iterator behind the position has
		// been walked past and may already be at its end.
		if (((PvcsEntityIterator) element).index() == 0) {
		    m_indexList--;
		} else {
		    nonEmpty = true;
		}
	    } else {
		nonEmpty = true;
	    }
	}
    }


}
