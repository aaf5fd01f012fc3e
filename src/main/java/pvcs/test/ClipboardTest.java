/*
 * Stores a five-string selection set on the PVCS clipboard, reads it back, lists the flavors on
 * offer, and then reads the platform system clipboard as plain text, printing each result to
 * standard output. putToClipboard wraps the set in a PvcsSelectionSetSelection. getFromClipboard
 * asks for that class's SELECTION_DATAFLAVOR. enumerateFlavors prints the MIME type and
 * representation class of every flavor. main calls them in that order and ends with an explicit
 * exit.
 */
package pvcs.test;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.cmd.PvcsSelectionSetSelection;
import pvcs.util.PvcsClipboard;

public class ClipboardTest
{
  /**
   Puts the selection set on the PVCS clipboard.
   */
  public void putToClipboard(PvcsSelectionSet clipObject)
  {
      PvcsSelectionSetSelection psss
			= new PvcsSelectionSetSelection(clipObject);
      // The same wrapper object is passed as both arguments of setContents.
      PvcsClipboard.getClipboard().setContents(psss, psss);
  }

  public PvcsSelectionSet getFromClipboard()
  {
    Transferable t = PvcsClipboard.getClipboard().getContents(this);
    PvcsSelectionSet ss=null;

    try
    {
      // If getContents returned null, this line throws NullPointerException, which the second
      // handler reports. Any failure leaves ss null, so callers must be ready for a null result.
      ss = (PvcsSelectionSet)t.getTransferData(PvcsSelectionSetSelection.SELECTION_DATAFLAVOR);
    }
    catch (UnsupportedFlavorException e)
    {
      System.out.println(e);
    }
    catch (NullPointerException e)
    {
      System.out.println("Something bad happened - clipboard contains no data");
      System.out.println(e);
    }
    catch (Exception e)
    {
      System.out.println(e);
    }

    return(ss);
  } // getFromClipboard

  public void enumerateFlavors()
  {
    Transferable t = PvcsClipboard.getClipboard().getContents(this);
    if (t == null)
    {
	System.out.println("Something bad happened - clipboard contains no data");
	return;
    }

    // what flavors does the clipboard contain?
    System.out.println("Data flavors on clipboard:");

    // Each flavor prints as two lines: its MIME type, then the Java class its data is delivered
    // as.
    DataFlavor[] dfs = t.getTransferDataFlavors();
    for (int i = 0; i < dfs.length; i++)
    {
      System.out.println(dfs[i].getMimeType());
      System.out.println(dfs[i].getRepresentationClass());
    }
  }

  public static void main(String[] args)
  {
    PvcsSelectionSet ss = new PvcsSelectionSet();
    ss.appendSelection("Selection 1");
    ss.appendSelection("Selection 2");
    ss.appendSelection("Selection 3");
    ss.appendSelection("Selection 4");
    ss.appendSelection("Selection 5");
    ClipboardTest ct = new ClipboardTest();

    ct.putToClipboard(ss);

    PvcsSelectionSet clippy = ct.getFromClipboard();
    System.out.println("After: " + clippy);
    // After a failed read clippy is null, so neither instanceof test prints anything.
    if (clippy instanceof PvcsSelectionSet)
	System.out.println("clipObject instanceof PvcsSelectionSet");
    if (((Object) clippy) instanceof String)
	System.out.println("clipObject instanceof String");

    ct.enumerateFlavors();

    // This reads the platform system clipboard, not PvcsClipboard. If t1 is null or holds no text,
    // the exception lands in one of the handlers below.
    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    Transferable t1 = clipboard.getContents(ClipboardTest.class);

    try
    {
      String s = (String) t1.getTransferData(DataFlavor.stringFlavor);
        System.out.println(s);
    }
    catch (UnsupportedFlavorException e)
    {
        System.out.println(e.getMessage());
        e.printStackTrace();
    }
    catch (Exception e)
    {
        System.out.println(e.getMessage());
        e.printStackTrace();
    }
    // The explicit exit ends the program even if AWT threads started by the clipboard calls are
    // still alive.
    System.exit(0);
  }
}
