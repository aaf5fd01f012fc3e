package pvcs.suite;

import java.util.Enumeration;

/** *****************************************************************************
 * PvcsEntityIterator is an Iterator which allows for two-way access to a
 * collection of PvcsEntity.
 */
public interface PvcsEntityIterator extends Enumeration
{
   /**
    * Unlike Enumeration, this interface allows stepping forward and backward and indexed access by
    * position.
    */
   public PvcsEntity get();
   public boolean atBegin();
   public boolean atEnd();
   public void advance();
   public void advance(int i);
   public int index();
   public void retreat();
   public void retreat(int i);
   public void reset();
   public int size();
   public PvcsEntity elementAt(int i);
}
