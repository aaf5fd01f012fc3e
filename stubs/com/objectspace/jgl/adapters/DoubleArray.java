// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// a fixed-size sequence view of a double[]; elements are read as Double and written back into the
// array itself (a sort reorders the caller's array).
package com.objectspace.jgl.adapters;

public class DoubleArray extends ArrayAdapter {
    private double[] m_array;

    public DoubleArray(double[] array) {
        m_array = array;
    }

    public int size() {
        return m_array.length;
    }

    public Object at(int index) {
        return Double.valueOf(m_array[index]);
    }

    public void put(int index, Object object) {
        m_array[index] = ((Number) object).doubleValue();
    }

    public Object clone() {
        return new DoubleArray(m_array.clone());
    }
}
