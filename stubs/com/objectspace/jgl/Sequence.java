// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// a container whose elements are reached by index.
package com.objectspace.jgl;

public interface Sequence extends Container {
    Object at(int index);

    void put(int index, Object object);

    /**
     * Whether an element equals the object. The element's own equals is asked
     * (element.equals(object)), so an element type may match objects of another kind.
     */
    boolean contains(Object object);

    /** Index of the first element that equals the object (asked as for contains), or -1. */
    int indexOf(Object object);
}
