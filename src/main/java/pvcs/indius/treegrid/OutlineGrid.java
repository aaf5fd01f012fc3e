/*
 * Wraps an IndentedList grid as a subset whose rows come from a ListOutline. It turns outline
 * expand and collapse operations into row-count notifications that carry the size change and the
 * row where it starts.
 */
package pvcs.indius.treegrid;

import pvcs.i18n.I18n;
import pvcs.indius.grid.Grid;
import pvcs.indius.grid.GridSubset;
import pvcs.indius.tree.IndentedList;
import pvcs.indius.tree.ListOutline;
import pvcs.indius.tree.Outline;

public class OutlineGrid extends GridSubset
{
  public OutlineGrid (Grid grid)
  {
    super (grid);
    // A grid without IndentedList is rejected. The message is looked up by this class, which is
    // resolved once and cached in outlineGridClass.
    if (grid instanceof IndentedList)
      setRowsSubset (new ListOutline ((IndentedList) grid));
    else
      throw
          new IllegalArgumentException
              (I18n.getStr
               (outlineGridClass == null ? (outlineGridClass = classForName("pvcs.indius.treegrid.OutlineGrid")) : outlineGridClass, "OG_EXP_NS", "The grid does not support the IndentedList interface"));
  }

  public Outline getOutline ()
  {
    return (Outline) m_rows;
  }

  public void expandAll ()
  {
    Outline outline = getOutline ();
    int qrows0 = outline.size ();
    outline.expandAll ();
    int qrows1 = outline.size ();
    // Example: going from 10 to 25 rows reports notifyRowCountChanged(15, 10). A collapse makes
    // the difference negative.
    m_notifier.notifyRowCountChanged (qrows1 - qrows0, qrows0);
  }

  public void collapseAll ()
  {
    Outline outline = getOutline ();
    int qrows0 = outline.size ();
    outline.collapseAll ();
    int qrows1 = outline.size ();
    m_notifier.notifyRowCountChanged (qrows1 - qrows0, qrows0);
  }

  public void collapseAll (int qlevels)
  {
    Outline outline = getOutline ();
    int qrows0 = outline.size ();
    outline.collapseAll (qlevels);
    int qrows1 = outline.size ();
    m_notifier.notifyRowCountChanged (qrows1 - qrows0, qrows0);
  }

  public int expand (int qrow, boolean yes)
  {
    Outline outline = getOutline ();
    int qexpanded = outline.expand (qrow, yes);
    if (qexpanded > 0)
    {
      // The transaction brackets group the count change with the change of the row itself. Nothing
      // is sent when no rows were added.
      m_notifier.notifyTransaction (true);
      m_notifier.notifyRowCountChanged (qexpanded, qrow + 1);
      m_notifier.notifyRowChanged (qrow);
      m_notifier.notifyTransaction (false);
    }
    return qexpanded;
  }

  public int collapse (int qrow)
  {
    Outline outline = getOutline ();
    int qcollapsed = outline.collapse (qrow);
    if (qcollapsed > 0)
    {
      m_notifier.notifyTransaction (true);
      // Example: collapsing row 3 that removes 5 rows reports -5 rows starting at row 4, then row
      // 3 as changed.
      m_notifier.notifyRowCountChanged (-qcollapsed, qrow + 1);
      m_notifier.notifyRowChanged (qrow);
      m_notifier.notifyTransaction (false);
    }
    return qcollapsed;
  }

  static Class classForName (String className)
  {
    Class theClass = null;
    try
    {
      theClass = Class.forName (className);
    }
    catch (ClassNotFoundException e)
    {
      // A missing class is rethrown as an Error, so callers need no checked-exception handling.
      throw new NoClassDefFoundError (e.getMessage ());
    }
    return theClass;
  }

   // Class variables
  static Class outlineGridClass;
}
