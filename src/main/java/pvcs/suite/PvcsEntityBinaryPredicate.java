package pvcs.suite;

import com.objectspace.jgl.BinaryPredicate;

/**
 * This interface extends BinaryPredicate for comparing entities.
 */
public interface PvcsEntityBinaryPredicate extends BinaryPredicate {
   /**
    *  Strict Weak ordering
    */
   public boolean execute(PvcsEntity left, PvcsEntity right);
}
