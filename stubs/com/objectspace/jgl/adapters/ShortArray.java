// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// a fixed-size sequence view of a short[]; elements are read as Short and written back into the
// array itself (a sort reorders the caller's array).
package com.objectspace.jgl.adapters;

public class ShortArray extends ArrayAdapter {
    private short[] m_array;

    public ShortArray(short[] array) {
        m_array = array;
    }

    public int size() {
        return m_array.length;
    }

    public Object at(int index) {
        return Short.valueOf(m_array[index]);
    }

    public void put(int index, Object object) {
        m_array[index] = ((Number) object).shortValue();
    }

    public Object clone() {
        return new ShortArray(m_array.clone());
    }
}
