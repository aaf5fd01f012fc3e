package pvcs.suite;

import com.objectspace.jgl.predicates.UnaryOr;

/** *****************************************************************************
 * PvcsEntityUnaryOr is a UnaryPredicate which refelects the logical OR. Users 
 * must supply two UnaryPredicate objects, and PvcsEntityUnaryOr will return 
 * true if and only if at least one argument executed to true.
 */
public class PvcsEntityUnaryOr implements PvcsEntityUnaryPredicate
{
   /** ************************************************************************
    * Constructor.
    * @param   p1
    *    an unary predicate
    * @param   p2
    *    an unary predicate
    */
   public PvcsEntityUnaryOr(PvcsEntityUnaryPredicate p1, 
      PvcsEntityUnaryPredicate p2) 
   { 
      // Evaluation is delegated to the JGL UnaryOr, which receives both predicates as JGL
      // UnaryPredicates.
      m_jglOr = new UnaryOr(p1, p2); 
   }
   
   /** ************************************************************************
    * Constructor.
    * @param   p   an array of unary predicates
    */
   public PvcsEntityUnaryOr(PvcsEntityUnaryPredicate[] p) 
   { m_jglOr = new UnaryOr(p); }
   
   /**
    * Both overloads share the same delegate, so the typed and untyped calls always give the same
    * result.
    */
   public boolean execute(PvcsEntity e)
   { return m_jglOr.execute(e); }
   /**
    * The argument is passed through unchecked, so each wrapped predicate must accept whatever
    * object it receives.
    */
   public boolean execute(Object arg)
   { return m_jglOr.execute(arg); }
   
   private UnaryOr m_jglOr;
}
