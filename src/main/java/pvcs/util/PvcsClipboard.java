/*
 * A lazily created single instance that pairs a private AWT Clipboard named PvcsClipboard with the
 * system clipboard. getClipboard returns the cached instance without locking and enters the
 * synchronized createClipboard only when none exists, which checks again before constructing.
 * setContents, getContents and getName use only the internal clipboard, while getExternalContents
 * reads the system one.
 */
package pvcs.util;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

/**
 * An internal clipboard set up for PVCS.  Contents can also be retrieved
 * from the system clipboard.
 */

public class PvcsClipboard
{
    protected static PvcsClipboard c_pvcsClipboard = null;

    public static final String PVCS_CLIPBOARD_NAME = "PvcsClipboard";

    protected Clipboard m_internalClipboard;
    protected Clipboard m_externalClipboard;

    private PvcsClipboard()
    {
        m_internalClipboard = new Clipboard(PVCS_CLIPBOARD_NAME);
        // Toolkit.getSystemClipboard throws HeadlessException in a headless environment, so
        // construction fails there.
        m_externalClipboard =
        java.awt.Toolkit.getDefaultToolkit().getSystemClipboard();

         // The constructor stores itself here, which is how the instance created by
         // createClipboard becomes the cached one.
         c_pvcsClipboard = this;
    }

    public static PvcsClipboard getClipboard()
    {
        if (c_pvcsClipboard != null)
        {
            return c_pvcsClipboard;
        }
        return createClipboard();
    }

    private static synchronized PvcsClipboard createClipboard()
    {
        if (c_pvcsClipboard != null)
        {
            return c_pvcsClipboard;
        }
        return new PvcsClipboard();
    }

    public synchronized Transferable getContents(Object requestor)
    {
        return m_internalClipboard.getContents(requestor);
    }

    public synchronized Transferable getExternalContents(Object requestor)
    {
        return m_externalClipboard.getContents(requestor);
    }

    public String getName()
    {
        return m_internalClipboard.getName();
    }

    public synchronized void setContents(Transferable contents,
                                         ClipboardOwner owner)
    {
        m_internalClipboard.setContents(contents, owner);
    }
}
