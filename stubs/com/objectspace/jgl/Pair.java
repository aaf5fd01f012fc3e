// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// two objects held together; HashMap iterators return their key/value entries as Pairs.
package com.objectspace.jgl;

import java.io.Serializable;

public class Pair implements Serializable, Cloneable {
    public Object first;
    public Object second;

    public Pair() {
    }

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public boolean equals(Object object) {
        if (!(object instanceof Pair)) {
            return false;
        }
        Pair other = (Pair) object;
        return same(first, other.first) && same(second, other.second);
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public int hashCode() {
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    public String toString() {
        return "Pair( " + first + ", " + second + " )";
    }
}
