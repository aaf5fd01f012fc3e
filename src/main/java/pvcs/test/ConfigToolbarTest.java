/*
 * Opens the project root named by the first argument as Admin, appends two toolbar items to that
 * root's toolbar configuration, saves and closes it, then reopens it to print the stored items.
 * The root is the only entry in a selection set that every toolbar command receives. The
 * save/close options are built from the first open command, so that open must come first.
 * readImageFile supplies the icon pixels for each new item. Failures while opening the root exit
 * with status 1; later failures are printed, and logout still runs.
 */
package pvcs.test;

import java.io.IOException;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsLoginException;
import pvcs.i18n.PvcsLogger;
import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ImageCache;
import pvcs.suite.ConfigureToolbar;
import pvcs.suite.ConfigureToolbarOpenCmdOptions;
import pvcs.suite.ConfigureToolbarSaveCloseCmdOptions;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.PvcsToolbarItem;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.SuiteSystem;

/**
 *   Test toolbar configuration commands.
 */
public class ConfigToolbarTest 
{
    public static void main(String args[])
    {
	MyListener  listener = new MyListener();
	SuiteSystem pvcsSys = new SuiteSystem();
	PvcsProjectRoot       root = null;
	System.out.println ("**** get root ****");
	try 
	{
	    PvcsLogger.getEventLog().setDestination("STDOUT");
	    root =  pvcsSys.openProjectRoot ("Root", args[0],
					       "Admin","");
	} 
	catch (PvcsLoginException pvcsLoginException) 
	{
	    pvcsLoginException.printStackTrace();
	    System.exit(1);
	} 
	catch (PvcsFileSystemAccessDeniedException pvcsFileSystemAccessDeniedException) 
	{
	    pvcsFileSystemAccessDeniedException.printStackTrace();
	    System.exit(1);
	} 
	catch (PvcsRootHandlerNotFoundException pvcsRootHandlerNotFoundException) 
	{
	    pvcsRootHandlerNotFoundException.printStackTrace();
	    System.exit(1);
	} 
	catch (IOException ioexp) 
	{
	    ioexp.printStackTrace();
	    System.exit(1);
	}

	// Reached only when the root opened, because every handler above exits. MyListener is
	// registered for reset callbacks before any toolbar command runs.
	root.getType().getTypeMgr().getConnection().getSys().
	    addListener(pvcs.event.PvcsCallbackResetListener.class.getName(), listener);

	try {
	    PvcsSelectionSet ss = new PvcsSelectionSet();
	    ss.appendSelection(root);

	    // Display the file being used
	    System.out.println("Using Configuration File: "
			 + SuiteCmdSet.getCmdSet().getToolbarConfigurationPath(ss));

	    // The first open passes true and the later reopen passes false.
	    ConfigureToolbarOpenCmdOptions o_options = new ConfigureToolbarOpenCmdOptions(true);
	    ConfigureToolbar openConfigCmd = SuiteCmdSet.getCmdSet().configureToolbarOpen
								(o_options,ss);

	    // These options take the open command, so the save and close below act on the
	    // configuration that this open loaded.
	    ConfigureToolbarSaveCloseCmdOptions sc_options = new ConfigureToolbarSaveCloseCmdOptions(openConfigCmd);
	    // The vector is changed in place and then handed back through setToolbarItems, before the
	    // save.
	    Vector v = openConfigCmd.getToolbarItems();
 
	    // Print out what's in our toolbar right now.
	    System.out.println("Before Changes:");
	    System.out.println(v.toString());

            // The two items differ in executable path, in the token passed as third argument
            // ("_PROJECT_" versus "_FOLDER_") and in icon file. The icon buffer is null when the
            // image cannot be read.
            v.addElement(new PvcsToolbarItem("ConfigToolbarTest1", "c:\\bin\\ConfigToolbarTest.exe", "_PROJECT_",
				    "Added through ConfigToolbarTest",
				    true, true, true,
				    readImageFile("c:\\temp\\all.gif")));

            v.addElement(new PvcsToolbarItem("ConfigToolbarTest2", "/usr/bin/ConfigToolbarTest", "_FOLDER_",
				    "Added through ConfigToolbarTest",
				    true, true, true,
				    readImageFile("c:\\temp\\accessdb_group.gif")));

	    // Without this call the save would write the configuration as it was opened.
	    openConfigCmd.setToolbarItems(v);

	    // Save and close share sc_options. Close follows save, so the appended items are written
	    // before the configuration is released.
	    SuiteCmdSet.getCmdSet().
			configureToolbarSave(sc_options,ss);

	    SuiteCmdSet.getCmdSet().
			configureToolbarClose(sc_options,ss);

	    // Open again and print the saved toolbar items
	    o_options = new ConfigureToolbarOpenCmdOptions(false);
	    openConfigCmd = SuiteCmdSet.getCmdSet().configureToolbarOpen
								(o_options,ss);

	    System.out.println("After  Changes:");
	    // A fresh open shows what was written, not the in-memory vector.
	    System.out.println(openConfigCmd.getToolbarItems());
	}
	catch (Exception e)
	{
	    System.out.println(e);
	    e.printStackTrace();
	}

	// Logout

	root.getLocator().logout();
    }  // main

    /**
     * Loads the file through ImageCache. Returns null when the bitmap carries no image; otherwise
     * returns its pixel array, which becomes a toolbar item icon.
     */
    static public int[] readImageFile (String filename)
    {
	// Read image file to get pixel buffer.
	Bitmap bm = ImageCache.getBitmap(filename);
	if (bm.getImage() == null)
	    return (null);

	return (bm.getImagePixels());
    }
}
