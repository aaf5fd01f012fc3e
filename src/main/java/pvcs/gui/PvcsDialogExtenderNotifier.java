package pvcs.gui;

/**
 * Class providing listener notification for events occuring during formclass
 * display.
 */

public class PvcsDialogExtenderNotifier implements PvcsDialogExtenderListener
{

    /**
     * Replaced by a new array on every add or remove, so iteration in the fire methods keeps
     * working on a stable snapshot.
     */
    protected PvcsDialogExtenderListener[] m_extenderListeners = null;

    /**
     * Adds a PvcsDialogExtenderListener. The listener will be notified of events
     * firing through this notifier when dialogs are opened.
     * 
     * @param listener
     *           Item to add in the array of PvcsDialogExtenderListener
     *           objects.
     */
    public synchronized void addListener(PvcsDialogExtenderListener listener)
    {
        PvcsDialogExtenderListener[] listeners;

        // Ignore invalid objects
        if (listener == null)
            return;

        if (m_extenderListeners == null)
        {
            listeners = new PvcsDialogExtenderListener[1];
            listeners[0] = listener;
        }
        else
        {
            // Add the new item to the array
            int size = m_extenderListeners.length;
            listeners = new PvcsDialogExtenderListener[size + 1];
            System.arraycopy(m_extenderListeners, 0, listeners, 0, size);
            listeners[size] = listener;
        }

        m_extenderListeners = listeners;
    }

    /**
     * Removes a PvcsDialogExtenderListener.
     * 
     * @param listener
     *           Item to be removed from the array of
     *           PvcsDialogExtenderListener objects.
     */
    public synchronized void removeListener(PvcsDialogExtenderListener listener)
    {
        // Check if listener list is null
        if ((m_extenderListeners == null) || (listener == null))
        {
            return;
        }
        else
        {
            // Get and cache the current array size
            int size = m_extenderListeners.length;

            // Find the index of the listener to remove
            int i;
            // Compares by identity; only the first occurrence of a listener added twice is
            // removed.
            for (i = 0; i < size; i++)
            {
                if (m_extenderListeners[i] == listener)
                    break;
            }

            // Return if not found
            if (i == size)
                return;

            // Remove the listener from the array
            PvcsDialogExtenderListener[] listenerArray;
            // Copies the parts before and after index i; for size 3, i 1, elements 0 and 2 remain.
            listenerArray = new PvcsDialogExtenderListener[size - 1];
            System.arraycopy(m_extenderListeners, 0, listenerArray, 0, i);
            System.arraycopy(m_extenderListeners, i + 1, listenerArray, i,
                  size - i - 1);
            m_extenderListeners = listenerArray;
        }

    }

    /**
     * Occurs after a tab page is selected.
     */
    public void tabSelected(PvcsDialogExtenderEvent e)
    {
        if (m_extenderListeners != null)
        {
            for (int i = 0; i < m_extenderListeners.length; i++)
                m_extenderListeners[i].tabSelected(e);
        }
    }

    /**
     * Occurs after the user clicks a button
     */
    public void onFormButton(PvcsDialogExtenderEvent e)
    {
        if (m_extenderListeners != null)
        {
            for (int i = 0; i < m_extenderListeners.length; i++)
                m_extenderListeners[i].onFormButton(e);
        }
    }

    /**
     * Validates specific fields on the form. Do any work performed by onOK
     * here.
     */
    public boolean onOK(PvcsDialogExtenderEvent e)
    {
        // With no listeners the result is true, so OK is not blocked.
        boolean rc = true;

        if (m_extenderListeners != null)
        {
            for (int i = 0; i < m_extenderListeners.length; i++)
            {
                rc = m_extenderListeners[i].onOK(e);
                // Stops at the first listener that rejects; later listeners are not asked.
                if (!rc)
                    break;
            }
        }

        return rc;
    }
    
    /**
     * Occurs after onOK completes successfully for all controls and classes.
     */
    public void postProcessing(PvcsDialogExtenderEvent e)
    {
        if (m_extenderListeners != null)
        {
            for (int i = 0; i < m_extenderListeners.length; i++)
                m_extenderListeners[i].postProcessing(e);
        }
    }
}
