package pvcs.suite;

import java.util.Vector;

import pvcs.system.SystemInterfaceAdapter;

/**
 * The access control of a connection: the entity validate listeners registered with it are
 * asked before an entity is used; a listener refuses by throwing. While access control is
 * disabled every check passes.
 */
public class SuiteAcm extends SystemInterfaceAdapter implements PvcsAcm
{
    protected transient Vector m_listeners = new Vector();
    protected boolean m_enabled = true;

    public synchronized void addEntityValidateListener(EntityValidateListener evl)
    {
        if (m_listeners == null)
            m_listeners = new Vector();
        if (!m_listeners.contains(evl))
            m_listeners.addElement(evl);
    }

    public synchronized void remoteEntityValidateListener(EntityValidateListener evl)
    {
        if (m_listeners != null)
            m_listeners.removeElement(evl);
    }

    public void fireEntityValidateEvent(EntityValidateEvent eventObj)
    {
        if (!m_enabled)
            return;

        Object[] listeners;
        synchronized (this)
        {
            if (m_listeners == null)
                return;
            listeners = m_listeners.toArray();
        }
        for (int i = 0; i < listeners.length; i++)
            ((EntityValidateListener) listeners[i]).checkAccess(eventObj);
    }

    /**
     * Connections find this interface as the PvcsAcm.
     */
    public Class getInterfaceClass()
    {
        return PvcsAcm.class;
    }

    public void enableAccessControl(boolean enable)
    {
        m_enabled = enable;
    }
}
