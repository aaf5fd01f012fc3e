package pvcs.gui;

import java.util.Hashtable;
import java.util.Vector;

import pvcs.util.CachedThread;
import pvcs.util.TreeLock;

/**
 * Works out which menu items are enabled for the current selection, driven by menu sets registered
 * per type name and a set of defaults.
 */
public class PvcsMenuMgr {
  protected Hashtable m_menuSetsByClass = new Hashtable(); // class-name to Vector of PvcsMenuSets
  protected Vector m_alwaysEnable = new Vector();    // PvcsMenuItems
  protected Vector m_singleSelection = new Vector();
  protected Hashtable m_singleSelectionByClass = new Hashtable();

  protected Vector m_menuSets = new Vector();        // PvcsMenuSets - used for default processing (no class processing)
  protected Vector m_allMenuItems = new Vector(100); // PvcsMenuItems

  public void add(PvcsMenuItem menuItem)
  { m_allMenuItems.addElement(menuItem);
  }

  public void removeAll() {
    m_allMenuItems.removeAllElements();
  }

  public void addAlwaysEnable(PvcsMenuItem menuItem)
  { m_alwaysEnable.addElement(menuItem); }
  public void addSingleSelection(PvcsMenuItem menuItem)
  { m_singleSelection.addElement(menuItem); }
  public void addSingleSelectionByType(PvcsMenuItem menuItem, String className)
  { Vector items;
    items = (Vector)m_singleSelectionByClass.get(className);
    if (items == null) {
      items = new Vector();
      items.addElement(menuItem);
      m_singleSelectionByClass.put(className, items);
    } else {
      items.addElement(menuItem);
    }
  }

  public void addMenuSet(PvcsMenuSet menuSet)
  { m_menuSets.addElement(menuSet);
  }

  /**
  * Returns the type name used to look up the menu sets for an object.
  * @return String
  */
  public String getTypeName(Object obj) { return obj.getClass().getName(); }

  public void addMenuSetByType(PvcsMenuSet menuSet, String className)
  { Vector menuSets;
    menuSets = (Vector)m_menuSetsByClass.get(className);
    if (menuSets == null) {
      menuSets = new Vector();
      menuSets.addElement(menuSet);
      m_menuSetsByClass.put(className, menuSets);
    } else {
      menuSets.addElement(menuSet);
    }
  }

  /**
   * Appends vadd to vm and returns vm; when vm is null a clone of vadd is returned, so the set's
   * own vector is never changed by later appends.
   */
  protected Vector addToVector(Vector vm, Vector vadd)
  { if (vm == null) return (Vector)vadd.clone();
    for (int i=0; i<vadd.size(); i++) vm.addElement(vadd.elementAt(i));
    return vm;
  }

