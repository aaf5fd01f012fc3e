// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// what every container offers. Containers are Serializable because the project sends them
// between client and server.
package com.objectspace.jgl;

import java.io.Serializable;
import java.util.Enumeration;

public interface Container extends Serializable, Cloneable {
    int size();

    /** Enumerates the elements (for maps: the values). */
    Enumeration elements();

    /** Iterator at the first element. */
    ForwardIterator start();

    /** Adds an element; returns null when it was added. */
    Object add(Object object);

    void clear();

    Object clone();
}
