package pvcs.servlet;

import java.util.Hashtable;
import java.util.Vector;

/**
       Manages the state of menu items based on a given context.
       The context is the number of selected objects and the
       selected object type.
       <p>
       <code>PvcsMenuSet</code> instances are registered either for every
       context using <code>addMenuSet</code> or against an object type
       using <code>addMenuSetByType</code>.  Instances of
       <code>PvcsMenuItem</code> that are always enabled are registered
       using <code>addAlwaysEnable</code>.  Finally use the method
       <code>changeState</code> to set the appropriate state for the
       current selection.
*/
public class PvcsMenuMgr {

    /** keyed by class name, contains Vector of PvcsMenuSet instances */
    protected Hashtable m_menuSetsByClass;

    /** Collection of PvcsMenuItem to be enabled every time */
    protected Vector m_alwaysEnable;

    /** Collection of PvcsMenuItem to enabled when single selection exists */
    protected Vector m_singleSelection;

    /** Collection of PvcsMenuItem to enabled when single selection exists
     * by object type */
    protected Hashtable m_singleSelectionByClass;

    /** Collection of PvcsMenuSet to be used every time */
    protected Vector m_menuSets;

    /** All menu items under this menu collection */
    protected Vector m_allMenuItems;

    /**
      Constructs an instance
     */
    public PvcsMenuMgr() {
        m_menuSetsByClass = new Hashtable();
        m_alwaysEnable = new Vector();
        m_singleSelection = new Vector();
        m_singleSelectionByClass = new Hashtable();
        m_menuSets = new Vector();
        m_allMenuItems = new Vector(100);
    }

    /**
      Adds a PvcsMenuItem to this menu

      @param pvcsMenuItem
     */
    public void add(PvcsMenuItem pvcsMenuItem) {
        m_allMenuItems.addElement(pvcsMenuItem);
    }

    /**
      Removes all PvcsMenuItems from this menu
     */
    public void removeAll() {
        m_allMenuItems.removeAllElements();
    }

    /**
      Adds a PvcsMenuItem that is always enabled
      @param pvcsMenuItem
     */
    public void addAlwaysEnable(PvcsMenuItem pvcsMenuItem) {
        m_alwaysEnable.addElement(pvcsMenuItem);
    }

    /**
       Adds a PvcsMenuItem that is only enabled when there is one object
       selected.

       @param pvcsMenuItem
     */
    public void addSingleSelection(PvcsMenuItem pvcsMenuItem) {
        m_singleSelection.addElement(pvcsMenuItem);
    }

    /**
       Adds a PvcsMenuItem that is only enabled when there is one object
       of the given type selected.

       @param pvcsMenuItem to be enabled
       @param typeName type name of object
     */
    public void addSingleSelectionByType(
            PvcsMenuItem pvcsMenuItem, String typeName) {

        Vector enableByType = (Vector)m_singleSelectionByClass.get(typeName);
        if (enableByType == null) {
            enableByType = new Vector();
            enableByType.addElement(pvcsMenuItem);
            m_singleSelectionByClass.put(typeName, enableByType);
        }
        else
            enableByType.addElement(pvcsMenuItem);
    }

    /**
      Adds valid set of items whose states don't depend on specific
      criteria.

      @param pvcsMenuSet
     */
    public void addMenuSet(PvcsMenuSet pvcsMenuSet) {
        m_menuSets.addElement(pvcsMenuSet);
    }

    /**
       for override
     */
    public String getTypeName(Object selectedObj) {
        return selectedObj.getClass().getName();
    }

    /**
      Adds valid set of items based on the current object type.

      @param pvcsMenuSet
      @param typeName  fully qualified name of object class
     */
    public void addMenuSetByType(PvcsMenuSet pvcsMenuSet, String typeName) {

        Vector menuSetGroup = (Vector)m_menuSetsByClass.get(typeName);
        // first time encountering this type
        if (menuSetGroup == null) {
            menuSetGroup = new Vector();
            menuSetGroup.addElement(pvcsMenuSet);
            m_menuSetsByClass.put(typeName, menuSetGroup);
        }
        else
            menuSetGroup.addElement(pvcsMenuSet);
    }

