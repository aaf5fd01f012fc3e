// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// sorts a sequence in place with the caller's less-than predicate. A stable merge sort that
// only asks "is b less than a", so a predicate that is not a strict order cannot make it fail.
package com.objectspace.jgl.algorithms;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.Sequence;

public final class Sorting {
    private Sorting() {
    }

    public static void sort(Sequence sequence, BinaryPredicate less) {
        int size = sequence.size();
        Object[] elements = new Object[size];
        for (int i = 0; i < size; i++) {
            elements[i] = sequence.at(i);
        }
        mergeSort(elements, new Object[size], 0, size, less);
        for (int i = 0; i < size; i++) {
            sequence.put(i, elements[i]);
        }
    }

    private static void mergeSort(Object[] a, Object[] work, int from, int to, BinaryPredicate less) {
        if (to - from < 2) {
            return;
        }
        int mid = (from + to) >>> 1;
        mergeSort(a, work, from, mid, less);
        mergeSort(a, work, mid, to, less);
        System.arraycopy(a, from, work, from, to - from);
        int left = from;
        int right = mid;
        for (int i = from; i < to; i++) {
            // Take from the right half only when its element is less: equal elements keep order.
            if (left < mid && (right >= to || !less.execute(work[right], work[left]))) {
                a[i] = work[left++];
            } else {
                a[i] = work[right++];
            }
        }
    }
}
