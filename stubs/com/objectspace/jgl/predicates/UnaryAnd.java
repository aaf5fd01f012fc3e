// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// true when every one of the given tests is (stops at the first false).
package com.objectspace.jgl.predicates;

import com.objectspace.jgl.UnaryPredicate;

public class UnaryAnd implements UnaryPredicate {
    private final UnaryPredicate[] m_predicates;

    public UnaryAnd(UnaryPredicate first, UnaryPredicate second) {
        this(new UnaryPredicate[] { first, second });
    }

    public UnaryAnd(UnaryPredicate[] predicates) {
        m_predicates = predicates;
    }

    public boolean execute(Object object) {
        for (int i = 0; i < m_predicates.length; i++) {
            if (!m_predicates[i].execute(object)) {
                return false;
            }
        }
        return true;
    }
}
