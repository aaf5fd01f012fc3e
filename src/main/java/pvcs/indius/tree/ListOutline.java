/*
 * Shows a flat IndentedList as a collapsible outline by storing, for each visible row, the list
 * row it displays. The inherited IntVector is that mapping: an outline index is a position in this
 * vector and the value stored there is a list row. Per-row queries translate the index and pass
 * the call to the list, while expand, collapse and the expandAll/collapseAll variants rebuild or
 * splice the mapping. isCollapsed and expand read a gap between neighbouring stored values as
 * hidden rows, so the mapping has to stay in ascending list order.
 */
package pvcs.indius.tree;

import java.awt.Image;

import pvcs.util.IntVector;

public class ListOutline extends IntVector implements Outline
{
   /**
    * The backing list; every value stored in this vector is a row number into it.
    */
   IndentedList m_list;

   public ListOutline(IndentedList list)
   {
      super();
      m_list = list;
      // Starts fully expanded, so a 5-row list maps indexes 0..4 to rows 0..4.
      expandAll();
   }

   public int getIndentLevel(int index)
   {
      int item = elementAt(index);
      return m_list.getIndentLevel(item);
   }

   public Image getImage(int index, boolean expanded)
   {
      int item = elementAt(index);
      return m_list.getImage(item, expanded);
   }

   public boolean isSelectable(int index, boolean asChild)
   {
      int item = elementAt(index);
      return m_list.isSelectable(item, asChild);
   }

   public Object getItem(int index)
   {
      int item = elementAt(index);
      return m_list.getItem(item);
   }

   /**
    * Linear search by equals over the list items behind the visible rows; returns the first match,
    * or -1 for null or an item that is not currently visible.
    */
   public int indexOfItem(Object item)
   {
      int row = -1;
      if (item == null)
      {
         return row;
      }
      for (int j = 0; j < size(); j++)
      {
         int item1 = elementAt(j);
         if (item.equals(m_list.getItem(item1)))
         {
            row = j;
            break;
         }
      }
      return row;
   }

   public String getItemString(int index)
   {
      int item = elementAt(index);
      return m_list.getItem(item).toString();
   }

   /**
    * Walks upward to the nearest visible row with a smaller indent; top-level rows get -1.
    */
   public int getParent(int index)
   {
      int pLevel = getIndentLevel(index);
      for ( int j=index-1; j >= 0; j-- )
      {
         int level = getIndentLevel(j);
         if ( level < pLevel )
         {
            return j;
         }
      }
      return -1;
   }

   /**
    * Scans downward and skips deeper rows: a later row at the same level is a following sibling
    * (false), while a shallower row or the end means there is none (true).
    */
   public boolean isLastChild(int index)
   {
      int level = getIndentLevel(index);
      for ( int j=index+1; j < size(); j++ )
      {
         int nLevel = getIndentLevel(j);
         if ( nLevel == level )
         {
            return false;
         }
         else if ( nLevel < level )
         {
            return true;
         }
      }
      return true;
   }

   /**
    * Climbs the parent chain from parentRow until it meets a row at ancestorLevel; returns -1 if
    * the chain ends or jumps past that level, for example from level 3 to 1 when level 2 is asked
    * for.
    */
   public int getAncestor(int ancestorLevel, int parentRow)
   {
      while (true)
      {
         int row = getParent(parentRow);
         if ( row == -1 )
         {
            return -1;
         }
         int level = getIndentLevel(row);
         if ( level == ancestorLevel )
         {
            return row;
         }
         else if ( level < ancestorLevel )
         {
            return -1;
         }
         else
         {
            parentRow = row;
         }
      }
   }

   /**
    * Looks at the list, not the visible rows, so a collapsed row still reports children when the
    * next list row is deeper; a dynamic list can also report children it has not loaded yet.
    */
   public boolean hasChildren(int index)
   {
      int item = elementAt(index);
      if (item < m_list.getRows() - 1)
      {
         int level = m_list.getIndentLevel(item);
         int nextLevel = m_list.getIndentLevel(item + 1);
         if (nextLevel > level)
         {
            return true;
         }
      }
      if (m_list instanceof DynamicIndentedList)
      {
         return ((DynamicIndentedList) m_list).loadChildrenRequired(item);
      }
      return false;
   }

