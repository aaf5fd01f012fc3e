// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// a fixed-size sequence view of a float[]; elements are read as Float and written back into the
// array itself (a sort reorders the caller's array).
package com.objectspace.jgl.adapters;

public class FloatArray extends ArrayAdapter {
    private float[] m_array;

    public FloatArray(float[] array) {
        m_array = array;
    }

    public int size() {
        return m_array.length;
    }

    public Object at(int index) {
        return Float.valueOf(m_array[index]);
    }

    public void put(int index, Object object) {
        m_array[index] = ((Number) object).floatValue();
    }

    public Object clone() {
        return new FloatArray(m_array.clone());
    }
}
