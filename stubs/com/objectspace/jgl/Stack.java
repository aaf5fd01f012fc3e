// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// a last-in first-out stack, backed by java.util.ArrayList.
package com.objectspace.jgl;

import java.util.ArrayList;
import java.util.EmptyStackException;

public class Stack {
    private final ArrayList m_elements = new ArrayList();

    public void push(Object object) {
        m_elements.add(object);
    }

    /** Removes and returns the top element. */
    public Object pop() {
        if (m_elements.isEmpty()) {
            throw new EmptyStackException();
        }
        return m_elements.remove(m_elements.size() - 1);
    }

    public Object top() {
        if (m_elements.isEmpty()) {
            throw new EmptyStackException();
        }
        return m_elements.get(m_elements.size() - 1);
    }

    public int size() {
        return m_elements.size();
    }
}
