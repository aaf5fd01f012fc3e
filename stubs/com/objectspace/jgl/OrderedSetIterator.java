// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// a position in an OrderedSet, walking its elements in order.
package com.objectspace.jgl;

public class OrderedSetIterator {
    private final OrderedSet m_set;
    private int m_index;

    OrderedSetIterator(OrderedSet set, int index) {
        m_set = set;
        m_index = index;
    }

    public boolean atEnd() {
        return m_index >= m_set.m_elements.size();
    }

    public Object get() {
        return m_set.m_elements.get(m_index);
    }

    public void advance() {
        m_index++;
    }
}
