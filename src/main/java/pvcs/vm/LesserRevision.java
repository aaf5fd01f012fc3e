package pvcs.vm;

import java.util.StringTokenizer;

import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityBinaryPredicate;

/**
 * Returns true if a given revision is less than another revision. 
 * Examples: LesserRevision("1.1.1.1","1.2"); would return true.
 * LesserRevision("1.1.1.1","1.1.1.2"); would return true.
 * LesserRevision("1.2","1.1.1.2"); would return false
 */
public final class LesserRevision implements PvcsEntityBinaryPredicate
{
   /**
    * Generalizes the restrictions of the execute method
    */
   public boolean execute (Object o1, Object o2)
   {
      // A String argument is taken as a revision and the other argument must be an entity; two
      // Strings would fail the cast.
      if (o1 instanceof String)
         return execute ((String)o1, (PvcsEntity) o2);

      if (o2 instanceof String)
         return execute ((PvcsEntity) o1, (String)o2);

      return execute ((PvcsEntity) o1, (PvcsEntity) o2);
   }

   /**
    * Implementation of the <CODE>PvcsEntityBinaryPredicate</CODE> interface.
    *
    * @param revision1 The first revision entity.
    * @param entity2 The second revision entity.
    * @return <CODE>True</CODE> if revision1 lesser, else <CODE>False</CODE>.
    * @see pvcs.suite.PvcsEntityBinaryPredicate
    */
   public boolean execute (PvcsEntity revision1, PvcsEntity entity2)
   {
      return executeCompare (revision1.getName (),entity2.getName ());
   }

   /**
    * Implementation of the <CODE>PvcsEntityBinaryPredicate</CODE> interface.
    *
    * @param entity1 The first revision entity.
    * @param revision2 The second revision.
    * @return <CODE>True</CODE> if revision2 subsequent, else <CODE>False</CODE>.
    * @see pvcs.suite.PvcsEntityBinaryPredicate
    */
   public boolean execute (PvcsEntity entity1,String revision2)
   {
      return executeCompare (entity1.getName (), revision2);
   }

   /**
    * Implementation of the <CODE>PvcsEntityBinaryPredicate</CODE> interface.
    *
    * @param revision1 The first revision.
    * @param entity2 The second revision entity.
    * @return <CODE>True</CODE> if the revision of entity2 is subsequent, else <CODE>False</CODE>.
    * @see pvcs.suite.PvcsEntityBinaryPredicate
    */
   public boolean execute (String revision1,PvcsEntity entity2)
   {
      return executeCompare (revision1 , entity2.getName ());
   }

   /**
    * This method compares two revisions to determine whether the first
    * is less than the second.
    * @param revision1 The revision to be compared to revision2.
    * @param revision2 The second revision.
    * @return <CODE>True</CODE> if revision1 lesser, else <CODE>False</CODE>.
    */
   public boolean executeCompare (String revision1,String revision2)
   {
      // Revisions are compared numerically component by component, so "1.10" is greater than
      // "1.9".
      StringTokenizer tokenizer_name1 = new StringTokenizer (revision1,".");
      StringTokenizer tokenizer_name2 = new StringTokenizer (revision2,".");
      int act_token_name1 =0;
      int act_token_name2 =0;
      boolean rc = false;
      while (tokenizer_name1.hasMoreElements ())
      {
         String number_str_name1 = (String) tokenizer_name1.nextElement ();
         try
         {
            act_token_name1 = Integer.parseInt (number_str_name1);
         }
         catch (NumberFormatException e)
         {
            // Any non-numeric component, such as "*", makes the comparison return false in both
            // directions.
            return false;
         }
         if (tokenizer_name2.hasMoreElements ())
         {
            String number_str_name2 = (String) tokenizer_name2.nextElement ();
            try
            {
               act_token_name2 = Integer.parseInt (number_str_name2);
            }
            catch (NumberFormatException e)
            {
               return false;
            }
         }
         else break;
         if (act_token_name1 != act_token_name2)
         {
            return (act_token_name1 < act_token_name2);
         }
      }
      if (!tokenizer_name1.hasMoreElements ())
         rc = tokenizer_name2.hasMoreElements ();
      return rc;
   }
}
