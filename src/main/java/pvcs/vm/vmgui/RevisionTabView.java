/*
 * Builds a three-tab panel that shows the revisions, version labels and promotion groups of one
 * versioned item, each tab a grid view in its own layout container. Only the selected tab's view
 * holds the item: setVersionedItem sets the others to null, and tabClick loads a view whose item
 * is null. The promotion groups tab is shown or hidden by whether the promotion model is active,
 * until setTabVisibility takes over. Tab keys in the views pass through focusChangeEvents, where
 * Ctrl-Tab cycles the visible tabs. Focus reaching the panel is sent on to the selected view.
 */
package pvcs.vm.vmgui;

import java.awt.Component;
import java.awt.Container;
import java.awt.SystemColor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.NoSuchElementException;
import java.util.Vector;

import pvcs.exception.PvcsSecurityException;
import pvcs.gui.PvcsItemView;
import pvcs.gui.PvcsKeyListener14;
import pvcs.gui.PvcsSettings;
import pvcs.gui.PvcsViewListenable;
import pvcs.gui.PvcsViewListener;
import pvcs.i18n.I18n;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.IndiusBorder;
import pvcs.indius.common.TabView;
import pvcs.util.JreVersion;
import pvcs.util.WhichOS;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.param.VmNoSuchRevisionException;

