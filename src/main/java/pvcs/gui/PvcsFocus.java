package pvcs.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Static focus bookkeeping shared by every window; all state is class-level, so there is one
 * active window, frame and previous focus owner per process.
 */
public class PvcsFocus
{
    protected static Frame c_activeFrame = null;

    /**
     * Keep track of the active window ourself.
     */
    protected static Window m_activeWindow = null;
    protected static boolean m_isFirstWindow = false;
    
    protected static Component m_prevFocusOwner = null;
    
    protected static Window [] m_allWindows = null;
    
    /**
     * Number of currently open modal windows.
     */
    protected static int m_modalWindows = 0;
    
    /**
     * Get the active Window.
     */
    public static Window getActiveWindow()
    {
        return m_activeWindow;
    }
    
    /**
     * Same as the two-argument form with isFirstWindow false.
     */
    public static void setActiveWindow ( Window a_window )
    {
        setActiveWindow ( a_window, false );
    }

    public static void setActiveWindow (Window a_window, boolean isFirstWindow )
    {
        PvcsFocus.m_activeWindow = a_window;
        PvcsFocus.m_isFirstWindow = isFirstWindow;
        
        // Records the current focus owner as the baseline, so a later notifyPreviousFocusOwner()
        // only reports changes made after this window became active.
        m_prevFocusOwner = getActiveComponent();
    }
    
    /**
     * Register a window so that it is included by resyncAllWindows().
     */
    public static void addWindow (Window a_window)
    {
        if (a_window == null)
            return;
        
        Window [] new_windows;
        
        // The array is replaced, never changed in place, so a caller holding the old array, such
        // as resyncAllWindows(), keeps iterating a consistent snapshot.
        if (m_allWindows == null)
        {
            new_windows = new Window [1];
            new_windows [0] = a_window;
        }
        else
        {
            int size = m_allWindows.length;
            
            new_windows = new Window [size+1];
            
            System.arraycopy (m_allWindows, 0, new_windows, 0, size);
            
            new_windows [size] = a_window;
        }
        
        m_allWindows = new_windows;
    }

    /**
     * Removes only the first matching entry, compared by identity; a null or unregistered window
     * leaves the list unchanged. Removing the last window leaves an empty array, not null.
     */
    public static void removeWindow (Window a_window)
    {
        if (m_allWindows != null && a_window != null)
        {
            //find window to remove
            int i;
            int size = m_allWindows.length;
            
            for (i = 0; i < size; i++)
            {
                if (m_allWindows [i] == a_window)
                    break;
            }
            
            if (i == size)
                return;     //not found
            
            //allocate array for new set of windows
            Window [] new_windows = new Window [size-1];
            
            //copy remaining windows into new array  
            System.arraycopy (m_allWindows, 0, new_windows, 0, i);
            // Shifts the tail left by one; with size 4 and i 1 this copies entries 2 and 3 into
            // slots 1 and 2.
            System.arraycopy (m_allWindows, i+1, new_windows, i, size-i-1);
            
            //set new array
            m_allWindows = new_windows;
        }
    }

    /**
     * A counter only; the window argument is not used, so every addModal needs exactly one
     * matching removeModal or isModal() stays wrong.
     */
    public static synchronized void addModal (Window a_window)
    {
        m_modalWindows ++;
    }
    
    public static synchronized void removeModal (Window a_window)
    {
        m_modalWindows --;
    }
    
    public static synchronized boolean isModal ()
    {
        return m_modalWindows > 0;
    }
    
    /**
     * Loop through all windows and have them resync themselves, so that selections 
     * become current, etc.
     */
    public static void resyncAllWindows ()
    {
        if (m_allWindows == null)
            return;
        
        try
        {
            PvcsUtility.setMouseCursorToHourglass ();
            
            // Local copy so that windows added or removed during a resync do not change the array
            // being walked.
            Window [] allWindows = m_allWindows;
            
            for (int i = 0; i < allWindows.length; i++)
            {
                Window aWindow = allWindows [i];
                resyncItemViews (aWindow);
            }
        }
        finally
        {
            PvcsUtility.setMouseCursorToArrow ();
        }
    }
    
    /**
     * Resync all ItemViews in any window.
     */
    public static void resyncItemViews (Container a_container)
    {
        Component[] components = a_container.getComponents ();
        
        for (int i = 0; i < components.length; i++)
        {
            Component component = components [i];
            
            if (component instanceof PvcsItemView)
            {
                PvcsItemView itemView = (PvcsItemView) component;
            
                itemView.resync ();
            }
            else
            if (component instanceof Container)
            {
                resyncItemViews ((Container) component);
            }
        }
    }

    public static Component getActiveComponent ()
    {
        return FrameFocus.getActiveComponent();
    }

    /**
     * Sends a focus-lost event to the previous focus owner if the focus has moved
     * to another component.
     */
    public static void notifyPreviousFocusOwner ()
    {
        // Identity comparison; when focus has not moved no event is sent, but the stored owner is
        // still refreshed.
        if (m_prevFocusOwner != getActiveComponent ())
        {
            // Only owners that are themselves FocusListeners are notified, and the event is
            // delivered directly rather than posted to the event queue.
            if (m_prevFocusOwner instanceof FocusListener)
            {
                FocusEvent e = new FocusEvent (m_prevFocusOwner, FocusEvent.FOCUS_LOST);
                
                ((FocusListener)m_prevFocusOwner).focusLost (e);
            }
        }
        
        m_prevFocusOwner = getActiveComponent ();
    }
    
    public static boolean isFocusInFirstWindow ()
    {
        return m_isFirstWindow;
    }
    
    /**
     * Get the frame containing the focus.
     */
    public static Frame getActiveFrame()
    {
        return c_activeFrame;
    }

    /**
     * Set the frame from which frame commands should be handled.
     */    
    public static void setActiveFrame (Frame a_frame)
    {
        c_activeFrame = a_frame;
    }

    /** 
     * Get the ItemView in which the focus is grabbed.
     */
    public static PvcsItemView getActivePvcsItemView ()
    {
        return getParentPvcsItemView (getActiveComponent ());
    }

    /** 
     * Find the PvcsItemView for this component
     * @return the active PvcsItemView for the Component, or null.
     */
    public static PvcsItemView getParentPvcsItemView (Component a_component)
    {
        if (a_component != null)
        {
            if (a_component instanceof PvcsItemView)
                return (PvcsItemView) a_component;
            
            for (Component parent = a_component.getParent (); parent != null; parent = parent.getParent ())
            {
                if (parent instanceof PvcsItemView)
                    return (PvcsItemView) parent;
            }
        }
        
        return null;
    }
}
