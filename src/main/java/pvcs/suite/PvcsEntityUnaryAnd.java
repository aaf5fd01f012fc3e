package pvcs.suite;

import com.objectspace.jgl.predicates.UnaryAnd;

/** *****************************************************************************
 * PvcsEntityUnaryAnd is a UnaryPredicate which refelects the logical AND. 
 * Users must supply two UnaryPredicate objects, and PvcsEntityUnaryAnd will 
 * return true if and only if both arguments execute to true.
 */
public class PvcsEntityUnaryAnd implements PvcsEntityUnaryPredicate
{
   /** ************************************************************************
    * Constructor.
    * @param   p1
    *    an unary predicate
    * @param   p2
    *    an unary predicate
    */
   public PvcsEntityUnaryAnd(PvcsEntityUnaryPredicate p1, 
      PvcsEntityUnaryPredicate p2) 
   { 
      // Evaluation is delegated to the JGL UnaryAnd, which receives both predicates as JGL
      // UnaryPredicates.
      m_jglAnd = new UnaryAnd(p1, p2); 
   }
   
   /** ************************************************************************
    * Constructor.
    * @param   p
    *    an array of unary predicates
    */
   public PvcsEntityUnaryAnd(PvcsEntityUnaryPredicate[] p) 
   { m_jglAnd = new UnaryAnd(p); }
   
   /**
    * Both overloads share the same delegate, so the typed and untyped calls always give the same
    * result.
    */
   public boolean execute(PvcsEntity e)
   { return m_jglAnd.execute(e); }
   /**
    * The argument is passed through unchecked, so each wrapped predicate must accept whatever
    * object it receives.
    */
   public boolean execute(Object arg)
   { return m_jglAnd.execute(arg); }
   
   private UnaryAnd m_jglAnd;
}
