// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// a fixed-size sequence view of a byte[]; elements are read as Byte and written back into the
// array itself (a sort reorders the caller's array).
package com.objectspace.jgl.adapters;

public class ByteArray extends ArrayAdapter {
    private byte[] m_array;

    public ByteArray(byte[] array) {
        m_array = array;
    }

    public int size() {
        return m_array.length;
    }

    public Object at(int index) {
        return Byte.valueOf(m_array[index]);
    }

    public void put(int index, Object object) {
        m_array[index] = ((Number) object).byteValue();
    }

    public Object clone() {
        return new ByteArray(m_array.clone());
    }
}
