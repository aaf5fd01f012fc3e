package pvcs.suite;

import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.util.Vector;

/*
**	This class is used as a predicate for a call to jgl's sort. Its only
**	purpose is to determine whether the first arg is less than the second
**	arg.
*/

public final class EntityTypeDescending implements PvcsEntityBinaryPredicate {

    public boolean execute(Object one, Object two) {
	return execute((PvcsEntity) one, (PvcsEntity) two);
    }

    /**
     * @param one (a PvcsEntity)
     * @param two (a PvcsEntity)
     */
    public boolean execute(PvcsEntity one, PvcsEntity two) {
	PvcsType type1 = one.getType();
	PvcsType type2 = two.getType();

	// Types are still ordered ascending by name; only the order inside one type is descending.
	if (!type1.equals(type2)) {
	    int temp = type1.getName().compareTo(type2.getName());
	    if (temp != 0) {
	        return (temp < 0);
	    }
	}

	// Within one type, the type's own descending predicate gives the order.
	PvcsEntityBinaryPredicate pred = type1.getDescendingPredicate();
	return pred.execute(one, two);	    // pred always returns bool val (<)
    }	// end "<"

    public static void sort(Vector ve) {
	Sorting.sort(new VectorArray(ve), new EntityTypeDescending());
    }

}
