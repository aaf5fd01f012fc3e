// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// an iterator over a container's elements (Container.start(), Range).
package com.objectspace.jgl;

public interface ForwardIterator extends InputIterator {
}
