// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// the common part of the index-based sequences (Array and the adapters over Vector and native
// arrays). A subclass gives size, at and put; enumeration and iterators are built on them.
package com.objectspace.jgl.adapters;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import com.objectspace.jgl.ForwardIterator;
import com.objectspace.jgl.InputIterator;
import com.objectspace.jgl.Sequence;

public abstract class ArrayAdapter implements Sequence {
    public abstract int size();

    public abstract Object at(int index);

    public abstract void put(int index, Object object);

    public boolean contains(Object object) {
        return indexOf(object) >= 0;
    }

    public int indexOf(Object object) {
        for (int i = 0; i < size(); i++) {
            Object element = at(i);
            if (element == null ? object == null : element.equals(object)) {
                return i;
            }
        }
        return -1;
    }

    /** A native array cannot grow; the growable sequences override this. */
    public Object add(Object object) {
        throw new UnsupportedOperationException(getClass().getName() + " has a fixed size");
    }

    public void clear() {
        throw new UnsupportedOperationException(getClass().getName() + " has a fixed size");
    }

    public abstract Object clone();

    public Enumeration elements() {
        return new Position(this, 0);
    }

    public ForwardIterator start() {
        return new Position(this, 0);
    }

    public String toString() {
        StringBuffer b = new StringBuffer("(");
        for (int i = 0; i < size(); i++) {
            b.append(i == 0 ? " " : ", ").append(at(i));
        }
        return b.append(" )").toString();
    }

    /** An index into an ArrayAdapter. */
    private static final class Position implements ForwardIterator {
        private final ArrayAdapter m_sequence;
        private int m_index;

        Position(ArrayAdapter sequence, int index) {
            m_sequence = sequence;
            m_index = index;
        }

        public boolean hasMoreElements() {
            return m_index < m_sequence.size();
        }

        /** Returns the current element and moves past it. */
        public Object nextElement() {
            if (!hasMoreElements()) {
                throw new NoSuchElementException();
            }
            return m_sequence.at(m_index++);
        }

        public boolean atBegin() {
            return m_index == 0;
        }

        public boolean atEnd() {
            return m_index >= m_sequence.size();
        }

        public Object get() {
            return m_sequence.at(m_index);
        }

        public void advance() {
            m_index++;
        }

        public void advance(int n) {
            m_index += n;
        }

        public Object clone() {
            return new Position(m_sequence, m_index);
        }

        public boolean isCompatibleWith(InputIterator iterator) {
            return iterator instanceof Position && ((Position) iterator).m_sequence == m_sequence;
        }

        public boolean equals(Object object) {
            return object instanceof Position && ((Position) object).m_sequence == m_sequence
                && ((Position) object).m_index == m_index;
        }

        public int hashCode() {
            return System.identityHashCode(m_sequence) + m_index;
        }
    }
}
