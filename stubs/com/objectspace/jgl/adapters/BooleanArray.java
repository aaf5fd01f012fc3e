// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// a fixed-size sequence view of a boolean[]; elements are read as Boolean and written back into the
// array itself (a sort reorders the caller's array).
package com.objectspace.jgl.adapters;

public class BooleanArray extends ArrayAdapter {
    private boolean[] m_array;

    public BooleanArray(boolean[] array) {
        m_array = array;
    }

    public int size() {
        return m_array.length;
    }

    public Object at(int index) {
        return Boolean.valueOf(m_array[index]);
    }

    public void put(int index, Object object) {
        m_array[index] = ((Boolean) object).booleanValue();
    }

    public Object clone() {
        return new BooleanArray(m_array.clone());
    }
}
