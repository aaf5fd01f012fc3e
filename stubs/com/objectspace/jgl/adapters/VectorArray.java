// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// a sequence view of a java.util.Vector. Changes (a sort, an add) go to the Vector itself.
package com.objectspace.jgl.adapters;

import java.util.Vector;

public class VectorArray extends ArrayAdapter {
    private Vector m_vector;

    public VectorArray() {
        this(new Vector());
    }

    public VectorArray(Vector vector) {
        m_vector = vector;
    }

    public int size() {
        return m_vector.size();
    }

    public Object at(int index) {
        return m_vector.elementAt(index);
    }

    public void put(int index, Object object) {
        m_vector.setElementAt(object, index);
    }

    public Object add(Object object) {
        m_vector.addElement(object);
        return null;
    }

    public void clear() {
        m_vector.removeAllElements();
    }

    public java.util.Enumeration elements() {
        return m_vector.elements();
    }

    public Object clone() {
        return new VectorArray((Vector) m_vector.clone());
    }
}
