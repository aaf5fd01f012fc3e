// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// a position in a HashMap. get() and nextElement() give the entry as a Pair.
package com.objectspace.jgl;

import java.util.NoSuchElementException;

public class HashMapIterator implements ForwardIterator {
    private final HashMap m_map;
    HashMap.Node m_node;

    HashMapIterator(HashMap map, HashMap.Node node) {
        m_map = map;
        m_node = node;
    }

    public boolean atBegin() {
        return m_node == m_map.m_head.next;
    }

    public boolean atEnd() {
        return m_node == m_map.m_head;
    }

    public boolean hasMoreElements() {
        return !atEnd();
    }

    /** Returns the current entry as a Pair and moves past it. */
    public Object nextElement() {
        if (atEnd()) {
            throw new NoSuchElementException();
        }
        Object result = get();
        advance();
        return result;
    }

    /** The current entry as a Pair (key, value). */
    public Object get() {
        return new Pair(m_node.key, m_node.value);
    }

    public Object value() {
        return m_node.value;
    }

    /** Replaces the current entry's value; a Pair gives its second as the value. */
    public void put(Object object) {
        m_node.value = object instanceof Pair ? ((Pair) object).second : object;
    }

    public void advance() {
        m_node = m_node.next;
    }

    public void advance(int n) {
        for (int i = 0; i < n; i++) {
            advance();
        }
    }

    public Object clone() {
        return new HashMapIterator(m_map, m_node);
    }

    public boolean isCompatibleWith(InputIterator iterator) {
        return iterator instanceof HashMapIterator && ((HashMapIterator) iterator).m_map == m_map;
    }

    public boolean equals(Object object) {
        return object instanceof HashMapIterator && ((HashMapIterator) object).m_map == m_map
            && ((HashMapIterator) object).m_node == m_node;
    }

    public int hashCode() {
        return System.identityHashCode(m_node);
    }
}
