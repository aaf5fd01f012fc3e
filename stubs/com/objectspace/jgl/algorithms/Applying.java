// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// calls the caller's function on every element of a container.
package com.objectspace.jgl.algorithms;

import java.util.Enumeration;

import com.objectspace.jgl.Container;
import com.objectspace.jgl.UnaryFunction;

public final class Applying {
    private Applying() {
    }

    /** Calls the function on each element in order; returns the function. */
    public static UnaryFunction forEach(Container container, UnaryFunction function) {
        for (Enumeration e = container.elements(); e.hasMoreElements();) {
            function.execute(e.nextElement());
        }
        return function;
    }
}
