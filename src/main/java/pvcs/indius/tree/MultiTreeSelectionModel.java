/*
 * Keeps an ordered list of TreeSelection entries for a tree outline and enforces one of three
 * selection modes whenever entries are added. Every add path funnels into addSelections: single
 * mode keeps only the first entry given, level mode accepts a batch only when canSelectionsBeAdded
 * approves it, and multiple mode appends everything. The first list element serves as the anchor
 * and the last as the lead, and index lookups scan the list in order. An optional Outline, given
 * at construction or through setOutline, has the final say on whether an index may be selected.
 */
package pvcs.indius.tree;

import java.util.Vector;

public class MultiTreeSelectionModel implements TreeSelectionModel
{
   /**
    * Selected TreeSelection entries in insertion order; no duplicate check is made on add, so
    * multiple and level modes can hold the same entry twice.
    */
   protected Vector m_selectionModel = new Vector();
   protected int m_selectionMode;
   /**
    * May be null, in which case the selectability checks against the outline are skipped.
    */
   protected Outline m_outline;

   public MultiTreeSelectionModel()
   {
      this(TREE_SINGLE_SELECT,null);
   }

   public MultiTreeSelectionModel(Outline out)
   {
      this(TREE_SINGLE_SELECT,out);
   }

   /**
    * The mode is stored as given here, without the validation that setSelectionMode applies; with
    * an unrecognised mode, addSelections adds nothing.
    */
   public MultiTreeSelectionModel(int mode, Outline out)
   {
      super();
      m_selectionMode = mode;
      m_outline = out;
   }

   public void setOutline(Outline out)
   {
      m_outline = out;
   }

   /**
    * Wraps the single entry in a one-element vector so that the mode rules in addSelections still
    * apply.
    */
   public void setSelection(TreeSelection selection)
   {
      if ( selection == null )
      {
         clearSelection();
         return;
      }
      Vector items = new Vector();
      items.addElement(selection);
      setSelections(items);
   }

   /**
    * A null vector clears the selection, but an empty non-null vector leaves the current selection
    * untouched.
    */
   public void setSelections(Vector selections)
   {
      if ( (selections != null) && (selections.size() > 0) )
      {
         // Clearing first means level mode compares the new batch only against itself, since
         // canSelectionsBeAdded finds no existing anchor.
         clearSelection();
         addSelections(selections);
      }
      else if ( selections == null )
         clearSelection();
   }

   public void addSelection(TreeSelection selection)
   {
      if ( selection == null )
         return;
      Vector items = new Vector();
      items.addElement(selection);
      addSelections(items);
   }

   public void addSelections(Vector selections)
   {
      if ( ( selections == null ) || ( selections.size() <= 0 ) )
         return;

      // In single mode the old entry is dropped and only element 0 of the batch is kept, so a
      // batch of four leaves a count of one.
      if ( m_selectionMode == TREE_SINGLE_SELECT )
      {
         clearSelection();
         m_selectionModel.addElement(selections.elementAt(0));
      }
      else if ( m_selectionMode == TREE_LEVEL_SELECT )
      {
         // The batch is added whole or not at all: one failing entry rejects every entry.
         if ((selections.size() <= 0) || canSelectionsBeAdded(selections))
         {
            if ( selections.size() > 0 )
            {
               if ( canSelectionsBeAdded(selections) )
               {
                  for ( int j=0; j < selections.size(); j++ )
                     m_selectionModel.addElement(selections.elementAt(j));
               }
            }
         }
      }
      else if ( m_selectionMode == TREE_MULTIPLE_SELECT )
      {
         for ( int j=0; j < selections.size(); j++ )
         {
            m_selectionModel.addElement(selections.elementAt(j));
         }
      }
   }

   public void removeSelection(TreeSelection selection)
   {
      if ( selection == null )
         return;
      m_selectionModel.removeElement(selection);
   }

   /**
    * Removes every entry whose index matches, not just the first; -1 means no index and is
    * ignored.
    */
   public void removeSelectionIndex(int index)
   {
      if ( index == -1 )
         return;
      for ( int j=0; j < m_selectionModel.size(); j++ )
      {
         TreeSelection sel = (TreeSelection) m_selectionModel.elementAt(j);
         // The post-decrement makes the next pass look at position j again, because
         // removeElementAt shifts the following element into it.
         if ( sel.getIndex() == index )
            m_selectionModel.removeElementAt(j--);
      }
   }

