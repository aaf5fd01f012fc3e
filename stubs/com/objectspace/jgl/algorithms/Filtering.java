// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// picks the elements of a container that satisfy the caller's predicate.
package com.objectspace.jgl.algorithms;

import java.util.Enumeration;

import com.objectspace.jgl.Container;
import com.objectspace.jgl.UnaryPredicate;

public final class Filtering {
    private Filtering() {
    }

    /**
     * A new container of the same kind holding, in order, the elements that satisfy the
     * predicate; the given container is left as it is.
     */
    public static <C extends Container> C select(C container, UnaryPredicate predicate) {
        C result = (C) container.clone();
        result.clear();
        for (Enumeration e = container.elements(); e.hasMoreElements();) {
            Object element = e.nextElement();
            if (predicate.execute(element)) {
                result.add(element);
            }
        }
        return result;
    }
}