    /**
       Changes the state of the menu items based on the current type selected.

       @param pvcsHttpSession
       @param selectedCount    number of objects selected of a specific type
       @param topObjectType    object type seen on the front most window
     */
    public synchronized void changeState(
            PvcsHttpSession pvcsHttpSession,
            int selectedCount,
            String topObjectType) {

        try {

            // for enabling based on multiple object selection
            Vector toEnable = null;
            // for disabling based on multiple object selection
            Vector toDisable = null;

            // disable all menuItems
            setState(m_allMenuItems, false);
            // enable this ones always eg 'Refresh'
            setState(m_alwaysEnable, true);

            // decide what to enable/disable based on object count
            switch (selectedCount) {
                // no objects selected so do nothing
                case 0:
                    break;
                    // one object selected
                    // enable items that are valid
                case 1:
                    Vector enableSetsByType = (Vector)m_menuSetsByClass.get(topObjectType);
                    if (enableSetsByType != null) {
                        for (int i = 0; i < enableSetsByType.size(); i++) {
                            PvcsMenuSet menuSet = (PvcsMenuSet)enableSetsByType.
                                elementAt(i);
                            // add these items to the disable collection
                            if (disableSet(pvcsHttpSession, menuSet) == true) {
                                toDisable = addToVector(toDisable, menuSet.
                                        getMenuItems());
                            }
                            // enable these ones based on 'Set' level
                            else
                                if (enableSet(pvcsHttpSession, menuSet) == true) {
                                setState(menuSet.getMenuItems(), true);
                            }
                        }
                        // disable the ones that failed
                        if (toDisable != null)
                            setState(toDisable, false);
                    }
                    break;
                default:
                    // collect the error menus that have to be disabled
                    Hashtable alreadyDone = new Hashtable();
                    // disables those that fail
                    for (int i = 0; i < selectedCount; i++) {
                        // object type based disabling with multiple selection
                        if (alreadyDone.get(topObjectType) == null) {
                            // make sure we only try type per object type
                            alreadyDone.put(topObjectType, topObjectType);
                            // lookup the menu for this object type
                            enableSetsByType = (Vector)m_menuSetsByClass.
                                    get(topObjectType);
                            // are there any menus for this object type
                            if (enableSetsByType == null)
                                break;
                            // disables and enables the validity of the
                            // menu sets
                            for (int j = 0; j < enableSetsByType.size(); j++) {
                                PvcsMenuSet menuSet = (PvcsMenuSet)enableSetsByType.
                                        elementAt(j);
                                // add these items to the disable collection
                                if (disableSet(pvcsHttpSession, menuSet) == true) {
                                    toDisable = addToVector(toDisable, menuSet.
                                            getMenuItems());
                                }
                                // enable these ones based on 'Set' level
                                else
                                    if (enableSet(pvcsHttpSession, menuSet) == true) {
                                    toEnable = addToVector(toEnable, menuSet.
                                            getMenuItems());
                                }
                            }
                        }
                    }
                    // states for menu sets
                    // enable menus that should be enabled
                    if (toEnable != null)
                        setState(toEnable, true);
                    // disable them
                    if (toDisable != null)
                        setState(toDisable, false);
                    // items only valid for a single object selection
                    alreadyDone = new Hashtable();
                    Vector singleDisable = null;
                    for (int i = 0; i < selectedCount; i++) {
                        if (alreadyDone.get(topObjectType) == null) {
                            // make sure we only try type per object type
                            alreadyDone.put(topObjectType, topObjectType);
                            // lookup the menu for this object type
                            Vector enableItems = (Vector)m_singleSelectionByClass.
                                    get(topObjectType);
                            // Items registered for single selection of this type are turned off
                            // because more than one object is selected.
                            if ((enableItems != null) && (enableItems.size() > 0)) {
                                // make sure the disabled list is setup
                                singleDisable = new Vector();
                                for (int j = 0; j < enableItems.size(); j++)
                                    singleDisable.addElement(enableItems.
                                            elementAt(j));
                            }
                            if (singleDisable != null)
                                // don't enable these
                                setState(singleDisable, false);
                        }
                    }
                    // Type-independent single-selection items are also off for a multiple
                    // selection.
                    setState(m_singleSelection, false);
            }
        }
        finally {
            // set the state for the menu set that is independent of
            // all menu specific criteria
            if (selectedCount > 0) {
                for (int i = 0; i < m_menuSets.size(); i++) {
                    PvcsMenuSet menuSet = (PvcsMenuSet)m_menuSets.elementAt(i);
                    // disable these ones based on 'Set' level
                    if (disableSet(pvcsHttpSession, menuSet) == true)
                        setState(menuSet.getMenuItems(), false);
                    // enable these ones based on 'Set' level
                    else
                        if (enableSet(pvcsHttpSession, menuSet) == true)
                        setState(menuSet.getMenuItems(), true);
                }
            }
        }
    }

    /**
       Sets the the enable state for the PvcsMenuItems in the Vector.

       @param vec vector of PvcsMenuItem to disable
       @param enableState  true if enabled
     */
    protected void setState(Vector vec, boolean enableState) {
        for (int i = 0; i < vec.size(); i++)
            ( (PvcsMenuItem)vec.elementAt(i)).setEnabled(enableState);
    }

    /**
       Displays the state of the menu items
     */
    protected void debugState() {
        for (int i = 0; i < m_allMenuItems.size(); i++) {
            PvcsMenuItem pvcsMenuItem = (PvcsMenuItem)m_allMenuItems.elementAt(
                    i);
            System.out.println("menu item: " + pvcsMenuItem.getItemName() + " enabled state=" + pvcsMenuItem.isEnabled());
        }
    }

    /**
       Add the src Vector elements to the dest Vector.

       @param dest the destination
       @param src  the source
     */
    protected Vector addToVector(Vector dest, Vector src) {
        if (dest == null)
            return(Vector)src.clone();
        else {
            for (int j = 0; j < src.size(); j++)
                dest.addElement(src.elementAt(j));
            return dest;
        }
    }

    private final boolean disableSet(PvcsHttpSession session,
            PvcsMenuSet menuSet) {
        // disabled unless the set says otherwise
        boolean disable = true;
        try {
            disable = menuSet.disableSet(session);
        }
        catch (Throwable t) {
        }
        return disable;
    }

    private final boolean enableSet(PvcsHttpSession session,
            PvcsMenuSet pvcsMenuSet) {
        // Any Throwable from the set leaves enable false.
        boolean enable = false;
        try {
            enable = pvcsMenuSet.enableSet(session);
        }
        catch (Throwable t) {
        }
        return enable;
    }
}