   public void removeSelections(Vector selections)
   {
      if ( ( selections == null ) || ( m_selectionModel == null ) || (selections.size() <= 0 ))
         return;
      // canIndexesBeRemoved returns true here, so the batch is removed entry by entry; a subclass
      // that returns false causes the whole selection to be cleared instead.
      if ( ! canIndexesBeRemoved(selections) )
         clearSelection();
      else
      {
         for ( int j=0; j < selections.size(); j++ )
         {
            // removeElement drops only the first element equal to the entry, so a duplicated entry
            // keeps one copy.
            m_selectionModel.removeElement(selections.elementAt(j));
         }
      }
   }

   public int getSelectionIndex()
   {
      if ( ( m_selectionModel == null ) || (m_selectionModel.size() <= 0 ))
         return -1;
      // Uses the oldest entry, the same one getAnchorSelection returns.
      return( ((TreeSelection) m_selectionModel.elementAt(0)).getIndex() );
   }

   public Vector getSelections()
   {
      // Vector.clone is shallow: callers may reorder the returned list freely, but the
      // TreeSelection objects in it are shared with this model.
      return( (Vector) m_selectionModel.clone() );
   }

   public int[] getSelectionIndexes()
   {
      int[] selections = new int[m_selectionModel.size()];
      for ( int j=0; j < selections.length; j++ )
      {
         TreeSelection sel = (TreeSelection) m_selectionModel.elementAt(j);
         selections[j] = sel.getIndex();
      }
      return(selections);
   }

   public int getSelectionCount()
   {
      return( m_selectionModel.size() );
   }

   public boolean isIndexSelected(int index)
   {
      for ( int j=0; j < m_selectionModel.size(); j++ )
      {
         TreeSelection sel = (TreeSelection) m_selectionModel.elementAt(j);
         if ( sel.getIndex() == index )
            return true;
      }
      return false;
   }

   /**
    * Matches by index only, so a different TreeSelection object with the same index counts as
    * selected.
    */
   public boolean isSelected(TreeSelection selection)
   {
      for ( int j=0; j < m_selectionModel.size(); j++ )
      {
         TreeSelection sel = (TreeSelection) m_selectionModel.elementAt(j);
         if ( sel.getIndex() == selection.getIndex() )
            return true;
      }
      return false;
   }

   public boolean isSelected(int index)
   {
      for ( int j=0; j < m_selectionModel.size(); j++ )
      {
         TreeSelection sel = (TreeSelection) m_selectionModel.elementAt(j);
         if ( sel.getIndex() == index )
            return true;
      }
      return false;
   }


   public boolean isSelectionEmpty()
   {
      return( m_selectionModel.size() == 0 );
   }

   public void clearSelection()
   {
      m_selectionModel.removeAllElements();
   }

   /**
    * The lead is the most recently added entry, at the end of the list; -1 when nothing is
    * selected.
    */
   public int getLeadSelectionIndex()
   {
      if ( ( m_selectionModel == null ) || (m_selectionModel.size() <= 0 ))
         return -1;
      int last = m_selectionModel.size() - 1;
      return( ((TreeSelection) m_selectionModel.elementAt(last)).getIndex() );
   }

   public TreeSelection getLeadSelection()
   {
      int last = m_selectionModel.size() -1;
      if ( last >= 0 )
         return( (TreeSelection) m_selectionModel.elementAt(last) );
      return null;
   }

   public TreeSelection getAnchorSelection()
   {
      if ( ( m_selectionModel == null ) || (m_selectionModel.size() <= 0 ))
         return null;
      return( ((TreeSelection) m_selectionModel.elementAt(0)) );
   }

   /**
    * In single mode only the outline is consulted, with false as its second argument; in the other
    * modes the entry is checked as a one-item batch against the current anchor, and that check
    * passes true.
    */
   public boolean isSelectable(TreeSelection selection)
   {
      if ( m_selectionMode == TREE_SINGLE_SELECT )
      {
         if ( (selection != null) && (m_outline != null) )
            return( m_outline.isSelectable(selection.getIndex(),false));
         return true;
      }
      else
      {
         // multiple or level mode
         Vector items = new Vector();
         items.addElement(selection);
         return( canSelectionsBeAdded(items) );
      }
   }


