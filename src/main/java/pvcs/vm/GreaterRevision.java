/*
 * Compares dotted numeric revision strings, where either side may be given as text or as an entity
 * whose name is the revision. The execute overloads all reduce to executeCompare, which decides
 * whether the first revision ranks above the second.
 */
package pvcs.vm;

import java.util.StringTokenizer;

import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityBinaryPredicate;

public final class GreaterRevision
   implements PvcsEntityBinaryPredicate
{
public GreaterRevision()
{
}

public boolean execute(Object e1, Object e2)
{
   // A String first argument makes the second an entity; if neither argument is a String, both are
   // cast to PvcsEntity.
   if (e1 instanceof String) return execute((String)  e1, (PvcsEntity) e2);

   if (e2 instanceof String) return execute((PvcsEntity) e1, (String)  e2);

   return execute((PvcsEntity) e1, (PvcsEntity) e2);
}

public boolean execute(PvcsEntity e1, PvcsEntity e2)
{
   return executeCompare(e1.getName(), e2.getName());
}

public boolean execute(PvcsEntity e1, String e2)
{
   return executeCompare(e1.getName(), e2);
}

public boolean execute(String e1, PvcsEntity e2)
{
   return executeCompare(e1, e2.getName());
}

public boolean executeCompare(String e1, String e2)
{
   StringTokenizer st1   = new StringTokenizer(e1, ".");
   StringTokenizer st2   = new StringTokenizer(e2, ".");
   int             major = 0;
   int             minor = 0;
   boolean         result  = false;

   // Components are compared left to right as integers, so 1.10 against 1.9 gives 10 > 9 and
   // returns true. Any non-numeric component returns false.
   while (st1.hasMoreElements())
   {
      String ver = (String) st1.nextElement();

      try
      {
         major = Integer.parseInt(ver);
      }
      catch (NumberFormatException nfe)
      {
         return false;
      }

      // If e2 runs out first, as in 1.2.1 against 1.2, the result stays false.
      if (!st2.hasMoreElements()) return result;

      ver = (String) st2.nextElement();

      try
      {
         minor = Integer.parseInt(ver);
      }
      catch (NumberFormatException nfe)
      {
         return false;
      }

      if (major != minor)
      {
         result = (major > minor);

         return result;
      }
   }

   // The loop only ends once e1 is exhausted, so equal prefixes give true only when e2 has more
   // parts: 1.2 against 1.2.1 is true, and 1.2 against 1.2 is false.
   if (!st1.hasMoreElements()) result = st2.hasMoreElements();

   return result;
}
}
