/*
 * Orders strings case-insensitively: execute returns true only when the first string sorts
 * strictly before the second.
 */
package pvcs.vm.vmgui;

import com.objectspace.jgl.BinaryPredicate;

import pvcs.util.FastString;

// Compare function to ignore the case

class CompareStringPredicate implements BinaryPredicate
{
    public boolean execute(Object o1, Object o2)
    {
        int i = FastString.compareToIgnoreCase((String)o1, (String)o2);
        return (i < 0);
    }
}
