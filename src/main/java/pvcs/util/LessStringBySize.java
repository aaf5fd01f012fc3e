/*
 * Predicate that is true when the first string is longer than the second; non-String arguments
 * throw ClassCastException.
 */
package pvcs.util;

import com.objectspace.jgl.BinaryPredicate;

public final class
LessStringBySize implements BinaryPredicate
{
    public boolean
    execute(Object t1, Object t2)
    {
        String s1 = (String) t1;
        String s2 = (String) t2;
        return s1.length() > s2.length();
    }
}
