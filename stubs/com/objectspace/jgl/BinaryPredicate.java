// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// a test on two objects, used by the project's sorting and ordering code.
package com.objectspace.jgl;

public interface BinaryPredicate {
    boolean execute(Object first, Object second);
}
