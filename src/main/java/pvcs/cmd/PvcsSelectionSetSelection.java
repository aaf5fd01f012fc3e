/*
 * Offers a PvcsSelectionSet to the AWT clipboard in two flavors: the object itself under
 * SELECTION_DATAFLAVOR, or its toString text under the standard string flavor; losing clipboard
 * ownership drops the held set.
 */
package pvcs.cmd;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Clipboard transfer wrapper for a PvcsSelectionSet.
 *
 */
public class PvcsSelectionSetSelection implements  Transferable, ClipboardOwner
{
	/**
	 * Built from the class, so it carries the Java serialized-object MIME type with
	 * PvcsSelectionSet as its representation class.
	 */
	public static final DataFlavor SELECTION_DATAFLAVOR = new DataFlavor(PvcsSelectionSet.class, "PcvsSelectionSet");
	private static final int NATIVE = 0;
	private static final int STRING = 1;
	private static final int PLAIN_TEXT = 2;

    /**
     * Indexed by the NATIVE and STRING constants; isDataFlavorSupported and getTransferData look
     * flavors up by these slots.
     */
    protected DataFlavor[] m_flavors = new DataFlavor[2];
	private PvcsSelectionSet m_data;

    public PvcsSelectionSetSelection(PvcsSelectionSet data)
    {
    	m_flavors[NATIVE] = SELECTION_DATAFLAVOR;
        m_flavors[STRING] = DataFlavor.stringFlavor;
        m_data = data;
    }

    public synchronized DataFlavor[] getTransferDataFlavors()
    {
        return m_flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        return flavor.equals(m_flavors[NATIVE]) ||
               flavor.equals(m_flavors[STRING]);
    }

    public synchronized Object getTransferData(DataFlavor flavor)
    	throws UnsupportedFlavorException, IOException
    {
        if (flavor.equals(m_flavors[NATIVE]))
            return m_data;
        else if (flavor.equals(m_flavors[STRING]))
            return m_data.toString();
        else
        	throw new UnsupportedFlavorException(flavor);
    }

    public void lostOwnership(Clipboard clip, Transferable contents)
    {
    	// After this, a native-flavor request returns null instead of the set.
    	m_data = null;
    }
}
