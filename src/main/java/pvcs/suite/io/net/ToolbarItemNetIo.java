package pvcs.suite.io.net;

import java.io.IOException;
import java.util.Vector;

import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsNotSupportedException;
import pvcs.suite.ConfigureToolbar;
import pvcs.suite.ConfigureToolbarOpenCmdOptions;
import pvcs.suite.ConfigureToolbarSaveCloseCmdOptions;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.SetToolbarConfigurationPathCmdOptions;
import pvcs.suite.io.ToolbarItemIo;

/**
 * Server-side toolbar store that can only be read: the methods that write or save throw
 * PvcsNotSupportedException.
 */
public class ToolbarItemNetIo extends ToolbarItemIo {

public ToolbarItemNetIo() {
   super();

   // create & initialize data storage structure
   m_toolbarItems = new Vector();
}


// can not reload toolbar items into server
protected void loadToolbarItemDataHelper() {
   //not implemented
}


// can not reload toolbar items into server
protected void saveToolbarItemDataHelper() throws PvcsIoException, IOException {
   //not implemented
}


/**
 * Always returns zero, so the toolbar data never looks modified.
 */
protected long lastModifiedToolbarData() {
   // we currently do not use this
   return 0;
}


public String getToolbarConfigurationPath() {
   // No file path exists on the server, so a fixed marker string is returned.
   return "unknown";
}


public ConfigureToolbar configureToolbarOpen(ConfigureToolbarOpenCmdOptions opts) throws PvcsLockedByOtherException {
   // Opening for reading is passed on to the superclass; opening for writing is refused.
   if (opts.getForWriting()) {
      // Can not lock toolbar items on server for saving
      throw new PvcsNotSupportedException();
   }
   return super.configureToolbarOpen(opts);
}


public void configureToolbarSave(ConfigureToolbarSaveCloseCmdOptions opts) throws PvcsIoException, IOException {
   // can not save toolbar items from server to client
   throw new PvcsNotSupportedException();
}


public void configureToolbarClose(ConfigureToolbarSaveCloseCmdOptions opts) {
   // can not save toolbar items from server to client
   throw new PvcsNotSupportedException();
}


public void setToolbarConfigurationPath(SetToolbarConfigurationPathCmdOptions opts) throws PvcsLockedByOtherException {
   // can not save toolbar file name on server
   throw new PvcsNotSupportedException();
}
}
