// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// a fixed-size sequence view of a char[]; elements are read as Character and written back into the
// array itself (a sort reorders the caller's array).
package com.objectspace.jgl.adapters;

public class CharArray extends ArrayAdapter {
    private char[] m_array;

    public CharArray(char[] array) {
        m_array = array;
    }

    public int size() {
        return m_array.length;
    }

    public Object at(int index) {
        return Character.valueOf(m_array[index]);
    }

    public void put(int index, Object object) {
        m_array[index] = ((Character) object).charValue();
    }

    public Object clone() {
        return new CharArray(m_array.clone());
    }
}
