package pvcs.util;

public interface Comparison {
    /**
     * Performs a comparison (either &lt;, ==, or &gt;) between two objects.
     * The objects may be of any type.
     *
     * @param left One of the two objects to compare.
     * @param right One of the two objects to compare.
     *
     * @return Negative, zero, or positive integer, as left is less than,
     * equal to, or greater than right.
     */
    public int perform(Object left, Object right);
}
