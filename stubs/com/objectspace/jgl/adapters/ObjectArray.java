// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// a fixed-size sequence view of an Object[]; elements are written back into the
// array itself (a sort reorders the caller's array).
package com.objectspace.jgl.adapters;

public class ObjectArray extends ArrayAdapter {
    private Object[] m_array;

    public ObjectArray(Object[] array) {
        m_array = array;
    }

    public int size() {
        return m_array.length;
    }

    public Object at(int index) {
        return m_array[index];
    }

    public void put(int index, Object object) {
        m_array[index] = object;
    }

    public Object clone() {
        return new ObjectArray(m_array.clone());
    }
}
