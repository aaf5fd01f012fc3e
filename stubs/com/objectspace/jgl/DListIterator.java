// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// a position in a DList that moves both ways.
package com.objectspace.jgl;

import java.util.NoSuchElementException;

public class DListIterator implements ForwardIterator {
    private final DList m_list;
    DList.Node m_node;

    DListIterator(DList list, DList.Node node) {
        m_list = list;
        m_node = node;
    }

    public boolean atBegin() {
        return m_node == m_list.m_head.next;
    }

    public boolean atEnd() {
        return m_node == m_list.m_head;
    }

    public boolean hasMoreElements() {
        return !atEnd();
    }

    /** Returns the current element and moves past it. */
    public Object nextElement() {
        if (atEnd()) {
            throw new NoSuchElementException();
        }
        Object result = m_node.value;
        advance();
        return result;
    }

    public Object get() {
        return m_node.value;
    }

    /** The element offset places away from this position (negative: towards the front). */
    public Object get(int offset) {
        DList.Node n = m_node;
        for (; offset > 0; offset--) {
            n = n.next;
        }
        for (; offset < 0; offset++) {
            n = n.prev;
        }
        return n.value;
    }

    public void advance() {
        m_node = m_node.next;
    }

    public void advance(int n) {
        for (; n > 0; n--) {
            m_node = m_node.next;
        }
        for (; n < 0; n++) {
            m_node = m_node.prev;
        }
    }

    public void retreat() {
        m_node = m_node.prev;
    }

    public Object clone() {
        return new DListIterator(m_list, m_node);
    }

    public boolean isCompatibleWith(InputIterator iterator) {
        return iterator instanceof DListIterator && ((DListIterator) iterator).m_list == m_list;
    }

    public boolean equals(Object object) {
        return object instanceof DListIterator && ((DListIterator) object).m_list == m_list
            && ((DListIterator) object).m_node == m_node;
    }

    public int hashCode() {
        return System.identityHashCode(m_node);
    }
}