   /**
    * Tests the batch in three steps: the first candidate must share the anchor's level and be its
    * sibling, the first candidate must be selectable in the outline, and every further candidate
    * must share the first candidate's level, be its sibling and be selectable. With an empty model
    * only the last two steps apply, which is why setSelections clears before adding.
    */
   protected boolean canSelectionsBeAdded(Vector selections)
   {
      boolean canAdd = true;

      // get first selection in selection model
      int lastLevel = -1;
      TreePath lastPath = null;
      // Only element 0 serves as the reference, so later entries are never compared with the new
      // batch.
      if ( (m_selectionModel != null) && (m_selectionModel.size() > 0) )
      {
         lastLevel = ((TreeSelection) m_selectionModel.elementAt(0)).getLevel();
         lastPath = ((TreeSelection) m_selectionModel.elementAt(0)).getPath();
      }
      // get current selection

      int curLevel = -1;
      TreePath curPath = null;

      int size = selections.size();
      if ( (selections != null) && (size > 0) )
      {
         curLevel = ((TreeSelection) selections.elementAt(0)).getLevel();
         curPath = ((TreeSelection) selections.elementAt(0)).getPath();

         if ( (lastPath != null) && (lastLevel != -1) )
         {
            if ( lastLevel != curLevel )
               canAdd = false;
            else if ( !lastPath.isSibling(curPath) )
               canAdd = false;
         }
         if ( canAdd && (m_outline != null) )
         {
            // make sure first selection is selectable
            if ( ! m_outline.isSelectable(((TreeSelection) selections.elementAt(0)).getIndex(),true) )
               canAdd = false;
         }
         if ( canAdd )
         {
            // make sure level of current is same as all items
            for ( int j=1; j < size; j++ )
            {
               // Returns at the first failing entry; for entries 2, 3 and 4 of a batch, all are
               // compared with entry 1 and not with each other.
               if ( curLevel != ((TreeSelection) selections.elementAt(j)).getLevel() )
                  return false;
               else
                  if ( ! curPath.isSibling( ((TreeSelection) selections.elementAt(j)).getPath() ) )
                     return false;
               if ( m_outline != null )
               {
                  if ( ! m_outline.isSelectable(((TreeSelection) selections.elementAt(j)).getIndex(),true) )
                     return false;
               }
            }
            return canAdd;
         }
      }
      return canAdd;
   }

   protected boolean canIndexesBeRemoved(Vector indexes)
   {
      return true;
   }

   /**
    * Any value other than the three known modes falls back to single select. The entries already
    * selected are kept even when the new mode would not allow them.
    */
   public void setSelectionMode(int mode)
   {
      // validate mode
      int oldMode = m_selectionMode;
      m_selectionMode = mode;
      if ( (m_selectionMode != TREE_SINGLE_SELECT) && (m_selectionMode != TREE_LEVEL_SELECT) &&
           (m_selectionMode != TREE_MULTIPLE_SELECT) )
      {
         m_selectionMode = TREE_SINGLE_SELECT;
      }
   }

   public int getSelectionMode()
   {
      return m_selectionMode;
   }

   public void selectAll()
   {
      // not supported
   }

   public void invertSelection()
   {
      // not supported
   }

   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      sb.append(getClass().getName()+" [ ");
      sb.append(m_selectionModel.toString()+" ");
      // An unrecognised mode adds no mode name, leaving just the list and the closing bracket.
      switch(m_selectionMode)
      {
         case TREE_SINGLE_SELECT:
         {
            sb.append("TREE_SINGLE_SELECT");
            break;
         }
         case TREE_MULTIPLE_SELECT:
         {
            sb.append("TREE_MULTIPLE_SELECT");
            break;
         }
         case TREE_LEVEL_SELECT:
         {
            sb.append("TREE_LEVEL_SELECT");
            break;
         }
      }
      sb.append("]");
      return(sb.toString());
   }


   /**
    * Exercises the model in its default single mode, so each add call leaves at most one entry and
    * every printed count is zero or one.
    */
   public static void main(String[] args)
   {
      MultiTreeSelectionModel model = new MultiTreeSelectionModel();
      System.out.println("Count: "+model.getSelectionCount());
      Vector selections = new Vector();
      selections.addElement(new TreeSelection(1,1));
      selections.addElement(new TreeSelection(2,1));
      selections.addElement(new TreeSelection(3,1));
      selections.addElement(new TreeSelection(4,1));
      model.addSelections(selections);
      System.out.println("List: "+model);
      System.out.println("Count: "+model.getSelectionCount());
      model.removeSelectionIndex(4);
      model.addSelection(new TreeSelection(2,1));
      model.addSelection(new TreeSelection(3,1));
      model.addSelection(new TreeSelection(5,1));
      System.out.println("List: "+model);
      System.out.println("Count: "+model.getSelectionCount());
      // setSelection clears first and then adds, so afterwards only this entry is held.
      model.setSelection(new TreeSelection(3,1));
      System.out.println("List: "+model);
      System.out.println("Count: "+model.getSelectionCount());

   }
}
