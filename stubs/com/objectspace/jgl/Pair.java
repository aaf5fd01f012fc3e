// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// two objects held together; HashMap iterators return their key/value entries as Pairs.
package com.objectspace.jgl;

import java.io.Serializable;

public class Pair implements Serializable, Cloneable {
    public Object first;
    public Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public String toString() {
        return "Pair( " + first + ", " + second + " )";
    }
}