   public void expandAll()
   {
      removeAllElements();
      int size = m_list.getRows();
      for (int j = 0; j < size; j++)
      {
         addElement(j);
      }
   }

   /**
    * Keeps only rows no deeper than the last kept row, so levels 0,1,1,0,2 keep rows 0 and 3;
    * starting at Short.MAX_VALUE means the first row is always kept.
    */
   public void collapseAll()
   {
      removeAllElements();
      int level1 = Short.MAX_VALUE;
      int size = m_list.getRows();
      for (int j = 0; j < size; j++)
      {
         int level2 = m_list.getIndentLevel(j);
         if (level2 <= level1)
         {
            addElement(j);
            level1 = level2;
         }
      }
   }

   /**
    * Keeps every list row at or above the given level; level 1 hides level 2 and everything
    * deeper.
    */
   public void collapseAll(int level)
   {
      removeAllElements();
      int size = m_list.getRows();
      for (int j = 0; j < size; j++)
      {
         int level2 = m_list.getIndentLevel(j);
         if (level2 <= level)
         {
            addElement(j);
         }
      }
   }

   /**
    * Collapsed when a dynamic list still has to load children, when the next visible value skips
    * list rows (row 4 followed by 9), or when the list shows no direct children; the last visible
    * row counts as collapsed when hidden list rows follow it.
    */
   public boolean isCollapsed(int index)
   {
      int row = elementAt(index);
      if (m_list instanceof DynamicIndentedList)
      {
         if (((DynamicIndentedList) m_list).loadChildrenRequired(row))
         {
            return true;
         }
      }
      if (index < size() - 1)
      {
         if ( (elementAt(index + 1) > row + 1) ||
              (getListChildCount(row) == 0) )
         {
            return true;
         }
      }
      else if ((row < m_list.getRows() - 1) ||
               (getListChildCount(row) == 0) )
      {
         return true;
      }
      return false;
   }

   public int expand(int index, boolean recursive)
   {
      // Loading first shifts later stored rows, so row2 below is read from the mapping after that
      // shift.
      loadChildren(elementAt(index));
      IntVector items = new IntVector(10);
      int row1 = elementAt(index) + 1;
      int row2;
      // The hidden range runs from this row to just before the next visible row, or to the end of
      // the list.
      if (index < size() - 1)
      {
         row2 = elementAt(index + 1) - 1;
      }
      else
      {
         row2 = m_list.getRows() - 1;
      }
      int level = m_list.getIndentLevel(elementAt(index)) + 1;
      for (int j = row1; j <= row2; j++)
      {
         // Recursive mode takes every hidden row and widens the range by whatever each one loads;
         // otherwise only rows one level deeper are taken. Row 4 at level 1 with the next visible
         // row 9 and rows 5..8 at levels 2,3,2,3 inserts 5 and 7.
         if (recursive)
         {
            items.addElement(j);
            row2 += loadChildren(j);
         }
         else if (m_list.getIndentLevel(j) == level)
         {
            items.addElement(j);
         }
      }
      int size = items.size();
      if (size == 0)
      {
         return 0;
      }
      insertVectorAt(items, index + 1);
      return size;
   }

   /**
    * Removes the run of deeper visible rows directly after index and returns their number; levels
    * 1,2,2,1 from index 0 remove indexes 1 and 2 and return 2.
    */
   public int collapse(int index)
   {
      int parent_level = getIndentLevel(index);
      int first_child = index + 1;
      int last_child = index;

      int rowCount = size();
      for (int j = first_child; j < rowCount; j++)
      {
         if ( getIndentLevel(j) > parent_level )
         {
            last_child = j;
         }
         else
         {
            break;
         }
      }
      if ( last_child < first_child )
      {
         return 0;
      }
      else
      {
         removeElements(first_child, last_child);
      }
      return (last_child - first_child + 1);
   }

   public boolean isInSync(int item)
   {
      return !((DynamicIndentedList) m_list).resyncChildrenRequired(elementAt(item));
   }

