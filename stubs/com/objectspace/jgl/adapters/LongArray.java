// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// a fixed-size sequence view of a long[]; elements are read as Long and written back into the
// array itself (a sort reorders the caller's array).
package com.objectspace.jgl.adapters;

public class LongArray extends ArrayAdapter {
    private long[] m_array;

    public LongArray(long[] array) {
        m_array = array;
    }

    public int size() {
        return m_array.length;
    }

    public Object at(int index) {
        return Long.valueOf(m_array[index]);
    }

    public void put(int index, Object object) {
        m_array[index] = ((Number) object).longValue();
    }

    public Object clone() {
        return new LongArray(m_array.clone());
    }
}
