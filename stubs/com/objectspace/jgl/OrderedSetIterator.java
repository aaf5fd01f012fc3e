// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// a position in an OrderedSet, walking its elements in order.
package com.objectspace.jgl;

import java.util.NoSuchElementException;

public class OrderedSetIterator implements InputIterator {
    private final OrderedSet m_set;
    private int m_index;

    OrderedSetIterator(OrderedSet set, int index) {
        m_set = set;
        m_index = index;
    }

    public boolean atBegin() {
        return m_index == 0;
    }

    public boolean atEnd() {
        return m_index >= m_set.m_elements.size();
    }

    public boolean hasMoreElements() {
        return !atEnd();
    }

    public Object nextElement() {
        if (atEnd()) {
            throw new NoSuchElementException();
        }
        return m_set.m_elements.get(m_index++);
    }

    public Object get() {
        return m_set.m_elements.get(m_index);
    }

    public void advance() {
        m_index++;
    }

    public void advance(int n) {
        m_index += n;
    }

    public Object clone() {
        return new OrderedSetIterator(m_set, m_index);
    }

    public boolean isCompatibleWith(InputIterator iterator) {
        return iterator instanceof OrderedSetIterator && ((OrderedSetIterator) iterator).m_set == m_set;
    }

    public boolean equals(Object object) {
        return object instanceof OrderedSetIterator && ((OrderedSetIterator) object).m_set == m_set
            && ((OrderedSetIterator) object).m_index == m_index;
    }

    public int hashCode() {
        return System.identityHashCode(m_set) + m_index;
    }
}