   /**
    * Takes a list row, not an outline index, and looks it up by value; a row that is not visible
    * is ignored.
    */
   public void expandAll(int row)
   {
      IntVector childRows = new IntVector();
      int parentIndex = indexOf(row);

      if ( parentIndex == -1 )
      {
         // WARNING: parent row requested is not available for expand
         return;
      }

      // Descendants are counted before expanding so the shift of later rows can be worked out
      // afterwards.
      int listChildCount = getListChildCountRecursive(row);

      collapse(parentIndex);

      for ( int j=0; j < size(); j++ )
      {
         childRows.addElement(elementAt(j));
      }
      removeAllElements();

      // The count returned is treated as the number of list rows now under row, and difference as
      // the number of rows added below it.
      int expandCount = m_list.expandAll(row);
      int expandSize = expandCount + childRows.size();
      int difference = expandCount - listChildCount;

      // Parent row 3 at index 1 with 2 descendants and a returned count of 5 gives difference 3:
      // later values rise by 3, then rows 4..8 are inserted at indexes 2..6.
      for ( int j=parentIndex + 1; j < childRows.size(); j++ )
      {
         int value = childRows.elementAt(j);
         childRows.setElementAt(value+difference, j);
      }
      for ( int j=0; j < childRows.size(); j++ )
      {
         addElement(childRows.elementAt(j));
      }

      int value = childRows.elementAt(parentIndex)+1;

      for ( int j=parentIndex+1; j < parentIndex+expandCount+1; j++ )
      {
         insertElementAt(value,j);
         value++;
      }
   }

   /**
    * Asks a dynamic list to load or resync an item's children, then shifts every stored row after
    * item by the number loaded so each still names the same entry; returns that number, or 0 when
    * nothing was loaded.
    */
   protected int loadChildren(int item)
   {
      if (!(m_list instanceof DynamicIndentedList))
      {
         return 0;
      }
      DynamicIndentedList dm_list = (DynamicIndentedList) m_list;
      if (dm_list.loadChildrenRequired(item) || dm_list.resyncChildrenRequired(item))
      {
         int children = dm_list.loadChildren(item);
         if (children == 0)
         {
            return children;
         }
         int size = size();
         for (int j = 0; j < size; j++)
         {
            int row = elementAt(j);
            if (row > item)
            {
               setElementAt(row + children, j);
            }
         }
         return children;
      }
      return 0;
   }

   /**
    * Counts the run of visible rows right after row that are exactly one level deeper, stopping at
    * the first row at or above the parent or more than one level deeper.
    */
   protected int getChildCount(int row)
   {
      int parentLevel = m_list.getIndentLevel(elementAt(row));
      int children = 0;
      for (int j = row + 1; j < size(); j++)
      {
         int level = m_list.getIndentLevel(elementAt(j));
         if ( level <= parentLevel || level > parentLevel + 1 )
         {
            break;
         }
         children++;
      }
      return children;
   }

   /**
    * Same count, taken over list rows instead of visible rows.
    */
   protected int getListChildCount(int row)
   {
      int parentLevel = m_list.getIndentLevel(row);
      int children = 0;
      for (int j = row + 1; j < m_list.getRows(); j++)
      {
         int level = m_list.getIndentLevel(j);
         if ( level <= parentLevel || level > parentLevel + 1 )
         {
            break;
         }
         children++;
      }
      return children;
   }

   /**
    * Counts all deeper list rows that follow, which is every descendant, stopping at the first row
    * at or above row's level.
    */
   protected int getListChildCountRecursive(int row)
   {
      int parentLevel = m_list.getIndentLevel(row);
      int children = 0;
      for (int j = row + 1; j < m_list.getRows(); j++)
      {
         int level = m_list.getIndentLevel(j);
         if ( level > parentLevel )
         {
            children++;
         }
         else
         {
            break;
         }
      }
      return children;
   }

   /**
    * Debug dump of the index-to-row mapping, followed by every list item.
    */
   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      sb.append("\n\n** Outline: size = " + size());
      for ( int j=0; j < size(); j++ )
      {
         int item = elementAt(j);
         sb.append("\nrow#"+j+" = item#"+item);
      }
      sb.append("\n\n** list size = " + m_list.getRows());
      for ( int j=0; j < m_list.getRows(); j++ )
      {
         String item = (String) m_list.getItem(j);
         sb.append("\nitem#"+j+"="+item);
      }
      sb.append("\n\n");
      return( sb.toString() );
   }
}
