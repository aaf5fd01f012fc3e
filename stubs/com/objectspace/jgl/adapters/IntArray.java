// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// a fixed-size sequence view of an int[]; elements are read as Integer and written back into the
// array itself (a sort reorders the caller's array).
package com.objectspace.jgl.adapters;

public class IntArray extends ArrayAdapter {
    private int[] m_array;

    public IntArray(int[] array) {
        m_array = array;
    }

    public int size() {
        return m_array.length;
    }

    public Object at(int index) {
        return Integer.valueOf(m_array[index]);
    }

    public void put(int index, Object object) {
        m_array[index] = ((Number) object).intValue();
    }

    public Object clone() {
        return new IntArray(m_array.clone());
    }
}