  /**
  * @param objs This is really of type Vector(TreeNode)
  */
  public void changeState(Vector objs) {
    // Runs under the tree lock so the selection cannot change while states are computed.
    synchronized (TreeLock.getTreeLock()) {
      CachedThread.checkThread();
      try {
        Vector enabledItems = null;
        Vector disabledItems = null;
        PvcsMenuSet menuSet;
        int i, j;
        Vector menuSets;
        // disable all and enable those that are always available
        setState(m_allMenuItems, false);   // disable
        setState(m_alwaysEnable, true);    // enable

        if (objs == null) return;
        int len = objs.size();
        if (len == 0) return;
        // For a single selection, only the type of the first object picks the menu sets.
        String className = getTypeName(objs.elementAt(0));
        if (len == 1) {
          menuSets = (Vector)m_menuSetsByClass.get(className);
          if (menuSets == null) return;

          for (i=0; i<menuSets.size(); i++) {
            menuSet = (PvcsMenuSet)menuSets.elementAt(i);

            // A set that asks to be disabled has its items collected and disabled again after the
            // loop, so a later set that enables a shared item cannot override the disable.
            if (disableSet(menuSet, objs))
              disabledItems = addToVector(disabledItems, menuSet.getMenuItems());
            else if (enableSet(menuSet, objs))
              setState(menuSet.getMenuItems(), true); // enable
          }

          // update state again to disabled items that may be enabled
          if (disabledItems != null) setState(disabledItems, false);
        } else {
          // disable/enable default items for each class of selected items
          String className2;
          // Each distinct type name is handled once; the map is used only as a set.
          Hashtable classTypes = new Hashtable();
          for (i=0; i<objs.size(); i++) {
            className2 = getTypeName(objs.elementAt(i));
            if (classTypes.get(className2) != null) continue;
            classTypes.put(className2, className2);

            menuSets = (Vector)m_menuSetsByClass.get(className2);
            // A type without registered sets is skipped; later types in the selection are still
            // scanned.
            if (menuSets == null) continue;

            for (j=0; j<menuSets.size(); j++) {
              menuSet = (PvcsMenuSet)menuSets.elementAt(j);

              if (disableSet(menuSet, objs))
                disabledItems = addToVector(disabledItems, menuSet.getMenuItems());
              else if (enableSet(menuSet, objs))
                enabledItems = addToVector(enabledItems, menuSet.getMenuItems());
            }
          }

          // update state again to disabled items that may be enabled
          if (enabledItems != null) setState(enabledItems, true); // enable all
          // Disables are applied after enables, so a disable from any type wins over an enable
          // from another.
          if (disabledItems != null) setState(disabledItems, false); // disable all


          // enable/disable single selection items unique to each class
          classTypes = new Hashtable();
          Vector singleItems = null;
          Vector vItems = null;
          for (i=0; i<objs.size(); i++) {
            className2 = getTypeName(objs.elementAt(i));
            if (classTypes.get(className2) != null) continue;
            classTypes.put(className2, className2);

            vItems = (Vector)m_singleSelectionByClass.get(className2);
            if (vItems != null && vItems.size() > 0) {
              singleItems = new Vector();
              for (j = 0; j < vItems.size(); j++)
                singleItems.addElement(vItems.elementAt(j));
            }
            // singleItems is not reset per type, so a type without its own list disables the list
            // left by an earlier type again.
            if (singleItems != null) setState(singleItems, false); // disable
          }

          // disable single selection items
          setState(m_singleSelection, false); // disable
        }
      } finally {
        // Runs even after the early returns above, so the default sets are applied to any non-null
        // selection, empty included.
        if (objs !=null) {
          // apply the default menu sets regardless of the selected types
          for (int i=0; i<m_menuSets.size(); i++) {
            PvcsMenuSet menuSet = (PvcsMenuSet)m_menuSets.elementAt(i);

            if (disableSet(menuSet, objs))
              setState(menuSet.getMenuItems(), false); // disable
            else if (enableSet(menuSet, objs))
              setState(menuSet.getMenuItems(), true); // enable
          }
        }
        // Pushes the computed states to the items on every exit path, including the early returns.
        updateAllItems();
      }
    }
  }

  protected void setState(Vector set, boolean enabled)
  { for (int i=0; i<set.size(); i++)
      ((PvcsMenuItem)set.elementAt(i)).setEnabled(enabled);
  }

  protected void updateAllItems()
  { for (int i=0; i<m_allMenuItems.size(); i++)
      ((PvcsMenuItem)m_allMenuItems.elementAt(i)).setEnabledState();
  }

  /**
   * If the set throws, its items are treated as disabled.
   */
  private final boolean disableSet(PvcsMenuSet menuSet, Vector objs) {
    boolean disable = true;
    try {
      disable = menuSet.disableSet(objs);
    } catch (Throwable e) {
    }
    return disable;
  }

  /**
   * If the set throws, its items are not enabled.
   */
  private final boolean enableSet(PvcsMenuSet menuSet, Vector objs) {
    boolean enable = false;
    try {
      enable = menuSet.enableSet(objs);
    } catch (Throwable e) {
    }
    return enable;
  }
}
