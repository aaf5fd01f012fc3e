// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// a set kept sorted by the caller's less-than predicate, backed by java.util.ArrayList. Two
// elements are equal when neither is less than the other. The flag says whether such equal
// elements are allowed, as HashMap's does; where they are not, a non-null result of add means
// "already held".
package com.objectspace.jgl;

import java.util.ArrayList;

public class OrderedSet {
    private final BinaryPredicate m_less;
    private final boolean m_allowEqual;
    final ArrayList m_elements = new ArrayList();

    public OrderedSet(BinaryPredicate less, boolean allowEqual) {
        m_less = less;
        m_allowEqual = allowEqual;
    }

    /**
     * Adds the object in order (after any equal elements) and returns null; when equal
     * elements are not allowed and one is held, adds nothing and returns the one held.
     */
    public Object add(Object object) {
        int low = 0;
        int high = m_elements.size();
        while (low < high) { // first index whose element is greater than object
            int mid = (low + high) >>> 1;
            if (m_less.execute(object, m_elements.get(mid))) {
                high = mid;
            } else {
                low = mid + 1;
            }
        }
        if (!m_allowEqual && low > 0 && !m_less.execute(m_elements.get(low - 1), object)) {
            return m_elements.get(low - 1);
        }
        m_elements.add(low, object);
        return null;
    }

    public OrderedSetIterator begin() {
        return new OrderedSetIterator(this, 0);
    }
}
