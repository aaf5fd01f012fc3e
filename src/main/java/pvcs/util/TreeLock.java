package pvcs.util;

import java.awt.Container;

/**
 * TreeLock supplies the object to synchronize on when modifying
 * AWT components outside the event thread: the AWT tree lock when
 * a Container can be used, otherwise a private lock object.
 */
public class TreeLock
{
    private static Container m_container = null;
    private static Object    m_backupSyncObject = null;

    static
    {
        // A real Container is only made outside an applet or under the plugin. Otherwise a plain
        // Object stands in as the lock.
        if( !WhichOS.isApplet() || WhichOS.isJREPlugin() )
        {
            m_container = new Container();
            // The result is ignored, so this call only checks early that the tree lock is
            // reachable.
            m_container.getTreeLock();
        }
        if( m_container == null )
            m_backupSyncObject = new Object();
    }

    public static Object getTreeLock()
    {

	// The static block always sets exactly one of the two fields, so this never returns null.
	return m_container != null ? m_container.getTreeLock() :

				     m_backupSyncObject;
    }
}