public class RevisionTabView 
     extends TabView 
     implements PvcsKeyListener14, PvcsViewListenable, PvcsItemView, FocusListener
     {
     /**
      * Holds the name of the tabClick method and is passed to addTarget in the constructor to
      * register tab selection.
      */
     public static final String TAB_SELECTED = "tabClick";

     /**
      * These indices match the order of the addTab calls in initTabs. Hiding a tab does not
      * renumber them, since visibility is queried by the same index.
      */
     public static final int REVISIONS_TAB = 0;
     public static final int LABELS_TAB = 1;
     public static final int PROMO_GROUPS_TAB = 2;
        
     protected VmVersionedItem m_versionedFile;
     /**
      * Revision the revisions grid opens at, from getDefaultRevision. It is null when the item is
      * null or has neither a default revision nor a tip.
      */
     protected String m_defaultRev;
     
     protected RevisionGridView m_revisionsView;
     protected RevisionLabelGridView m_labelsView;
     protected RevisionPromoGroupGridView m_promoGroupsView;
     
     /**
      * Cleared by setTabVisibility, after which setVersionedItem no longer shows or hides the
      * promotion groups tab.
      */
     protected boolean m_checkForPromotionGroups = true;
     /**
      * When true, popup menus and global F1 help are turned off in all three views.
      */
     protected boolean m_isInDialog;
     
     /**
       * Constructs view for revisions, labels and promotion groups of a given PVCS
       * versionedItem.
      */
     public RevisionTabView(VmVersionedItem versionedItem, 
                            boolean tabsOnLeft,
                            boolean isInDialog) 
        {
        super();
        
        m_isInDialog = isInDialog;
        
        setFont(PvcsSettings.getTabFont(), PvcsSettings.getTabSelectedFont());
        setColor(SystemColor.control, SystemColor.control);
        setTabOrientation(tabsOnLeft);

        // m_frameWidth is inherited from TabView and is set before any tab is added.
        m_frameWidth = 2;

        // Tab selection calls tabClick on this object, the method named by TAB_SELECTED.
        addTarget(this, TAB_SELECTED);
        
        // tab to next tab when focus is in view component
        initTabs(versionedItem);
        
        // Focus forwarding to the selected tab's view is wired only on a 1.4 runtime.
        // selectNextTab and selectPreviousTab use the same check before calling focusGained
        // directly.
        if (JreVersion.isJRE14X())
        {
            // pass focus on to the view of the selected tab
            addFocusListener(this);
        }
        }
        
    /**
      * Initializes tabs and views in tabs
      * PRECONDITION: versionedItem may be null.
      * POST CONDITION: set Panel components and properties based on versionedItem
      */    
    public void initTabs(VmVersionedItem versionedItem)
    {
        m_versionedFile = versionedItem;
        // Must follow the assignment above, because it is derived from m_versionedFile.
        m_defaultRev = getDefaultRevision(m_versionedFile);
        
        //////////////////////////////////////////////////////////////////////////////
        // Revision View
        //////////////////////////////////////////////////////////////////////////////
        m_revisionsView = new RevisionGridView();
        m_revisionsView.setF1GlobalHelpActive(!m_isInDialog);
        m_revisionsView.setPopupEnabled(!m_isInDialog);
        // Only the revisions view gets the item at build time. The label and promotion views start
        // with null and are loaded by tabClick or setVersionedItem.
        m_revisionsView.setEntity(m_versionedFile, m_defaultRev);
        
        ILayoutContainer container = new ILayoutContainer();
        ILayout layout = new ILayout(container);
        // All three tabs use this single-column layout, where the grid fills the remaining width
        // and height inside a thin lowered border.
        layout.setColumnWidth(0, 100, ILayout.REMAINING);
        layout.add(0, 0, 10, ILayout.REMAINING, m_revisionsView, IndiusBorder.loweredThin());
        
        // Add Tab key listeners    
        addContainerKeyListener(m_revisionsView);
            
        //////////////////////////////////////////////////////////////////////////////
        // Label View
        //////////////////////////////////////////////////////////////////////////////
        m_labelsView = new RevisionLabelGridView();
        m_labelsView.setF1GlobalHelpActive(!m_isInDialog);
        m_labelsView.setPopupEnabled(!m_isInDialog);
        m_labelsView.setVersionedItem(null);
        
        ILayoutContainer container2 = new ILayoutContainer();
        ILayout layout2 = new ILayout(container2);
        layout2.setColumnWidth(0, 100, ILayout.REMAINING);
        layout2.add(0, 0, 10, ILayout.REMAINING, m_labelsView, IndiusBorder.loweredThin());
        
        // Add Tab key listeners    
        addContainerKeyListener(m_labelsView);
        
             //////////////////////////////////////////////////////////////////////////////
             // Promotion Group View
             //////////////////////////////////////////////////////////////////////////////
             m_promoGroupsView = new RevisionPromoGroupGridView();
             m_promoGroupsView.setF1GlobalHelpActive(!m_isInDialog);
             m_promoGroupsView.setPopupEnabled(!m_isInDialog);
             m_promoGroupsView.setVersionedItem(null);
        
             ILayoutContainer container3 = new ILayoutContainer();
             ILayout layout3 = new ILayout(container3);
             layout3.setColumnWidth(0, 100, ILayout.REMAINING);
             layout3.add(0, 0, 10, ILayout.REMAINING, m_promoGroupsView, IndiusBorder.loweredThin());
        
             // Add Tab key listeners    
             addContainerKeyListener(m_promoGroupsView);
             
             //////////////////////////////////////////////////////////////////////////////
             // Build tabbed panes.
             //////////////////////////////////////////////////////////////////////////////
             addTab(I18n.getStr(this, "REVISIONS_TAB", "Revisions"), container);
             addTab(I18n.getStr(this, "LABELS_TAB", "Version Labels"), container2);
             addTab(I18n.getStr(this, "PROMO_GROUPS_TAB", "Promotion Groups"), container3);
             
             // The tabs were added in the order REVISIONS_TAB, LABELS_TAB, PROMO_GROUPS_TAB. With
             // a null item the promotion tab stays visible; otherwise it is hidden at once when
             // the promotion model is inactive.
             if (versionedItem != null && !VmGuiPromotionModelReader.isPromotionModelActive())
             {
                 setTabVisible(PROMO_GROUPS_TAB, false);    
             }
        }
    
    /** Set parent versionedItem for this view */
    public void setVersionedItem(VmVersionedItem versionedItem)
        {
        m_versionedFile = versionedItem;
        m_defaultRev = getDefaultRevision(m_versionedFile);
        
        int tabIndex = getTabIndex();
        // Taken before anything changes. If the promotion tab is selected while the model is
        // inactive, tabIndex drops to LABELS_TAB so the labels view is loaded, and the selection
        // is moved there further down.
        boolean tabSelected = (tabIndex == PROMO_GROUPS_TAB);
        boolean licenseEnabled = true;
        
        if(m_checkForPromotionGroups)
        {
            // Check whether the promotion model is active.
            licenseEnabled = VmGuiPromotionModelReader.isPromotionModelActive();
            if(!licenseEnabled)
            {
                if(tabSelected)
                {
                    tabIndex--;    
                }
                
            }
        }
        
        // Only the view for the effective tab gets the item. The other two are set to null so no
        // data from a previous item stays, and tabClick reloads them when their tab is opened. An
        // index that matches no case leaves all three views as they were.
        switch (tabIndex)
            {
            case REVISIONS_TAB:
                m_revisionsView.setEntity(m_versionedFile, m_defaultRev);
                m_labelsView.setVersionedItem(null);
                m_promoGroupsView.setVersionedItem(null);
                break;
            case LABELS_TAB:
                m_revisionsView.setEntity(null, null);
                m_labelsView.setVersionedItem(m_versionedFile);
                m_promoGroupsView.setVersionedItem(null);
                break;
            case PROMO_GROUPS_TAB:
                m_revisionsView.setEntity(null, null);
                m_labelsView.setVersionedItem(null);
                m_promoGroupsView.setVersionedItem(m_versionedFile);
                break;
            }
            
        if(m_checkForPromotionGroups)
            {
            if (!licenseEnabled)
                {
                // The previous tab is selected before the promotion tab is hidden, so the
                // selection never rests on a hidden tab.
                if(tabSelected) selectPreviousTab();
                if(isTabVisible(PROMO_GROUPS_TAB))
                    {
                    setTabVisible(PROMO_GROUPS_TAB, false);
                    refreshTabs();
                    } 
                }
            else
                {
                // Once the model is active again, the tab is shown and the strip refreshed, but
                // only if the tab was hidden.
                if(!isTabVisible(PROMO_GROUPS_TAB))
                    {
                    setTabVisible(PROMO_GROUPS_TAB, true);
                    refreshTabs();
                    }
                }
            }
        }
    
    /** Return vector of items selected in the view of the current tab
      * @return Vector of selected items, or null if no known tab is selected */
    public Vector getSelectedItems()
        {
        // Stays null when the tab index matches none of the three tabs.
        Vector result = null;
        switch (getTabIndex())
            {
            case REVISIONS_TAB:
                result = m_revisionsView.getSelectedItems();
                break;
            case LABELS_TAB:
                result = m_labelsView.getSelectedItems();
                break;
            case PROMO_GROUPS_TAB:
                result = m_promoGroupsView.getSelectedItems();
                break;
            }
        return result;
        }
        
    /**
      * Restricts all views to single selection.
      */
    public void setSingleSelect()
        {
        m_revisionsView.setSingleSelect();
        m_labelsView.setSingleSelect();
        m_promoGroupsView.setSingleSelect();
        }
        
    public void setTabVisibility(int index, boolean visibleFlag)
        {
        // From here on setVersionedItem leaves tab visibility alone, so the caller's choice is not
        // overridden by the promotion model check.
        m_checkForPromotionGroups = false;
        boolean wasSelected = (getTabIndex() == index);
        setTabVisible(index, visibleFlag);
        refreshTabs();
        
        // When the tab just hidden was selected, selection moves to the next visible tab, wrapping
        // around.
        if (wasSelected && !isTabVisible(index))
            {
            selectNextTab();
            }
        }
    
    /** Invoked when user clicks on tab */
    public void tabClick(TabView tab)
        {
        // If tab is revisions tab then give revision view focus.
        if (getTabIndex() == REVISIONS_TAB)
            {
            // A null item means setVersionedItem cleared this view while another tab was showing,
            // so it is loaded now with the current item and default revision. The labels and
            // promotion groups branches below repeat the same load, focus and select-first steps.
            if (m_revisionsView.getItem() == null)
                {
                 m_revisionsView.setEntity(m_versionedFile, m_defaultRev);    
                }
                  
            m_revisionsView.requestFocus();
            
            // With no selection, the first row is selected so the view has a current item.
            if (m_revisionsView.getSelectedCount() == 0)
                {
                m_revisionsView.selectFirstItem();
                }
            }
        
        // If tab is labels tab then give label view focus.
        if (getTabIndex() == LABELS_TAB)
            {
            if (m_labelsView.getVersionedItem() == null)
                {
                    m_labelsView.setVersionedItem(m_versionedFile);
                }
            m_labelsView.requestFocus();
             
            if (m_labelsView.getSelectedCount() == 0)
                {
                m_labelsView.selectFirstItem();
                }
            }
        
        if (getTabIndex() == PROMO_GROUPS_TAB)
            {
            if (m_promoGroupsView.getVersionedItem() == null)
                {
                    m_promoGroupsView.setVersionedItem(m_versionedFile);
                }
            m_promoGroupsView.requestFocus();
            
            if (m_promoGroupsView.getSelectedCount() == 0)
                {
                m_promoGroupsView.selectFirstItem();
                }
            }
        }
        
    /**
     * Maps a position among visible tabs to its component, where tabNo counts only visible tabs
     * from 0. Example: with the labels tab hidden, tabNo 1 skips index 1 and returns the promotion
     * groups container at index 2. When bVisible is true that tab is also selected; null comes
     * back when there are fewer visible tabs.
     */
    public Component getVisibleTab(int tabNo, boolean bVisible)
        {
        Vector components = getTabComponents();
        int visibleTab = -1;
        
        for (int component = 0; component < components.size(); component++)
            {
            if (isTabVisible(component))
                {
                visibleTab++;    
                
                if (visibleTab == tabNo)
                    {
                    if (bVisible)
                        {
                        selectTab(component);
                        }
                    
                    return (Component)components.elementAt(component);
                    }
                }
            }

        return null;
        }
    
    public void selectNextTab()
    {
        int selectedTab = getTabIndex();
        Vector components = getTabComponents();
        
        // Searches forward from the tab after the selected one, wrapping past the last index to 0
        // and skipping hidden tabs. The search stops at the first visible tab or on returning to
        // the selected one. Example: with three tabs, tab 2 selected and tab 0 hidden, 3 wraps to
        // 0, tab 0 is skipped and tab 1 is selected.
        int nextTab = selectedTab+1;
        
        while(nextTab != selectedTab)
        {
            if(nextTab >= components.size())
            {
                nextTab = 0;
            }
            
            if(!isTabVisible(nextTab))
            {
                nextTab++;
                continue;
            }
            
            selectTab(nextTab);
            if(JreVersion.isJRE14X())
            {
                focusGained(null);
            }
                
            break;
        }
    }
    
    public void selectPreviousTab()
    {
        int selectedTab = getTabIndex();
        Vector components = getTabComponents();
        
        // Mirrors selectNextTab but searches backward, wrapping below 0 to the last index; for
        // example, with tab 0 selected, -1 becomes 2.
        int previousTab = selectedTab-1;
                
        while(previousTab != selectedTab)
        {
            if(previousTab < 0)
            {
                previousTab = components.size()-1;
            }
            
            if(!isTabVisible(previousTab))
            {
                previousTab--;
                continue;
            }
            selectTab(previousTab);
            if(JreVersion.isJRE14X())
            {
                focusGained(null);
            }

            break;
        }
    }
    
    /**
     * In this and the next two key callbacks, an event that focusChangeEvents reports as handled
     * is consumed.
     */
    public void keyTyped(KeyEvent e)
    {
        if(focusChangeEvents(e))
        {
            e.consume();
        }
    }
    
    public void keyPressed(KeyEvent e)
    {
        if(focusChangeEvents(e))
        {
            e.consume();
        }
    }
           
    public void keyReleased(KeyEvent e)
    {
        if(focusChangeEvents(e))
        {
            e.consume();
        }
    }
    
    protected boolean focusChangeEvents(KeyEvent e)
    {
        //////////////////////////////////////////////////////////////////////////////
        // Look for the Tab and Shift-Tab Key presses
        // if there has been a Tab key press switching views is necessary.
        //////////////////////////////////////////////////////////////////////////////
        if (e.getKeyCode() != KeyEvent.VK_TAB)
        {
            return false;
        }
        // don't handle anything except Tab with Shift and/or Ctrl
        if ((e.getModifiers() & ~(KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK)) > 0)
        {
            // Any other modifier, such as Alt, leaves the event unhandled here.
            return false;
        }
        
        // One Tab keystroke produces several events, and only one of them acts; the rest are just
        // reported as handled. KEY_TYPED is swallowed. On Windows KEY_RELEASED is swallowed and
        // KEY_PRESSED acts; elsewhere KEY_PRESSED is swallowed and KEY_RELEASED acts.
        int id = e.getID();
        
        if (id == KeyEvent.KEY_TYPED)
        {
            return true;    
        }
        else
        {
            if (WhichOS.isWindows())
            {
                if (id == KeyEvent.KEY_RELEASED)
                {
                    return true;
                }
            }
            else
            {
                if (id == KeyEvent.KEY_PRESSED)
                {
                    return true;
                }
            }
        }
        
        // Ctrl-Tab selects the next tab,
        // Ctrl-Shift-Tab selects the previous tab
        if (e.isControlDown())
        {
            // Example: Ctrl-Shift-Tab on Windows acts on its KEY_PRESSED event and selects the
            // previous visible tab.
            if (e.isShiftDown())
            {
                selectPreviousTab(); 
            }
            else
            {
                selectNextTab();
            }
            
            return true;
        }
        
        // re-dispatch the key event with this view as its source
        if (JreVersion.isJRE14X())
        {
            // A Tab or Shift-Tab without Ctrl is dispatched again with this panel as its source.
            // It is left unconsumed, because false is returned.
            e.setSource(this);
            dispatchEvent(e);
        }
        
        return false;
    }
    
    //////////////////////////////////////////////////////////////////////////////
    // PvcsViewListenable, PvcsItemView
    //////////////////////////////////////////////////////////////////////////////
    
    public void addViewListener(PvcsViewListener viewListener)
    {
        // Each listener is registered on all three views, so it hears events from whichever tab is
        // showing.
        m_revisionsView.addViewListener(viewListener);
        m_labelsView.addViewListener(viewListener);
        m_promoGroupsView.addViewListener(viewListener);
    }
    
    public boolean removeViewListener(PvcsViewListener viewListener)
    {    
        m_revisionsView.removeViewListener(viewListener);
        m_labelsView.removeViewListener(viewListener);
        m_promoGroupsView.removeViewListener(viewListener);
        // Reports true whatever the views did with the listener.
        return true;
    }
    
    public int getSelectedCount()
    {
        // Returns -1 rather than a count; the selected items can be had from getSelectedItems.
        return -1;    
    }
    
    /**
      * This method is empty in this class- if resync is necessary use
      * resync().
      */
    public void refreshSelectedItems()
    {
        // leave blank
    }
    
    /** Export (for PvcsItemView) : Resyncs the grids of all tabs.
      */
    public void resync()
    {
        m_revisionsView.resync();
        m_labelsView.resync();
        m_promoGroupsView.resync();
    }
    
    public void refreshParent()
    {
        // leave blank
    }
    
    public void renameSelectedItem()
    {
        // leave blank
    }
    
    public void selectFirstItem()
    {
        // leave blank    
    }

    public void selectAll()
    {
        // leave blank    
    }

    public void invertSelection()
    {
        // leave blank    
    }
    
    //////////////////////////////////////////////////////////////////////////////
    //  FocusListener
    //////////////////////////////////////////////////////////////////////////////
    public void focusGained(FocusEvent e)
    {
        // Passes focus to the selected tab's view and selects its first row when nothing is
        // selected. selectNextTab and selectPreviousTab call this with a null event, which is not
        // read.
        int tabIndex = getTabIndex();
        if (tabIndex == REVISIONS_TAB)
        {
            m_revisionsView.requestFocus();
            
            if (m_revisionsView.getSelectedCount() == 0)
            {
                m_revisionsView.selectFirstItem();
            }    
        }
        else if (tabIndex == LABELS_TAB)
        {
            m_labelsView.requestFocus();
            
            if (m_labelsView.getSelectedCount() == 0)
            {
                m_labelsView.selectFirstItem();
            }
        }
        else if (tabIndex == PROMO_GROUPS_TAB)
        {
            m_promoGroupsView.requestFocus();
            
            if (m_promoGroupsView.getSelectedCount() == 0)
            {
                m_promoGroupsView.selectFirstItem();
            }
        }
    }   
    
    public void focusLost(FocusEvent e)
    {
    }
    
    //////////////////////////////////////////////////////////////////////////////
    // Helper Methods
    //////////////////////////////////////////////////////////////////////////////
    
    /**
      * Gets default revision: If default revision has not been set tries to get
      * the tipNum, if that fails returns null.
      * POST-CONDITION: returns String of revision item or null
      */
    public static String getDefaultRevision(VmVersionedItem versionedItem)
    {
        // A null item gives null without any call on it.
        if (versionedItem == null)
        {
            return null;    
        }
        
        String defaultRevision = null;
        
        try
        { 
            defaultRevision = versionedItem.getDefaultRevision();
        }
        catch(PvcsSecurityException e3)
        {
            // do nothing
        }
        catch(VmNoSuchRevisionException e4)
        {
            // do nothing
        }
        
        // The tip is tried only when no default revision was obtained. Security and
        // missing-revision exceptions from both calls are ignored, so the result may still be
        // null.
        if (defaultRevision == null)
        {
            try 
            { 
                defaultRevision = versionedItem.getTip();
            }
            catch(PvcsSecurityException e)
            {
                // do nothing
            }
            catch(NoSuchElementException e2)
            {
                // do nothing
            }
        }
        
        return defaultRevision;
    }
    
    /** debug */
    protected void printKeyEvent(KeyEvent e)
    {
        // Writes the event's parameters and then, if the source is a component, its name to
        // standard output.
        System.out.print(e.paramString());

        Object source = e.getSource();
        if (source instanceof Component)
        {
            Component comp = (Component)source;
            System.out.println("\ton Component Named: " + comp.getName());
        }
        else
        {
            System.out.println();
        }
    }
    
    protected void addContainerKeyListener(Container parent)
    {
        // Only the container and its direct children get the listener; components nested deeper do
        // not.
        parent.addKeyListener(this);
        
        for (int i = 0; i < parent.getComponentCount(); i++)
        {
            parent.getComponent(i).addKeyListener(this);
        }
    }
}
