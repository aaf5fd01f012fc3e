// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// a test on one object, used by the filtering and finding algorithms.
package com.objectspace.jgl;

public interface UnaryPredicate {
    boolean execute(Object object);
}
