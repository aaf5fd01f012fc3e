/*
 * Tracks the health of each configured file server in a static map from server URL to its last
 * failure, with null meaning the server is fine, and shows the result as the application's status
 * icon. The constructor or refresh() fills the map from the servers ini file, marking every URL as
 * good. The warning() and okay() callbacks then overwrite single entries and redraw the icon.
 * showFileServerExceptions() retests connections, redraws the icon and opens a dialog listing
 * either the failures, the good servers, or that no servers are configured. Every access to the
 * map synchronizes on the map itself.
 */
package pvcs.vm.vmgui;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import pvcs.exception.FsApiException;
import pvcs.fsclientapi.FileServers;
import pvcs.fsclientapi.FsStatusListener;
import pvcs.gui.MsgDialog;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.suite.gui.PvcsApp;

public class VmGuiFsStatusListener implements FsStatusListener
{
  /**
   * The map is static, so all listener instances share one table; its keys are URL strings and its
   * values are an FsApiException or null.
   */
  private static HashMap serverStatusTable = new HashMap();

	public static final int FILE_SERVER_NONE_STATUS      = 0;
	public static final int FILE_SERVER_GOOD_STATUS      = 1;
	public static final int FILE_SERVER_BAD_STATUS       = 2;
	public static final int FILE_SERVER_SOME_GOOD_STATUS = 3;

  public VmGuiFsStatusListener()
    throws FsApiException
  {
    refresh();
  }

  public void warning(String url, FsApiException ex)
  {
    synchronized(serverStatusTable)
    {
      serverStatusTable.put(url, ex);
      // The icon is recomputed while the lock is still held, so it matches the entry just written;
      // nesting the lock is allowed because Java monitors are reentrant.
      updateIcon();
    }
  }

  public void okay(String url)
  {
    synchronized(serverStatusTable)
    {
      serverStatusTable.put(url, null);
      updateIcon();
    }
  }

  public static void clear()
  {
    synchronized(serverStatusTable)
    {
      serverStatusTable.clear();
    }
  }

  public static void refresh()
    throws FsApiException
  {
    synchronized(serverStatusTable)
    {
      String iniFilename = FileServers.getServersIniPath();
      // The map is cleared before reloading, so servers removed from the ini file disappear; a
      // null path leaves the map empty, which updateIcon shows as FILE_SERVER_NONE_STATUS.
      serverStatusTable.clear();
      if(iniFilename != null)
      {
        String[] urls = FileServers.getFileServerUrls(iniFilename);
        if(urls != null)
        {
          for(int i = 0; i < urls.length; i++)
          {
            serverStatusTable.put(urls[i], null);
          }
        }
      }
    }
  }

  public static void updateIcon()
  {
    synchronized(serverStatusTable)
    {
      if(serverStatusTable.isEmpty())
      {
	PvcsApp.getApp().showFileServerStatus(FILE_SERVER_NONE_STATUS);
      }
      else
      {
	// For example, with three servers: no failures gives GOOD, three failures give BAD, and one or
	// two failures give SOME_GOOD.
	Set ex = getExceptions();
	if(ex.isEmpty())
	  PvcsApp.getApp().showFileServerStatus(FILE_SERVER_GOOD_STATUS);
	else if(serverStatusTable.size() == ex.size())
	  PvcsApp.getApp().showFileServerStatus(FILE_SERVER_BAD_STATUS);
	else
	  PvcsApp.getApp().showFileServerStatus(FILE_SERVER_SOME_GOOD_STATUS);
      }
    }
  }

  public static Set getExceptions()
  {
    Set retVal;
    synchronized(serverStatusTable)
    {
      retVal = new HashSet();
      Object ex;
      Iterator it = serverStatusTable.values().iterator();
      while(it.hasNext())
      {
        ex = it.next();
        if(ex != null)
        {
          // Only FsApiException values are collected; the null values of healthy servers are
          // skipped.
          if(ex instanceof FsApiException)
          {
            retVal.add(ex);
          }
        }
      }
    }
    return retVal;
  }

  public static void showFileServerExceptions()
  {
    boolean different = false;     // true if the number of failing servers changed after retesting

    Set ex = getExceptions();

    if(!ex.isEmpty())
    {
      int oldSize = ex.size();

      // The test runs only when failures are already known; the failure set is then read again so
      // that a changed count sets the different flag.
      FileServers.testAllServerConnections();
      ex = getExceptions();
      different = oldSize != ex.size();
    }

    updateIcon();

    if(!ex.isEmpty())
    {
      MsgDialog.showMessage(
        I18n.getStr(VmGuiFsStatusListener.class.getName(),
          "SERVER_STATUS_TITLE",
          "File Server Status"),
        getFileServerExceptionMessage(ex),
	MsgDialog.OK);

      if(different)
      {
        // The view is reloaded only when the number of failing servers changed.
        PvcsApp.getApp().getMenuBar().getMenuCmds().onRefresh();
      }
    }
    else
    {
      synchronized(serverStatusTable)
      {
        if(serverStatusTable.size() == 0)
        {
          String settingsNotDefinedMsg =
            I18n.getStr(VmGuiFsStatusListener.class.getName(),
            "NO_FILE_SERVERS_CONFIGURED",
            "No file servers are currently configured.\n");
          MsgDialog.showMessage(
            I18n.getStr(VmGuiFsStatusListener.class.getName(),
              "SERVER_STATUS_TITLE",
              "File Server Status"),
            settingsNotDefinedMsg,
            MsgDialog.OK);
        }
        else
        {
          StringBuffer buf = new StringBuffer();
          buf.append(I18n.getStr(VmGuiFsStatusListener.class.getName(),
            "FILE_SERVERS_OK",
            "The following file servers are correctly configured:\n"));
          buf.append(getFileServers());
          MsgDialog.showMessage(
            I18n.getStr(VmGuiFsStatusListener.class.getName(),
              "SERVER_STATUS_TITLE",
              "File Server Status"),
            buf.toString(),
            MsgDialog.OK);
        }
      }
      if(different)
      {
        PvcsApp.getApp().getMenuBar().getMenuCmds().onRefresh();
      }
    }
  }

  private static String getFileServers()
  {
    StringBuffer buf = new StringBuffer();

    // This must run under the map lock, which showFileServerExceptions holds when calling it; each
    // URL is preceded by a line break.
    Iterator it = serverStatusTable.keySet().iterator();
    while(it.hasNext())
    {
      buf.append(S.CR);
      buf.append((String)it.next());
    }
    return buf.toString();
  }

  private static String getFileServerExceptionMessage(Set ex)
  {
    StringBuffer buf = new StringBuffer();

    Iterator it = ex.iterator();
    FsApiException e;
    while(it.hasNext())
    {
      e = (FsApiException)it.next();
      // Two line breaks after each message leave a blank line between failures.
      buf.append(e.getLocalizedMessage());
      buf.append(S.CR);
      buf.append(S.CR);
    }
    return buf.toString();
  }
}
