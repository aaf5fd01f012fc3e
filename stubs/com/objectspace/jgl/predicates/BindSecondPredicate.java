// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// a one-argument test made from a two-argument one by fixing its second argument.
package com.objectspace.jgl.predicates;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.UnaryPredicate;

public class BindSecondPredicate implements UnaryPredicate {
    private final BinaryPredicate m_predicate;
    private final Object m_second;

    public BindSecondPredicate(BinaryPredicate predicate, Object second) {
        m_predicate = predicate;
        m_second = second;
    }

    public boolean execute(Object first) {
        return m_predicate.execute(first, m_second);
    }
}
