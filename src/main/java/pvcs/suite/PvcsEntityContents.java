/*
 * Declares access to an entity's children by count, index and enumeration, with a sync flag. It
 * also declares setters for a filter, an ordering, a custom sort and a range that shape which
 * children are seen.
 */
package pvcs.suite;

import java.util.Enumeration;

/**
 * This interface represents a PvcsEntity's contents.
 * 
 */
public interface PvcsEntityContents
{
   public PvcsEntity getEntity();
   
   public boolean hasChildren();
   
   public int getChildCount();
   
   public Object getChildAt(int index);
   
   public Enumeration getChildren();

   public boolean isInSync();
      
   public void setFilter(PvcsEntityUnaryPredicate filter);
   
   public void setOrderBy(PvcsEntityBinaryPredicate orderby);

   public void setCustomSort(PvcsCustomSort customSort);
   
   public void setRange(PvcsEntityRange range);
   
   /**
    * This takes a start index and an end index, unlike setRange, which takes a PvcsEntityRange.
    */
   public void ensureRange(int startIndex, int endIndex);
}
