// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// maps the elements of one container through the caller's function into another.
package com.objectspace.jgl.algorithms;

import java.util.Enumeration;

import com.objectspace.jgl.Container;
import com.objectspace.jgl.UnaryFunction;

public final class Transforming {
    private Transforming() {
    }

    /** Adds function(element) to the target for every element of the source, in order. */
    public static void transform(Container source, Container target, UnaryFunction function) {
        for (Enumeration e = source.elements(); e.hasMoreElements();) {
            target.add(function.execute(e.nextElement()));
        }
    }
}
