// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// true when any one of the given tests is (stops at the first true).
package com.objectspace.jgl.predicates;

import com.objectspace.jgl.UnaryPredicate;

public class UnaryOr implements UnaryPredicate {
    private final UnaryPredicate[] m_predicates;

    public UnaryOr(UnaryPredicate first, UnaryPredicate second) {
        this(new UnaryPredicate[] { first, second });
    }

    public UnaryOr(UnaryPredicate[] predicates) {
        m_predicates = predicates;
    }

    public boolean execute(Object object) {
        for (int i = 0; i < m_predicates.length; i++) {
            if (m_predicates[i].execute(object)) {
                return true;
            }
        }
        return false;
    }
}
