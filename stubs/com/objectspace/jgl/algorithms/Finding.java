// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// searches a container with the caller's predicate.
package com.objectspace.jgl.algorithms;

import java.util.Enumeration;

import com.objectspace.jgl.Container;
import com.objectspace.jgl.UnaryPredicate;

public final class Finding {
    private Finding() {
    }

    /** The first element that satisfies the predicate, or null. */
    public static Object detect(Container container, UnaryPredicate predicate) {
        for (Enumeration e = container.elements(); e.hasMoreElements();) {
            Object element = e.nextElement();
            if (predicate.execute(element)) {
                return element;
            }
        }
        return null;
    }

    /** Whether any element satisfies the predicate. */
    public static boolean some(Container container, UnaryPredicate predicate) {
        for (Enumeration e = container.elements(); e.hasMoreElements();) {
            if (predicate.execute(e.nextElement())) {
                return true;
            }
        }
        return false;
    }
}
