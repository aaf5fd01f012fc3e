// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// a growable sequence of objects, backed by java.util.ArrayList.
package com.objectspace.jgl;

import java.util.ArrayList;

import com.objectspace.jgl.adapters.ArrayAdapter;

public class Array extends ArrayAdapter {
    private ArrayList m_elements;

    public Array() {
        m_elements = new ArrayList();
    }

    /** An empty array with room for capacity elements. */
    public Array(int capacity) {
        m_elements = new ArrayList(capacity);
    }

    private Array(ArrayList elements) {
        m_elements = elements;
    }

    public int size() {
        return m_elements.size();
    }

    public Object at(int index) {
        return m_elements.get(index);
    }

    public void put(int index, Object object) {
        m_elements.set(index, object);
    }

    /** Appends the object; always returns null. */
    public Object add(Object object) {
        m_elements.add(object);
        return null;
    }

    public void clear() {
        m_elements.clear();
    }

    public void ensureCapacity(int capacity) {
        m_elements.ensureCapacity(capacity);
    }

    public Object clone() {
        return new Array(new ArrayList(m_elements));
    }
}
