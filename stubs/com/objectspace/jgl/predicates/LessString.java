// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// true when the first object's string comes before the second's (String.compareTo).
package com.objectspace.jgl.predicates;

import com.objectspace.jgl.BinaryPredicate;

public class LessString implements BinaryPredicate {
    public boolean execute(Object first, Object second) {
        return first.toString().compareTo(second.toString()) < 0;
    }
}
