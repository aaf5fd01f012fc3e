// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// true when both objects have the same string.
package com.objectspace.jgl.predicates;

import com.objectspace.jgl.BinaryPredicate;

public class EqualString implements BinaryPredicate {
    public boolean execute(Object first, Object second) {
        return first.toString().equals(second.toString());
    }
}
