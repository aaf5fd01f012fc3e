// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// an iterator that reads a container front to back. Unlike an Enumeration it can look at the
// current element (get) without moving on (advance).
package com.objectspace.jgl;

import java.util.Enumeration;

public interface InputIterator extends Enumeration, Cloneable {
    boolean atBegin();

    boolean atEnd();

    /** The element at the current position. */
    Object get();

    void advance();

    void advance(int n);

    Object clone();

    boolean isCompatibleWith(InputIterator iterator);
}
