// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// a function of one object, used by the transforming and applying algorithms.
package com.objectspace.jgl;

public interface UnaryFunction {
    Object execute(Object object);
}
