// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// an input iterator that can also replace the element at its position.
package com.objectspace.jgl;

public interface ForwardIterator extends InputIterator {
    void put(Object object);
}
